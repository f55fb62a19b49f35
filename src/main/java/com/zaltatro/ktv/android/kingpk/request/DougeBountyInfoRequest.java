/*
 * Loads bounty info for one player. The player id is the only parameter, and the request goes
 * through BaseProtocol to the address behind bountyInfoUrl. The parsed DougeBountyInfo, or the
 * failure details, reach the caller through BountyInfoCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeBountyInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeBountyInfoRequest extends BaseProtocol {
    public DougeBountyInfoRequest(Context context) {
        super(context);
    }

    public void requestBountyInfo(long playerId, BountyInfoCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.bountyInfoUrl;
        // playerId is boxed and sent as is, with no check for 0 or negative ids.
        putParam("playerId", Long.valueOf(playerId));
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeBountyInfo>(DougeBountyInfo.class) {
                    @Override
                    public void onSuccess(DougeBountyInfo result, boolean fromCache) {
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        // responseCode, msg and error pass through unchanged; with a null callback
                        // the failure is dropped without notice.
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    /**
     * Adds no methods; it only fixes ResponseListener's result type to DougeBountyInfo.
     */
    public interface BountyInfoCallback extends ResponseListener<DougeBountyInfo> { }
}
