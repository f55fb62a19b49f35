package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 删除自己的一个视频（视频删除地址 ktv.video.url.del_video）。
 */
public class DeleteVideoProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<Object> {
    }

    public DeleteVideoProtocol(Context context) {
        super(context);
    }

    public void delete(long playerId, int videoId, final Callback callback) {
        putParam("playerId", playerId);
        putParam("videoId", videoId);
        ConfigKey key = KtvConfigKeys.videoDelVideo;
        super.request2(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
