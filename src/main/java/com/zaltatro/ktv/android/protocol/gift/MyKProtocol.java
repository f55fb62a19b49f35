/*
 * Fetches a player's K bean balance and passes the parsed MyKBean to a Callback. playerId is the
 * only parameter. The request is sent through a handler that forwards success or failure to the
 * callback when one is given.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.MyKBean;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取K豆数协议
 */
public class MyKProtocol extends BaseProtocol {
    public MyKProtocol(Context context) {
        super(context);
    }

    public void requestMyK(long playerId, final Callback callback) {
        putParam("playerId", playerId);

        // The URL is taken from ConfigUrls.getAlternateUrl, not getApiUrl as in the other
        // protocols, for the userKdouUrl key.
        ConfigKey configKey = KtvUrlConfigKeys.userKdouUrl;
        String url = ConfigUrls.getAlternateUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<MyKBean>(MyKBean.class) {

                    // The cache flag is dropped before the result reaches the caller.
                    @Override
                    public void onSuccess(MyKBean result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Error code, message and ProtocolError are forwarded unchanged.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                }, callback);
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to MyKBean.
     */
    public interface Callback extends ResponseListener<MyKBean> {

    }
}
