package com.zaltatro.common.statistics.error;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 请求异常在统计里的错误码：域名解析失败、连接失败、超时分开记，其余（含 HTTP 状态码错误）记为
 * HTTP_ERROR，调用方可再换成应答的状态码。
 */
public class ErrorCodeUtil {
    public static final int UNKNOWN_HOST = 1000011;
    public static final int CONNECT_FAILED = 1000012;
    public static final int TIMEOUT = 1000021;
    public static final int HTTP_ERROR = 1000031;

    public static int resolveErrorCode(Exception e) {
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        return HTTP_ERROR;
    }
}
