/*
 * Fetches the PK settlement result without adding any parameters of its own, and relays the
 * KingPkResult or the failure to the listener. Unlike the list fetches, this class overrides
 * neither silent-error nor cache behaviour, so the base protocol's defaults apply.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 拉取PK结算信息
 */
public class KingPkResultRequest extends BaseProtocol {

    public interface KingPkResultCallback extends ResponseListener<KingPkResult> {

    }

    public KingPkResultRequest(Context context) {
        super(context);
    }

    public void fetchResult(final KingPkResultCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.escapeInfoUrl;
        String url = ConfigUrls.getApiUrl(configKey);

        // No putParam call comes before this request. The handler tolerates a null callback on
        // both paths.
        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkResult>(KingPkResult.class) {
            @Override
            public void onSuccess(KingPkResult response, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);
    }
}
