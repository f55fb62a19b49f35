/*
 * Renders an effect with filter type 19 that needs face landmark points from an earlier detection
 * step. A frame is processed only when init succeeded, a positive range has been set and the frame
 * reports at least one face. The landmarks of up to five faces are copied into the render
 * parameters as flat x,y pairs. renderFilter then writes to this filter's own output texture,
 * whose id replaces the frame's texture id.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class BigEyeFilter extends BaseFilter {
	private final String TAG = BigEyeFilter.class.getSimpleName();
	private int mBigEyeID = 0;
	/**
	 * Face count the facePoints buffer was last sized for; it stays 0 until the first frame with
	 * faces.
	 */
	private int mCurrentFaceCount = 0;
	
	public BigEyeFilter() {
		mFilterType = 19;
		mBaseParam = new BigEyeParam();
		final int EYES_POINT_COUNT = 106;
		mRenderParam.pointCount = EYES_POINT_COUNT;
	}
	
	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}
		
		((BigEyeParam)mBaseParam).copyValueFrom((BigEyeParam)param);
		
		if (((BigEyeParam)mBaseParam).range <= 0) {
			mParamIsSet = false;
			return;
		}
		// The flag is set before the native call, so it stays true even if setFilterParam fails.
		mParamIsSet = true;
		mFilterParam.fValueArray[0] = ((BigEyeParam)mBaseParam).range;
		int result = mMediaEffectAPI.setFilterParam(mBigEyeID, mFilterParam);
		if (0 != result) {
			MediaEffectLog.e(TAG, "setFilterParam error mBigEyeID=" + mBigEyeID + " result=" + result);
			return;
		}
	}
	
	@Override
	public BaseParam getParam() {
		return mBaseParam;
	}
	
	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		if (textureWidth <= 0 || textureHeight <= 0 || null == mediaEffectAPI) {
			return;
		}
		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;
		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		mBigEyeID = mMediaEffectAPI.createFilter(19, mFilterInitParam);
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;
		
		mIsInit = true;
		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mBigEyeID=" + mBigEyeID);
	}
	
	@Override
	public void destroy() {
		if (0 != mBigEyeID) {
			mMediaEffectAPI.destroyFilter(mBigEyeID);
			mBigEyeID = 0;
		}
		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		mIsInit = false;
	}

	private boolean checkDetectResult(MediaData mediaData) {
		boolean isOK = false;
		// Only the count and a non-empty result array are checked here; updateDetectResult still
		// expects the array to hold at least the capped face count, each with 106 points.
		if (mediaData.mCurrentFaceCount > 0 && 
				null != mediaData.mFaceDetectResult && mediaData.mFaceDetectResult.length >= 1) {
			isOK = true;
		}
		return isOK;
	}

	private void updateDetectResult(MediaData mediaData) {
		final int MAX_FACE_COUNT = 5;
		final int POINT_COUNT = 106;
		int realFaceCount = mediaData.mCurrentFaceCount;
		// Faces beyond five are dropped; for example, 7 detected faces render with the first 5.
		if (realFaceCount > MAX_FACE_COUNT) {
			realFaceCount = MAX_FACE_COUNT;
		}
		mRenderParam.faceCount = realFaceCount;
		
		// The buffer is reallocated only when the capped count changes, so frames with a steady
		// count reuse it; for 2 faces it holds 2 * 106 * 2 = 424 floats.
		if (mCurrentFaceCount != realFaceCount) {
			//cur face count is change, reallocate facepoint buffer
			mCurrentFaceCount = realFaceCount;
			mRenderParam.facePoints = new float[mCurrentFaceCount * POINT_COUNT * 2];
		}
		
		int faceIndex = 0;
		int pointIndex = 0;
		float pointX = 0.0f;
		float pointY = 0.0f;
		for (faceIndex = 0; faceIndex < realFaceCount; faceIndex++) {
			for (pointIndex = 0; pointIndex < POINT_COUNT; pointIndex++) {
				pointX = mediaData.mFaceDetectResult[faceIndex].facePoints[pointIndex].x;
				pointY = mediaData.mFaceDetectResult[faceIndex].facePoints[pointIndex].y;
				// The layout is face-major with x before y: face 1, point 3 lands at 1 * 212 + 3 *
				// 2 = 218 for x and 219 for y.
				mRenderParam.facePoints[faceIndex * POINT_COUNT * 2 + pointIndex * 2] = pointX;
				mRenderParam.facePoints[faceIndex * POINT_COUNT * 2 + pointIndex * 2 + 1] = pointY;
			}
		}
	}
	
	@Override
	public void processData(MediaData mediaData) {
		if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || !mParamIsSet) {
			return;
		}
		// Frames without detected faces pass through with their texture id untouched.
		if (!checkDetectResult(mediaData)) {
			return;
		}
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;
		mTextureDataOutput.data = null;
		//filter param have be set
		mRenderParam.pts = mediaData.mTimestampMs;
		//set detect result
		updateDetectResult(mediaData);
		
		int result = mMediaEffectAPI.renderFilter(mBigEyeID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
		if (0 != result) {
			MediaEffectLog.e(TAG, "renderFilter error mBigEyeID=" + mBigEyeID + " result=" + result);
			return;
		}
		
		mediaData.mTextureId = mTextureDataOutput.textureID;
	}
}
