/*
 * Declares the callbacks the record page receives, along with the adapter MediaRecorderCallback.
 * The adapter implements every method with an empty body, so a subclass overrides only the events
 * it handles. The adapter's constructor hands its caller object to BaseCallbackHolder.
 */
package com.dalvatec.record.video.model;

import android.graphics.Bitmap;

import com.dalvatec.app_framework.caller.BaseCallbackHolder;
import com.dalvatec.common.player.coolshotplayer.PlayController;

/**
 * Events sent to the record page; DalvaTecMediaPublicModel forwards player events here.
 */
public interface MediaRecorderInterface extends BaseCallbackHolder.Caller {

	/**
	 * what and extra are the values the model receives, passed on as is.
	 */
	void onInfo(PlayController controller, int what, int extra);

	void onError(PlayController controller, int what, int extra);

	/**
	 * closeRecordPage and onVideoThumbnailResult are not forwarded by DalvaTecMediaPublicModel.
	 */
	void closeRecordPage();

	void onVideoThumbnailResult(Bitmap bitmap);

	void onReverseCompletion(PlayController controller);

	void onCutVideoCompletion(PlayController controller);

	void onMergeCompletion(PlayController controller);

	/**
	 * The only completion callback that carries no controller.
	 */
	void onChangeVoipCompletion();

	void onCompressVideoCompletion(PlayController controller);

	/**
	 * Extend this instead of implementing the interface directly so that unhandled events fall
	 * through to these no-op methods.
	 */
	class MediaRecorderCallback extends BaseCallbackHolder implements MediaRecorderInterface {
		public MediaRecorderCallback(Object caller) {
			super(caller);
		}

		@Override
		public void onInfo(PlayController controller, int what, int extra) {
		}

		@Override
		public void onError(PlayController controller, int what, int extra) {
		}

		@Override
		public void closeRecordPage() {
		}

		@Override
		public void onVideoThumbnailResult(Bitmap bitmap) {
		}

		@Override
		public void onReverseCompletion(PlayController controller) {
		}

		@Override
		public void onCutVideoCompletion(PlayController controller) {
		}

		@Override
		public void onMergeCompletion(PlayController controller) {
		}

		@Override
		public void onChangeVoipCompletion() {
		}

		@Override
		public void onCompressVideoCompletion(PlayController controller) {
		}
	}
}
