package com.zaltatro.fanxing.pro.protocol;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 请求异常对应的失败来源和错误码：连不上、超时为网络错误（超时 -2，找不到主机 -3），其他为服务器错误。
 */
public class ErrorHelper {

    public static ErrType toErrType(Exception e) {
        return e instanceof IOException ? ErrType.network : ErrType.server;
    }

    public static int toErrorCode(Exception e, int statusCode) {
        if (e instanceof SocketTimeoutException) {
            return -2;
        }
        if (e instanceof UnknownHostException) {
            return -3;
        }
        return statusCode;
    }
}
