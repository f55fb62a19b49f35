package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.CoverBarConfig;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 引导条配置（去伴唱 App 的引导：安装包地址、跳转与提示方式、引导图）；type 区分入口
 */
public class CoverBarRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(CoverBarConfig config);

        void onError(int code, String msg, ProtocolError protocolError);
    }

    public CoverBarRequest(Context context) {
        super(context);
    }

    public void request(int type, final Callback callback) {
        putParam("type", type);
        ConfigKey key = KtvUrlConfigKeys.listenBarConfigUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<CoverBarConfig>(CoverBarConfig.class) {
            @Override
            public void onSuccess(CoverBarConfig result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onError(code, msg, error);
                }
            }
        });
    }
}
