package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 第三方账号在本机的记录：微信授权换到的openid。
 */
public class UserAccountManager {

    private static final String PREFS = "third_account";
    private static final String KEY_WX_OPEN_ID = "wx_openid";

    public static void saveOpenId(String openId) {
        KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_WX_OPEN_ID, openId).apply();
    }
}
