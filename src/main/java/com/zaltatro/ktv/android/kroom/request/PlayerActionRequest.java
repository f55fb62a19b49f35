/*
 * Sends an action aimed at one player in a live room and returns the server's ResultEntity through
 * a PlayerActionCallback. It builds on SignedProtocol directly but sends through request2, with
 * the URL resolved from chatroomAdminAllowLinkMicUrl by getUrl rather than getApiUrl.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class PlayerActionRequest extends SignedProtocol {

    public PlayerActionRequest(Context context) {
        super(context);
    }


    public void sendPlayerAction(long liveRoomId, long toPlayerId, final PlayerActionCallback callback) {

        // to_player_id names the target and room_id the room. No id for the acting user is added
        // here, unlike UserForbiddenRequest, which reads one from GlobalUser.
        addParam("to_player_id", Long.valueOf(toPlayerId));
        addParam("room_id", Long.valueOf(liveRoomId));
        final ConfigKey pathUrl = KtvUrlConfigKeys.chatroomAdminAllowLinkMicUrl;
        String url = ConfigUrls.getUrl(pathUrl);

        super.request2(pathUrl, url, new ResponseHandler<ResultEntity>(ResultEntity.class) {
            @Override
            public void onSuccess(ResultEntity resultEntity, boolean paramBoolean) {
                // With a null callback the outcome is dropped, and the failure branch does no
                // logging of its own.
                if (callback != null)
                    callback.onSuccess(resultEntity);
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null)
                    callback.onFailure(errorCode, exception, error);
            }
        });
    }

    public interface PlayerActionCallback extends ResponseListener<ResultEntity> {

    }
}
