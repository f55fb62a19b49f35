/*
 * Submits a user's report about a song and passes the server's raw string reply to a
 * SongReportCallback. The report carries song, singer, reason and device details. reportSong puts
 * every field as a param, resolves the URL for the feedback config key and sends through
 * requestWithCallback. Success reaches the callback by way of handleBody, while failure reaches it
 * directly.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SongReportRequest extends BaseProtocol {

    public SongReportRequest(Context context) {
        super(context);
    }

    public void reportSong(String songName, String singerName, String selectReason, String selectReasonOther,
            long lastPlayerId, final SongReportCallback callback) {
        putParam("songName", songName);
        putParam("singerName", singerName);
        putParam("reason", selectReason);
        putParam("other", selectReasonOther);
        // The player id sent is the lastPlayerId argument, not the signed-in user's id that the
        // other requests read from GlobalUser.
        putParam("playerId", lastPlayerId);
        putParam("deviceName", CommonUtils.getDeviceName());
        // context is the inherited field set through the constructor. The version code and device
        // name are read at call time.
        putParam("version", CommonUtils.getVersionCode(context));

        ConfigKey configKey = KtvUrlConfigKeys.feedBackUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<String>(String.class) {

            @Override
            public void onSuccess(String t, boolean isRefresh) {
                handleBody(t, isRefresh);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }

            public void handleBody(String t, boolean isRefresh) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

        }, callback);
    }

    public static interface SongReportCallback extends ResponseListener<String> {
    }

}
