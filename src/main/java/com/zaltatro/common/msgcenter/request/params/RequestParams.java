/*
 * Builds the shared set of request parameters: app version code, device id, current user id and a
 * random string from AppPreferences, keyed as ver, mid, uid and uuid.
 */
package com.zaltatro.common.msgcenter.request.params;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.Hashtable;

public class RequestParams {

    /**
     * 配置Params
     * */
    public static Hashtable<String, Object> buildCommonParams() {
        // Hashtable rejects null keys and values, so a null device id or random string makes put
        // throw NullPointerException.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        int version = DeviceUtils.getVersionCode(KGCommonApplication.getContext()); //客户端内部版本
        String mid = DeviceUtils.getDeviceId(KGCommonApplication.getContext());
        params.put("ver", version);
        params.put("mid", mid);
        params.put("uid",UserEnvironment.getUserId());
        String uuidStr = AppPreferences.getInstance().getRandomString(34);
        params.put("uuid", uuidStr);
        return params;
    }
    
}
