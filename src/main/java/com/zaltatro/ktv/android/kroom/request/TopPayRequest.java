/*
 * Submits a pay request for a room, sending the session token, the amounts and a sender object,
 * and returns the server's TopPayResponse. All parameters are added first, and the URL is then
 * resolved from packTopSongKey. request2 sends the request with a handler that forwards the
 * outcome to a TopPayCallback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.TopPayResponse;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TopPayRequest extends BaseRoomRequest {

    public TopPayRequest(Context context) {
        super(context, 1);
    }

    /**
     * 捧场支付
     */
    public void sendTopPay(final TopPayCallback callback, long user_id, long room_id, int record_id, int recharge_amount, int count, String intro,
            long for_id, int toke_type, int biz_type, RedPacketSenderBean sender) {
        // The session token is read from UserEnvironment at call time rather than passed in by the
        // caller.
        addParam("session", (Object) UserEnvironment.getToken());
        addParam("user_id", Long.valueOf(user_id));
        addParam("room_id", Long.valueOf(room_id));
        addParam("record_id", Integer.valueOf(record_id));
        addParam("recharge_amount", Integer.valueOf(recharge_amount));
        addParam("count", Integer.valueOf(count));
        addParam("intro", (Object) intro);
        addParam("for_id", Long.valueOf(for_id));
        // toke_type is sent under the name type. record_id, count and recharge_amount go out as
        // ints with no range check.
        addParam("type", Integer.valueOf(toke_type));
        addParam("biz_type", Integer.valueOf(biz_type));
        // sender is added as an object rather than a string, with no null check, so its wire form
        // is whatever addParam produces for non-primitive values.
        addParam("sender", sender);

        final ConfigKey urlKey = KtvUrlConfigKeys.packTopSongKey;
        String url = ConfigUrls.getUrl(urlKey);
        super.request2(urlKey, url, new ResponseHandler<TopPayResponse>(TopPayResponse.class) {
            @Override
            public void onSuccess(TopPayResponse result, boolean paramBoolean) {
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
    protected boolean needsCache() {
        return false;
    }


    /**
     * 捧场返回数据回调
     */
    public interface TopPayCallback extends ResponseListener<TopPayResponse> {

    }
}
