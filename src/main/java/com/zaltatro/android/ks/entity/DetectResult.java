package com.zaltatro.android.ks.entity;

/**
 * 活体检测结果的服务端核验：status 为 1 且 errorCode 为 0 时通过。
 */
public class DetectResult {
    public int status;
    public int errorCode;
    public String error;

    @Override
    public String toString() {
        return "DetectResult{status=" + status + ", errorCode=" + errorCode + ", error=" + error + "}";
    }
}
