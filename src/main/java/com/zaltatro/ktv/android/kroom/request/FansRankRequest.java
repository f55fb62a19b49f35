/*
 * Fetches one page of a room's fans ranking and returns the parsed StarZoneFansRankList to a
 * FansRankCallback. It extends SignedProtocol and resolves its address with getApiUrl from the key
 * chatRoomBlackListUrl. The request is sent through requestInternal with false as the third
 * argument.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class FansRankRequest extends SignedProtocol {

    public FansRankRequest(Context context) {
        super(context);
    }

    public void fetchFansRank(long live_id, int page, int pageSize, final FansRankCallback callback) {
        // page and pageSize go out exactly as given, with no range check, and live_id is sent
        // under the name roomId.
        addParam("page", Integer.valueOf(page));
        addParam("pageSize", Integer.valueOf(pageSize));
        addParam("roomId", Long.valueOf(live_id));
        // The endpoint comes from the key chatRoomBlackListUrl, so the URL configured for that key
        // decides where this ranking request is sent.
        final ConfigKey pathKey = KtvUrlConfigKeys.chatRoomBlackListUrl;
        final String url = ConfigUrls.getApiUrl(pathKey);
        super.requestInternal(pathKey, url, false, new ResponseHandler<StarZoneFansRankList>(StarZoneFansRankList.class) {
            @Override
            public void onSuccess(StarZoneFansRankList result, boolean paramBoolean) {
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null)
                    callback.onFailure(errorCode, exception, error);
            }
        });
    }

    public interface FansRankCallback extends ResponseListener<StarZoneFansRankList> {

    }
}
