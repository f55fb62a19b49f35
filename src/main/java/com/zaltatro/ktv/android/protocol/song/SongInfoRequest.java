/*
 * Fetches the current user's sung-song list, and can also write a list into the cache for the same
 * config key. requestSongInfo either registers its handler and requests by key alone, or requests
 * with the resolved URL and the callback. cacheSongInfo serialises a SongInfoList with Gson and
 * stores it through updateCacheData.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongInfoRequest extends BaseProtocol {

    public SongInfoRequest(Context context) {
        super(context);
    }

    public void requestSongInfo(boolean stopPage, final SongInfoCallback callback) {
        long playerId = GlobalUser.getUserId();
        putParam("playerId", playerId);
        ConfigKey configKey = KtvUrlConfigKeys.mySingsongListUrl;
        String apiUrl = ConfigUrls.getApiUrl(configKey);
        ResponseHandler<SongInfoList> handler = new ResponseHandler<SongInfoList>(SongInfoList.class) {

            @Override
            public void onSuccess(SongInfoList t, boolean isRefresh) {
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
        };
        // When stopPage is true, the handler must be set with setListener beforehand, because
        // requestByKey takes only the config key. apiUrl and callback go unused on this path.
        if (stopPage) {
            setListener(handler);
            super.requestByKey(configKey);
        } else {
            super.requestWithCallback(configKey, apiUrl, handler, callback);
        }
    }

    public void cacheSongInfo(SongInfoList songInfoList) {
        ConfigKey configKey = KtvUrlConfigKeys.mySingsongListUrl;
        Gson gson = new Gson();
        try {
            String jsonStr = gson.toJson(songInfoList);
            long playerId = GlobalUser.getUserId();
            // playerId is put just as requestSongInfo puts it, so the params held when
            // updateCacheData runs match those of a request for the same key.
            putParam("playerId", playerId);
            updateCacheData(configKey, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public static interface SongInfoCallback extends ResponseListener<SongInfoList> {
    }

}
