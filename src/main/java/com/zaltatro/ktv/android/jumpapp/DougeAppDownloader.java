/*
 * Gets a companion app onto the device, then opens it or installs an update. startDownload checks
 * whether the app is installed: if so, checkVersionAndLaunch either opens it or offers an update,
 * and if not, a confirm dialog or a direct call leads to downloadOrInstall. downloadOrInstall
 * reuses a saved APK whose recorded path and size still match; otherwise it checks the network and
 * the user's network permission before startDownloadTask passes apkUrl to ApkSoDownloader. The
 * downloadListener callbacks keep the busy flags current. On completion, a background task copies
 * the file to a fixed path, records its path and size, and launches installation.
 */
package com.zaltatro.ktv.android.jumpapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.ApkSoDownloader;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.KtvLogPreference;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;
import java.io.IOException;

public class DougeAppDownloader {
    /**
     * Static, so every instance shares it: set to 1 in onStart and reset to 0 on complete, error
     * or stop. Source 1 and the update dialog check it to refuse a second download started from
     * any instance.
     */
    private static int downloadState = 0;
    /**
     * Installed version codes above this open the app directly; at or below it, an update dialog
     * is offered. TaskCenterAdapter reads it to choose a statistics value.
     */
    public static int versionThreshold = 18000;
    public static int upgradeThreshold = 23000;
    private Activity activity;
    private WifiOnlyDialog progressDialog;
    /**
     * Task id sent to ApkSoDownloader with every download request from this class.
     */
    private static final int id = 1010;
    private final String logTag="JumpKtvappDelegate";
    /**
     * Chooses the dialog wording, statistics and toasts. Values 1 and 2 have their own branches,
     * and any other value starts installing or downloading without a dialog.
     */
    private int entrySource=0;
    /**
     * Destination the finished APK is copied to; downloadOrInstall also installs from here when a
     * valid saved download is recorded.
     */
    private final String apkSavePath = KtvConfig.apkDir + KtvConfig.apkFileName;
    private String apkUrl;
    /**
     * Per-instance busy flag used only by the source-2 branch, set and cleared together with the
     * static downloadState.
     */
    private boolean downloading=false;
    /**
     * Only the activity is kept. The fragment should already be attached so getActivity is
     * non-null, because dialogs, toasts and string lookups use it.
     */
    public DougeAppDownloader(AbsFrameworkFragment fragment){
        activity=fragment.getActivity();
    }
    /**
     *启动下载流程：
     *如果斗歌已安装：①版本不高于阈值时提示①升级应用②取消操作;②高于阈值时跳转斗歌页面
     *如果斗歌未安装:①访问下载地址②进行下载安装
     *
     * @param url 斗歌的下载地址；
     */
    public void startDownload(String url){
        // Null or empty URLs stop here, before apkUrl is stored for startDownloadTask.
        if(TextUtils.isEmpty(url)){
            ToastUtils.show(activity,"下载地址不正确，请稍后再试");
            return;
        }

        apkUrl =url;
        if (!DougeAppJumper.getInstance().isDougeInstalled(activity)) {
        if(entrySource==1){
            // Source 1 checks the shared static state, so a download running in another instance
            // also blocks it.
            if (downloadState == 1) {
                ToastUtils.show(KGCommonApplication.getContext(), "正在后台下载，请耐心等候");
            } else {
                DialogHelper.showConfirmDialog(activity,"下载斗歌APP","斗歌全新任务系统，下载后唱歌听歌等都可以领取鲜花奖励",
                        "现在下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadOrInstall();
                        if(entrySource==1){
                            UmsAgent.trackEventWithValue(activity,"ktv_message_getflower","3");
                        }
                    }
                }, activity.getString(R.string.ktv_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            } else if(entrySource==2){
                UmsAgent.trackEventWithValue(activity, "ktv_ting_microphone_click", "2");
                if (downloading) {
                    ToastUtils.show(KGCommonApplication.getContext(), "正在后台下载，请耐心等候");
                } else {
                    // Both labels switch to install wording when getDownloadedApk finds a matching
                    // saved file; the check runs once for each label.
                    DialogHelper.showConfirmDialog(activity, isApkDownloaded() ? "安装斗歌APP": "下载斗歌APP", activity.getString(R.string.ktv_downloadapp_tip),
                            isApkDownloaded() ? "现在安装" : "现在下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UmsAgent.trackEvent(activity,"ktv_microphone_popup_download_click");
                                    dialog.dismiss();
                                    downloadOrInstall();
                                }
                            }, "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else{
                // Any other source skips confirmation.
                downloadOrInstall();
        }
        }else{
        //如果已经安装则判断版本号;
            checkVersionAndLaunch();
        }
    }

    /**
     * 检查取出斗歌的版本号，高于阈值则跳转至斗歌，否则提示有新版本，点击确定后更新斗歌
     */
    private void checkVersionAndLaunch(){
        try{
            // An exception from reading the version or opening the page goes to the catch below,
            // which tries the sing page instead. Example: version 18001 is above 18000 and opens
            // the app; 18000 shows the update dialog.
            int dougeVersion=DougeAppJumper.getInstance().getDougeVersionCode(activity);
            if(dougeVersion >versionThreshold){
                if(entrySource==1){
                    UmsAgent.trackEventWithValue(activity,"ktv_message_getflower","1");
                }
                DougeAppJumper.getInstance().jumpToPage27(activity);
            }else{
                if (downloadState == 1) {
                    ToastUtils.show(KGCommonApplication.getContext(), "正在后台下载，请耐心等候");
                } else {
                    if(entrySource==1){
                        UmsAgent.trackEventWithValue(activity, "ktv_message_getflower", "2");
                    }
                    DialogHelper.showConfirmDialog(activity,"下载斗歌","更新为最新版本斗歌领取每日双倍任务奖励，是否更新？",
                            "确认更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadOrInstall();
                        }
                    }, activity.getString(R.string.ktv_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }catch(Exception e){
            //处理容错,版本跳转不了就直接跳唱歌；
            try{
                DougeAppJumper.getInstance().jumpToSingPage(activity);
            }catch(Exception ex){
                LogUtils.error(ex);
            }
        }
    }


    /**
     * Runs on a BackgroundExecutor thread from onComplete. It takes the downloaded file's size,
     * copies the file into the fixed save path, records path and size, deletes the original and
     * starts installation. Any exception is logged and reported with a failure toast.
     */
    private void onDownloadComplete(String fileName,String filePath) {
        try {
            File file = new File(filePath);
            // The size is taken from the source before it is deleted; getDownloadedApk later
            // compares it with the copy's length.
            long apksize = file.length();
            File file2 = new StoragePathFile(KtvConfig.apkDir);
            if (!file2.exists() || !file2.isDirectory()) {
                // The APK directory is created first so the copy has a target.
                file2.mkdirs();
            }
            // An older APK at the same path is removed before the new copy is written.
            if(FileUtils.isFileExist(apkSavePath)) {
                FileUtils.deleteFile(apkSavePath);
            }
            if (!FileUtils.copyFile(filePath, apkSavePath)) {
                // A failed copy jumps to the catch, so no path or size is saved and no install is
                // attempted.
                throw new IOException("copy failed: " + apkSavePath);
            }
            file2 = new StoragePathFile(apkSavePath);
            // The info is recorded, and the downloaded original deleted, only when the copy is
            // present.
            if (file2.exists()) {
                saveApkInfo(apkSavePath, apksize);
                if (file.exists()) {
                    file.delete();
                }
            }
            DeviceUtils.installApk(KGCommonApplication.getContext(), apkSavePath);
        } catch (Exception e) {
            LogUtils.error(e);
            ToastUtils.show(KGCommonApplication.getContext(), "下载失败，请重试看看");
        }
    }

    private static final String KEY_APK_PATH_PREFIX = "ktv_app_apk_path_";
    private static final String KEY_APK_SIZE_PREFIX = "ktv_app_apk_size_";

    /**
     * Both keys use the same fixed suffix, so only one record exists and each completed download
     * overwrites it.
     */
    public static void saveApkInfo(String apkPath, long apkSize) {
        KtvLogPreference.getInstance().putString(KEY_APK_PATH_PREFIX + "com.zaltatro.android.douge", apkPath);
        KtvLogPreference.getInstance().putLong(KEY_APK_SIZE_PREFIX + "com.zaltatro.android.douge", apkSize);
    }

    public static boolean isApkDownloaded() {
        return getDownloadedApk() != null;
    }

    /**
     * Returns a file only when a path is stored, the file exists, the recorded size is positive
     * and the length equals it. Example: recorded 5000000, file now 4200000 gives null, so callers
     * download again.
     */
    public static File getDownloadedApk() {
            String apkPath = KtvLogPreference.getInstance().getString(KEY_APK_PATH_PREFIX + "com.zaltatro.android.douge", null);
            long apkSize = KtvLogPreference.getInstance().getLong(KEY_APK_SIZE_PREFIX + "com.zaltatro.android.douge", 0L);
            if(apkPath != null) {
            File file = new StoragePathFile(apkPath);
            if(file.exists() && apkSize > 0L && file.length() == apkSize) {
            return file;
             }
            }

            return null;
        }

    /**
     * Checks in order: a valid saved APK is installed at once; with no network, a toast is shown;
     * when the user has not allowed network use, a dialog is shown first; otherwise the download
     * starts.
     */
    private void downloadOrInstall() {
        if (this.isApkDownloaded()) {
            DeviceUtils.installApk(KGCommonApplication.getContext(), apkSavePath);
        } else if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), activity.getResources().getString(R.string.ktv_no_network));
        } else if (!UserEnvironment.isNetworkAllowed()) {
            // The download runs only if network use is allowed by the time the dialog is
            // dismissed.
            this.showNetworkDialog(new Runnable() {
                public void run() {
                    DougeAppDownloader.this.startDownloadTask();
                }
            });
        } else {
            this.startDownloadTask();
        }

    }

    private void startDownloadTask() {
        try {
            // Derives the task name from the last path segment without its extension. For example,
            // a URL ending in /dl/app_v2.apk gives app_v2, and a segment with no dot is kept
            // whole.
            int index = apkUrl.lastIndexOf("/");
            String fileName = apkUrl.substring(index + 1);
            int index1 = fileName.lastIndexOf(".");
            if(index1 == (-1)) {
                index1 = fileName.length() ;
            }
            fileName = fileName.substring(0,index1);
            LogUtils.debug(logTag, (fileName).toString());
            // Progress and results come back through downloadListener.
            ApkSoDownloader.getInstance().downloadByType(id,fileName,"",apkUrl,downloadListener);
            if(entrySource==1) {
                ToastUtils.show(KGCommonApplication.getContext(), "需要下载斗歌才能双倍领取鲜花，正在为您下载");
            }else if(entrySource==2) {
                ToastUtils.show(KGCommonApplication.getContext(), "正在为您下载斗歌");
            }else{
                ToastUtils.show(KGCommonApplication.getContext(), "正在下载斗歌，安装完成后请打开");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private ApkSoDownloader.DownloadCallback downloadListener = new ApkSoDownloader.DownloadCallback() {
        @Override
        public void onStart(String s) {
            downloading=true;
            downloadState = 1;
        }

        @Override
        public void onProgress(String s, int i) {
            LogUtils.debug(logTag,"progress:"+i);
        }

        // The flags are cleared first so a new request is accepted, and the file copy and install
        // then run off the callback's thread.
        @Override
        public void onComplete(final String s, final String path) {
            downloadState = 0;
            downloading=false;
            UmsAgent.trackEvent(activity, "ktv_microphone_download_success");
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    onDownloadComplete(s,path);
                }
            });
        }

        @Override
        public void onError(String s, int i) {
            downloadState = 0;
            downloading=false;
            UmsAgent.trackEvent(activity, "ktv_microphone_download_fail");
            ToastUtils.show(KGCommonApplication.getContext(), "下载失败，请重试看看");
        }

        @Override
        public void onStop(String s) {
            downloadState = 0;
            downloading=false;
        }
    };



    /**
     * Does nothing when the activity is gone or finishing, or while an earlier network dialog is
     * still showing.
     */
    private final void showNetworkDialog(final Runnable action) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.progressDialog == null || !this.progressDialog.isDialogShowing()) {
                this.progressDialog = new WifiOnlyDialog(this.activity);
                this.progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Permission is checked again at dismissal, so closing the dialog without
                        // allowing network use starts nothing.
                        if (UserEnvironment.isNetworkAllowed() && action != null) {
                            action.run();
                        }

                    }
                });
                if (this.progressDialog.isDialogShowing()) {
                    this.progressDialog.dismiss();
                }

                this.progressDialog.show();
            }

        }
    }

}
