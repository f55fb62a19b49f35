/*
 * Asks the server for a song's state by its hash and hands the parsed CheckSongState to a
 * CheckSongStateCallback. requestCheckSongState puts the hash as a parameter and resolves the URL
 * from its config key. An anonymous ResponseHandler forwards success and failure to the callback,
 * and each forward is guarded against a null callback.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.CheckSongState;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class CheckSongStateRequest extends BaseProtocol {

    public CheckSongStateRequest(Context context) {
        super(context);
    }

    public void requestCheckSongState(String hash, final CheckSongStateCallback callback) {
        putParam("hashKey", hash);
        ConfigKey configKey = KtvUrlConfigKeys.intop1wUrl;
        String apiUrl = ConfigUrls.getUrlG(configKey);
        // The callback is passed both inside the handler and as the last argument to
        // requestWithCallback. A null callback is allowed, because both handler methods check it
        // before calling it.
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<CheckSongState>(CheckSongState.class) {

            @Override
            public void onSuccess(CheckSongState t, boolean isRefresh) {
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

    public static interface CheckSongStateCallback extends ResponseListener<CheckSongState>{
    }

}
