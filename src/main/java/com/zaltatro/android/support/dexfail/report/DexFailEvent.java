package com.zaltatro.android.support.dexfail.report;

import com.zaltatro.common.entity.ErrorInfo;

/**
 * 一次崩溃的上报内容：崩溃码和错误信息（时间、进程、异常明细）。
 */
public class DexFailEvent {

    private final int code;
    private final ErrorInfo errorInfo;

    public DexFailEvent(int code, ErrorInfo errorInfo) {
        this.code = code;
        this.errorInfo = errorInfo;
    }

    public int getCode() {
        return code;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
