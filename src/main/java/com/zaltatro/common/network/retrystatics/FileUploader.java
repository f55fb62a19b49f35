package com.zaltatro.common.network.retrystatics;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 反馈附件上传：把文件传到文件存储服务（bucket为feedback），带上反馈的子类型和类型。
 * 在调用的线程上同步上传，返回结果。
 */
public class FileUploader {
    private static final String TAG = "FileUploader";

    private final int subType;
    private final int type;

    public FileUploader(int subType, int type) {
        this.subType = subType;
        this.type = type;
    }

    public Result upload(String path) {
        byte[] data = FileUtils.readFileBytes(path);
        if (data == null || data.length == 0) {
            return new Result(null);
        }
        String url = Uri.parse(ConfigUrls.getApiUrl(KtvConfigKeys.imageUploadStream)).buildUpon()
                .appendQueryParameter("bucket", "feedback")
                .appendQueryParameter("extendname", "zip")
                .appendQueryParameter("subtype", String.valueOf(subType))
                .appendQueryParameter("type", String.valueOf(type))
                .build().toString();
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("application/octet-stream");
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", url, entity);
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            LogUtils.error(TAG, "upload failed: " + (response == null ? null : response.getError()));
            return new Result(null);
        }
        try {
            // 响应 {"status":1,"data":{"filename":"x.zip"}}
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            JSONObject result = json.optJSONObject("data");
            String filename = result == null ? null : result.optString("filename");
            return new Result(json.optInt("status") == 1 && !TextUtils.isEmpty(filename) ? filename : null);
        } catch (Exception e) {
            LogUtils.error(e);
            return new Result(null);
        }
    }

    /** 上传结果：成功时带文件在存储里的名字 */
    public static class Result {
        private final String fileName;

        Result(String fileName) {
            this.fileName = fileName;
        }

        public boolean isSuccess() {
            return fileName != null;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
