/*
 * Feeds the base dialog the shortcut permission JSON, read from AppConfig when first needed.
 */
package com.zaltatro.android.app.overlay.dialog;

import com.zaltatro.common.prefs.AppConfig;

/**
 * 快捷方式权限获取说明对话框
 *
 */
public class ServerPermissionShortcutDialog extends BaseServerPermissionDialog {


    @Override
    protected String getPermissionJson() {
        return AppConfig.getInstance().getShortcutPermissionConfig();
    }

}
