package com.zaltatro.android.app.setting;

/**
 * 受限提示（如青少年模式）对话框的按钮回调。
 */
public interface SettingDelegate {

    void onConfirm();

    void onCancel();
}
