/*
 * Sends a gift-box order for a room and song record, then fires a follow-up LiveProtocol request
 * on success. sendGiftBox puts ten parameters, sends them through requestWithCallback, and relays
 * the raw Object response or the failure to the GiftBoxCallback. The LiveProtocol instance is
 * built once per request object in the constructor and reused on every success.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.live.protocol.LiveProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GiftBoxSendRequest extends BaseRoomRequest {

    /**
     * Created in the constructor from the same Context and never reassigned. It is used only for
     * the call made after a success.
     */
    private final LiveProtocol liveProtocol;
    public GiftBoxSendRequest(Context context) {
        super(context, 1);
        liveProtocol = new LiveProtocol(context);
    }

    public void sendGiftBox(long fromUserId, long toUserId, float boxPrice, int boxCnt, int boxGiftId,
            String boxGiftName, long roomId, int songRecordId, String comboId, final GiftBoxCallback callback) {
        // user_id is the current player's id and is sent separately from fromUserId, which the
        // caller chooses.
        putParam("user_id", GlobalUser.getPlayerId());
        putParam("from_user_id", fromUserId);
        putParam("to_user_id", toUserId);
        putParam("box_price", boxPrice);
        putParam("box_cnt", boxCnt);
        putParam("box_gift_id", boxGiftId);
        // The cast to Object makes Java pick the Object overload of putParam for this String, as
        // with combo_id below.
        putParam("box_gift_name", (Object) boxGiftName);
        putParam("room_id", roomId);
        putParam("record_id", songRecordId);
        putParam("combo_id", (Object) comboId);
        requestWithCallback(KtvUrlConfigKeys.openBoxGiftUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.openBoxGiftUrl),
                new ResponseHandler<Object>(Object.class) {

                    @Override
                    public void onSuccess(Object response, boolean hasPermission) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                        if(liveProtocol != null) {
                            // Runs after the caller's onSuccess, passing 1 and no callback, so its
                            // outcome reaches no one here.
                            liveProtocol.request(1, (LiveProtocol.Callback) null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }, callback);
    }

    public static interface GiftBoxCallback extends ResponseListener<Object> {
    }
}
