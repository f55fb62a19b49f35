package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.StatusResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 上报完成了一项提现任务（taskType，如 2 为分享作品）；服务器记下时 status 为 1
 */
public class WithdrawStatusRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(StatusResult result);

        void onFail(int code, String msg, ProtocolError protocolError);
    }

    public WithdrawStatusRequest(Context context) {
        super(context);
    }

    public void request(long playerId, int taskType, final Callback callback) {
        putParam("playerId", playerId);
        putParam("taskType", taskType);
        ConfigKey key = KtvConfigKeys.rechargeWithdrawReportTask;
        super.request(key, ConfigUrls.getUrl(key), new ResponseHandler<StatusResult>(StatusResult.class) {
            @Override
            public void onSuccess(StatusResult result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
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
