/*
 * Requests a draw for the current player in a room and song record, and returns the server's
 * String reply or the failure through a LotteryDrawCallback. drawLottery puts four parameters,
 * then requestWithCallback sends them with a handler that relays each outcome when the callback is
 * not null.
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
 * 名流抽奖
 */
public class LotteryDrawRequest extends BaseRoomRequest {

    public LotteryDrawRequest(Context context) {
        super(context, 1);
    }

    /**
     * type is sent as draw_type without any check, and songRecordId becomes record_id.
     */
    public void drawLottery(long roomId, int songRecordId, int type, final LotteryDrawCallback callback) {
        putParam("room_id", roomId);
        putParam("record_id", songRecordId);
        // The player id is read from GlobalUser when the method runs, so the draw is always made
        // for the current player.
        putParam("user_id", GlobalUser.getPlayerId());
        putParam("draw_type", type);
        requestWithCallback(KtvUrlConfigKeys.lotteryDrawStarUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.lotteryDrawStarUrl),
                new ResponseHandler<String>(String.class) {

                    @Override
                    public void onSuccess(String response, boolean hasPermission) {
                        if (callback != null) {
                            // With a null callback the reply is discarded, since nothing else in
                            // this class consumes it.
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

    public static interface LotteryDrawCallback extends ResponseListener<String> {
    }

}
