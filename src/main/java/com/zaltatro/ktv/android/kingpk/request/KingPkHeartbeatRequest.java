/*
 * Posts a PK heartbeat with a 3-second HTTP timeout and times the call through the APM manager.
 * sendHeartbeat always adds the heartbeat type. It adds the PK id and the race id from
 * PkConfigStore only when each is positive. It then marks the APM start and issues the request. On
 * success the handler sets the APM flag and marks the end before calling back. On failure it only
 * forwards to the callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.HeartbeatStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * PK 心跳提交
 */
public class KingPkHeartbeatRequest extends BaseProtocol {

    public interface KingPkHeartbeatCallback extends ResponseListener<HeartbeatStatus> {

    }

    public KingPkHeartbeatRequest(Context context) {
        super(context);
        // Because of the null check, a missing client keeps its default timeout and the
        // constructor does not throw.
        if (httpClient != null) {
            httpClient.setTimeout(3000);  // 心跳接口使用 3 秒超时;
        }
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KING_PK_HEART_BREAK;
    }

    public void sendHeartbeat(final int type, final long pkId, final KingPkHeartbeatCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.kingsHeartbeatUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        putParam("type", type);
        // A pkId of 0 or less leaves the field out of the request.
        if (pkId > 0) {
            putParam("pkId", pkId);
        }
        // raceId carries PkConfigStore's getUserId value and is sent only when that value is
        // greater than zero.
        if (PkConfigStore.getInstance().getUserId() > 0) {
            putParam("raceId", PkConfigStore.getInstance().getUserId());
        }

        // This markStart and the markEnd in onSuccess use the same enum and the same -2L argument,
        // which pairs the two calls. getApmEnum returns that same enum to the base class.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_HEART_BREAK, -2L);

        super.requestWithCallback(configKey, url, new ResponseHandler<HeartbeatStatus>(HeartbeatStatus.class) {
            @Override
            public void onSuccess(HeartbeatStatus response, boolean isFromCache) {
                // setFlag(true) runs before markEnd, and both run only on the success path.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KING_PK_HEART_BREAK, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KING_PK_HEART_BREAK, -2L);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);

    }
}
