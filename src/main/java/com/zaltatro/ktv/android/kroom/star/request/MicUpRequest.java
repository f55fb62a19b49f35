/*
 * Sends a signed request to take the mic in a star room, turning the caller's mic mode into the
 * action value the server expects. Parameters are collected with putParam and then sent through
 * request2 to the URL configured under chatRoomLinkMicUrl. APM timing for APM_KTV_STAR_ROOM_MIC_UP
 * starts before sending and is closed in the success handler. The result or the error goes to an
 * optional MicUpCallback.
 */
package com.zaltatro.ktv.android.kroom.star.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class MicUpRequest extends SignedProtocol {

    public MicUpRequest(Context context) {
        super(context);
    }

    /**
     * Action mapping: -1 becomes 0 first; if convertLinkMicMode is set, 0 becomes 5 and 1 becomes
     * 4, so an input of -1 in link-mic mode is sent as 5. Any other value, such as 2, is sent
     * unchanged.
     */
    public void requestMicUp(long starId, int micMode, int silentState, boolean convertLinkMicMode, MicUpCallback callback) {
        putParam("room_id", starId);
        // This runs before the link-mic conversion so that -1 can still map on to 5.
        if (micMode == -1) {
            micMode = 0;
        }
        // 连麦模式下换用对应的动作值
        if (convertLinkMicMode) {
            if (micMode == 1) {
                micMode = 4;
            } else if (micMode == 0) {
                micMode = 5;
            }
        }
        putParam("action", micMode);
        // Only positive values send "silent"; with 0 or a negative value the key is left out.
        if (silentState > 0) {
            putParam("silent", silentState);
        }

        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP, -2L);
        // "para" records the converted action, not the mode the caller passed in.
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP, "para", "" + micMode);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP,"para1", "" + starId);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP,"para2", "" + silentState);

        ConfigKey key = KtvUrlConfigKeys.chatRoomLinkMicUrl;
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {

            @Override
            public void onSuccess(IsSuccessResponse response, boolean b) {
                // The flag and the end mark are set here, before the caller's callback runs.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP, -2L);
                // With a null callback the response is dropped quietly; the same holds in
                // onFailure.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(code, msg, protocolError);
                }
            }

        });
    }

    /**
     * Reports the same APM key that requestMicUp marks by hand.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP;
    }

    /**
     * Adds no members; it only fixes the response type to IsSuccessResponse.
     */
    public interface MicUpCallback extends ResponseListener<IsSuccessResponse> {

    }

}
