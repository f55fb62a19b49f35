/*
 * Runs each of the two textures carried by a MediaData through a pass-through GL program into its
 * own offscreen framebuffer, then puts the framebuffer's texture back into the MediaData. init
 * builds the program, looks up its locations and makes two framebuffers at the texture size, which
 * processData then reuses every frame; destroy frees both. The vertex shader multiplies each
 * texture coordinate by a per-texture transform matrix, and the fragment shader just samples the
 * bound texture at that coordinate. processData does nothing until init has succeeded.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class UpDownFilter extends BaseFilter{
	private final String TAG = UpDownFilter.class.getSimpleName();
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 textureTransform;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"+
            "\tgl_Position = position;\n" +
            "}";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"+
            "}";

	private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    private int mTextureTransformMatrixLocation;

	public UpDownFilter() {
		super();
		this.mFilterType = FilterCommon.FILTER_TYPE_UP_DOWN;
	}

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Bad input returns before any state changes, so a filter that was never initialized keeps
        // rejecting processData.
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
            return;
        }
        if (mFramebuffers != null && mFramebufferTextures != null
                && (textureWidth != mTextureWidth || textureHeight != mTextureHeight)) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        this.mTextureWidth = textureWidth;
        this.mTextureHeight = textureHeight;
        this.mMediaEffectAPI = mediaEffectAPI;

        // On re-init the old program is deleted before a new one is compiled, so repeated init
        // calls keep only one program.
        if (mIsInit) {
            GLES20.glDeleteProgram(mGLProgId);
        }
        mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // These names must match the identifiers in VERTEX_SHADER and FRAGMENT_SHADER;
        // glGetAttribLocation and glGetUniformLocation return -1 for a name the program lacks.
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId,"textureTransform");

        // Framebuffers survive repeated init calls at the same size: a new size recreates them,
        // and destroy frees them.
        if(mFramebuffers == null && mFramebufferTextures == null){
            // Two framebuffers: index 0 serves mTextureId and index 1 serves mTextureId1, matching
            // the indices processData passes.
            mFBOLen = 2;
            mFramebuffers = new int[mFBOLen];
            mFramebufferTextures = new int[mFBOLen];
            OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures,mFBOLen);
        }

        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth
                + " textureHeight=" + textureHeight);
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
        mIsInit = false;
    }

    /**
     * Returns the input textureId unchanged when the index is negative, the texture is -1 or there
     * is no transform, so a MediaData with no second texture passes through slot 1 untouched.
     */
    private int internalRender(int bufferIndex, int textureId, float [] transform){
        int resultTextureId = textureId;
        if(bufferIndex < 0 || -1 == textureId || transform == null){
            return resultTextureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[bufferIndex]);
        // The viewport covers the whole framebuffer texture, which was allocated at mTextureWidth
        // by mTextureHeight.
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mGLProgId);

        // Each vertex is two tightly packed floats (stride 0), for both the position and texture
        // coordinate buffers.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // The transform is read as 16 floats from offset 0 in column-major order, since transpose
        // is false.
        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, transform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Sampler unit 0 matches the GL_TEXTURE0 made active above.
        GLES20.glUniform1i(mGLUniformTexture, 0);
        // Four vertices drawn as a triangle strip make one full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Program, attributes, texture and framebuffer are reset to 0 so later GL work starts from
        // default bindings.
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The returned texture belongs to this filter and is redrawn on the next call with the
        // same index.
        resultTextureId = mFramebufferTextures[bufferIndex];
        return resultTextureId;
    }
    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || mediaData == null) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit);
            return;
        }
        OpenGlUtils.checkGlError(TAG + " processData begin");
        // Slots 0 and 1 write to separate framebuffers, so the second render cannot overwrite the
        // first output in the same frame.
        mediaData.mTextureId = internalRender(0,mediaData.mTextureId,mediaData.mTransform);
        mediaData.mTextureId1 = internalRender(1,mediaData.mTextureId1,mediaData.mTransform1);
        OpenGlUtils.checkGlError(TAG + " processData end");
    }

}
