package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.BankListResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 获取可绑定的银行列表（BankListFragment），结果缓存两小时，与支行列表一样。
 */
public class BankListProtocol extends BaseProtocol {

    public BankListProtocol(Context context) {
        super(context);
    }

    public void request(final BankListCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.fxBankListUrl;
        super.requestWithCallback(key, ConfigUrls.getUrl(key), new ResponseHandler<BankListResult>(BankListResult.class) {
            @Override
            public void onSuccess(BankListResult data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (callback != null) {
                    callback.onFailure(reason, protocolErr);
                }
            }
        }, null);
    }

    @Override
    protected long getCacheExpire() {
        return 2 * 60 * 60 * 1000;
    }

    public interface BankListCallback {
        void onSuccess(BankListResult data);

        void onFailure(String msg, ProtocolError error);
    }
}
