package com.zaltatro.android.common.utils;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

/**
 * 一键增大音量的开关。
 */
public class OneKeyVolumeHelper {

    /**
     * 保存开关; 开启时记下开启的时间。showToast 时再用提示告诉用户新的状态。
     */
    public static void setEnabled(Context context, boolean enabled, boolean showToast) {
        SettingPreferences prefs = SettingPreferences.getInstance();
        prefs.setOpenOneKeyIncreaseVolume(enabled);
        if (enabled) {
            prefs.setOpenOneKeyIncreaseVolumeTimestamp(System.currentTimeMillis());
        }
        if (showToast && context != null) {
            ToastUtils.show(context, enabled ? "已开启一键增大音量" : "已关闭一键增大音量");
        }
    }
}
