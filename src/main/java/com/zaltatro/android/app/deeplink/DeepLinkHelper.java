package com.zaltatro.android.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;

/**
 * 从别的应用的链接（VIEW 意图）打开的页面，返回时回到那个应用：来源应用取打开它的 Activity 的 referrer（Android 5.1 起才有）
 */
public class DeepLinkHelper {

    private static final DeepLinkHelper instance = new DeepLinkHelper();

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static DeepLinkHelper getInstance() {
        return instance;
    }

    public boolean isFromDeepLink(AbsFrameworkFragment fragment) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        return getSourcePackage(activity) != null;
    }

    /** 回到来源应用并关闭本页面所在的 Activity */
    public void backToSource(Activity activity) {
        String pkg = getSourcePackage(activity);
        if (pkg == null) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            try {
                activity.startActivity(launch);
            } catch (RuntimeException e) {
                LogUtils.error(e);
            }
        }
        activity.finish();
    }

    private String getSourcePackage(Activity activity) {
        if (!isEnabled() || activity == null || activity.getIntent() == null
                || !Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
            return null;
        }
        Uri referrer = activity.getReferrer();
        if (referrer == null || !"android-app".equals(referrer.getScheme())) {
            return null;
        }
        String pkg = referrer.getHost();
        return TextUtils.isEmpty(pkg) || pkg.equals(activity.getPackageName()) ? null : pkg;
    }
}
