/*
 * Runs a singing-practice screen in two modes, chosen by progressHelper's mode value: in practice
 * mode (0) the accompaniment plays through KtvFileErrorService and loops over a chosen lyric
 * section, and in record mode (1) DefaultKtvService records over the accompaniment, then merges
 * the take and shows a result dialog. A handler tick every 60 ms reads the player position, moves
 * the lyrics, and at the section end (or an earlier pitch-mark end) either loops playback or ends
 * the take. Section choices arrive from the lyric view as EventBus events, are delayed through
 * MESSAGE_RESET_TIME and applied by applySectionBundle. Startup goes init, then onViewCreated
 * reads arguments and binds views, and the section request finally posts MESSAGE_RESTART_PRACTICE
 * to start playback; headset, phone and purchase callbacks pause, resume or restart the flow.
 */
package com.zaltatro.ktv.android.record.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import android.graphics.drawable.Drawable;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinButtonCornerView;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.newsongs.SongPitchList;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.display.language.LyricLanguage;
import com.zaltatro.framework.lyric3.cell.LyricCell;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.lyric.PracticeLyricView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.LocalFileUtils;
import com.dalvatec.record.video.widget.MarqueeTextView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.ChorusLyricProtocol;
import com.zaltatro.ktv.android.protocol.kugou.entity.ChorusLyricSegmentEntity;
import com.zaltatro.ktv.android.protocol.kugou.entity.Section;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.record.dialog.KtvRecordDownloadDialog;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.entity.MenuItemEntity;
import com.zaltatro.ktv.android.record.entity.PracticeInfoEntity;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.event.ParamBusEvent;
import com.zaltatro.ktv.android.record.guide.OperationMenu;
import com.zaltatro.ktv.android.record.guide.SlideGuidePopup;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.PitchMarkFinder;
import com.zaltatro.ktv.android.record.helper.RecordControlHelper;
import com.zaltatro.ktv.android.record.helper.RecordProgressHelper;
import com.zaltatro.ktv.android.record.helper.RecordStatHelper;
import com.zaltatro.ktv.android.record.helper.RecordVocalSwitcher;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;
import com.zaltatro.ktv.android.record.listener.MergeStateListener;
import com.zaltatro.ktv.android.record.listener.PlayBufferListener;
import com.zaltatro.ktv.android.record.listener.PlayCompletionListener;
import com.zaltatro.ktv.android.record.listener.PlayErrorListener;
import com.zaltatro.ktv.android.record.listener.PlayInfoListener;
import com.zaltatro.ktv.android.record.listener.PlayPreparedListener;
import com.zaltatro.ktv.android.record.listener.PlayStateListener;
import com.zaltatro.ktv.android.record.listener.PlayStopListener;
import com.zaltatro.ktv.android.record.listener.PlayerEventListener;
import com.zaltatro.ktv.android.record.view.KtvChooseLineView;
import com.zaltatro.ktv.android.record.view.RecordEarVolumnView;
import com.zaltatro.ktv.android.record.widget.EarbackMenuPopup;
import com.zaltatro.ktv.android.freelysing.dialog.EarbackVolumeDialog;
import com.zaltatro.ktv.android.record.widget.MergeProgressDialog;
import com.zaltatro.ktv.android.record.widget.MergeResultDialog;
import com.zaltatro.ktv.android.record.widget.RecordListener;
import com.zaltatro.ktv.android.record.dialog.BaseWidgetDialog;
import com.zaltatro.ktv.android.record.widget.SongPopup;
import com.zaltatro.ktv.android.record.widget.VolumeBarPopup;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.song.helper.VideoTeachDelegate;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen fragment that also acts as the callback target for every player listener it builds with
 * this (completion, error, info, prepared, stop, buffer, merge), so player and merge events come
 * back through the methods below.
 */
public class RecordPracticeFragment extends KtvBaseTitleFragment implements View.OnClickListener, RecordListener, PlayStateListener, PlayerEventListener {
    
    private final String logTag = "RecordPracticeFragment";
    
    /**
     * Handler message codes, all handled in dispatchMessage; they are instance fields, so they are
     * only compared against msg.what inside this fragment.
     */
    public final int MESSAGE_TICK = 291;
    public final int MESSAGE_RESET_TIME = 292;
    public final int MESSAGE_HIDE_CHOOSE_LINE = 293;
    public final int MESSAGE_RESTART_PRACTICE = 294;
    public final int MESSAGE_HEADSET_DELAY = 295;
    /**
     * Lead-in before the section's first sung note: playback or recording starts this many
     * milliseconds early, clamped at zero, so a countdown can run.
     */
    private static final int FIRST_COUNT_DOWN_TIME = 3500;
    /**
     * Added to the play time in seekRecordMode when the countdown remaining before the row start
     * is worked out.
     */
    private static final int LIMIT_TIME = 3000;
    
    private SongInfo songInfo;
    private RecordProgressHelper progressHelper;
    private RecordVocalSwitcher vocalSwitcher;
    private RecordControlHelper controlHelper;
    private PracticeLyricView lyricView;
    private LyricData lyricData;
    private KtvChooseLineView chooseLineView;
    private Runnable tickRunnable;

    /**
     * Section bounds in lyric time (the same clock as the lyric data), not in player time; player
     * time plus practiceStartTime gives lyric time.
     */
    private long sectionStartMs;
    /**
     * Starts at Integer.MAX_VALUE in initSongInfo, so no end check fires until a real section is
     * applied.
     */
    private long sectionEndMs;
    /**
     * Lyric time of the first sung word, used as the earliest seek target in both modes.
     */
    private long firstPlayTimeMs;
    // 拖动显示框确定位置之后的起始时间，毫秒
    private long slidingRowBeginMs;
    private SkinButtonCornerView bottomButton;
    private TextView allPartButton;

    /**
     * recordStarted is set when the recorder is prepared and playStarted when the practice player
     * is prepared; the tick reads no position until one of them is true.
     */
    private boolean recordStarted, playStarted;

    /**
     * Copy of the newest pending section, kept so startRecordPractice and finishRecordPractice can
     * apply it at once when the delayed reset message has not fired yet.
     */
    private Bundle sectionBundle;
    /**
     * When true, the next section event schedules a reset even if start and end equal the current
     * ones; it is set at startup and after a drag ends.
     */
    private boolean resetSectionPending;
    /**
     * Index of the selected default section; a drag sets it to -1 because a hand-picked range
     * matches no preset section.
     */
    private int sectionIndex;

    /**
     * When false, handleSlidingStop drops any pending section reset; onPlayerPrepared sets it back
     * to false.
     */
    private boolean keepResetMessage;
    private String coverUrl;
    /**
     * Lets the no-original toast appear only on the first prepare; onPlayerPrepared clears it
     * afterwards.
     */
    private boolean checkOriginalToast;
    private String accompanyPath;
    private String recordFilePath;
    /**
     * Whole-song versus single-section selection, stored in preferences so the choice survives
     * reopening the screen.
     */
    private boolean selectAllMode;
    private boolean hasOriginal;
    private TextView titleView;
    private ImageView backButton;
    private ImageView bgImageView;
    /**
     * Set while the exit confirmation is up, so a finished merge waits instead of opening its
     * dialog over it.
     */
    private boolean exitDialogShowing;//是否正在显示结束对话框
    private boolean pendingResultDialog;//待显示合成结果对话框
    private SongPitchList pitchList;
    private LyricLines lyricLines;
    private View bottomRecordLayout;
    private boolean released;
    private boolean transliterationOn;
    /**
     * True while switching between practice and record; the tick skips position reads in that
     * window, and the flag is cleared again when the score animation finishes.
     */
    private boolean practiceBusy;
    /**
     * Last cell index of the section, used to find the pitch-mark end time.
     */
    private int endCellIndex;
    /**
     * Set while a take is being closed and merged, so scroll-end section events are ignored until
     * restartRecord clears it.
     */
    private boolean restartPending;
    private String chorusId;
    private ChorusHelper chorusHelper;
    /**
     * Player duration in ms, 0 until a prepare reports a positive value; seekPlayTo skips its
     * near-end check while it is 0.
     */
    private long durationMs;
    private long practiceDuration;
    private MergeStateListener mergeStateListener;
    /**
     * Offset of the accompaniment file on the lyric clock; for example with 10000 here, player
     * position 5000 is lyric time 15000.
     */
    private long practiceStartTime;
    /**
     * Section start on the player clock, that is sectionStartMs minus practiceStartTime, clamped
     * at zero; playback loops and recordings merge from here.
     */
    private long seekPosMs;
    /**
     * Lead-in length actually used by the last take (at most 3500 ms), passed to the result
     * dialog.
     */
    private long countDownMs;
    private PlayCompletionListener completionListener;
    private PlayErrorListener errorListener;
    private PlayInfoListener infoListener;
    private PlayPreparedListener preparedListener;
    private PlayStopListener stopListener;
    private PlayBufferListener bufferListener;
    private MergeProgressDialog mergeProgressDialog;
    private MergeResultDialog mergeResultDialog;
    private OperationMenu operationMenu;
    private SlideGuidePopup slideGuidePopup;
    private View rootView;
    private Bundle arguments;
    private RecordEarVolumnView earbackView;
    private BaseWidgetDialog earsBackPopup;
    private VolumeBarPopup volumeBarPopup;
    /**
     * Player position captured when recording was last closed; the merge gets it as its close
     * difference.
     */
    private long closeDiffMs;
    private View shadowView;
    private View videoTeachLayout;
    private ImageViewCompat videoAlbumImg;
    private TextView videoSongName;
    private TextView videoListenNum;
    private VideoTeachDelegate videoTeachDelegate;
    /**
     * Set once the video-teaching card has been filled, so the cover image loads only once.
     */
    private boolean videoInfoLoaded;
    /**
     * Elapsed-realtime stamp at creation; onDestroyView reports time on screen from it.
     */
    private long enterElapsedMs;
    private Dialog repeatDialog;
    /**
     * The first seekPlayTo only clears this flag without seeking, and onResume and
     * onFragmentResume resume practice playback only after it is cleared.
     */
    private boolean firstSeekPending = true;
    /**
     * Set when a purchase flow covers the screen; the next resume or dismissal then checks the
     * song status and offers the original vocal.
     */
    private boolean openOriginalPending = false; // 为true时在onResume中检测单曲状态
    private boolean originalSwitched = false; // 是否切换到原唱
    private Dialog exitDialog;
    /**
     * Read from the isInTopW argument and handed to the vocal switcher as its mode.
     */
    private int topMode = 0;
    /**
     * Set on ringing or off-hook; it blocks auto-resume on return, and the idle state clears it
     * and offers a continue menu.
     */
    private boolean pausedByCall;

    /**
     * Sentinel meaning no pitch-mark end is known, so only sectionEndMs bounds playback.
     */
    private static final long PITCH_MARK_END_INVALID = -1;
    private int practiceType;
    /**
     * Lyric time where the section's pitch marks end; when valid, the tick and the result dialog
     * use the smaller of this and sectionEndMs.
     */
    private long pitchMarkEndMs = PITCH_MARK_END_INVALID;
    /**
     * Set by checkAccompanyFile: true when the accompaniment file was last modified a day or more
     * ago.
     */
    private boolean accompanyExpired = false;
    private SongHelper songHelper;
    private SongPopup songPopup;
    
    /**
     * Set by event 304; in record mode onPlayerPrepared maps 0 to disabling the extra audio track
     * and 1 or 2 to enabling it.
     */
    private int earbackMode;
    private boolean showOriginDownload = false;
    private KtvRecordDownloadDialog downloadDialog;
    /**
     * Grows by 60 on every record-mode tick that sees play status 5 and is reported in the leave
     * statistics.
     */
    private long extraTimeSec;

    /**
     * Callbacks from the draggable choose-line box that lets the user mark a custom lyric range.
     */
    private KtvChooseLineView.OnChooseLineListener chooseLineListener = new KtvChooseLineView.OnChooseLineListener() {
        @Override
        public void onTouchUp() {
            // Each touch-up restarts the one-second timer that clears the lyric selection, so the
            // box stays while the user keeps touching it.
            handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CHOOSE_LINE, 1000);
            lyricView.setFreezeScroll(false);
        }

        @Override
        public void onLineMove(boolean moving, int top, int bottom) {
            // Box edges are moved by half the box height before being passed as the edit range;
            // for example with top 100 and height 40 the range starts at 120.
            lyricView.setEditRange((float) (top + chooseLineView.getRectHeight() / 2),
                    (float) (bottom + chooseLineView.getRectHeight() / 2));
            updateVideoTeachView();
        }

        @Override
        public void onDragStart() {
            // Pending section resets and the hide timer are cancelled and playback paused, so
            // nothing moves while the range is dragged.
            handler.removeMessages(MESSAGE_RESET_TIME);
            handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
            pausePlayback();
            UmsAgent.trackEvent(activity, "ktv_practise_sectionchange");
            progressHelper.showTips(2, "拖动结束后，自动播放选择区域");
            lyricView.startEdit();
            lyricView.setInEdit(true);
        }

        @Override
        public void onDragEnd() {
            // -1 marks a custom range, and the pending flag makes the coming section event
            // schedule a reset even if its times match the old ones.
            resetSectionPending = true;
            sectionIndex = -1;
            lyricView.stopEdit();
            LyricCell startEditCellView = lyricView.getStartEditCellView();
            if (startEditCellView != null) {
                // Scrolls to the middle of the first edited cell; a cell starting at 10000 with
                // duration 2000 scrolls to 11000.
                long centerTime = startEditCellView.getStartTime() + startEditCellView.getDuration() / 2L;
                lyricView.scrollTo("stopDrag", centerTime);
                lyricView.finishDrag();
            }
            progressHelper.restoreMode();
        }

        @Override
        public void onTouchDown() {
            // Lyric scrolling is frozen during the touch, and the box is limited to the lyric area
            // so it cannot be dragged past the text.
            lyricView.setFreezeScroll(true);
            chooseLineView.setLimitTop(lyricView.getLimitTop(chooseLineView.getRectHeight()));
            chooseLineView.setLimitBottom(lyricView.getLimitBottom(chooseLineView.getRectHeight()));
        }

        @Override
        public void onVisibleChanged(boolean visible) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init runs here, before any view exists, so the helpers that bindViews later binds are
        // already built.
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment base class attaches the returned view.
        return inflater.inflate(R.layout.ktv_practice_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initDelegates();
        this.getTitleBar().hide();
        lyricLines = LyricLines.getInstance();
        // On re-creation the fragment arguments are used if they still hold the song extra;
        // otherwise the saved instance state bundle stands in for them.
        if (savedInstanceState != null) {
            if (getArguments().containsKey(KtvIntent.songInfoExtra)) {
                arguments = getArguments();
            } else {
                arguments = savedInstanceState;
            }
        } else {
            this.arguments = getArguments();
        }
        readArguments();
        bindViews(view);
        setupLyricView();
        disableControls();
        initSongInfo();
        requestSection();
        //注冊监听
        registerReceivers();
    }
    
    private HeadsetPlugReceiver headsetPlugReceiver = null;
    private BroadcastReceiver headsetControlReceiver = null;
    
    /**
     * Wired plugging and Bluetooth headset changes come through a system receiver; media-button
     * commands come through an app-level receiver; unregisterReceivers removes both.
     */
    private void registerReceivers(){
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        IntentBroadcaster.registerSysReceiver(headsetPlugReceiver, intentFilter);
        
        headsetControlReceiver = new HeadsetControlReceiver();
        IntentFilter frontGroundReceiverFilter = new IntentFilter();
        frontGroundReceiverFilter.addAction("kugoudouge.com.kugou.ktv.action.action_headset_control");
        IntentBroadcaster.registerReceiver(headsetControlReceiver, frontGroundReceiverFilter);
    }

    /**
     * Looks up every view, wires click handlers and hands the root view to the three helpers; it
     * needs readArguments to have run, since it uses practiceStartTime, pitchList and
     * showOriginDownload.
     */
    private void bindViews(View view) {
        rootView = view;
        shadowView = view.findViewById(R.id.ktv_practice_shadow);
        // 视频教学控件
        videoTeachLayout = view.findViewById(R.id.ktv_video_teach_layout);
        videoAlbumImg = (ImageViewCompat) videoTeachLayout.findViewById(R.id.ktv_video_album_img);
        videoSongName = (TextView) videoTeachLayout.findViewById(R.id.ktv_video_song_name);
        videoListenNum = (TextView) videoTeachLayout.findViewById(R.id.ktv_video_listen_num);

        titleView = (MarqueeTextView)view.findViewById(R.id.ktv_common_title_text);
        backButton = (ImageView) view.findViewById(R.id.ktv_common_title_back);
        bgImageView = (ImageView) view.findViewById(R.id.ktv_practice_image_bg);
        lyricView = (PracticeLyricView) view.findViewById(R.id.ktv_practice_lyric_view);
        chooseLineView = (KtvChooseLineView) view.findViewById(R.id.ktv_choose_line_view);
        bottomButton = (SkinButtonCornerView) view.findViewById(R.id.ktv_practice_bottom_btn);
        bottomRecordLayout = view.findViewById(R.id.ktv_practice_bottom_record_layout);
        allPartButton = (TextView) view.findViewById(R.id.ktv_practice_bottom_all_part);
        earbackView = (RecordEarVolumnView)view.findViewById(R.id.ktv_record_earback);
        
        bottomButton.setCorner(CommonUtils.dip2px(activity,20f));
        bottomButton.setOnClickListener(this);
        allPartButton.setOnClickListener(this);

        // The button shows the mode one click would switch to: in whole-song mode it offers "选段落",
        // otherwise "选整首".
        lyricView.selectAllMode = selectAllMode;
        allPartButton.setCompoundDrawablesWithIntrinsicBounds(0, selectAllMode ? R.drawable.ktv_icon_record_practice_all_all : R.drawable.ktv_icon_record_practice_all_part, 0, 0);
        allPartButton.setText(selectAllMode ? "选段落" : "选整首");

        chooseLineView.setCallBack(chooseLineListener);
        backButton.setOnClickListener(this);
        earbackView.setOnClickListener(this);
        videoTeachLayout.setOnClickListener(this);
        // The progress helper is bound, then initialised, then given the start offset and pitch
        // list, in that order.
        progressHelper.bindView(view);
        progressHelper.init();
        progressHelper.setStartOffset(practiceStartTime);
        progressHelper.setPitchList(pitchList);

        vocalSwitcher.bindViews(view);
        vocalSwitcher.resetOriginalButton();
        vocalSwitcher.setOriginDownloadVisible(showOriginDownload);
        
        controlHelper.bindView(view);
        if (chorusHelper != null) {
            chorusHelper.prepare();
        }
        
        // Earback is shown off when the chorus helper reports it unavailable; otherwise its state
        // follows the wired-headset check and the helper's open flag.
        if(chorusHelper.isEarbackUnavailable()){
            earbackView.setEarbackState(false, false);
        }else{
            earbackView.setEarbackState(CommonUtils.isHeadsetPlugged(KGCommonApplication.getContext()), chorusHelper.isEarbackOpen());
        }
    }

    /**
     * Works out the first sung time, sets the initial unbounded section, fills the title and
     * background and starts the video-teaching lookup for songs with a positive id.
     */
    private void initSongInfo() {
        long[] startOfRow = lyricData.getRowBeginTimes();
        long[][] startOfCell = lyricData.getWordBeginTime();
        lyricData.getWordDelayTime();
        
        // Needs more than two rows; the first row start plus the first word's offset gives the
        // first sung time, for example 12000 plus 300 gives 12300; otherwise firstPlayTimeMs stays
        // 0.
        if (startOfRow != null && startOfRow.length > 2) {
            firstPlayTimeMs = startOfRow[0];
            if (startOfCell != null && startOfCell.length > 0 && startOfCell[0].length > 0) {
                firstPlayTimeMs += startOfCell[0][0];
            }
            lyricView.setFirstPlayTime(firstPlayTimeMs);
        }
        sectionStartMs = firstPlayTimeMs;
        sectionEndMs = Integer.MAX_VALUE;

        titleView.setText(String.format("%s-%s", songInfo.getSingerName(), songInfo.getSongNameWithTag()));

        loadCover();
        
        vocalSwitcher.setSongInfo(songInfo);
        vocalSwitcher.setMode(topMode);
        
        if(songInfo != null && songInfo.getSongId() > 0){
            songHelper.setSongId(songInfo.getSongId());
            videoTeachDelegate.loadVideoTeachInfo(songInfo.getHashKey());
        }
    }

    /**
     * Shows the skin background at once, then swaps in the cover bitmap when Glide loads it; the
     * progress helper is told the background is ready in both steps.
     */
    private void loadCover() {
        applyBackground();
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(activity)
            .load(coverUrl)
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    bgImageView.setImageBitmap(bitmap);
                    progressHelper.onBackgroundReady();
                    if (shadowView != null) {
                        shadowView.setBackgroundColor(getResources().getColor(R.color.ktv_record_shadow));
                    }
                }
            });
        }
    }

    /**
     * Prefers the skin drawable and falls back to the skin bitmap; any exception or
     * OutOfMemoryError is swallowed, and background readiness is still signalled after the catch.
     */
    private void applyBackground() {
        try {
            Drawable skinDrawable = SkinManager2.getInstance()
                    .getDrawable(SkinColorType.PLAYER);
            if (skinDrawable != null) {
                bgImageView.setImageDrawable(skinDrawable);
            } else {
                bgImageView.setImageBitmap(SkinManager2.getInstance().getBitmap(SkinColorType.PLAYER));
            }
            if (shadowView != null) {
                shadowView.setBackgroundColor(getResources().getColor(R.color.ktv_record_shadow));
            }
        } catch (Exception | OutOfMemoryError error) {
        }
        progressHelper.onBackgroundReady();
    }

    private void init() {
        // Sets the start stamp for the time-on-screen figure and builds the helpers and the tick
        // that the rest of the screen uses.
        enterElapsedMs = SystemClock.elapsedRealtime();
        sectionBundle = new Bundle();
        progressHelper = new RecordProgressHelper(activity);
        vocalSwitcher = new RecordVocalSwitcher(activity, this);
        controlHelper = new RecordControlHelper(activity, this);
        chorusHelper = new ChorusHelper(activity);

        // Body of the 60 ms tick run from MESSAGE_TICK: it reads the active player's position,
        // checks it against the section end and moves the lyrics.
        tickRunnable = new Runnable() {

            @Override
            public void run() {
                long currentPlayTimeMs = 0;
                // No position is read until a player is prepared, nor while practiceBusy marks a
                // mode switch.
                if ((playStarted || recordStarted) && !practiceBusy) {
                    if (isPracticeMode()) {
                        currentPlayTimeMs = KtvFileErrorService.getInstance().getPlayPositionMs();
                    } else {
                        currentPlayTimeMs = DefaultKtvService.getInstance().getPlayPositionMs();
                        // In record mode, status 5 marks the controls as playing and adds 60 to
                        // extraTimeSec on each tick.
                        if (DefaultKtvService.getInstance().getPlayStatus() == 5) {
                            controlHelper.setPlaying(true);
                            extraTimeSec += 60;
                        }
                    }
                    // The end bound is the section end, or the pitch-mark end when one is known
                    // and earlier; with section end 65000 and pitch end 62000 the bound is 62000.
                    long playTimeMs = sectionEndMs;
                    if (pitchMarkEndMs != PITCH_MARK_END_INVALID) {
                        playTimeMs = Math.min(pitchMarkEndMs, sectionEndMs);
                    }
                    
                    // The player position is turned into lyric time first; with practiceStartTime
                    // 10000 and position 52000 this gives 62000, which reaches the bound above.
                    if (practiceStartTime + currentPlayTimeMs >= playTimeMs) {
                        // At the bound a take is closed and merged in record mode, while practice
                        // mode seeks back to the section start to loop.
                        if (isRecordMode()) {
                            startRecordCountdown();
                        } else {
                            seekPlayTo(seekPosMs);
                        }
                    } else {
                        seekOnSlide(currentPlayTimeMs);
                    }
                    
                    if (isPracticeMode()) {
                        updateVideoTeachView();
                    } else {
                        hideVideoTeachView();
                    }
                }

                // The tick stops rescheduling itself once the fragment is no longer alive.
                if (!isAlive()) {
                    return;
                }
                // Any queued tick is removed first, so only one is ever pending even when ticks
                // are restarted from elsewhere.
                handler.removeMessages(MESSAGE_TICK);
                handler.sendEmptyMessageDelayed(MESSAGE_TICK, 60);
            }
        };

        recordStarted = false;
        playStarted = false;
        resetSectionPending = true;
        selectAllMode = KtvPreferences.getBoolean("keyKtvPracticeSelectMode", false);
        keepResetMessage = false;
        checkOriginalToast = true;
        exitDialogShowing = false;
        pendingResultDialog = false;
        released = false;
        transliterationOn = KtvPreferences.getBoolean("recordOrinLanguage", true);
        practiceBusy = false;
        restartPending = false;
        
        // Default record path, replaced by readArguments with the path from the practice info.
        recordFilePath = KtvConfig.recordDir + "practice_m4a";
        songHelper = new SongHelper(activity);
        videoTeachDelegate = new VideoTeachDelegate(this);
        // Registered with the fragment so the delegate follows its lifecycle.
        addDelegate(videoTeachDelegate);
    }

    /**
     * Reads everything the screen needs from the argument bundle; the practiceInfo parcelable must
     * be present, since its fields are read without a null check.
     */
    private void readArguments() {
        lyricData = (LyricData) arguments.getParcelable("lyricData");
        songInfo = arguments.getParcelable(KtvIntent.songInfoExtra);
        pitchList = (SongPitchList) arguments.getParcelable("pitchList");
        topMode = arguments.getInt("isInTopW");
        showOriginDownload = arguments.getBoolean("showOriginDownload");
        
        PracticeInfoEntity entity = arguments.getParcelable("practiceInfo");
        coverUrl = entity.getCoverUrl();
        practiceStartTime = entity.getStartTime();
        recordFilePath = entity.getFilePath();
        accompanyPath = entity.getAccompanyPath();
        chorusId = entity.getChorusId();
        practiceDuration = entity.getDuration();
        practiceType = entity.getPracticeType();
        // An earback limit value of 1 switches the chorus helper's limited flag on.
        if (chorusHelper != null) {
            chorusHelper.setEarbackLimited((entity.getEarbackLimit() == 1));
        }
        
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "mp3File:"+accompanyPath+" recordFile:"+recordFilePath);
        }
    }

    /**
     * Sets lyric style, leaves the lyric view untouchable until enableControls, starts in practice
     * mode (0) and registers the view with the shared lyric lines.
     */
    private void setupLyricView() {
        lyricView.setLanguage(LyricLanguage.Origin);
        lyricView.setCellMargin(DeviceUtils.dip2px(activity, 17f));
        lyricView.setCellRowMargin(DeviceUtils.dip2px(activity, 0f));
        lyricView.setTextSize(DeviceUtils.dip2px(activity, 18f));
        lyricView.setPlayFrontColor(ThemeStyles.getPrimaryColor());
        lyricView.setCellPadding(0, 0);
        lyricView.setNotPlayColor(Color.parseColor("#4Dffffff"));
        lyricView.setPlayCellBig(false);

        lyricView.setCanFling(true);

        lyricView.setFadeMode(false);
        lyricView.setLongClickable(true);
        lyricView.setDefaultMsg(getString(R.string.kugou_slogan));
        lyricView.setCanTouch(false);
        lyricView.setNeedRenderInTouch(true);

        progressHelper.setMode(0);
        lyricLines.addLyricView(lyricView);
        lyricLines.setLyricData(lyricData);
    }

    /**
     * Called once a player is prepared, so the user can change the section only after playback has
     * started.
     */
    private void enableControls() {
        allPartButton.setClickable(true);
        bottomButton.setClickable(true);
        lyricView.setCanTouch(true);
        controlHelper.setControlsEnabled(true);
    }

    /**
     * Blocks section and mode changes while a player is loading or a take is being merged.
     */
    private void disableControls() {
        allPartButton.setClickable(false);
        bottomButton.setClickable(false);
        lyricView.setCanTouch(false);
        controlHelper.setControlsEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Releases the lyric lines, detaches listeners and clears every queued handler message,
        // including the tick and delayed section resets, before closing the popups.
        super.onDestroyView();
        if (lyricLines != null) {
            lyricLines.release();
        }
        if (lyricView != null) {
            lyricView.setOnKtvLyricSlidingListener(null);
            lyricView.setOnTouchListener(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hideEarsBackPopup();
        hideVolumeBar();
        dismissResultDialog();
        hideSongPopup();
        hideEarbackMenu();
        dismissSlideGuide();
        dismissOperationMenu();
        dismissRepeatDialog();
        // Reports one statistics record: song id, hash, best hash (or 0 when equal to the hash),
        // encoded singer and song names, extraTimeSec, time on screen and duration, joined with
        // '#'.
        if (songInfo != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Falls back to the song's play time; 240 seconds gives 240000 ms.
            if (durationMs == 0){
                durationMs = (songInfo.getPlayTime()*1000);
            }
            stringBuilder.append(songInfo.getSongId()).append("#").append(songInfo.getHashKey()).append("#")
                          .append((TextUtils.equals(songInfo.getBestHash(), songInfo.getHashKey())) ? "0" : songInfo.getBestHash()).append("#")
                          .append(FormatUtil.encode(songInfo.getSingerName())).append("#")
                          .append(FormatUtil.encode(songInfo.getSongName())).append("#")
                          .append(extraTimeSec).append("#")
                          .append(SystemClock.elapsedRealtime() - enterElapsedMs).append("#")
                          .append(durationMs);
            UmsAgent.trackEventWithValue(activity, "ktv_practise_record_data", stringBuilder.toString());
        }

        // Released before the receivers are removed; releaseResources is guarded, so running it
        // again after the exit dialog already did is harmless.
        releaseResources();
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        if(headsetPlugReceiver != null){
            IntentBroadcaster.unregisterSysReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        
        if(headsetControlReceiver != null){
            IntentBroadcaster.unregisterReceiver(headsetControlReceiver);
            headsetControlReceiver = null;
        }
    }

    /**
     * Runs once per fragment because of the released flag: practice mode stops and detaches the
     * file player, record mode closes recording and stops the recorder, and then every listener
     * reference is dropped.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        if (isPracticeMode()) {
            releasePlayerListeners();
        } else {
            closeRecordAndRemember();
            DefaultKtvService.getInstance().stopPlay();
        }

        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        stopListener = null;
        bufferListener = null;
        mergeStateListener = null;
    }

    /**
     * Ends the current take and starts the merge. restartPending is set first so that scroll-end
     * events arriving during the merge are ignored. Any queued section reset is dropped and the
     * shown section is restored. closeRecordAndRemember stores the stop position that
     * startRecordService passes on. The merge then starts 1500 ms later.
     */
    private void startRecordCountdown() {
        disableControls();
        restartPending = true;
        if (handler.hasMessages(MESSAGE_RESET_TIME)) {
            handler.removeMessages(MESSAGE_RESET_TIME);
            cancelSectionReset();
        }

        lyricView.setPlayCellBig(false);
        lyricView.setPlayEnd(sectionEndMs, true);
        closeRecordAndRemember();
        chorusHelper.closeEarback();
        // Copied into a final local so the delayed merge uses the close difference captured here
        // even if closeDiffMs changes during the 1500 ms wait.
        final long closeDiff = closeDiffMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecordService(closeDiff);
            }
        }, 1500);
    }
    
    /**
     * Shows the merge progress dialog and asks the service to merge the recording with the
     * accompaniment from seekPosMs, passing the close difference; merge callbacks return to
     * onMergeSuccess, onMergeProgress and onMergeFail.
     */
    private void startRecordService(long closeDiff) {
        String mp3Path = accompanyPath;
        String recordPath = recordFilePath;
        long startTime = seekPosMs;
        if (mergeProgressDialog == null) {
            mergeProgressDialog = new MergeProgressDialog(activity);
            mergeProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A first back press is consumed so the merge dialog stays up; repeat key
                    // events and other keys are not handled here.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        if (mergeStateListener == null) {
            mergeStateListener = new MergeStateListener(this);
        }
        
        // Other popups and dialogs are closed so the merge dialog is the only one on screen.
        hideEarbackMenu();
        
        hideSongPopup();
        hideEarsBackPopup();
        hideVolumeBar();
        dismissRepeatDialog();
        
        if (!mergeProgressDialog.isShowing()) {
            mergeProgressDialog.show();
        }
        // The dialog object is reused across takes, so its progress is set back to 0 each time.
        mergeProgressDialog.setProgress(0);
        DefaultKtvService.getInstance().mergeMultiRecordFiles(recordPath, mp3Path, null, startTime, closeDiff, mergeStateListener);
    }

    @Override
    public void onMergeSuccess(int resultCode) {
        // Merge callbacks may come on a non-UI thread, so UI work is posted to the main thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                    try {
                        // Dismissal is wrapped because the dialog may fail to dismiss if its
                        // window is already gone.
                        mergeProgressDialog.dismiss();
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }
                showMergeResultDialog();
            }
        });
    }


    @Override
    public void onMergeProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                    mergeProgressDialog.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onMergeFail(int reason) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mergeProgressDialog != null && mergeProgressDialog.isShowing()) {
                    mergeProgressDialog.dismiss();
                }
                ToastUtils.show(KGCommonApplication.getContext(), getResources().getString(com.zaltatro.common.R.string.ktv_record_merge_fail));
                // Posts event 297 with value 0; handleRestartRecord treats a value other than 1 or
                // 2 as restart now, so a failed merge starts a new take of the same section.
                EventBus.getDefault().post(new ParamBusEvent(297, new Object[]{Integer.valueOf(0)}));
            }
        });
    }


    /**
     * Turns a player position into lyric time and moves the lyrics for the current mode.
     */
    private void seekOnSlide(long currentTimeMs) {
        long nextSeekTimeMs = currentTimeMs + practiceStartTime;
        if (isRecordMode()) {
            seekRecordMode(nextSeekTimeMs);
        } else {
            seekLyricPreview(nextSeekTimeMs);
        }
    }

    /**
     * Lyrics never show a time before the section start, so a loop's lead-in leaves the first line
     * waiting.
     */
    private void seekLyricPreview(long nextSeekTimeMs) {
        if (nextSeekTimeMs < sectionStartMs) {
            lyricLines.setPlayTime(sectionStartMs);
        } else {
            lyricLines.setPlayTime(nextSeekTimeMs);
        }
        
        lyricLines.refresh();
    }

    /**
     * Puts the selection back on the last applied section index and clears the lyric selection.
     */
    private void cancelSectionReset() {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "cancelResetSectionTime");
        }
        lyricView.setSelectSection(sectionIndex);
        clearLyricSelection();
    }

    /**
     * Before the row start the lyrics are held at that row and the previous cell is marked; after
     * it the lyrics follow play time, and pitch time moves only while the recorder reports status
     * 5.
     */
    private void seekRecordMode(long nextSeekTimeMs) {
        if (nextSeekTimeMs < slidingRowBeginMs) {
            lyricLines.setPlayTime(slidingRowBeginMs);
            highlightPrevCell();
        } else {
            lyricLines.setPlayTime(nextSeekTimeMs);
            if (hasPitchData()) {
                if (DefaultKtvService.getInstance().getPlayStatus() == 5) {
                    progressHelper.updatePitchTime(nextSeekTimeMs - practiceStartTime);
                }
            }
            clearHighlight();
        }

        lyricLines.refresh();
        if (DefaultKtvService.getInstance().getPlayStatus() != 5) {
            progressHelper.setCountDown(-1L);
        } else {
            // Countdown left is play time plus 3000 minus the row start; with row start 20000,
            // play time 18000 gives 1000, while 16500 gives -500 and so -1 is passed.
            long remainTimeMs = (nextSeekTimeMs + LIMIT_TIME) - slidingRowBeginMs;
            if (remainTimeMs < 0) {
                progressHelper.setCountDown(-1L);
            } else {
                progressHelper.setCountDown(remainTimeMs);
            }
        }
    }

    private LyricCell highlightCell;

    /**
     * Only while the progress helper is counting down: the cell before the row start gets sing
     * status 4 and is remembered, so clearHighlight can set it back to 0.
     */
    private void highlightPrevCell() {
        if (!progressHelper.isCountingDown()) {
            return;
        }
        LyricCell current = lyricView.getCellByTime(slidingRowBeginMs);

        if (current != null) {
            LyricCell prev = lyricView.getCell(current.index - 1);

            if (prev != null) {
                highlightCell = prev;
                prev.setSingStatus(4);
            }
        }
    }

    /**
     * Opens the merge result, or defers it through pendingResultDialog while the exit dialog is up
     * or the fragment is paused; deferred results are shown by onResume or by the exit dialog's
     * cancel button.
     */
    public void showMergeResultDialog() {
        if (exitDialogShowing) {
            pendingResultDialog = true;
            return;
        }
        if (mergeResultDialog == null) {
            mergeResultDialog = new MergeResultDialog(activity);
        }
        
        long practiceEndTime = sectionEndMs;
        if (pitchMarkEndMs != PITCH_MARK_END_INVALID) {
            practiceEndTime = Math.min(pitchMarkEndMs, sectionEndMs);
        }
        
        // Length of the practiced part on the player clock; an end of 62000 with practiceStartTime
        // 10000 gives 52000.
        long duration = practiceEndTime - practiceStartTime;
        
        // A start at or past that length means the lyric timing does not fit, so a toast is shown
        // and the dialog stays closed.
        if(seekPosMs >= duration){
            ToastUtils.showLong(activity, "歌词数据好像有问题哦，请重新试一次吧，也可以将操作流程告诉客服人员哦");
            return;
        }
        
        mergeResultDialog.setData(accompanyPath, recordFilePath, seekPosMs, duration, practiceStartTime, countDownMs);
        mergeResultDialog.setHasPitch(hasPitchData());
        // The original-vocal option is offered only when an original exists and the song carries
        // best-hash privilege.
        mergeResultDialog.setHasOriginal(hasOriginal && songInfo.hasBestHashPrivilege());
        mergeResultDialog.setLyric(lyricData, progressHelper.getScoreResult());
        mergeResultDialog.setSection(lyricView.getSelectedSection());
        if (paused) {
            pendingResultDialog = true;
        } else {
            mergeResultDialog.show();
        }
    }
    
    private void dismissSlideGuide() {
        if (slideGuidePopup != null && slideGuidePopup.isShowing()) {
            slideGuidePopup.dismiss();
        }
    }

    private void dismissResultDialog() {
        if (mergeResultDialog != null && mergeResultDialog.isShowing()) {
            mergeResultDialog.dismiss();
        }
    }

    private void dismissOperationMenu() {
        if (operationMenu != null && operationMenu.isShowing()) {
            operationMenu.dismiss();
        }
    }
    
    /**
     * 隐藏重唱确认对话框
     */
    private void dismissRepeatDialog() {
        if (repeatDialog != null && repeatDialog.isShowing()) {
            repeatDialog.dismiss();
        }
    }
    
    /**
     * 隐藏耳返菜单
     */
    private void hideEarbackMenu() {
        if (earbackMenu != null && earbackMenu.isShowing()) {
            earbackMenu.dismiss();
        }
    }
    
    /**
     * 隐藏歌曲面板
     */
    private void hideSongPopup(){
        if (songPopup != null && songPopup.isShowing()) {
            songPopup.dismiss();
        }
    }

    /**
     *
     * @param seekPosMs 要跳转的位置
     */
    public void seekPlayTo(long seekPosMs) {
        if (seekPosMs < 0){
            seekPosMs = 0;
        }
        if (seekPosMs > durationMs - 300 && durationMs != 0){
            return;
        }
        if (seekPosMs < 0) {
            seekPosMs = 0;
        }
        if (KtvFileErrorService.getInstance().getPlayStatus() == 6) {
            KtvFileErrorService.getInstance().startPlay();
        }
        if (firstSeekPending) {
            firstSeekPending = false;
        } else {
            KtvFileErrorService.getInstance().seekTo((int) seekPosMs);
        }
    }

    /**
     * Fetches preset chorus sections for the numeric chorusId; success with tags sets them, and
     * empty data or failure marks the lookup failed, and in each case postSectionReady then starts
     * playback.
     */
    private void requestSection() {
        int chorusId = Integer.parseInt(this.chorusId);
        new ChorusLyricProtocol(activity).request(chorusId, new ChorusLyricProtocol.ChorusLyricListener() {
            @Override
            public void onSuccess(ChorusLyricSegmentEntity data) {
                if (!isAlive()) {
                    return;
                }
                if (data == null || CollectionUtils.isEmpty(data.getTags())) {
                    lyricView.getSectionFail();
                } else {
                    lyricView.setDefaultSection(data.getTags());
                }
                postSectionReady();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (!isAlive()) {
                    return;
                }
                lyricView.getSectionFail();
                postSectionReady();
            }
        });
    }

    /**
     * Runs on a background thread because waitForFragmentFirstStart may block; afterwards
     * MESSAGE_RESTART_PRACTICE starts the tick and the practice playback on the handler.
     */
    private void postSectionReady() {
        BackgroundExecutor.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        waitForFragmentFirstStart();
                        handler.sendEmptyMessage(MESSAGE_RESTART_PRACTICE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Record mode only needs its service listeners back; practice mode rebinds the file player
        // and resumes it only after the first seek, when no call paused it and the continue menu
        // is not up.
        if (isRecordMode()) {
            registerServiceListeners();
        } else {
            bindPlaybackListeners();
            if (!firstSeekPending && isPracticeMode() && !pausedByCall) {
                if (operationMenu == null || !operationMenu.isShowing()) {
                    resumePlayback();
                }
            }
        }
        // pendingResultDialog is cleared once the dialog is shown.
        if (mergeResultDialog != null){
            if (pendingResultDialog){
                pendingResultDialog = false;
                mergeResultDialog.show();
            }
        }
        if (openOriginalPending && resumed) {
            fetchSongStatus();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetworkAvailable){
            finish();
        }
    }

    /**
     * Sends the tick now instead of waiting 60 ms, removing any queued one first.
     */
    private void scheduleTickRestart() {
        handler.removeMessages(MESSAGE_TICK);
        handler.sendEmptyMessage(MESSAGE_TICK);
    }

    /**
     * Stops any play, restarts progress from the section start, reattaches recorder listeners,
     * clears the lead-in highlight and then goes through the headset check before recording
     * starts.
     */
    public void beginRecord() {
        DefaultKtvService.getInstance().stopPlay();
        progressHelper.reset();
        progressHelper.startFrom(seekPosMs);
        registerServiceListeners();
        clearHighlight();
        recordStarted = false;
        startRecordCheck();
    }

    /**
     * 弹出耳机提示
     */
    public boolean showHeadsetTip() {
        // 如果没有耳机 则弹出提示
        if (!CommonUtils.isHeadsetPlugged(KGCommonApplication.getContext()) && !KtvPreferences.getBoolean(KtvIntent.HEADSET_TIP_SHOWN, false)) {
            DialogHelper.showTipDialog(true, activity, "", "插入耳机，练唱效果更好哦", "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    KtvPreferences.putBoolean(KtvIntent.HEADSET_TIP_SHOWN, true);
                    startRecordNow();
                }
            }, "", null);
            return true;
        }
        return false;
    }

    /**
     * A dead fragment gets a status toast and no recording; otherwise recording starts now unless
     * the headset tip took over.
     */
    private void startRecordCheck() {
        if(!isAlive()){
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_status_no_correct);
            return;
        }
        // 检测耳机的状态
        if (!showHeadsetTip()) {
            startRecordNow();
        }
    }

    private void startRecordNow() {
        doStartRecord();
    }

    /**
     * Starts recording with a lead-in: the target is the later of the first sung time and the
     * section start, and recording begins up to 3500 ms earlier.
     */
    private void doStartRecord() {
        recordStarted = false;
        long seekTime = firstPlayTimeMs - practiceStartTime;
        if (seekPosMs >= seekTime) {
            seekTime = seekPosMs;
        }
        // 设置时间，倒数3.5秒
        long startTime = seekTime - FIRST_COUNT_DOWN_TIME;
        // Near the file start the lead-in shrinks: a target of 2000 gives start 0 and countdown
        // 2000, while 30000 gives start 26500 and countdown 3500.
        if (startTime < 0) {
            startTime = 0;
        }
        countDownMs = seekTime - startTime;
        // The countdown and lead-in highlight measure against the section start.
        slidingRowBeginMs = sectionStartMs;
        if (LogUtils.isDebug) {
            LogUtils.info(logTag, "mSlidingRowBeginTime:" + slidingRowBeginMs);
        }

        DefaultKtvService.getInstance().startRecordWithParams(accompanyPath, recordFilePath, 10, startTime, countDownMs, "");
    }

    /**
     * Back to practice playback: rebinds the file player listeners, marks playback not started,
     * then shows the slide guide or seeks.
     */
    public void resetPlaybackView() {
        bindFileErrorListeners();
        playStarted = false;
        showSlideGuideOrSeek();
    }

    private void bindPlaybackListeners() {
        ensureListeners();
        KtvFileErrorService.getInstance().setOnPreparedListener(preparedListener);
        KtvFileErrorService.getInstance().setOnInfoListener(infoListener);
        KtvFileErrorService.getInstance().setOnErrorListener(errorListener);
        KtvFileErrorService.getInstance().setPlayControlProtocolListener(stopListener);
    }

    /**
     * The first visit shows the slide guide, and its dismissal starts the seek; later visits seek
     * at once.
     */
    private void showSlideGuideOrSeek() {
        if(isAlive()){
            // 引导
            boolean showGuide = KtvPreferences.getBoolean("keyKtvPracticeSlideGuide", true);
            if (showGuide) {
                showSlideGuide(rootView);
            } else {
                seekPlaybackTo(seekPosMs);
            }
        }else{
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_status_no_correct);
        }
        
    }

    /**
     * 设置播放真正的位置
     *
     * @param seekTime
     */
    public void seekPlaybackTo(long seekTime) {
        playStarted = false;
        long firstLyricStartTime = firstPlayTimeMs - practiceStartTime;
        
        if (seekTime < firstLyricStartTime) {
            seekTime = firstLyricStartTime;
        }
        bindFileErrorListeners();
        progressHelper.prepareForPlay();
        KtvFileErrorService.getInstance().setPlayerActive(true);
        KtvFileErrorService.getInstance().setPlaySourceWithPosition(accompanyPath, seekTime);
    }

    /**
     * Pauses recording at the current position; unless a countdown is running, the row to resume
     * from is recomputed from that position, and controls show paused only when needCountDown is
     * true.
     */
    public void syncPlayPosition(boolean needCountDown) {
        long playToMs = DefaultKtvService.getInstance().getPlayPositionMs();
        if (!progressHelper.isCountingDown()) {
            slidingRowBeginMs = RecordStatHelper.getRowStartTime(lyricData, practiceStartTime + playToMs);
        }
        if (needCountDown) {
            controlHelper.setPlaying(false);
        }

        DefaultKtvService.getInstance().pausePartRecord(playToMs);
    }

    public void syncPlayPositionNotify() {
        syncPlayPosition(true);
    }

    public void pausePlayback() {
        KtvFileErrorService.getInstance().pausePlay();
    }

    /**
     * Points every recorder callback at this fragment's listener objects, creating them first if
     * needed.
     */
    private void registerServiceListeners() {
        ensureListeners();
        DefaultKtvService.getInstance().setOnCompletionListener(completionListener);
        DefaultKtvService.getInstance().setOnErrorListener(errorListener);
        DefaultKtvService.getInstance().setOnInfoListener(infoListener);
        DefaultKtvService.getInstance().setOnPreparedListener(preparedListener);
        DefaultKtvService.getInstance().setPlayControlProtocolListener(stopListener);
        DefaultKtvService.getInstance().setOnPlayerBufferListener(bufferListener);
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
        if (what == 1) {
            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "what:" + what + " extra:" + extra);
            }
            int characterType = AudioEffectManager.getInstance().getEffect();
            AudioEffectManager.getInstance().setEffect(characterType, 3);
        }
    }

    /**
     * Creates each listener lazily; releaseResources nulls them, so calling this afterwards builds
     * fresh ones.
     */
    private void ensureListeners() {
        if (completionListener == null) {
            completionListener = new PlayCompletionListener(this);
        }
        if (errorListener == null) {
            errorListener = new PlayErrorListener(this);
        }
        if (infoListener == null) {
            infoListener = new PlayInfoListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PlayPreparedListener(this);
        }
        if (stopListener == null) {
            stopListener = new PlayStopListener(this);
        }
        if (bufferListener == null) {
            bufferListener = new PlayBufferListener(this);
        }
        if (mergeStateListener == null) {
            mergeStateListener = new MergeStateListener(this);
        }
    }

    @Override
    public void onPlayerError(final int what, int extra) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "onPlayerErrorImpl");
        }
        if (getHandler() != null) {
            if (activity != null && isAlive()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (what == 1) {
                            ToastUtils.show(activity, "文件不存在");
                        } else if (what == 2) {
                            ToastUtils.show(activity, "不支持的格式");
                        } else if (what == 5) {
                            ToastUtils.show(activity, "连接失败");
                        } else if (what == 7) {
                            ToastUtils.show(activity, "未知错误");
                        } else if (what == 8) {
                            ToastUtils.show(activity,"可能录音权限没有开启");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPlayerCompletion() {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "onPlayerCompletionImpl");
        }
        if (getHandler() != null) {
            if (isRecordMode()) {
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        startRecordCountdown();
                    }
                });
            } else {
                getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        seekPlaybackTo(seekPosMs);
                    }
                });
            }
        }
    }

    @Override
    public void onPlayerSetPlayControlProtocol() {
        if (getHandler() != null && activity != null && isAlive()) {

            if (LogUtils.isDebug) {
                LogUtils.debug(logTag, "onPlayerSetPlayControlProtocolImpl");
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    controlHelper.setPlaying(false);
                }
            });
        }
    }

    @Override
    public void onUpdateEarphoneType() {
        if (getHandler() != null) {
            if (activity != null && isAlive()) {
                // Headset mode 1 when a wired or Bluetooth headset is found, else 0.
                int earphoneType = (CommonUtils.isHeadsetPlugged(activity) || chorusHelper.isBluetoothHeadsetOn()) ? 1 : 0;
                DefaultKtvService.getInstance().setHeadsetMode(earphoneType);
            }
        }
    }

    @Override
    public void onPlayerPrepared() {
        if (getHandler() == null || activity == null || !isAlive()) {
            return;
        }

        scheduleTickRestart();

        long currentTimeMs;
        if (isPracticeMode()) {
            playStarted = true;
            currentTimeMs = KtvFileErrorService.getInstance().getPlayDurationMs();
            KtvFileErrorService.getInstance().startPlay();
        } else {
            recordStarted = true;
            currentTimeMs = DefaultKtvService.getInstance().getPlayDurationMs();
            resumeProgressIfNeeded();
            AudioEffectManager.getInstance().applyEffect(3);

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateEarbackState(true);
                }
            });
        }

        if (currentTimeMs > 0) {
            durationMs = currentTimeMs;
        }

        // UI changes run on the main thread: controls become usable and a track count of two or
        // more, or the song's flag, decides whether an original vocal exists.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                enableControls();
                keepResetMessage = false;

                if (isPracticeMode()) {
                    hasOriginal = (KtvFileErrorService.getInstance().getAudioTrackCount() >= 2
                            || songInfo.hasOriginal());
                    checkOriginalSupport();
                } else {
                    hasOriginal = (DefaultKtvService.getInstance().getAudioTrackCount() >= 2 || songInfo.hasOriginal());
                    if (hasOriginal) {
                        switch (earbackMode) {
                            case 0:
                                DefaultKtvService.getInstance().enableExtendAudioTrack(false);
                                break;
                            case 1:
                                DefaultKtvService.getInstance().enableExtendAudioTrack(true);
                                break;
                            case 2:
                                DefaultKtvService.getInstance().enableExtendAudioTrack(true);
                                break;
                        }
                    }
                    controlHelper.setPlaying(true);
                }
                // Cleared after the first prepare, so the no-original toast is not shown again
                // when the loop restarts.
                checkOriginalToast = false;
            }
        });
    }

    private void checkOriginalSupport() {
        if (!hasOriginal && checkOriginalToast) {
            ToastUtils.show(getActivity().getApplicationContext(), "该歌曲暂无原唱");
        }

    }
    // =====================================响应事件
    /**
     * 返回事件
     */
    private void handleBackPressed() {
        finishPractice();
    }

    /**
     * 监听按钮点击事件
     */
    public void handleClick(View v) {
        if (v == videoTeachLayout) {
            if(AppStatHelper.isRapidRepeat()){
                return;
            }
            if (videoTeachDelegate != null && videoTeachDelegate.getVideoInfo() != null) {
                if (NetworkUtils.isNetworkAvailable()) {
                    videoTeachDelegate.openTeachVideoFromClick(0, "5");
                } else {
                    videoTeachDelegate.openVideoContainer(videoTeachDelegate.getVideoInfo().getVideoId(), false);
                }
            }
            return;
        }

        if (lyricView.isTouching()) {
            return;
        }

        if (v == backButton) {
            // 返回
            handleBackPressed();
        }else if(v == bottomButton){
            // 底部按钮
            startRecordPractice();
        }else if(v == allPartButton){
            // 选段落 选整首
            switchSelectMode(!selectAllMode);
        }else if(v == earbackView){
            // 耳返
            if(earbackView.isEarbackIcon()){
                showEarsBackPopup(earbackView);
            }else{
                showVolumeBar(earbackView);
            }
        }
    }

    /**
     * Ignored in record mode and for repeats within 800 ms; whole-song mode selects everything and
     * hides the choose line, section mode selects the default section, and the new mode is stored
     * in preferences.
     */
    private void switchSelectMode(boolean selectAllMode) {
        if (isRecordMode()) {
            return;
        }

        if(AppStatHelper.isRepeatWithin(800)){
            return;
        }
        // A pending section reset is dropped because the selection is about to be replaced.
        if (handler.hasMessages(MESSAGE_RESET_TIME)) {
            handler.removeMessages(MESSAGE_RESET_TIME);
        }

        if (selectAllMode) {
            UmsAgent.trackEventWithValue(activity, "ktv_practice_mode", "2");
            lyricView.setSelectAll(true);
            cancelChooseLine();
            allPartButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ktv_icon_record_practice_all_all, 0, 0);
            allPartButton.setText("选段落");
        } else {
            UmsAgent.trackEventWithValue(activity, "ktv_practice_mode", "1");
            lyricView.setSelectAll(false);
            lyricView.selectDefault();
            allPartButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ktv_icon_record_practice_all_part, 0, 0);
            allPartButton.setText("选整首");
        }

        progressHelper.onSelectModeChanged();
        this.selectAllMode = selectAllMode;
        // 保存选择单段落模式
        KtvPreferences.putBoolean("keyKtvPracticeSelectMode", this.selectAllMode);
    }

    /**
     * Moves from practice to record: a pending section is applied first, ranges under 1000 ms are
     * refused (64500 to 65000 is too short), then practice playback is released, the lyric
     * language and layout are set, and the mode becomes 1 last.
     */
    public void startRecordPractice() {
        if (handler.hasMessages(MESSAGE_RESET_TIME)) {
            applySectionBundle(sectionBundle);
            handler.removeMessages(MESSAGE_RESET_TIME);
        }

        if (sectionEndMs - sectionStartMs < 1000) {
            ToastUtils.show(activity.getApplicationContext(), "选择的时间太短");
            return;
        }

        disableControls();
        practiceBusy = true;
        cancelChooseLine();
        releasePlayerListeners();
        UmsAgent.trackEvent(activity, "ktv_practise_start");
        bottomRecordLayout.setVisibility(View.GONE);
        controlHelper.showRecordControls();
        vocalSwitcher.applyLyricLanguage(lyricView, canUseTransliteration(), transliterationOn, LyricLanguage.Transliteration);
        // Transliteration needs more room, so lyrics sit lower (52 dp versus 30 dp) and the pitch
        // area is taller (82 dp versus 60 dp).
        if (canUseTransliteration() && transliterationOn) {
            progressHelper.setLyricTop(CommonUtils.dip2px(activity, 52f));
            progressHelper.setPitchHeight(CommonUtils.dip2px(activity, 82f));
        } else {
            progressHelper.setLyricTop(CommonUtils.dip2px(activity, 30f));
            progressHelper.setPitchHeight(CommonUtils.dip2px(activity, 60f));
        }
        progressHelper.enterRecord();
        vocalSwitcher.updateTransliterationView(canUseTransliteration(), transliterationOn);
        // After a purchase switched to the original, the switcher goes to mode 0 once and the flag
        // is cleared; otherwise it goes to mode 1.
        if (hasOriginal) {
            if (originalSwitched) {
                originalSwitched = false;
                vocalSwitcher.switchMode(0, false);
            } else {
                vocalSwitcher.switchMode(1, false);
            }
        } else {
            vocalSwitcher.resetOriginalButton();
        }
        hideVideoTeachView();
        progressHelper.stopPitchAnimation();
        progressHelper.setHasPitch(hasPitchData());
        progressHelper.setMode(1);
    }

    /**
     * Moves from record back to practice: a pending section is applied, recording is closed and
     * cleared, the layout returns to practice and the mode becomes 0.
     */
    public void finishRecordPractice() {
        if (handler.hasMessages(MESSAGE_RESET_TIME)) {
            applySectionBundle(sectionBundle);
            handler.removeMessages(MESSAGE_RESET_TIME);
        }
        disableControls();
        practiceBusy = true;
        finishPracticePart();
        UmsAgent.trackEvent(activity, "ktv_practise_finish");
        bottomRecordLayout.setVisibility(View.VISIBLE);
        controlHelper.hideRecordControls();
        progressHelper.exitRecord();
        progressHelper.clearScore(true);
        vocalSwitcher.resetOriginalButton();
        vocalSwitcher.applyLyricLanguage(lyricView, canUseTransliteration(), transliterationOn, LyricLanguage.Origin);
        progressHelper.showProgressPanel();
        progressHelper.setMode(0);
        updateVideoTeachView();
    }

    /**
     * Clears the custom range and hides the choose-line box, cancelling its hide timer since the
     * box is already hidden.
     */
    private void cancelChooseLine() {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "cancelChooseLine");
        }
        lyricView.cancelEdit();
        lyricView.resetSelection();
        lyricView.setInEdit(false);
        chooseLineView.setVisibility(View.INVISIBLE);
        handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
    }

    /**
     * Closes recording at its current position, stops the recorder and clears editing, countdown,
     * tips, progress and the lead-in highlight.
     */
    private void finishPracticePart() {
        handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
        closeRecordAndRemember();
        DefaultKtvService.getInstance().stopPlay();
        lyricView.cancelEdit();
        lyricView.resetSelection();
        lyricView.setInEdit(false);

        progressHelper.setCountDown(-1L);
        progressHelper.setTipsVisibility(View.INVISIBLE);
        progressHelper.reset();

        clearHighlight();
    }


    /**
     * Stops the file player and detaches its callbacks so they no longer reach this fragment while
     * recording.
     */
    private void releasePlayerListeners() {
        playStarted = false;
        KtvFileErrorService.getInstance().stopPlay();
        KtvFileErrorService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvFileErrorService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvFileErrorService.getInstance().setOnErrorListener((PlayerErrorListener) null);
        KtvFileErrorService.getInstance().setPlayControlProtocolListener((PlayControlListener) null);
        KtvFileErrorService.getInstance().setPlayerActive(false);

    }

    /**
     * Applies a section: with sectionStart 25000 and practiceStartTime 10000, seekPosMs becomes
     * 15000; a start of 8000 gives -2000, clamped to 0. The pitch-mark end comes from the end
     * cell.
     */
    private void applySectionBundle(Bundle bundle) {
        sectionStartMs = bundle.getLong("sectionStartTime");
        sectionEndMs = bundle.getLong("sectionEndTime");
        sectionIndex = bundle.getInt("sectionIndex");
        endCellIndex = bundle.getInt("endCellIndex");
        slidingRowBeginMs = sectionStartMs;
        pitchMarkEndMs = PitchMarkFinder.findEndTime(endCellIndex, lyricData);
        seekPosMs = sectionStartMs - practiceStartTime;
        if(seekPosMs < 0){
            seekPosMs = 0;
        }
        progressHelper.setSeekPosition(seekPosMs);
        progressHelper.setSection(lyricData, sectionStartMs, sectionEndMs);
        lyricView.setSelectSection(sectionIndex);
    }
    
    /**
     * EventBus delivers these on the main thread; each code goes to its handler, and unknown codes
     * are ignored.
     */
    public void onEventMainThread(ParamBusEvent event) {
        switch (event.event) {
            case 291:
                scheduleSectionReset(event);
                break;
            case 294:
                handleSlidingStop(event);
                break;
            case 295:
                handleChooseLineMove(event);
                break;
            case 296:
                handleScoreAnimationFinish(event);
                break;
            case 297:
                handleRestartRecord(event);
                break;
            case 304:
                setEarbackMode(event);
                break;
            case 305:
                handleTransliterationChange(event);
                break;
            case 306:
                handleSlidingStart(event);
                break;
            case 308:
                handleChooseLineVisibility(event);
                break;
            case 309:
                handlePlayPauseEvent(event);
                break;
            case 310:
                handlePlayResumeEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a new section from the lyric view into a delayed MESSAGE_RESET_TIME; the event carries
     * start, end, index, end index and a no-animation flag in that order.
     */
    private void scheduleSectionReset(ParamBusEvent event) {
        // 重新开始播放中，屏蔽滚动结束事件
        if (restartPending) {
            cancelSectionReset();
            return;
        }
        Object[] arguments = event.objs;
        long section_startTime = (Long) arguments[0];
        long section_endTime = (Long) arguments[1];
        int section_index = (Integer) arguments[2];
        int section_endIndex = (Integer) arguments[3];
        boolean resetSectionWithoutAnim = (Boolean) arguments[4];
        // Nothing is scheduled when the section is unchanged, unless a reset was forced by startup
        // or a drag.
        if (section_startTime != sectionStartMs
                || section_endTime != sectionEndMs
                || resetSectionPending) {
            handler.removeMessages(MESSAGE_RESET_TIME);
            resetSectionPending = false;
            Message message = new Message();
            message.what = MESSAGE_RESET_TIME;
            Bundle bundle = new Bundle();
            bundle.putLong("sectionStartTime", section_startTime);
            bundle.putLong("sectionEndTime", section_endTime);
            bundle.putInt("sectionIndex", section_index);
            bundle.putInt("endCellIndex", section_endIndex);
            message.setData(bundle);

            // Mirrors the pending section so start or finish can apply it right away.
            sectionBundle.putLong("sectionStartTime", section_startTime);
            sectionBundle.putLong("sectionEndTime", section_endTime);
            sectionBundle.putInt("sectionIndex", section_index);
            sectionBundle.putInt("endCellIndex", section_endIndex);

            if (LogUtils.isDebug) {
                LogUtils.info(logTag,
                        "MESSAGE_RESET_TIME sendMessageDelayed "
                                + "sectionStartTime:" + section_startTime
                                + " sectionEndTime:" + section_endTime
                                + " mSectionStartTime:" + sectionStartMs);
            }

            // Waits 1000 ms when the change came without animation, else 200 ms; a newer event
            // removes this message first.
            handler.sendMessageDelayed(message, resetSectionWithoutAnim ? 1000 : 200);
        }
    }

    /**
     * 第一次提示手势操作
     *
     * @param v
     */
    public void showSlideGuide(View v) {
        if (null == slideGuidePopup) {
            slideGuidePopup = new SlideGuidePopup(activity);
            slideGuidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    KtvPreferences.putBoolean("keyKtvPracticeSlideGuide", false);
                    seekPlaybackTo(seekPosMs);
                }
            });
        }
        slideGuidePopup.showAt(v);
    }

    /**
     * Sets the remembered lead-in cell back to sing status 0.
     */
    private void clearHighlight() {
        if (highlightCell != null) {
            highlightCell.setSingStatus(0);
        }
    }

    /**
     * In record mode a slide pauses recording where it is; the pending reset is dropped unless a
     * drag is running, and a hint explains what happens when the slide ends.
     */
    private void handleSlidingStart(ParamBusEvent event) {
        UmsAgent.trackEvent(activity, "ktv_practise_sectionslip");
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "handleSlidingStart");
        }
        if (isRecordMode()) {
            progressHelper.stopPitchAnimation();
            progressHelper.setTipsVisibility(View.VISIBLE);
            syncPlayPosition(false);
        }

        if (!lyricView.isDragging()) {
            if (!selectAllMode) {
                lyricView.cancelEdit();
            }
            handler.removeMessages(MESSAGE_RESET_TIME);
        }

        handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);

        if (isPracticeMode()) {
            if (!lyricView.isDragging()) {
                progressHelper.showTips(1, "滑动结束后，自动播放选择区域");
            }
        } else {
            progressHelper.showTips(3, "滑动结束后，自动练习选择区域");
        }
    }

    /**
     * Takes the new row start from the event; the first seek only clears firstSeekPending, while
     * later ones resume recording from that row in record mode and restart the one-second hide
     * timer.
     */
    private void handleSlidingStop(ParamBusEvent event) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "handleSlidingStop");
        }
        Object[] objs = event.objs;
        boolean firstSeek = (Boolean) objs[0];
        boolean needSetMode = (Boolean) objs[1];
        long nextSlidingRowBeginTime = (Long)objs[2];

        firstSeekPending = false;
        
        if (needSetMode) {
            progressHelper.restoreMode();
        }
        progressHelper.setTipsVisibility(View.INVISIBLE);

        if (firstSeek) {
            return;
        }

        slidingRowBeginMs = nextSlidingRowBeginTime;
        if (isRecordMode()) {
            resumeRecordAfterSlide();
        }

        if (!keepResetMessage) {
            handler.removeMessages(MESSAGE_RESET_TIME);
        }
        handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CHOOSE_LINE, 1000);
    }

    /**
     * Resumes recording 3500 ms before the chosen row: row 40000 with practiceStartTime 10000
     * gives player position 26500, clamped at 0; the tick restarts after 150 ms.
     */
    public void resumeRecordAfterSlide() {
        long seekTime = slidingRowBeginMs - practiceStartTime - FIRST_COUNT_DOWN_TIME;

        if (seekTime < 0) {
            seekTime = 0;
        }

        controlHelper.setPlaying(true);
        progressHelper.startFrom(slidingRowBeginMs);
        progressHelper.setSlidingBeginTime(slidingRowBeginMs);

        DefaultKtvService.getInstance().resumePartRecordWithAcc(recordFilePath, accompanyPath, 10, seekTime, FIRST_COUNT_DOWN_TIME);

        handler.removeMessages(MESSAGE_TICK);
        handler.sendEmptyMessageDelayed(MESSAGE_TICK, 150);
    }

    /**
     * Status 8 from the file player needs a full reload; any other status just restarts playback.
     */
    public void resumePlayback() {
        if (KtvFileErrorService.getInstance().getPlayStatus() == 8) {
            resetPlaybackView();
        } else {
            startPlayback();
        }
    }


    /**
     * After the score animation, a repeat starts a new take with pitch paused; otherwise the
     * default section is selected and practice playback restarts. Both clear practiceBusy.
     */
    private void handleScoreAnimationFinish(final ParamBusEvent event) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "handleScoreAnimationFinish");
        }
        final Object[] objs = event.objs;
        if (objs == null || objs.length == 0) {
            return;
        }

        boolean repeatRecord = (Boolean) objs[0];

        if (repeatRecord) {
            beginRecord();
            pauseProgressIfNeeded();
        } else {
            lyricView.selectDefault();
            resetPlaybackView();
        }

        practiceBusy = false;
    }


    /**
     * Value 1 first reloads the section from the lyric view; value 2 asks for confirmation; any
     * other value, or 1 after reloading, restarts recording at once.
     */
    private void handleRestartRecord(final ParamBusEvent event) {
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "handleRestartRecord");
        }
        final Object[] objs = event.objs;
        int evt = (Integer) objs[0];
        if (evt == 1) {
            Section section = lyricView.getSection();
            sectionStartMs = section.getStart();
            sectionEndMs = section.getEnd();
            slidingRowBeginMs = sectionStartMs;
            endCellIndex = lyricView.getShowEndSectionIndex();
            pitchMarkEndMs = PitchMarkFinder.findEndTime(endCellIndex, lyricData);
            seekPosMs = sectionStartMs - practiceStartTime;
            
            if(seekPosMs < 0){
                seekPosMs = 0;
            }
            
            sectionIndex = lyricView.getSelectSectionIndex();
            progressHelper.setSeekPosition(seekPosMs);
            progressHelper.setSection(lyricData, sectionStartMs, sectionEndMs);
        }

        if (evt == 2) {
            showRepeatDialog();
        } else {
            lyricView.setPlayCellBig(true);
            lyricView.setPlayEnd(sectionEndMs, false);
            restartRecord();
        }

    }

    /**
     * Clears restartPending so section events are handled again, then starts a new take.
     */
    private void restartRecord() {
        restartPending = false;
        beginRecord();
    }

    private void setEarbackMode(ParamBusEvent event) {
        Object[] objs = event.objs;
        earbackMode = (Integer) objs[0];
    }


    /**
     * Switches lyric language and moves the lyric top, 52 dp with transliteration and 30 dp
     * without.
     */
    private void handleTransliterationChange(final ParamBusEvent event) {
        Object[] objs = event.objs;
        transliterationOn = (Boolean) objs[0];
        if (transliterationOn) {
            vocalSwitcher.applyLyricLanguage(lyricView, canUseTransliteration(), transliterationOn, LyricLanguage.Transliteration);
            progressHelper.setLyricTop(CommonUtils.dip2px(activity, 52f));
        } else {
            vocalSwitcher.applyLyricLanguage(lyricView, canUseTransliteration(), transliterationOn, LyricLanguage.Origin);
            progressHelper.setLyricTop(CommonUtils.dip2px(activity, 30f));
        }
    }

    /**
     * The visibility flag comes in event.obj, not in the objs array.
     */
    private void handleChooseLineVisibility(ParamBusEvent event) {
        if (event != null) {
            boolean visible = (Boolean) (event.obj);
            if (visible) {
                chooseLineView.setVisibility(View.VISIBLE);
            } else {
                chooseLineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Pauses practice playback only when the file player reports status 5, and offers the continue
     * menu.
     */
    private void handlePlayPauseEvent(ParamBusEvent event) {
        if (isPracticeMode()
                && KtvFileErrorService.getInstance().getPlayStatus() == 5) {
            KtvFileErrorService.getInstance().pausePlay();
            showContinueDialog();
        }
    }

    /**
     * Record mode only, ignoring repeats within 500 ms: status 5 pauses recording, status 6
     * resumes it from the row and restarts earback.
     */
    private void handlePlayResumeEvent(ParamBusEvent event) {
        if (isRecordMode()) {
            if (AppStatHelper.isRepeatWithin(500)) {
                return;
            }
            int playStatus = DefaultKtvService.getInstance().getPlayStatus();
            if (playStatus == 5) {
                syncPlayPositionNotify();
            } else if (playStatus == 6) {
                resumeRecordAfterSlide();
                restartEarback();
            }
        }
    }

    public void restartEarback() {
        if (chorusHelper != null) {
            chorusHelper.restartEarback();
        }
    }

    /**
     * Follows the lyric's current line with the box unless the box is hidden or being dragged;
     * both edges are moved up by half the box height.
     */
    private void handleChooseLineMove(ParamBusEvent event) {
        if (!chooseLineView.isShown() || chooseLineView.isDragging()) {
            return;
        }
        Object[] objs = event.objs;
        int top = ((Integer) objs[0]) - chooseLineView.getRectHeight() / 2;
        int bottom = ((Integer) objs[1]) - chooseLineView.getRectHeight() / 2;
        chooseLineView.setLinePosition(top, bottom);
        chooseLineView.setLimitTop(lyricView.getLimitTop(chooseLineView.getRectHeight()));
        chooseLineView.setLimitBottom(lyricView.getLimitBottom(chooseLineView.getRectHeight()));
    }

    @Override
    protected void dispatchMessage(Message msg) {
        // Runs the base handler first, then the fragment's own codes.
        super.dispatchMessage(msg);
        if (msg == null) return;

        switch (msg.what) {
            case MESSAGE_TICK:
                tickRunnable.run();
                break;
            // Applies a debounced section: record mode starts a new take there, while practice
            // mode loops to it and puts the box on the selected line.
            case MESSAGE_RESET_TIME:
                lyricView.setInEdit(false);
                applySectionBundle(msg.getData());

                if (isRecordMode()) {
                    beginRecord();
                } else {
                    seekPlayTo(seekPosMs);
                    boolean inEdit = lyricView.isInEdit();
                    lyricView.cancelEdit();
                    if (!inEdit) {
                        lyricView.resetSelection();
                    }
                    int top = (int) lyricView.getCellRectLocationInView() - chooseLineView.getRectHeight() / 2;
                    int bottom = (int) (top + lyricView.getCellRectHeight());
                    chooseLineView.setLinePosition(top, bottom);
                }
                // While touched the box stays up; otherwise it is hidden after one second.
                if (lyricView.isTouching()) {
                    handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
                } else {
                    handler.removeMessages(MESSAGE_HIDE_CHOOSE_LINE);
                    handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CHOOSE_LINE, 1000);
                }
                break;
            case MESSAGE_HIDE_CHOOSE_LINE:
                clearLyricSelection();
                break;
            case MESSAGE_RESTART_PRACTICE:
                scheduleTickRestart();
                resetPlaybackView();
                break;
            case MESSAGE_HEADSET_DELAY:
                handleHeadsetKey();
                break;
        }
    }

    /**
     * Runs 150 ms after a toggle command: while the current player reports status 5 it pauses
     * (practice shows the continue menu), otherwise practice closes the menu and record resumes;
     * record actions are skipped while the result dialog is up.
     */
    private void handleHeadsetKey() {
        if (canHandleHeadsetAction()) {
            if (isPracticeMode()) {
                if (KtvFileErrorService.getInstance().getPlayStatus() == 5) {
                    KtvFileErrorService.getInstance().pausePlay();
                    showContinueDialog();
                }
            } else if(!isResultDialogShowing()){
                syncPlayPositionNotify();
            }
        } else {
            if (isPracticeMode()) {
                if (operationMenu != null && operationMenu.isShowing()) {
                    operationMenu.dismiss();
                }
            } else if(!isResultDialogShowing()){
                resumeRecordAfterSlide();
            }
        }
    }

    private void clearLyricSelection() {
        lyricView.resetSelection();
    }

    /**
     * Mode lives in the progress helper; 1 means recording, 0 means practice.
     */
    public boolean isRecordMode() {
        return progressHelper.getMode() == 1;
    }

    public boolean isPracticeMode() {
        return progressHelper.getMode() == 0;
    }

    @Override
    public void onPause() {
        // Pitch stops while paused, and a running take is paused at its position unless the result
        // dialog is up.
        super.onPause();
        pauseProgressIfNeeded();
        if (isRecordMode() && !isResultDialogShowing() && recordStarted) {
            syncPlayPositionNotify();
        }
    }

    /**
     * True only when the song is flagged as having pitch and a non-empty pitch list was passed in.
     */
    private boolean hasPitchData() {
        return songInfo != null && songInfo.getHasPitch() == 1 && pitchList != null && !CollectionUtils.isEmpty(pitchList.getPitchList());
    }

    private void pauseProgressIfNeeded() {
        if (progressHelper != null && hasPitchData()) {
            progressHelper.pausePitch(true);
        }
    }

    private void resumeProgressIfNeeded() {
        if (progressHelper != null && hasPitchData()) {
            progressHelper.resumePitch();
        }
    }

    /**
     * Stores the position where recording stopped and stops recording after it;
     * startRecordCountdown passes this value on to the merge.
     */
    private void closeRecordAndRemember() {
        recordStarted = false;
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, "closeRecordWithDifference:" + DefaultKtvService.getInstance().getPlayPositionMs());
        }
        closeDiffMs = DefaultKtvService.getInstance().getPlayPositionMs();
        DefaultKtvService.getInstance().stopRecordAfter(closeDiffMs);
    }
    // ====================================辅助方法

    public boolean canUseTransliteration() {
        return lyricView.getCanUseType().contains(LyricLanguage.Transliteration);
    }

    /**
     * Shows the song panel centred on the view, offset 65 dp left of its middle and 50 dp above
     * it.
     */
    public void showSongPopup(View v) {
        if(songPopup == null){
            songPopup = new SongPopup(activity);
        }
        
        songPopup.setSongHelper(songHelper);
        songPopup.showAsDropDown(v, v.getWidth()/2-CommonUtils.dip2px(KGCommonApplication.getContext(), 65f), -v.getHeight() - CommonUtils.dip2px(KGCommonApplication.getContext(), 50f));
    }
    
    private EarbackMenuPopup earbackMenu;
    
    /**
     * Rebuilds the single earback item each time: with a headset it opens (8) or closes (9)
     * depending on state and limit, without one it shows a disabled item (10).
     */
    public void showEarbackMenu(){
        if(earbackMenu == null){
            earbackMenu = new EarbackMenuPopup(activity, this);
            earbackMenu.setChorusHelper(chorusHelper);
        }
        
        List<MenuItemEntity> list = new ArrayList<MenuItemEntity>();
        if(CommonUtils.isHeadsetPlugged(activity)){
            if(!chorusHelper.isEarbackOpen() || chorusHelper.isEarbackLimited()){
                list.add(new MenuItemEntity("打开耳返", R.drawable.ktv_record_open_ear_back_icon_normal, 8));
            }else{
                list.add(new MenuItemEntity("关闭耳返", R.drawable.ktv_record_close_ear_back_icon_normal, 9));
            }
        }else{
            if(chorusHelper.isEarbackOpen()){
                list.add(new MenuItemEntity("关闭耳返", R.drawable.ktv_record_close_ear_back_icon_disable, 10));
            }else{
                list.add(new MenuItemEntity("打开耳返", R.drawable.ktv_record_close_ear_back_icon_disable, 10));
            }
        }
        
        earbackMenu.setMenuItems(list);
        earbackMenu.showFromBottom();
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (vocalSwitcher != null) {
            vocalSwitcher.updateSkin();
        }
        if (controlHelper != null) {
            controlHelper.updateSkin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves record mode for practice; in practice it asks before leaving. The key
        // is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isRecordMode()) {
                finishRecordPractice();
            } else {
                finishPractice();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving; exit releases resources and closes the screen, while cancel shows a
     * merge result that arrived while the dialog was open.
     */
    public void finishPractice() {
        dismissProgressDialog();
        exitDialog = DialogHelper.createDialog(activity, "练习还没结束，确定要退出吗",
                getString(R.string.ktv_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogShowing = false;
                        dialog.dismiss();
                        if (isPracticeMode()) {
                            UmsAgent.trackEvent(activity, "ktv_practise_sectionclose");
                        } else {
                            UmsAgent.trackEvent(activity, "ktv_practise_recordclose");
                        }
                        releaseResources();
                        finish();
                    }
                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialogShowing = false;
                        dialog.dismiss();
                        if (pendingResultDialog) {
                            pendingResultDialog = false;
                            showMergeResultDialog();
                        }
                    }
                });
        // Flag is set before showing so a merge finishing now is deferred.
        exitDialogShowing = true;
        exitDialog.show();
    }

    /**
     * Built once and reused; confirming starts a new take of the same section.
     */
    public void showRepeatDialog() {
        if(repeatDialog == null){
            repeatDialog = DialogHelper.createDialog(activity, "歌曲还没录完呢，确定要重唱吗？", getString(R.string.ktv_repeate),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            restartRecord();
                        }
                    }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        
        repeatDialog.show();
    }
    
    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        super.onPhoneStateChanged(state, incomingNumber);
        // Ignored while the fragment is not resumed.
        if (!resumed){
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                // After a call ends the user picks when to continue instead of playback resuming
                // on its own.
                if (pausedByCall) {
                    pausedByCall = false;
                    showContinueDialog();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                pausedByCall = true;
                // Ringing closes a running take in record mode; otherwise practice or result
                // playback is stopped if it reports status 5.
                if (!isPracticeMode() && !isResultDialogShowing()) {
                    closeRecordAndRemember();
                } else {
                    if (KtvFileErrorService.getInstance().getPlayStatus() == 5) {
                        KtvFileErrorService.getInstance().stopPlay();
                    }
                }
            }
            break;
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                pausedByCall = true;
            }
        }
    }

    /**
     * Built once: dismissing it resumes practice, restarts result-dialog playback, or starts a new
     * take, depending on state; it anchors to the result dialog when that is up.
     */
    private void showContinueDialog() {

        if (operationMenu == null) {
            operationMenu = new OperationMenu(activity);
            operationMenu.setOperationListener(new OperationMenu.OperationListener() {
                @Override
                public void onOperation(View view) {
                    if (!isAlive()) {
                        return;
                    }
                    // The operation listener removes itself after its first call.
                    operationMenu.setOperationListener((OperationMenu.OperationListener) null);
                }
            });

            operationMenu.setButtonText("继续播放");
            operationMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isPracticeMode()) {
                        resumePlayback();
                    } else if (isResultDialogShowing()) {
                        mergeResultDialog.resumePlay();
                        mergeResultDialog.startPlay();
                    } else {
                        beginRecord();
                    }
                }
            });
        }

        if (operationMenu.isShowing()) {
            return;
        }

        if (isResultDialogShowing()) {
            operationMenu.showAt(mergeResultDialog.getAnchorView());
        } else {
            operationMenu.showAt(rootView);
        }
    }

    private boolean isResultDialogShowing() {
        return mergeResultDialog != null && mergeResultDialog.isShowing();
    }

    private void bindFileErrorListeners() {
        bindPlaybackListeners();
    }

    /**
     * Toggle commands are delayed 150 ms and merged into one message so a double press acts once;
     * a pause command acts at once.
     */
    private class HeadsetControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "kugoudouge.com.kugou.ktv.action.action_headset_control")) {
                String cmd = intent.getStringExtra("command");
                if ("togglepause".equals(cmd)
                        || "kugoudouge.com.kugou.android.music.musicservicecommand.togglepause.from.noti".equals(cmd)) {
                    if (!handler.hasMessages(MESSAGE_HEADSET_DELAY)) {
                        handler.sendEmptyMessageDelayed(MESSAGE_HEADSET_DELAY, 150);
                    }
                } else if ("pause".equals(cmd)) {
                    togglePlayFromHeadset();
                }
            }
        }
    }

    /**
     * Bluetooth changes set the headset mode from the adapter's headset profile state; wired
     * changes use the state extra, where 0 removes and 1 inserts.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    DefaultKtvService.getInstance().setHeadsetMode(0);
                } else {
                    DefaultKtvService.getInstance().setHeadsetMode(1);
                }

                updateEarbackState(false);
            } else {
                if (intent.hasExtra("state")) {

                    if (intent.getIntExtra("state", 0) == 0) {
                        DefaultKtvService.getInstance().setHeadsetMode(0);
                        updateEarbackState(false);
                        refreshEarbackMenu();
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        DefaultKtvService.getInstance().setHeadsetMode(1);
                        
                        // Plugging in during recording reopens earback at once.
                        if(isRecordMode()){
                            updateEarbackState(false);
                            chorusHelper.openEarback();
                        }
                        
                        updateEarbackMenu(chorusHelper);
                    }
                }
            }
        }
    }
    
    /**
     * Earback opens only with a wired or Bluetooth headset and when it is available; replays open
     * it 200 ms later, and without those conditions earback closes and the volume icon shows.
     */
    private void updateEarbackState(boolean isReplay){
        boolean earback = CommonUtils.isHeadsetPlugged(KGCommonApplication.getContext());
        boolean wired = chorusHelper.isBluetoothHeadsetOn();
        boolean isRecord = !chorusHelper.isEarbackUnavailable();
        
        if((earback || wired) && isRecord){
            earbackView.setEarbackIcon(true);
            if(isReplay){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideEarsBackPopup();
                        hideVolumeBar();
                        chorusHelper.openEarback();
                        chorusHelper.applyEarbackVolume();
                    }
                }, 200);
                return;
            }
            hideEarsBackPopup();
            hideVolumeBar();
            chorusHelper.openEarback();
            chorusHelper.applyEarbackVolume();
        }else{
            hideEarsBackPopup();
            hideVolumeBar();
            earbackView.setVolumnIcon(true);
            chorusHelper.closeEarback();
        }
    }
    
    /**
     * Pause from a headset: record mode pauses the take; practice pauses only when the file player
     * reports status 5.
     */
    private void togglePlayFromHeadset() {
        if (isRecordMode()) {
            syncPlayPositionNotify();
        } else if (KtvFileErrorService.getInstance().getPlayStatus() == 5) {
            KtvFileErrorService.getInstance().pausePlay();
            showContinueDialog();
        }
    }

    /**
     * Practice mode and the result dialog check the file player; record mode checks the recorder;
     * both need status 5.
     */
    private boolean canHandleHeadsetAction() {
        return (isPracticeMode() || (isResultDialogShowing())) ? (KtvFileErrorService.getInstance().getPlayStatus()
                == 5) : (DefaultKtvService.getInstance().getPlayStatus() == 5);
    }

    public void updateEarbackMenu(ChorusHelper chorusHelper){
        if(earbackMenu != null && earbackMenu.isShowing()){
            earbackMenu.updateChorusHelper(chorusHelper);
        }
    }
    
    public void refreshEarbackMenu(){
        if(earbackMenu != null && earbackMenu.isShowing()){
            earbackMenu.refresh();
        }
    }
    
    /**
     * Built once; its dismissal resumes a recording whose status is 6 and logs when the volume was
     * changed. It sits 70 dp above the anchor's window position.
     */
    public void showEarsBackPopup(View v){
        if(earsBackPopup == null){
            earsBackPopup = new EarbackVolumeDialog(activity, chorusHelper, 2);
            earsBackPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(isRecordMode() && DefaultKtvService.getInstance().getRecordStatus() == 6){
                        resumeRecordAfterSlide();
                    }
                    
                    if(earsBackPopup.isAdjusted()){
                        UmsAgent.trackEventWithValue(activity, "ktv_record_earsback_adjust", "2");
                    }
                }
            });
        }
        
        try{
            int[] location = new int[2];
            v.getLocationInWindow(location);
            
            earsBackPopup.refresh();
            earsBackPopup.setSource(BaseWidgetDialog.MODE_NORMAL);
            earsBackPopup.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, location[1] - CommonUtils.dip2px(KGCommonApplication.getContext(), 70f));
        }catch(Exception e){
            LogUtils.error(e);
        }
        
    }
    
    /**
     * Shown 7 dp above the anchor's window position; show errors are logged and swallowed.
     */
    public void showVolumeBar(View v){
        if(volumeBarPopup == null){
            volumeBarPopup = new VolumeBarPopup(activity);
        }
        
        try{
            int[] location = new int[2];
            v.getLocationInWindow(location);
            volumeBarPopup.showAtLocation(v, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 
                    0, location[1] - CommonUtils.dip2px(KGCommonApplication.getContext(), 7f));
        }catch(Exception e){
            LogUtils.error(e);
        }
        
    }
    
    private void hideEarsBackPopup(){
        if(earsBackPopup != null && earsBackPopup.isShowing()){
            earsBackPopup.dismiss();
        }
    }
    
    private void hideVolumeBar(){
        if(volumeBarPopup != null && volumeBarPopup.isShowing()){
            volumeBarPopup.dismiss();
        }
    }

    public void startPlayback() {
        KtvFileErrorService.getInstance().startPlay();
    }

    @Override
    public View getBackgroundView() {
        return bgImageView;
    }

    @Override
    public int getPracticeType() {
        return practiceType;
    }

    /**
     * Handles app-wide events while alive: earback state, stopping practice playback, video card
     * refresh, pausing before a purchase, switching the accompaniment, and the purchase dialog.
     */
    public void onEventMainThread(BusEvent event){
        if (!this.isAlive()) {
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.event) {
            case 308:
                handleEarbackEvent(event);
                break;
            case 312:
                if (KtvFileErrorService.getInstance().getPlayStatus() == 5) {
                    KtvFileErrorService.getInstance().stopPlay();
                }
                break;
            case 313:
                if (isPracticeMode()) {
                    updateVideoTeachView();
                }
                break;
            case 320:
                syncPlayPositionNotify();
                if (event.obj != null && event.obj instanceof Boolean) {
                    // Event 320 also carries whether the song status should be checked on the next
                    // resume.
                    openOriginalPending = (Boolean) event.obj;
                }
                break;
            case 321:
                if (this.isAlive() && event.obj != null) {
                    switchAccompanyFile((String) event.obj);
                }
                break;
            case 322:
                if (this.isAlive()) {
                    showBuySuccessDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A missing new file keeps the old path; a new take starts either way.
     */
    private void switchAccompanyFile(String path) {
        String oldPath = accompanyPath;
        accompanyPath = path;
        boolean ok = checkAccompanyFile(false);
        if (!ok) {
            accompanyPath = oldPath;
        }
        beginRecord();
    }

    /**
     * Returns false for a missing file (with a toast only when asked); otherwise sets the expired
     * flag when the file is a day (86400000 ms) or more old.
     */
    private boolean checkAccompanyFile(boolean resumeIfFailed) {
        if (!FileUtils.isFileExist(accompanyPath)) {
            if (resumeIfFailed) {
                ToastUtils.show(KGCommonApplication.getContext(), "伴奏文件不存在，请退出重试或删除伴奏重新下载");
            }
            return false;
        } else {
            File accompanyFile = new File(accompanyPath);
            long curTime = System.currentTimeMillis();
            long freshTime = 24 * 60 * 60 * 1000;//1天
            if (curTime - accompanyFile.lastModified() < freshTime) {
                accompanyExpired = false;
            } else {
                accompanyExpired = true;
            }
        }
        return true;
    }

    /**
     * Fills the video card once a video with a positive id is known, then shows it only while the
     * lyrics are scrolled less than 30 dp.
     */
    private void updateVideoTeachView() {
        if (!isAlive() || videoTeachLayout == null || videoTeachDelegate == null) {
            return;
        }
        if (!videoInfoLoaded) {
            VideoInfo videoInfo = videoTeachDelegate.getVideoInfo();
            if (videoInfo == null || videoInfo.getVideoId() <= 0) {
                return;
            }
            int radius = CommonUtils.dip2px(getContext(), 6f);
            Glide.with(activity)
                          .load(ImageUrlUtils.getImageUrl(videoInfo.getCoverImgUrlSquare()))
                          .error(R.drawable.ktv_video_teach_default_img)
                          .placeholder(R.drawable.ktv_video_teach_default_img)
                          .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                                  new CircleCropTransformation(getContext(), (float) radius, (float) radius)})
                          .into(videoAlbumImg);

            String videoName = videoInfo.getSongName();
            videoSongName.setText(videoName);
            videoListenNum.setText(StringUtils.formatCount(videoInfo.getListenNum()));
            videoInfoLoaded = true;
        }
        if (lyricView != null && lyricView.getScrollOffset() < CommonUtils.dip2px(activity, 30f)) {
            videoTeachLayout.setVisibility(View.VISIBLE);
        } else {
            videoTeachLayout.setVisibility(View.GONE);
        }
    }

    private void hideVideoTeachView() {
        if (!isAlive() || videoTeachLayout == null) {
            return;
        }
        videoTeachLayout.setVisibility(View.GONE);
    }

    /**
     * Needs at least two objects; the second is the earback open state.
     */
    private void handleEarbackEvent(BusEvent event){
        if (this.resumed && this.isAlive() && earbackView != null) {
            Object[] objs = event.objs;
            if (objs == null || objs.length < 2) {
                return;
            }
            boolean isOpen = (Boolean)objs[1];
            earbackView.setEarback(isOpen);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        hideSoftInput();
        // Practice playback with status 5 stops when the fragment is paused.
        if (isPracticeMode() && KtvFileErrorService.getInstance().getPlayStatus() == 5) {
            KtvFileErrorService.getInstance().stopPlay();
        }
    }


    @Override
    public void onFragmentResumeAfterPause() {
        super.onFragmentResumeAfterPause();
        modifySystemStatusBar();
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (!firstSeekPending && isPracticeMode() && !pausedByCall) {
            if (operationMenu == null || !operationMenu.isShowing()) {
                bindFileErrorListeners();
                resumePlayback();
            }
        }
        if (openOriginalPending && NetworkUtils.isNetworkAvailable()) {
            fetchSongStatus();
        }
    }

    private void fetchSongStatus() {
        if (songInfo != null) {
            requestSongStatus(songInfo.getRealHashKey());
        }
    }

    /**
     * Applies a non-zero status to the song but keeps its original member privilege value after
     * reading hasPrivilege; the result is used only when openOriginalPending is set, and the flag
     * is cleared then.
     */
    private void requestSongStatus(final String hash) {// 获取单曲状态
        new SongStatusProtocol(activity).request(hash, songInfo.getSongId(), songInfo.getBitRate(), new SongStatusProtocol.SongStatusCallback() {
            @Override
            public void onSuccess(RespSongStatus obj) {
                if (!isAlive()) {
                    return;
                }
                boolean hasPrivilege = false;
                if (obj != null && songInfo != null) {
                    int memberPri = songInfo.getMemberPrivilege();
                    if (obj.getStatus() != 0) {
                        SongInfoConverter.applyStatus(obj, songInfo);
                        hasPrivilege = songInfo.hasMemberPrivilege();
                        songInfo.setMemberPrivilege(memberPri);
                        KtvDownloadManager.getInstance(activity).saveSongInfo(songInfo);
                    }

                    if (openOriginalPending) {
                        openOriginalPending = false;
                    } else {
                        return;
                    }
                    if (hasPrivilege) {
                        showBuySuccessDialog();
                    } else {
                        ToastUtils.show(KGCommonApplication.getContext(), "购买失败，请购买后再播放原唱");
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (openOriginalPending) {
                    openOriginalPending = false;
                } else {
                    return;
                }
                onDownloadStop();
            }
        });
    }

    /**
     * Pauses an active recording, then asks whether to switch to the original vocal; accepting
     * clears the song's privilege value, switches vocals and downloads if no local file is found.
     */
    private void showBuySuccessDialog() {
        if (DefaultKtvService.getInstance().getRecordStatus() == 5) {
            syncPlayPositionNotify();
        }

        DialogHelper.create(activity,
                "购买成功",
                "你已购买该歌曲，开启原唱将重新开始录唱，已录唱部分不会保留，确定开启原唱吗？ ", "开启原唱", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAlive()) {
                            if (songInfo != null) {
                                songInfo.setMemberPrivilege(0);
                                KtvDownloadManager.getInstance(activity).saveSongInfo(songInfo);
                            }
                            originalSwitched = true;
                            if (vocalSwitcher != null) {
                                vocalSwitcher.setOriginDownloadVisible(false);
                                vocalSwitcher.switchToOriginal();
                            }
                            if (!hasLocalAccompanyFile()) {
                                showRecordDownloadDialog(songInfo);
                            }
                        }
                    }
                }, "下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (vocalSwitcher != null) {
                            vocalSwitcher.setOriginDownloadVisible(true);
                        }
                        dialog.dismiss();
                        onDownloadStop();
                    }
                }).setCanceledOnTouchOutside(false);
    }


    /**
     * Looks in the accompaniment folder for a file whose name contains the best hash and has no
     * media suffix; a match posts event 321 so the accompaniment switches to it.
     */
    protected boolean hasLocalAccompanyFile() {
        if (!FileUtils.isFileExist(KtvConfig.ktvAccompanyDir)) {
            return false;
        }
        File directory = new StoragePathFile(KtvConfig.ktvAccompanyDir);
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }

        for (File file : files) {
            if (file != null && file.getName().contains(songInfo.getBestHash())) {
                if (!LocalFileUtils.hasMediaSuffix(file.getAbsolutePath())) {
                    EventBus.getDefault().post(new BusEvent(321, file.getAbsolutePath()));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }
    
    /**
     * Built once for the first song passed in; each call restarts the download and shows the
     * dialog.
     */
    public void showRecordDownloadDialog(SongInfo songInfo) {
        if(downloadDialog == null){
            downloadDialog = new KtvRecordDownloadDialog(activity, songInfo);
        }
        downloadDialog.startDownload();
        downloadDialog.show();
    }

    @Override
    public void onDownloadInfo(KtvDownloadInfo ktvDownloadInfo) {
        if(downloadDialog != null){
            downloadDialog.onDownloadStateChanged(ktvDownloadInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking errors are swallowed so the click is always handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        handleClick(v);
    }

    /** 会员或购买弹窗盖住练唱页：像事件 320 一样停在当前位置，回来时查单曲状态。 */
    public void onPrivilegeDialogShown() {
        syncPlayPositionNotify();
        openOriginalPending = true;
    }

    /** 弹窗关掉（买了或没买）：立刻查一次单曲状态，买到了就开原唱。 */
    public void onPrivilegeDialogDismissed() {
        if (openOriginalPending && NetworkUtils.isNetworkAvailable()) {
            fetchSongStatus();
        }
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadStop() {

    }

    @Override
    protected boolean shouldInitMonitor() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
