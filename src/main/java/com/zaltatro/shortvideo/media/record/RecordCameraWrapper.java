/*
 * Thin facade that creates a RecordCameraManager from the activity and effect wrapper and forwards
 * each call unchanged. Every method checks the manager for null first; the getters then fall back
 * to -1 for camera id and facing, null for the Camera, and 0 for zoom.
 */
package com.zaltatro.shortvideo.media.record;

import android.app.Activity;
import android.graphics.PointF;
import android.hardware.Camera;

public class RecordCameraWrapper {

	private final String TAG = "RecordCameraWrapper";
	private RecordCameraManager mRecordCameraManager = null;
	
	public RecordCameraWrapper(Activity activity, RecordEffectWrapper recordEffectWrapper) {
		mRecordCameraManager = new RecordCameraManager(activity, recordEffectWrapper);
	}

	public void open(int previewWidth, int previewHeight) {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.open(previewWidth, previewHeight);
		}
	}
	
	public void open(int previewWidth, int previewHeight, int cameraId) {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.open(previewWidth, previewHeight, cameraId);
		}
	}

	public void release() {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.release();
		}
	}

	public void startPreview() {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.startPreview();
		}
	}

	public void stopPreview() {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.stopPreview();
		}
	}

	public int getCurrentCameraId() {
		int ret = -1;
		if (null != mRecordCameraManager) {
			ret = mRecordCameraManager.getCurrentCameraId();
		}
		return ret;
	}
	public int getCameraFacing() {
		int ret = -1;
		if (null != mRecordCameraManager) {
			ret = mRecordCameraManager.getCameraFacing();
		}
		return ret;
	}
	
	public Camera getCamera() {
		Camera camera = null;
		if (null != mRecordCameraManager) {
			camera = mRecordCameraManager.getCamera();
		}
		return camera;
	}

	/**
	 * Closes the current camera, then opens and previews the next camera id in turn.
	 */
	public void switchCamera() {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.switchCamera();
		}
	}

	public void setCameraFocus(PointF point, int width,int height) {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.setCameraFocus(point, width, height);
		}
	}
	
	public void setCameraZoom(int maxZoom, float zoomValue) {
		if (null != mRecordCameraManager) {
			mRecordCameraManager.setCameraZoom(maxZoom, zoomValue);
		}
	}
	
	/**
	 * Returns the last zoom fraction that was accepted, not the camera's zoom index.
	 */
	public float getCameraZoom() {
		float zoom = 0;
		if (null != mRecordCameraManager) {
			zoom = mRecordCameraManager.getCameraZoom();
		}
		return zoom;
	}
}
