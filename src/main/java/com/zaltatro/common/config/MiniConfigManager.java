package com.zaltatro.common.config;

/**
 * The small config file ("mini_config"), read early at start (tabs, splash, trace sampling):
 * same reads and defaults as {@link MainConfigManager}, kept apart from the main values.
 */
public class MiniConfigManager extends MainConfigManager {

    private static volatile MiniConfigManager sInstance;

    public static MiniConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (MiniConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MiniConfigManager();
                }
            }
        }
        return sInstance;
    }

    private MiniConfigManager() {
        super("mini_config");
    }
}
