/*
 * Renders a face-tracked 2D sticker onto each video frame through the native effect API, as filter
 * type 21. init creates the native filter and an output texture of the frame size, and updateParam
 * sends the sticker's JSON path and parent directory to that filter. processData copies each
 * frame's face landmarks into the shared render parameters and renders. On success it replaces the
 * frame's texture ID with this filter's output, so the next filter in a chain reads the stickered
 * image.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.io.File;

public class Sticker2DFilter extends BaseFilter {

    private final String TAG = Sticker2DFilter.class.getSimpleName();

    /**
     * Native filter handle from createFilter. A value of 0 means no native filter exists, and
     * destroy uses that to skip destroyFilter.
     */
    private int mSticker2DFilterID = 0;
    /**
     * The face count that facePoints was last sized for. It starts at 0, so the first frame that
     * has faces always allocates the array.
     */
    private int mCurrentFaceCount = 0;

    public Sticker2DFilter() {
        super();

        mFilterType = 21;
        mBaseParam = new Sticker2DParam();
    }

    /**
     * Both paths must be non-empty and the JSON file must exist on disk. The parent directory is
     * not checked for existence.
     */
    private boolean checkParam(Sticker2DParam param) {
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
        // The flag is raised here and dropped again on any failure below, so processData renders
        // only after validation and the native filter both accept the parameters.
        mParamIsSet = true;
        ((Sticker2DParam) mBaseParam).copyValueFrom((Sticker2DParam) param);

        if (!checkParam((Sticker2DParam) mBaseParam)) {
            mParamIsSet = false;
            return;
        }

        // Slot 0 carries the sticker JSON file and slot 1 its parent directory. The filter ID
        // comes from init, so init must run before a valid update.
        mFilterParam.sPathArray[0] = ((Sticker2DParam) mBaseParam).jsonPath;
        mFilterParam.sPathArray[1] = ((Sticker2DParam) mBaseParam).jsonParentPath;

        int result = mMediaEffectAPI.setFilterParam(mSticker2DFilterID, mFilterParam);
        if (0 != result) {
            MediaEffectLog.e(TAG, "setFilterParam error mSticker2DFilterID=" + mSticker2DFilterID + " result=" + result);
            mParamIsSet = false;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Bad sizes or a null API leave the filter uninitialized, and processData then passes
        // frames through untouched.
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) return;
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;

        mSticker2DFilterID = mMediaEffectAPI.createFilter(21, mFilterInitParam);

        // Both input slots start empty (-1, no data). processData fills only slot 0 and tells
        // renderFilter that one input is used.
        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;
        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mSticker2DFilterID=" + mSticker2DFilterID);
    }

    @Override
    public void destroy() {
        if (!mIsInit) return;
        if (mSticker2DFilterID != 0) {
            mMediaEffectAPI.destroyFilter(mSticker2DFilterID);
            mSticker2DFilterID = 0;
            mIsInit = false;
        }
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        mIsInit = false;
    }

    /**
     * A frame needs at least one detected face and a non-empty result array, or it is skipped.
     */
    private boolean checkDetectResult(MediaData mediaData) {
        if (mediaData.mCurrentFaceCount <= 0
                || mediaData.mFaceDetectResult == null
                || mediaData.mFaceDetectResult.length < 1) {
            return false;
        }

        return true;
    }

    private void updateDetectResult(MediaData mediaData) {
        // At most 5 faces are sent. For example, 7 detected faces give a count of 5 and a 5*106*2
        // = 1060-float array.
        int count = Math.min(mediaData.mCurrentFaceCount, 5);
        mRenderParam.faceCount = count;

        if (mCurrentFaceCount != count) {
            mCurrentFaceCount = count;
            mRenderParam.facePoints = new float[mCurrentFaceCount * 106 * 2];
        }

        float x = 0.0f;
        float y = 0.0f;
        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < 106; ++j) {
                x = mediaData.mFaceDetectResult[i].facePoints[j].x;
                y = mediaData.mFaceDetectResult[i].facePoints[j].y;
                // Face i, point j stores x at i*212 + j*2 and y at the next index. For example,
                // face 1, point 3 fills indices 218 and 219.
                mRenderParam.facePoints[i * 106 * 2 + j * 2] = x;
                mRenderParam.facePoints[i * 106 * 2 + j * 2 + 1] = y;
            }
        }
    }

    @Override
    public void processData(MediaData mediaData) {
        // Each early return leaves mediaData.mTextureId unchanged, so the frame continues without
        // the sticker.
        if (!mIsInit || mediaData == null) return;
        if (-1 == mediaData.mTextureId) return ;
        if (!mParamIsSet) return ;
        if (!checkDetectResult(mediaData)) return ;

        mTextureDataInput[0].textureID = mediaData.mTextureId;
        mTextureDataInput[0].data = null;
        mTextureDataOutput.data = null;

        mRenderParam.pts = mediaData.mTimestampMs;
        updateDetectResult(mediaData);

        int result = mMediaEffectAPI.renderFilter(mSticker2DFilterID,
                                                  mTextureDataInput,
                                                  1,
                                                  mTextureDataOutput,
                                                  mRenderParam);
        // On failure the frame keeps its input texture, so only this frame loses the sticker.
        if (0 != result) {
            MediaEffectLog.e(TAG, "renderFilter error mSticker2DFilterID=" + mSticker2DFilterID + " result=" + result);
        } else {
            mediaData.mTextureId = mTextureDataOutput.textureID;
        }
    }



}
