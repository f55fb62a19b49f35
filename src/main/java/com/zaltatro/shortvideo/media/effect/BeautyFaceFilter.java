/*
 * Applies blur and white values with a lookup image through the shared effect API, using filter
 * type 14. init creates the native filter and an output texture, and updateParam validates blur,
 * white and the lookup path and forwards them. processData renders only after both have succeeded,
 * then replaces the frame's texture id with the output texture. destroy frees the filter and
 * texture and forgets the lookup path.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.io.File;

public class BeautyFaceFilter extends BaseFilter {
	private final String TAG = BeautyFaceFilter.class.getSimpleName();
	
	private int mBeautyFaceID = 0;
	private String mLookupImagePath = null;
	
	public BeautyFaceFilter() {
		mFilterType = 14;
		mBaseParam = new BeautyFaceParam();
	}
	
	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}
		
		((BeautyFaceParam)mBaseParam).copyValueFrom((BeautyFaceParam)param);
		//check param valid or not
		if ((0.0f == ((BeautyFaceParam)mBaseParam).blur && 0.0f == ((BeautyFaceParam)mBaseParam).white) ||
				((BeautyFaceParam)mBaseParam).blur < 0 || ((BeautyFaceParam)mBaseParam).white < 0 ||
				null == ((BeautyFaceParam)mBaseParam).lookupImagePath || 
				true == ((BeautyFaceParam)mBaseParam).lookupImagePath.equals("")) {
			// Rejected when blur and white are both 0, either is negative, or the path is null or
			// empty; the new values still stay in mBaseParam, but rendering stops until a valid
			// update arrives.
			mParamIsSet = false;
			return;
		}else {
			// Cleared on every valid call, so the path is sent to the native filter only when it
			// differs from the last accepted one; an unchanged path goes out as null.
			mFilterParam.sPathArray[0] = null;
		}
		String tempImagePath = ((BeautyFaceParam)mBaseParam).lookupImagePath;
		
		if (null == mLookupImagePath || false == tempImagePath.equals(mLookupImagePath)) {
			File lookupImageFile = new File(tempImagePath);
			if (!lookupImageFile.exists()) {
				MediaEffectLog.e(TAG, "checkParam lookupImagePath=" + tempImagePath + " is no exists");
				// A missing file leaves mLookupImagePath unchanged, so the same path is checked
				// again on the next update.
				mParamIsSet = false;
				return;
			}
			mLookupImagePath = tempImagePath;
			mFilterParam.sPathArray[0] = mLookupImagePath;
		}
		
		mFilterParam.fValueArray[1] = ((BeautyFaceParam)mBaseParam).blur;
		mFilterParam.fValueArray[2] = ((BeautyFaceParam)mBaseParam).white;
		
		// mMediaEffectAPI is assigned only in init, so init must run first; on a non-zero result
		// mParamIsSet keeps its earlier value.
		int result = mMediaEffectAPI.setFilterParam(mBeautyFaceID, mFilterParam);
		if (0 != result) {
			MediaEffectLog.e(TAG, "setFilterParam error mBeautyFaceID=" + mBeautyFaceID + " result=" + result);
			return;
		}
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
		mBeautyFaceID = mMediaEffectAPI.createFilter(14, mFilterInitParam);
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;
		
		mIsInit = true;
		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mBeautyFaceID=" + mBeautyFaceID);
	}

	@Override
	public void destroy() {
		if (0 != mBeautyFaceID) {
			mMediaEffectAPI.destroyFilter(mBeautyFaceID);
			mBeautyFaceID = 0;
		}
		if (-1 != mTextureDataOutput.textureID) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		// Reset so that after a new init the lookup path is sent again to the fresh native filter.
		mLookupImagePath = null;
		mIsInit = false;
	}
	
	@Override
	public void processData(MediaData mediaData) {
		if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || !mParamIsSet) {
			return;
		}
		mTextureDataInput[0].textureID = mediaData.mTextureId;
		mTextureDataInput[0].data = null;
		mTextureDataOutput.data = null;
		//filter param have be set
		mRenderParam.pts = mediaData.mTimestampMs;
		
		int result = mMediaEffectAPI.renderFilter(mBeautyFaceID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
		if (0 != result) {
			MediaEffectLog.e(TAG, "renderFilter error mBeautyFaceID=" + mBeautyFaceID + " result=" + result);
			return;
		}
		// On success the frame now carries the output texture for the next filter; on a render
		// error the input texture id is left as it was.
		mediaData.mTextureId = mTextureDataOutput.textureID;
	}
	
}
