package com.zaltatro.android.app.flexowebview.uploadvideo;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.comment.entity.upload.UploadResult;
import com.zaltatro.android.app.flexowebview.upload.UploadClient;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 网页的视频上传。网页先交来上传数据（setUploadData：{"path":本地视频文件,"bucket":存储桶}），再要求上传
 * （upload / handleJson，可带同样的字段覆盖）；文件在后台线程经 UploadClient 上传，结果在界面线程以
 * KgWebMobileCall.uploadVideo({"status":"1"|"0","url":..}) 回给网页。getUploadInfo 回当前状态
 * {"status":0 空闲/1 上传中/2 完成/3 失败,"path","url"}；reset 清空，release 之后不再回调网页。
 */
public class VideoUploadHelper {
    private static final String TAG = "VideoUploadHelper";
    private static final String DEFAULT_BUCKET = "mobileprotected";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    private WebCallback webCallback;
    private DelegateFragment fragment;
    private String path = "";
    private String bucket = DEFAULT_BUCKET;
    private String url = "";
    private int status = STATUS_IDLE;

    public VideoUploadHelper(WebCallback webCallback, DelegateFragment fragment) {
        this.webCallback = webCallback;
        this.fragment = fragment;
    }

    public synchronized void setUploadData(String options) {
        try {
            JSONObject json = new JSONObject(options);
            path = json.optString("path", path);
            bucket = json.optString("bucket", bucket);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public void handleJson(String json) {
        upload(json);
    }

    public void upload(String json) {
        if (!TextUtils.isEmpty(json)) {
            setUploadData(json);
        }
        final String file;
        final String toBucket;
        synchronized (this) {
            if (status == STATUS_UPLOADING) {
                return;
            }
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                status = STATUS_FAILED;
                notifyPage("0", "");
                return;
            }
            status = STATUS_UPLOADING;
            file = path;
            toBucket = bucket;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UploadResult result = new UploadClient().upload(new File(file), toBucket);
                synchronized (VideoUploadHelper.this) {
                    if (status != STATUS_UPLOADING) {
                        return; // reset while uploading
                    }
                    status = result.isSuccess() ? STATUS_DONE : STATUS_FAILED;
                    url = result.isSuccess() ? result.url : "";
                }
                notifyPage(result.isSuccess() ? "1" : "0", result.isSuccess() ? result.url : "");
            }
        });
    }

    public synchronized String getUploadInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("path", path);
            json.put("url", url);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json.toString();
    }

    public synchronized void reset() {
        path = "";
        bucket = DEFAULT_BUCKET;
        url = "";
        status = STATUS_IDLE;
    }

    public synchronized void release() {
        webCallback = null;
        fragment = null;
    }

    private void notifyPage(String result, String fileUrl) {
        final WebCallback callback;
        final DelegateFragment host;
        synchronized (this) {
            callback = webCallback;
            host = fragment;
        }
        if (callback == null || host == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("status", result);
            json.put("url", fileUrl);
        } catch (JSONException e) {
            LogUtils.error(TAG, e.toString());
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.loadUrl("javascript:KgWebMobileCall.uploadVideo(" + json.toString() + ")");
            }
        });
    }
}
