package com.zaltatro.common.network;

import com.zaltatro.common.exceptionreport.ExceptionReporter;

/**
 * 网络请求出错时的上报: 交给 ExceptionReporter, 编号 ERROR_ID。
 */
public class NetworkErrorReporter {

    static final int ERROR_ID = 11000052;

    public static void report(Throwable e) {
        ExceptionReporter.getInstance().report(ERROR_ID, e);
    }
}
