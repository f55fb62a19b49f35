/*
 * Fetches the bounty match homepage data as a KingsBountyHomepageInfo. requestHomepage takes no
 * parameters: it resolves the homepage URL from its config key with ConfigUrls.getApiUrl and
 * passes key, URL and a typed ResponseHandler to the inherited requestWithCallback. The handler
 * hands the parsed homepage object, or the failure code, message and ProtocolError, to the
 * optional HomepageCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingsBountyHomepageInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 赏金赛首页请求
 */
public class KingsBountyHomepageRequest extends BaseProtocol {

    public KingsBountyHomepageRequest(Context context) {
        super(context);
    }

    public void requestHomepage(final HomepageCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.bountyHomepageUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingsBountyHomepageInfo>(KingsBountyHomepageInfo.class) {
            @Override
            public void onSuccess(KingsBountyHomepageInfo kingsBountyHomepageInfo, boolean isSuccess) {
                // A null callback is tolerated, and the result is then discarded.
                if (callback != null) {
                    callback.onSuccess(kingsBountyHomepageInfo);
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
     * Marker interface binding the listener's payload to KingsBountyHomepageInfo.
     */
    public interface HomepageCallback extends ResponseListener<KingsBountyHomepageInfo> {
    }
}
