package com.zaltatro.common.plugin;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 插件（KTV 模块）打不开时告诉用户。
 */
public class PluginErrorHandler {

    private final Context context;

    private PluginErrorHandler(Context context) {
        this.context = context;
    }

    public static PluginErrorHandler from(Context context) {
        return new PluginErrorHandler(context);
    }

    public void handle() {
        if (context != null) {
            ToastUtils.show(context, "功能加载失败，请稍后重试");
        }
    }
}
