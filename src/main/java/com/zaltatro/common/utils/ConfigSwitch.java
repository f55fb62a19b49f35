package com.zaltatro.common.utils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * Switches of the recommend tab, read from the remote config. Chosen names (for review):
 * "rec.tab_index.NAME" gives a tab's index in the strip (0 when unset), "rec.new_song_publish_mode"
 * set to 1 turns the new-song publish mode on; a switch is enabled unless the config closes it.
 */
public class ConfigSwitch {

    public static int getTabIndex(String name) {
        return MainConfigManager.getInstance().getInt(new ConfigKey("rec.tab_index." + name), 0);
    }

    public static boolean isNewSongPublishMode() {
        return ConfigKey.isOpen("rec.new_song_publish_mode");
    }

    public static boolean isEnabled(String name) {
        return !ConfigKey.isClosed(name);
    }
}
