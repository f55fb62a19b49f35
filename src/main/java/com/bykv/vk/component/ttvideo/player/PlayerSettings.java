package com.bykv.vk.component.ttvideo.player;

import android.util.SparseArray;

/**
 * Process-wide player settings, by numeric key.
 */
public final class PlayerSettings {

    private static final SparseArray<Object> values = new SparseArray<>();

    private PlayerSettings() {
    }

    public static synchronized void setString(int key, String value) {
        values.put(key, value);
    }

    public static synchronized void setInt(int key, int value) {
        values.put(key, value);
    }
}
