/*
 * Loads topic works from talkDetailV2Url using a cursor: the caller passes the id of the last work
 * already shown, or 0 for the first batch. Only the first batch is cached, and errors are marked
 * silent. Results and the cache flag go to a standalone TopicOpusCallback.
 */
package com.zaltatro.ktv.android.protocol.topic;

import android.content.Context;

import com.zaltatro.dto.sing.topic.TopicOpusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class TopicOpusRequest extends BaseProtocol {

    /**
     * Cursor of the latest fetch; 0 means the first batch and is also the value before any fetch.
     */
    private long lastOpusId = 0;

    @Override
    protected boolean needsCache() {
        // Example: lastOpusId 0 gives true, while a follow-up passing a last seen id such as 5021
        // gives false.
        return lastOpusId == 0;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public TopicOpusRequest(Context context) {
        super(context);
    }

    public void fetch(int talkId, long lastOpusId, int size, final TopicOpusCallback callback) {

        putParam("talkId", talkId);
        putParam("lastOpusId", lastOpusId);
        putParam("size", size);
        // Assigned to the field, which the parameter shadows, before the request call so
        // needsCache sees this cursor.
        this.lastOpusId = lastOpusId;

        request(KtvUrlConfigKeys.talkDetailV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.talkDetailV2Url),
                new ResponseHandler<TopicOpusInfo>(TopicOpusInfo.class) {

                    @Override
                    public void onSuccess(TopicOpusInfo data, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(data, fromCache);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                });
    }

    /**
     * Same shape as TopicHotOpusCallback but a separate type, so one cannot be used in place of
     * the other.
     */
    public interface TopicOpusCallback {
        void onSuccess(TopicOpusInfo data, boolean fromCache);

        void onFailure(int errorCode, String errorMessage, ProtocolError error);
    }
}
