/*
 * Submits a player's bank card number, bank name, province, city and branch name to the card
 * binding endpoint, and reports the BindingBankResult or the failure to an optional callback.
 * Unlike several sibling requests it uses request rather than requestWithCallback, so the caller's
 * callback is reached only through the handler.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.BindingBankResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：绑定银行卡的协议
 */
public class BindBankCardProtocol extends BaseProtocol {

    /**
     * @param playerId
     * @param bankCard
     * @param bankName
     * @param province
     * @param city
     * @param bankDetailName 支行名称
     * @param callback
     */
    public void bindBankCard(long playerId, String bankCard, String bankName, String province, String city, String bankDetailName, final BindBankCardCallback callback) {
        putParam("playerId", playerId);
        // Trims and then removes every space, so " 6222 0200 " becomes "62220200"; bankCard must
        // not be null or trim throws NullPointerException.
        putParam("bankCard", (Object) bankCard.trim().replaceAll(" ", ""));
        putParam("bankName", (Object) bankName);
        putParam("province", (Object) province);
        putParam("city", (Object) city);
        // The bankDetailName argument is sent under the key branchBankName.
        putParam("branchBankName", (Object) bankDetailName);

        ConfigKey key = KtvUrlConfigKeys.withdrawBindingBankCardV2Url;
        super.request(key, ConfigUrls.getUrlI(key), new ResponseHandler<BindingBankResult>(BindingBankResult.class) {

            @Override
            public void onSuccess(BindingBankResult data, boolean fromCache) {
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
        });
    }

    /**
     * Adds nothing to ResponseListener beyond fixing the result type.
     */
    public interface BindBankCardCallback extends ResponseListener<BindingBankResult> {
    }

    public BindBankCardProtocol(Context context) {
        super(context);
    }
}
