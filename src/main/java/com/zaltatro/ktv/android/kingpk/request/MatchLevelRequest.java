/*
 * Submits a chosen match type and level and reports the IsSuccessResponse to a MatchLevelCallback.
 * submitMatchLevel writes type and level as parameters, resolves the URL from the
 * choose-kings-honor config key, and sends the request through the inherited requestWithCallback.
 * Success and failure are forwarded unchanged when a callback exists.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 匹配等级请求
 */
public class MatchLevelRequest extends BaseProtocol {

    public MatchLevelRequest(Context context) {
        super(context);
    }

    /**
     * type and level are not declared final because the anonymous handler never reads them; it
     * captures only callback.
     */
    public void submitMatchLevel(int type, float level, final MatchLevelCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.chooseKingsHonorUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        putParam("type", type);
        // level is a float and is passed to putParam as given, with no rounding or range check in
        // this method.
        putParam("level", level);
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {
            @Override
            public void onSuccess(IsSuccessResponse isSuccessResponse, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(isSuccessResponse);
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

    public interface MatchLevelCallback extends ResponseListener<IsSuccessResponse> {
    }

}
