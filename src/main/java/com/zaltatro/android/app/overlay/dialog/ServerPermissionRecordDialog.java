/*
 * Feeds the base dialog the record permission JSON, taken from the AppConfig singleton.
 */
package com.zaltatro.android.app.overlay.dialog;

import com.zaltatro.common.prefs.AppConfig;

public class ServerPermissionRecordDialog extends BaseServerPermissionDialog {


    @Override
    protected String getPermissionJson() {
        return AppConfig.getInstance().getRecordPermissionConfig();
    }
}
