package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传：把 JPEG 数据以流的方式上传到图片存储的 bucket（如 "sing_img"、"sing_album"），
 * 成功后回调图片的相对路径（bucket/文件名），显示时由 {@link ImageUrlUtils} 补全地址。
 * 回调在主线程。
 */
public class ImageUploader {

    /** 压缩时的大小上限（KB） */
    private static final int MAX_SIZE_KB = 512;

    public interface UploadCallback {
        void onSuccess(String imgPath);

        void onError(String message, ProtocolError error);
    }

    private Context context;
    private String bucket;
    private KtvHttpClient httpClient = new KtvHttpClient();

    public ImageUploader(Context context, String bucket) {
        this.context = context != null ? context : KGCommonApplication.getContext();
        this.bucket = bucket;
        httpClient.setTimeout(30000);
    }

    /**
     * @param compress 为 true 时逐步降低质量直到不超过 512KB
     */
    public void uploadBitmap(Bitmap bitmap, boolean compress, UploadCallback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.onError("上传图片为空", ProtocolError.client);
            }
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (compress && baos.size() / 1024 > MAX_SIZE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        uploadBytes(baos.toByteArray(), callback);
    }

    /**
     * 上传本地图片文件，超过 512KB 时压缩
     */
    public void uploadFile(String path, UploadCallback callback) {
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        uploadBitmap(bitmap, true, callback);
    }

    public void uploadBytes(byte[] data, final UploadCallback callback) {
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onError("上传图片为空", ProtocolError.client);
            }
            return;
        }
        ConfigKey key = KtvConfigKeys.imageUploadStream;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bucket", bucket);
        params.put("extendname", "jpg");
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("image/jpeg");
        httpClient.post(key, ConfigUrls.getApiUrl(key), params, entity, new KtvHttpClient.HttpCallback() {
            @Override
            public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
                String path = parsePath(bytes);
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    callback.onError(parseMessage(bytes), ProtocolError.server);
                } else {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onHttpFailure(int statusCode, Header[] headers, String error) {
                if (callback != null) {
                    callback.onError(error, ProtocolError.network);
                }
            }
        });
    }

    /**
     * 响应 {"status":1,"data":{"filename":"x.jpg"}}，返回 "bucket/x.jpg"；失败返回 null
     */
    String parsePath(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            if (json.optInt("status") != 1) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            String filename = data == null ? "" : data.optString("filename");
            if (TextUtils.isEmpty(filename)) {
                return null;
            }
            return filename.startsWith(bucket + "/") ? filename : bucket + "/" + filename;
        } catch (Exception e) {
            return null;
        }
    }

    private String parseMessage(byte[] bytes) {
        try {
            return new JSONObject(new String(bytes, "UTF-8")).optString("error");
        } catch (Exception e) {
            return "";
        }
    }
}
