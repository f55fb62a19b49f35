package com.zaltatro.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.bean.DataCollectEvent;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.common.utils.DiskCacheUtils;
import com.zaltatro.framework.common.utils.SdcardCacheManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 与设置相关的通用接口类
 */
public class Setting {

    /**
     * 设置wake lock
     */
    public static void acquireWakeLock(Context ctx) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            wakeLock.setReferenceCounted(false); //设置为不计引用次数,释放一次即可
        }
        if (wakeLock.isHeld()) {
            return;
        }
        wakeLock.acquire();
        DataCollector.getInstance().trackShow(DataCollectEvent.forWakeLock(true, Setting.class.getName()));
    }

    /**
     * 取消wake lock
     */
    public static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            DataCollector.getInstance().trackShow(DataCollectEvent.forWakeLock(false, Setting.class.getName()));
        }
    }

    private static PowerManager.WakeLock wakeLock = null;

    public static void applyScreenPolicy(Context context) {
        int screenPolicy = getScreenState(context);
        switch (screenPolicy) {
            case 1:
                releaseWakeLock();
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.play_view_screen_on_action")
                        .putExtra("screen_on", false));
                break;

            case 2:
            	IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.play_view_screen_on_action")
                        .putExtra("screen_on", false));
            	acquireWakeLock(context);
            	break;

            case 3:
            	IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.play_view_screen_on_action")
                        .putExtra("screen_on", true));
                releaseWakeLock();
            	break;

            default:
                break;
        }
    }

    private static int getScreenState(Context context) {
        return 3;
    }

    public static void clearCacheFiles() {
        Setting.clearCacheWithoutAvatar();
        // 清除歌手头像缓存
        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.singerResDir));
        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.fsSingerResDir));
        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.customSingerResDir));
        MVCacheHelper.removeDirRecords(StoragePaths.singerResDir);
        MVCacheHelper.removeDirRecords(StoragePaths.fsSingerResDir);
    }

    /**
     * 清除广播、铃声、MV、歌词等缓存,并重设缓存容量
     */
    public static void clearCacheWithoutAvatar() {
        Context context = KGCommonApplication.getContext();
        //清广播文件夹
        DiskCacheUtils.resetDir(context, StoragePaths.radioDownloadDir, 0);    //广播下载文件夹
        
        SdcardCacheManager.getInstance().clearAllCaches(65535);
        
        //清除铃声缓存
        FileHolder fileHolder = new FileHolder();
        fileHolder.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getName());
        fileHolder.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE.getId());
        MVCacheHelper.removeHolder(fileHolder);
        FileHolder fileHolderRe = new FileHolder();
        fileHolderRe.setName(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getName());
        fileHolderRe.setType(FileHolderType.FILE_HOLDER_TYPE_RINGTONE_LISTEN.getId());
        MVCacheHelper.removeHolder(fileHolderRe);
        

        //清除铃声文件夹
        DiskCacheUtils.resetDir(context,StoragePaths.kugouRingDownDir,0);//铃声下载文件夹
        //清除MV文件夹
        MVCacheHelper.resetMvCache(0L);
        MVCacheHelper.resetDirUsage(StoragePaths.mvDownDir, 0L);
        MVCacheHelper.resetDirUsage(StoragePaths.mvAdDir, 0L);
        //清除所有listen记录信息
        KGSong curSong = PlaybackServiceUtil.getCurKGSong();
        long currentListenedId = curSong != null ? curSong.getFileId() : -1L; // 设置为当前播放文件
        MVCacheHelper.clearHolderExcept(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getId(), currentListenedId);
        //缓存文件容量重设
        MVCacheHelper.setHolderCapacity(FileHolderType.FILE_HOLDER_TYPE_CACHE.getId(), 0);
        //清除歌词文件夹
        DiskCacheUtils.clearDir(new StoragePathFile(StoragePaths.lyricsDir));
    }

}
