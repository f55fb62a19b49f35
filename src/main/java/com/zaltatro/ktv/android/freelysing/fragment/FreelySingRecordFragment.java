/*
 * Drives the recording screen for a recommended song clip. It reads the song from the fragment
 * arguments, checks the record-audio permission, downloads the clip, and starts recording once the
 * clip is on disk. Download updates arrive in onDownloadInfo and the finished download in
 * onEventMainThread, which hands off to setPlayingSongId. That method goes on only after the
 * permission check has run and singDelegate.fallbackShown is set. singDelegate holds the state
 * these steps share (pendingText, ready, downloadInfo), while the inherited recordDelegate shows
 * loading or retry text and records; getExtraArguments packs the song, effect and segment values
 * into a Bundle.
 */
package com.zaltatro.ktv.android.freelysing.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.dalvatec.record.video.widget.MarqueeTextView;
import com.zaltatro.ktv.android.freelysing.callback.PlayerCallback;
import com.zaltatro.ktv.android.freelysing.event.DownloadResultEvent;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingBaseDelegate;
import com.zaltatro.ktv.android.freelysing.dialog.DownloadProgressDialog;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.song.SongPlayHelper;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;

/**
 * 随心唱录制页面
 */
public class FreelySingRecordFragment extends FreelySingBaseFragment implements PlayerCallback {

	/**
	 * Argument key for the FreelySingRecommendSong parcelable that onViewCreated reads.
	 */
	public static String SONG_INFO_ARG_KEY = "recSongInfo";

	/**
	 * When setPlayingSongId gets this source, it passes false as the second argument of the
	 * permission request.
	 */
	public static int SOURCE_USER_REQUEST = 1;

	/**
	 * Created in onViewCreated; later callbacks return early while it is null.
	 */
	private FreelySingBaseDelegate singDelegate;

	private MarqueeTextView titleText;
	private DownloadProgressDialog downloadProgressDialog;

	/** 已经检测过权限了 */
	private boolean hasCheckedPermission = false;
	/**
	 * Read from the isNewUser argument (false when absent) and passed to
	 * recordDelegate.setTrimMode.
	 */
	private boolean isNewUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(activity != null){
			// Keeps the display on while the window is shown; skipped when the fragment has no
			// activity yet.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root.
		return inflater.inflate(R.layout.ktv_freely_sing_record_main_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DefaultKtvService.getInstance().askOtherStop();
		initTitleBar(view);


		Bundle args = getArguments();
		// The delegate needs its view before the recommended song is set, and it must exist before
		// onActivityCreated uses it.
		singDelegate = new FreelySingBaseDelegate(this);
		singDelegate.setView(view);
		this.addDelegate(singDelegate);
		downloadProgressDialog = new DownloadProgressDialog(activity,this);
		if (args != null) {
			// init歌曲信息
			if (args.containsKey(SONG_INFO_ARG_KEY)) {
				FreelySingRecommendSong songInfo = args.getParcelable(SONG_INFO_ARG_KEY);
				singDelegate.setRecommendSong(songInfo);
			}
		}

		if (getArguments() != null) {
			isNewUser = getArguments().getBoolean("isNewUser", false);
			// Trim mode is set only when arguments exist; recordDelegate and comeFrom come from
			// the base fragment.
			this.recordDelegate.setTrimMode(isNewUser, this.comeFrom);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (LogUtils.isDebug()) LogUtils.debug("mhs", "hasCheckPermiss = " + hasCheckedPermission);
		// The callback shows the loading text, asks the presenter to download the recommended song
		// and sets hasCheckedPermission; setPlayingSongId returns early until that flag is true.
		singDelegate.checkRecordPermission(new Runnable() {
			
			@Override
			public void run() {
				if (recordDelegate != null) {
					recordDelegate.setLoadingState(true, "伴奏下载中");
				}
				if(freelySingPresenter != null){
					freelySingPresenter.downloadSong(singDelegate.getRecommendSong());
				}
				hasCheckedPermission = true;
			}
		});
		
		// The song details and recommendation are shown right away, without waiting for the
		// permission callback.
		singDelegate.refreshSongInfo();
		if (singDelegate != null) {
			singDelegate.showRecommendSong();
		}
	}

	private void initTitleBar(View contentView) {
		titleText = (MarqueeTextView) contentView.findViewById(R.id.ktv_common_title_text);
		titleText.setText("随心唱");
		
		contentView.findViewById(R.id.ktv_common_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tracking error is swallowed so that it cannot block the back action.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable tr) {
				}
				onBackClick(v);
			}
			
			/**
			 * 左上角返回按钮
			 * 
			 * @param v
			 */
			public void onBackClick(View v) {
				if (recordDelegate != null) {
					// Back handling is left to recordDelegate; nothing happens when it is null.
					recordDelegate.handleBack();
				}
			}
		});
	}

	@Override
	protected void onDownloadInfo(KtvDownloadInfo downloadInfo) {
		// Updates are ignored until a recommended song with song info is set.
		if (downloadInfo == null 
				|| singDelegate == null 
				|| singDelegate.getRecommendSong() == null
				|| singDelegate.getRecommendSong().getSongInfo() == null) {
			return;
		}
		String newHash = downloadInfo.getDownloadingInfo().getHash();
		String bestClipHash = singDelegate.getRecommendSong().getBestClipHash();
		// Only updates for this song's clip count, and the hashes are matched ignoring case, so
		// "ABC" and "abc" are the same clip.
		if (!FormatUtil.isEqualIgnoreCase(bestClipHash, newHash)) {
			return;
		}
		if (!isAlive()) return;

		DownloadState state = downloadInfo.getDownloadingInfo().getDownloadState();
		// Only the three end states act; in-progress states reach default and are ignored. STOP
		// and FAILED clear loading and show the retry text, while SUCCEEDED only clears loading.
		switch (state) {
			case FILE_DOWNLOAD_STATE_STOP:
			case FILE_DOWNLOAD_STATE_FAILED:
			case FILE_DOWNLOAD_STATE_SUCCEEDED: {
				if (recordDelegate != null) {
					recordDelegate.setLoadingState(false, "");
					if(state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED){
						recordDelegate.showRetryMessage("下载失败，点击重试");
					}
				}
				if(downloadProgressDialog != null){
					downloadProgressDialog.onDownloadFinished(downloadInfo);
				}
				break;
			}

			default: {
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearIgnoredViews();
	}

	@Override
	public FreelySingBaseDelegate isSpecialFragment() {
		// Hands the delegate to callers of the base-class hook.
		return singDelegate;
	}

	@Override
	public void setPlayingSongId(int source) {
		if (singDelegate == null || !isAlive())
			return;
		if (singDelegate.getRecommendSong() == null
				|| singDelegate.getRecommendSong().getSongInfo() == null) {
			ToastUtils.show(activity, "没有选择伴奏");
			return;
		}
		// Recording waits for both flags: hasCheckedPermission is set by the callback in
		// onActivityCreated, and fallbackShown is set by the delegate.
		if (!singDelegate.fallbackShown || !hasCheckedPermission)
			return;
		
		if(LogUtils.isDebug()){
			Log.d("mhs", "\n, hasPermissions = " + KGPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO) 
					+ "\n, hasCheckPermiss = " + hasCheckedPermission 
					+ "\n, singBaseDelegate.mLyricPrepared = " + singDelegate.fallbackShown
					+ "\n, source = " + source);
		}

		// The lookup result is used as the clip's local file; an empty result means no file was
		// found for the clip hash.
		String hash = LiveDownloadHelper.findFileByHash(singDelegate.getRecommendSong().getBestClipHash());
		if (TextUtils.isEmpty(hash)) {
			// With no local clip, a failed download's task is removed, but only if one was
			// recorded.
			if (singDelegate.ready && singDelegate.downloadInfo != null) {
				KtvDownloadManager.getInstance(getContext()).removeTaskFromService(singDelegate.downloadInfo.getTaskId());
			}
		} else {
			// pendingText carries the file to startRecording, which reads it only after a delay.
			singDelegate.pendingText = hash;
			if (KGPermission.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
				startRecording();
			} else {
				// Without permission, recording starts only from the request callback; the second
				// argument is true only when permission was checked before and the source is not
				// SOURCE_USER_REQUEST.
				singDelegate.requestRecordPermission(new Runnable() {
					@Override
					public void run() {
						startRecording();
					}
				}, hasCheckedPermission && source != SOURCE_USER_REQUEST );
			}
		}
	}

	private void startRecording() {
		if(LogUtils.isDebug()){
			Log.d("mhs", "\n, hasPermissions = " + KGPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO) 
					+ "\n, doEvent = " + "开始录制." 
					+ "\n, beforeRecord = " + Log.getStackTraceString(new Throwable()));
		}

		// The recorder starts 500 ms later and reads pendingText and playProgress at that moment,
		// while the start-sing call below runs at once.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				recordDelegate.startRecording(singDelegate.pendingText, singDelegate.playProgress);
			}
		}, 500);
		SongPlayHelper.getInstance().onStartSing(singDelegate.getSongInfo(), false);
	}

	/**
	 * 下载完成
	 */
	public void onEventMainThread(DownloadResultEvent event) {
		if(singDelegate == null || event == null) return;
		if (!isAlive() || singDelegate.getRecommendSong() == null) {
			return;
		}
		// Events for other songs are ignored; they are matched by song id.
		if (singDelegate.getSongInfo().getSongId() != event.songId) {
			return;
		}
		// When noClipHash is set, it is stored as no accompaniment (as a failed download) and recording is not started.
		singDelegate.ready = event.noClipHash;
		// The event path is stored first, but setPlayingSongId looks the clip up again by hash and
		// overwrites pendingText when it finds it.
		singDelegate.pendingText = event.path;
		
		if (recordDelegate != null) {
			recordDelegate.setLoadingState(false, "");
		}
		if(!event.noClipHash){
			// Source 0 is not SOURCE_USER_REQUEST, so a missing permission is requested with the
			// second argument equal to hasCheckedPermission.
			setPlayingSongId(0);
		}
	}

	@Override
	public Bundle getExtraArguments() {
		Bundle params = new Bundle();
		String tempExtention = FontLoader.getSuffix();
		// The name is the record directory, then the current time in milliseconds, then the
		// FontLoader suffix, as in dir + millis + suffix.
		String recordFilePath = recordDelegate.getRecordDir() + System.currentTimeMillis() + tempExtention;

		if (singDelegate == null 
				|| singDelegate.getRecommendSong() == null
				|| singDelegate.getRecommendSong().getSongInfo() == null) {
			return null;
		}
		SongInfo songInfo = singDelegate.getSongInfo();
		
		// When the empty record file cannot be created, null is returned and no arguments are
		// passed on.
		if (!FileUtils.createFile(recordFilePath, 0)) {
			return null;
		}
		params.putBoolean("hasUploaded", false);
		params.putString("recordFile", recordFilePath);
		params.putInt("id", songInfo.getId());
		// A new recording: not uploaded yet and with opus id 0.
		params.putLong("opusid", 0);
		params.putInt(KtvIntent.songIdExtra, songInfo.getSongId());
		params.putString("songHash", singDelegate.getRecommendSong().getBestClipHash());
		params.putString("songName", songInfo.getSongName());
		params.putString("songNameWithTag", songInfo.getSongNameWithTag());
		params.putParcelable("songInfo", songInfo);
		
		params.putInt("audioeffect", AudioEffectManager.getInstance().getEffect());
		params.putInt("audio_voice_change", 0);
		params.putInt("audio_record_volume", AudioEffectManager.getInstance().getVocalVolume());
		params.putInt("audio_play_volume", AudioEffectManager.getInstance().getAccompanimentVolume());
		// Both volume rates start at 1, which leaves them unscaled, and voice change starts at 0.
		params.putFloat("audio_play_record_volume_rate", 1f);
		params.putFloat("audio_play_play_volume_rate", 1f);
		params.putString("lyricId", singDelegate.krcIdText);
		params.putInt("adjust", singDelegate.adjust);

		// The start is the segment begin of the recommended song; the end is the segmentDuration
		// stored by the delegate.
		params.putLong("recordStart", singDelegate.getRecommendSong().getSegmentBegin());
		params.putLong("recordEnd", singDelegate.segmentDuration);
		
		params.putInt(KtvIntent.OPUS_TYPE, OpusType.FREELY_SING.getValue());
		params.putDouble("chorus_voice_ratio", 1);
		params.putInt("versionCode", CommonUtils.getVersionCode(activity));
		params.putString("singer_name", songInfo.getSingerName());
		params.putString("allAudioEffectParamStr", KtvFileErrorService.getInstance().getLibVersion());
		params.putString("hashKey", songInfo.getHashKey());
		// Three lines of lyric preview text are built for the next screen.
		String previewText = singDelegate.buildPreviewText(3);
		params.putString("FREELY_SING_THREE_ROW_LYRIC", previewText);
		
		// songId comes from the base fragment.
		params.putLong(KtvIntent.FREELY_SING_SONG_ID, this.songId);
		return params;
	}
	
	@Override
	protected void onInitTitle() {
        // Clears the light status bar style for this screen.
        StatusBarUtils.clearLightStatusBar(getActivity());
	}
}
