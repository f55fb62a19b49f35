/*
 * Shows, reuses and closes the dialogs and popups of the recording screen for the fragment passed
 * in, and forwards their button results back to it, mostly through onPlaybackCompleted,
 * onRecordClick, startRecord or finish. Most popups are built on first use, cached in fields and
 * reused; a few dialogs are rebuilt on every call, and each dismiss method checks for null and for
 * isShowing first. The merge path starts in showMergeProgress, which hands a weakly held
 * ServiceCallback to the ktv service; its callbacks arrive on another thread and post their UI
 * work with runOnUiThread. The constructor registers on the default EventBus for volume key
 * events, so unregisterEventBus must be called when the screen goes away. The two pending flags
 * are set when a lyric page is opened and consumed by showMenuAfterLyricPage when the user comes
 * back.
 */
package com.zaltatro.ktv.android.record.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.SystemUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.kugouplayer.HwAudioHelper;
import com.zaltatro.common.skinpro.manager.SkinFilterManager;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.scommon.TvProjectionConfig;
import com.zaltatro.dto.sing.song.newsongs.RespSongLike;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.activity.RecordLyricErrorReportFragment;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.dialog.JoinSingQRCodeDialog;
import com.zaltatro.ktv.android.record.dialog.KtvCloseTVProjectionDialog;
import com.zaltatro.ktv.android.record.dialog.KtvRecordDownloadDialog;
import com.zaltatro.ktv.android.record.entity.RecordMoreItem;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.event.VolumeKeyEvent;
import com.zaltatro.ktv.android.record.menu.OperationMenu;
import com.zaltatro.ktv.android.record.popup.BottomSheetDialog;
import com.zaltatro.ktv.android.record.popup.ChorusDialog;
import com.zaltatro.ktv.android.record.popup.EarsBackPopup;
import com.zaltatro.ktv.android.record.popup.EffectDialog;
import com.zaltatro.ktv.android.record.popup.GuideDialog;
import com.zaltatro.ktv.android.record.popup.MergeProgressDialog;
import com.zaltatro.ktv.android.record.popup.RecordListener;
import com.zaltatro.ktv.android.record.popup.RecordMoreDialog;
import com.zaltatro.ktv.android.record.popup.ScoreResultDialog;
import com.zaltatro.ktv.android.record.popup.TvProjectionDialog;
import com.zaltatro.ktv.android.record.popup.VolumeBarPopup;
import com.zaltatro.ktv.android.record.popup.VolumePopup;
import com.zaltatro.ktv.android.searchlyric.SearchLyricFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.MergeSegmentListener;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * KTV录唱Dialog工具类
 */

public class RecordDialogHelper {

    /**
     * Set by openLyricSearch and cleared by showMenuAfterLyricPage, so that returning from the
     * lyric search page brings up the type 1 operation menu.
     */
    private boolean pendingLyricChange = false;
    /**
     * Same role as pendingLyricChange, but for the lyric error report page; either flag alone is
     * enough to trigger the menu on return.
     */
    private boolean pendingErrorReport = false;

    /**
     * Built lazily by getDismissListener and shared by every dialog that asks for it;
     * releaseDialogs sets it back to null, so the next request builds a new one.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Every dialog and popup is created on this activity, and the fragment receives the resume,
     * pause and finish calls that their buttons trigger.
     */
    private FragmentActivity activity;
    private RecordFragment fragment;
    /**
     * Both menus are rebuilt on each show call; the fields keep only the latest instance, so the
     * dismiss methods and handleKeyDown can reach it.
     */
    private OperationMenu operationMenu, secondaryMenu;//操作小菜单
    /**
     * These dialogs are reassigned each time their show method runs, and are kept only so the
     * matching dismiss or isShowing method can reach the latest one.
     */
    private Dialog pendingDialog, scoreTipsDialog, pkScoreTipsDialog, huaweiUpgradeDialog, closeTvDialog;
    private ScoreResultDialog scoreResultDialog;
    private GuideDialog guideDialog;
    private MergeProgressDialog mergeProgressDialog;
    private BottomSheetDialog bottomSheetDialog;
    private EarsBackPopup earsBackPopup;
    private VolumePopup volumePopup;
    private VolumeBarPopup volumeBarPopup;
    private RecordMoreDialog recordMoreDialog;
    private EffectDialog effectDialog;
    private TvProjectionDialog tvProjectionDialog;
    private KtvRecordDownloadDialog downloadDialog;
    private JoinSingQRCodeDialog qrCodeDialog;
    /**
     * The three tip popups are built once with a theme-tinted TextView and then reused; only their
     * text and position change between shows.
     */
    private PopupWindow volumeTipsPopup, practiceTipsPopup, pitchTipsPopup;
    private ChorusDialog chorusDialog;
    /**
     * Created on the first merge and reused for later ones; it holds this helper only through a
     * weak reference.
     */
    private ServiceCallback mergeListener;

    /**
     * Pushed into the volume popup on every showVolumePopup call, so it may still be null if
     * setSongHelper has not run yet.
     */
    private com.zaltatro.ktv.android.song.helper.SongHelper songHelper;

    /**
     * Registering on the default EventBus here is what makes onEventMainThread receive volume key
     * events; the bus keeps delivering to this helper until unregisterEventBus is called.
     */
    public RecordDialogHelper(FragmentActivity activity, RecordFragment fragment, View root) {
        this.activity = activity;
        this.fragment = fragment;

        EventBus.getDefault().register(this);
    }

    /**
     * Only showVolumePopup reads this, and it does so on each call, so setting it after the popup
     * exists still takes effect the next time the popup is shown.
     */
    public void setSongHelper(com.zaltatro.ktv.android.song.helper.SongHelper helper) {
        this.songHelper = helper;
    }

    /**
     * 打开歌词搜索页面
     */
    public void openLyricSearch(SongInfo songInfo, String filePath, String phonePath) {
        // Read before the possible pause and sent as recordPosition; the cast to int truncates the
        // millisecond count, which putLong then widens back.
        int position = (int) DefaultKtvService.getInstance().getPlayPositionMs();
        //记录状态,返回的时候决定要不要自动播放
        if (DefaultKtvService.getInstance().getRecordStatus() == 5) {
            // Pauses only when the service reports status 5; in any other status the recording
            // state is left untouched before leaving the page.
            fragment.pauseRecord();
        }
        // Raised before the page switch so that showMenuAfterLyricPage, called once the user is
        // back, knows it has to show the operation menu.
        pendingLyricChange = true;
        // The search page receives its arguments only through these exact key strings, so renaming
        // a key means changing the reading side as well.
        Bundle bundle = new Bundle();
        bundle.putInt("songId", songInfo.getSongId());
        bundle.putString("songName", songInfo.getSongName());
        bundle.putString("singerName", songInfo.getSingerName());
        bundle.putString("songHash", songInfo.getHashKey());
        bundle.putLong("timeLength", songInfo.getPlayTime());
        bundle.putString("mp3FilePath", filePath);
        bundle.putString("bestHash", songInfo.getBestHash());
        bundle.putLong("recordPosition", position);
        bundle.putString("currentLyric", phonePath);
        FragmentLauncher.startFragment(SearchLyricFragment.class, bundle);

        //换歌词统计
        String content = String.valueOf(songInfo.getSongId()) + "#" + phonePath + "#" + songInfo.getHashKey() + "#"
                + songInfo.getBestHash() + "#" + songInfo.getSingerName() + "#" + songInfo.getSongName();
        // Statistic payload joins six fields with '#': song id 12, lyric path /a.krc, hash H, best
        // hash B, singer S and song N give "12#/a.krc#H#B#S#N"; a null string field appears as the
        // text null.
        UmsAgent.onEvent(activity, "ktv_change_lyrics", content);
    }

    /**
     * 歌词错误反馈
     */
    public void openLyricErrorReport(SongInfo songInfo, String krcId) {
        // Raised first, before the id is parsed, so even a malformed id still brings the menu back
        // on return.
        pendingErrorReport = true;
        // Stays 0 when krcId cannot be parsed: "123" gives 123, while "12a" or null throw
        // NumberFormatException, which is logged and leaves 0.
        Integer id = 0;
        try {
            id = Integer.valueOf(krcId);
        } catch (NumberFormatException e) {
            LogUtils.error(e);
        }
        if (DefaultKtvService.getInstance().getRecordStatus() == 5) {
            fragment.pauseRecord();
        }
        Bundle bundle = new Bundle();
        // Joins singer and song with a dash, so singer A and song B give the file name "A-B".
        bundle.putString("fileName", songInfo.getSingerName() + "-" + songInfo.getSongName());
        bundle.putString("hash", songInfo.getHashKey());
        bundle.putInt("duration", songInfo.getPlayTime());
        // The boxed id is unboxed here; it is never null because it starts at 0 and valueOf either
        // returns a value or throws.
        bundle.putInt("krcid", id);
        bundle.putInt("songId", songInfo.getSongId());
        FragmentLauncher.startFragment(RecordLyricErrorReportFragment.class, bundle);
    }

    /**
     * 选项卡
     */
    public void showRecordMoreMenu(RecordListener listener, List<RecordMoreItem> datas) {
        // Built once with the first listener; later calls reuse that dialog, so a different
        // listener passed later is not used, while the items are replaced on every call.
        if (recordMoreDialog == null) {
            recordMoreDialog = new RecordMoreDialog(activity, listener);
        }
        recordMoreDialog.setItems(datas);
        // Any exception from showing is printed, and the click statistic is then skipped because
        // it comes after the show call.
        try {
            recordMoreDialog.showFromBottom();
            UmsAgent.onClickEvent(activity, "ktv_click_record_more");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示耳返popup
     */
    public void showEarsBackPopup(View anchor, NewModeTimer mTimer, int earType) {
        // Built once with the first mTimer and a fixed 1; on later calls mTimer is not used, and
        // earType is applied through setEarType before every show.
        if (earsBackPopup == null) {
            earsBackPopup = new EarsBackPopup(activity, mTimer, 1);
            earsBackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal hands control back to the fragment through onPlaybackCompleted,
                    // like most dialogs here, but only while the fragment is still alive.
                    if (fragment != null && fragment.isAlive()) {
                        fragment.onPlaybackCompleted();
                    }
                    // The adjustment statistic is sent only when the popup reports that a value
                    // was changed while it was open.
                    if (earsBackPopup.isAdjusted()) {
                        UmsAgent.onEvent(activity, "ktv_record_earsback_adjust", "1");
                    }
                }
            });
        }
        try {
            // Places the popup by window coordinates: with the anchor's top at y=1200 px and a
            // density of 3, 70dp is 210 px, so the popup's top sits at 990 px, centred
            // horizontally.
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Refresh and ear type are applied before showing, so the popup opens with the current
            // values.
            earsBackPopup.refresh();
            earsBackPopup.setEarType(earType);
            earsBackPopup.showAtLocation(anchor,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    location[1] - CommonUtils.dp2px(KGCommonApplication.getContext(), 70));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 显示音量条
     */
    public void showVolumeBar(View anchor) {
        // Built once and reused; it is placed 7dp above the anchor's top, for example 1200 − 21 =
        // 1179 px at a density of 3.
        if (volumeBarPopup == null) {
            volumeBarPopup = new VolumeBarPopup(activity);
        }
        try {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            volumeBarPopup.showAtLocation(anchor,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    location[1] - CommonUtils.dp2px(KGCommonApplication.getContext(), 7));
            // Refreshed after showing, unlike the ears-back popup, which refreshes before it is
            // shown.
            volumeBarPopup.refresh();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The activity parameter, not the field, is used when the sheet is first built; later calls
     * reuse that sheet and ignore both arguments.
     */
    public void showBottomSheet(FragmentActivity activity, NewModeTimer mTimer) {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(activity, fragment, mTimer);
        }
        try {
            bottomSheetDialog.showFromBottom();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 显示音量界面
     */
    public void showVolumePopup(View anchor, RecordFragment fragment, boolean isUseSong) {
        // The fragment and isUseSong of the first call, from here or from prepareVolumePopup, stay
        // fixed for the cached popup.
        if (volumePopup == null) {
            volumePopup = new VolumePopup(activity, fragment, isUseSong);
        }
        try {
            volumePopup.setSongHelper(songHelper);
            // A call while the popup is already showing does nothing, so it is neither moved nor
            // refreshed.
            if (!volumePopup.isShowing()) {
                // x is half the anchor width minus 65dp: a 300 px anchor at density 2 gives 150 −
                // 130 = 20 px; y is −height − 55dp, so a 100 px anchor gives −210 px, lifting the
                // popup above the anchor.
                volumePopup.showAsDropDown(anchor,
                        anchor.getWidth() / 2 - CommonUtils.dp2px(KGCommonApplication.getContext(), 65),
                        -anchor.getHeight() - CommonUtils.dp2px(activity, 55));
                volumePopup.refresh();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 显示练唱提示
     */
    public void showPracticeTips(View anchor) {
        // Built once; a null inflate result returns without showing, and otherwise the background
        // is tinted with the theme colour's filter.
        if (practiceTipsPopup == null) {
            practiceTipsPopup = new PopupWindow(activity);
            TextView contentView = (TextView) View.inflate(activity, R.layout.ktv_record_practice_tips_layout, null);
            if (contentView == null) {
                return;
            } else {
                int color = ThemeStyles.getThemeColor();
                ColorFilter filter = SkinFilterManager.getInstance().getColorFilter(color);
                contentView.getBackground().setColorFilter(filter);
            }
            // onClick records the click with DataCollector, ignoring any Throwable so tracking
            // cannot stop the action, then handleClick posts BusEvent 296 and closes the tip.
            contentView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    EventBus.getDefault().post(new BusEvent(296));
                    dismissPracticeTips();
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    handleClick(view);
                }
            });
            practiceTipsPopup.setContentView(contentView);
            practiceTipsPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            practiceTipsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            practiceTipsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Neither focusable nor outside-touchable: the tip stays open until it is clicked or
            // dismissPracticeTips runs, and touches elsewhere reach the window underneath.
            practiceTipsPopup.setFocusable(false);
            practiceTipsPopup.setOutsideTouchable(false);
            practiceTipsPopup.setTouchable(true);
            practiceTipsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        try {
            if (!practiceTipsPopup.isShowing()) {
                // Shifted right by the anchor width minus 92dp and lifted by the anchor height
                // plus 45dp; a call while the tip is already showing does nothing.
                practiceTipsPopup.showAsDropDown(anchor,
                        anchor.getWidth() - DeviceUtils.dip2px(activity, 92),
                        -anchor.getHeight() - CommonUtils.dp2px(activity, 45));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Built once with the first songInfo; later calls reopen that same dialog and start its
     * download again for the song it was built with.
     */
    public void showDownloadDialog(SongInfo songInfo) {
        if (downloadDialog == null) {
            downloadDialog = new KtvRecordDownloadDialog(activity, songInfo);
        }
        downloadDialog.showDialog();
        downloadDialog.startDownload();
    }

    public void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Progress updates are ignored until showDownloadDialog has built the dialog.
     */
    public void updateDownloadInfo(KtvDownloadInfo info) {
        if (downloadDialog != null) {
            downloadDialog.update(info);
        }
    }

    public void showTvProjection(TvProjectionConfig config) {
        // A new dialog is built on every call and replaces the field, so dismissTvProjection and
        // isTvProjectionShowing only see the most recent one.
        tvProjectionDialog = new TvProjectionDialog(activity, config);
        tvProjectionDialog.showDialog();
    }

    public void dismissTvProjection() {
        if (tvProjectionDialog != null && tvProjectionDialog.isShowing()) {
            tvProjectionDialog.dismiss();
        }
    }

    public boolean isTvProjectionShowing() {
        return tvProjectionDialog != null && tvProjectionDialog.isShowing();
    }

    public void showCloseTvDialog(final TvProjectionConfig config) {
        // Built fresh each time: the negative button resumes through onPlaybackCompleted, and the
        // positive one closes projection with the config captured here.
        Dialog dialog = new KtvCloseTVProjectionDialog(activity);
        ((KtvCloseTVProjectionDialog) dialog).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.onPlaybackCompleted();
            }
        });
        ((KtvCloseTVProjectionDialog) dialog).setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TvProjectionDialog.closeProjection(activity, config);
            }
        });
        ((KtvCloseTVProjectionDialog) dialog).setTitleVisible(false);
        ((KtvCloseTVProjectionDialog) dialog).setPositiveHint("去关闭");
        ((KtvCloseTVProjectionDialog) dialog).setNegativeHint("取消");
        // The back key may cancel it, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Stored even when show threw, in which case isCloseTvDialogShowing reports false for it.
        closeTvDialog = dialog;
    }

    public void dismissCloseTvDialog() {
        if (closeTvDialog != null && closeTvDialog.isShowing()) {
            closeTvDialog.dismiss();
        }
    }

    public boolean isCloseTvDialogShowing() {
        return closeTvDialog != null && closeTvDialog.isShowing();
    }

    /**
     * Returns true only when the popup was not already showing on entry; false means it was
     * already up, could not be built, or showing threw.
     */
    public boolean showVolumeTips(View anchor, int id) {
        if (volumeTipsPopup == null) {
            volumeTipsPopup = new PopupWindow(activity);
            // Same build-once and tint pattern as the practice tip; a click posts BusEvent 309 and
            // closes this tip.
            TextView contentView = (TextView) View.inflate(activity, R.layout.ktv_record_volumn_tips_layout, null);
            if (contentView == null) {
                return false;
            } else {
                int color = ThemeStyles.getThemeColor();
                ColorFilter filter = SkinFilterManager.getInstance().getColorFilter(color);
                contentView.getBackground().setColorFilter(filter);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    EventBus.getDefault().post(new BusEvent(309));
                    dismissVolumeTips();
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    handleClick(view);
                }
            });
            volumeTipsPopup.setContentView(contentView);
            volumeTipsPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            volumeTipsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            volumeTipsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            volumeTipsPopup.setFocusable(false);
            // Unlike the other two tips, it is outside-touchable and has a background set, so with
            // PopupWindow a touch outside it closes it.
            volumeTipsPopup.setOutsideTouchable(true);
            volumeTipsPopup.setTouchable(true);
            volumeTipsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        try {
            if (!volumeTipsPopup.isShowing()) {
                // The id picks both the text and the leftward shift from the anchor's left edge: 0
                // shifts 132dp, 1 shifts 133dp and 2 shifts 62dp.
                if (id == 0) {
                    TextView textView = (TextView) volumeTipsPopup.getContentView();
                    textView.setText("音量过低，建议调大一些");
                    volumeTipsPopup.showAsDropDown(anchor,
                            -DeviceUtils.dip2px(activity, 132),
                            0);
                } else if (id == 1) {
                    TextView textView = (TextView) volumeTipsPopup.getContentView();
                    textView.setText("耳返及音量在这里调整哟");
                    volumeTipsPopup.showAsDropDown(anchor,
                            -DeviceUtils.dip2px(activity, 133),
                            0);
                } else if (id == 2) {
                    TextView textView = (TextView) volumeTipsPopup.getContentView();
                    textView.setText("蓝牙已经连接");
                    volumeTipsPopup.showAsDropDown(anchor,
                            -DeviceUtils.dip2px(activity, 62),
                            0);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
    }

    /**
     * 显示音准提示
     */
    public void showPitchTips(View anchor) {
        // Shown on at most two calls over the app's lifetime: a stored count of 0 shows the tip
        // and saves 1, a count of 1 shows it and saves 2, and a count of 2 returns here.
        int index = KtvPreferences.getInt("keyRecordPitchTipsCount", 0);
        if (index > 1) {
            return;
        }
        if (pitchTipsPopup == null) {
            pitchTipsPopup = new PopupWindow(activity);
            // The inflated root becomes the popup content, while the tint and the click handler go
            // on the inner TextView found by its id.
            View contentView0 = View.inflate(activity, R.layout.ktv_record_pitch_tips_layout, null);
            if (contentView0 == null) {
                return;
            }
            TextView contentView = (TextView) contentView0.findViewById(R.id.ktv_pitch_tips);
            if (contentView == null) {
                return;
            }
            int color = ThemeStyles.getThemeColor();
            ColorFilter filter = SkinFilterManager.getInstance().getColorFilter(color);
            contentView.getBackground().setColorFilter(filter);
            contentView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    dismissPitchTips();
                }

                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable e) {
                    }
                    handleClick(view);
                }
            });
            pitchTipsPopup.setContentView(contentView0);
            pitchTipsPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            pitchTipsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            pitchTipsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            pitchTipsPopup.setFocusable(false);
            pitchTipsPopup.setOutsideTouchable(false);
            pitchTipsPopup.setTouchable(true);
            pitchTipsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        try {
            // The y offset is 9dp plus the status bar height; at density 3 with a 72 px status bar
            // that is 27 + 72 = 99 px, and with RIGHT|TOP gravity x is 45dp in from the right
            // edge.
            int offset = CommonUtils.dp2px(activity, 9) + DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
            if (!pitchTipsPopup.isShowing()) {
                pitchTipsPopup.showAtLocation(anchor,
                        Gravity.RIGHT | Gravity.TOP,
                        CommonUtils.dp2px(activity, 45),
                        offset);
                // The counter advances only when the tip is actually shown, not when it was
                // already showing.
                KtvPreferences.putInt("keyRecordPitchTipsCount", index + 1);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Lets the fragment build the volume popup early, so the accompaniment cases in
     * onEventMainThread find it non-null before it is first shown.
     */
    public void prepareVolumePopup(RecordFragment fragment, boolean isUseSong) {
        if (volumePopup == null) {
            volumePopup = new VolumePopup(activity, fragment, isUseSong);
        }
    }

    public void showChorusPopup(RecordFragment fragment, SongInfo songInfo, ChorusOpusInfo chorusOpusInfo, int statusBarHeight) {

        // Built once with the first fragment; the status bar height and both info fields are
        // overwritten on every call before showing.
        if (chorusDialog == null) {

            chorusDialog = new ChorusDialog(fragment, activity);

        }
        chorusDialog.setStatusBarHeight(statusBarHeight);

        chorusDialog.songInfo = songInfo;
        chorusDialog.chorusOpusInfo = chorusOpusInfo;

        try {
            if (!chorusDialog.isShowing()) {
                chorusDialog.show();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void dismissQrCodeDialog() {
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
    }

    /**
     * Releases the chorus dialog but keeps it in its field, and drops the shared dismiss listener;
     * the other cached dialogs are left as they are.
     */
    public void releaseDialogs() {
        if (chorusDialog != null) {
            chorusDialog.release();
        }
        dismissListener = null;
    }

    /**
     * Built once with the first fragment; the status is pushed on every call, before the dialog is
     * shown from the bottom.
     */
    public void showEffectDialog(RecordFragment fragment, int currStatus) {
        if (effectDialog == null) {
            effectDialog = new EffectDialog(activity, fragment);
        }
        try {
            effectDialog.setStatus(currStatus);
            effectDialog.showFromBottom();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void dismissChorusDialog() {
        if (chorusDialog != null && chorusDialog.isShowing()) {
            chorusDialog.dismiss();
        }
    }

    //关闭标签卡
    public void dismissRecordMoreMenu() {
        if (recordMoreDialog != null && recordMoreDialog.isShowing()) {
            recordMoreDialog.dismiss();
        }
    }

    public void dismissPracticeTips() {
        if (practiceTipsPopup != null && practiceTipsPopup.isShowing()) {
            practiceTipsPopup.dismiss();
        }
    }

    public void dismissVolumeTips() {
        if (volumeTipsPopup != null && volumeTipsPopup.isShowing()) {
            volumeTipsPopup.dismiss();
        }
    }

    public void dismissPitchTips() {
        if (pitchTipsPopup != null && pitchTipsPopup.isShowing()) {
            pitchTipsPopup.dismiss();
        }
    }

    /**
     * 关闭音量界面
     */
    public void dismissVolumePopup() {
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
    }

    /**
     * 关闭等待框
     */
    public void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    /**
     * 关闭耳返界面
     */
    public void dismissEarsBackPopup() {
        if (earsBackPopup != null && earsBackPopup.isShowing()) {
            earsBackPopup.dismiss();
        }
    }

    /**
     * 关闭音量条
     */
    public void dismissVolumeBar() {
        if (volumeBarPopup != null && volumeBarPopup.isShowing()) {
            volumeBarPopup.dismiss();
        }
    }

    public void dismissBottomSheet() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Waits 50 ms; if the menu is still showing by then, isEarsback is written just before
     * dismiss, and otherwise nothing happens.
     */
    public void dismissRecordMoreMenuDelayed(final Handler mHandler, final boolean isEarsback) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (recordMoreDialog != null && recordMoreDialog.isShowing()) {
                    recordMoreDialog.isEarsback = isEarsback;
                    recordMoreDialog.dismiss();
                }
            }
        }, 50);
    }

    public void dismissEffectDialog() {
        if (effectDialog != null && effectDialog.isShowing()) {
            effectDialog.dismiss();
        }
    }

    /**
     * 从歌词页面返回后弹出操作菜单
     */
    public void showMenuAfterLyricPage(View v) {
        // Both flags are cleared after the menu is requested, even if showOperationMenu returned
        // early because the fragment was dead or a menu was already showing.
        if (pendingLyricChange || pendingErrorReport) {
            showOperationMenu(1, v);
            pendingLyricChange = false;
            pendingErrorReport = false;
        }
    }

    /**
     * 弹出操作菜单
     *
     * @param type    菜单类型
     * @param anchorV 菜单依附的View
     */
    public void showOperationMenu(final int type, View anchorV) {

        // A dead fragment gets a toast instead of a menu.
        if (!fragment.isAlive()) {//fragment 已经被销毁
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_status_no_correct);
            return;
        }

        // Only one operation menu is shown at a time; a call while one is up is ignored, even when
        // the type differs.
        if (operationMenu != null && operationMenu.isShowing()) {
            return;
        }
        // A new menu each call; the captured type chooses the callback: 1 calls
        // onPlaybackCompleted, 2 calls onRecordClick, and any other value calls findApmDelegate.
        operationMenu = new OperationMenu(activity);
        operationMenu.setType(type);
        operationMenu.setOperationListener(new OperationMenu.OperationListener() {
            @Override
            public void onOperation(View anchorV) {
                if (type == 1) {
                    fragment.onPlaybackCompleted();
                } else if (type == 2) {
                    fragment.onRecordClick();
                } else {
                    fragment.findApmDelegate();
                }
            }
        });
        operationMenu.show(anchorV);
    }

    /**
     * Closes whichever menu is showing, the operation menu first; when neither is showing,
     * playback resumes through onPlaybackCompleted.
     */
    public void dismissMenuOrResume() {
        if (operationMenu != null && operationMenu.isShowing()) {
            operationMenu.dismiss();
        } else if (secondaryMenu != null && secondaryMenu.isShowing()) {
            secondaryMenu.dismiss();
        } else {
            fragment.onPlaybackCompleted();
        }
    }

    /**
     * Same order as dismissMenuOrResume but with no resume fallback; any exception is printed.
     */
    public void dismissMenus() {
        try {
            if (operationMenu != null && operationMenu.isShowing()) {
                operationMenu.dismiss();
            } else if (secondaryMenu != null && secondaryMenu.isShowing()) {
                secondaryMenu.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示二级菜单
     */
    public void showSecondaryMenu(View v) {
        // Needs both a view and a fragment, and is ignored while a secondary menu is already
        // showing.
        if (v != null && fragment != null) {
            if (secondaryMenu != null && secondaryMenu.isShowing()) {
                return;
            }
            secondaryMenu = new OperationMenu(activity, true);
            secondaryMenu.setOperationListener(new OperationMenu.OperationListener() {
                @Override
                public void onOperation(View anchorV) {
                    if (!fragment.isAlive()) {//fragment 已经被销毁
                        return;
                    }
                    // The listener clears itself after the first operation on a live fragment, so
                    // later operations on this menu do nothing.
                    secondaryMenu.setOperationListener(null);
                }
            });
            secondaryMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal of this menu calls onRecordClick, whatever was chosen in it.
                    fragment.onRecordClick();
                }
            });
            secondaryMenu.show(v);
        }
    }

    public void dismissSecondaryMenu() {
        if (secondaryMenu != null && secondaryMenu.isShowing()) {
            secondaryMenu.dismiss();
        }
    }

    public void showScoreResult(SongInfo songInfo, long recordingTime, RespSongLike like) {
        // A new dialog each call; its finish callback runs prepareFinish and then finish, but only
        // on a live fragment.
        scoreResultDialog = new ScoreResultDialog(activity);
        ScoreResultDialog.ScoreResultCallback callback = new ScoreResultDialog.ScoreResultCallback() {
            @Override
            public void onFinish() {
                if (fragment == null || !fragment.isAlive()) return;
                fragment.prepareFinish();
                fragment.finish();
            }
        };
        scoreResultDialog.setCallback(callback);
        // Report info joins best hash, user id and recording time with '#', so B, 1001 and 180000
        // give "B#1001#180000".
        scoreResultDialog.setReportInfo(songInfo.getBestHash() + "#" + GlobalUser.getUserId() + "#" + recordingTime);
        scoreResultDialog.setSongLike(like);
        scoreResultDialog.setSongInfo(songInfo.getHashKey(), songInfo.getSongId(), songInfo.getSongName(),
                songInfo.getSingerName());
        // Uses the shared listener, so closing the result dialog resumes playback unless the
        // fragment is dead.
        scoreResultDialog.setOnDismissListener(getDismissListener());
        if (!scoreResultDialog.isShowing()) {
            scoreResultDialog.show();
        }
    }

    /**
     * 显示合成进度
     */
    public void showMergeProgress(long startTime, long endTime, long accompanyTime, String song,
                                  String voice, String dest) {
        // Built once; a first back-key press, with repeat count 0, goes to onRecordBackPressed and
        // is consumed, while repeats and other keys keep their default handling.
        if (mergeProgressDialog == null) {
            mergeProgressDialog = new MergeProgressDialog(activity);
            mergeProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        fragment.onRecordBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        if (!mergeProgressDialog.isShowing()) {
            mergeProgressDialog.show();
        }
        // Reset to 0 on every call, which also clears progress left over from an earlier merge on
        // the reused dialog.
        mergeProgressDialog.setProgress(0);
        KtvLog.d("DialogAndPopWndHelper", "accompanyStartMs:" + startTime + " doneTime:" + accompanyTime + " accompanyEndMs:" + endTime);
        // The timing started here is closed in onMergeCompleted, while onMergeError reports the
        // error instead.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_RECORD_RECORD_CONVERT, -2);
        if (mergeListener == null) {
            mergeListener = new ServiceCallback(this);
        }
        // The service runs the merge and reports back through mergeListener; accompanyTime is only
        // logged and is not passed on.
        DefaultKtvService.getInstance().mergeMultiRecordFiles(song, voice, dest, startTime, endTime, mergeListener);
    }

    /**
     * Built once; every dismissal stores the trim guide flag and starts recording if the fragment
     * is alive.
     */
    public void showGuideDialog() {
        if (guideDialog == null) {
            guideDialog = new GuideDialog(activity);
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    KtvPreferences.putBoolean(KtvIntent.recordShowTrimGuide, true);
                    if (fragment != null && fragment.isAlive()) {
                        fragment.startRecord();
                    }
                }
            });
        }
        if (!guideDialog.isShowing()) {
            guideDialog.show();
        }
    }

    /**
     * 合成进度条回调,合成完成
     */
    private void onMergeCompleted() {
        // Runs on the thread that delivers the ServiceCallback, so the APM marks are recorded
        // there and the UI work is posted with runOnUiThread.
        KtvLog.d("DialogAndPopWndHelper", "onMergeSegmentCompletion callback");
        ApmManager.getInstance().markSuccess(ApmDataEnum.APM_KTV_RECORD_RECORD_CONVERT, true);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_RECORD_RECORD_CONVERT, -2);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the fragment is dead, the progress dialog is left open and only a toast is
                // shown.
                if (fragment.isAlive()) {
                    dismissMergeProgress();
                    fragment.onMergeFinished();
                } else {
                    KtvLog.d("DialogAndPopWndHelper", "mergeMultiRecordFiles isAlive() " + fragment.isAlive());
                    ToastUtils.show(activity, com.zaltatro.common.R.string.ktv_record_status_no_correct);
                }
            }
        });
    }

    /**
     * 合成進度更新(子線程)
     */
    private void onMergeProgress(final int progress) {
        // The value comes from onSegmentStart; the dialog is updated only while the fragment is
        // alive, and it exists because showMergeProgress creates it before starting the merge.
        KtvLog.d("DialogAndPopWndHelper", "mergeSegmentUpdate progress:" + progress);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAlive()) {
                    mergeProgressDialog.setProgress(progress);
                }
            }
        });
    }

    /**
     * 合成出错
     */
    private void onMergeError(final int errorCode) {
        KtvLog.d("DialogAndPopWndHelper", "onMergeError errorCode:" + errorCode);
        // Reports the code to APM, then on the UI thread closes the progress dialog, shows the
        // failure toast and finishes a live fragment.
        ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_RECORD_RECORD_CONVERT, "00", errorCode, true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.isAlive()) {
                    dismissMergeProgress();
                    ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_merge_fail);
                    fragment.finish();
                } else {
                    KtvLog.d("DialogAndPopWndHelper", "mergeMultiRecordFiles isAlive() " + fragment.isAlive());
                    ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_status_no_correct);
                }
            }
        });
    }

    public void dismissGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    /**
     * 关闭合成进度框
     */
    public void dismissMergeProgress() {
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
        }
    }

    /**
     * release runs whenever the dialog exists, whether it was showing or not.
     */
    public void dismissScoreResult() {
        if (scoreResultDialog != null) {
            if (scoreResultDialog.isShowing()) {
                scoreResultDialog.dismiss();
            }
            scoreResultDialog.release();
        }
    }

    /**
     * 关闭进度框并取消合成
     */
    public void cancelMergeProgress() {
        // Cancels the merge only while the dialog is showing; if it is already closed, the call
        // does nothing.
        if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
            mergeProgressDialog.dismiss();
            DefaultKtvService.getInstance().cancelMerge();
        }
    }

    /**
     * 显示原唱点亮提示
     */
    public void showOriginalScoreTips(PlayerPositionHelper positionHelper, NewModeTimer mTimer, boolean isEnableScore) {
        // The tip needs scoring enabled, no Bluetooth SCO or wired headset, ear-back off, and the
        // original track on.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        String day = DateUtils2.getToday();
        if (isEnableScore && !audioManager.isBluetoothScoOn() && !mTimer.isEarBackEnabled() && !audioManager.isWiredHeadsetOn()) {//有蓝牙耳机或者耳返的情况不用弹框
            if (positionHelper != null && positionHelper.isOriginalOn()) {
                String dateStr = KtvPreferences.getString("keyOriginalEnableScoreDayTips", null);
                // Once a day: an empty stored value or one that differs from today's string lets
                // the tip show again.
                if (StringUtils.isEmpty(dateStr) || !dateStr.equals(day)) {
                    // Paused before the dialog appears; the positive button resumes playback and
                    // stores today's date.
                    fragment.pauseRecord();
                    scoreTipsDialog = DialogHelper.showConfirmDialog(activity,
                            activity.getString(R.string.ktv_original_enable_score_tips),
                            activity.getString(R.string.ktv_original_enable_score_tips_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fragment.onPlaybackCompleted();
                                    // The day is stored only in this handler, so the tip can
                                    // reappear the same day until this button is used.
                                    KtvPreferences.putString("keyOriginalEnableScoreDayTips", day);
                                }
                            }, "", null);
                    // 处于横屏模式调整弹框大小
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Window window = scoreTipsDialog.getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        params.width = CommonUtils.dp2px(activity, 375);
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.setAttributes(params);
                    }
                }
            }
        }
    }

    /**
     * 显示华为带管机型的耳返提示
     */
    public void showHuaweiEarbackTips(final FragmentActivity activity, NewModeTimer mTimer) {
        //要是华为的机型
        String brand = Build.MANUFACTURER;
        // Continues only on SDK 17 or higher with a HUAWEI or HONOR manufacturer, compared
        // case-insensitively.
        if (Build.VERSION.SDK_INT < 17 || brand == null ||
                (!"HUAWEI".equalsIgnoreCase(brand)
                        && !"HONOR".equalsIgnoreCase(brand))) {
            return;
        }
        //选择了耳返的情况不用弹框
        if (mTimer.isEarBackSelected()) {
            return;
        }

        // No prompt when the helper already reports support.
        if (HwAudioHelper.getInstance().isSupportHuweiEarback()) {
            return;
        }

        boolean isInstallHuawei = false;
        long lastUpdateTime = KtvPreferences.getLong(KtvIntent.recordHuweiUpgrade, 0);
        try {
            // The returned list is scanned for the karaoke package name; any exception counts as
            // not installed.
            List<PackageInfo> packageInfoList = com.lannefen.qmethod.pandoraex.c.h.a(KGCommonApplication.getContext().getPackageManager(), 0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (TextUtils.equals(packageInfoList.get(i).packageName, "com.huawei.android.karaoke")) {
                    isInstallHuawei = true;
                    break;
                }
            }
        } catch (Exception e) {
            isInstallHuawei = false;
        }

        if (isInstallHuawei) {
            // At most once per seven days, which is 604,800,000 ms and fits in an int; the stored
            // default of 0 lets the first check pass.
            if ((System.currentTimeMillis() - lastUpdateTime) >= 7 * 24 * 60 * 60 * 1000) {
                DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The update button opens the system settings screen through the generic
                        // settings action.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        activity.startActivity(intent);
                    }
                };
                DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The later button resumes playback; with neither Bluetooth SCO nor a
                        // wired headset on, setNeedResume(false) is also set.
                        fragment.onPlaybackCompleted();
                        AudioManager audioManager = (AudioManager) RecordDialogHelper.this.activity.getSystemService(Context.AUDIO_SERVICE);
                        //脱耳机了就不能续唱
                        if (!audioManager.isBluetoothScoOn() && !audioManager.isWiredHeadsetOn()) {
                            fragment.setNeedResume(false);
                        }
                    }
                };
                // The dialog is built on the field activity, while the activity parameter is only
                // used by the update button to start settings.
                fragment.pauseRecord();
                huaweiUpgradeDialog = DialogHelper.showConfirmDialog(this.activity,
                        this.activity.getString(R.string.ktv_record_huweiupgrade_tip),
                        "去更新", listener1, "下次再说", listener2);
                // The timestamp is saved when the dialog is shown, not when it is answered, so the
                // seven-day wait starts right away.
                KtvPreferences.putLong(KtvIntent.recordHuweiUpgrade, System.currentTimeMillis());
            }
        }
    }

    public void dismissHuaweiUpgradeDialog() {
        if (huaweiUpgradeDialog != null && huaweiUpgradeDialog.isShowing()) {
            huaweiUpgradeDialog.dismiss();
        }
    }

    public void showPkScoreTips() {
        // The click handler always dismisses, and stores the do-not-show key only when which is 1;
        // every dismissal then calls onRecordClick.
        pkScoreTipsDialog = DialogHelper.showCheckboxDialog(activity, null,
                activity.getString(R.string.ktv_pk_score_level_tips),
                activity.getString(R.string.ktv_pk_start_song),
                activity.getString(R.string.ktv_pk_score_level_checkbox_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //弹框不再提示
                        if (which == 1) {
                            KtvPreferences.putBoolean("keyKtvScoreLevelTips", true);
                        }
                    }
                });
        pkScoreTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                fragment.onRecordClick();
            }
        });
    }

    public void dismissPkScoreTips() {
        if (pkScoreTipsDialog != null && pkScoreTipsDialog.isShowing()) {
            pkScoreTipsDialog.dismiss();
        }
    }

    /**
     * 录音权限被拒绝后弹框
     */
    public void showPermissionDeniedDialog() {
        // Like the pk tip, which equal to 1 stores the do-not-show key, and any click then
        // finishes the fragment.
        DialogHelper.showCheckboxDialog(activity, null,
                activity.getString(R.string.ktv_record_permission_denied),
                activity.getString(R.string.ktv_confirm),
                "不再提示",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            KtvPreferences.putBoolean("keyKtvRecordPermissionTips", true);
                        }
                        dialog.dismiss();
                        fragment.finish();
                    }
                });
    }

    /**
     * 弹框消失后继续播放
     */
    public DialogInterface.OnDismissListener getDismissListener() {
        // Lazily built once and handed to every caller, and onPlaybackCompleted runs only on a
        // live fragment.
        if (dismissListener == null) {
            dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (fragment == null || !fragment.isAlive()) {
                        return;
                    } else {
                        fragment.onPlaybackCompleted();
                    }
                }
            };
        }
        return dismissListener;
    }

    public void showRecordStartFailedDialog() {
        // The only button finishes the fragment, so this tip ends the recording screen.
        DialogHelper.showTipDialog(activity, "录音启动失败，可能是录音权限未开启，如果确认已开启还是不能录，可能是安卓系统优化或者升级问题导致，可以重新安装应用试下", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.finish();
            }
        });
    }

    /**
     * 點擊系統返回鍵时关闭操作菜单
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the operation menu is closed here; returning true consumes the key, and false
        // leaves back handling to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && operationMenu != null && operationMenu.isShowing()) {
            operationMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Must be paired with the registration in the constructor; after this call, volume key events
     * no longer reach onEventMainThread.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 音量调解
     */
    public void onEventMainThread(final VolumeKeyEvent event) {
        // With greenrobot EventBus, this method name means delivery happens on the main thread, so
        // the popups can be touched directly.
        if (event == null) {
            return;
        }
        final AudioEffectManager mgr = AudioEffectManager.getInstance();
        // The intent is built before the switch and broadcast after it; a type outside 2, 8, 10
        // and 11 is still broadcast, with no extras.
        Intent intent = new Intent("kugoudouge.com.kugou.hw.adv.bt.update.ui");
        switch (event.getType()) {
            case 2://耳返音量增大
                // Ear-back steps stay in −5..5 and map to (value + 5) × 11: raising from 2 to 3
                // sets 88, at 5 it stays at 110, and at −5 lowering stays at 0.
                int value = mgr.getEarBackVolume();
                if (value < 5) {
                    value++;
                }
                mgr.setVolume((value + 5) * 11, 3);
                if (volumeBarPopup != null) {
                    volumeBarPopup.refresh();
                }
                if (earsBackPopup != null) {
                    earsBackPopup.updateVolume();
                }

                // The extras describe the ear-back range −5..5 and its new value; TYPE_VALUE is 1
                // for a raise and 0 for a lowering.
                intent.putExtra("VOLUME_TYPE", 0);
                intent.putExtra("MAX_VALUE", 5);
                intent.putExtra("MIN_VALUE", -5);
                intent.putExtra("CUR_VALUE", value);
                intent.putExtra("TYPE_VALUE", 1);
                break;
            case 8://耳返音量减小
                value = mgr.getEarBackVolume();
                if (value > -5) {
                    value--;
                }
                mgr.setVolume((value + 5) * 11, 3);
                if (volumeBarPopup != null) {
                    volumeBarPopup.refresh();
                }
                if (earsBackPopup != null) {
                    earsBackPopup.updateVolume();
                }
                intent.putExtra("VOLUME_TYPE", 0);
                intent.putExtra("MAX_VALUE", 5);
                intent.putExtra("MIN_VALUE", -5);
                intent.putExtra("CUR_VALUE", value);
                intent.putExtra("TYPE_VALUE", 0);
                break;

            case 11://伴奏音量增大
                if (volumePopup != null) {
                    volumePopup.increaseVolume();
                }
                // The accompaniment range is −6..6; the value is read after the popup's change,
                // and if the popup is null the value is unchanged but still broadcast.
                intent.putExtra("VOLUME_TYPE", 1);
                intent.putExtra("MAX_VALUE", 6);
                intent.putExtra("MIN_VALUE", -6);
                intent.putExtra("CUR_VALUE", AudioEffectManager.getInstance().getSongVolume());
                intent.putExtra("TYPE_VALUE", 1);
                break;

            case 10://伴奏音量减小
                if (volumePopup != null) {
                    volumePopup.decreaseVolume();
                }
                intent.putExtra("VOLUME_TYPE", 1);
                intent.putExtra("MAX_VALUE", 6);
                intent.putExtra("MIN_VALUE", -6);
                intent.putExtra("CUR_VALUE", AudioEffectManager.getInstance().getSongVolume());
                intent.putExtra("TYPE_VALUE", 0);
                break;
        }
        SystemUtils.sendSysBroadcast(intent);
        LogUtils.debug("sendSysBroadcast", intent.getAction());

    }

    //合成回调
    private static class ServiceCallback extends MergeSegmentListener.MergeSegmentListenerStub {

        /**
         * Holds the helper weakly so the service's reference to this stub does not keep the helper
         * alive; after it is collected, callbacks are dropped.
         */
        private WeakReference<RecordDialogHelper> activityRef;

        ServiceCallback(RecordDialogHelper activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSegmentEnd(int file) throws RemoteException {
            final RecordDialogHelper activity = activityRef.get();
            if (activity != null) {
                activity.onMergeCompleted();
            }
        }

        @Override
        public void onSegmentStart(int start) throws RemoteException {
            final RecordDialogHelper activity = activityRef.get();
            if (activity != null) {
                activity.onMergeProgress(start);
            }
        }

        @Override
        public void onSegmentError(int error) throws RemoteException {
            final RecordDialogHelper activity = activityRef.get();
            if (activity != null) {
                activity.onMergeError(error);
            }
        }
    }
}
