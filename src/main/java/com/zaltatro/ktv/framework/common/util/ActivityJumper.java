package com.zaltatro.ktv.framework.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Opens an H5 page in the app's web activity. The page gets the url under "web_url" (and a title
 * under "web_title"), plus the caller's bundle. In the calls with flags, the first flag is
 * "canSwipe" (the page may be swiped away) and the second "extra_full_page_transparent" (the
 * page draws under the status bar). An empty url opens nothing.
 */
public class ActivityJumper {

    private static final String WEB_ACTIVITY = "com.zaltatro.android.app.flexowebview.KGFelxoWebActivity";

    private static void start(Context context, String url, String title, Bundle args, boolean canSwipe, boolean fullPage) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context ctx = context != null ? context : KGCommonApplication.getContext();
        Intent intent = new Intent();
        intent.setClassName(ctx, WEB_ACTIVITY);
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        bundle.putString("web_url", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("web_title", title);
        }
        bundle.putBoolean("canSwipe", canSwipe);
        if (fullPage) {
            bundle.putBoolean("extra_full_page_transparent", true);
        }
        intent.putExtras(bundle);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openUrl(String url, Bundle args) {
        start(null, url, null, args, true, false);
    }

    public static void openUrl(String url) {
        openUrl(url, (Bundle) null);
    }

    public static void openUrl(String url, boolean canSwipe) {
        start(null, url, null, null, canSwipe, false);
    }

    public static void startWebActivity(Activity activity, String title, String url) {
        start(activity, url, title, null, true, false);
    }

    public static void jumpToUrl(String url, boolean canSwipe, boolean fullPage) {
        start(null, url, null, null, canSwipe, fullPage);
    }

}
