package com.zaltatro.ktv.android.common.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @description 日志封装类，包括标签、线程、日志时间、日志内容等内容
 **/
public class LogRecord implements Runnable {

    String tag = "";
    String threadName = "";
    String message = "";
    long timestamp;
    long threadId;
    int level;
    Object[] args;// text内容中%s/%d...出现的位置，传入数据对象，用于运行时拼接text字符串
    Throwable throwable;

    /****************复用****************/
    private static final ConcurrentLinkedQueue<LogRecord> pool = new ConcurrentLinkedQueue<LogRecord>();

    @Override
    public void run() {
        final String timestamp = formatTimestamp();
        final String message;
        if (!TextUtils.isEmpty(this.message) && args != null) {
            message = formatMessage(this.message, args);
        } else {
            message = TextUtils.isEmpty(this.message) ? "null" : this.message;
        }
        final String stackTrace;
        if (throwable != null) {
            stackTrace = stackTraceToString(throwable);
        } else {
            stackTrace = "";
        }
        final String priorityStr = levelName(level);
        final String log;
        log = timestamp + ""
                + threadName + ""
                + threadId + ""
                + priorityStr
                + tag + ""
                + message + ""
                + stackTrace + "";
        writeToSink(log);
        release();
    }

    private String formatTimestamp() {
        return LogHelper.getInstance().getDateFormat().format(new Date(timestamp));
    }

    private String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private String formatMessage(String msg, Object[] args) {
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            e.printStackTrace();
            if (args.length == 0) {
                return msg;
            }
            // the text not match the args format, concat the msg and args
            // to make the args can be print
            StringBuilder builder = new StringBuilder(msg);
            builder.append("_");
            builder.append(args[0]);
            for (int index = 1; index < args.length; index++) {
                builder.append(",");
                builder.append(args[index]);
            }
            return builder.toString();
        }
    }

    private void release() {
        if (pool.size() < 15) {
            reset();
            pool.offer(this);
        }
    }

    private void reset() {
        tag = "";
        timestamp = 0;
        threadId = 0;
        threadName = "";
        level = 0;
        message = "";
        args = null;
        throwable = null;
    }

    public static LogRecord obtain() {
        LogRecord item = pool.poll();
        if (item == null) {
            item = new LogRecord();
        }
        return item;
    }

    private void writeToSink(String message) {
        final LogSink sink = LogHelper.getInstance().getSink();
        if (sink != null) {
            sink.write(message);
        }
    }

    private String levelName(int level) {
        String priority = "";
        switch (level) {
            case Log.VERBOSE:
                priority = "";
                break;
            case Log.DEBUG:
                priority = "";
                break;
            case Log.INFO:
                priority = "";
                break;
            case Log.WARN:
                priority = "";
                break;
            case Log.ERROR:
                priority = "";
                break;
            case Log.ASSERT:
                priority = "";
                break;
            default:
                break;
        }
        return priority;
    }
}
