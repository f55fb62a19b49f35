/*
 * Joins a room and returns its RoomInfo. requestRoomEnter builds the join parameters, including
 * several fixed flags and the device id, and calls request2 on the URL under joinRoomUrl. A
 * first-time join turns on APM tracking: trackApm makes getApmEnum report the pull-stream-address
 * entry, and the request starts that entry's timer. On success the handler ends the timer, copies
 * two RoomInfo values into ConfigManager, and then passes the result to the optional callback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.avatar.ConfigManager;

/**
 * 加入房间
 */
public class RoomEnterRequest extends BaseRoomRequest {
    /**
     * Starts false and becomes true on the first call with isFirstTime equal to 1. Nothing in this
     * class resets it, so later calls on the same instance keep tracking.
     */
    private boolean trackApm = false;

    public RoomEnterRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        // Null until a first-time join has been requested on this instance.
        if (!trackApm) return null;
        return ApmDataEnum.APM_KTV_KROOM_GET_PULL_STREAM_ADDR;
    }

    public void requestRoomEnter(long roomId, long userId, int isFirstTime, String password,
                                 int needAuth, JoinUserInfo userInfo, final RoomEnterCallback callback) {
        if (isFirstTime == 1) {
            trackApm = true;
        }
        putParam("room_id", roomId);
        // A userId of -1 means no user id, and the parameter is left out.
        if (userId != -1L) {
            putParam("user_id", userId);
        }
        putParam("is_first_time", isFirstTime);
        // pwd is sent only for a non-empty password.
        if (!TextUtils.isEmpty(password)) {
            putParam("pwd", (Object) password);
        }
        putParam("need_auth", needAuth);
        // user_data is sent only when userInfo exists and carries a non-zero user_id. The whole
        // object is passed to putParam.
        if(userInfo!=null&&userInfo.user_id!=0){
            putParam("user_data", userInfo);
        }
        // These flags are fixed on every join: is_grabmic as the string "1", biz_type 3, mic_vote
        // 1 and, further down, support_connect_mic 1.
        putParam("is_grabmic", (Object) "1");
        putParam("biz_type", 3);
        putParam("mic_vote", 1);
        ConfigKey configKey = KtvUrlConfigKeys.joinRoomUrl;

        String baseUrl = ConfigUrls.getBaseUrl(configKey);
        putParam("device_id", (Object) AppPreferences.getInstance().getDeviceId());

        putParam("support_connect_mic", 1);
        if (trackApm) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_GET_PULL_STREAM_ADDR, -2L);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_GET_PULL_STREAM_ADDR, "para", "1");
        }
        super.request2(configKey, baseUrl, new ResponseHandler<RoomInfo>(RoomInfo.class) {
            @Override
            public void onSuccess(RoomInfo result, boolean isUsedCache) {
                // These calls run on every success, whether or not trackApm started the timer.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_GET_PULL_STREAM_ADDR, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_GET_PULL_STREAM_ADDR, -2L);

                // ConfigManager is updated before the callback, so code run from the callback
                // reads the new rank id and animation setting. is_show_animation true is stored as
                // 1 and false as 0.
                ConfigManager.getInstance().setWrankLvid(result.f_wrank_lvid);
                ConfigManager.getInstance().setShowAnimation(result.is_show_animation ? 1 : 0);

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

    public interface RoomEnterCallback extends ResponseListener<RoomInfo> {

    }

}
