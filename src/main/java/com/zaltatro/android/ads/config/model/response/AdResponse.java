package com.zaltatro.android.ads.config.model.response;

/**
 * 广告服务的应答：status 1 为成功，data 为广告位内容
 */
public class AdResponse<T> {
    private int status;
    private String error;
    private T data;

    public boolean isSuccess() {
        return status == 1;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AdResponse{status=" + status + ", error=" + error + ", data=" + data + "}";
    }
}
