/*
 * Sends only a player id to the service endpoint configured under drawFlowersUrl, and hands back
 * the reply parsed as a FinishTaskResult. The result type is the one used by
 * FinishTaskByTypeProtocol and TaskTypeResultProtocol, so one result handler can serve all three.
 * The handler relays success or failure to the optional callback.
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

public class FinishTaskProtocol extends BaseProtocol {

    public FinishTaskProtocol(Context context) {
        super(context);
    }

    /**
     * No task type is sent, which is the only parameter difference from FinishTaskByTypeProtocol.
     */
    public void requestFinishTask(long playerId, final FinishTaskCallback callback) {
        putParam("playerId", Long.valueOf(playerId));

        // The URL is resolved with getServiceUrl from the same key that is passed to the base
        // class.
        super.requestWithCallback(KtvUrlConfigKeys.drawFlowersUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.drawFlowersUrl),
                new ResponseHandler<FinishTaskResult>(FinishTaskResult.class) {
                    @Override
                    public void onSuccess(FinishTaskResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        // Failures are forwarded unchanged. With a null callback they are ignored.
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface FinishTaskCallback extends ResponseListener<FinishTaskResult> {
    }
}
