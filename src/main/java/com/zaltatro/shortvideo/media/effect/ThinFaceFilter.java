/*
 * Applies a face-slimming effect as native filter type 20, driven by 106-point face landmarks.
 * init creates the native filter and an output texture of the frame size. updateParam sets the
 * slimming strength (range). processData copies up to five faces of landmarks into the render
 * parameters and, if rendering succeeds, hands the frame on with this filter's output texture.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class ThinFaceFilter extends BaseFilter {

    private final String TAG = ThinFaceFilter.class.getSimpleName();

    /**
     * Native filter handle. destroy calls destroyFilter only while it is nonzero.
     */
    private int mThinFaceID = 0;
    /**
     * The face count the landmark array is currently sized for. It starts at 0, forcing allocation
     * on the first frame that has faces.
     */
    private int mCurrentFaceCount = 0;

    public ThinFaceFilter() {
        super();

        mFilterType = 20;
        mBaseParam = new ThinFaceParam();
        // Tells the native side that each face carries 106 points, matching the copy loop in
        // updateDetectResult.
        mRenderParam.pointCount = 106;
    }

    @Override
    public void updateParam(BaseParam param) {
        if (param == null) return;
        ((ThinFaceParam) mBaseParam).copyValueFrom((ThinFaceParam) param);
        // A range of zero or below disables the effect and skips the native call entirely.
        if (((ThinFaceParam) mBaseParam).range <= 0.0f) {
            mParamIsSet = false;
            return;
        }
        mParamIsSet = true;

        // Unlike the sticker filters, a failed setFilterParam is only logged, so rendering stays
        // enabled.
        mFilterParam.fValueArray[0] = ((ThinFaceParam) mBaseParam).range;
        int result = mMediaEffectAPI.setFilterParam(mThinFaceID, mFilterParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "setFilterParam error mThinFaceID=" + mThinFaceID + " result=" + result);
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Rejected arguments leave mIsInit false, so processData returns without touching any
        // frame.
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) return;
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;

        mThinFaceID = mMediaEffectAPI.createFilter(20, mFilterInitParam);

        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        // The output texture is sized to the frame and reused across renders.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;
        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mThinFaceID=" + mThinFaceID);
    }

    @Override
    public void destroy() {
        // There is no mIsInit guard. The zero ID and -1 texture checks alone prevent double
        // release.
        if (mThinFaceID != 0) {
            mMediaEffectAPI.destroyFilter(mThinFaceID);
            mThinFaceID = 0;
        }
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        mIsInit = false;
    }

    private boolean checkDetectResult(MediaData mediaData) {
        if (mediaData.mCurrentFaceCount <= 0
            || mediaData.mFaceDetectResult == null
            || mediaData.mFaceDetectResult.length < 1) {
            return false;
        }

        return true;
    }

    private void updateDetectResult(MediaData mediaData) {
        // At most 5 faces are sent. For example, 2 faces need 2*106*2 = 424 floats.
        int count = Math.min(mediaData.mCurrentFaceCount, 5);
        mRenderParam.faceCount = count;

        if (mCurrentFaceCount != count) {
            mCurrentFaceCount = count;
            // Reallocation happens only when the capped face count changes between frames.
            mRenderParam.facePoints = new float[mCurrentFaceCount * 106 * 2];
        }

        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < 106; ++j) {
                x = mediaData.mFaceDetectResult[i].facePoints[j].x;
                y = mediaData.mFaceDetectResult[i].facePoints[j].y;
                // Face i, point j maps to index i*212 + j*2 for x, and the next index for y. For
                // example, face 0, point 105 fills indices 210 and 211.
                mRenderParam.facePoints[i * 106 * 2 + j * 2] = x;
                mRenderParam.facePoints[i * 106 * 2 + j * 2 + 1] = y;
            }
        }
    }

    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || mediaData == null) return;
        if (-1 == mediaData.mTextureId) return ;
        if (!mParamIsSet) return ;
        // Frames without faces keep their texture, so slimming applies only where landmarks exist.
        if (!checkDetectResult(mediaData)) return ;

        mTextureDataInput[0].textureID = mediaData.mTextureId;
        mTextureDataInput[0].data = null;
        mTextureDataOutput.data = null;

        mRenderParam.pts = mediaData.mTimestampMs;
        updateDetectResult(mediaData);

        int result = mMediaEffectAPI.renderFilter(mThinFaceID,
                                                  mTextureDataInput,
                                                  1,
                                                  mTextureDataOutput,
                                                  mRenderParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "renderFilter error mThinFaceID=" + mThinFaceID + " result=" + result);
        } else {
            // On a render error the input texture stays in place and the effect is lost for that
            // frame only.
            mediaData.mTextureId = mTextureDataOutput.textureID;
        }
    }



}
