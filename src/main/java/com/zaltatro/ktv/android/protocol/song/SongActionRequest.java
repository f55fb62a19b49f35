/*
 * Tells the server that the current user picked a song, sending songId and playerId and ignoring
 * the reply. postSongAction gives requestWithCallback a handler with empty success and failure
 * bodies, plus a null listener, so callers learn nothing about the outcome.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class SongActionRequest extends BaseProtocol {

    public SongActionRequest(Context context) {
        super(context);
    }

    public void postSongAction(int songId) {
        ConfigKey configKey = KtvUrlConfigKeys.freelySingSelectReportUrl;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        putParam("songId", songId);
        long playerId = GlobalUser.getUserId();
        putParam("playerId", playerId);
        // Boolean.class is the type the reply is parsed into, but the parsed value is discarded.
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<Boolean>(Boolean.class) {

            @Override
            public void onSuccess(Boolean t, boolean isRefresh) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
            }

        }, null);
    }

}
