/*
 * Applies two lookup-table colour filters to the same input texture and blends the two results by
 * a slide value. updateParam copies the caller's LookupParam into mBaseParam and records in
 * mParamIsSet whether it passed checkParam. The values are not sent to the effect engine then;
 * processData sends them through filterRender, and only when they differ from the last ones sent.
 * init must run first to create the two engine filters, their two output textures and the
 * TwoTextureMerge helper. processData then renders each filter and hands both outputs to the
 * merge, and destroy releases all of it.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.io.File;

/************************************************************
 * 
 * LookupFilter 叠加滤镜 <br/>
 * 两路lookup滤镜分别渲染后按slideValue融合
 * 
 ***********************************************************/
public class LookupFilter extends BaseFilter {
	private final String TAG = LookupFilter.class.getSimpleName();

	private int mLookupFilterID = 0;//滤镜ID
	private int mLookupFilterID1 = 0;//滤镜ID
	/**
	 * Output texture of the second filter; the first filter renders into the inherited
	 * mTextureDataOutput.
	 */
	private TextureData mTextureDataOutput1;
	/**
	 * Last range and path sent to each engine filter, index 0 for the first and 1 for the second;
	 * filterRender compares against them to skip resending unchanged values.
	 */
	private float[] mCurrentRange;// 当前范围
	private String[] mCurrentPath;// 当前路径
	
	private TwoTextureMerge mTwoTextureMerge;//两张纹理融合对象

	public LookupFilter() {
		mTextureDataOutput1 = new TextureData();
		mCurrentRange = new float[2];
		mCurrentPath = new String[2];
		mFilterType = 18;
		mBaseParam = new LookupParam();
		mTwoTextureMerge = new TwoTextureMerge();
	}

	/*-*************************************************
	 * 参数是否有效检测
	 * 
	 * @param lookupParam
	 * @return true 有效
	 **************************************************/
	private boolean checkParam(LookupParam lookupParam) {
		// The first four tests reject the combinations where neither path is usable, e.g. path ""
		// with path1 null; one usable path is enough to pass.
		boolean pathIsNull = (null == lookupParam.path && null == lookupParam.path1);
		boolean pathIsNullStr = ("".equals(lookupParam.path) && null == lookupParam.path1);
		boolean pathIsNullByCase0 = (null == lookupParam.path && "".equals(lookupParam.path1));
		boolean pathIsNullStrByCase3 = ("".equals(lookupParam.path) && "".equals(lookupParam.path1));
		// Ranges are rejected only when both are zero or negative, and slideValue only when
		// negative, so a slideValue of zero is accepted.
		boolean rangeIsZero = ((0 >= lookupParam.range) && (0 >= lookupParam.range1));
		boolean slideValueIsZero = (0 > lookupParam.slideValue);
		boolean rangePathIsOK = pathIsNull || pathIsNullStr || pathIsNullByCase0 || pathIsNullStrByCase3 || rangeIsZero || slideValueIsZero;

		if (rangePathIsOK) {
			return false;
		}

		// Only non-empty paths are checked on disk, so a null second path does not fail the check
		// once the first file exists.
		if (!"".equals(lookupParam.path) && null != lookupParam.path) {
			File file = new File(lookupParam.path);
			if (!file.exists()) {
				MediaEffectLog.e(TAG, "checkParam lookupParam.path=" + lookupParam.path + " is no exists");
				return false;
			}
		} 
		
		if (!"".equals(lookupParam.path1) && null != lookupParam.path1) {
			File file1 = new File(lookupParam.path1);
			if (!file1.exists()) {
				MediaEffectLog.e(TAG, "checkParam lookupParam.path1=" + lookupParam.path1 + " is no exists");
				return false;
			}
		} 
		
		return true;
	}

	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}

		LookupParam lookupParam = (LookupParam) param;
		((LookupParam) mBaseParam).copyValueFrom(lookupParam);

		// mParamIsSet gates processData; a rejected update still leaves its values in mBaseParam,
		// but rendering stops until a valid update arrives.
		if (!checkParam((LookupParam) mBaseParam)) {
			mParamIsSet = false;
		} else {
			mParamIsSet = true;
		}

	}

	@Override
	public BaseParam getParam() {
		return mBaseParam;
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

		// Both filters are created with the same type and size; each is given its own range and
		// path later in filterRender.
		mLookupFilterID = mMediaEffectAPI.createFilter(18, mFilterInitParam); // 生成滤镜1的ID
		mLookupFilterID1 = mMediaEffectAPI.createFilter(18, mFilterInitParam); // 生成滤镜2的ID

		// Input slot 0 is filled per frame in processData; slot 1 is only marked empty because
		// renderFilter is called with an input count of 1.
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;

		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		// Both outputs are full-size textures, so the merge receives two images of the same
		// dimensions.
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput1.data = null;

		// destroy sets the merge helper to null, so an init after destroy creates a fresh one
		// here.
		if (null == mTwoTextureMerge) {
			mTwoTextureMerge = new TwoTextureMerge();
		}
		mTwoTextureMerge.init(textureWidth, textureHeight, mediaEffectAPI);

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mLookupFilterID=" + mLookupFilterID + " mLookupFilterID1=" + mLookupFilterID1);
	}

	@Override
	public void destroy() {

		if (mIsInit) {
			if (0 != mLookupFilterID) {
				mMediaEffectAPI.destroyFilter(mLookupFilterID);
				mLookupFilterID = 0;
			}

			if (0 != mLookupFilterID1) {
				mMediaEffectAPI.destroyFilter(mLookupFilterID1);
				mLookupFilterID1 = 0;
			}
			
			if (null != mTwoTextureMerge) {
				mTwoTextureMerge.destroy();
				mTwoTextureMerge = null;
			}

			if (-1 != mTextureDataOutput.textureID) {
				OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
				mTextureDataOutput.textureID = -1;
			}

			if (-1 != mTextureDataOutput1.textureID) {
				OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
				mTextureDataOutput1.textureID = -1;
			}

			// Clearing the caches makes filterRender resend range and path to the newly created
			// engine filters after the next init.
			mCurrentRange[0] = mCurrentRange[1] = 0;
			mCurrentPath[0] = mCurrentPath[1] = null;
			mIsInit = false;
		}
	}
	
	/**
	 * @描述：执行一次滤镜渲染
	 *
	 * @param range
	 * @param path
	 * @param lookupFilterID
	 * @param textrueDataOutput
	 * @param texIndex
	 * @param mediaData
	 * @return 输出纹理ID，失败返回-1
	 */
	private int filterRender(float range,String path,int lookupFilterID,TextureData textrueDataOutput,int texIndex,MediaData mediaData) {
		int result;
		// A non-positive range or null path skips this filter and reports -1, which in turn stops
		// processData from merging.
		if (!(range > 0) || null == path) {
			result = -1;
		}else{
			// Caching per texIndex reconfigures each filter only when its own values change;
			// mFilterParam is shared, so slot 0 is rewritten for whichever filter is being set.
			if (mCurrentRange[texIndex] != range || mCurrentPath[texIndex] != path) {
				mFilterParam.fValueArray[0] = range;
				mFilterParam.sPathArray[0] = path;
				int ret = mMediaEffectAPI.setFilterParam(lookupFilterID, mFilterParam);
				if (0 != ret) {
					MediaEffectLog.e(TAG, "setFilterParam error filterID=" + lookupFilterID + " result=" + ret);
					return -1;
				}
				// The cache is updated only after setFilterParam succeeds, so a failed setting is
				// retried on the next frame.
				mCurrentRange[texIndex] = range;
				mCurrentPath[texIndex] = path;
			}
			int ret = mMediaEffectAPI.renderFilter(lookupFilterID, mTextureDataInput, 1, textrueDataOutput, mRenderParam);
			if (0 != ret) {
				MediaEffectLog.e(TAG, "filterRender error filterID=" + lookupFilterID + " result=" + ret);
				result = -1;
			}else{
				// mediaData is updated after every successful render, so if only one of the two
				// filters succeeds the frame carries that filter's output unblended.
				mediaData.mTextureId = textrueDataOutput.textureID;
				result = textrueDataOutput.textureID;
			}
		}
		
		return result;
	}

	@Override
	public void processData(MediaData mediaData) {
		if (mIsInit) {
			if (null == mediaData || -1 == mediaData.mTextureId) {
				return;
			}

			if (!mParamIsSet) {
				return;
			}

			// Both filters read this same input slot, so each renders from the original frame
			// rather than from the other's result.
			mTextureDataInput[0].textureID = mediaData.mTextureId;
			mTextureDataInput[0].data = null;
			mTextureDataOutput.data = null;
			mTextureDataOutput1.data = null;

			mRenderParam.pts = mediaData.mTimestampMs;

			float range = ((LookupParam) mBaseParam).range;
			String path = ((LookupParam) mBaseParam).path;
			float range1 = ((LookupParam) mBaseParam).range1;
			String path1 = ((LookupParam) mBaseParam).path1;
			float slideValue = ((LookupParam) mBaseParam).slideValue;

			//分别渲染两个滤镜
			int outTextureId1 = filterRender(range, path, mLookupFilterID, mTextureDataOutput, 0, mediaData);
			int outTextureId2 = filterRender(range1, path1, mLookupFilterID1, mTextureDataOutput1, 1, mediaData);
			
			//如果两个滤镜渲染都成功了，进行合并
			if (-1 != outTextureId1 && -1 != outTextureId2) {
				// TwoTextureMerge combines the two outputs using slideValue, and its texture
				// replaces the frame's.
				int outTextureId = mTwoTextureMerge.twoTextureMerge(outTextureId1, outTextureId2, slideValue);
				mediaData.mTextureId = outTextureId;
			}
		}
	}

}
