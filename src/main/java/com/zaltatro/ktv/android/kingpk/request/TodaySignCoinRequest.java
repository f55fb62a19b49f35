/*
 * Fetches today's sign-in coin data as a DougeTodaySignCoin. requestTodaySignCoin takes no
 * parameters: it resolves the URL from its config key with ConfigUrls.getApiUrl and passes key,
 * URL and a typed handler to the inherited requestWithCallback. The handler forwards the parsed
 * object, or the failure code, message and error, to the TodaySignCoinCallback and does nothing
 * when it is null.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeTodaySignCoin;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 今日签到币请求
 */
public class TodaySignCoinRequest extends BaseProtocol {

    public TodaySignCoinRequest(Context context) {
        super(context);
    }

    public void requestTodaySignCoin(final TodaySignCoinCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.todaySignIconUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<DougeTodaySignCoin>(DougeTodaySignCoin.class) {
            @Override
            public void onSuccess(DougeTodaySignCoin dougeTodaySignCoin, boolean isSuccess) {
                // The handler's boolean argument is not passed on.
                if (callback != null) {
                    callback.onSuccess(dougeTodaySignCoin);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Marker interface binding the listener's payload to DougeTodaySignCoin.
     */
    public interface TodaySignCoinCallback extends ResponseListener<DougeTodaySignCoin> {
    }

}
