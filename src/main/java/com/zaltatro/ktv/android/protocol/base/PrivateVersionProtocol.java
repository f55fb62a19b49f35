/*
 * Fetches the PrivateProtocolVersion for this device and hands it to a callback. The device uuid
 * from AppPreferences is the only parameter added. The handler parses the response as
 * PrivateProtocolVersion and passes success or failure on unchanged.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.dto.sing.main.PrivateProtocolVersion;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

public class PrivateVersionProtocol extends BaseProtocol {
    public PrivateVersionProtocol(Context cxt) {
        super(cxt);
    }


    public void requestPrivateVersion(final PrivateVersionCallback callback) {
        super.putParam("device", (Object) AppPreferences.getInstance().getUuid());
        ConfigKey configKey = KtvConfigKeys.larkPrivateAgree;
        ResponseHandler<PrivateProtocolVersion> responseListener = new ResponseHandler<PrivateProtocolVersion>(PrivateProtocolVersion.class) {
            @Override
            public void onSuccess(PrivateProtocolVersion object, boolean isCacheData) {
                // Both paths check the callback for null, so a caller may pass none and the
                // outcome is then ignored.
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }
        };
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey), responseListener, callback);
    }

    public interface PrivateVersionCallback extends ResponseListener<PrivateProtocolVersion>{}
}
