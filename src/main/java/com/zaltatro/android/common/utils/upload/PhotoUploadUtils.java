package com.zaltatro.android.common.utils.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 照片上传：本地图片（超过大小上限时压成 JPEG）带上传 key POST 到配置里的地址（没有配置时用默认地址），
 * 回答 {"status":1,"data":{"filename":"x.jpg"}} 里的文件名即上传后的名字。在后台线程调用。
 */
public class PhotoUploadUtils {
    public static final ConfigKey PHOTO_UPLOAD_URL = new ConfigKey("userCenter.url.photo_upload");
    private static final String DEFAULT_URL = "http://upload.user.example/v1/photo";

    /**
     * @param maxBytes 文件超过这个大小时压缩
     * @return 上传后的文件名，失败时为 null
     */
    public static String upload(String path, int maxBytes, String uploadKey, UploadTracker tracker) {
        byte[] data = readImage(path, maxBytes);
        if (data == null) {
            tracker.onFileResult(path, 0, false);
            return null;
        }
        String url = MainConfigManager.getInstance().getString(PHOTO_UPLOAD_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        url += (url.contains("?") ? "&" : "?") + "key=" + Uri.encode(uploadKey) + "&extendname=jpg";
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("image/jpeg");
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", url, entity);
        String fileName = null;
        if (response != null && response.isSuccess() && response.getResponseBytes() != null) {
            try {
                JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
                JSONObject body = json.optJSONObject("data");
                if (json.optInt("status") == 1 && body != null && !TextUtils.isEmpty(body.optString("filename"))) {
                    fileName = body.optString("filename");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        tracker.onFileResult(path, data.length, fileName != null);
        return fileName;
    }

    private static byte[] readImage(String path, int maxBytes) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        File file = new File(path);
        if (file.length() <= maxBytes) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (Exception e) {
                LogUtils.error(e);
                return null;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxBytes && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }
}
