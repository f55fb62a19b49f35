/*
 * Plays a source file and records camera frames and native audio through a native engine,
 * reporting engine events to listeners. Events arrive as Messages on EventHandler, which runs on
 * the creating thread's looper or else the main looper. It calls the matching listener, or takes a
 * default action such as starting or stopping playback. Camera textures go to disponseCameraData,
 * which creates the encoder on the current EGL context, drops frames for speed changes and
 * encodes; encoded output returns to native through mEncoderCallback. mEncoder is shared by these
 * paths and guarded by mEncoderLock.
 */
package com.zaltatro.shortvideo.media.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.shortvideo.media.SVMediaEntry;
import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.MVLyricPng;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.entity.SVDJMaterailMessage;
import com.zaltatro.shortvideo.media.record.entity.SVDJMusicInfoEntity;
import com.zaltatro.shortvideo.media.record.utils.StringUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MVController implements IRecordConstants {

    private static final String TAG = MVController.class.getSimpleName();

    public interface OnStartRecordListener {
        void onStartRecord(MVController player);
        void onPrepareRecord(MVController player);
    }

    public interface OnCompletionListener {
        void onCompletion(MVController player);
    }

    public interface OnSeekCompletionListener {
        void OnSeekCompletion(MVController player);
    }

    public interface OnPreparedListener {
        void onPrepared(MVController player, int width, int height);
    }

    public interface OnFirstFrameRenderListener {
        void onRendered(MVController player);
    }

    public interface OnErrorListener {
        void onError(MVController mp, int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(MVController mp, int what, int extra, String obj);
    }

    /**
     * Message.what codes that EventHandler switches on; any other value only logs an error.
     */
    private static final int MSG_PREPARED               = 1;
    private static final int MSG_START_RECORD           = 2;
    private static final int MSG_COMPLETION             = 3;
    private static final int MSG_SEEK_COMPLETETION      = 4;
    private static final int MSG_ERROR                  = 5;
    private static final int MSG_INFO                   = 6;
    private static final int MSG_PREPARED_RECORD        = 22;
    private static final int MSG_RENDERED               = 10;

    private EventHandler                    mEventHandler = null;
    private OnPreparedListener		        mOnPreparedListener;
    private OnFirstFrameRenderListener		mOnFirstFrameRenderListener;
    private OnStartRecordListener           mOnStartRecordListener;
    private OnCompletionListener            mOnCompletionListener;
    private OnSeekCompletionListener        mSeekCompletionListener;
    private OnErrorListener                 mOnErrorListener;
    private OnInfoListener                  mOnInfoListener;

    /**
     * Handle to the native instance; EventHandler treats 0 as the instance being gone and drops
     * the message without calling a listener.
     */
    @CalledByNative
    private long mNativeContext;

    /**
     * Static, so all instances share one renderer, created on the first getLyricPng call.
     */
    private static MVLyricPng mLyricTool = null;

    private class EventHandler extends Handler {
        private MVController mController;

        public EventHandler(MVController kmpController, Looper looper) {
            super(looper);
            mController = kmpController;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mController.mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }

            switch(msg.what) {
                case MSG_PREPARED:
                    Log.d(TAG, "KPLAYER_PREPARED received");

                    // Caches the duration in whole seconds so getPlayPosition can clamp to it.
                    mDuration = mController.getPlayDuration();

                    // With no prepared listener, playback starts at once; arg1 and arg2 reach the
                    // listener as width and height.
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mController, msg.arg1, msg.arg2);
                    } else {
                        Log.d(TAG, "startPlay");
                        mController.startPlay();
                    }
                    break;
                case MSG_RENDERED:
                    Log.d(TAG, "KPLAYER_RENDER_FIRST_FRAME");
                    if (mOnFirstFrameRenderListener != null)
                    	mOnFirstFrameRenderListener.onRendered(mController);
                    break;
                case MSG_PREPARED_RECORD:
                    // The listener gets onPrepareRecord before startRecord starts native recording
                    // and the encoder.
                    if (mOnStartRecordListener != null)
                    	mOnStartRecordListener.onPrepareRecord(mController);
                    mController.startRecord();
                    break;
                case MSG_START_RECORD:
                    if (mOnStartRecordListener != null)
                        mOnStartRecordListener.onStartRecord(mController);
                    break;
                case MSG_COMPLETION:
                    // With no completion listener, playback is stopped, which also resets the
                    // cached duration.
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mController);
                    } else{
                        stopPlay();
                    }
                    break;
                case MSG_SEEK_COMPLETETION:
                    // With no seek listener, playback resumes at once.
                    if (mSeekCompletionListener != null) {
                        mSeekCompletionListener.OnSeekCompletion(mController);
                    } else {
                        mController.startPlay();
                    }
                	Log.d(TAG, "seek completion");
                    break;
                case MSG_ERROR:
                    // arg2 is logged in hex.
                    Log.e(TAG, "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    if (mOnErrorListener != null)
                        mOnErrorListener.onError(mController, msg.arg1, msg.arg2);
                    break;
                case MSG_INFO:
                    if (mOnInfoListener != null)
                    	mOnInfoListener.onInfo(mController, msg.arg1, msg.arg2, (String) msg.obj);
            	break;
                default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            }
        }        
    }
    
    public void setOnPreparedListener(OnPreparedListener p)
    {
    	mOnPreparedListener = p;
    }

    public void setOnFirstFrameRenderListener(OnFirstFrameRenderListener listener) {
    	mOnFirstFrameRenderListener = listener;
    }

    public void setOnStartRecordListener(OnStartRecordListener listener) {
        mOnStartRecordListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }
    
    public void setOnSeekCompletion(OnSeekCompletionListener l) {
    	mSeekCompletionListener = l;
    }
    
    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }
    
    public void setOnInfoListener(OnInfoListener l) {
    	mOnInfoListener = l;
    }


    /**
     * The Context is unused; the constructor reads SVMediaEntry.sAppContext instead.
     */
    public MVController(Context m_context) {
        this();
    }

	public MVController() {
        SVLog.d(TAG, "MVController Construct");
		//添加播放器的消息处理
		Looper looper = Looper.myLooper();
		// Prefers the caller's looper so events come back on the creating thread; with no looper
		// at all, mEventHandler stays null.
		if (looper != null) {
		    SVLog.d(TAG, "MVController Looper.myLooper");
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (null != looper) {
			    SVLog.d(TAG, "MVController Looper.getMainLooper");
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}
		
		// bit flags of unsupported recording formats, passed to native_setup
		int checkError = 0;
		
		// getMinBufferSize returns a negative error code for an unsupported combination, so each
		// failing 16-bit rate and channel pair sets its own bit: 44100 stereo 1, mono 2; 22050
		// stereo 4, mono 8; 16000 stereo 0x10, mono 0x20. If only 22050 mono and 16000 mono fail,
		// checkError is 0x28.
		if (AudioRecord.getMinBufferSize(44100, 
						AudioFormat.CHANNEL_IN_STEREO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 1;
		    SVLog.d(TAG, "AudioRecord getMinBufferSize 44100 STEREO 16BIT failed");
		}
		
		if (AudioRecord.getMinBufferSize(44100,
						AudioFormat.CHANNEL_IN_MONO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 2;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 44100 MONO 16BIT failed");
		}
		
		if (AudioRecord.getMinBufferSize(22050, 
						AudioFormat.CHANNEL_IN_STEREO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 4;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 22050 STEREO 16BIT failed");
		}
		
		if (AudioRecord.getMinBufferSize(22050,
						AudioFormat.CHANNEL_IN_MONO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 8;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 22050 MONO 16BIT failed");
		}
		
		if (AudioRecord.getMinBufferSize(16000, 
						AudioFormat.CHANNEL_IN_STEREO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 0x10;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 16000 STEREO 16BIT failed");
		}
		
		if (AudioRecord.getMinBufferSize(16000,
						AudioFormat.CHANNEL_IN_MONO, 
						AudioFormat.ENCODING_PCM_16BIT) < 0)
		{
            checkError |= 0x20;
            SVLog.d(TAG, "AudioRecord getMinBufferSize 16000 MONO 16BIT failed");
		}

        // Passes the device's output sample rate and frames per buffer to native as low-latency
        // hints, with 0 as the default given to toInt. Any exception is swallowed so native_setup
        // still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                AudioManager am = (AudioManager) SVMediaEntry.sAppContext.getSystemService(Context.AUDIO_SERVICE);
                int sampleRate = StringUtils.toInt(am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
                String framePerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                int framePerBufferIntValue = StringUtils.toInt(framePerBuffer, 0);

                setLowLatancyInfo(sampleRate, framePerBufferIntValue);
            }
        } catch (Exception e) {
        }

		// Runs last, after all probing, with the collected format flags.
		native_setup(checkError);
	}

	@Override
	protected void finalize() {
		// Frees the native instance when the object is collected.
		release();
	}



    /**
     * The encoder must exist before native recording starts. The error listener clears mEncoder
     * and reports the code as what with extra 0, so a failed encoder stops receiving frames.
     */
    public void startRecordVideo2(final VideoRecordParam recodeParam) {
        VideoStreamFormat format = new VideoStreamFormat();
        format.width = recodeParam.videoWidth;
        format.height = recodeParam.videoHeight;
        format.frameRate = recodeParam.v_fps;
        format.bitRate = recodeParam.v_bit_rate;
        format.gopSize = recodeParam.gopSize;

        synchronized (mEncoderLock) {
            mEncoder = EncoderFactory.createVideoEncoder(format, mEncoderCallback,
                    recodeParam.useHardwareEncoder, new IEncoderListener() {

                        @Override
                        public void onError(int code) {
                            mEncoder = null;
                            if (null != mOnErrorListener) {
                                mOnErrorListener.onError(MVController.this, code, 0);
                            }
                        }
                    });
        }

        SVLog.d(TAG, "record path:" + recodeParam.destPath);
        synchronized (mEncoderLock) {
            // Re-checked under the lock because creation can fail or the error callback can clear
            // mEncoder; native recording starts only with a live encoder.
            if (null != mEncoder) {
                startRecordVideo(recodeParam);
            }
        }
    }

    /**
     * Number of camera frames skipped before each encoded one; mCurrentLost counts skips since the
     * last encode.
     */
    private volatile int            mLostFrame = 0;
    public void setPlaySpeed(int speed)
    {
        // Speed 2 skips one frame per encode and speed 1 skips two; any other value encodes every
        // frame. The speed is also passed to native.
        if (speed == 2) //两倍
        {
            mLostFrame = 1;
        }
        else if (speed == 1) //二分之一
        {
            mLostFrame = 2;
        }
        else
        {
            mLostFrame = 0;
        }

        _setPlaySpeed(speed);
    }

    //native for SetPlaySpeed
    public native void _setPlaySpeed(int speed);

	private volatile int            mCurrentLost = 0;
	/**
	 * With mLostFrame 1: on frame 1 mCurrentLost goes 0 to 1 and the frame is skipped; on frame 2
	 * it is no longer below 1, so the frame is encoded and the count resets, giving every second
	 * frame.
	 */
	public void disponseCameraData(int frameTexId, float[] surfaceTextureTransformMatrix, long timeStamp) {
        synchronized (mEncoderLock) {
            if (null != mEncoder) {
                // Until the encoder is ready, each call creates it on the EGL context current on
                // this thread instead of encoding, so this must run on the GL thread and that
                // frame is lost.
                if (mEncoder.isReady()) {
                    if (mCurrentLost < mLostFrame) {
                        ++mCurrentLost;
                    } else {
                        // When the native queue is full, the count is not reset, so the next frame
                        // is tried at once.
                        if (!IsVideoBufferQueueFull()) {
                            mEncoder.encode(frameTexId, surfaceTextureTransformMatrix, timeStamp, null);
                            mCurrentLost = 0;
                        } else {
                            Log.i(TAG, "bufferqueue full, lost frame!");
                        }
                    }
                } else {
                    // create the encoder on the current EGL context
                    mEncoder.create(EGL14.eglGetCurrentContext());
                    Log.i(TAG, "bindHardwareEncoder!!");
                }
            }
		}
	}
	public native boolean IsVideoBufferQueueFull();

    /**
     * Surface callbacks below are forwarded here only when a listener is set.
     */
    public interface OnSurfaceChangedListener {
        void onSurfaceChanged();
        void onDrawFrame();
        void onSurfaceCreated();
    }

    private OnSurfaceChangedListener mSurfaceChangedListener;
	public void setSurfaceChangedListener(OnSurfaceChangedListener listener) {
	    mSurfaceChangedListener = listener;
	}
    public final void onSurfaceChanged() {
        if (null != mSurfaceChangedListener) {
            mSurfaceChangedListener.onSurfaceChanged();
        }
    }
    public final void onDrawFrame() {
        if (null != mSurfaceChangedListener) {
            mSurfaceChangedListener.onDrawFrame();
        }
    }
    public final void onSurfaceCreated() {
        if (null != mSurfaceChangedListener) {
            mSurfaceChangedListener.onSurfaceCreated();
        }
    }

	public void stopRecord() {
	    stopRecord(false);
    }

    /**
     * Stops and drops the encoder under the lock before the native stop, so later camera frames
     * are ignored; bDrop goes to native as delDst.
     */
    public void stopRecord(boolean bDrop) {
        synchronized (mEncoderLock) {
            if (null != mEncoder) {
                mEncoder.stop();
                mEncoder = null;
            }
        }
        _stopRecord(bDrop);
    }
	
	public native void _stopRecord(boolean delDst);
	
	public native void release();
	
	public native void setDisplayRecordVideo();
	public native void releaseRecordVideo();

    private native void startRecordVideo(Object frameBuffer);
	
	public native int getRecordStatus();
	public native long getRecordPositionMs();

	private native void native_setup(int checkError);

    public native int writeEncodeVideoData(byte[] data, int w, int h,
										   int format, int orientation, boolean flipHorizontal, long timestamp);

	public native void setComment(String content);
	
	public native void sendCommand(int command);
	
	public native int getVideoWidth();
	public native int getVideoHeight();
	
	public native boolean extractAudio(String outputPath);
	public native long getAccompanyPtsOffset(String inputPath, int data_len);

	public native void setLowLatancyInfo(int sampleRate, int samplePerBuffer);
	
	public native void isAccompanyRecMode(boolean bMode);
	
	public native void setHeadsetMode(int mode);

//主界面相关接口
	@CalledByNative
	public static void getLyricPng(int w, int h, byte[] text, byte[] style, int day) {
		// Both byte arrays are decoded with the platform default charset.
		String str2 = new String(text);
		String str1 = new String(style);
		if (null == mLyricTool)
		{
			mLyricTool = new MVLyricPng();
		}
		mLyricTool.GetLyricPng(w, h, str2, str1, day);
	}

	@CalledByNative
	public long getHardwareFormatInfo(byte[] info, byte[] sps) {
		// Returns 0 when no encoder exists; otherwise the encoder fills info and sps.
		if (null != mEncoder) {
			return mEncoder.getFormatInfo(info, sps);
		} else {
			return 0;
		}
	}

	//播放相关接口
	public void setPlaySource(String source) {
		// set the render dimension from the source's video stream
		MediaInfo myInfo = FfprobeApi.getMediaInfo(source);
		// Updates the render size only when the probe reports a video codec, so an audio-only
		// source keeps the earlier size.
		if (null != myInfo.v_codec_name) {
			mOpenGLRender.setVideoDimension(myInfo.width, myInfo.height);
		}

		_setPlaySource(source, 0);
	}

    /**
     * As the one-argument form, but passes sampleRatePreCount to native instead of 0.
     */
    public void setPlaySource(String source, long sampleRatePreCount)
    {
        MediaInfo myInfo = FfprobeApi.getMediaInfo(source);
        if (null != myInfo.v_codec_name) {
            mOpenGLRender.setVideoDimension(myInfo.width, myInfo.height);
        }
        _setPlaySource(source, sampleRatePreCount);
    }

	private native void _setPlaySource(String file, long sampleRatePreCount);
	
	public native int getPlayStatus();
	public native long getPlayPositionMs();
	public int getPlayPosition() {
        // Rounds milliseconds to the nearest second: 1499 gives 1, 1500 gives 2. It is capped at
        // the cached duration only when that is non-zero.
        int position = (int)((getPlayPositionMs() + 500) / 1000);
		if (mDuration != 0 && position > mDuration) {
			position = mDuration;
		}
		return position;
	}
	private int mDuration = 0;
	public native long getPlayDurationMs();
	public int getPlayDuration() {
		// Truncates: 2999 ms gives 2.
		return (int)(getPlayDurationMs() / 1000);
	}

    private native void startRecording();

	public native void startPlay();
	public native void pausePlay();
	private native void _stopPlay();
	public void stopPlay() { 
		// Clears the cached duration so getPlayPosition stops clamping until the next prepare.
		mDuration = 0; 
		_stopPlay();
	}
	public native void seekTo(int playTime);
	
	public static native int checkFormat(String path);

    public native void enableAudioEffect(int effect);
    public native void enableDJEffect(boolean enable);
    public native int initDJMaterials(SVDJMusicInfoEntity musicInfo, SVDJMaterailMessage leftMessage, SVDJMaterailMessage rightMessage);
    public void setVideoEffectType(int type) {
    	// A negative type turns effects off but is still passed to setEffectType.
    	if (type >= 0) {
    		mOpenGLRender.setEffectEnable(true);
    	} else {
    		mOpenGLRender.setEffectEnable(false);
    	}
    	mOpenGLRender.setEffectType(type);
    }
    public void filterSwitch(String filter1,float int1,String filter2,float int2,float float1) {
        if (mOpenGLRender != null) {
            mOpenGLRender.filterSwitch(filter1, int1, filter2, int2, float1);
        }
    }

    /**
     * Called from MSG_PREPARED_RECORD; native recording starts before the encoder, and neither
     * starts without an encoder.
     */
    private void startRecord() {
        synchronized (mEncoderLock) {
            if (null != mEncoder) {
                startRecording();
                mEncoder.start();
            }
        }
    }

    public void pauseRecord() {
        _pauseRecord();
    }

    /**
     * Resumes without removing the previous segment on failure.
     */
    public void resumeRecord() {
        _resumeRecord(false);
    }
    /*
    * 暂停当前录制
    * */
    private native void _pauseRecord();
    /*
    * 恢复当前录制
    * */
    private native void _resumeRecord(boolean isRemovePreSegmentOnFail);

	/**
	 * Set by startRecordVideo2, cleared by stopRecord or the encoder's error callback; read under
	 * mEncoderLock in those paths.
	 */
	private IVideoEncoder           mEncoder = null;

    private final Object            mEncoderLock = new Object();

    /**
     * Receives the probed video size, effect settings and filter switches.
     */
    OpenGLRender mOpenGLRender = new OpenGLRender();

    /**
     * Sends each encoded frame back to native via writeEncodeVideoData with its size, format,
     * orientation and flip flag.
     */
    private IEncoderDataCallback mEncoderCallback = new IEncoderDataCallback() {

        @Override
        public void encoderDataCallback(byte[] data, int w, int h,
                int format, int orientation, boolean flipHorizontal, long timeStamp) {

            writeEncodeVideoData(data, w, h, format, orientation, flipHorizontal, timeStamp);
        }
    };

}
