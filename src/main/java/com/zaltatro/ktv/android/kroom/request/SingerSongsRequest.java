/*
 * Fetches one page of a singer's songs and returns the parsed RespSongSinger through a
 * SingerSongsCallback. It extends SignedProtocol with a second constructor argument of 0 and
 * builds its URL with ConfigUrls.getUrlH. It sends via requestWithCallback, passing the caller's
 * listener alongside the handler.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RespSongSinger;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class SingerSongsRequest extends SignedProtocol {
    public SingerSongsRequest(Context context) {
        super(context, 0);
    }

    public void fetchSingerSongs(int singerId, int pageNo, int pageSize, final SingerSongsCallback callback) {
        // singerId, pageNo and pageSize go out with camel-case names exactly as given; no offset
        // is applied, so paging starts wherever the caller counts from.
        addParam("singerId", Integer.valueOf(singerId));
        addParam("pageNo", Integer.valueOf(pageNo));
        addParam("pageSize", Integer.valueOf(pageSize));

        final ConfigKey path = KtvUrlConfigKeys.chatKtvRoomSingerSongsUrl;
        String url = ConfigUrls.getUrlH(path);
        super.requestWithCallback(path, url, new ResponseHandler<RespSongSinger>(RespSongSinger.class) {
            @Override
            public void onSuccess(RespSongSinger respSongSinger, boolean paramBoolean) {
                // A null callback still sends the request; only the delivery of the result is
                // skipped.
                if (callback != null) {
                    callback.onSuccess(respSongSinger);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        }, callback);

    }


    public interface SingerSongsCallback extends ResponseListener<RespSongSinger> {
    }
}
