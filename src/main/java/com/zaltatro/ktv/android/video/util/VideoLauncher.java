/*
 * Static entry points that route video actions either to the companion package or to in-app
 * screens. Each start method first stops in teen mode after logging an event, and startVideoPlay,
 * startVideoById and startVideoByIdWithDialog also stop on a rapid repeat. On channel 1005 a
 * jump-confirm dialog appears only once, and after that the installed state of the companion
 * package decides between launching and a download ad; other channels skip straight to launching.
 * startVideoWithUpgradeCheck compares the installed version code with a stored minimum before
 * startSongDownload hands off. The remaining helpers check packages, open web pages and topics,
 * and decide whether video may be shown on this device.
 */
package com.zaltatro.ktv.android.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.video.activity.VideoTopicDetailFragment;
import com.zaltatro.ktv.android.video.delegate.FloatAdLoader;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.lannefen.qmethod.pandoraex.c.h;

public class VideoLauncher {

    private static String buildDownloadUrl(Context context) {
        // The result is the same for every call: two fixed query parameters appended to one base
        // page.
        StringBuffer buffer = new StringBuffer("http://app-download.example/sing7/static/staticPub/mobile/download/views/v3.html");

        buffer.append("?qdid=23");
        buffer.append("&onlydownload=1");
        return buffer.toString();
    }

    public static void startVideoPlay(Context context, int videoId) {
        // A rapid repeat drops the call; otherwise the video opens with type 0, no song, page id 0
        // and the given videoId.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        startSongVideo(context, 0, null, 0L, "", videoId);
    }


    /** 录同款：用这首歌（id、歌名）录短视频，同作品页的“录短视频”(type 1)。 */
    public static void startRecordSame(Context context, long songId, String songName) {
        SongInfo song = new SongInfo();
        // The long id keeps only its low 32 bits in SongInfo, while the full value is passed as
        // songPageId with type 1.
        song.setSongId((int) songId);
        song.setSongName(songName);
        startSongVideo(context, 1, song, songId, "", 0);
    }

    public static void startSongVideo(final Context context, final int type, final SongInfo songInfo, final long songPageId, final String classifyId, final int videoId) {
        // In teen mode only the restriction event is logged and nothing opens.
        if (DeviceUtils.isTeenMode(context, (SettingDelegate) null, false)) {
            UmsAgent.trackEvent(context, "ktv_video_restricted_modal_show");
            return;
        }
        if (CommonUtils.getChannelId() == 1005) {
            // The flag is stored right after the dialog is shown, whatever the user then picks, so
            // every later call goes straight to launchOrPromptDouge.
            if (!KtvPreferences.getBoolean("kayMainSongShowDialog", false)) {
                DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.ktv_jump_to_chang_app), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchOrPromptDouge(context, type, songInfo, songPageId, classifyId, videoId);
                    }
                });
                KtvPreferences.putBoolean("kayMainSongShowDialog", true);
            } else {
                launchOrPromptDouge(context, type, songInfo, songPageId, classifyId, videoId);
            }

        } else {
            // The cast requires an Activity context; any other Context throws ClassCastException
            // here.
            KtvOpusGlobalPlayDelegate.getInstance((Activity) context).pause();
            startVideoWithUpgradeCheck(context, type, songInfo, songPageId, classifyId, videoId);
        }
    }

    private static void launchOrPromptDouge(Context context, int type, SongInfo info, long songPageId, String id, int videoId) {
        // Without the companion package a download ad is loaded and event value "2" is recorded;
        // with it the upgrade check runs.
        if (isPackageInstalled(context, "com.zaltatro.android.douge")) {
            startVideoWithUpgradeCheck(context, type, info, songPageId, id, videoId);
        } else {
            showDownloadAd(context);
            openSingleDetailVideo(context, "2");
        }
    }

    private static void showDownloadAd(Context context) {
        // Only an ad that is null or has an empty image opens the download page; an ad with an
        // image opens no page.
        new FloatAdLoader(context, true, new FloatAdLoader.Callback() {
            @Override
            public void onAdLoaded(KtvFloatAd ad) {
                if (ad != null && !StringUtils.isEmpty(ad.getImg())) {
                    Glide.with(context).load(ImageUrlUtils.getImageUrl(ad.getImg())).into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawableResource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                            // 仅加载广告图，不做处理
                        }
                    });
                } else {
                    openWebPage(buildDownloadUrl(context));
                }
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        // A null context or any exception from the package manager, such as NameNotFoundException
        // for a missing package, counts as not installed.
        if (context == null) {
            return false;
        }
        boolean installed = false;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packagename, 0);
            if (appInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (final Exception e) {
            LogUtils.error(e);
            installed = false;
        }
        return installed;
    }

    /**
     * 根据videoId启动视频
     */
    public static void startVideoById(Context context, int videoId, String classifyId) {
        if (DeviceUtils.isTeenMode(context, (SettingDelegate) null, false)) {
            UmsAgent.trackEvent(context, "ktv_video_restricted_modal_show");
            return;
        }
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        // Same one-time dialog flow as startSongVideo, but both paths go to
        // launchOrPromptDougeById, which records no event when the package is missing.
        if (CommonUtils.getChannelId() == 1005) {
            if (!KtvPreferences.getBoolean("kayMainSongShowDialog", false)) {
                DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.ktv_jump_to_chang_app), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchOrPromptDougeById(context, videoId, classifyId);
                    }
                });
                KtvPreferences.putBoolean("kayMainSongShowDialog", true);
            } else {
                launchOrPromptDougeById(context, videoId, classifyId);
            }

        } else {
            launchVideoSimple(context, videoId, classifyId);
        }
    }

    private static void launchOrPromptDougeById(Context context, int videoId, String classifyId) {
        if (isPackageInstalled(context, "com.zaltatro.android.douge")) {
            launchVideoSimple(context, videoId, classifyId);
        } else {
            showDownloadAd(context);
        }
    }

    /**
     * 根据话题id打开话题详情
     */
    public static void openTopicDetail(int videoId, int fromType) {
        // Ids of 0 or below open nothing; the value is handed to the topic fragment under the key
        // talkId.
        if (videoId <= 0) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("talkId", videoId);
        bundle.putInt("fromType", fromType);
        FragmentLauncher.startFragment(VideoTopicDetailFragment.class, bundle);
    }

    private static void openSingleDetailVideo(Context context, String type) {
        // 1.成功 2.失败
        UmsAgent.trackEventWithValue(context, "ktv_singledetail_video", type);
    }

    /**
     * A null or empty url opens nothing; the three web-fragment flags are all passed as false.
     */
    private static void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
        bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        ActivityJumper.openUrl(url, bundle);
    }

    public static void startSongDownload(final Context context, final int type, final SongInfo songInfo, final long songPageId, final String songUrl) {
        try {
            // The companion package must be at version code 14500 or higher; a missing package
            // reads as 0 and leads to the download prompt. Type 1 jumps to recording the given
            // song, and any other type jumps to the square.
            if (getDougeVersionCode(context) >= 14500) {
                openSingleDetailVideo(context, "1");
                KtvOpusGlobalPlayDelegate.getInstance((Activity) context).pause();
                if (type == 1) {
                    DougeAppJumper.getInstance().jumpToOpusRecord(context, songInfo, songPageId, songUrl);
                } else {
                    DougeAppJumper.getInstance().jumpToSquare(context);
                }
            } else {
                DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.ktv_jump_to_download_chang_app), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openWebPage(buildDownloadUrl(context));
                    }
                });
            }

        } catch (final Exception e) {
            try {
                context.startActivity(h.a(context.getPackageManager(), "com.zaltatro.android.douge"));
            } catch (Exception ee) {
                LogUtils.error(e);
                LogUtils.error(ee);
            }

        }

    }

    /**
     * 获取抖歌客户端版本号
     */
    public static int getDougeVersionCode(Context context) {
        // The package is looked up twice, and 0 means it is missing or the lookup failed, which is
        // below every version threshold used here.
        if (getDougePackageInfo(context) != null) {
            return getDougePackageInfo(context).versionCode;
        }
        return 0;
    }

    /**
     * 获取抖歌信息
     */
    private static PackageInfo getDougePackageInfo(Context context) {
        PackageInfo info = null;
        try {
            info = h.a(context.getPackageManager(), "com.zaltatro.android.douge", PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return info;
    }

    /**
     * 检查是否需要更新抖歌,并启动StartSongVideo
     */
    public static void startVideoWithUpgradeCheck(final Context context, final int tye, final SongInfo songInfo, final long songPageId, final String songUrl, final int videoId) {
        // A prompt appears only when the stored minimum is at least 14500, the message is
        // non-empty and the installed version is lower; e.g. a stored 15000 with 14800 installed
        // prompts, and so does a missing package. The first button opens the download page, and
        // the second continues as if no prompt had been needed.
        int versionCode = KtvPreferences.getInt("videoVersion", 0);
        String upgradeContent = KtvPreferences.getString("videoUpgradeContent", "");
        if (versionCode >= 14500 && !StringUtils.isEmpty(upgradeContent) && getDougeVersionCode(context) < versionCode) {
            DialogHelper.showConfirmDialog(context, upgradeContent, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWebPage(buildDownloadUrl(context));
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CommonUtils.getChannelId() == 1005) {
                        startSongDownload(context, tye, songInfo, songPageId, songUrl);
                    } else {
                        unusedSongVideo(context, tye, songInfo, songPageId, songUrl, videoId);

                    }
                }
            });
        } else {
            if (CommonUtils.getChannelId() == 1005) {
                startSongDownload(context, tye, songInfo, songPageId, songUrl);
            } else {
                unusedSongVideo(context, tye, songInfo, songPageId, songUrl, videoId);

            }
        }
    }

    private static void unusedSongVideo(Context context, int tye, SongInfo songInfo, long songPageId, String songUrl, int videoId) {
    }

    /**
     * 根据配置的机型列表判断是否隐藏视频
     */
    public static boolean isVideoHiddenOnDevice() {
        // Below SDK 21 video is always hidden. Otherwise the stored list is split on ';' and the
        // device is hidden when its lower-cased model contains any entry. Entries are compared as
        // stored, so only lower-case ones can match, and an empty entry such as the one in "a;;b"
        // matches every model.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        String model = KtvPreferences.getString("videoNeedHidePhones", "");
        if ("".equals(model)) {
            return false;
        }

        String[] models = model.split(";");
        if (models == null || models.length == 0) {
            return false;
        }
        String deviceModel = DeviceUtils.getDeviceModel();
        for (int i = 0; i < models.length; i++) {
            if (deviceModel != null && deviceModel.toLowerCase().contains(models[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取视频开关
     */
    public static int getVideoSwitch() {
        return 1;
    }

    /**
     * 判断是否可显示视频
     */
    public static boolean canShowVideo() {
        // With the switch fixed at 1, the result depends only on isVideoHiddenOnDevice.
        return getVideoSwitch() == 1 && !isVideoHiddenOnDevice();
    }

    /**
     * songId无效时按videoId启动，否则仅记录日志
     */
    public static void openSongInfo(final Context context, final int songId, final String classifyId) {
        // A songId of 0 or below is passed on as the video id to startVideoByIdWithDialog; a
        // positive one is only logged.
        if (songId <= 0) {
            startVideoByIdWithDialog(context, songId, classifyId);
        } else {
            logSongInfo(context, songId, classifyId);
        }
    }

    private static void logSongInfo(Context context, int songId, String classifyId) {
        KtvLog.debug("drr", "getSongInfo songId " + songId);
    }

    /**
     * 根据videoId启动视频详情
     */
    public static void startVideoByIdWithDialog(Context context, int videoId, String classifyId) {
        if (DeviceUtils.isTeenMode(context, (SettingDelegate) null, false)) {
            UmsAgent.trackEvent(context, "ktv_video_restricted_modal_show");
            return;
        }
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        // Same one-time dialog flow as startVideoById; every path ends in launchVideoDetail, and
        // on channel 1005 the companion package must be installed first.
        if (CommonUtils.getChannelId() == 1005) {
            if (!KtvPreferences.getBoolean("kayMainSongShowDialog", false)) {
                DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.ktv_jump_to_chang_app), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchDougeById(context, videoId, classifyId);
                    }
                });
                KtvPreferences.putBoolean("kayMainSongShowDialog", true);
            } else {
                launchDougeById(context, videoId, classifyId);
            }
        } else {

            launchVideoDetail(context, videoId, classifyId);
        }
    }

    private static void launchDougeById(Context context, int videoId, String classifyId) {
        if (isPackageInstalled(context, "com.zaltatro.android.douge")) {

            launchVideoDetail(context, videoId, classifyId);
        } else {
            showDownloadAd(context);
        }
    }

    public static void launchVideoDetail(Context context, int videoId, String classifyId) {
    }

    public static void launchVideoSimple(Context context, int videoId, String classifyId) {
    }
}
