package com.zaltatro.framework.setting;

import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;

/**
 * 设置页的偏好改动转发：设置页保存的每一项改动都以{@link SettingChangedEvent}（设置的键）告诉其他页面。
 */
public class SettingPreferenceHandler {

    public SettingPreferenceHandler(Context context) {
    }

    public void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null && sharedPreferences.contains(key)) {
            EventBus.getDefault().post(new SettingChangedEvent(key));
        }
    }
}
