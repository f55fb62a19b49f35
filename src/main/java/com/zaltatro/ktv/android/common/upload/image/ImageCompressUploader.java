package com.zaltatro.ktv.android.common.upload.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.zaltatro.ktv.android.common.helper.ImageUploader;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap to JPEG once, then uploads the stored bytes. compress must succeed before
 * upload is called.
 */
public class ImageCompressUploader {

    private byte [] jpegBytes;
    private long offset = 0;
    private long byteCount = 0;
    private Context mContext;

    public ImageCompressUploader(Context context) {
        mContext = context;
    }

    /**
     * 压缩为 JPEG，逐步降低质量直到不超过 512KB
     */
    public boolean compress(Bitmap bitmap, int[] size) {
        // Width and height are written into size only when the bitmap is non-null. On null, size
        // is left untouched and false is returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Integer division means the loop stops once the output is at most 525311 bytes
            // (513 * 1024 - 1), or once quality 0 has been tried. Each retry re-encodes the original bitmap ten quality points lower
            // (100, 90, 80 and so on), after discarding the previous bytes.
            while (baos.toByteArray().length / 1024 > 512 && quality > 0) {
                baos.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            jpegBytes = baos.toByteArray();
            byteCount = baos.size();
            return true;
        }
        return false;
    }

    /**
     * 上传
     */
    public void upload(final ImageUploader.UploadCallback callback) {
        ImageUploader uploader = new ImageUploader(mContext,"sing_album");
        byte[] data = copyRange(jpegBytes, offset, byteCount - 1);
        uploader.uploadBytes(data, callback);
    }

    /**
     * Both ends are inclusive, so the length is to - from + 1. For example, 0 to 99 gives 100
     * bytes.
     */
    private byte[] copyRange(byte[] original, long from, long to) {
        int newLength = (int) (to - from + 1);
        byte[] data = new byte[newLength];
        for (long i = from; i <= to; i++) {
            data[(int) (i - from)] = original[(int) i];
        }
        return data;
    }
}
