/*
 * Decides whether a URL should open as a mini app. The URL must contain the mini app node path,
 * parse with an http or https scheme, and carry non-empty type and id query parameters; only type
 * "1" or "2" is accepted. The two-argument overload calls the full check with the flag set to
 * false. isMiniAppNodeUrl is public and also serves as the cheap first filter inside the check.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.utils.LogUtils;

public class MiniAppLinkUtils {

    /**
     * Checks whether the URL is a mini app link with a supported type.
     */
    public static boolean shouldOpenMiniApp(AbsBaseFragment fragment, String url, boolean isSmsLink) {
        // A null fragment or a URL without the node path is rejected before any parsing is done.
        if (fragment == null || !isMiniAppNodeUrl(url)) return false;

        try {
            Uri uri = Uri.parse(url);
            if (uri == null || !isHttpScheme(uri.getScheme())) return false;

            String type = uri.getQueryParameter("type");
            String appId = uri.getQueryParameter("id");
            String path = uri.getQueryParameter("path");
            String mode = uri.getQueryParameter("mode");

            // Both type and id are required. For example "?type=1" with no id returns false.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(appId)) {
                if (LogUtils.isDebug) {
                }
                return false;
            }

            // type is compared as an exact string, so "01" or " 1" match neither branch and fall
            // through to false.
            if (type.equals("1")) {
                return true;
            }if (type.equals("2")) {
                String preview = uri.getQueryParameter("preview");

                if (!TextUtils.isEmpty(preview)){
                    try{
                        int previewMode = Integer.parseInt(preview);
                        return true;
                    }catch (NumberFormatException e){
                        return true;
                    }
                }
                return true;
            }

            if (LogUtils.isDebug) {
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as {@link #shouldOpenMiniApp(AbsBaseFragment, String, boolean)} with the flag off.
     */
    public static boolean shouldOpenMiniApp(AbsBaseFragment fragment, String url) {
        return shouldOpenMiniApp(fragment, url, false);
    }


    /**
     * Whether the scheme is http or https.
     */
    private static boolean isHttpScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Whether the URL points to the mini app node endpoint.
     */
    public static boolean isMiniAppNodeUrl(String url) {
        // This is a plain substring test anywhere in the string, so the path text in a query value
        // or fragment also satisfies it. A null or empty URL returns false.
        return !TextUtils.isEmpty(url) && url.contains("miniapp.example/node/v2");
    }

}
