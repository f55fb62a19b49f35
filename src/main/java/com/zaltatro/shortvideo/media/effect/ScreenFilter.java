package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Last step of the edit chain: draws the processed frame to the window surface (framebuffer 0),
 * over the surface size that ScreenParam gives (the texture size until one is set).
 */
public class ScreenFilter extends CopyFilter {

    public ScreenFilter() {
        super();
        mFilterType = FilterCommon.FILTER_TYPE_DISPLAY;
        mBaseParam = new ScreenParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        if (param instanceof ScreenParam) {
            ((ScreenParam) mBaseParam).copyValueFrom((ScreenParam) param);
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId) {
            return;
        }
        ScreenParam param = (ScreenParam) mBaseParam;
        int width = param.mSurfaceWidth > 0 ? param.mSurfaceWidth : mTextureWidth;
        int height = param.mSurfaceHeight > 0 ? param.mSurfaceHeight : mTextureHeight;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        draw(mediaData.mTextureId, width, height);
        OpenGlUtils.checkGlError("ScreenFilter processData");
    }
}
