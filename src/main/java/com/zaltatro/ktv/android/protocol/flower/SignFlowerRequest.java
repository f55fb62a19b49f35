package com.zaltatro.ktv.android.protocol.flower;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.SignFlowerResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 签到领鲜花：结果 1 签到成功、2 今日已领，带回领取数量与签到天数
 */
public class SignFlowerRequest extends BaseProtocol {

    public SignFlowerRequest(Context context) {
        super(context);
    }

    public void request(long playerId, final SignFlowerCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey key = KtvConfigKeys.rankPlayerSignTask;
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<SignFlowerResult>(SignFlowerResult.class) {
                    @Override
                    public void onSuccess(SignFlowerResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface SignFlowerCallback extends ResponseListener<SignFlowerResult> {
    }
}
