package com.zaltatro.ktv.android.protocol.kugou.upload;

import com.zaltatro.common.network.NetworkErrorReporter;
import com.zaltatro.common.network.core.ResponseReceiver;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Map;

/**
 * 上传请求的应答：记下状态码与应答文本，由子类解析。错误码按上传步骤（step，如 3 初始化、5 传分片）
 * 编成 step * 1000 + 原因，失败时记日志并上报。
 */
public abstract class UploadResponseHandler implements ResponseReceiver {
    private static final String TAG = "UploadResponseHandler";

    /** 异常的原因 */
    public static final int CAUSE_TIMEOUT = 1;
    public static final int CAUSE_NETWORK = 2;
    public static final int CAUSE_OTHER = 3;

    protected String responseString;
    private int responseCode;

    @Override
    public void onResponse(int statusCode, byte[] body) {
        responseCode = statusCode;
        try {
            responseString = body == null ? null : new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            responseString = null;
        }
    }

    /** 把应答解析进 obj */
    public abstract void getResponseData(Object obj);

    /** 应答的 HTTP 状态码，没有应答时为 0 */
    public int getResponseCode() {
        return responseCode;
    }

    public int getExceptionErrorCode(Exception e, int step) {
        int cause = e instanceof SocketTimeoutException ? CAUSE_TIMEOUT : e instanceof IOException ? CAUSE_NETWORK : CAUSE_OTHER;
        return step * 1000 + cause;
    }

    /** 服务端的错误码，带上步骤 */
    public int convertErrorCode(int errorCode, int step) {
        return step * 1000 + errorCode;
    }

    public void reportException(RequestPackage request, UploadResponseHandler handler, Exception e, int id, String source) {
        LogUtils.info(TAG, source + "#" + id + " " + request.getUrl() + " failed, http " + handler.getResponseCode() + ": " + e);
        NetworkErrorReporter.report(e);
    }

    public void reportFailure(int step, int reportCode, int errorCode, String url, Map<String, Object> params, String serverInfo) {
        LogUtils.info(TAG, "upload step " + step + " failed: report " + reportCode + " error " + errorCode + " " + url + " " + serverInfo);
    }
}
