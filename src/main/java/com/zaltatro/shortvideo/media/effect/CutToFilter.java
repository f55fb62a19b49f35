/*
 * Blends two input textures with filter type 17 over time ranges kept in CutToParam. processData
 * needs both mTextureId and mTextureId1 on the frame and converts the millisecond timestamp to
 * seconds. For every stored range that contains that time, it sets the range's filterType and
 * progress fraction, then renders both inputs into the one output texture. Frames outside every
 * range keep their texture id.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class CutToFilter extends BaseFilter {
	private final String TAG = CutToFilter.class.getSimpleName();
	private int mCutToFilterID = 0;
	
	public CutToFilter() {
		mFilterType = 17;
		mBaseParam = new CutToParam();
	}
	
	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}
		
		((CutToParam)mBaseParam).copyValueFrom((CutToParam)param);
		
		// Any non-null param is accepted; the ranges are not checked until processData compares
		// them with the frame time.
		mParamIsSet = true;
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
		// Uses mFilterType, set to 17 in the constructor, as the native filter type.
		mCutToFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;
		
		mIsInit = true;
		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mCutToFilterID=" + mCutToFilterID);
	}

	@Override
	public void destroy() {
		if (0 != mCutToFilterID) {
			mMediaEffectAPI.destroyFilter(mCutToFilterID);
			mCutToFilterID = 0;
		}
		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		mIsInit = false;
	}
	
	@Override
	public void processData(MediaData mediaData) {
		if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || -1 == mediaData.mTextureId1 || !mParamIsSet) {
			return;
		}
		// The inputs are set once before the loop, so every matching range renders from the same
		// two source textures and not from the previous range's output.
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = mediaData.mTextureId1;
		mTextureDataInput[1].data = null;
		mTextureDataOutput.data = null;
		//filter param have be set
		mRenderParam.pts = mediaData.mTimestampMs;
		int result = 0;
		
		CutToParam cutToParam = (CutToParam)mBaseParam;
		int internalSize = cutToParam.mCutToInternalParams.size();
		int i = 0;
		CutToParam.CutToInternalParam internalParam = null;
		float startTime = 0.0f,  endTime = 0.0f, pts = 0.0f;
		for (i = 0; i < internalSize; i++) {
			internalParam = cutToParam.mCutToInternalParams.get(i);
			startTime = internalParam.startTime;
			endTime = internalParam.endTime;
			pts = mediaData.mTimestampMs / 1000.0f;
			//compare pts in current range
			if (pts < startTime || pts > endTime) {
				// Both bounds are inclusive, so a frame at exactly startTime or endTime still
				// renders.
				continue;
			}
			//parepare filter param
			mFilterParam.fValueArray[0] = internalParam.filterType;
			// Progress runs from 0 at startTime to 1 at endTime; for a range of 2.0 to 4.0 s and a
			// frame at 3000 ms, pts is 3.0 and the value is 0.5.
			mFilterParam.fValueArray[1] = (pts - startTime) / (endTime - startTime);
			MediaEffectLog.i(TAG, "processData mFilterParam.fValueArray[1]=" + mFilterParam.fValueArray[1] + " pts=" + pts + " startTime=" + startTime + " endTime=" + endTime);
			//set filter param
			
			result = mMediaEffectAPI.setFilterParam(mCutToFilterID, mFilterParam);
			if (0 != result) {
				MediaEffectLog.e(TAG, "setFilterParam error mCutToFilterID=" + mCutToFilterID + " result=" + result);
				// An error stops the remaining ranges and leaves the frame's texture id as it was
				// last set.
				return;
			}
			
			result = mMediaEffectAPI.renderFilter(mCutToFilterID, mTextureDataInput, 2, mTextureDataOutput, mRenderParam);
			if (0 != result) {
				MediaEffectLog.e(TAG, "renderFilter error mCutToFilterID=" + mCutToFilterID + " result=" + result);
				return;
			}
			// With overlapping ranges each render overwrites the same output texture, so the last
			// matching range decides the result.
			mediaData.mTextureId = mTextureDataOutput.textureID;
		}
	}

}
