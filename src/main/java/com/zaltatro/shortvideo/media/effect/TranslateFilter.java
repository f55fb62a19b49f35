/*
 * Applies at most one of three translate effects to a frame's texture, choosing it by the frame
 * time. Params arrive through updateParam, which copies them into the filter's own TranslateParam.
 * init creates the three filters through the effect API along with one output texture. processData
 * renders the first entry whose time window covers the frame into that texture and points the
 * MediaData at it. A change in frame size triggers a full destroy and init before rendering.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 移动特效滤镜
 *
 */
public class TranslateFilter extends BaseFilter {
    private final String TAG = TranslateFilter.class.getSimpleName();

    /**
     * Handles of the three filters created in init, indexed by an entry's filterType 0, 1 or 2. A
     * handle of 0 is skipped on destroy.
     */
    private int[] mTranslatesFilterID = new int[3];

    public TranslateFilter() {

        // 105 is the key the manager uses when it sends translate params.
        this.mFilterType = 105;
        this.mBaseParam = new TranslateParam();
    }

    /**
     * 更新移动特效滤镜参数
     * @param baseParam 滤镜参数
     */
    @Override
    public void updateParam(BaseParam baseParam) {

        // A null param is ignored. Otherwise the values are copied instead of the reference being
        // kept, and mParamIsSet lets processData start rendering.
        if (null != baseParam) {
            ((TranslateParam) this.mBaseParam).copyValueFrom((TranslateParam) baseParam);
            this.mParamIsSet = true;
        }
    }

    /**
     * 获取移动特效滤镜参数
     * @return 移动特效滤镜参数
     */
    @Override
    public BaseParam getParam() {

        // Returns the filter's own param object, not a copy.
        return this.mBaseParam;
    }

    /**
     * 移动特效滤镜初始化函数
     *
     * @param textureWidth 视频宽
     * @param textureHeight 视频高
     * @param mediaEffectAPI SDK接口
     */
    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {

        // Non-positive sizes or a null API leave the filter uninitialised, so processData returns
        // early.
        if (textureWidth <= 0 || textureHeight <= 0 || null == mediaEffectAPI) {
            return;
        }

        this.mTextureWidth = textureWidth;
        this.mTextureHeight = textureHeight;

        this.mMediaEffectAPI = mediaEffectAPI;

        this.mFilterInitParam.nTextureWidth = this.mTextureWidth;
        this.mFilterInitParam.nTextureHeight = this.mTextureHeight;

        // Filter types 25, 26 and 27 fill slots 0 to 2 in that order, which is the mapping
        // filterType indexes into.
        this.mTranslatesFilterID[0] = this.mMediaEffectAPI.createFilter(25, this.mFilterInitParam);
        this.mTranslatesFilterID[1] = this.mMediaEffectAPI.createFilter(26, this.mFilterInitParam);
        this.mTranslatesFilterID[2] = this.mMediaEffectAPI.createFilter(27, this.mFilterInitParam);

        // The input slot holds -1 until processData loads the frame's texture.
        this.mTextureDataInput[0].textureID = -1;
        this.mTextureDataInput[0].data = null;

        // 3553 = GL_TEXTURE_2D
        this.mTextureDataOutput.textureID = OpenGlUtils.createTexture(3553, this.mTextureWidth, this.mTextureHeight);
        this.mTextureDataOutput.data = null;

        this.mIsInit = true;

        MediaEffectLog.i(TAG, "init"
                        + " textureWidth=" + textureWidth
                        + " textureHeight=" + textureHeight
                        + " mTranslatesFilterID[0]=" + this.mTranslatesFilterID[0]
                        + "mTranslatesFilterID[1]=" + this.mTranslatesFilterID[1]
                        + "mTranslatesFilterID[2]=" + this.mTranslatesFilterID[2]
        );
    }

    /**
     * 移动特效滤镜销毁函数
     */
    @Override
    public void destroy() {

        for (int i = 0; i < this.mTranslatesFilterID.length; i++) {
            if (this.mTranslatesFilterID[i] != 0) {
                this.mMediaEffectAPI.destroyFilter(this.mTranslatesFilterID[i]);
            }
        }

        // The output texture is deleted and marked -1, so a repeated destroy skips it.
        if (-1 != this.mTextureDataOutput.textureID) {
            OpenGlUtils.deleteTexture(this.mTextureDataOutput.textureID);
            this.mTextureDataOutput.textureID = -1;
        }

        this.mIsInit = false;
    }

    /**
     * Rebuilds the filters and the output texture only when the frame size differs from the size
     * they were created with; an equal size leaves everything as it is.
     */
    private void reInit(int newTextureWidth, int newTextureHeight) {

        if ((this.mTextureWidth != newTextureWidth) || (this.mTextureHeight != newTextureHeight)) {
            this.destroy();

            this.init(newTextureWidth, newTextureHeight, this.mMediaEffectAPI);
        }
    }

    /**
     * 移动特效滤镜处理函数
     *
     * @param mediaData 输入输出数据
     */
    @Override
    public void processData(MediaData mediaData) {

        // The frame passes through untouched while the filter is uninitialised, when it has no
        // texture, or before any param has been set.
        if ((false == this.mIsInit)
                || (null == mediaData)
                || (-1 == mediaData.mTextureId)
                || (false == this.mParamIsSet)) {
            return;
        }

        this.reInit(mediaData.mWidth, mediaData.mHeight);

        //纹理输入
        this.mTextureDataInput[0].textureID = mediaData.mTextureId;
        this.mTextureDataInput[0].data = null;

        this.mTextureDataOutput.data = null;

        this.mRenderParam.pts = mediaData.mTimestampMs;

        TranslateParam translateParam = (TranslateParam) this.mBaseParam;
        int translateInternalParamArrayListSize = translateParam.mTranslateInternalParamList.size();
        for (int i = 0; i < translateInternalParamArrayListSize; i++) {
            TranslateParam.TranslateInternalParam translateInternalParam = translateParam.mTranslateInternalParamList.get(i);
            float startTime = translateInternalParam.startTime;
            float endTime = translateInternalParam.endTime;
            // Entry times are in seconds while the timestamp is in milliseconds, hence the
            // division.
            float nowTime = mediaData.mTimestampMs / (float) 1000;
            // Entries outside their window, or with a filterType other than 0 to 2, are skipped.
            if ((nowTime >= startTime)
                    && (nowTime <= endTime)
                    && (translateInternalParam.filterType >= 0 && translateInternalParam.filterType <= 2)) {
                // The single value sent to the filter is the progress through the window. Start
                // 1.0, end 3.0 and a timestamp of 2500 ms give (2.5 - 1.0) / (3.0 - 1.0) = 0.75.
                this.mFilterParam.fValueArray[0] = (nowTime - startTime) / (endTime - startTime);
            } else {
                continue;
            }

            //设置移动特效工作参数
            int result = this.mMediaEffectAPI.setFilterParam(this.mTranslatesFilterID[translateInternalParam.filterType], this.mFilterParam);

            if (result != 0) {
                MediaEffectLog.e(TAG, "setFilterParam error"
                                + " mTranslatesFilterID[translateInternalParam.filterType]=" + this.mTranslatesFilterID[translateInternalParam.filterType]
                                + " result=" + result
                );
                // On a failure the frame keeps its input texture, and no later entry is tried.
                return;
            }

            //渲染移动特效滤镜
            result = this.mMediaEffectAPI.renderFilter(this.mTranslatesFilterID[translateInternalParam.filterType], this.mTextureDataInput, 1, this.mTextureDataOutput, this.mRenderParam);

            if (result != 0) {
                MediaEffectLog.e(TAG, "renderFilter error"
                                + " mTranslatesFilterID[translateInternalParam.filterType]=" + this.mTranslatesFilterID[translateInternalParam.filterType]
                                + " result=" + result
                );
                return;
            }

            // Only after a successful render does the frame point at the output texture. The break
            // means at most one translate effect applies per frame: the first matching entry in
            // list order.
            mediaData.mTextureId = this.mTextureDataOutput.textureID;
            break;
        }
    }
}
