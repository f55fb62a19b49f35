/*
 * Reports a PK score and result through SignedProtocol at fakeMatchResultReportUrl. The reply is
 * parsed as a plain String and passed to PkResultCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class PkResultSubmitRequest extends SignedProtocol {
    public PkResultSubmitRequest(Context context) {
        // Uses SignedProtocol's one-argument constructor, like PkProcessRequest.
        super(context);
    }

    public void submitPkResult(int score, int result, PkResultCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.fakeMatchResultReportUrl;
        putParam("score", Integer.valueOf(score));
        // Both values are sent as given, and this class fixes no meaning for result's values.
        putParam("result", Integer.valueOf(result));
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<String>(String.class) {
                    @Override
                    public void onSuccess(String result, boolean fromCache) {
                        // The reply arrives as a raw String with no typed DTO, so the caller does
                        // any interpretation.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public interface PkResultCallback extends ResponseListener<String> { }
}
