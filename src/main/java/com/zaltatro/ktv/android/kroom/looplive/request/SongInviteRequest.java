/*
 * Sends a song choice for an invite, keyed by room_id, invite_id, song_id and a song_info string.
 * It returns the server reply as a raw String. The flow matches InviteRequest, with two extra song
 * fields and the KROOM_SONG_INVITE key. It sends through LegacyRoomRequest.requestWithCallback,
 * with the listener both wrapped and passed directly.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.LegacyRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongInviteRequest extends LegacyRoomRequest {
    public SongInviteRequest(Context context) {
        super(context);
    }

    /**
     * songId is an int and songInfo an opaque string that is sent as given. Nothing here parses or
     * validates songInfo, so null or empty values reach addParams unchanged.
     */
    public void requestSongInvite(long roomId,long inviteId,int songId,String songInfo, SongInviteListener listener) {
        addParams("room_id", roomId);
        addParams("invite_id", inviteId);
        addParams("song_id",songId);
        addParams("song_info",(Object) songInfo);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_SONG_INVITE;
        // The base URL is resolved from the config key at call time, so a config change affects
        // the next request.
        super.requestWithCallback(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<String>(String.class){

            @Override
            public void onSuccess(String result, boolean checkData) {
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String reason,ProtocolError protocolError) {
                // The failure reason is forwarded as the listener's message argument when a
                // listener exists.
                if(listener != null){
                    listener.onFailure(code,reason,protocolError);
                }
            }
        }, listener);
    }
    /**
     * Marker interface binding ResponseListener to a String result.
     */
    public interface SongInviteListener extends ResponseListener<String>{
    }
}
