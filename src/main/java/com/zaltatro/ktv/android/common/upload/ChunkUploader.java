package com.zaltatro.ktv.android.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;

/**
 * 分片上传一个文件：先算出文件的 hash（MD5），再把内容按 CHUNK_SIZE 切片，逐片 POST 到
 * 配置项 ktv.image.url.uploadchunk 的地址（参数 bucket、filename=hash、extendname、partnumber、
 * total、filesize）。每片的回应是 {"status":1,"data":{"filename":"..."}}，最后一片回应的文件名
 * 就是文件在服务端的位置。upload 在调用线程上同步进行，结果经 UploadListener 交回。
 */
public class ChunkUploader {
    private static final String TAG = "ChunkUploader";

    /** 每片的大小 */
    public static final int CHUNK_SIZE = 512 * 1024;
    private static final String BUCKET = "ksongaud";

    /** 上传步骤：算 hash、传分片、完成 */
    public static final int STATUS_HASHING = 1;
    public static final int STATUS_UPLOADING = 2;
    public static final int STATUS_FINISHED = 3;

    /** 失败时的错误码 */
    public static final int ERROR_FILE = 1;
    public static final int ERROR_SERVER = 2;

    /**
     * 上传的回调。除 onUploadFinish 外都有空的默认实现，使用方只写它关心的。
     */
    public interface UploadListener {
        /** 上传结束：成功时 task 带有 hash 和位置；errorCode/errorMsg 是失败的原因 */
        void onUploadFinish(UploadTask task, boolean isSuccess, int status, int errorCode, String errorMsg);

        /** 已上传的字节数与文件总长度 */
        /** 开始上传一个文件 */
        default void onStart() {
        }

        default void onProgress(long progress, long totalSize) {
        }

        default void onCancel() {
        }

        default void onUploadStatus(int status) {
        }

        /** 失败的原因；interrupt 为 true 时重试也无用（文件不可读）；url 是出错的请求地址 */
        default void onError(String message, ProtocolError error, int errorCode, boolean interrupt, String url) {
        }

        /** 某片传完后，这个文件已上传的字节数 */
        default void onChunkProgress(UploadTask task, long current) {
        }
    }

    private final KtvHttpClient httpClient = new KtvHttpClient();
    private UploadListener listener;
    private String uploadUrl;
    private volatile boolean cancelled;

    public ChunkUploader(Context context) {
        httpClient.setTimeout(60000);
    }

    /** 读出分片上传的地址 */
    public void initUploadConfig() {
        uploadUrl = ConfigUrls.getApiUrl(KtvConfigKeys.imageUploadChunk);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /** 停止正在进行的上传，在下一片开始前生效；下一次 upload 重新开始 */
    public void cancel() {
        cancelled = true;
    }

    public void upload(UploadTask task) {
        cancelled = false;
        if (uploadUrl == null) {
            initUploadConfig();
        }
        if (listener != null) {
            listener.onStart();
        }
        File file = new File(task.getFilePath());
        long total = file.length();
        if (!file.isFile() || total <= 0) {
            fail(task, "上传文件不存在", ProtocolError.fileSize, ERROR_FILE, true, uploadUrl);
            return;
        }
        notifyStatus(STATUS_HASHING);
        String hash = StringCipher.computeFileHash(file);
        if (TextUtils.isEmpty(hash)) {
            fail(task, "上传文件无法读取", ProtocolError.client, ERROR_FILE, true, uploadUrl);
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extendName = dot >= 0 ? name.substring(dot + 1) : "";
        int parts = (int) ((total + CHUNK_SIZE - 1) / CHUNK_SIZE);
        notifyStatus(STATUS_UPLOADING);
        String location = null;
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            long sent = 0;
            for (int part = 1; part <= parts; part++) {
                if (cancelled) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return;
                }
                byte[] data = new byte[(int) Math.min(CHUNK_SIZE, total - sent)];
                in.readFully(data);
                String url = uploadUrl + (uploadUrl.indexOf('?') < 0 ? "?" : "&")
                        + "bucket=" + BUCKET + "&filename=" + hash
                        + "&extendname=" + URLEncoder.encode(extendName, "UTF-8")
                        + "&partnumber=" + part + "&total=" + parts + "&filesize=" + total;
                ByteArrayEntity entity = new ByteArrayEntity(data);
                entity.setContentType("application/octet-stream");
                KtvHttpClient.HttpResponse response = httpClient.performSync("POST", url, entity);
                if (!response.isSuccess()) {
                    fail(task, response.getError(), ProtocolError.network, response.getStatusCode(), false, url);
                    return;
                }
                JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
                JSONObject result = json.optJSONObject("data");
                if (json.optInt("status") != 1) {
                    fail(task, json.optString("error"), ProtocolError.server,
                            json.optInt("error_code", ERROR_SERVER), false, url);
                    return;
                }
                if (result != null && !TextUtils.isEmpty(result.optString("filename"))) {
                    location = result.optString("filename");
                }
                sent += data.length;
                if (listener != null) {
                    listener.onChunkProgress(task, sent);
                    listener.onProgress(sent, total);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
            fail(task, e.getMessage(), e instanceof IOException ? ProtocolError.client : ProtocolError.server,
                    ERROR_SERVER, false, uploadUrl);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        task.setHash(hash);
        task.setLocation(location == null ? BUCKET + "/" + hash
                : (location.startsWith(BUCKET + "/") ? location : BUCKET + "/" + location));
        LogUtils.debug(TAG, "uploaded " + task.getFilePath() + " -> " + task.getLocation());
        notifyStatus(STATUS_FINISHED);
        if (listener != null) {
            listener.onUploadFinish(task, true, STATUS_FINISHED, 0, null);
        }
    }

    private void notifyStatus(int status) {
        if (listener != null) {
            listener.onUploadStatus(status);
        }
    }

    private void fail(UploadTask task, String message, ProtocolError error, int errorCode, boolean interrupt,
            String url) {
        LogUtils.debug(TAG, "upload failed " + task.getFilePath() + ": " + message);
        if (listener != null) {
            listener.onError(message, error, errorCode, interrupt, url);
            listener.onUploadFinish(task, false, STATUS_UPLOADING, errorCode, message);
        }
    }
}
