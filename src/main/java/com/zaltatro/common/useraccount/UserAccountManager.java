package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.utils.WeiboTokenHolder;

/**
 * 第三方账号在本机的记录：微信授权换到的openid，微博授权的令牌、过期时间与uid。
 */
public class UserAccountManager {

    private static final String PREFS = "third_account";
    private static final String KEY_WX_OPEN_ID = "wx_openid";
    private static final String KEY_WEIBO_TOKEN = "weibo_token";
    private static final String KEY_WEIBO_EXPIRES = "weibo_expires_time";
    private static final String KEY_WEIBO_UID = "weibo_uid";

    public static void saveOpenId(String openId) {
        KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_WX_OPEN_ID, openId).apply();
    }

    /** 微信授权换到的 openid，没有授权过时为空串 */
    public static String getOpenId() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_WX_OPEN_ID, "");
    }

    public static void saveWeiboToken(Context context, WeiboTokenHolder holder, String uid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_WEIBO_TOKEN, holder.getToken())
                .putString(KEY_WEIBO_EXPIRES, holder.getExpiresTime())
                .putString(KEY_WEIBO_UID, uid).apply();
    }
}
