/*
 * Prepares storage folders at startup by making sure each known cache directory exists. When a
 * directory has to be created, it also writes a sibling marker file holding a version number read
 * from an integer resource. startVersionInit hands the whole list to a background thread, so
 * callers never wait for the disk work. refreshCacheDir only removes a plain file that blocks the
 * directory name and never empties an existing directory, while purgeCacheDir deletes any
 * non-directory at the path without catching errors. Some relative paths are expanded over every
 * storage root before either step runs.
 */
package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.constant.StorageRoots;
import com.zaltatro.common.player.kugouplayer.JniGlobal;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StoragePathFile;

import java.io.File;

/**
 * 缓存目录初始化
 */
public class CacheDirInitializer {

    /**
     * Nothing is created when storage is unavailable. Otherwise a new thread is started and not
     * waited on, so the folders may not exist yet when this returns.
     */
    public static void startVersionInit(Context context) {
        if (!DeviceUtils.isStorageAvailable()) {
            return;
        }
        CacheInitThread thread = new CacheInitThread(context);
        thread.start();
    }

    public static void refreshCacheDir(Context context, String path, int resourceId) {
        // Only a non-directory path is examined, and an empty path is skipped. An exception while
        // checking or deleting is swallowed, so the run over the remaining folders continues.
        if (!FileUtils.isDirectory(path)) {
            if (!TextUtils.isEmpty(path)) {
                try {
                    File file = new StoragePathFile(path);
                    if (file.exists() && !file.isDirectory())  // 可能会有文件夹与文件同名的情况，出现这种情况时将其删除
                    {
                        // Removing the blocking file frees the name for the directory creation
                        // step below.
                        FileUtils.deleteFile(file, 3);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The marker is written only when the folder is absent, so an existing folder keeps its
        // old marker even if the resource value has changed.
        if (!FileUtils.exists(path)) {
            writeVersionMarker(context, path, resourceId, 1);
        }
    }

    /**
     * Applies the refresh to the same relative path on every storage root that StorageRoots
     * reports.
     */
    public static void refreshCacheDirs(Context context, String path, int resourceId) {
        String[] realPaths = StorageRoots.getPathsOnAllRoots(path);
        for (String realPath : realPaths) {
            refreshCacheDir(context, realPath, resourceId);
        }
    }

    /**
     * Purge counterpart of refreshCacheDirs, run once per storage root.
     */
    public static void purgeCacheDirs(Context context, String path, int resourceId) {
        String[] realPaths = StorageRoots.getPathsOnAllRoots(path);
        for (String realPath : realPaths) {
            purgeCacheDir(context, realPath, resourceId);
        }
    }

    public static void purgeCacheDir(Context context, String path, int resourceId) {
        // Unlike refreshCacheDir, there is no empty-path check or exception guard here, so an
        // exception from deleteFile propagates to the caller.
        if (!FileUtils.isDirectory(path)) {
            FileUtils.deleteFile(new StoragePathFile(path), 3);
        }
        if (!FileUtils.exists(path)) {
            // Recreates the folder and its marker the same way refreshCacheDir does.
            writeVersionMarker(context, path, resourceId, 0);
        }
    }

    private static void writeVersionMarker(Context context, String path, int resourceId, int version) {
        // The marker sits next to the folder: for path /a/cache and a resource value of 4, this
        // creates /a/cache and writes the text 4 into /a/cache.ver.
        FileUtils.createDirectory(path, 0);
        String fileName = path + ".ver";
        byte[] data = String.valueOf(context.getResources().getInteger(resourceId)).getBytes();
        writeVersionFile(fileName, data, 1);
    }

    private static void writeVersionFile(String filePath, byte[] data, int format) {
        // The file is created first, and then its content is written from data.
        FileUtils.createFile(filePath, format);
        FileUtils.writeBytes(filePath, data);
    }

    /**
     * Holds the Context for the length of run and refreshes the folders one after another in a
     * fixed order.
     */
    static class CacheInitThread extends Thread {
        private Context context;

        CacheInitThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Each call pairs a folder with its own version resource, and a marker is written only
            // for folders created during this run.
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.smallMusicZoneImageDir, R.integer.musiczone_small_avatar_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.largeMusicZoneImageDir, R.integer.musiczone_large_avatar_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.aliUnionApkDir, R.integer.kugou_pay_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.kugouDir, R.integer.kugou_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.kgMusicDir, R.integer.kgmusic_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.kugouLogDir, R.integer.log_ver);
            // This folder path comes from a native call rather than StoragePaths and reuses the
            // log version resource from the line above.
            CacheDirInitializer.refreshCacheDir(context, JniGlobal.nativeGetDmpAbsPath(), R.integer.log_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.lyricsDir, R.integer.lyric_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.tempLyricsDir, R.integer.temp_lyric_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.singerResDir, R.integer.singer_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.fsSingerResDir, R.integer.singer_full_screen_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.customSingerResDir, R.integer.singer_full_custom_screen_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.recordSampleDir, R.integer.record_sample_ver);

            // The only purge in the sequence, applied to favoriteDir on every storage root.
            CacheDirInitializer.purgeCacheDirs(context, StoragePaths.favoriteDir, R.integer.offline_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.v8SkinDir, R.integer.skin_ver);
            // The relative default download path is refreshed on each storage root rather than at
            // one fixed location.
            CacheDirInitializer.refreshCacheDirs(context, "/kugoudouge/down_k/" + "default" + "/", R.integer.cache_default_ver);

            // cache files
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.radioDownloadDir, R.integer.cache_radio_ver);

            // The image folders that follow each get a separate version resource, so each one's
            // marker records its own value when it is created.
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.channelImagesDir, R.integer.channel_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.recommendImagesDir, R.integer.recommend_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.bannerNewImagesDir, R.integer.banner_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.classTagImagesDir, R.integer.classtag_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.kugouHaoImagesDir, R.integer.kugou_hao);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.subRecommendImagesDir, R.integer.sub_recommend_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.singerTypeImagesDir, R.integer.singer_type_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.singerSmallImagesDir, R.integer.singer_small_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.netBillImagesDir, R.integer.netbill_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.netBillClassificationDir, R.integer.netbill_classfication_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.mvImagesDir, R.integer.mv_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.detailImagesDir, R.integer.lable_detail);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.appsImagesDir, R.integer.apps_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.otherImagesDir, R.integer.other_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.splashDir, R.integer.splash_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.customBgImagesDir, R.integer.custom_bg_ver);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.marketDir, R.integer.market_ver);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.configDir, R.integer.kg_config_ver);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.attachmentDir, R.integer.feedback);


            CacheDirInitializer.refreshCacheDir(context, StoragePaths.smallSingerDir, R.integer.gridview_singer_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.pullSingerDir, R.integer.pull_singer_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.singerAlbumDir, R.integer.album_singer_ver);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.singerMvDir, R.integer.mv_singer_ver);

            // 发现
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.discoveryImagesDir, R.integer.discovery);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.discoverySpecialImagesDir, R.integer.discovery_special);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.rankListImagesDir, R.integer.ranking_list);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.selectedTopicsImagesDir, R.integer.selected_topics);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.lbsUserImagesDir, R.integer.lbs_user);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.radioImagesDir, R.integer.new_radio);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.discoveryDir, R.integer.discovery_cache);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.listDir, R.integer.dlna_m3u_list);

            // An absolute path under /data/data instead of a StoragePaths entry, refreshed the
            // same way as the rest.
            CacheDirInitializer.refreshCacheDir(context, "/data/data/com.zaltatro.android.douge/.lib_x86", R.integer.lib_download);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.ringtonesImagesDir, R.integer.image_folder_ver);

            // DiskCacheUtils sets up its own cache folders at this point in the sequence, after
            // the image folders and before the fm ones.
            DiskCacheUtils.initCacheDirs(context);

            DiskCacheUtils.initExtraCacheDirs(context);

            //fm
            refreshCacheDir(context, StoragePaths.fmDir, R.integer.fm_folder_ver);
            refreshCacheDir(context, StoragePaths.fmDownDir, R.integer.fm_cache_folder);

            // The three tag folders are refreshed together, each with its own discovery tag
            // version resource.
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.tagImagesDir, R.integer.discovery_tag);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.tagSpecialDir, R.integer.discovery_tag_special);
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.tagAlbumDir, R.integer.discovery_tag_album);

//        刷新消息聊天目录图片
            refreshCacheDir(context, StoragePaths.msgChatCameraDir, R.integer.image_msgchat_camera_folder);
            refreshCacheDir(context, StoragePaths.msgChatPictureDir, R.integer.image_msgchat_picture_folder);

//        刷新用户信息朋友icon目录
            refreshCacheDir(context, StoragePaths.friendIconDir, R.integer.user_info_centre_friend_img_dir);
            refreshCacheDir(context, StoragePaths.ugcSelectImageDir, R.integer.image_ugc_select_img_folder);

            CacheDirInitializer.refreshCacheDir(context, StoragePaths.webImageDir, R.integer.image_web_folder);

            //歌词制作
            refreshCacheDir(context, StoragePaths.makeLyricsDir, R.integer.make_lyric_ver);
            //语音助手
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.voiceHelperDir, R.integer.voice_helper_ver);

            //刷新歌词字库
            refreshCacheDir(context, StoragePaths.lyricFontDir, R.integer.lyric_font_ver);

            //刷新临时的存储路径
            refreshCacheDir(context, StoragePaths.tempFileDir, R.integer.temp_file);

            refreshCacheDir(context, StoragePaths.webReaderDir, R.integer.web_reader);

            // Last folder in the sequence; once run returns the thread ends, and nothing reports
            // completion to the caller.
            CacheDirInitializer.refreshCacheDir(context, StoragePaths.ccVideoDir, R.integer.cc_video_folder);
        }
    }
}
