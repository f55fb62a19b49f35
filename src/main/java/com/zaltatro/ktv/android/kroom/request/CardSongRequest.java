/*
 * Fetches the info for the song currently playing in a room and returns it through a
 * CardSongCallback. The room id goes out as the room_id parameter and the URL comes from
 * currSongInfoUrl. The request is sent via requestInternal with false as its third argument.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.CardSongInfo;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CardSongRequest extends BaseRoomRequest {

    public CardSongRequest(Context context) {
        super(context, 0);
    }

    public void fetchCardSongInfo(final CardSongCallback callback, final long roomId) {
        addParam("room_id", Long.valueOf(roomId));
        final ConfigKey urlKey = KtvUrlConfigKeys.currSongInfoUrl;
        String url = ConfigUrls.getUrl(urlKey);
        super.requestInternal(urlKey, url, false, new ResponseHandler<CardSongInfo>(CardSongInfo.class) {
            @Override
            public void onSuccess(CardSongInfo cardSongInfo, boolean paramBoolean) {
                if (callback != null) {
                    // Stamps the requested room id onto the parsed result, because the captured
                    // roomId is the only link between the answer and the room it was asked for.
                    // This is skipped when callback is null.
                    cardSongInfo.roomId = roomId;
                    callback.onSuccess(cardSongInfo);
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

    public interface CardSongCallback extends ResponseListener<CardSongInfo> {
    }

}
