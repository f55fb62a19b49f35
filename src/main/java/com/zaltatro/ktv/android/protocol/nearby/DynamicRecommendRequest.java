/*
 * Fetches one page of recommended players for a player from the friendHobbyPlayer endpoint. On
 * success the response wrapper is unpacked, so the DynamicRecommendCallback gets only the player
 * list and never the wrapper or the cache flag. Failures pass through unchanged.
 */
package com.zaltatro.ktv.android.protocol.nearby;

import android.content.Context;

import com.zaltatro.dto.sing.event.DynamicRecommendList;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

public class DynamicRecommendRequest extends BaseProtocol {

    public DynamicRecommendRequest(Context context) {
        super(context);
    }

    /**
     * page and pageSize are sent exactly as given; no range check is made here.
     */
    public void fetch(long playerId, int page, int pageSize, final DynamicRecommendCallback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);

        request(KtvConfigKeys.friendHobbyPlayer, ConfigUrls.getApiUrl(KtvConfigKeys.friendHobbyPlayer),
                new ResponseHandler<DynamicRecommendList>(DynamicRecommendList.class) {

                    @Override
                    public void onSuccess(DynamicRecommendList data, boolean fromCache) {
                        // Only the player list is passed on; all other fields of the wrapper are
                        // dropped at this point.
                        List<DynamicRecommendPlayer> recommendPlayerList = data.getPlayerBaseList();
                        if (callback != null) {
                            callback.onSuccess(recommendPlayerList);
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
     * The result type is the bare player list, matching the unwrapping in onSuccess.
     */
    public interface DynamicRecommendCallback extends ResponseListener<List<DynamicRecommendPlayer>> {

    }
}
