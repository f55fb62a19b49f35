/*
 * Sends a King PK logout-type request carrying the given type. It picks the reward logout URL plus
 * a raceId while KingPkHelper reports an active PK, and the plain logout URL otherwise. The reply
 * is an IsSuccessResponse forwarded to an optional callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MatchSuccessProtocol extends BaseProtocol {
    public MatchSuccessProtocol(Context context) {
        super(context);
    }

    public void requestMatchSuccess(int type, MatchSuccessCallback callback) {
        ConfigKey key;
        // The same active-PK check and raceId source are used by KingPkLoginProtocol, so a login
        // and its logout take matching paths as long as the PK state does not change between them.
        if (KingPkHelper.hasActivePk()) {
            key = KtvUrlConfigKeys.kingsRewardLogoutUrl;
            putParam("raceId", PkConfigStore.getInstance().getUserId());
        } else {
            key = KtvUrlConfigKeys.kingsLogoutUrl;
        }
        String URL = ConfigUrls.getApiUrl(key);
        // The type is added on both paths, after the branch-specific raceId.
        putParam("type", type);

        super.requestWithCallback(key, URL, new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {
            @Override
            public void onSuccess(IsSuccessResponse response, boolean isCache) {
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
        }, callback);
    }

    public interface MatchSuccessCallback extends ResponseListener<IsSuccessResponse> {
    }

}
