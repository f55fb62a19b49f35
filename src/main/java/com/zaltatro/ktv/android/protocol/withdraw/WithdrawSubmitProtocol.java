package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithdrawResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 提交提现（一键提现）：提现的唱豆数、加密后的支付密码、加密的设备 MAC 和到账方式。结果的 status 说明成败。
 */
public class WithdrawSubmitProtocol extends BaseProtocol {

    public WithdrawSubmitProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, int kNum, String password, String phoneMac, int payType,
                        final WithdrawSubmitCallback callback) {
        putParam("playerId", playerId);
        putParam("kNum", kNum);
        putParam("password", (Object) password);
        putParam("phoneMac", (Object) phoneMac);
        putParam("payType", payType);
        ConfigKey key = KtvUrlConfigKeys.withdrawNowUrl;
        super.requestWithCallback(key, ConfigUrls.getUrlI(key), new ResponseHandler<WithdrawResult>(WithdrawResult.class) {
            @Override
            public void onSuccess(WithdrawResult data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    public interface WithdrawSubmitCallback extends ResponseListener<WithdrawResult> {
    }
}
