package com.zaltatro.android.albumsquare.square;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * The signed-in user's actions on a short video of the album square: like or unlike it, comment on
 * it, delete it (its owner). Each answers the raw data of a {"code":0} reply.
 */
public class AlbumVideoRequest extends BaseProtocol {

    public AlbumVideoRequest(Context context) {
        super(context);
    }

    /** isLike 1 likes the video, 0 takes the like back. */
    public void like(String videoId, int isLike, ResponseListener<String> listener) {
        putParam("videoId", videoId);
        putParam("isLike", isLike);
        send(KtvUrlConfigKeys.albumVideoLikeUrl, listener);
    }

    public void comment(String videoId, String content, ResponseListener<String> listener) {
        putParam("videoId", videoId);
        putParam("content", content);
        send(KtvUrlConfigKeys.albumVideoCommentUrl, listener);
    }

    public void delete(String videoId, ResponseListener<String> listener) {
        putParam("videoId", videoId);
        send(KtvUrlConfigKeys.albumVideoDeleteUrl, listener);
    }

    private void send(ConfigKey key, final ResponseListener<String> listener) {
        super.request(key, ConfigUrls.getUrl(key), new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String result, boolean isCache) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                listener.onFailure(code, reason, protocolErr);
            }
        });
    }
}
