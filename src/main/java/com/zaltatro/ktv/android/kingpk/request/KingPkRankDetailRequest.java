/*
 * Retrieves the rank detail list for one player as a KingPkRankDetailList. requestRankDetail
 * records playerId as a parameter, resolves the URL for the fan-list key with
 * ConfigUrls.getApiUrl, and starts the inherited request with a handler typed to
 * KingPkRankDetailList. Success and failure pass through to the RankDetailCallback when one is
 * given.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 排行详情列表请求
 */
public class KingPkRankDetailRequest extends BaseProtocol {

    public KingPkRankDetailRequest(Context context) {
        super(context);
    }

    public void requestRankDetail(final long playerId, final RankDetailCallback callback) {
        // The parameter is written before requestWithCallback is called, which is the order every
        // parameterised request here follows.
        putParam("playerId", playerId);

        final ConfigKey configUrlKey = KtvUrlConfigKeys.kingpkFanUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkRankDetailList>(KingPkRankDetailList.class) {
            @Override
            public void onSuccess(KingPkRankDetailList kingPkRankDetail, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(kingPkRankDetail);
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

    /**
     * NearbyRankRequest delivers the same KingPkRankDetailList payload, but through its own
     * listener interface rather than this one.
     */
    public interface RankDetailCallback extends ResponseListener<KingPkRankDetailList> {
    }

}
