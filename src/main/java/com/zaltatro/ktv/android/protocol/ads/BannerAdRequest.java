package com.zaltatro.ktv.android.protocol.ads;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.AdsBannerImage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 取某个位置（position）的广告 banner 图
 */
public class BannerAdRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(AdsBannerImage banner);

        void onFail(int code, String msg, ProtocolError protocolError);
    }

    public BannerAdRequest(Context context) {
        super(context);
    }

    public void request(int position, final Callback callback) {
        putParam("position", position);
        ConfigKey key = KtvUrlConfigKeys.adBannerUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<AdsBannerImage>(AdsBannerImage.class) {
            @Override
            public void onSuccess(AdsBannerImage result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
