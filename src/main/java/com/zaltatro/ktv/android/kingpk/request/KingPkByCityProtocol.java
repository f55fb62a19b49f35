/*
 * Sends a city code and the current user's ID to the endpoint configured under
 * updatePlayerCityCodeUrl. The reply is parsed as KingPkInfo and forwarded to an optional
 * callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkByCityProtocol extends BaseProtocol {
    public KingPkByCityProtocol(Context context) {
        super(context);
    }

    public void requestKingPkByCity(int cityCode, KingPkByCityCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.updatePlayerCityCodeUrl;
        String URL = ConfigUrls.getApiUrl(key);

        putParam("cityCode", cityCode);
        // The player ID is taken from GlobalUser rather than from the caller, so it is always the
        // signed-in user's ID.
        putParam("playerId", GlobalUser.getUserId());

        // This calls request instead of requestWithCallback, so the callback is not handed to the
        // base class. It is reached only through the handler below, which skips it when it is
        // null.
        super.request(key, URL, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {
            @Override
            public void onSuccess(KingPkInfo response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }

    public interface KingPkByCityCallback extends ResponseListener<KingPkInfo> {

    }

}
