package com.zaltatro.ktv.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 图片分享的准备工作：把分享卡片（一个View）画成图片保存到指定路径，生成分享链接的二维码，
 * 以及判断能否分享到QQ空间（装了QQ）。保存好的图片由各分享渠道再发出去。
 */
public class QzoneShareHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean isAvailable() {
        try {
            KGCommonApplication.getContext().getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A black-on-white QR code of the text.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        return createQrCode(text, width, height, Color.BLACK, Color.WHITE);
    }

    /**
     * A QR code of the text in the given colours (dark modules, background), or null when it can't
     * be encoded.
     */
    public static Bitmap createQrCode(String text, int width, int height, int color, int backgroundColor) {
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : backgroundColor;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Draws the view, over the background bitmap if one is given, and saves it as a JPEG at path.
     * The callback runs once the file is written.
     */
    public static boolean saveViewToImage(Activity activity, View view, Bitmap background, boolean transparent,
                                          String path, Runnable onSaved) {
        return save(view, background, transparent, path, onSaved, 100);
    }

    public static boolean shareView(Activity activity, View view, Bitmap background, boolean transparent,
                                    String path, Runnable onSaved) {
        return save(view, background, transparent, path, onSaved, 100);
    }

    public static boolean shareImage(Context context, View view, Bitmap background, boolean transparent,
                                     String path, Runnable onSaved, int quality, boolean recycle) {
        return save(view, background, transparent, path, onSaved, quality);
    }

    public static boolean shareImage(Context context, View view, String dir, String fileName) {
        return save(view, null, false, new File(dir, fileName).getAbsolutePath(), null, 100);
    }

    private static boolean save(View view, Bitmap background, boolean transparent, String path,
                                Runnable onSaved, int quality) {
        if (view == null || path == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        } else if (!transparent) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(transparent ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (onSaved != null) {
            onSaved.run();
        }
        return true;
    }
}
