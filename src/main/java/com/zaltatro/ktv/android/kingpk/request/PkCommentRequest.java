/*
 * Fetches comments for one PK by sending its id, and relays the parsed PkComment to
 * PkCommentCallback. The address comes from ConfigUrls.getCommentUrl rather than getApiUrl, which
 * most sibling requests use.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class PkCommentRequest extends BaseProtocol {
    public PkCommentRequest(Context context) {
        super(context);
    }

    public void requestPkComment(final long pkId, PkCommentCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.chatTopicUrl;
        String url = ConfigUrls.getCommentUrl(configKey);
        // pkId is converted to its decimal string before sending, so 9007 goes out as "9007"
        // rather than as a boxed number.
        putParam("pkId", (Object) String.valueOf(pkId));
        super.requestWithCallback(configKey, url,
                new ResponseHandler<PkComment>(PkComment.class) {
                    @Override
                    public void onSuccess(PkComment result, boolean fromCache) {
                        // Only a non-null callback is notified, and fromCache is dropped.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    /**
     * Only binds ResponseListener to PkComment.
     */
    public interface PkCommentCallback extends ResponseListener<PkComment> { }
}
