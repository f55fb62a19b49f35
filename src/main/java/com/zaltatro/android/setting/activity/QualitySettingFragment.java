package com.zaltatro.android.setting.activity;

import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.framework.setting.preference.PreferenceFragment;

/**
 * 音质设置：在线播放和下载的音质（各自的设置保存选中的取值）。
 */
public class QualitySettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_msg_activity);
        addPreferencesFromResource(R.xml.quality_setting);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("音质设置");
    }
}
