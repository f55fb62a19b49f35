package com.zaltatro.common.app;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PkMatchHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;

public class ProcessInitMonitor {

    private static class InstanceHolder {
        private static ProcessInitMonitor instance = KGCommonApplication.isSupportProcess()
                ? new SupportProcessMonitor() : new ProcessInitMonitor();
    }

    public static ProcessInitMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public static void reportPending() {
        PendingReporter.reportCachedLogs();
    }

    // Records init stage timestamps of the support process.
    private static class SupportProcessMonitor extends ProcessInitMonitor {

        private static final String baseDir = KGCommonApplication.getContext().getFilesDir() +
                File.separator + "support_process_init" + File.separator;
        private static final String stageFile = baseDir + KGTinkerApplication.START_TIME;

        private final long baseTime = KGTinkerApplication.START_TIME - KGTinkerApplication.START_ELAPSED_REALTIME;
        private volatile BufferedWriter writer;

        @Override
        public void recordInitStart() {
            writeStage(0, DeviceInfoHelper.getRecordKey());
            writeTimestamp(1, KGTinkerApplication.START_ELAPSED_REALTIME);
            writeTimestamp(2, KGTinkerApplication.attachBaseContextTime);
        }

        @Override
        public void recordAfterAttach() {
            final long afterTime = SystemClock.elapsedRealtime();
            writeTimestamp(3, afterTime);
            if (LogUtils.isDebug) {
                LogUtils.debug("ProcessInitMonitor", "afterAttachBaseContext-"
                        + (afterTime - KGTinkerApplication.attachBaseContextTime));
            }
        }

        @Override
        public void recordOnCreate() {
            writeTimestamp(4, KGTinkerApplication.onCreateTime);
        }

        @Override
        public void recordAfterOnCreate() {
            final long afterTime = SystemClock.elapsedRealtime();
            writeTimestamp(5, afterTime);
            if (LogUtils.isDebug) {
                LogUtils.debug("ProcessInitMonitor", "afterOnCreate-"
                        + (afterTime - KGTinkerApplication.onCreateTime));
            }
        }

        @Override
        public void recordServiceCreate() {
            final long afterTime = SystemClock.elapsedRealtime();
            writeTimestamp(6, afterTime);
            if (LogUtils.isDebug) {
                LogUtils.debug("ProcessInitMonitor", "onSupportServiceCreate-"
                        + (afterTime - KGTinkerApplication.START_ELAPSED_REALTIME));
            }
            closeWriter();
        }

        private void closeWriter() {
            if (writer != null) {
                PkMatchHelper.closeQuietly(writer);
                writer = null;
            }
        }

        // Converts an elapsed-realtime value into wall-clock time.
        private void writeTimestamp(int stage, long time) {
            writeStage(stage, String.valueOf(baseTime + time));
        }

        private void writeStage(int stage, String value) {
            appendLine(stage + " " + value);
        }

        private void appendLine(final String line) {
        }
    }

    private ProcessInitMonitor() {
    }

    public void recordInitStart() {}

    public void recordAfterAttach() {}

    public void recordOnCreate() {}

    public void recordAfterOnCreate() {}

    public void recordServiceCreate() {}

    private static class PendingReporter {

        private static void reportCachedLogs() {
            try {
                File dir = new File(SupportProcessMonitor.baseDir);
                if (!dir.exists() || !dir.isDirectory()) {
                    return;
                }
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (isRecent(file)) {
                        continue;
                    }
                    String[] record = readRecord(file);
                    if (isSameProcess(record)) {
                        clearRecord(record);
                    } else {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("ProcessInitMonitor", file + " invalid, ignore...");
                        }
                    }
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // File names are creation timestamps; files younger than five minutes are skipped.
        private static boolean isRecent(File file) {
            String name = file.getName();
            long time = 0;
            try {
                time = Long.parseLong(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean dontSendNow = System.currentTimeMillis() - time < 5 * 60 * 1000L;
            if (LogUtils.isDebug) {
                LogUtils.debug("ProcessInitMonitor", file + " dontSendNow: " + dontSendNow);
            }
            return dontSendNow;
        }

        private static boolean isSameProcess(String[] record) {
            return record != null && TextUtils.equals(record[0], DeviceInfoHelper.getRecordKey());
        }

        private static String[] readRecord(File file) {
            if (file == null) {
                return null;
            }
            FileReader reader = null;
            BufferedReader bufferedReader = null;
            String[] result = null;
            try {
                reader = new FileReader(file);
                bufferedReader = new BufferedReader(reader);
                result = new String[7];
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    String[] item = line.split(" ", 2);
                    int stage = Integer.parseInt(item[0]);
                    String value = item[1];
                    if (stage >= 0 && stage < result.length) {
                        result[stage] = value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                PkMatchHelper.closeQuietly(reader);
                PkMatchHelper.closeQuietly(bufferedReader);
            }
            return result;
        }

        private static void clearRecord(String[] record) {
        }
    }
}
