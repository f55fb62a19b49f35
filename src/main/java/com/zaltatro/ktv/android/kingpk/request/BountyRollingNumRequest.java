/*
 * Fetches the bounty rolling number without request parameters. The config key both names the
 * request and, through ConfigUrls.getApiUrl, gives the address. The anonymous handler parses the
 * reply into BountyRollingNum and relays success or failure to the caller's callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.BountyRollingNum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class BountyRollingNumRequest extends BaseProtocol {
    public BountyRollingNumRequest(Context context) {
        super(context);
    }

    public void requestBountyRollingNum(BountyRollingNumCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.bountyRollingNumUrl;
        // The same callback is passed twice: once wrapped by the handler, which guards against
        // null, and once as the last argument of requestWithCallback.
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<BountyRollingNum>(BountyRollingNum.class) {
                    @Override
                    public void onSuccess(BountyRollingNum result, boolean fromCache) {
                        // Success is forwarded whether or not it came from cache.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public interface BountyRollingNumCallback extends ResponseListener<BountyRollingNum> { }
}
