/*
 * Fetches DougeRecommendRobotInfo from one of two endpoints and relays it to a ResponseListener.
 * fetchRecommendRobot picks the endpoint by whether the session is a guest sing. Unlike most
 * sibling requests, it extends SignedProtocol and adds no request parameters of its own. The
 * handler forwards both outcomes unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeRecommendRobotInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 推荐陪唱机器人
 *
 *
 */
public class DougeRecommendRobotProtocol extends SignedProtocol {

    public DougeRecommendRobotProtocol(Context context) {
        // Passes 1 as a second constructor argument to SignedProtocol, where the other
        // SignedProtocol subclasses use the one-argument form.
        super(context, 1);
    }

    /**
     * 请求推荐机器人
     *
     * @param isGuestSing
     *            是否是试唱
     * @param listener
     *            回调
     */
    public void fetchRecommendRobot(boolean isGuestSing, final ResponseListener<DougeRecommendRobotInfo> listener) {
        // The key is chosen first and then used for both the URL lookup and requestWithCallback,
        // so the two stay consistent. For example, isGuestSing=false selects
        // recommendedRobotInfoUrl and isGuestSing=true selects guestRecommendedRobotInfoUrl.
        ConfigKey key;
        if (!isGuestSing) {
            key = KtvUrlConfigKeys.recommendedRobotInfoUrl;
        } else {
            key = KtvUrlConfigKeys.guestRecommendedRobotInfoUrl;
        }

        String url = ConfigUrls.getApiUrl(key);

        // The handler ignores whether the data came from cache. If listener is null, success and
        // failure are both swallowed.
        ResponseHandler<DougeRecommendRobotInfo> handler = new ResponseHandler<DougeRecommendRobotInfo>(
                DougeRecommendRobotInfo.class) {

            @Override
            public void onSuccess(DougeRecommendRobotInfo result, boolean isCacheData) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (listener != null) {
                    listener.onFailure(requestId, srvCode, error);
                }
            }
        };
        requestWithCallback(key, url, handler, listener);
    }
}
