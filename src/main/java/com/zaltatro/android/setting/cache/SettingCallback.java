package com.zaltatro.android.setting.cache;

/**
 * 设置页发起的检查更新结束（弹出更新框、提示无更新或出错）时回调，页面据此关闭等待框。
 */
public interface SettingCallback {
    void onCheckFinished();
}
