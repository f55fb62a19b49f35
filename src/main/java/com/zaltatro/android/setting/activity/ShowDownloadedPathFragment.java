package com.zaltatro.android.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.framework.setting.preference.PreferenceFragment;

/**
 * 下载目录：显示歌曲下载到的文件夹（应用配置里记下的，没有时为默认的下载文件夹）。
 */
public class ShowDownloadedPathFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_msg_activity);
        addPreferencesFromResource(R.xml.downloaded_path);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("下载目录");
        String folder = AppConfig.getInstance().getDownloadedFolder();
        findPreference("DOWNLOADED_FOLDER_PATH").setSummary(TextUtils.isEmpty(folder) ? StoragePaths.downloadDir : folder);
    }
}
