package com.zaltatro.svplayer.media.effect;

import com.zaltatro.svplayer.media.common.FrameData;

/**
 * Base of the player's GL filters: subclasses set up on init (GL thread), take parameters and
 * replace the frame's texture in processData. The base does nothing.
 */
public class BaseFilter {
    protected int mFilterType = -1;
    protected FilterParam mBaseParam;
    protected boolean mIsInit = false;
    protected boolean mParamIsSet = false;
    protected int mTextureWidth;
    protected int mTextureHeight;
    protected int[] mFramebuffers;
    protected int[] mFramebufferTextures;
    protected int mFBOLen = 0;

    public void init(int width, int height) {
    }

    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    public void updateParam(FilterParam param) {
    }

    public FilterParam getParam() {
        return mBaseParam;
    }

    public void processData(FrameData data) {
    }

    public void destroy() {
        mIsInit = false;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    public int getFilterType() {
        return mFilterType;
    }
}
