/*
 * Receives progress, success, cancel and fail events from native transcoding code and forwards
 * each to the Transcode it was built with, doing nothing when that reference is null.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

@CalledByNative
public class NativeTranscodeCallback {
    private Transcode mTranscode = null;

    public NativeTranscodeCallback(Transcode transcode){
        mTranscode = transcode ;
    }

    @CalledByNative
    public void onSuccess(){
        if(mTranscode != null){
            mTranscode.onSuccess();
        }
    }

    @CalledByNative
    public void onProgress(long percent){
        if(mTranscode != null){
            mTranscode.onProgress(percent);
        }
    }

    @CalledByNative
    public void onCancel(){
        if(mTranscode != null){
            mTranscode.onCancel();
        }
    }


    public void onFail(){
        if(mTranscode != null){
            mTranscode.onFail();
        }
    }
}
