/*
 * Asks the server for the restriction settings of some songs and passes the parsed
 * SongRestrictionsConfigList to a SongRestrictionsCallback. requestSongRestrictions puts the ids
 * and resolves the URL for its config key. It forwards success and failure through a handler that
 * checks the callback for null.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfigList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongRestrictionsRequest extends BaseProtocol {

    public SongRestrictionsRequest(Context context) {
        super(context);
    }

    public void requestSongRestrictions(String songIds, final SongRestrictionsCallback callback) {
        // songIds is a single String sent as is. Any joining of several ids is left to the caller,
        // and no empty check is made.
        putParam("songIds", songIds);
        ConfigKey configKey = KtvConfigKeys.songLimitAct;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        // The callback is passed again as the final argument to requestWithCallback.
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<SongRestrictionsConfigList>(SongRestrictionsConfigList.class) {

            @Override
            public void onSuccess(SongRestrictionsConfigList t, boolean isRefresh) {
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

    public static interface SongRestrictionsCallback extends ResponseListener<SongRestrictionsConfigList> {
    }

}
