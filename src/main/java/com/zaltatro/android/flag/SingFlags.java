package com.zaltatro.android.flag;

/**
 * 网页进入演唱模式（命令 753）后置起的标记，表示当前有网页在演唱模式中。
 */
public class SingFlags {
    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
