/*
 * Queries the status of one task for a player and returns it as a TaskEntity. requestTask writes
 * playerId and taskType as parameters, resolves the task-status URL, and runs the inherited
 * request with a handler that parses TaskEntity. The class declares no callback interface of its
 * own and reuses TaskEntityProtocol.TaskEntityCallback instead, which receives the entity or the
 * failure details when it is non-null.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.task.TaskEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.task.TaskEntityProtocol;

/**
 * 任务状态请求
 */
public class TaskEntityRequest extends BaseProtocol {

    public TaskEntityRequest(Context context) {
        super(context);
    }

    /**
     * Because the callback type comes from TaskEntityProtocol, a listener written for that
     * protocol can be passed here unchanged.
     */
    public void requestTask(final long playerId, final int taskType, final TaskEntityProtocol.TaskEntityCallback callback) {
        putParam("playerId", playerId);
        putParam("taskType", taskType);

        final ConfigKey configUrlKey = KtvUrlConfigKeys.taskStatusUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<TaskEntity>(TaskEntity.class) {
            @Override
            public void onSuccess(TaskEntity taskEntity, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(taskEntity);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    // The failure arguments are forwarded exactly as received.
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

}
