package com.bykv.vk.component.ttvideo.utils;

import java.util.UUID;

/**
 * Makes the session keys that playback reports are grouped by.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /** A new random key; a non-empty seed is put in front of it. */
    public static String generateKey(String seed) {
        String key = UUID.randomUUID().toString().replace("-", "");
        return seed == null || seed.isEmpty() ? key : seed + "_" + key;
    }

}
