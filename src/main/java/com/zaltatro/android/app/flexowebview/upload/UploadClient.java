package com.zaltatro.android.app.flexowebview.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.comment.entity.upload.UploadResult;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.File;

/**
 * 网页要上传的录音、录像文件：整个文件以流的方式 POST 到文件存储（配置项 ktv.image.url.uploadstream 的地址，
 * 参数 bucket 和扩展名），应答 {"status":1,"data":{"filename":"..","url":".."}}。在调用线程上同步上传；
 * 文件读不到、请求失败或应答不是成功时结果为失败。
 */
public class UploadClient {
    private static final String TAG = "UploadClient";

    public UploadResult upload(File file, String bucket) {
        UploadResult result = new UploadResult();
        byte[] data = file == null ? null : FileUtils.readFileBytes(file.getAbsolutePath());
        if (data == null || data.length == 0) {
            return result;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String url = Uri.parse(ConfigUrls.getApiUrl(KtvConfigKeys.imageUploadStream)).buildUpon()
                .appendQueryParameter("bucket", bucket)
                .appendQueryParameter("extendname", dot >= 0 ? name.substring(dot + 1) : "")
                .build().toString();
        ByteArrayEntity entity = new ByteArrayEntity(data);
        entity.setContentType("application/octet-stream");
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", url, entity);
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            LogUtils.error(TAG, "upload failed: " + (response == null ? null : response.getError()));
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            JSONObject body = json.optJSONObject("data");
            if (json.optInt("status") == 1 && body != null) {
                result.fileName = body.optString("filename");
                result.url = body.optString("url");
                result.success = !TextUtils.isEmpty(result.fileName);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }
}
