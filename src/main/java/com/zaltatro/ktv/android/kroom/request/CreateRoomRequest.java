/*
 * Creates a chat room from the caller's settings plus the current user's profile and session
 * token, and returns the server's RoomInfo. createRoom fills the request parameters, starts an APM
 * timing mark for APM_KTV_KROOM_CREATE_ROOM and sends the request through request2; the success
 * handler closes that mark before calling back. getApmEnum exposes the same APM entry to the base
 * class, and getErrorSet exposes the error-code set built in the constructor.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder.LocationResult;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.android.kroom.entity.UserData;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashSet;

/**
 * 创建聊天室
 */
public class CreateRoomRequest extends BaseRoomRequest {

    /**
     * Error codes handed to the base class through getErrorSet; the set is filled once in the
     * constructor and not changed afterwards.
     */
    private HashSet<Integer> errorCodes;

    public CreateRoomRequest(Context context) {
        super(context, 1);
        errorCodes = new HashSet<>();
        // The three codes are kept exactly as given; getErrorSet returns this same set instance,
        // not a copy.
        errorCodes.add(17008);
        errorCodes.add(17009);
        errorCodes.add(10033);

    }


    public void createRoom(String title, int liveType, String passwd, String imgUrl, int isFree, int micType, LocationResult location, RoomTagBean.RoomTag tag, String notice, int micMode, int privateType,
            int bizType, final CreateRoomCallback callback) {
        // The creator's profile is read from GlobalUser at call time and sent as one user_data
        // object, so it reflects whoever is current when createRoom runs.
        UserData userData = new UserData();
        userData.gender = GlobalUser.getSex();
        userData.img_url = GlobalUser.getHeadImg();
        userData.user_id = GlobalUser.getPlayerId();
        userData.nick_name = GlobalUser.getNickname();

        addParam("session", (Object) UserEnvironment.getToken());
        addParam("user_data", userData);
        addParam("title", (Object) title);
        addParam("img_url", (Object) imgUrl);
        addParam("room_type", Integer.valueOf(liveType));
        addParam("passwd", (Object) passwd);
        addParam("is_free", Integer.valueOf(isFree));
        addParam("mic_type", Integer.valueOf(micType));
        // support_top_song is always sent as "1"; no argument controls it.
        addParam("support_top_song", (Object) "1");
        addParam("notice", (Object) notice);
        addParam("mic_mode", Integer.valueOf(micMode));
        addParam("private_type", Integer.valueOf(privateType));

        addParam("biz_type", Integer.valueOf(bizType));

        // tag and location are optional: when either is null, its parameters are left out entirely
        // rather than sent empty.
        if (tag != null) {
            addParam("tag_id", Integer.valueOf(tag.tag_id));
        }

        if (location != null) {
            // Coordinates are sent as strings via String.valueOf, so a latitude of 31.5 goes out
            // as "31.5". citycode and city are added only when they are non-empty.
            addParam("la", (Object) String.valueOf(location.latitude));
            addParam("lo", (Object) String.valueOf(location.longitude));
            if (!StringUtils.isEmpty(location.cityCode)) {
                addParam("citycode", (Object) location.cityCode);
            }
            if (!StringUtils.isEmpty(location.city)) {
                addParam("city", (Object) location.city);
            }
        }

        final ConfigKey urlKey = KtvUrlConfigKeys.roomCreateUrl;
        String url = ConfigUrls.getUrl(urlKey);
        // The timing mark starts just before the request is sent, and the same -2L argument is
        // passed to markEnd in the success handler.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_CREATE_ROOM, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_CREATE_ROOM, "para", "1");
        super.request2(urlKey, url, new ResponseHandler<RoomInfo>(RoomInfo.class) {

            @Override
            public void onSuccess(RoomInfo result, boolean paramBoolean) {
                // Only the success path sets the APM flag and ends the mark; onFailure calls
                // neither.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_CREATE_ROOM, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_CREATE_ROOM, -2L);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        });
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KROOM_CREATE_ROOM;
    }

    @Override
    protected HashSet getErrorSet() {
        return errorCodes;
    }

    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * 创建聊天室结果回调
     */
    public interface CreateRoomCallback extends ResponseListener<RoomInfo> {
    }
}
