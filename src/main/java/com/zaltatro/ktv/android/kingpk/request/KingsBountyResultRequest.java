/*
 * Fetches a player's bounty match result page as a KingsBountyResultInfo. requestResult chooses
 * between two endpoint keys depending on whether playerId is the signed-in user. It then sends
 * playerId as a parameter and relays the parsed result or failure to the ResultCallback. The class
 * also overrides needsCache and isSilentError so that both return true for every call.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingsBountyResultInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 赏金赛结果页请求
 */
public class KingsBountyResultRequest extends BaseProtocol {

    public KingsBountyResultRequest(Context context) {
        super(context);
    }

    public void requestResult(final long playerId, final ResultCallback callback) {
        // The direct endpoint is used only when playerId is positive and equals
        // GlobalUser.getUserId(). For example, user 42 viewing 42 gets fetchBountyResultPageUrl
        // and viewing 7 gets the CDN key. A playerId of 0 takes the CDN key even when the user id
        // is also 0.
        final ConfigKey configUrlKey = (playerId == GlobalUser.getUserId() && playerId > 0) ? KtvUrlConfigKeys.fetchBountyResultPageUrl : KtvUrlConfigKeys.cdnFetchBountyResultPageUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        // playerId is sent the same way for both endpoint keys; only the key chosen above differs.
        putParam("playerId", playerId);
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingsBountyResultInfo>(KingsBountyResultInfo.class) {
            @Override
            public void onSuccess(KingsBountyResultInfo kingsBountyResultInfo, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(kingsBountyResultInfo);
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

    @Override
    protected boolean needsCache() {
        // Returns true unconditionally, unlike MasonryRecommendRequest, which returns true only
        // when its stored lastRepId is empty.
        return true;
    }

    @Override
    protected boolean isSilentError() {
        // Also unconditional, and it applies to both endpoint keys.
        return true;
    }

    public interface ResultCallback extends ResponseListener<KingsBountyResultInfo> {
    }

}
