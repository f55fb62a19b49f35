package com.zaltatro.ktv.android.common.log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * @description 写文件的输出方式
 **/
public class FileLogSink implements LogSink {

    private final File logFile;
    private BufferedWriter writer;
    private volatile boolean closed;

    public FileLogSink(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public boolean isFinished() {
        return closed;
    }

    private int writeCount = 0;

    @Override
    public void write(String message) {
        try {
            if (writer == null) {
                writer = new BufferedWriter(new FileWriter(logFile, true));
            }
            writer.write(message);
            writeCount++;
            if (writeCount >= 300) {
                writeCount = 0;
                writer.flush();
                if (zipIfNeeded()) {
                    closed = true;
                    writer.close();
                    deleteFile(logFile);
                    deleteOldLogs();
                }
            } else if (LogUtils.isDebug() || !KGCommonApplication.isForeProcess()) {
                writer.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("", e, logFile.getAbsolutePath() + " write error");
        }
    }

    @Override
    public void flush() {
        BufferedWriter w = this.writer;
        if (w != null) {
            try {
                w.flush();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.error("", e, logFile.getAbsolutePath() + " flush error");
            }
        }
    }

    private boolean zipIfNeeded() {
        // 如果日志文件大小大于 3MB ,就执行压缩
        final boolean shouldZip = logFile.exists() && logFile.isFile() && logFile.length() > 3 * 1024 * 1024;
        if (shouldZip) {
            ZipOutputStream zOut = null;
            BufferedInputStream bis = null;
            String zipPath = KtvConfig.logDir + logFile.getName().replace(".txt", ".zip");
            try {
                zOut = new ZipOutputStream(new FileOutputStream(zipPath));
                bis = new BufferedInputStream(new FileInputStream(logFile));
                ZipEntry entry = new ZipEntry(logFile.getName());
                zOut.putNextEntry(entry);
                byte[] data = new byte[8192];
                int count;
                while ((count = bis.read(data)) != -1) {
                    zOut.write(data, 0, count);
                }
            } catch (Exception e) {
                LogUtils.error("", e, "zipFileIfNeeded err");
                return false;
            } finally {
                if (zOut != null) {
                    try {
                        zOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 删除旧的日志
     */
    private void deleteOldLogs() {
        File logDir = new File(KtvConfig.logDir);
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                LogUtils.debug("", "");
            }
            return;
        }
        final Pattern pattern = Pattern.compile(LogHelper.getInstance().getProcessName() + "");
        File[] logFiles = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pattern.matcher(pathname.getName()).matches();
            }
        });
        if (logFiles != null && logFiles.length > 0) {
            // 按文件名倒序排列
            Arrays.sort(logFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o2.getName().compareTo(o1.getName());
                }
            });

            boolean outflow = false;
            long sumSize = 0;
            for (File file : logFiles) {
                if (outflow) {
                    // 当大于 5MB 之后，直接全部删除
                    deleteFile(file);
                } else {
                    sumSize += file.length();
                    outflow = sumSize > (5 /* 5 MB */ * 1024 * 1024);
                    if (outflow) {
                        // 当大于 5MB 之后，直接全部删除
                        deleteFile(file);
                    }
                }
            }
        }
    }

    private void deleteFile(File file) {
        LogHelper.getInstance().deleteFile(file);
    }
}
