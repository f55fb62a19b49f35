/*
 * Loads one page of a room's fan ranking as a StarZoneFansRankList. It extends SignedProtocol
 * directly and keeps the last requested page in a field, so the cache hook answers true only for
 * the first page. loadStarZoneFansRank records the page before sending, then relays success or
 * failure to the callback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 课室明星的粉丝排行
 * 
 */
public class StarZoneFansRankRequest extends SignedProtocol {

    /**
     * Starts at 1, so before any load the cache hook answers true.
     */
    private int currentPage = 1;

    public StarZoneFansRankRequest(Context context) {
        super(context);
    }

    @Override
    protected boolean needsCache() {
        // Example: page 1 gives true and page 2 gives false; the answer follows the most recent
        // call.
        return currentPage == 1;
    }
    
    @Override
    protected boolean isSilentError() {
        return true;
    }

    public void loadStarZoneFansRank(int page, int pageSize, final long playerId,
            final StarZoneFansRankCallback callback) {
        // The value sent as roomId is the playerId argument.
        putParam("roomId", (playerId));
        putParam("page", (page));
        putParam("pageSize", (pageSize));
        // Set before requestWithCallback, so any check of needsCache during that call sees this
        // call's page.
        this.currentPage = page;
        // Builds the URL with getApiUrl rather than getBaseUrl, which the other requests here use.
        super.requestWithCallback(KtvUrlConfigKeys.chatKtvRoomEleRankUrl,
                ConfigUrls.getApiUrl(KtvUrlConfigKeys.chatKtvRoomEleRankUrl),
                new ResponseHandler<StarZoneFansRankList>(StarZoneFansRankList.class) {

                    @Override
                    public void onSuccess(StarZoneFansRankList response, boolean hasPermission) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }, callback);
    }

    public static interface StarZoneFansRankCallback extends ResponseListener<StarZoneFansRankList> {
    }
}
