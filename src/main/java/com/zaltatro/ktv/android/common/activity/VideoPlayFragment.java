/*
 * Plays one video full screen inside a title fragment. It reads a video hash from its arguments or
 * restored state, asks VideoFileUrlProtocol for the file URL, and hands the parsed URL to the
 * EasyVideoPlayer in its layout, with itself as the player callback. A failed request, or a
 * missing or empty URL, leads to waitAndFinishOnFailure, which shows a toast and closes the screen
 * once the fragment has started. The screen also closes when playback completes without an error
 * or when the player reports close, and a retry clears the error flag and requests the URL again.
 * Orientation follows the sensor once the video is prepared and returns to portrait when the view
 * is destroyed, when a VideoPlayCloseEvent is also posted.
 */
package com.zaltatro.ktv.android.common.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.video.VideoFileUrl;
import com.zaltatro.ktv.android.events.VideoPlayCloseEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.VideoFileUrlProtocol;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.video.EasyVideoPlayer;
import com.zaltatro.ktv.framework.video.VideoPlayerCallback;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayFragment extends KtvBaseTitleFragment implements VideoPlayerCallback {

	private EasyVideoPlayer player;
	/**
	 * Set by onError and cleared by onRetry. While it is set, reaching the end of playback does
	 * not close the screen.
	 */
	private boolean hasError;
	String videoHash = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contain,
			Bundle bundle) {
		return inflater.inflate(R.layout.ktv_video_play_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setFullscreenUi(view);
		Bundle selectedBundle = getArguments();
		// Restored state replaces the arguments only when it carries the key. Without the key in the
		// chosen bundle, videoHash stays as initialised and the request is still sent.
		if (savedInstanceState != null && savedInstanceState.containsKey("VideoPlayHash")) {
			selectedBundle = savedInstanceState;
		}
		if (selectedBundle.containsKey("VideoPlayHash")) {
			videoHash = selectedBundle.getString("VideoPlayHash");
		}
		player = (EasyVideoPlayer) view.findViewById(R.id.ktv_video_player);
		getPosition7();
		if (player == null) {
			finish();
		}
	}
	
	/**
	 * 获取视频链接
	 */
	private void getPosition7() {
		VideoFileUrlProtocol fileUrlProtocol = new VideoFileUrlProtocol(activity);
		// Both outcomes go to onVideoUrlResult, and the failure details are dropped.
		fileUrlProtocol.request(videoHash, new VideoFileUrlProtocol.Callback() {
			@Override
			public void onSuccess(VideoFileUrl entity) {
				onVideoUrlResult(entity, true);
			}

			@Override
			public void onFail(int errCode, String errMsg, ProtocolError errorobj) {
				onVideoUrlResult(null, false);
			}
		});
	}

	/**
	 * 互联网获取视频链接回调
	 * 
	 * @param entity
	 * @param isSuc
	 */
	private void onVideoUrlResult(VideoFileUrl entity, boolean isSuc) {

		// 视频链接获取失败
		if (!isSuc) {
			waitAndFinishOnFailure();
			return;
		}

		// 成功
		if (entity != null) {
			String mp4Url = entity.getFileUrl();
			Uri mp4Uri = null;
			// A null or empty URL leaves mp4Uri null. That case takes the failure path, so the
			// screen closes instead of staying open without a source.
			if (!FormatUtil.isEmptyOrNull(mp4Url)) {
				mp4Uri = Uri.parse(mp4Url);
			}
			if (mp4Uri == null) {
				waitAndFinishOnFailure();
				return;
			}
			setVideoSource(mp4Uri);
		} else {
			waitAndFinishOnFailure();
		}
	}

	/**
	 * 获取视频链接出错误，等待片刻后，自动退出界面
	 */
	private void waitAndFinishOnFailure() {
		// The wait runs on a new thread that polls isFragmentFirstStartInvoked until it returns
		// true, then signals the main thread. The toast and finish sit in onCompleted and are
		// skipped if the fragment is no longer alive by then. Errors from the stream are ignored.
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				// 等待以避免fragment还未显示完毕，就调用了清理动作
				while (!isFragmentFirstStartInvoked()) {
					// wait
				}
				subscriber.onNext(null);
				subscriber.onCompleted();
			}

		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
						if (!isAlive())
							return;
						// 提示获取失败
						showToast(R.string.ktv_get_video_url_fail);
						finish();
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Object t) {
					}
				});
	}

	/**
	 * 设置视频源
	 * 
	 * @param source
	 */
	private void setVideoSource(Uri source) {
		if (source != null) {
			player.setSource(source);
			// Autoplay starts playback once the source is ready. Registering this fragment as the
			// callback lets onPrepared, onError, onCompletion, onRetry and onClose drive the
			// screen.
			player.setAutoPlay(true);
			player.setAutoFullscreen(false);
			player.setCallback(this);
		}
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		// Relies on the player having been found, since onViewCreated finishes the fragment when
		// it was not.
		player.pause();
	}

	@Override
	public boolean canSlide() {
		return false;
	}

	@Override
	public boolean hasMenu() {
		return false;
	}

	@Override
	public void onStarted(EasyVideoPlayer player) {
	}

	@Override
	public void onPreparing(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onPreparing()");
	}

	@Override
	public void onPrepared(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onPrepared()");
		// Rotation is freed only once the video is ready; onDestroyView restores portrait.
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public void onBuffering(int percent) {
		Log.d("EVP-Sample", "onBuffering(): " + percent + "%");
	}

	@Override
	public void onError(EasyVideoPlayer player, Exception e) {
		Log.d("EVP-Sample", "onError(): " + e.getMessage());
		hasError = true;
		showToast(R.string.ktv_video_play_fail);
	}

	public void showToast(int resId) {
		// Needs activity to be set, because the message text is resolved from it before the toast
		// is shown.
		ToastUtils.show(activity, activity.getString(resId));
	}

	@Override
	public void onCompletion(EasyVideoPlayer player) {
		Log.d("EVP-Sample", "onCompletion()");

		// After an error the screen stays open so the user can retry.
		if (!hasError) {
			finish();
		}
	}

	@Override
	public void onPaused(EasyVideoPlayer player) {
	}

	@Override
	public void onStopped(EasyVideoPlayer player) {
	}

	@Override
	public void onSubmit(EasyVideoPlayer player, Uri uri) {
	}

	@Override
	public void onRetry(EasyVideoPlayer player, Uri uri) {
		// Requests the URL again for the same hash. A successful result sets the source, autoplay
		// and callback anew.
		hasError = false;
		getPosition7();
	}

	@Override
	public void onClose() {
		finish();
	}

	private void setFullscreenUi(View contentView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				contentView.setSystemUiVisibility(1024);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Posted on the default bus every time the view is destroyed, whatever ended playback.
		EventBus.getDefault().post(new VideoPlayCloseEvent());
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

}
