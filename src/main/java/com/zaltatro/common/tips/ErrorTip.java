package com.zaltatro.common.tips;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 操作失败的提示：没有网络时提示网络问题，否则提示稍后重试。
 */
public class ErrorTip {

    private final Context context;

    private ErrorTip(Context context) {
        this.context = context;
    }

    public static ErrorTip with(Context context) {
        return new ErrorTip(context);
    }

    public void show() {
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, DeviceUtils.getNetworkErrorMessage(context));
        } else {
            ToastUtils.show(context, "操作失败，请稍后重试");
        }
    }
}
