/*
 * Sends a friend invitation by SMS for a room and records it in APM. inviteFriend puts the inviter
 * id, room id, phone number and nickname into parameters, starts the invite-friend APM timer, and
 * calls request2 on the URL under inviteFriendBySmsUrl. On success it ends the timer and forwards
 * the String reply. On failure it forwards the error and then reports it to ApmDurationReporter
 * unless the code is 30001.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 邀请好友
 */
public class InviteFriendRequest extends BaseRoomRequest {

    public InviteFriendRequest(Context context) {
        super(context, 1);
    }

    /**
     * Here roomId is a String, unlike the long room ids of the sibling requests. It is sent
     * unchanged under room_id.
     */
    public void inviteFriend(final long userId, final String telephone, final String roomId, final String userNikeName,
                                   final InviteFriendCallback callback) {
        putParam("user_id", userId);
        putParam("room_id", (Object) roomId);
        putParam("telephone", (Object) telephone);
        putParam("nickname", (Object) userNikeName);

        ConfigKey configKey = KtvUrlConfigKeys.inviteFriendBySmsUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_INVITE_FRIEND, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_INVITE_FRIEND, "para", "1");
        // The reply is parsed as a plain String.
        super.request2(configKey, baseUrl, new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String result, boolean isUsedCache) {
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_INVITE_FRIEND, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_INVITE_FRIEND, -2L);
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
                // Reporting runs after the callback, so a callback that throws skips the report.
                // The report uses the base class's APM key, its normalized error code and its
                // enabled flag. Code 30001 is the only code left unreported.
                if (errorCode != 30001){
                    ApmDurationReporter.reportProtocolError(ApmDataEnum.APM_KTV_KROOM_INVITE_FRIEND, InviteFriendRequest.this.getApmKey(),
                            InviteFriendRequest.this.normalizeErrorCode(errorCode), InviteFriendRequest.this.isApmEnabled());
                }
            }
        });
    }



    public interface InviteFriendCallback extends ResponseListener<String> {

    }

}
