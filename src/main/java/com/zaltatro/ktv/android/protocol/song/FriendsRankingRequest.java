/*
 * Requests the friends ranking for one song and relays the parsed FriendsRankingList to a
 * FriendsRankingCallback. requestFriendsRanking puts the songId, resolves the URL for its config
 * key and forwards both outcomes through a null-checked handler. The overrides make this request
 * cached and its errors silent.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.FriendsRankingList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class FriendsRankingRequest extends BaseProtocol {

    public FriendsRankingRequest(Context context) {
        super(context);
    }

    /**
     * 获取好友排行
     */
    public void requestFriendsRanking(int songId, final FriendsRankingCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.highestScoreOpusListV2Url;
        String apiUrl = ConfigUrls.getUrlF(configKey);
        // songId is sent as given. No range check is made here, so zero or negative ids reach the
        // server.
        putParam("songId", songId);
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<FriendsRankingList>(FriendsRankingList.class) {

            @Override
            public void onSuccess(FriendsRankingList t, boolean isRefresh) {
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

        }, callback);
    }

    public static interface FriendsRankingCallback extends ResponseListener<FriendsRankingList> {
    }

    /**
     * Returns true whatever the songId, so every ranking request of this class asks the base class
     * for caching.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

}
