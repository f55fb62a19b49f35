/*
 * Cuts a span of an audio file and re-encodes it to AAC with libfdk_aac, dropping any video
 * stream. checkParam probes the input and turns the start and end times into a duration in
 * seconds. Both the -t option and the progress listener use that duration. executeInternal builds
 * and runs the command, and the anonymous listener turns ffmpeg's frame_pts reports into throttled
 * percentages for the caller.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.process;

import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import android.os.Bundle;

import com.zaltatro.shortvideo.media.base.ffmpeg.FFmpegCmd;
import com.zaltatro.shortvideo.media.base.ffmpeg.IFfmpegCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/*
 * 音频转码：按指定起止位置截取音频并转码为aac
 */
public class AudioTranscode
{
	public static final String TAG = AudioTranscode.class.getSimpleName();
	private int mStartTimeMs = 0;
	private int mEndTimeMs = 0;
	private double mTotalTimeS = 0.0;
	private String mOutputPath = null;
	private String mInputPath = null;
	/**
	 * Extra seconds added to each computed duration, so the cut runs 0.2 s past the requested end.
	 */
	private static final float S_INCREASE_VALUE = 0.2f;
	IProcessCallback mProcessCallback = null;
	private int mCount = 0;
	private int mProcessCount = 0;
	private boolean mParamValid = false;

	public AudioTranscode(String input, int startTimeMs, int endTimeMs, String output)
	{
		mInputPath = input;
		mOutputPath = output;
		mStartTimeMs = startTimeMs;
		mEndTimeMs = endTimeMs;
	}

	private void checkParam()
	{
		mParamValid = false;
		//参数合法性检查
		if(mInputPath == null || mOutputPath == null || (mEndTimeMs > 0 && mEndTimeMs < mStartTimeMs)){
			if(mProcessCallback != null){
				mProcessCallback.onFail();
			}
			return ;
		}

		MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mInputPath);
		if (mediaInfo == null) {
			if(mProcessCallback != null){
				mProcessCallback.onFail();
			}
			SVLog.e(TAG, "mediainfo is null");
			return ;
		}

		String audio_codec_name = mediaInfo.audio_codec_name;
		double audio_duration = mediaInfo.audio_duration;
		SVLog.i(TAG, "audio_codec_name: " + audio_codec_name);
  		if(audio_codec_name == null){
			if(mProcessCallback != null){
				mProcessCallback.onFail();
			}
			SVLog.i(TAG, "audio_codec_name: onFail");
			return ;			
		}

		// A negative start means the whole file: no -ss or -t is written, and the duration only
		// drives progress. Examples: a 90 s file from 15000 ms gives 75.2, and 15000 to 45000 ms
		// gives 30.2. Because the sum is computed in float, the printed value can carry rounding
		// digits.
		if (mStartTimeMs < 0) {
			mTotalTimeS = audio_duration;
		} else if (mStartTimeMs >= 0 && mEndTimeMs <= 0) {
			//从mStartTimeMs开始转码
			mTotalTimeS = (((int)(audio_duration * 1000) - mStartTimeMs) / 1000.0f + S_INCREASE_VALUE);
		} else {
			//从mStartTimeMs开始转码到mEndTimeMs
			mTotalTimeS = (mEndTimeMs - mStartTimeMs) / 1000.0f + S_INCREASE_VALUE;
		}
		mParamValid = true;
	}

	public void setCallback(IProcessCallback callback)
	{
		this.mProcessCallback = callback;
	}

	/**
	 * 样例：
	 * ffmpeg -ss "00:00:15" -i in.mp3 -t 75.2 -c:a libfdk_aac -vn -y out.aac
	 *
	 * @return 返回true表示切割、操作成功；返回false操作失败；
	 */
	public boolean executeInternal()
	{
		checkParam();
		if (!mParamValid) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("ffmpeg ");
		//设置开始时间
		if (mStartTimeMs >= 0) {
 			// The formatter uses GMT instead of the default time zone, so the ms
 			// count prints as elapsed time.
 			int audiostart = mStartTimeMs;
			SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss.SSS");
			f.setTimeZone(TimeZone.getTimeZone("GMT"));
			String hms = f.format(audiostart);
			SVLog.i(TAG, "AudioTranscode audiostart: " + audiostart);
			SVLog.i(TAG, "AudioTranscode hms is " + hms);

			sb.append("-ss ");
			sb.append("\"" + hms + "\" ");
		}
		//设置输入文件
		sb.append("-i \"" + mInputPath + "\" ");

		// Skipping -t for a negative start lets ffmpeg transcode to the end of the input.
		if (mStartTimeMs >= 0) {
			//设置转码长度
			sb.append("-t ");
			sb.append(mTotalTimeS + " ");
		}

		//设置转码格式
		sb.append("-c:a libfdk_aac ");
		//转码纯音频，无需视频流
		sb.append("-vn ");
		//覆盖输出文件
		sb.append("-y ");
		//设置输出文件
		sb.append("\"" + mOutputPath + "\"");

		String cmd = sb.toString();
		SVLog.i(TAG, "cmd: " + cmd);
 		boolean isSuccessed = FFmpegCmd.executeFfmpegCmd(cmd, mFfmpegCallback);
 		if (isSuccessed) {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isSuccessed:" + isSuccessed);
		} else {
			SVLog.i(TAG, "AudioTranscode executeFfmpegCmd isFailed:" + isSuccessed);
		}
 		if(isSuccessed && mProcessCallback != null)
		{
			mProcessCallback.onSuccess();
		}
		else if(mProcessCallback != null)
		{
			mProcessCallback.onFail();
		}
		return isSuccessed;
	}

	public void execute(boolean is_async)
	{
		if (!is_async) {
			executeInternal();
		} else {
			ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
		    	@Override
		    	public void run() {
		    		executeInternal();
		    	}
		    });		
		}
	}

	IFfmpegCallback mFfmpegCallback = new IFfmpegCallback() {
		@Override
		public void onCallback(Bundle param) {
			if(param != null)
			{
				double strStatics = param.getDouble("frame_pts");
				int process = 0;
				if(mTotalTimeS > 0) {
					// Percent of the expected duration: frame_pts 37.6 over 75.2 gives 50. Values
					// of 100 or more are dropped.
					process = (int)((strStatics / mTotalTimeS) * 100);
					if(mProcessCallback != null && process >= 0 && process < 100)
					{
						mCount++;
						// Keeping the maximum means the reported value never goes backwards.
						if(process > mProcessCount) {
							mProcessCount = process;
						}
						// Only every tenth counted report reaches the caller. The counters are
						// never reset, so they carry over across repeated runs of the same object.
						if(mCount % 10 == 0) {
							mProcessCallback.onProgress(mProcessCount);
						}
					}
				}
 			}
		}
	};
}
