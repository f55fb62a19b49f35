/*
 * Drives a native watermark filter made through MediaEffectAPI. updateParam copies a
 * WatermarkParam into the filter's own param, checks it, and pushes its path and id to the native
 * filter; processData renders only after a push has succeeded. init tears down any earlier native
 * filter and output texture, creates new ones at the new size, and re-sends the last accepted
 * param. Each frame, processData passes the frame's texture and timestamp to renderFilter and
 * swaps in the output texture on success.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class WatermarkFilter extends BaseFilter{
	private final String TAG = WatermarkFilter.class.getSimpleName();
	
	private int mWatermarkFilterID = 0;
	
	public WatermarkFilter() {
		super();
		this.mFilterType = FilterCommon.FILTER_TYPE_WATERMARK;
		
		this.mBaseParam = new WatermarkParam();
	}
	
	/**
	 * Accepts the param only when both path and id are non-null and non-empty.
	 */
	private boolean checkParam(WatermarkParam param) {
		if (param.path == null || param.path.isEmpty() || param.id == null || param.id.isEmpty()) {
			return false;
		}
		
		return true;
	}
	
	public void updateParam(BaseParam param) {
		if (param == null) {
			return;
		}
		
		// The constructor sets mBaseParam to a WatermarkParam; passing any other BaseParam type
		// makes the second cast throw ClassCastException.
		WatermarkParam tmpParam = ((WatermarkParam) mBaseParam);
		tmpParam.copyValueFrom((WatermarkParam)param);
		
		// A rejected param is still copied into mBaseParam (and seen by getParam), but clearing
		// mParamIsSet stops processData from rendering.
		if (!checkParam(tmpParam)) {
			mParamIsSet = false;
			return;
		}
		
		// Slot 0 of sPathArray carries the path and slot 1 the id.
		mFilterParam.sPathArray[0] = tmpParam.path;
		mFilterParam.sPathArray[1] = tmpParam.id;
		int result = mMediaEffectAPI.setFilterParam(mWatermarkFilterID, mFilterParam);
		if (result != FilterCommon.API_RESULT_SUCCESS) {
			MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mWatermarkFilterID 
					+ " result=" + result);
		} else {
			mParamIsSet = true;
		}
	}
	
	public BaseParam getParam() {
		return mBaseParam;
	}
	
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
			return;
		}
		
		// destroy clears mParamIsSet, so its value is captured first.
		boolean paramWasSet = mParamIsSet;
		destroy();
		
		this.mTextureWidth = textureWidth;
		this.mTextureHeight = textureHeight;
		this.mMediaEffectAPI = mediaEffectAPI;
		

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		mWatermarkFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_WATERMARK,
				mFilterInitParam);
		// mFilterParam still holds the path and id from the last accepted updateParam, so the new
		// native filter gets the same watermark.
		if (paramWasSet) {
			mParamIsSet = mMediaEffectAPI.setFilterParam(mWatermarkFilterID, mFilterParam)
					== FilterCommon.API_RESULT_SUCCESS;
		}
		
		// Both inputs are reset to -1 with no data until processData fills slot 0.
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;
        
        // The output texture is sized to the new dimensions, and destroy deletes it.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;
		
		mIsInit = true; 
		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth 
				+ " textureHeight=" + textureHeight 
				+ " mWatermarkFilterID=" + mWatermarkFilterID);
	}
	
	/**
	 * Does nothing when not initialized, which makes the call at the start of init harmless on
	 * first use.
	 */
	public void destroy() {
		if (!mIsInit) {
			return;
		}
		
		if (0 != mWatermarkFilterID) {
			mMediaEffectAPI.destroyFilter(mWatermarkFilterID);
			mWatermarkFilterID = 0;
		}
		
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		
		mParamIsSet = false;
		mIsInit = false;
	}
	
	public void processData(MediaData mediaData) {
		// Frames with no texture, or that arrive before a param is accepted, pass through
		// unchanged.
		if (!mIsInit || mediaData == null || -1 == mediaData.mTextureId || !mParamIsSet) {
			return;
		}
		
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;

		mTextureDataOutput.data = null;
		
		mRenderParam.pts = mediaData.mTimestampMs;
		
		// An input count of 1 means only mTextureDataInput[0] is read; mTextureId1 is never
		// touched.
		int result = mMediaEffectAPI.renderFilter(mWatermarkFilterID, mTextureDataInput, 1, 
				mTextureDataOutput, mRenderParam);
		if (result != FilterCommon.API_RESULT_SUCCESS) {
			MediaEffectLog.e(TAG, "filterRender error filterID=" + mWatermarkFilterID 
					+ " result=" + result);
		} else {
			// On failure mTextureId keeps the input texture, so the frame goes on without a
			// watermark.
			mediaData.mTextureId = mTextureDataOutput.textureID;
		}
	}
}
