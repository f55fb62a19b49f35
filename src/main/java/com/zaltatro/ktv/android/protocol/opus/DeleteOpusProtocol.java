package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 删除自己的一个作品（opusDelOpusV2）：回答 true 时已删除。
 */
public class DeleteOpusProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(Boolean status);

        void onFail(int errCode, String errMsg, ProtocolError errType);
    }

    public DeleteOpusProtocol(Context context) {
        super(context);
    }

    public void request(long opusId, final Callback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("opusId", opusId);
        ConfigKey key = KtvConfigKeys.opusDelOpusV2;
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
