/*
 * Fetches a page of hot works for a topic id from talkDetailHotOpusUrl, caching only page 1 and
 * marking errors silent. Its callback is a standalone interface whose onSuccess gets the cache
 * flag next to the TopicOpusInfo, so callers can tell cached data from fresh data.
 */
package com.zaltatro.ktv.android.protocol.topic;

import android.content.Context;

import com.zaltatro.dto.sing.topic.TopicOpusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class TopicHotOpusRequest extends BaseProtocol {

    /**
     * Page of the latest fetch, read by needsCache; it is 0 before any fetch.
     */
    private int page;

    public TopicHotOpusRequest(Context context) {
        super(context);
    }

    public void fetch(int talkId, int page, int pageSize, final TopicHotOpusCallback callback) {
        putParam("talkId", talkId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        // Recorded before the request call so the cache decision uses the page of this call.
        this.page = page;

        request(KtvUrlConfigKeys.talkDetailHotOpusUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.talkDetailHotOpusUrl),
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

    @Override
    protected boolean needsCache() {
        // Example: fetch(talkId, 1, 20, cb) is cacheable, while fetch(talkId, 2, 20, cb) is not.
        return page == 1;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    /**
     * Not a ResponseListener, so it is never handed to request; results reach it only through the
     * handler in fetch.
     */
    public interface TopicHotOpusCallback {
        void onSuccess(TopicOpusInfo data, boolean fromCache);

        void onFailure(int errorCode, String errorMessage, ProtocolError error);
    }
}
