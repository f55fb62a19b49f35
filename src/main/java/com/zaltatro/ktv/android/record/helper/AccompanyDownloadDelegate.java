/*
 * Drives the accompaniment-download part of a recording prepare fragment. The constructor puts the
 * accompany button into a disabled downloading state. The fragment then passes download-state
 * callbacks to onDownloadStateChanged or onDownloadStateChangedWithFallback. Progress becomes a
 * percent that fills the button's clipped gradient background. Success hands the file path to the
 * fragment and calls prepareToStart, while stop or failure goes through a retry budget before a
 * dialog appears. While downloading, a Handler swaps in random tips every three seconds until
 * hideReadyView, showLyricsLoading or stopTipRotation clears its queue. Success and failure also
 * write status and stage codes into the static fields of DownloadStateHolder.
 */
package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.business.BusinessHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.song.songs.SongUpdatesInfo;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongUpdatesRequest;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.ChorusAccompanyPrepareFramgent;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each instance keeps its own retry budget and last tip index, and these last across every
 * download callback it receives.
 */
public class AccompanyDownloadDelegate {

    private final String TAG = "AccompanyDownloadDelegate";
    private Activity activity;
    private AccompanyPrepareFragment fragment;
    private View readyRecordView;
    private final View correctTipView;
    private Button accompanyButton;
    private int cornerRadius;
    private TextView tipText;
    private String[] tips;
    private Random random;
    /**
     * Starts at -1 so the first random pick can never count as a repeat of an earlier tip.
     */
    private int lastTipIndex = -1;
    /**
     * Incremented by every call to onDownloadError, whether or not that call retries; nothing in
     * this class resets it.
     */
    private int retryCount = 0;
    /**
     * Message 1001 is a self-rescheduling tick: each one shows a tip and posts the next one 3000
     * ms later.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                if (AccompanyDownloadDelegate.this.tips == null) return;
                int i = AccompanyDownloadDelegate.this.nextTipIndex();
                // Guards the index before it is used on the array, since tips may have been
                // replaced by another array.
                if (i >= 0 && i < AccompanyDownloadDelegate.this.tips.length) {
                    AccompanyDownloadDelegate.this.tipText.setText(AccompanyDownloadDelegate.this.tips[i]);
                }
                // Removing before re-sending keeps at most one tick queued, so the rotation never
                // runs at a faster rate.
                AccompanyDownloadDelegate.this.tipHandler.removeMessages(1001);
                AccompanyDownloadDelegate.this.tipHandler.sendEmptyMessageDelayed(1001, 3000L);
            }
        }
    };

    /**
     * Only the button, tip text and trimming warning views are used without null checks, so the
     * layout must contain them.
     */
    public AccompanyDownloadDelegate(Activity activity, AccompanyPrepareFragment fragment, View rootView) {
        this.activity = activity;
        this.fragment = fragment;
        readyRecordView = rootView.findViewById(R.id.ktv_ready_record_view);
        correctTipView = rootView.findViewById(R.id.ktv_support_correct_tip_view);
        boolean isChorusFragment = fragment instanceof ChorusAccompanyPrepareFramgent;
        accompanyButton = (Button) rootView.findViewById(R.id.ktv_btn_accompany);
        cornerRadius = 0;

        tipText = (TextView) rootView.findViewById(R.id.ktv_accompany_txt_tip);
        String hint = "伴奏下载中";
        accompanyButton.setText(hint);
        // Colour 0 replaces the background with a plain colour drawable, so the first
        // setProgressLevel call builds a fresh gradient ClipDrawable.
        accompanyButton.setBackgroundColor(0);
        accompanyButton.setEnabled(false);

        TextView tip1 = (TextView) rootView.findViewById(R.id.ktv_support_correct_tip_txt1);
        TextView tip2 = (TextView) rootView.findViewById(R.id.ktv_support_correct_tip_txt2);
        TextView warning = (TextView) rootView.findViewById(R.id.ktv_trimming_warning);
        if (BusinessHelper.shouldShowFlowIcon()) {
            if (tip1 != null) {
                tip1.setText("斗歌支持本歌曲修音");
            }
            if (tip2 != null) {
                tip2.setText("欢迎下载体验");
            }
            // With the flow icon shown, the correct-tip texts are overwritten and the warning is
            // hidden. Otherwise the warning shows only below API 22 (LOLLIPOP_MR1).
            warning.setVisibility(android.view.View.GONE);
        } else {
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                warning.setVisibility(android.view.View.VISIBLE);
            } else {
                warning.setVisibility(android.view.View.GONE);
            }
        }
        tips = activity.getResources().getStringArray(R.array.ktv_record_tips);
        random = new Random();
    }

    /**
     * Picks a random index and, on a repeat, steps one forward and wraps to 0. With 4 tips and
     * last index 3, a roll of 3 becomes 4, which equals the length, so it returns 0. With last
     * index 1, a roll of 1 returns 2. With a single tip, it always returns 0.
     */
    private int nextTipIndex() {
        int random = this.random.nextInt(tips.length);
        if (random != lastTipIndex) {
            lastTipIndex = random;
            return random;
        }
        ++random;
        if (random == tips.length) {
            lastTipIndex = 0;
            return 0;
        }
        return lastTipIndex = random;
    }

    /**
     * The status text set here lasts only until the first tick runs, because sendEmptyMessage
     * queues that tick at once and it replaces the text with a tip.
     */
    public void showDownloading() {
        if (BusinessHelper.shouldShowFlowIcon()) {
            tipText.setText("伴奏免流量下载中...");
        } else {
            tipText.setText("伴奏下载中...");
        }
        if (readyRecordView != null) {
            readyRecordView.setVisibility(View.VISIBLE);
        }
        tipHandler.removeMessages(1001);
        tipHandler.sendEmptyMessage(1001);
    }

    /**
     * INVISIBLE keeps the view's layout space, and removing every message stops the tip rotation.
     */
    public void hideReadyView() {
        if (readyRecordView != null) {
            readyRecordView.setVisibility(View.INVISIBLE);
        }
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
    }

    public void hideCorrectTip() {
        if (correctTipView != null) {
            correctTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Rotation is stopped first so that a pending tick cannot overwrite the lyrics-loading text.
     */
    public void showLyricsLoading() {
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
        tipText.setText("歌词加载中，请稍候");
    }

    public void showCorrectTip() {
        hideReadyView();
        if (correctTipView != null) {
            correctTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the bar to level 100 before the button becomes tappable with its final label.
     */
    public void enableButton(String text) {
        setProgressLevel(100);
        accompanyButton.setEnabled(true);
        accompanyButton.setText(text);
    }

    public void stopTipRotation() {
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clamps the value to 0..100 before drawing. For example, 130 becomes 100, and the label ends
     * in "100%".
     */
    public void updateProgress(int oldProgress) {
        if (oldProgress < 0) oldProgress = 0;
        if (oldProgress > 100) oldProgress = 100;
        setProgressLevel(oldProgress);
        accompanyButton.setText(
                new StringBuffer("伴奏下载中 ").append(oldProgress).append("%"));
    }

    /**
     * Reuses the button's ClipDrawable if it has one. Otherwise it wraps a left-to-right gradient
     * of two skin colours in a ClipDrawable with gravity 3 (Gravity.LEFT) and orientation 1
     * (HORIZONTAL), which reveals from the left. ClipDrawable levels run from 0 to 10000, so level
     * * 100 maps a percent: 45 gives 4500, showing 45% of the width.
     */
    private void setProgressLevel(int level) {
        ClipDrawable clipDrawable;
        if (accompanyButton.getBackground() != null &&
                accompanyButton.getBackground() instanceof ClipDrawable) {
            clipDrawable = (ClipDrawable) accompanyButton.getBackground();
        } else {
            GradientDrawable gradient = new GradientDrawable();
            SkinManager2 skin = SkinManager2.getInstance();
            gradient.setColors(new int[]{
                    skin.getColor(SkinColorType.GRADIENT_COLOR),
                    skin.getColor(SkinColorType.COMMON_WIDGET)});
            // Type 0 is GradientDrawable.LINEAR_GRADIENT.
            gradient.setGradientType(0);
            gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradient.setCornerRadius(cornerRadius);
            clipDrawable = new ClipDrawable(gradient, 3, 1);
            clipDrawable.setLevel(0);
            accompanyButton.setBackgroundDrawable(clipDrawable);
        }
        clipDrawable.setLevel(level * 100);
    }

    /**
     * Asks the server, asynchronously, whether this song and bitrate has updates, and caches the
     * answer in KtvPreferences under the key songId + "bitrate" + bitrate + "updated". For song 42
     * at bitrate 128, the key is "42bitrate128updated".
     */
    public void checkSongUpdates(final int songId, String hash, final int bitrate) {
        new SongUpdatesRequest(activity).requestSongUpdates(songId, hash, bitrate,
                new SongUpdatesRequest.SongUpdatesCallback() {
                    @Override
                    public void onSuccess(SongUpdatesInfo info) {
                        if (info.getIsNeedUpdate() > 0) {
                            // The list is stored in this order: update flag, hash key, suit hash,
                            // compose hash, accompaniment origin hash. A literal "null" string is
                            // stored as an empty entry.
                            List list = new ArrayList();
                            list.add("" + info.getIsNeedUpdate());
                            list.add("null".equals(info.getHashKey()) ? "" : info.getHashKey());
                            list.add("null".equals(info.getSuitHash()) ? "" : info.getSuitHash());
                            list.add("null".equals(info.getComposeHash()) ? "" : info.getComposeHash());
                            list.add("null".equals(info.getAccOriginHash()) ? "" : info.getAccOriginHash());
                            KtvPreferences.putList(songId + "bitrate" + bitrate + "updated", list);
                        } else {
                            // When no update is needed, or the request fails, the key is removed
                            // so that an earlier cached answer does not linger.
                            KtvPreferences.remove(songId + "bitrate" + bitrate + "updated");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        KtvPreferences.remove(songId + "bitrate" + bitrate + "updated");
                    }
                });
    }

    /**
     * On failure, status becomes 3 and stage 0. On success, status becomes 1 and stage 2. Stop
     * leaves DownloadStateHolder untouched, and any state not listed is ignored.
     */
    public void onDownloadStateChanged(KtvDownloadInfo info) {
        DownloadState state = info.getDownloadingInfo().getDownloadState();
        switch (state) {
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                fragment.onStatusChanged(true);
                updatePercent(info);
                break;

            case FILE_DOWNLOAD_STATE_STOP:
                fragment.onStatusChanged(false);
                onDownloadError(info.getErrorCode());
                break;

            case FILE_DOWNLOAD_STATE_FAILED:
                DownloadStateHolder.downloadStatus = 3;
                DownloadStateHolder.downloadStage = 0;
                fragment.onStatusChanged(false);
                onDownloadError(info.getErrorCode());
                break;

            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                DownloadStateHolder.downloadStatus = 1;
                DownloadStateHolder.downloadStage = 2;
                // The path is handed over before prepareToStart, which runs last, after the bar
                // refresh and the status change.
                fragment.setAccompanyFilePath(info.getDownloadingInfo().getFilePath());
                long downloadSize = info.getDownloadingInfo().getFileSize();
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY, "ss",
                        "" + downloadSize);
                updatePercent(info);
                fragment.onStatusChanged(false);
                fragment.prepareToStart();
                UmsAgent.trackEvent(activity, "ktv_accompany_download");
                break;
        }
    }

    /**
     * Returns without drawing when there is no file info or the size is not positive, which also
     * avoids dividing by zero.
     */
    private void updatePercent(KtvDownloadInfo info) {
        KGFileDownloadInfo fileInfo = info.getDownloadingInfo();
        if (fileInfo == null || fileInfo.getFileSize() <= 0) return;

        long total = fileInfo.getFileSize();
        String hash = fileInfo.getHash();
        int percent;
        long downloaded = fileInfo.getDownloadedSize();

        // a chorus download without local vocal files counts as two halves: accompaniment, then vocal
        if (fragment.isChorus() && (!fragment.hasBestHashFile() && !fragment.hasVocalHashFile()
                || !fragment.isChorus())) {
            // The condition holds only for a chorus with neither a best-hash nor a vocal-hash
            // file. There, the vocal opus file fills 50..100 and any other file fills 0..50. With
            // 300 of 1000 bytes: vocal gives 300*100*0.5/1000+50 = 65, the other file gives 15,
            // and the single-file case below gives 30.
            if (FormatUtil.isEqualIgnoreCase(fragment.getVocalOpusHash(), hash)) {
                percent = (int) ((downloaded * 100) * 0.5 / total + 50);
            } else {
                percent = (int) ((downloaded * 100) * 0.5 / total);
            }
        } else {
            // The multiplication is done in long before dividing, so large byte counts do not
            // overflow an int.
            percent = (int) (downloaded * 100 / total);
        }

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "downloadSong percent:" + percent);
        }
        updateProgress(percent);
    }

    /**
     * The check uses the old counter value, so errors one to three (counts 0, 1, 2) schedule
     * resetDownloadHelper 2000 ms later, provided the fragment has a handler and is still alive.
     * The fourth error shows the dialog. A null handler skips straight to the dialog but still
     * uses up one count.
     */
    private void onDownloadError(int code) {
        fragment.dismissProgressDialog();
        if (retryCount++ < 3 && fragment.getHandler() != null) {
            fragment.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAlive()) {
                        fragment.resetDownloadHelper();
                    }
                }
            }, 2000L);
            return;
        }

        String msg;
        // An unmounted external storage takes priority over code 115, and every message gets the
        // error code appended.
        if (!CommonUtils.isExternalStorageMounted()) {
            msg = "未检测到SD卡，请检查正确插入后再重试";
        } else if (code == 115) {
            msg = "存储空间已满，无法下载伴奏";
        } else {
            msg = "下载出错，是否重试？";
        }
        msg += "错误码：" + code;

        // Retry resets the download helper again; cancel finishes the fragment.
        DialogHelper.showDialog(activity, msg, activity.getString(R.string.ktv_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fragment.resetDownloadHelper();
                    }
                }, activity.getString(R.string.ktv_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fragment.finish();
                    }
                });
    }

    /**
     * A chorus-aware version of onDownloadStateChanged. The hash is read up front to tell whether
     * the finished file is the vocal opus or the accompaniment.
     */
    public void onDownloadStateChangedWithFallback(KtvDownloadInfo info) {
        String hash = info.getDownloadingInfo().getHash();
        DownloadState state = info.getDownloadingInfo().getDownloadState();

        switch (state) {
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                fragment.onStatusChanged(true);
                updatePercent(info);
                break;

            case FILE_DOWNLOAD_STATE_STOP:
                fragment.onStatusChanged(false);
                onDownloadError(info.getErrorCode());
                break;

            case FILE_DOWNLOAD_STATE_FAILED:
                DownloadStateHolder.downloadStatus = 3;
                DownloadStateHolder.downloadStage = 0;
                fragment.onStatusChanged(false);
                // A chorus failure with code 13 shows the offline dialog instead of using the
                // retry budget and the error dialog.
                if (fragment.isChorus() && info.getErrorCode() == 13) {
                    showOfflineDialog();
                    break;
                }
                onDownloadError(info.getErrorCode());
                break;

            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                DownloadStateHolder.downloadStatus = 1;
                DownloadStateHolder.downloadStage = 2;
                updatePercent(info);
                // The vocal opus file becomes the pending record key and starts preparation,
                // without touching the accompaniment path.
                if (FormatUtil.isEqualIgnoreCase(fragment.getVocalOpusHash(), hash)) {
                    fragment.onStatusChanged(false);
                    fragment.setPendingRecordKey(info.getDownloadingInfo().getFilePath());
                    fragment.prepareToStart();
                    break;
                }
                fragment.setAccompanyFilePath(info.getDownloadingInfo().getFilePath());
                // Without a vocal-hash file the accompaniment path is only stored, and starting is
                // left to the success callback for the vocal opus hash.
                if (fragment.hasVocalHashFile()) {
                    long size = info.getDownloadingInfo().getFileSize();
                    if (!fragment.hasVocalHashFile() &&
                            fragment.getChorusOpusInfo() != null) {
                        size += fragment.getChorusOpusInfo().getVocalOpusSize();
                    }
                    ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_DOWNLOAD_ACCOMPANY,
                            "ss", "" + size);
                    fragment.onStatusChanged(false);
                    fragment.setPendingRecordKey(info.getDownloadingInfo().getFilePath());
                    fragment.prepareToStart();
                }
                break;
        }
    }

    /**
     * Offers only a confirm button, which finishes the fragment; no retry is offered.
     */
    private void showOfflineDialog() {
        fragment.dismissProgressDialog();
        DialogHelper.showDialog(activity, "原始伴奏已下架，暂无法合唱",
                (String) null, null, activity.getString(R.string.ktv_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        fragment.finish();
                    }
                });
    }
}
