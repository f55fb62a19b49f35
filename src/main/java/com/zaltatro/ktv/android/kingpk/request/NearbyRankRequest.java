/*
 * Loads a ranking of nearby players as a KingPkRankDetailList. requestNearbyRank gathers playerId,
 * the user's sex, the given coordinates, the city code from LbsLocator and, optionally, a place
 * value. It then picks a logged-in or guest endpoint and sends the request. The shorter overload
 * passes 0 for place, which leaves that parameter out, and results reach the NearbyRankCallback
 * unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 附近排行榜请求
 */
public class NearbyRankRequest extends BaseProtocol {

    public NearbyRankRequest(Context context) {
        super(context);
    }

    public void requestNearbyRank(long playerId, double longitude, double latitude, NearbyRankCallback callback) {
        // Passing 0 here makes the check in the full overload skip the place parameter.
        requestNearbyRank(playerId, longitude, latitude, 0, callback);
    }

    public void requestNearbyRank(final long playerId, final double longitude, final double latitude, final int place, final NearbyRankCallback callback) {
        putParam("playerId", playerId);
        // sex is read from GlobalUser when the call is made rather than passed in, as is the login
        // state used for the endpoint choice below.
        putParam("sex", GlobalUser.getSex());
        putParam("longitude", longitude);
        putParam("latitude", latitude);
        // The city code comes from the application-wide LbsLocator instance and does not depend on
        // the longitude and latitude passed in.
        putParam("cityCode", (Object) LbsLocator.getInstance(KGCommonApplication.getContext()).getGdCode());
        // Any non-zero place, negative values included, is sent; only exactly 0 is omitted.
        if (place != 0) {
            putParam("place", place);
        }

        // Logged-in users get recommendPlayersUrl and guests get recommendPlayersGuestUrl; both
        // receive the same parameters.
        final ConfigKey configUrlKey = GlobalUser.isLoggedIn() ? KtvUrlConfigKeys.recommendPlayersUrl : KtvUrlConfigKeys.recommendPlayersGuestUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkRankDetailList>(KingPkRankDetailList.class) {
            @Override
            public void onSuccess(KingPkRankDetailList kingPkRankDetails, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(kingPkRankDetails);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    public interface NearbyRankCallback extends ResponseListener<KingPkRankDetailList> {
    }
}
