/*
 * Fetches stuck-point data for one song, identified by id and hash, and passes the parsed
 * SongStuckPointInfo to a SongStuckPointCallback. requestSongStuckPoints puts both values,
 * resolves the URL for its config key and relays both outcomes through a null-checked handler.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SongStuckPointInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongStuckPointRequest extends BaseProtocol {

    public SongStuckPointRequest(Context context) {
        super(context);
    }

    public void requestSongStuckPoints(int songId, String hashKey, final SongStuckPointCallback callback){
        // Unlike the updates and video requests, songId is not checked for being positive here, so
        // zero or negative ids are sent to the server.
        putParam("songId", songId);
        putParam("songHash", hashKey);
        ConfigKey configKey = KtvUrlConfigKeys.songStuckPointUrl;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        // The callback is handed both to the handler and as the last argument of
        // requestWithCallback.
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<SongStuckPointInfo>(SongStuckPointInfo.class) {

            @Override
            public void onSuccess(SongStuckPointInfo t, boolean isRefresh) {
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

        }, callback);
    }
    
    public static interface SongStuckPointCallback extends ResponseListener<SongStuckPointInfo> {
    }
}
