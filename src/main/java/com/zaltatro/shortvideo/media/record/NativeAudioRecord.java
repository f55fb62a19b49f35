/*
 * Captures 16-bit PCM from the microphone on a background thread and passes each read chunk to
 * native writeBufferCallBack. The thread starts in the constructor but reads only after start and
 * while the AudioRecord is recording; pause and resume stop and restart capture. stop ends the
 * thread and releases the recorder.
 */
package com.zaltatro.shortvideo.media.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@CalledByNative
public class NativeAudioRecord {
	
	AudioRecord mAudioRecord = null;
	Lock mLock = null;
	int mMinBufferSize = 0;
	boolean mThreadFlag = false;
	boolean mStartFlag = false;
	Thread mThread = null;
	byte[] mAudioBuffer = null;
	long mNativeContext;
	
	public NativeAudioRecord(int samplerate, int channels, int buffersizeInByte)
	{
		Log.d("NativeAudioRecord", 
				String.format("samplerate [%d], channels [%d], buffersizeInByte [%d]", 
						samplerate, channels, buffersizeInByte));
		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		if (channels > 1) {
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}	
		mMinBufferSize = AudioRecord.getMinBufferSize(samplerate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		// Rounds a larger request up to a multiple of the minimum: minimum 3584 and request 8000
		// give 3 * 3584 = 10752.
		if (buffersizeInByte > mMinBufferSize)
		{
			mMinBufferSize = ((buffersizeInByte + mMinBufferSize - 1) / mMinBufferSize) * mMinBufferSize;
		}
		
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				 						samplerate,
				 						channelConfig,
				 						AudioFormat.ENCODING_PCM_16BIT,
				 						mMinBufferSize
				 						);
		mLock = new ReentrantLock();
		prepare();
	}
	
	private void prepare()
	{
		mThreadFlag = true;
		mAudioBuffer = new byte[mMinBufferSize];
		mThread = new Thread(new Runnable() {
			public void run() {
				while (mThreadFlag) {
					mLock.lock();
					// Skips the read while not started, after release, or while paused, releasing
					// the lock each pass.
					if (!mStartFlag || mAudioRecord == null || mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
						mLock.unlock();
						continue;
					}
					
					// The read holds the lock so stop cannot release the recorder during it; only
					// positive counts reach native.
					int ret = mAudioRecord.read(mAudioBuffer, 0, mMinBufferSize);
					if (ret > 0)
					{
						writeBufferCallBack(mAudioBuffer, ret);
					}
					
					mLock.unlock();
				}
			}
		});

		mThread.start();
	}
	
	private void start()
	{
		mStartFlag = true;
		if (mAudioRecord != null) {
			mAudioRecord.startRecording();
		}
	}

	private void pause()
	{
		if (mAudioRecord != null) {
			mAudioRecord.stop();
		}
	}

	private void resume()
	{
		if (mAudioRecord != null) {
			mAudioRecord.startRecording();
		}
	}

	private void stop()
	{
		// Clearing mThreadFlag ends the loop; release happens under the lock, so it waits for any
		// read in progress.
		mStartFlag = false;
		mThreadFlag = false;
		if (mAudioRecord != null) {
			mAudioRecord.stop();
			mLock.lock();
			mAudioRecord.release();
			mAudioRecord = null;
			mLock.unlock();
		}
	}
	
	private native int writeBufferCallBack(byte[] buffer, int size);
}
