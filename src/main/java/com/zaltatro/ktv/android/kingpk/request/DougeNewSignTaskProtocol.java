/*
 * Requests the signed-in user's new sign task and passes the parsed DougeNewSignTaskInfo to a
 * caller's listener. fetchNewSignTask looks up the URL for douGeSignAndFlowersUrl and adds the
 * current user id as playerId. It then builds a ResponseHandler that parses into
 * DougeNewSignTaskInfo and forwards success or failure to the Callback2.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 新签到任务
 *
 */
public class DougeNewSignTaskProtocol extends BaseProtocol {

    /**
     * Narrows ResponseListener to DougeNewSignTaskInfo, so callers name one fixed type instead of
     * the generic form.
     */
    public interface Callback2 extends ResponseListener<DougeNewSignTaskInfo> {
    }

    public DougeNewSignTaskProtocol(Context context) {
        super(context);
    }

    public void fetchNewSignTask(final Callback2 callback) {
        ConfigKey key = KtvUrlConfigKeys.douGeSignAndFlowersUrl;
        String url = ConfigUrls.getApiUrl(key);
        putParam("playerId", GlobalUser.getUserId());
        // The handler ignores isCacheData, so cached and fresh results reach the callback the same
        // way. A null callback is accepted, and the outcome is then dropped.
        ResponseHandler<DougeNewSignTaskInfo> handler = new ResponseHandler<DougeNewSignTaskInfo>(DougeNewSignTaskInfo.class) {

            @Override
            public void onSuccess(DougeNewSignTaskInfo observable, boolean isCacheData) {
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
        // The same key drives both the URL lookup above and this call. The callback goes in twice:
        // wrapped inside the handler and as its own argument.
        super.requestWithCallback(key, url, handler, callback);
    }

}
