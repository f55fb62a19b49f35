/*
 * Holds process-wide player settings as static fields: a colour palette, mode values, a bit-flag
 * word and a lazily cached avatar type read from preferences.
 */
package com.zaltatro.android.app.player.config;

import android.graphics.Bitmap;

import com.zaltatro.android.app.player.avatar.AvatarStyle;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class PlayerConfig {
    public static final int[] colorPalette = new int[]{
            0xfff173a2, 0xfff1a578,
            0xfff4f279, 0xff9bf879,
            0xff7ab4f4, 0xffd67ff4
    };
    private static Bitmap defaultBitmap = null;
    private static Bitmap alternateBitmap = null;
    public static int firstMode = 2;
    public static int secondMode = 2;
    public static int flags = 0;
    public static AvatarStyle.AvatarType settings = null;
    public static boolean enabled = false;
    public static String styleName = "Normal";
    private static volatile int stateValue = 1;


    public static boolean isFlagEnabled() {
        // Tests bit 16 of flags; for example, flags = 18 gives true and flags = 2 gives false.
        return (flags & 16) != 0;
    }
    public static AvatarStyle.AvatarType cachedSettings = null;
    // The support process always reads the preference; other processes cache it once
    public static AvatarStyle.AvatarType getSettings() {
        if (KGCommonApplication.isSupportProcess()) {
            return SettingPreferences.getInstance().getAlbumScreenAvatarDft();
        } else {
            // The cache is filled once and never cleared here, so later preference changes are not
            // seen outside the support process.
            if (cachedSettings == null) {
                cachedSettings = SettingPreferences.getInstance().getAlbumScreenAvatarDft();
            }
            return cachedSettings;
        }
    }
}
