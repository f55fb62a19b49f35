/*
 * Runs a segmented camera-recording page: a recording manager on a GL surface previews the camera,
 * each record-button press records one part over the song range, and the parts build up in a
 * MediaObject until they are merged and handed on. A song sets the range, the length limits, the
 * lyrics and the audio track; without one, parts use wall-clock times and a delayed finish
 * message. recordState goes to READY at start, to RECORDING on prepare, then to STOPPED and
 * COMPLETED on stop, while a main-looper handler polls the position every 30 ms. Nearly every
 * change ends in refreshViews, which recomputes visibility from the shared flags.
 */
package com.dalvatec.record.video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dalvatec.app_framework.content.PreferenceUtils;
import com.dalvatec.bridge.lyric.LyricCallback;
import com.dalvatec.clip.ui.local.LocalVideoListFragment;
import com.dalvatec.common.player.coolshotplayer.PlayController;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.core.DraftPathManager;
import com.dalvatec.effect.EffectInfo;
import com.dalvatec.record.base.BaseRecordFragment;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.music_library.entity.TeachVideoRet;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.record.video.entity.EventRecordInfo;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.entity.MediaPart;
import com.zaltatro.framework.lyric.LyricLines;
import com.dalvatec.record.video.ui.BeautyPanel;
import com.dalvatec.record.video.ui.BezierLinearPointsView;
import com.dalvatec.record.video.ui.EffectAdapterForSense;
import com.dalvatec.record.video.ui.FilterPanel;
import com.dalvatec.record.video.widget.ProgressView;
import com.dalvatec.record.video.widget.RecordCountDownTimer;
import com.dalvatec.record.video.widget.RecorderButton;
import com.dalvatec.record.video.widget.SurfaceTouchListener;
import com.dalvatec.record.video.widget.TitleViewPager;
import com.dalvatec.record.video.widget.VideoSpeedSlider;
import com.dalvatec.path.PathManager;
import com.dalvatec.display.ScreenScale;
import com.dalvatec.sinse.utils.FileUtils;
import com.dalvatec.utils.ClickStatUtils;
import com.dalvatec.utils.DalvatecSwitch;
import com.dalvatec.utils.DalvatecToast;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DimensionUtils;
import com.dalvatec.utils.FileUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.MusicPickerLauncher;
import com.dalvatec.utils.ResourceUtil;
import com.dalvatec.utils.StorageUtils;
import com.dalvatec.utils.UiHelper;
import com.dalvatec.utils.ViewHitUtils;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.CommonEnvManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.video.SongLyricSegmentInfo;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric2.request.LyricRequestManager;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.lyric.KtvNewLyricView3;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.lyric.LyricSegmentProtocol;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.utils.MediaPathUtils;
import com.zaltatro.ktv.statistics.KtvClickUtil;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.shortvideo.media.api.record.SvRecordManager;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.record.MVController;
import com.zaltatro.shortvideo.media.record.RecordCameraWrapper;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;
import com.zaltatro.shortvideo.media.record.VideoRecordParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGestureListener so horizontal swipes on the bare preview slide between filters, and
 * OnClickListener so every bound button goes through onClick and then handleClick; the record
 * button is the exception and uses its own action listener instead.
 */
public class DalvatecMediaRecorderFragment extends BaseRecordFragment implements GestureDetector.OnGestureListener, View.OnClickListener {

    private final String logTag = DalvatecMediaRecorderFragment.class.getSimpleName();

    /**
     * UI Views
     */
    private View deleteLayout;
    /**
     * Its compound icon is swapped in updateCutButton depending on whether the delete control is
     * shown.
     */
    private TextView cutMusicText;
    private FrameLayout surfaceContainer;
    private GLSurfaceView glSurfaceView;
    /**
     * Given the MediaObject and its max and min lengths, then invalidated on every refresh tick so
     * it redraws the growing part.
     */
    private ProgressView progressView;
    private KtvNewLyricView3 lyricView;
    /**
     * Driven in press-and-hold mode through recordButtonListener; setSongInfo clears any click
     * listener and turns single-click mode off.
     */
    private RecorderButton recordButton;
    private ImageView closeButton;
    private ImageView uploadButton;
    /**
     * Starts disabled and is enabled only once the recorded duration reaches minDuration;
     * performClick on it is also how recording ends automatically.
     */
    private Button nextButton;
    private ImageView countdownEffectButton;
    private ImageView cameraButton;
    private TextView countdownText;
    /**
     * Always hidden by refreshViews; its listener only swaps the icon and text.
     */
    private CheckBox teachModeCheckBox;
    private ImageView musicChangeButton;
    private TextView skinButton;

    private ImageView countTimeImage;
    /**
     * Pages
     */
    private TitleViewPager titlePager;
    /**
     * The effect, beauty and filter groups are the three panels; while any is visible,
     * isPanelShowing is true and most recording controls are hidden.
     */
    private View effectGroupView;
    private ViewPager effectPager;
    private BezierLinearPointsView effectPointsView;
    private View beautyGroupView;
    private RelativeLayout countTimeLayout;

    /**
     * Variables
     */
    private EffectAdapterForSense effectAdapter;
    /**
     * Created lazily in onResume; hidePanels reads its face-effect and beauty flags for a
     * statistic, and the surface listener reapplies its settings.
     */
    private BeautyPanel beautyPanel;
    /**
     * Decides whether the filter entry is shown and receives slide calls from the swipe and fling
     * gestures.
     */
    private FilterPanel filterPanel;
    /**
     * Holds the recorded parts, song metadata and output paths; created fresh in initRecorder, so
     * each page instance records under a new key.
     */
    private MediaObject mediaObject;
    /**
     * Song-level settings shared by the page: range, lyric offset and track path. startRecording
     * builds a separate per-part parameter object and copies from this one.
     */
    private VideoRecordParam recordParam = new VideoRecordParam();
    /**
     * Filled in by onPrepared from the manager's play duration.
     */
    private long playDurationMs = 0;
    /**
     * Holds one of the NE_STATE_* values and starts at 0, which matches none of them, so
     * isRecording is false at first.
     */
    private int recordState; // 录制状态
    /**
     * True from startRecording until stopRecording or finishRecording; the refresh loop keeps
     * rescheduling only while it is set, and the record button's onStop acts only when it is set.
     */
    private volatile boolean recording; // 正在录制时的标志
    /**
     * Set by startCountdown and cleared when the countdown finishes or is cancelled, or when
     * recording starts or stops; while true, back presses are swallowed and most controls are
     * hidden.
     */
    private boolean countingDown; // 正在倒计时
    /**
     * Set on the first drawn frame; switchCamera does nothing until then.
     */
    private boolean frameDrawn = false;
    private boolean mediaReset;
    private boolean hasRecorded; // 已经开始录制过
    /**
     * Guards goNext so only one merge runs at a time; cleared when the seq file cannot be written,
     * on merge failure or cancel, and in openResult.
     */
    private boolean compositing;
    /**
     * Once true, prepareMerge skips straight to openResult and the record button will not start a
     * new part; reset by onResume and by startRecording.
     */
    private boolean mergeDone = false;
    /**
     * Set 200 ms after the GL surface is created; until then onPause returns without stopping
     * anything.
     */
    private boolean surfaceReady = false;

    private LoadingDialog progressDialog;
    private ValueAnimator progressAnimator;
    private AudioManager audioManager;
    private EffectInfo effectInfo;

    private SvRecordManager recordManager;
    private RecordCameraWrapper cameraWrapper;
    private RecordEffectWrapper effectWrapper;

    private SoundPool soundPool;
    /**
     * -1 means no countdown sound; ticks play a sound only when this holds a loaded id.
     */
    private int countdownSoundId = -1;

    /**
     * Package-private current song; null means free recording with default limits and no lyrics.
     */
    SongInfoForRecord songInfo;
    /***************** 切换模式确认弹框 *************************/
    private Dialog dialog;
    /**
     * Recording cap in ms; setSongInfo replaces it with the segment length limited by the app
     * maximum, or with the app maximum when there is no song.
     */
    private int maxDuration = 60*1000;
    /**
     * Shortest total that enables next; setSongInfo sets it to a sixth of maxDuration, raised to
     * the app minimum but never above maxDuration.
     */
    private int minDuration = 5 * 1000;
    private RelativeLayout popTipsLayout;
    /**
     * Statistic events queued during recording and sent in one batch by goNext, which then clears
     * the list.
     */
    private List<EventRecordInfo> mEventRecordInfos = new ArrayList<EventRecordInfo>(0);

    /**
     * param from last fragment
     **/
    /**
     * 首次拉起微录制页面，模式
     **/
    private int initialMode = -1;

    /**
     * Taken from the arguments only while still 0, copied to the MediaObject when non-zero, and
     * passed on to the upload page.
     */
    private int comeFrom;
    private int talkId;
    private String talkTitle;
    /**
     * Makes the first openCamera pick the front camera on devices with two or more cameras; later
     * opens use the wrapper's default.
     */
    private boolean firstOpen = true;
    /**
     * One-time hint for the current mode; hidden again by any touch-down or after 5 s.
     */
    private TextView modeHintText;
    /**************** 提示 *****************/
    private View speedHintView;
    private View singHintView;
    private View musicHintView;

    /**************** 资源下载广播 *****************/
    private FeatureDownloadReceiver featureReceiver;

    /**
     * Reacts to the resource-download broadcast by toggling the filter entry: a missing or 0 state
     * extra hides it, any other value shows it.
     */
    private class FeatureDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored; registerReceiver only adds this one action to the filter
            // anyway.
            if (intent != null && TextUtils.equals(intent.getAction(), "com.zaltatro.ktv.action.video_resource_file_download")) {
                int downloadState = intent.getIntExtra("featureDownloadState", 0);
                intent.getIntExtra("featureDownloadError", 0);
                LogUtils.info(logTag, "isSuc:" + downloadState);

                if (downloadState == 0) {
                    filterText.setVisibility(View.GONE);
                } else {
                    filterText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** 录制模式 */
    private int recordMode = 0;
    /**
     * Record modes; each value is also the tab position in titlePager, so TYPE_SING is tab 0 and
     * TYPE_PLAY is tab 1 in the two-tab layout.
     */
    private static final int TYPE_SING = 0;
    private static final int TYPE_PLAY = 1;
    /**
     * 速度
     */
    private VideoSpeedSlider speedSlider;
    private int playSpeedIndex = 0;
    /**
     * TAB_TAKE and TAB_STICKER only come from an initialMode argument; they record without a song
     * track and get a single tab.
     */
    private static final int TAB_TAKE = 2;
    private static final int TAB_STICKER = 3;

    /**
     * recordState values; READY means a start was requested but the engine has not yet reported
     * onPrepareRecord.
     */
    private static final int NE_STATE_RECORDING = 1;
    private static final int NE_STATE_READY = 2;
    private static final int NE_STATE_STOPPED = 3;
    private static final int NE_STATE_COMPLETED = 4;
    /**
     * 正常模式显示的title
     */
    private String[] titles = new String[]{"演唱", "对嘴"};
    /*************** 滤镜处理 *****************/
    private View filterLayout;
    /**
     * Initial visibility comes from a flag in bindViews, and is later set by filter availability
     * in onResume and refreshViews and by the download receiver.
     */
    private TextView filterText;
    private TextView filterTipsText;
    private ImageView filterGuideImage;
    /**
     * Fed only from dispatchTouchEvent, and only when no panel is open, so swipes reach the filter
     * slides just on the bare preview.
     */
    private GestureDetector gestureDetector;
    /**
     * X of the last scroll event; onDown zeroes it so the first scroll of a gesture measures from
     * the down position instead.
     */
    private float lastTouchX;
    private float downX;

    /**
     * Built in initAnimations; refreshViews plays them once per mode change to shrink or grow the
     * speed slider.
     */
    private ScaleAnimation hideAnimation;
    private ScaleAnimation showAnimation;
    /**
     * True while the matching animation runs, so refreshViews does not restart it halfway through.
     */
    private boolean hideAnimating;
    private boolean showAnimating;
    /**
     * Set by setRecordMode and consumed by refreshViews, so the slider animates once after a mode
     * change and is toggled instantly otherwise.
     */
    private boolean speedPanelPending;

    public DalvatecMediaRecorderFragment() {
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        // Inflated without attaching to a parent; the base fragment decides where the returned
        // view goes.
        return LayoutInflater.from(getPageContext()).inflate(R.layout.dalvatec_fragment_record_main, null, false);

    }

    @Override
    protected boolean handleArguments(Bundle bundle) {
        // A missing songInfo leaves the field null, which sends initViewOnAnimEnd down the no-song
        // path.
        songInfo = bundle.getParcelable("songInfo");
        // -1 means the argument is absent; any other value also becomes the starting recordMode.
        initialMode = bundle.getInt("recormodel", -1);
        if (initialMode != -1) {
            recordMode = initialMode;
        }
        // A sing or lip-sync value only picks the starting tab: resetting initialMode to -1 keeps
        // both tabs and allows switching. Other values stay set, which gives initTabs a single tab
        // and makes onItemSelected ignore selections.
        switch (initialMode) {
            case TYPE_SING:
            case TYPE_PLAY:
                initialMode = -1;
                break;
        }

        // A song that carries an opusId forces TYPE_PLAY, overriding the argument.
        if (songInfo != null) {
            if (!TextUtils.isEmpty(songInfo.opusId)) {
                recordMode = TYPE_PLAY;
            }
        }

        // 开关关闭时只保留对嘴模式
        if (!MainConfigManager.getInstance().getBoolean(KtvConfigKeys.SING_MODE_ENABLED) && initialMode != 2) {
            // Setting initialMode to 1 as well as recordMode collapses the tabs to the single
            // lip-sync tab; for example recormodel 0 with the switch off becomes -1 above and then
            // 1 here.
            initialMode = 1;
            recordMode = 1;
        }

        // -1 marks no topic; initRecorder copies the id and title only when the id is positive.
        talkId = bundle.getInt("_talkId", -1);
        talkTitle = bundle.getString("_talkTitle", null);

        // Read here for the page, but nothing in this class reads it back.
        effectInfo = (EffectInfo) bundle.getSerializable("effectInfo");
        // Drops statistic events queued under earlier arguments so they are not sent with this
        // recording.
        mEventRecordInfos.clear();

        // A comeFrom already set survives a second call, so only the first non-zero value is kept.
        if (comeFrom == 0)
            comeFrom = bundle.getInt("comeFrom", 0);
        return true;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // App-wide providers are set up before checkFreeSpace, which uses the provider's dialog
        // helper.
        AppContextProvider.init(false);
        DraftPathManager.getInstance();

        // Restores under the same keys that onSaveInstanceState writes; recordMode falls back to
        // the value handleArguments chose.
        if (savedInstanceState != null) {
            songInfo = savedInstanceState.getParcelable("bundle_songInfo");
            mediaObject = savedInstanceState.getParcelable(MediaObject.class.getSimpleName());
            recordMode = savedInstanceState.getInt("bundle_recormodel", recordMode);
            LogUtils.debug(logTag, "onCreate(mCurrentSongInfo:" + songInfo + ";mMediaObject:" + mediaObject + ")");
        }
        // With 50 MB or less free, the user can only close the page.
        checkFreeSpace();
        // Registered once here and unregistered in onDestroy, so download broadcasts are heard for
        // the whole fragment lifetime.
        registerReceiver();
        // Swipes are routed here from onTouchEvent, which dispatchTouchEvent calls.
        gestureDetector = new GestureDetector(getPageContext(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys must match those read in onBaseCreate; the MediaObject is stored under its class's
        // simple name.
        if (songInfo != null)
            bundle.putParcelable("bundle_songInfo", songInfo);
        if (mediaObject != null)
            bundle.putParcelable(MediaObject.class.getSimpleName(), mediaObject);
        bundle.putInt("bundle_recormodel", recordMode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.debug(logTag, "onNewIntent");
        if (intent != null) {
            // An intent without a song is ignored, leaving the current song and parts untouched.
            SongInfoForRecord songInfo = intent.getParcelableExtra("songInfo");
            if (songInfo != null) {
                // Parts recorded for the old song are discarded before the new song's range and
                // track are applied.
                resetRecord();
                setSongInfo(songInfo);
            }
        }
    }

    @Override
    public void initViewOnAnimEnd(View view) {
        // Must run first; every later init step dereferences the views it binds.
        bindViews();
        initAnimations();
        // mediaReset only changes here and is not read elsewhere in this class.
        if (!mediaReset && mediaObject == null) {
            mediaReset = true;
        }

        // Creates effectWrapper, which initTabs needs for the effect adapter; initPreviewSize then
        // sizes the surface the manager is bound to.
        initRecorder();
        initTabs();
        initPreviewSize();
        initSound();
        initLyricView();
        // Needs speedSlider from bindViews; it also chooses the track path for the current mode if
        // a song is already known.
        setRecordMode(recordMode);

        // With a song, the segment bounds are fetched first and setSongInfo runs when they arrive;
        // without one, setSongInfo(null) applies the default limits.
        if (songInfo != null) {

            fetchSegmentInfo(getActivity(), songInfo);
        } else {

            setSongInfo(songInfo);
        }
    }

    /**
     * Precondition: target is non-null. A positive segmentStartTime means the segment is already
     * known, so no request is made.
     */
    private void fetchSegmentInfo(Activity activity, final SongInfoForRecord target) {
        if (target != null && target.segmentStartTime > 0L)
            setSongInfo(songInfo);
        else {
            LyricSegmentProtocol lyricProtocol = new LyricSegmentProtocol(activity);
            // audio_id must be numeric text; Integer.valueOf throws NumberFormatException
            // otherwise.
            final int audioId = Integer.valueOf(target.audio_id);
            // Asynchronous; both callbacks end in setSongInfo, so the page is configured whether
            // or not the request succeeds.
            lyricProtocol.request(audioId, target.hash_128, new LyricSegmentProtocol.Callback() {
                @Override
                public void onSuccess(SongLyricSegmentInfo info) {
                    if (info != null) {
                        // A reply for a different song id or hash is dropped, so a late answer for
                        // an older request cannot change the range.
                        if (audioId == info.getSongId() && target.hash_128.equals(info.getSongHash())) {
                            // An empty or reversed segment is ignored and the song keeps its
                            // existing start and end times.
                            if (info.getSegmentBegin() < info.getSegmentEnd()) {
                                target.segmentStartTime = info.getSegmentBegin();
                                target.segmentEndTime = info.getSegmentEnd();

                                // The segment also becomes the current song's start and end, which
                                // setSongInfo turns into recordParam.startMs and maxDuration; for
                                // example begin 30000 and end 75000 give a 45000 ms segment.
                                songInfo.start_time = (int) (info.getSegmentBegin());
                                songInfo.end_time = (int) (info.getSegmentEnd());
                            }
                        }
                    }

                    setSongInfo(songInfo);
                }

                @Override
                public void onFail(int code, String e, ProtocolError err) {
                    // On failure the song is applied with its existing times.
                    setSongInfo(songInfo);
                }
            });

        }
    }

    private void initRecorder() {
        // The manager owns the camera and effect wrappers; both are taken from it, and onDestroy
        // releases all three.
        recordManager = new SvRecordManager();
        recordManager.init(getPageContext(), glSurfaceView);
        cameraWrapper = recordManager.getRecordCameraWrapper();
        effectWrapper = recordManager.getRecordEffectWrapper();

        // Both files are looked up by name in app storage and given to the face tracker before any
        // effect is applied.
        String licensePath = FileUtils.getFilePath(KGCommonApplication.getContext(), "SenseME.lic");
        String modelPath = FileUtils.getFilePath(KGCommonApplication.getContext(), "M_SenseME_Face_Video_5.3.3.model");
        effectWrapper.initSenseTimeTraker(licensePath, false, modelPath);
        // All engine callbacks are registered before the first recording; onDestroy sets them back
        // to null.
        recordManager.setSurfaceChangedListener(surfaceListener);
        recordManager.setOnStartRecordListener(startRecordListener);
        recordManager.setOnCompletionListener(completionListener);
        recordManager.setOnPreparedListener(preparedListener);
        recordManager.setOnInfoListener(infoListener);
        recordManager.setOnErrorListener(errorListener);

        // The video directory must exist before MediaObject creates its part paths under it.
        File destDir = new File(PathManager.getVideoDir());
        if (!FileUtils2.exists(destDir))
            destDir.mkdirs();

        // The current time in ms keys this recording, so each page instance writes under a new
        // name.
        String key = String.valueOf(System.currentTimeMillis());
        mediaObject = new MediaObject(key, PathManager.getVideoDir());
        // Read from the environment config with a default of 0.
        mediaObject.codecSwith = CommonEnvManager.getInstance().getInt(30002, 0);
        File fileLoc = new File(PathManager.getLocalDir());
        if (!FileUtils2.exists(fileLoc))
            fileLoc.mkdirs();
        // Only a positive topic id is attached; the argument default of -1 leaves the MediaObject
        // without one.
        if (talkId > 0 && mediaObject != null) {
            mediaObject.talkId = talkId;
            mediaObject.talkTitle = talkTitle;
        }

        // Copied only when an origin was given; otherwise the MediaObject keeps its own default.
        if (comeFrom != 0)
            mediaObject.comeFromType = comeFrom;

    }

    public void handleClick(View view) {
        // Fast repeat clicks are dropped before anything else runs, including the automatic next
        // click from finishRecording.
        if (KtvClickUtil.ClickFilter.isFastClick()) {
            return;
        }
        // Every click except closing the pop tips counts toward the activity statistic.
        if (view.getId() != R.id.dalvatec_iv_pop_tips_record) {
            KtvClickUtil.ClickFilter.onEvent(getPageContext(), "ktv_dau_valid", "1");
        }
        int id = view.getId();
        if (id == R.id.dalvatec_iv_close_record) {
            closePage();
        } else if (id == R.id.dalvatec_iv_next_record) {
            goNext();
        } else if (id == R.id.dalvatec_iv_camera_record) {
            switchCamera();
        } else if (id == R.id.dalvatec_iv_countdown_effect_record) {
            showEffectPanel();
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_item", "1");
        } else if (id == R.id.dalvatec_tv_countdown_record) {
            // Starts a 3 s countdown with 1 s ticks; startCountdown ignores it while counting or
            // recording.
            startCountdown(3000, 1000);
        } else if (id == R.id.dalvatec_iv_delete_record_layout) {
            confirmDeleteLast();
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_delete", "1");
        } else if (id == R.id.dalvatec_checkbox_skin_record) {
            showBeautyPanel();
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_beauty", "1");
        } else if (id == R.id.dalvatec_fresco_music_change_record) {
            changeSong();
        } else if (id == R.id.dalvatec_iv_pop_tips_record) {
            dismissPopTips();
        } else if (id == R.id.dalvatec_checkbox_teach_mode_record) {
            toggleTeaching();
        } else if (id == R.id.dalvatec_filter) {
            showFilterPanel();
        } else if (id == R.id.dalvatec_cut_music) {
            // The delete layout is visible only once some duration is recorded, so cutting music
            // is refused after the first part.
            if (deleteLayout.getVisibility() == View.VISIBLE)
                Toast.makeText(getPageContext(), "请在录制前裁剪哦～", Toast.LENGTH_SHORT).show();
            else {
                // The picked song goes back through fetchSegmentInfo, so a new cut range is
                // applied.
                MusicPickerLauncher.startCutMusic(getActivity(), songInfo, new MusicPickerLauncher.PickerCallback() {
                    @Override
                    public void onPicked(final Activity activity, SongInfoForRecord song) {
                        fetchSegmentInfo(activity, song);
                    }
                });
                KtvStatistics.onEvent(getActivity(), "ktv_click_record_cut_music", "1");
            }
        } else if (id == R.id.dalvatec_upload_file) {

            KtvStatistics.trackEvent(getActivity(), "ktv_click_record_page_upload");
            // Opens the local video list with the current song and origin, so an existing file can
            // be used instead of recording.
            LocalVideoListFragment fragment = new LocalVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("songInfo", songInfo);
            bundle.putInt("comeFrom", comeFrom);
            fragment.setArguments(bundle);
            getPageFragmentHelper().startFragment(fragment);
        }
    }

    /**
     * 更换歌曲
     */
    private void changeSong() {
        // A confirmation appears only when both a song and recorded parts exist; mediaObject is
        // dereferenced only in that case.
        if (songInfo != null && mediaObject.getMediaParts().size() > 0) {
            // 有录制内容
            AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(), null, getString(R.string.dalvatec_txt_dialog_cancel), getString(R.string.dalvatec_txt_dialog_song_change), getString(R.string.dalvatec_txt_dialog_ok), false, new Runnable() {
                public void run() {
                    // The music library is opened with a different first int per mode: 4 for
                    // TYPE_SING and 0 for TYPE_PLAY; other modes open nothing.
                    if (recordMode == TYPE_SING)
                        MusicPickerLauncher.startMusicLibrary(getPageContext(), 4, 0);
                    else if (recordMode == TYPE_PLAY)
                        MusicPickerLauncher.startMusicLibrary(getPageContext(), 0, 0);
                }
            }, null);
        } else {
            if (recordMode == TYPE_SING)
                MusicPickerLauncher.startMusicLibrary(getPageContext(), 4, 0);
            else if (recordMode == TYPE_PLAY)
                MusicPickerLauncher.startMusicLibrary(getPageContext(), 0, 0);
        }
    }

    @Override
    protected boolean dispatchTouchEvent(MotionEvent ev) {
        // Every path still passes the event to the base dispatch; this method only adds side
        // effects and returns its result.
        boolean on = false;
        // While the filter guide is shown, any touch dismisses it for good by saving the
        // preference, then shows the mode hint.
        if (filterGuideImage.getVisibility() == View.VISIBLE) {
            filterGuideImage.setVisibility(View.GONE);
            KtvPreferences.putBoolean("keyHasShowFilterGuidance", true);// 滤镜引导
            showRecordHint();
            on = super.dispatchTouchEvent(ev);
        } else if (!isRecording() && !ViewHitUtils.isTouchInView(titlePager, ev.getRawX(), ev.getRawY()) && countTimeLayout.getVisibility() != View.VISIBLE) {
            // On touch-down, any open panel hit outside its own bounds is closed, which makes
            // tapping the preview a way to leave a panel.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (effectGroupView != null && effectGroupView.getVisibility() == View.VISIBLE && !ViewHitUtils.isTouchInView(effectGroupView, ev.getRawX(), ev.getRawY())) {
                    hidePanels();
                }
                if (beautyGroupView != null && beautyGroupView.getVisibility() == View.VISIBLE && !ViewHitUtils.isTouchInView(beautyGroupView, ev.getRawX(), ev.getRawY())) {
                    hidePanels();
                }
                if (filterLayout != null && filterLayout.getVisibility() == View.VISIBLE && !ViewHitUtils.isTouchInView(filterLayout, ev.getRawX(), ev.getRawY())) {
                    hidePanels();
                }
                // The one-time mode hint is hidden by any touch-down instead of waiting for its 5
                // s timer.
                if (modeHintText != null && modeHintText.getVisibility() == View.VISIBLE) {
                    modeHintText.setVisibility(View.GONE);
                }
                downX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && beautyGroupView.getVisibility() != View.VISIBLE && effectGroupView.getVisibility() != View.VISIBLE && filterLayout.getVisibility() != View.VISIBLE) {
            }

            // The gesture detector gets the event only when no panel is open, so swiping inside a
            // panel never slides filters.
            if (beautyGroupView.getVisibility() != View.VISIBLE && effectGroupView.getVisibility() != View.VISIBLE && filterLayout.getVisibility() != View.VISIBLE) {
                onTouchEvent(ev);
            }

            on = super.dispatchTouchEvent(ev);
        } else {
            on = super.dispatchTouchEvent(ev);
        }
        return on;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press; false lets the host close the page.
        boolean consume = true;
        // An open panel is closed first; later branches run only when none is open.
        if (effectGroupView.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else if (beautyGroupView.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else if (filterLayout.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else if (!countingDown) {
            if (isRecording()) {
                stopRecording();
            } else {
                // With recorded content, closePage asks before discarding; with nothing recorded
                // the host handles back.
                if (mediaObject != null && mediaObject.getDuration() > 0) {
                    closePage();
                } else {
                    consume = false;
                }
            }
        }
        return consume;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the surface is ready nothing has started, so the rest is skipped.
        if (!surfaceReady)
            return;
        Log.d("RecordTrace", "onPause");
        LogUtils.debug(logTag, "onPause");
        // The countdown is cancelled so it cannot start recording while the page is hidden.
        if (countingDown) {
            if (countDownTimer != null) {
                countDownTimer.cancelCount();
            }
        }

        // Stops the refresh loop; onResume restarts it only if still recording.
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH);
        }
        // An active part is ended and saved before playback and the camera preview stop.
        if (isRecording()) {
            stopRecording();
            if (recordManager != null) {
                recordManager.pausePlay();
            }
        }
        if (cameraWrapper != null) {
            cameraWrapper.stopPreview();
        }
        // Set after stopRecording, which leaves COMPLETED, so the paused page reads as STOPPED;
        // audio focus is then abandoned with the same null listener it was requested with.
        recordState = NE_STATE_STOPPED;
        // 放弃焦点
        if (audioManager != null)
            audioManager.abandonAudioFocus(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so returning from the result page makes the next press of next merge again.
        mergeDone = false;
        // Both panels are built once, on first resume, and reused; both take the effect wrapper
        // created in initRecorder.
        if (beautyPanel == null) {
            beautyPanel = new BeautyPanel((ViewGroup) beautyGroupView, effectWrapper);
        }

        if (filterPanel == null) {
            filterPanel = new FilterPanel(filterLayout, filterTipsText, effectWrapper);
            if (filterPanel.isAvailable()) {
                filterText.setVisibility(View.VISIBLE);
            } else {
                filterText.setVisibility(View.GONE);
            }

            // The filter guide follows only after the statement tip has been dismissed; until then
            // dismissPopTips calls showFilterGuide.
            boolean statementTipShown = PreferenceUtils.getBoolean("record_statement_tip", false);
            if (statementTipShown) {
                showFilterGuide();
            }
        }

        // Rebinds the progress bar to the current MediaObject after returning to the page.
        progressView.setData(mediaObject);

        // The refresh loop stopped in onPause is restarted only if a part is still recording.
        if (handler != null) {
            if (isRecording()) {
                handler.removeMessages(MSG_REFRESH);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }

        // 获取焦点
        if (audioManager != null) {
            // Transient focus is requested again on each resume because onPause abandoned it.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // onPause stopped the preview, so every resume reopens the camera.
        if (cameraWrapper != null) {
            openCamera();
        }
    }

    private void openCamera() {
        if (cameraWrapper != null) {
            // 1280x720 is requested every time; the front camera is forced only on the first open
            // of a device with two or more cameras.
            if (Camera.getNumberOfCameras() < 2 || !firstOpen) {
                cameraWrapper.open(1280, 720);
            } else {
                cameraWrapper.open(1280, 720, Camera.CameraInfo.CAMERA_FACING_FRONT);
            }


            cameraWrapper.startPreview();
            // Cleared after the first open so later reopens, such as after a resume or surface
            // change, do not force the front camera.
            firstOpen = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(logTag, "onDestroy");
        // Pending lyric requests are cancelled before the lyric view is cleared and dropped.
        LyricRequestManager.cancelAll();

        if (lyricView != null) {
            lyricView.setOnClickListener(null);
            lyricView.setLyricData(null);
            lyricView = null;
        }

        // Camera, effects, sound and effect adapter are released before the recording manager.
        if (cameraWrapper != null) {
            cameraWrapper.release();
            cameraWrapper = null;
        }

        if (effectWrapper != null) {
            effectWrapper.destroy();
            effectWrapper = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Only the reference is dropped; the surface itself belongs to the view hierarchy.
        if (glSurfaceView != null) {
            glSurfaceView = null;
        }
        if (effectAdapter != null) {
            effectAdapter.releaseEffects();
            effectAdapter = null;
        }

        // The manager is released here and its listeners are set to null further down.
        if (recordManager != null) {
            recordManager.release();
        }

        if (audioManager != null) {
            audioManager = null;
        }
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation = null;
        }
        if (beautyPanel != null) {
            beautyPanel = null;
        }
        if (filterPanel != null) {
            filterPanel = null;
        }
        // Clearing listeners after release means any late engine callback reaches no handler.
        if (recordManager != null) {
            recordManager.setSurfaceChangedListener(null);
            recordManager.setOnStartRecordListener(null);
            recordManager.setOnCompletionListener(null);
            recordManager.setOnPreparedListener(null);
            recordManager.setOnInfoListener(null);
            recordManager.setOnErrorListener(null);
        }

        // Matches the registration in onBaseCreate.
        unregisterReceiver();
    }

    /**
     * Layout the base fragment shows while loading.
     */
    @Override
    public int getLoadingLayoutId() {
        return R.layout.dalvatec_layout_face_effect_loading;
    }

    private void initTabs() {
        // Needs effectWrapper, so initRecorder must run before this.
        effectAdapter = new EffectAdapterForSense(effectWrapper);
        // Nothing is recorded yet; refreshViews and the refresh loop enable it once the minimum is
        // reached.
        nextButton.setEnabled(false);// 初始录制片段为空

        // The record button works through press and release callbacks, not through onClick.
        recordButton.setActionListener(recordButtonListener);

        // 切换录制类型
        if (initialMode != -1) {
            // A set initialMode replaces the two default tabs with one labelled for that mode;
            // TAB_TAKE gets an empty label.
            titles = new String[1];
            switch (initialMode) {
                case TYPE_SING:
                    titles[0] = "演唱";
                    break;
                case TYPE_PLAY:
                    titles[0] = "对嘴";
                    break;
                case TAB_TAKE:
                    titles[0] = "";
                    break;
                case TAB_STICKER:
                    titles[0] = "表情包";
                    break;

            }
        }
        // Tab text size 12, item width and height 40 dp, indicator 10 dp wide and 2 dp high, as
        // passed below.
        titlePager.setTabs(titles, 12, DensityUtils.dp2px(40), DensityUtils.dp2px(40), ResourceUtil.getColorStateList(getPageContext(), R.color.dalvatec_selector_text_white_black), DensityUtils.dp2px(10), DensityUtils.dp2px(2), ResourceUtil.getColor(getPageContext(), R.color.dalvatec_MT));

        // Tab changes go through titleSelectListener, which delays them 200 ms and confirms when
        // parts exist.
        titlePager.setOnItemSelectedListener(titleSelectListener);
        // Clamped to the last tab; for example a single tab with recordMode 3 selects position 0.
        titlePager.setSelection(Math.min(recordMode, (titles.length - 1)));
    }

    /**
     * 计算录制界面显示比例
     */
    private void initPreviewSize() {
        // Sizes the surface to cover the screen while keeping the video aspect, cropping whichever
        // side overflows.
        int screenW = DimensionUtils.getScreenWidth();
        int screenH = DimensionUtils.getScreenHeight();
        // Height-to-width ratio of the output video; for example 960 by 540 would give about
        // 1.778.
        float camRatio = ScreenScale.videoHeight * 1.0f / ScreenScale.videoWidth;

        // First try full screen height: with that ratio and a 1080x2340 screen, width becomes
        // 1316, wider than the screen, so the sides are cropped.
        int realW = (int) (screenH / camRatio);
        int realH = screenH;
        // If the width would fall short, fill the width instead: for a 1080x1600 screen the first
        // try gives 900, so the size becomes 1080x1920 and the top and bottom are cropped.
        if (realW < screenW) {
            realW = screenW;
            realH = (int) (realW * camRatio);
        }
        // The surface's parent must be a FrameLayout for this cast to succeed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) glSurfaceView.getLayoutParams();
        params.width = realW;
        params.height = realH;
        params.topMargin = DensityUtils.dp2px(0);
        params.leftMargin = DensityUtils.dp2px(0);

        glSurfaceView.setLayoutParams(params);
        // Taps on the surface focus the camera and double taps switch cameras.
        glSurfaceView.setOnTouchListener(touchListener);
    }

    private void initSound() {
        // API 21 and up build the pool with music-stream attributes; older releases use the
        // constructor with the system stream and a quality argument of 5.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            poolBuilder.setAudioAttributes(attrBuilder.build());
            soundPool = poolBuilder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }

        // Focus is also requested in onResume and abandoned in onPause.
        audioManager = (AudioManager) getPageContext().getSystemService(Context.AUDIO_SERVICE);
        // 获取焦点
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Three lines at most, the playing line enlarged, sliding turned off, and the start offset
     * centred.
     */
    private void initLyricView() {
        lyricView.setPlayCellBig(true);
        lyricView.setMaxCellLine(3);
        lyricView.setPlayFrontColor(Color.parseColor("#fb5050"));
        lyricView.setTextSize(DeviceUtils.dip2px(getPageContext(), 18));
        lyricView.setCellMargin(DeviceUtils.dip2px(getPageContext(), 8));
        // No fling apart from sliding in KtvNewLyricView3: setCanSlide(false) turns both off.
        lyricView.setCanSlide(false);
        lyricView.setFadeMode(true);
        lyricView.setNotPlayColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_MT));
        lyricView.setShowHighLightPlayColor(true);
        lyricView.setStartOffsetMode(StartOffsetMode.CENTER);
        lyricView.setHighLightPlayColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_MT));
    }

    /**
     * Does nothing without a MediaObject; otherwise it drops the song, its metadata and the track
     * path and returns to the default limits.
     */
    private void clearSong() {
        if (mediaObject != null) {
            songInfo = null;
            mediaObject.setSongInfo(null);
            mediaObject.audioName = null;
            mediaObject.authorName = null;
            mediaObject.audioId = null;
            mediaObject.audioSizableCover = null;
            mediaObject.hasTemplateVideo = false;
            recordParam.accompany = null;
            maxDuration = AppContextProvider.getMaxRecordDuration();
            minDuration = AppContextProvider.getMinRecordDuration();
            // Clears the circular cover that setSongInfo loaded and restores the default music
            // button look.
            musicChangeButton.setBackgroundResource(R.drawable.dalvatec_selector_recordpage_btn_change_music);
            musicChangeButton.setImageBitmap(null);
        }
    }

    /**
     * 切换歌曲时调用此方法
     */
    public void setSongInfo(SongInfoForRecord songInfo) {
        // Track-independent parameters are reset on every call, including calls with no song.
        recordParam.v_cut_pic_to_fill_target = true;
        recordParam.v_use_open_gl = false;

        // Follows the mode: TYPE_PLAY records no microphone.
        recordParam.r_record_audio = isRecordAudio();
        // For example 540x960 gives 540 * 960 * 5 = 2,592,000 bit/s.
        recordParam.v_bit_rate = ScreenScale.videoWidth * ScreenScale.videoHeight * 5;// 码率：width * height * 5
        recordParam.startMs = 0;
        // With no song the range is unbounded; the song branch narrows it.
        recordParam.endMs = Integer.MAX_VALUE;

        if (songInfo != null) {
            this.songInfo = songInfo;

            // TYPE_SING plays the accompaniment and TYPE_PLAY plays the original recording; other
            // modes keep the earlier path.
            if (recordMode == TYPE_SING) {
                recordParam.accompany = songInfo.getAcccompanyPath();
            } else if (recordMode == TYPE_PLAY) {
                recordParam.accompany = songInfo.getOriginPath();
            }

            // The speed listener is attached only once a song exists, so speed changes before that
            // are not applied.
            if (speedSlider != null) {
                speedSlider.setSpeedCheckListener(speedListener);
            }
            mediaObject.audioName = songInfo.audio_name;
            mediaObject.authorName = songInfo.author_name;
            mediaObject.audioId = songInfo.audio_id;
            mediaObject.audioSizableCover = songInfo.sizable_cover;
            mediaObject.audio_type = songInfo.audio_type;
            mediaObject.setSongInfo(songInfo);

            final TeachVideoRet.VideoInfo teachVideoInfo = songInfo.getTeachVideoInfo();
            // Lyric offset used when positioning lyrics during recording and when deleting parts.
            recordParam.teachLrcStartMs = this.songInfo.snippetAjust;
            recordParam.startMs = this.songInfo.start_time;// 视频起始
            recordParam.endMs = this.songInfo.end_time;// 视频结束

            // The segment length capped at the app maximum; if the cap were 60000 ms, a segment
            // from 30000 to 105000 would give maxDuration 60000 and endMs 90000.
            maxDuration = this.songInfo.end_time - this.songInfo.start_time;// 片段长度
            if (maxDuration >= AppContextProvider.getMaxRecordDuration()) {
                maxDuration = AppContextProvider.getMaxRecordDuration();
            }
            recordParam.endMs = this.songInfo.start_time + maxDuration;
            // A sixth of the cap, raised to the app minimum but never above the cap: 60000 gives
            // 10000; 12000 gives 2000, raised to 5000 if that were the minimum; 3000 gives
            // min(5000, 3000) = 3000.
            minDuration = maxDuration / 6;
            if (minDuration < AppContextProvider.getMinRecordDuration())
                minDuration = Math.min(AppContextProvider.getMinRecordDuration(), maxDuration);

            // The lyric comes back asynchronously, so the result is checked against whatever song
            // is current when it arrives.
            this.songInfo.requestKrcContent(new LyricCallback() {
                @Override
                public void onLyricCallBack(String lyricPath, String audioId) {
                    // A callback for a song that was replaced meanwhile is ignored because its
                    // audio id no longer matches.
                    if (lyricPath != null && DalvatecMediaRecorderFragment.this.songInfo.audio_id.equals(audioId)) {
                        // Teaching songs with a non-zero change rate show no lyrics, which also
                        // makes isLyricMissing true.
                        if (teachVideoInfo == null || teachVideoInfo.change_rate == 0)// 教唱歌曲不设置歌词
                        {
                            LyricLines lrcParser = LyricLines.getInstance();
                            LyricData data = lrcParser.loadLyric(lyricPath).lyricData;
                            if (lyricView != null) {
                                lyricView.setLyricData(data);
                                // The path is kept on the MediaObject only when the lyric has more
                                // than one line.
                                if (data != null && data.getLines() != null && data.getLines().length > 1) {
                                    mediaObject.lyricPath = lyricPath;
                                }

                                // 设定lyrics开始时间
                                long lrcTime = recordParam.getLrcStartMs();
                                // Lyrics start at the lyric start plus the duration already
                                // recorded, so they resume where the next part will start.
                                if (mediaObject != null) {
                                    lrcTime += mediaObject.getDuration();
                                }
                                lyricView.setPlayTime(lrcTime);
                                lyricView.invalidate();
                            }
                        }
                    }
                }
            });

            // The cover URL holds a size placeholder that is filled with 150 before Glide loads it
            // as a circle.
            if (songInfo.sizable_cover != null && getActivity() != null) {
                Glide.with(getActivity())
                        .load(songInfo.sizable_cover.replace("{size}", "150"))
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(getActivity())})
                        .placeholder(R.drawable.dalvatec_img_default_music_round)
                        .into(musicChangeButton);
            }
            musicChangeButton.setBackgroundResource(R.drawable.recordpage_btn_change_music_aleady);
        } else {
            // Without a song, the cleared state and the app's default limits apply.
            clearSong();
            maxDuration = AppContextProvider.getMaxRecordDuration();
            minDuration = AppContextProvider.getMinRecordDuration();
        }
        // The progress bar spans maxDuration and marks minDuration, so both must be final before
        // this.
        progressView.setMaxDuration(maxDuration);//进度条长度
        progressView.setMinDuration(minDuration);//最小录制时长标识线位置

        // Puts the record button in press-and-hold mode with no click listener and no label.
        recordButton.setOnClickListener(null);
        recordButton.setIsSingleClick(false);
        recordButton.setText("");
        refreshViews();
    }

    /**
     * Closes all three panels; when the beauty panel was the open one, it first records which
     * effects were left on.
     */
    private void hidePanels() {
		// The statistic value gives the state on closing: 4 both face effect and beauty, 3 face
		// effect only, 2 beauty only, 1 neither.
		if (beautyGroupView.getVisibility() == View.VISIBLE && beautyPanel != null) {
			if (beautyPanel.isFaceEffectEnabled() && beautyPanel.isBeautyEnabled()) {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_beauty_close", "4");
			} else if (beautyPanel.isFaceEffectEnabled()) {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_beauty_close", "3");
			} else if (beautyPanel.isBeautyEnabled()) {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_beauty_close", "2");
			} else {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_beauty_close", "1");
			}
		}
        hideViews(effectGroupView, beautyGroupView, filterLayout);
        refreshViews();
    }

    /**
     * Switching modes resets speed to the first position and picks the matching track; existing
     * parts are deleted by the caller first.
     */
    private void setRecordMode(int mode) {
        recordMode = mode;
        playSpeedIndex = 0;
        speedSlider.setSelectPos(0);
        // TYPE_PLAY turns off microphone recording; every other mode records it.
        recordParam.r_record_audio = isRecordAudio();

        // Without a song the track path stays as it was.
        if (songInfo != null) {
            if (recordMode == TYPE_SING) {
                recordParam.accompany = songInfo.getAcccompanyPath();
            } else if (recordMode == TYPE_PLAY) {
                recordParam.accompany = songInfo.getOriginPath();
            }
        }
        // Lets the next refreshViews animate the speed slider in or out once.
        speedPanelPending = true;
    }

    /**
     * Only TYPE_PLAY skips the microphone, since it plays the original track.
     */
    private boolean isRecordAudio() {
        return recordMode != TYPE_PLAY;
    }

    /**
     * True without a song, or when the song gave no path for the current mode; recording then uses
     * wall-clock times.
     */
    private boolean hasNoAccompany() {
        return songInfo == null || recordParam.accompany == null;
    }

    /**
     * 没有可显示的歌词时返回true
     */
    private boolean isLyricMissing() {
        // Stays null unless a non-teaching song is set and the lyric view holds data, so teaching
        // songs count as missing lyrics.
        LyricData data = null;
        if (songInfo != null) {
            final TeachVideoRet.VideoInfo teachVideoInfo = songInfo.getTeachVideoInfo();
            if (teachVideoInfo == null || teachVideoInfo.change_rate == 0)// 教唱歌曲没有歌词
            {
                if (lyricView != null) {
                    data = lyricView.getLyricData();
                }
            }
        }
        return data == null;
    }

    /**
     * READY counts as recording, so a second start is blocked while the engine is still preparing.
     */
    private boolean isRecording() {
        return recordState == NE_STATE_RECORDING || recordState == NE_STATE_READY;
    }

    /**
     * Only an initialMode of 3 can reach this mode.
     */
    private boolean isStickerMode() {
        return recordMode == TAB_STICKER;
    }

    /**
     * Playback position for the next part: the later of the song start and the last part's end.
     * For example start 30000 with a last part ending at 42000 gives 42000.
     */
    public long getRecordStartMs() {
        long maxTime = recordParam.startMs;
        MediaPart part = mediaObject.getLastPart();
        if (part != null) {
            maxTime = Math.max(part.endTime, maxTime);
        }
        return maxTime;
    }

    /**
     * Current record position, never earlier than the start of the last part; 0 without a manager.
     */
    public long getRecordTimeMs() {
        long recTime = 0;
        if (recordManager != null) {
            // A position behind the last part's start is raised to it; for example 41000 with a
            // part starting at 42000 gives 42000.
            long recordPosMs = recordManager.getRecordPositionMs();
            long recordMinMs = getLastPartStart();
            long outputMs;

            if (recordPosMs >= recordMinMs)
                outputMs = recordPosMs;
            else
                outputMs = recordMinMs;

            // Values above Integer.MAX_VALUE are replaced by 0.
            if (outputMs <= Integer.MAX_VALUE) {
                recTime = outputMs;
            }
        }
        return recTime;
    }

    private void startRecording() {
        // Re-entry guard: a start while preparing or recording is ignored.
        if (recordState == NE_STATE_READY || recordState == NE_STATE_RECORDING) {
            return;
        }
        if (recordMode == TYPE_SING) {
            // 录制长按
            ClickStatUtils.onEvent(R.string.cr_record_sing_recordlong_click);
        }
        // Queues a speed statistic for TYPE_PLAY: positions 0, 3 and 4 map to values 1, 2 and 3,
        // with the provider's suffix appended when available; other positions queue nothing.
        if (recordMode == TYPE_PLAY) {
            if (playSpeedIndex == 0) {
                addEventRecord("ktv_click_record_page_speed", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "1#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "1");
            } else if (playSpeedIndex == 3) {
                addEventRecord("ktv_click_record_page_speed", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "2#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "2");
            } else if (playSpeedIndex == 4)
                addEventRecord("ktv_click_record_page_speed", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "3#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "3");
        }
        // A full recording is finished through the handler instead of starting another part.
        if (mediaObject != null && mediaObject.getDuration() >= maxDuration) {
            handler.sendEmptyMessage(MSG_FINISH_RECORD);
            return;
        }

        if (recordManager != null && mediaObject != null) {
            // A new part makes any earlier merge stale.
            mergeDone = false;
            VideoEditSupport.reset();
            // This local shadows the recordParam field. The song range and accompaniment in the
            // field are reached below through DalvatecMediaRecorderFragment.this.
            VideoRecordParam recordParam = new VideoRecordParam();
            // Fixed per-part encoding: 50 Mbit/s, 30 fps, a GOP of 1 so every frame is a key
            // frame, and 540x960 output.
            recordParam.v_bit_rate = 50 * 1000 * 1000;
            recordParam.v_fps = 30;
            recordParam.gopSize = 1;
            recordParam.videoWidth = 540;
            recordParam.videoHeight = 960;
            recordParam.delayTime = 0;

            MediaPart part;
            // Without a track, the part is timed by the wall clock and the microphone is always
            // recorded.
            if (hasNoAccompany()) {
                // The part is stamped with the current time, and updateCurrentPartTime sets its
                // current time from the wall clock as well.
                part = mediaObject.buildMediaPart(0, ".seq", System.currentTimeMillis());
                updateCurrentPartTime(0);

                recordParam.r_record_audio = true;
                recordParam.accompany = "";
            } else {
                // With a track, playback resumes where the last part ended, so parts join end to
                // end on the song timeline.
                long recordStartMs = getRecordStartMs();
                part = mediaObject.buildMediaPart(DalvatecMediaRecorderFragment.this.recordParam.startMs, 0, ".seq");

                // Microphone audio only in TYPE_SING; TYPE_PLAY relies on the original track,
                // which is also put back during merging.
                if (recordMode == TYPE_SING) {
                    recordParam.r_record_audio = true;
                } else if (recordMode == TYPE_PLAY) {
                    recordParam.r_record_audio = false;
                }

                recordParam.accompany = DalvatecMediaRecorderFragment.this.recordParam.accompany;
                recordParam.startMs = recordStartMs;
            }
            // Headset state is passed now and again in onPrepareRecord.
            recordManager.setHeadsetMode(DeviceUtils.isHeadsetOn(KGCommonApplication.getContext()) ? 1 : 0);

            String part_path = part.sourceMediaPath;
            File file = new File(part_path);
            try {

                // A leftover file at the part path is removed first; a failure there is only
                // logged and recording still starts.
                if (file.exists()) {
                    Log.d("RecordTrace", "outFile exists:" + part_path);
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordParam.destPath = part_path;
            Log.d("RecordTrace", "startRecord path:" + part_path);
            // READY until the engine's onPrepareRecord moves it to RECORDING; stopRecording waits
            // while READY.
            recordState = NE_STATE_READY;
            recordManager.startRecordVideo(recordParam);

            progressView.setData(mediaObject);
            hasRecorded = true;
            recording = true;
            countingDown = false;
            // Speed is applied after starting and again on prepare, so the chosen position takes
            // effect for this part.
            recordManager.setPlaySpeed(playSpeedIndex);


            // Starts the 30 ms polling loop that extends the current part and drives the progress
            // bar and lyrics.
            if (handler != null) {
                handler.removeMessages(MSG_REFRESH);
                handler.sendEmptyMessage(MSG_REFRESH);

                // Without a track nothing reports the end, so a timer fires after the remaining
                // time; for example max 60000 with 45000 recorded fires after 15000 ms.
                if (hasNoAccompany()) {
                    handler.removeMessages(MSG_FINISH_RECORD);
                    LogUtils.debug(logTag, "原创录制时间->" + (maxDuration - mediaObject.getDuration()));
                    handler.sendEmptyMessageDelayed(MSG_FINISH_RECORD, (maxDuration - mediaObject.getDuration()));
                }
            }
        }
        refreshViews();
    }

    /**
     * Ends the current part; safe to call repeatedly because it only reschedules or finishes, and
     * its flags are cleared first.
     */
    private void stopRecording() {
        Log.d("RecordTrace", "stopRecord");
        recording = false;
        countingDown = false;
        // A stop cannot be applied before the engine is prepared, so it retries every 100 ms until
        // onPrepareRecord or the error handler moves the state off READY.
        if (recordState == NE_STATE_READY) {
            // 延后
            handler.postDelayed(new Runnable() {
                public void run() {
                    stopRecording();
                }
            }, 100);
            return;
        }

        // Stops polling before the part end is read.
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH);
        }
        // STOPPED first, then the part end is set from the manager position (wall clock without a
        // track) before the engine stops, then COMPLETED.
        recordState = NE_STATE_STOPPED;

        if (recordManager != null) {
            // 置结束位置
            setCurrentPartEnd(recordManager.getRecordPositionMs());
            // Its boolean argument is passed as true on every stop in this class.
            recordManager.stopRecord(true);
        }
        recordState = NE_STATE_COMPLETED;

        // Cancels the no-track finish timer too, so it cannot fire after a manual stop.
        recordButton.endRecording();
        handler.removeMessages(MSG_FINISH_RECORD);
        refreshViews();

        KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_pause", "1");
    }

    /**
     * Called when the maximum length is reached, the no-track timer fires or the engine completes;
     * it stops, trims and then moves on to merging.
     */
    private void finishRecording() {
        Log.d("RecordTrace", "finishRecord");
        ToastUtils.show(KGCommonApplication.getContext(), "录制结束");

        recording = false;
        countingDown = false;
        // The flags were cleared just above, so stopRecording runs at once unless the engine is
        // still READY.
        stopRecording();
        handler.removeMessages(MSG_FINISH_RECORD);
        // Passing TYPE_PLAY selects the conditional branch, so only a last part under 500 ms is
        // removed.
        removeShortPart(TYPE_PLAY);// 非法最后片段
        // The automatic next click that follows goes through onClick, and so through the
        // fast-click filter, before goNext.
        refreshViews();

        // 进行自动跳转,点击下一步
        nextButton.performClick();
    }

    /**
     * Returns true only when a part was removed; false when there is no MediaObject or no parts.
     */
    public boolean deleteLastPart() {
        if (mediaObject != null && mediaObject.mediaList != null) {
            int count = mediaObject.mediaList.size();
            if (count > 0) {
                MediaPart part = mediaObject.mediaList.get(count - 1);
                // With a song track, lyrics are rewound to the removed part's start plus the lyric
                // offset, so the next part picks up there.
                if (recordManager != null && !hasNoAccompany()) {
                    lyricView.setPlayTime(part.startTime + recordParam.teachLrcStartMs);
                    lyricView.invalidate();
                }
                // The file handling selected by the true argument is left to MediaObject.
                mediaObject.removePart(part, true);
                // The new last part becomes current; with none left, the cover image is deleted
                // and the current part is cleared.
                if (mediaObject.mediaList.size() > 0) {
                    mediaObject.mCurrentPart = mediaObject.mediaList.get(mediaObject.mediaList.size() - 1);
                } else {
                    FileUtils2.deleteFile(mediaObject.getCoverJpgPath());
                    mediaObject.mCurrentPart = null;
                }
                if (progressView != null) {
                    progressView.invalidate();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every part and rewinds lyrics to the lyric start when a track is set.
     */
    private void resetRecord() {
        if (mediaObject != null) {
            mediaObject.clear();
        }

        if (!hasNoAccompany()) {
            lyricView.setPlayTime(recordParam.getLrcStartMs());
            lyricView.invalidate();
        }

        if (progressView != null) {
            progressView.invalidate();
        }
    }

    /**
     * 关闭
     */
    public void closePage() {
        // A confirmation is needed only if something would be lost: a changed beauty setting with
        // a face resource, or any recorded duration.
        boolean action = false;
        // The default hint; the checks below replace it, and recorded duration takes precedence
        // over the beauty check.
        String hint = getString(R.string.dalvatec_txt_dialog_record_giveup_hint);
        if (mediaObject.face_resource_hash != null && beautyPanel.hasBeautyChanged()) {
            hint = getString(R.string.dalvatec_txt_dialog_record_all_giveup);
            action = true;
        }
        if (mediaObject != null && mediaObject.getDuration() > 0) {
            hint = getString(R.string.dalvatec_txt_dialog_record_giveup);
            action = true;
        }
        // Confirming deletes the output video and then finishes; cancelling keeps the page open.
        if (action) {
            AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(), null, getString(R.string.dalvatec_txt_dialog_cancel), hint,
                    getString(R.string.dalvatec_txt_dialog_ok), true, new Runnable() {
                        public void run() {
                            deleteOutputVideo();
                            finishActivity();
                            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_close", "1");
                        }
                    }, null);
            ClickStatUtils.onEvent(R.string.cr_record_page_close_click);
        } else {
            finishActivity();
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_close", "1");
        }
    }

    /**
     * Removes the merged output so an abandoned recording leaves no result file.
     */
    public void deleteOutputVideo() {
        FileUtils2.delete(mediaObject.getOutputVideoPath());
    }

    /**
     * 跳转到下一步
     */
    public void goNext() {
        // Merging needs a manager and no merge in progress; any active part is stopped first so
        // its end time is saved.
        if (recordManager != null && !compositing) {
            // 显示合成弹框
            showMergeProgress();
            // Stops the button's own state without ending a part; the part is ended by
            // stopRecording below.
            recordButton.stopRecording(false);
            if (isRecording())
                stopRecording();
            // 进行合成工作
            compositing = true;
            // Either merges the parts or, if a merge already finished, opens the result directly.
            prepareMerge();
        }

        // Statistics are sent even when the merge was skipped, with value 2 for sing, 3 for
        // lip-sync and 1 for take, plus the suffix when available.
        if (recordMode == TYPE_SING) {
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_next", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "2#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "2");
        } else if (recordMode == TYPE_PLAY) {
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_next", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "3#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "3");
        } else if (recordMode == TAB_TAKE) {
            KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_next", AppContextProvider.getStatSuffixProvider().isAvailable(getActivity()) ? "1#" + AppContextProvider.getStatSuffixProvider().getSuffix() : "1");
        }

        ClickStatUtils.onEvent(R.string.cr_record_page_done_click);

        // 发送统计
        sendEventRecords();
    }

    /**
     * Writes the part list and merges, unless a merge from this session already finished.
     */
    private void prepareMerge() {

        // The real progress now comes from the merge, so the 600 ms fake animation is stopped.
        cancelProgressAnimation();
        // mergeDone stays true until onResume or a new part resets it.
        if (mergeDone) {
            openResult();
        } else {
            // Without a seq file the merge cannot run; compositing is cleared so the next press
            // can try again.
            if (!mediaObject.writeSeqFile()) {
                ToastUtils.show(KGCommonApplication.getContext(), "合成异常");

                dismissMergeProgress();
                compositing = false;
                return;
            }

            // When the current part's file is not readable by ffprobe yet, the merge waits 4000 ms
            // instead of starting on it.
            if (mediaObject.getCurrentPart() != null && !MediaPathUtils.isBlank(mediaObject.getCurrentPart().sourceMediaPath)) {
                LogUtils.info("MediaTrace", "current media path:" + mediaObject.getCurrentPart().sourceMediaPath);
                if (FfprobeApi.getMediaInfo(mediaObject.getCurrentPart().sourceMediaPath) == null) {
                    LogUtils.info("MediaTrace", "mediaInfo == null");
                    // Posted to the model's foreground handler; the delayed merge runs without
                    // checking the file again.
                    getModelHandler().getForegroundHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startMergeFile();
                        }
                    }, 4000);
                } else {
                    startMergeFile();
                }
            } else {
                startMergeFile();
            }

        }
    }

    /**
     * Deletes any previous merged source first, so the result holds only the current parts.
     */
    private void startMergeFile() {
        LogUtils.info("MediaTrace", "startToMergeFile");
        File videoFile = new File(mediaObject.getSourceVideoPath());
        if (videoFile.exists())
            videoFile.delete();

        // The result is reported through mergeCallback.
        VideoEditSupport.mergeParts(mediaObject, mergeCallback);
    }

    /**
     * Merge outcome handler; success finishes directly or, for TYPE_PLAY, first replaces the audio
     * track.
     */
    private IProcessCallback mergeCallback = new IProcessCallback() {
        @Override
        public void onProgress(int progress) {
            if (LogUtils.isDebug())
                LogUtils.info("RecordTrace", "onProgress:" + progress);
        }

        @Override
        public void onSuccess() {
            if (LogUtils.isDebug())
                LogUtils.info("RecordTrace", "merge success");

            // 合成完毕
            if (recordMode == TYPE_PLAY) {
                // TYPE_PLAY parts carry no microphone audio, so the song's original track is laid
                // over the merged video.
                mergeOriginalAudio(songInfo, mediaObject);

            } else {
                onMergeSuccess();
            }
        }

        @Override
        public void onFail() {
            // Failure clears compositing and closes the dialog so next can be pressed again.
            compositing = false;
            ToastUtils.show(KGCommonApplication.getContext(), "合成异常");

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling clears compositing and leaves the dialog untouched.
            compositing = false;
        }
    };

    /**
     * Ends a merge: shows 100 % through the handler, marks the merge done, toasts and opens the
     * result.
     */
    private void onMergeSuccess() {
        // MSG_UPDATE_PROGRESS cancels the fake animation before setting the value, so 100 is not
        // overwritten.
        Message message = handler.obtainMessage(MSG_UPDATE_PROGRESS);
        message.obj = 100;
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendMessage(message);
        // Later presses of next skip merging while this stays true.
        mergeDone = true;
        ToastUtils.show(KGCommonApplication.getContext(), R.string.dalvatec_txt_toast_mergefile);
        openResult();
    }

    /**
     * 打开结果预览
     */
    private void openResult() {
        // Stores the lyric start and the final playback position as the result's time range, then
        // maps the mode to record_mode.
        compositing = false;
        mediaObject.start_time = recordParam.getLrcStartMs();
        mediaObject.end_time = recordManager.getPlayPositionMs();

        // Sing is stored as 2, lip-sync as 0 and take as 1; sticker mode leaves record_mode
        // unchanged.
        if (recordMode == TYPE_SING) {
            mediaObject.record_mode = 2;
        } else if (recordMode == TYPE_PLAY) {
            mediaObject.record_mode = 0;
        } else if (recordMode == TAB_TAKE) {
            mediaObject.record_mode = 1;
        }

        dismissMergeProgress();
        // The next page receives this MediaObject; the progress dialog is dismissed just before.
        MusicPickerLauncher.launch(getPageContext(), mediaObject, 0, null);
        ClickStatUtils.onEvent(R.string.cr_record_compound_success);
    }

    /**
     * The parameters shadow the fields of the same names; both calls pass the fields.
     */
    private void mergeOriginalAudio(SongInfoForRecord songInfo, MediaObject mediaObject) {
        // A time-stamped temporary mp4 under the draft root's DCIM folder receives the rebuilt
        // video.
        String media = DraftPathManager.getInstance().getRootPath() + "/DCIM/" + System.currentTimeMillis() + "_tmp.mp4";
        // The original track, taken from the song's start_time, replaces the merged video's audio.
        VideoEditSupport.replaceAudio(mediaObject.getSourceVideoPath(), songInfo.getOriginPath(), songInfo.start_time, media, new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess() {
                // On success the temporary file replaces the merged source, so later steps see the
                // new audio.
                com.zaltatro.common.utils.FileUtils.moveFile(media, mediaObject.getSourceVideoPath());
                onMergeSuccess();
            }

            @Override
            public void onFail() {
                // On failure the merged video keeps its own audio and the flow still continues to
                // the result.
                onMergeSuccess();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // The statistic is logged even when the switch is skipped.
        ClickStatUtils.onEvent(R.string.cr_record_page_shot_cut_click);
        // Skipped until the first frame is drawn.
        if (cameraWrapper != null && frameDrawn) {
            cameraWrapper.switchCamera();
        }
        refreshViews();
        KtvStatistics.onEvent(getActivity(), "ktv_click_record_page_switch_camera", "1");
    }

    /**
     * 显示贴纸效果
     */
    public void showEffectPanel() {
        // Showing the panel hides the recording controls once refreshViews runs.
        showViews(effectGroupView);

        // 初始化贴纸面板
        if (effectPager.getAdapter() == null) {
            // The adapter and page listener are attached on the first open only and reused
            // afterwards.
            effectAdapter.bindViews(effectPointsView, this);
            effectPager.setAdapter(effectAdapter);
            effectPager.addOnPageChangeListener(effectAdapter);
        }
        refreshViews();
        ClickStatUtils.onEvent(R.string.cr_record_page_faceu_click);
    }

    /**
     * 显示美颜参数
     */
    public void showBeautyPanel() {
        // Opening a panel hides the camera switch and the record area through refreshViews.
        ClickStatUtils.onEvent(R.string.cr_record_beauty_click);
        showViews(beautyGroupView);
        refreshViews();
    }

    /**
     * Filter changes themselves come from FilterPanel and from swipes on the preview.
     */
    public void showFilterPanel() {
        KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_filter");
        showViews(filterLayout);
        refreshViews();
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(long duration, long interval) {
        // Ignored while counting or recording, or after the timer was discarded by error 9; the
        // statistic is logged regardless.
        if (!countingDown && !isRecording() && countDownTimer != null) {
            countingDown = true;
            countDownTimer.setCount(duration, interval);
            countDownTimer.startCount();
        }
        // The timer's tick, finish and cancel callbacks take over from here; finish starts
        // recording.
        ClickStatUtils.onEvent(R.string.cr_record_countdown_click);
    }

    /**
     * 提示删除最后一个片段
     */
    public void confirmDeleteLast() {
        // Only the confirm action deletes the last part and refreshes; cancel does nothing.
        AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(), null, getString(R.string.dalvatec_txt_dialog_cancel), getString(R.string.dalvatec_txt_dialog_record_delete), getString(R.string.dalvatec_txt_dialog_ok), true, new Runnable() {
            public void run() {
                deleteLastPart();
                refreshViews();
            }
        }, null);
        ClickStatUtils.onEvent(R.string.cr_record_page_delete_fragment_click);
    }

    /**
     * 关闭弹窗提示
     */
    public void dismissPopTips() {
        // The saved flag stops refreshViews from showing the statement tip again.
        PreferenceUtils.putBoolean("record_statement_tip", true);
        if (popTipsLayout != null) {
            popTipsLayout.setVisibility(View.GONE);
            // The tips view is also removed from its parent, so later show calls for it no longer
            // show anything.
            ViewGroup parent = (ViewGroup) popTipsLayout.getParent();
            if (parent != null) {
                parent.removeView(popTipsLayout);
            }
        }
        // Chains to the filter guide, or to the mode hint when the guide is not needed.
        showFilterGuide();
    }

    /**
     * 切换教唱模式
     */
    private void toggleTeaching() {
        // Passes the checkbox state to teachCheckListener, which updates the icon and label.
        Log.d(logTag, "toggleTeaching : " + teachModeCheckBox.isChecked());
        boolean on = teachModeCheckBox.isChecked();
        teachCheckListener.onCheckedChanged(teachModeCheckBox, on);
    }

    /**
     * The dialog is created once and reused; a showing one is dismissed and shown again from 0.
     */
    private void showMergeProgress() {
        if (progressDialog == null) {
            progressDialog = UiHelper.createLoadingDialog(getActivity());
        }
        // Re-showing from 0 keeps a previous merge's value from lingering.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The value starts at 0 and is filled by the animation until the real 100 arrives.
        progressDialog.setProgress(0);
        progressDialog.show();
        startProgressAnimation();
    }

    /**
     * A visual ramp from 0 to 100 over 600 ms; it reflects no real merge progress.
     */
    private void startProgressAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        // Each call replaces the animator, cancelling a running one first.
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(600);
        // Writes to progressDialog, so showMergeProgress must create the dialog before this runs.
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentProgress = (Integer) animation.getAnimatedValue();
                progressDialog.setProgress(currentProgress);
            }
        });
        progressAnimator.start();
    }


    /**
     * Stops the fake ramp so the real value set by the handler is not overwritten.
     */
    private void cancelProgressAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * Safe with no dialog or a hidden one.
     */
    private void dismissMergeProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Warns at 50 MB free or less with a single button that closes the page; any error in the
     * check is printed and ignored.
     */
    private void checkFreeSpace() {
        try {
            // The dialog has no cancel text, so closing is the only offered choice.
            if (StorageUtils.getFreeSpaceMb() <= 50) {
                AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(), null, null,
                        getString(R.string.dalvatec_txt_dialog_sdfreespace),
                        getString(R.string.dalvatec_txt_dialog_close_btn),
                        true, new Runnable() {
                            @Override
                            public void run() {
                                finishActivity();
                            }
                        }, null);
            }
            LogUtils.info("StatTrace", "存储卡大小:" + StorageUtils.getTotalSpace());
        } catch (Throwable t) {
            // A failure here only prints the stack trace and the page opens normally.
            t.printStackTrace();
        }
    }

    /**
     * 删除/下一步按钮的状态
     */
    private void updateCutButton() {
        // Skipped while the fragment is not visible.
        if (!isVisible())
            return;

        int visible = View.VISIBLE;
        boolean enabled = false;

        // With min 5000: 0 ms hides the delete control, 3000 ms shows it with next disabled, 6000
        // ms shows it with next enabled. Without a MediaObject it stays visible and next disabled.
        if (mediaObject != null) {
            final int duration = mediaObject.getDuration();
            if (duration < minDuration) {
                if (duration == 0) {
                    visible = View.GONE;
                } else {
                    visible = View.VISIBLE;
                }
                enabled = false;
            } else {
                enabled = true;
                visible = View.VISIBLE;
            }
        }

        deleteLayout.setVisibility(visible);
        // The cut-music icon looks normal while nothing is recorded and disabled once parts exist,
        // matching the rule that cutting is refused after recording starts.
        final int resource = (visible != View.VISIBLE) ? R.drawable.dalvatec_recordpage_btn_cut_nor : R.drawable.dalvatec_recordpage_btn_cut_disable;
        final Drawable iconDrawable = getResources().getDrawable(resource);
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        cutMusicText.setCompoundDrawables(null, iconDrawable, null, null);
        nextButton.setEnabled(enabled);
    }

    /**
     * 删除过短的片段
     */
    private void removeShortPart(int recordMode) {
        // Removes a last part that is too short and toasts when at least 500 ms of room remains.
        if (mediaObject != null) {
            // Room left; for example max 60000 with 59800 recorded leaves 200, so no toast.
            int otherLen = maxDuration - mediaObject.getDuration();
            // The TYPE_SING argument deletes the last part unconditionally; any other value
            // deletes it only when shorter than 500 ms.
            if (recordMode == TYPE_SING) {
                deleteLastPart();
                if (otherLen > 500)
                    DalvatecToast.show(getString(R.string.dalvatec_txt_toast_record_partlen));
            } else {
                if (mediaObject != null) {
                    MediaPart part = mediaObject.getCurrentPart();
                    if (part != null && part.duration < 500) {
                        deleteLastPart();
                        if (otherLen > 500)
                            DalvatecToast.show(getString(R.string.dalvatec_txt_toast_record_partlen));
                    }
                }
            }
        }
    }

    /**
     * 切换录制模式，已有片段时先确认
     */
    private void onTitleSelected(int position) {
        // Mode change from the tabs; with parts recorded it asks first, since the parts are
        // deleted on switching.
        String message = "";
        boolean recorded;
        // mediaObject must be non-null here.
        if (mediaObject.getMediaParts().size() > 0) {
            message = getString(R.string.dalvatec_txt_dialog_record_change);
            recorded = true;
        } else {
            recorded = false;
        }
        if (recorded) {
            // The dialog is created once and re-shown; its confirm action reads the pager's
            // selection at that moment, not the position passed in.
            if (dialog == null) {
                dialog = AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(), null, getString(R.string.dalvatec_txt_dialog_cancel), message,
                        getString(R.string.dalvatec_txt_dialog_ok), false, new Runnable() {
                            @Override
                            public void run() {
                                // Deletes parts one at a time until none are left.
                                while (mediaObject.getMediaParts().size() > 0) {
                                    deleteLastPart();
                                }
                                updateCutButton();
                                // Switches to the tab currently selected, which may differ from
                                // the position of the first request.
                                setRecordMode(titlePager.getSelectedItemPosition());
                                refreshViews();
                                int selected = titlePager.getSelectedItemPosition();
                                if (selected == 0) {
                                    KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_change", "4");
                                } else if (selected == 1) {
                                    KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_change", "3");
                                }
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                // On cancel the pager returns to the current mode and the record
                                // button, disabled in onItemSelected, is enabled again.
                                titlePager.setSelection(recordMode);
                                recordButton.setEnabled(true);
                            }
                        });
            } else if (!dialog.isShowing()) {
                // The earlier dialog is shown again if it is not already on screen.
                dialog.show();
            }
        } else {
            // Without parts the switch is immediate; refreshViews then enables the record button
            // again through updateButtons.
            setRecordMode(position);
            refreshViews();
            if (position == 0) {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_change", "2");
            } else if (position == 1) {
                KtvStatistics.onEvent(getPageContext(), "ktv_click_record_page_change", "1");
            }
        }
    }

	/*--- listeners ---*/

    private CompoundButton.OnCheckedChangeListener teachCheckListener = new CompoundButton.OnCheckedChangeListener() {
        // Only the teach checkbox is handled; on shows the on icon and text, off shows the off
        // icon and text.
        public void updateTeachMode(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.dalvatec_checkbox_teach_mode_record) {
                Drawable iconDrawable = null;

                if (isChecked) {
                    iconDrawable = ResourceUtil.getDrawable(getPageContext(), R.drawable.dalvatec_selector_recordpage_btn_teach_mode_on);
                    teachModeCheckBox.setText(R.string.dalvatec_txt_teach_on);
                } else {
                    iconDrawable = ResourceUtil.getDrawable(getPageContext(), R.drawable.dalvatec_selector_recordpage_btn_teach_mode_off);
                    teachModeCheckBox.setText(R.string.dalvatec_txt_teach_off);
                }
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
                teachModeCheckBox.setCompoundDrawables(null, iconDrawable, null, null);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Tracking errors are swallowed so the icon update still runs.
            try {
                DataCollector.getInstance().trackCheck(buttonView, isChecked);
            } catch (Throwable e) {
            }
            updateTeachMode(buttonView, isChecked);
        }
    };


    /**
     * 录制按钮监听
     */
    private RecorderButton.ActionListener recordButtonListener = new RecorderButton.ActionListener() {
        @Override
        public void onStart() {
            // No start while recording, after a finished merge or during a countdown.
            if (!isRecording() && !mergeDone && !countingDown)
                startRecording();

            ClickStatUtils.onEvent(R.string.cr_record_page_record_long_click);
        }

        @Override
        public void onStop() {
            // Only acts when a part is actually recording, so a release during a countdown does
            // nothing.
            if (recordManager != null && !countingDown && recording) {
                stopRecording();
                // Reaching the cap on release moves straight to merging through the next button.
                if (mediaObject.getDuration() >= maxDuration) {
                    nextButton.performClick();
                }
            }
        }
    };

    /**
     * 顶部Tab监听
     */
    private AdapterView.OnItemSelectedListener titleSelectListener = new AdapterView.OnItemSelectedListener() {

        // The last delayed selection, kept so a newer selection can cancel it.
        Runnable pendingRunnable = null;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            KtvClickUtil.ClickFilter.onEvent(getPageContext(), "ktv_dau_valid", "1");
            // Ignored when the tab already matches the mode or when initialMode fixed a
            // single-mode page.
            if (recordMode != position && initialMode == -1) {
                // Disabled until the switch is applied or cancelled, so no part starts under the
                // old mode.
                recordButton.setEnabled(false);
                if (getView() != null) {
                    // Rapid swipes cancel the earlier pending change; only the selection left for
                    // 200 ms is applied.
                    getView().removeCallbacks(pendingRunnable);
                    pendingRunnable = new Runnable() {
                        public void run() {
                            onTitleSelected(position);
                        }
                    };
                    getView().postDelayed(pendingRunnable, 200);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 速度选择
     */
    private VideoSpeedSlider.SpeedSelectListener speedListener = new VideoSpeedSlider.SpeedSelectListener() {
        @Override
        public void onSpeedSelected(int style, String durationDesp, int pos) {
            // Applied to the manager at once and stored for the next part, where startRecording
            // and onPrepareRecord apply it again.
            if (recordManager != null) {
                recordManager.setPlaySpeed(pos);
            }
            playSpeedIndex = pos;

            ClickStatUtils.onEventValue(R.string.cr_record_page_slow_speed_click, Integer.toString(pos));
            ClickStatUtils.onEvent(R.string.cr_record_page_change_speed_click);
        }
    };

    /**
     * 聚焦，双击切换摄像头
     */
    private SurfaceTouchListener touchListener = new SurfaceTouchListener() {
        // Finger-up focuses the camera at the touch point with a vibration; the base class then
        // handles the tap counting.
        public boolean handleTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (cameraWrapper != null) {
                        PointF point = new PointF(event.getX(), event.getY());
                        DeviceUtils.vibrate(KGCommonApplication.getContext());
                        cameraWrapper.setCameraFocus(point, v.getWidth(), v.getHeight());
                    }
                    break;
            }
            return super.onTouch(v, event);
        }

        @Override
        public void onTapCount(View v, MotionEvent event, int count) {
            // Two or more taps switch cameras, which itself waits for the first drawn frame.
            if (count >= 2) {
                switchCamera();
            }
        }

        // Tracking errors are ignored so focus and switching still work.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                DataCollector.getInstance().trackTouch(v, event);
            } catch (Throwable e) {
            }
            return handleTouch(v, event);
        }
    };

    /**
     * The 6 s and 1 s given here are replaced by startCountdown's own values, such as 3000 and
     * 1000, before each run.
     */
    private RecordCountDownTimer countDownTimer = new RecordCountDownTimer(6 * 1000, 1000) {
        @Override
        public void onCountTick(long millisUntilFinished) {
            LogUtils.debug(logTag, "CountDownTimer->onTick(" + millisUntilFinished + ")");
            // Ticks only update the overlay while it is shown.
            if (countTimeLayout.getVisibility() == View.VISIBLE) {
                // Whole seconds left index the five countdown images: 2400 ms gives 2, so the
                // sound plays and image index 2 is shown; the value under 5 keeps the index within
                // 0 to 4.
                long value = millisUntilFinished / 1000;
                if (value < 5) {
                    if (countdownSoundId != -1) {
                        soundPool.play(countdownSoundId, 1, 1, 0, 0, 1);
                    }

                    // Adding 1 and then subtracting 1 leaves the index equal to the whole seconds
                    // left.
                    value += 1;
                    final int index = (int) value - 1;
                    int resourceId = countdownImages[index];
                    countTimeImage.setImageResource(resourceId);
                }
            }
        }

        @Override
        public void onCountReset() {
            // Clears the last countdown digit.
            countTimeImage.setImageBitmap(null);
            refreshViews();
        }

        @Override
        public void onCountFinish() {
            LogUtils.debug(logTag, "CountDownTimer->onFinish");
            // Clearing countingDown before tryStartRecording lets onStart pass its countdown
            // check.
            countTimeLayout.setVisibility(View.GONE);
            countingDown = false;
            refreshViews();
            recordButton.tryStartRecording();
        }

        @Override
        public void onCountCancel() {
            // Cancellation hides the overlay and returns the controls without recording.
            countTimeLayout.setVisibility(View.GONE);
            countingDown = false;
            refreshViews();
        }

    };

    /**
     * 录制完成
     */
    private MVController.OnCompletionListener completionListener = new MVController.OnCompletionListener() {
        @Override
        public void onCompletion(MVController mv) {
            Log.d("RecordTrace", "onCompletion");
            // The engine finished the range, so the part is finished and merging follows; the
            // camera is then reopened on the handler.
            finishRecording();
            if (recordManager != null) {
                recordManager.stopRecord();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });

            }
        }
    };

    /**
     * 开始录制
     */
    private MVController.OnStartRecordListener startRecordListener = new MVController.OnStartRecordListener() {

        @Override
        public void onStartRecord(MVController mv) {
            Log.d("RecordTrace", "onStartRecord");
        }

        @Override
        public void onPrepareRecord(MVController mv) {
            Log.d("RecordTrace", "onPrepareRecord");
            // This is what moves READY to RECORDING and so lets a waiting stopRecording proceed.
            recordState = NE_STATE_RECORDING;
            recordManager.setPlaySpeed(playSpeedIndex);
            recordManager.setHeadsetMode(!DeviceUtils.isHeadsetOn(KGCommonApplication.getContext()) ? 0 : 1);

        }
    };

    /**
     * Handles only the listed error codes; any other code is just logged.
     */
    private MVController.OnErrorListener errorListener = new MVController.OnErrorListener() {
        @Override
        public void onError(MVController mv, int what, int extra) {
            Log.d("RecordTrace", "onError what:" + what + " extra:" + extra);
            // The current part is closed first, so its end and duration are set whatever happens
            // next.
            if (what == 6 || what == 17 || what == 16 || what == 15
                    || what == 9 || what == 12 || what == 20 || what == 21) {
                endCurrentPart();
                // Codes 20 and 21 turn hardware encoding off and restart the part; resetting to
                // STOPPED first is needed because startRecording ignores READY and RECORDING.
                if (what == 20) {
                    VideoEditSupport.setHardwareEncoding(false);
                    recordState = NE_STATE_STOPPED;
                    startRecording();
                } else if (what == 21) {
                    VideoEditSupport.setHardwareEncoding(false);
                    recordState = NE_STATE_STOPPED;
                    startRecording();
                } else {
                    // Other listed codes stop an active recording with a toast; when not recording
                    // they only close the part.
                    if (isRecording()) {
                        DalvatecToast.show("录制异常");

                        // Code 9 also cancels the countdown and discards the timer, so
                        // startCountdown does nothing afterwards.
                        if (what == 9 && countDownTimer != null) {
                            countDownTimer.cancelCount();
                            countDownTimer = null;
                        }

                        // The engine is stopped here, and the posted stopRecording runs with the
                        // state forced to STOPPED, so it skips the READY retry loop.
                        recordManager.stopRecord(true);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recordState = NE_STATE_STOPPED;
                                stopRecording();

                            }
                        });

                    }
                }
            }
        }
    };

    private MVController.OnInfoListener infoListener = new MVController.OnInfoListener() {
        @Override
        public void onInfo(MVController mv, int i, int i1, String filePath) {
            Log.d("RecordTrace", "onInfo i:" + i + " i1:" + i1);
        }
    };

    /**
     * Stores the play duration once the engine is prepared.
     */
    private MVController.OnPreparedListener preparedListener = new MVController.OnPreparedListener() {
        @Override
        public void onPrepared(MVController mv, int videoWidth, int videoHeight) {
            playDurationMs = recordManager.getPlayDurationMs();
        }
    };


    /**
     * Surface changes reopen the camera on the handler and reapply beauty settings 500 ms later.
     */
    private MVController.OnSurfaceChangedListener surfaceListener = new MVController.OnSurfaceChangedListener() {
        @Override
        public void onSurfaceChanged() {
            // The camera is reopened only while the manager exists and the wrapper is still there
            // when the post runs.
            if(recordManager!=null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(cameraWrapper!=null){
                            openCamera();
                        }
                    }
                });
            }
            // The panel is checked again when the delayed task runs, since onDestroy may have
            // dropped it.
            if(beautyPanel!=null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(beautyPanel!=null){
                            beautyPanel.applySettings();
                        }
                    }
                }, 500);
            }

        }

        @Override
        public void onSurfaceCreated() {
            // Readiness is flagged 200 ms after creation; onPause acts only after that.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surfaceReady = true;
                }
            }, 200);
        }

        @Override
        public void onDrawFrame() {
            // Unlocks switchCamera.
            frameDrawn = true;
        }
    };
    /**
     * Handler message ids: 0 refreshes progress, 1 ends a no-track or full recording, 2 sets merge
     * progress from an Integer in obj.
     */
    private static final int MSG_REFRESH = 0; /*更新进度*/
    private static final int MSG_FINISH_RECORD = 1;/*原创录制结束*/
    private static final int MSG_UPDATE_PROGRESS = 2;/*用于合成进度的更新*/

    /**
     * Runs on the main looper, so every view update below is on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Each tick reads the position, extends the current part, and updates the progress
                // bar, lyrics and next button.
                case MSG_REFRESH:
                    // While not visible the tick neither updates nor reschedules, ending the loop
                    // until onResume restarts it.
                    if (isVisible()) {
                        long recordTime = getRecordTimeMs();
                        updateCurrentPartTime(recordTime);
                        if (progressView != null) {
                            progressView.invalidate();
                        }
                        if (lyricView.getVisibility() == View.VISIBLE) {
                            lyricView.setPlayTime(recordTime + recordParam.teachLrcStartMs);
                            lyricView.invalidate();
                        }
                        // Next tracks the minimum; reaching maxDuration posts a finish message.
                        if ((long) mediaObject.getDuration() < minDuration) {
                            nextButton.setEnabled(false);
                        } else {
                            nextButton.setEnabled(true);
                            if (mediaObject.getDuration() >= maxDuration) {
                                sendEmptyMessage(MSG_FINISH_RECORD);
                            }
                        }
                        // Reschedules every 30 ms only while recording, so stopRecording or
                        // finishRecording end the loop.
                        if (recording) {
                            sendEmptyMessageDelayed(MSG_REFRESH, 30);
                        }
                    }
                    break;
                // Fired by the no-track timer, by reaching the maximum, or by startRecording when
                // already full.
                case MSG_FINISH_RECORD:
                    LogUtils.debug(logTag, "原创录制结束->");
                    finishRecording();
                    break;
                // Sets the real merge progress after cancelling the fake ramp; ignored when the
                // dialog is not showing.
                case MSG_UPDATE_PROGRESS:
                    cancelProgressAnimation();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        int progress = (Integer) message.obj;
                        progressDialog.setProgress(progress);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 基本view
     */
    private View layerView;

    /**
     * 录制过程view
     */
    private int[] countdownImages = new int[]{
            R.drawable.dalvatec_recordpage_count_backwards_1,
            R.drawable.dalvatec_recordpage_count_backwards_2,
            R.drawable.dalvatec_recordpage_count_backwards_3,
            R.drawable.dalvatec_recordpage_count_backwards_4,
            R.drawable.dalvatec_recordpage_count_backwards_5};

    // 绑定的Views
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        // Finds every view and routes clicks through onClick; the record button, speed slider and
        // title pager get their listeners elsewhere.
        surfaceContainer = (FrameLayout) findViewById(R.id.dalvatec_surfacemain_record);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.dalvatec_glsurface_record);
        progressView = (ProgressView) findViewById(R.id.dalvatec_progress_record);
        lyricView = (KtvNewLyricView3) findViewById(R.id.dalvatec_lyricview_recorder);

        layerView = findViewById(R.id.dalvatec_view_layer_record);
        closeButton = (ImageView) findViewById(R.id.dalvatec_iv_close_record);
        closeButton.setOnClickListener(this);

        cameraButton = (ImageView) findViewById(R.id.dalvatec_iv_camera_record);
        cameraButton.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.dalvatec_iv_next_record);
        nextButton.setOnClickListener(this);

        countdownText = (TextView) findViewById(R.id.dalvatec_tv_countdown_record);
        countdownText.setOnClickListener(this);
        teachModeCheckBox = (CheckBox) findViewById(R.id.dalvatec_checkbox_teach_mode_record);

        teachModeCheckBox.setOnClickListener(this);

        speedSlider = (VideoSpeedSlider) findViewById(R.id.dalvatec_speedslider_record);
        musicChangeButton = (ImageView) findViewById(R.id.dalvatec_fresco_music_change_record);
        musicChangeButton.setOnClickListener(this);

        countdownEffectButton = (ImageView) findViewById(R.id.dalvatec_iv_countdown_effect_record);
        countdownEffectButton.setOnClickListener(this);

        recordButton = (RecorderButton) findViewById(R.id.dalvatec_iv_recording);

        skinButton = (TextView) findViewById(R.id.dalvatec_checkbox_skin_record);
        skinButton.setOnClickListener(this);
        deleteLayout = findViewById(R.id.dalvatec_iv_delete_record_layout);
        deleteLayout.setOnClickListener(this);

        titlePager = (TitleViewPager) findViewById(R.id.dalvatec_titlepage_record);

        countTimeLayout = (RelativeLayout) findViewById(R.id.dalvatec_relative_time_count_record);
        countTimeImage = (ImageView) findViewById(R.id.dalvatec_iv_time_count_record);

        cutMusicText = (TextView) findViewById(R.id.dalvatec_cut_music);
        cutMusicText.setOnClickListener(this);


        uploadButton = (ImageView) findViewById(R.id.dalvatec_upload_file);
        uploadButton.setOnClickListener(this);

        filterText = (TextView) findViewById(R.id.dalvatec_filter);
        if (AppContextProvider.filterEnabled) {
            filterText.setVisibility(View.VISIBLE);
        } else {
            filterText.setVisibility(View.GONE);
        }
        filterText.setOnClickListener(this);

        filterLayout = findViewById(R.id.dalvatec_record_filter_layout);
        filterTipsText = (TextView) findViewById(R.id.record_filter_tips);
        filterGuideImage = (ImageView) findViewById(R.id.record_filter_guide);

        effectGroupView = findViewById(R.id.dalvatec_effect_group_record);
        effectPager = (ViewPager) findViewById(R.id.dalvatec_effect_pager_record);
        effectPointsView = (BezierLinearPointsView) findViewById(R.id.dalvatec_effect_points_record);

        beautyGroupView = findViewById(R.id.dalvatec_beauty_group_record);

        popTipsLayout = (RelativeLayout) findViewById(R.id.dalvatec_iv_pop_tips_record);
        popTipsLayout.setOnClickListener(this);

        speedHintView = findViewById(R.id.dalvatec_speed_hint);
        singHintView = findViewById(R.id.dalvatec_sing_hint);
        musicHintView = findViewById(R.id.dalvatec_music_hint);
        modeHintText = (TextView) findViewById(R.id.record_mode_hint);
    }

    /**
     * True while any of the three panels is visible.
     */
    private boolean isPanelShowing() {
        return beautyGroupView.getVisibility() == View.VISIBLE || effectGroupView.getVisibility() == View.VISIBLE || filterLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the mode hint once per mode, remembered in preferences and skipped while the statement
     * tip is visible; it hides after 5 s. Other modes show nothing.
     */
    private void showRecordHint() {
        boolean show = false;
        switch (recordMode) {
            case TYPE_SING:
                show = !PreferenceUtils.getBoolean("record_sing_tip", false) && popTipsLayout.getVisibility() != View.VISIBLE;
                if (show) {
                    modeHintText.setText(R.string.dalvatec_txt_record_sing_hint);
                    PreferenceUtils.putBoolean("record_sing_tip", true);
                    modeHintText.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_PLAY:
                show = !PreferenceUtils.getBoolean("record_play_tip", false) && popTipsLayout.getVisibility() != View.VISIBLE;
                if (show) {
                    modeHintText.setText(R.string.dalvatec_txt_record_play_hint);
                    PreferenceUtils.putBoolean("record_play_tip", true);
                }
                break;
        }
        if (show) {
            modeHintText.setVisibility(View.VISIBLE);
            modeHintText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    modeHintText.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * 显示滤镜引导
     */
    private void showFilterGuide() {
        // The guide is shown until the first touch dismisses it and saves the flag; otherwise the
        // mode hint is tried directly.
        if (!KtvPreferences.getBoolean("keyHasShowFilterGuidance", false) && filterPanel != null && filterPanel.isAvailable()) {
            filterGuideImage.setVisibility(View.VISIBLE);
        } else {
            filterGuideImage.setVisibility(View.GONE);
            showRecordHint();
        }
    }

    /**
     * Queued events are sent later by sendEventRecords.
     */
    private void addEventRecord(String event_id, String value) {
        EventRecordInfo record = new EventRecordInfo();
        record.event_id = event_id;
        record.value = value;

        mEventRecordInfos.add(record);
        Log.d("StatTrace", "StatTrace->>>>>>>event_id =" + event_id + ";value=" + value);
    }

    /**
     * Sends every queued event, then clears the list so none is sent twice.
     */
    private void sendEventRecords() {
        for (EventRecordInfo record : mEventRecordInfos) {
            KtvStatistics.onEvent(getActivity(), record.event_id, record.value);
        }
        mEventRecordInfos.clear();
    }

    /**
     * Registers only once; unregisterReceiver clears the field so a later call could register
     * again.
     */
    private void registerReceiver() {
        if (featureReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.ktv.action.video_resource_file_download");
            featureReceiver = new FeatureDownloadReceiver();
            IntentBroadcaster.registerReceiver(featureReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (featureReceiver != null) {
            IntentBroadcaster.unregisterReceiver(featureReceiver);
            featureReceiver = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Zero tells onScroll to take the start from the down event.
        lastTouchX = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Each scroll measures from the previous scroll's x, or from the down x for the first one,
        // so the rate is a step, not a total.
        float beginX = lastTouchX;
        if (e1 != null && e1.getAction() == MotionEvent.ACTION_DOWN && lastTouchX == 0)
            beginX = e1.getX();
        float endX = 0;
        if (e2 != null)
            endX = e2.getX();
        lastTouchX = endX;
        LogUtils.info("MediaTrace", "beginX: " + beginX + " --- endX: " + endX + "--- dis: " + Math.abs(beginX - endX));
        int width = DeviceUtils.getScreenWidth(getPageContext());
        // Fraction of screen width moved; for example a move from 600 to 480 on a 1080-wide screen
        // gives 0.111 and a left slide.
        float rate = Math.abs(beginX - endX) / width;
        // Leftward movement slides one way and rightward the other; a zero step slides nothing.
        if (beginX - endX > 0 && Math.abs(distanceX) > 0) {
            filterPanel.slide(true, rate);
        } else if (endX - beginX > 0 && Math.abs(distanceX) > 0) {
            filterPanel.slide(false, rate);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.debug("MediaTrace", "velocityX: " + velocityX);
        float beginX = 0;
        if (e1 != null)
            beginX = e1.getX();
        float endX = 0;
        if (e2 != null)
            endX = e2.getX();
        // A fling needs over 200 px of travel and over 120 px/s, and slides a full step; for
        // example 800 to 500 at any faster speed slides left.
        if (beginX - endX > 200 && Math.abs(velocityX) > 120) {
            filterPanel.slide(true, 1f);
        } else if (endX - beginX > 200 && Math.abs(velocityX) > 120) {
            filterPanel.slide(false, 1f);
        }
        return false;
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        // Called by dispatchTouchEvent only when no panel is open.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking errors are ignored so the click is still handled.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }


    /**
     * 录制悬浮状态控制
     *
     */
    private void refreshViews() {
        // 1. 显示隐藏歌词
        if (!hasNoAccompany() && !isLyricMissing() && !countingDown && !isStickerMode()) {
            // Lyrics need a track, loaded lyrics, no countdown and a non-sticker mode.
            showViews(lyricView, layerView);
        } else {
            hideViews(lyricView, layerView);
        }

        // 2. 显示隐藏摄像头切换
        if (!isRecording() && DalvatecSwitch.canSwitchCamera() && !countingDown && !isPanelShowing()) {
            // The camera switch is shown only when idle with no panel and when the switch check
            // allows it.
            showViews(cameraButton);
        } else {
            hideViews(cameraButton);
        }

        // 3. 显示隐藏录制区域
        if (!isPanelShowing()) {
            showViews(nextButton, recordButton);
        } else {
            hideViews(nextButton, recordButton);
        }

        // 4. 播放速度
        if (!isRecording() && !countingDown && !isPanelShowing() && recordMode == TYPE_PLAY) {
            // A pending mode change plays the show animation once; otherwise the slider is made
            // visible directly, which also undoes the INVISIBLE state left by the hide animation.
            if (speedPanelPending && !showAnimating && speedSlider.getVisibility() != View.VISIBLE) {
                speedPanelPending = false;
                if (showAnimation != null)
                    speedSlider.startAnimation(showAnimation);
            } else {
                showViews(speedSlider);
            }
        } else {
            // Outside TYPE_PLAY, or while busy, a pending change plays the hide animation once;
            // otherwise the slider is hidden directly.
            if (speedPanelPending && !hideAnimating && speedSlider.getVisibility() == View.VISIBLE) {
                speedPanelPending = false;
                if (hideAnimation != null)
                    speedSlider.startAnimation(hideAnimation);
            } else {
                hideViews(speedSlider);
            }
        }

        //5. 音乐更换按钮
        if (!isRecording() && !countingDown && !isPanelShowing() && !isStickerMode() && recordMode != TAB_TAKE) {
            hideViews(musicChangeButton);
        } else {
            hideViews(musicChangeButton);
        }

        // 6. 定时器
        if (countingDown) {
            showViews(countTimeLayout);
        } else {
            hideViews(countTimeLayout);
        }

        // 7. 速度提示和教唱按钮
        hideViews(speedHintView, teachModeCheckBox);

        // 10. 底部其它按钮
        if (isRecording() || countingDown || isPanelShowing()) {
            // Recording, counting down or an open panel hides the bottom controls, including
            // delete and filter.
            hideViews(closeButton, countdownEffectButton, skinButton, titlePager, deleteLayout, filterText);
        } else {
            // When idle the filter entry depends on panel availability and the delete and next
            // state come from updateCutButton.
            showViews(closeButton, countdownEffectButton, skinButton, titlePager);
            if (filterPanel != null && filterPanel.isAvailable()) {
                showViews(filterText);
            } else {
                hideViews(filterText);
            }
            updateCutButton();
        }

        // 声明提示
        if (!PreferenceUtils.getBoolean("record_statement_tip", false)) {
            // Shown until dismissPopTips saves its flag.
            showViews(popTipsLayout);
        }

        // 演唱提示
        if (recordMode == TAB_TAKE && mediaObject.getMediaParts().size() == 0 && !isRecording() && !countingDown && !isPanelShowing()) {
            hideViews(singHintView);
        } else {
            hideViews(singHintView);
        }

        // The pick-music hint appears only for song modes with no song while idle; showViews
        // restarts its animation on each refresh.
        if (!isStickerMode() && recordMode != TAB_TAKE && songInfo == null && !isRecording() && !countingDown && !isPanelShowing()) {
            showViews(musicHintView);
        } else {
            hideViews(musicHintView);
        }

        // 倒计时
        if (!isRecording() && !countingDown && !isPanelShowing() && !isStickerMode()) {
            showViews(countdownText);
        } else {
            hideViews(countdownText);
        }

        // 裁剪音乐
        if (!isRecording() && !countingDown && !isPanelShowing() && !isStickerMode() && recordMode != TAB_TAKE && recordMode != TAB_STICKER) {
            showViews(cutMusicText);

        } else {
            hideViews(cutMusicText);
        }


        //外部上传
        if (!isRecording() && !countingDown && !isPanelShowing() && !isStickerMode()) {
            showViews(uploadButton);
            // Upload is offered only before the first part, while the delete control is hidden.
            uploadButton.setVisibility(deleteLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            hideViews(uploadButton);
        }

        // Enabled states are set after visibility, so they follow the current song and lyric
        // state.
        updateButtons();


        // Safe on every refresh because the hint shows at most once per mode.
        showRecordHint();
    }

    /**
     * TYPE_SING and TYPE_PLAY need a track to record; TAB_TAKE and TAB_STICKER, and any mode with
     * a track, are always enabled. Missing lyrics alone does not disable anything.
     */
    private void updateButtons() {
        if (hasNoAccompany() || isLyricMissing()) {
            switch (recordMode) {
                case TYPE_SING:
                case TYPE_PLAY:
                    // 需要伴奏的模式
                    if (hasNoAccompany()) {
                        recordButton.setEnabled(false);
                        countdownText.setEnabled(false);
                    } else {
                        recordButton.setEnabled(true);
                        countdownText.setEnabled(true);
                    }
                    break;

                case TAB_TAKE:
                case TAB_STICKER:
                    // 不需要伴奏的模式
                    recordButton.setEnabled(true);
                    countdownText.setEnabled(true);
                    break;
            }
        } else {
            recordButton.setEnabled(true);
            countdownText.setEnabled(true);
        }
    }

    /**
     * 最后一个片段的起始时间
     */
    private long getLastPartStart() {
        // Start of the last part, or the song start when there are none; getRecordTimeMs uses it
        // as the lowest position.
        long maxTime = DalvatecMediaRecorderFragment.this.recordParam.startMs;
        MediaPart part = mediaObject.getLastPart();
        if (part != null) {
            maxTime = part.startTime;
        }
        return maxTime;
    }

    /**
     * 更新片段时间
     */
    public void updateCurrentPartTime(long time) {
        // Without a track the part's current time is the wall clock; otherwise the polled record
        // position.
        if (mediaObject != null) {
            MediaPart part = mediaObject.getCurrentPart();
            if (part != null) {
                if (hasNoAccompany()) {
                    // 没有伴奏时使用系统时间
                    part.currentTime = System.currentTimeMillis();
                } else {
                    part.currentTime = time;
                }
            }
        }
    }

    /**
     * 结束当前片段
     */
    public void endCurrentPart() {
        // Closes the current part after an engine error, with the full part as its cut range.
        if (mediaObject != null) {
            MediaPart part = mediaObject.getCurrentPart();
            if (part != null) {
                if (hasNoAccompany()) {
                    // 没有伴奏时使用系统时间
                    part.endTime = System.currentTimeMillis();
                } else {
                    // No position ever polled gives a zero-length part; for example start 42000
                    // and current 0 give end 42000 and duration 0.
                    if (part.currentTime == 0) {
                        part.endTime = part.startTime;
                    } else {
                        part.endTime = part.currentTime;
                    }
                }
                part.duration = (int) (part.endTime - part.startTime);
                part.cutStartTime = 0;
                part.cutEndTime = part.duration;
            }
        }
    }

    /**
     * A time of 0 or less leaves the part unchanged, even without a track; for example start 42000
     * and time 47500 give duration 5500 and a cut range of 0 to 5500.
     */
    public void setCurrentPartEnd(long time) {
        if (mediaObject != null) {
            MediaPart part = mediaObject.getCurrentPart();
            if (part != null) {
                // 没有伴奏时使用系统时间
                long endTime = hasNoAccompany() ? System.currentTimeMillis() : time;
                if (time > 0) {
                    part.endTime = endTime;
                    part.duration = (int) (part.endTime - part.startTime);
                    part.cutStartTime = 0;
                    part.cutEndTime = part.duration;
                }
            }
        }
    }

    /**
     * Pivot type 1 is relative to the slider itself: half its width across and 2.5 heights down,
     * so it scales toward a point below it, between full size and 0.3, in 200 ms.
     */
    public void initAnimations() {
        hideAnimation = new ScaleAnimation(1.0F, 0.3F, 1.0F, 0.3F, 1, 0.5F, 1, 2.5F);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hideAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the slider's space, and showViews brings it back later.
                speedSlider.setVisibility(View.INVISIBLE);
                hideAnimating = false;
            }
        });
        hideAnimation.setInterpolator(new LinearInterpolator());
        hideAnimation.setDuration(200);

        showAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, 1, 0.5F, 1, 2.5F);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guarantees visibility at the end even though the animation started on a hidden
                // view.
                speedSlider.setVisibility(View.VISIBLE);
                showAnimating = false;
            }
        });
        showAnimation.setInterpolator(new LinearInterpolator());
        showAnimation.setDuration(200);
    }


    /**
     * 以下简化状态管理代码
     */

    public void hideViews(View... views) {
        // Only VISIBLE views are set to GONE; INVISIBLE ones stay as they are. The music hint also
        // loses its animation.
        for (View v : views) {
            if (v != null && v.getVisibility() == View.VISIBLE)
                v.setVisibility(View.GONE);
            if (v == musicHintView)
                musicHintView.setAnimation(null);
        }
    }

    /**
     * Any non-visible view becomes visible; the music hint's animation restarts on every call,
     * even when it was already shown.
     */
    public void showViews(View... views) {
        for (View v : views) {
            if (v != null && v.getVisibility() != View.VISIBLE)
                v.setVisibility(View.VISIBLE);
            if (v == musicHintView)
                musicHintView.startAnimation(AnimationUtils.loadAnimation(getPageContext(), R.anim.dalvatec_recorder_tip));

        }
    }

    /**
     * Single-click handling: starts a 3 s countdown when idle, otherwise ends the button's
     * recording; tracking errors are ignored first.
     */
    private View.OnClickListener countDownClickListener = new View.OnClickListener() {
        public void handleRecordClick(View v) {
            if (recordButton.isSingleClick()) {
                if (!recordButton.isRecording()) {
                    startCountdown(3000, 1000);
                } else {
                    recordButton.endRecording();
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {

            }
            handleRecordClick(v);
        }

    };

}
