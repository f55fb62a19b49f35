/*
 * Runs the Zego plugin download and its progress dialog through static state shared by all
 * callers. startDownload claims the downloading flag under a lock: the first caller creates a
 * ZegoDownloadListener and starts the task on a background thread, while a later caller during a
 * running download only re-attaches the dialog. Callbacks on the listener record the job, throttle
 * progress text into the dialog through the main-thread handler, clear the flag when the download
 * ends, and post a ZegoSilentFlag on EventBus on completion. checkDownloadAvailable is separate:
 * it requests the plugin size and reports whether there is room to download.
 */
package com.zaltatro.ktv.android.chorus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.support.plugin.PluginStateManager;
import com.zaltatro.android.zego.ZegoPluginUtil;
import com.zaltatro.common.apm.net.data.PluginError;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import net.jaltador.small.g;
import net.jaltador.small.update.e_2;
import net.jaltador.small.a.k.c_2;
import net.jaltador.small.a.k.d_2;

public class ZegoDownloadUtil extends ZegoPluginUtil {

    /**
     * Result of the latest checkDownloadAvailable: reset to false on entry and set true only when
     * the size callback finds enough storage.
     */
    private static boolean zegoReady;
    /**
     * Set under lock in startDownload and cleared by the listener's complete, error and stop
     * callbacks; volatile so isDownloading sees the change from other threads.
     */
    private static volatile boolean downloading;
    private static final byte[] lock = new byte[0];
    /**
     * Captured by the listener's start callback; the dialog's negative click cancels it through
     * MVCacheHelper.
     */
    private static KGDownloadJob downloadJob;
    /**
     * Listener of the current download; a manual call made while a download runs reconfigures this
     * instance instead of starting another task.
     */
    private static ZegoDownloadListener downloadListener;
    private static MessagePopDialog dialog;
    private static Object dialogOwner;
    /**
     * Created only in showDownloadDialog; the listener posts through it only when not silent, and
     * both paths that leave a listener non-silent also call showDownloadDialog.
     */
    private static Handler mainHandler;

    /**
     * Requires a non-null activity, since it reads activity.getActivity(); automatic downloads
     * never reach this method.
     */
    private static void showDownloadDialog(AbsFrameworkActivity activity) {

        // One dialog is kept and reused while the same activity shows it; a different activity
        // gets a new one.
        Object owner = activity.getActivity();
        if (dialog == null || dialogOwner != owner) {
            dialog = new MessagePopDialog(activity.getActivity());
            dialogOwner = owner;
        }
        // A fresh main-looper handler on every show, used later by dismissDialogSafely and the
        // listener's UI updates.
        mainHandler = new Handler(Looper.getMainLooper());
        dialog.setTitle("连麦模块下载中");
        dialog.setDismissOnClickView(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonMode(0);
        dialog.setPositiveHint("取消");
        // The positive button only dismisses the dialog and leaves the download running; the
        // negative click also cancels the job.
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                // Before the start callback has delivered a job there is nothing to cancel, so
                // only the dialog closes.
                if (downloadJob != null) {
                    MVCacheHelper.cancel(downloadJob.getJobId());
                }
                dialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {

            }
        });
        dialog.setMessage("正在准备");
        dialog.show();
    }

    private static void dismissDialogSafely() {
        // Posting to the main looper makes the dismiss run on the UI thread, whichever thread the
        // listener callback arrives on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDialogShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }


    /**
     * enterRoomOnComplete chooses the completion message; isAutoDown keeps the whole run silent,
     * with no dialog.
     */
    public static void startDownload(final AbsFrameworkActivity activity, final boolean enterRoomOnComplete, final boolean isAutoDown) {
        if (LogUtils.isDebug()) {
            LogUtils.info("torahlog ZegoDownloadUtilForKuqun", "startDownloadZegoReal :" +
                    "\nisAutoDown:" + isAutoDown +
                    "\nisDownloading:" + downloading);
        }
        final boolean isDownloadStart;
        // Test-and-set under the lock, so of several concurrent callers only one sees
        // isDownloadStart true and starts a task.
        synchronized (lock) {
            isDownloadStart = !downloading;
            downloading = true;
        }

        if (!isDownloadStart) { //是否正在下载

            // An automatic request during a running download does nothing.
            if (isAutoDown) { //自动下载，静默下载，不需要给用户显示界面
                return;
            }

            // A manual request joins the running download: configure(..., false) turns off
            // silence, so a background download started silently will now drive the dialog with
            // progress and completion.
            if (downloadListener != null) {
                downloadListener.configure(enterRoomOnComplete, false);
                showDownloadDialog(activity);
            }
        } else {
            if (!isAutoDown) { //非自动下载，手动下载展示下载对话框
                showDownloadDialog(activity);
            }

            // The listener is stored before the task starts, so a manual call arriving meanwhile
            // finds it and can reconfigure it.
            downloadListener = new ZegoDownloadListener(enterRoomOnComplete, isAutoDown);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (!enterRoomOnComplete) {
                        boolean autoDown = isAutoDown;
                    }
                    // startDownloadTask comes from ZegoPluginUtil and runs on the background
                    // executor, not on the caller's thread.
                    startDownloadTask(downloadListener);
                }
            });
        }
    }

    /**
     * 开始后台静默下载 静默下载完成后 会发出一个ZegoSilentFlag 可以根据这个判断静默下载完成
     */
    public static void startSilentDownload(boolean enterRoomOnComplete, int downloadFlag) {

        // Passing a null activity is fine here because isAutoDown true skips both
        // showDownloadDialog calls.
        startDownload(null, enterRoomOnComplete, true);
    }



    public static boolean isDownloading() {
        return downloading;
    }

    public static void checkDownloadAvailable(final ZegoDownloadCallback callback) {
        zegoReady = false;
        // An installed plugin is reported at once as not ready with code 1003, and no network
        // request is made.
        if (PluginStateManager.isInstalled(g.ANDROIDZEGO)){
            if (callback != null){
                callback.onResult(false,"1003","已经下载过插件，请重启app后再试");
            }
            return;
        }
        PluginStateManager.getInstance().requestDownload(g.ANDROIDZEGO, new c_2() {
            // 获取到插件文件大小
            @Override
            public void a(long fileSize) {

                if (LogUtils.isDebug()) {
                    LogUtils.debug("ZegoDownloadUtilForKtv jwh", "onReady --- fileSize:" + fileSize);
                }

                String tipsMessage = null;
                // The byte size is cut to whole megabytes before the comparison, e.g. 52,953,088
                // bytes (50.5 MB) counts as 50.
                if (DeviceUtils.getAvailableStorage() < (fileSize / (1024 * 1024))) {
                    // 磁盘空间不够,不应该进入直播间了
                    tipsMessage = "空间不足，无法下载连麦模块，请清理手机空间";
                } else {
                    //可用空间足够
                    zegoReady = true;
                }
                if (callback != null) {
                    // Code 1002 is sent whether or not there is room; tipsMessage stays null when
                    // there is.
                    callback.onResult(zegoReady, "1002", tipsMessage);
                }
            }

            // 获取失败
            @Override
            public void a(d_2 result) {
                if (LogUtils.isDebug()) {
                    LogUtils.error("ZegoDownloadUtilForKtv jwh", "checkCanDownloadZego onException --- result:" + result);
                }

                if (callback != null) {
                    // The code defaults to 1004 with a generic network message; both are replaced
                    // only when result.e is present, the code from the error's non-empty code and
                    // the message from a non-empty result.d.
                    PluginError pluginError = result.e;
                    String s = "1004";
                    String msg = "网络错误，请重试";
                    if (pluginError != null) {
                        if (!TextUtils.isEmpty(pluginError.getCode())) {//返回网络状态错误
                            s = pluginError.getCode();
                        }
                        if (!TextUtils.isEmpty(result.d)) {//返回具体错误
                            msg = result.d;
                        }
                    }
                    // zegoReady here is whatever this request left it, false unless a size
                    // callback already set it.
                    callback.onResult(zegoReady, s, msg);
                }
            }
        });
    }

    /**
     * Receives the plugin update callbacks for one download; when silent is true every UI step is
     * skipped and only the flag and the EventBus post remain.
     */
    public static class ZegoDownloadListener implements e_2.a_2 {

        private long lastProgressTime;
        private boolean enterRoomOnComplete;
        private boolean silent;

        public ZegoDownloadListener(boolean enterRoomOnComplete, boolean silent) {
            this.enterRoomOnComplete = enterRoomOnComplete;
            this.silent = silent;
        }

        /**
         * Lets a joining manual call retarget the running download's behaviour without restarting
         * it.
         */
        public void configure(boolean enterRoomOnComplete, boolean silent) {
            this.enterRoomOnComplete = enterRoomOnComplete;
            this.silent = silent;
        }

        // 下载开始
        @Override
        public void a(KGDownloadJob kgDownloadJob) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("torahlog GetPluginOriginalApk", "onStart --- kgDownloadJob:" + kgDownloadJob);
            }

            if (kgDownloadJob != null) {
                // A null job keeps the earlier reference, so the cancel button can still find the
                // last known job.
                downloadJob = kgDownloadJob;
            }
        }

        // 下载进度
        @Override
        public void a(long finished, long total) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("ZegoDownloadUtilForKtv jwh", "onProgress 已下载：" + finished + " 总大小:" + total);
            }

            // An unknown or zero total produces no text.
            if (total <= 0) {
                return;
            }

            if (silent) {
                return;
            }

            // Bytes shown as megabytes to one decimal, e.g. 5,242,880 of 20,971,520 becomes
            // "5.0MB/20.0MB".
            final String content = String.format("%.1f", (finished / (1024f * 1024f)))
                    + "MB/"
                    + String.format("%.1f", (total / (1024f * 1024f)))
                    + "MB";

            if (LogUtils.isDebug()) {
                LogUtils.debug("ZegoDownloadUtilForKtv jwh", "onProgress --- content:" + content);
            }

            // Updates closer than 400 ms apart are dropped; the text is still computed and logged
            // for them.
            if (System.currentTimeMillis() - lastProgressTime < 400) {
                return;
            }
            lastProgressTime = System.currentTimeMillis();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDialogShowing()) {
                        dialog.setMessage(content);
                    }
                }
            });
        }


        // 下载完成
        @Override
        public void a() {
            if (LogUtils.isDebug()) {
                LogUtils.info("jwh DownloadListener", "onComplete --- ");
            }
            // Clearing the flag first lets a later startDownload start a new task.
            downloading = false;

            if (silent) {
                if (LogUtils.isDebug()) {
                    LogUtils.info("jwh DownloadListener", "ZEGO静默下载完成");
                }
                // 静默下载完成 发出通知
                EventBus.getDefault().post(ZegoSilentFlag.createSilent());
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The title, message, buttons and the EventBus post all sit inside this check,
                    // so if the dialog was already closed a manual completion posts no
                    // ZegoSilentFlag.
                    if (isDialogShowing()) {
                        dialog.setButtonMode(1);
                        dialog.setPositiveHint("确定");
                        dialog.setTitle("连麦模块已就绪");
                        // Both branches post a non-silent flag; they differ only in the message
                        // and in switching the button mode to 3.
                        if (enterRoomOnComplete) {
                            dialog.setMessage("下载完成，准备进入直播间");
                            ZegoSilentFlag createSilent = new ZegoSilentFlag();
                            EventBus.getDefault().post(createSilent);
                        } else {
                            dialog.setMessage("下载完成，准备中");
                            dialog.setButtonMode(3);
                            ZegoSilentFlag createSilent = new ZegoSilentFlag();
                            EventBus.getDefault().post(createSilent);
                        }
                    }
                }
            });

        }

        // 下载出错
        @Override
        public void a(String error, int errorCode) {
            if (LogUtils.isDebug()) {
                LogUtils.error("torahlog DownloadListener", "onError --- error:" + error);
            }
            downloading = false;

            if (silent) {
                return;
            }

            dismissDialogSafely();
            String errorMsg = error;
            // Error codes 10 and 6 get fixed messages; any other code shows the raw error text.
            if (errorCode == 10) {
                errorMsg = "插件下载完成，因质量问题无法启用，请等待更新";
            } else if (errorCode == 6) {
                errorMsg = "文件解析失败";
            }
            KGCommonApplication.showMsg(errorMsg);
        }

        // 下载停止
        @Override
        public void b() {
            if (LogUtils.isDebug()) {
                LogUtils.error("torahlog DownloadListener", "onStop --- ");
            }
            downloading = false;

            if (silent) {
                return;
            }

            dismissDialogSafely();

            // The stop message is posted to the main thread after the dismiss is queued, so it
            // runs after the dialog closes.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    KGCommonApplication.showMsg("下载被中断");
                }
            });
        }



    }

    /**
     * ready is true only when the plugin can be downloaded; netState carries 1002, 1003, 1004 or a
     * code from the plugin error, and desc may be null on success.
     */
    public interface ZegoDownloadCallback {
        void onResult(boolean ready, String netState, String desc);
    }
}
