/*
 * Debug overlay that draws the first detected face's key points as red one-pixel GL points
 * directly onto the frame texture. init compiles the shader and creates one bare framebuffer
 * object. processData copies the points into interleaved x,y floats, attaches the frame's texture
 * to that framebuffer and draws in place, leaving mTextureId unchanged. The point array and its
 * direct buffer are allocated on the first frame and then reused.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Description: 调试用，以红色点绘制第一张人脸的关键点
 */

public class RenderPointFilter extends BaseFilter {
    private final String TAG = ScreenFilter.class.getCanonicalName();

    private int mGLProgId;
    private int mGLAttribPosition;

    /**
     * Interleaved x,y pairs for the first face; for example, 5 points become 10 floats laid out as
     * x0,y0,x1,y1 and so on. The array is sized from the first frame that has a face.
     */
    private float[] mFacePoints = null;

    /**
     * One framebuffer with no texture of its own; processData attaches the current frame texture
     * to it on each draw.
     */
    private int[] mFramebuffer = new int[1];

    private FloatBuffer mFacePointsBuffer = null;

    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "void main() {\n" +
                    "  gl_PointSize = 1.0;\n" +
                    "  gl_Position = aPosition;\n" +
                    "}";

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}";


    public RenderPointFilter() {
        mFilterType = 112;
    }

    @Override
    public void init(int textureWidth, int textureHeight,
                     MediaEffectAPI mediaEffectAPI) {
        // Invalid arguments leave mIsInit false, so processData will log and return without
        // drawing.
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "aPosition");

        OpenGlUtils.createFrameBuffer(mFramebuffer, 1);

        mIsInit = true;
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
        OpenGlUtils.releaseFrameBuffer(mFramebuffer, 1);

        mIsInit = false;
    }

    @Override
    public void processData(MediaData mediaData) {
        if (mIsInit == false || mediaData == null) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }

        // Frames with no detected face are skipped silently, without binding any GL state.
        if (mediaData.mCurrentFaceCount <= 0 || mediaData.mFaceDetectResult == null || mediaData.mFaceDetectResult.length < 1) {
            return;
        }

        int len = mediaData.mFaceDetectResult[0].facePoints.length;
        if (mFacePoints == null) {
            mFacePoints = new float[len * 2];
        }
        for (int i = 0; i < len; i++) {
            mFacePoints[i * 2] = mediaData.mFaceDetectResult[0].facePoints[i].x;
            mFacePoints[i * 2 + 1] = mediaData.mFaceDetectResult[0].facePoints[i].y;
        }

        if (mFacePointsBuffer == null) {
            mFacePointsBuffer = ByteBuffer.allocateDirect(mFacePoints.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }

        mFacePointsBuffer.clear();
        // Rewinding to position 0 is needed so glVertexAttribPointer reads the points from the
        // start of the buffer and not from the end of the put.
        mFacePointsBuffer.put(mFacePoints).position(0);

        OpenGlUtils.checkGlError(TAG + " processData begin");

        GLES20.glUseProgram(mGLProgId);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        // Attaching the frame's own texture makes the points draw over the image in place, so no
        // new texture id is returned.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mediaData.mTextureId, 0);

        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

        // The vertex shader passes these two floats straight to gl_Position, so the coordinates
        // are read as clip space and only values within -1 to 1 appear.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mFacePointsBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        // The vertex count is half the float count, one vertex per x,y pair.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mFacePoints.length / 2);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);

        // Rebinding framebuffer 0 stops later filters from drawing into this frame's texture by
        // accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
