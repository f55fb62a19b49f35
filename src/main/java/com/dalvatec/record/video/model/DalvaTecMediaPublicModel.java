/*
 * Keeps the current media object and player controller for the record page, and forwards player
 * and editing events to the MediaRecorderInterface caller held by BaseModel in mCaller. Every
 * forwarding method does nothing while mCaller is null. On destroy it releases the stored
 * controller.
 */
package com.dalvatec.record.video.model;

import android.content.Context;

import com.dalvatec.app_framework.model.BaseModel;
import com.dalvatec.common.player.coolshotplayer.PlayController;
import com.dalvatec.record.video.entity.MediaObject;

public class DalvaTecMediaPublicModel extends BaseModel<MediaRecorderInterface> {

	private MediaObject mMediaObject;
	private PlayController mController;

	public DalvaTecMediaPublicModel(Context context) {
		super(context);
	}

	public MediaObject getVideo() {
		return mMediaObject;
	}

	public void setVideo(MediaObject video) {
		this.mMediaObject = video;
	}

	public PlayController getVideoController() {
		return mController;
	}

	/**
	 * A previous controller is replaced without being released, so onDestory releases only the
	 * last one set.
	 */
	public void setVideoController(PlayController controller) {
		mController = controller;
	}

	public void onInfo(PlayController controller, int what, int extra) {
		// Arguments pass through unchanged; the model adds no state of its own to the event.
		if (mCaller != null) {
			mCaller.onInfo(controller, what, extra);
		}
	}

	public void onError(PlayController controller, int what, int extra) {
		if (mCaller != null) {
			mCaller.onError(controller, what, extra);
		}
	}

	public void onReverseCompletion(PlayController controller) {
		if (mCaller != null) {
			mCaller.onReverseCompletion(controller);
		}
	}

	public void onCutVideoCompletion(PlayController controller) {
		if (mCaller != null) {
			mCaller.onCutVideoCompletion(controller);
		}
	}

	public void onMergeCompletion(PlayController controller) {
		if (mCaller != null) {
			mCaller.onMergeCompletion(controller);
		}
	}

	public void onChangeVoipCompletion() {
		if (mCaller != null) {
			mCaller.onChangeVoipCompletion();
		}
	}

	public void onCompressVideoCompletion(PlayController controller) {
		if (mCaller != null) {
			mCaller.onCompressVideoCompletion(controller);
		}
	}

	@Override
	protected void onDestory() {
		super.onDestory();

		// The field is not cleared after release, so getVideoController still returns the released
		// controller.
		if (mController != null) {
			mController.releaseSafe();
		}
	}
}
