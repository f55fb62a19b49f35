package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: decoding (optionally down-sampled so the result is no larger than needed),
 * scaling, cropping, rounded corners and saving. Decoders return null when the source cannot be
 * read or memory runs out.
 */
public class BitmapUtils {

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    // ---- decode ----

    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** With lowMemory the image is decoded as RGB_565, half the memory of ARGB_8888. */
    public static Bitmap decodeFile(String path, boolean lowMemory) {
        if (!lowMemory) {
            return decodeFile(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return path == null ? null : BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes down-sampled (by powers of two) so that the longer side stays at least maxSide. */
    public static Bitmap decodeScaledFile(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return decodeResource(context.getResources(), resId);
    }

    /** Decodes a resource down-sampled toward the requested size. */
    public static Bitmap decodeSizedBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** The picked picture handed back as text: a file path, or else the image bytes in Base64. */
    public static Bitmap fromString(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        if (new File(data).isFile()) {
            return decodeFile(data);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // ---- transform ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (!isValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales to cover width x height and cuts the centre to exactly that size. */
    public static Bitmap cropToSize(Bitmap bitmap, int width, int height) {
        if (!isValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int sw = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int sh = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        return Bitmap.createBitmap(scaled, (sw - width) / 2, (sh - height) / 2, width, height);
    }

    /**
     * The bottom part of the bitmap that a bottom panel covers: heightShare of its height and
     * widthShare of its width (centred), then scaled by scale. E.g. 0.5, 1, 1 gives the lower half.
     */
    public static Bitmap crop(Bitmap bitmap, float heightShare, float widthShare, float scale) {
        if (!isValid(bitmap)) {
            return bitmap;
        }
        int w = Math.max(1, Math.min(bitmap.getWidth(), Math.round(bitmap.getWidth() * widthShare)));
        int h = Math.max(1, Math.min(bitmap.getHeight(), Math.round(bitmap.getHeight() * heightShare)));
        Bitmap part = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, bitmap.getHeight() - h, w, h);
        if (scale > 0 && scale != 1f) {
            part = Bitmap.createScaledBitmap(part, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return part;
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (!isValid(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    // ---- save ----

    /** Writes the bitmap (quality 100) to the path, creating its folder; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (!isValid(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes down-sampled toward reqWidth x reqHeight (0 keeps the full size). */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** Saves as JPEG (quality 100) at the path; true on success. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Writes the bitmap in the format and quality given; true on success. */
    public static boolean compressToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (!isValid(bitmap) || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.error(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Where saved pictures go: the app's external pictures folder, else its files folder. */
    public static String getImageRootPath(Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Scales to the width, keeping the aspect ratio. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (!isValid(bitmap) || width <= 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
