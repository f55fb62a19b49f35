package com.zaltatro.android.dlna.utils;

import java.util.Arrays;

public class ByteUtils {

    /**
     * 两个字节数组长度相同且逐字节相等
     */
    public static boolean isEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
