/*
 * Runs the final publish screen of the recording flow. It reads the recorded video's settings from
 * the fragment arguments and the shared DalvaTecMediaPublicModel, and lets the user edit the
 * description, cover, topic, location and public or private choice before saving a draft or
 * publishing. Publishing is a chain: checkLoginAndPublish calls mergeVideo, which for record_mode
 * 2 first mixes audio through synthesisCallback and then calls transcodeVideo, and
 * transcodeCallback hands off to uploadVideo on the main thread. The isUploading flag is set when
 * the chain starts and cleared by its failure, cancel or success callbacks. Progress from
 * transcoding and from upload is combined in one LoadingDialog.
 */
package com.zaltatro.ktv.android.recordapiimpl.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvatec.app_framework.content.PreferenceUtils;
import com.dalvatec.callback.CoverChangeListener;
import com.dalvatec.callback.CoverSelectCallback;
import com.dalvatec.callback.TaskCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.core.DraftPathManager;
import com.dalvatec.record.edit.VideoGifFragment;
import com.dalvatec.record.music_library.MusicLibraryHelper;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.upload.VideoPathInfo;
import com.dalvatec.record.video.DraftBoxDao;
import com.dalvatec.record.video.entity.DalvatecVideoInfo;
import com.dalvatec.record.video.entity.DraftBoxInfo;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.entity.Topic;
import com.dalvatec.record.video.entity.UploadVideo;
import com.dalvatec.record.video.model.DalvaTecMediaPublicModel;
import com.dalvatec.record.video.model.MediaRecorderInterface;
import com.dalvatec.record.video.edit.VideoEditSupport;
import com.dalvatec.utils.ClickStatUtils;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DeviceModeHelper;
import com.dalvatec.utils.FileUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.ResourceUtil;
import com.dalvatec.utils.TextSpanBuilder;
import com.dalvatec.utils.UiHelper;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMonitor;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.recordapiimpl.fragment.location.LocationActivity;
import com.zaltatro.ktv.android.recordapiimpl.fragment.location.PublicLocationFragment;
import com.zaltatro.ktv.android.share.entry.PoiItem;
import com.zaltatro.ktv.android.share.event.LocationEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.utils.MediaPathUtils;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Clicks go through onClick, which records the click with DataCollector and then dispatches on the
 * view id in handleClick.
 */
public class FinalPublicFragment extends PublicLocationFragment implements View.OnClickListener {

	private TextView topicTextView;
	private View clearTopicView;
	private EditText contentEditText;
	private TextView contentSizeText;
	
	private ImageView userIcon;
	private ImageView userIconBg;

	private CheckBox saveToPhoneCheck;

	private TextView publishText;
	/**
	 * Replaced in initViews by the parcelable passed under "upload_video"; uploadVideo fills in
	 * its publish fields just before sending.
	 */
	private UploadVideo uploadVideo = new UploadVideo();

	private LoadingDialog progressDialog;
	
	/**
	 * Only its parity is used: even selects the input video path and odd selects the path from
	 * getVideoReversPath, both for drafts and for transcoding.
	 */
	private int reverseIndex;// 翻转
	/**
	 * Passed to the transcoder as the lyric show mode; the value -2 turns lyrics off instead.
	 */
	private int lyricOn;
	/**
	 * Sent as the value of the lyric save event when transcoding, and as an extra argument on each
	 * use-succeed event after upload.
	 */
	private String lyricModeEventName;

	/**
	 * Blocks a second publish; set inside the login callback and cleared by the fail and cancel
	 * callbacks of both processing steps and by the upload's success and cancel.
	 */
	private boolean isUploading;
	private int uploadState;

	private final float coverProgressStart = 0.1f;
	private final float mergeProgressWeight = 0.3f;
	/**
	 * Share of the dialog's 0 to 100 range given to transcoding; the upload fills the remaining 60
	 * percent, starting at 40.
	 */
	private final float saveProgressWeight = 0.4f;
	/**
	 * Set by the cover picker callback so that onResume reloads the cover once the user comes back
	 * from VideoGifFragment.
	 */
	boolean coverChanged;
	@Override
	public View onBaseCreateView(LayoutInflater inflater) {
		return LayoutInflater.from(getPageContext()).inflate(R.layout.dalvatec_fragment_video_final_public, null);
	}
	@Override
	public void initViewOnAnimEnd(View base) {
		// Views and arguments are set up before the superclass hook runs.
		initViews();
		super.initViewOnAnimEnd(base);
	}
	public final String logTag = "FinalPublicFragment";
	private void initViews() {
		// On long screens the header grows to 215 dp and the title moves down with a 30 dp top
		// margin.
		if (DeviceModeHelper.getInstance().isLongScreen()) {
			View root = findViewById(R.id.title_bg);
			ViewGroup.LayoutParams lp = root.getLayoutParams();
			lp.height = DensityUtils.dp2px(215.0F);
			root.setLayoutParams(lp);

			root = findViewById(R.id.title);
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) root.getLayoutParams();
			lp2.topMargin = DensityUtils.dp2px(30.0F);
			root.setLayoutParams(lp2);
		}

		// getArguments() must not be null here; each key is read once and kept in a field for the
		// later publish steps.
		reverseIndex = getArguments().getInt("reverse_index");
		uploadVideo = getArguments().getParcelable("upload_video");
		lyricOn = getArguments().getInt("lyric_on");
		lyricModeEventName = getArguments().getString("LYRIC_MODE_EVENT_NAME");
		
		// locationText and locationContainer are superclass fields, assigned here from this
		// layout.
		locationText = (TextView) findViewById(R.id.dalvatec_tv_add_location);
		topicTextView = (TextView) findViewById(R.id.dalvatec_tv_add_topic);
		contentEditText = (EditText) findViewById(R.id.dalvatec_content);
		contentSizeText = (TextView) findViewById(R.id.dalvatec_content_text_size);

		userIcon = (ImageView) findViewById(R.id.dalvatec_user_icon);
		userIconBg = (ImageView) findViewById(R.id.dalvatec_user_icon_bg);

		saveToPhoneCheck = (CheckBox) findViewById(R.id.dalvatec_cb_save_phone);

		publishText = (TextView) findViewById(R.id.dalvatec_tv_publish);

		// 设置默认选中 公开
		publishText.setSelected(true);
		// The selected state means public: uploadVideo maps it to privateShow 0 and the success
		// callback copies it into isPublic; tapping the view toggles it.
		publishText.setText(TextSpanBuilder.with("公开\n")
				.append("公开作品可在动态展示，获取得更多关注").setTextSize(DensityUtils.dp2px(12.0F))
				.setForegroundColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_ST)).build());
		publishText.setOnClickListener(this);

		findViewById(R.id.dalvatec_public_btn_save_draft).setOnClickListener(this);
		findViewById(R.id.dalvatec_btn_public).setOnClickListener(this);
		findViewById(R.id.dalvatec_page_back).setOnClickListener(this);
		userIcon.setOnClickListener(this);

		// The watcher updates the n/40 counter on every edit.
		contentEditText.addTextChangedListener(contentWatcher);

		// Returning true for an Enter key event consumes it, so Enter never reaches the default
		// handling; other actions return false.
		contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}

				return false;
			}
		});
		// Needs userIcon and userIconBg, so it runs after those views are found.
		loadCoverImages();
		locationContainer = findViewById(R.id.clear_location);
		clearTopicView = findViewById(R.id.clear_topic);
		locationContainer.setOnClickListener(this);
		clearTopicView.setOnClickListener(this);

		findViewById(R.id.dalvatec_tv_add_location_ll).setOnClickListener(this);
		findViewById(R.id.dalvatec_tv_add_topic_ll).setOnClickListener(this);
		// A topic already stored on the video is shown right away; talkId 0 means no topic.
		MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
		if (video.talkId > 0)
			showTopic(video.talkId, video.talkTitle);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after the reload so the cover change event fires once for each
		// change.
		if (coverChanged) {
			loadCoverImages();

			// 公开	点击更换封面
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_cover_change", "2");
			coverChanged = false;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the listener from the shared LbsLocator instance when the fragment is
		// destroyed.
		LbsLocator.getInstance(getPageContext()).setListener((ListenerCallbackHolder.LocationListener) null);
	}

	/**
	 * Does nothing when the video has no cover path.
	 */
	private void loadCoverImages() {
		MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
		if (!TextUtils.isEmpty(video.getCoverJpgPath())) {
			// The full cover is decoded and shown on the calling thread; only the blurred
			// background is built in the background task.
			final Bitmap sourceBitmap = ImageUtils.decodeFile(video.getCoverJpgPath());
			userIcon.setImageBitmap(sourceBitmap);
			new AsyncTask<Void, Void, Bitmap>() {

				@Override
				protected Bitmap doInBackground(Void... params) {
					return buildBlurredCover(params);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					setBlurredCover(result);
				}

				protected Bitmap buildBlurredCover(Void... params) {
					// Scales the cover, makes a mutable copy, darkens it with a black overlay at
					// alpha 0x66, then blurs the result.
					return ImageUtils.blur(ImageUtils.overlayColor(ImageUtils.toMutableBitmap(ImageUtils.scaleBitmap(getPageContext(), sourceBitmap)),
							Color.parseColor("#66000000")), 35, true);
				}

				protected void setBlurredCover(Bitmap result) {
					// onPostExecute runs on the main thread, so the background image view is set
					// here.
					userIconBg.setImageBitmap(result);
				}

			}.execute();
		}
	}

	/**
	 * Reuses an existing dialog, so the merge message is replaced by the upload message on the
	 * same dialog; progress is reset to 0 only when the dialog was not already showing.
	 */
	private void showProgress(String msg) {
		if (progressDialog == null)
			progressDialog = UiHelper.createLoadingDialog(getActivity());

		if (!TextUtils.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setProgress(0);
		}
	}

	/**
	 * Nulls the field so the next showProgress builds a fresh dialog.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Dispatches on the clicked view id, with one branch for each control on the page.
	 */
	public void handleClick(View v) {
		final int id = v.getId();
		if (id == R.id.dalvatec_page_back) {// 返回
			finish();
		} else if (id == R.id.dalvatec_user_icon) {// 封面选择界面
			// The callback only marks the cover as changed and opens VideoGifFragment; the reload
			// happens in onResume when this page shows again.
			AppContextProvider.getCoverPicker().pickCover(getActivity(), new CoverSelectCallback() {
				@Override
				public void onSelected() {
					coverChanged = true;
					ClickStatUtils.onEvent(R.string.cr_post_cover_click);
					VideoGifFragment dalvatecVideoGifFragment = new VideoGifFragment();
					getPageFragmentHelper().startFragment(dalvatecVideoGifFragment);
				}
			});

			// 公开	点击封面
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_cover", "1");
		} else if (id == R.id.dalvatec_tv_publish) {
			// Toggles public versus private; the state is read only when the upload is built.
			v.setSelected(!v.isSelected());
		} else if (id == R.id.dalvatec_public_btn_save_draft) {// 保存草稿
			// Clicks that ClickFilter reports as too fast within the 1500 window are dropped, so
			// one quick double tap does not insert two drafts.
			if (ClickFilter.isFastClick(1500)) {
				return;
			}
			// A failing save is logged and reported with a toast; the statistics below still run.
			try {
				saveDraft();
			} catch (Exception e) {
				LogUtils.error(e);
				ToastUtils.show(KGCommonApplication.getContext(), "保存异常");
			}
			
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if(mediaObject != null) {
				// The event value encodes record_mode, with mode 0 sent as 3, and adds the user id
				// when logged in; mode 0 with user id 42 gives "3#42", and a logged-out user gives
				// "3". Other modes send no event.
				switch (mediaObject.record_mode) {
				case 0:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_draft", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "3#"+AppContextProvider.getUserHelper().getUserId() : "3");
					break;
				case 1:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_draft", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "1#"+AppContextProvider.getUserHelper().getUserId() : "1");
					break;
				case 2:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_draft", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "2#"+AppContextProvider.getUserHelper().getUserId() : "2");
					break;
				}
			}

		} else if (id == R.id.dalvatec_btn_public) {// 公开发布
			// The statistics after this call are sent from the click handler, not from the login
			// callback, so they fire on every tap even when no publish starts.
			checkLoginAndPublish();
			
			MediaObject mediaObject = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if(mediaObject != null) {
				// Same encoding as the draft event, but mode 4 is also reported, as "4#id" or "4".
				switch (mediaObject.record_mode) {
				case 0:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "3#"+AppContextProvider.getUserHelper().getUserId() : "3");
					break;
				case 1:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "1#"+AppContextProvider.getUserHelper().getUserId() : "1");
					break;
				case 2:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "2#"+AppContextProvider.getUserHelper().getUserId() : "2");
					break;
				case 4:
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish", AppContextProvider.getUserHelper().isLoggedIn(
							getActivity()) ? "4#"+AppContextProvider.getUserHelper().getUserId() : "4");
					break;
				}
			}

		} else if (id == R.id.dalvatec_tv_add_location_ll) {
			// Without location service only a confirm dialog is shown, and the location picker is
			// not opened.
			if (!LbsLocator.getInstance(getActivity()).isLocationAvailable()) {// 判断定位服务是否开启
				DialogHelper.showConfirmDialog(getActivity(), getString(R.string.ktv_location_service_no_open_msg),
						getString(R.string.ktv_accept_invite_isok_msg), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, null, null);
			} else {
				// The current city and coordinates, plus the address and aoi list when present,
				// come from superclass fields and go to LocationActivity under request code 0.
				CommonUtils.hideSoftInput(getActivity(), contentEditText);
				Bundle bundle = new Bundle();
				bundle.putString("key_city", cityName);
				bundle.putDouble("key_longitude", longitude);
				bundle.putDouble("key_latitude", latitude);
				if (!TextUtils.isEmpty(locationName)) {
					bundle.putString("key_location_address", locationName);
				}
				if (CollectionUtils.isNotEmpty(aoiInfoList)) {
					bundle.putParcelableArrayList("key_aoi_list", aoiInfoList);
				}
				Intent intent = new Intent();
				intent.setClass(getPageContext(), LocationActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		} else if (id == R.id.dalvatec_tv_add_topic_ll) {
			// Request code 99 makes the chosen topic come back through onActivityResult with
			// requestCode 99.
			TopicFragment fragment = new TopicFragment();
			fragment.setTargetFragment(this, 99);
			getPageFragmentHelper().startFragment(fragment);

			// 公开	点击添加话题
			KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_topic", "1");
		} else if (id == R.id.clear_location) {
			// Posts a LocationEvent carrying an empty PoiItem to the default EventBus and hides
			// the clear control.
			EventBus.getDefault().post(new LocationEvent(new PoiItem()));
			locationContainer.setVisibility(View.GONE);

		} else if (id == R.id.clear_topic) {
			// talkId 0 and an empty title are the no-topic state; uploadVideo sets tag_id and
			// talkId only when talkId is above 0.
			MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
			video.talkId = 0;
			video.talkTitle = "";

			topicTextView.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_BT));
			topicTextView.setText(String.valueOf("添加话题"));
			clearTopicView.setVisibility(View.GONE);
		}
	}

	/**
	 * Records the click statistic, then saves and shows the toast.
	 */
	public void saveDraft() {
		ClickStatUtils.onEvent(R.string.cr_post_save_draft_click);
		saveDraftToBox(true);
	}

	/**
	 * When not logged in, only the login call is made, with no callback, so nothing is saved and
	 * the user must tap again.
	 */
	public void saveDraftToBox(boolean isShowToast) {
		if (!AppContextProvider.getUserHelper().isLoggedIn(getActivity())) {
			AppContextProvider.getUserHelper().login(getPageContext(), null);
		} else {
			MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if(video != null) {
				// Even reverseIndex uses saveDraft() and odd uses saveDraft(true), following the
				// same parity as the path choice in transcodeVideo.
				if (reverseIndex % 2 == 0) {
					video.saveDraft();
				} else {
					video.saveDraft(true);
				}

				// The draft box row points to the video by its key and to the draft json path
				// derived from that key; an empty audioName is stored as "原创".
				DraftBoxInfo draftBean = new DraftBoxInfo();
				draftBean.key = video.getKey();
				draftBean.userId = AppContextProvider.getUserHelper().getUserId();
				if(TextUtils.isEmpty(video.audioName))
					draftBean.audioName = "原创";
				else
					draftBean.audioName = video.audioName;
				//存入Audio_type
				draftBean.audioType = video.audio_type;
				draftBean.videoCover = video.getCoverJpgPath();
				draftBean.gif_cover = video.getCoverGifPath();
				draftBean.path = MediaObject.getDraftJsonPath(video.getKey());
				draftBean.createAt = System.currentTimeMillis();
				DraftBoxDao.insert(draftBean);

				// Along with the toast, the record page is closed through the model's caller
				// unless MusicLibraryHelper.keepRecordPage is set; the caller must implement
				// MediaRecorderInterface, or the cast throws.
				if (isShowToast) {
					Toast.makeText(getPageContext(), "已保存", Toast.LENGTH_SHORT).show();
					if (!MusicLibraryHelper.keepRecordPage)
						((MediaRecorderInterface) getModel(DalvaTecMediaPublicModel.class).getCaller())
						.closeRecordPage();
				}
			}
		}
	}

	private void checkLoginAndPublish() {
		// The publish work runs inside the login callback.
		AppContextProvider.getUserHelper().login(getPageContext(), new Runnable() {
			@Override
			public void run() {
				// isUploading is checked and set before any processing, so a second tap while a
				// chain is running does nothing.
				if (!isUploading) {// 避免多次点击
					MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
					if(video != null) {
						isUploading = true;
						if (video.record_mode == 2) {
							ClickStatUtils.onEvent(R.string.cr_post_post_sing_click);
						}
						ClickStatUtils.onEvent(R.string.cr_post_post_video_click);
						// readyUpload is set by a finished transcode, so a retry after a failed or
						// cancelled upload skips merging and uploads directly.
						if (!video.readyUpload) {
							mergeVideo();
							uploadState = 104;
						} else {
							uploadVideo();
							uploadState = 105;
						}
						// 上传启动
						ApmMonitor.getInstance().start(ApmDataEnum.APM_BABU_VIDEO_UPLOAD.name());
					}
				}
			}
		});
	}

	/**
	 * Shows the merge dialog before either path starts. record_mode 2 mixes audio first and
	 * transcodes in synthesisCallback.onSuccess; every other mode transcodes directly.
	 */
	private void mergeVideo() {
		MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
		SongInfoForRecord song = video.getSongInfo();

		showProgress("正在合成视频...");
		if (video.record_mode == 2) {
			VideoEditSupport.mixAudio(song, synthesisCallback);
		} else {
			transcodeVideo();
		}

	}

	/**
	 * Callback for the audio mix; its progress is only logged, so the dialog does not advance
	 * during mixing.
	 */
	private IProcessCallback synthesisCallback = new IProcessCallback() {
		@Override
		public void onProgress(int progress) {
			if (LogUtils.isDebug())
				LogUtils.debug("zzp", "changeProgress progress:" + progress);
		}

		@Override
		public void onSuccess() {
			transcodeVideo();
		}

		@Override
		public void onFail() {
			// UI work is posted to the main handler, while isUploading is cleared right away so
			// the user can retry.
			UiHelper.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					Toast.makeText(getPageContext(), "合成视频失败,请重试!", Toast.LENGTH_SHORT).show();
				}
			});
			isUploading = false;
		}

		@Override
		public void onCancel() {
			isUploading = false;
		}
	};

	/**
	 * Builds the transcode source and effect parameters, sends the lyric and use-save statistics,
	 * and starts MediaProcessApi with transcodeCallback.
	 */
	private void transcodeVideo() {
		MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();

		if(video == null) return;
		TranscodingEffectParam transcodingEffectParam = new TranscodingEffectParam();
		String sourcePath;
		// Same parity rule as drafts: even reverseIndex transcodes the input video, and odd
		// transcodes the path from getVideoReversPath.
		if (reverseIndex % 2 == 0)
			sourcePath = video.getInputVideoPath();
		else
			sourcePath = video.getVideoReversPath();

		AudioProcessParam audioProcessParam = null;
		// Only record_mode 2 passes an AudioProcessParam, carrying the voice path from
		// DraftPathManager and the voice and music volumes; other modes pass null.
		if (video.record_mode == 2) {
			audioProcessParam = new AudioProcessParam(DraftPathManager.getInstance().getVoicePath(), null, video.volumeVoice,
					video.volumeMu);
		}

		String outputPath = video.getOutputVideoPath();
		Log.d("zzp", "outputVideoPath:" + outputPath + " sourcePath:" + sourcePath);

		try {
			ArrayList<SourceInfo> sourceInfoList = new ArrayList<>(1);
			SourceInfo sourceInfo = new SourceInfo();
			sourceInfo.mSourcePath = sourcePath;
			sourceInfoList.add(sourceInfo);
			// A non-empty lyricPath switches to the constructor that also takes the lyric file.
			MediaProcessApi api = new MediaProcessApi(false, sourceInfoList, outputPath);
			if (!MediaPathUtils.isEmpty(video.lyricPath)) {
				api = new MediaProcessApi(false, sourceInfoList, outputPath, video.lyricPath);
			}
			// Any value other than -2 is used as the show mode, and the lyric offset is the song's
			// start_time plus snippetAjust, so 12000 and 500 give 12500.
			if (lyricOn != -2) {
				transcodingEffectParam.lyricShowMode = lyricOn;
				transcodingEffectParam.lyricIsShow = true;
				if (video.getSongInfo() != null)
					transcodingEffectParam.lyricOffsetPts = video.getSongInfo().start_time
							+ video.getSongInfo().snippetAjust;
			} else {
				transcodingEffectParam.lyricIsShow = false;
			}
			// 公开	点击歌词保存
			KtvStatistics.onEvent(getPageContext(), "ktv_click_lyrics_save", lyricModeEventName);
			// 公开	点击使用按钮（保存到本地）
			if(AppContextProvider.fromUseType1) {
				// Each fromUseType flag that is set sends its own use-save event; the flags are
				// cleared only after a successful upload.
				KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_save", "1");
			}
			if(AppContextProvider.fromUseType2) {
				KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_save", "2");
			}
			if(AppContextProvider.fromUseType3) {
				KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_save", "3");
			}
			api.init(transcodingEffectParam, audioProcessParam, CommonUtils.getEncodeConfig(KGCommonApplication.getContext()), 0, 0);
			api.setCallback(transcodeCallback);
			api.start();

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Callback for the transcode, linking the merge step to the upload.
	 */
	private IProcessCallback transcodeCallback = new IProcessCallback() {
		@Override
		public void onProgress(int progress) {
			// Scales transcode progress by 0.4, so if the transcoder reports 0 to 100 the dialog
			// moves from 0 to 40; a report of 50 shows 20.
			progressDialog.setProgress((int) (progress * saveProgressWeight));
		}

		@Override
		public void onSuccess() {
			MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if (video != null) {
				// The video is marked done and readyUpload before switching threads, so a later
				// publish skips transcoding.
				video.done();
				video.readyUpload = true;
				UiHelper.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The upload is started on the main thread because it reads views and
						// updates the dialog.
						showProgress("正在上传视频……");
						uploadVideo();
					}
				});
				uploadState = 105;
			}
		}

		@Override
		public void onFail() {
			UiHelper.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					Toast.makeText(getPageContext(), "合成视频失败,请重试!", Toast.LENGTH_SHORT).show();
					// 上传失败统计
				}
			});
			isUploading = false;
		}

		@Override
		public void onCancel() {
			if (LogUtils.isDebug())
				LogUtils.debug("zzp", "mediaProcess onCancel");
			isUploading = false;
		}
	};

	/**
	 * Fills uploadVideo from the current page state and hands it, with the file paths, to the
	 * upload helper; the TaskCallback is given progressDialog.
	 */
	private void uploadVideo() {
		showProgress("正在上传视频...");
		MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
		if(video == null) return;

		// A blank or whitespace-only description is replaced with a default text.
		String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			content = "这是我刚拍的视频，点开瞧瞧~";
		}

		uploadVideo.publisher_id = AppContextProvider.getUserHelper().getUserId();
		if (video.talkId > 0)
			uploadVideo.tag_id = video.talkId;
		uploadVideo.content = content;
		// A selected publish view means public and is sent as privateShow 0; unselected sends 1.
		if (publishText.isSelected())
			uploadVideo.privateShow = 0;
		else
			uploadVideo.privateShow = 1;
		uploadVideo.longitude = longitude;
		uploadVideo.latitude = latitude;
		uploadVideo.cityName = cityName;
		if (video.talkId > 0)
			uploadVideo.talkId = video.talkId;

		// isOpen reports whether location service was available at upload time, as 1 or 0.
		if (LbsLocator.getInstance(getActivity()).isLocationAvailable()) {
			uploadVideo.isOpen = 1;
		} else {
			uploadVideo.isOpen = 0;
		}
		uploadVideo.mid = DeviceUtils.getDeviceId(getPageContext());
		// The uploaded video path is getInputVideoPath; the cover and frame paths come from the
		// same video.
		VideoPathInfo param = new VideoPathInfo();
		param.coverPath = video.getCoverJpgPath();
		param.framePath = video.getOutputVideoFramePath();
		param.videoPath = video.getInputVideoPath();
		AppContextProvider.getUploadHelper().upload(getActivity(), uploadVideo, param, new TaskCallback<Long>(progressDialog) {
			@Override
			public void onSuccess(Long result) {

				MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();

				Toast.makeText(getPageContext(), "上传成功！", Toast.LENGTH_SHORT).show();

				long videoId = result;
				// When the check box is set, the input video is copied to the gallery.
				if (saveToPhoneCheck.isChecked()) {
					ClickStatUtils.onEvent(R.string.cr_post_draftsave_meanwhile_click);
					ClickStatUtils.onEvent(R.string.cr_post_save_draft_meanwhile_click);
					FileUtils2.copyToGallery(getModel(DalvaTecMediaPublicModel.class).getVideo().getInputVideoPath());
				}

				// 保存视频成功
				if (saveToPhoneCheck.isChecked()) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_local", "1#" + videoId);
				} else {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_local", "2#" + videoId);
				}

				LogUtils.debug(logTag, "--HANDLER_UPLOAD_END->" + videoId);
				dismissProgress();
				DalvatecVideoInfo video_info = new DalvatecVideoInfo();
				// The id is narrowed to int for DalvatecVideoInfo, while the long value is still
				// used in the statistics.
				video_info.video_id = (int) videoId;
				video_info.publisher_id = AppContextProvider.getUserHelper().getUserId();
				video_info.cover_url = video.getCoverJpgPath();
				video_info.video_hash = uploadVideo.video_hash;
				video_info.isPublic = publishText.isSelected();
				// The stored video count rises by one but never above 4: a count of 2 becomes 3,
				// and a count of 4 is left as it is and not written.
				int videoNumber = AppContextProvider.getUserHelper().getVideoCount();
				if (videoNumber < 4) {
					videoNumber++;
					PreferenceUtils.putInt("videoCount", videoNumber);
				}
				String key = "";
				// Maps record_mode to the ktv_upload_number value: 1 to "1", 2 to "2", 0 to "3"
				// and 4 to "4"; mode 3 and any other mode send an empty value.
				switch (video.record_mode) {
				case 1:
					ClickStatUtils.onEvent(R.string.cr_post_post_cappella_success);
					key = "1";
					break;
				case 2:
					ClickStatUtils.onEvent(R.string.cr_post_post_sing_success);
					key = "2";
					break;
				case 0:
					ClickStatUtils.onEvent(R.string.cr_post_post_lip_success);
					key = "3";
					break;
				case 3:
					ClickStatUtils.onEvent(R.string.cr_post_post_teaching_success);
					break;
				case 4:
					key = "4";
					break;
				}
				KtvStatistics.onEvent(getPageContext(),"ktv_upload_number", key);
				// 视频渠道
				KtvStatistics.onEvent(getPageContext(), "ktv_video_channel",video.comeFromType+"");
				// 点击使用按钮（歌词渠道延续）
				if(AppContextProvider.fromUseType1) {
					// Each flag that is set is reported with the upload result and
					// lyricModeEventName, then cleared so the next upload does not repeat it.
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_succeed", "1#"+result, lyricModeEventName);
					AppContextProvider.fromUseType1 = false;
				}
				if(AppContextProvider.fromUseType2) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_succeed", "2#"+result, lyricModeEventName);
					AppContextProvider.fromUseType2 = false;
				}
				if(AppContextProvider.fromUseType3) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_use_succeed", "3#"+result, lyricModeEventName);
					AppContextProvider.fromUseType3 = false;
				}

				// Hands the new video's id, publisher, cover path, hash and public flag to the
				// upload helper.
				AppContextProvider.getUploadHelper().submitVideo(getActivity(), video_info);

				// Value 1 means the description box was empty and 2 means text was entered,
				// whatever default content was sent.
				if (TextUtils.isEmpty(contentEditText.getText())) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_describe", "1#" + videoId);
				} else {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_describe", "2#" + videoId);
				}
				// For topics the codes are the other way round: 1 when a topic title is set and 2
				// when there is none.
				if (TextUtils.isEmpty(video.talkTitle)) {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_topic", "2#" + videoId);
				} else {
					KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_finish_topic", "1#" + videoId);
				}
				// The flag is cleared last so another publish can start from this page.
				isUploading = false;
			}

			@Override
			public void onCancel() {
				super.onCancel();
				// A cancelled upload also frees the page for a new publish; readyUpload stays set,
				// so a retry goes straight to the upload.
				isUploading = false;
			}

			@Override
			public void onProgress(float progress) {
				// Maps upload progress into the upper 60 percent as 100*p*0.6 + 40, so p of 0.5
				// shows 70 and p of 1 shows 100.
				progressDialog.setProgress((int) (100 * progress * (1 - saveProgressWeight) + 100 * saveProgressWeight));
			}
		});
	}

	/**
	 * Shows the topic icon, the title and the clear control; the first "#" is removed and the text
	 * trimmed, so "#dance " shows "dance".
	 */
	private void showTopic(int iD, String title) {
		Drawable myDrawable = getResources().getDrawable(R.drawable.dalvatec_common_icon_topic);
		myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
		// Skipped if the views have not been found yet.
		if (topicTextView != null) {
			topicTextView.setCompoundDrawables(myDrawable, null, null, null);
			topicTextView.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_HT));
			if (title != null) {
				title = title.replaceFirst("#", "").trim();
			}
			topicTextView.setText(String.valueOf(title));
			clearTopicView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 99 comes from the topic picker started in handleClick; on RESULT_OK the
		// data must carry a Topic under "topic_info".
		if (requestCode == 99) {// 话题选择
			if (resultCode == Activity.RESULT_OK) {
				MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
				Topic t = data.getParcelableExtra("topic_info");
				Log.e("ss", "-----t:" + t.talkTitle);
				video.talkId = t.talkId;
				video.talkTitle = t.talkTitle;
				showTopic(video.talkId, video.talkTitle);
			}
		} else {// 图片选择
			// Any other request code goes to the cover picker with the current cover path; a
			// changed cover reloads both images and logs the cover change event with value 1.
			MediaObject video = getModel(DalvaTecMediaPublicModel.class).getVideo();
			if(video != null) {
				AppContextProvider.getCoverPicker().handleActivityResult(getActivity(), requestCode, resultCode, data, video.getCoverJpgPath(),
					new CoverChangeListener() {
						@Override
						public void onCoverChanged() {
							loadCoverImages();
							// 公开	点击更换封面
							KtvStatistics.onEvent(getPageContext(), "ktv_click_record_publish_cover_change", "1");
						}
					});
			}
		}
	}

	/**
	 * Only onTextChanged acts, showing the current length out of 40, so 12 characters show
	 * "12/40"; no limit is enforced here.
	 */
	private TextWatcher contentWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			contentSizeText.setText(s.length() + "/40");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public void onClick(View v) {
		try {
			// Tracking failures, including Errors, are swallowed so they never stop handleClick
			// from running.
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable throwable) {

		}
		handleClick(v);
	}

}
