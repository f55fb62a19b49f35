package com.zaltatro.common.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 打开一键登录用到的运营商认证服务条款页 (地址可由配置项覆盖)。
 */
public class TermsPageLauncher {

    public static final ConfigKey MOBILE_TERMS_URL = new ConfigKey("login.terms.mobile_url");
    public static final ConfigKey UNICOM_TERMS_URL = new ConfigKey("login.terms.unicom_url");
    public static final ConfigKey TELECOM_TERMS_URL = new ConfigKey("login.terms.telecom_url");

    public static void openMobileTerms(Context context) {
        open(context, MOBILE_TERMS_URL, "https://wap.cmpassport.com/resources/html/contract.html");
    }

    public static void openUnicomTerms(Context context) {
        open(context, UNICOM_TERMS_URL, "https://ms.zzx9.cn/html/oauth/protocol2.html");
    }

    public static void openTelecomTerms(Context context) {
        open(context, TELECOM_TERMS_URL, "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
    }

    private static void open(Context context, ConfigKey key, String defaultUrl) {
        String url = MainConfigManager.getInstance().getString(key);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(url) ? defaultUrl : url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
