/*
 * Guides the user to open or install an external app before singing, using a cover-bar config
 * loaded from the server and an ApkDownloadManager that tracks the APK download. The constructor
 * picks a download type from the helper type and requests the config at once; the config's flags
 * then set the dialog style, the install jump and the uninstall toast. Clicks from the guide
 * dialogs go through onClick to handleButtonClick. If the app is installed, it stops playback and
 * jumps to the app. Otherwise it asks for storage permission and starts the download, setting
 * pendingDownload to hold the download until the config arrives. DownloadStateEvent updates keep
 * downloadState and downloadPending in step with the manager.
 */
package com.zaltatro.ktv.android.song.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.song.songs.CoverBarConfig;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.CoverBarRequest;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.ChorusRecordHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.song.DownloadStateEvent;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.android.song.view.KtvAppGuideDialog;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载ktvapp引导助手
 */
public class KtvAppGuideHelper extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Helper type 4 sets this to 1 when it asks for a download, and to 0 before it jumps to a
     * video; the 0 is posted in a BusEvent.
     */
    public int downloadFlag = 0;
    /**
     * Install jump type from the config; the config callback sets it to 0 when the filter rules
     * turn jumps off.
     */
    private int installGoType;
    /**
     * Value sent with the statistic when the text guide dialog is shown; it defaults to "0".
     */
    private String clickSource = "0";
    private ChorusRecordHelper opusHandler;
    /**
     * Only one of songInfo and chorusOpusInfo is kept; each setter clears the other.
     */
    private SongInfo songInfo;
    private ChorusOpusInfo chorusOpusInfo;
    private Bundle songBundle;
    /**
     * Chooses the click event id in reportClickEvent and is passed to RecordLauncher as the
     * recording source.
     */
    private int sourceType;

    /**
     * Null until a config response succeeds with a non-null config. showImageGuideDialog refuses
     * to open without it, and requestConfig only sends a request while it is null.
     */
    private CoverBarConfig coverBarConfig;

    /**
     * 加载配置
     */
    private boolean configLoaded, configRequesting, pendingDownload;

    /**
     * 是否是新用户
     */
    private int newUserFlag;

    /**
     * 取消显示
     */
    private int cancelTime = 0;

    /**
     * 正在下载
     */
    private boolean downloadPending;

    /**
     * 配置加载失败原因
     */
    private String configError;

    /**
     * Created on first use and reused, so its checkbox state feeds getDialogShownFlag.
     */
    private KtvAppGuideDialog guideDialog;
    private KtvAppGuideDialog imageGuideDialog;
    private Dialog viperDialog;
    private Dialog trimDialog;


    /**
     * pkMode 2 chooses the true flag in matchStranger; pkScore is sent with the king PK
     * statistics.
     */
    private int pkMode, pkScore;
    /**
     * 返回酒场标记
     */
    private int goChangChangFlag;

    /**
     * 卸载提示类型
     */
    private int uninstallToastType;
    /**
     * 下载状态
     */
    private int downloadState;

    /**
     * Watches the external app's package. Its download type is read back into downloadState, where
     * 3 counts as installed and 2 as downloading.
     */
    private ApkDownloadManager downloadManager;

    /**
     * Type 3 asks for config kind 4, never enters the recording flow and reads the image dialog
     * for the checkbox flag. Type 4 jumps to videos and keeps the dialog open while downloading.
     */
    private int helperType = 1;

    public KtvAppGuideHelper(KtvBaseFragment fragment, int type) {
        super(fragment);
        this.helperType = type;

        downloadManager = new ApkDownloadManager(fragment, "com.zaltatro.android.douge");
        // Type 4 gets download type 3 and every other type gets 2.
        if (type != 4) {
            downloadManager.setDownloadType(2);
        } else {
            downloadManager.setDownloadType(3);
        }
        // The cached state comes from the manager's current value, not from the argument just set.
        this.downloadState = downloadManager.getDownloadType();

        // Only type 1 warms the image cache for its guide images.
        if (type == 1) {
            preloadImage("http://img.example/v2/sing_img/20190312184205426446.png");
            preloadImage("http://img.example/v2/sing_img/20190312184137206637.png");
        }
        // If the device is offline here, no request is sent; reloadConfig or showImageGuideDialog
        // must try again later.
        requestConfig();
    }

    public void setPkMode(int mode) {
        this.pkMode = mode;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    public void setOpusHandler(ChorusRecordHelper opusHandler) {
        this.opusHandler = opusHandler;
    }

    /**
     * 设置点击的来源（在没有sourceType的情况下）
     */
    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public int getInstallGoType() {
        // On an unsupported device, the install jump is reported as 0 whatever the config says.
        if(DeviceUtils.isUnsupportedDevice()){
            return 0;
        }
        return installGoType;
    }

    public int getUninstallToastType() {
        return uninstallToastType;
    }

    /**
     * 设置点击的来源（在有sourceType的情况下）
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
        this.chorusOpusInfo = null;
    }

    public void setChorusOpusInfo(ChorusOpusInfo chorusOpusInfo) {
        this.chorusOpusInfo = chorusOpusInfo;
        this.songInfo = null;
    }

    // 预加载引导图
    private void preloadImage(String url) {
        // The bitmap goes into a target that ignores both success and failure, so the only effect
        // is that Glide caches the download for the dialog later.
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });
    }

    public boolean isAppInstalled() {
        // Reads the cached state, so callers refresh it first with refreshDownloadState or a
        // direct read from the manager.
        return downloadState == 3;
    }

    public void refreshDownloadState() {
        if (downloadManager != null) {
            downloadState = downloadManager.getDownloadType();
        }
    }

    public void setSongBundle(Bundle songBundle) {
        this.songBundle = songBundle;
    }

    /**
     * Pauses all playback and then opens the song page in the external app. A plain song sends its
     * id with opus 0 and flag 0, a chorus sends song and opus ids with flag 1, and if neither is
     * set it sends song id -1.
     */
    public void stopPlayback() {
        //暂停伴奏
        KtvOpusGlobalPlayDelegate.getInstance(activity).pause();

        if (PlaybackServiceUtil.isPlaying()) {
            PlaybackServiceUtil.pause();
        }

        // The song manager is stopped only when the record service reports play status 5.
        if (KtvRecordService.getInstance().getPlayStatus() == 5) {
            KtvSongManager.getInstance(activity).stop();
        }

        if (songInfo != null) {
            DougeAppJumper.getInstance().jumpToSongOperation(activity, songInfo.getSongId(), 0L, 0L, "");
        } else if(chorusOpusInfo != null){
            DougeAppJumper.getInstance().jumpToSongOperation(activity, chorusOpusInfo.getSongId(), chorusOpusInfo.getOpusId(), 1L, "");
        }else {
            DougeAppJumper.getInstance().jumpToSongOperation(activity, -1L, 0L, 0L, "");
        }
    }

    /**
     * 点击层次的打点
     */
    public void reportClickEvent(String eventId, String showType) {
        // An empty event id is derived from sourceType; for example, SOURCE_HOT gives the hot
        // click id. Any other source type leaves the id empty, and nothing is tracked.
        if (StringUtils.isEmpty(eventId)) {
            if (sourceType == RecordLauncher.SOURCE_COMMEND_ONE || sourceType == RecordLauncher.SOURCE_COMMEND_TWO) {
                eventId = "ktv_tosing_singhomepage_commend_click";
            } else if (sourceType == RecordLauncher.SOURCE_RISE) {
                eventId = "ktv_tosing_singhomepage_rise_click";
            } else if (sourceType == RecordLauncher.SOURCE_HOT) {
                eventId = "ktv_tosing_singhomepage_hot_click";
            } else if (sourceType == RecordLauncher.SOURCE_SEARCH_A || sourceType == RecordLauncher.SOURCE_SEARCH_B) {
                eventId = "ktv_tosing_search_inst_click";
            }
        }

        if (!StringUtils.isEmpty(eventId)) {
            // The two commend sources add a parameter, "1" or "2", to tell them apart; all other
            // sources send only showType.
            if (sourceType == RecordLauncher.SOURCE_COMMEND_ONE) {
                UmsAgent.trackEventWithOneParam(activity, eventId, showType, "1");
            } else if (sourceType == RecordLauncher.SOURCE_COMMEND_TWO) {
                UmsAgent.trackEventWithOneParam(activity, eventId, showType, "2");
            } else {
                UmsAgent.trackEventWithValue(activity, eventId, showType);
            }
        }
    }

    /**
     * 请求配置文件
     */
    private void requestConfig() {

        // Returns without setting configRequesting, so a later call can still send the request.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // Skips the request while one is in flight or once a config is held; reloadConfig clears
        // the config to force a new one.
        if (!configRequesting && coverBarConfig == null) {
            configRequesting = true;

            // Type 3 asks for config kind 4 and the other types ask for kind 2.
            new CoverBarRequest(activity).request(helperType == 3 ? 4 : 2,
                    new CoverBarRequest.Callback() {
                        @Override
                        public void onSuccess(CoverBarConfig config) {
                            configRequesting = false;
                            // configLoaded is set before the null check. From then on,
                            // startDownloadOrPrompt reports failure instead of waiting when the
                            // config holds no APK URL.
                            configLoaded = true;
                            if (config == null) {
                                return;
                            }
                            cancelTime = config.getCancelTime();
                            String deviceModel = DeviceUtils.getDeviceModel();
                            // Operator precedence makes this two alternatives. Either the filter
                            // flag is 1 and the device model is null or contains the filtered
                            // model name, or the APK URL is empty while state is 1. For example,
                            // an empty URL with state 1 turns off the jump, the install type and
                            // the toast even when the filter flag is 0.
                            if (config.getIsR11Filter() == 1 && (deviceModel == null || deviceModel.toUpperCase().contains("OPPO R11")) || (TextUtils.isEmpty(config.getApkUrl()) && downloadState == 1)) {
                                //关闭跳转与提示
                                config.setIsGoChangChang(0);
                                config.setInstallGoType(0);
                                config.setUninstallToastType(0);
                            }
                            goChangChangFlag = config.getIsGoChangChang();
                            installGoType = config.getInstallGoType();
                            uninstallToastType = config.getUninstallToastType();
                            newUserFlag = config.getIsNewUser();
                            coverBarConfig = config;
                            // The state is read again after the manager receives the URL from the
                            // config.
                            downloadManager.setApkUrl(config.getApkUrl());
                            downloadState = downloadManager.getDownloadType();
                            // A download asked for before the config arrived is started here, once
                            // only.
                            if (pendingDownload) {
                                pendingDownload = false;
                                startDownload();
                            }
                        }

                        @Override
                        public void onError(int code, String msg, ProtocolError protocolError) {
                            configLoaded = true;
                            configError = msg;
                            configRequesting = false;
                            // A download waiting for the config becomes a failure message when the
                            // request fails.
                            if (pendingDownload) {
                                pendingDownload = false;
                                showConfigFailed();
                            }
                        }
                    });
        }
    }

    /**
     * 是否显示下载引导弹窗（7天内显示过则不显示）
     */
    public boolean shouldShowGuideDialog() {
        if(DeviceUtils.isUnsupportedDevice()){
            return false;
        }
        long previousTime = KtvPreferences.getLong("ktvapp_guide_dialog_show_last_time", 0L);
        // With no stored time, pastDays stays 0 and the time test passes. The dialog also needs
        // uninstall toast type 1. For example, a last show 3 periods ago gives pastDays 3, which
        // is 7 or less, so the method returns false.
        int pastDays = previousTime > 0 ? TimeFormatUtils.countPeriodsBetween(previousTime, System.currentTimeMillis(), 0) : 0;
        return (!(previousTime > 0 && pastDays <= 7))
                && uninstallToastType == 1;
    }

    /**
     * 是否显示王者PK下载引导
     */
    public boolean shouldShowKingPkGuide() {
        long previousTime = KtvPreferences.getLong("ktvapp_kingpk_guide_dialog_show_last_time", 0L);
        int pastDays = previousTime > 0 ? TimeFormatUtils.countPeriodsBetween(previousTime, System.currentTimeMillis(), 0) : 0;
        // Uses the same rule as shouldShowGuideDialog on its own key, without the device or config
        // checks; a stored time at 0 or below always allows the guide.
        return previousTime <= 0 || pastDays > 7;
    }

    public void showGuideDialog() {
        // Created once and reused, with this helper attached as its extra click listener only at
        // creation.
        if (guideDialog == null) {
            guideDialog = new KtvAppGuideDialog(activity);
            guideDialog.setExtraClickListener(this);
        }
        guideDialog.setGuideType(goChangChangFlag);
        // Shown and counted only when not already visible, so repeated calls don't add to the
        // statistic.
        if (!guideDialog.isShowing()) {
            UmsAgent.trackEventWithValue(activity, "ktv_tosing_download_popup_show",
                    clickSource);
            guideDialog.show();
        }
    }

    public void showImageGuideDialog(int tipNum, int clickType) {
        // medalCount is stored before the config check, so later statistics see it even when this
        // call returns early.
        medalCount = tipNum;
        // Without a config, the user is told to retry and a new request is sent, unless one is
        // already in flight.
        if (coverBarConfig == null) {
            ToastUtils.show(activity, "配置未下载成功，请稍侯重试");
            requestConfig();
            return;
        }

        // The image list is fixed when the dialog is first built; a later config does not change
        // an existing dialog.
        if (imageGuideDialog == null) {
            List<String> guideImages = coverBarConfig.getImgs();
            // When the config lists no images, three built-in images are used.
            if (CollectionUtils.isEmpty(guideImages)) {
                guideImages = new ArrayList<>();
                guideImages.add("http://img.example/v2/sing_img/20190424110428179997.png");
                guideImages.add("http://img.example/v2/sing_img/20190424110451956799.png");
                guideImages.add("http://img.example/v2/sing_img/20190606144147434312.png");
            }
            imageGuideDialog = new KtvAppGuideDialog(activity, true, guideImages);
        }
        // The state is refreshed on every show so the dialog shows the current install status.
        downloadState = downloadManager.getDownloadType();
        imageGuideDialog.setGuideType(goChangChangFlag);
        imageGuideDialog.setExtraClickListener(this);
        imageGuideDialog.setInstallStatus(downloadState);
        imageGuideDialog.setStyleAndShow(clickType);
    }

    /**
     * 处理引导弹窗的按钮点击
     */
    public void handleButtonClick(View v) {
        if (v.getId() == R.id.ktv_ktvapp_guide_go_ktvapp || v.getId() == R.id.ktv_video_teach_layout) {//去下载

            if (downloadManager == null) {
                return;
            }
            downloadState = downloadManager.getDownloadType();
            String newUser = getNewUserFlag();
            String showType = getDialogShownFlag();
            // Types 1 and 2 send the sing statistic with the new-user and checkbox flags; all
            // other types send the king PK statistic with pkScore.
            if (helperType != 1 && helperType != 2) {
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_download_popup_toapp_click", showType, String.valueOf(pkScore));
            } else {
                UmsAgent.trackEventWithTwoParams(activity, "ktv_tosing_download_popup_toapp_click", "1", newUser, showType);
            }
            //已安装
            if (isAppInstalled()) {
                // Type 3 returns right after the jump and sends the medal statistic only when
                // medalCount is above 0.
                if (helperType == 3) {
                    if (medalCount > 0)
                        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_kugousing_medal_box_toapp_click", String.valueOf(medalCount));
                    dismissGuideDialogs();
                    DougeAppJumper.getInstance().jumpToDefault(activity);
                    return;
                } else if (helperType == 4) {
                    // Type 4 acts only when the view's tag is an Integer. The tag is used as the
                    // video id for the jump, after downloadFlag 0 is posted and global play is
                    // paused.
                    if (v.getTag() instanceof Integer) {
                        downloadFlag = 0;
                        EventBus.getDefault().post(new BusEvent(312, downloadFlag));
                        KtvOpusGlobalPlayDelegate.getInstance(activity).pause();

                        DougeAppJumper.getInstance().jumpToVideo(activity, (int) v.getTag(), 11);
                    }
                } else {
                    stopPlayback();
                }
                dismissGuideDialogs();
            } else {//当前未安装
                //判断当前是否在下载中
                if (checkDownloadingTips()) {
                    if (helperType != 4)
                        dismissGuideDialogs();
                    return;
                }
                // The toast appears only when no download is running and storage permission is
                // already granted.
                if (!isDownloading()) {//没有下载
                    if (PermissionHandler.hasStoragePermission(activity)) {
                        ToastUtils.show(activity, activity.getString(R.string.ktv_ktv_app_downloading_tips));
                    }
                }
                // Type 4 leaves the dialog open and marks downloadFlag 1; the other types close
                // it.
                if (helperType != 4)
                    dismissGuideDialogs();
                else {
                    downloadFlag = 1;
                }
                requestDownloadPermission();
            }

        } else if (v.getId() == R.id.ktv_ktvapp_guide_go_record) {//继续唱歌
            // A king PK image dialog with network leads to king PK play. Style 2 starts a battle,
            // style 3 matches a stranger with the flag true only for pkMode 2, and any other style
            // opens the match page. Otherwise the continue button enters the recording flow.
            if (imageGuideDialog != null && imageGuideDialog.isKingPk() && NetworkUtils.isNetworkAvailable()) {
                dismissGuideDialogs();
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_download_popup_keepsing_click", getDialogShownFlag(), String.valueOf(pkScore));
                if (imageGuideDialog.getStyle() == 2) {
                    FragmentStartHelper.startKingPkBattle(activity, null);
                } else if (imageGuideDialog.getStyle() == 3) {
                    if (pkMode == 2) {
                        FragmentStartHelper.matchStranger(activity, getFragment(), true);
                    } else {
                        FragmentStartHelper.matchStranger(activity, getFragment(), false);
                    }
                } else {
                    FragmentStartHelper.jumpKingPkMatch();
                }
            } else {//唱歌流程
                String newUser = getNewUserFlag();
                String showType = getDialogShownFlag();
                UmsAgent.trackEventWithTwoParams(activity, "ktv_tosing_download_popup_keepsing_click", "1", newUser, showType);
                finishAndNavigate();
            }
        } else if (v.getId() == R.id.ktv_ktvapp_guide_head_close) {//关闭
            String newUser = getNewUserFlag();
            String showType = getDialogShownFlag();
            if (helperType != 3) {
                UmsAgent.trackEventWithTwoParams(activity, "ktv_tosing_download_popup_close_click", "1", newUser, showType);
            } else {
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_download_popup_close_click", showType, String.valueOf(pkScore));
            }
            // For type 1 with goChangChangFlag 1, each close raises a stored counter until it
            // reaches cancelTime; after that, closing also enters the recording flow. For example,
            // with cancelTime 2 the first close stores 1, the second stores 2 and the third
            // navigates.
            if(helperType == 1 && goChangChangFlag == 1){
                Log.e("precisiontest", "debug");
                int cancelTimeTemp = KtvPreferences.getInt("KEY_RECORD_DIALOG_CAN_CANCEL_TIME", 0);
                if(cancelTimeTemp < cancelTime) {
                    KtvPreferences.putInt("KEY_RECORD_DIALOG_CAN_CANCEL_TIME", (cancelTimeTemp + 1));
                } else {
                    finishAndNavigate();
                }
            }
        }
    }

    private String getDialogShownFlag() {

        String showType;

        if (helperType != 3) {
            // Returns "2" only when the dialog exists and its tip is checked; type 3 reads the
            // image dialog and other types the text dialog.
            showType = guideDialog == null || (!guideDialog.isTipChecked()) ? "1" : "2";
        } else {
            showType = imageGuideDialog == null || (!imageGuideDialog.isTipChecked()) ? "1" : "2";
        }

        return showType;
    }

    private String getNewUserFlag() {

        String newUser;
        // Only flag 1 maps to "1"; any other value, including 0 before the config loads, maps to
        // "2".
        if (newUserFlag == 1) {
            newUser = "1";
        } else {
            newUser = "2";
        }
        return newUser;
    }

    public void showTrimDownloadDialog() {

        if(DeviceUtils.isUnsupportedDevice()){
            ToastUtils.show(activity, "该机器暂不支持该操作");
            return;
        }
        // The state is refreshed first because the checks below read the cached downloadState.
        refreshDownloadState();
        // A pending or running download skips the dialog and goes straight to the manager with
        // type 1.
        if(handleDownloadInProgress()){
            downloadManager.startDownloadWithType(1);
            return;
        }

        // When installed, file playback stops and the user is sent to the app's song page through
        // stopPlayback.
        if (isAppInstalled()) {

            KtvFileErrorService.getInstance().stopPlay();
            UmsAgent.trackEventWithValue(activity, "ktv_record_correction_click", "2");
            stopPlayback();
            return;
        }
        UmsAgent.trackEventWithValue(activity, "ktv_record_correction_click", "1");
        trimDialog = DialogHelper.showConfirmDialog(activity,
                activity.getString(R.string.ktv_ktv_app_guide_for_trim_title),
                activity.getString(R.string.ktv_download_now_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The manager is started with type 1 before the checks. If a download is
                        // already pending, the toast shows and the dialog stays open.
                        downloadManager.startDownloadWithType(1);
                        UmsAgent.trackEventWithValue(activity, "ktv_record_download_popup_downloadnow_click",
                                String.valueOf(1));

                        if (isDownloadPending()) {
                            ToastUtils.show(activity, R.string.ktv_app_downloading_tips);
                            return;
                        }
                        if (!isDownloading()) {
                            ToastUtils.show(activity, R.string.ktv_ktv_app_guide_for_trim_download);
                        }
                        requestDownloadPermission();
                        dialog.dismiss();
                    }
                },
                activity.getString(R.string.ktv_download_think_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmsAgent.trackEventWithValue(activity, "ktv_record_download_popup_thinkagain_click",
                                String.valueOf(1));
                        dialog.dismiss();
                    }
                });
    }

    /**
     *
     * @return 如果是在下载中，返回true，需要调用startDownloadWithType(downloadType);开启下载流程
     */
    private boolean handleDownloadInProgress(){
        // Returns true for a pending download or a running one. A running download with no manager
        // falls through to false.
        if(isDownloadPending()){
            ToastUtils.show(activity, R.string.ktv_app_downloading_tips);
            return true;
        } else if(isDownloading()){
            if(downloadManager != null){
                downloadManager.setDownloadType(ApkDownloadManager.getDefaultMode());
                return true;
            }
        }
        return false;
    }

    public void showViperDownloadDialog(int viperType) {
        if(DeviceUtils.isUnsupportedDevice()){
            ToastUtils.show(activity, "该机器暂不支持该操作");
            return;
        }
        refreshDownloadState();
        // Same flow as the trim dialog, with download type 2 and the viper type in the statistics.
        if(handleDownloadInProgress()){
            downloadManager.startDownloadWithType(2);
            return;
        }
        if (isAppInstalled()) {
            UmsAgent.trackEventWithOneParam(activity, "ktv_record_vipersoundeffect_click",
                    String.valueOf(viperType), "2");
            KtvFileErrorService.getInstance().stopPlay();
            stopPlayback();
            return;
        }
        UmsAgent.trackEventWithOneParam(activity, "ktv_record_vipersoundeffect_click",
                String.valueOf(viperType), "1");
        viperDialog = DialogHelper.showConfirmDialog(activity,
                activity.getString(R.string.ktv_ktv_app_guide_for_viper_title),
                activity.getString(R.string.ktv_download_now_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadManager.startDownloadWithType(2);
                        UmsAgent.trackEventWithValue(activity, "ktv_record_download_popup_downloadnow_click",
                                String.valueOf(2));
                        if (isDownloadPending()) {
                            ToastUtils.show(activity, R.string.ktv_app_downloading_tips);
                            return;
                        }
                        if (!isDownloading()) {
                            ToastUtils.show(activity, R.string.ktv_ktv_app_guide_for_viper_download);
                        }
                        requestDownloadPermission();
                        dialog.dismiss();
                    }
                },
                activity.getString(R.string.ktv_download_think_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmsAgent.trackEventWithValue(activity, "ktv_record_download_popup_thinkagain_click",
                                String.valueOf(2));
                        dialog.dismiss();
                    }
                });
    }

    private void requestDownloadPermission() {
        // The same action runs whether permission is granted or denied. It refreshes the storage
        // paths, then starts or queues the download, and then shows the downloading toast.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                KtvConfig.refreshPaths();
                startDownloadOrPrompt();
                ToastUtils.show(activity, activity.getString(R.string.ktv_ktv_app_downloading_tips));
            }
        };
        StoragePermissionUtil.requestStoragePermission(activity,
                R.string.common_file_storge_permission_download_ktv,
                action, action);
    }

    /**
     * 配置已加载则开始下载，否则等待配置或提示失败
     */
    private void startDownloadOrPrompt() {
        // A running download only switches the manager back to its default mode; with no manager,
        // the code goes on to the URL check.
        if (isDownloading()) {
            if (downloadManager != null) {
                downloadManager.setDownloadType(ApkDownloadManager.getDefaultMode());
                return;
            }
        }
        // A download can start only with a config that has a non-empty APK URL.
        if (coverBarConfig != null && !StringUtils.isEmpty(coverBarConfig.getApkUrl())) {
            startDownload();
            return;
        }
        // A finished config attempt without a URL reports failure. While the config is still
        // loading, pendingDownload makes the request callback start or fail the download.
        if (configLoaded) {
            showConfigFailed();
        } else {
            pendingDownload = true;
        }
    }

    private boolean isDownloading() {
        return downloadState == 2;
    }

    private void showConfigFailed() {
        if (helperType != 3) {
            // Types other than 3 show the server's error text or a default message and then enter
            // the recording flow; type 3 only shows a toast.
            ToastUtils.show(activity, StringUtils.isEmpty(configError) ? "下载配置信息失败，进入录入棚" : configError);
            finishAndNavigate();
        } else {
            ToastUtils.show(activity, "文件下载失败，请稍侯再试");
        }
    }

    private void startDownload() {  //开始下载
        // Stops a second start while a started download still reports state 1.
        if (isDownloadPending()) {
            // 下载中，不重复触发
            return;
        }
        /**
         *点击确认下载流程
         */

        if (downloadManager != null) {
            if (isDownloading()) {
                downloadManager.setDownloadType(ApkDownloadManager.getDefaultMode());
            } else {//开始下载
                if (helperType == 3 && medalCount > 0) {
                    UmsAgent.trackEventWithValue(activity, "ktv_singerpk_kugousing_medal_box_download_click", String.valueOf(medalCount));
                }
                downloadManager.startDownload();
                // Together with state 1, this flag makes isDownloadPending true until a
                // DownloadStateEvent clears it.
                downloadPending = true;
            }
        }

        // The guide dialogs close whenever this point is reached, whether a download started or
        // the mode was switched.
        dismissGuideDialogs();
    }

    private int medalCount;//勋章数量

    private void dismissGuideDialogs() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        if (imageGuideDialog != null && imageGuideDialog.isShowing()) {
            imageGuideDialog.dismiss();
        }
    }

    /**
     * 检测是否在下载中
     */
    private boolean checkDownloadingTips() {
        if (isDownloadPending()) {
            ToastUtils.show(activity, activity.getString(R.string.ktv_ktv_app_downloading_tips));
            return true;
        }
        return false;
    }

    public boolean isDownloadPending() {
        // Both are needed: a download started by this helper and a state that is still 1.
        return downloadPending && downloadState == 1;
    }

    /**
     * 进入录制流程并关闭弹窗
     */
    private void finishAndNavigate() {
        // Type 3 never enters recording, so the dialogs stay as they are.
        if (helperType == 3) return;
        // A song prefers its bundle. A chorus needs the opus handler, otherwise recording is
        // cancelled, and recording is also cancelled when neither is set.
        if (songInfo != null) {//录制流程
            if (songBundle != null) {
                RecordLauncher.launch(songBundle, sourceType);
            } else {
                RecordLauncher.launch(songInfo, sourceType);
            }
        } else if (chorusOpusInfo != null) {
            if (opusHandler != null) {
                opusHandler.start(activity, getFragment(), chorusOpusInfo);
            } else {
                RecordLauncher.cancelRecord();
            }
        } else {
            RecordLauncher.cancelRecord();
        }

        dismissGuideDialogs();
    }

    public void onEventMainThread(DownloadStateEvent event) {
        if (event == null) {
            return;
        }

        // Takes the state from the event. Kinds 0 and 1 clear the pending flag, kind 2 sets it and
        // other kinds leave it alone. Any event with state 2 also clears it, because a download
        // that is running no longer counts as pending.
        this.downloadState = event.state;
        if (event.kind == 0) {
            downloadPending = false;
        } else if (event.kind == 1) {
            downloadPending = false;
        } else if (event.kind == 2) {
            downloadPending = true;
        }

        if (isDownloading()) {
            downloadPending = false;
        }
    }

    @Override
    public void onDestroy2() {
        // Releases the manager and closes the confirm dialogs that are still showing, so they do
        // not outlive the fragment.
        super.onDestroy2();
        if (downloadManager != null) {
            downloadManager.onDestroy2();
        }
        if (viperDialog != null && viperDialog.isShowing()) {
            viperDialog.dismiss();
        }
        if (trimDialog != null && trimDialog.isShowing()) {
            trimDialog.dismiss();
        }
    }

    public void reloadConfig() {
        // Clearing the config lets requestConfig pass its guard; no request is sent while one is
        // in flight or while offline.
        coverBarConfig = null;
        requestConfig();
    }

    @Override
    public void onClick(View view) {
        //插入Tracker
        try {
            // A failure in click tracking is swallowed so that the dialog's button handling still
            // runs.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleButtonClick(view);
    }
}
