/*
 * Fetches the red packet configuration and relays the RedPacketConfig result. queryRedPacketConfig
 * adds no parameters of its own and resolves the URL from redPacketConfigUrl through getApiUrl. It
 * sends the request with request2, using a handler that forwards success or failure to an optional
 * RedPacketConfigCallback.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.RedPacketConfig;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RedPacketConfigProtocol extends BaseProtocol {

    public interface RedPacketConfigCallback extends ResponseListener<RedPacketConfig> {
    }
    
    public RedPacketConfigProtocol(Context context) {
        super(context);
    }

    /**
     * The only input is the callback, so any parameters sent are those the base class adds itself.
     */
    public void queryRedPacketConfig(final RedPacketConfigCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.redPacketConfigUrl;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<RedPacketConfig>(RedPacketConfig.class) {

                    @Override
                    public void onSuccess(RedPacketConfig result, boolean fromCache) {
                        // With a null callback the configuration is discarded. The fromCache flag
                        // is never passed on.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          String errorMessage,
                                          ProtocolError error) {
                        // Failure details go to the caller unchanged.
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
