package com.zaltatro.android.setting.activity;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.framework.setting.preference.PreferenceFragment;

/**
 * 消息设置：消息通知、声音、振动、红点和陌生人消息的开关（开关的状态由各自的设置保存）。
 */
public class SettingMsgFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_msg_activity);
        addPreferencesFromResource(R.xml.setting_msg);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.st_message_setting);
    }
}
