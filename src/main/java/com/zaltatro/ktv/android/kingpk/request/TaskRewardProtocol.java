/*
 * Reports a task completion for reward and passes the raw String reply to a Callback2.
 * fetchTaskReward always sends playerId, taskCode and the device dfid, and adds toPlayerId only
 * when it is positive. It then resolves kingsDougeReportTask and routes success through the
 * handler's handleBody.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TaskRewardProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<String> {

    }

    public TaskRewardProtocol(Context context) {
        super(context);
    }

    public void fetchTaskReward(long toPlayerId, long playerId, int taskCode, final Callback2 callback) {
        ConfigKey key = KtvConfigKeys.kingsDougeReportTask;
        // A toPlayerId of 0 or less omits the parameter. For example, 0 sends no toPlayerId, while
        // 42 sends toPlayerId=42.
        if (toPlayerId > 0) {
            putParam("toPlayerId", toPlayerId);
        }
        // Unlike toPlayerId, playerId is sent even when it is 0, and taskCode is passed unchecked.
        putParam("playerId", playerId);
        putParam("taskCode", taskCode);
        // The dfid is read from AppPreferences on each call.
        putParam("dfid", (Object) AppPreferences.getInstance().getDfid());
        String url = ConfigUrls.getApiUrl(key);
        ResponseHandler<String> handler = new ResponseHandler<String>(String.class) {

            @Override
            public void onSuccess(String observable, boolean isCacheData) {
                // Goes through handleBody, which ignores isCacheData and calls the callback only
                // when it is non-null.
                handleBody(observable, isCacheData);
            }

            public void handleBody(String body, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(body);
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
