/*
 * Fetches the winning-streak ranking list for the current player and tags the result with the
 * requested rank type. fetchPraiseRank adds the player id, type, city code, the located extra city
 * code and two fixed flags. It then resolves the winning-streak endpoint and issues the request.
 * On success the list is tagged before it goes to the callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkPraiseRankRequest extends BaseProtocol {

    public interface KingPkPraiseRankCallback extends ResponseListener<KingPkRankList> {
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public KingPkPraiseRankRequest(Context context) {
        super(context);
    }

    /**
     * Uses the same parameters as KingPkOnlineRankRequest. Only the config key, and therefore the
     * endpoint, differs.
     */
    public void fetchPraiseRank(final int rankType, final int cityCode, final KingPkPraiseRankCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("type", rankType);
        putParam("cityCode", cityCode);
        // The extra city code is looked up from the location helper on every call.
        putParam("extraCityCode", (Object) LbsLocator.getInstance(KGCommonApplication.getContext()).getGdCode());
        // Both flags are always 1 and are not affected by any argument.
        putParam("isNeedPraise", 1);
        putParam("isNeedOnline", 1);
        ConfigKey configKey = KtvUrlConfigKeys.winningStreakRankUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkRankList>(KingPkRankList.class) {
            @Override
            public void onSuccess(KingPkRankList response, boolean isFromCache) {
                // The requested rankType is written onto the list so the listener can read it back
                // from the result. A null response skips this step and is still forwarded.
                if(response != null){
                    response.setRankType(rankType);
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);
    }
}
