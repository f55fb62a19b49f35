/*
 * Renders a face-tracked 3D sticker onto video frames through the native effect API, registered as
 * filter type 23. Call init first: it creates the native filter and an output texture sized to the
 * frame. updateParam then passes the sticker description file and its folder to the native filter.
 * For each frame that contains faces, processData copies up to five faces of 106 landmarks into
 * the render parameters, renders, and on success points the frame at the output texture for the
 * next stage.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.io.File;

public class Sticker3DFilter extends BaseFilter {

    private final String TAG = Sticker3DFilter.class.getSimpleName();

    /**
     * Zero until createFilter returns, and reset to zero once destroyFilter has been called.
     */
    private int mSticker3DFilterID = 0;
    /**
     * Tracks the size the landmark buffer was allocated for. Because it starts at 0 and
     * processData only passes counts of 1 or more, the first rendered frame always allocates.
     */
    private int mCurrentFaceCount = 0;

    public Sticker3DFilter() {
        super();

        mFilterType = 23;
        mBaseParam = new Sticker3DParam();
    }

    /**
     * Rejects null or empty paths, and a JSON path that names no existing file. The parent
     * folder's existence is not tested.
     */
    private boolean checkParam(Sticker3DParam param) {
        if (param.jsonPath == null || param.jsonPath.isEmpty() ||
            param.jsonParentPath == null || param.jsonParentPath.isEmpty()) {
            return false;
        }

        if (param.jsonPath != null && param.jsonPath != "") {
            File file = new File(param.jsonPath);
            if (!file.exists()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void updateParam(BaseParam param) {
        if (param == null) return;
        // Rendering stays enabled only if the check below passes and setFilterParam returns 0. Any
        // other result turns it off again.
        mParamIsSet = true;
        ((Sticker3DParam) mBaseParam).copyValueFrom((Sticker3DParam) param);

        if (!checkParam((Sticker3DParam) mBaseParam)) {
            mParamIsSet = false;
            return;
        }

        mFilterParam.sPathArray[0] = ((Sticker3DParam) mBaseParam).jsonPath;
        mFilterParam.sPathArray[1] = ((Sticker3DParam) mBaseParam).jsonParentPath;

        // mSticker3DFilterID is still 0 if init has not run, so updates belong after init.
        int result = mMediaEffectAPI.setFilterParam(mSticker3DFilterID, mFilterParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "setFilterParam error mSticker3DFilterID=" + mSticker3DFilterID + " result=" + result);
            mParamIsSet = false;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) return;
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;

        // The type passed here matches mFilterType set in the constructor.
        mSticker3DFilterID = mMediaEffectAPI.createFilter(23, mFilterInitParam);

        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        // One output texture is created per init and written by every render call.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;
        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mSticker3DFilterID=" + mSticker3DFilterID);
    }

    @Override
    public void destroy() {
        // Nothing was allocated if init never completed.
        if (!mIsInit) return;
        if (mSticker3DFilterID != 0) {
            mMediaEffectAPI.destroyFilter(mSticker3DFilterID);
            mSticker3DFilterID = 0;
            mIsInit = false;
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
        // Caps the face count at 5. With 3 faces the buffer holds 3*106*2 = 636 floats.
        int count = Math.min(mediaData.mCurrentFaceCount, 5);
        mRenderParam.faceCount = count;

        if (mCurrentFaceCount != count) {
            mCurrentFaceCount = count;
            // A new array is made only when the capped count differs from the previous frame's
            // count.
            mRenderParam.facePoints = new float[mCurrentFaceCount * 106 * 2];
        }

        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < 106; ++j) {
                x = mediaData.mFaceDetectResult[i].facePoints[j].x;
                y = mediaData.mFaceDetectResult[i].facePoints[j].y;
                // Points are interleaved x, y, with 212 floats per face. For example, face 2,
                // point 0 writes indices 424 and 425.
                mRenderParam.facePoints[i * 106 * 2 + j * 2] = x;
                mRenderParam.facePoints[i * 106 * 2 + j * 2 + 1] = y;
            }
        }
    }

    @Override
    public void processData(MediaData mediaData) {
        // Frames skipped here, or by the checks after it, reach the next filter with their
        // original texture.
        if (!mIsInit || mediaData == null) return;
        if (-1 == mediaData.mTextureId) return ;
        if (!mParamIsSet) return ;
        if (!checkDetectResult(mediaData)) return ;

        mTextureDataInput[0].textureID = mediaData.mTextureId;
        mTextureDataInput[0].data = null;
        mTextureDataOutput.data = null;

        mRenderParam.pts = mediaData.mTimestampMs;
        updateDetectResult(mediaData);

        int result = mMediaEffectAPI.renderFilter(mSticker3DFilterID,
                                                  mTextureDataInput,
                                                  1,
                                                  mTextureDataOutput,
                                                  mRenderParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "renderFilter error mSticker3DFilterID=" + mSticker3DFilterID + " result=" + result);
        } else {
            // Later filters now read this filter's output texture instead of the original input.
            mediaData.mTextureId = mTextureDataOutput.textureID;
        }
    }



}
