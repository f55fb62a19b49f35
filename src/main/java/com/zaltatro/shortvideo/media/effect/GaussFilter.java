/*
 * Wraps an effect created through MediaEffectAPI as a BaseFilter. init creates the effect-side
 * filter and an output texture of the texture size. updateParam scales the stored strength and
 * pushes it to that filter. processData renders the frame's texture into the output texture and
 * points the frame at it; frames pass through unchanged until a parameter push has succeeded.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class GaussFilter extends BaseFilter {
	private final String TAG = GaussFilter.class.getSimpleName();

	/**
	 * Handle from createFilter; destroy releases it only when it is non-zero.
	 */
	private int mGaussFilterID;

	public GaussFilter() {
		super();

		mFilterType = 22;
		mGaussFilterID = 0;

		mBaseParam = new GaussParam();
	}

	@Override
	public void updateParam(BaseParam baseParam) {
		if (null != baseParam) {
			((GaussParam)mBaseParam).copyValueFrom((GaussParam)baseParam);

			int result = -1;
			GaussParam gaussParam = (GaussParam)mBaseParam;
			// The stored value is scaled by 25 before sending, so 0.4 becomes 10.0 in slot 0 of
			// the shared parameter block.
			mFilterParam.fValueArray[0] = gaussParam.mGaussParam * 25.0f;
			result = mMediaEffectAPI.setFilterParam(mGaussFilterID, mFilterParam);

			// On failure mParamIsSet keeps its previous value, so an earlier accepted setting
			// keeps frames rendering.
			if (0 != result) {
				MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mGaussFilterID + " result=" + result);
			} else {
				mParamIsSet = true;
			}
		}
    }

	@Override
	public BaseParam getParam() {
		return mBaseParam;
	}

	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		// An invalid size or a null API leaves mIsInit false, so processData and destroy then do
		// nothing.
		if (textureWidth <= 0 || textureHeight <= 0|| null == mediaEffectAPI) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		mGaussFilterID = mMediaEffectAPI.createFilter(24, mFilterInitParam);

		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mGaussFilterID="
				+ mGaussFilterID);
	}

	@Override
	public void destroy() {
		if (!mIsInit) {
			return;
		}

		if (0 != mGaussFilterID) {
			mMediaEffectAPI.destroyFilter(mGaussFilterID);
			// Resetting the handle and the texture id to their sentinels keeps later checks from
			// releasing them twice.
			mGaussFilterID = 0;
		}

		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		mIsInit = false;
	}

	@Override
	public void processData(MediaData mediaData) {
		// The same output texture is reused every frame. On a render error mTextureId keeps the
		// input texture, so the frame passes through.
		if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || !mParamIsSet) {
			return;
		}

		int renderInCount = 1;
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;
		mTextureDataOutput.data = null;
		mRenderParam.pts = mediaData.mTimestampMs;

		int renderResut = mMediaEffectAPI.renderFilter(mGaussFilterID, mTextureDataInput, renderInCount,
				mTextureDataOutput, mRenderParam);
		if(0 != renderResut){
			MediaEffectLog.e(TAG, "filterRender error filterID=" + mGaussFilterID + " result=" + renderResut);
		}else{
			mediaData.mTextureId = mTextureDataOutput.textureID;
		}
	}

}
