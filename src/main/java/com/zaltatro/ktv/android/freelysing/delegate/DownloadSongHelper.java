/*
 * Fetches the audio clip for a recommended song and reports the outcome on the default EventBus as
 * a DownloadResultEvent. downloadSong stores the song's best clip hash in a field. With no hash,
 * it posts a result with noClipHash true. Otherwise it looks for a local file with that hash and
 * posts its path when found. If the file is missing, it checks region and network: a region
 * refusal posts an empty path and shows an alert, while an offline or restricted network shows a
 * dialog that may start the download later. The download itself is handed to KtvDownloadManager,
 * and this class posts nothing when it finishes.
 */
package com.zaltatro.ktv.android.freelysing.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltatro.android.R;
import com.zaltatro.common.base.ContinueDialogHelper;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.ip.IpChecker;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.freelysing.event.DownloadResultEvent;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import de.greenrobot.event.EventBus;

public class DownloadSongHelper {
    private KtvBaseFragment fragment;
    private Activity activity;
    private String TAG = "DownloadSongHelper";
    /**
     * Keeps the last confirm dialog so that a new one can dismiss it before taking its place.
     */
    protected WifiOnlyDialog dialog;

    public DownloadSongHelper(KtvBaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Shared between calls: dialogs that start the download later read whatever value it holds
     * then, so a newer downloadSong call changes what they fetch.
     */
    private String clipHash;
    public void downloadSong(FreelySingRecommendSong song) {
        if (song == null || song.getSongInfo() == null) {
            return;
        }

        clipHash = song.getBestClipHash();

        // An empty hash ends here with noClipHash true and an empty path; nothing is looked up or
        // downloaded.
        if (StringUtils.isEmpty(clipHash)){
            EventBus.getDefault().post(new DownloadResultEvent(true, song.getSongInfo().getSongId(), ""));
        } else {
            downloadIfMissing(song.getSongInfo());
        }
    }

    private void downloadIfMissing(SongInfo songInfo) {
        if (songInfo == null){
            return;
        }
        // An empty path means no local file has this hash.
        String path = LiveDownloadHelper.findFileByHash(clipHash);

        if (TextUtils.isEmpty(path)) {
            //下载
            checkRegionAndDownload(songInfo);
        } else {
            //已存在
            EventBus.getDefault().post(new DownloadResultEvent(false, songInfo.getSongId(), path));
        }
    }

    private void checkRegionAndDownload(SongInfo songInfo) {
        KtvLog.debug(TAG, "checkChinaIpToDownload");
        boolean isChinaArea = IpChecker.isChinaIp();
        // Downloading is allowed on a China IP, or overseas unless the switch is 0. The default of
        // 1 means only an explicit 0 blocks it. For example, overseas with the switch at 0 posts a
        // failure with an empty path and shows the alert.
        if (isChinaArea || MainConfigManager.getInstance().getInt(ConfigKeys.ktvOverseasDownloadSwitch, 1) != 0) {
            if (tryDownloadWithNetworkCheck(songInfo)){
                return;
            }
            //关于下载的
            startDownload(songInfo);
        } else {
            // The result is posted before the alert, so listeners hear of the refusal whatever the
            // user does with the dialog.
            EventBus.getDefault().post(new DownloadResultEvent(false, songInfo.getSongId(), ""));
            DialogHelper.showAlertDialog(false, activity, "抱歉，您所在的国家或地区暂无法提供此歌曲服务", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns true when it has taken over by showing a retry or confirm dialog, so the caller must
     * not start the download itself. Returns false only when the network is up and allowed.
     */
    public boolean tryDownloadWithNetworkCheck(SongInfo songInfo) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {//如果断网
            showNetworkErrorDialog(songInfo);
        } else if (!UserEnvironment.isNetworkAllowed()) {
            showConfirmDialog(new Runnable() {
                @Override
                public void run() {
                    startDownload(songInfo);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns silently without an activity. Only the clip hash is carried over, as both the
     * compose and the accompaniment hash of a new SongInfo, not the song's own info.
     */
    private void startDownload(SongInfo songInfo) {
        if (activity == null) {
            return;
        }

        SongInfo info = new SongInfo();
        info.setFileExist(0);
        info.setComposeHash(clipHash);
        info.setAccOriginHash(clipHash);

        KtvDownloadManager.getInstance(activity).downloadSegmentedSong(info);
    }

    /**
     * The option click checks the network permission again: if it is now allowed the action runs,
     * otherwise the fragment finishes. The negative button does nothing.
     */
    private void showConfirmDialog(final Runnable action) {
        WifiOnlyDialog dg = new WifiOnlyDialog(activity, ContinueDialogHelper.downloadOption, new OptionClickListener() {
            @Override
            public void onOptionClick(int id) {
                if (UserEnvironment.isNetworkAllowed() && action != null) {
                    action.run();
                } else if (fragment != null) {
                    fragment.finish(true);
                }
            }

            @Override
            public void onNegativeClick() {

            }
        });
        // The previous dialog is closed before the field is replaced, since the old reference
        // would otherwise be lost while still on screen.
        dismissDialog();
        dialog = dg;
        dialog.setKeyListener(new BackKeyListener());
        dialog.show();
    }

    /**
     * Closes only a dialog that is showing; the field keeps its reference afterwards.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isDialogShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Retry checks connectivity again and, if still offline, opens this dialog anew; cancel closes
     * it and finishes the fragment. dismissDialog here closes only the confirm dialog, not an
     * earlier error dialog.
     */
    private void showNetworkErrorDialog(final SongInfo songInfo) {
        dismissDialog();
        DialogHelper.showConfirmDialog(activity, "网络断开啦，连上网络重试吧", activity.getResources().getString(R.string.ktv_retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            dialog.dismiss();
                            startDownload(songInfo);
                        } else {
                            showNetworkErrorDialog(songInfo);
                        }
                    }
                }, activity.getResources().getString(R.string.ktv_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (fragment != null)
                            fragment.finish();
                    }
                });
    }

    /**
     * Any key event dismisses the dialog. Only Back also finishes the fragment and is reported as
     * handled; other keys return false.
     */
    private class BackKeyListener implements DialogInterface.OnKeyListener {

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            dialog.dismiss();
            boolean handled = true;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragment != null)
                    fragment.finish(true);
            } else
                handled = false;
            return handled;
        }
    }
}
