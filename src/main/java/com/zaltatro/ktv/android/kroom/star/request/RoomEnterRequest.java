/*
 * Sends a signed request to join a star room, with the body built through Gson because useGsonBody
 * returns true. Fixed fields (client tag, time in seconds, grab-mic flag, device id) are always
 * sent, and optional ones only when they hold a value. On success it ends the APM timing for
 * APM_KTV_STAR_ROOM_ENTER, copies two RoomInfo fields into the avatar ConfigManager, and then
 * calls the optional callback.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;
import com.zaltatro.ktv.avatar.ConfigManager;

/**
 * 请求进入房间
 */
public class RoomEnterRequest extends SignedProtocol {

    public RoomEnterRequest(Context context) {
        super(context);
    }

    /**
     * Optional inputs: fansId -1 leaves out user_id, a null or empty pwd leaves out pwd, and
     * userInfo that is null or has user_id 0 leaves out user_data.
     */
    public void enterRoom(
            long roomId, long fansId, int firstTime, String pwd, int needAuth, JoinUserInfo userInfo,
            EnterRoomCallback callback
    ){
        putParam("app_agent", "ccktv-android");
        // Whole seconds, sent as a string; for example 5999 ms gives "5".
        putParam("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        putParam("room_id", roomId);
        if (fansId != -1) {
            putParam("user_id", fansId);
        }
        putParam("is_first_time", firstTime);
        if(!TextUtils.isEmpty(pwd)) {
            putParam("pwd", pwd);
        }
        putParam("need_auth", needAuth);
        if (userInfo != null && userInfo.user_id != 0) {
            // The whole JoinUserInfo object is added as a single parameter value.
            putParam("user_data", userInfo);
        }
        putParam("is_grabmic", "1");
        // Uses the context field held by the base class.
        putParam("device_id", DeviceUtils.getDeviceId(context));

        ConfigKey key = KtvUrlConfigKeys.joinStarRoomUrl;
        String url = ConfigUrls.getBaseUrl(key);

        // Timing starts after all parameters are set and just before the request is sent.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_STAR_ROOM_ENTER, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_ENTER, "para", "1");

        super.request2(key, url, new ResponseHandler<RoomInfo>(RoomInfo.class) {
            @Override
            public void onSuccess(RoomInfo roomInfo, boolean needCompare) {
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_STAR_ROOM_ENTER, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_STAR_ROOM_ENTER, -2L);
                // ConfigManager is updated before the callback, so the callback already sees the
                // new values. The boolean is_show_animation is stored as 1 or 0.
                ConfigManager.getInstance().setWrankLvid(roomInfo.f_wrank_lvid);
                ConfigManager.getInstance().setShowAnimation(roomInfo.is_show_animation ? 1 : 0);
                if (callback != null) {
                    callback.onSuccess(roomInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }

    /**
     * Returning true makes the base class build the body with Gson.
     */
    @Override
    protected boolean useGsonBody() {
        return true;
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_STAR_ROOM_ENTER;
    }

    /**
     * Adds no members; it only fixes the result type to RoomInfo.
     */
    public interface EnterRoomCallback extends ResponseListener<RoomInfo> {}

}
