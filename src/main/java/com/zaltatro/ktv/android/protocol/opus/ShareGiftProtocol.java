/*
 * Queries the gift information tied to sharing one opus and relays the ShareGiftInfo result.
 * queryShareGift sets opusId and share_source and resolves the URL from shareOpusGiftUrl through
 * getApiUrl. It sends the request with request2, using a handler that forwards success or failure
 * to an optional ShareGiftCallback.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.ShareGiftInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class ShareGiftProtocol extends BaseProtocol {

    public interface ShareGiftCallback extends ResponseListener<ShareGiftInfo> {
    }

    public ShareGiftProtocol(Context context) {
        super(context);
    }

    public void queryShareGift(long opusId, int shareSource, final ShareGiftCallback callback) {
        putParam("opusId", Long.valueOf(opusId));
        // This key is written in snake case, unlike opusId. The server receives it exactly as
        // spelled here.
        putParam("share_source", Integer.valueOf(shareSource));
        ConfigKey configKey = KtvUrlConfigKeys.shareOpusGiftUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<ShareGiftInfo>(ShareGiftInfo.class) {

                    @Override
                    public void onSuccess(ShareGiftInfo result, boolean fromCache) {
                        // A null callback drops the result. The fromCache flag is not forwarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        // Status code, message and ProtocolError pass through as received.
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
