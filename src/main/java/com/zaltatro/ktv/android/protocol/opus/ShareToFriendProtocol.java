package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * Sends an opus (ktv.opus8.url.share_opus_message) or a video (ktv.chat.url.share_video_message)
 * to a friend as a chat message; reports whether the server took it.
 */
public class ShareToFriendProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<Boolean> {
    }

    public ShareToFriendProtocol(Context context) {
        super(context);
    }

    public void shareOpus(long opusId, long toPlayerId, Callback callback) {
        putParam("opusId", Long.valueOf(opusId));
        send(KtvUrlConfigKeys.shareOpusMessageUrl, toPlayerId, callback);
    }

    public void shareVideo(int videoId, long toPlayerId, Callback callback) {
        putParam("videoId", Integer.valueOf(videoId));
        send(KtvUrlConfigKeys.shareVideoMessageUrl, toPlayerId, callback);
    }

    private void send(ConfigKey configKey, long toPlayerId, final Callback callback) {
        putParam("toPlayerId", Long.valueOf(toPlayerId));
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
