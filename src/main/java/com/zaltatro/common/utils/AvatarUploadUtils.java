package com.zaltatro.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.common.utils.upload.PhotoUploadUtils;
import com.zaltatro.android.common.utils.upload.UploadTracker;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sets an image as the user's avatar: a remote image is fetched to the cache first, then sent
 * through the photo upload; the uploaded name is stored as the avatar. Answers on the main thread.
 */
public class AvatarUploadUtils {
    private static final int MAX_BYTES = 200 * 1024;

    public interface UploadCallback {
        void onSuccess();

        void onFailure(int errorCode, String msg);
    }

    public static void upload(final Activity activity, final String path, final boolean compress, final String uploadKey, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = null;
                try {
                    String local = path;
                    if (path != null && path.startsWith("http")) {
                        local = fetch(activity, path);
                    }
                    fileName = PhotoUploadUtils.upload(local, compress ? MAX_BYTES : Integer.MAX_VALUE,
                            TextUtils.isEmpty(uploadKey) ? "avatar" : uploadKey, new UploadTracker("avatar", "avatar"));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                final String uploaded = fileName;
                if (uploaded != null) {
                    AppPreferences.getInstance().saveAvatarUrl(uploaded);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploaded != null) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(0, null);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(Activity activity, String url) throws Exception {
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("GET", url, null);
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            return null;
        }
        File file = new File(activity.getCacheDir(), "avatar_upload.jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(response.getResponseBytes());
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
