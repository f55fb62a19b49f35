package com.zaltatro.fanxing;

import android.os.Build;

/**
 * Decode choice of the short-video player: soft decoding where the platform cannot decode to a
 * surface in hardware (MediaCodec surface output needs API 18).
 */
public class SvDecodeConfigHelper {

    public static boolean isSoftDecode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
