/*
 * Sends one feedback entry through BaseProtocol. sendFeedback puts the song id, app and device
 * details, the content, the contact and any log URLs as parameters, then calls request2 with the
 * larkFeedback config key and its URL. The outcome is passed to an optional FeedbackCallback,
 * which receives no data on success.
 */
package com.zaltatro.android.app.userfeedback.request;

import android.content.Context;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;

/**
 * 反馈请求
 */
public class FeedbackRequest  extends BaseProtocol {
    public FeedbackRequest(Context context) {
        super(context);
    }

    /**
     * 发送反馈
     */
    public void sendFeedback(long songId, String content, String contact, List<String> logUrls,  final FeedbackCallback callback) {
        // The song id is sent under the name playerId, and appType is fixed at 1.
        putParam("playerId", songId);
        putParam("appVersion", String.valueOf(CommonUtils.getVersionCode(context)));
        putParam("appType", 1);
        putParam("content", content);
        putParam("userInfo", contact);
        putParam("deviceName", CommonUtils.getDeviceName());
        putParam("mobileSystemVersion", CommonUtils.getAndroidVersion());
        // The log URLs are serialized as a JSON array only when the list is non-null and
        // non-empty, and otherwise logUrl is left out. If Gson throws, an empty string is sent
        // instead.
        if(logUrls != null && logUrls.size() > 0){
            Gson gson = new Gson();
            String logUrlStr = "";
            try {
                logUrlStr = gson.toJson(logUrls);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            putParam("logUrl", logUrlStr);
        }

        ConfigKey configKey = KtvConfigKeys.larkFeedback;
        // Both handlers check for a null callback, so callers may pass null and simply get no
        // notification.
        super.request2(configKey, ConfigUrls.getUrlV(configKey), new ResponseHandler<Void>(Void.class) {
            @Override
            public void onSuccess(Void aVoid, boolean b) {
                if(callback != null) {
                    callback.onSuccess(aVoid);
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                if(callback != null) {
                    callback.onFailure(code, message, error);
                }
            }
        });
    }

    /**
     * Adds no methods. It only fixes the ResponseListener type to Void for this request.
     */
    public interface FeedbackCallback extends ResponseListener<Void> {
    }
}
