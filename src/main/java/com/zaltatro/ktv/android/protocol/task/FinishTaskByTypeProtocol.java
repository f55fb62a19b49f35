/*
 * Sends a player id and task type to the service endpoint configured under receiveFlowersUrl, and
 * returns the reply parsed as a FinishTaskResult. requestFinishTaskByType puts both parameters and
 * sends one request. Its handler forwards success or failure to the optional callback. The URL
 * comes from getServiceUrl, not getApiUrl, unlike TaskTypeResultProtocol, which sends the same two
 * parameters.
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

public class FinishTaskByTypeProtocol extends BaseProtocol {

    public FinishTaskByTypeProtocol(Context context) {
        super(context);
    }

    /**
     * taskType goes out unchecked, so an unknown type is left for the server to reject.
     */
    public void requestFinishTaskByType(long playerId, int taskType, final FinishTaskByTypeCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("taskType", Integer.valueOf(taskType));

        // The key is used both to resolve the service URL and as the base class's request key. The
        // callback is also handed to the base class.
        super.requestWithCallback(KtvUrlConfigKeys.receiveFlowersUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.receiveFlowersUrl),
                new ResponseHandler<FinishTaskResult>(FinishTaskResult.class) {
                    @Override
                    public void onSuccess(FinishTaskResult result, boolean fromCache) {
                        // A null callback drops the result silently, and fromCache is discarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface FinishTaskByTypeCallback extends ResponseListener<FinishTaskResult> {
    }
}
