/*
 * Sends a gift and returns the sender's updated level data as a UserLevelInfoWrapper. sendGift
 * stages about a dozen parameters, adjusting a few first. Coordinates are sent only within range,
 * and the details text only for some gift classes. On success it forwards the result, then fires a
 * LiveProtocol request with argument 1 and no callback. The class also overrides getApmEnum with
 * the send-gift value.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.UserLevelInfoWrapper;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.live.protocol.LiveProtocol;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 送礼界面赠送礼物协议
 */
public class SendGiftProtocol extends BaseProtocol {
    /**
     * Created once in the constructor and reused for the follow-up request after each successful
     * send.
     */
    private final LiveProtocol liveProtocol;

    public SendGiftProtocol(Context context) {
        super(context);
        liveProtocol = new LiveProtocol(context);
    }

    public void sendGift(long opusId, long playerId, long playerHostId, int giftId, int giftNum,
                         float userLat, float userLong, int channelId, String cityName, int isFreeGift, long teamId, String contentStr, int giftClass, int shareType, final Callback callback) {
        // Example: giftClass 9 with teamId 1 adds sendFrom=1 and then sends groupId 0; any other
        // combination leaves sendFrom unset and teamId as given.
        if (giftClass == 9 && teamId == 1L) {
            putParam("sendFrom", 1);
            teamId = 0;
        }
        putParam("opusId", opusId);
        putParam("playerId", playerId);
        // playerHostId is sent as senderId, while playerId is sent under its own name.
        putParam("senderId", playerHostId);
        putParam("giftId", giftId);
        putParam("giftNum", giftNum);
        putParam("channelId", channelId);
        // The Object cast selects the putParam overload taking Object for the String value; the
        // same cast is used for details.
        putParam("cityName", (Object) cityName);
        putParam("isFree", isFreeGift);
        putParam("groupId", teamId);
        putParam("type", giftClass);
        putParam("kFangType", shareType);
        // vnum is always 1.
        putParam("vnum",1);
        // contentStr is sent as details only for gift classes 1 and 4; for other classes it is not
        // used.
        if (giftClass == 1 || giftClass == 4) {
            putParam("details", (Object) contentStr);
        }

        // Longitude is sent only within -180 to 180 inclusive; for example 200 leaves it out.
        if (userLong >= -180 && userLong <= 180)
            putParam("longitude", userLong);
        // Latitude is sent only when greater than -90 and at most 90, so -90 itself is left out.
        if (userLat <= 90 && userLat > -90)
            putParam("latitude", userLat);

        // This key comes from KtvConfigKeys, not KtvUrlConfigKeys like the other protocols.
        ConfigKey configKey = KtvConfigKeys.giftSendGiftV3;
        String url = ConfigUrls.getApiUrl(configKey);
        // Uses request rather than requestWithCallback, so the callback reaches the result only
        // through the handler below.
        super.request(configKey, url,
                new ResponseHandler<UserLevelInfoWrapper>(UserLevelInfoWrapper.class) {
                    @Override
                    public void onSuccess(UserLevelInfoWrapper result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        if (liveProtocol != null) {
                            // Runs after the caller has been told of success, and only on success.
                            // The cast on null picks the LiveProtocol.Callback overload, and no
                            // result of this request is observed.
                            liveProtocol.request(1, (LiveProtocol.Callback) null);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // A failed send forwards the error and skips the follow-up LiveProtocol
                        // request.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                });
    }


    /**
     * Adds no methods of its own; it binds ResponseListener to UserLevelInfoWrapper.
     */
    public interface Callback extends ResponseListener<UserLevelInfoWrapper> {

    }

    /**
     * Overrides the BaseProtocol hook so this protocol reports APM_KTV_SEND_GIFT instead of the
     * base value.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_SEND_GIFT;
    }
}
