/*
 * Builds, once at class load, the app's storage paths as strings, nearly all being the root from
 * AppDownloadNotification.getExternalRoot(true) plus a fixed suffix. Java runs the field
 * initializers in textual order first, so the context-based directories, the root and the
 * IMAGE_DIR group exist before the static block at the end runs. That block reports a null root,
 * fills the resettable fields through initGlobalPaths, then assigns every blank final, many of
 * them derived from a field set just before. Selected paths go through resolveDirPath, which may
 * create the app's files directory and moves paths lying under kugouDougeDir onto the root. Apart
 * from that one mkdir, the strings only name directories without creating them.
 */
package com.zaltatro.common.constant;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.KGPackage;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.crash.CrashReporter;

import java.io.File;
import java.util.ArrayList;

public final class StoragePaths {
    /**
     * 酷狗逗歌内部目录参照
     */
    public static final String kugouDougeDir = FileStorageUtils.getFilesDirectoryPath(KGCommonApplication.getContext()) + File.separator + "kugoudouge";
    /**
     * 目录参照(Android/data/packageanme/)
     */
    public static final File externalFilesDir = KGCommonApplication.getContext().getExternalFilesDir(null);
    /**
     * Second choice after externalFilesDir in getStorageRootPath and resolveDirPath; like the
     * fields above, it needs KGCommonApplication.getContext() to return a context when this class
     * first loads.
     */
    public static final File internalFilesDir = KGCommonApplication.getContext().getFilesDir();
    /**
     * Base of almost every path below. It can be null; the static block then reports it to
     * CrashReporter but still builds the paths, and resolveDirPath skips its prefix check.
     */
    public static final String externalRootDir = AppDownloadNotification.getExternalRoot(true);

    /** 外部存储根目录下的路径（relative 以 / 开头） */
    public static String getPath(String relative) {
        // Plain concatenation with no separator added, so relative must begin with a slash:
        // getPath(DYNAMIC_IMAGE_DIR) gives externalRootDir + "/kugou/.musiczone".
        return externalRootDir + relative;
    }

    /** 音乐圈发动态用的图片目录（getPath 的相对路径） */
    public static final String DYNAMIC_IMAGE_DIR = "/kugou/.musiczone";

    /** 清除缓存页清理的目录（都在 externalRootDir/kugou 下） */
    public static final String IMAGE_DIR = externalRootDir + "/kugou/.images/";
    public static final String MEDIA_CACHE_DIR = externalRootDir + "/kugou/.mediacache/";
    public static final String MEDIA_TEMP_DIR = externalRootDir + "/kugou/.mediatemp/";
    public static final String CAMERA_TEMP_DIR = externalRootDir + "/kugou/.cameratemp/";
    public static final String TEMP_CACHE_DIR = externalRootDir + "/kugou/.tempcache/";
    /**
     * Nested inside externalRootDir + "/kugou/download/", the same folder that downloadCacheDir
     * names.
     */
    public static final String DOWNLOAD_TEMP_DIR = externalRootDir + "/kugou/download/.temp/";
    public static final String SONG_CACHE_DIR = externalRootDir + "/kugou/.songcache/";
    public static final String SONG_CACHE_TEMP_DIR = externalRootDir + "/kugou/.songcache/.temp/";
    public static final String KTV_CACHE_DIR = externalRootDir + "/kugou/.ktvcache/";
    /**
     * Unlike its neighbours it has no trailing slash, so a file name needs a separator first, as
     * in MV_TEMP_DIR + "/a.mp4".
     */
    public static final String MV_TEMP_DIR = externalRootDir + "/kugou/mv/temp";
    /** 网页里录的视频（录好后上传，临时文件 temp.mp4） */
    public static final String RECORD_VIDEO_DIR = externalRootDir + "/kugou/record/video/";
    /**
     * Set by initGlobalPaths to a resolveDirPath result plus a separator; like the other non-final
     * paths that method fills, it is overwritten on every later call of it.
     */
    public static String fsSingerResDir;
    public static String fsAlbumDir;
    public static String fsAlbumAvatarDir;
    public static String singerResDir;
    public static String customSingerResDir;
    /**
     * A blank final: Java demands exactly one assignment in a static initializer, so every final
     * path declared here without a value needs its own line in the static block at the end.
     */
    public static final String playPageImagePath;
    public static final String playPageDialogImagePath;
    public static final String runningShareImagePath;
    public static final String screenshotDir;
    public static String lyricPortraitSharePath;
    public static String lyricLetterSharePath;
    public static String ccVideoDir;
    public static String ccShareImagePath;
    /**
     * lyricsDir, tempLyricsDir and makeLyricsDir end with a separator, so a file name can be
     * appended to them directly.
     */
    public static String lyricsDir;
    public static String tempLyricsDir;
    public static String makeLyricsDir;
    /**
     * attachmentDir, attachmentZipPath and skinDir are derived from this value once in the static
     * block; a later initGlobalPaths call changes feedbackDir but not those three.
     */
    public static String feedbackDir;
    public static final String dmpLogDir;
    public static final String configTxtPath;
    public static final String glideDir;
    public static final String smallMusicZoneImageDir;
    public static final String largeMusicZoneImageDir;
    /**
     * Not final, yet within this class it is only assigned in the static block, as feedbackDir +
     * ".attachment/".
     */
    public static String attachmentDir;
    public static final String attachmentZipPath;
    /**
     * Lies inside the feedback attachment folder rather than beside the other skin folders:
     * feedbackDir + ".attachment/skin/".
     */
    public static final String skinDir;
    public static final String aliUnionApkDir;
    public static final String kugouDir;
    public static final String artistDir;
    public static final String kugouLogDir;
    public static final String lyricFontDir;
    public static final String webReaderDir;
    public static final String audioDataDir;
    /**
     * ExternalRootDir
     */
    public static final String bootSoundDir;
    /**
     * recordBootSoundDir, onlineBootSoundDir and defaultBootSoundDir are subfolders of
     * bootSoundDir, which ends with a slash so the names are appended directly.
     */
    public static final String recordBootSoundDir;
    public static final String onlineBootSoundDir;
    public static final String defaultBootSoundDir;
    /**
     * Full file paths of two MP3 files inside defaultBootSoundDir, not folders.
     */
    public static final String defaultNewSongMp3Path;
    public static final String defaultClassicSongMp3Path;
    public static final String quickLoginDir;
    /**
     * radioCacheDir has no trailing slash, while radioCacheImageDir, a folder inside it, has one.
     */
    public static final String radioCacheDir;
    public static final String radioCacheImageDir;
    public static final String ugcAuthCardDir;
    //酷群认证卡片
    public static final String kuqunAuthCardDir;
    public static final String boughtAlbumDir;
    public static final String gameAchieveDir;
    public static final String ktvScoreShareImagePath;
    /**
     * 比赛结果分享图片
     */
    public static final String ktvMatchShareImagePath;
    public static final String runningDir;
    public static final String playerRunShareImagePath;
    public static final String playerRunGymShareImagePath;
    public static final String playerRunOutdoorShareImagePath;
    public static final String h5ShareImagePath;
    public static final String playFeeBlacklistIgnorePath;
    public static final String shortVideoLogPath;
    public static final String recordSampleDir;
    /**
     * 音乐本地目录参照
     */
    public static final String kgMusicDir;
    /**
     * phmMiPath, downloadDir and viewDir all hang off kgMusicDir, which has no trailing slash, so
     * each suffix starts with one.
     */
    public static final String phmMiPath;
    public static final String downloadDir;
    public static final String viewDir;
    public static final String downloadCacheDir;
    public static final String v8SkinDir;
    public static final String hiddenV8SkinDir;
    /**
     * 在ExternalRootDir中
     */
    public static final String fanxingApkDir;
    public static final String downApkDir;
    public static final String viperDir;
    public static final String splashDir;
    public static final String dougeSplashDir;
    public static final String playerAdDir;
    public static final String splashOneShotDir;
    /**
     * 弹窗图片缓存路径
     */
    public static final String popDir;
    public static final String tingBannerDir;
    public static final String splashAudiosDir;
    public static final String splashSearchAdDir;
    public static final String adsDir;
    /**
     * flowAdsVideoDir is a subfolder of flowAdsDir; splashOneShotDir, splashAudiosDir and
     * splashSearchAdDir likewise nest inside splashDir.
     */
    public static final String flowAdsDir;
    public static final String flowAdsVideoDir;
    public static final String favoriteDir;
    public static final String radioDownloadDir;
    /** 数字专辑的目录，电台（FM）的回收和缓存目录 */
    public static final String digitalAlbumDir;
    public static final String fmRecycleDir;
    public static final String fmCacheDir;
    public static final String channelImagesDir;
    public static final String channelIdDir;
    /**
     * 首页推荐图片
     */
    public static final String recommendImagesDir;
    public static final String classTagImagesDir;
    public static final String kugouHaoImagesDir;
    public static final String discoveryImagesDir;
    public static final String albumStoreImagesDir;
    public static final String bannerNewImagesDir;
    public static final String subRecommendImagesDir;
    public static final String singerTypeImagesDir;
    public static final String singerSmallImagesDir;
    public static final String singerBigImagesDir;
    public static final String netBillImagesDir;
    public static final String netBillClassificationDir;
    public static final String rankListImagesDir;
    public static final String selectedTopicsImagesDir;
    public static final String mvImagesDir;
    public static final String channelAllClassDir;
    public static final String channelVolumeClassDir;
    public static final String detailImagesDir;
    public static final String appsImagesDir;
    public static final String otherImagesDir;
    public static final String cameraMultiDir;
    public static final String userBirthdayDir;
    public static final String recentWeekImagesDir;
    public static final String systemImagesDir;
    public static final String headUrlImagesDir;
    public static final String userCenterImagesDir;
    public static final String customBgImagesDir;
    public static final String onlineImages70Dir;
    public static final String onlineImages80Dir;
    /**
     * 侧边栏顶部背景
     */
    public static final String navigationHeaderBgDir;
    /**
     * Passed through resolveDirPath with its trailing slash; the slash survives only when the path
     * comes back unchanged, because a rewrite goes through File.getAbsolutePath, which drops it.
     */
    public static final String marketDir;
    /** 升级包的下载目录（同marketDir） */
    public static final String APK_DOWNLOAD_DIR;
    public static final String appBakDir;
    public static final String resFileDir;
    public static final String marketDownDir;
    public static final String recDir;
    /**
     * The four MV paths share externalRootDir + "/kugou/mv" and none of them ends with a slash.
     */
    public static final String mvCacheDir;
    public static final String mvDownDir;
    public static final String mvAdDir;
    public static final String mvDir;
    public static final String unicomDir;
    public static final String unicomLogPath;
    public static final String singerImagesDir;
    public static final String smallSingerDir;
    public static final String pullSingerDir;
    public static final String singerAlbumDir;
    public static final String singerMvDir;
    public static final String lbsUserImagesDir;
    public static final String radioImagesDir;
    public static final String classficationImagesDir;
    public static final String ringtonesImagesDir;
    private static final ArrayList<Long> recentIdList = new ArrayList<>();
    public static String currentDirPrefix = "./";
    /**
     * These suffixes are mutable statics; kgtInfoPath and kgeInfoPath copy kgtSuffix and kgeSuffix
     * once at class load, so later changes to the suffixes do not reach them.
     */
    public static String tmpSuffix = ".kgtmp";
    public static String kgtSuffix = ".kgt";
    public static String kgeSuffix = ".kge";
    public static String kgmSuffix = ".kgm";
    public static String kglaSuffix = ".kgla";
    public static String kglvSuffix = ".kglv";
    public static String kgmaSuffix = ".kgma";
    public static String errorSuffix = ".error";
    public static String debugServerAddress = "10.0.0.172";
    public static final String configDir;
    public static final String recommendRecommendDir;
    public static final String recommendBannerDir;
    public static final String recommendTopDir;
    public static final String recommendClassTagDir;
    public static final String mvV3ChineseDir;
    public static final String mvV3OccidentDir;
    public static final String mvV3SpotDir;
    public static final String mvV3XingyuefangDir;
    public static final String recommendSingerDir;
    public static final String channelsV3Dir;
    public static final String channelsAudiencesV3Dir;
    public static final String channelRecsV3Dir;
    public static final String channelsAuidosV3Dir;
    public static final String discoveryDir;
    public static final String mvV3EuropeDir;
    public static final String discoveryRecBannerDir;
    public static final String discoverySpecialDir;
    public static final String discoverySpecialBannerDir;
    public static final String userBirthdayImageDir;
    public static final String discoverySpecialFollowDir;
    public static final String discoveryCacheDir;
    public static final String discoveryMvSpecialDir;
    public static final String discoveryMvEmotionalDir;
    public static final String discoveryMvStarDir;
    public static final String discoveryMvSoundtrackDir;
    public static final String discoveryMvDetailDir;
    public static final String searchDir;
    public static final String historyDir;
    public static final String kuqunHistoryDir;
    public static final String ringtonesSearchHistoryPath;
    public static final String listDir;
    public static final String fxSongDir;
    public static final String fxSongUnzipDir;
    public static final String tempX86LibZipPath;
    public static final String dexDir;
    @Deprecated
    public static final String fpDir;
    public static final String musicHunterDir;
    public static final String fmDownDir;
    public static final String mvV3JapanDir;
    public static final String discoveryRecDetailDir;
    public static final String discoveryRecVipAreaDir;
    public static final String discoveryRecGuessDir;
    public static final String discoverySpecialCategoryDir;
    public static final String discoveryVideoCategoryDir;
    public static final String discoverySpecialMasterDir;
    public static final String discoverySpecialImagesDir;
    /**
     * Each backups folder name carries its own suffix; only backupsV901Dir and backupsV905Dir add
     * a package-dependent level.
     */
    public static final String backupsDir;
    public static final String backupsV7Dir;
    public static final String backupsV710Dir;
    public static final String backupsV820Dir;
    public static final String backupsV901Dir;
    public static final String backupsV905Dir;
    public static final String fmDir;
    /**
     * externalRootDir + ".info" with no separator, so it names a sibling of the root folder: a
     * root of /x/y gives /x/y.info.
     */
    public static String externalRootInfoPath;
    /**
     * Holds only a name suffix, ".kgt.info", not a full path; kgeInfoPath is ".kge.info" in the
     * same way.
     */
    public static String kgtInfoPath;
    public static String kgeInfoPath;

    /**
     * The ring paths below build on kugouDir + "kugouRing" with File.separator; only kugouRingDir
     * and kugouRingDownDir lack a trailing separator.
     */
    public static final String kugouRingDir;
    public static final String kugouRingDownDir;
    public static final String kugouRingMakeDir;
    public static final String kugouRingRecordDir;
    public static final String kugouRingDiyDir;
    public static final String kugouRingRecordDownDir;
    public static final String kugouRingImgDir;
    public static final String kugouRingTmpDir;
    public static final String kugouRingRecordSqDir;
    /**
     * Absolute path of the app files directory, cached by resolveDirPath only after its own mkdir
     * call succeeds; while it is empty, resolveDirPath re-runs its directory check on each call.
     */
    private static String cachedWritableDir;
    private static boolean writableDirChecked;
    /**
     * pluginPatchDir and pluginApkDir are resolveDirPath results with no trailing separator added.
     */
    public static final String pluginPatchDir;
    public static final String pluginApkDir;
    public static final String tagImagesDir;
    public static final String tagSpecialDir;
    public static final String tagAlbumDir;
    public static final String discoveryRecSongDir;
    public static final String musicStoreDiscoveryRecDetailDir;
    public static final String dynamicDir;
    public static final String dynamicVideoDir;
    public static final String dynamicVideoFrameDir;
    public static final String mvV3RecBannerDir;
    public static final String mvCategoryDir;
    public static final String mvRecDetailDir;
    public static final String dailyBillRecSongDir;
    public static final String dailyBillDir;
    public static final String playerAdvertisementDir;
    public static final String playerAdCacheDir;
    /**
     * 猜你喜欢不喜欢的图片
     */
    public static final String trashcanDir;
    public static final String recSettingSongDir;
    /**
     * 用户头像存储地址
     */
    public static final String friendIconDir;
    public static final String chatUserDir;
    //========酷群=========
    public static final String kuqunImagesDir;
    //酷群主详情图
    public static final String kuqunDetailDir;
    //酷群发现页(分区)
    public static final String kuqunDiscoveryDir;
    /**
     * Resolved with its trailing slash, so h5VoiceBase normally reads externalRootDir +
     * "/kugou/.voice/h5voice".
     */
    public static final String voiceDir;
    public static final String yuyinDir;
    public static final String descriptionDir;
    public static final String h5VoiceBase;
    /**
     * Starts as h5VoiceBase + ".amr" and is replaced by setVoiceAmrSuffix, so it cannot be final
     * while h5VoiceBase is.
     */
    public static String h5VoiceAmrPath;
    //====聊天图片相关目录=========
    public static final String msgChatCameraDir;
    public static final String ugcSelectImageDir;
    public static final String webImageDir;
    public static final String msgChatPictureDir;
    public static final String compressDir;
    public static final String msgChatVirtualDir;
    public static final String musicPackageAdDir;
    public static final String msgChatPrivateDir;
    /**
     * A different folder from glideDir: this one is under externalRootDir, while glideDir is the
     * only path in this class produced by CachePathUtil.getCachePath.
     */
    public static final String glideCacheDir;
    public static final String msgChatImageMsgDir;
    public static final String msgChatImageLoadDir;
    public static final String imagesDir;
    public static final String albumRedPacketDir;
    public static final String fxMainImagesDir;
    public static final String concertDir;
    public static final String networkCacheDir;
    public static final String httpClientDir;
    /**
     * 评论图片
     */
    public static final String songCommentImagesDir;
    public static final String mainDynamicDir;
    /**
     * 导航条广告标签
     */
    public static final String navigationAdImageDir;
    /**
     * 消息图片分享
     */
    public static final String msgChatShareDir;
    /**
     * Assigned the same string as runningDir, externalRootDir + "/kugou/.running/", so both fields
     * name one folder.
     */
    public static final String runningCacheDir;

    /**
     * 运动GPS数据存放根目录
     */
    public static final String gpsDataDir;
    /**
     * GPS数据存放根目录
     */
    public static final String gpsDataAltDir;
    public static final String localPluginDir;
    public static final String voiceHelperDir;
    public static final String ucenterBgDir;
    public static final String ucenterLikeDir;
    public static final String ucenterBgDetailDir;
    public static final String lyricVideoDir;
    public static final String userDir;
    /**
     * 短视频目录
     */
    public static final String shortVideoDir;
    /**
     * 视觉专辑目录
     */
    public static final String albumVideoDir;
    public static final String kanBiggiftDir;
    public static final String settingDir;
    public static final String settingApkDir;
    public static final String tempFileDir;
    public static final String aireadMakeDir;
    public static final String aireadPlayDir;
    public static final String aireadMixDir;

    /**
     * Picks a root in fixed order: the app's external files directory, then its internal files
     * directory, then externalRootDir.
     */
    public static String getStorageRootPath() {
        if (externalFilesDir != null)
            return externalFilesDir.getAbsolutePath();

        if (internalFilesDir != null)
            return internalFilesDir.getAbsolutePath();

        // Reached only when neither files directory is available; the result is then null if the
        // root was null too.
        return externalRootDir;
    }

    /**
     * Returns path either unchanged or moved: it first makes sure the app files directory exists,
     * then, if path lies under kugouDougeDir, rebuilds it under externalRootDir.
     */
    public static String resolveDirPath(String path) {
        //当目录创建失败时，再次尝试
        if (TextUtils.isEmpty(cachedWritableDir)) {
            // External files directory first, internal as fallback; if both are null the path is
            // returned untouched.
            File packageDir = externalFilesDir;
            if (packageDir == null) {
                packageDir = internalFilesDir;
                if (packageDir == null)
                    return path;
            }
            // A directory that already exists skips this block and is not cached, so with
            // cachedWritableDir still empty the check repeats on the next call. mkdir creates only
            // the last level; when it fails, the path is returned without the rewrite below.
            if (!packageDir.exists() || !packageDir.isDirectory()) {
                boolean result = packageDir.mkdir();
                if (result) {
                    cachedWritableDir = packageDir.getAbsolutePath();
                }
                if (TextUtils.isEmpty(cachedWritableDir))
                    return path;
            }
        }

            // Null or empty paths skip both checks and are returned as passed.
            if (!TextUtils.isEmpty(path)) {
                //如果已经不是兜底路径，则直接返回
                if (externalRootDir != null && path.startsWith(externalRootDir)) {
                    // Every call made from this class passes a string starting with
                    // externalRootDir, so when the root is non-null those calls return their
                    // argument here, trailing slash included.
                    return path;
                }

                //使用新兜底路径
                if (path.startsWith(kugouDougeDir)) {
                    // Example: with kugouDougeDir = F/kugoudouge and path
                    // F/kugoudouge/kugou/lyrics, the remainder /kugou/lyrics is joined to the root
                    // R, giving R/kugou/lyrics; File normalisation drops any trailing slash.
                    File newFile = new File(externalRootDir, path.substring(kugouDougeDir.length()));
                    path = newFile.getAbsolutePath();
                }
            }
        return path;
    }

    /**
     * Recomputes the thirteen non-final paths assigned below; the static block calls it before
     * anything that reads feedbackDir.
     */
    public static void initGlobalPaths() {
        // Debug-only trace written to standard output.
        if (LogUtils.isDebug)
            System.out.println("updateGlobalValue");
        fsSingerResDir = resolveDirPath(externalRootDir + "/kugou/.fssingerres") + File.separator;
        // Order matters: fsAlbumDir and fsAlbumAvatarDir read the fsSingerResDir just set above,
        // giving for example externalRootDir + "/kugou/.fssingerres/.album/".
        fsAlbumDir = resolveDirPath(fsSingerResDir + ".album") + File.separator;
        fsAlbumAvatarDir = resolveDirPath(fsSingerResDir + ".albumAvatar") + File.separator;
        singerResDir = resolveDirPath(externalRootDir + "/kugou/.singerres") + File.separator;
        customSingerResDir = resolveDirPath(externalRootDir + "/kugou/.customsingerres") + File.separator;
        // File paths rather than folders, so no separator is appended; ccShareImagePath below is
        // handled the same way.
        lyricPortraitSharePath = resolveDirPath(externalRootDir + "/kugou/.singerres/sharelyricportraitimage.jpg");
        lyricLetterSharePath = resolveDirPath(externalRootDir + "/kugou/.singerres/sharelyricletterimage.jpg");
        ccVideoDir = resolveDirPath(externalRootDir + "/kugou/ccvideo") + File.separator;
        ccShareImagePath = resolveDirPath(externalRootDir + "/kugou/ccvideo/shareccimage.jpg");
        lyricsDir = resolveDirPath(externalRootDir + "/kugou/lyrics") + File.separator;
        tempLyricsDir = resolveDirPath(externalRootDir + "/kugou/temp_lyrics") + File.separator;
        makeLyricsDir = resolveDirPath(externalRootDir + "/kugou/make_lyrics") + File.separator;
        feedbackDir = resolveDirPath(externalRootDir + "/kugou/.feedback") + File.separator;
    }

    static {
        // The exception is built on every class load but only reported, never thrown, so
        // initialization carries on even with a null root.
        NullPointerException e = new NullPointerException("EXTERNAL_ROOT_DIR is null!!!");
        if (externalRootDir == null)
            CrashReporter.report(e);
        // Must run before attachmentDir and attachmentZipPath are derived from feedbackDir a few
        // lines below.
        initGlobalPaths();
        // From here on each blank final gets its single assignment; a path that reads another
        // field, such as artistDir from kugouDir, must stay below that field's line.
        gameAchieveDir = externalRootDir + "/kugou/game/.achieve/";
        ktvScoreShareImagePath = externalRootDir + "/kugou/.singerres/ktvscoreshareimage.jpg";
        ktvMatchShareImagePath = externalRootDir + "/kugou/.singerres/ktvmatchresultshareimage.jpg";
        runningDir = externalRootDir + "/kugou/.running/";
        playerRunShareImagePath = externalRootDir + "/kugou/.running/playerrunshareimage.jpg";
        playerRunGymShareImagePath = externalRootDir + "/kugou/.running/playerrunshareimage_gym.jpg";
        playerRunOutdoorShareImagePath = externalRootDir + "/kugou/.running/playerrunshareimage_outdoor.jpg";
        h5ShareImagePath = externalRootDir + "/kugou/.singerres/shareh5image.jpg";
        playFeeBlacklistIgnorePath = externalRootDir + "/kugou/playfeealbum/blacklist/ignore.txt";
        shortVideoLogPath = externalRootDir + "/kugou/shortvideo/log.txt";
        recordSampleDir = externalRootDir + "/kugou/.recordsample/";
        dmpLogDir = externalRootDir + "/kugou/log/dmp";
        configTxtPath = externalRootDir + "/kugou_config.txt";
        glideDir = CachePathUtil.getCachePath("/kugoudouge/.glide");
        smallMusicZoneImageDir = externalRootDir + "/kugou/.images/.musiczone/.small/";
        largeMusicZoneImageDir = externalRootDir + "/kugou/.images/.musiczone/.large/";
        attachmentDir = feedbackDir + ".attachment/";
        attachmentZipPath = feedbackDir + "attachment.zip";
        skinDir = attachmentDir + "skin/";
        aliUnionApkDir = externalRootDir + "/aliUnion_apk/";
        // Ends with a slash, so fields built from it append names directly: artistDir is
        // externalRootDir + "/kugou/artist" and radioDownloadDir is externalRootDir +
        // "/kugou/down_k/radio/".
        kugouDir = externalRootDir + "/kugou/";
        artistDir = kugouDir + "artist";
        kugouLogDir = externalRootDir + "/kugou/log/";
        lyricFontDir = externalRootDir + "/kugou/lyric_font/";
        // Resolved and then given a trailing separator, like the initGlobalPaths entries, but
        // computed only once here.
        webReaderDir = resolveDirPath(externalRootDir + "/kugou/.web_reader") + File.separator;
        audioDataDir = externalRootDir + "/kugou/audio_data/";
        bootSoundDir = externalRootDir + "/kugou/.bootSound/";
        recordBootSoundDir = bootSoundDir + ".record/";
        onlineBootSoundDir = bootSoundDir + ".online/";
        defaultBootSoundDir = bootSoundDir + ".default/";
        defaultNewSongMp3Path = defaultBootSoundDir + "全新版.mp3";
        defaultClassicSongMp3Path = defaultBootSoundDir + "经典版.mp3";
        quickLoginDir = externalRootDir + "/kugou/quicklogin/";
        radioCacheDir = externalRootDir + "/kugou/radio/cache";
        radioCacheImageDir = externalRootDir + "/kugou/radio/cache/.img/";
        ugcAuthCardDir = externalRootDir + "/kugou/.ugc_auth/.card/";
        kuqunAuthCardDir = externalRootDir + "/kugou/.kuqun_auth/.card/";
        boughtAlbumDir = externalRootDir + "/kugou/.album/bought/";
        playPageImagePath = externalRootDir + "/kugou/.singerres/playPage.jpg";
        playPageDialogImagePath = externalRootDir + "/kugou/.singerres/playPageDialog.png";
        runningShareImagePath = externalRootDir + "/kugou/.running/sharerunningimage.jpg";
        screenshotDir = externalRootDir + "/kugou/screenshot/";
        kgMusicDir = externalRootDir + "/kgmusic";
        phmMiPath = kgMusicDir + "/phm/phm.mi";
        downloadDir = kgMusicDir + "/download";
        viewDir = kgMusicDir + "/view";
        downloadCacheDir = externalRootDir + "/kugou/download/";
        v8SkinDir = externalRootDir + "/kugou/v8skin/";
        hiddenV8SkinDir = externalRootDir + "/kugou/.v8skin/";
        fanxingApkDir = externalRootDir + "/kugou/.fanxingapk/";
        downApkDir = externalRootDir + "/kugou/.downapk/";
        viperDir = externalRootDir + "/kugou/viper/";
        splashDir = externalRootDir + "/kugou/.splash/";
        // Unlike the other splash folders this one is not under kugou/; it sits below an Android
        // folder named after a package, directly under the root.
        dougeSplashDir = externalRootDir + "/Android/com.zaltatro.android.douge/kugou/.splash/";
        playerAdDir = externalRootDir + "/kugou/.player_ad/";
        splashOneShotDir = externalRootDir + "/kugou/.splash/.oneshot/";
        popDir = externalRootDir + "/kugou/.pop/";
        tingBannerDir = externalRootDir + "/kugou/.ting_banner/";
        splashAudiosDir = externalRootDir + "/kugou/.splash/.audios/";
        splashSearchAdDir = externalRootDir + "/kugou/.splash/.search_ad/";
        adsDir = externalRootDir + "/kugou/.ads/";
        flowAdsDir = externalRootDir + "/kugou/.flowads/";
        flowAdsVideoDir = externalRootDir + "/kugou/.flowads/.video/";
        favoriteDir = kgMusicDir + "/.favorite/";
        radioDownloadDir = kugouDir + "down_k/radio/";
        digitalAlbumDir = externalRootDir + "/kugou/.digitalalbum/";
        fmRecycleDir = externalRootDir + "/kugou/.fm/.recycle/";
        fmCacheDir = externalRootDir + "/kugou/.fm/.cache/";
        channelImagesDir = externalRootDir + "/kugou/.images/.channel/";
        channelIdDir = externalRootDir + "/kugou/.channel/id/";
        recommendImagesDir = externalRootDir + "/kugou/.images/.recommend/";
        classTagImagesDir = externalRootDir + "/kugou/.images/.classtag/";
        kugouHaoImagesDir = externalRootDir + "/kugou/.images/.kugouhao/";
        discoveryImagesDir = externalRootDir + "/kugou/.images/.discovery/";
        albumStoreImagesDir = externalRootDir + "/kugou/.images/.albumstore/";
        bannerNewImagesDir = externalRootDir + "/kugou/.images/.bannernew/";
        subRecommendImagesDir = externalRootDir + "/kugou/.images/.subrecommend/";
        singerTypeImagesDir = externalRootDir + "/kugou/.images/.singertype/";
        singerSmallImagesDir = externalRootDir + "/kugou/.images/.singersmall/";
        singerBigImagesDir = externalRootDir + "/kugou/.images/.singerbig/";
        netBillImagesDir = externalRootDir + "/kugou/.images/.netbill/";
        netBillClassificationDir = externalRootDir + "/kugou/.images/.netbill/.classfication";
        rankListImagesDir = externalRootDir + "/kugou/.images/.ranklist/";
        selectedTopicsImagesDir = externalRootDir + "/kugou/.images/.selectedtopics/";
        mvImagesDir = externalRootDir + "/kugou/.images/.mv/";
        channelAllClassDir = externalRootDir + "/kugou/.images/.channel/channelallclass";
        channelVolumeClassDir = externalRootDir + "/kugou/.images/.channel/channelVolumeclass";
        detailImagesDir = externalRootDir + "/kugou/.images/.detail/";
        appsImagesDir = externalRootDir + "/kugou/.images/.apps/";
        // cameraMultiDir and userBirthdayDir below are built from externalRootDir directly rather
        // than from this resolved result.
        otherImagesDir = resolveDirPath(externalRootDir + "/kugou/.images/.other/");
        cameraMultiDir = externalRootDir + "/kugou/.images/.other/.cameremulti/";
        userBirthdayDir = externalRootDir + "/kugou/.images/.other/.userbirthday/";
        recentWeekImagesDir = externalRootDir + "/kugou/.images/.recentweek";
        systemImagesDir = externalRootDir + "/kugou/.images/.system/";
        headUrlImagesDir = externalRootDir + "/kugou/.images/.headurl/";
        userCenterImagesDir = externalRootDir + "/kugou/images/usercenter/";
        customBgImagesDir = externalRootDir + "/kugou/6.0/.images/.custombg/";
        onlineImages70Dir = externalRootDir + "/kugou/7.0/.images/.online/";
        onlineImages80Dir = externalRootDir + "/kugou/8.0/.images/.online/";
        navigationHeaderBgDir = externalRootDir + "/kugou/.images/.navigation_headerbg/";
        marketDir = resolveDirPath(externalRootDir + "/kugou/market/");
        APK_DOWNLOAD_DIR = marketDir;
        appBakDir = externalRootDir + "/kugou/appbak/";
        resFileDir = externalRootDir + "/kugou/.resfile/";
        // Resolved on its own rather than derived from marketDir, and it has no trailing slash.
        marketDownDir = resolveDirPath(externalRootDir + "/kugou/market/down_k");
        recDir = externalRootDir + "/kugou/rec/";
        mvCacheDir = externalRootDir + "/kugou/mv/cache";
        mvDownDir = externalRootDir + "/kugou/mv/down_k";
        mvAdDir = externalRootDir + "/kugou/mv/ad";
        mvDir = externalRootDir + "/kugou/mv";
        unicomDir = externalRootDir + "/kugou/.unicom/";
        unicomLogPath = externalRootDir + "/kugou/unicom.log";
        singerImagesDir = externalRootDir + "/kugou/.images/.singer/";
        // singerImagesDir must be assigned first, since the four singer subfolders below are built
        // from it.
        smallSingerDir = singerImagesDir + "/.smallsinger/";
        pullSingerDir = singerImagesDir + "/.pullsinger/";
        singerAlbumDir = singerImagesDir + "/.album/";
        singerMvDir = singerImagesDir + "/.mv/";
        lbsUserImagesDir = externalRootDir + "/kugou/.images/.lbsuser/";
        radioImagesDir = externalRootDir + "/kugou/.images/.radio/";
        classficationImagesDir = externalRootDir + "/kugou/.images/.classfication";
        ringtonesImagesDir = externalRootDir + "/kugou/.images/.ringtones/";
        configDir = externalRootDir + "/kugou/config/";
        recommendRecommendDir = externalRootDir + "/kugou/.recommend/recommend";
        recommendBannerDir = externalRootDir + "/kugou/.recommend/banner";
        recommendTopDir = externalRootDir + "/kugou/.recommend/top";
        recommendClassTagDir = externalRootDir + "/kugou/.recommend/classtag";
        mvV3ChineseDir = externalRootDir + "/kugou/.mvv3/chinese";
        mvV3OccidentDir = externalRootDir + "/kugou/.mvv3/occident";
        mvV3SpotDir = externalRootDir + "/kugou/.mvv3/spot";
        mvV3XingyuefangDir = externalRootDir + "/kugou/.mvv3/xingyuefang";
        recommendSingerDir = externalRootDir + "/kugou/.recommend/singer";
        channelsV3Dir = externalRootDir + "/kugou/.channel/channelsv3";
        channelsAudiencesV3Dir = externalRootDir + "/kugou/.channel/channelsaudiencesv3";
        channelRecsV3Dir = externalRootDir + "/kugou/.channel/channelrecsv3";
        channelsAuidosV3Dir = externalRootDir + "/kugou/.channel/channelsauidosv3";
        discoveryDir = externalRootDir + "/kugou/.discovery/";
        mvV3EuropeDir = externalRootDir + "/kugou/.mvv3/europe";
        discoveryRecBannerDir = externalRootDir + "/kugou/.discovery/discovery_rec_banner";
        discoverySpecialDir = externalRootDir + "/kugou/.discovery/discovery_special";
        discoverySpecialBannerDir = externalRootDir + "/kugou/.discovery/discovery_special_banner";
        userBirthdayImageDir = externalRootDir + "/kugou/.userinfo/birthday_image";
        discoverySpecialFollowDir = externalRootDir + "/kugou/.discovery/discovery_special_follow";
        discoveryCacheDir = externalRootDir + "/kugou/.discovery/discoverycache";
        discoveryMvSpecialDir = externalRootDir + "/kugou/.discovery/mv/special";
        discoveryMvEmotionalDir = externalRootDir + "/kugou/.discovery/mv/emotional";
        discoveryMvStarDir = externalRootDir + "/kugou/.discovery/mv/star";
        discoveryMvSoundtrackDir = externalRootDir + "/kugou/.discovery/mv/soundtrack";
        discoveryMvDetailDir = externalRootDir + "/kugou/.discovery/mv/detail";
        searchDir = externalRootDir + "/kugou/.search/search";
        historyDir = externalRootDir + "/kugou/history";
        kuqunHistoryDir = externalRootDir + "/kugou/kuqun/history";
        ringtonesSearchHistoryPath = externalRootDir + "/kugou/ringtones_search_history";
        listDir = externalRootDir + "/kugou/list/";
        fxSongDir = externalRootDir + "/kugou/fxSong/";
        fxSongUnzipDir = externalRootDir + "/kugou/fxSong/unzip";
        tempX86LibZipPath = externalRootDir + "/kugou/temp_x86_lib.zip";
        dexDir = externalRootDir + "/kugou/dex/";
        fpDir = externalRootDir + "/kugou/.fp/";
        musicHunterDir = externalRootDir + "/kugou/music_hunter/";
        fmDownDir = externalRootDir + "/kugou/fm/.down_k/";
        mvV3JapanDir = externalRootDir + "/kugou/.mvv3/japan";
        discoveryRecDetailDir = externalRootDir + "/kugou/.discovery/discovery_rec_detail";
        discoveryRecVipAreaDir = externalRootDir + "/kugou/.discovery/discovery_rec_vip_area";
        discoveryRecGuessDir = externalRootDir + "/kugou/.discovery/discovery_rec_guess_you_like";
        discoverySpecialCategoryDir = externalRootDir + "/kugou/.discovery/discovery_special_category";
        discoveryVideoCategoryDir = externalRootDir + "/kugou/.discovery/discovery_video_category";
        discoverySpecialMasterDir = externalRootDir + "/kugou/.discovery/discovery_special_master";
        discoverySpecialImagesDir = externalRootDir + "/kugou/.images/.discoverySpecial/";
        backupsDir = externalRootDir + "/kugou/.backups/";
        backupsV7Dir = externalRootDir + "/kugou/.backupsv7/";
        backupsV710Dir = externalRootDir + "/kugou/.backupsv710/";
        backupsV820Dir = externalRootDir + "/kugou/.backupsv820/";
        // For any package other than the Kugou one, an extra level is added. For example,
        // externalRootDir + "/kugou/.backupsv901/com.zaltatro.android.douge/".
        backupsV901Dir = externalRootDir + "/kugou/.backupsv901/" + (KGPackage.isKugouPackage() ? "" : "com.zaltatro.android.douge/");
        // Follows the same package rule as backupsV901Dir, evaluated once at class load.
        backupsV905Dir = externalRootDir + "/kugou/.backupsv905/" + (KGPackage.isKugouPackage() ? "" : "com.zaltatro.android.douge/");
        fmDir = externalRootDir + "/kugou/fm/";
        externalRootInfoPath = externalRootDir + ".info";
        kgtInfoPath = kgtSuffix + ".info";
        kgeInfoPath = kgeSuffix + ".info";
        // Example: kugouRingRecordSqDir becomes externalRootDir + "/kugou/kugouRing/record/sq/"
        // where the separator is a slash.
        kugouRingDir = kugouDir + "kugouRing";
        kugouRingDownDir = kugouRingDir + File.separator + ".down_k";
        kugouRingMakeDir = kugouRingDir + File.separator + "Make" + File.separator;
        kugouRingRecordDir = kugouRingDir + File.separator + "record" + File.separator;
        kugouRingDiyDir = kugouRingDir + File.separator + "DIY" + File.separator;
        kugouRingRecordDownDir = kugouRingDir + File.separator + "record" + File.separator + ".down_k" + File.separator;
        kugouRingImgDir = kugouRingDir + File.separator + "img" + File.separator;
        kugouRingTmpDir = kugouRingDir + File.separator + ".tmpf" + File.separator;
        kugouRingRecordSqDir = kugouRingDir + File.separator + "record" + File.separator + "sq" + File.separator;
        pluginPatchDir = resolveDirPath(externalRootDir + "/kugou/.plugin/patch");
        pluginApkDir = resolveDirPath(externalRootDir + "/kugou/.plugin/pluginapk");
        tagImagesDir = externalRootDir + "/kugou/.images/.tag/";
        tagSpecialDir = tagImagesDir + "/.tagspecial/";
        tagAlbumDir = tagImagesDir + "/.tagalbum/";
        discoveryRecSongDir = externalRootDir + "/kugou/.discovery/discovery_rec_song";
        musicStoreDiscoveryRecDetailDir = externalRootDir + "/kugou/.discovery/musicstore_discovery_rec_detail";
        dynamicDir = externalRootDir + "/kugou/.discovery/dynamic/";
        dynamicVideoDir = externalRootDir + "/kugou/.discovery/dynamic/video/";
        dynamicVideoFrameDir = externalRootDir + "/kugou/.discovery/dynamic/video/frame/";
        mvV3RecBannerDir = externalRootDir + "/kugou/.mvv3/mv_rec_banner";
        mvCategoryDir = externalRootDir + "/kugou/.mvv3/mv_category";
        mvRecDetailDir = externalRootDir + "/kugou/.mvv3/mv_rec_detail";
        dailyBillRecSongDir = externalRootDir + "/kugou/.discovery/dailybill_rec_song";
        dailyBillDir = externalRootDir + "/kugou/.discovery/dailybill/";
        playerAdvertisementDir = externalRootDir + "/kugou/.player/advertisement/";
        playerAdCacheDir = externalRootDir + "/kugou/.player/ad/";
        // trashcanDir and recSettingSongDir keep their trailing slash when resolveDirPath returns
        // them unchanged.
        trashcanDir = resolveDirPath(externalRootDir + "/kugou/.guessyoulike/trashcan/");
        recSettingSongDir = resolveDirPath(externalRootDir + "/kugou/.guessyoulike/recsettingsong/");
        friendIconDir = externalRootDir + "/kugou/.userinfo/friendicon/";
        chatUserDir = externalRootDir + "/kugou/msgchat/.chat_user";
        kuqunImagesDir = externalRootDir + "/kugou/.images/.kuqun/";
        kuqunDetailDir = kuqunImagesDir + "/.detail/";
        kuqunDiscoveryDir = kuqunImagesDir + "/.discovery/";
        voiceDir = resolveDirPath(externalRootDir + "/kugou/.voice/");
        yuyinDir = externalRootDir + "/kugou/.yuyin/";
        descriptionDir = externalRootDir + "/kugou/.description/";
        h5VoiceBase = voiceDir + "h5voice";
        // Default suffix; setVoiceAmrSuffix later replaces the whole suffix, not just the
        // extension.
        h5VoiceAmrPath = h5VoiceBase + ".amr";
        msgChatCameraDir = externalRootDir + "/kugou/msgchat/camera/";
        ugcSelectImageDir = externalRootDir + "/kugou/ugc_select_img/";
        webImageDir = externalRootDir + "/kugou/web_img/";
        msgChatPictureDir = externalRootDir + "/kugou/msgchat/picture/";
        compressDir = externalRootDir + "/kugou/.compress/";
        msgChatVirtualDir = externalRootDir + "/kugou/msgchat/.virtual/";
        musicPackageAdDir = externalRootDir + "/kugou/.musicpackagead/";
        msgChatPrivateDir = externalRootDir + "/kugou/.images/.msgchat/.private/";
        glideCacheDir = externalRootDir + "/kugou/.glide/";
        msgChatImageMsgDir = externalRootDir + "/kugou/.images/.msgchat/.imgmsg/";
        msgChatImageLoadDir = externalRootDir + "/kugou/.images/.msgchat/.imgload/";
        imagesDir = externalRootDir + "/kugou/images";
        albumRedPacketDir = externalRootDir + "/kugou/.images/.album/.redpacket/";
        fxMainImagesDir = externalRootDir + "/kugou/.images/.fxmain/";
        concertDir = externalRootDir + "/kugou/.concert/";
        networkCacheDir = externalRootDir + "/kugou/.networkcache/";
        httpClientDir = externalRootDir + "/kugou/.httpclient/";
        songCommentImagesDir = externalRootDir + "/kugou/.images/.comment/.songcomment/";
        mainDynamicDir = externalRootDir + "/kugou/.main_dynamic";
        navigationAdImageDir = externalRootDir + "/kugou/.images/.navigation/.adimage/";
        msgChatShareDir = externalRootDir + "/kugou/.images/.msgchat/.share/";
        runningCacheDir = externalRootDir + "/kugou/.running/";
        gpsDataDir = externalRootDir + "/kugou/GPSDATA/";
        gpsDataAltDir = externalRootDir + "/kugou/GPSDATA/";
        // Keeps its trailing slash in the unchanged case; the neighbouring folders are plain
        // concatenations that never pass through resolveDirPath.
        localPluginDir = resolveDirPath(externalRootDir + "/kugou/.localplugin/");
        voiceHelperDir = externalRootDir + "/kugou/.voicehelper/";
        ucenterBgDir = externalRootDir + "/kugou/.ucenter/bg/";
        ucenterLikeDir = externalRootDir + "/kugou/.ucenter/like/";
        ucenterBgDetailDir = externalRootDir + "/kugou/.ucenter/bgdetail/";
        lyricVideoDir = externalRootDir + "/kugou/.lyricvideo/";
        userDir = externalRootDir + "/kugou/.user/";
        shortVideoDir = externalRootDir + "/kugou/.shortvideo/";
        albumVideoDir = externalRootDir + "/kugou/albumvideo/";
        kanBiggiftDir = externalRootDir + "/kugou/.kanbiggift/";
        settingDir = externalRootDir + "/kugou/setting/";
        // Built from settingDir just above, so the two lines must stay in this order.
        settingApkDir = settingDir + "/apk/";
        // Has no trailing slash, unlike most folders in this block.
        tempFileDir = externalRootDir + "/kugou/.tempfile";
        aireadMakeDir = externalRootDir + "/kugou/.airead/make/";
        aireadPlayDir = externalRootDir + "/kugou/.airead/play/";
        aireadMixDir = externalRootDir + "/kugou/.airead/mix/";
    }

    /**
     * Rebuilds h5VoiceAmrPath from the fixed h5VoiceBase; the suffix must carry its own dot, so
     * setVoiceAmrSuffix(".amr") restores the default and a null suffix appends the text null.
     */
    public static synchronized void setVoiceAmrSuffix(String suffix) {
        h5VoiceAmrPath = h5VoiceBase + suffix;
    }
}
