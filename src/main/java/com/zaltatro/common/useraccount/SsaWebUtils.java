/*
 * Helpers for SSA verification: opening the verification or plain web page through PageRouter with
 * a fixed bundle, broadcasting bind-phone, slide-code and common results, and classifying verify
 * type codes. VerifyDelegate uses the type predicates in dispatchVerify and reads the intent
 * extras named by the key fields.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.router.PageRouter;

/**
 * SSA验证相关的页面跳转与结果广播
 */

public class SsaWebUtils {
    /**
     * Intent extra keys read by VerifyDelegate.processIntent; they are public, static and not
     * final.
     */
    public static String verifyInfoKey = "key_Verify_info";
    public static String verifyRequestUrlKey = "key_Verify_request_url";
    public static String verifyEventIdKey = "key_Verify_event_id";
    public static String verifyCommonUrlKey = "key_verify_common_url";

    /**
     * 打开验证码WEB界面
     */
    public static void openVerifyWebPage(Activity activity, String jsUrl, String fromPage) {
        // Null activity or empty URL only logs and returns, so nothing opens and no result is
        // broadcast.
        if (activity == null) {
            Log.e("SsaFuncUtils", "activity cannot be null");
            return;
        }
        if (TextUtils.isEmpty(jsUrl)) {
            Log.e("SsaFuncUtils", "jsUrl cannot be null");
            return;
        }
        Bundle bundle = new Bundle();
        // The page URL is the configured base plus "?thisurl=" plus the encoded jsUrl, for example
        // a base of B gives B?thisurl=<encoded jsUrl>.
        String url = MainConfigManager.getInstance().getString(ConfigKeys.SSA_VERIFY_WEB_URL) + "?thisurl=";
        bundle.putString("web_url", url + UrlUtils.encode(jsUrl));
        bundle.putString("extra_key_page_from", fromPage);
        // The page opens with no title menu and with swiping turned off.
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("canSwipe", false);
        PageRouter.getInstance().startPage(activity, "kugou@common@KGFlexoWebActivity", bundle);
    }

    /**
     * Uses the fixed from-page name SsaDelegate.
     */
    public static void openVerifyWeb(Activity activity, String jsUrl) {
        openVerifyWebPage(activity, jsUrl, "com.zaltatro.common.useraccount.SsaDelegate");
    }

    /**
     * 打开内置web页面
     */
    public static void openWebUrl(Activity activity, String showUrl) {
        // Same route and page flags as openVerifyWebPage, but the URL is used as given, with no
        // configured base and no encoding.
        if (activity == null) {
            Log.e("SsaFuncUtils", "activity cannot be null");
            return;
        }
        if (TextUtils.isEmpty(showUrl)) {
            Log.e("SsaFuncUtils", "jsUrl cannot be null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", showUrl);
        bundle.putString("extra_key_page_from", "com.zaltatro.common.useraccount.SsaDelegate");
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("canSwipe", false);
        PageRouter.getInstance().startPage(activity, "kugou@common@KGFlexoWebActivity", bundle);
    }

    /**
     * 广播绑定手机的结果
     *
     * @param isSuccess true 绑定成功 false 绑定失败
     */
    public static void sendBindPhoneResult(boolean isSuccess) {
        Intent intent = new Intent("SsaDelegate_receive_bind_phone_result");
        intent.putExtra("bindSuccess", isSuccess);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * The event is sent under the "source" extra, the same key sendCommonResult uses.
     */
    public static void sendSlideCodeResult(boolean isSuccess, String ticket, String event) {
        Intent intent = new Intent("SsaDelegate_receive_slide_code_result");
        intent.putExtra("success", isSuccess);
        intent.putExtra("ticket", ticket);
        intent.putExtra("source", event);
        IntentBroadcaster.sendBroadcast(intent);
    }

    public static void sendCommonResult(String ticket, String event) {
        Intent intent = new Intent("SsaDelegate_receive_common_result");
        intent.putExtra("ticket", ticket);
        intent.putExtra("source", event);
        IntentBroadcaster.sendBroadcast(intent);
    }

    /**
     * Seven codes count as direct; the predicates below each match exactly one code (23, 31, 36,
     * 37, 38), none shared, and dispatchVerify sends any code matched by none of them to the
     * common dialog.
     */
    public static boolean isDirectVerifyType(int verifyType) {
        return verifyType == 11 ||
                verifyType == 12 ||
                verifyType == 21 ||
                verifyType == 22 ||
                verifyType == 33 ||
                verifyType == 34 ||
                verifyType == 41;
    }

    public static boolean isSlideVerifyType(int verifyType) {
        return verifyType == 23;
    }

    public static boolean isAccountProtectType(int verifyType) {
        return verifyType == 31;
    }

    public static boolean isPhoneBindOnlyType(int verifyType) {
        return verifyType == 36;
    }

    public static boolean isWeChatBindType(int verifyType) {
        return verifyType == 37;
    }

    public static boolean isSpecialVerifyType(int verifyType) {
        return verifyType == 38;
    }
}
