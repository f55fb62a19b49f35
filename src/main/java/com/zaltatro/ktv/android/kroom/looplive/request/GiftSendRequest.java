/*
 * Posts one gift send event for a room from sender to receiver, carrying gift id, name, count,
 * image URL, type and combo id. The response is not mapped to an entity, so the listener receives
 * whatever the ResponseHandler produces for Object.class. The constructor passes 1 as the second
 * BaseRoomRequest argument, as the other BaseRoomRequest subclasses in this package do.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GiftSendRequest extends BaseRoomRequest {
    public GiftSendRequest(Context context) {
        super(context, 1);
    }

    /**
     * giftNum is sent under the plural key gift_nums. The three String arguments may be null;
     * nothing here checks them before adding.
     */
    public void sendGift(long roomId, long senderId, long receiverId, String comboId, int giftId, String giftName, int giftNum, String giftUrl, int giftType, GiftSendListener listener) {
        addParams("room_id", roomId);
        addParams("sender_id", senderId);
        addParams("receiver_id", receiverId);
        // Casting a String to Object has no runtime effect. It only steers which addParams
        // overload Java selects at compile time.
        addParams("combo_id", (Object) comboId);
        addParams("gift_id", giftId);
        addParams("gift_name", (Object) giftName);
        addParams("gift_nums", giftNum);
        addParams("gift_url", (Object) giftUrl);
        addParams("gift_type", giftType);

        ConfigKey configKey = KtvUrlConfigKeys.KROOM_GIFT_SEND;
        // Object.class means the body is not parsed into a typed entity. Callers must cast the
        // result themselves if they read it.
        super.request(configKey,ConfigUrls.getBaseUrl(configKey),new ResponseHandler<Object>(Object.class){
            @Override
            public void onSuccess(Object result, boolean checkData) {
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code,String msg,ProtocolError protocolError){
                if(listener != null){
                    listener.onFailure(code,msg,protocolError);
                }
            }
        });
    }

    /**
     * Marker interface binding ResponseListener to an untyped Object result.
     */
    public interface GiftSendListener extends ResponseListener<Object>{
    }
}
