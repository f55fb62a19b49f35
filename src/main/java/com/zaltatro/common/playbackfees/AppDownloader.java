package com.zaltatro.common.playbackfees;

import android.os.Bundle;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.musicfees.ListenTraceModel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.playbackfees.queue.FeeTaskQueue;
import com.zaltatro.common.privilege.MixPrivilegeHelper;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.musicfees.BatchWrapperFee;
import com.zaltatro.framework.musicfees.CachePathUtil;
import com.zaltatro.framework.musicfees.CloudFeeTask;
import com.zaltatro.framework.musicfees.DownloadFeeTask;
import com.zaltatro.framework.musicfees.MixFeeTask;
import com.zaltatro.framework.musicfees.PkMatchHelper;
import com.zaltatro.framework.musicfees.QualityFeeTask;
import com.zaltatro.framework.musicfees.RootFragmentMarker;
import com.zaltatro.framework.musicfees.UpgradeMp3FeeTask;
import com.zaltatro.framework.musicfees.VolumeScore;
import com.zaltatro.framework.musicfees.WrapperFeeTask;
import com.zaltatro.framework.musicfees.config.FeeConfig;
import com.zaltatro.framework.musicfees.lyricParser;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

public class AppDownloader {
    public static void checkSingleSong(KGMusicWrapper wrapper, AppDownloadNotification callback, int mFeeTag, long mFeeSongID) {
        VolumeScore fee = new VolumeScore(wrapper, mFeeTag, mFeeSongID);
        fee.setCallback(callback);
        FeeTaskQueue.getInstance().add(fee);
    }

    public static void checkSingleSongWithFlag(KGMusicWrapper wrapper, AppDownloadNotification callback, int mFeeTag, long mFeeSongID, boolean flag) {
        PkMatchHelper fee = new PkMatchHelper(wrapper, mFeeTag, mFeeSongID, flag);
        fee.setCallback(callback);
        FeeTaskQueue.getInstance().add(fee);
    }

    public static void dispatchPlayFees(KGMusicWrapper[] wrappers, int position, boolean paused, AppDownloadNotification callback, boolean checkedContentSecurity, boolean entryPoint, int starfrom, ListenTraceModel mlistentracemodel, boolean b) {

        if (wrappers == null || wrappers.length <= 0) {
            ExceptionReporter.getInstance().report(11942582);
            return;
        }

        int playPosition = position;
        if (position < 0) {
            playPosition = PlaybackServiceUtil.getPlayPosition(wrappers.length);
            if (playPosition < 0) {
                playPosition = 0;
            }
        }
        if (playPosition < 0 || playPosition >= wrappers.length) {
            // 异常上报
            ExceptionReporter.getInstance().report(11991653);
        }

        boolean usesBatchCheck = FeeConfig.isEnabled() && (playPosition >= 0 && playPosition < wrappers.length);
        boolean am_entry_preload = false;
        int sourceType = 0;
        if (usesBatchCheck) {// 特殊处理
            if (wrappers[playPosition] == null) {
                ExceptionReporter.getInstance().report(11723107);
                return;
            }
            sourceType = wrappers[playPosition].getSourceType();
            am_entry_preload = sourceType == 14 || sourceType == 15;
            if (am_entry_preload) {
                // sources 14 and 15 are re-tagged as 1001; non-VIP users take the batch check
                boolean vip = UserEnvironment.isVip();
                am_entry_preload = !vip;
                for (KGMusicWrapper wrapper : wrappers) {
                    if (wrapper.isLocalFile()) {
                        wrapper.getLocalFile().setSourceType(1001);
                    } else if (wrapper.isRemoteFile()) {
                        wrapper.getRemoteFile().setSourceType(1001);
                    }
                }
            }
        }

        if (am_entry_preload) {
            BatchWrapperFee batchTask = new BatchWrapperFee(wrappers);
            batchTask.setMode(0);
            batchTask.setPosition(playPosition);
            batchTask.setAllowFree(checkedContentSecurity);
            batchTask.setRequireVip(position == -1 || entryPoint ? true : false);
            batchTask.setSingle(paused);
            batchTask.setSourceType(sourceType);
            batchTask.setCallback(callback);
            FeeTaskQueue.getInstance().add(batchTask);
        } else {
            WrapperFeeTask wrapperTask = new WrapperFeeTask(wrappers);
            wrapperTask.setMode(0);
            wrapperTask.setPosition(playPosition);
            wrapperTask.setForceCheck(position == -1 || entryPoint);
            wrapperTask.setAllowFree(checkedContentSecurity);
            wrapperTask.setSingle(paused);
            wrapperTask.setCallback(callback);

            wrapperTask.setQuality(starfrom);
            wrapperTask.setFlag(b);
            wrapperTask.setModel(mlistentracemodel);

            boolean slyCheck = MixPrivilegeHelper.isMixEnabled() ? false
                    : MixPrivilegeHelper.canPlayWrapper(wrappers, playPosition);

            if (slyCheck) {
                MixFeeTask fee = new MixFeeTask(wrapperTask);
                fee.setCallback(callback);
                fee.setSourceType(sourceType);
                FeeTaskQueue.getInstance().add(fee);
            } else {
                FeeTaskQueue.getInstance().add(wrapperTask);
            }
        }

    }

    public static void dispatchPlaylistFees(String playbackServiceUtil, boolean max, AppDownloadNotification callback) {
        if (StringUtils.isEmpty(playbackServiceUtil)) {
            return;
        }

        ArrayList<KGMusicWrapper> applicationContext = CachePathUtil.getInstance().getWrappers(playbackServiceUtil);
        if (applicationContext == null) {
            return;
        }

        KGMusicWrapper[] wrappers = applicationContext.toArray(new KGMusicWrapper[0]);
        WrapperFeeTask wrapperTask = new WrapperFeeTask(wrappers);
        wrapperTask.setPlaylistFlag(max);
        wrapperTask.setMode(2);
        wrapperTask.setCallback(callback);

        FeeTaskQueue.getInstance().add(wrapperTask);
    }

    public static void dispatchPlaylistTask(String playbackServiceUtil) {
        if (StringUtils.isEmpty(playbackServiceUtil)) {
            return;
        }

        ArrayList<KGMusicWrapper> applicationContext = CachePathUtil.getInstance().getWrappers(playbackServiceUtil);
        if (applicationContext == null) {
            return;
        }

        KGMusicWrapper[] wrappers = applicationContext.toArray(new KGMusicWrapper[0]);
        RootFragmentMarker wrapperTask = new RootFragmentMarker(wrappers);
        FeeTaskQueue.getInstance().add(wrapperTask);
    }

    public static void dispatchPlaylistFeesAt(int position, String key, boolean paused, AppDownloadNotification callback) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        ArrayList<KGMusicWrapper> applicationContext = CachePathUtil.getInstance().getWrappers(key);
        if (applicationContext == null) {
            return;
        }

        KGMusicWrapper[] wrappers = applicationContext.toArray(new KGMusicWrapper[0]);
        WrapperFeeTask wrapperTask = new WrapperFeeTask(wrappers);
        wrapperTask.setPlaylistFlag(paused);
        wrapperTask.setMode(3);
        wrapperTask.setStartIndex(position);
        wrapperTask.setCallback(callback);

        FeeTaskQueue.getInstance().add(wrapperTask);
    }

    public static void dispatchPlaylistBatch(String playbackServiceUtil, boolean allowFree, boolean showWaiting, AppDownloadNotification callback) {
        if (StringUtils.isEmpty(playbackServiceUtil)) {
            return;
        }

        ArrayList<KGMusicWrapper> applicationContext = CachePathUtil.getInstance().getWrappers(playbackServiceUtil);

        if (applicationContext == null) {
            return;
        }


        KGMusicWrapper[] array = new KGMusicWrapper[applicationContext.size()];
        applicationContext.toArray(array);
        boolean usesBatchCheck = array.length > 0 && array[0] != null;
        int am_entry_preload = 0;
        boolean source = false;
        if (usesBatchCheck) {// 特殊处理
            am_entry_preload = array[0].getSourceType();
            source = am_entry_preload == 14 || am_entry_preload == 15;
            if (source) {
                boolean vip = UserEnvironment.isVip();
                source = !vip;
                for (KGMusicWrapper wrapper : array) {
                    if (wrapper.isLocalFile()) {
                        wrapper.getLocalFile().setSourceType(1001);
                    } else if (wrapper.isRemoteFile()) {
                        wrapper.getRemoteFile().setSourceType(1001);
                    }
                }
            }
        }

        if (source) {
            BatchWrapperFee batchTask = new BatchWrapperFee(array);
            batchTask.setMode(1);
            batchTask.setAllowFree(allowFree);
            batchTask.setCallback(callback);
            batchTask.setSourceType(am_entry_preload);
            FeeTaskQueue.getInstance().add(batchTask);
        } else {
            WrapperFeeTask wrapperTask = new WrapperFeeTask(array);
            wrapperTask.setMode(1);
            wrapperTask.setAllowFree(allowFree);
            wrapperTask.setCallback(callback);
            boolean slyCheck = MixPrivilegeHelper.isMixEnabled() ? false : MixPrivilegeHelper.canPlayWrapper(array, 0);
            if (slyCheck) {
                MixFeeTask fee = new MixFeeTask(wrapperTask);
                fee.setCallback(callback);
                fee.setSourceType(am_entry_preload);
                FeeTaskQueue.getInstance().add(fee);
            } else {
                FeeTaskQueue.getInstance().add(wrapperTask);
            }

        }

    }

    private static void dispatchCloudFees(Initiator initiator, String key, CloudMusicModel model, Playlist playlist, AppDownloadNotification callback) {
        ArrayList<KGSong> songs = CachePathUtil.getInstance().getSongs(key);

        if (songs != null && songs.size() > 0) {
            CloudFeeTask cloudTask = new CloudFeeTask(model, playlist, songs);
            cloudTask.setInitiator(initiator).setCallback(callback);

            FeeTaskQueue.getInstance().add(cloudTask);
        }
    }

    private static void dispatchDownloadFees(Initiator initiator, String key, Bundle extra, boolean singleDownload, AppDownloadNotification callback) {
        ArrayList<KGSong> songs = CachePathUtil.getInstance().getDownloadSongs(key);

        if (extra.getBoolean("local_entrypt_file_upgrade_mp3", false)) {
            UpgradeMp3FeeTask downloadTask = new UpgradeMp3FeeTask(songs, extra);
            downloadTask.setInitiator(initiator).setCallback(callback);

            FeeTaskQueue.getInstance().add(downloadTask);
        } else if (extra.getBoolean("download_is_single_buy", false)) {
            lyricParser downloadTask = new lyricParser(songs, extra);
            downloadTask.setInitiator(initiator).setCallback(callback);

            FeeTaskQueue.getInstance().add(downloadTask);
        } else {
            if (songs != null && songs.size() > 0) {
                DownloadFeeTask downloadTask = new DownloadFeeTask(songs, extra, singleDownload);
                downloadTask.setInitiator(initiator).setCallback(callback);

                FeeTaskQueue.getInstance().add(downloadTask);

                if (LogUtils.isDebug) {
                    LogUtils.debug("jdoe_listen_insert", "push download");
                }
            }
        }

    }

    public static void cacheSongs(String key, KGSong[] songs) {
        CachePathUtil.getInstance().putSongs(key, songs);
    }

    public static void replaceCachedSongs(String key, KGSong[] songs) {
        CachePathUtil.getInstance().replaceSongs(key, songs);
    }

    public static void cacheWrappers(String playbackServiceUtil, KGMusicWrapper[] wrappers) {
        CachePathUtil.getInstance().putWrappers(playbackServiceUtil, wrappers);
    }

    public static String cacheWrappersAndGetKey(KGMusicWrapper[] wrappers) {
        if (wrappers != null) {
            String key = UUID.randomUUID().toString();
            cacheWrappers(key, wrappers);
            return key;
        }

        return null;
    }

    public static boolean dispatchCloudSongs(Initiator initiator, KGSong[] songs, CloudMusicModel model, Playlist playlist, AppDownloadNotification callback) {
        if (songs != null) {
            String key = UUID.randomUUID().toString();

            cacheSongs(key, songs);
            dispatchCloudFees(initiator, key, model, playlist, callback);
            return true;
        }

        return false;
    }

    public static boolean dispatchDownloadSongs(Initiator initiator, KGSong[] songs, Bundle extra, boolean singleDownload, AppDownloadNotification callback) {
        if (songs != null) {
            String key = UUID.randomUUID().toString();

            replaceCachedSongs(key, songs);
            dispatchDownloadFees(initiator, key, extra, singleDownload, callback);
            return true;
        }

        return false;
    }

    public static void dispatchQualityFee(int i, int qualityInt, AppDownloadNotification messageQualityFeeCallback) {
        if (qualityInt != SongQuality.QUALITY_SUPER.getValue() && qualityInt != SongQuality.QUALITY_HIGHEST.getValue()) {
            return;
        }

        QualityFeeTask task = new QualityFeeTask(qualityInt, i);
        task.setCallback(messageQualityFeeCallback);
        FeeTaskQueue.getInstance().add(task);
    }

    public static String formatPrice(double d) {
        int last_bit = (int) (d * 100 % 100);

        if (last_bit == 0) {
            return formatWithDecimals(d, 0);
        }

        if (last_bit % 10 == 0) {
            return formatWithDecimals(d, 1);
        }

        return formatWithDecimals(d, 2);
    }

    private static String formatWithDecimals(double d, int i) {
        String formatPattern = (i > 0 ? "0." : "");

        for (int position = 0; position < i; position++) {
            formatPattern += "0";
        }

        DecimalFormat decimalFormat = new DecimalFormat(formatPattern);

        return decimalFormat.format(d);
    }

    public static String getSourceTypeName(int sourceType) {
        if (sourceType == 1001 || sourceType == 14
                || sourceType == 15) {
            return "kLocalSong";
        } else if (sourceType == 1002) {
            return "kLocalSinger";
        } else if (sourceType == 1003) {
            return "kLocalAlbum";
        } else if (sourceType == 1004) {
            return "kLocalIpod";
        } else if (sourceType == 1005) {
            return "kRecentPlay";
        } else if (sourceType == 1006) {
            return "kDownload";
        } else if (sourceType == 1007) {
            return "kILike";
        } else if (sourceType == 1008) {
            return "kListILike";
        } else if (sourceType == 1009) {
            return "kListFavorite";
        } else if (sourceType == 1010) {
            return "kListFavoriteOl";
        } else if (sourceType == 1011) {
            return "";
        } else if (sourceType == 8) {
            return "kKuqunSong";
        } else if (sourceType == 9) {
            return "kUgcUpload";
        } else if (sourceType == 10) {
            return "kUgcMusicLib";
        } else {
            return "";
        }
    }

}
