/*
 * Composites a time-keyed image overlay onto each video frame on the GL thread. updateParam stores
 * the animation settings and sizes a single offscreen framebuffer to the surface size they carry.
 * init compiles a pass-through texture shader. processData asks the ResourceLoad for the overlay
 * texture matching the frame timestamp, draws the video texture and then the alpha-blended overlay
 * into that framebuffer, and hands its texture on in place of the input. Calls need a current GL
 * context, init must come before processData, and updateParam must succeed before any frame is
 * changed.
 */
package com.zaltatro.shortvideo.media;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class AnimationFilter extends BaseFilter
{
    private final String TAG = AnimationFilter.class.getSimpleName();

    /**
     * Both shaders only pass values through: the vertex stage forwards position and the xy of the
     * texture coordinate, and the fragment stage samples the bound texture unchanged, so any
     * compositing comes from GL blend state rather than shader math.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    /**
     * Last surface size the framebuffer was built for; updateParam compares the incoming size
     * against it to decide whether to rebuild, and destroy zeroes it so the next positive size
     * triggers a rebuild.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Source of overlay textures looked up by timestamp; it is neither created nor released here,
     * so its lifetime belongs to the caller.
     */
    ResourceLoad mResourceLoad = null;

    public AnimationFilter(ResourceLoad resourceLoad)
    {
        mFilterType = 108;
        // The param object is created empty here, so getParam works before any updateParam call.
        mBaseParam = new AnimationParam();
        mResourceLoad = resourceLoad;
    }

    @Override
    public void updateParam(BaseParam baseParam)
    {
        if (baseParam != null)
        {
            // Cleared first so a param that fails the checks below leaves the filter passing
            // frames through untouched.
            mParamIsSet = false;
            // The cast means any param other than an AnimationParam throws ClassCastException.
            AnimationParam temp = (AnimationParam)baseParam;
            ((AnimationParam)mBaseParam).copyValueFrom(temp);
            // Rebuilds only on a size change: going from 720x1280 to 1080x1920 releases the one
            // existing framebuffer and creates a new one at 1080x1920, while a repeat of 720x1280
            // keeps it. These GL calls need a current context on the calling thread.
            if (mSurfaceWidth != ((AnimationParam)mBaseParam).mSurfaceWidth || mSurfaceHeight != ((AnimationParam)mBaseParam).mSurfaceHeight)
            {
                mSurfaceWidth = ((AnimationParam)mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((AnimationParam)mBaseParam).mSurfaceHeight;
                if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
                {
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                if (mFramebuffers == null && mFramebufferTextures == null)
                {
                    mFBOLen = 1;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }

            // Frames are changed only when there is at least one animation entry, a positive
            // surface size and a built framebuffer; a zero width, for example, leaves mParamIsSet
            // false.
            if (((AnimationParam)mBaseParam).mAnimationInternalParamList != null && ((AnimationParam)mBaseParam).mAnimationInternalParamList.size() > 0 && mSurfaceWidth > 0 && mSurfaceHeight > 0 && mFramebuffers != null && mFramebufferTextures != null)
            {
                mParamIsSet = true;
            }
        }
    }

    @Override
    public BaseParam getParam()
    {
        // Returns a copy, so changes the caller makes do not reach the filter's own settings
        // unless passed back through updateParam.
        AnimationParam param = new AnimationParam();
        param.copyValueFrom((AnimationParam)mBaseParam);
        return param;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI api)
    {
        // Invalid sizes or a null api leave mIsInit false without any error here; processData then
        // logs and returns on every frame.
        if (textureWidth > 0 && textureHeight > 0 && api != null)
        {
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;
            mMediaEffectAPI = api;

            mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

            // Both input slots inherited from the base filter are reset to no texture and no data.
            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;

            mIsInit = true;
        }
    }

    @Override
    public void setTextureSize(int width, int height)
    {
        // Only records the size; the framebuffer is sized from the surface size in the param, not
        // from these values.
        mTextureWidth = width;
        mTextureHeight = height;
    }

    @Override
    public void destroy()
    {
        GLES20.glDeleteProgram(mGLProgId);
        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
        {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        // Zeroing the size makes a later updateParam with any positive size rebuild the
        // framebuffer, and clearing both flags makes processData return until init and updateParam
        // run again.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }

    /**
     * Draws the video texture as a full-viewport quad, four vertices as a triangle strip, with
     * blending off, so it overwrites the cleared framebuffer.
     */
    private void renderVideo(int videoTextureId)
    {
        OpenGlUtils.checkGlError(TAG + " renderVideo begin");

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, videoTextureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        OpenGlUtils.checkGlError(TAG + " renderVideo end");
    }

    /**
     * Draws the overlay the same way but with the vertically flipped coordinate buffer and
     * source-alpha blending, so transparent overlay pixels let the video show through; blending is
     * switched off afterwards so later draws are not affected.
     */
    private void renderFront(int imageTextureId)
    {
        OpenGlUtils.checkGlError(TAG + " renderVideo end");

        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void processData(MediaData mediaData)
    {
        if (!mIsInit || mediaData == null)
        {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }

        // Without a valid param the frame passes through with its texture unchanged.
        if (!mParamIsSet)
        {
            return;
        }

        OpenGlUtils.checkGlError(TAG + " processData begin");

        long calculatePresentationTimeMs = 0;
        // A negative timestamp is looked up as time 0.
        if (mediaData.mTimestampMs >= 0)
        {
            calculatePresentationTimeMs = mediaData.mTimestampMs;
        }

        // This call can block the GL thread: on a cache miss ResourceLoad retries up to 20 times
        // with 10 ms sleeps, about 200 ms at most, before returning -1.
        int textureId = mResourceLoad.GetTexture(calculatePresentationTimeMs, mediaData.mSourceIndex);
        // With no overlay for this time, the input texture stays as the output.
        if(textureId != -1)
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

            // Cleared to opaque black first, so areas the quad does not cover come out black.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // Order matters: the video is drawn first and the blended overlay on top of it.
            renderVideo(mediaData.mTextureId);
            renderFront(textureId);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The output now points at the filter's single framebuffer texture, which the next
            // processData call draws over again.
            mediaData.mTextureId = mFramebufferTextures[0];
        }

        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
