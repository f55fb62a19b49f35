/*
 * Sends a room heartbeat and times it with ApmManager. requestHeartBeat fills the room, user and
 * timestamp parameters, starts the APM timer for the heartbeat entry, and calls request2 on the
 * URL under sendHeartbeatUrl. On success it ends the timer before handing the HeartBeatRet to the
 * callback. getApmEnum and getErrorSet override hooks of BaseRoomRequest: one names the APM entry
 * and the other supplies a set of error codes.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.HeartBeatRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashSet;

/**
 * 心跳接口
 */
public class HeartBeatRequest extends BaseRoomRequest {

    public HeartBeatRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KROOM_HEART_BREAK;
    }

    @Override
    protected HashSet getErrorSet() {
        // Each call builds a new raw HashSet holding the two codes 10029 and 10505.
        HashSet hashSet = new HashSet();
        hashSet.add(10029);
        hashSet.add(10505);
        return hashSet;
    }

    public void requestHeartBeat(String appAgent, long roomId, long userId, int partId, long lts, final HeartBeatCallback callback) {
        putParam("app_agent", (Object) appAgent);
        putParam("room_id", roomId);
        putParam("user_id", userId);
        // 毫秒转秒
        putParam("lts", lts / 1000);
        // part_id is left out when partId is zero or negative.
        if (partId > 0) {
            putParam("part_id", partId);
        }

        ConfigKey configKey = KtvUrlConfigKeys.sendHeartbeatUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        // markStart runs before request2 so the timer covers the network call. markEnd uses the
        // same entry and the same -2L argument.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_HEART_BREAK, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_HEART_BREAK, "para", "1");
        super.request2(configKey, baseUrl, new ResponseHandler<HeartBeatRet>(HeartBeatRet.class) {
            @Override
            public void onSuccess(HeartBeatRet result, boolean isUsedCache) {
                // Only the success path sets the flag and ends the timer. Failures are just
                // forwarded to the callback.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_HEART_BREAK, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_HEART_BREAK, -2L);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  ProtocolError err) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, err);
                }
            }
        });
    }

    public interface HeartBeatCallback extends ResponseListener<HeartBeatRet> {

    }
}
