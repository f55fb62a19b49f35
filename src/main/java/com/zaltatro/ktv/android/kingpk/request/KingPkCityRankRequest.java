/*
 * Fetches a city ranking list for the current player and hands the decoded KingPkRankList to a
 * caller-supplied listener. fetchCityRank adds the request parameters, resolves the endpoint from
 * its config key, then issues the request with a handler that passes success and failure on to the
 * callback. Both overrides return true, and the base protocol reads them for its error-reporting
 * and caching decisions.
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

public class KingPkCityRankRequest extends BaseProtocol {

    public interface KingPkCityRankCallback extends ResponseListener<KingPkRankList> {
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public KingPkCityRankRequest(Context context) {
        super(context);
    }

    /**
     * Every parameter is added before requestWithCallback runs. The player id is read from
     * GlobalUser rather than passed in, so the ranking is always fetched for the current user.
     */
    public void fetchCityRank(final int rankType, final int cityCode, final KingPkCityRankCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("type", rankType);
        putParam("cityCode", cityCode);
        // extraCityCode comes from the location helper's getGdCode and is sent next to the
        // caller's cityCode. The explicit Object cast fixes which putParam signature is used.
        putParam("extraCityCode", (Object) LbsLocator.getInstance(KGCommonApplication.getContext()).getGdCode());
        ConfigKey configKey = KtvUrlConfigKeys.scoreRankKingsUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkRankList>(KingPkRankList.class) {

            @Override
            public void onSuccess(KingPkRankList response, boolean isFromCache) {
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
