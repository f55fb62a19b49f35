package com.zaltatro.shortvideo.media.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The recorder's camera frames go NV21 -> I420 -> rotated -> RGBA (scaled), and the soft encoder
 * reads RGBA back as I420: chroma is de-interleaved V/U -> U, V, a 90 degree turn transposes
 * clockwise, and colours survive the round trip.
 */
public class YuvUtilsTest {

    @Test
    public void nv21IsSplitIntoPlanesAndRotatedClockwise() {
        // 4x2 frame: Y 0..7, one chroma row of 2 pairs (V,U) = (10,20), (11,21).
        byte[] nv21 = {0, 1, 2, 3, 4, 5, 6, 7, 10, 20, 11, 21};
        byte[] i420 = new byte[12];
        YuvUtils.nv21ToI420(nv21, i420, 4, 2);
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 20, 21, 10, 11}, i420);

        byte[] rotated = new byte[12];
        YuvUtils.rotateI420(i420, rotated, 4, 2, 90);
        // Now 2 wide, 4 high: the bottom row becomes the left column.
        assertArrayEquals(new byte[]{4, 0, 5, 1, 6, 2, 7, 3, 20, 21, 10, 11}, rotated);
    }

    @Test
    public void rgbaRoundTripsThroughI420AndScales() {
        byte[] rgba = new byte[2 * 2 * 4];
        for (int i = 0; i < 4; i++) {
            rgba[i * 4] = (byte) 200;
            rgba[i * 4 + 1] = (byte) 40;
            rgba[i * 4 + 2] = (byte) 90;
            rgba[i * 4 + 3] = (byte) 255;
        }
        byte[] i420 = new byte[6];
        YuvUtils.rgbaToI420(rgba, i420, 2, 2);

        byte[] out = new byte[4 * 4 * 4];
        YuvUtils.i420TOARGBScale(i420, out, 2, 2, 4, 4);
        for (int p = 0; p < 16; p++) {
            assertEquals(200, out[p * 4] & 0xff, 3);
            assertEquals(40, out[p * 4 + 1] & 0xff, 3);
            assertEquals(90, out[p * 4 + 2] & 0xff, 3);
            assertEquals(255, out[p * 4 + 3] & 0xff);
        }
    }
}
