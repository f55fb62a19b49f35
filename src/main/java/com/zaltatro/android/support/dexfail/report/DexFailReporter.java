package com.zaltatro.android.support.dexfail.report;

import com.zaltatro.common.entity.ErrorInfo;
import com.zaltatro.common.utils.CrashLogUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 崩溃上报：崩溃码、时间、进程和异常明细写进错误日志，并记作最近一次崩溃（从崩溃进入反馈时附上）。
 */
public class DexFailReporter {

    private static final String TAG = "DexFailReporter";

    public static void report(DexFailEvent event) {
        ErrorInfo info = event.getErrorInfo();
        String text = "crash code=" + event.getCode() + " time=" + info.getTime()
                + " pid=" + info.getValue1() + " type=" + info.getValue2() + "\n"
                + info.getExceptionInfo() + "\n" + info.getExceptionDetail();
        LogUtils.error(TAG, text);
        CrashLogUtils.saveCrashInfo(text);
    }
}
