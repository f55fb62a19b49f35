package com.zaltatro.common.app;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.support.dexfail.report.DexFailEvent;
import com.zaltatro.android.support.dexfail.report.DexFailReporter;
import com.zaltatro.common.entity.ErrorInfo;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private boolean enabled;
    private static int crashCode;

    public CrashHandler() {
        // Installed in place of the current default handler, which still gets every exception.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        enabled = true;
        instance = this;
    }

    public static void disable() {
        if(instance != null) {
            instance.enabled = false;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if(enabled) {
            sendCrash(crashCode, buildCrashReport(t, ShareTinkerInternals.getExceptionCauseString(e)), e);
        }
        if(defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private String buildCrashReport(Thread t, String exceptionInfo) {

        if (TextUtils.isEmpty(exceptionInfo)) {
            return exceptionInfo;
        }

        String threadName = "thread null";
        if(t != null) {
            threadName = t.getName();
            if(threadName == null) {
                threadName = "name null";
            }
        }
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("");
        errorReport.append("");
        errorReport.append("@name:");
        errorReport.append(KGCommonApplication.processName);
        errorReport.append("@pid:");
        errorReport.append(android.os.Process.myPid());
        errorReport.append("@type:");
        errorReport.append(KGCommonApplication.processType);
        errorReport.append("@typeInit:");
        errorReport.append(KGCommonApplication.hasInitProcessType);
        errorReport.append("@crashThread:");
        errorReport.append(threadName);
        errorReport.append("\n");
        errorReport.append(exceptionInfo);

        if (exceptionInfo.contains("NoClassDefFoundError") || exceptionInfo.contains("VerifyError")) {
            // Attach recent logcat output for class loading failures.
            try {
                String line = "";
                int maxLogLineCount = 10000;
                Process process = Runtime.getRuntime().exec("logcat -d");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                int i = 0;
                while (i < maxLogLineCount && (line = bufferedReader.readLine()) != null) {
                    if (line.contains("") && line.contains("")) {
                        errorReport.append(line).append("\n");
                    }
                    i++;
                }
            } catch (Exception e) {
            }
        }
        return errorReport.toString();
    }

    private void sendCrash(int crashCode, String exceptionInfo, Throwable throwable) {
        Object o = new Object();
        new Thread(new CrashSender(crashCode, o, exceptionInfo, throwable)).start();
        // Wait at most 5 seconds for the report to be sent.
        synchronized (o) {
            try {
                o.wait(5000);
            } catch (InterruptedException e) {

            }
        }
        Log.e("", "sendCrashForTinker end.");
    }

    private class CrashSender implements Runnable {
        /**
         * 数据奔溃错误码
         */
        private final int code;
        /**
         * 同步锁
         */
        private final Object lock;
        /**
         * 奔溃消息文本
         */
        private String message;

        private Throwable throwable;

        /**
         * @param code      数据奔溃错误码
         * @param lock      同步锁
         * @param message   奔溃消息文本
         * @param throwable 对应奔溃异常
         */
        private CrashSender(int code, Object lock, String message, Throwable throwable) {
            this.code = code;
            this.lock = lock;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            try {
                ErrorInfo errorInfo = new ErrorInfo();
                String strTime = "";
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    strTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                } catch (Exception e) {
                }
                errorInfo.setTime(strTime);
                errorInfo.setExceptionInfo(message);
                errorInfo.setClassName(KGCommonApplication.class.getName());
                errorInfo.setValue1(String.valueOf(android.os.Process.myPid()));
                errorInfo.setValue2(String.valueOf(1008));
                errorInfo.buildExceptionDetail(throwable);
                DexFailEvent dexFailEvent = new DexFailEvent(code, errorInfo);
                try {
                    DexFailReporter.report(dexFailEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError e) {
            } finally {
                if (lock != null) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
            if(KGCommonApplication.isSupportProcess()) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
