package com.zaltatro.shortvideo.media.utils;

/**
 * Pixel format conversions of the recorder, on byte arrays: NV21 and RGBA to I420, I420
 * rotation, and I420 to RGBA with scaling. I420 is the Y plane (w*h) followed by the U and V
 * planes ((w/2)*(h/2) each); RGBA is 4 bytes a pixel, R first. Sizes are even.
 */
public class YuvUtils {

    public static void nv21ToI420(byte[] nv21, byte[] i420, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        System.arraycopy(nv21, 0, i420, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            i420[ySize + quarter + i] = nv21[ySize + 2 * i];     // V
            i420[ySize + i] = nv21[ySize + 2 * i + 1];           // U
        }
    }

    /**
     * Rotates a width x height I420 frame clockwise by degrees (90, 180 or 270; anything else
     * copies it). After 90 or 270 the frame is height x width.
     */
    public static void rotateI420(byte[] src, byte[] dst, int width, int height, int degrees) {
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        rotatePlane(src, 0, dst, 0, width, height, degrees);
        rotatePlane(src, ySize, dst, ySize, cw, ch, degrees);
        rotatePlane(src, ySize + cw * ch, dst, ySize + cw * ch, cw, ch, degrees);
    }

    private static void rotatePlane(byte[] src, int srcOff, byte[] dst, int dstOff, int w, int h, int degrees) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = src[srcOff + y * w + x];
                int index;
                switch (degrees) {
                    case 90:
                        index = x * h + (h - 1 - y);
                        break;
                    case 180:
                        index = (h - 1 - y) * w + (w - 1 - x);
                        break;
                    case 270:
                        index = (w - 1 - x) * h + y;
                        break;
                    default:
                        index = y * w + x;
                        break;
                }
                dst[dstOff + index] = v;
            }
        }
    }

    /** I420 (srcWidth x srcHeight) to RGBA (dstWidth x dstHeight), nearest-neighbour scaled. */
    public static void i420TOARGBScale(byte[] i420, byte[] rgba, int srcWidth, int srcHeight,
                                       int dstWidth, int dstHeight) {
        int ySize = srcWidth * srcHeight;
        int cw = srcWidth / 2;
        int uOff = ySize;
        int vOff = ySize + ySize / 4;
        for (int dy = 0; dy < dstHeight; dy++) {
            int sy = dy * srcHeight / dstHeight;
            for (int dx = 0; dx < dstWidth; dx++) {
                int sx = dx * srcWidth / dstWidth;
                int yv = i420[sy * srcWidth + sx] & 0xff;
                int ci = (sy / 2) * cw + sx / 2;
                int u = (i420[uOff + ci] & 0xff) - 128;
                int v = (i420[vOff + ci] & 0xff) - 128;
                int c = yv - 16 < 0 ? 0 : yv - 16;
                int r = (298 * c + 409 * v + 128) >> 8;
                int g = (298 * c - 100 * u - 208 * v + 128) >> 8;
                int b = (298 * c + 516 * u + 128) >> 8;
                int o = (dy * dstWidth + dx) * 4;
                rgba[o] = (byte) clamp(r);
                rgba[o + 1] = (byte) clamp(g);
                rgba[o + 2] = (byte) clamp(b);
                rgba[o + 3] = (byte) 0xff;
            }
        }
    }

    public static void rgbaToI420(byte[] rgba, byte[] i420, int width, int height) {
        int ySize = width * height;
        int uOff = ySize;
        int vOff = ySize + ySize / 4;
        int cw = width / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int o = (y * width + x) * 4;
                int r = rgba[o] & 0xff;
                int g = rgba[o + 1] & 0xff;
                int b = rgba[o + 2] & 0xff;
                i420[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int ci = (y / 2) * cw + x / 2;
                    i420[uOff + ci] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    i420[vOff + ci] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
