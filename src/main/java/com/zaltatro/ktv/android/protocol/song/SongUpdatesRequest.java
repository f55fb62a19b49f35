/*
 * Asks the server whether a song's file has updates, given its id, hash and bit rate, and passes
 * the parsed SongUpdatesInfo to a SongUpdatesCallback. requestSongUpdates first rejects a
 * non-positive songId on the client. It then puts the three params and sends through request with
 * a null-checked handler.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongUpdatesInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongUpdatesRequest extends BaseProtocol {

    public SongUpdatesRequest(Context context) {
        super(context);
    }

    public void requestSongUpdates(int songId, String hashKey, int bitRate,
            final SongUpdatesCallback callback) {
        // For example, songId 0 or -5 reports error -16 with ProtocolError.client straight to the
        // callback and returns. No params are put and nothing is sent. With a null callback, the
        // call does nothing at all.
        if (songId <= 0) {

            if (callback != null) {
                callback.onFailure(-16, "songId is illegal",
                        ProtocolError.client);
            }

            return;
        }

        putParam("songId", songId);
        putParam("songHash", hashKey);
        putParam("bitRate", bitRate);
        ConfigKey configKey = KtvUrlConfigKeys.songHashStatusUrl;
        String apiUrl = ConfigUrls.getUrlG(configKey);
        // request is given only the handler, not the callback.
        super.request(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<SongUpdatesInfo>(SongUpdatesInfo.class) {

            @Override
            public void onSuccess(SongUpdatesInfo t, boolean isRefresh) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }

        });
    }

    public static interface SongUpdatesCallback extends ResponseListener<SongUpdatesInfo> {
    }

}
