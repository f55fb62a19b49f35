package com.zaltatro.android.useraccount.helper;

import com.zaltatro.common.prefs.AppPreferences;

/**
 * 会员入口的红点：用户看过（clear）之前一直显示，看过后记在偏好里不再显示。
 */
public class VipRedDotHelper {
    private static final String KEY_CLEARED = "vip_red_dot_cleared";

    public interface Callback {
        void onResult(boolean show);
    }

    public static void check(Callback callback) {
        if (callback != null) {
            callback.onResult(AppPreferences.getInstance().getInt(KEY_CLEARED, 0) == 0);
        }
    }

    public static void clear() {
        AppPreferences.getInstance().putInt(KEY_CLEARED, 1);
    }
}
