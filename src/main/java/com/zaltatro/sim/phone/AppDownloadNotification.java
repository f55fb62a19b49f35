package com.zaltatro.sim.phone;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 双卡 SDK 取到的本机号码，存在 SharedPreferences "dual_sim" 里；取号失败时清空。
 */
public class AppDownloadNotification {

    private static final AppDownloadNotification instance = new AppDownloadNotification();

    public static AppDownloadNotification getInstance() {
        return instance;
    }

    public void setPhoneNumber(String phoneNumber) {
        KGCommonApplication.getContext().getSharedPreferences("dual_sim", Context.MODE_PRIVATE)
                .edit().putString("phone_number", phoneNumber).apply();
    }
}
