package com.zaltatro.fanxing.pro.protocol;

/**
 * 直播协议请求的回答：成功时拿到 data 的内容（和服务器时间），失败时拿到错误码、说明和来源；最后总会 onFinish。
 */
public abstract class ProtocolResponse<T> {
    private boolean fromCache;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public abstract void parseContent(String content, long times);

    public abstract void fail(int errorCode, String errorMessage, ErrType type);

    public void onFinish() {
    }
}
