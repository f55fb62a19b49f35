package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 按机型取录音播放配置（缓冲帧数、人声增益、采样方式、是否强制关耳返、无耳机提示）。
 */
public class PlayConfigProtocol extends BaseProtocol {

    public interface PlayConfigCallback extends ResponseListener<PlayConfig> {
    }

    public PlayConfigProtocol(Context context) {
        super(context);
    }

    /**
     * brand、deviceName 已经 Base64 编码；platform 是客户端平台号。
     */
    public void request(String brand, String deviceName, String versionCode, int platform, long playerId, final PlayConfigCallback callback) {
        putParam("brand", brand);
        putParam("deviceName", deviceName);
        putParam("version", versionCode);
        putParam("platform", Integer.valueOf(platform));
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey configKey = KtvUrlConfigKeys.playConfigUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<PlayConfig>(PlayConfig.class) {

                    @Override
                    public void onSuccess(PlayConfig result, boolean fromCache) {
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
                },
                callback);
    }
}
