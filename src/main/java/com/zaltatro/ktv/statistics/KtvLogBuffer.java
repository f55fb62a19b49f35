package com.zaltatro.ktv.statistics;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.lannefen.qmethod.pandoraex.c.f_2;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

/**
 * KTV 日志缓存与上报辅助类
 */
public class KtvLogBuffer {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("");
    private static final Date currentDate = new Date();

    private static String timestampText;
    private static StringBuffer logBuffer;

    private static synchronized String refreshTimestamp() {
        currentDate.setTime(System.currentTimeMillis());
        timestampText = dateFormat.format(currentDate);
        return timestampText;
    }

    public static void initBuffer() {
        logBuffer = new StringBuffer(1024);
    }

    public static void appendLog(String msg, final boolean flush) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String finalMsg = msg;
        if (!msg.startsWith("com.zaltatro.android.douge")) {
            finalMsg = KGCommonApplication.processName + "\t" + refreshTimestamp() + "\t" + android.os.Process.myPid() + "\t"
                    + Thread.currentThread().getId() + "\t" + msg;
        }
        String finalMsg1 = finalMsg;
        if (KGCommonApplication.isForeProcess()) {
            // 前台进程交给 KTV 模块记录原始日志
            KtvModuleRouter.load("KtvCanotRecordLogHelper.java#append")
                    .subscribe(new Action1<Object>() {
                                   @Override
                                   public void call(Object o) {
                                       recordLog((KtvComponentProvider) o);
                                   }

                                   public void recordLog(KtvComponentProvider component) {
                                       component.getKtvTarget().recordMsgLog(msg, flush);
                                   }
                               }
                            , new DexLoadErrorAction(false)
                    );
        } else {
            if (logBuffer == null) {
                initBuffer();
            }
            logBuffer.append(finalMsg1);
            if (flush) {
                flushLog();
            }
        }
    }

    public static void flushLog() {
        StringBuffer buffer = logBuffer;
        if (buffer == null) {
            return;
        }
        String msg = buffer.toString();
        if ("".equals(msg)) {
            return;
        }
        try {
            String deviceInfo = "" + Build.PRODUCT + " devicename:" + Build.MANUFACTURER + " " + f_2.d() + " osversion:"
                    + AppStatHelper.getOsVersion(KGCommonApplication.getContext());
            KtvLogReporter.report(KGCommonApplication.getContext(), 105, 0, msg, deviceInfo);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        clearBuffer();
    }

    public static void clearBuffer() {
        if (logBuffer != null) {
            logBuffer = null;
        }
    }
}
