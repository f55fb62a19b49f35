package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 直播间送礼接口
 */
public class LiveRoomSendGiftProtocol extends BaseProtocol {

    public LiveRoomSendGiftProtocol(Context context) {
        super(context);
    }

    public void sendGift(long songId, int giftId, int giftNum, long targetId, long senderId, float longitude,
                         float latitude, int kind, String address, final AnchorExitProtocol.Callback l) {
        putParam("songId", songId);
        putParam("giftId", giftId);
        putParam("giftNum", giftNum);
        putParam("playerId", targetId);
        putParam("senderId", senderId);
        putParam("channelId", kind);
        putParam("cityName", (Object) address);
        if (longitude >= -180 && longitude <= 180)
            putParam("longitude", longitude);
        if (latitude <= 90 && latitude > -90)
            putParam("latitude", latitude);
        super.requestWithCallback(KtvUrlConfigKeys.liveSendGiftUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.liveSendGiftUrl),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity data, boolean isCache) {
                        if (l != null) {
                            l.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (l != null) {
                            l.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                }, l);
    }
}
