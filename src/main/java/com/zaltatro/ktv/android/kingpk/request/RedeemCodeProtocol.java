/*
 * Submits a redeem code together with the device's dfid and returns the server's raw String reply
 * to a Callback2. redeemCode sets both parameters, resolves inviteFriendEntryCodeAppUrl, and
 * routes success through the handler's handleBody. Failure is forwarded unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedeemCodeProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<String> {
    }

    public RedeemCodeProtocol(Context context) {
        super(context);
    }

    /**
     * The code is sent as an int, so its value is passed as given. The dfid is read from
     * AppPreferences on every call.
     */
    public void redeemCode(int code, final Callback2 callback) {
        putParam("code", code);
        putParam("dfid", (Object) AppPreferences.getInstance().getDfid());
        ConfigKey key = KtvUrlConfigKeys.inviteFriendEntryCodeAppUrl;
        String url = ConfigUrls.getApiUrl(key);
        ResponseHandler<String> handler = new ResponseHandler<String>(
                String.class) {

            @Override
            public void onSuccess(String observable, boolean isCacheData) {
                // Goes through handleBody, which ignores the cache flag and passes the body to the
                // callback only when one was given.
                handleBody(observable, isCacheData);
            }

            public void handleBody(String body, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

            // Failure details reach the caller untouched. A null callback silences them.
            @Override
            public void onFailure(int requestId, String srvCode,
                                  ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

}
