package com.zaltatro.common.wallet.protocol.cache;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.gift.MyKBean;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.MyKProtocol;

/**
 * 刷新记下的钱包余额：向服务器要当前用户的 K 豆数（MyKProtocol），回来后存为 UserEnvironment 的余额，
 * 之后读余额的地方（网页的钱包查询）读到新值。请求失败时余额不变。
 */
public class GetMyWalletCacheProtocol {

    public void request(Context context) {
        new MyKProtocol(context).requestMyK(GlobalUser.getUserId(), new MyKProtocol.Callback() {
            @Override
            public void onSuccess(MyKBean result) {
                if (result != null) {
                    UserEnvironment.setCoinBalance(result.getkNum());
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                // the balance kept from the last answer stays
            }
        });
    }
}
