package com.zaltatro.ktv.android.common.response;

/**
 * ResponsePublisher 发出的一次结果。resultType（getSource/getResultType）为 TYPE_DEFAULT 表示拿到了数据，
 * TYPE_FAILED 表示请求失败（message 为失败原因）；loadType（getPosition/getLoadType）说明数据来自
 * 本地缓存（TYPE_LOCAL）还是网络（TYPE_REMOTE）。
 */
public class ResponseData<T> {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 2;
    public static final int TYPE_FAILED = 3;

    private final T data;
    private final int resultType;
    private final int loadType;
    private final int errorCode;
    private String message;

    ResponseData(T data, int resultType, int loadType, int errorCode, String message) {
        this.data = data;
        this.resultType = resultType;
        this.loadType = loadType;
        this.errorCode = errorCode;
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getSource() {
        return resultType;
    }

    public int getPosition() {
        return loadType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
