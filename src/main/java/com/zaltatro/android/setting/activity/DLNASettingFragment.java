package com.zaltatro.android.setting.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.zaltatro.android.R;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.framework.setting.preference.PreferenceFragment;

/**
 * DLNA设置：DLNA投放的开关（保存在应用配置里）。
 */
public class DLNASettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_msg_activity);
        addPreferencesFromResource(R.xml.dlna_setting);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("DLNA");
        CheckBoxPreference dlnaPref = (CheckBoxPreference) findPreference("DLNA_SWITCH");
        dlnaPref.setChecked(AppConfig.getInstance().isDlnaEnabled());
        dlnaPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppConfig.getInstance().setDlnaEnabled(Boolean.TRUE.equals(newValue));
                return true;
            }
        });
    }
}
