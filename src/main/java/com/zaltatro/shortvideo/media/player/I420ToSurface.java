package com.zaltatro.shortvideo.media.player;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws an I420 frame (Y, U and V planes) on the current surface: the planes go into three
 * luminance textures and a shader turns them into RGB. The picture keeps its aspect ratio inside
 * the surface and is turned by the rotate mode (0, 90, 180 or 270 degrees).
 */
public class I420ToSurface {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D yTex;\n" +
            "uniform sampler2D uTex;\n" +
            "uniform sampler2D vTex;\n" +
            "void main() {\n" +
            "    float y = texture2D(yTex, vTexCoord).r - 0.0625;\n" +
            "    float u = texture2D(uTex, vTexCoord).r - 0.5;\n" +
            "    float v = texture2D(vTex, vTexCoord).r - 0.5;\n" +
            "    gl_FragColor = vec4(1.164 * y + 1.596 * v, 1.164 * y - 0.392 * u - 0.813 * v,\n" +
            "                        1.164 * y + 2.017 * u, 1.0);\n" +
            "}\n";
    /** Texture coordinates (top row first, as the planes are stored) for 0, 90, 180, 270 degrees. */
    private static final float[][] TEX_COORDS = {
            {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f},
            {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f},
            {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f},
            {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f},
    };

    private final int mSurfaceWidth;
    private final int mSurfaceHeight;
    private int mProgram;
    private int mPositionLoc;
    private int mTexCoordLoc;
    private final int[] mSamplerLocs = new int[3];
    private final int[] mTextures = new int[3];
    private int mRotate;
    private final float[] mVertexCoords = OpenGlUtils.VERTEX_COORD.clone();
    private final FloatBuffer mVertexBuffer = OpenGlUtils.createFloatBuffer(mVertexCoords);
    private final FloatBuffer mTexBuffer = OpenGlUtils.createFloatBuffer(TEX_COORDS[0]);

    public I420ToSurface(int surfaceWidth, int surfaceHeight) {
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
    }

    public void init() {
        mProgram = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mSamplerLocs[0] = GLES20.glGetUniformLocation(mProgram, "yTex");
        mSamplerLocs[1] = GLES20.glGetUniformLocation(mProgram, "uTex");
        mSamplerLocs[2] = GLES20.glGetUniformLocation(mProgram, "vTex");
        for (int i = 0; i < 3; i++) {
            mTextures[i] = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D);
        }
    }

    /** 0, 90, 180 or 270; other values draw unturned. */
    public void setRotateMode(int degrees) {
        mRotate = degrees == 90 ? 1 : degrees == 180 ? 2 : degrees == 270 ? 3 : 0;
        OpenGlUtils.updateFloatBuffer(mTexBuffer, TEX_COORDS[mRotate]);
    }

    /** Fits the (turned) picture into the surface, keeping its aspect ratio. */
    public void updateVertexBuffer(MediaInfo info) {
        float[] coords = OpenGlUtils.VERTEX_COORD.clone();
        boolean turned = mRotate == 1 || mRotate == 3;
        float width = turned ? info.height : info.width;
        float height = turned ? info.width : info.height;
        OpenGlUtils.GetSameRatioVertexCoord(mSurfaceWidth, mSurfaceHeight, width, height, coords);
        OpenGlUtils.updateFloatBuffer(mVertexBuffer, coords);
    }

    public void drawFrame(MediaInfo info, ByteBuffer[] planes) {
        int width = info.height > 0 ? info.planeSize / info.height : info.width;
        int height = info.height;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        for (int i = 0; i < 3; i++) {
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            planes[i].position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i]);
            GLES20.glUniform1i(mSamplerLocs[i], i);
        }
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
        GLES20.glUseProgram(0);
        OpenGlUtils.checkGlError("I420ToSurface drawFrame");
    }

    public void release() {
        GLES20.glDeleteTextures(3, mTextures, 0);
        GLES20.glDeleteProgram(mProgram);
    }
}
