package com.zaltatro.android.ugc.wusing;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.utils.ToastUtils;

/**
 * 打开"舞唱"应用：装了就用它的启动页打开并带上网页给的参数，没装时提示。
 */
public class WusingLauncher {
    private static final String WUSING_PACKAGE = "com.wusing.app";

    public static void callWuSingApp(Object fragment, Context context, String bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WUSING_PACKAGE);
        if (intent == null) {
            ToastUtils.show(context, "没有安装舞唱");
            return;
        }
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
