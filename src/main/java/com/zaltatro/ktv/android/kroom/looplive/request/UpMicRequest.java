/*
 * Changes a user's mic status in a room and returns a RoomSong from the server. requestUpMic
 * stores micStatus in a field, sends it with the user, part, room, upmic type and a ConfigManager
 * rich level, and starts the APM_KTV_KROOM_MANAGE_MIC mark when micStatus is positive. The success
 * callback and getApmEnum both read the stored field, so timing and the base-class metric key
 * apply only to positive statuses.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.avatar.ConfigManager;

public class UpMicRequest extends BaseRoomRequest {
    /**
     * Holds the mic status of the most recent requestUpMic call for onSuccess and getApmEnum. It
     * starts at 0, so getApmEnum returns null before any request is made.
     */
    private int micStatus = 0;

    public UpMicRequest(Context context) {
        super(context, 1);
    }

    public void requestUpMic(String appAgent, int micStatus, int partId, long userId, long roomId,int upmicType, UpMicListener listener) {
        // The parameter is copied to the field before anything else, so getApmEnum already sees
        // the new value while the request is being sent.
        this.micStatus = micStatus;
        addParams("app_agent", (Object) appAgent);
        addParams("mic_status", micStatus);
        addParams("part_id", partId);
        addParams("user_id", userId);
        addParams("room_id", roomId);
        addParams("upmic_type", upmicType);
        // rich_level is read from ConfigManager when the request is sent, not supplied by the
        // caller.
        addParams("rich_level", ConfigManager.getInstance().getRichLevel());
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_UP_MIC;
        String url = ConfigUrls.getBaseUrl(configKey);

        // Timing covers only positive statuses. With micStatus 1 the mark starts here and closes
        // in onSuccess; with 0 or a negative value no mark is opened.
        if(micStatus > 0){
            //apm 上麦性能标记开始
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_MANAGE_MIC, -2);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_MANAGE_MIC, "para", "1");
        }

        super.request(configKey, url, new ResponseHandler<RoomSong>(RoomSong.class){

            @Override
            public void onSuccess(RoomSong result, boolean checkData) {
                // This reads the field rather than the micStatus parameter. The check therefore
                // uses whatever value the field holds when the reply arrives.
                if(UpMicRequest.this.micStatus > 0){
                    //apm 上麦性能标记结束
                    ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_MANAGE_MIC, true);
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_MANAGE_MIC, -2);
                }
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code,String msg,ProtocolError protocolError){
                // Failures carry no APM call, whatever the mic status.
                if(listener != null){
                    listener.onFailure(code,msg,protocolError);
                }
            }
        });
    }

    /**
     * Returns the metric key only for a positive stored micStatus, and null otherwise. For
     * example, status 1 yields APM_KTV_KROOM_MANAGE_MIC and status 0 yields null.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        if(micStatus > 0){
            return ApmDataEnum.APM_KTV_KROOM_MANAGE_MIC;
        }
        return null;
    }

    /**
     * Marker interface binding ResponseListener to RoomSong.
     */
    public interface UpMicListener extends ResponseListener<RoomSong>{
    }
}
