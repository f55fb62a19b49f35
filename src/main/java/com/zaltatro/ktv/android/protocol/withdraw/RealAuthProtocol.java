/*
 * Asks the endpoint behind getRealAuthStatusUrl which verification applies to a player for a given
 * amount, and relays the parsed RealAuthInfo or the failure to an optional callback.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.RealAuthInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：真人验证,获取慢验或者快验信息
 */
public class RealAuthProtocol extends BaseProtocol {

    public void getRealAuthInfo(long playerId, int money, final RealAuthCallback callback) {
        // The player id is sent under the key pid, unlike the playerId key used by the other
        // requests here.
        putParam("pid", playerId);
        // money is forwarded unchanged, with no range check in this class.
        putParam("money", money);

        ConfigKey configKey = KtvUrlConfigKeys.getRealAuthStatusUrl;
        // The caller's callback goes to requestWithCallback besides the handler, which drops
        // fromCache and skips a null callback.
        super.requestWithCallback(configKey, ConfigUrls.getUrlI(configKey), new ResponseHandler<RealAuthInfo>(RealAuthInfo.class) {
            @Override
            public void onSuccess(RealAuthInfo data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Only fixes the result type to RealAuthInfo.
     */
    public interface RealAuthCallback extends ResponseListener<RealAuthInfo> {}

    public RealAuthProtocol(Context context) {
        super(context);
    }
}
