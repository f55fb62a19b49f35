/*
 * Runs one sing-and-record session for a single song: it gets storage permission, then starts the
 * lyric load, the pitch load and the accompaniment download one after another, and each successful
 * result calls checkDownloadComplete. Recording can start only when that method finds all three
 * finished, either at once on the user's tap or later if the user tapped early and is waiting.
 * While recording, the player pushes updateTimeline, which drives the 3-2-1 dots, the elapsed
 * time, the circular progress and per-line scoring into rowScores. The completion message makes
 * calculateScore average those row scores and pass the total to the result delegate. Download
 * state is kept both as status codes on the song info object and as three booleans here, and
 * checkDownloadComplete reconciles the two.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.song.newsongs.SongPitch;
import com.zaltatro.dto.sing.song.newsongs.SongPitchList;
import com.zaltatro.dto.sing.song.songs.SongPitchV2;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvCircleProgress;
import com.zaltatro.ktv.android.common.widget.KtvThreePointView;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.common.widget.songpoint.SongPointView;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kingpk.game.PlayRecordUtil;
import com.zaltatro.ktv.android.kingpk.util.KingPkPlayRecordManager;
import com.zaltatro.ktv.android.protocol.pitch.PitchProtocol;
import com.zaltatro.ktv.android.record.helper.PitchLoader;
import com.zaltatro.ktv.android.record.helper.ProtectCardHelper;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * K歌达人录音场景代理
 */
public class KingPkRecordDelegate extends KtvBaseDelegate implements
        View.OnClickListener, KingPkBattleView, KingPkAudioHelper.AudioEventListener {


    /**
     * Tag for this class's debug logs; some log calls pass the same literal text directly instead
     * of this constant.
     */
    private static final String TAG = "KingPkNewDelegate";

    /**
     * 3-2-1 的提示时间
     */
    private static final int READY_TIMER_TOTAL = 3000;
    /**
     * Owns the lyric data and the session's timing values (start, end, segment start, sync time,
     * play position) that scoring, the countdown and the pitch offset all query. It is added to
     * the fragment as a delegate in the constructor and gets this object as its callback.
     */
    private KingPkLyricDelegate lyricController;

    /** 闪光灯view */
    private ImageView flashlightView;
    // the audio-config entrance (updateEntrance/hideEntrance/setView) is KingPkConfigDelegate (named KingPkEntranceDelegate here)
    private KingPkConfigDelegate recordController;
    /**
     * Record controls container, hidden once a take completes so the result delegate can take over
     * the screen.
     */
    private View recordLayout;
    /** 闪光灯闪烁动画 */
    private Animation blinkAnimation;
    /**
     * Built in initViews around the song point view only; its single use is playing the grade
     * effect in showScoreEffect.
     */
    private ProtectCardHelper scoreEffectHelper;
    /**
     * Result delegate that receives the song id and total score when a take completes;
     * onRecordCompleted does nothing while it is null.
     */
    private KingPkResultDelegate scoreUploader;
    /**
     * Pitch list from the pitch loader, null until a load succeeds. It replaces the placeholder
     * pitch in the song point view and lets isSentenceSilent tell whether a row had anything to
     * sing.
     */
    private List<SongPitch> songPitches;
    /**
     * Flat pitch data derived from songPitches. While it is null, scoreCurrentRow returns at once
     * and calculateScore falls back to a random score.
     */
    private int[] pitchArray;
    /**
     * Whether pitch data has been pushed to the play-record manager and song point view for this
     * load; prepareLoadPitch clears it so late-arriving pitch is picked up in updateTimeline.
     */
    private boolean pitchInitialized;
    private KingPkAudioHelper audioHelper;
    /**
     * 新手引导View
     */
    private View helpSingView;
    private View helpPreTextView;
    private View helpCloseView;
    /**
     * Set when the user taps the help pre-text. While set, updateTimeline skips clearPendingStart,
     * and scoreCurrentRow clears it and turns the extended audio track off once the current time
     * reaches rowPartStartTime.
     */
    private boolean helpPreTextClicked;
    private KtvCircleProgress progressView;
    private View timerProgressArea;
    private View accompanyLoadingView;
    /**
     * Set with the extended audio track switched on in onRecordStarted; clearPendingStart consumes
     * it once to switch the track off.
     */
    private boolean recordStarted;
    private PitchLoader pitchLoader;

    private SongPointView songPointView;
    private TextView loadingText;
    /**
     * 暂存录制好的音频位置
     */
    private static String tempPath = KtvConfig.ktvCacheDir + "record_temp";

    private View rerecordBtn;

    /**
     * 记录总时长
     */
    private long totalDuration;

    /**
     * True when the user tapped start before every resource was ready; checkDownloadComplete then
     * starts recording by itself. startRecord and resetRecording clear it.
     */
    private boolean waitingForAccompany;
    private ImageViewCompat readyRecordView;

    private KtvThreePointView threePointView;
    /** 记录每一行歌词的分数 */
    private Map<Integer, Integer> rowScores = new HashMap<>();
    /** 当前行的时间信息 */
    private long[] rowTimes = new long[2];

    /**
     * At most one download-failure dialog exists at a time; it is dismissed when all downloads
     * finish and on destroy.
     */
    private Dialog errorDialog;
    /** 是否处于录唱状态 */
    private boolean recording = false;

    private TextView recordTipsText;
    private TextView recordTimeText;
    private TextView recordTotalTimeText;
    private View recordArea;


    private KingPkSongInfo songInfo;

    /**
     * These three flags are only ever set to true here; checkDownloadComplete latches each one
     * when the song's matching status code reads 0, and isAllDownloaded needs all three.
     */
    private boolean accompanyDownloaded;
    private boolean lyricDownloaded;
    private boolean pitchDownloaded;

    private int accompanyDownloadStatus;
    private int lyricDownloadStatus;
    private int pitchDownloadStatus;

    /**
     * Allows exactly one automatic retry after an accompaniment failure; a success clears it so a
     * later failure gets a retry again.
     */
    private boolean downloadRetried;

    /**
     * 耳机状态变化的广播
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive after the delegate is torn down, so nothing is touched
            // once it is no longer alive.
            if (!alive) {
                return;
            }
            if (isRunning()
                    && "android.intent.action.HEADSET_PLUG"
                    .equals(intent.getAction())) {
                // Only the state values 0 and 1 refresh the entrance, and they do so the same way;
                // a missing extra or any other value is ignored.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {

                        recordController.updateEntrance(false);
                    } else if (intent.getIntExtra("state", 0) == 1) {

                        recordController.updateEntrance(false);
                    }
                }
            } else if (isRunning()
                    && "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"
                    .equals(intent.getAction())) {

                recordController.updateEntrance(false);
            }

        }
    };


    /**
     * Order matters here: the receiver is registered first, then the temp output file is prepared,
     * the play-record manager gets this object as owner, and the audio and lyric delegates are
     * added to the fragment. The result and config delegates are created but not added to the
     * fragment. onDestroy2 undoes the receiver and player-callback registrations made here.
     */
    public KingPkRecordDelegate(KtvBaseFragment fragment) {
        super(fragment);
        //注册耳机状态广播
        registerHeadsetReceiver();
        KingPkSegmentUtil.buildRecordPath(0L, 0);
        // 删除暂存文件
        FileUtils.deleteFile(tempPath);
        File file_temprecord = new StoragePathFile(tempPath);
        if (!file_temprecord.exists()) {
            try {
                file_temprecord.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        KingPkPlayRecordManager.getInstance().setOwner(this);

        audioHelper = new KingPkAudioHelper(getFragment());
        lyricController = new KingPkLyricDelegate(getFragment());
        scoreUploader = new KingPkResultDelegate(getFragment());

        getFragment().addDelegate(audioHelper);
        getFragment().addDelegate(lyricController);

        lyricController.setCallback(this);

        pitchLoader = new PitchLoader(activity);
        // 注册播放监听
        KingPkPlayRecordManager.getInstance().registerPlayerCallbacks();
        // Created last, after the player callbacks are registered.
        recordController = new KingPkConfigDelegate(getFragment(), 5);
    }

    /**
     * 准备歌曲
     */
    public void prepareSong(final KingPkSongInfo songInfo) {
        this.songInfo = songInfo;
        if (PermissionHandler.hasStoragePermission(activity)) {
            // 已有存储权限，直接开始下载
            startDownload();
        } else {
            // 申请存储权限，授权后再下载；拒绝则提示并退出
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    if (PermissionHandler.hasStoragePermission(activity)) {
                        KtvConfig.refreshPaths();
                        startDownload();
                    } else {
                        ToastUtils.show(activity, "SD卡访问失败");
                        finish();
                    }
                }
            };
            StoragePermissionUtil.requestStoragePermissionLegacy(activity, R.string.ktv_file_storge_permission_tips, callback,
                    callback);
        }
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        if (lyricController != null) {
            lyricController.setView(contentView);
        }
        initViews(contentView);
        if (recordController != null) {
            recordController.setView(contentView);
        }
        if (scoreUploader != null) {
            scoreUploader.setView(contentView);
        }
    }

    /**
     * 初始化所有Views
     */
    private void initViews(View _contentView) {
        rerecordBtn = ViewUtils.findView(contentView, R.id.ktv_rerecord_btn);
        readyRecordView = (ImageViewCompat) ViewUtils.findView(contentView, R.id.ktv_ready_record_view);
        loadingText = (TextView) ViewUtils.findView(contentView, R.id.ktv_loading_text);
        recordLayout = ViewUtils.findView(contentView, R.id.ktv_record_layout);
        accompanyLoadingView = _contentView.findViewById(R.id.ktv_accompany_loading);
        View lyricArea = ViewUtils.findView(contentView, R.id.ktv_lyric_area);
        View selectSongText = ViewUtils.findView(contentView, R.id.ktv_kingpk_evaluate_select_song_text);
        ViewGroup.LayoutParams lp = lyricArea.getLayoutParams();
        // On special screens with margin layout params, the lyric area gets fixed dp margins and
        // height, and the select-song text is pushed down as well.
        if (DeviceUtils.isSpecialScreen() && lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            marginLayoutParams.topMargin = CommonUtils.dip2px(activity, 52.5f);
            marginLayoutParams.bottomMargin = CommonUtils.dip2px(activity, 24.0f);
            marginLayoutParams.height = CommonUtils.dip2px(activity, 368.0f);
            lyricArea.setLayoutParams(marginLayoutParams);

            ViewGroup.LayoutParams params = selectSongText.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.topMargin = CommonUtils.dip2px(activity, 90f);
                selectSongText.requestLayout();
            }
        }
        timerProgressArea = ViewUtils.findView(contentView, R.id.ktv_timer_progress_layout_area);
        progressView = (KtvCircleProgress) ViewUtils.findView(contentView, R.id.ktv_timer_progress);
        songPointView = (SongPointView) ViewUtils.findView(contentView, R.id.ktv_kingpk_sing_songpoint);
        flashlightView = (ImageView) ViewUtils.findView(contentView, R.id.ktv_recording_flashlight);
        helpSingView = ViewUtils.findView(contentView, R.id.ktv_record_help_sing_view);
        helpPreTextView = ViewUtils.findView(contentView, R.id.ktv_help_sing_pretxt);
        helpCloseView = ViewUtils.findView(contentView, R.id.ktv_help_sing_close);

        threePointView = (KtvThreePointView) ViewUtils.findView(contentView, R.id.ktv_record_three_point_view);

        recordArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_record_area);
        recordTotalTimeText = (TextView) ViewUtils.findView(recordArea, R.id.ktv_kingpk_record_total_time);
        recordTipsText = (TextView) ViewUtils.findView(recordArea, R.id.ktv_kingpk_record_tips);
        recordTimeText = (TextView) ViewUtils.findView(recordArea, R.id.ktv_kingpk_record_time);

        // Configures the countdown dots' size in dp and their two colours.
        threePointView.config(CommonUtils.dip2px(activity, 8f), Color.WHITE, Color.parseColor("#1AFFFFFF"));

        // 初始化闪光灯
        blinkAnimation = AnimationUtil.getAlphaAnimation(1.0f, 0.1f, Animation.INFINITE, 2, 1000L);

        initSongPoint();

        helpCloseView.setOnClickListener(this);
        helpPreTextView.setOnClickListener(this);
        timerProgressArea.setOnClickListener(this);
        rerecordBtn.setOnClickListener(this);

        // Only the song point view is supplied; the other slots are null because this scene only
        // shows grade effects.
        scoreEffectHelper = new ProtectCardHelper(activity, songPointView, null, null, null, null);

        setupThreePointListener();


    }

    /**
     * 底部音高条初始化
     */
    private void initSongPoint() {
        songPointView.setRectHitColor(Color.parseColor("#FF8666"));
        songPointView.setLiveMode(false);
        songPointView.setShowMode(0);
        songPointView.setDrawScore(false);
        songPointView.setArrowRes(com.zaltatro.common.R.drawable.ktv_live_icon_songpoint_arrow);
        songPointView.setAffectRes(com.zaltatro.common.R.drawable.ktv_live_icon_songpoint_star1,
                com.zaltatro.common.R.drawable.ktv_live_icon_songpoint_star2,
                com.zaltatro.common.R.drawable.ktv_live_icon_songpoint_star3);

        if (songPointView != null) {
            List<SongPitch> pitchList = new ArrayList<>();

            SongPitch songPitch = new SongPitch();

            pitchList.add(songPitch);

            songPointView.initPitch(pitchList);

            songPointView.showRect();
            songPointView.setCurrentSongTimeAndPitch(0L, 0);
        }
    }

    /**
     * 闪光灯设置
     */
    private void setFlashlightState(int state) {
        if (state == 5) {
            if (!flashlightView.isShown()) {
                flashlightView.setVisibility(View.VISIBLE);
            }
            if (flashlightView.getAnimation() == null) {
                flashlightView.startAnimation(blinkAnimation);
            }
        } else {
            flashlightView.clearAnimation();
            flashlightView.setVisibility(View.GONE);
        }
    }


    /**
     * 开始唱歌
     */
    private void onRecordPreparedStart() {
        LogUtils.debug(TAG, "------- recordPreparedStart ----------");
        pauseLyricController();
        initPitchView();
        setFlashlightState(5);
        if (DefaultKtvService.getInstance().getAudioTrackCount() >= 2) {
            showHelpSing();
        }
        UmsAgent.onEvent(activity, "ktv_singerpk_newuser_test_singpage_start");
    }

    /**
     * 取消暂停，歌词会tick
     */
    private void pauseLyricController() {
        if (lyricController != null) {
            if (!lyricController.isPlaying()) {
                lyricController.startTicking();
            }
        }
    }


    /**
     * 加载歌词数据
     */
    private void loadLyric(final KingPkSongInfo song) {
        if (song == null) {
            return;
        }

        lyricController.setSongInfoAndLoad(song, new KtvLyricHelper.LyricCallback() {
            @Override
            public void onSuccess(String result, String mimeType) {
                LyricLoadResult lyricData = LyricLines.getInstance().loadLyric(result);

                if (lyricData == null) {
                    onLyricDownloadFailed(song);
                    return;
                }

                // the loaded result flags a failure as "failed" (this read "!valid" on a lyric result of another name)
                if (!lyricData.failed) {
                    lyricController.onLoadLyricResult(lyricData, result, song.getSongId(),
                            song.getHashKey(), mimeType);
                    onLyricDownloaded(song);
                } else {
                    lyricController.showLyricLoadFailed();
                    onLyricDownloadFailed(song);
                }
            }

            @Override
            public void onFail(int reason) {
                lyricController.showLyricLoadFailed();
                onLyricDownloadFailed(song);
            }
        });
    }

    /**
     * 应用歌曲信息到各个功能组件
     */
    private void applySongInfo() {
        KingPkSongInfo song = songInfo;
        if (song == null) {
            return;
        }

        // 配置歌词

        lyricController.setSongInfo(song);
        lyricController.setLyricRange(song.getStartTime(), song.getEndTime());
        lyricController.setSegmentRange(song.getPartStartTime(), song.getPartEndTime());
        lyricController.setPlayPosition(song.getAdjust());

        songPointView.setCutExcessPitch(true);

        songPointView.setPartStartTimeAndPartEndTime(
                song.getStartTime() - lyricController.getPlayPosition(),
                song.getEndTime() - lyricController.getPlayPosition());

        // Estimate used until the service reports the real length. Example: start 30000, end 90000
        // and part start 5000 give 65000 ms, shown through formatDuration(65).
        this.totalDuration = song.getEndTime() - song.getStartTime() + song.getPartStartTime();

        if (this.totalDuration > 0) {
            recordTotalTimeText.setText(TimeFormatUtils.formatDuration(this.totalDuration / 1000));
        }
        // 加载歌词数据
        loadLyric(songInfo);
    }

    /**
     * Status 0 on the song object is what checkDownloadComplete reads to latch lyricDownloaded.
     */
    private void onLyricDownloaded(KingPkSongInfo song) {
        lyricDownloadStatus = 0;
        if (song != null) {
            song.setLyricDownloadSuccess(0);
        }
        checkDownloadComplete();
    }

    /**
     * Marks the lyric as failed with -2 and shows the retry dialog; checkDownloadComplete is not
     * called on this path.
     */
    private void onLyricDownloadFailed(KingPkSongInfo song) {
        lyricDownloadStatus = 4;
        if (song != null) {
            song.setLyricDownloadSuccess(-2);
        }
        showDownloadFailedDialog();
    }

    /**
     * 伴奏下载结果回调（成功/失败）
     */
    @Override
    public void onDownloadResult(boolean success) {
        if (success) {
            accompanyDownloaded = true;
            downloadRetried = false;
            accompanyDownloadStatus = 0;
            checkDownloadComplete();
        } else {
            if (!downloadRetried) {
                downloadRetried = true;
                postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        // The delegate may be destroyed during the 1.5 s delay, so the retry does
                        // nothing unless it is still alive.
                        if (!alive) {
                            return;
                        }
                        if (LogUtils.isDebug())
                            LogUtils.debug(TAG, "dev 资源下载失败，重试多一次");
                        accompanyDownloadStatus = 1;
                        startDownload();
                    }
                }, 1500L);
            } else {
                showDownloadFailedDialog();
            }
        }
    }

    /**
     * 下载进度回调
     */
    @Override
    public void onDownloadProgress(float currentProgress) {
        int downloadSuccess = songInfo.getDownloadSuccess();
        float perFileSize = 100.0f / 1;
        int downloadSussProgress = (int) (downloadSuccess * perFileSize);
        if (LogUtils.isDebug())
            LogUtils.debug(TAG,
                    "dev downloadProgress currentProgress:" + currentProgress + " downloadSussProgress:" + downloadSussProgress
                            + " perFileSize * currentProgress:" + currentProgress * perFileSize + " perFileSize:" + perFileSize);
    }

    /**
     * 显示帮助唱歌提示
     */
    private void showHelpSing() {
        helpSingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏帮助唱歌提示
     */
    private void hideHelpSing() {
        helpSingView.setVisibility(View.GONE);
    }

    /**
     * Needs both the pitch array and the lyric delegate. It hands the pitch array and the offset
     * from getOffsetTime to the play-record manager, then gives the real pitch list to the song
     * point view with its frame settings. It runs at record start and again from updateTimeline if
     * pitch data arrived later.
     */
    private void initPitchView() {
        if (pitchArray == null || lyricController == null) {
            return;
        }
        pitchInitialized = true;
        KingPkPlayRecordManager.getInstance().initPitchLine(pitchArray, getOffsetTime());


        if (songPointView != null && songPitches != null) {
            songPointView.initPitch(songPitches);
            songPointView.setFrameInfo(20, 10);
        }
    }

    /**
     * Finds the row holding the segment start (lyric start plus 1 ms) and the row at currentTime.
     * If the current row is past that start row and the row before it has no score, scoring is
     * forced onto that earlier row, using its begin time plus duration from the lyric data. A row
     * is otherwise scored when currentTime is 0 to 120 ms past rowTimes[0]: with rowTimes[0] at
     * 12000, a time of 12080 scores the row and 12200 does not.
     */
    public void scoreCurrentRow(long currentTime) {
        if (isPitchUnavailable()) {
            return;
        }
        /*
         * 找到当前行，要根据开始唱歌的时间来算当前行
         */
        int partStartRowIndex = findRowIndex(lyricController.getStartTime() + 1, rowTimes, null);
        long rowPartStartTime = rowTimes[0];
        int rowIndex = findRowIndex(currentTime, rowTimes, null);
        long rowEndTime = rowTimes[0];
        long diffTime = currentTime - rowEndTime;
        long rowBeginTime = rowTimes[1];
        boolean isLastSentenceNoScored = false;

        if (rowIndex > partStartRowIndex) {
            // 切换到下一句时，要把前面未打分的句子进行打分
            int rowIndexTemp = rowIndex - 1;

            if (!isRowScored(rowIndexTemp)) {
                isLastSentenceNoScored = true;
                rowIndex = rowIndexTemp;
                rowBeginTime = lyricController.getLyricData().getRowBeginTimes()[rowIndexTemp];
                rowEndTime = lyricController.getLyricData().getRowDurations()[rowIndexTemp]
                        + rowBeginTime;
            } else {
                isLastSentenceNoScored = false;
            }
        }

        // Value drawn as the live pitch on the song point view, read from the manager's
        // getRecordDuration.
        int currentPitch = KingPkPlayRecordManager.getInstance().getRecordDuration();

        // 当前进度画圆圈
        songPointView.setCurrentSongTimeAndPitch(
                currentTime - lyricController.getPlayPosition(), currentPitch);

        if (helpPreTextClicked && currentTime >= rowPartStartTime) {
            helpPreTextClicked = false;
            DefaultKtvService.getInstance().enableExtendAudioTrack(false);
        }

        // 判断这一整句是否该被打分
        if (isTimeRangeValid(currentTime, rowEndTime, diffTime)
                || isLastSentenceNoScored) {
            // Each row is scored once; later ticks inside the same 120 ms window return here.
            if (isRowScored(rowIndex)) {
                // 已经打分，不再进行
                return;
            }
            // Rows before the lyric delegate's current index are outside the sung part and are
            // never scored.
            if (rowIndex < lyricController.getLyricIndex()) {
                // 这句不需要打分
                if (LogUtils.isDebug())
                    LogUtils.debug("KingPkNewDelegate",
                            "dev rowIndex：" + rowIndex + " 这句歌词不需要打分");
                return;
            }
            // The row's score is read from the manager's getPlaybackPosition.
            int audioScore = KingPkPlayRecordManager.getInstance().getPlaybackPosition();
            if (LogUtils.isDebug) {
                LogUtils.debug("dev begin row diffTime=" + diffTime + " currentTime:" + currentTime
                        + " rowEndTime:" + rowEndTime + " rowIndex:" + rowIndex
                        + " rowBeginTime:" + rowBeginTime + " score:" + audioScore
                        + " isLastSentenceNoScored:" + isLastSentenceNoScored
                        + " partStartRowIndex:" + partStartRowIndex);
            }
            // A zero on a row with no pitch to sing becomes -1, so calculateScore leaves it out of
            // the divisor.
            if (audioScore == 0) {
                audioScore = isSentenceSilent(rowEndTime, rowBeginTime, rowIndex) ? -1 : audioScore;

            }
            // Stored before the effect is shown, so the row counts as scored even when its grade
            // is too low to display.
            rowScores.put(rowIndex, audioScore);


            showScoreGrade(audioScore);
        }
    }

    /**
     * Without a pitch list the row is treated as needing a score and this returns false; otherwise
     * SongScoreHelper decides from the pitches between the row's begin and end.
     */
    private boolean isSentenceSilent(long rowEndTime, long rowBeginTime, int rowIndex) {
        if (songPitches == null) {
            return false;
        }
        boolean needScore = SongScoreHelper.isSentenceNeedScore(songPitches, rowBeginTime,
                rowEndTime);
        boolean isSentenceSilent = !needScore;
        if (isSentenceSilent && LogUtils.isDebug) {
            LogUtils.debug("KingPkNewDelegate",
                    "dev 该句没有音高不需要计分 rowIndex:" + rowIndex);
        }
        return isSentenceSilent;
    }

    /**
     * Maps 90 and up to grade 3, 80 to 89 to grade 2, and 60 to 69... more exactly 60 to 79 to
     * grade 1; below 60, including the -1 of silent rows, nothing is shown. Example: 85 gives
     * grade 2.
     */
    private void showScoreGrade(int score) {
        int grade = 0;
        if (score >= 90) {
            grade = 3;
            if (LogUtils.isDebug) {
                LogUtils.debug("dev score Perfect");
            }
        } else if (score >= 80) {
            grade = 2;
            if (LogUtils.isDebug) {
                LogUtils.debug("dev score Great");
            }
        } else if (score >= 60) {
            grade = 1;
            if (LogUtils.isDebug) {
                LogUtils.debug("dev score Good");
            }
        } else {
            return;//分数太少，不显示积分
        }


        showScoreEffect(grade);

    }

    /**
     * Returns the lyric start minus the segment start minus the play position, cast to int, only
     * when shouldApplyOffset is false; otherwise 0. Example: 40000 - 30000 - 1000 = 9000.
     */
    private int getOffsetTime() {
        if (lyricController == null) {
            return 0;
        }
        if (!lyricController.shouldApplyOffset()) {
            return (int) (lyricController.getStartTime()
                    - lyricController.getSegmentStart() - lyricController.getPlayPosition());
        }
        return 0;
    }

    /**
     * The battle view methods from here down to setEnabledState return fixed values or do nothing
     * in this recording scene.
     */
    @Override
    public String getPkSongName() {
        return "";
    }

    @Override
    public void resetView() {

    }

    @Override
    public void onScoreUpdate(int hostScore, int guestScore, String gameInfo) {

    }

    @Override
    public boolean isPkPlaying() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setScore(int hostScore, int guestScore) {

    }

    @Override
    public void setRecordingState(boolean isRecording) {

    }

    @Override
    public void setProgress(int progress, int totalProgress) {

    }

    @Override
    public void setMuted(boolean isMuted) {

    }

    @Override
    public void showResult() {

    }

    @Override
    public void showStage(int position, int state) {

    }

    @Override
    public void refreshState() {

    }

    @Override
    public void setEnabledState(boolean isEnabled) {

    }

    /**
     * Fixed at true, so every isRunning check in this class passes and only the other conditions
     * decide.
     */
    @Override
    public boolean isRunning() {
        return true;
    }

    /**
     * Tied to recording, so the timeline and scoring react only during a take.
     */
    @Override
    public boolean isReady() {
        return recording;
    }

    /**
     * 播放时间更新
     */
    @Override
    public void updateTimeline(long currentTimestamp, long playPosition, long musicDuration, long recordDuration, long partStartTime, long partEndTime) {
        if (!isReady()) {
            return;
        }


        if (lyricController.getSegmentStart() > 0 && currentTimestamp > 0) {
            long syncTime = lyricController.getSyncTime();
            long readyTimer = READY_TIMER_TOTAL;
            // Holds while playPosition is less than syncTime + 500; on the first such tick, unless
            // the help pre-text was tapped, the extended audio track is switched off through
            // clearPendingStart.
            if ((syncTime + readyTimer - playPosition) + 500 > readyTimer && !helpPreTextClicked) {
                clearPendingStart();
            }
            if (syncTime + readyTimer - playPosition > readyTimer) {
                if (threePointView.getVisibility() == View.VISIBLE) {
                    hideHelpSing();
                    threePointView.setVisibility(View.INVISIBLE);
                }
            } else {
                long countDown = readyTimer;
                long timeLeft = syncTime + countDown - playPosition;
                threePointView.setReversalCountDown(true);
                // A negative remaining time pins the dots at the full 3000 ms.
                threePointView.refresh(timeLeft >= 0 ? (countDown - timeLeft) : countDown);
            }
        }
        recordTimeText.setText(TimeFormatUtils.formatDuration(currentTimestamp / 1000));
        if (progressView != null && totalDuration != 0) {
            // Example: 30000 ms into a 60000 ms take gives 50.
            float mainProgress = currentTimestamp / (float) totalDuration * 100f;
            progressView.setMainProgress((int) (mainProgress));
        }
        if (isRunning()) {
            // Covers pitch data that loaded after recording began, since onRecordPreparedStart
            // skipped initPitchView while pitchArray was null.
            if (currentTimestamp > 0 && !pitchInitialized && pitchArray != null) {
                pitchInitialized = true;
                if (LogUtils.isDebug()) {
                    LogUtils.debug(TAG, "dev 音高之前未下载成功，延迟初始化音高");
                }
                initPitchView();
            }
        }
        // 只有演唱中才进行实时打分
        if (isRunning() && currentTimestamp >= recordDuration) {
            scoreCurrentRow(lyricController.getSyncTime());
        }
    }

    /**
     * 显示资源下载失败弹窗
     */
    private void showDownloadFailedDialog() {
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            return;
        }


        // After teardown no dialog is created, since the activity may be gone.
        if (!alive) {
            return;
        }
        this.errorDialog = DialogHelper.create(activity, null, "资源下载失败~",
                "重试下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        startDownload();
                    }
                }, "重新选择歌曲", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                });
    }

    /**
     * 显示评分动画
     */
    private void showScoreEffect(int grade) {
        scoreEffectHelper.showEffect(false, 0, grade, 1, null);
    }


    @Override
    public void handlerMessageDelegate(Message message) {
        super.handlerMessageDelegate(message);

        if (message == null) {
            return;
        }

        if (!isFragmentAlive()) {
            return;
        }
        switch (message.what) {
            case 163:
                // 录音开始

                onRecordStarted();
                break;

            case 161:
                onRecordCompleted();
                break;

            case 168:
                // 重录
                resetRecording();
                break;
            case 162:
                int isHeadset = (CommonUtils.isWiredHeadsetOn2(activity) ? 1 : 0);
                DefaultKtvService.getInstance().setHeadsetMode(isHeadset);
                break;
            default:
                break;
        }
    }

    /**
     * False when the fragment is gone, which also stops handlerMessageDelegate from touching
     * views.
     */
    public boolean isFragmentAlive() {
        if (getFragment() != null) {
            return getFragment().isAlive();
        }
        return false;
    }

    /**
     * 录制错误回调
     */
    @Override
    public void onError4(int errorCode, String errorMessage) {
        super.onError4(errorCode, errorMessage);


        if (!alive) {
            return;
        }
        if (errorCode == 1 && recording) {
            // 重置录音状态
            resetRecording();
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * 启动下载流程
     */
    private void startDownload() {
        if (songInfo == null) {
            return;
        }
        // 分段文件是否已存在
        File[] segmentFiles = KingPkSegmentUtil.getSegmentFiles();

        applySongInfo();
        // 加载音高数据
        prepareLoadPitch(songInfo);

        if (KingPkSegmentUtil.hasLocalSegment(songInfo, segmentFiles)) {
            // 分段文件已存在，跳过伴奏下载
            songInfo.setDownloadSuccess(0);
            checkDownloadComplete();
        } else {
            songInfo.setDownloadSuccess(-1);
            audioHelper.setAudioEventListener(this);
            audioHelper.downloadSong(songInfo, false);
            checkDownloadComplete();
        }

    }


    /**
     * 加载音高数据
     */
    private void prepareLoadPitch(final KingPkSongInfo song) {
        if (song == null) {
            return;
        }
        // 此歌已经下载过音高，不用重新下载
        if (song.getPitchDownloadSuccess() == 0) {
            return;
        }
        pitchInitialized = false;
        pitchLoader.setListener(new PitchLoader.PitchLoadListener() {
            @Override
            public void onSuccess(SongPitchV2 result, PitchProtocol.PitchCallback callback) {
                if (!alive) {
                    return;
                }
                SongPitchList songPitchList = result.getSongPitchList();

                if (songPitchList != null && !CollectionUtils.isEmpty(songPitchList.getPitchList())) {
                    songPitches = songPitchList.getPitchList();
                    pitchArray = SongScoreHelper.toPitchArray(songPitches);
                    onPitchLoaded(song);
                } else {
                    onPitchLoadFailed(song);
                }
            }

            @Override
            public void onFailure() {
                onPitchLoadFailed(song);
            }
        });

        pitchLoader.load(null, 0, false, song.getSongId(),
                song.getHashKey(), "", song.getBitRate(), null);
    }

    private void onPitchLoaded(KingPkSongInfo song) {
        pitchDownloadStatus = 0;
        if (song != null) {
            song.setPitchDownloadSuccess(0);
        }
        checkDownloadComplete();
    }

    private void onPitchLoadFailed(KingPkSongInfo song) {
        pitchDownloadStatus = 2;
        if (song != null) {
            song.setPitchDownloadSuccess(-2);
        }
        showDownloadFailedDialog();
    }

    /**
     * 检查下载是否全部完成，如果用户已在等候中则自动开始录音
     */
    private void checkDownloadComplete() {
        KingPkSongInfo song = songInfo;
        if (song == null) {
            return;
        }
        int accompanySuccess = song.getDownloadSuccess();
        int lyricSuccess = song.getLyricDownloadSuccess();
        int pitchSuccess = song.getPitchDownloadSuccess();

        if (accompanySuccess == 0) {
            accompanyDownloaded = true;
        }
        if (lyricSuccess == 0) {
            lyricDownloaded = true;
        }
        if (pitchSuccess == 0) {
            pitchDownloaded = true;
        }
        if (LogUtils.isDebug())
            LogUtils.debug(TAG,
                    "dev isAccompanyDownloadSuccess:" + accompanyDownloaded + " isLyricDownloadSuccess:" + lyricDownloaded
                            + " isPitchDownloadSuccess:" + pitchDownloaded);

        if (isAllDownloaded()) {
            dismissErrorDialog();
            if (LogUtils.isDebug())
                LogUtils.debug(TAG, "dev 全部下载完成");

            audioHelper.setAudioEventListener((KingPkAudioHelper.AudioEventListener) null);
            if (waitingForAccompany) {
                startRecord(KingPkSegmentUtil.getSegmentPath(songInfo), 0);
            }
        }
    }


    // 录音开始后首次调用时关闭扩展音轨
    private void clearPendingStart() {
        if (recordStarted) {
            recordStarted = false;
            DefaultKtvService.getInstance().enableExtendAudioTrack(false);
        }
    }

    /**
     * While the countdown dots are on screen, PlayRecordUtil recording is off; once they are
     * hidden it is switched on, but only when there is non-empty pitch data.
     */
    private void setupThreePointListener() {
        threePointView.setOnVisibilityChanged(new KtvThreePointView.OnVisibilityChanged() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (threePointView.isShown()) {
                    PlayRecordUtil.getInstance().setRecording(false);
                } else {
                    if (pitchArray != null && pitchArray.length > 0) {
                        PlayRecordUtil.getInstance().setRecording(true);
                    }
                }
            }
        });
    }

    private boolean isAllDownloaded() {
        return accompanyDownloaded && pitchDownloaded && lyricDownloaded;
    }

    /**
     * Requires a positive current time, a positive row end, and a gap after the row end of 0 to
     * 120 ms inclusive.
     */
    private boolean isTimeRangeValid(long totalTime, long time2, long time3) {
        return totalTime > 0 && time2 > 0 && time2 > 0 && time3 >= 0 && time3 <= 120;
    }

    private boolean isPitchUnavailable() {
        return songPointView == null || lyricController == null
                || lyricController.getLyricData() == null || pitchArray == null;
    }

    /**
     * A row with -1 also counts as scored, so silent rows are not revisited.
     */
    private boolean isRowScored(int rowIndex) {
        if (rowScores.containsKey(rowIndex)) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 while no lyric data is loaded. Otherwise RecordStatHelper looks up the row using
     * the lyric delegate's start offset and writes that row's times into the given array.
     */
    private int findRowIndex(long currentTime, long[] rowTimes, long[] rowDurations) {
        if (lyricController == null || lyricController.getLyricData() == null) {
            return -1;
        }
        return RecordStatHelper.findRowIndex(lyricController.getLyricData(),
                currentTime, rowTimes, rowDurations, lyricController.getStartOffset());
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        unregisterHeadsetReceiver();
        if (songInfo != null) {
            songInfo.setDownloadSuccess(-1);
            songInfo.setLyricDownloadSuccess(-1);
            songInfo.setPitchDownloadSuccess(-1);
            songInfo = null;
        }


        if (pitchLoader != null) {
            pitchLoader.setListener(null);
        }
        if (threePointView != null) {
            threePointView.setOnVisibilityChanged(null);
        }


        KingPkPlayRecordManager.getInstance().unregisterPlayerCallbacks();
        audioHelper.setAudioEventListener((KingPkAudioHelper.AudioEventListener) null);

        dismissErrorDialog();

        DefaultKtvService.getInstance().setPlayVolume((int) DefaultKtvService.getInstance().getPlayPositionMs());
        setFlashlightState(8);
    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    public void handleClick(View view) {
        int viewId = view.getId();
        boolean isRepeat = false;
        if (viewId == R.id.ktv_rerecord_btn) {
            isRepeat = AppStatHelper.isRepeatWithin(1000);
        } else {
            isRepeat = AppStatHelper.isRepeatWithin(250);
        }
        if (isRepeat) {
            return;
        }



        if (viewId == R.id.ktv_help_sing_close) {
            hideHelpSing();
        } else if (viewId == R.id.ktv_help_sing_pretxt) {
            helpPreTextClicked = true;
            hideHelpSing();
        } else if (viewId == R.id.ktv_timer_progress_layout_area) {
            UmsAgent.onEvent(activity, "ktv_singerpk_newuser_test_singpage_startsing_click");
            // The start area stays unclickable until resetRecording enables it again, which blocks
            // a double start.
            view.setClickable(false);
            startSing();

        } else if (viewId == R.id.ktv_rerecord_btn) {
            UmsAgent.onEvent(activity, "ktv_singerpk_newuser_test_singpage_resing_click");
            if (this.recording) {
                startRecord(KingPkSegmentUtil.getSegmentPath(songInfo), 0);
            } else {
                resetRecording();
            }
        }
    }

    /**
     * 开始唱歌
     */
    private void startSing() {
        String path = "";
        String bestClipHash = "";
        if (this.songInfo != null) {
            bestClipHash = this.songInfo.getBestClipHash();
            path = KingPkSegmentUtil.getSegmentPath(songInfo);
        }
        if (LogUtils.isDebug())
            LogUtils.debug(TAG, "dev path:" + path + "  hash:" + bestClipHash);

        // 下载检查失败
        checkDownloadComplete();
        if (!isAllDownloaded()) {
            waitingForAccompany = true;
            progressView.setVisibility(View.INVISIBLE);

            loadingText.setText(R.string.ktv_kingpk_loading_accompany_tip);
            loadingText.setVisibility(View.VISIBLE);

            accompanyLoadingView.setVisibility(View.VISIBLE);
            readyRecordView.setVisibility(View.GONE);
            rerecordBtn.setVisibility(View.GONE);
            if (LogUtils.isDebug())
                LogUtils.debug(TAG, "isResourceDownloadSuccess false");

            return;
        }


        startRecord(KingPkSegmentUtil.getSegmentPath(songInfo), 0);
    }

    /**
     * 开始录音
     */
    public void startRecord(String accompanypath, int offsetMs) {
        if (!alive) {
            return;
        }
        // 如果没有录音权限直接返回
        if (!KGPermission.hasPermissions(getActivity2(), "android.permission.RECORD_AUDIO")) {
            ToastUtils.show(activity, "录音失败，请检查录音权限");
            resetRecording();
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        rerecordBtn.setVisibility(View.VISIBLE);

        loadingText.setVisibility(View.GONE);
        accompanyLoadingView.setVisibility(View.GONE);
        readyRecordView.setVisibility(View.VISIBLE);

        readyRecordView.setImageResource(R.drawable.douge_test_mic_icon);

        waitingForAccompany = false;
        startRecordService(accompanypath, offsetMs);
    }

    /**
     * 启动录音服务
     */
    private void startRecordService(String accompanyPath, int offsetMs) {
        DefaultKtvService.getInstance().resetRecord();
        DefaultKtvService.getInstance().setPlayVolume(2);
        rowScores.clear();

        int startFrom = offsetMs < 0 ? 0 : offsetMs;
        long inputDelayMs = 5000L;
        DefaultKtvService.getInstance().startRecordWithParams(accompanyPath, tempPath, 10, startFrom, inputDelayMs, "");

        /* 是否处于录唱状态 */
        recording = true;
        com.zaltatro.ktv.android.record.helper.PkMatchHelper.setActive(true);
    }

    /**
     * 录音开始
     */
    private void onRecordStarted() {
        recordController.updateEntrance(false);
        this.totalDuration = DefaultKtvService.getInstance().getPlayDurationMs();
        if (this.totalDuration > 0) {
            recordTotalTimeText.setText(TimeFormatUtils.formatDuration(this.totalDuration / 1000));
        }
        // 做一次强制刷新操作
        progressView.setMainProgress(0);

        recordStarted = true;
        DefaultKtvService.getInstance().enableExtendAudioTrack(true);
        onRecordPreparedStart();
    }

    /**
     * 录音完成
     */
    private void onRecordCompleted() {
        if (scoreUploader != null) {
            recording = false;
            com.zaltatro.ktv.android.record.helper.PkMatchHelper.setActive(false);

            recordLayout.setVisibility(View.GONE);
            recordController.hideEntrance();

            int totalScore = calculateScore();
            UmsAgent.onEventWithValue(activity, "ktv_singerpk_newuser_test_singpage_completed", "" + totalScore);
            scoreUploader.startEvaluation(songInfo.getSongId(), totalScore);
        }
    }

    /**
     * Sums the stored row scores, adds a score for the last row if it was missed, divides by the
     * number of rows not marked -1 and caps the result at 100. Example: rows 80, 90 and 70 give
     * 240 / 3 = 80. Without pitch data the score is random: nextInt(21) gives 0 to 20, so 60 to
     * 80.
     */
    private int calculateScore() {
        int totalScore = 0;
        if (pitchArray != null) {
            int totalRow = lyricController.getLineCount();
            int totalAudioScore = 0;

            for (Map.Entry<Integer, Integer> entry : rowScores.entrySet()) {
                totalAudioScore += entry.getValue();
            }

            int scoreMapSize = rowScores.size();

            int lastRow = findRowIndex(
                    lyricController.getEndTime() + lyricController.getPlayPosition(),
                    rowTimes, null);
            if (LogUtils.isDebug())
                LogUtils.debug(TAG, "dev scoreMapSize:" + scoreMapSize + " totalRow:" + totalRow + " lastRowIndex:" +
                        lastRow);
            // The last row can end without a tick landing in its 120 ms window. It is filled only
            // when the lyric has lines and at least one row was scored; its score is added to the
            // sum before the silent check, so a silent last row adds 0 but is left out of the
            // count.
            if (totalRow > 0 && scoreMapSize > 0 && !isRowScored(lastRow)) { // 最后一句未打分时补打分
                int audioScore = PlayRecordUtil.getInstance().getRecordedPosition();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 最后一句未打分，执行一下打分，把分数加上 audioScore:" + audioScore);
                }

                showScoreGrade(audioScore);

                totalAudioScore += audioScore;

                if (audioScore == 0 && isSentenceSilent(rowTimes[0], rowTimes[1], lastRow)) {
                    audioScore = -1;
                }
                rowScores.put(lastRow, audioScore);
            }

            int totalRow2 = 0;
            for (Map.Entry<Integer, Integer> entry : rowScores.entrySet()) {
                if (entry.getValue() != -1) {
                    totalRow2 += 1;
                }
            }
            if (LogUtils.isDebug())
                LogUtils.debug(TAG, "dev totalRow2:" + totalRow2);

            // With no countable rows the total stays 0, which also avoids dividing by zero.
            if (totalRow2 > 0) {
                totalScore = totalAudioScore / totalRow2;
                if (totalScore > 100) {
                    totalScore = 100;
                }
            }
        } else {
            Random random = new Random();
            totalScore = 60 + random.nextInt(21);
            if (LogUtils.isDebug())
                LogUtils.debug(TAG, "dev 无音高打分 score:" + totalScore);
        }
        return totalScore;
    }


    /**
     * 重新录制
     */
    private void resetRecording() {
        this.waitingForAccompany = false;
        this.recording = false;
        com.zaltatro.ktv.android.record.helper.PkMatchHelper.setActive(false);
        rerecordBtn.setVisibility(View.GONE);
        hideHelpSing();

        progressView.setVisibility(View.GONE);

        loadingText.setVisibility(View.VISIBLE);
        accompanyLoadingView.setVisibility(View.GONE);
        readyRecordView.setVisibility(View.VISIBLE);

        readyRecordView.setImageResource(R.drawable.douge_white_mic_icon);
        loadingText.setText(R.string.ktv_kingpk_click_to_start_record_tip);
        progressView.setMainProgress(0);
        timerProgressArea.setClickable(true);

        DefaultKtvService.getInstance().setPlayVolume((int) DefaultKtvService.getInstance().getPlayPositionMs());
        setFlashlightState(8);
    }


    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {

        }
        handleClick(v);
    }

    /**
     * 注册广播接收者
     */
    private void registerHeadsetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.setPriority(1);
        IntentBroadcaster.registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * 解除广播接收者的注册
     */
    private void unregisterHeadsetReceiver() {
        IntentBroadcaster.unregisterReceiver(headsetReceiver);
    }

    /**
     * Passes the reset to the config delegate's record helper when one exists.
     */
    public void stopRecorder() {
        if (recordController != null) {
            recordController.resetRecordHelper();
        }
    }

}
