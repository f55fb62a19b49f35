/*
 * Renders the frame texture several times as horizontal bands stacked bottom to top into one
 * offscreen framebuffer, then hands that framebuffer's texture downstream. updateParam stores a
 * SplitScreenParam and, whenever its surface size changes, rebuilds a single FBO of that size.
 * processData chooses a per-source entry from the param list by mediaData.mSourceIndex and
 * validates its part count and scale. It then calls renderSplitScreen and replaces the frame's
 * texture id and size with the FBO output. Nothing is drawn until a param with a surface size has
 * been set.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * Description: 分屏显示效果
 */
public class SplitScreenFilter extends BaseFilter {

    private final String TAG = SplitScreenFilter.class.getSimpleName();

    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    /**
     * Its contents are overwritten on each render with a quad sized for the current aspect ratios.
     */
    private FloatBuffer mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
    /**
     * Size of the output FBO. It stays 0 until updateParam supplies a size, and destroy resets it
     * to 0.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    public static final String FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    public SplitScreenFilter() {
        mFilterType = 111;
        mBaseParam = new SplitScreenParam();
    }

    @Override
    public void updateParam(BaseParam baseParam) {
        // A null param is ignored and leaves mParamIsSet unchanged.
        if (baseParam != null) {
            ((SplitScreenParam) mBaseParam).copyValueFrom((SplitScreenParam) baseParam);

            // The FBO is rebuilt only when the surface size changes; sending the same size again
            // keeps the existing framebuffer.
            if (mSurfaceWidth != ((SplitScreenParam) mBaseParam).mSurfaceWidth
                    || mSurfaceHeight != ((SplitScreenParam) mBaseParam).mSurfaceHeight) {

                mSurfaceWidth = ((SplitScreenParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((SplitScreenParam) mBaseParam).mSurfaceHeight;

                // The old framebuffer is released before the new one is made, so a resize does not
                // keep two sets of GL objects.
                if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);

                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }
                if (mFramebuffers == null && mFramebufferTextures == null) {
                    int fboLen = 1;
                    mFBOLen = fboLen;
                    mFramebuffers = new int[fboLen];
                    mFramebufferTextures = new int[fboLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight,
                            mFramebuffers, mFramebufferTextures, fboLen);
                }
            }

            // Set even when the size did not change, which lets processData start rendering.
            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        // Returns a new object filled by copyValueFrom, not the held instance.
        SplitScreenParam splitScreenParam = new SplitScreenParam();
        splitScreenParam.copyValueFrom((SplitScreenParam) mBaseParam);

        return splitScreenParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight,
                     MediaEffectAPI mediaEffectAPI) {
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
            return;
        }

        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

        // Clears both inherited texture inputs so no stale texture id is carried into a new init.
        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        mIsInit = true;
    }

    @Override
    public void setTextureSize(int textureWidth, int textureHeight) {
        // Only the stored size changes; the FBO keeps the surface size from the last param.
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);

        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);

            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        // Zeroing the size means the next updateParam after a re-init sees a change and recreates
        // the FBO.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mIsInit = false;
    }

    /**
     * 将输入纹理按partCount纵向重复渲染到FBO，返回FBO纹理
     */
    private int renderSplitScreen(int inputTexture,
                                  float textureWidth,
                                  float textureHeight,
                                  float partCount,
                                  float offsetX,
                                  float offsetY,
                                  float scale) {

        // All bands are drawn into the single FBO, so the output is one texture that holds every
        // band.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        //根据视频源宽高、窗口宽高 计算实际渲染区域
        float part = (int) (mSurfaceHeight / partCount + 0.5);
        // Example: a 720x1280 surface with partCount 3 gives part 427, dstRatio 720/427 ≈ 1.686
        // and, for a 720x1280 source, originRatio 0.5625.
        float originRatio = textureWidth / textureHeight;
        float dstRatio = mSurfaceWidth / part;
        float actualWidth = 1f;
        float actualHeight = 1f;
        // When each band is wider than the source, the quad is stretched vertically (about 2.998
        // in the example) and overflows the band top and bottom. This keeps the aspect ratio and
        // fills the width; otherwise the quad overflows left and right.
        if (dstRatio > originRatio) {
            actualHeight = dstRatio / originRatio;
        } else {
            actualWidth = originRatio / dstRatio;
        }

        float[] vertexCoordLocation = {
                -actualWidth, -actualHeight,
                actualWidth, -actualHeight,
                -actualWidth, actualHeight,
                actualWidth, actualHeight,
        };
        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, vertexCoordLocation);

        GLES20.glUseProgram(mGLProgId);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Each band gets its own viewport at y = i * part, which is 0, 427 and 854 in the example,
        // and the same quad is drawn in each.
        for (int i = 0; i < partCount; ++i) {
            GLES20.glViewport(0, (int) (i * part), mSurfaceWidth, (int) part);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Unbinds the texture and framebuffer so later filters start from default GL bindings.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The returned id belongs to the FBO and stays valid until the next resize or destroy
        // releases it.
        return mFramebufferTextures[0];
    }

    @Override
    public void processData(MediaData mediaData) {
        if (mIsInit == false || mediaData == null) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }

        //SplitScreen无参数时不渲染
        if (!mParamIsSet) {
            // No param means no surface size and no FBO, so the frame passes through unchanged.
            return;
        }

        SplitScreenParam param = (SplitScreenParam) mBaseParam;
        int paramSize = param.mSplitScreenInternalParamList.size();

        // A source index outside the param list skips the effect for this frame and leaves
        // mediaData untouched.
        if (paramSize <= 0 || mediaData.mSourceIndex < 0 || mediaData.mSourceIndex >= paramSize) {
            return;
        }

        SplitScreenParam.SplitScreenInternalParam internalParam = param.mSplitScreenInternalParamList.get(mediaData.mSourceIndex % paramSize);
        int partCount = internalParam.partCount;
        int offsetX = internalParam.anchorPointX;
        int offsetY = internalParam.anchorPointY;
        float scale = internalParam.scale;

        // Written as !(scale >= 1.0f) so a NaN scale is rejected as well as values below 1.
        if (partCount <= 0 || !(scale >= 1.0f)) {
            return;
        }

        OpenGlUtils.checkGlError(TAG + " processData begin");

        // The FBO exists only after updateParam has received a surface size that differs from the
        // stored one.
        if (mFramebuffers == null || mFramebufferTextures == null) {
            return;
        }
        // Replacing the texture id and dimensions makes every later filter consume the split
        // output at surface size instead of the source frame.
        mediaData.mTextureId = this.renderSplitScreen(mediaData.mTextureId,
                mediaData.mWidth, mediaData.mHeight, partCount, offsetX, offsetY, scale);
        mediaData.mWidth = mSurfaceWidth;
        mediaData.mHeight = mSurfaceHeight;

        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
