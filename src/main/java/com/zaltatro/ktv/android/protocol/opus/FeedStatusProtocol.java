/*
 * Queries a Boolean status for one feed, identified by id, and relays it to the caller.
 * queryFeedStatus sets feedId and resolves the URL from feedStatusUrl through getApiUrl. It sends
 * the request with request2, using a handler that decodes the body as Boolean and forwards the
 * result or the failure to an optional FeedStatusCallback.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class FeedStatusProtocol extends BaseProtocol {

    public interface FeedStatusCallback extends ResponseListener<Boolean> {
    }

    public FeedStatusProtocol(Context context) {
        super(context);
    }

    public void queryFeedStatus(long feedId, final FeedStatusCallback callback) {
        putParam("feedId", Long.valueOf(feedId));
        ConfigKey configKey = KtvConfigKeys.feedStatusUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        // A null callback drops the answer. The fromCache flag is never passed to
                        // the caller.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
