package com.zaltatro.android.ksmodule.entity;

/**
 * 活体（人脸）认证的令牌：status 1 为成功，token 给认证插件；失败时 errorCode 为服务器的错误码。
 */
public class KsTokenResult {

    public int status;
    public String token;
    public int errorCode;
}
