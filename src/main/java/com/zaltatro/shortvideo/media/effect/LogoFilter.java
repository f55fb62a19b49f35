/*
 * Runs an effect created through MediaEffectAPI whose parameters are a path string and an id
 * string. init creates the effect-side filter and an output texture. updateParam validates and
 * forwards the two strings. processData renders the frame's texture through the effect into the
 * output texture, and frames pass through untouched until both strings are non-empty and the
 * effect has accepted them.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class LogoFilter extends BaseFilter {
	private final String TAG = LogoFilter.class.getSimpleName();

	/**
	 * Handle from createFilter; destroy releases it only when it is non-zero and then resets it to
	 * 0.
	 */
	private int mLogoFilterID;

	public LogoFilter() {
		super();

		mFilterType = 22;
		mLogoFilterID = 0;

		mBaseParam = new LogoParam();
	}

	/**
	 * Requires both path and id to be non-null and non-empty.
	 */
	private boolean checkParam(LogoParam logoParam) {
		if (null == logoParam.path || logoParam.path.isEmpty() || null == logoParam.id || logoParam.id.isEmpty()) {
			return false;
		}

		return true;
	}

	@Override
	public void updateParam(BaseParam baseParam) {
		if (null != baseParam) {
			((LogoParam) mBaseParam).copyValueFrom((LogoParam) baseParam);

			int result = -1;

			// Validation runs after the copy, so a rejected value still shows in getParam while
			// mParamIsSet is cleared and rendering stops.
			if (!checkParam((LogoParam)mBaseParam)) {
				mParamIsSet = false;
				return;
			}

			LogoParam gaussParam = (LogoParam) mBaseParam;
			// Slot 0 of the string array sent to the effect carries the path, and slot 1 carries
			// the id.
			mFilterParam.sPathArray[0] = gaussParam.path;
			mFilterParam.sPathArray[1] = gaussParam.id;
			result = mMediaEffectAPI.setFilterParam(mLogoFilterID, mFilterParam);

			if (0 != result) {
				MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mLogoFilterID + " result=" + result);
			} else {
				// mParamIsSet stays false after a failed push that follows a rejected value, but
				// keeps its earlier true after a failed push of a valid one.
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
		mLogoFilterID = mMediaEffectAPI.createFilter(22, mFilterInitParam);

		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mLogoFilterID="
				+ mLogoFilterID);
	}

	@Override
	public void destroy() {
		if (!mIsInit) {
			return;
		}

		if (0 != mLogoFilterID) {
			mMediaEffectAPI.destroyFilter(mLogoFilterID);
			mLogoFilterID = 0;
		}

		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		mIsInit = false;
	}

	@Override
	public void processData(MediaData mediaData) {
		// Needs a live filter, a frame with a real texture (-1 marks none) and accepted
		// parameters; otherwise the frame is left unchanged.
		if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || !mParamIsSet) {
			return;
		}

		int renderInCount = 1;
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;
		mTextureDataOutput.data = null;
		mRenderParam.pts = mediaData.mTimestampMs;

		int renderResut = mMediaEffectAPI.renderFilter(mLogoFilterID, mTextureDataInput, renderInCount,
				mTextureDataOutput, mRenderParam);
		if(0 != renderResut){
			MediaEffectLog.e(TAG, "filterRender error filterID=" + mLogoFilterID + " result=" + renderResut);
		}else{
			// The frame now refers to this filter's single output texture, which the next call
			// renders into again.
			mediaData.mTextureId = mTextureDataOutput.textureID;
		}
	}

}
