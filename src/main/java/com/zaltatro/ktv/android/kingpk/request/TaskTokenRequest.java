/*
 * Requests a task result from the achievement-coins endpoint and returns the raw response body as
 * a String. requestTaskToken sends taskId together with the current user id and the dfid from
 * AppPreferences. It then uses an untyped ResponseHandler built for String.class. That handler's
 * onSuccess casts the body to String and routes it through onStringBody to the TaskTokenCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 任务请求，返回字符串结果
 */
public class TaskTokenRequest extends BaseProtocol {

    public TaskTokenRequest(Context context) {
        super(context);
    }

    public void requestTaskToken(int taskId, final TaskTokenCallback callback) {
        putParam("taskId", taskId);
        // playerId is taken from GlobalUser rather than from the caller, so the request always
        // concerns the current user.
        putParam("playerId", GlobalUser.getUserId());
        // dfid is read from AppPreferences each time the request is made.
        putParam("dfid", (Object) AppPreferences.getInstance().getDfid());

        final ConfigKey configUrlKey = KtvUrlConfigKeys.achievementCoinsUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        // The raw ResponseHandler type makes onSuccess receive an Object, which is why the cast
        // below is needed.
        super.requestWithCallback(configUrlKey, url, new ResponseHandler(String.class) {
            @Override
            public void onSuccess(Object object, boolean fromCache) {
                onStringBody((String) object, fromCache);
            }

            // This is not an override; it only receives the String-typed body, and it ignores
            // fromCache.
            public void onStringBody(String body, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    public interface TaskTokenCallback extends ResponseListener<String> {
    }
}
