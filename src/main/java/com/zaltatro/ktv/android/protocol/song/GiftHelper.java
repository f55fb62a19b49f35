package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 处理“我唱过的歌”（云端已点列表）里的一首歌：action 2 从列表删掉它。走“处理我唱过的歌”接口
 * （ktv.song.deal.my_song），带上歌曲 id、歌名、歌手名。
 */
public class GiftHelper extends BaseProtocol {

    public GiftHelper(Context context) {
        super(context);
    }

    /** callback 可为空：结果不需要时不回调 */
    public void send(long playerId, int songId, String songName, String singerName, int action,
                     final ResponseListener<Object> callback) {
        putParam("playerId", playerId);
        putParam("songId", songId);
        putParam("songName", songName);
        putParam("singerName", singerName);
        putParam("action", action);
        ConfigKey configKey = KtvUrlConfigKeys.dealMySongUrl;
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<Object>(Object.class) {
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
        }, callback);
    }
}
