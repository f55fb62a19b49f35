package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开应用内网页（{@link KGFelxoWebActivity}）的入口。
 */
public class KugouWebUtils {

    public static void startWebActivity(Context context, String title, String url) {
        startWebActivity(context, title, url, Boolean.FALSE);
    }

    /**
     * @param needKeyboard 网页里要输入文字（如意见反馈）时为 true：软键盘弹出时页面让出位置
     */
    public static void startWebActivity(Context context, String title, String url, Boolean needKeyboard) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);
        bundle.putBoolean("extra_need_keyboard", Boolean.TRUE.equals(needKeyboard));
        Intent intent = new Intent(context, KGFelxoWebActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The file behind a picked picture: a file uri's path, or the media store's file of a content uri; null when unknown. */
    public static String getPath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            com.zaltatro.common.utils.LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 网页问能否分享到酷群 {"callback": 函数名}：把 {"status":1|0} 交给网页的回调
     */
    public static void showHideShareKuqun(String json, com.zaltatro.common.web.WebCallback webCallback, boolean kuqunEnabled) {
        callbackKuqunStatus(json, webCallback, kuqunEnabled);
    }

    /**
     * 网页问酷群是否可用 {"callback": 函数名}：把 {"status":1|0} 交给网页的回调
     */
    public static void checkKuqunInstalled(String json, com.zaltatro.common.web.WebCallback webCallback, boolean kuqunEnabled) {
        callbackKuqunStatus(json, webCallback, kuqunEnabled);
    }

    private static void callbackKuqunStatus(String json, com.zaltatro.common.web.WebCallback webCallback, boolean enabled) {
        if (webCallback == null) {
            return;
        }
        String callback = null;
        try {
            callback = new org.json.JSONObject(json).optString("callback");
        } catch (org.json.JSONException | NullPointerException e) {
            com.zaltatro.common.utils.LogUtils.error(e);
        }
        if (android.text.TextUtils.isEmpty(callback)) {
            return;
        }
        webCallback.loadUrl("javascript:" + callback + "({\"status\":" + (enabled ? 1 : 0) + "})");
    }
}
