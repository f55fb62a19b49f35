package com.zaltatro.common.statistics.report;

import com.zaltatro.common.exceptionreport.ExceptionReporter;

/**
 * 统计模块自身出错时的上报 (交给 ExceptionReporter, 编号 ERROR_ID)。
 */
public class ErrorReporter {

    static final int ERROR_ID = 11000051;

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable e) {
        ExceptionReporter.getInstance().report(ERROR_ID, e);
    }
}
