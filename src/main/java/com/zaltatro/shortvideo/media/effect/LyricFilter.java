/*
 * Draws a lyric image, loaded from a file path, onto each frame through a single effect-engine
 * filter. updateParam validates the values and pushes them to the engine at once, so it depends on
 * init having already set mMediaEffectAPI and created mLyricFilterID. processData then only binds
 * the frame's texture and renders. If rendering fails, the frame keeps its incoming texture.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/************************************************************
 * 
 * LyricFilter 歌词图片滤镜 <br/>
 * 参数包括歌词图片资源文件路径，位置，宽高
 * 
 ***********************************************************/
public class LyricFilter extends BaseFilter {
	private final String TAG = LyricFilter.class.getSimpleName();

	/**
	 * Engine handle from createFilter; 0 means not created or already destroyed.
	 */
	private int mLyricFilterID = 0;

	public LyricFilter() {
		mFilterType = 8;
		mBaseParam = new LyricParam();
	}

	/*-*************************************************
	 * 参数是否有效检测
	 * 
	 * @param lyricParam
	 * @return true 有效
	 **************************************************/
	private boolean checkParam(LyricParam lyricParam) {

		// The path must be non-null and non-empty and every numeric value non-negative; zero
		// passes for all of them, e.g. w 0 and h 0 is accepted.
		boolean pathIsNull = null == lyricParam.path;
		boolean pathIsEmpty = "".equals(lyricParam.path);
		boolean timeIsNegative = (0 > lyricParam.offsettime);
		boolean wIsNegative = (0 > lyricParam.w);
		boolean hIsNegative = (0 > lyricParam.h);
		boolean oxIsNegative = (0 > lyricParam.ox);
		boolean oyIsNegative = (0 > lyricParam.oy);
		boolean bgwIsNegative = (0 > lyricParam.bgWidth);
		boolean bgHIsNegative = (0 > lyricParam.bgHeight);

		boolean paramValueIsInvalid = pathIsNull || pathIsEmpty || timeIsNegative || wIsNegative || hIsNegative || oxIsNegative || oyIsNegative || bgwIsNegative || bgHIsNegative;

		if (paramValueIsInvalid) {
			return false;
		}

		return true;
	}

	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}

		LyricParam lyricParam = (LyricParam) param;
		((LyricParam) mBaseParam).copyValueFrom(lyricParam);

		if (!checkParam((LyricParam) mBaseParam)) {
			mParamIsSet = false;
		} else {
			// 设置 LyricParam 参数
			mFilterParam.sPathArray[0] = ((LyricParam) mBaseParam).path;
			mFilterParam.fValueArray[0] = ((LyricParam) mBaseParam).offsettime;
			mFilterParam.fValueArray[1] = ((LyricParam) mBaseParam).w;
			mFilterParam.fValueArray[2] = ((LyricParam) mBaseParam).h;
			mFilterParam.fValueArray[3] = ((LyricParam) mBaseParam).ox;
			mFilterParam.fValueArray[4] = ((LyricParam) mBaseParam).oy;
			mFilterParam.fValueArray[5] = ((LyricParam) mBaseParam).bgWidth;
			mFilterParam.fValueArray[6] = ((LyricParam) mBaseParam).bgHeight;

			// mParamIsSet becomes true only once the engine accepts the values.
			int ret = mMediaEffectAPI.setFilterParam(mLyricFilterID, mFilterParam);
			if (0 != ret) {
				MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mLyricFilterID + " result=" + ret);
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

		if (0 >= textureWidth || 0 >= textureHeight || null == mediaEffectAPI) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;

		mMediaEffectAPI = mediaEffectAPI;

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;

		mLyricFilterID = mMediaEffectAPI.createFilter(8, mFilterInitParam);

		// Only input slot 0 is used, since renderFilter is called with an input count of 1; slot 1
		// is just marked empty.
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;

		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		// The output texture has the input size; each rendered frame takes this texture in place
		// of its own.
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mLyricFilterID=" + mLyricFilterID);
	}

	@Override
	public void destroy() {

		if (mIsInit) {
			if (0 != mLyricFilterID) {
				mMediaEffectAPI.destroyFilter(mLyricFilterID);
				mLyricFilterID = 0;
			}

			// Handles are reset after release, so a repeated destroy skips both releases.
			if (-1 != mTextureDataOutput.textureID) {
				OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
				mTextureDataOutput.textureID = -1;
			}

			mIsInit = false;
		}
	}

	@Override
	public void processData(MediaData mediaData) {
		if (mIsInit) {
			if (null == mediaData || -1 == mediaData.mTextureId) {
				return;
			}

			// Rendering is skipped until the engine has accepted a valid parameter set.
			if (!mParamIsSet) {
				return;
			}

			mTextureDataInput[0].textureID = mediaData.mTextureId;
			mTextureDataInput[0].data = null;
			mTextureDataOutput.data = null;

			mRenderParam.pts = mediaData.mTimestampMs;
			int ret = mMediaEffectAPI.renderFilter(mLyricFilterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
			// On failure mediaData keeps its incoming texture, so the frame continues down the
			// chain without the lyric image.
			if (0 != ret) {
				MediaEffectLog.e(TAG, "filterRender error filterID=" + mLyricFilterID + " result=" + ret);
			} else {
				mediaData.mTextureId = mTextureDataOutput.textureID;
			}
		}
	}

}
