/*
 * Loads the first-bonus information and delivers it as a FirstBonusInfo to a FirstBonusCallback.
 * requestFirstBonus takes no parameters: it reads the URL for the first-bonus config key through
 * ConfigUrls.getApiUrl and passes key, URL and a typed ResponseHandler to the inherited
 * requestWithCallback. The handler relays success and failure unchanged and skips both when the
 * callback is null.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.FirstBonusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 首次奖励信息请求
 */
public class FirstBonusRequest extends BaseProtocol {

    public FirstBonusRequest(Context context) {
        super(context);
    }

    public void requestFirstBonus(final FirstBonusCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.firstBonusUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<FirstBonusInfo>(FirstBonusInfo.class) {
            @Override
            public void onSuccess(FirstBonusInfo firstBonusInfo, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(firstBonusInfo);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Marker interface fixing the listener's payload type to FirstBonusInfo.
     */
    public interface FirstBonusCallback extends ResponseListener<FirstBonusInfo> {
    }

}
