package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image kept as a file: one already saved is decoded and returned at once; otherwise it is
 * downloaded to that file in the background and handed to the callback on the main thread.
 */
public class ImageLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Files and downloads need no context; the parameter is the one its callers pass. */
    public ImageLoader(Context context) {
    }

    /** The image when the file is there, else null and the callback gets it once downloaded. */
    public Bitmap loadImage(final String url, final String filePath, final ImageLoadCallback callback) {
        if (new File(filePath).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                return bitmap;
            }
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, filePath) ? BitmapFactory.decodeFile(filePath) : null;
                if (bitmap != null && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, url);
                        }
                    });
                }
            }
        });
        return null;
    }

    private static boolean download(String url, String filePath) {
        File file = new File(filePath);
        File temp = new File(filePath + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(file);
        } catch (IOException e) {
            LogUtils.debug("ImageLoader", url + ": " + e);
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Told when a downloaded image is ready; args is free for the caller's own marks. */
    public abstract static class ImageLoadCallback {
        public Object args;

        public abstract void imageLoaded(Bitmap bitmap, String url);
    }
}
