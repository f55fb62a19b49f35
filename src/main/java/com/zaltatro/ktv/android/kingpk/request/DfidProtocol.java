/*
 * Sends the dfid value stored in AppPreferences to the endpoint configured under checkRiskUrl and
 * passes the raw String reply to an optional DfidCallback.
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

public class DfidProtocol extends BaseProtocol{

    public DfidProtocol(Context context) {
        super(context);
    }

    public void requestDfid(DfidCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.checkRiskUrl;
        String URL = ConfigUrls.getApiUrl(key);
        // The value is read from preferences when the call is made, so it is whatever was last
        // stored there.
        putParam("dfid", AppPreferences.getInstance().getDfid());
        // Both handler methods check the callback for null, so a call without a callback still
        // sends the request and just drops the result.
        super.requestWithCallback(key, URL, new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    public interface DfidCallback extends ResponseListener<String> {
    }
}
