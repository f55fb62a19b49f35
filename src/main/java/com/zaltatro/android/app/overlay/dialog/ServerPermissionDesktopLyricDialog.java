/*
 * Feeds the base dialog the desktop lyric permission JSON, read from AppConfig on first use.
 */
package com.zaltatro.android.app.overlay.dialog;

import com.zaltatro.common.prefs.AppConfig;

public class ServerPermissionDesktopLyricDialog extends BaseServerPermissionDialog {
    @Override
    protected String getPermissionJson() {
        return AppConfig.getInstance().getDesktopLyricPermissionConfig();
    }
}
