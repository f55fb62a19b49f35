package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片解码（按目标尺寸采样）、裁剪、模糊与转字节。
 */
public class ImageUtils {

    /** 模糊前缩小到的最大宽度（像素）：模糊只需要小图。 */
    private static final int BLUR_MAX_WIDTH = 160;

    private ImageUtils() {
    }

    /** 使解码后宽高都不小于目标的最大 2 的幂采样率。 */
    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** 截取区域，超出原图的部分先收回到原图内。 */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        x = Math.max(0, Math.min(x, source.getWidth() - 1));
        y = Math.max(0, Math.min(y, source.getHeight() - 1));
        width = Math.max(1, Math.min(width, source.getWidth() - x));
        height = Math.max(1, Math.min(height, source.getHeight() - y));
        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }

    /** 单色的 1x1 图。 */
    public static Bitmap createColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** 缩到模糊用的小尺寸（宽不超过 BLUR_MAX_WIDTH），小图原样返回。 */
    public static Bitmap scaleBitmap(Context context, Bitmap source) {
        if (source == null || source.getWidth() <= BLUR_MAX_WIDTH) {
            return source;
        }
        int height = Math.max(1, source.getHeight() * BLUR_MAX_WIDTH / source.getWidth());
        return Bitmap.createScaledBitmap(source, BLUR_MAX_WIDTH, height, true);
    }

    /** The picture in the file at its own size; null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** Draws color (with its alpha) over the whole of a mutable bitmap, e.g. to darken it. */
    public static Bitmap overlayColor(Bitmap bitmap, int color) {
        if (bitmap != null && bitmap.isMutable()) {
            new android.graphics.Canvas(bitmap).drawColor(color);
        }
        return bitmap;
    }

    public static Bitmap toMutableBitmap(Bitmap source) {
        if (source == null || source.isMutable()) {
            return source;
        }
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * 三遍盒式模糊（近似高斯）；canReuse 为 true 且图可改时直接写回原图。
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 一行（horizontal）或一列方向的滑动平均。 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                a += Color.alpha(c);
                red += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = Color.argb(a / n, red / n, g / n, b / n);
                int add = in[index(line, Math.min(len - 1, i + r + 1), w, horizontal)];
                int sub = in[index(line, Math.max(0, i - r), w, horizontal)];
                a += Color.alpha(add) - Color.alpha(sub);
                red += Color.red(add) - Color.red(sub);
                g += Color.green(add) - Color.green(sub);
                b += Color.blue(add) - Color.blue(sub);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    /** PNG 字节；recycle 为 true 时转完回收原图。 */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
