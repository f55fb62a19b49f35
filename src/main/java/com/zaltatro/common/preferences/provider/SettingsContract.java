/*
 * Builds the content URI used by the settings helper from a provider authority and the
 * "setting_key_map" path.
 */
package com.zaltatro.common.preferences.provider;

import android.net.Uri;

import com.zaltatro.common.app.KGPackage;

public interface SettingsContract {
    String authority = KGPackage.getProviderAuthority2("com.zaltatro.android.douge.kugouCommonPreferences", false);

    /**
     * The trailing slash lets nested contracts append a path segment directly.
     */
    String baseUri = "content://" + authority + "/";

    interface SettingKeyMapContract {
        Uri settingKeyMapUri = Uri.parse(SettingsContract.baseUri + "setting_key_map");
    }
}
