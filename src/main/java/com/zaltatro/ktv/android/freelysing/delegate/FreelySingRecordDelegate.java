/*
 * Drives one take of segment recording: it starts the recorder with a 5000 ms lead-in, stops it,
 * merges the take and then switches to playing the result back. When a wired headset is on and the
 * song has a feature hash, it also runs a correction chain of feature-file merge, one-key fix and
 * final merge, and lets the user choose between the raw and the corrected track. recordState ties
 * the steps together: startRecordSession sets 1, resetRecordingAt sets 2 and resetToIdle sets 0.
 * Click handling, cancelling and the exit dialog all branch on that value. The flags earphoneOn,
 * correctionSuccess and trimChoice decide which file getTrackPath plays, and MergeCallback routes
 * service results back by its mergeType.
 */
package com.zaltatro.ktv.android.freelysing.delegate;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.zaltatro.framework.lyric3.model.LyricLine;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.download.KtvResourceDownloadManager;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvCircleProgress;
import com.zaltatro.ktv.android.freelysing.callback.PlayerCallback;
import com.zaltatro.ktv.android.freelysing.dialog.EarbackVolumeDialog;
import com.zaltatro.ktv.android.freelysing.dialog.EffectSettingPopup;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
import com.zaltatro.ktv.android.freelysing.fragment.FreelySingMainFragment;
import com.zaltatro.ktv.android.freelysing.fragment.FreelySingRecordFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.FeatureFileUtil;
import com.zaltatro.ktv.android.record.trim.TrimCallback;
import com.zaltatro.ktv.android.record.trim.TrimListener;
import com.zaltatro.ktv.android.song.view.KtvWaveView;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;
import com.zaltatro.ktv.framework.service.MergeSegmentListener.MergeSegmentListenerStub;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 随心唱录制代理
 */
public class FreelySingRecordDelegate extends KtvBaseDelegate implements View.OnClickListener, TrimListener
{
	// 录制状态
	public int recordState;

    /**
     * Taken from FreelySingPlayUtil.getInstance(). The constructor binds it to the fragment and
     * fetches its play config, and resetRecorder and resetRecordingAt re-register its callbacks.
     */
    private FreelySingPlayUtil recorder;
	/**
	 * 录制时长
	 */
	private long recordDuration;

    /**
     * Chosen by startOneKeyFix from the text grid type and the output suffix. startFinalMerge
     * reads it later to pick the argument set and the mode flag, 1 or 0, for the final merge.
     */
    protected boolean useNewOneKey;
	/**
	 * Set true only in onTrimComplete, after the one-key output has been renamed or copied to
	 * freelySingFixPath. It is cleared at every new session, before each fix and on any trim
	 * error, so a stale fix file is never chosen by getTrackPath.
	 */
	protected boolean correctionSuccess;

	// 控件
	private ImageViewCompat effectImage;
	private View playLayout, playWaveLayout, timerProgressLayout;
	private View trimTipsText;
	private TextView readyRecordText;
	private View rerecordButton;
	private KtvCircleProgress timerProgress;
	private View completeText;
	private TextView completeTipText;
	private View opusView;
	private ImageView pauseView;
	private KtvWaveView waveView;
	private View loadingView;
	private TextView loadingText;
	private EffectSettingPopup effectPopup;
	private LinearLayout effectButton;

	/**
	 * Created once, with this delegate passed in, and reused for every one-key fix. The
	 * TrimListener methods below receive the fix results.
	 */
	private TrimCallback fixCallback;
	/**
	 * One instance serves both merge stages. Its mergeType is rewritten before each use (0 for the
	 * take merge, 1 for the final one-key merge), so the stage must be set before the service call
	 * that takes it.
	 */
	private MergeCallback mergeCallback;

	/**
	 * True only when the song has a feature hash and a wired headset was on at session start, or
	 * when a later feature-status reply confirms a hash. Unplugging during status 5 clears it,
	 * which turns off isCorrectionEnabled and changes the published frameFlag.
	 */
	protected boolean earphoneOn;
	/**
	 * withEarphone and trimMode are set only through setTrimMode and read only by
	 * promptEarphoneTrim, to decide how often the headset prompt appears.
	 */
	private boolean withEarphone = false;
	private int trimMode = 0;
	/**
	 * Persisted under keyFreelySingTrimChoice with a default of true. When correction succeeded,
	 * true means play and publish the corrected track and false means the raw take.
	 */
	protected boolean trimChoice;

	/**
	 * Starts at 20000 ms and is recomputed on every progress tick as segmentDuration minus
	 * playProgress. It also goes to analytics and to the final merge.
	 */
	public int maxRecordTime = 20000;
	/**
	 * Filled with the playback duration each time playback starts in startRecordingUi.
	 */
	public long savedPosition = 0;
	private Runnable progressRunnable;
	/**
	 * Empty when there is no correction. Otherwise it is a timestamp-named file in
	 * recordFeatureDir, with the wav suffix added only when the original feature audio and text
	 * grid already exist. startOneKeyFix tests for that suffix.
	 */
	private String outputPath;
	private HeadsetPlugReceiver headsetReceiver;

	private EarbackVolumeDialog trimPopup;
	private Dialog exitDialog;
	/**
	 * Cached by getRecordInfo and cleared in onDestroy2. The progress tick also assigns it, so
	 * read it through getRecordInfo instead of using the field directly.
	 */
	private FreelySingBaseDelegate recordInfo;

	public FreelySingRecordDelegate(KtvBaseFragment fragment)
	{
		super(fragment);
		useNewOneKey = false;
        correctionSuccess = false;
        // The player utility is a shared instance, so this delegate rebinds it to its own fragment
        // before anything records or plays.
        recorder = FreelySingPlayUtil.getInstance();
		recorder.setFragment(fragment);
		recorder.fetchPlayConfig();
		// Read once here; later changes go through the trim buttons in handleClick, which write
		// the preference back.
		trimChoice = KtvPreferences.getBoolean("keyFreelySingTrimChoice", true);
		registerHeadsetReceiver();
		// The recording directory is created up front so later record and merge calls can write
		// into it.
		if (!FileUtils.exists(KtvConfig.freelySingDir)) {
			FileUtils.createDirectory(KtvConfig.freelySingDir, 0);
		}
	}


	/**
	 * The receiver registered here is removed in onDestroy2, so every delegate that is constructed
	 * needs a matching onDestroy2.
	 */
	private void registerHeadsetReceiver() {
		headsetReceiver = new HeadsetPlugReceiver();
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		IntentBroadcaster.registerReceiver(headsetReceiver, headsetFilter);
	}

	/**
	 * Looks up the record and playback controls, routes their clicks through onClick and hides the
	 * complete, tip and trim hint views until playback begins.
	 */
	@Override
	public void setView(View view)
	{
		rerecordButton = view.findViewById(R.id.ktv_rerecord_btn);

		timerProgress = (KtvCircleProgress) view.findViewById(R.id.ktv_timer_progress);
		timerProgressLayout = view.findViewById(R.id.ktv_timer_progress_layout);
		opusView = view.findViewById(R.id.ktv_opus_view);
		opusView.setVisibility(View.GONE);
		waveView = (KtvWaveView) view.findViewById(R.id.ktv_play_wave);
		pauseView = (ImageView) view.findViewById(R.id.ktv_pause_view);
		playLayout = view.findViewById(R.id.ktv_play_layout);
		playWaveLayout = view.findViewById(R.id.ktv_play_wave_layout);
		completeText = view.findViewById(com.zaltatro.common.R.id.ktv_complete_text);
		completeTipText = (TextView)view.findViewById(R.id.ktv_complete_tip_text);
		trimTipsText = (TextView)view.findViewById(R.id.ktv_record_trim_tips_info);
        readyRecordText = (TextView) view.findViewById(R.id.ktv_ready_record_view);
		loadingView = view.findViewById(R.id.ktv_accompany_loading);
		loadingText = (TextView) view.findViewById(R.id.ktv_loading_text);
		effectButton = (LinearLayout) view.findViewById(R.id.ktv_open_effect_button_tv);
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {}
				showEffectPopup(v);
			}
		});
		completeText.setVisibility(View.GONE);
		completeTipText.setVisibility(View.GONE);
		trimTipsText.setVisibility(View.GONE);

		playLayout.setOnClickListener(this);
		rerecordButton.setOnClickListener(this);
		timerProgress.setOnClickListener(this);
		completeText.setOnClickListener(this);
		// The timer ring ignores taps for its first second. The delayed task re-enables it only if
		// the delegate is still alive and the view still exists.
		timerProgress.setClickable(false);
		timerProgress.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (alive && timerProgress != null)
				{
					timerProgress.setClickable(true);
				}
			}
		}, 1000);
	}

	/**
	 * Swaps between the loading indicator with its message and the ready label. Hiding it also
	 * clears the message so a stale text does not flash on the next show.
	 */
	public void setLoadingState(boolean showing, String message) {
		if (showing) {
			loadingView.setVisibility(View.VISIBLE);
			readyRecordText.setVisibility(View.GONE);
			loadingText.setText(message);
			loadingText.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			readyRecordText.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			loadingText.setText("");
		}
	}

	/** 标题栏返回：录制中或录完未保存时先确认，否则直接退出。 */
	public void handleBack() {
		// Any non-zero state (recording, or playing an unsaved take) asks first; only the idle
		// state leaves at once.
		if (recordState != 0) {
			showExitDialog();
		} else {
			finish();
		}
	}

	/** 随心唱作品文件所在目录。 */
	public String getRecordDir() {
		return KtvConfig.recordDir;
	}

	/**
	 * Shows the message in the loading text and relabels the ready view as retry. It does nothing
	 * before setView has run.
	 */
	public void showRetryMessage(String message) {
		if (loadingText != null) {
			loadingText.setText(message);
			loadingText.setVisibility(View.VISIBLE);
			readyRecordText.setText("重试");
		}
	}

	/**
	 * 是否带耳机的状态
	 */
	public void setTrimMode(boolean withEarphone, int trimMode){
		// These values change only how often promptEarphoneTrim shows its dialog, not whether
		// correction runs.
		this.withEarphone = withEarphone;
		this.trimMode = trimMode;
	}

	public void setEffectImage(ImageViewCompat image) {
		effectImage = image;
	}

	/**
	 * Feeds the earphone-wear analytics value in finishRecord: "1" when the effect image is set
	 * and visible.
	 */
	public boolean isEffectImageShowing() {
		return effectImage != null && effectImage.getVisibility() == View.VISIBLE;
	}

	/**
	 * Re-registers both recorder and player callbacks on the shared player utility, for instance
	 * after another owner has used it.
	 */
	public void resetRecorder()
	{
		recorder.registerRecordCallbacks();
		recorder.registerPlayerCallbacks();
	}

	/**
	 * Returns silently if the delegate is dead or microphone permission is missing. If the headset
	 * prompt is shown, the dialog's buttons start the session later instead of this call.
	 */
	public void startRecording(String pendingText, int processTime) {
		if (!alive) {
			return;
		}
		if (!KGPermission.hasPermissions(getActivity2(), Manifest.permission.RECORD_AUDIO))
		{
			return;
		}

		if(promptEarphoneTrim(pendingText,processTime))
		{
			return;
		}
		startRecordSession(pendingText, processTime);
	}

	/**
	 * Returns true only when it has shown the dialog, and the caller then must not start recording
	 * itself. It never prompts if a wired headset is already on or if the song has no feature
	 * hash, since correction needs both.
	 */
	private boolean promptEarphoneTrim(final String pendingText, final int processTime)
	{
		if (CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext())){
			return false;
		}
		final SongInfo song = getRecordInfo().getSongInfo();
		if(song==null||TextUtils.isEmpty(song.getFeatureHash())){
			return false;
		}
		// 提示每天最多一次，带耳机且模式为0时另看设备
		boolean show = false;
		// With withEarphone set and trimMode 0, high-end devices are prompted on every attempt and
		// other devices once per day. Every other combination is limited to once per day, using
		// the stored freelyEarTipTime.
		if(withEarphone && trimMode == 0){
			if(DeviceUtils.isHighEndDevice()){
				show = true;
			}else if(!DateUtils2.isSameDay(KtvPreferences.getLong("freelyEarTipTime", 0L),System.currentTimeMillis())){
				show = true;
			}
		}else{
			if(!DateUtils2.isSameDay(KtvPreferences.getLong("freelyEarTipTime", 0L),System.currentTimeMillis())){
				show = true;
			}
		}

		if(!show)
		{
			return false;
		}
		// Both buttons end in startRecordSession with the same text and time. Only the confirm
		// path first refreshes the feature hash.
		final MessageDialog messageDialog = (MessageDialog) DialogHelper.showConfirmDialog(
				false,
				getActivity2(),
				getActivity2().getString(R.string.ktv_freely_ear_trim_title),
				getActivity2().getString(R.string.ktv_freely_ear_trim_content),
				"戴好了，去录唱",
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						// Without a headset the toast is shown and the dialog is not dismissed
						// here, so the user can plug in and tap again.
						if(!CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext())){
							ToastUtils.show(KGCommonApplication.getContext(),"您还未佩戴耳机哦");
						}
						else{
							fetchFeatureHash(song);
							startRecordSession(pendingText, processTime);
							dialog.dismiss();
						}

					}
				},
				"暂不体验",
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int which)
					{
						startRecordSession(pendingText, processTime);
						dialog.dismiss();
					}
				}
		);
		// The timestamp is stored when the prompt appears, not when it is answered, so the
		// once-per-day limit counts every display.
		messageDialog.setDismissOnClickView(false);

		KtvPreferences.putLong("freelyEarTipTime",System.currentTimeMillis());
		return true;
	}

	/**
	 * Requests the song status for the hash key, song id and bit rate. On success it reconciles
	 * the local feature hash and the earphoneOn flag, and on failure it only logs in debug builds.
	 * startRecordSession is called right after the request is issued, without waiting for this
	 * callback.
	 */
	private void fetchFeatureHash(final SongInfo song)
	{
		SongStatusProtocol getSongStatus = new SongStatusProtocol(activity);
		getSongStatus.request(song.getHashKey(), song.getSongId(), song.getBitRate(), new SongStatusProtocol.SongStatusCallback()
		{
			@Override
			public void onSuccess(RespSongStatus songStatus)
			{
				// A stored hash that no longer matches the server's, or a missing reply, means the
				// local feature files are stale, so they are deleted before the hash is rewritten.
				String oldFeature = LocalDbHelper.getFeatureHash(song.getSongId());
				if(!TextUtils.isEmpty(oldFeature)){
					if(songStatus == null || !oldFeature.equals(songStatus.getFeatureHash())){
						//特征文件有更新，删除本地文件
						FeatureFileUtil.deleteFeatureFiles(song.getHashKey(), song.getSongId());
					}
				}

				// The song object and the local database get the same value, and an empty hash is
				// written when the server has none, so isFeatureDownloaded and later sessions
				// agree.
				if(songStatus != null && !TextUtils.isEmpty(songStatus.getFeatureHash())){
					earphoneOn = true;
					//歌曲的特征文件哈希值
					song.setFeatureHash(songStatus.getFeatureHash());
					//存储数据库中
					LocalDbHelper.updateFeatureHash(song.getSongId(), songStatus.getFeatureHash());
				}else{
					earphoneOn = false;
					song.setFeatureHash("");
					//清除数据库中记录
					LocalDbHelper.updateFeatureHash(song.getSongId(), "");
				}
			}

			@Override
			public void onFailure(int errorType, String errorMsg, ProtocolError error)
			{
				if(LogUtils.isDebug){
					LogUtils.debug(FreelySingRecordDelegate.class.getSimpleName(), errorMsg);
				}
			}
		});
	}

	/**
	 * Decides correction mode, resets the service and starts recording with a 5 * 1000 ms lead-in.
	 * When correction is on it also makes sure the feature files and output path are ready.
	 */
	private void startRecordSession(String pendingText, int processTime)
	{
		SongInfo info = getRecordInfo().getSongInfo();
		// earphoneOn is set before clearTempFiles because that method deletes the one-key
		// intermediates only while earphoneOn is true.
		if(info!=null && !TextUtils.isEmpty(info.getFeatureHash())
				&& CommonUtils.isWiredHeadsetOn2(KGCommonApplication.getContext())){
			earphoneOn = true;
			clearTempFiles();
		}else{
			earphoneOn = false;
		}

        correctionSuccess = false;
        readyRecordText.setText("完成");
        recordState = 1;
        DefaultKtvService.getInstance().resetRecord();
        DefaultKtvService.getInstance().setPlayVolume(-1);
		// A negative start time is clamped to 0 before it is passed on; for example -300 becomes
		// 0.
		if (processTime < 0) {
			processTime = 0;
		}
		if(earphoneOn){
			if (!FeatureFileUtil.checkFeatureFiles(info.getSongId(),info.getHashKey())){
				KtvResourceDownloadManager.getInstance().addDownloadTaskForFeature(info.getFeatureHash(),".zip"); //特征文件下载
			}
			if (!FileUtils.exists(KtvConfig.recordFeatureDir)) {
				FileUtils.createDirectory(KtvConfig.recordFeatureDir, 0);
			}
			// With feature audio and text grid present, the recorder gets a null feature output
			// and a separate merge writes outputPath plus the wav suffix. Otherwise the recorder
			// writes outputPath itself, and that path has no suffix, so startOneKeyFix will take
			// the older branch.
			outputPath = KtvConfig.recordFeatureDir + String.valueOf(System.currentTimeMillis());
			String originalFeatureAudioPath = FeatureFileUtil.getOriginalFeatureAudioPath(info.getSongId(), info.getHashKey());
			String textGridPath = FeatureFileUtil.getTextgridPath(info.getSongId(), info.getHashKey());
			if(FeatureFileUtil.checkFilesExist(originalFeatureAudioPath, textGridPath)){
				DefaultKtvService.getInstance().startRecordWithParams(pendingText, KtvConfig.freelySingRecordPath, 10, processTime, 5 * 1000, null);
				outputPath = outputPath + FeatureFileUtil.getWavSuffix();
				DefaultKtvService.getInstance().mergeAudioFiles(FeatureFileUtil.getConfigFilePath(), originalFeatureAudioPath, textGridPath, outputPath);
			}else{
				DefaultKtvService.getInstance().startRecordWithParams(pendingText, KtvConfig.freelySingRecordPath, 10, processTime, 5 * 1000, outputPath);
			}
		}else{
            // Without correction the output path is emptied so no earlier session's feature file
            // is reused.
            outputPath = "";
			DefaultKtvService.getInstance().startRecordWithParams(pendingText, KtvConfig.freelySingRecordPath, 10, processTime, 5 * 1000, outputPath);
        }

	}

	/**
	 * 录制完毕
	 */
	public void finishRecord()
	{
		// Sends the duration and limit plus earphone analytics, stores the duration on the song,
		// stops the recording and then waits to merge.
		UmsAgent.onEvent(activity, "ktv_suixin_record", recordDuration + "#" + maxRecordTime);
		UmsAgent.onEvent(activity, "ktv_suixin_earphone_wear", isEffectImageShowing() ? "1" : "0");
		if(recordInfo!=null && recordInfo.getSongInfo()!=null)
		{
			recordInfo.getSongInfo().setSongRecordTime(recordDuration);
		}

		if(earphoneOn && getFragment() instanceof PlayerCallback)
		{
			UmsAgent.onEvent(activity, "ktv_suixin_correction", "" + ((PlayerCallback) getFragment()).getComeFrom(), DeviceUtils.isHighEndDevice() ? "1" : "0");
		}
		// cancelRecording must run while recordState is still 1, so that the recording is stopped
		// at the current position instead of playback being stopped.
		cancelRecording();
		startMergeWhenReady();
	}

	/**
	 * 重录处理
	 */
	public void resetRecording(boolean force)
	{
		// Plays from the beginning of the take.
		resetRecordingAt(force, 0);
	}

	/**
	 * Enters the playback state. A forced call, or a play status of 8, reloads the track chosen by
	 * getTrackPath at offset ms. Any other call only starts playback of the loaded source through
	 * startRecordingUi(true).
	 */
	public void resetRecordingAt(boolean force, long offset)
	{
		if (LogUtils.isDebug()) {
			LogUtils.debug("zzp", "reset:" + force + " position:" + offset + " path:" + getTrackPath());
		}

        recordState = 2;
		if(force || KtvFileErrorService.getInstance().getPlayStatus() == 8){
			recorder.registerPlayerCallbacks();
			KtvFileErrorService.getInstance().setPlaySourceWithPosition(getTrackPath(),offset);
		}else{
            startRecordingUi(true);
		}
	}

	/**
	 * The corrected file is used only when correction succeeded, the headset flag is still on and
	 * the user chose the corrected version; otherwise the raw recording is used.
	 */
	public String getTrackPath()
	{
		return (isCorrectionEnabled() && trimChoice) ? KtvConfig.freelySingFixPath : KtvConfig.freelySingRecordPath;
	}

	/**
	 * Both flags are needed: a successful fix stops counting once earphoneOn is cleared by an
	 * unplug.
	 */
	public boolean isCorrectionEnabled() {
		return correctionSuccess && earphoneOn;
	}
	
	/**
	 * Sets the timer ring to a whole percentage rounded up: 5000 of 28000 ms is 17.86, shown as
	 * 18. resetToIdle passes 0 and 0: 0f/0f is NaN and the int cast of NaN is 0, so the ring shows
	 * 0.
	 */
	public void updateProgress(long time, long maxTime)
	{
        int process = (int) Math.ceil(((float) time / (float) maxTime) * 100f);
		timerProgress.setMainProgress(process);
	}
	
	public void handleClick(View view)
	{
		// Taps within 500 ms of the previous one are dropped.
		if (AppStatHelper.isRepeatWithin(500)) {
			return;
		}
		int id = view.getId();
		if (id == R.id.ktv_timer_progress) {
			if (getFragment() == null || !getFragment().isAlive()) {
				return;
			}
			// When idle, the timer ring only reports a user request to the fragment. While
			// recording it finishes the take, but only after at least 5000 ms of singing.
			if (recordState == 0) {
				if (getFragment() instanceof PlayerCallback) {
					((PlayerCallback) getFragment()).setPlayingSongId(FreelySingRecordFragment.SOURCE_USER_REQUEST);
				}
			} else if (recordState == 1) {
				if (recordDuration < 5000) {
					ToastUtils.show(activity, "请至少录制5秒以上哦");
					return;
				}
				finishRecord();
			}
		} else if (id == R.id.ktv_play_layout) {
			togglePlayPause();
		} else if (id == com.zaltatro.common.R.id.ktv_complete_text) {
			// Publishing needs a network and the fragment's extra arguments. It then runs after
			// login, so frameFlag is computed from the flags as they are at that moment.
			if (!NetworkUtils.isNetworkAvailable(getActivity2())) { //无网络
				ToastUtils.showLong(activity, activity.getString(R.string.ktv_no_network));
			} else {
				if (getFragment() instanceof PlayerCallback) {
					final Bundle arguments = ((PlayerCallback) getFragment()).getExtraArguments();
					if(arguments == null){
						ToastUtils.show(activity,"参数错误");
					}else{
						LoginLauncher.runAfterLogin(activity, "", new Runnable() {
							@Override
							public void run() {
								// frameFlag is 1 for the corrected track, 0 for the raw track
								// after a successful fix, 3 for headset mode without a fix and 2
								// otherwise. It is stored in the static frameCount before the main
								// fragment opens.
								int frameFlag = 0;
								if(isCorrectionEnabled()){
									frameFlag = trimChoice ? 1 : 0;
								}else if(earphoneOn){
									frameFlag = 3;
								}else{
									frameFlag = 2;
								}
								UmsAgent.onEvent(activity, "ktv_suixin_upload_click", ""+ ((PlayerCallback) getFragment()).getComeFrom(), DeviceUtils.isHighEndDevice() ? "1" : "0", String.valueOf(frameFlag));
								FreelySingPlayUtil.frameCount = frameFlag;
								getFragment().startFragmentFromRecent(FreelySingMainFragment.class, arguments);
							}
						});
					}
				}
			}
		} else if (id == R.id.ktv_rerecord_btn) {
			if (recordState == 1) {
				// While recording, a rerecord within 750 ms of the start position is ignored;
				// later it restarts at once through resetToIdle(true).
				if(DefaultKtvService.getInstance().getPlayPositionMs() - getRecordInfo().playProgress < 750){
					return;
				}
				resetToIdle(true);
			} else {
				resetToIdle(true);
			}
		} else if (id == R.id.ktv_layout_trim_before) {
			if(!trimChoice){
				togglePlayPause();
			}else{
				trimChoice = false;
				KtvPreferences.putBoolean("keyFreelySingTrimChoice",trimChoice);
				resetToLyricPosition();
				applyTrimChoice(trimChoice);
			}
		} else if (id == R.id.ktv_layout_trim_after) {
			if(trimChoice) {
				togglePlayPause();
			}else {
				trimChoice = true;
				KtvPreferences.putBoolean("keyFreelySingTrimChoice", trimChoice);
				resetToLyricPosition();
				applyTrimChoice(trimChoice);
			}
		}
	}

	/**
	 * Computes a restart offset at the start of the lyric line being heard, and only while the
	 * play status is 5 or 6; otherwise it uses 0. It always forces a reload, so a changed trim
	 * choice loads the other track.
	 */
	public void resetToLyricPosition()
	{
		long position = 0;
		if (KtvFileErrorService.getInstance().getPlayStatus() == 5 || KtvFileErrorService.getInstance().getPlayStatus() == 6) {
			KtvBaseLyricView lyricView = getRecordInfo().getLyricView();
			long adjust = getRecordInfo().adjust ;
			final long segBegin = getRecordInfo().segmentBegin;
			// Play positions count from the segment while lyric times count from the song, so
			// segmentBegin is added before the lookup and removed again afterwards. Example:
			// segBegin 60000 and position 3500 look up 63500; a line starting at 62000 gives 2000,
			// minus an adjust of 300 gives 1700.
			long current = KtvFileErrorService.getInstance().getPlayPositionMs() + segBegin;
			LyricLine currentLine = lyricView.findLineByTime(current);
			long currentLineTime = -1;
			if(currentLine != null){
				currentLineTime = currentLine.getStartTime() - segBegin;
			}
			if(currentLineTime != -1){
				position = currentLineTime - adjust;
				if(position < 0){
					position = 0;
				}
			}
			if(position < 0){
				position = 0;
			}
		}
		resetRecordingAt(true, position);
	}

	/**
	 * Stores the choice on the base delegate and sets the tip to publish either the corrected or
	 * the pre-correction work.
	 */
	private void applyTrimChoice(boolean choice)
	{
		getRecordInfo().setTrimSelected(choice);
		completeTipText.setText(choice ? "发布修音后作品" : "发布修音前作品");
	}

	/**
	 * Prefers the delegate the fragment supplies through PlayerCallback and falls back to a new
	 * FreelySingBaseDelegate, so it never returns null. The result is cached until onDestroy2.
	 */
	private FreelySingBaseDelegate getRecordInfo(){
		if(recordInfo == null && getFragment() instanceof PlayerCallback){
			recordInfo = ((PlayerCallback)getFragment()).isSpecialFragment();
		}
		if(recordInfo == null){
			recordInfo = new FreelySingBaseDelegate(getFragment());
		}
		return recordInfo;
	}

	/**
	 * 播放和暂停操作
	 */
	public void togglePlayPause()
	{
		// Works only during playback and reads the Boolean tag written by updatePlayButton: true
		// pauses, false resumes through resetRecording(false) without reloading the source.
		if (recordState == 2 && playLayout.getTag() instanceof Boolean) {
			if ((Boolean) playLayout.getTag()) {
				pausePlayback();
			} else {
				resetRecording(false);
			}
		}
	}

	/**
	 * Pausing happens only during playback. The button then shows its paused look.
	 */
	public void pausePlayback()
	{
		if (recordState == 2) {
			KtvFileErrorService.getInstance().pausePlay();
			setPauseState(true);
		}
	}

	/**
	 * Stops whichever activity the current state runs and closes both popups, but leaves
	 * recordState unchanged; callers set the next state themselves.
	 */
	public void cancelRecording()
	{
		dismissTrimPopup();
		dismissEffectPopup();
		if (recordState == 1) {
			DefaultKtvService.getInstance().stopRecordAfter(DefaultKtvService.getInstance().getPlayPositionMs());
		} else if (recordState == 2) {
				KtvFileErrorService.getInstance().stopPlay();
				setPauseState(false);
		}
	}

	/**
	 * Returns to idle and resets the timer, complete, tip and opus views, and moves the lyric back
	 * to segmentBegin. With startRecord true a new take begins at once with the stored pending
	 * text and play progress; with false the ready label reads record and the rerecord button is
	 * hidden.
	 */
	public void resetToIdle(boolean startRecord)
	{
		cancelRecording();
		recordState = 0;

		timerProgress.setMainProgress(0);
		completeText.setVisibility(View.GONE);
		completeTipText.setVisibility(View.GONE);
		trimTipsText.setVisibility(View.GONE);
		opusView.setVisibility(View.GONE);
		timerProgressLayout.setVisibility(View.VISIBLE);
		updateProgress(0, 0);

		if (startRecord) {
			getRecordInfo().updateLyricProgress(getRecordInfo().segmentBegin, recordState);
			getRecordInfo().showLyricView();
			startRecording(getRecordInfo().pendingText, getRecordInfo().playProgress);
            readyRecordText.setText("完成");
		} else {
			getRecordInfo().updateLyricProgress(getRecordInfo().segmentBegin, recordState);
			getRecordInfo().showLyricView();
			rerecordButton.setVisibility(View.GONE);
            readyRecordText.setText("录制");
		}
	}

	/**
	 * Shows at most one dialog at a time. The wording warns about losing the unsaved work when in
	 * the playback state.
	 */
	public void showExitDialog()
	{
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		String message = "录制还未结束，确定退出吗？";
		if (recordState == 2) {
			message = "退出会丢失未保存的作品，确定退出吗？";
		}
		exitDialog = DialogHelper
                .showConfirmDialog(activity, message, activity.getString(R.string.ktv_exit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming while in state 1 hides the loading view and stops the service
                        // merge before the screen closes.
                        if (recordState == 1) {
                            hideLoadingAndStop();
                        }
                        dialog.dismiss();
                        finish();
                    }
                }, activity.getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
	}

	/**
	 * Shows the merging indicator and polls every 100 ms until FreelySingPlayUtil.isPlaybackReady
	 * is set. Polling stops quietly once the fragment is gone, the delegate is dead or no handler
	 * exists.
	 */
	private void startMergeWhenReady()
	{
		setLoadingState(true, "作品合成中");
		if (mergeCallback == null) {
			mergeCallback = new MergeCallback(this);
		}
		// mergeType 0 sends the result to onMergeComplete or onMergeError.
		mergeCallback.mergeType = 0;
		if (getHandler() !=null) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getFragment() != null && alive) {
						// The flag is cleared as soon as it is consumed, so a later take waits for
						// a new signal.
						if (FreelySingPlayUtil.isPlaybackReady) {
							FreelySingPlayUtil.isPlaybackReady = false;
							// The merged range skips the 5000 ms lead-in. With playProgress 2000
							// and recordDuration 8000 it runs from 7000 to 15000.
							DefaultKtvService.getInstance().mergeMultiRecordFiles(KtvConfig.freelySingRecordPath, getRecordInfo().pendingText,
                                    null, getRecordInfo().playProgress + 5000, getRecordInfo().playProgress
                                            + 5000 + recordDuration, mergeCallback);
						} else if (getHandler() != null) {
							getHandler().postDelayed(this, 100);
						}
					}
				}
			}, 100);
		}
	}

	/**
	 * The UI work is posted to the activity's UI thread. If the fragment died meanwhile, only a
	 * toast is shown. Otherwise it either starts the one-key fix or, without feature files, plays
	 * the raw take.
	 */
	private void onMergeComplete()
	{
		KtvLog.debug("FreelySingRecordDelegate", "onMergeSegmentCompletion callback");

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideLoadingAndStop();
				if (getFragment()==null||!getFragment().isAlive())
				{
					ToastUtils.showLong(KGCommonApplication.getContext(),com.zaltatro.common.R.string.ktv_record_status_no_correct);
					return;
				}
				if(getFragment() instanceof PlayerCallback)
				{
					UmsAgent.onEvent(activity, "ktv_suixin_upload_show", "" + ((PlayerCallback) getFragment()).getComeFrom(), DeviceUtils.isHighEndDevice() ? "1" : "0");
				}
				// correctionSuccess is cleared before the fix so it can become true only through
				// onTrimComplete.
				if(isFeatureDownloaded()){
					correctionSuccess = false;
					startOneKeyFix();
				}else{
					resetRecording(true);
				}
			}
		});
	}

	/**
	 * Reached when the final merge reports its end. The one-key output is renamed, or copied if
	 * the rename fails, to the fix path, and success is recorded only if one of those works.
	 * Playback then restarts on the UI thread with the track getTrackPath now chooses.
	 */
	private void onTrimComplete(){

		if(FileUtils.exists(KtvConfig.ONE_KEY_OUTPUT_PATH)){
            String trimAudioPath = KtvConfig.freelySingFixPath;
            if (FileUtils.rename(KtvConfig.ONE_KEY_OUTPUT_PATH, trimAudioPath) || FileUtils.copyFile(KtvConfig.ONE_KEY_OUTPUT_PATH, trimAudioPath)) {
                correctionSuccess = true;
            }

 		}
		if(correctionSuccess && getFragment() instanceof PlayerCallback){
			UmsAgent.onEvent(activity, "ktv_suixin_correction_success", "" + ((PlayerCallback) getFragment()).getComeFrom(), DeviceUtils.isHighEndDevice() ? "1" : "0");
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setLoadingState(false, "");
				resetRecording(true);
			}
		});
	}

	/**
	 * Final-merge failures use error type 1, so the toast is always shown.
	 */
	private void onTrimMergeFail(final int errorCode){
		if(LogUtils.isDebug()){
			LogUtils.debug("zzp","onTrimMergeFail errorCode:" + errorCode);
		}
		onTrimError(1,errorCode);
	}

	/**
	 * Feature files count only in headset mode and only if they exist locally for this song's id
	 * and hash key.
	 */
	private boolean isFeatureDownloaded(){
		final SongInfo song = getRecordInfo().getSongInfo();
		return earphoneOn && song != null && FeatureFileUtil.checkFeatureFiles(song.getSongId(), song.getHashKey());
	}

	/**
	 * Starts the one-key fix of outputPath from the segment start minus adjust. A null song skips
	 * the fix and plays the raw take instead.
	 */
	private void startOneKeyFix()
	{
		FreelySingBaseDelegate baseDelegate = getRecordInfo();
		final SongInfo song = baseDelegate.getSongInfo();
		FreelySingRecommendSong song1 = baseDelegate.getRecommendSong();
        long adjust = baseDelegate.adjust;
        // The start is clamped at 0: segmentBegin 12000 with adjust 300 gives 11700, while an
        // adjust larger than the begin gives 0.
        long start = song1.getSegmentBegin() - adjust + 0;
        if(start < 0){
			start = 0;
		}
        if (song != null) {
			// The one-key resource is moved into place by rename, with a copy when the rename
			// fails.
			if (!FileUtils.rename(KtvConfig.KTV_ROOT_DIR + KtvConfig.ONE_KEY_RESOURCE_NAME, KtvConfig.ONE_KEY_RESOURCE_PATH)) {
				FileUtils.copyFile(KtvConfig.KTV_ROOT_DIR + KtvConfig.ONE_KEY_RESOURCE_NAME, KtvConfig.ONE_KEY_RESOURCE_PATH);
			}
			if (fixCallback == null) {
				fixCallback = new TrimCallback(this);
			}
			String textGridType = FeatureFileUtil.getTextGridType(song.getSongId(),song.getHashKey());

			// The newer fix call needs a new-type text grid and an output with the wav suffix,
			// which only the pre-merged branch of startRecordSession produces; otherwise the
			// ft1-based call is used.
			if(FeatureFileUtil.isNewTextGridType(textGridType) && outputPath.contains(FeatureFileUtil.getWavSuffix())){
				useNewOneKey = true;
				DefaultKtvService.getInstance().restartChorusMergeWithDelay(textGridType, FeatureFileUtil.getFt2Path(song.getSongId(),song.getHashKey()), FeatureFileUtil.getFt3Path(song.getSongId(),song.getHashKey()), outputPath, KtvConfig.ONE_KEY_PITCH_PATH,
                        KtvConfig.ONE_KEY_VOICE_PATH, KtvConfig.ONE_KEY_RESOURCE_PATH, KtvConfig.ONE_KEY_ALIGN_PATH, 0, start, fixCallback);
			}else{
				useNewOneKey = false;
				DefaultKtvService.getInstance().startChorusMergeWithDelay(FeatureFileUtil.getFt1Path(song.getSongId(),song.getHashKey()), FeatureFileUtil.getFt2Path(song.getSongId(),song.getHashKey()), FeatureFileUtil.getFt3Path(song.getSongId(),song.getHashKey()), outputPath, KtvConfig.ONE_KEY_PITCH_PATH,
                        KtvConfig.ONE_KEY_VOICE_PATH, KtvConfig.ONE_KEY_RESOURCE_PATH, KtvConfig.ONE_KEY_ALIGN_PATH, 0, start, fixCallback);
			}
			if(LogUtils.isDebug()){
				LogUtils.debug("zzp","startOneKeyFixNew userNewOneKey:" + useNewOneKey);
			}
			setLoadingState(true, "作品修音中");
		} else {
			// No song information means there is nothing to correct, so the raw take is played.
			resetRecording(true);
		}
	}

	/**
	 * Runs the final merge of the fixed voice with mergeType 1, so its result goes to
	 * onTrimComplete or onTrimMergeFail. Missing lyric data ends the chain with a toast and plays
	 * the raw take.
	 */
	private void startFinalMerge()
	{
        new ArrayList<>();
		FreelySingBaseDelegate temp = getRecordInfo();
        LyricData lyricData = temp.getLyricData();
        int anchorTime = temp.adjust;
        if (lyricData == null) {
			ToastUtils.showLong(KGCommonApplication.getContext(), "数据异常，请重试");
			setLoadingState(false, "");
			resetRecording(true);
            return;
        }

        if (mergeCallback == null) {
            mergeCallback = new MergeCallback(this);
        }
        mergeCallback.mergeType = 1;
        // The new mode passes outputPath as both input and voice with flag 1. The older mode pairs
        // outputPath with ONE_KEY_VOICE_PATH and flag 0.
        if(useNewOneKey){
            DefaultKtvService.getInstance().startOnekeyMergeWithInfo(temp.pendingText, KtvConfig.ONE_KEY_ALIGN_PATH, KtvConfig.ONE_KEY_RESOURCE_PATH, KtvConfig.ONE_KEY_OUTPUT_PATH, outputPath, outputPath, null, maxRecordTime, 1, 5000L, mergeCallback);
        }
        else
        {
			DefaultKtvService.getInstance().startOnekeyMergeWithInfo(temp.pendingText, KtvConfig.ONE_KEY_ALIGN_PATH, KtvConfig.ONE_KEY_RESOURCE_PATH, KtvConfig.ONE_KEY_OUTPUT_PATH, outputPath, KtvConfig.ONE_KEY_VOICE_PATH, null, maxRecordTime, 0, 5000L, mergeCallback);
        }
    }

    private void onMergeProgress(int progress)
    {
        KtvLog.debug("FreelySingRecordDelegate", "mergeSegmentUpdate progress:" + progress);
    }

    /**
     * Used at every exit of the merge chain, so the loading view and a running service merge stop
     * together.
     */
    private void hideLoadingAndStop()
    {
		setLoadingState(false, "");
        DefaultKtvService.getInstance().stopMergeMultiRecordFiles();
    }

    /**
     * The UI work is posted to the UI thread. With a live fragment a merge-failure toast is shown
     * and the screen returns to the ready state without starting a new take.
     */
    private void onMergeError(final int errorCode)
    {
        KtvLog.debug("FreelySingRecordDelegate", "onMergeError errorCode:" + errorCode);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
				if (getFragment() != null && getFragment().isAlive()) {
					ToastUtils.showLong(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_merge_fail);
					resetToIdle(false);
				} else {
					ToastUtils.showLong(KGCommonApplication.getContext(), com.zaltatro.common.R.string.ktv_record_status_no_correct);
				}
				hideLoadingAndStop();
            }
        });
    }

	/**
	 * Reached when the fix succeeds. It starts the final merge on the UI thread.
	 */
	@Override
	public void onTrimFinished(final int progress)
	{
		activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                startFinalMerge();
            }
        });
    }

    @Override
    public void onTrimProgress(int progress)
    {
    }

    /**
     * Player-side trim errors use error type 0, so error code -4 ends the fix without a toast.
     */
    @Override
    public void onPlayerTrimError(int errorCode)
    {
		if(LogUtils.isDebug()){
			LogUtils.debug("zzp","onPlayerTrimError errorcode:" + errorCode);
		}
		onTrimError(0,errorCode);
    }

    /**
     * Drops any claimed correction, then on the UI thread hides loading and plays the raw take
     * from the start.
     */
    private void onTrimError(final int errorType, final int errorCode) {
		correctionSuccess = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(errorType != 0 || errorCode != -4){
					ToastUtils.showLong(activity,"修音异常");
				}
				setLoadingState(false, "");
				resetRecording(true);
			}
		});
	}

	/**
	 * Click tracking is wrapped so that a failure in it never blocks the click handling.
	 */
	@Override
	public void onClick(View view) {
		try {
			DataCollector.getInstance().trackClick(view);
		} catch (Throwable e) {}
		handleClick(view);
	}

	/**
	 * Stops recording or playback before the base teardown, then reports the duration, unregisters
	 * callbacks and the receiver, and stops any merge.
	 */
	@Override
	public void onDestroy2()
	{
		cancelRecording();
		super.onDestroy2();
		UmsAgent.onEvent(activity, "ktv_suixin_record", recordDuration + "#" + maxRecordTime);
		if (recorder != null) {
			recorder.unregisterRecordCallbacks();
		}
		recordInfo = null;
		mergeCallback = null;
		hideLoadingAndStop();
		if (headsetReceiver != null) {
			IntentBroadcaster.unregisterReceiver(headsetReceiver);
		}
		// The temporary one-key files are deleted only in headset mode, as clearTempFiles checks
		// earphoneOn.
		clearTempFiles();
	}

    /**
     * The popup is built once with the given helper and refreshed before each show. Show failures
     * are only logged.
     */
    public void showTrimPopup(View parent, ChorusHelper helper) {
        if (trimPopup == null) {
			trimPopup = new EarbackVolumeDialog(activity, helper, 5);
        }
        try {
			trimPopup.refresh();
			trimPopup.showAt(parent, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

	private void dismissTrimPopup() {
		if (trimPopup != null && trimPopup.isShowing()) {
			trimPopup.dismiss();
		}
	}

	private void showEffectPopup(View parent) {
		if (effectPopup == null) {
			effectPopup = new EffectSettingPopup(activity);
		}
		try {
			effectPopup.showAtPosition(parent, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	private void dismissEffectPopup() {
		if (effectPopup != null && effectPopup.isShowing()) {
			effectPopup.dismiss();
		}
	}

	/**
	 * Restores the timer layout as resetToIdle does, but keeps the rerecord button visible and
	 * leaves recordState alone.
	 */
	public void resetTimerView() {
		timerProgress.setMainProgress(0);
		completeText.setVisibility(View.GONE);
		completeTipText.setVisibility(View.GONE);
		trimTipsText.setVisibility(View.GONE);
		opusView.setVisibility(View.GONE);
		timerProgressLayout.setVisibility(View.VISIBLE);
		rerecordButton.setVisibility(View.VISIBLE);
	}

    /**
     * Switches the screen to playback and starts the service's playback of the current source.
     * With record false it first shows the lyric preview and the trim choice; the complete tip and
     * trim hints appear only when correction is enabled.
     */
    public void startRecordingUi(boolean record) {
		if(!record){
			getRecordInfo().showLyricPreview();
			getRecordInfo().setTrimChoice(isCorrectionEnabled(),this);
			applyTrimChoice(trimChoice);
		}
        updatePlayButton(true);
		timerProgressLayout.setVisibility(View.GONE);
		completeText.setVisibility(View.VISIBLE);
		completeTipText.setVisibility(isCorrectionEnabled() ? View.VISIBLE : View.GONE);
		trimTipsText.setVisibility(isCorrectionEnabled() ? View.VISIBLE : View.GONE);
		rerecordButton.setVisibility(View.VISIBLE);
		opusView.setVisibility(View.VISIBLE);
		// The duration is read before playback starts.
		savedPosition = KtvFileErrorService.getInstance().getPlayDurationMs();
		KtvFileErrorService.getInstance().startPlay();
	}

	public void setPauseState(boolean playing)
	{
		updatePlayButton(false);
	}

	/**
	 * Same as a forced reset: the chosen track is reloaded from 0.
	 */
	public void restartRecord() {
		resetRecording(true);
	}

	/**
	 * Does nothing until setView has bound all four views. When correction is on the play button
	 * is hidden and the base delegate animates the wave; otherwise the wave and pause icons swap.
	 */
	public void updatePlayButton(boolean isPlaying)
	{
		if (playLayout == null || playWaveLayout == null || pauseView == null || waveView == null) {
			return;
		}
        // The tag is the play-state source that togglePlayPause reads.
        playLayout.setTag(isPlaying);
		if(isCorrectionEnabled()){
			playLayout.setVisibility(View.GONE);
			getRecordInfo().setWaveAnimating(isPlaying);
		}else{
			playLayout.setVisibility(View.VISIBLE);
			if (isPlaying) {
				playWaveLayout.setVisibility(View.VISIBLE);
				pauseView.setVisibility(View.GONE);
				waveView.start();
			} else {
				playWaveLayout.setVisibility(View.GONE);
				pauseView.setVisibility(View.VISIBLE);
				waveView.stop();
			}
		}
	}

	/**
	 * Built once and reused. Each tick updates the timer, lyric and extra-track state while
	 * recording at play status 5, ends the take once it runs past maxRecordTime and otherwise
	 * calls scheduleProgressUpdate.
	 */
	public Runnable getProgressRunnable() {
		if (progressRunnable == null) {
			progressRunnable = new Runnable() {
				@Override
				public void run() {
					if (getHandler() == null || !alive) {
						return;
					}
					recordInfo = getRecordInfo();
					if (recordState == 1) {
						if (DefaultKtvService.getInstance().getPlayStatus() == 5) {
                            long progress = DefaultKtvService.getInstance().getPlayPositionMs();
                            // Example: segmentDuration 30000 and playProgress 2000 give a limit of
                            // 28000 ms.
                            maxRecordTime = recordInfo.segmentDuration - recordInfo.playProgress;
							recordInfo.setNeedRender(true);
							recordInfo.setCanSlide(false);
							// Sung time excludes the 5000 ms lead-in and the start offset:
							// position 12000 with playProgress 2000 gives 5000, and negative
							// results clamp to 0.
							recordDuration = progress - 5000L - recordInfo.playProgress;
							if (recordDuration < 0) {
								recordDuration = 0;
							}
							// With two or more audio tracks, positions 4201 to 5999 ms (power test
							// between -800 and 1000, exclusive) turn the extra track off, and
							// positions below 4200 turn it on. Exactly -800, or 1000 and above,
							// leave it unchanged.
							long powerTest = progress - 5000L;
							if(DefaultKtvService.getInstance().getAudioTrackCount() >= 2){
								if(1000L > powerTest && powerTest > -800L){
									DefaultKtvService.getInstance().enableExtendAudioTrack(false);
								}else if(powerTest < -800L){
									DefaultKtvService.getInstance().enableExtendAudioTrack(true);
								}
							}
							recordInfo.updateLyricProgress(progress, recordState);
							updateProgress(recordDuration, maxRecordTime);
							// Recording finishes by itself only once recordDuration exceeds
							// maxRecordTime. Returning here also stops the tick from
							// rescheduling.
							if (recordDuration > maxRecordTime) {
								finishRecord();
								return;
							}
						}
					}
					scheduleProgressUpdate();
				}
			};
		}
		return progressRunnable;
	}

	/**
	 * Removes any pending message with the same id before posting it again after 60 ms, so only
	 * one delayed message is queued at a time.
	 */
	public void scheduleProgressUpdate() {
		if (getHandler() == null) {
			return;
		}
		getHandler().removeMessages(43159);
		getHandler().sendEmptyMessageDelayed(43159, 60);
	}

	/**
	 * Deletes the pitch, align, voice and output files of the one-key chain on a background
	 * executor, and only in headset mode.
	 */
	private void clearTempFiles()
	{
		if(earphoneOn){
			BackgroundExecutor.getInstance().execute(new Runnable()
			{
				@Override
				public void run()
				{
					FileUtils.deleteFile(KtvConfig.ONE_KEY_PITCH_PATH, 0);
					FileUtils.deleteFile(KtvConfig.ONE_KEY_ALIGN_PATH, 0);
					FileUtils.deleteFile(KtvConfig.ONE_KEY_VOICE_PATH, 0);
					FileUtils.deleteFile(KtvConfig.ONE_KEY_OUTPUT_PATH, 0);
				}
			});
		}
	}

	/**
	 * Holds the delegate weakly, so an unfinished merge does not keep it in memory, and drops
	 * events once it has been collected. The handlers it calls post their UI work to the UI
	 * thread.
	 */
	private static class MergeCallback extends MergeSegmentListenerStub
	{
		private WeakReference<FreelySingRecordDelegate> delegateRef;
        /**
         * 0 routes start, end and error events to the take merge handlers. Any other value routes
         * end and error to the trim handlers and ignores start.
         */
        public int mergeType = 0;

        MergeCallback(FreelySingRecordDelegate delegate)
		{
			this.delegateRef = new WeakReference<FreelySingRecordDelegate>(delegate);
		}

		@Override
		public void onSegmentStart(int progress) throws RemoteException
		{
			FreelySingRecordDelegate delegate = delegateRef.get();
			if (delegate == null) {
				return;
			}
            if (mergeType == 0) {
            	delegate.onMergeProgress(progress);
            }
		}

		@Override
		public void onSegmentEnd(int progress) throws RemoteException
		{
			FreelySingRecordDelegate delegate = delegateRef.get();
			if (delegate == null) {
				return;
			}
            if (mergeType == 0) {
                delegate.onMergeComplete();
            } else {
				delegate.onTrimComplete();
            }
		}

		@Override
		public void onSegmentError(int errorCode) throws RemoteException
		{
			FreelySingRecordDelegate delegate = delegateRef.get();
			if (delegate == null) {
				return;
			}

            if (mergeType == 0) {
                delegate.onMergeError(errorCode);
            } else {
                delegate.onTrimMergeFail(errorCode);
            }
		}
	}

	/**
	 * Reacts only while the play status is 5 and only to headset-plug intents that carry a state
	 * extra.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
            if (intent.getAction() == null) {
                return;
            }
			if(DefaultKtvService.getInstance().getPlayStatus() != 5){
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state"))
			{
				// A state of 0 clears earphoneOn, which turns off isCorrectionEnabled for this
				// session. A state of 1 is only logged and does not turn headset mode back on.
				if (intent.getIntExtra("state", 0) == 0) // 拔耳机
				{
					KtvLog.debug("FreelySingRecordDelegate", "拔出耳机");
					earphoneOn = false;
				} else if (intent.getIntExtra("state", 0) == 1) // 插耳机
				{
					KtvLog.debug("FreelySingRecordDelegate", "插入耳机");

				}
			}
		}
	}
}
