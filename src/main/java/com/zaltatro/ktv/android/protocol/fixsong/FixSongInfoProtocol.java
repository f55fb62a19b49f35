package com.zaltatro.ktv.android.protocol.fixsong;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.FixSongInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 查询修音（打分特征）配置包：返回包的哈希和下载地址，按客户端描述选包。
 */
public class FixSongInfoProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<FixSongInfo> {
    }

    public FixSongInfoProtocol(Context context) {
        super(context);
    }

    public void request(String clientInfo, final Callback callback) {
        putParam("clientInfo", clientInfo);
        ConfigKey configKey = KtvUrlConfigKeys.fixsongInfoUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<FixSongInfo>(FixSongInfo.class) {

                    @Override
                    public void onSuccess(FixSongInfo result, boolean fromCache) {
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
