/*
 * Sends a hash and a file name to the server and relays the parsed RespSongRank to a
 * SongRankCallback. requestSongRank puts both values as params and forwards the outcome through a
 * null-checked handler. getResponseCode is overridden to read the status from code or, when that
 * is null, from error_code.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RespSongRank;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SongRankRequest extends BaseProtocol {

    public SongRankRequest(Context context) {
        super(context);
    }

    /**
     * pnwUrl is sent as fileName and the hash is sent as hash. Neither is checked for null or
     * empty.
     */
    public void requestSongRank(String pnwUrl, String accompanyKugouHash, final SongRankCallback callback) {
        putParam("hash", accompanyKugouHash);
        putParam("fileName", pnwUrl);
        ConfigKey configKey = KtvConfigKeys.accompanyKugouHashIntoPnw;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<RespSongRank>(RespSongRank.class) {

            @Override
            public void onSuccess(RespSongRank t, boolean isRefresh) {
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

    public static interface SongRankCallback extends ResponseListener<RespSongRank> {
    }

    // falls back to "error_code" when "code" is missing
    @Override
    protected int getResponseCode(JSONObject response) throws JSONException {
        int result;
        // isNull is true both when code is absent and when it is JSON null. For example, a reply
        // with only error_code 3 yields 3, and one with code 0 and error_code 3 yields 0. A reply
        // with neither key makes getInt throw JSONException.
        if (response.isNull("code")) {
            result = response.getInt("error_code");
        } else {
            result = response.getInt("code");
        }
        return result;
    }

}
