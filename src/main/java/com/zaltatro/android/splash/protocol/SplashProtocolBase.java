/*
 * Shared helpers for the splash protocols: a login check and the common query parameters that
 * RealTimeSplashProtocol signs.
 */
package com.zaltatro.android.splash.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.ads.AppIdHelper;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.Hashtable;

public class SplashProtocolBase {

    /**
     * True only when the user token is non-empty and young mode is off.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPreferences.getInstance().getUserToken()) && !UserEnvironment.isYoungMode();
    }

    /**
     * Builds a new table on each call, so callers can add keys such as the signature. Hashtable
     * rejects null values, so a getter that returns null makes put throw. clienttime is in whole
     * seconds; for example, 12345 ms becomes 12.
     */
    protected Hashtable<String, Object> buildBaseParams() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("dfid", AppPreferences.getInstance().getDfid());
        hashtable.put("appid", AppIdHelper.getAppId());
        hashtable.put("mid", DeviceUtils.getDeviceId(KGApplication.getContext()));
        hashtable.put("uuid", AppPreferences.getInstance().getUuid(253));
        hashtable.put("clientver", DeviceUtils.getVersionCode(KGApplication.getContext()));
        hashtable.put("clienttime", System.currentTimeMillis() / 1000);
        return hashtable;
    }

}
