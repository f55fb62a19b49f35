package com.dalvatec.display;

/**
 * Scale of a video frame against the 720 x 1280 frame the recorder's overlays are sized for.
 */
public class ScreenScale {
    private static final float BASE_WIDTH = 720f;
    private static final float BASE_HEIGHT = 1280f;
    /** The recorder's frame size: the preview's aspect ratio and the bit rate follow it. */
    public static int videoWidth = (int) BASE_WIDTH;
    public static int videoHeight = (int) BASE_HEIGHT;

    /** The smaller of the width and height ratios, so an overlay fits both ways. */
    public static float computeScale(int width, int height) {
        return Math.min(width / BASE_WIDTH, height / BASE_HEIGHT);
    }
}
