/*
 * Draws two input textures into one offscreen framebuffer texture, split at a horizontal fraction:
 * each fragment whose u coordinate is at or above dividePercent takes the right texture, and each
 * one below it takes the left. init compiles the shader program, uploads a full-screen quad's
 * vertices and indices into GL buffers, and allocates one framebuffer with its colour texture.
 * twoTextureMerge draws that quad into the framebuffer and returns the framebuffer's texture.
 * destroy releases what init created. init must succeed on the current GL context before
 * twoTextureMerge is called, because twoTextureMerge reads the framebuffer arrays without checking
 * them.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TwoTextureMerge extends BaseFilter {

    private String TAG = TwoTextureMerge.class.getSimpleName();
    /**
     * Each vertex carries one vec4 attribute: xy is the clip-space position and zw is the texture
     * coordinate, so the quad needs only one attribute binding.
     */
    private static final String VERTEX_SHADER =
                    "attribute vec4 position;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    textureCoordinate = position.zw;\n" +
                    "\t gl_Position = vec4(position.xy, 0.0, 1.0);\n" +
                    "}";

    /**
     * step(dividePercent, u) is 0 when u < dividePercent and 1 otherwise, so the mix picks one
     * texture per fragment. With dividePercent 0.5, u = 0.3 gives 0 (left) and u = 0.7 gives 1
     * (right). A value of 0 shows only the right texture.
     */
    private static final String FRAGMENT_SHADER =
                    "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTextureLeft;\n" +
                    "uniform sampler2D inputImageTextureRight;\n" +
                    "uniform float dividePercent;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    lowp vec4 textureLeft = texture2D(inputImageTextureLeft, textureCoordinate);\n" +
                    "    lowp vec4 textureRight = texture2D(inputImageTextureRight, textureCoordinate);\n" +
                    "    float alphaBlend = step(dividePercent, textureCoordinate.x);\n" +
                    "    gl_FragColor = (1.0 - alphaBlend) * textureLeft + alphaBlend * textureRight;\n" +
                    "}";

    private int[] mArrayBuffer = new int[1];
    private int[] mIndexBuffer = new int[1];
    /**
     * Four corners in x, y, u, v order, 16 floats in all, covering clip space from -1 to 1 and
     * texture space from 0 to 1.
     */
    private final float[] mCoordArray = {
            //x, y, u, v
            -1.0f, -1.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 1.0f, 0.0f,
            -1.0f,  1.0f, 0.0f, 1.0f,
            1.0f,  1.0f, 1.0f, 1.0f
    };
    /**
     * Two triangles, (0,1,2) and (1,3,2), share the 1–2 diagonal and together cover the whole
     * quad.
     */
    private final short[] mIndexArray = {
            0, 1, 2, 1, 3, 2
    };
    /**
     * GL reads this through glBufferData, so it is a direct buffer in native byte order at 4 bytes
     * per float (64 bytes here).
     */
    private FloatBuffer mCoordArrayBuffer = ByteBuffer.allocateDirect(mCoordArray.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    private ShortBuffer mIndexArrayBuffer;

    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTextureLeft;
    private int mGLUniformTextureRight;
    private int mGLUniformDividePercent;

    public TwoTextureMerge() {
        // Rewinding to position 0 after put is needed so glBufferData uploads from the first
        // element and not from the end.
        mCoordArrayBuffer.put(mCoordArray).position(0);
        mIndexArrayBuffer = ByteBuffer.allocateDirect(mIndexArray.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        mIndexArrayBuffer.put(mIndexArray).position(0);
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI effectAPI) {
        // An invalid size or a null API returns with mIsInit still false, so destroy later does
        // nothing.
        if (textureWidth <= 0 || textureHeight <= 0 || null == effectAPI) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = effectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;

        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;
        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        mTextureDataOutput.textureID =
                OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;

        mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTextureLeft = GLES20.glGetUniformLocation(mGLProgId, "inputImageTextureLeft");
        mGLUniformTextureRight = GLES20.glGetUniformLocation(mGLProgId, "inputImageTextureRight");
        mGLUniformDividePercent = GLES20.glGetUniformLocation(mGLProgId, "dividePercent");
        // Sizes are passed in bytes: 16 floats × 4 = 64 for vertices and 6 shorts × 2 = 12 for
        // indices.
        mArrayBuffer[0] = generateArrayBuffer(mCoordArrayBuffer.limit() * 4,
                mCoordArrayBuffer, GLES20.GL_DYNAMIC_DRAW, GLES20.GL_ARRAY_BUFFER);
        mIndexBuffer[0] = generateArrayBuffer(mIndexArrayBuffer.limit() * 2,
                mIndexArrayBuffer, GLES20.GL_DYNAMIC_DRAW, GLES20.GL_ELEMENT_ARRAY_BUFFER);

        // The framebuffer is created only when both arrays are null. A repeated init without
        // destroy keeps the framebuffer sized by the earlier call.
        if (null == mFramebuffers && null == mFramebufferTextures) {
            mFBOLen = 1;
            mFramebuffers = new int[mFBOLen];
            mFramebufferTextures = new int[mFBOLen];
            OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
        }

        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
    }

    @Override
    public void destroy() {
        // Returns early unless init succeeded, so GL objects are deleted only after they were
        // created.
        if (!mIsInit) {
            return;
        }

        GLES20.glDeleteProgram(mGLProgId);
        deleteArrayBuffer(mArrayBuffer);
        deleteArrayBuffer(mIndexBuffer);
        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            // Nulling the arrays lets a later init pass its null check and build a new
            // framebuffer.
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }

        mIsInit = false;
    }

    public int twoTextureMerge(int textureLeft, int textureRight, float dividePercent) {
        OpenGlUtils.checkGlError(TAG + " processData end");

        // The output goes into framebuffer 0's texture, and the viewport matches the size given to
        // init so the quad fills it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFramebufferTextures[0]);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        GLES20.glClearColor(0, 0, 0, 1.0f);

        GLES20.glUseProgram(mGLProgId);
        GLES20.glUniform1f(mGLUniformDividePercent, dividePercent);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndexBuffer[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mArrayBuffer[0]);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        // Size 4 with stride 0 reads the x, y, u, v floats tightly packed, and offset 0 points
        // into the bound GL_ARRAY_BUFFER.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 4, GLES20.GL_FLOAT, false, 0, 0);
        // Left goes on texture unit 0 and right on unit 1. Each sampler uniform is set to its
        // unit's index, not to the texture name.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureLeft);
        GLES20.glUniform1i(mGLUniformTextureLeft, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureRight);
        GLES20.glUniform1i(mGLUniformTextureRight, 1);
        // Six indices, read as unsigned shorts from the bound element buffer, draw both triangles
        // of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);

        // Unbinding restores default GL state for later drawing. Texture unit 1 is still active at
        // this point, so the texture unbind applies to unit 1.
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        OpenGlUtils.checkGlError(TAG + " processData end");
        // Every call returns the same framebuffer texture, so the next call overwrites the
        // previous result.
        return mFramebufferTextures[0];
    }

    /**
     * Creates a buffer, fills it from buffer with size bytes for the given target, then unbinds
     * that target. It returns the new buffer name.
     */
    private int generateArrayBuffer(int size, Buffer buffer, int usage, int target) {
        int[] arrayBuffer = new int[1];
        GLES20.glGenBuffers(1, arrayBuffer, 0);
        GLES20.glBindBuffer(target, arrayBuffer[0]);
        GLES20.glBufferData(target, size, buffer, usage);
        GLES20.glBindBuffer(target, 0);
        return arrayBuffer[0];
    }

    private void deleteArrayBuffer(int[] arrayBuffer) {
        GLES20.glDeleteBuffers(1, arrayBuffer, 0);
    }
}
