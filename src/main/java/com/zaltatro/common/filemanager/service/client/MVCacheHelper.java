package com.zaltatro.common.filemanager.service.client;

import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件管理的下载客户端: 按持有者类型 (FileHolderType 的 code) 把文件下载到该类型登记的目录 (先写入临时目录,
 * 完成后移入), 并把进度与状态回调给为该类型登记的监听者。每个类型一个线程池, 并发数由 setConcurrency 设定,
 * priority 的任务排在等待中的任务之前。checkFile 时目标文件已完整存在则返回 jobId 为 0 的任务, 不再回调。
 * 下载地址取 KGFile 的 downloadUrl (没有时, hash 本身是 http 地址则用它, 否则按 hash 向伴奏 tracker
 * ktv.accompany.url.tracker 查, 回答 data 的 url), 经 HttpConfig 的服务器地址下载;
 * 没有地址时任务以错误码 13 失败, 网络错误为 6, HTTP 错误为 103, 写盘错误为 14。
 */
public class MVCacheHelper {
    private static final String TAG = "MVCacheHelper";
    public static final int ERROR_NO_URL = 13;
    public static final int ERROR_NETWORK = 6;
    public static final int ERROR_HTTP = 103;
    public static final int ERROR_STORAGE = 14;

    private static final AtomicLong nextJobId = new AtomicLong(1);
    private static final Map<Long, Job> jobs = new LinkedHashMap<>();
    private static final Map<Integer, List<DownloadListener>> listeners = new HashMap<>();
    private static final Map<Integer, String> holderDirs = new HashMap<>();
    private static final Map<Integer, String> holderTempDirs = new HashMap<>();
    private static final Map<Integer, ThreadPoolExecutor> executors = new HashMap<>();

    /** 下载客户端在本进程里，线程池与任务表在第一次用到时建立，没有要连接的服务 */
    public static void ensureInitialized() {
    }

    public static synchronized void registerListener(int holderType, DownloadListener listener, boolean register) {
        List<DownloadListener> list = listeners.get(holderType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(holderType, list);
        }
        list.remove(listener);
        if (register) {
            list.add(listener);
        }
    }

    public static synchronized void setHolderDir(int holderType, String dir) {
        holderDirs.put(holderType, dir);
    }

    public static synchronized void setHolderTempDir(int holderType, String dir) {
        holderTempDirs.put(holderType, dir);
    }

    /** 该持有者类型同时下载的任务数 */
    public static synchronized void setConcurrency(int count, FileHolder holder) {
        ThreadPoolExecutor executor = executor(holder.getHolderType());
        int size = Math.max(1, count);
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
            executor.setCorePoolSize(size);
        } else {
            executor.setCorePoolSize(size);
            executor.setMaximumPoolSize(size);
        }
    }

    public static KGDownloadJob createJob(KGFile file, FileHolder holder, boolean priority) {
        return createJob(file, holder, priority, false);
    }

    public static synchronized KGDownloadJob createJob(KGFile file, FileHolder holder, boolean priority, boolean checkFile) {
        // 没有下载地址也没有 hash 的文件无从下载：不建任务（调用方按添加失败处理）
        if (TextUtils.isEmpty(file.getDownloadUrl()) && TextUtils.isEmpty(file.getHash())) {
            return null;
        }
        int type = holder.getHolderType();
        String target = !TextUtils.isEmpty(file.getFilePath()) ? file.getFilePath()
                : new File(dir(holderDirs, type), withExtension(file)).getPath();
        File dest = new File(target);
        Job job = new Job(nextJobId.getAndIncrement(), file, type, target, priority);
        if (checkFile && dest.isFile() && dest.length() > 0
                && (file.getFileSize() <= 0 || dest.length() == file.getFileSize())) {
            job.succeed(dest.length());
            jobs.put(job.id, job);
            return new KGDownloadJob(0);
        }
        jobs.put(job.id, job);
        executor(type).execute(job);
        return new KGDownloadJob(job.id);
    }

    /** 已下载完成的同 hash (及音质) 文件, 没有时 null */
    public static synchronized KGFile findFile(String hash, long mixId, int quality) {
        for (Job job : jobs.values()) {
            if (job.info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                    && TextUtils.equals(job.file.getHash(), hash) && job.file.getQuality() == quality
                    && new File(job.target).isFile()) {
                return job.file;
            }
        }
        return null;
    }

    /** 已下载完成的同下载地址的文件, 没有时 null */
    public static synchronized KGFile findFileByUrl(String url) {
        for (Job job : jobs.values()) {
            if (job.info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                    && TextUtils.equals(job.file.getDownloadUrl(), url) && new File(job.target).isFile()) {
                return job.file;
            }
        }
        return null;
    }

    /** 暂停任务, 已下载的部分留在临时目录, resumeHolder 时续传 */
    public static synchronized boolean stopTask(long jobId) {
        Job job = jobs.get(jobId);
        if (job == null) {
            return false;
        }
        job.stopped = true;
        job.generation++;
        executor(job.holderType).remove(job);
        return true;
    }

    /** 停止并移出任务表 */
    public static synchronized boolean removeTask(long jobId) {
        boolean stopped = stopTask(jobId);
        jobs.remove(jobId);
        return stopped;
    }

    /** 停止、移出任务并删除临时文件 */
    public static synchronized void cancel(long jobId) {
        Job job = jobs.get(jobId);
        if (removeTask(jobId)) {
            job.tempFile().delete();
        }
    }

    /** 任务表里属于该持有者（同一类型，名字为 "前缀_任务 key"）的任务的下载信息 */
    public static synchronized List<KGDownloadingInfo> getDownloadingInfos(FileHolder holder) {
        List<KGDownloadingInfo> infos = new ArrayList<>();
        String name = holder.getName();
        for (Job job : jobs.values()) {
            String key = job.info.getKey();
            if (job.holderType == holder.getHolderType() && key != null && name != null && name.endsWith("_" + key)) {
                infos.add(job.info);
            }
        }
        return infos;
    }

    /** 停止该持有者类型下的全部任务（任务留在表里，可由 resumeHolder 重新开始） */
    public static synchronized void stopHolder(int holderType) {
        for (Job job : jobs.values()) {
            if (job.holderType == holderType && !job.stopped) {
                job.stopped = true;
                job.generation++;
                executor(job.holderType).remove(job);
            }
        }
    }

    /** 重新开始该持有者类型下暂停或失败的任务 */
    public static synchronized void resumeHolder(FileHolder holder) {
        for (Job job : jobs.values()) {
            DownloadState state = job.info.getDownloadState();
            if (job.holderType == holder.getHolderType() && (job.stopped || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED)) {
                job.stopped = false;
                job.info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_WAITING);
                executor(job.holderType).execute(job);
            }
        }
    }

    /** 把该 userKey 的任务 (暂停或失败的) 重新加入下载队列 */
    public static synchronized boolean enqueue(String userKey, FileHolder holder) {
        for (Job job : jobs.values()) {
            DownloadState state = job.info.getDownloadState();
            if (job.holderType == holder.getHolderType() && TextUtils.equals(job.file.getUserKey(), userKey)
                    && (job.stopped || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED)) {
                job.stopped = false;
                job.info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_WAITING);
                executor(job.holderType).execute(job);
                return true;
            }
        }
        return false;
    }

    public static synchronized List<KGFileDownloadInfo> queryDownloadList(int holderType) {
        List<KGFileDownloadInfo> list = new ArrayList<>();
        for (Job job : jobs.values()) {
            if (job.holderType == holderType) {
                list.add(job.info);
            }
        }
        return list;
    }

    public static synchronized KGFileDownloadInfo queryInfo(String hash) {
        for (Job job : jobs.values()) {
            if (TextUtils.equals(job.file.getHash(), hash)) {
                return job.info;
            }
        }
        return null;
    }

    /** 删除该文件名的下载 (任务与文件); mode 只记入日志 */
    public static synchronized boolean deleteFile(String fileName, int mode) {
        boolean deleted = false;
        for (Job job : new ArrayList<>(jobs.values())) {
            if (TextUtils.equals(job.file.getFileName(), fileName)) {
                removeTask(job.id);
                job.tempFile().delete();
                deleted |= new File(job.target).delete();
            }
        }
        LogUtils.debug(TAG, "deleteFile(" + mode + ") " + fileName + ": " + deleted);
        return deleted;
    }

    /** 删除文件 fileId 已下载的文件和临时文件 (任务记录由 DownloadTaskDao 移出); mode 只记入日志 */
    public static synchronized boolean deleteCache(long fileId, int mode) {
        boolean deleted = false;
        for (Job job : jobs.values()) {
            if (job.file.getFileId() == fileId) {
                job.tempFile().delete();
                deleted |= new File(job.target).delete();
            }
        }
        LogUtils.debug(TAG, "deleteCache(" + mode + ") " + fileId + ": " + deleted);
        return deleted;
    }

    /** 停止并移出文件 fileId 的任务 */
    public static synchronized void removeFileTasks(long fileId) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (job.file.getFileId() == fileId) {
                removeTask(job.id);
            }
        }
    }

    /** 该文件名的任务信息 (最近登记的), 没有时 null */
    public static synchronized KGFileDownloadInfo getDownloadInfo(String fileName) {
        KGFileDownloadInfo found = null;
        for (Job job : jobs.values()) {
            if (TextUtils.equals(job.file.getFileName(), fileName)) {
                found = job.info;
            }
        }
        return found;
    }

    /** 移除该持有者类型下这个 key 的任务, 并删除它的临时文件与已下载的文件 */
    public static synchronized void removeFile(String key, FileHolder holder) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (job.holderType == holder.getHolderType() && TextUtils.equals(job.file.getKey(), key)) {
                removeTask(job.id);
                job.tempFile().delete();
                new File(job.target).delete();
            }
        }
    }

    /**
     * 把文件移入缓存目录 dir (已在其中则不动), 目录里只留最新的 keepCount 个文件, 更早的删除.
     * 返回文件在缓存目录中的路径, 移动失败时 null.
     */
    public static synchronized String moveToCache(String path, String dir, int keepCount) {
        File src = new File(path);
        File cacheDir = new File(dir);
        cacheDir.mkdirs();
        File dest = new File(cacheDir, src.getName());
        if (!dest.getAbsolutePath().equals(src.getAbsolutePath())) {
            dest.delete();
            if (!src.renameTo(dest)) {
                return null;
            }
        }
        dest.setLastModified(System.currentTimeMillis());
        File[] files = cacheDir.listFiles();
        if (files != null && files.length > keepCount) {
            java.util.Arrays.sort(files, new java.util.Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (int i = Math.max(0, keepCount); i < files.length; i++) {
                if (files[i].isFile() && !files[i].equals(dest)) {
                    files[i].delete();
                }
            }
        }
        return dest.getPath();
    }

    /** 文件名, 有扩展名而名字还不带它时补上 */
    private static String withExtension(KGFile file) {
        String name = file.getFileName();
        String ext = file.getExtName();
        return TextUtils.isEmpty(ext) || (name != null && name.endsWith("." + ext)) ? name : name + "." + ext;
    }

    private static String dir(Map<Integer, String> dirs, int type) {
        String dir = dirs.get(type);
        return dir != null ? dir : System.getProperty("java.io.tmpdir");
    }

    private static ThreadPoolExecutor executor(int type) {
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            executors.put(type, executor);
        }
        return executor;
    }

    /** trackerKey 所指的 tracker 给这个 hash 的下载地址 (伴奏的, 或 KTV 引擎播放作品的), 没有 tracker 或查不到时 null */
    public static String trackerUrl(ConfigKey trackerKey, String hash) {
        String tracker = ConfigUrls.getApiUrl(trackerKey);
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(tracker)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("hash", hash);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(true, trackerKey, tracker, params);
        try {
            JSONObject data = response == null ? null : new JSONObject(new String(response.getResponseBytes(), "UTF-8")).optJSONObject("data");
            return data == null ? null : data.optString("url", null);
        } catch (JSONException | IOException e) {
            LogUtils.debug(TAG, "tracker " + hash + ": " + e);
            return null;
        }
    }

    private static List<DownloadListener> listenersOf(int type) {
        synchronized (MVCacheHelper.class) {
            List<DownloadListener> list = listeners.get(type);
            return list != null ? list : new ArrayList<DownloadListener>();
        }
    }

    /** 一个下载任务: 续传临时文件, 完成后移到目标路径 */
    private static final class Job implements Runnable, Comparable<Job> {
        final long id;
        final KGFile file;
        final int holderType;
        final String target;
        final boolean priority;
        final KGDownloadingInfo info = new KGDownloadingInfo();
        volatile boolean stopped;
        volatile int generation;

        Job(long id, KGFile file, int holderType, String target, boolean priority) {
            this.id = id;
            this.file = file;
            this.holderType = holderType;
            this.target = target;
            this.priority = priority;
            info.setKey(file.getKey());
            // a file with no hash (a room sound) is reported under its file key, which its caller looks the job up by
            info.setHash(file.getHash() != null ? file.getHash() : file.getFileKey());
            info.setFileSize(file.getFileSize());
            info.setFileName(file.getFileName());
            info.setSourceType(file.getSourceType());
            info.setUserKey(file.getUserKey());
            info.setInitiator(file.getInitiator());
            info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_WAITING);
        }

        File tempFile() {
            return new File(dir(holderTempDirs, holderType), new File(target).getName() + ".tmp");
        }

        @Override
        public int compareTo(Job other) {
            if (priority != other.priority) {
                return priority ? -1 : 1;
            }
            return Long.compare(id, other.id);
        }

        @Override
        public synchronized void run() {
            final int gen = generation;
            if (stopped) {
                return;
            }
            info.setStartTime(System.currentTimeMillis());
            info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
            String url = file.getDownloadUrl();
            if (TextUtils.isEmpty(url) && file.getHash() != null && file.getHash().startsWith("http")) {
                url = file.getHash();
            } else if (TextUtils.isEmpty(url)) {
                url = trackerUrl(KtvUrlConfigKeys.accompanyTrackerUrl, file.getHash());
            }
            if (TextUtils.isEmpty(url)) {
                finish(DownloadState.FILE_DOWNLOAD_STATE_FAILED, ERROR_NO_URL);
                return;
            }
            File temp = tempFile();
            temp.getParentFile().mkdirs();
            long done = temp.length();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    finish(DownloadState.FILE_DOWNLOAD_STATE_FAILED, ERROR_HTTP);
                    return;
                }
                long length = conn.getContentLength();
                info.setFileSize(length >= 0 ? done + length : file.getFileSize());
                long start = System.currentTimeMillis();
                long lastReport = 0;
                long read = 0;
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(temp, done > 0);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while (!stopped && gen == generation && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        long now = System.currentTimeMillis();
                        info.setAverageSpeed(read * 1000 / Math.max(1, now - start));
                        if (now - lastReport >= 500) {
                            lastReport = now;
                            reportProgress(done + read);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (stopped) {
                    finish(DownloadState.FILE_DOWNLOAD_STATE_STOP, 0);
                    return;
                }
                if (gen != generation) {
                    return;
                }
                File dest = new File(target);
                dest.getParentFile().mkdirs();
                dest.delete();
                if (!temp.renameTo(dest)) {
                    finish(DownloadState.FILE_DOWNLOAD_STATE_FAILED, ERROR_STORAGE);
                    return;
                }
                succeed(dest.length());
                finish(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, 0);
            } catch (IOException e) {
                LogUtils.debug(TAG, "job " + id + ": " + e);
                finish(DownloadState.FILE_DOWNLOAD_STATE_FAILED, ERROR_NETWORK);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        void succeed(long size) {
            info.setFileSize(size);
            info.setDownloadedSize(size);
            info.setLocalPath(target);
            info.setCompleteFlag(1);
            info.setEndTime(System.currentTimeMillis());
            info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
        }

        /**
         * The job's info as it is now, for a listener: a copy through a Parcel, as the download
         * service's reports arrive, since the listeners hand it on (local broadcasts) and read it later.
         */
        private KGDownloadingInfo snapshot() {
            Parcel parcel = Parcel.obtain();
            try {
                info.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                return KGDownloadingInfo.CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }

        private void reportProgress(long downloaded) {
            info.setDownloadedSize(downloaded);
            info.setUpdateTime(System.currentTimeMillis());
            for (DownloadListener listener : listenersOf(holderType)) {
                try {
                    listener.onProgressChanged(id, snapshot());
                } catch (RemoteException e) {
                    LogUtils.debug(TAG, "progress " + id + ": " + e);
                }
            }
        }

        private void finish(DownloadState state, int errorCode) {
            info.setDownloadState(state);
            info.setEndTime(System.currentTimeMillis());
            for (DownloadListener listener : listenersOf(holderType)) {
                try {
                    listener.onStateChanged(id, snapshot(), errorCode);
                } catch (RemoteException e) {
                    LogUtils.debug(TAG, "state " + id + ": " + e);
                }
            }
        }
    }

    private static File holdFile;

    /** 以占位文件预留一块空间（录制等写盘前；空间不足时可先释放它），返回是否预留成功 */
    public static synchronized boolean holdSpace(long size, int holderType) {
        releaseSpace();
        File dir = com.zaltatro.common.filemanager.FileStorageUtils.getFilesDirectory(
                com.zaltatro.common.app.KGCommonApplication.getContext());
        if (dir == null) {
            return false;
        }
        File file = new File(dir, "space_hold_" + holderType);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] zeros = new byte[8192];
                for (long left = size; left > 0; left -= zeros.length) {
                    out.write(zeros, 0, (int) Math.min(left, zeros.length));
                }
            } finally {
                out.close();
            }
            holdFile = file;
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }

    /** 删除占位文件，归还预留的空间 */
    public static synchronized void releaseSpace() {
        if (holdFile != null) {
            holdFile.delete();
            holdFile = null;
        }
    }

    // ---- 清缓存 ----

    /** 移出目标文件在 dir 下的任务记录 */
    public static synchronized void removeDirRecords(String dir) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (dir != null && job.target.startsWith(dir)) {
                removeTask(job.id);
            }
        }
    }

    /** 停止并移出该持有者类型的全部任务, 删除其临时文件 */
    public static synchronized void removeHolder(FileHolder holder) {
        clearHolderExcept(holder.getHolderType(), -1L);
    }

    /** 移出该持有者类型下除文件 keepFileId 以外的任务 */
    public static synchronized void clearHolderExcept(int holderType, long keepFileId) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (job.holderType == holderType && job.file.getFileId() != keepFileId) {
                removeTask(job.id);
                job.tempFile().delete();
            }
        }
    }

    /** MV缓存目录只留 maxBytes 字节 (最早的文件先删) */
    public static void resetMvCache(long maxBytes) {
        resetDirUsage(StoragePaths.mvCacheDir, maxBytes);
    }

    /** 该持有者类型的目录只留 maxBytes 字节 */
    public static void setHolderCapacity(int holderType, long maxBytes) {
        String dir;
        synchronized (MVCacheHelper.class) {
            dir = holderDirs.get(holderType);
        }
        resetDirUsage(dir, maxBytes);
    }

    /** 目录里的文件总量降到 maxBytes 以内, 最早修改的文件先删 */
    public static void resetDirUsage(String dir, long maxBytes) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            if (files[i].isFile()) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    /** 放开一个持有者类型：它登记的监听者都不再收到回报 */
    public static synchronized void releaseHolder(int holderType) {
        listeners.remove(holderType);
    }

    /** 清掉一个持有者类型的目录里的文件（缓存满时） */
    public static synchronized void clearCache(int holderType) {
        String dir = holderDirs.get(holderType);
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                LogUtils.debug(TAG, "clearCache: can't delete " + file);
            }
        }
    }
}
