/*
 * Sends the request configured under KtvConfigKeys.teengerChangchangReset and passes the parsed
 * YoungModeResetInfo or the failure to an optional callback. Unlike the other protocols in this
 * package, it adds no parameters of its own before calling requestWithCallback with the key and
 * its URL.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.YoungModeResetInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

public class YoungModeResetProtocol extends BaseProtocol {
    public YoungModeResetProtocol(Context cxt) {
        super(cxt);
    }


    public void requestYoungModeReset(final YoungModeResetCallback callback) {
        ConfigKey configKey = KtvConfigKeys.teengerChangchangReset;
        ResponseHandler<YoungModeResetInfo> responseListener = new ResponseHandler<YoungModeResetInfo>(YoungModeResetInfo.class) {
            @Override
            public void onSuccess(YoungModeResetInfo object, boolean isCacheData) {
                // A null callback is tolerated on both paths, and the result is then discarded.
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

    public interface YoungModeResetCallback extends ResponseListener<YoungModeResetInfo> {
    }
}
