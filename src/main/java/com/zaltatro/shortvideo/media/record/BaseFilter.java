/*
 * Draws one textured quad with a single GLES 2.0 program. init builds the program from the two
 * shader strings, first switching the fragment shader to an external OES sampler when isExtTexture
 * is set, and then initHandle looks up the attribute and uniform locations. drawSquare later uses
 * those locations. storeOldFBO and recoverOldFBO let a caller save and restore the current
 * framebuffer binding around its own drawing. init must run with a current GL context before
 * drawSquare; destroy deletes the program and marks the filter uninitialised.
 */
package com.zaltatro.shortvideo.media.record;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BaseFilter {
    private final String TAG = "BaseFilter";
    protected int mhProgram;

    public enum GPUFILTER_TYPE {
        OF_BEAUTYFACE_FILTER(0),
        OF_COLORTABLE_FILTER(1),
        MAPPIONGS_FILTER(2);

        private GPUFILTER_TYPE(int value) {
            this._value = value;
        }

        public int value() {
            return this._value;
        }

        private int _value;
    }

    protected GPUFILTER_TYPE mFilterType;

    public GPUFILTER_TYPE getFilterType() {
        return mFilterType;
    }

    protected int mhVertexCoord;
    protected int mhTextureCoord;
    protected int mhTexture;
    protected int mhSTMatrixHandle;

    protected int mTextureTarget;

    /**
     * The names looked up here must match the identifiers in VERTEX_SHADER_BASE and
     * FRAGMENT_SHADER_BASE; GL returns -1 for an attribute or uniform that is absent or optimised
     * out of the program.
     */
    protected void initHandle() {
        mhSTMatrixHandle = GLES20.glGetUniformLocation(mhProgram, "uSTMatrix");

        mhVertexCoord = GLES20.glGetAttribLocation(mhProgram, "aPosition");
        mhTextureCoord = GLES20.glGetAttribLocation(mhProgram, "aTextureCoord");
        mhTexture = GLES20.glGetUniformLocation(mhProgram, "sTexture");
    }

    /**
     * Positions pass through unchanged; only the texture coordinate is multiplied by uSTMatrix, so
     * the matrix affects which texels are sampled, not where the quad lands.
     */
    public String VERTEX_SHADER_BASE =
            "uniform mat4 uSTMatrix;\n" +
                    "attribute vec4 aPosition; \n" +
                    "attribute vec4 aTextureCoord; \n" +
                    "varying vec2 vTextureCoord; \n" +
                    "void main() \n" +
                    "{ \n" +
                    "\tgl_Position = aPosition; \n" +
                    "\tvTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
                    "}";

    /**
     * This is an instance field that init may rewrite, so the source that actually gets compiled
     * depends on the isExtTexture flag passed to init.
     */
    public String FRAGMENT_SHADER_BASE =
            "precision lowp float; \n" +
                    "varying mediump vec2 vTextureCoord; \n" +
                    "uniform sampler2D sTexture; \n" +
                    "void main() \n" +
                    "{ \n" +
                    "\tgl_FragColor = texture2D(sTexture, vTextureCoord); \n" +
                    "}";

    protected boolean mIsInit = false;
    protected int mOutputWidth;
    protected int mOutputHeight;

    /**
     * One-int buffer that glGetIntegerv fills with the current framebuffer name, so recoverOldFBO
     * can rebind it later.
     */
    protected IntBuffer mOldFramebuffer = IntBuffer.allocate(1);

    public void init(int outputWidth, int outputHeight, boolean isExtTexture) {
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;

        mTextureTarget = GLES20.GL_TEXTURE_2D;
        mIsInit = true;

        if (isExtTexture) {
            // The #extension directive is prepended so it comes before the precision statement,
            // and replace only matches the exact text "uniform sampler2D sTexture;".
            FRAGMENT_SHADER_BASE = "#extension GL_OES_EGL_image_external : require\n" +
                    FRAGMENT_SHADER_BASE.replace("uniform sampler2D sTexture;",
                            "uniform samplerExternalOES sTexture;"
                    );
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        mhProgram = OpenGlUtils.createProgram(VERTEX_SHADER_BASE, FRAGMENT_SHADER_BASE);
        initHandle();
        SVLog.i(TAG, "init outputWidth=" + outputWidth + " outputHeight=" + outputHeight + " isExtTexture" + isExtTexture);
    }

    protected void storeOldFBO() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mOldFramebuffer);
    }

    protected void recoverOldFBO() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOldFramebuffer.get(0));
    }

    protected void drawSquare(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] transformMatrix) {
        GLES20.glUseProgram(mhProgram);

        // Two floats per vertex with stride 0 means tightly packed data, so each buffer needs 8
        // floats for the 4-vertex strip drawn below.
        GLES20.glVertexAttribPointer(mhVertexCoord, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mhVertexCoord);
        GLES20.glVertexAttribPointer(mhTextureCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mhTextureCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureId);
        // The sampler reads texture unit 0, which matches the glActiveTexture(GL_TEXTURE0) call
        // above.
        GLES20.glUniform1i(mhTexture, 0);

        // transformMatrix must hold 16 floats in column-major order, because transpose is false.
        GLES20.glUniformMatrix4fv(mhSTMatrixHandle, 1, false, transformMatrix, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mhVertexCoord);
        GLES20.glDisableVertexAttribArray(mhTextureCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    /**
     * After this call mOldFramebuffer is null, so storeOldFBO and recoverOldFBO must not be called
     * until init runs again.
     */
    public void destroy() {
        GLES20.glDeleteProgram(mhProgram);
        if (mOldFramebuffer != null) {
            mOldFramebuffer.clear();
            mOldFramebuffer = null;
        }
        mIsInit = false;
        SVLog.i(TAG, "destroy");
    }

}
