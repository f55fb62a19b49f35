/*
 * Fetches recommended songs for free singing and passes the parsed FreelySingRecSongList to a
 * RecSongCallback. It requests either the general list or one filtered by an age type.
 * requestRecSongs picks the config key from age and puts the parameters for that branch, plus the
 * shared lastSongId and playerId. It then resolves the URL from the chosen key.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecSongList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RecSongRequest extends BaseProtocol {

    public RecSongRequest(Context context) {
        super(context);
    }

    public void requestRecSongs(int lastSongId, String age, int newcomerFlow, final RecSongCallback callback) {
        long playerId = GlobalUser.getUserId();
        ConfigKey configKey;
        String apiUrl;
        // TextUtils.isEmpty treats null and an empty string alike. For example, age null gives the
        // general recommend list with params newComerFlow, lastSongId and playerId. A non-empty
        // age selects the age-type list and also sends the age as type.
        if (TextUtils.isEmpty(age)) {
            configKey = KtvUrlConfigKeys.freelySingRecommendSongListUrl;
            putParam("newComerFlow", newcomerFlow);
        } else {
            configKey = KtvUrlConfigKeys.freelySingRecommendAgeTypeSongsUrl;
            putParam("type", age);
            putParam("newComerFlow", newcomerFlow);
        }
        putParam("lastSongId", lastSongId);
        // The URL is resolved only after the branch, because it depends on which config key was
        // chosen.
        apiUrl = ConfigUrls.getUrlH(configKey);
        putParam("playerId", playerId);
        super.requestWithCallback(configKey, apiUrl,
                new com.zaltatro.ktv.android.protocol.base.ResponseHandler<FreelySingRecSongList>(
                        FreelySingRecSongList.class) {

                    @Override
                    public void onSuccess(FreelySingRecSongList t, boolean isRefresh) {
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

    public static interface RecSongCallback extends ResponseListener<FreelySingRecSongList> {
    }

}
