package com.zaltatro.common.dialog;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 操作出错时的提示：一句“出错了”的 toast。
 */
public class ErrorTips {

    private final Context context;
    private String message = "出错了，请稍后再试";

    private ErrorTips(Context context) {
        this.context = context;
    }

    public static ErrorTips from(Context context) {
        return new ErrorTips(context);
    }

    public void show() {
        if (context != null) {
            ToastUtils.show(context, message);
        }
    }
}
