/*
 * Reports a sawStr value to masonryRecommendReportSawUrl through a SignedProtocol request and
 * relays whatever the handler yields to a Callback2. checkSawStr sends that single parameter and
 * forwards success or failure unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class SawStrCheckProtocol extends SignedProtocol {

    /**
     * Typed to Object because the response is parsed as Object.class, so the caller gets no
     * specific payload shape.
     */
    public interface Callback2 extends ResponseListener<Object> {

    }

    public SawStrCheckProtocol(Context context) {
        super(context);
    }

    public void checkSawStr(String sawStr, final Callback2 callback) {
        ConfigKey key = KtvUrlConfigKeys.masonryRecommendReportSawUrl;
        String url = ConfigUrls.getApiUrl(key);
        // The string is sent as given, with no emptiness check.
        putParam("sawStr", (Object) sawStr);
        // Both outcomes are forwarded unchanged, with the cache flag ignored. A null callback
        // drops the result.
        ResponseHandler<Object> handler = new ResponseHandler<Object>(Object.class) {

            @Override
            public void onSuccess(Object observable, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

}
