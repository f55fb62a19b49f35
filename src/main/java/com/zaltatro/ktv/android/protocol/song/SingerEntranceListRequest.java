/*
 * Loads the singer-entrance list for the current user and hands the parsed SingerEntranceList to a
 * SingerEntranceListCallback. requestSingerEntranceList puts playerId and years, then calls
 * requestInternal with the caller's needCache flag and a null-checked handler. needsCache also
 * returns true, with a one-hour expiry. buildCacheKey builds the key from a copy of the params
 * with years removed.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.SingerEntranceList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

public class SingerEntranceListRequest extends BaseProtocol {

    public SingerEntranceListRequest(Context context) {
        super(context);
    }

    public void requestSingerEntranceList(boolean needCache, int ktvModule, final SingerEntranceListCallback callback) {
        long playerId = GlobalUser.getUserId();
        putParam("playerId", playerId);
        // The ktvModule value is sent under the name years. buildCacheKey removes this same name,
        // so the two strings must stay in step.
        putParam("years", ktvModule);
        ConfigKey configKey = KtvConfigKeys.homepageMysingSingerEnterList;
        String apiUrl = ConfigUrls.getUrlL(configKey);
        super.requestInternal(configKey, apiUrl, needCache, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<SingerEntranceList>(SingerEntranceList.class) {

            @Override
            public void onSuccess(SingerEntranceList t, boolean isRefresh) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }

        });
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected long getCacheExpire() {
        // 3600000 ms is 60 × 60 × 1000, which is one hour.
        return 3600000L;
    }

    public static interface SingerEntranceListCallback extends ResponseListener<SingerEntranceList> {
    }

    // the cache key does not depend on "years"
    @Override
    protected synchronized String buildCacheKey(String apiUrl, Map<String, Object> params) {
        // Copying into a TreeMap leaves the instance's own params untouched, years included, and
        // orders the entries by key. For example, {playerId=7, years=2} and {playerId=7, years=3}
        // both reach super.buildCacheKey as {playerId=7}.
        Map<String, Object> tempMap = new TreeMap<String, Object>(params);
        tempMap.remove("years");
        return super.buildCacheKey(apiUrl, tempMap);
    }

}
