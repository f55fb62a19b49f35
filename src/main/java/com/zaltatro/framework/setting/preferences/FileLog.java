/*
 * Writes tab-separated log lines to a file named by directory and month. The constructor moves
 * state from 1 to 2 once the directory is ready and schedules deletion of old log files. postLog
 * then packs tag and message into an AppInfo2 and hands it to LogWriterHandler. Its
 * handleInstruction stamps time, process name, pid and thread id before writeLine appends the
 * line. Both postLog and writeLine do nothing unless state is 2. The static helpers route through
 * the InstanceHolder singleton and echo to the debug log when debugging is on. backupLog copies
 * the current month's file into the attachment directory.
 */
package com.zaltatro.framework.setting.preferences;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.worker.AppInfo2;
import com.zaltatro.common.worker.MainHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Appends tagged log lines to a monthly local log file on a background worker.
 */
public class FileLog {
    /**
     * Used only by updateTime, which rewrites the shared date and timeText on each handled
     * instruction.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private final Date date = new Date();
    /**
     * 0 before construction, 1 once the constructor starts, 2 after prepareDir succeeds; volatile
     * so a posting thread sees the change.
     */
    private volatile int state = 0;
    private FileOutputStream outputStream;
    private LogWriterHandler handler;
    private FileChannel fileChannel;
    private byte[] logBytes;
    private File logFile;
    private String timeText;
    private String dirPath;
    private String fileName;

    public static FileLog getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The year-month part is what the cleanup in the constructor parses back into an int to decide
     * which files to keep.
     */
    public static String getLogFileName() {
        return "localFile" + DateUtils2.getCurrentYearMonth() + ".log";
    }

    public FileLog(String dir, String name) {
        this.dirPath = dir;
        this.fileName = name;
        state = 1;
        handler = new LogWriterHandler("LMFileLog$logFile");
        // prepareDir runs while this message is built, so removing or guarding the Log.i call
        // would leave state at 1 and every later log would be dropped.
        Log.i("LMFileLoginit", "file " + dirPath + fileName + ", creatRet " + prepareDir());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Remove log files older than last month, and all copies in the attachment directory
                Calendar instance = Calendar.getInstance();
                instance.setTime(new Date());
                instance.add(Calendar.MONTH, -1);
                // ym is last month as a yyyyMM integer; files from this month and last month are
                // kept.
                final int ym = Integer.parseInt(DateUtils2.format(instance.getTime(), "yyyyMM"));
                // The fixed log directory is scanned, not dirPath, so every instance cleans the
                // default location.
                final File dir = new File(StoragePaths.kugouLogDir);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.getName().contains("localFile")) {
                                String filename = f.getName();
                                logDebug("FileCheck", "filename: " + filename);
                                // Strips the prefix and suffix to get the file's yyyyMM; a name
                                // that does not parse gives 0, which is below ym, so such a file
                                // is deleted too.
                                int nym = StringUtils.parseInt(filename.replace("localFile", "").replace(".log", ""), 0);
                                if (nym < ym) {
                                    FileUtils.deleteFile(f);
                                    logDebug("FileCheck", "delete filename: " + filename + ", " + f.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
                // These are the copies that backupLog places in the attachment directory.
                File dir2 = new File(StoragePaths.attachmentDir);
                if (dir2.exists()) {
                    File[] files = dir2.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.getName().contains("localFile")) {
                                FileUtils.deleteFile(f);
                                logDebug("FileCheck", "delete filename: " + f.getName() + ", " + f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fails without changing state if either part is empty. A non-directory at the path is removed
     * before mkdirs. The mkdirs result is not checked, so state becomes 2 whenever both names are
     * set.
     */
    private boolean prepareDir() {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            Log.e("LMFileLogcreat", "creat failed mDirOfFile: " + dirPath + "; mNameOfFile: " + fileName);
            return false;
        }
        StoragePathFile dir = new StoragePathFile(dirPath);
        if (!dir.isDirectory()) {
            FileUtils.deleteFile(dir, 0);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        state = 2;
        return true;
    }

    public void postLog(String tag, String msg) {
        // Empty messages are dropped here; a null tag is allowed and appears as null in the line.
        if (2 != state || TextUtils.isEmpty(msg)) {
            return;
        }
        AppInfo2 appInfo = AppInfo2.obtain();
        appInfo.id = 1;
        // handleInstruction reads this array back as the tag at index 0 and the message at index
        // 1.
        appInfo.data = new String[]{tag, msg};
        if (handler != null) {
            handler.sendInstruction(appInfo);
        }
    }

    /**
     * Opens the file in append mode for each line and closes it afterwards, so nothing stays open
     * between lines; on failure the trace is printed and the line is lost.
     */
    private void writeLine(String string) {
        if (2 != state || TextUtils.isEmpty(string)) {
            return;
        }
        try {
            String lefStr = string + "\n";
            logFile = new StoragePathFile(dirPath + fileName);
            outputStream = new FileOutputStream(logFile, true);
            fileChannel = outputStream.getChannel();
            logBytes = lefStr.getBytes();
            ByteBuffer bytebuff = ByteBuffer.wrap(logBytes);
            // wrap leaves position 0; put copies the array over itself and moves position to the
            // end, and flip resets it so the full line is written. For a 20-byte line, put leaves
            // position 20 and flip gives position 0, limit 20.
            bytebuff.put(logBytes);
            ((Buffer) bytebuff).flip();
            fileChannel.write(bytebuff);
            fileChannel.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again if an exception skipped the close above.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void updateTime() {
        date.setTime(System.currentTimeMillis());
        timeText = timeFormat.format(date);
    }

    /**
     * Receives instructions sent by postLog and builds the line on the thread that handles them,
     * so the recorded thread id is the handler's, not the caller's.
     */
    private class LogWriterHandler extends MainHandler {

        LogWriterHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(final AppInfo2 info) {
            final String[] msg = (String[]) info.data;
            updateTime();
            // Line layout: time, process name, pid, thread id, tag and message, separated by tabs.
            String string = timeText + "\t" + KGCommonApplication.processName + "\t" + android.os.Process.myPid()
                    + "\t" + Thread.currentThread().getId() + "\t" + msg[0] + "\t" + msg[1];
            writeLine(string);
        }
    }

    private static class InstanceHolder {
        /**
         * Created on first getInstance; JVM class initialization keeps that to one instance.
         */
        private static final FileLog INSTANCE = new FileLog(StoragePaths.kugouLogDir, getLogFileName());
    }

    public static void logDebug(String msg1, String msg2) {
        if (LogUtils.isDebug) {
            LogUtils.debug("LMFileLog", msg1 + ", msg: " + msg2);
        }
        // Posting happens whether or not debug logging is on.
        FileLog.getInstance().postLog(msg1, msg2);
    }

    /**
     * Identical to logDebug; the file line does not record which of the two was used.
     */
    public static void logInfo(String msg1, String msg2) {
        if (LogUtils.isDebug) {
            LogUtils.debug("LMFileLog", msg1 + ", msg: " + msg2);
        }
        FileLog.getInstance().postLog(msg1, msg2);
    }

    /**
     * When stack is true, the current call stack, requested with a depth argument of 10, is
     * appended after a newline before posting.
     */
    public static void logWithStack(String tg, String emsg, boolean stack) {
        if (stack) {
            emsg += "\n" + DeviceUtils.getStackTraceString(new Throwable(), 10);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("LMFileLog", tg + ", emsg: " + emsg);
        }
        FileLog.getInstance().postLog(tg, emsg);
    }

    /**
     * Logs the stored year-month, then copies this month's file into the attachment directory; the
     * next FileLog construction deletes such copies.
     */
    public static void backupLog() {
        if (LogUtils.isDebug()) {
            LogUtils.info("jdoeConfig", "YMMM:" + AppPreferences.getInstance().getYearMonth());
        }
        logInfo("key_ym", AppPreferences.getInstance().getYearMonth());
        String fileName1 = getLogFileName();
        String sourcePath = StoragePaths.kugouLogDir + fileName1;
        String destPath = StoragePaths.attachmentDir + fileName1;
        FileUtils.copyFile(sourcePath, destPath);
    }

    /**
     * Posts the letter under the Local tag through logDebug.
     */
    public static void logLetter(String letter) {
        logDebug("Local", " letterListView->>>>>: " + letter);
    }

}
