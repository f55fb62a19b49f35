package com.zaltatro.ktv.android.protocol.ads;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.MyStatusResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 我的推广（广告券）状态：今天还能推广几次（numLeftUser）、推广图、累计收听
 */
public class MyStatusProtocol extends BaseProtocol {

    public interface StatusCallback {
        void onResult(MyStatusResult result);

        void onError(int errCode, String errMsg, ProtocolError error);
    }

    public MyStatusProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, final StatusCallback callback) {
        putParam("playerId", playerId);
        ConfigKey configKey = KtvConfigKeys.showAdsMyStatusV2;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<MyStatusResult>(MyStatusResult.class) {
                    @Override
                    public void onSuccess(MyStatusResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onError(statusCode, errorMessage, error);
                        }
                    }
                });
    }
}
