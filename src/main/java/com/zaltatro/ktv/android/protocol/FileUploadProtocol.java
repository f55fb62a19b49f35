package com.zaltatro.ktv.android.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件上传：把文件内容以流的方式传到存储的 bucket（如 "sing_zip"），扩展名随请求带上，
 * 成功后回调文件的相对路径（bucket/文件名）。回调在主线程。
 */
public class FileUploadProtocol {

    public interface UploadCallback {
        void onSuccess(String uploadResult);

        void onFailure(String arg, ProtocolError error);
    }

    private final KtvHttpClient httpClient = new KtvHttpClient();

    public FileUploadProtocol(Context context) {
        httpClient.setTimeout(60000);
    }

    public void upload(final String bucket, String extendName, byte[] data, final UploadCallback callback) {
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onFailure("上传文件为空", ProtocolError.client);
            }
            return;
        }
        ConfigKey key = KtvConfigKeys.imageUploadStream;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bucket", bucket);
        params.put("extendname", extendName);
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("application/octet-stream");
        httpClient.post(key, ConfigUrls.getApiUrl(key), params, entity, new KtvHttpClient.HttpCallback() {
            @Override
            public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
                if (callback == null) {
                    return;
                }
                String path = null;
                String error = null;
                try {
                    // 响应 {"status":1,"data":{"filename":"x.zip"}}
                    JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
                    JSONObject result = json.optJSONObject("data");
                    String filename = result == null ? "" : result.optString("filename");
                    if (json.optInt("status") == 1 && !TextUtils.isEmpty(filename)) {
                        path = filename.startsWith(bucket + "/") ? filename : bucket + "/" + filename;
                    }
                    error = json.optString("error");
                } catch (Exception e) {
                    error = e.getMessage();
                }
                if (path == null) {
                    callback.onFailure(error, ProtocolError.server);
                } else {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onHttpFailure(int statusCode, Header[] headers, String error) {
                if (callback != null) {
                    callback.onFailure(error, ProtocolError.network);
                }
            }
        });
    }
}
