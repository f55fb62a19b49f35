package com.zaltatro.framework.service.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.dao.SongManagerDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台服务的入口：统计任务在后台线程执行（任务的 run() 负责组包与发送），
 * 以及查询本应用正在运行的后台服务。
 */
public class BackgroundServiceUtil {

    private BackgroundServiceUtil() {
    }

    /**
     * 把统计任务交给后台线程执行，不阻塞调用方。
     */
    public static void trace(Runnable task) {
        if (task != null) {
            BackgroundExecutor.getInstance().execute(task);
        }
    }

    /**
     * 只给事件定义时，发送一条只带事件编号与事件名的记录。
     */
    public static void trace(StatisticsBuilder item) {
        if (item != null) {
            trace(new StatisticsCallback(KGCommonApplication.getContext(), item));
        }
    }

    /**
     * 本应用（本进程 uid）正在运行的服务。
     */
    public static List<ActivityManager.RunningServiceInfo> getRunningServices() {
        List<ActivityManager.RunningServiceInfo> result = new ArrayList<>();
        Context context = KGCommonApplication.getContext();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return result;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return result;
        }
        int uid = Process.myUid();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.uid == uid && info.started) {
                result.add(info);
            }
        }
        return result;
    }

    /** 已下载伴奏的全部歌曲 */
    public static List<SongInfo> queryAllSong() {
        return SongManagerDao.getInstance(KGCommonApplication.getContext()).queryAllSong();
    }

    public static int syncSongInfo(SongInfo songInfo) {
        return SongManagerDao.getInstance(KGCommonApplication.getContext()).syncSongInfo(songInfo);
    }

    public static int updateSongHash(int songId, String fileHash) {
        return SongManagerDao.getInstance(KGCommonApplication.getContext()).updateSongHash(songId, fileHash);
    }
}
