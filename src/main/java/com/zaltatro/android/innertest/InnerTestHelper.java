package com.zaltatro.android.innertest;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 内测版 (版本名带 beta) 不开放第三方登录等对外功能。
 */
public class InnerTestHelper {

    /**
     * 内测版返回 true (调用方就此停下), showTip 为 true 时提示一下。
     */
    public static boolean isBlocked(Context context, boolean showTip) {
        if (!DeviceUtils.isBetaVersion()) {
            return false;
        }
        if (showTip && context != null) {
            ToastUtils.show(context, "内测版暂不支持此功能");
        }
        return true;
    }
}
