/*
 * Asks the server for an expected waiting time for a given level and delivers the parsed
 * ExpectedWaitingTime to a Callback2. fetchExpectedWaitingTime sends the level with the app id
 * taken from MainConfigManager and resolves expectedWaitingTimeUrl. It then forwards the response
 * through a ResponseHandler. Both protocol hooks are overridden to return true.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.kingpk.ExpectedWaitingTime;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 预计等待时间
 *
 */
public class ExpectedWaitingTimeProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<ExpectedWaitingTime> {

    }

    public ExpectedWaitingTimeProtocol(Context context) {
        super(context);
    }

    /**
     * The level is sent as given, with no range check. The appid is read from MainConfigManager on
     * each call, so a changed config value is picked up by the next request.
     */
    public void fetchExpectedWaitingTime(int level, final Callback2 callback) {
        ConfigKey key = KtvUrlConfigKeys.expectedWaitingTimeUrl;
        putParam("level", level);
        putParam("appid", MainConfigManager.getInstance().getInt(ConfigKeys.appId));
        String url = ConfigUrls.getApiUrl(key);
        // Cached and fresh responses are forwarded alike. A null callback makes the result go
        // nowhere.
        ResponseHandler<ExpectedWaitingTime> handler = new ResponseHandler<ExpectedWaitingTime>(ExpectedWaitingTime.class) {

            @Override
            public void onSuccess(ExpectedWaitingTime observable, boolean isCacheData) {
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

    /**
     * Answers true to the base protocol's needsCache hook for this request.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Answers true to the base protocol's isSilentError hook for this request.
     */
    @Override
    protected boolean isSilentError() {
        return true;
    }
}
