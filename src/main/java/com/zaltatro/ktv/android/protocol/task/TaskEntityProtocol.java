/*
 * Fetches a player's task data, parsed as a TaskEntity, from the API endpoint configured under
 * taskListV2Url. requestTaskEntity puts only the player id and sends one request. Its handler
 * passes the parsed entity or the error to the optional callback.
 */
package com.zaltatro.ktv.android.protocol.task;

import android.content.Context;

import com.zaltatro.dto.sing.task.TaskEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TaskEntityProtocol extends BaseProtocol {

    public TaskEntityProtocol(Context context) {
        super(context);
    }

    /**
     * A null callback is allowed, since both branches check it before use. The result is then
     * discarded.
     */
    public void requestTaskEntity(long playerId, final TaskEntityCallback callback) {
        putParam("playerId", Long.valueOf(playerId));

        // The key both resolves the URL through getApiUrl and is given to the base class as the
        // request key.
        super.requestWithCallback(KtvUrlConfigKeys.taskListV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.taskListV2Url),
                new ResponseHandler<TaskEntity>(TaskEntity.class) {
                    @Override
                    public void onSuccess(TaskEntity result, boolean fromCache) {
                        // fromCache is dropped here, so callers cannot tell cached task data from
                        // fresh data.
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

    public interface TaskEntityCallback extends ResponseListener<TaskEntity> {
    }
}
