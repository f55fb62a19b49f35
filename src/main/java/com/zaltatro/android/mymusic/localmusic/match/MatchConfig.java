package com.zaltatro.android.mymusic.localmusic.match;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * Server switch for the local match check (off unless the config says so).
 */
public class MatchConfig {

    public static final ConfigKey MATCH_CHECK_DISABLED = new ConfigKey("localmusic.match_check_disabled");

    public static boolean isMatchCheckDisabled() {
        return MainConfigManager.getInstance().getBoolean(MATCH_CHECK_DISABLED, false);
    }
}
