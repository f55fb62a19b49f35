package com.zaltatro.common.config;

/**
 * The name of one remote setting. A key is told apart only by its string: {@link #key} and
 * {@link #name} both hold it (the config store looks values up by it, the URL table by name).
 */
public class ConfigKey {

    public final String key;
    public final String name;

    public ConfigKey(String key) {
        this.key = key;
        this.name = key;
    }

    /**
     * A tri-state feature switch held by {@link MainConfigManager} under the given name: 1 is
     * open, 0 is closed, and a switch the config never set is neither open nor closed.
     */
    public static boolean isOpen(String name) {
        return MainConfigManager.getInstance().getInt(new ConfigKey(name), -1) == 1;
    }

    public static boolean isClosed(String name) {
        return MainConfigManager.getInstance().getInt(new ConfigKey(name), -1) == 0;
    }

    public static boolean isAllOpen(String... names) {
        for (String name : names) {
            if (!isOpen(name)) {
                return false;
            }
        }
        return names.length > 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigKey && ((ConfigKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
