/*
 * Reports the user's city, sex and position, then delivers the server's Boolean reply to a
 * Callback2. fetchRecommendInfo collects the parameters, maps the stored sex through normalizeSex,
 * and adds the signed-in user id. It then sends everything to initRecommendPlayersInfoUrl. In
 * debug builds, both the reply and any failure server code are logged before the callback runs.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class InitRecommendInfoProtocol extends BaseProtocol {

    /**
     * The response is parsed as a Boolean, so callers receive only a true or false outcome.
     */
    public interface Callback2 extends ResponseListener<Boolean> {
    }

    public InitRecommendInfoProtocol(Context context) {
        super(context);
    }

    /**
     *
     * @param city
     * @param longtitude 经度
     * @param latitude 纬度
     * @param callback
     */
    public void fetchRecommendInfo(String city, double longtitude, double latitude, final Callback2 callback) {
        ConfigKey key = KtvUrlConfigKeys.initRecommendPlayersInfoUrl;
        putParam("city", (Object) city);
        // The sex comes from AppPreferences and is clamped through normalizeSex before sending, so
        // the server sees only 0, 1 or 2.
        putParam("sex", normalizeSex(AppPreferences.getInstance().getUserSex()));
        putParam("longitude", longtitude);
        putParam("latitude", latitude);
        putParam("playerId", GlobalUser.getUserId());
        // All five parameters are set before the URL is resolved and the request issued.
        String url = ConfigUrls.getApiUrl(key);
        ResponseHandler<Boolean> handler = new ResponseHandler<Boolean>(Boolean.class) {

            @Override
            public void onSuccess(Boolean observable, boolean isCacheData) {
                // Logging happens only when LogUtils.isDebug() is true and always runs before the
                // callback is notified.
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev InitRecommendInfoProtocol", observable.toString());
                }
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                // On failure only the server code is logged; requestId and the ProtocolError go to
                // the callback without being logged.
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev InitRecommendInfoProtocol", srvCode);
                }
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

    // 0 和 1 原样保留，其他值一律转为 2
    private int normalizeSex(int sex) {
        // Case 0 falls through into case 1's break, so both keep their value. For example, 0→0 and
        // 1→1, while 2, 5 and -1 all hit default and come back as 2.
        switch (sex) {
            case 0:
            case 1:
                break;
            default:
                sex = 2;
                break;
        }
        return sex;
    }
}
