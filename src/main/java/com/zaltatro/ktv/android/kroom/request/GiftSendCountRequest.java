/*
 * Gives a counted batch of gifts from the current player to another user within a room and song
 * record. The server's String reply, or the failure, goes to a GiftSendCountCallback. All five
 * parameters are put first, then requestWithCallback sends them with a relaying handler and the
 * callback itself.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 连续送礼
 * 
 */
public class GiftSendCountRequest extends BaseRoomRequest {

    public GiftSendCountRequest(Context context) {
        super(context, 1);
    }

    /**
     * record_id and to_user_id are sent unchanged under the same names, and count is not
     * range-checked here.
     */
    public void sendGiftCount(long roomId, int record_id, long to_user_id, int count,
            final GiftSendCountCallback callback) {
        putParam("room_id", roomId);
        putParam("record_id", record_id);
        // The sender is always the current player from GlobalUser and never a caller argument,
        // unlike the recipient.
        putParam("user_id", GlobalUser.getPlayerId());
        putParam("to_user_id", to_user_id);
        putParam("count", count);
        requestWithCallback(KtvUrlConfigKeys.lotteryDrawGiveToOtherUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.lotteryDrawGiveToOtherUrl),
                new ResponseHandler<String>(String.class) {

                    @Override
                    public void onSuccess(String response, boolean hasPermission) {
                        if (callback != null) {
                            // The String is passed on as received, with no parsing here.
                            callback.onSuccess(response);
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

    public static interface GiftSendCountCallback extends ResponseListener<String> {
    }

}
