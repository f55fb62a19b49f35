package com.zaltatro.common.module;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * Tells the user that a page of a module could not be opened because the module failed while
 * starting it.
 */
public class ModuleErrorHandler {
    private final Context context;

    private ModuleErrorHandler(Context context) {
        this.context = context;
    }

    public static ModuleErrorHandler get(Context context) {
        return new ModuleErrorHandler(context);
    }

    public void handle() {
        ToastUtils.show(context, "页面打开失败，请稍后重试");
    }
}
