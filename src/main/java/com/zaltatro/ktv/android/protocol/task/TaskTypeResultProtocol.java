/*
 * Sends a player id and task type to the API endpoint configured under activityTaskFlowersUrl, and
 * parses the reply as a FinishTaskResult. The parameters are the same as in
 * FinishTaskByTypeProtocol, but the key differs and the URL comes from getApiUrl, so choosing the
 * wrong class reaches a different endpoint. The handler relays the outcome to the optional
 * callback.
 */
package com.zaltatro.ktv.android.protocol.task;

import android.content.Context;

import com.zaltatro.dto.sing.task.FinishTaskResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TaskTypeResultProtocol extends BaseProtocol {

    public TaskTypeResultProtocol(Context context) {
        super(context);
    }

    /**
     * taskType is forwarded unchecked. A null callback makes both outcomes silent.
     */
    public void requestTaskType(long playerId, int taskType, final TaskTypeResultCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("taskType", Integer.valueOf(taskType));

        // The same key selects the API URL and is passed to the base class along with the
        // callback.
        super.requestWithCallback(KtvUrlConfigKeys.activityTaskFlowersUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.activityTaskFlowersUrl),
                new ResponseHandler<FinishTaskResult>(FinishTaskResult.class) {
                    @Override
                    public void onSuccess(FinishTaskResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        // Failures keep their code, message and ProtocolError, so callers can
                        // branch on the error kind.
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface TaskTypeResultCallback extends ResponseListener<FinishTaskResult> {
    }
}
