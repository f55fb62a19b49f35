package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 把自己的作品设为私密（isPrivate 为 1）或公开（0）（opusOpenPrivateConvert）：回答 true 时已改好。
 */
public class SetOpusPrivacyProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(Boolean status);

        void onFail(int errCode, String msg, ProtocolError type);
    }

    public SetOpusPrivacyProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, long opusId, int isPrivate, final Callback callback) {
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        putParam("isPrivate", isPrivate);
        ConfigKey key = KtvConfigKeys.opusOpenPrivateConvert;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE.equals(result));
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
