/*
 * Requests the current user's sign task and passes the parsed DougeSignTaskInfo to a Callback2.
 * fetchSignTask resolves the douGeSignTaskUrl key, adds the signed-in user id as playerId, and
 * wraps the callback in a ResponseHandler. That handler forwards each outcome unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeSignTaskInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeSignTaskProtocol extends BaseProtocol {

    /**
     * Fixes the ResponseListener type parameter to DougeSignTaskInfo for callers.
     */
    public interface Callback2 extends ResponseListener<DougeSignTaskInfo> {
    }

    public DougeSignTaskProtocol(Context context) {
        super(context);
    }

    public void fetchSignTask(final Callback2 callback) {
        ConfigKey key = KtvUrlConfigKeys.douGeSignTaskUrl;
        String url = ConfigUrls.getApiUrl(key);
        putParam("playerId", GlobalUser.getUserId());
        // The handler ignores the cache flag. A null callback is tolerated, and the result is
        // simply dropped.
        ResponseHandler<DougeSignTaskInfo> handler = new ResponseHandler<DougeSignTaskInfo>(DougeSignTaskInfo.class) {

            @Override
            public void onSuccess(DougeSignTaskInfo observable, boolean isCacheData) {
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
        // Besides being wrapped in the handler, the callback is also passed straight to
        // requestWithCallback alongside the key and URL.
        super.requestWithCallback(key, url, handler, callback);
    }

}
