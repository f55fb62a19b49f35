/*
 * Draws time-synced lyrics over a video frame. processData shifts the frame timestamp by the
 * configured offset and asks LyricLoad for the lyric rows active at that time. It copies the frame
 * into the filter's own output texture, and renderOneRowLyric then renders each active coordinate
 * box from the lyric texture into that output through the native filter. Frames pass through
 * unchanged until updateParam accepts a parameter set and init has created the native filter and
 * output texture. destroy undoes init.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES30;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.List;

/**
 * 
 * 动态歌词滤镜，需要歌词通过LyricLoad类设置进来,故需要设置LyricLoad对象 默认为主链（TextureID[0]）唯一输入
 * 
 */
public class DynamicLyricFilter extends BaseFilter {
	private final String TAG = DynamicLyricFilter.class.getSimpleName();
	/**
	 * A value of 0 means no native filter is held, and destroy skips it.
	 */
	private int mDynamicLyricFilterID = 0; // 歌词滤镜ID
	MediaaEffectContext mMediaaEffectContext = null;
	private LyricLoad mLyricLoad = null;

	/**
	 * 构造函数
	 */
	public DynamicLyricFilter(MediaaEffectContext context,
			LyricLoad lyricLoad) {
		super();
		// init creates the native filter of this type (a subclass sets its own, e.g. the shake lyric).
		mFilterType = 30; // 设置滤镜类型
		mBaseParam = new DynamicLyricParam(); // 设置参数对象
		mMediaaEffectContext = context;
		mLyricLoad = lyricLoad;
	}

	/**
	 * A parameter set is usable only when lyrics are shown and the offset is non-negative. For
	 * example, an offset of -100 is rejected even when mLyricIsShow is true.
	 */
	private boolean checkParam(DynamicLyricParam param) {
		if (param.mLyricIsShow) {
			if (param.mLyricOffsetPts >= 0)
				return true;
		}
		return false;
	}

	/* 更新参数 */
	@Override
	public void updateParam(BaseParam param) {
		if (param != null) {
			((DynamicLyricParam) mBaseParam)
					.copyValueFrom((DynamicLyricParam) param);
			// mParamIsSet gates processData. A null param leaves both the stored values and the
			// flag unchanged.
			if (checkParam(((DynamicLyricParam) mBaseParam)) == false) {
				mParamIsSet = false;
			} else {
				mParamIsSet = true;
			}
		}
	}

	/* 获取参数 */
	@Override
	public BaseParam getParam() {
		return mBaseParam;
	}

	/* 初始化 */
	@Override
	public void init(int textureWidth, int textureHeight,
			MediaEffectAPI mediaEffectAPI) {
		// On invalid arguments mIsInit stays false, so processData and destroy do nothing.
		if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
			return;
		}

		this.mTextureWidth = textureWidth;
		this.mTextureHeight = textureHeight;
		this.mMediaEffectAPI = mediaEffectAPI;

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		mDynamicLyricFilterID = mMediaEffectAPI.createFilter(mFilterType,
				mFilterInitParam);

		// Both input slots are cleared, and renderOneRowLyric fills slot 0 with the lyric texture
		// for each draw.
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		/* 初始化输出 */
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(
				GLES30.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mIsInit = true;
		MediaEffectLog.i(TAG, "init" + " textureWidth=" + textureWidth
				+ " textureHeight=" + textureHeight
				+ " mDynamicLyricFilterID=" + mDynamicLyricFilterID);
	}

	/* 释放资源 */
	@Override
	public void destroy() {
		// Returning early on a filter that is not initialised lets destroy be called more than
		// once.
		if (mIsInit == false) {
			return;
		}

		// 销毁滤镜
		if (mDynamicLyricFilterID != 0) {
			mMediaEffectAPI.destroyFilter(mDynamicLyricFilterID);
			mDynamicLyricFilterID = 0;
		}

		// 销毁输出纹理
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		mIsInit = false;
	}

	/**
	 * 渲染单行歌词数据
	 * 
	 */
	private boolean renderOneRowLyric(long absPTS,
			List<RowInfo> rowInfoList, List<CurveType> curveTypeList,
			float lyricDuration, int lyricTextureID, int lyricShowMode) {
		// 运动效果ratio值
		float curRatio = -1;
		// Walks every row and every coordinate box, and draws only the boxes whose time range
		// contains absPTS (both ends inclusive). It returns false at the first native error, which
		// leaves any boxes already drawn in the output.
		int nRowNum = rowInfoList.size();
		int nRowIndex = 0;
		for (nRowIndex = 0; nRowIndex < nRowNum; ++nRowIndex) {
			List<CoordInfo> coordInfoList = rowInfoList.get(nRowIndex).mCoordInfoList;
			int nCoordIndex = 0;
			for (nCoordIndex = 0; nCoordIndex < coordInfoList.size(); ++nCoordIndex) {
				// 获取当前歌词坐标信息
				CoordInfo coordInfo = coordInfoList.get(nCoordIndex);
				if (absPTS < coordInfo.mStartTime) {
					// 时间还没到
					continue;
				}

				if (absPTS > coordInfo.mEndTime) {
					// 时间已经过了
					continue;
				}
				// 获取相对时间戳
				float relatPTS = 0;
				// Example: a box starting at 1000 with absPTS 1250 gives relatPTS 250, which in
				// the entrance branch gives a ratio of 250 / 500 = 0.5.
				relatPTS = absPTS - coordInfo.mStartTime;

				// 设置透明度 默认为1
				mFilterParam.fValueArray[0] = 1;
				// 运动状态
				int curMoveState = -1;
				if (curveTypeList != null) {

					// 只需要判断入场数据
					if (2 == curveTypeList.size()) {
						// With two curve types only the entrance is animated. After the first 500
						// ms, curMoveState stays -1.
						if (relatPTS <= 500) {
							curMoveState = 3;
							// 入场最大为500ms
							curRatio = relatPTS / 500;
						}
					} else if (3 == curveTypeList.size()) {
						// 入场数据
						if (relatPTS <= 500) {
							curMoveState = 3;
							// 入场最大为500ms
							curRatio = relatPTS / 500;
						} else {
							// 判断是否在出场时间
							if (relatPTS > lyricDuration - 500) {
								// Exit example: lyricDuration 3000 and relatPTS 2750 fall past
								// 2500, so the ratio is (2750 - 2500) / 500 = 0.5 and the alpha
								// becomes 0.5.
								curMoveState = 4;
								// 出场最大为500ms
								curRatio = (relatPTS - (lyricDuration - 500)) / 500;
								// 设置出场时透明度值
								mFilterParam.fValueArray[0] = 1 - curRatio;
							}
						}
					}
				}

				// curveDeal turns the static box, its index, the curve types, the motion ratio,
				// the state and the show mode into the coordinates to draw this frame.
				CoordInfo curCoordInfo = DynamicLyricTools.curveDeal(coordInfo,
						nCoordIndex, coordInfoList.size(), curveTypeList,
						curRatio, curMoveState, lyricShowMode);

				// 设置歌词坐标数据
				mFilterParam.fValueArray[1] = curCoordInfo.mVertexCoordLeft;
				// Slots 1 to 4 carry the vertex box and slots 5 to 8 the texture box, each in the
				// order left, right, top, down. Slot 0 is the alpha.
				mFilterParam.fValueArray[2] = curCoordInfo.mVertexCoordRight;
				mFilterParam.fValueArray[3] = curCoordInfo.mVertexCoordTop;
				mFilterParam.fValueArray[4] = curCoordInfo.mVertexCoordDown;
				mFilterParam.fValueArray[5] = curCoordInfo.mTextureCoordLeft;
				mFilterParam.fValueArray[6] = curCoordInfo.mTextureCoordRight;
				mFilterParam.fValueArray[7] = curCoordInfo.mTextureCoordTop;
				mFilterParam.fValueArray[8] = curCoordInfo.mTextureCoordDown;

				// 设置歌词滤镜参数
				int nRet = mMediaEffectAPI.setFilterParam(mDynamicLyricFilterID,
						mFilterParam);
				if (nRet != 0) {
					MediaEffectLog.e(TAG, "setFilterParam error"
							+ " filterID=" + mDynamicLyricFilterID + " result=" + nRet);
					return false;
				}

				// 渲染
				// 设置输入纹理
				mTextureDataInput[0].textureID = lyricTextureID;
				mTextureDataInput[0].data = null;
				mTextureDataOutput.data = null;

				// 设置渲染时间戳
				mRenderParam.pts = absPTS;
				// The count of 1 tells the native filter to read only input slot 0, the lyric
				// texture. It renders into the output texture that already holds the copied frame.
				nRet = mMediaEffectAPI.renderFilter(mDynamicLyricFilterID,
						mTextureDataInput, 1, mTextureDataOutput,
						mRenderParam);
				if (nRet != 0) {
					MediaEffectLog.e(TAG, "filterRender error" + " filterID="
							+ mDynamicLyricFilterID + " result=" + nRet);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 处理一帧视频数据
	 */
	@Override
	public void processData(MediaData mediaData) {
		if ((mIsInit == false) || (mediaData == null)
				|| (-1 == mediaData.mTextureId)) {
			return;
		}

		// Without accepted parameters or a lyric source, the frame keeps its original texture.
		if (mParamIsSet == false || mLyricLoad == null) {
			return;
		}

		int mLyricShowMode = ((DynamicLyricParam) mBaseParam).mLyricShowMode;
		long mLyricOffsetPts = ((DynamicLyricParam) mBaseParam).mLyricOffsetPts;

		// Example: a frame at 2000 ms with an offset of 300 looks up lyrics at 2300 ms.
		long absPTS = mediaData.mTimestampMs + mLyricOffsetPts;

		// 获取当前是否至少有一行歌词
		LyricRenderRowInfo renderRowInfo = mLyricLoad
				.GetLyricRenderRowInfo(absPTS);
		if (renderRowInfo != null) {
			List<RowInfo> rowInfoList = renderRowInfo.rowInfoList;
			List<CurveType> curveTypeList = renderRowInfo.curveTypeList;
			// The row duration sets where the 500 ms exit window begins inside renderOneRowLyric.
			float lyricDuration = renderRowInfo.endTime
					- renderRowInfo.startTime;
			TextureInfo textureInfo = renderRowInfo.textureInfo;

			if (rowInfoList != null && rowInfoList.size() > 0) {
				// The frame is copied into the output first so lyrics are drawn on top of the copy
				// and the source texture is not written.
				mMediaaEffectContext.copyTexture(mediaData.mTextureId,
						mTextureDataOutput.textureID, 0, 0, mTextureWidth,
						mTextureHeight);
				// The frame is switched to the output texture only when every box rendered. After
				// a failure it keeps its original texture.
				if (true == renderOneRowLyric(absPTS, rowInfoList,
						curveTypeList, lyricDuration, textureInfo.mTextureID,
						mLyricShowMode)) {
					// 设置输出纹理
					mediaData.mTextureId = mTextureDataOutput.textureID;
				}
			}
		}

	}

}
