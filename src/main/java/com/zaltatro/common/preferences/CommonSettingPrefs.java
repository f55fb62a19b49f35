package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.recordOptionsHolder;

import java.io.File;

/**
 * What the side menu keeps of the account: the medals (as JSON), user type and extra, and the
 * saved head file; names and photo are UserEnvironment's.
 */
public class CommonSettingPrefs {
    private static CommonSettingPrefs instance;
    private final SharedPreferences sp;

    private CommonSettingPrefs() {
        sp = KGCommonApplication.getContext().getSharedPreferences("common_setting_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized CommonSettingPrefs getInstance() {
        if (instance == null) {
            instance = new CommonSettingPrefs();
        }
        return instance;
    }

    public String getUserAttachInfo() {
        return sp.getString("user_attach_info", "");
    }

    public void setUserAttachInfo(String json) {
        sp.edit().putString("user_attach_info", json).apply();
    }

    public void setUserType(int type) {
        sp.edit().putInt("user_type", type).apply();
    }

    public void setUserExtra(String extra) {
        sp.edit().putString("user_extra", extra).apply();
    }

    /** An account signed in on this device before (its login data is kept). */
    public boolean hasLoginHistory() {
        return recordOptionsHolder.loadUserData() != null;
    }

    /** Where the signed-in user's head is saved (UserHeadLoader writes it). */
    public String getAvatarPath() {
        return new File(KGCommonApplication.getContext().getFilesDir(), "user_head.png").getAbsolutePath();
    }

    public String getNickName() {
        return UserEnvironment.getNickName();
    }

    public String getAvatarUrl() {
        return UserEnvironment.getPhotoUrl();
    }

    public String getUserImageUrl() {
        return UserEnvironment.getPhotoUrl();
    }
}
