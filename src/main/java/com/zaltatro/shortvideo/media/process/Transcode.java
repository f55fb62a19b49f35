/*
 * Drives a native transcoder through a handle returned by createTranscode in the constructor; each
 * public method passes that handle to its native counterpart. Native events arrive through a
 * NativeTranscodeCallback built around this object and are forwarded to the IProcessCallback, with
 * progress scaled against the duration from setDurationMs. The callback and duration are read only
 * when events arrive, so set them before start to receive reports.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;

public class Transcode {
    IProcessCallback mCallback = null ;
    NativeTranscodeCallback mNativeCallback = null ;
    long mDuration = 0 ;
    /**
     * Native object address from createTranscode; every native call below takes it as its first
     * argument.
     */
    private long mTranscodeNative ;
    public static final String TAG = Transcode.class.getSimpleName() ;

    public void onSuccess(){
        if(mCallback != null){
            mCallback.onSuccess();
        }
    }

    public void onProgress(long percent){
        // Scaled by 100 then divided by the duration: a value of 2500 with duration 10000 gives
        // 25. If the duration is still 0 the division throws ArithmeticException, which is caught
        // and logged, so no progress is sent.
        long translatePercent = percent * 100 ;
        try{
            int progress = (int)(translatePercent / mDuration) ;
            if(mCallback != null){
                mCallback.onProgress(progress);
            }
        }catch (Throwable t){
            SVLog.e(TAG , "onProgress error:"+t.getMessage());
        }
    }

    public void onCancel(){
        if(mCallback != null){
            mCallback.onCancel();
        }
    }


    public void onFail(){
        if(mCallback != null){
            mCallback.onFail();
        }
    }


    public Transcode(String inputPath, String outputPath,
                     int sampleRate, int channelCount,
                     long pts, AudioProcessParam param){
        // The native side gets this callback at creation; events reported before setCallback are
        // dropped while mCallback is null.
        mNativeCallback = new NativeTranscodeCallback(this) ;
        mTranscodeNative = createTranscode(inputPath , outputPath , sampleRate , channelCount , pts , param , mNativeCallback) ;
    }

    public void setDurationMs(long durationMs){
        mDuration =  durationMs ;
    }

    public void setCallback(IProcessCallback callback){
        mCallback = callback ;
    }

    /**
     * A null extractor is sent as handle -1; startMs and endMs are passed through either way.
     */
    public void setExtractor(FfmpegExtractor extractor , long startMs , long endMs){
        if(extractor != null){
            setExtractor(mTranscodeNative , extractor.getNativeFfmpegExtractor() , startMs , endMs) ;
        }else{
            setExtractor(mTranscodeNative , -1L , startMs , endMs);
        }
    }

    public void writeVideo(byte[] data , long pts , int width , int height){
        writeVideo(mTranscodeNative , data , pts , width , height) ;
    }

    public void finishVideoDecode(){
        finishVideoDecode(mTranscodeNative);
    }

    public void release(){
        releaseTranscode(mTranscodeNative);
    }

    public void start(){
        startTranscode(mTranscodeNative);
    }

    public void stop(){
        stopTranscode(mTranscodeNative);
    }

    public void cancel(){
        cancel(mTranscodeNative);
    }

    private native long createTranscode(String inputPath, String outputPath,
                                        int sampleRate, int channelCount,
                                        long pts, AudioProcessParam param , NativeTranscodeCallback callback) ;

    private native void setExtractor(long transcode , long extractor , long startMs , long endMs);

    private native void writeVideo(long transcode , byte[] data , long pts , int width , int height);

    private native void finishVideoDecode(long transcode);

    private native void cancel(long transcode) ;

    private native void startTranscode(long transcode) ;

    private native void stopTranscode(long transcode) ;

    private native void releaseTranscode(long transcode) ;

}
