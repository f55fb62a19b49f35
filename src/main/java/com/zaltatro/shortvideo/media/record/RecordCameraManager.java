/*
 * Opens and configures an android.hardware.Camera for video recording and hands its frames to a
 * RecordEffectWrapper. open() stores the requested preview size and then, under mCameraLock,
 * reopens the camera. It picks a supported preview size, a focus mode, NV21 format, a 25 fps
 * range, stabilization and white balance, queues three callback buffers, and wires the preview
 * texture, preview callback and display rotation to the wrapper. startPreview, stopPreview,
 * release and switchCamera also serialize on mCameraLock. open must run before startPreview, which
 * otherwise only logs.
 */
package com.zaltatro.shortvideo.media.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class RecordCameraManager {

	private final String TAG = "RecordCameraManager";
	private final int CAMERA_NO_SIZE = -1;

	private int mCurrentCameraId = 0;
	private Camera mCamera = null;
	private RecordEffectWrapper mRecordEffectWrapper = null;
	private Activity mActivity = null;
	/**
	 * -1 means no size has been requested yet; the private open returns without opening while
	 * either dimension is still -1.
	 */
	private int mPreviewWidth = -1;
	private int mPreviewHeight = -1;
	private Object mCameraLock = new Object();
	private float mCameraZoomParam = 0f;
	/**
	 * Filled by Camera.getCameraInfo on each open; the facing queries read this cached copy.
	 */
	private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

	public RecordCameraManager(Activity activity, RecordEffectWrapper recordRenderer) {
		mCurrentCameraId = CameraHelperTool.getCameraID();
		mActivity = activity;
		mRecordEffectWrapper = recordRenderer;
		Log.i(TAG, "RecordCameraManager construct is ok");
	}

	/**
	 * Non-positive sizes are ignored entirely, leaving the previous size and camera untouched.
	 */
	public void open(int previewWidth, int previewHeight) {
		if (previewWidth > 0 && previewHeight > 0) {
			mPreviewWidth = previewWidth;
			mPreviewHeight = previewHeight;
			synchronized (mCameraLock) {
				open(mActivity, mCurrentCameraId);
			}
			Log.i(TAG, "open previewWidth=" + previewWidth + " previewHeight=" + previewHeight);
		}
	}
	
	/**
	 * Same as the two-argument open, but it also replaces the current camera id before opening.
	 */
	public void open(int previewWidth, int previewHeight, int cameraId) {
		if (previewWidth > 0 && previewHeight > 0) {
			mPreviewWidth = previewWidth;
			mPreviewHeight = previewHeight;
			mCurrentCameraId = cameraId;
			synchronized (mCameraLock) {
				open(mActivity, mCurrentCameraId);
			}
			Log.i(TAG, "open previewWidth=" + previewWidth + " previewHeight=" + previewHeight);
		}
	}

	public void startPreview() {
		synchronized (mCameraLock) {
			if (mCamera == null) {
				Log.e(TAG, "startPreview, mCamera is null, should open first");
			} else {
				try {
					mCamera.startPreview();
					Log.i(TAG, "startPreview success");
				} catch (Throwable t) {
					Log.e(TAG, "startPreview fail");
				}
			}
		}
	}

	public void stopPreview() {
		synchronized (mCameraLock) {
			if (mCamera == null) {
				Log.e(TAG, "stopPreview, mCamera is null, should open first");
			} else {
				try {
					mCamera.stopPreview();
					Log.i(TAG, "stopPreview success");
				} catch (Throwable t) {
					Log.e(TAG, "stopPreview fail");
				}
			}
		}
	}

	public void release() {
		synchronized (mCameraLock) {
			if (null != mCamera) {
				try {
					// The preview callback is cleared before stopping, so no further frames reach
					// the wrapper.
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
					Log.i(TAG, "release success");
				} catch (Throwable t) {
					Log.i(TAG, "release fail");
				}
			}
		}
	}

	public void switchCamera() {
		Log.i(TAG, "switchCamera camera");
		synchronized (mCameraLock) {
			release();
			// Cycles through the camera ids, e.g. with two cameras id 1 becomes (1+1)%2 = 0. The
			// nested release, open and startPreview calls re-enter the monitor this method already
			// holds.
			mCurrentCameraId = (mCurrentCameraId + 1) % CameraHelperTool.getNumberOfCameras();
			open(mActivity, mCurrentCameraId);
			startPreview();
		}
	}

	@SuppressLint("InlinedApi")
	private void open(Activity activity, int cameraId) {

		Log.i(TAG, "RecordCameraManager open in");

		if (-1 == mPreviewWidth || -1 == mPreviewHeight) {
			return;
		}

		try {
			// Reopening first frees the previous camera.
			if (null != mCamera) {
				release();
			}

			mCamera = getCameraInstance(cameraId);
			if (null == mCamera) {
				return;
			}

			// The sensor orientation and the camera id reach the wrapper before any parameter is
			// configured.
			android.hardware.Camera.getCameraInfo(cameraId, mCameraInfo);
			mRecordEffectWrapper.setOrientation(mCameraInfo.orientation);
			mRecordEffectWrapper.setCameraID(mCurrentCameraId);

			// config camera
			Camera.Parameters cameraParameters = mCamera.getParameters();
			List<Camera.Size> cameraSupportSizeList = cameraParameters.getSupportedPreviewSizes();
			// Camera.Size equality compares width and height, so this tests for an exact supported
			// match.
			if (!cameraSupportSizeList.contains(mCamera.new Size(mPreviewWidth, mPreviewHeight))) {
				// fall back to the first supported size with the same aspect ratio
				for (Camera.Size size : cameraSupportSizeList) {
					// Example: 1280x720 is not listed but 1920x1080 is; 1920*720 = 1080*1280 =
					// 1382400, so the preview becomes 1920x1080. If no entry matches, the
					// requested size is set unchanged.
					if (size.width * mPreviewHeight == size.height * mPreviewWidth) {
						mPreviewHeight = size.height;
						mPreviewWidth = size.width;
						break;
					}
				}
			}
			cameraParameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

			// Prefers continuous video focus and falls back to auto; otherwise the camera's
			// default mode stays.
			List<String> listForFocus = cameraParameters.getSupportedFocusModes();
			if (listForFocus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				Log.i(TAG, "camera param set focus mode FOCUS_MODE_CONTINUOUS_VIDEO");
			} else if (listForFocus.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				Log.i(TAG, "camera param set focus mode FOCUS_MODE_AUTO");
			}

			List<Integer> listForFormat = cameraParameters.getSupportedPreviewFormats();
			if (null != listForFormat && listForFormat.contains(ImageFormat.NV21)) {
				cameraParameters.setPreviewFormat(ImageFormat.NV21);
				Log.i(TAG, "camera param set preview format NV21");
			}

			// Fps ranges are frames per second times 1000, so 25000 picks the first listed range
			// that contains 25 fps, e.g. [15000, 30000].
			List<int[]> list = cameraParameters.getSupportedPreviewFpsRange();
			if (list != null) {
				for (int i = 0; i < list.size(); ++i) {
					int[] range = list.get(i);
					if (range[0] <= 25000 && range[1] >= 25000) {
						cameraParameters.setPreviewFpsRange(range[0], range[1]);
						Log.i(TAG, "FpsRange " + range[0] + " to " + range[1]);
						break;
					}
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				if (cameraParameters.isVideoStabilizationSupported()) {
					cameraParameters.setVideoStabilization(true);
					Log.i(TAG, "camera param set video stabilization");
				}
			}

			if (cameraParameters.isAutoWhiteBalanceLockSupported()) {
				cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
				Log.i(TAG, "camera param set whilte balance");
			}
			mCamera.setParameters(cameraParameters);

			// config camera size
			Camera.Size cameraPreviewSize = mCamera.getParameters().getPreviewSize();
			final int width = cameraPreviewSize.width;
			final int height = cameraPreviewSize.height;
			// Each side is rounded up to a multiple of 16: a height of 1080 becomes
			// (1080+15)/16*16 = 1088, while 1280 stays 1280.
			int alignWidth = (width + 15) / 16 * 16;
			int alignHeight = (height + 15) / 16* 16;
			final int CAMERA_BUFFER_NUMBER = 3;
			// Multiplying by 3 and halving gives 1.5 bytes per pixel, the NV21 frame size: for
			// 1280x720 that is 1280*3*720/2 = 1382400 bytes per buffer.
			int buffer_size = (alignWidth * CAMERA_BUFFER_NUMBER * alignHeight) / 2;
			for (int i = 0; i < CAMERA_BUFFER_NUMBER; ++i) {
				mCamera.addCallbackBuffer(new byte[buffer_size]);
			}

			int rotateAngle = CameraHelperTool.getCameraDisplayOrientation(activity, mCurrentCameraId);
			
			Camera.CameraInfo info = new Camera.CameraInfo();
			CameraHelperTool.getCameraInfo(mCurrentCameraId, info);
			boolean flip = false;
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				flip = true;
			}
			
			// config camera display angle
			int cameraDisplayOrientation = rotateAngle;
			
			mCamera.setPreviewTexture(mRecordEffectWrapper.getSurfaceTexture());
			mCamera.setPreviewCallback(mRecordEffectWrapper.getRender());
			
			int angle = 0;
			if (flip)
			{
				// The front camera's preview is mirrored, so its rotation is taken the other way
				// round: a display orientation of 90 becomes 270.
				angle = 360 - cameraDisplayOrientation;
			}
			else 
			{
				angle = cameraDisplayOrientation;
			}
			
			mCamera.setDisplayOrientation(angle);
			// Passes the final preview height first, then the width.
			mRecordEffectWrapper.setPreviewDataSize(height, width);
			Log.i(TAG, "RecordCameraManager open is ok");
		} catch (Throwable t) {
			// Any failure during configuration releases the camera instead of keeping a partly
			// configured instance.
			Log.e(TAG, "open error!");
			release();
		}
	}

	/**
	 * Returns null instead of throwing when opening fails; open() treats null as a reason to stop
	 * quietly.
	 */
	private Camera getCameraInstance(int currentCameraIndex) {
		Camera camera = null;
		try {
			camera = CameraHelperTool.openCamera(currentCameraIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * Acts only on API 14 and later, with an open camera and a point. It builds areas from the
	 * touch point within a width by height view and the camera facing, and sets them as focus and
	 * metering areas where supported. It then switches to FOCUS_MODE_AUTO and triggers one
	 * autoFocus, whose result is only logged.
	 */
	public void setCameraFocus(PointF point, int width,int height) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && null != mCamera && null != point) {
			try {
				synchronized (mCameraLock) {
					Camera.Parameters parameters = mCamera.getParameters();

					ArrayList<Camera.Area> list = CameraHelperTool.getFocusAndMeteringAreas(point.x, point.y,width,height, getCameraFacing(), 150);
					if (null == list) {
						Log.e(TAG, "CameraHelperTool.getFocusAndMeteringAreas return null");
						return;
					}
					/**
					 * 先调用cancelAutoFocus，停止正在进行中的聚焦
					 */
					mCamera.cancelAutoFocus();
					// Devices reporting zero areas skip that step but still run the auto focus.
					if (parameters.getMaxNumFocusAreas() > 0) {
						parameters.setFocusAreas(list);
						Log.i(TAG, "setCameraFocus setFocusAreas");
					}
					if (parameters.getMaxNumMeteringAreas() > 0) {
						parameters.setMeteringAreas(list);
						Log.i(TAG, "setCameraFocus setMeteringAreas");
					}
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					mCamera.setParameters(parameters);
					autoFocus();
				}
			} catch (Throwable t) {
				Log.e(TAG, "setCameraFocus crash");
			}

		} else {
			Log.e(TAG, "setCameraFocus error, Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + " mCamera=" + mCamera);
		}

	}

	private void autoFocus() {
		mCamera.autoFocus(new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(final boolean success, Camera camera) {
				Log.i(TAG, "自动对焦" + (success ? "成功" : "失败"));
			}
		});
	}

	/**
	 * Returns 1 when no camera is open; getMaxZoom does the same.
	 */
	public int getZoom() {
		int zoom = 1;
		if (null != mCamera) {
			zoom = mCamera.getParameters().getZoom();
		}
		Log.i(TAG, "getZoom zoom=" + zoom);
		return zoom;
	}

	public int getMaxZoom() {
		int maxZoom = 1;
		if (null != mCamera) {
			maxZoom = mCamera.getParameters().getMaxZoom();
		}
		Log.i(TAG, "getMaxZoom maxZoom=" + maxZoom);
		return maxZoom;
	}

	public void setZoom(int zoom) {
		if (null != mCamera) {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setZoom(zoom);
			mCamera.setParameters(parameters);
			Log.i(TAG, "setZoom zoom=" + zoom);
		}
	}

	/**
	 * zoomValue is a fraction from 0 to 1 of the allowed zoom range; maxZoom caps the zoom ratio,
	 * and -1 means the camera's own maximum.
	 */
	public void setCameraZoom(int maxZoom, float zoomValue) {
		if (zoomValue < 0 ||  zoomValue > 1 || (maxZoom <= 0 && maxZoom != -1)) {
			SVLog.e(TAG,"setCameraZoom param error maxZoom="+maxZoom+" zoomValue="+zoomValue);
			return;
		}
		
		if (null != mCamera) {
			try {
				Camera.Parameters parameters = mCamera.getParameters();
				if (!parameters.isZoomSupported()) {
					SVLog.e(TAG,"setCameraZoom camera not support zoom");
					return;
				}
				
				// Zoom ratios are percentages (100 = 1x) in ascending order, so the last entry is
				// the maximum.
				List<Integer> ratios = parameters.getZoomRatios();
				if (ratios != null && ratios.size() > 0) {
					int cameraMaxZoom = ratios.get(ratios.size() - 1);
					int currentMaxZoom = maxZoom;
					if (maxZoom != -1) {
						currentMaxZoom = cameraMaxZoom > maxZoom ? maxZoom : cameraMaxZoom;
					} else {
						currentMaxZoom = cameraMaxZoom; 
					}
					int cameraMaxIndex = ratios.size() - 1;
					// Example: 31 ratios ending at 400 with maxZoom -1 give currentMaxZoom 400 and
					// currentMaxIndex (400/400)*30 = 30; a zoomValue of 0.5 then gives index 15.
					int currentMaxIndex = (currentMaxZoom/ratios.get(ratios.size() - 1)) * (ratios.size() - 1);
					int currentIndex = (int)(currentMaxIndex * zoomValue);
					
					parameters.setZoom(currentIndex);
					mCamera.setParameters(parameters);
					
					// The fraction is stored only after the parameters are applied, so
					// getCameraZoom reports the last request that succeeded.
					mCameraZoomParam = zoomValue;
					SVLog.i(TAG,"cameraMaxZoom=" + ratios.get(ratios.size() - 1) + " currentMaxZoom=" + currentMaxZoom + 
							" cameraMaxIndex=" + cameraMaxIndex + " currentMaxIndex=" + currentMaxIndex + " zoomValue=" + zoomValue + " currentIndex=" + currentIndex);
				} else {
					SVLog.e(TAG,"setCameraZoom param error ratios" + ((ratios == null) ? "=null" : (" size=" + ratios.size())));
				}
			} catch (Throwable t) {
				Log.e(TAG, "setCameraZoom error!");
			}
		}
	}
	
	public float getCameraZoom() {
		return  mCameraZoomParam;
	}
	
	/**
	 * Only a front-facing camera counts as mirrored.
	 */
	public boolean isFlipHorizontal() {
		if (mCameraInfo != null) {
			return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			return false;
		}
	}
	
	public int getCameraFacing() {
		return mCameraInfo.facing;
	}
	
	public int getCurrentCameraId() {
		return mCurrentCameraId;
	}
}
