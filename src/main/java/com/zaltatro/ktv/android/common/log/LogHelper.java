package com.zaltatro.ktv.android.common.log;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.crash.util.ZipHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 核心功能类
 * 1、日志写入中心
 * 2、处理日志输出规则
 **/
public class LogHelper {

    private static volatile LogHelper instance;
    private ThreadPoolExecutor executor;
    private SimpleDateFormat dateFormat;
    private Boolean enabled;
    private String processName;
    private LogSink fallbackSink;
    // 当前写入日志的输出
    private volatile LogSink sink;

    public boolean isEnabled() {
        if (enabled == null) {
            enabled = false;
            enabled = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.switchFlogEnable, true);
        }
        return enabled;
    }

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        if (instance == null) {
            synchronized (LogHelper.class) {
                if (instance == null) {
                    instance = new LogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 日志
     */
    public void log(final int level, final String tag, final String msg) {
        enqueueRecord(level, tag, msg, null, null);
    }

    /**
     * 写入任务队列
     */
    public void enqueueRecord(int level, String tag, String message, Object[] args, Throwable throwable) {
        if (enabled == null) {
            // 保证调用过这个方法，不然enabled是一个可空值，默认值为null
            isEnabled();
        }
        if (!enabled) {
            return;
        }
        final Thread currentThread = Thread.currentThread();
        final LogRecord record = LogRecord.obtain();
        record.timestamp = System.currentTimeMillis();
        record.args = args;
        record.message = message;
        record.tag = tag;
        record.throwable = throwable;
        record.level = level;
        record.threadId = currentThread.getId();
        record.threadName = currentThread.getName();
        getExecutor().execute(record);
    }

    /**
     * 获取线程池
     */
    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    1,
                    1,
                    3,
                    TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        final AtomicInteger threadCount= new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, String.format(Locale.getDefault(), "KTVLogThreadPool-${%d}", threadCount.getAndIncrement()));
                            if (thread.isDaemon()) {
                                thread.setDaemon(false);
                            }
                            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                                thread.setPriority(Thread.NORM_PRIORITY);
                            }
                            return thread;
                        }
                    });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    protected SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("", Locale.CHINA);
        }
        return dateFormat;
    }

    protected String getProcessName() {
        if (TextUtils.isEmpty(this.processName)) {
            processName = KGCommonApplication.processName;
        }
        return processName;
    }

    private LogSink getFallbackSink() {
        if (fallbackSink == null) {
            fallbackSink = new LogSink() {
                @Override
                public void write(String message) {
                    LogUtils.debug("KTVFLogHelper", "the file error drop : " + message);
                }

                @Override
                public boolean isFinished() {
                    return true;
                }

                @Override
                public void flush() {

                }
            };
        }
        return this.fallbackSink;
    }

    protected LogSink getSink() {
        if (sink == null || sink.isFinished()) {
            // 获取或者生成可以写入日志的文件
            final File logFile = prepareLogFile();
            if (logFile == null) {
                return getFallbackSink();
            }
            sink = new FileLogSink(logFile);
        }
        return sink;
    }

    /**
     * 获取或者生成可以写入日志的文件
     * 目的是找到文件路径，方便后面 FileLogSink 拿到文件，然后写入文件
     */
    private File prepareLogFile() {
        File logDir = new File(KtvConfig.logDir);
        if (!logDir.exists() || logDir.isFile()) {
            deleteFile(logDir);
            // 创建日志文件夹
            if (!logDir.mkdirs()) {
                LogUtils.debug("KTVFLogHelper", "");
                return null;
            }
        } else {
            // 发现当前进程，对应日志文件夹下，是否存在还没有经过压缩的日志文件，如果有直接使用该文件
            final Pattern pattern = Pattern.compile(getProcessName() + "");
            File[] files = logDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile() && pattern.matcher(pathname.getName()).matches();
                }
            });
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (new File(file.getAbsolutePath().replace(".txt", ".zip")).exists()) {
                        // 如果有应经处理过的文件，就删除了，释放空间
                        deleteFile(file);
                    } else {
                        return file;
                    }
                }
            }
        }
        // 否则新建日志文件，以当前日期命名
        File file = new File(newLogFileName());
        if (file.exists() && file.isFile()) {
            return file;
        }

        try {
            deleteFile(file);
            if (!file.createNewFile()) {
                LogUtils.debug("KTVFLogHelper", file.getAbsolutePath() + " the named file already exists");
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.debug("KTVFLogHelper", file.getAbsolutePath() + " createNewFile failed");
            return null;
        }
    }

    /**
     * 生成文件命名，命名为 进程名.时间.txt
     */
    private String newLogFileName() {
        String time = getDateFormat().format(new Date());
        // 文件后缀
        String extension = ".txt";
        String logName = KtvConfig.logDir + getProcessName() + "." + time + extension;
        return logName;
    }

    protected void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        } else if (file.isDirectory()) {
            FileUtils.deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * 把当前文件信息刷入文件
     */
    public void flushSink() {
        if (sink != null) {
            sink.flush();
        }
    }

    public List<File> collectFeedbackZips(final long feedbackKey) {
        flushSink();
        final List<File> result = new ArrayList<>();
        File logDir = new File(KtvConfig.logDir);
        if (!logDir.exists() || logDir.isFile()) {
            return result;
        }
        File[] files = logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });

        if (files == null || files.length <= 0) {
            return result;
        }
        // 按文件名前缀分组，每组压缩成一个反馈压缩包
        Map<String, List<File>> logFileMap = new HashMap<>();
        Pattern processNamePattern = Pattern.compile("");
        for (File file : files) {
            String logFileName = file.getName();
            Matcher matcher = processNamePattern.matcher(logFileName);
            if (matcher.find()) {
                String start = logFileName.substring(0, matcher.start());
                List<File> fileList = logFileMap.get(start);
                if (fileList == null) {
                    fileList = new ArrayList<>();
                    logFileMap.put(start, fileList);
                }
                fileList.add(file);
            }
        }
        if (logFileMap.isEmpty()) {
            return result;
        }
        for (Map.Entry<String, List<File>> entry : logFileMap.entrySet()) {
            final String zipPath = KtvConfig.logDir + entry.getKey() + "_feedback_" + feedbackKey
                    + "_" + System.currentTimeMillis() + ".zip";
            ZipHelper.zipFiles(entry.getValue(), zipPath, new ZipHelper.ZipCallback() {

                @Override
                public void onSuccess(List<File> files, String destinationPath) {
                    result.add(new File(destinationPath));
                    if (LogUtils.isDebug) {
                        LogUtils.debug("KTVFLogHelper", "" + zipPath);
                    }
                }

                @Override
                public void onFailure(List<File> files, String destinationPath, Exception exception) {
                    if (LogUtils.isDebug) {
                        LogUtils.error("KTVFLogHelper", exception, "" + zipPath);
                    }

                }
            });
        }
        return result;
    }

}
