/*
 * Redraws an incoming frame texture into one framebuffer sized to the target width and height from
 * its CutTextureParam, scaling and centering the picture by a fit mode over an opaque black
 * background. updateParam sets the target size and builds the framebuffer, init compiles a
 * pass-through shader, and processData then swaps the frame's texture and size for the
 * framebuffer's. Frames already at the target size pass through untouched. The GL calls here need
 * a current GL context on the calling thread.
 */
package com.zaltatro.svplayer.media.effect;

import android.opengl.GLES20;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.FrameData;
import com.zaltatro.svplayer.media.common.ShaderProgram;
import com.zaltatro.svplayer.media.common.TextureInfo;

import java.nio.FloatBuffer;

public class CutTextureFilter extends BaseFilter {

    private final String tag = CutTextureFilter.class.getSimpleName();
    private int program;
    private TextureInfo cachedTexture = null;
    private int positionLocation;
    private int textureLocation;
    private int texCoordLocation;

    /**
     * fitMode, picWidth and picHeight remember the inputs of the last vertex computation, so
     * drawWithFitMode recomputes the quad only when one of them changes.
     */
    private int fitMode = 0;
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Target output size taken from the parameters; it sizes the framebuffer and the viewport and
     * is separate from mTextureWidth and mTextureHeight.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Current quad corners as x,y pairs in strip order bottom-left, bottom-right, top-left,
     * top-right; it starts full screen and keeps the last computed quad between frames.
     */
    private float vertexCoords[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    private FloatBuffer vertexBuffer;

    public CutTextureFilter() {
        mFilterType = 100;
        mBaseParam = new CutTextureParam();

        vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
    }

    @Override
    public void updateParam(FilterParam param) {
        do {
            // A null parameter is ignored and leaves mParamIsSet unchanged.
            if(param == null) {
                break;
            }
            ((CutTextureParam)mBaseParam).copyFrom((CutTextureParam)param);
            // Only a change of target size touches the framebuffer; a new fitMode alone is just
            // copied and takes effect on the next draw.
            if (viewWidth != ((CutTextureParam)mBaseParam).width ||
                viewHeight != ((CutTextureParam)mBaseParam).height) {
                viewWidth = ((CutTextureParam)mBaseParam).width;
                viewHeight = ((CutTextureParam)mBaseParam).height;
                // Resetting the cached picture size to the view size forces drawWithFitMode to
                // recompute the quad for any frame of another size, since frames equal to the view
                // size never reach it.
                picWidth = viewWidth;
                picHeight = viewHeight;

                // The old framebuffer is deleted first, so a single framebuffer at the new size
                // replaces it.
                if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
                    GlUtils.deleteFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                if (mFramebuffers == null && mFramebufferTextures == null) {
                    mFBOLen = 1;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    GlUtils.createFramebuffers(viewWidth, viewHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }
            mParamIsSet = true;
        } while (false);
    }

    @Override
    public FilterParam getParam() {
        FilterParam param = null;
        do {
            // Returns a copy, so changes made by the caller do not reach the filter until passed
            // back through updateParam.
            param = new CutTextureParam();
            ((CutTextureParam)param).copyFrom((CutTextureParam)mBaseParam);
        } while(false);

        return param;
    }

    @Override
    public void init(int width, int height) {
        do {
            // Non-positive sizes leave the filter uninitialized, so processData keeps skipping
            // frames.
            if (width <= 0 || height <= 0) {
                break;
            }

            mTextureWidth = width;
            mTextureHeight = height;
            program = ShaderProgram.create("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
            positionLocation = GLES20.glGetAttribLocation(program, "position");
            textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
            texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

            // Covers a filter whose parameters are set but whose framebuffer is gone, as after
            // destroy; the size comes from the parameters, not from width and height.
            if (mParamIsSet && mFramebuffers == null && mFramebufferTextures == null) {
                mFBOLen = 1;
                mFramebuffers = new int[mFBOLen];
                mFramebufferTextures = new int[mFBOLen];
                GlUtils.createFramebuffers(viewWidth, viewHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
            }

            mIsInit = true;
        } while (false);
    }

    @Override
    public void setTextureSize(int width, int height) {
        do {
            mTextureWidth = width;
            mTextureHeight = height;
        } while (false);
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(program);
        // mParamIsSet stays true, so a later init rebuilds the framebuffer at the last target
        // size.
        for (int i = 0;i < mFBOLen;i++) {
            if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
                GlUtils.deleteFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
                mFBOLen = 0;
                mFramebuffers = null;
                mFramebufferTextures = null;
            }
        }
        mIsInit = false;
    }

    /**
     * Draws textureId into framebuffer fboIndex and returns that framebuffer's texture;
     * adaptTexture swaps the top and bottom of the quad to flip the picture vertically.
     */
    private int drawWithFitMode(int textureId, int picWidth, int picHeight,
                                int fitMode, int fboIndex, boolean adaptTexture) {
        int frameTexture = 0;
        do {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                    mFramebuffers[fboIndex]);

            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // Clearing to opaque black fills whatever part of the target the scaled quad does not
            // cover.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            //Drawing
            GLES20.glUseProgram(program);

            float tmpVertexCoords[] = {
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f
            };
            if (picWidth != this.picWidth ||
                picHeight != this.picHeight ||
                fitMode != this.fitMode) {
                this.picWidth = picWidth;
                this.picHeight = picHeight;
                this.fitMode = fitMode;

                float picWidthTemp = picWidth;
                float picHeightTemp = picHeight;
                final float inputAspectRatio = picWidthTemp / picHeightTemp;
                final float outputAspectRatio = this.viewWidth / (float) this.viewHeight;
                PlayerLog.i(tag, "cutTexture: picWidth:" + picWidth +
                        " picHeight:" + picHeight + " fitMode:" + fitMode);
                do {
                    // Mode 1 fits inside: a 1920x1080 picture (ratio about 1.778) on a 1080x1920
                    // target (0.5625) takes the first branch and becomes 1080x607, a letterboxed
                    // band.
                    switch (fitMode) {
                        case 1:
                            if (inputAspectRatio > outputAspectRatio) {
                                picWidthTemp = this.viewWidth;
                                picHeightTemp = (int) (this.viewWidth / inputAspectRatio);
                            } else {
                                picWidthTemp = (int) (this.viewHeight * inputAspectRatio);
                                picHeightTemp = this.viewHeight;
                            }
                            PlayerLog.i(tag, "cutTexture: picWidthTmp:" + picWidthTemp +
                                    " picHeightTmp:" + picHeightTemp + " fitMode:" + fitMode);
                            break;
                        // Mode 0 and unknown modes keep the picture's own pixel size, so a picture
                        // larger than the target is cropped around its center and a smaller one
                        // gets a border.
                        case 0:
                            break;
                        // Mode 2 fills the target: the quad grows until its shorter side matches,
                        // and the overflow on the other side is cropped.
                        case 2:
                            if (inputAspectRatio > outputAspectRatio) {
                                picWidthTemp = (int) (this.viewHeight * inputAspectRatio);
                                picHeightTemp = this.viewHeight;
                            } else {
                                picWidthTemp = this.viewWidth;
                                picHeightTemp = (int) (this.viewWidth / inputAspectRatio);
                            }
                            break;
                        // Mode 3 always matches the target width and lets the height follow the
                        // ratio, whether that crops or borders vertically.
                        case 3:
                            picWidthTemp = this.viewWidth;
                            picHeightTemp = (int) (this.viewWidth / inputAspectRatio);
                            break;
                        // Mode 4 fits inside but switches to filling when the border would be
                        // under a fifth of the target side. On a 1080x1920 target, a 1080x1600
                        // picture (0.675) first gets height 1600, a 320 border below 384, so it
                        // becomes 1296x1920 and loses its side edges.
                        case 4:
                            if (outputAspectRatio > inputAspectRatio) {
                                picHeightTemp = this.viewHeight;
                                picWidthTemp = (int) (this.viewHeight * inputAspectRatio);
                                float widthDelta = this.viewWidth - picWidthTemp;
                                if (widthDelta > 0 && widthDelta < (this.viewWidth / 5.0f)) {
                                    picWidthTemp = this.viewWidth;
                                    picHeightTemp = (int) (this.viewWidth / inputAspectRatio);
                                }
                            } else {
                                picWidthTemp = this.viewWidth;
                                picHeightTemp = (int) (this.viewWidth / inputAspectRatio);
                                float heightDelta = this.viewHeight - picHeightTemp;
                                if (heightDelta > 0 && heightDelta < (this.viewHeight / 5.0f)) {
                                    picHeightTemp = this.viewHeight;
                                    picWidthTemp = (int) (this.viewHeight * inputAspectRatio);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // The int casts truncate, so a size can fall one pixel short of the target;
                    // snapping it back keeps a thin black line from showing at the edge.
                    if(Math.abs(picWidthTemp - this.viewWidth) <= 1) {
                        picWidthTemp = this.viewWidth;
                    }

                    if(Math.abs(picHeightTemp - this.viewHeight) <= 1) {
                        picHeightTemp = this.viewHeight;
                    }

                    // Center the scaled quad in normalized device coordinates
                    float wScale = picWidthTemp / this.viewWidth;
                    float hScale = picHeightTemp / this.viewHeight;
                    float xStart = (1 - wScale) / 2;
                    float yStart = (1 - hScale) / 2;
                    // For 1080x607 on a 1080x1920 target, hScale is about 0.316 and yStart about
                    // 0.342, giving bottom -0.316 and top 0.316, while left and right stay at -1
                    // and 1.
                    float left = xStart * 2 - 1;
                    float right = (1 - xStart) * 2 - 1;
                    float bottom = yStart * 2 - 1;
                    float top = (1 - yStart) * 2 - 1;
                    tmpVertexCoords[0] = left;
                    tmpVertexCoords[1] = bottom;
                    tmpVertexCoords[2] = right;
                    tmpVertexCoords[3] = bottom;
                    tmpVertexCoords[4] = left;
                    tmpVertexCoords[5] = top;
                    tmpVertexCoords[6] = right;
                    tmpVertexCoords[7] = top;

                    if (adaptTexture) {
                        tmpVertexCoords[1] = top;
                        tmpVertexCoords[3] = top;
                        tmpVertexCoords[5] = bottom;
                        tmpVertexCoords[7] = bottom;
                    }
                } while (false);
                // The new quad is kept in vertexCoords so later frames with the same inputs reuse
                // it.
                for(int i = 0;i < tmpVertexCoords.length;i++){
                    vertexCoords[i] = tmpVertexCoords[i];
                }
            }

            GlUtils.updateBuffer(vertexBuffer, vertexCoords);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);

            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.texCoords);
            GLES20.glEnableVertexAttribArray(texCoordLocation);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            //Release object
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glUseProgram(0);

            // The caller gets the framebuffer's texture, not the input one, and its contents
            // change with the next draw into this framebuffer.
            frameTexture = mFramebufferTextures[fboIndex];
        } while (false);

        return frameTexture;
    }

    /**
     * Always uses framebuffer 0 and no vertical flip; the returned id becomes the frame's texture
     * in processData.
     */
    private int drawFrame(int textureId, int picWidth, int picHeight, int fitMode) {
        do {
            int index = 0;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                    mFramebuffers[index]);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int frameTexture = mFramebufferTextures[index];
            if ((textureId =
                    drawWithFitMode(textureId, picWidth, picHeight,
                            fitMode, index, false)) == 0) {
                break;
            }
        } while (false);

        return textureId;
    }
   /**
    * Compares against the target size, not against mTextureWidth and mTextureHeight.
    */
   private boolean isSameSize(int width, int height) {
        boolean flag = false;
        do {
            if(viewWidth == width && viewHeight == height) {
                flag = true;
            }
        } while(false);

        return flag;
    }
    @Override
    public void processData(FrameData data) {

        do {
            // A missing frame or an uninitialized filter is logged; unset parameters skip the
            // frame without a log, and in both cases the frame passes through unchanged.
            if(!(mIsInit && data != null)){
                PlayerLog.e(tag,"processData param is error mIsInit="+mIsInit+" mParamIsSet="+mParamIsSet);
                break;
            }
            if(!mParamIsSet) {
                break;
            }

            // A frame already at the target size is left alone, so no draw happens.
            if(true == isSameSize(data.width,data.height)){
                break;
            }
            CutTextureParam cutcutTextureParam = (CutTextureParam)mBaseParam;
            data.textureId = drawFrame(data.textureId, data.width , data.height, cutcutTextureParam.fitMode);
            // After the draw the frame reports the target size, so the next filter sees the
            // framebuffer texture at its real dimensions.
            data.width = viewWidth;
            data.height = viewHeight;

        } while (false);

    }
}
