/*
 * Uploads a frame held as an NV21 byte array into an offscreen texture at a configured scaled
 * size, so later filters can work on textures. updateParam stores the scaled width and height and
 * recreates the output texture at that size, so it needs a current GL context; init creates the
 * engine filter. processData sends the size and the frame's rotation on every call, renders the
 * byte array, and rewrites the frame's texture, width and height.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/************************************************************
 * 
 * NV21ToTextureFilter 将Nv21转换成texture离屏缓存，后续处理都可以直接处理texture <br/>
 * 参数为离屏缓存缩放后的宽高
 * 
 ***********************************************************/
public class NV21ToTextureFilter extends BaseFilter {
	private final String TAG = NV21ToTextureFilter.class.getSimpleName();

	/**
	 * Engine handle; 0 means not created.
	 */
	private int mNV21ToTextureFilterID = 0; // 滤镜ID
	/**
	 * Scaled size from the last updateParam, which is also the size of mTextureDataOutput.
	 */
	private int mScaledTextureWidth = 0;// 缩放的宽度
	private int mScaledTextureHeight = 0;// 缩放的高度

	public NV21ToTextureFilter() {
		mFilterType = 10;
		mBaseParam = new NV21ToTextureParam();
	}

	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}

		NV21ToTextureParam nv21ToTextureParam = (NV21ToTextureParam) param;
		((NV21ToTextureParam) mBaseParam).copyValueFrom(nv21ToTextureParam);

		mScaledTextureWidth = ((NV21ToTextureParam) mBaseParam).mScaledTextureWidth;
		mScaledTextureHeight = ((NV21ToTextureParam) mBaseParam).mScaledTextureHeight;

		// The old output texture is deleted before a new one is created at the new scaled size, so
		// repeated updates do not keep earlier textures alive.
		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
		}
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mScaledTextureWidth, mScaledTextureHeight);
		mTextureDataOutput.data = null;

		// No validation is done: any update marks the parameters as set.
		mParamIsSet = true;

	}

	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {

		if (0 >= textureWidth || 0 >= textureHeight || null == mediaEffectAPI) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;

		mMediaEffectAPI = mediaEffectAPI;

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;

		// The filter type 10 comes from the constructor.
		mNV21ToTextureFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);

		// No output texture is created here; it exists only after updateParam.
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;

		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		mIsInit = true;

		MediaEffectLog.i(TAG,
				"init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mNV21ToTextureFilterID=" + mNV21ToTextureFilterID);
	}

	@Override
	public void destroy() {

		// destroy runs its releases without checking mIsInit; the resets to 0 and -1 make a
		// repeated call skip them.
		if (0 != mNV21ToTextureFilterID) {
			mMediaEffectAPI.destroyFilter(mNV21ToTextureFilterID);
			mNV21ToTextureFilterID = 0;
		}

		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		mIsInit = false;
	}

	@Override
	public void processData(MediaData mediaData) {
		// Input comes from mOutputNV21Array, not mTextureId, so a frame without a texture is still
		// accepted.
		if (!mIsInit || null == mediaData || null == mediaData.mOutputNV21Array) {
			MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit);
			return;
		}

		if (!mParamIsSet) {
			return;
		}

		// Parameters are sent on every frame because the rotation angle is read from each frame.
		mFilterParam.fValueArray[0] = mScaledTextureWidth;
		mFilterParam.fValueArray[1] = mScaledTextureHeight;
		mFilterParam.fValueArray[2] = mediaData.mRotateAngle;
		int ret = mMediaEffectAPI.setFilterParam(mNV21ToTextureFilterID, mFilterParam);
		if (0 != ret) {
			MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mNV21ToTextureFilterID + " result=" + ret);
			return;
		}

		// The byte array goes into input slot 0, whose textureID init left at -1.
		mTextureDataInput[0].data = mediaData.mOutputNV21Array;
		mRenderParam.pts = mediaData.mTimestampMs;

		ret = mMediaEffectAPI.renderFilter(mNV21ToTextureFilterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
		if (0 != ret) {
			// On failure the frame's texture and size are left as they were.
			MediaEffectLog.e(TAG, "renderFilter error mNV21ToTextureFilterID=" + mNV21ToTextureFilterID + " result=" + ret);
		} else {
			// The reported size is the scaled size, swapped for 90 and 270 degrees; e.g. a
			// 720x1280 scaled size at angle 90 gives mWidth 1280 and mHeight 720, while 0 and 180
			// keep the order.
			mediaData.mTextureId = mTextureDataOutput.textureID;
			mediaData.mWidth = mScaledTextureWidth;
			mediaData.mHeight = mScaledTextureHeight;

			//根据旋转角度大小交换宽高值
			if (90 == mediaData.mRotateAngle || 270 == mediaData.mRotateAngle) {
				int varValue = mediaData.mWidth;
				mediaData.mWidth = mediaData.mHeight;
				mediaData.mHeight = varValue;
			}
		}

	}
}
