/*
 * Fetches the quick-comment list and hands the parsed FastCommentResponse to a caller-supplied
 * FastCommentCallback. requestFastComment resolves the URL from the fast-comment config key, then
 * passes key, URL and an anonymous typed ResponseHandler to the inherited requestWithCallback. The
 * handler only relays results: success passes the parsed body, and failure passes the code,
 * message and ProtocolError.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.entity.FastCommentResponse;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 快捷评论请求
 */
public class FastCommentRequest extends BaseProtocol {

    public FastCommentRequest(Context context) {
        super(context);
    }

    public void requestFastComment(final FastCommentCallback callback) {
        final ConfigKey targetCnf = KtvUrlConfigKeys.fastCommentConfigUrl;
        // getUrlV is used here, while most sibling requests resolve their URL with getApiUrl; the
        // same key still goes to the base call alongside the URL.
        String url = ConfigUrls.getUrlV(targetCnf);
        super.requestWithCallback(targetCnf, url, new ResponseHandler<FastCommentResponse>(FastCommentResponse.class) {
            @Override
            public void onSuccess(FastCommentResponse fastCommentResponse, boolean isSuccess) {
                // A null callback is tolerated, and the parsed response is then discarded; the
                // handler's boolean argument is never forwarded.
                if (callback != null) {
                    callback.onSuccess(fastCommentResponse);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Marker interface that binds the listener's payload to FastCommentResponse and adds no
     * methods.
     */
    public interface FastCommentCallback extends ResponseListener<FastCommentResponse> {
    }
}
