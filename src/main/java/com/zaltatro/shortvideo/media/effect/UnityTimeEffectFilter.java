/*
 * Applies time-range effects through the effect API. init creates six native filters, stored in
 * slots 0–5, and each entry's filterType selects one of these slots. For each frame, processData
 * scans the configured entries in list order. It stops at the first entry whose interval contains
 * the frame timestamp, or whose interval is the -1 to -1 wildcard, and renders that entry's slot.
 * Expected order is updateParam, init, then processData. On success the frame's texture is
 * replaced by the output texture.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class UnityTimeEffectFilter extends BaseFilter {

    private final String TAG = UnityTimeEffectFilter.class.getSimpleName();

    /**
     * The slot index is the filterType from the param. A value of 0 marks a slot whose filter was
     * not created.
     */
    private int mTimeFiltersID[] = new int[6];

    public UnityTimeEffectFilter() {
        mFilterType = 102;
        mBaseParam = new UnityTimeEffectParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        // A null param is ignored. Otherwise the values are copied, so later changes to the
        // caller's object have no effect here.
        if (null != param) {
            ((UnityTimeEffectParam) mBaseParam).copyValueFrom((UnityTimeEffectParam) param);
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
        // The slot order here fixes which created filter each filterType 0–5 selects.
        mTimeFiltersID[0] = mMediaEffectAPI.createFilter(2, mFilterInitParam);
        mTimeFiltersID[1] = mMediaEffectAPI.createFilter(3, mFilterInitParam);
        mTimeFiltersID[2] = mMediaEffectAPI.createFilter(6, mFilterInitParam);
        mTimeFiltersID[3] = mMediaEffectAPI.createFilter(4, mFilterInitParam);
        mTimeFiltersID[4] = mMediaEffectAPI.createFilter(5, mFilterInitParam);
        mTimeFiltersID[5] = mMediaEffectAPI.createFilter(7, mFilterInitParam);

        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;
        mTextureDataOutput.textureID =
                OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;

        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight
                + " mTimeFiltersID[0]=" + mTimeFiltersID[0]
                + " mTimeFiltersID[1]=" + mTimeFiltersID[1]
                + " mTimeFiltersID[2]=" + mTimeFiltersID[2]
                + " mTimeFiltersID[3]=" + mTimeFiltersID[3]
                + " mTimeFiltersID[4]=" + mTimeFiltersID[4]
                + " mTimeFiltersID[5]=" + mTimeFiltersID[5]);
    }

    @Override
    public void destroy() {
        // Only non-zero handles are passed to destroyFilter. The handle values themselves are left
        // in the array.
        for (int i = 0; i < mTimeFiltersID.length; i++) {
            if (mTimeFiltersID[i] != 0) {
                mMediaEffectAPI.destroyFilter(mTimeFiltersID[i]);
            }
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

        UnityTimeEffectParam param = (UnityTimeEffectParam) mBaseParam;
        int paramSize = param.mUnityTimeEffectInternalParams.size();
        // Both interval ends are inclusive. With start 1000 and end 3000, a frame at 3000 renders
        // and one at 3001 is skipped. With only start set to -1 and end 2000, frames from 0 to
        // 2000 match.
        for (int i = 0; i < paramSize; i++) {
            UnityTimeEffectParam.UnityTimeEffectInternalParam internalParam = param.mUnityTimeEffectInternalParams.get(i);
            float startTime = internalParam.startTime;
            float endTime = internalParam.endTime;
            int filterType = internalParam.filterType;
            // an interval of -1 to -1 matches every timestamp
            if ((mediaData.mTimestampMs < startTime || mediaData.mTimestampMs > endTime)
                    && (-1 != startTime || -1 != endTime)) {
                continue;
            }

            // A matching entry whose type is outside 0–5 renders nothing, yet still ends the scan
            // below.
            if (filterType >= 0 && filterType <= 5) {
                int result = mMediaEffectAPI.renderFilter(mTimeFiltersID[filterType], mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
                if (result != 0) {
                    MediaEffectLog.e(TAG, "renderFilter error"
                            + " mTimeFiltersID[filterType]=" + mTimeFiltersID[filterType]
                            + " filterType=" + filterType
                            + " result=" + result);
                    // On a render error the frame keeps its input texture, and no later entry is
                    // tried.
                    break;
                }
                mediaData.mTextureId = mTextureDataOutput.textureID;
            }
            // Only the first matching entry is applied, even when later entries also match.
            break;
        }
    }
}
