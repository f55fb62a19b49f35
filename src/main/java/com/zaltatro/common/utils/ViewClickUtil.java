package com.zaltatro.common.utils;

import android.view.View;

/**
 * 防止连点：点过的控件在一段时间内不可用。
 */
public class ViewClickUtil {

    /** view 在 millis 毫秒内不响应点击，之后恢复 */
    public static void disableTemporarily(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }
}
