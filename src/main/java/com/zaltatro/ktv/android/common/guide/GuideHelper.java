package com.zaltatro.ktv.android.common.guide;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 页面上的新功能引导浮层，key 标识一种引导（每种只引导一次，记在偏好里）。页面离开时若浮层还在就关掉。
 */
public class GuideHelper {

    private final Activity activity;
    private final String key;
    private PopupWindow guideWindow;

    public GuideHelper(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public boolean isShowing() {
        return guideWindow != null && guideWindow.isShowing();
    }

    /** 关掉浮层，这种引导记为已看过 */
    public void dismiss() {
        if (guideWindow != null) {
            guideWindow.dismiss();
            guideWindow = null;
        }
        KtvPreferences.putBoolean(key, true);
    }
}
