package com.zaltatro.ktv.android.protocol.room;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KroomUserStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks which K rooms the given users are in: the answer is a list of statuses, handed on keyed by
 * user id together with those of the earlier asks since the last cancel (a list asks page by page,
 * or for its parts in turn, and its delegate keeps the map of each answer). After cancel the answer
 * of a pending request is dropped.
 */
public class UserStatusRequest extends BaseProtocol {
    private volatile boolean canceled;
    private volatile int generation;
    private final Map<Long, KroomUserStatus> statuses = new HashMap<>();

    public UserStatusRequest(Context context) {
        super(context);
    }

    public void requestStatuses(List<Long> userIds, final StatusCallback callback) {
        canceled = false;
        final int askGeneration = generation;
        // each ask is sent by a request of its own: the protocol reads its parameters on its worker
        // thread and clears them once sent, so asks made together on one would carry another's ids
        UserStatusRequest ask = new UserStatusRequest(context);
        ask.putParam("userIds", TextUtils.join(",", userIds));
        ConfigKey configKey = KtvUrlConfigKeys.kroomUserStatusUrl;
        ask.request(configKey, ConfigUrls.getUrlG(configKey), new ResponseHandler<KroomUserStatus[]>(KroomUserStatus[].class) {
            @Override
            public void onSuccess(KroomUserStatus[] result, boolean isCache) {
                if (canceled || askGeneration != generation || callback == null) {
                    return;
                }
                if (result != null) {
                    for (KroomUserStatus status : result) {
                        statuses.put(status.getUserId(), status);
                    }
                }
                callback.onSuccess(new HashMap<>(statuses));
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (!canceled && askGeneration == generation && callback != null) {
                    callback.onError(code, reason, protocolErr);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        generation++;
        statuses.clear();
    }

    public interface StatusCallback {
        void onSuccess(Map<Long, KroomUserStatus> map);

        void onError(int code, String message, ProtocolError protocolError);
    }
}
