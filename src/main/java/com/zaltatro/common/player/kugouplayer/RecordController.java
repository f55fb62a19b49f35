/*
 * Wraps a native audio and video recording engine for karaoke-style recording, accompaniment
 * playback, scoring and stream pushing, with most public methods forwarding straight to native
 * code. A controller comes only from create(), which loads the native library first, and the
 * constructor hands the engine a weak reference so that native events arrive through
 * postEventFromNative and are replayed by EventHandler on a looper thread to the registered
 * listeners. Record setup chooses between a plain path, a resolved stream id and a part-record
 * resume, depending on the accompaniment and the public isFirstStartRecord flag. Device hardware
 * ear return goes through KTVAudioManager, camera preview through CameraView and CameraLoader, and
 * typed queries through _setParam with byte-encoded keys and length-prefixed replies.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.entity.FileEntity;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.statistics.KtvLogBuffer;
import com.lannefen.qmethod.pandoraex.c.f_2;

import java.lang.ref.WeakReference;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Implements CameraRender.RenderInterface so the camera view can push frames, rotation, filter and
 * display-area changes, each forwarded to the native engine unchanged.
 */
public class RecordController implements CameraRender.RenderInterface {

    /**
     * Used as the tag for every android.util.Log call in this class, including the event dispatch
     * in EventHandler.
     */
    private static final String TAG = "KugouPlayer";

    /**
     * Output container types passed as formatType to the setRecordPath overloads; the short
     * overloads default to KPLAYER_FORMAT_AUTO.
     */
    public final static int KPLAYER_FORMAT_AUTO = 0;
    public final static int KPLAYER_FORMAT_M4A = 1;
    public final static int KPLAYER_FORMAT_FLV = 2;
    public final static int KPLAYER_FORMAT_WAV = 3;
    public final static int KPLAYER_FORMAT_AMR = 4;
    public final static int KPLAYER_FORMAT_MP4 = 5;
    public final static int KPLAYER_FORMAT_WAV_NORMAL = 6;
    public final static int KPLAYER_FORMAT_M4A_1TRACK = 7;
    public final static int KPLAYER_FORMAT_PCM = 8;
    public final static int KPLAYER_FORMAT_MP3 = 9;
    public final static int KPLAYER_FORMAT_MKV = 10;

    /**
     * Info codes carried in arg1 of info events; EventHandler routes
     * KRECORDER_INFO_RECORD_HAS_STARTED to OnStartRecordListener and passes every other code to
     * OnInfoListener.
     */
    public final static int KRECORDER_INFO_RECORD_HAS_STARTED = 0;
    public final static int KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS = 1;
    public final static int KPLAYER_INFO_RECORD_HAS_STARTED = 2;
    public final static int KRECORDER_INFO_KUQUN_RTMP_BLOCKED = 2;
    public final static int KRECORDER_INFO_ACCOMPANY_COMPLETION = 4;
    public final static int KRECORDER_INFO_ACCOMPANY_PREPARED = 5;
    public final static int KRECORDER_INFO_WRITE_BLOCKED = 6;
    public final static int KRECORDER_INFO_WRITE_UNBLOCKED = 7;
    public final static int KRECORDER_INFO_INNER_PLAYER_BUFFER_START = 8;
    public final static int KRECORDER_INFO_INNER_PLAYER_BUFFER_END = 9;
    public final static int KRECORDER_INFO_RECORDER_COMPLETION = 10;
    public final static int KRECORDER_INFO_WRITE_FRAME_FAILED = 12;
    public final static int KRECORDER_INFO_PUSH_STREAM_SUCCESS = 13;
    public final static int KRECORDER_INFO_PUSH_STREAM_FAILED = 14;
    public final static int KRECORDER_INFO_OPUS_FILE_SAVE_COMPLETE = 16;
    public final static int KRECORDER_INFO_RTMP_PUSH_STAT_COMPLETE = 10000;

    /**
     * Error codes, numbered apart from the info codes above so the two sets do not overlap.
     */
    public final static int KRECORDER_ERROR_WRITE_FRAME = 20;
    public final static int KRECORDER_ERROR_CONNECT_SERVER = 21;
    public final static int KRECORDER_ERROR_INNER_PLAYER_ERROR = 22;
    public final static int KRECORDER_ERROR_INIT_WRITER = 23;
    public final static int KRECORDER_ERROR_CANNOT_WORK = 24;

    /**
     * Audio capture back-end types; nothing in this class uses them directly.
     */
    public static final int KAUDIO_RECORD_TYPE_NATIVE = 1;
    public static final int KAUDIO_RECORD_TYPE_OPENSL = 0;

    /**
     * Scene values for setRecordContextType; the four-argument setRecordPath overload sets its
     * recordtype argument this way before setting up the path.
     */
    public static final int RECORD_CONTEXT_TYPE_KTV_LIVE = 1;
    public static final int RECORD_CONTEXT_TYPE_KTV_LOCAL = 2;
    public static final int RECORD_CONTEXT_TYPE_KTV_KROOM = 3;
    public static final int RECORD_CONTEXT_TYPE_KTV_KING = 4;

    /**
     * Recorder states as returned by getStatus(); pause() acts on the ear return only in
     * RECORDING, and resume() reads the hardware flag only in PAUSE.
     */
    public static final int KRECORDER_STATUS_IDLE        = 0;
    public static final int KRECORDER_STATUS_INITIALIZING      = 1;
    public static final int KRECORDER_STATUS_INITIALIZED = 2;
    public static final int KRECORDER_STATUS_PREPARING   = 3;
    public static final int KRECORDER_STATUS_PREPARED    = 4;
    public static final int KRECORDER_STATUS_RECORDING   = 5;
    public static final int KRECORDER_STATUS_PAUSE       = 6;
    public static final int KRECORDER_STATUS_ERROR       = 7;
    public static final int KRECORDER_STATUS_STOP 	     = 8;

    public static final int SPEED_NORMAL   = 0;
    public static final int SPEED_QUARTER  = 1;
    public static final int SPEED_HALF     = 2;
    public static final int SPEED_DOUBLE   = 3;
    public static final int SPEED_FOUR_TIMES = 4;

    /**继续录音*/
    public native void resumePartRecord(long startMs, long startRecordMs, String destPath, boolean is_vivo_hardware_earback);

    /**评分结果*/
    public native int getAudioScore();

    /**评分开关*/
    public native void enableScoring(boolean once);
    
    /**获取音量比例*/
    public native double getVolumeRatio();

    public native long getLastPlayPosition();

    public native float getRecordVolumeRate();

    public native float getPlayVolumeRate();

    /**调节混音 mic 比例*/
    public native void setVolumeRatio(double volumeRatio);

    //1. 状态查询相关
    public native int getAudioTrackCount();
    public native int getStatus();
    public native long getDuration();
    public native long getCurrentPosition();

    /**
     * 开启扩展声道开关*/
    public native void enableExtendAudioTrack(boolean enable);
    public native boolean isExtendAudioTrackEnabled();

    //3. 录音控制相关
    public native void pausePartRecord();
    public native void setMusicVolumeForKuqunRtmp(int accompany1Volume, int accompany2Volume);

    //4. 时间校正相关
    public native void setEndTime(long endTime);

    //5. 录音特效
    public native boolean addEffect(AudioEffect effect, int start_at_second);
    public native void setVolumeUpExtra(int volume);
    public native boolean addAudioEffectForMixer(AudioEffect effect, int start_at_second);

    //7. 陪唱
    public native void playEffectFile(String file);
    public native void startSaveToLocal(String dest);
    //中断保存到本地文件
    public native void stopSaveToLocal();

    /**
     * 设置降噪类型*/
    public native void setDenoisyType(int type);

    public native int immediatelyDisplay();

    public native void setSmartAccompany(boolean value);

    public native void setUseSample(int bEnable);

    public native void setUseAudioTrackPlayer(boolean use);

    /**
     * 是否保存到本地*/
    public native void setLiveLocalPath(String localPath, String liveUrl, String destPath);

    public native void setLyricTimes(int[] lyricArray, int linecount);

    /**
     * Kept private because create() sets it once from the device brand check, right after
     * construction.
     */
    private native void setVivoFlag(boolean enable);

    /**
     * 初始化打分*/
    public native void initGetScore(int[] array, int linecount, int times);
    /**
     * 真唱判断
     */
    public native int getTureSingJudge();

    /**
     * 设置是否蓝牙播放*/
    public native void setIsBlueToothSpeaker(int isBlueTooth);
    /**
     * 设置播放速度，取值 SPEED_XXX*/
    public native void setPlaySpeed(int speed);

    public native void setEarBack(boolean enable);

    public native void setAccompanyForRtmp(String file);
    public native void rePushStream(String file);
    public native void setComment(String comment);
    public native void sendMetaDataForRtmp(String metadata);
    public native int writeZegoRecordData2(byte[] audioRndBytes, int readSize, int consume, int channel);
    public native byte[] writeZegoRecordData(byte[] buffer, int extra);
    public native void setRecordByZEGO(int sampleRate, int channel, boolean enableTrunkSliceRecord, boolean useDataSource);

    public native void setRealPause(boolean isRealPause, boolean pauseByReciever);

    /**
     * 录音场景*/
    public native void setRecordContextType(int recordContextType);

    /**
     * 耳返音量*/
    public native void setEarBackVolume(int earBackVolume);

    /**
     * 录音延时*/
    public native void setVoiceMusicAlign(int align);

    /**
     * 录音延时优化*/
    public native void setVoiceMusicAlignLocal(int align);
    /**
     * oem耳返*/
    public native void setOEMEarBack(int enable);

    /**
     * 特效*/
    public native void setEarbackEffectType(int earbackEffectType);

    /**
     * 获取重录起始时间*/
    public native byte[] getReRecordStartTime(String writeFile, long readStartTime, long readEndTime);

    /**
     * 音量
     */
    public native void setVolume(int volume);

    public native void setOnekeyAsrFunc(long startReCordMs, long stopReCordMs, long startRecordTime, long endRecordTime);

    /** 特征文件初始化*/
    public  native void _initOnekeyFix(Object info);
    /** One key fix Info*/
    public static class OnekeyFixInfo {
        public String wordPath;
        public String fstPath;
        public String configPath;
        public String featurePath;
    }


    /**设置是否使用aac*/
    public native void setCanUseAAC(int canUse);
    public native void setWhichAACDecoder(int canUse);

    /**
     * Private so that instances come only from create(), which has already loaded the native
     * library that native_setup and the other native calls in this constructor need.
     */
    private RecordController(Context context){
        Looper looper;
        // Events are delivered on the constructing thread's looper when it has one, otherwise on
        // the main looper; with neither, mEventHandler stays null and postEventFromNative drops
        // every event.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        // The engine gets only a weak reference, so a pending native callback does not keep this
        // object alive; postEventFromNative resolves it again on each event.
        native_setup(new WeakReference<RecordController>(this));
        String sInitError = "";

        // Failure to build the audio manager is not fatal: mKtvAudioManager stays null, and every
        // hardware ear-return path below checks for null before use.
        try {
            mKtvAudioManager = new KTVAudioManager(context);
        } catch (Exception e) {
            mKtvAudioManager = null;
            LogUtils.error(e);
            sInitError = "new KaraokeMediaHelper exception" + e.getMessage();
        }

        // Appends the setup failure to the statistics log at most once per instance, using
        // mHaveSendFailToSrv as the guard.
        if (null == mKtvAudioManager && !mHaveSendFailToSrv && !sInitError.equals(""))
        {
            KtvLogBuffer.appendLog("RecordController " + sInitError, true);
            mHaveSendFailToSrv = true;
        }

        // The output sample rate and frames-per-buffer properties need API 17 or later; a missing
        // or unparsable value becomes 0, and any exception skips the low-latency hint entirely.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int sampleRate = StringUtils.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
                int frames = StringUtils.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER), 0);
                setLowLatancyInfo(sampleRate, frames);
            } catch (Exception e) {
            }
        }

        // The native side learns at setup whether the device's hardware ear return is active; this
        // is false when the audio manager could not be created.
        setVivoHardwareEarbackFlag(mKtvAudioManager != null ? mKtvAudioManager.isVivoEarReturn() : false);

        // The denoise type comes from the app config and defaults to 1 when the key is absent.
        int iDenoise = MainConfigManager.getInstance().getInt(KtvConfigKeys.ktvappSwitchDenoise, 1);
        setDenoisyType(iDenoise);
    }

    /**
     * Stored only; the value is passed as recordType when a first recording is set up through
     * _setRecordPath or _setRecordPathByStream.
     */
    public void setRecordType(int _recordType) {
        recordType = _recordType;
    }
    /**
     * Remembers the choice in openHardEarback so that stop(), pause() and resume() can turn the
     * hardware ear return off and on again around those transitions.
     */
    public void setHardEarback(boolean enable){
        openHardEarback = enable;
        if (mKtvAudioManager != null) {
            if (enable) {
                mKtvAudioManager.enableEarReturn();
            } else {
                mKtvAudioManager.disableEarReturn();
            }
        }
    }

    /**
     * Returns null when the native library fails to load, so callers must null-check. Only
     * instances made here have mLibraryLoadSuccess set, which the lifecycle methods check before
     * calling native code.
     */
    public static RecordController create(Context context) {
        if (LibraryManager.loadLibrary()) {
            RecordController controller = new RecordController(context);
            controller.mLibraryLoadSuccess = true;
            // Passes the result of a device brand substring check to native code.
            if (DeviceUtils.getBrand().contains("vivo")) {
                controller.setVivoFlag(true);
            } else {
                controller.setVivoFlag(false);
            }
            // When the string returned by f_2.d() contains a particular model name, playback is
            // switched to the AudioTrack player.
            if (f_2.d().contains("vivo Y75")) {
                controller.setUseAudioTrackPlayer(true);
            }
            return controller;
        }
        Log.e(TAG, "load library failed!!!");
        return null;
    }

    /**
     * Gate for prepareAsync, start, stop, pause and resume; those become no-ops while it is false.
     * Other native wrappers do not check it.
     */
    private boolean mLibraryLoadSuccess = false;

    /**
     * Shorthand for a recording with no accompaniment, no time window and automatic format
     * detection.
     */
    public void setRecordPath(String path) {
        setRecordPath(null, path, KPLAYER_FORMAT_AUTO);
    }

    public void setRecordPath(String path, int formatType) {
        setRecordPath(null, path, formatType);
    }

    /**
     * Sets the record context type first, then sets up a recording with no accompaniment, zero
     * times and no origin file, writing through the supplied mediaWriter.
     */
    public void setRecordPath(String path, int formatType, int recordtype, IMediaWriter mediaWriter) {
        setRecordContextType(recordtype);
        setRecordPath(null, 0, 0, path, formatType, 0, null, mediaWriter);
    }

    /**
     * Parameter bundle for setRecordPath(Object). When the accompaniment resolves to an available
     * stream, accompany is cleared and streambaseAccompany carries the stream id instead.
     */
    public static class RecordParam {
        public int formattype = KPLAYER_FORMAT_AUTO;//输出的文件类型,可取值KPLAYER_FORMAT_XXX。
        public int recordtype = 0;
        public String destpath;    //输出路径
        public String accompany = null;//伴奏文件路径或URL
        public long streambaseAccompany = 0;
        public long startMs = 0;   //伴奏起始时间(单位:ms)
        public long endMs = 0;     //伴奏结束时间(单位:ms)
        public long startRecordMs = 0;//录音起始时间(单位:ms)
        public String accompany2 = null;
        public List<Interval> accompany2MuteIntervals;
        public List<Interval> recordMuteIntervals;
        /**
         * Defaults to the same number as VALUE_NO_INIT, marking the gain as not set by the caller.
         */
        public int recordVolumeDB = -1414090574;        //录音增益
        public boolean needDenoise = true;
        public IMediaWriter mediaWriter;
        /**
         * Also defaults to VALUE_NO_INIT's value, meaning no channel count was chosen.
         */
        public int recordChannels = -1414090574;
    }

    /**
     * Accepts only a RecordParam; null or any other type is ignored silently, and nothing reaches
     * native code.
     */
    public void setRecordPath(Object obj) {
        RecordParam param = (null != obj && (obj instanceof RecordParam)) ? (RecordParam)obj : null;
        if (null != param) {
            String accompany = param.accompany;
            FileEntity entity = null;
            // Only stream files or stream URLs are looked up; ordinary paths pass through as
            // given.
            if ((FileUtils.isStreamFile(accompany) || FileUtils.isStreamUrl(accompany))) {
                entity = FileManager.getFileEntity(accompany);
                if (!entity.isAvailable())
                    entity = null;
            }
            if (null != entity) {
                // Modifies the caller's RecordParam in place, so reusing the same object
                // afterwards sends the stream id instead of the original path.
                param.accompany = null;
                param.streambaseAccompany = entity.getStreamId();
            }
            _setRecordPath(obj);
        }
    }

    public void setRecordPath(String accompany, String path) {
        setRecordPath(accompany, 0, 0, path, KPLAYER_FORMAT_AUTO, 0);
    }

    public void setRecordPath(String accompany, String path, int formatType) {
        setRecordPath(accompany, 0, 0, path, formatType, 0);
    }

    /**
     * Passes an empty origin file path, then continues down the overload chain with no media
     * writer.
     */
    public void setRecordPath(String accompany, long startMs, long endMs, String destPath, int formatType, long startRecordMs) {
        setRecordPath(accompany, startMs, endMs, destPath, formatType, startRecordMs, "");
    }

    public void setRecordPath(String accompany, long startMs, long endMs, String destPath, int formatType, long startRecordMs, String originFilePath) {
        setRecordPath(accompany, startMs, endMs, destPath, formatType, startRecordMs, originFilePath, null);
    }

    /**
     * Central path setup. A stream accompaniment that resolves to an available entity goes to
     * setRecordPathByStream; anything else is handled here as a plain path or URL.
     */
    public void setRecordPath(String accompany, long startMs, long endMs, String destPath, int formatType, long startRecordMs, String originFilePath, IMediaWriter mediaWriter) {
        FileEntity entity = null;
        // An unavailable entity is treated the same as a non-stream path, so the original
        // accompany string is passed on unchanged.
        if ((FileUtils.isStreamFile(accompany) || FileUtils.isStreamUrl(accompany))) {
            entity = FileManager.getFileEntity(accompany);
            if (!entity.isAvailable())
                entity = null;
        }
        if (null != entity) {
            setRecordPathByStream(entity.getStreamId(), startMs, endMs, destPath, formatType, startRecordMs, originFilePath, mediaWriter);
        } else {
            boolean is_vivo_hardware_earback = null != mKtvAudioManager ? mKtvAudioManager.isVivoEarReturn() : false;
            // isFirstStartRecord is public and is never changed by this class. While it is true a
            // full setup is done; once the caller clears it, the call becomes a part-record
            // resume.
            if (isFirstStartRecord) {
                _setRecordPath(accompany, startMs, startRecordMs, endMs, destPath, formatType, recordType, originFilePath, mediaWriter);
            } else {
                // The resume path passes on only startMs, startRecordMs, destPath and the hardware
                // ear-return flag; accompany, endMs, formatType, originFilePath and mediaWriter
                // are not used.
                resumePartRecord(startMs, startRecordMs, destPath, is_vivo_hardware_earback);
            }
        }
    }

    /**
     * Passes the four feature file paths to native initialisation through the OnekeyFixInfo
     * object.
     */
    public void initOnekeyFix(OnekeyFixInfo info){
        _initOnekeyFix(info);
    }

    public void setRecordPathByStream(long streamId, long startMs, long endMs, String destPath, int formatType, long startRecordMs, String originFilePath) {
        setRecordPathByStream(streamId, startMs, endMs, destPath, formatType, startRecordMs, originFilePath, null);
    }

    /**
     * Same branching as the path-based setup: a full setup with the stream id while
     * isFirstStartRecord is true, otherwise a part-record resume that ignores streamId, endMs,
     * format, origin file and writer.
     */
    public void setRecordPathByStream(long streamId, long startMs, long endMs, String destPath, int formatType, long startRecordMs, String originFilePath, IMediaWriter mediaWriter) {
        boolean is_vivo_hardware_earback = null != mKtvAudioManager ? mKtvAudioManager.isVivoEarReturn() : false;
        if (isFirstStartRecord) {
            _setRecordPathByStream(streamId, startMs, startRecordMs, endMs, destPath, formatType, recordType, originFilePath, mediaWriter);
        } else {
            resumePartRecord(startMs, startRecordMs, destPath, is_vivo_hardware_earback);
        }
    }

    /**
     * Preparation is asynchronous; completion arrives as a prepared event, and EventHandler then
     * either calls OnPreparedListener or starts recording itself.
     */
    public void prepareAsync() {
        if (mLibraryLoadSuccess) {
            _prepareAsync();
        }
    }

    /**
     * The hardware ear-return state is read at the moment of starting and given to native start.
     */
    public void start() {
        if (mLibraryLoadSuccess) {
            boolean is_vivo_hardware_earback = null != mKtvAudioManager ? mKtvAudioManager.isVivoEarReturn() : false;
            _start(is_vivo_hardware_earback);
        }
    }

    /**
     * Native stop runs before the hardware ear return is turned off; the return is turned off only
     * when it was turned on through setHardEarback.
     */
    public void stop() {
        if (mLibraryLoadSuccess) {
            if (mKtvAudioManager != null) {
                _stop();
                if (openHardEarback) {
                    mKtvAudioManager.disableEarReturn();
                }
            } else {
                _stop();
            }
        }
    }

    /**
     * The slow branch runs only while the status is RECORDING and the audio manager exists. It
     * pauses natively, blocks the calling thread for 200 ms, then turns off the hardware ear
     * return if it was on.
     */
    public void pause() {
        if (mLibraryLoadSuccess) {
            if (mKtvAudioManager != null && getStatus() == KRECORDER_STATUS_RECORDING) {
                _pause();
                try {
                    // Blocks the calling thread (often the UI thread) for 200 ms between the
                    // native pause and turning off the ear return.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtils.error(e);
                }
                if (openHardEarback) {
                    mKtvAudioManager.disableEarReturn();
                }
            } else {
                _pause();
            }
        }
    }

    /**
     * Resumes natively, always blocks for 200 ms, then turns the hardware ear return back on if
     * setHardEarback enabled it.
     */
    public void resume() {
        if (mLibraryLoadSuccess) {
            // The hardware flag is read only while the status is PAUSE; in any other state false
            // is passed.
            boolean vivo = null != mKtvAudioManager && getStatus() == KRECORDER_STATUS_PAUSE ?
                    mKtvAudioManager.isVivoEarReturn() : false;
            _resume(vivo);
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Runs even when _resume had nothing to resume, so a call in the wrong state can still
            // turn the ear return on.
            if (openHardEarback && mKtvAudioManager != null) {
                mKtvAudioManager.enableEarReturn();
            }
        }
    }

    public void setPlayVolumeForMixer(int volume) {
        _setPlayVolumeForMixer(volume);
    }

    public void setRecordVolumeForMixer(int volume) {
        _setRecordVolumeForMixer(volume);
    }

    /**
     * Two-argument form passes false for both the trunk-slice and data-source options; the values
     * go through as the sample rate and channel arguments of the native overload.
     */
    public void setRecordByZEGO(int volume1, int volume2) {
        setRecordByZEGO(volume1, volume2, false, false);
    }

    public void zegoFlush() {
        _zegoFlush();
    }

    public boolean addEffect(AudioEffect effect) {
        return addEffect(effect, 0);
    }

    /**
     * Synchronized so that an explicit release() and the finalizer call do not run _release at the
     * same time.
     */
    public synchronized void release() {
        _release();
    }

    /**
     * Calls release() when the object is collected; exceptions are logged and the superclass
     * finalizer still runs.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            super.finalize();
        }
    }

    @Override
    public void setRotation(int rotation, int value, int orientation) {
        _setRotation(rotation, value, orientation);
    }

    @Override
    public void changeFilterType(int type, int position) {
        _changeFilterType(type, position);
    }

    @Override
    public void render(byte[] bytes, int width, int height) {
        _render(bytes, width, height);
    }

    @Override
    public void setRecodeDisplayArea(int x, int y, int w, int h) {
        _setRecodeDisplayArea(x, y, w, h);
    }

    @Override
    public void setDisplayRecordVideo(boolean isRecording) {
        _setDisplayRecordVideo(isRecording);
    }

    /**
     * Video recording setup; unlike the audio overloads it does not look at isFirstStartRecord or
     * resolve streams.
     */
    public void setRecordPath(int recordtype, int formatType, String destPath, int entryNum, Object videoParam) {
        _setRecordPath(recordtype, formatType, destPath, entryNum, videoParam);
    }

    /**
     * Each of the two objects is handled only if initRecordVideo created it, so calling this
     * before setup does nothing.
     */
    public void releaseCameraResources() {
        if (null != mCameraView) {
            mCameraView.pauseRender();
        }
        if (null != mCameraLoader) {
            mCameraLoader.releaseCamera();
        }
    }

    /**
     * Needs both the view and the loader from initRecordVideo; it requests a render first, then
     * starts the camera preview.
     */
    public void startPreview() {
        if (null != mCameraView && null != mCameraLoader) {
            mCameraView.requestRender();
            mCameraLoader.startPreview();
        }
    }

    /**
     * Calls native stop directly, skipping the library-loaded check and the hardware ear-return
     * handling that stop() does.
     */
    public void stopRecordVideo() {
        _stop();
    }

    /**
     * Camera state set up by initRecordVideo; all fields stay null or 0 until then.
     */
    private CameraView mCameraView = null;
    private CameraHelper mCameraHelper = null;
    private CameraLoader mCameraLoader = null;
    private int mPriviewWidth = 0;
    private int mPriviewHeight = 0;

    /**
     * GL variant: CameraView is created in GL mode with this controller as the render interface,
     * so frames flow back through render().
     */
    public void initRecordVideo(Activity activity, GLSurfaceView textureView, int width, int height) {
        mCameraView = new CameraView(activity, this, true);
        mCameraView.setGLSurfaceView(textureView);

        mCameraHelper = new CameraHelper(activity);
        int cameraId = mCameraHelper.hasFrontCamera();
        // When hasFrontCamera() returns -1, camera 0 is used.
        if (cameraId == -1) {
            cameraId = 0;
        }

        mPriviewWidth = width;
        mPriviewHeight = height;
        // The loader needs the view and helper made above; the preview size must be set before
        // setUpCamera().
        mCameraLoader = new CameraLoader(cameraId, activity, mCameraHelper, mCameraView);
        mCameraLoader.setPreviewSize(width, height);
        mCameraLoader.setUpCamera();
    }

    /**
     * Plain SurfaceView variant of the setup above; it differs only in the non-GL CameraView mode
     * and the surface setter.
     */
    public void initRecordVideo(Activity activity, SurfaceView textureView, int width, int height) {
        mCameraView = new CameraView(activity, this, false);
        mCameraView.setSurfaceView(textureView);

        mCameraHelper = new CameraHelper(activity);
        int cameraId = mCameraHelper.hasFrontCamera();
        if (cameraId == -1) {
            cameraId = 0;
        }

        mPriviewWidth = width;
        mPriviewHeight = height;
        mCameraLoader = new CameraLoader(cameraId, activity, mCameraHelper, mCameraView);
        mCameraLoader.setPreviewSize(width, height);
        mCameraLoader.setUpCamera();
    }

    /**
     * Does nothing until initRecordVideo has created the loader.
     */
    public void switchCamera() {
        if (mCameraLoader != null) {
            mCameraLoader.switchCamera();
        }
    }

    /**
     * Sets the source for the built-in player and then always starts async preparation. A stream
     * path resolves to its stream id, and a plain path goes through as a string.
     */
    public void setDataSource(String path, long start, long end) {
        if (FileUtils.isStreamFile(path) || FileUtils.isStreamUrl(path)) {
            FileEntity entity = FileManager.getFileEntity(path);
            // When the stream entity is unavailable, no source is set, yet prepareAsyncPlay below
            // still runs.
            if (!entity.isAvailable())
                entity = null;
            if (null != entity) {
                _setDataSource(entity.getStreamId(), start, end);
            }
        } else {
            _setDataSource(path, start, end);
        }
        prepareAsyncPlay();
    }

    public void prepareAsyncPlay() {
        _prepareAsyncPlay();
    }

    public void startPlay() {
        _startPlay();
    }

    public void resumePlay() {
        _resumePlay();
    }

    public void pausePlay() {
        _pausePlay();
    }

    public int getStatusPlay() {
        return _getStatusPlay();
    }

    public void seekToPlay(long time) {
        _seekToPlay(time);
    }

    public void seekToPlayNoFlush(long time) {
        _seekToPlayNoFlush(time);
    }

    public void stopPlay() {
        _stopPlay();
    }

    /**
     * musicEarback selects the native software ear back; otherwise the device hardware ear return
     * is toggled through setHardEarback.
     */
    public void setEarBack(boolean setOn, boolean musicEarback) {
        if (musicEarback) {
            setEarBack(setOn);
        } else {
            setHardEarback(setOn);
        }
    }

    /**
     * For the software ear back the value is rescaled before being passed on; for the hardware
     * path it goes through unchanged.
     */
    public void setEarBackVolumn(int param, boolean musicEarback) {
        if (musicEarback) {
            // Integer maths maps 0..100 to -5..5: 0 gives -5, 50 gives 500/100-5 = 0, 55 gives
            // 550/100-5 = 0, and 100 gives 5.
            param = param * 10 / 100 - 5;
            setEarBackVolume(param);
        } else {
            setHardEarbackVolumn(param);
        }
    }

    /**
     * Ignored when the audio manager could not be created.
     */
    public void setHardEarbackVolumn(int value) {
        if (mKtvAudioManager != null) {
            mKtvAudioManager.setEarbackVolumn(value);
        }
    }

    public void setAudioSender(AudioPipe sender) {
        _setAudioPipe(sender);
    }

    /**
     * Forwards the ratio to the audio manager's pre-mode parameter; ignored when the manager is
     * null.
     */
    public void setVivoEffect(int ratio) {
        if (mKtvAudioManager != null) {
            mKtvAudioManager.setPreModeParam(ratio);
        }
    }

    /**
     * Called by native code with the weak reference from native_setup. Events are dropped once the
     * controller is collected or when no looper was available, and otherwise handed to the
     * handler's thread.
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2) {
        RecordController player = (RecordController) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }

        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2);
            player.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Profile codes for VideoRecordParam.v_profile; note that BASELINE is 0 and NONE is 1, so the
     * field's default of 0 means BASELINE.
     */
    public static final int V_PROFILE_NONE       = 1;
    public static final int V_PROFILE_BASELINE   = 0;
    public static final int V_PROFILE_MAIN       = 2;
    public static final int V_PROFILE_HIGH       = 3;

    /**
     * Plain holder of video encoding options whose defaults are 0, -1, true, false or null as set
     * below.
     */
    public static class VideoRecordParam {
        /**
         * 视频码率
         */
        public int v_bit_rate = 0;
        /**
         * 等比例伸缩填充
         */
        public boolean v_cut_pic_to_fill_target = true;
        /**
         * 使用OpenGL
         */
        public boolean v_use_open_gl = false;
        /**
         * NONE 1，BASELINE 0, MAIN 2， HIGH 3
         */
        public int v_profile = 0;
        /**
         * 视频FPS
         */
        public int v_fps = 0;
        /**
         * 视频码率控制因子
         */
        public int v_crf = -1;
        /**
         * 录音开关
         */
        public boolean r_record_audio = true;
        /**
         * 伴奏文件
         */
        public String accompany = null;
        /**
         * 伴奏裁剪起始时间
         */
        public long startMs = 0;
        /**
         * 伴奏裁剪结束时间
         */
        public long endMs = 0;
    }

    /**
     * Listener for the prepared event; when none is set, EventHandler calls start() itself.
     */
    public interface OnPreparedListener
    {
        void onPrepared(RecordController player);
    }

    public void setOnPreparedListener(OnPreparedListener listener)
    {
        mOnPreparedListener = listener;
    }

    public interface OnStartRecordListener
    {
        void onStartRecord(RecordController player);
    }

    public void setOnStartRecordListener(OnStartRecordListener listener)
    {
        mOnStartRecordListener = listener;
    }


    public interface OnCompletionListener
    {
        void onCompletion(RecordController player);
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        mOnCompletionListener = listener;
    }

    public interface OnErrorListener
    {
        void onError(RecordController player, int what, int extra);
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        mOnErrorListener = listener;
    }

    public interface OnInfoListener
    {
        void onInfo(RecordController player, int what, int extra);
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        mOnInfoListener = listener;
    }

    /**
     * Time window used in the mute lists of RecordParam.
     */
    public static class Interval {
        public long startMs;
        public long endMs;
    }

    /**
     * Both environment values default to 0 when unset and go to the native AAC switches in that
     * order.
     */
    public void setAACCodeSwitch() {
        int isUseAAC = EnvironmentConfig.getInstance().get(30002, 0);
        int whichAACDecoder = EnvironmentConfig.getInstance().get(30003, 0);
        setCanUseAAC(isUseAAC);
        setWhichAACDecoder(whichAACDecoder);
    }

    /**
     * Filled by getRtmpStat from six native-order ints in field order; fields stay 0 when the
     * reply cannot be parsed.
     */
    public static class RtmpStat {
        public int totalPushMs;
        public int errorMs;
        public int pktCount;
        public int avgPktSize;
        public int pushTotalCostMs;
        public int sockErrno;
    }

    /**
     * Filled by getPushRtmpStat; errCode takes the RTMP_ERROR values below, and ipAdr stays null
     * when the reply has no usable address bytes.
     */
    public static class PushRtmpStat {
        public static final int RTMP_ERROR_NO_ERROR = 0;
        public static final int RTMP_ERROR_DNS = -1;
        public static final int RTMP_ERROR_SOCKET_CREATE = -2;
        public static final int RTMP_ERROR_SOCKET_CONNECT = -3;
        public static final int RTMP_ERROR_HANDSHAKE = -4;
        public static final int RTMP_ERROR_CONNECT_PACKET_SEND = -5;
        public static final int RTMP_ERROR_CONNECT_STREAM_READ = -6;
        public static final int RTMP_ERROR_INVOKE_CLOSE = -7;
        public static final int RTMP_ERROR_NETSTREAM_FAILED = -8;
        public static final int RTMP_ERROR_NETSTREAM_PLAY_FAILED = -9;
        public static final int RTMP_ERROR_NETSTREAM_PLAY_STREAMNOTFOUND = -10;
        public static final int RTMP_ERROR_NETCONNECTION_CONNECT_INVALIDAPP = -11;
        public static final int RTMP_ERROR_PLAY_COMPLETE = -12;
        public static final int RTMP_ERROR_SETUP_URL = -1000;
        public int errCode;
        public String ipAdr;
    }

    /**
     * Called by the constructor with the device output sample rate and buffer size, either of
     * which may be 0 when unknown.
     */
    public native void setLowLatancyInfo(int sampleRate, int frameSize);
    public native void setMicMute(boolean mute);

    private native void native_setup(Object obj);

    /**
     * Null only when no looper existed at construction; postEventFromNative then drops events.
     */
    private EventHandler mEventHandler;

    /**
     * Turns native event codes into listener calls on the looper thread. It holds a strong
     * reference to the controller, so queued messages keep it reachable until handled.
     */
    private class EventHandler extends SafeHandler {
        /**
         * Values of msg.what as posted by native code; any other value is logged as unknown.
         */
        private static final int KRECORDER_PREPARED = 1;
        private static final int KRECORDER_COMPLETION = 2;
        private static final int KRECORDER_ERROR = 3;
        private static final int KRECORDER_INFO = 4;

        private RecordController mRecordController;

        public EventHandler(RecordController recordController, Looper looper) {
            super(looper);
            mRecordController = recordController;
        }

        @Override
        public void handleMessage(Message msg) {
            // mNativeContext is 0 when there is no native instance, and events that arrive then
            // are dropped.
            if (mRecordController.mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }
            if (LogUtils.isDebug) {
                LogUtils.info("RecordController", "KugouPlayer msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1
                        + ", msg.arg2 = " + msg.arg2);
            }
            switch (msg.what) {
                // With no prepared listener the recorder starts itself, so a listener that is set
                // must call start() on its own.
                case KRECORDER_PREPARED:
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mRecordController);
                    } else {
                        start();
                    }
                    return;
                case KRECORDER_COMPLETION:
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mRecordController);
                    } else {
                        // With no completion listener, the controller stops itself through stop(),
                        // which also turns off the hardware ear return.
                        stop();
                    }
                    return;
                case KRECORDER_ERROR:
                    Log.e(TAG, "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    // The native recorder is stopped before the error listener runs, so the
                    // listener sees a stopped recorder.
                    _stop();
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(mRecordController, msg.arg1, msg.arg2);
                    }
                    return;
                case KRECORDER_INFO:
                    Log.w(TAG, "Info (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    // The record-started event is consumed here and never reaches OnInfoListener;
                    // it is suppressed while isStopRecord is true.
                    if (msg.arg1 == KRECORDER_INFO_RECORD_HAS_STARTED) {
                        if (!isStopRecord && mOnStartRecordListener != null) {
                            mOnStartRecordListener.onStartRecord(mRecordController);
                        }
                        return;
                    }
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mRecordController, msg.arg1, msg.arg2);
                    }
                    return;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    /**
     * Native setup entry points; the mixParams argument receives the IMediaWriter from the Java
     * overloads.
     */
    public native void _setRecordPath(String accompany, long startMs, long startRecordMs, long endMs, String destPath, int formatType, int recordType, String originFilePath, Object mixParams);
    public native void _setRecordPath(Object obj);
    public native void _setRecordPathByStream(long streamId, long startMs, long startRecordMs, long endMs, String destPath, int formatType, int recordType, String originFilePath, Object mixParams);
    private native void _setRecordPath(int recordtype, int formatType, String destPath, int entryNum, Object videoParam);
    private native void _setDataSource(String path, long start, long end);
    private native void _setDataSource(long streamId, long start, long end);
    private native void _prepareAsync();
    private native void _prepareAsyncPlay();
    private native void _start(boolean is_vivo_hardware_earback);
    private native void _stop();
    private native void _pause();
    private native void _setPlayVolumeForMixer(int volume);
    private native void _setRecordVolumeForMixer(int volume);
    private native void _resume(boolean vivo);
    private native void _startPlay();
    private native void _pausePlay();
    private native void _resumePlay();
    private native void _seekToPlay(long time);
    private native void _seekToPlayNoFlush(long time);
    private native void _stopPlay();
    private native int _getStatusPlay();
    private native  void _zegoFlush();
    private native void _setDisplayRecordVideo(boolean isRecording);
    private native void _setRecodeDisplayArea(int x, int y, int w, int h);
    private native void _render(byte[] bytes, int width, int height);
    private native void _changeFilterType(int type, int position);
    private native void _setRotation(int rotation, int value, int orientation);
    private native void _release();
    /**
     * Generic keyed query: key and value are byte arrays, usually 4-byte native-order ints built
     * by intToByteArray, and the reply is decoded by byteArrayToBB.
     */
    private native byte[] _setParam(byte[] key, byte[] param);

    /**
     * 耳机模式*/
    public native void setHeadsetMode(int headsetMode);

    protected native void _setAudioPipe(Object sender);

    public native void setVivoHardwareEarbackFlag(boolean is_vivo_hardware_earback);

    /**
     * Set by setHardEarback; stop, pause and resume consult it before touching the hardware ear
     * return.
     */
    private boolean openHardEarback = false;
    /**
     * Limits the construction-failure log line to a single entry per instance.
     */
    private boolean mHaveSendFailToSrv = false;
    private int recordType = 0;
    private KTVAudioManager mKtvAudioManager = null;
    /**
     * Public flags that the caller manages; only isFirstStartRecord is read in this class, to
     * choose between a full setup and a part-record resume.
     */
    public boolean isFirstStartRecord = true;
    public boolean isLastStopRecord = true;
    /**
     * While true, the record-started event is swallowed instead of being delivered to
     * OnStartRecordListener.
     */
    public boolean isStopRecord = false;

    private long mNativeContext; // accessed by native methods
    /**
     * Each listener slot holds one listener; a later set call replaces the earlier one, and null
     * restores the default behaviour in EventHandler.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnStartRecordListener mOnStartRecordListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /**
     * PARAM_T_TYPE_KTV_USE_DAFEN_VERSION
     * selects the dafen version (DAFEN_VERSION_OLD / DAFEN_VERSION_NEW)
     * value Integer
     */
    public static final int PARAM_T_TYPE_KTV_USE_DAFEN_VERSION       = 0;
    public static final int DAFEN_VERSION_OLD                        = 0;
    public static final int DAFEN_VERSION_NEW                        = 1;

    /**
     * Sentinel for a value that has not been set; RecordParam uses the same number as its default
     * gain and channel count.
     */
    public static final int VALUE_NO_INIT                            = -1414090574;

    /**
     * Query key for getRtmpStat, whose reply value must hold at least six ints.
     */
    public static final int PARAM_T_TYPE_KTV_GET_RTMP_STAT           = 3;

    /**
     * PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE
     * get a score before post processing
     * get value Integer
     */
    public static final int PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE        = 4;

    /**
     * Query key defined alongside the others; no method here sends it.
     */
    public static final int PARAM_T_TYPE_KTV_GET_DENOISE_SCORE       = 5;

    /**
     * PARAM_T_TYPE_KTV_GET_PUSH_RTMP_STAT
     * get the rtmp push stat
     */
    public static final int PARAM_T_TYPE_KTV_GET_PUSH_RTMP_STAT      = 1936879719;

    /**
     * PARAM_T_TYPE_KTV_STOP_SAVE_OPUSFILE
     * stop saving opus file since previous start.
     */
    public static final int PARAM_T_TYPE_KTV_STOP_SAVE_OPUSFILE      = 1718580083;

    /**
     * PARAM_T_TYPE_KTV_ENABLE_DENOISE_SCORE
     * enable/disable denoise score
     */
    public static final int PARAM_T_TYPE_KTV_ENABLE_DENOISE_SCORE    = 6;

    /**
     * Encodes n as 4 bytes in the platform's native byte order, the form _setParam expects for
     * keys and int values.
     */
    private static byte[] intToByteArray(int n){
        byte[] b = new byte[4];
        ByteBuffer buf = ByteBuffer.allocate(b.length);
        buf.order(ByteOrder.nativeOrder());
        buf.putInt(n);
        return buf.array();
    }

    /**
     * Checks a _setParam reply laid out as key length, value length, key bytes, value bytes, and
     * returns a native-order buffer positioned at the start of the value, or null. For example, a
     * 24-byte RTMP value with a 4-byte key needs a 36-byte reply.
     */
    public static ByteBuffer byteArrayToBB(byte[] bResponse, int iLen) {
        ByteBuffer buf = null;
        do {
            // A null reply means the query gave nothing back, and the method returns null.
            if (null == bResponse)
                break;
            ByteBuffer bBuf = ByteBuffer.wrap(bResponse).order(ByteOrder.nativeOrder());
            int iKErr = 0;
            int iVErr = 0;
            try {
                // Fewer than 8 bytes cannot hold both length ints, so the underflow ends parsing
                // with a null result.
                iKErr = bBuf.getInt();
                iVErr = bBuf.getInt();
            } catch (java.nio.BufferUnderflowException e) {
                e.printStackTrace();
                break;
            }

            // Negative lengths are rejected before the size check.
            if (iKErr < 0 || iVErr < 0)
                break;
            // The total must match exactly; a reply with trailing or missing bytes is rejected.
            if (bResponse.length != (iKErr + iVErr + 8)) {
                break;
            }
            // The value must be at least iLen bytes, the minimum the caller will read, so later
            // getInt calls have data.
            if (iVErr < iLen)
                break;
            // 跳过 key 部分，指向 value
            if (iKErr > 0) {
                // Reading the key bytes only advances the position; their contents are not
                // checked.
                byte[] bKey = new byte[iKErr];
                bBuf.get(bKey);
            }

            // The returned buffer shares bResponse and starts at the value, so the caller reads
            // fields in order from here.
            buf = bBuf;
        } while (false);

        return buf;
    }

    /**
     * Always returns an object; when the query fails or the reply is too short, all six counters
     * stay 0.
     */
    public RtmpStat getRtmpStat() {
        RtmpStat stat = new RtmpStat();

        byte[] bKey = intToByteArray(PARAM_T_TYPE_KTV_GET_RTMP_STAT);
        byte[] bResponse = _setParam(bKey, null);
        // Six 4-byte ints, matching the six RtmpStat fields read below.
        int iLen = 6 * 4;
        ByteBuffer buf = null;
        if (null != (buf = byteArrayToBB(bResponse, iLen))) {
            try {
                stat.totalPushMs = buf.getInt();
                stat.errorMs = buf.getInt();
                stat.pktCount = buf.getInt();
                stat.avgPktSize = buf.getInt();
                stat.pushTotalCostMs = buf.getInt();
                stat.sockErrno = buf.getInt();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }

        return stat;
    }

    /**
     * Returns null when the reply fails validation; otherwise errCode is set and ipAdr is filled
     * when the embedded length fits.
     */
    public PushRtmpStat getPushRtmpStat() {
        PushRtmpStat stat = null;
        byte[] bKey = intToByteArray(PARAM_T_TYPE_KTV_GET_PUSH_RTMP_STAT);
        byte[] bResponse = _setParam(bKey, null);
        // Minimum value size is two ints, the error code and the address length; the address bytes
        // follow.
        int iLen = 8;
        ByteBuffer buf = null;
        if (null != (buf = byteArrayToBB(bResponse, iLen))) {
            try {
                // Created before reading, so an exception after this point returns an object that
                // is only partly filled.
                stat = new PushRtmpStat();
                stat.errCode = buf.getInt();
                int len = buf.getInt();
                // The embedded length is checked against the remaining bytes, so a bad length
                // leaves ipAdr null instead of throwing.
                if (len >= 0 && len <= buf.remaining()) {
                    byte[] bKey2 = new byte[len];
                    buf.get(bKey2);
                    // Decoded with the platform default charset.
                    stat.ipAdr = new String(bKey2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stat;
    }

    /**
     * Returns 0 when the query fails, so a real score of 0 cannot be told apart from a failure.
     */
    public int getOriginAudioScore() {
        int score = 0;
        byte[] bKey = intToByteArray(PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE);
        byte[] bResponse = _setParam(bKey, null);
        int iLen = 4;
        ByteBuffer buf = null;
        if (null != (buf = byteArrayToBB(bResponse, iLen))) {
            try {
                score = buf.getInt();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }

        return score;
    }

    /**设置打分版本*/
    public void useDafenVersion(int iVersion) {
        byte[] bKey = intToByteArray(PARAM_T_TYPE_KTV_USE_DAFEN_VERSION);
        byte[] bVal = intToByteArray(iVersion);
        _setParam(bKey, bVal);
    }
    /**
     * Raw access to the keyed query; the caller must encode the key and value and decode the
     * reply, for example with byteArrayToBB.
     */
    public byte[] setParam(byte[] bKey, byte[] bVal) {
        return _setParam(bKey, bVal);
    }
}
