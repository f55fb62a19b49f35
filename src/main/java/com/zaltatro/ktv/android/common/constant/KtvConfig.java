/*
 * Keeps process-wide configuration in static fields: server URLs chosen by a host index, storage
 * paths built under the external root, and session flags that other code reads and writes
 * directly. The static initializer runs once, on first use of the class. In debug builds it first
 * loads the saved host index, then fills the URLs through applyHosts, builds every path from
 * StoragePaths and the app's files directory, and ends with applySingDirs. Later, setIpIndex
 * re-runs applyHosts when the index changes. refreshPaths re-reads StoragePaths.externalRootDir
 * and rebuilds the non-final paths, passing many of them through StoragePaths.resolveDirPath.
 */
package com.zaltatro.ktv.android.common.constant;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.io.File;

/**
 * Every member is static. Fields that depend on the host index or on the storage root are
 * overwritten in place, so a copy taken earlier goes stale after setIpIndex or refreshPaths.
 */
public class KtvConfig {

    /** 好友页的粉丝页签是否还要提示有新粉丝；打开过粉丝页签后为 false */
    public static boolean showNewFansTip = true;

    public static String[] ipLabels = { "外网", "158" };
    /**
     * Selects the case applied by applyHosts. In debug builds the static initializer may replace
     * the 0 from the KEY_HTTP_IP_INDEX preference before any URL is built.
     */
    public static int ipIndex = 0;

    /**
     * Host root for the current index; at the end of every applyHosts call it is also copied into
     * the 19 alias fields declared below.
     */
    public static String baseUrl;

    /** 关系广场发布页未发出的宣言草稿，进程内保留，发布成功后清空 */
    public static String relationPublishDraft;

    public static String pushStreamUrl; // 推流地址
    /**
     * Each URL is the host root plus a service path, and all are rewritten by applyHosts. Only
     * case 0 sets playerUrl, and only cases 0 to 2 set the nsong fields and voiceGatewayUrl; any
     * other case leaves those fields holding their previous values.
     */
    public static String sing7Url;
    public static String rankUrl;
    public static String songUrl;
    public static String relationUrl;
    public static String rechargeUrl;
    public static String chatUrl;
    public static String competitionUrl;
    public static String withdrawUrl;
    public static String liveRoomUrl;
    public static String homepageUrl;
    public static String webUrl;
    public static String lbsUrl;
    public static String singleMatchUrl;
    public static String listenGuideUrl;
    public static String nsongUrl;
    public static String nsongSongUrl;
    public static String nsongBaseUrl;
    public static String larkUrl;
    public static String voiceGatewayUrl;
    public static String playerUrl;

    /** 环境 (0:线上) */
    public static int environment = 0;

    /** 首页的权限引导（通知、存储）正在显示，用户处理后清除 */
    public static boolean permissionGuideShown = false;

    /** 播放作品前的存储权限请求已处理过（用户允许或拒绝） */
    public static boolean storagePermissionAsked = false;

    /**
     * Sets the flag to true; nothing in this class resets it afterwards.
     */
    public static void markStoragePermissionShown() {
        storagePermissionAsked = true;
    }

    /** 在线计时: 开始时刻 (elapsedRealtime 毫秒, 0 为未在计时) 与最近一次重新计时的时刻 */
    public static long switchApiCancelCallback, opusDelComment;

    /** 图片缓存目录下本应用的子目录名 */
    public static final String IMAGE_SUB_DIR = "ktv";

    // ConfigUrls 各接口拼接路径所用的服务器地址, 随 applyHosts 取当前主机
    public static String rechargeWithdrawQuota, singlematchActivityInfo, singlematchActivityInfoOrghome, singlematchOrganizationZipByAct, rechargeWithdrawTaskList, commonUrlBase, homepagePopupAdvert, rechargeWithdrawTaskRecordList, rechargeWithdrawReportTask, competitonPostListPlayerJudgePrivilege, opusCommentListV03, opusCommentPraiseAddPraise, accompanyAccsongSearchV3, auxiliaryUrlBase, competitonPostListPlayerJudgeMission, competitionMainpageMyInfo, singlematchCanvassInfo, competitionSendClueCard, userUpdatePlayerInfoV2;

    // 文件目录
    public static String externalRootDir;
    /**
     * Almost every path below is concatenated from this string once, so the derived fields do not
     * follow later changes to it; refreshPaths recomputes dougeDir first and then rebuilds them.
     */
    public static String dougeDir;
    /** 斗歌录音片段 */
    public static String segmentDir;
    /** 分享图片 */
    public static String shareImageDir;
    /** SVGA 动画文件与解出的帧文件的缓存目录（以 / 结尾） */
    public static String svgaDir;
    public static final String shareImagePrefix = "ktv_share_image";
    /**
     * Both gift directories use plain concatenation at class load but go through
     * StoragePaths.resolveDirPath in refreshPaths. giftTempDir sits inside giftHiddenDir.
     */
    public static String giftHiddenDir;
    public static String giftTempDir;
    /**
     * The final paths (dougeRootDir, kaldiDir, dalvatecDir, logDir) are fixed at class load.
     * refreshPaths cannot update them.
     */
    public static final String dougeRootDir;
    /**
     * Ends with a separator, and is reassigned every time getDownloadDir runs.
     */
    public static String downloadDir;
    public static String downloadTmpDir;
    public static String apkDir;
    /**
     * Read once at class load from the application context, which must therefore exist by then.
     * refreshPaths never resets it, and kaldiDir is built from it.
     */
    public static String filesDirPath;
    public static String apkFileName;
    /**
     * These two hold bare names, not paths, and refreshPaths does not reassign them.
     */
    public static String soLibsDir;
    public static String kaldiTestLibName;
    /**
     * Lives under the internal files directory rather than the external root, so a change of
     * external root does not concern it.
     */
    public static final String kaldiDir;

    public static String soundDir;
    /**
     * recordSegueDir and recordSeguePrefix are built from this, so both builders assign segueDir
     * before them.
     */
    public static String segueDir;

    public static String featDir;

    /**
     * Overwritten by every call to getPartDownloadDir.
     */
    public static String partDownloadDir;

    // 礼物存放地址
    public static String giftDir;

    // 自由录音临时地址
    public static String freelySingDir;

    // 歌词存放地址
    public static String krcDir;

    // 乐谱存放地址
    public static String pitchDir;

    // 一键翻唱存放地址
    public static String onekeyDir;

    /**
     * freelySingRecordPath, freelySingFixPath and originVoicePath are concatenated from this, so
     * they must be rebuilt after it changes; refreshPaths does that in this order.
     */
    public static String recordDir;

    // 接唱问答
    public static String recordSegueDir;
    /**
     * Ends in "segue" with no separator, so it is a file-name prefix inside recordSegueDir, not a
     * directory.
     */
    public static String recordSeguePrefix;

    // 演唱会特征
    public static String recordFeatureDir;

    // 演唱会录音原始文件名
    public static String recordTempVoiceName;

    // 自由录音文件名
    public static String freelySingRecordPath;
    public static String freelySingFixPath;

    // 一键翻唱参考唱参考唱文件路径
    public static String usersectionPath;
    // 一键翻唱深度参考唱文件路径
    public static String userdeepPath;
    // 一键翻唱参考唱分数修正文件路径
    public static String fixVoicePath;
    // 一键翻唱他人得分文件路径
    public static String otherSuffix;
    // 一键翻唱参考唱减人声文件路径
    public static String originVoicePath;
    // 修正声音与原唱混合
    public static String fixVoiceMergePath;

    // Banner目录
    public static String bannerDir;
    /**
     * These three sit under a hidden ".ktv" folder of the external root, not under dougeDir.
     */
    public static String pitchCacheDir;
    public static String ktvDir;
    public static String kingPkDir;

    /**
     * Unlike the other share-image paths below, this one carries a ".jpg" extension.
     */
    public static String scoreShareImagePath;
    public static String matchResultShareImagePath;
    public static String matchMvpHistoryShareImagePath;
    public static String judgeShareImagePath;
    public static String kroomShareImagePath;
    public static String kingPkShareImagePath;
    /**
     * At class load this is the same string as KINGPK_DIR from applySingDirs. refreshPaths
     * resolves it separately, so the two can diverge.
     */
    public static String kingPkCacheDir;
    public static String opusRankShareImagePath;


    public static String kroomRecordDir;
    public static String kroomTempDir;
    public static String kroomSoundDir;
    /**
     * A single file path, while the kroom fields above are directories ending in a slash.
     */
    public static String kroomRoomImagePath;
    public static String ktvImageName;

    public static String ktvNotificationDir;

    public static final String dalvatecDir;

    public static final String logDir;

    /**
     * Under dougeDir and rebuilt by refreshPaths, unlike the final logDir at the external root.
     */
    public static String ktvLogDir;
    /** 伴奏下载: 当前演唱的伴奏目录 (每次新的演唱下载前清空), 其临时目录与 MQ 子目录, 伴奏与缓存目录, 分段下载的 MQ 目录 */
    public static String ktvSingDir, ktvTempDir, ktvMqSingDir, ktvAccompanyDir, ktvCacheDir, ktvMqSegmentDir;
    /** 下载图片 (如等级背景) 的缓存目录 */
    public static String cacheDir;
    /** 点歌排行分享图（不含扩展名），在图片缓存目录里 */
    public static String rankShareImagePath;
    /** 资源下载: 特征文件 (解压后)、特征 so 压缩包、视频滤镜 (解压后) 的目录 */
    public static String FEATURE_DIR, FEATURE_SO_DIR, VIDEO_FILTER_DIR;
    /** 斗歌 PK 的录音目录，录完的作品从这里上传 */
    public static String KINGPK_DIR;
    /** 下载的 K 歌 App 安装包目录 */
    public static String APK_FOLDER;
    /** 随心唱一键修音（原生引擎）的文件：douge 根目录（修音资源先下到这里）、修音资源名与放置路径、音高、对齐、人声与输出文件 */
    /** 录音分段：第一段固定写在录音临时目录下的这个文件；合成目标为 NO_MERGE_DEST_PATH 时分段留着等之后合成 */
    public static final String FIRST_SEGMENT_FILE_NAME = "kugouktvrecordtemp_1";
    public static final String NO_MERGE_DEST_PATH = "no_merge_dest_path";
    /**
     * applySingDirs assigns this the same string as ktvTempDir.
     */
    public static String RECORD_TEMP_DIR;
    /** 伴奏页找已下载的伴奏与合唱人声的目录：下载把它们留在演唱目录 */
    public static String ACCOMPANY_DIR;
    /**
     * All of these are plain concatenations on dougeDir + "/onekey", whereas onekeyDir passes
     * through resolveDirPath in refreshPaths, so after a refresh the two spellings of that folder
     * may differ.
     */
    public static String KTV_ROOT_DIR, ONE_KEY_RESOURCE_NAME, ONE_KEY_RESOURCE_PATH, ONE_KEY_PITCH_PATH, ONE_KEY_ALIGN_PATH,
            ONE_KEY_VOICE_PATH, ONE_KEY_OUTPUT_PATH;

    // user forbidden flag
    public static boolean chorusTimeLimited = false; // 是否能合唱，时长限制

    public static boolean forcePrivate = false; // 强制私密

    public static boolean matchForbidden = false; // 不能匹配

    public static boolean reloadOnResume = false; // 斗歌大厅回到前台时不重新拉取附加信息

    public static boolean hideCashTask = false; // 隐藏现金任务（斗歌大厅的现金入口不领奖）

    public static boolean showFansRedDot = false; // 个人主页粉丝入口的红点（有新粉丝）


    // 开发者选项用
    public static String pendingText = "";
    public static long lastLoadTimeMs = 0;
    public static long lastSaveTimeMs = 0;

    static {
        // 调试版本可切换服务器环境
        if (LogUtils.isDebug()) {
            // Only debug builds read the stored index, with 0 passed as the default; release
            // builds keep 0.
            ipIndex = KtvPreferences.getInt("KEY_HTTP_IP_INDEX", 0);
        }

        // An index outside 0 to 7 matches no case, so at class load every URL, including baseUrl
        // and its 19 aliases, stays null.
        applyHosts(ipIndex);

        // 文件路径
        externalRootDir = StoragePaths.externalRootDir;
        // Every later path in this block reads externalRootDir or dougeDir, so these two are
        // assigned first.
        dougeDir = externalRootDir + "/kugou/douge";
        segmentDir = dougeDir + "/segment";
        shareImageDir = dougeDir + "/share";
        // Unlike segmentDir and shareImageDir above, svgaDir keeps a trailing slash.
        svgaDir = dougeDir + "/svga/";
        // Built from StoragePaths.getStorageRootPath rather than externalRootDir, so it may not
        // equal dougeDir.
        dougeRootDir = StoragePaths.getStorageRootPath() + "/kugou/douge";
        downloadDir = dougeDir + "/download/"; // 下载目录
        downloadTmpDir = dougeDir + "/download/tmp/"; // 下载临时目录
        apkDir = dougeDir + "/apk/"; // apk目录
        apkFileName = "douge.apk"; // apk文件名
        soLibsDir = "ktv_so_libs"; // so记录目录
        kaldiTestLibName = "libkalditest.so";
        // kaldiDir below is built from this value.
        filesDirPath = FileStorageUtils.getFilesDirectoryPath(KGCommonApplication.getContext());
        soundDir = dougeDir + "/sound/"; // 音效参数配置目录
        segueDir = dougeDir + "/segue/"; // 歌词接唱目录
        featDir = dougeDir + "/feat/"; // 歌曲特征存放目录
        kaldiDir = filesDirPath + "/kaldi/";   // kaldi打分 键入的配置文件目录。
        partDownloadDir = dougeDir + "/partdownload/"; // 断点下载目录
        freelySingDir = dougeDir + "/freelysing/"; // 自由录音seek等的临时目录
        giftDir = dougeDir + "/gift/"; // 礼物存放目录
        giftHiddenDir = dougeDir + "/.gift/"; // 礼物隐藏和赠送动画目录
        giftTempDir = dougeDir + "/.gift/temp/"; // 礼物隐藏和赠送动画临时解压目录
        krcDir = dougeDir + "/krc/"; // 歌词存放目录
        pitchDir = dougeDir + "/pitch/"; // 乐谱存放目录
        onekeyDir = dougeDir + "/onekey/"; // 一键翻唱路径

        recordDir = dougeDir + "/record/"; // 演唱会录音路径
        recordSegueDir = segueDir + "/record/"; // 演唱会接唱录音路径
        recordSeguePrefix = recordSegueDir + "segue"; // 演唱会接唱录音路径
        recordFeatureDir = dougeDir + "/recordfeature/"; // 演唱会特征路径
        recordTempVoiceName = "kugouktvrecordtemp_voice";
        // recordDir ends with a slash, so this is a file path inside the record folder, not a
        // directory.
        freelySingRecordPath = recordDir + "freelysing"; // 自由录音路径
        freelySingFixPath = recordDir + "freelysing_fix";

        // These are file paths inside onekeyDir; otherSuffix below is only a suffix for names.
        usersectionPath = onekeyDir + "usersection";
        userdeepPath = onekeyDir + "userdeep";
        fixVoicePath = onekeyDir + "fix_voice";
        otherSuffix = "_other";
        // Built under recordDir, not onekeyDir like its neighbours.
        originVoicePath = recordDir + "origin_voice";
        fixVoiceMergePath = onekeyDir + "fix_voice_merge";// 修正声音与原唱混合
        bannerDir = dougeDir + "/.images/.banner/"; // 获取歌曲Banner图存放目录

        pitchCacheDir = externalRootDir + "/kugou/.ktv/.pitchcache/"; // 获取五线谱位图缓存地址
        ktvDir = externalRootDir + "/kugou/.ktv"; // 分享界面图片存放地址
        kingPkDir = externalRootDir + "/kugou/.ktv/.kingpk/"; // 王者约战界面在线音频存放地址
        scoreShareImagePath = externalRootDir + "/kugou/.ktv/scoreshareimage.jpg"; // 获取分享图片存放地址

        matchResultShareImagePath = externalRootDir + "/kugou/.ktv/matchresultshareimage"; // 演唱会赛果分享
        matchMvpHistoryShareImagePath = externalRootDir + "/kugou/.ktv/matchmvphistoryshareimage"; // 演唱会mvp历史分享
        judgeShareImagePath = externalRootDir + "/kugou/.ktv/judgeshareimage"; // 演唱会评审分享
        kroomShareImagePath = externalRootDir + "/kugou/.ktv/kroomshareimage"; // k歌房获取分享图片存放地址
        kingPkShareImagePath = externalRootDir + "/kugou/.ktv/kingpkshareimage";// 王者约战获取分享图片存放地址
        kingPkCacheDir = dougeDir + "/kingpk/"; // 王者约战在线音频保存目录
        opusRankShareImagePath = externalRootDir + "/kugou/.ktv/opusrankshareimage"; // 单品排行获取分享图片存放地址

        kroomRecordDir = dougeDir + "/kroom/record/"; // k歌房录音地址
        kroomTempDir = dougeDir + "/kroom/temp/"; // k歌房临时缓存地址
        kroomSoundDir = dougeDir + "/kroom/sound/"; // k歌房效果地址
        kroomRoomImagePath = dougeDir + "/kroom/room.jpg"; // k歌房房间封面地址
        ktvImageName = "ktv_image"; // k圈活动下图片缓存
        ktvNotificationDir = dougeDir + "/ktv_notification/"; // ktv模块状态栏通知

        // Static finals must be assigned exactly once, here in the static initializer.
        dalvatecDir = externalRootDir + "/dalvatec/sucai/"; // 冷拍动态列表

        logDir = externalRootDir + "/log/"; //log日志
        ktvLogDir = dougeDir + "/ktv_log/"; // k歌log存放目录
        // Runs last because every value it builds reads dougeDir.
        applySingDirs();
    }

    /**
     * A call with the current index returns at once, so the URL fields are not reassigned. Nothing
     * here writes KEY_HTTP_IP_INDEX, so the new index lasts only for this process.
     */
    public static void setIpIndex(int ipIndex) {
        if (ipIndex == KtvConfig.ipIndex)
            return;
        KtvConfig.ipIndex = ipIndex;
        applyHosts(ipIndex);
    }

    /**
     * Overwrites the URL fields for one host set, then makes the 19 aliases equal baseUrl. Fields
     * a case does not mention keep their earlier values.
     */
    private static void applyHosts(int ipIndex)  {
        switch (ipIndex) {
            // The only case that sets playerUrl.
            case 0:
                nsongUrl = "http://nsong.karaoke.example";
                nsongSongUrl = "http://nsong.karaoke.example/sing7/song";
                nsongBaseUrl = "http://n.karaoke.example/sing7";
                baseUrl = "http://karaoke.example";
                sing7Url = "http://karaoke.example/sing7";
                rankUrl = "http://karaoke.example/sing7/rank";
                songUrl = "http://karaoke.example/sing7/song";
                relationUrl = "http://karaoke.example/sing7/relation";
                rechargeUrl = "http://karaoke.example/sing7/recharge";
                chatUrl = "http://karaoke.example/sing7/chat";
                competitionUrl = "http://karaoke.example/sing7/competition";
                withdrawUrl = "http://karaoke.example/sing7/withdraw";
                liveRoomUrl = "http://karaoke.example/sing7/liveroom";
                pushStreamUrl = "http://karaoke.example/sing7/pushstream";
                homepageUrl = "http://karaoke.example/sing7/homepage";
                webUrl = "http://karaoke.example/sing7/web";
                lbsUrl = "http://karaoke.example/sing7/lbs";
                singleMatchUrl = "http://service.karaoke.example/sing7/singlematch";
                listenGuideUrl = "http://karaoke.example/sing7/listenguide";
                larkUrl = "http://karaoke.example/sing7/lark";
                voiceGatewayUrl = "http://voice.gateway.example";
                playerUrl = "https://player.karaoke.example/sing7/player";
                break;
            // Cases 1 and 2 also set the nsong fields and voiceGatewayUrl, but not playerUrl.
            case 1:
                nsongUrl = "http://10.16.4.158";
                nsongSongUrl = "http://10.16.4.158/sing7/song";
                nsongBaseUrl = "http://10.16.4.158/sing7";
                baseUrl = "http://10.16.4.158";
                sing7Url = "http://10.16.4.158/sing7";
                rankUrl = "http://10.16.4.158/sing7/rank";
                songUrl = "http://10.16.4.158/sing7/song";
                relationUrl = "http://10.16.4.158/sing7/relation";
                rechargeUrl = "http://10.16.4.158/sing7/recharge";
                chatUrl = "http://10.16.4.158/sing7/chat";
                competitionUrl = "http://10.16.4.158/sing7/competition";
                withdrawUrl = "http://10.16.4.158/sing7/withdraw";
                liveRoomUrl = "http://10.16.4.158/sing7/liveroom";
                pushStreamUrl = "http://10.16.4.158/sing7/pushstream";
                homepageUrl = "http://10.16.4.158/sing7/homepage";
                webUrl = "http://10.16.4.158/sing7/web";
                lbsUrl = "http://10.16.4.158/sing7/lbs";
                singleMatchUrl = "http://10.16.4.158/sing7/singlematch";
                listenGuideUrl = "http://10.16.4.158/sing7/listenguide";
                larkUrl = "http://10.16.4.158/sing7/lark";
                voiceGatewayUrl = "http://voice.gateway.example";
                break;
            case 2:
                nsongUrl = "http://203.0.113.129";
                nsongSongUrl = "http://203.0.113.129/sing7/song";
                nsongBaseUrl = "http://203.0.113.129/sing7";
                baseUrl = "http://203.0.113.129";
                sing7Url = "http://203.0.113.129/sing7";
                rankUrl = "http://203.0.113.129/sing7/rank";
                songUrl = "http://203.0.113.129/sing7/song";
                relationUrl = "http://203.0.113.129/sing7/relation";
                rechargeUrl = "http://203.0.113.129/sing7/recharge";
                chatUrl = "http://203.0.113.129/sing7/chat";
                competitionUrl = "http://203.0.113.129/sing7/competition";
                withdrawUrl = "http://203.0.113.129/sing7/withdraw";
                liveRoomUrl = "http://203.0.113.129/sing7/liveroom";
                pushStreamUrl = "http://203.0.113.129/sing7/pushstream";
                homepageUrl = "http://203.0.113.129/sing7/homepage";
                webUrl = "http://203.0.113.129/sing7/web";
                lbsUrl = "http://203.0.113.129/sing7/lbs";
                singleMatchUrl = "http://203.0.113.129/sing7/singlematch";
                listenGuideUrl = "http://203.0.113.129/sing7/listenguide";
                larkUrl = "http://203.0.113.129/sing7/lark";
                voiceGatewayUrl = "http://voice.gateway.example";
                break;

            // From here to case 7, the nsong fields, voiceGatewayUrl and playerUrl are left as the
            // previous call set them (null if no earlier call set them).
            case 3:
                baseUrl = "http://172.17.12.129";
                sing7Url = "http://172.17.12.129/sing7";
                rankUrl = "http://172.17.12.129/sing7/rank";
                songUrl = "http://172.17.12.129/sing7/song";
                relationUrl = "http://172.17.12.129/sing7/relation";
                rechargeUrl = "http://172.17.12.129/sing7/recharge";
                chatUrl = "http://172.17.12.129/sing7/chat";
                competitionUrl = "http://172.17.12.129/sing7/competition";
                withdrawUrl = "http://172.17.12.129/sing7/withdraw";
                liveRoomUrl = "http://172.17.12.129/sing7/liveroom";
                pushStreamUrl = "http://172.17.12.129/sing7/pushstream";
                homepageUrl = "http://172.17.12.129/sing7/homepage";
                webUrl = "http://172.17.12.129/sing7/web";
                lbsUrl = "http://172.17.12.129/sing7/lbs";
                singleMatchUrl = "http://172.17.12.129/sing7/singlematch";
                listenGuideUrl = "http://172.17.12.129/sing7/listenguide";
                larkUrl = "http://172.17.12.129/sing7/lark";
                break;

            case 4:
                baseUrl = "http://172.17.13.41";
                sing7Url = "http://172.17.13.41/sing7";
                rankUrl = "http://172.17.13.41/sing7/rank";
                songUrl = "http://172.17.13.41/sing7/song";
                relationUrl = "http://172.17.13.41/sing7/relation";
                rechargeUrl = "http://172.17.13.41/sing7/recharge";
                chatUrl = "http://172.17.13.41/sing7/chat";
                competitionUrl = "http://172.17.13.41/sing7/competition";
                withdrawUrl = "http://172.17.13.41/sing7/withdraw";
                liveRoomUrl = "http://172.17.13.41/sing7/liveroom";
                pushStreamUrl = "http://172.17.13.41/sing7/pushstream";
                homepageUrl = "http://172.17.13.41/sing7/homepage";
                webUrl = "http://172.17.13.41/sing7/web";
                lbsUrl = "http://172.17.13.41/sing7/lbs";
                larkUrl = "http://172.17.13.41/sing7/lark";
                singleMatchUrl = "http://172.17.13.41/sing7/singlematch";
                listenGuideUrl = "http://172.17.13.41/sing7/listenguide";
                break;

            case 5:
                baseUrl = "http://10.16.4.102";
                sing7Url = "http://10.16.4.102/sing7";
                rankUrl = "http://10.16.4.102/sing7/rank";
                songUrl = "http://10.16.4.102/sing7/song";
                relationUrl = "http://10.16.4.102/sing7/relation";
                rechargeUrl = "http://10.16.4.102/sing7/recharge";
                chatUrl = "http://10.16.4.102/sing7/chat";
                competitionUrl = "http://10.16.4.102/sing7/competition";
                withdrawUrl = "http://10.16.4.102/sing7/withdraw";
                liveRoomUrl = "http://10.16.4.102/sing7/liveroom";
                pushStreamUrl = "http://10.16.4.102/sing7/pushstream";
                homepageUrl = "http://10.16.4.102/sing7/homepage";
                webUrl = "http://10.16.4.102/sing7/web";
                lbsUrl = "http://10.16.4.102/sing7/lbs";
                larkUrl = "http://10.16.4.102/sing7/lark";
                singleMatchUrl = "http://10.16.4.102/sing7/singlematch";
                listenGuideUrl = "http://10.16.4.102/sing7/listenguide";
                break;

            case 6:
                baseUrl = "http://10.16.4.101";
                sing7Url = "http://10.16.4.101/sing7";
                rankUrl = "http://10.16.4.101/sing7/rank";
                songUrl = "http://10.16.4.101/sing7/song";
                relationUrl = "http://10.16.4.101/sing7/relation";
                rechargeUrl = "http://10.16.4.101/sing7/recharge";
                chatUrl = "http://10.16.4.101/sing7/chat";
                competitionUrl = "http://10.16.4.101/sing7/competition";
                withdrawUrl = "http://10.16.4.101/sing7/withdraw";
                liveRoomUrl = "http://10.16.4.101/sing7/liveroom";
                pushStreamUrl = "http://10.16.4.101/sing7/pushstream";
                homepageUrl = "http://10.16.4.101/sing7/homepage";
                webUrl = "http://10.16.4.101/sing7/web";
                lbsUrl = "http://10.16.4.101/sing7/lbs";
                larkUrl = "http://10.16.4.101/sing7/lark";
                singleMatchUrl = "http://10.16.4.101/sing7/singlematch";
                listenGuideUrl = "http://10.16.4.101/sing7/listenguide";
                break;

            case 7:
                baseUrl = "http://10.16.4.161";
                sing7Url = "http://10.16.4.161/sing7";
                rankUrl = "http://10.16.4.161/sing7/rank";
                songUrl = "http://10.16.4.161/sing7/song";
                relationUrl = "http://10.16.4.161/sing7/relation";
                rechargeUrl = "http://10.16.4.161/sing7/recharge";
                chatUrl = "http://10.16.4.161/sing7/chat";
                competitionUrl = "http://10.16.4.161/sing7/competition";
                withdrawUrl = "http://10.16.4.161/sing7/withdraw";
                liveRoomUrl = "http://10.16.4.161/sing7/liveroom";
                pushStreamUrl = "http://10.16.4.161/sing7/pushstream";
                homepageUrl = "http://10.16.4.161/sing7/homepage";
                webUrl = "http://10.16.4.161/sing7/web";
                lbsUrl = "http://10.16.4.161/sing7/lbs";
                larkUrl = "http://10.16.4.161/sing7/lark";
                singleMatchUrl = "http://10.16.4.161/sing7/singlematch";
                listenGuideUrl = "http://10.16.4.161/sing7/listenguide";
                break;

            // An unknown index changes no URL, yet the alias line below still runs.
            default:
                break;
        }
        // Runs after every case, the default included. Example: setIpIndex(3) gives case 3's
        // baseUrl to all 19 aliases, while nsongUrl keeps whatever the earlier index set.
        rechargeWithdrawQuota = singlematchActivityInfo = singlematchActivityInfoOrghome = singlematchOrganizationZipByAct = rechargeWithdrawTaskList = commonUrlBase = homepagePopupAdvert = rechargeWithdrawTaskRecordList = rechargeWithdrawReportTask = competitonPostListPlayerJudgePrivilege = opusCommentListV03 = opusCommentPraiseAddPraise = accompanyAccsongSearchV3 = auxiliaryUrlBase = competitonPostListPlayerJudgeMission = competitionMainpageMyInfo = singlematchCanvassInfo = competitionSendClueCard = userUpdatePlayerInfoV2 = baseUrl;
    }

    /**
     * Builds the sing, cache, feature and one-key paths from the current dougeDir. It is called at
     * the end of both the static initializer and refreshPaths.
     */
    private static void applySingDirs() {
        ktvSingDir = dougeDir + "/sing/";
        // ktvSingDir is assigned first because ktvTempDir, ACCOMPANY_DIR and ktvMqSingDir are
        // built from it.
        ktvTempDir = ktvSingDir + "temp/";
        RECORD_TEMP_DIR = ktvTempDir;
        ACCOMPANY_DIR = ktvSingDir;
        ktvMqSingDir = ktvSingDir + "mq/";
        ktvAccompanyDir = dougeDir + "/accompany/";
        ktvCacheDir = dougeDir + "/singcache/";
        // This folder lies inside segmentDir.
        ktvMqSegmentDir = dougeDir + "/segment/mq/";
        cacheDir = dougeDir + "/.images/.cache/";
        rankShareImagePath = cacheDir + "rank_share";
        FEATURE_DIR = dougeDir + "/feature/";
        FEATURE_SO_DIR = dougeDir + "/featureso/";
        VIDEO_FILTER_DIR = dougeDir + "/videofilter/";
        // At class load these equal kingPkCacheDir and apkDir; after refreshPaths those two go
        // through resolveDirPath and these do not.
        KINGPK_DIR = dougeDir + "/kingpk/";
        APK_FOLDER = dougeDir + "/apk/";
        KTV_ROOT_DIR = dougeDir + "/";
        ONE_KEY_RESOURCE_NAME = "onekey_resource";
        // Needs ONE_KEY_RESOURCE_NAME assigned on the line above.
        ONE_KEY_RESOURCE_PATH = dougeDir + "/onekey/" + ONE_KEY_RESOURCE_NAME;
        ONE_KEY_PITCH_PATH = dougeDir + "/onekey/pitch";
        ONE_KEY_ALIGN_PATH = dougeDir + "/onekey/align";
        ONE_KEY_VOICE_PATH = dougeDir + "/onekey/voice";
        ONE_KEY_OUTPUT_PATH = dougeDir + "/onekey/output";
    }

    /**
     * Call this after StoragePaths.externalRootDir changes. It leaves the final fields,
     * filesDirPath, soLibsDir and kaldiTestLibName unchanged.
     */
    public static void refreshPaths() {
        // 文件路径
        externalRootDir = StoragePaths.externalRootDir;
        // Must come before every call below, because getDownloadDir, getPartDownloadDir,
        // getFreelySingDir and applySingDirs all read dougeDir.
        dougeDir = externalRootDir + "/kugou/douge";
        segmentDir = dougeDir + "/segment";
        shareImageDir = dougeDir + "/share";
        svgaDir = dougeDir + "/svga/";
        // Called for its side effect of reassigning downloadDir; the return value is dropped.
        getDownloadDir(); // 下载目录
        // No File.separator is appended here, because the argument already ends in a slash.
        downloadTmpDir = StoragePaths.resolveDirPath(dougeDir + "/download/tmp/"); // 下载临时目录
        apkDir = StoragePaths.resolveDirPath(dougeDir + "/apk") + File.separator; // apk目录
        apkFileName = "douge.apk"; // apk文件名
        soundDir = dougeDir + "/sound/"; // 音效参数配置目录
        featDir = StoragePaths.resolveDirPath(dougeDir + "/feat") + File.separator; // 歌曲特征存放目录
        getPartDownloadDir(); // 断点下载目录

        giftDir = dougeDir + "/gift/"; // 礼物存放目录
        giftHiddenDir = StoragePaths.resolveDirPath(dougeDir + "/.gift") + File.separator; // 礼物隐藏和赠送动画目录
        giftTempDir = StoragePaths.resolveDirPath(dougeDir + "/.gift/temp/"); // 礼物隐藏和赠送动画临时解压目录
        krcDir = StoragePaths.resolveDirPath(dougeDir + "/krc") + File.separator; // 歌词存放目录
        pitchDir = StoragePaths.resolveDirPath(dougeDir + "/pitch") + File.separator; // 乐谱存放目录
        onekeyDir = StoragePaths.resolveDirPath(dougeDir + "/onekey") + File.separator; // 一键翻唱路径
        recordDir = StoragePaths.resolveDirPath(dougeDir + "/record") + File.separator; // 演唱会录音路径
        recordFeatureDir = StoragePaths.resolveDirPath(dougeDir + "/recordfeature") + File.separator; // 演唱会特征路径
        recordTempVoiceName = "kugouktvrecordtemp_voice";
        // Placed after recordDir is resolved, so the file lands in the new record folder.
        freelySingRecordPath = recordDir + "freelysing"; // 自由录音路径
        // freelySingFixPath is rebuilt the same way, under the refreshed recordDir.
        freelySingFixPath = recordDir + "freelysing_fix";
        getFreelySingDir();

        // Reads the onekeyDir resolved above.
        usersectionPath = onekeyDir + "usersection";
        userdeepPath = onekeyDir + "userdeep";
        fixVoicePath = onekeyDir + "fix_voice";
        otherSuffix = "_other";
        originVoicePath = recordDir + "origin_voice";
        fixVoiceMergePath = onekeyDir + "fix_voice_merge";// 修正声音与原唱混合
        bannerDir = dougeDir + "/.images/.banner/"; // 获取歌曲Banner图存放目录

        pitchCacheDir = StoragePaths.resolveDirPath(externalRootDir + "/kugou/.ktv/.pitchcache") + File.separator; // 获取五线谱位图缓存地址
        // No separator is appended to ktvDir, which is why opusRankShareImagePath adds
        // File.separator itself.
        ktvDir = StoragePaths.resolveDirPath(externalRootDir + "/kugou/.ktv"); // 分享界面图片存放地址
        kingPkDir = StoragePaths.resolveDirPath(externalRootDir + "/kugou/.ktv/.kingpk") + File.separator;
        scoreShareImagePath = externalRootDir + "/kugou/.ktv/scoreshareimage.jpg"; // 获取分享图片存放地址
        matchResultShareImagePath = externalRootDir + "/kugou/.ktv/matchresultshareimage"; // 演唱会赛果分享
        matchMvpHistoryShareImagePath = externalRootDir + "/kugou/.ktv/matchmvphistoryshareimage"; // 演唱会mvp历史分享
        judgeShareImagePath = externalRootDir + "/kugou/.ktv/judgeshareimage"; // 演唱会评审分享
        kroomShareImagePath = StoragePaths.resolveDirPath(externalRootDir + "/kugou/.ktv/kroomshareimage"); // 获取分享图片存放地址
        kingPkShareImagePath = StoragePaths.resolveDirPath(externalRootDir + "/kugou/.ktv/kingpkshareimage"); // 获取分享图片存放地址

        kingPkCacheDir = StoragePaths.resolveDirPath(dougeDir + "/kingpk") + File.separator;
        // At class load this path was built from externalRootDir directly; here it comes from the
        // resolved ktvDir.
        opusRankShareImagePath = ktvDir + File.separator + "opusrankshareimage"; // 单品排行获取分享图片存放地址

        kroomRecordDir = StoragePaths.resolveDirPath(dougeDir + "/kroom/record") + File.separator; // k歌房录音地址
        kroomTempDir = dougeDir + "/kroom/temp/"; // k歌房临时缓存地址
        kroomSoundDir = StoragePaths.resolveDirPath(dougeDir + "/kroom/sound") + File.separator; // k歌房效果地址
        // Resolves dougeDir itself and appends the file part, instead of resolving the kroom
        // folder.
        kroomRoomImagePath = StoragePaths.resolveDirPath(dougeDir) + "/kroom/room.jpg"; // k歌房房间封面地址
        ktvImageName = "ktv_image"; // k圈活动下图片缓存
        ktvNotificationDir = dougeDir + "/ktv_notification/"; // ktv模块状态栏通知

        // Reset before recordSegueDir and recordSeguePrefix, which are built from it.
        segueDir = dougeDir + "/segue/"; // 歌词接唱目录
        recordSegueDir = segueDir + "/record/"; // 演唱会接唱录音路径
        recordSeguePrefix = recordSegueDir + "segue"; // 演唱会接唱录音路径

        ktvLogDir = StoragePaths.resolveDirPath(dougeDir + "/ktv_log") + File.separator;
        applySingDirs();
    }

    /**
     * A getter with a side effect: each call re-resolves the folder from the current dougeDir and
     * stores the result in partDownloadDir.
     */
    public static String getPartDownloadDir() {
        partDownloadDir = StoragePaths.resolveDirPath(dougeDir + "/partdownload") + File.separator;
        return partDownloadDir;
    }

    /**
     * Re-resolves from dougeDir on each call and overwrites downloadDir before returning it.
     */
    public static String getDownloadDir() {
        downloadDir = StoragePaths.resolveDirPath(dougeDir + "/download") + File.separator; // 下载目录
        return downloadDir;
    }

    /**
     * Re-resolves from dougeDir on each call and overwrites freelySingDir before returning it.
     */
    public static String getFreelySingDir() {
        freelySingDir = StoragePaths.resolveDirPath(dougeDir + "/freelysing") + File.separator; // 自由录音seek等的临时目录
        return freelySingDir;
    }

    /** 他人主页的“删除访客记录”开关（服务器配置，默认开） */
    public static final ConfigKey deleteVisitEnabled = new ConfigKey("ktv.zone.delete_visit_enabled");

    /**
     * Queries MainConfigManager on every call, with no caching here, and passes true as the
     * fallback.
     */
    public static boolean isDeleteVisitEnabled() {
        return MainConfigManager.getInstance().getBoolean(deleteVisitEnabled, true);
    }
}
