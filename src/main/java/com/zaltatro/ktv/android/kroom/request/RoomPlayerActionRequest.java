/*
 * Sends an action aimed at one player in a room and returns a ResultEntity through
 * PlayerActionCallback. Unlike the room requests alongside it, this one extends SignedProtocol
 * directly and passes only the context to its constructor. sendToPlayer sets the target player and
 * room ids, then calls request2 with the chatroomAdminUnlinkMicUrl key and its resolved base URL.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class RoomPlayerActionRequest extends SignedProtocol {

    /**
     * Typed to ResultEntity, so the result needs no cast.
     */
    public interface PlayerActionCallback extends ResponseListener<ResultEntity> {}

    public RoomPlayerActionRequest(Context context) {
        super(context);
    }

    public void sendToPlayer(long roomId, long playerId, final PlayerActionCallback callback) {
        // Both ids are sent as longs; the caller's own identity is not added here.
        putParam("to_player_id", playerId);
        putParam("room_id", roomId);

        // The endpoint is selected by the chatroomAdminUnlinkMicUrl key, and the URL is resolved
        // from that same key.
        super.request2(KtvUrlConfigKeys.chatroomAdminUnlinkMicUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.chatroomAdminUnlinkMicUrl),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity response, boolean isFullData) {
                        // A null callback silently drops both outcomes.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
