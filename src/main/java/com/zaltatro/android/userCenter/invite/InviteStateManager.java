package com.zaltatro.android.userCenter.invite;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 通讯录邀请的状态，按用户记录：通讯录是否已上传成功、是否已做过首次匹配（首次匹配只统计一次）。
 */
public class InviteStateManager {

    private static final String PREFS_NAME = "invite_state";

    private static class InstanceHolder {
        private static final InviteStateManager instance = new InviteStateManager();
    }

    public static InviteStateManager getInstance() {
        return InstanceHolder.instance;
    }

    private InviteStateManager() {
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isContactUploaded(long userId) {
        return sp().getBoolean("contact_uploaded_" + userId, false);
    }

    public void setContactUploaded(long userId, boolean uploaded) {
        sp().edit().putBoolean("contact_uploaded_" + userId, uploaded).apply();
    }

    public boolean isFirstMatched(long userId) {
        return sp().getBoolean("first_matched_" + userId, false);
    }

    public void setFirstMatched(long userId, boolean matched) {
        sp().edit().putBoolean("first_matched_" + userId, matched).apply();
    }
}
