/*
 * Sends each log message to up to three outputs: a per-session file, LogUtils console output, and
 * LogHelper. The file output works only after begin() has run while debugEnabled is set. begin()
 * creates the writer instance and switches logMode to 1, and logToFile checks both before writing.
 * Each file line starts with a timestamp, the process name and the calling thread id. All these
 * are built through one shared formatter inside a synchronized method.
 */
package com.zaltatro.ktv.android.common.helper;

import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.LogWriter;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.log.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KtvLog
{
    /** 日志路径 */
    private static String logDirPath = KtvConfig.dougeDir + "/ktv_log/";
    /** 输出对象 */
    private LogWriter logger;
    /**
     * SimpleDateFormat and Date are not thread-safe, so this pair is touched only inside the
     * synchronized currentTimestamp.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final Date currentDate = new Date();
    /**
     * Stays 0 until begin() sets it to 1, and logToFile writes only in mode 1.
     */
    private static int logMode = 0;
    private static volatile KtvLog instance = null;
    private static final Object lock = new Object();

    private static int writeCount = 0;

    /** 输出日志路径文件 */
    private static String logFileName;

    /**
     * Gates the session file in error and debug, and also controls begin() and flushLog().
     */
    public static boolean debugEnabled = false;

    private static synchronized String currentTimestamp() {
        currentDate.setTime(System.currentTimeMillis());
        return timeFormat.format(currentDate);
    }

    private static String buildLogLine(String tag) {
        // Fields are joined by two spaces, and the last field is the already-prefixed text, such
        // as "E/tag: msg".
        return currentTimestamp() + "  " + KGCommonApplication.processName + "  " + Thread.currentThread().getId() + "  " + tag;
    }


    /**
     * Returns the current session file only when its path exists and is a regular file; otherwise
     * returns null.
     */
    public static File getLogFile()
    {
        String logPath = logDirPath + logFileName;
        if(FileUtils.exists(logPath))
        {
            if(FileUtils.isFileExist(logPath))
            {
                return new File(logPath);
            }
        }
        return null;
    }

    private void writeLine(String line)
    {
        logger.append(line, false);
    }

    private static void logToFile(String msg) {
        if (logMode == 1 && instance != null) {
            String line = buildLogLine(msg);
            instance.writeLine(line);
        }
    }

    /**
     * Starts a new log file (named by the start time) for a session such as a live room; while
     * debugEnabled is set, later lines are written to it.
     */
    public static void begin() {
        synchronized (lock) {
            if (!debugEnabled) {
                return;
            }
            // Names the file by its start time to the second, so two begin() calls within the same
            // second reuse one file name.
            logFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".log";
            KtvLog log = new KtvLog();
            log.logger = new LogWriter(logDirPath + logFileName);
            // Holding the lock, the new writer is published before file mode is switched on.
            instance = log;
            logMode = 1;
        }
    }

    public static void error(String tag, String msg) {
        if (KtvLog.debugEnabled) {
            logToFile("E/" + tag + ": " + msg);
        }

        if (LogUtils.isDebug) {
            LogUtils.error(tag, msg);
        }

        LogHelper.getInstance().log(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (KtvLog.debugEnabled) {
            logToFile("D/" + tag + ": " + msg);

        }
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, msg);
        }

        LogHelper.getInstance().log(Log.DEBUG, tag, msg);
    }

    /**
     * Goes to LogUtils and LogHelper only, at WARN level with an empty message; the session file
     * never sees it.
     */
    public static void errorWithException(String tag, Exception ex)
    {
        if(LogUtils.isDebug)
        {
            LogUtils.error(tag, Log.getStackTraceString(ex));
        }
        LogHelper.getInstance().enqueueRecord(Log.WARN, tag, "", null, ex);
    }

    public static void flushLog()
    {
        if(KtvLog.debugEnabled)
        {
            LogHelper.getInstance().flushSink();
        }
    }
}
