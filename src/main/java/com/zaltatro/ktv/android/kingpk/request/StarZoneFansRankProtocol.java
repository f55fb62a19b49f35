/*
 * Fetches a fans ranking for a singer and ranking type and passes the parsed StarZoneFansRankList
 * to a Callback2. fetchFansRank sends singerId and type to starFansCycleBoardUrl and forwards
 * success or failure unchanged. Both protocol hooks are overridden to true.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 明星粉丝榜
 */
public class StarZoneFansRankProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<StarZoneFansRankList> {

    }

    public StarZoneFansRankProtocol(Context context) {
        super(context);
    }

    /**
     * Both ids are sent as given, with no range check. Parameters are set before the URL is
     * resolved and the request issued.
     */
    public void fetchFansRank(int type, int singerId, final Callback2 callback) {
        putParam("singerId", singerId);
        putParam("type", type);
        ConfigKey key = KtvUrlConfigKeys.starFansCycleBoardUrl;
        String url = ConfigUrls.getApiUrl(key);
        // Cached and fresh lists are delivered alike. A null callback makes the result go nowhere.
        ResponseHandler<StarZoneFansRankList> handler = new ResponseHandler<StarZoneFansRankList>(StarZoneFansRankList.class) {

            @Override
            public void onSuccess(StarZoneFansRankList observable, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

    /**
     * Answers true to needsCache for fans rank requests.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Answers true to the isSilentError hook for fans rank requests.
     */
    @Override
    protected boolean isSilentError() {
        return true;
    }
}
