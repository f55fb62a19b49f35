/*
 * Singleton player service for file-load errors. It reports player type 1 to BaseKtvService, posts
 * a PlaybackChangedEvent on the default EventBus after each base stop call, and shows a toast on
 * the UI thread for a few error codes.
 */
package com.zaltatro.ktv.framework.service;

import android.app.Activity;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.events.PlaybackChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 文件加载错误的service
 **/
public class KtvFileErrorService extends BaseKtvService {

	/**
	 * Volatile, so the double-checked lock in getInstance never hands another thread a partly
	 * built instance.
	 */
	private volatile static KtvFileErrorService instance;

	private KtvFileErrorService() {
	}

	public static KtvFileErrorService getInstance() {
		if (instance == null) {
			synchronized (KtvFileErrorService.class) {
				if (instance == null) {
					instance = new KtvFileErrorService();
				}
			}
		}
		return instance;
	}

	@Override
	protected int getPlayerType() {
		return 1;
	}
	
	@Override
	public void stopPlay() {
		// The base stop runs first, so subscribers hear of the change only after super.stopPlay
		// returns; if it throws, no event is posted.
		super.stopPlay();
		EventBus.getDefault().post(new PlaybackChangedEvent());
	};

	@Override
	public void stopPlayPerformance(boolean releaseFileMode) {
		super.stopPlayPerformance(releaseFileMode);
		EventBus.getDefault().post(new PlaybackChangedEvent());
	};
	
	/**
	 * The message depends only on errorCode: 1 file missing, 2 unsupported format, 5 connection
	 * failed, 7 unknown error; any other code shows nothing.
	 */
	public void showErrorToast(Activity mActivity, int errorCode, int playErrorType){
		final int errorType = errorCode;
		// The toast is posted through runOnUiThread, so callers may be on any thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (errorType == 1) {
					ToastUtils.show(KGCommonApplication.getContext(), "文件不存在");
				} else if (errorType == 2) {
					ToastUtils.show(KGCommonApplication.getContext(), "不支持的格式");
				} else if (errorType == 5) {
					ToastUtils.show(KGCommonApplication.getContext(), "连接失败");
				} else if (errorType == 7) {
					ToastUtils.show(KGCommonApplication.getContext(), "未知错误");
				}
			}
		});
	}

}
