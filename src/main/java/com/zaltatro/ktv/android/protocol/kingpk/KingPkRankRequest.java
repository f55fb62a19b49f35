/*
 * Requests the rank detail list for a player from the endpoint configured under kingsFriendsList,
 * with flags asking for praise and level data. The result goes to a KingPkRankCallback. Caching is
 * always requested, and on each success the callback is told whether the result came from the
 * cache before it receives the data.
 */
package com.zaltatro.ktv.android.protocol.kingpk;

import android.content.Context;

import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkRankRequest extends BaseProtocol {

    @Override
    protected boolean needsCache() {
        // Always true, so every fetch from this class asks for caching, whatever the player or
        // flag values.
        return true;
    }

    public KingPkRankRequest(Context context) {
        super(context);
    }

    public void fetch(final long playerId, int isNeedPraise, int isNeedLevel, final KingPkRankCallback callback) {
        putParam("playerId", playerId);
        putParam("isNeedPraise", isNeedPraise);
        putParam("isNeedLevel", isNeedLevel);

        request(KtvConfigKeys.kingsFriendsList, ConfigUrls.getApiUrl(KtvConfigKeys.kingsFriendsList),
                new ResponseHandler<KingPkRankDetailList>(KingPkRankDetailList.class) {

                    @Override
                    public void onSuccess(KingPkRankDetailList data, boolean fromCache) {
                        if (callback != null) {
                            // Called before onSuccess so the listener knows where the data came
                            // from before handling it.
                            callback.onFromCache(fromCache);
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                }, callback);
    }

    /**
     * Adds onFromCache to the plain listener; it is the only way this request passes on the cache
     * flag.
     */
    public interface KingPkRankCallback extends ResponseListener<KingPkRankDetailList> {

        void onFromCache(boolean fromCache);
    }

}
