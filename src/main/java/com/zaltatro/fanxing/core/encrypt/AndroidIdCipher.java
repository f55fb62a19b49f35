/*
 * Turns a string into an uppercase hex string, through one shared instance, by XOR-ing each UTF-8
 * byte with a fixed key that repeats.
 */
package com.zaltatro.fanxing.core.encrypt;

import android.text.TextUtils;

public class AndroidIdCipher {
    // XOR key (placeholder value)
    private static final byte[] xorKey = new byte[]{0x4b, 0x45, 0x59, 0x5f, 0x50, 0x4c, 0x41, 0x43, 0x45, 0x48};

    /**
     * The holder class delays creating the single instance until getInstance is first called, and
     * class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static AndroidIdCipher INSTANCE = new AndroidIdCipher();
    }

    public static AndroidIdCipher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AndroidIdCipher() {
    }

    public String xorEncryptToHex(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            byte[] sources = source.getBytes("UTF-8");
            for (int i = 0; i < sources.length; i++) {
                // The key index wraps modulo the key length. Masking with 0xFF keeps each result
                // in 0..255, and a one-digit result gets a leading zero, so every byte becomes two
                // hex digits.
                String h = Integer.toHexString((sources[i] ^ xorKey[i % xorKey.length]) & 0xFF);
                if (h.length() == 1) {
                    hex.append("0");
                }
                hex.append(h);
            }
            return hex.toString().toUpperCase();
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a valid source", e);
        }
    }
}
