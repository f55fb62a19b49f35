/*
 * Drives the screen where a recorded video is reviewed and published. On page start it reads the
 * recorded MediaObject from DalvaTecMediaPublicModel, sets up a looping preview with optional
 * lyrics and accompaniment, and starts a draft save that extracts cover frames. The music, speed,
 * volume and lyric-effect controls write into that shared MediaObject, and publishing and draft
 * saving read it back. Publishing fills UploadVideo, then either composes and uploads on this page
 * or, in the default mode, waits for the draft save to set saveFinished before opening
 * FinalPublicFragment. The parity of reverseIndex chooses between the forward and reversed video
 * file wherever a path is needed.
 */
package com.dalvatec.record.video;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.app_framework.content.PreferenceUtils;
import com.dalvatec.app_framework.model.SimpleModelTask;
import com.dalvatec.callback.TaskCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.core.DraftPathManager;
import com.dalvatec.record.edit.VideoGifFragment;
import com.dalvatec.record.music_library.MusicLibraryHelper;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.upload.VideoPathInfo;
import com.dalvatec.record.video.entity.DalvatecVideoInfo;
import com.dalvatec.record.video.entity.DraftBoxInfo;
import com.dalvatec.record.video.entity.EventRecordInfo;
import com.dalvatec.record.video.entity.LyricEffectInfo;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.entity.MediaPart;
import com.dalvatec.record.video.entity.Topic;
import com.dalvatec.record.video.entity.UploadVideo;
import com.dalvatec.record.video.event.LyricEffectEvent;
import com.dalvatec.record.video.model.DalvaTecMediaPublicModel;
import com.dalvatec.record.video.model.MediaRecorderInterface;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.record.video.widget.AttuneDialog;
import com.dalvatec.record.video.widget.LyricEffectDialog;
import com.dalvatec.record.video.widget.MarqueeTextView;
import com.dalvatec.record.video.widget.SpeedDialog;
import com.dalvatec.record.video.widget.VideoSpeedSlider;
import com.dalvatec.utils.ClickStatUtils;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.FileUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.MusicPickerLauncher;
import com.dalvatec.utils.UiHelper;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.recordapiimpl.fragment.FinalPublicFragment;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.utils.MediaPathUtils;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @Description: 视频发布（输出）模块。
 *         操作：配乐、变速、调音、歌词效果、保存至草稿箱 输出：选择封面、上传服务器
 */
@SuppressLint("SetTextI18n")
public class PublicVideoFragment extends BasePageFragment implements View.OnClickListener {
	/**
	 * Used as the tag for the debug log written when an upload succeeds.
	 */
	public final String logTag = "PublicVideoFragment";
	/**
	 * Evaluated once, when the class is initialized, so every instance of this fragment shares the
	 * same timestamp-based name.
	 */
	private static final String jpgFileName = System.currentTimeMillis() + ".jpg";

	private CheckBox saveToAlbumBox;
	private CheckBox shareCheckBox;
	private TextView textCount;
	private EditText contentEdit;

	private MarqueeTextView titleView;
	private ImageView musicImage;
	private View musicHintView;
	private View videoLimitView;
	private View cancelHintView;
	private View uploadView;
	private View speedView;
	private View lyricView;
	private View musicLayout;
	private View editLayout;
	private View bottomLayout;
	private TextView reverseView;
	private View interceptView;
	private View adjustVoipView;
	private EditPlayerView playerView;
	/**
	 * Taken from playerView at the end of initViews; applyLyricEffect calls it, and the lyric
	 * event handler only applies a new effect while it is non-null.
	 */
	private EditEffectWrapper effectWrapper;
	private View speedTipsView;
	/**
	 * Built by initAnimations: show scales and fades the speed tips in, hide does the reverse.
	 */
	private AnimationSet showAnimation;
	private AnimationSet hideAnimation;

	/**
	 * Filled field by field in publishVideo, then handed either to the upload helper or, as a
	 * parcelable, to FinalPublicFragment.
	 */
	private UploadVideo uploadVideo = new UploadVideo();
	/**
	 * A set, so a repeated user id collapses to one entry; publishVideo joins the ids into a
	 * comma-separated at_id_list in the set's iteration order.
	 */
	private HashSet<Integer> atUserIds = new HashSet<>();
	/**
	 * full_upload composes and uploads from this page and needs login; to_detail_page, the default
	 * on the next line, hands off to FinalPublicFragment and keeps the bottom bar hidden.
	 */
	private static final String
			PUBLISH_MODE_FULL_UPLOAD = "full_upload",
			PUBLISH_MODE_TO_DETAIL_PAGE = "to_detail_page";
	private String publishMode = PUBLISH_MODE_TO_DETAIL_PAGE;
	private Topic topic;
	private int requestCode;
	/**
	 * Even values select getInputVideoPath and odd values select getVideoReversPath in playback,
	 * composition and draft saving; any non-zero value also counts as an edit in the next-step
	 * statistic.
	 */
	private int reverseIndex;
	/**
	 * Set before the music picker is launched; onResume then reloads the player source once and
	 * clears the flag.
	 */
	boolean musicChanged;
	/**
	 * Stays -1 until handleArguments acquires a token; changeMusic acquires a new one, and it is
	 * released on back, on the back button, or in onSongChanged.
	 */
	private int musicLibraryToken = -1;
	/**
	 * Read only by the loading dialog's back-key handler, which stops an ongoing reverse and
	 * reloads the player.
	 */
	private boolean reversing;
	private SpeedDialog speedDialog;
	private LyricEffectDialog lyricDialog;
	/**
	 * Restored from preferences at start, replaced by each LyricEffectEvent and set to null in
	 * onDestroyView; a type of -2 means lyrics are off.
	 */
	private LyricEffectInfo lyricEffect;
	/**
	 * Buffer for statistics from the speed dialog; they are sent only when the next-step button is
	 * tapped.
	 */
	private List<EventRecordInfo> eventRecords = new ArrayList<EventRecordInfo>(0);
	private boolean lyricOn = true;
	private AttuneDialog attuneDialog;
	/**
	 * The defaults of 3 are overwritten in handleArguments with the video's own volumes; the
	 * attune-close and next-step statistics compare the current volumes against these snapshots.
	 */
	private int initialVoiceVolume = 3;
	private int initialMusicVolume = 3;
	private int originalSpeed;
	/**
	 * Captured each time the speed dialog opens, so that the dismiss listener can tell whether the
	 * speed changed.
	 */
	private int previousSpeed = 0;
	/**
	 * Makes the attune dialog open on its own at most once, on the first successful prepare in
	 * record mode 2.
	 */
	private boolean attuneShown;
	private LoadingDialog loadingDialog;
	/**
	 * Blocks a second publishVideo call while a full upload runs; it is set when composing starts
	 * and cleared in the upload callback's onFinish.
	 */
	private boolean uploading;
	@Override
	public View onBaseCreateView(LayoutInflater arg0) {
		// Inflated without a parent view.
		return LayoutInflater.from(getPageContext()).inflate(
				R.layout.dalvatec_fragment_video_public, null);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		// Looks up every view and sets this fragment as the click handler; it must run before any
		// other method touches these fields, which is why initViewOnAnimEnd calls it first.
		findViewById(R.id.dalvatec_back).setOnClickListener(this);
		uploadView = findViewById(R.id.dalvatec_upload_fragment_video_public);
		uploadView.setOnClickListener(this);
		interceptView = findViewById(R.id.dalvatec_view_fragment_video_public_intercept);
		saveToAlbumBox = (CheckBox) findViewById(R.id.dalvatec_save_to_album);
		playerView = (EditPlayerView) findViewById(R.id.dalvatec_vedio);
		musicImage = (ImageView) findViewById(R.id.dalvatec_music);
		musicImage.setOnClickListener(this);
		titleView = (MarqueeTextView) findViewById(R.id.dalvatec_title);
		musicHintView = findViewById(R.id.dalvatec_muisc_hint);
		videoLimitView = findViewById(R.id.dalvatec_tv_video_limit);
		cancelHintView = findViewById(R.id.dalvatec_cancel_hint);
		shareCheckBox = (CheckBox) findViewById(R.id.dalvatec_admit_share);
		textCount = (TextView) findViewById(R.id.dalvatec_text_count);
		contentEdit = (EditText) findViewById(R.id.dalvatec_content);
		musicLayout = findViewById(R.id.dalvatec_music_ll);
		editLayout = findViewById(R.id.dalvatec_edit_ll);
		bottomLayout = findViewById(R.id.dalvatec_bottom_ll);
		// In detail-page mode the bottom bar is INVISIBLE, so it keeps its space in the layout;
		// full-upload mode leaves it as the layout defines.
		switch (publishMode) {
			case PUBLISH_MODE_FULL_UPLOAD:
				break;
			case PUBLISH_MODE_TO_DETAIL_PAGE:
				bottomLayout.setVisibility(View.INVISIBLE);
				break;
		}
		reverseView = (TextView) findViewById(R.id.dalvatec_reverse);
		reverseView.setOnClickListener(this);
		adjustVoipView = findViewById(R.id.dalvatec_adjust_voip);
		adjustVoipView.setOnClickListener(this);
		speedView = findViewById(R.id.dalvatec_shift);
		speedView.setOnClickListener(this);
		lyricView = findViewById(R.id.dalvatec_lyric);
		lyricView.setOnClickListener(this);
		speedTipsView = findViewById(R.id.dalvatec_tips_speed);
		findViewById(R.id.dalvatec_coverBtn).setOnClickListener(this);
		findViewById(R.id.dalvatec_save_draft).setOnClickListener(this);
		findViewById(R.id.dalvatec_tv_next_publish).setOnClickListener(this);
		effectWrapper = playerView.getEditEffectWrapper();
	}

	@Override
	public void initViewOnAnimEnd(View contentView) {
		// Views and animations have to exist before anything else here runs. saveDraft(false)
		// starts cover extraction at once, so saveFinished usually turns true before the user
		// publishes; without a toast it writes a draft record only if save-to-album is checked or
		// a draft was requested.
		initViews();
		initAnimations();
		saveDraft(false);

		// handleArguments has already finished the page when this is null, so it is used without a
		// check.
		MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();

		updateViewsByRecordMode(mediaObject.record_mode);

		// A video without a lyric file hides the lyric button, even after updateViewsByRecordMode
		// has shown it.
		if (MediaPathUtils.isEmptyPath(mediaObject.lyricPath))
			lyricView.setVisibility(View.GONE);
		lyricEffect = new LyricEffectInfo();
		// The last chosen effect is restored from preferences; with nothing stored, the name is
		// "1" and the type is 0.
		lyricEffect.setName(KtvPreferences.getString("KEY_VEDIO_LYRIC_EFFECT_CHOOSE_EVENT_NAME", "1"));
		lyricEffect.setType(KtvPreferences.getInt("KEY_VEDIO_LYRIC_EFFECT_CHOOSE", 0));
		applyLyricEffect(mediaObject, lyricEffect.getType());

		// 没有音名且没有歌曲信息表示没有音乐
		if (TextUtils.isEmpty(mediaObject.audioName) && mediaObject.getSongInfo() == null) {
			// No audio name and no song info means no music: the image is cleared, the button
			// stays enabled so music can be picked, and the title is hidden.
			musicImage.setImageBitmap(null);
			musicImage.setEnabled(true);
			titleView.setVisibility(View.GONE);
		} else {
			if (mediaObject.audioSizableCover != null) {
				// The "{size}" placeholder in the cover URL is replaced with 150, so
				// ".../{size}/a.jpg" becomes ".../150/a.jpg", and the image is cropped to a
				// circle.
				Glide.with(this)
						.load(mediaObject.audioSizableCover.replace("{size}", "150"))
						.transform(new CircleCropTransformation(getPageContext()))
						.placeholder(R.drawable.dalvatec_img_default_music_round)
						.into(musicImage);
				musicImage.setBackgroundResource(R.drawable.recordpage_btn_change_music_aleady);
			}
			// With a track already attached the music button is disabled, so changeMusic cannot be
			// reached from it.
			musicImage.setEnabled(false);
			titleView.setVisibility(View.VISIBLE);
			// Song info takes precedence over the plain audioName and authorName fields for the
			// "name-author" title.
			if(mediaObject.getSongInfo() != null) {
				titleView.setText(mediaObject.getSongInfo().audio_name + "-" + mediaObject.getSongInfo().author_name);
			}else
				titleView.setText(mediaObject.audioName + "-" + mediaObject.authorName);
		}
		playerView.setVolume(mediaObject.volumeVoice);
		playerView.setOnPreparedListener(preparedListener);
		playerView.setOnCompletionListener(completionListener);
		// In record mode 2 the accompaniment is added to the preview from the song's start_time at
		// volume volumeMu; its path is also the key that musicVolumeListener uses to change that
		// volume.
		if (mediaObject.record_mode == 2) {
			SongInfoForRecord songInfo = mediaObject.getSongInfo();
			if(songInfo != null) {
				playerView.addBackgroundAudioPath(songInfo.getAcccompanyPath(), songInfo.start_time, -1L, false);
				playerView.setBackgroundAudioVolume(songInfo.getAcccompanyPath(), mediaObject.volumeMu);
			}
		}

		// Called after both listeners are registered, so that the prepare callback of this first
		// load reaches preparedListener.
		reloadPlayer();

		// While the "new_public" flag is false, the speed tip appears after 500 ms with a
		// tap-to-dismiss hint, and hintDismissRunnable hides it after 5000 ms and sets the flag so
		// the tip is not shown again.
		if (!PreferenceUtils.getBoolean("new_public", false)) {
			UiHelper.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					speedTipsView.startAnimation(showAnimation);
					cancelHintView.setVisibility(View.VISIBLE);
					cancelHintView.setOnClickListener(new View.OnClickListener() {
						public void handleClick(View view) {
							// A tap cancels the pending 5-second dismissal and runs it at once, so
							// the dismissal does not happen twice.
							UiHelper.mainHandler.removeCallbacks(hintDismissRunnable);
							hintDismissRunnable.run();
						}

						@Override
						public void onClick(View v) {
							// A failure in click tracking is swallowed so that it cannot stop the
							// click from being handled.
							try {
								DataCollector.getInstance().trackClick(v);
							} catch (Throwable e) {
							}
							handleClick(v);
						}
					});
				}
			}, 500L);
			UiHelper.mainHandler.postDelayed(hintDismissRunnable, 5000L);
		}

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Shows the current length against 40, for example 12 characters give "12/40";
				// this listener only displays the count.
				if (arg0 != null)
					textCount.setText(arg0.length() + "/40");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Mode 0 shows lyrics and hides attune; modes 1, 3 and 4 hide both; mode 2 shows both, being
	 * the only mode with an accompaniment whose volume can be tuned. Any other value leaves the
	 * layout's defaults.
	 */
	private void updateViewsByRecordMode(int mode) {
		switch (mode) {
			case 0:
				lyricView.setVisibility(View.VISIBLE);
				adjustVoipView.setVisibility(View.GONE);
				break;
			case 1:
				adjustVoipView.setVisibility(View.GONE);
				lyricView.setVisibility(View.GONE);
				break;
			case 2:
				adjustVoipView.setVisibility(View.VISIBLE);
				lyricView.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4:
				adjustVoipView.setVisibility(View.GONE);
				lyricView.setVisibility(View.GONE);
				break;
		}
	}

	private void initAnimations() {
		// Show grows from 0.6 to full scale about the view's centre while alpha goes from 0.5 to
		// 1, over 300 ms; fillAfter keeps the end state on screen. Hide has no fillAfter, so the
		// view returns to its normal drawing once the animation ends.
		showAnimation = new AnimationSet(true);
		ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		float alpha1From = 0.5f, alpha1To = 1.0f;
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(alpha1From, alpha1To);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		showAnimation.addAnimation(scaleAnimation1);
		showAnimation.addAnimation(alphaAnimation1);
		hideAnimation = new AnimationSet(true);
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		float alpha2From = 1.0f, alpha2To = 0.5f;
		AlphaAnimation alphaAnimation2 = new AlphaAnimation(alpha2From, alpha2To);
		hideAnimation.setDuration(300);
		hideAnimation.addAnimation(scaleAnimation2);
		hideAnimation.addAnimation(alphaAnimation2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected boolean onInterceptTouchEvent(MotionEvent e) {
		return super.onInterceptTouchEvent(e);
	}

	@Override
	protected boolean handleArguments(Bundle arg0) {
		// Precondition for the whole page: without a recorded video it shows a toast, finishes and
		// returns false, and every later method assumes getVideo() is non-null.
		if (getModel(DalvaTecMediaPublicModel.class).getVideo() == null) {
			Toast.makeText(getPageContext(), "录制视频数据为空!",
					Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		// This token is released by the back press, the back button or onSongChanged.
		musicLibraryToken = MusicLibraryHelper.acquireToken();
		MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
		// Snapshot of the speed and volumes before any editing; the statistics compare later
		// values against it.
		originalSpeed = mediaObject.getSpeed();
		initialVoiceVolume = mediaObject.volumeVoice;
		initialMusicVolume = mediaObject.volumeMu;
		return true;
	}

	@Override
	public void onClick(View v) {
		// Tracking errors are swallowed so that dispatch to onViewClicked still happens.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}
		onViewClicked(v);
	}
	public void publishVideo() {
		// 登录
		if (!AppContextProvider.getUserHelper().isLoggedIn(getActivity())) {
			// Only full-upload mode forces a login and stops here; in detail-page mode a
			// logged-out user carries on.
			if (publishMode.equals("full_upload")) {
				AppContextProvider.getUserHelper().login(getActivity(), null);
				return;
			}
		}

		// Guard against re-entry during an upload; in detail-page mode uploading is never set, so
		// each tap posts publishRunnable again.
		if (!uploading) {
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if (mediaObject.record_mode == 2)
				ClickStatUtils.onEvent(R.string.cr_post_post_sing_click);
			ClickStatUtils.onEvent(R.string.cr_post_post_video_click);
			// Starts another draft save when save-to-album is checked; if the first save is still
			// running, saveDraft only shows its toast.
			if (saveToAlbumBox.isChecked())
				saveDraft(false);
			String content = contentEdit.getText().toString().trim();
			uploadVideo.publisher_id = AppContextProvider.getUserHelper().getUserId();
			if(topic != null)
				uploadVideo.tag_id = topic.talkId;
			uploadVideo.content = content;

			SongInfoForRecord songInfo = mediaObject.getSongInfo();
			if (songInfo != null) {
				uploadVideo.audio_id = songInfo.audio_id;
				uploadVideo.audio_type = songInfo.audio_type;
				uploadVideo.audio_hash = songInfo.hash_128;

				uploadVideo.opusId = songInfo.opusId;
				uploadVideo.opusHash = songInfo.opusHash;

				// The lyric range is shifted by snippetAjust, for example start 30000 and end
				// 45000 with an adjustment of 500 give "30500" and "45500".
				uploadVideo.lrc_start = String.valueOf(songInfo.start_time
						+ mediaObject.getSongInfo().snippetAjust);
				uploadVideo.lrc_end = String.valueOf(songInfo.end_time
						+ mediaObject.getSongInfo().snippetAjust);
			} else {
				// Without song info the audio id, type and range come from the MediaObject itself,
				// and no hash or opus fields are set.
				uploadVideo.audio_id = mediaObject.audioId;
				uploadVideo.audio_type = mediaObject.audio_type;
				uploadVideo.lrc_start = String.valueOf(mediaObject.start_time);
				uploadVideo.lrc_end = String.valueOf(mediaObject.end_time);
			}
			String audioName = mediaObject.audioName;
			// An empty audio name is published as "原创", the same label the draft record uses.
			if (TextUtils.isEmpty(audioName)){
				uploadVideo.audio_name = "原创";
			}
			else {
				uploadVideo.audio_name = audioName;
			}
			// Runs synchronously here, and with true it re-extracts the cover when needUpdateThumb
			// is set.
			generateCover(true);
			uploadVideo.face_resource_hash = mediaObject.face_resource_hash;
			uploadVideo.gif_cover = mediaObject.getCoverGifPath();
			uploadVideo.duration = mediaObject.getDuration();
			uploadVideo.rate = MediaPart.getSpeedValue(mediaObject.getSpeed());
			uploadVideo.other_share = shareCheckBox.isChecked() ? 1 : 0;
			uploadVideo.mode_type = mediaObject.record_mode;
			// change_rate becomes 1 as soon as two parts differ in speed, for example parts at
			// speeds 2, 2, 3 stop at the third; uniform speeds leave it unchanged unless the video
			// is segmented or uses a template.
			int speed = -1;
			for (MediaPart part : mediaObject.mediaList) {
				if (speed == -1)
					speed = part.getSpeed();
				else {
					if (speed != part.getSpeed()) {
						uploadVideo.change_rate = 1;
						break;
					}
				}
			}
			if (mediaObject.isSegment || mediaObject.hasTemplateVideo)
				uploadVideo.change_rate = 1;

			// Ids {5, 9} become "5,9," and then "5,9" once the trailing comma is removed; an empty
			// set gives "".
			StringBuilder sb = new StringBuilder("");
			if (atUserIds.size() > 0) {
				for (Integer i : atUserIds)
					sb.append(i).append(",");
				sb.deleteCharAt(sb.lastIndexOf(","));
			}
			uploadVideo.at_id_list = sb.toString();
			requestCode = 104;
			switch (publishMode) {
				case PUBLISH_MODE_FULL_UPLOAD:
					// uploadProgressOffset is the share of the progress bar given before upload
					// progress, used by the upload callback's onProgress.
					combineProgressWeight = 0.3f;
					encodeProgressWeight = 0.1f;
					uploadProgressOffset = 0.4f;

					uploading = true;
					showLoading("正在合成视频……");
					// In mode 2 the audio is mixed first and processCallback.onSuccess continues
					// with processVideo; other modes compose at once.
					if(mediaObject.record_mode == 2) {
						VideoEditSupport.mixAudio(songInfo, processCallback);
					}else
						processVideo();
					break;
				case PUBLISH_MODE_TO_DETAIL_PAGE:
					// Detail-page mode posts publishRunnable, which polls until the draft save has
					// finished.
					UiHelper.mainHandler.post(publishRunnable);
					break;
			}
		}
	}

	private float combineProgressWeight = 0.3f;
	private float encodeProgressWeight = 0.1f;
	private float uploadProgressOffset = 0.4f;
	public final int maxVideoCount = 4;
	/**
	 * Continues composition once the mode-2 audio mix succeeds.
	 */
	private IProcessCallback processCallback = new IProcessCallback() {
		@Override
		public void onProgress(int i) {
		}

		@Override
		public void onSuccess() {
			processVideo();
		}

		@Override
		public void onFail() {

		}

		@Override
		public void onCancel() {

		}
	};
	/**
	 * Composes the selected video into getOutputVideoPath, adding the draft music track in mode 2
	 * and lyrics when they are enabled.
	 */
	private void processVideo() {
		MediaObject mAllMeidaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
		// The parity of reverseIndex picks the forward or reversed source, the same rule as
		// playback.
		String path = reverseIndex % 2 == 0 ? mAllMeidaObject.getInputVideoPath() : mAllMeidaObject.getVideoReversPath();
		AudioProcessParam audioParam = null;
		// Mode 2 mixes the draft's music file using the voice and music volumes set in the attune
		// dialog.
		if (mAllMeidaObject.record_mode == 2) {
			String musicPath = DraftPathManager.getInstance().getMusicPath();
			audioParam = new AudioProcessParam(musicPath, null, mAllMeidaObject.volumeVoice, mAllMeidaObject.volumeMu);
		}
		String dalvatecOutputPath = mAllMeidaObject.getOutputVideoPath();
		ArrayList<SourceInfo> sourceList = new ArrayList<SourceInfo>(1);
		SourceInfo sourceInfo = new SourceInfo();
		sourceInfo.mSourcePath = path;
		sourceList.add(sourceInfo);
		MediaProcessApi videoCompile = new MediaProcessApi(false, sourceList, dalvatecOutputPath);
		// The lyric file is passed to the compiler only when it exists and the effect type is not
		// -2.
		if (!MediaPathUtils.isEmptyPath(mAllMeidaObject.lyricPath) && lyricEffect != null && lyricEffect.getType() != -2)
			videoCompile = new MediaProcessApi(false, sourceList, dalvatecOutputPath, mAllMeidaObject.lyricPath);
		TranscodingEffectParam effectParam = null;
		// With no effect, or an effect of type -2, effectParam stays null and no lyric rendering
		// is requested.
		if (lyricEffect != null && lyricEffect.getType() != -2) {
			effectParam = new TranscodingEffectParam();
			effectParam.lyricShowMode = lyricEffect.getType();
			effectParam.lyricIsShow = true;
		}
		videoCompile.init(effectParam, audioParam, null, 0, 0);
		videoCompile.setCallback(null);
		videoCompile.start();
	}

	/**
	 * Reuses one dialog until dismissLoading drops it; an empty message keeps the previous text,
	 * and progress and the key listener are set only when the dialog is shown.
	 */
	private void showLoading(String message) {
		// 菊花
		if (loadingDialog == null) {
			loadingDialog = UiHelper.createLoadingDialog(getActivity());
		}
		if (!TextUtils.isEmpty(message)) {
			loadingDialog.setMessage(message);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
			loadingDialog.setProgress(0);

			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// On the first back press (repeat count 0) during a reverse it stops the
					// reverse, closes the dialog and reloads the player; it returns false, so the
					// key event is not consumed.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						if (reversing) {
							getModel(DalvaTecMediaPublicModel.class).getVideoController().stopReverseVideo();
							dismissLoading();
							reversing = false;
							reloadPlayer();
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Setting the field to null makes the next showLoading build a fresh dialog.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public boolean onBackPressed() {
		// A back press releases the music-library token; the back button does the same and also
		// finishes the page.
		MusicLibraryHelper.releaseToken(musicLibraryToken);
		return false;
	}

	public void openCoverEditor() {
		// The cover editor opens as a new page fragment on top of this one.
		ClickStatUtils.onEvent(R.string.cr_post_cover_click);
		VideoGifFragment fragment = new VideoGifFragment();
		getPageFragmentHelper().startFragment(fragment);
	}

	public void onEditClick() {
		ClickStatUtils.onEvent(R.string.cr_post_edit_click);
	}


	/**
	 * A new token is acquired before picking music and released in onSongChanged. When a song is
	 * already attached, the user must confirm in a dialog first; both paths set musicChanged
	 * before launching the picker, so onResume reloads the player.
	 */
	public void changeMusic() {
		musicLibraryToken = MusicLibraryHelper.acquireToken();
		if (getModel(DalvaTecMediaPublicModel.class).getVideo().getSongInfo() != null)
			AppContextProvider.getDialogHelper().showConfirmDialog(getActivity(),
					"提示", "取消", getString(R.string.dalvatec_txt_dialog_song_change), "确定", true, new Runnable() {

				@Override
				public void run() {
					musicChanged = true;
					MediaObject mAllMeidaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
					MusicPickerLauncher.launch(getPageContext(), 1, mAllMeidaObject);
				}
			}, null);
		else {
			musicChanged = true;
			MediaObject mAllMeidaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			MusicPickerLauncher.launch(getPageContext(), 1, mAllMeidaObject);
		}
	}

	/**
	 * The controls are hidden while the dialog is open and restored on dismiss. The dialog and its
	 * dismiss listener are created once, so the listener keeps the MediaObject captured on the
	 * first call.
	 */
	public void showSpeedDialog() {
		ClickStatUtils.onEvent(R.string.cr_post_change_speed_click);
		final MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();

		previousSpeed = mediaObject.getSpeed();

		if (speedDialog == null) {
			speedDialog = new SpeedDialog(getActivity(), speedListener);
			speedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					showControls();
					// The code recorded on close is "1" if unchanged, otherwise 4→"4", 3→"3",
					// 0→"2", 2→"5" and 1→"6"; other speeds record nothing.
					if (previousSpeed == mediaObject.getSpeed()) {
						addEventRecord("ktv_click_record_edit_speed_close", "1");
					} else {
						if (mediaObject.getSpeed() == 4) {
							addEventRecord("ktv_click_record_edit_speed_close", "4");
						} else if (mediaObject.getSpeed() == 3) {
							addEventRecord("ktv_click_record_edit_speed_close", "3");
						} else if (mediaObject.getSpeed() == 0) {
							addEventRecord("ktv_click_record_edit_speed_close", "2");
						} else if (mediaObject.getSpeed() == 2) {
							addEventRecord("ktv_click_record_edit_speed_close", "5");
						} else if (mediaObject.getSpeed() == 1) {
							addEventRecord("ktv_click_record_edit_speed_close", "6");
						}
					}
				}
			});
		}
		hideControls();
		speedDialog.setSpeed(mediaObject.getSpeed());
	}

	/**
	 * Only a logged-in user can save; draftRequested makes the foreground step write a draft
	 * record even when save-to-album is unchecked.
	 */
	public void onSaveDraftClick() {
		if (AppContextProvider.getUserHelper().isLoggedIn(getActivity())) {
			ClickStatUtils.onEvent(R.string.cr_post_save_draft_click);
			draftRequested = true;
			saveDraft(true);
		}
	}

	public void onReverseClick() {
	}

	private boolean saving;
	private boolean saveFinished;
	/** 保存为草稿 */
	public void saveDraft(final boolean showToast) {
		// A request made during a save is dropped with a toast; a draftRequested flag set by that
		// click is still honoured by the running save's foreground step.
		if (saving) {
			Toast.makeText(getPageContext(), "正在帮您保存到草稿。。。", Toast.LENGTH_SHORT).show();
		} else {
			saving = true;
			// call() extracts the covers, then runInForeground writes the draft and updates the
			// UI.
			getModel(DalvaTecMediaPublicModel.class).getModelHandler().submitSimpleTask(new SimpleModelTask() {

						@Override
						public Object call() {
							return saveInBackground();
						}

						// saving is set before the task is submitted. The foreground
						// step clears it and sets saveFinished.
						public Integer saveInBackground() {
							saving = true;

							// With showToast true, a pending thumbnail update forces
							// re-extraction.
							generateCover(showToast);
							return 0;
						}

						@Override
						public void runInForeground() {
							// Clearing saving allows new saves, and saveFinished lets a waiting
							// publishRunnable proceed.
							saving = false;
							saveFinished = true;

							if (saveToAlbumBox.isChecked() || draftRequested) {
								draftRequested = false;
								MediaObject mAllMeidaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
								// The same parity rule: an even reverseIndex saves the forward
								// draft, an odd one calls saveDraft(true).
								if (reverseIndex % 2 == 0)
									mAllMeidaObject.saveDraft();
								else
									mAllMeidaObject.saveDraft(true);

								// The draft-box entry uses the video's key, user id, cover paths
								// and a JSON path derived from the key, and falls back to "原创" for
								// an empty audio name.
								DraftBoxInfo draftInfo = new DraftBoxInfo();
								draftInfo.key = mAllMeidaObject.getKey();
								draftInfo.userId = AppContextProvider.getUserHelper().getUserId();
								if (TextUtils.isEmpty(mAllMeidaObject.audioName)) {
									draftInfo.audioName = "原创";
								} else {
									draftInfo.audioName = mAllMeidaObject.audioName;
								}
								draftInfo.audioType = mAllMeidaObject.audio_type;
								draftInfo.videoCover = mAllMeidaObject.getCoverJpgPath();
								draftInfo.gif_cover = mAllMeidaObject.getCoverGifPath();
								draftInfo.path = MediaObject.getDraftJsonPath(mAllMeidaObject.getKey());
								draftInfo.createAt = System.currentTimeMillis();
								DraftBoxDao.insert(draftInfo);
							}

							// An explicit save shows a toast and, unless keepRecordPage is set,
							// closes the record page and this page; the caller must implement
							// MediaRecorderInterface or the cast throws ClassCastException.
							if (showToast) {
								Toast.makeText(getPageContext(), "已保存", Toast.LENGTH_SHORT).show();
								if (!MusicLibraryHelper.keepRecordPage) {
									MediaRecorderInterface activity = (MediaRecorderInterface) getModel(DalvaTecMediaPublicModel.class).getCaller();
									activity.closeRecordPage();
									finish();
								}
							}
						}
					});

		}
	}

	/**
	 * Extracts the frame at position 0 of the input video into both the frame path and the cover
	 * path. This happens when the cover file is missing, or when needUpdateThumb is set and
	 * showToast is true; for example, an existing cover with needUpdateThumb set but showToast
	 * false is left as it is.
	 */
	private void generateCover(boolean showToast) {
		MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
		boolean regenerate = mediaObject.needUpdateThumb && showToast;
		if (!new File(mediaObject.getCoverJpgPath()).exists() || regenerate) {
			VideoEditSupport.extractFrame(mediaObject.getInputVideoPath(), mediaObject.getOutputVideoFramePath(), 0);
			VideoEditSupport.extractFrame(mediaObject.getInputVideoPath(), mediaObject.getCoverJpgPath(), 0);
			if (regenerate)
				mediaObject.needUpdateThumb = false;
		}
	}

	/**
	 * A null song or video leaves the UI as it is, but the token is still released. A null
	 * sizable_cover loads an empty string instead of a sized URL.
	 */
	public void onSongChanged(SongInfoForRecord song) {

		MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
		if (song != null && mediaObject != null) {
			mediaObject.setSongInfo(song);
			mediaObject.audioName = song.audio_name;
			Glide.with(this).load(song.sizable_cover == null ? "" : song.sizable_cover.replace("{size}", "150")).transform(new CircleCropTransformation(getPageContext())).placeholder(R.drawable.dalvatec_img_default_music_round).into(musicImage);
			titleView.setText(song.audio_name + "-" + song.author_name);
			titleView.setVisibility(View.VISIBLE);
		}
		MusicLibraryHelper.releaseToken(musicLibraryToken);
	}

	/**
	 * Reloads the current source, forward or reversed by reverseIndex, into the preview.
	 */
	private void reloadPlayer() {
		setPlayerSourceByIndex(false);
	}

	private void setPlayerSourceByIndex(boolean fromStart) {
		if (reverseIndex % 2 == 0)
			setPlayerDataSource(getModel(DalvaTecMediaPublicModel.class).getVideo().getInputVideoPath(), fromStart);
		else
			setPlayerDataSource(getModel(DalvaTecMediaPublicModel.class).getVideo().getVideoReversPath(), fromStart);
	}



	/**
	 * With a lyric path the player gets both files so lyrics render in the preview; it does
	 * nothing while playerView is null.
	 */
	private void setPlayerDataSource(String filePath, boolean fromStart) {
		if (playerView != null) {
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if(mediaObject != null && !MediaPathUtils.isEmptyPath(mediaObject.lyricPath))
				playerView.setDataSource(filePath, mediaObject.lyricPath);
			else
				playerView.setDataSource(filePath);
		}
	}

	/**
	 * Re-posts itself every 500 ms until saveFinished is true, so a save that ends at 1.2 s is
	 * picked up on the check at 1.5 s; only then are the cover, frame and video paths gathered.
	 */
	private Runnable publishRunnable = new Runnable() {
		@Override
		public void run() {
			if (saveFinished) {
				VideoPathInfo pathinfo = new VideoPathInfo();
				MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
				if (mediaObject != null) {
					pathinfo.coverPath = mediaObject.getCoverJpgPath();
					pathinfo.framePath = mediaObject.getOutputVideoFramePath();
					pathinfo.videoPath = mediaObject.getInputVideoPath();

					switch (publishMode) {
						case PUBLISH_MODE_FULL_UPLOAD:
							// The TaskCallback receives loadingDialog, which showLoading created
							// at the start of the full upload.
							AppContextProvider.getUploadHelper().upload(getActivity(), uploadVideo, pathinfo, new TaskCallback<Long>(loadingDialog) {

								@Override
								public void onSuccess(Long value) {
									MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
									Toast.makeText(getPageContext(), "上传成功！", Toast.LENGTH_SHORT).show();
									final long videoId = value;
									// Save-to-album records two draft statistics and passes the
									// input video path to FileUtils2.deleteFile.
									if (saveToAlbumBox.isChecked()) {
										ClickStatUtils.onEvent(R.string.cr_post_draftsave_meanwhile_click);
										ClickStatUtils.onEvent(R.string.cr_post_save_draft_meanwhile_click);
										FileUtils2.deleteFile(getModel(DalvaTecMediaPublicModel.class).getVideo().getInputVideoPath());
									}
									if (shareCheckBox.isChecked()) {
										ClickStatUtils.onEvent(R.string.cr_post_share_meanwhile_click);
									}
									LogUtils.debug(logTag, "--HANDLER_UPLOAD_END->" + videoId);
									dismissLoading();
									DalvatecVideoInfo info = new DalvatecVideoInfo();
									// The returned id is narrowed from long to int for
									// DalvatecVideoInfo.
									info.video_id = (int) videoId;
									info.publisher_id = AppContextProvider.getUserHelper().getUserId();
									info.cover_url = mediaObject.getCoverJpgPath();
									info.video_hash = uploadVideo.video_hash;

									// The count grows only below maxVideoCount, so 3 is stored as
									// 4 and a count of 4 stays unchanged.
									int videoCount = AppContextProvider.getUserHelper().getVideoCount();
									if (videoCount < maxVideoCount)
										PreferenceUtils.putInt("videoCount", ++videoCount);
									// Success statistics exist for modes 0 to 3; mode 4 records
									// none.
									switch (mediaObject.record_mode) {
										case 0:
											ClickStatUtils.onEvent(R.string.cr_post_post_lip_success);
											break;
										case 1:
											ClickStatUtils.onEvent(R.string.cr_post_post_cappella_success);
											break;
										case 2:
											ClickStatUtils.onEvent(R.string.cr_post_post_sing_success);
											break;
										case 3:
											ClickStatUtils.onEvent(R.string.cr_post_post_teaching_success);
											break;
									}
									AppContextProvider.getUploadHelper().submitVideo(getActivity(), info);
								}

								@Override
								public void onFinish() {
									// Clearing uploading lets publishVideo run again after the
									// upload ends, whether it succeeded or not.
									super.onFinish();
									uploading = false;
								}

								@Override
								public void onProgress(float percent) {
									// Maps upload progress above the 0.4 offset: 0 gives 40, 0.5
									// gives 0.5×100×0.6+40 = 70, and 1 gives 100.
									float progress = percent * 100 * (1 - uploadProgressOffset) + uploadProgressOffset * 100;
									loadingDialog.setProgress((int) progress);
								}
							});
							break;
						case PUBLISH_MODE_TO_DETAIL_PAGE:
							// The next page gets the parity index, the filled UploadVideo, the
							// lyric type (-2 when there is no effect) and its event name ("5" when
							// there is none).
							FinalPublicFragment fragment = new FinalPublicFragment();
							Bundle arg = new Bundle();
							arg.putInt("reverse_index", reverseIndex);
							arg.putParcelable("upload_video", uploadVideo);
							arg.putInt("lyric_on", lyricEffect != null ? lyricEffect.getType() : -2);
							arg.putString("LYRIC_MODE_EVENT_NAME", lyricEffect != null ? lyricEffect.getName() : "5");
							fragment.setArguments(arg);
							getPageFragmentHelper().startFragment(fragment);
							break;
					}
				}
			} else {
				UiHelper.mainHandler.postDelayed(this, 500L);
			}
		}
	};

	private boolean draftRequested;
	/**
	 * Acts only while the flag is unset and a video exists, so a second run, from the timer or a
	 * tap, does nothing.
	 */
	Runnable hintDismissRunnable = new Runnable() {
		@Override
		public void run() {
			if (!PreferenceUtils.getBoolean("new_public", false) && getModel(DalvaTecMediaPublicModel.class).getVideo() != null) {
				speedTipsView.startAnimation(hideAnimation);
				PreferenceUtils.putBoolean("new_public", true);
				cancelHintView.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Only records a click statistic, chosen by whether getSpeedValue(speed) is above or below 1.
	 */
	VideoSpeedSlider.SpeedSelectListener speedListener = new VideoSpeedSlider.SpeedSelectListener() {
		@Override
		public void onSpeedSelected(int index, String speedText, int speed) {
			final MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			float speedF = MediaPart.getSpeedValue(speed);
			if (speedF > 1) {
				ClickStatUtils.onEvent(R.string.cr_post_change_speed_fast_click);
			} else if (speedF < 1) {
				ClickStatUtils.onEvent(R.string.cr_post_change_speed_slow_click);
			} else {
				ClickStatUtils.onEvent(R.string.cr_post_change_speed_slow_click);
			}
		}
	};

	@Override
	public void onPause() {
		LogUtils.debug("dev", getClass().getSimpleName() + ".onPagePause()");
		// The preview pauses while the page is not visible.
		if (playerView != null)
			playerView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.debug("dev", getClass().getSimpleName() + ".onResume()");
		// After a music change the player is stopped, reloaded with the current source and
		// restarted; otherwise playback just resumes.
		if (musicChanged) {
			stopPlayback();
			reloadPlayer();
			startPlayback();
		} else
			startPlayback();
		musicChanged = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback and detaches both listeners so that no callback reaches a destroyed page.
		stopPlayback();
		if (playerView != null) {
			playerView.setOnPreparedListener(null);
			playerView.setOnCompletionListener(null);
		}
	}

	private void startPlayback() {
		if (playerView != null) {
			// The listeners are registered again before each start, so playback always reports to
			// this page.
			playerView.setOnPreparedListener(preparedListener);
			playerView.setOnCompletionListener(completionListener);
			playerView.start();
		}
	}

	private void stopPlayback() {
		// Exceptions from stop are printed rather than thrown, so onResume and onDestroy carry on.
		try {
			if (playerView != null)
				playerView.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnPreparedListener preparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(EditPlayer arg0) {
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			// The attune dialog is posted to run after this callback returns; if there is no view
			// yet, attuneShown stays false and the next prepare tries again.
			if (mediaObject.record_mode == 2 && !attuneShown) {
				if(getView() != null) {
					getView().post(new Runnable() {
						@Override
						public void run() {
							showAttuneDialog();
						}
					});
					attuneShown = true;
				}
			}
			// The voice volume is applied again after each prepare, so a reload keeps the tuned
			// level.
			if (mediaObject.record_mode == 2)
				playerView.setVolume(mediaObject.volumeVoice);

			View view = (View) playerView.getParent();

			int videoWidth = arg0.getVideoWidth();
			int videoHeight = arg0.getVideoHeight();
			int ivWidth = view.getWidth();
			int ivHeight = view.getHeight();
			float rotation = arg0.getVideoRotation();
			if(rotation == 90 || rotation == 270) {//旋转90或270度时宽高互换
				int tmp = videoWidth;
				videoWidth = videoHeight;
				videoHeight = tmp;
			}
			// The swapped size and the parent container's size drive the layout, so a 1920×1080
			// stream rotated by 90 is laid out as 1080×1920.
			playerView.setFitMode(3);
			playerView.updateVideoLayout(ivWidth, ivHeight, videoWidth, videoHeight);
		}
	};

	private OnCompletionListener completionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(EditPlayer arg0) {
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			// 循环播放
			if (playerView != null && mediaObject != null) {
				// Seeking to 0 and restarting on completion makes the preview loop.
				playerView.seekTo(0);
				playerView.start();
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener voiceVolumeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
			// Integer division maps progress to a volume: 0 gives -5, 50 gives 0, 57 also gives 0,
			// and 100 gives 5; the value is applied and stored in volumeVoice.
			int volume = (progress / 10) - 5;
			playerView.setVolume(volume);
			getModel(DalvaTecMediaPublicModel.class).getVideo().volumeVoice = volume;
		}
	};
	private SeekBar.OnSeekBarChangeListener musicVolumeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			int volume = (progress / 10) - 5;
			// Music volume applies only in mode 2 with song info, using the accompaniment path as
			// the track key; otherwise the slider has no effect.
			if (mediaObject != null && mediaObject.record_mode == 2 &&
					mediaObject.getSongInfo() != null) {
				playerView.setBackgroundAudioVolume(
						mediaObject.getSongInfo().getAcccompanyPath(), volume);
				mediaObject.volumeMu = volume;
			}
		}
	};

	/**
	 * Hides all three control bars while the speed dialog is open.
	 */
	private void hideControls() {
		bottomLayout.setVisibility(View.INVISIBLE);
		editLayout.setVisibility(View.INVISIBLE);
		musicLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The bottom bar reappears only in full-upload mode; detail-page mode keeps it hidden, as
	 * initViews does.
	 */
	private void showControls() {
		switch (publishMode) {
			case PUBLISH_MODE_FULL_UPLOAD:
				bottomLayout.setVisibility(View.VISIBLE);
			case PUBLISH_MODE_TO_DETAIL_PAGE:
				break;
		}
		editLayout.setVisibility(View.VISIBLE);
		musicLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is built once, 165 dp high and centred. On dismiss it reports "4" if both volumes
	 * changed, "2" for voice only, "3" for music only and "1" for neither, against the snapshots
	 * taken in handleArguments.
	 */
	public void showAttuneDialog() {
		ClickStatUtils.onEvent(R.string.cr_post_edit_attune_click);
		if (attuneDialog == null) {
			attuneDialog = new AttuneDialog(getPageContext());
			attuneDialog.setVoiceVolumeListener(voiceVolumeListener);
			attuneDialog.setMusicVolumeListener(musicVolumeListener);
			WindowManager.LayoutParams layoutParams = attuneDialog.getWindow().getAttributes();
			layoutParams.height = DensityUtils.dp2px(165f);
			layoutParams.gravity = Gravity.CENTER;
			attuneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
					if (mediaObject != null) {
						if (mediaObject.volumeVoice != initialVoiceVolume && mediaObject.volumeMu != initialMusicVolume) {
							KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_attune_close", "4");
						} else if (mediaObject.volumeVoice != initialVoiceVolume) {
							KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_attune_close", "2");
						} else if (mediaObject.volumeMu != initialMusicVolume) {
							KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_attune_close", "3");
						} else {
							KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_attune_close", "1");
						}
					}
				}
			});
		}
		// A dialog that is already open is dismissed first, which fires the close statistic, then
		// opens again with the current volumes.
		if (attuneDialog.isShowing())
			attuneDialog.dismiss();
		MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
		if (mediaObject != null) {
			attuneDialog.setVolumes(mediaObject.volumeVoice, mediaObject.volumeMu);
			attuneDialog.show();
		}
	}

	/**
	 * Maps each clickable view id to its action.
	 */
	public void onViewClicked(View view) {
		int id = view.getId();
		if (id == R.id.dalvatec_back) {
			MusicLibraryHelper.releaseToken(musicLibraryToken);
			finish();
		} else if (id == R.id.dalvatec_upload_fragment_video_public) {
			publishVideo();
		} else if (id == R.id.dalvatec_coverBtn) {
			openCoverEditor();
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_cover", "1");
		} else if (id == R.id.dalvatec_segment) {
			onEditClick();
		} else if (id == R.id.dalvatec_music) {
			changeMusic();
		} else if (id == R.id.dalvatec_shift) {
			showSpeedDialog();
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_speed", "1");
		} else if (id == R.id.dalvatec_save_draft) {
			onSaveDraftClick();
		} else if (id == R.id.dalvatec_reverse) {
			onReverseClick();
		} else if (id == R.id.dalvatec_adjust_voip) {
			showAttuneDialog();
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_attune", "1");
		} else if (id == R.id.dalvatec_tv_next_publish) {
			publishVideo();
			// publishVideo runs first. The step counts as edited ("2") when reverseIndex is
			// non-zero or the speed or either volume differs from its snapshot, otherwise "1"; the
			// buffered speed events are then sent.
			boolean isEditded = reverseIndex == 0 ? false : true;
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if (mediaObject != null) {
				if ((mediaObject.getSpeed() != originalSpeed
						|| mediaObject.volumeMu != initialMusicVolume || mediaObject.volumeVoice != initialVoiceVolume)) {
					isEditded = true;
				}
			}
			if (!isEditded) {
				KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_next", "1");
			} else {
				KtvStatistics.onEvent(getPageContext(), "ktv_click_record_edit_next", "2");
			}
			flushEventRecords();
		} else if (id == R.id.dalvatec_lyric) {
			// Rapid taps are ignored; the lyric dialog is built once, and the choice comes back as
			// a LyricEffectEvent.
			if (ClickFilter.isFastClick())
				return;
			if (lyricDialog == null)
				lyricDialog = new LyricEffectDialog(getPageContext());
			if (!lyricDialog.isShowing()) {
				lyricDialog.showFromBottom();
			}
		}
	}

	/**
	 * Queues a statistic until flushEventRecords sends it.
	 */
	private void addEventRecord(String eventId, String value) {
		EventRecordInfo recordInfo = new EventRecordInfo();
		recordInfo.event_id = eventId;
		recordInfo.value = value;
		eventRecords.add(recordInfo);
	}

	/**
	 * Clearing after sending makes each buffered event report only once.
	 */
	private void flushEventRecords() {
		for (EventRecordInfo info : eventRecords) {
			KtvStatistics.onEvent(getActivity(), info.event_id, info.value);
		}
		eventRecords.clear();
	}

	/**
	 * lyricEffect is replaced even when effectWrapper is still null; when song info exists,
	 * applyLyricEffect then recomputes lyricOn from the effect type.
	 */
	public void onEventMainThread(LyricEffectEvent event) {
		if (event != null) {
			lyricEffect = event.effectInfo;
			if (effectWrapper != null) {
				MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
				lyricOn = event.enabled;
				applyLyricEffect(mediaObject, event.effectInfo.getType());
			}
		}
	}

	/**
	 * Does nothing without song info. A type of -2 turns lyrics off; the offset is start_time plus
	 * snippetAjust, for example 30000 + 500 = 30500. Both callers set lyricEffect before calling,
	 * so its name is available for the statistic.
	 */
	private void applyLyricEffect(MediaObject mediaObject, int lyricShowMode) {
		if (mediaObject != null && mediaObject.getSongInfo() != null) {
			lyricOn = lyricShowMode != -2;
			lyricView.setSelected(lyricOn);
			effectWrapper.setlyricParam(lyricShowMode, mediaObject.getSongInfo().start_time + mediaObject.getSongInfo().snippetAjust, lyricOn);
			KtvStatistics.onEvent(getPageContext(), "ktv_click_lyrics_effect", lyricEffect.getName());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView, where lyricEffect is also set to null
		// so later steps fall back to -2 and "5".
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		lyricEffect = null;
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
