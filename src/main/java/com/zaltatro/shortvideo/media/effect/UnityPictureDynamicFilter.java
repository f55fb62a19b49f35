/*
 * Applies a per-source animated picture effect through the effect API. Each frame's mSourceIndex
 * selects one entry of the param list, whose type, speed and duration drive one of two native
 * filters. Types 0–7 go to the filter created as 28, and types 8–11 go to the one created as 29,
 * renumbered from 0. Progress is the time since the current source's first frame, divided by the
 * duration and capped at 1. Expected order is updateParam, init, then processData. On success
 * processData swaps mediaData's texture for the output texture; on any failure it leaves the
 * texture unchanged.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class UnityPictureDynamicFilter extends BaseFilter {

    private final String TAG = UnityPictureDynamicFilter.class.getSimpleName();

    /**
     * Native filter handles. 0 means the filter was not created, and destroy skips it.
     */
    private int mPictureDynamic8 = 0;
    private int mPictureDynamic4 = 0;
    /**
     * Together these mark where the current source began. Starting at -1 means the first valid
     * frame always resets them.
     */
    private int mCurrentSourceIndex = -1;
    private long mStartPts = -1;

    public UnityPictureDynamicFilter() {
        mFilterType = 110;
        mBaseParam = new UnityPictureDynamicParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        // A null param is ignored and leaves mParamIsSet as it was. Values are copied into this
        // filter's own param object.
        if (null != param) {
            ((UnityPictureDynamicParam) mBaseParam).copyValueFrom((UnityPictureDynamicParam) param);
            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI effectAPI) {
        if (textureWidth <= 0 || textureHeight <= 0 || null == effectAPI) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = effectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;
        mPictureDynamic8 = mMediaEffectAPI.createFilter(28, mFilterInitParam);
        mPictureDynamic4 = mMediaEffectAPI.createFilter(29, mFilterInitParam);

        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;
        mTextureDataOutput.textureID =
                OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;

        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight
                + " mPictureDynamic8=" + mPictureDynamic8 + " mPictureDynamic4=" + mPictureDynamic4);
    }

    @Override
    public void destroy() {
        // Not guarded by mIsInit: the handles stay 0 unless init ran, so the effect API is only
        // called after init set it.
        if (0 != mPictureDynamic8) {
            mMediaEffectAPI.destroyFilter(mPictureDynamic8);
            mPictureDynamic8 = 0;
        }
        if (0 != mPictureDynamic4) {
            mMediaEffectAPI.destroyFilter(mPictureDynamic4);
            mPictureDynamic4 = 0;
        }
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        mIsInit = false;
    }

    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId
                || !mParamIsSet) {
            return;
        }

        mTextureDataInput[0].textureID = mediaData.mTextureId;
        mTextureDataInput[0].data = null;
        mTextureDataOutput.data = null;
        mRenderParam.pts = mediaData.mTimestampMs;

        // Defaults to the filter created as 28. The type check below may switch this to the other
        // filter.
        int filterID = mPictureDynamic8;
        int filterType = 28;

        UnityPictureDynamicParam param = (UnityPictureDynamicParam) mBaseParam;
        int paramSize = param.mUnityPictureDynamicInternalParamList.size();
        // A source index outside the param list, or a negative timestamp, skips the frame before
        // any state changes.
        if (mediaData.mSourceIndex < 0 || mediaData.mSourceIndex >= paramSize
                || mediaData.mTimestampMs < 0) {
            return;
        }

        UnityPictureDynamicParam.UnityPictureDynamicInternalParam internalParam =
                param.mUnityPictureDynamicInternalParamList.get(mediaData.mSourceIndex);
        int dynamicType = internalParam.type;
        int dynamicSpeed = internalParam.speed;
        long duration = internalParam.duration;
        // The accepted ranges are type 0–11, speed 0–2 and duration above 0. A duration of 0 would
        // otherwise divide by zero below.
        if (dynamicType < 0
                || dynamicType > 11
                || dynamicSpeed < 0
                || dynamicSpeed > 2
                || duration <= 0) {
            return;
        }
        // The start time resets only when the source index changes. Returning later to an earlier
        // source restarts its progress from 0.
        if (mCurrentSourceIndex != mediaData.mSourceIndex) {
            mCurrentSourceIndex = mediaData.mSourceIndex;
            mStartPts = mediaData.mTimestampMs;
        }
        // types 8 and above are handled by the second filter, renumbered from 0
        if (dynamicType >= 8) {
            dynamicType -= 8;
            filterID = mPictureDynamic4;
            filterType = 29;
        }
        mFilterParam.fValueArray[0] = dynamicType;
        mFilterParam.fValueArray[1] = dynamicSpeed;
        // Example: start 1000 ms, now 1500 ms, duration 2000 ms gives 500 / 2000 = 0.25. At 4000
        // ms the value 1.5 is capped to 1.0.
        mFilterParam.fValueArray[2] = (float) (mediaData.mTimestampMs - mStartPts) / duration;
        mFilterParam.fValueArray[2] = mFilterParam.fValueArray[2] > 1.0f ? 1.0f : mFilterParam.fValueArray[2];

        // A non-zero result is logged and the frame keeps its input texture.
        int result = mMediaEffectAPI.setFilterParam(filterID, mFilterParam);
        if (result != 0) {
            MediaEffectLog.e(TAG, "setFilterParam error"
                    + " filterID=" + filterID
                    + " filterType=" + filterType
                    + " result=" + result);
            return;
        }

        result = mMediaEffectAPI.renderFilter(filterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
        if (result != 0) {
            MediaEffectLog.e(TAG, "renderFilter error"
                    + " filterID=" + filterID
                    + " filterType=" + filterType
                    + " result=" + result);
            return;
        }
        mediaData.mTextureId = mTextureDataOutput.textureID;
    }
}
