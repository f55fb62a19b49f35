/*
 * Draws frames with GLES20. It stores the filter settings (a first and a second filter style with
 * their strengths, plus the split position of the divide renderer) and the input and output sizes.
 * On the first render it creates three textures at the input size and sets up the divide
 * renderer's framebuffer, then draws the first texture to the viewport through ImageInputRender.
 * Calls must run on a thread with a current GL context: setVideoDimension and setViewPort before
 * render, and initGL before the first frame. releaseGL destroys the renderers and deletes the
 * textures.
 */
package com.zaltatro.shortvideo.media.record;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;
import com.zaltatro.shortvideo.media.filter.ImageInputRender;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.gles.TextureDivideRender;
import com.zaltatro.shortvideo.media.utils.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenGLRender {

    public static String TAG = OpenGLRender.class.getSimpleName();

    /**
     * Three texture ids, created on the first render; null means they have not been created yet or
     * were deleted by releaseGL.
     */
    private int[] mFilterTextureId;

    private String mFilterStyle = null; // 第一个滤镜
    private String mCurrentFilterStyle = null;
    private float mFilterStrength = 1.0f;
    private float mCurrentFilterStrength = 1.0f;

    private String mFilterStyleSecond = null; // 第二个滤镜
    private float mFilterStrengthSecond = 1.0f;

    private boolean mNeedFilter = true;
    private boolean mParamIsSet = false;

    private int mInputWidth; // 预览输出的宽度
    private int mInputHeight; // 预览输出的高度

    private int mOutputWidth;
    private int mOutputHeight;

    private FloatBuffer mVertexBuffer = null;

    //input draw filter
    private ImageInputRender mImageInputRender = null; // 用来画图到屏幕的滤镜

    // divide render
    private TextureDivideRender mTextureDivideRender = null;

    private int mPosX; // 屏幕左边起点坐标
    private int mPosY;


    public OpenGLRender() {
        mTextureDivideRender = new TextureDivideRender();
        mImageInputRender = new ImageInputRender();
        // A direct buffer in native byte order with 4 bytes per float, as GL vertex arrays need;
        // it is rewound to 0 so reads start at the first vertex.
        mVertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        ((Buffer) mVertexBuffer.put(TextureRotationUtil.CUBE)).position(0);
    }


    // 预览输出的分辨率
    public void setVideoDimension(int inputWidth, int inputHeight) {
            mInputWidth = inputWidth;
            mInputHeight = inputHeight;
    }

    public void initGL() {
        mImageInputRender.init(); // 输出默认滤镜

        // The divide renderer is set up only once, with the split at the halfway point by default.
        if (mTextureDivideRender != null && !mTextureDivideRender.isInitialized()) {
            mTextureDivideRender.init(); // 画分屏用的滤镜
            mTextureDivideRender.setDividePercent(0.5f);
        }

        SVLog.d(TAG, "initGL");
    }

    @CalledByNative
    public void releaseGL() {
        if (mTextureDivideRender != null) {
            mTextureDivideRender.destroy();
            // Fields are nulled after destroy so a second releaseGL skips them.
            mTextureDivideRender = null;
        }

        if (mImageInputRender != null) {
            mImageInputRender.destroy();
            mImageInputRender = null;
        }

        if (mFilterTextureId != null) {
            // mFilterTextureId goes back to null, so the next render would try to create the
            // textures again.
            GLES20.glDeleteTextures(mFilterTextureId.length, mFilterTextureId, 0);
            mFilterTextureId = null;
        }

        SVLog.d(TAG, "releaseGL");
    }

    public void setFilterStyle(String filterStyle) {
        mFilterStyle = filterStyle;
        // Choosing a single filter clears any second filter set by filterSwitch.
        mFilterStyleSecond = null;
    }

    public void setFilterStrength(float strength) {
        mFilterStrength = strength;
    }

    public void filterSwitch(String firstPath, float firstStrength,
                             String secondPath, float secondStrength,
                             float slideValue) {
        mFilterStyle = firstPath;
        // Strengths outside [0, 1] are ignored and the previous value is kept; for example, -1
        // leaves mFilterStrength unchanged.
        if (firstStrength >= 0.0f && firstStrength <= 1.0f) {
            mFilterStrength = firstStrength;
        }

        mFilterStyleSecond = secondPath;
        if (secondStrength >= 0.0f && secondStrength <= 1.0f) {
            mFilterStrengthSecond = secondStrength;
        }

        if (mTextureDivideRender != null) {
            // An out-of-range slide value likewise leaves the current split unchanged.
            if (slideValue >= 0.0f && slideValue <= 1.0f) {
                mTextureDivideRender.setDividePercent(slideValue);
            }
        }

        mParamIsSet = true;

        SVLog.d(TAG, "filterSwitch firstPath="+firstPath+" firstStrength="+firstStrength
        + " secondPath="+secondPath+" secondStrength="+secondStrength+" slideValue="+slideValue);

    }

    public void enableFilter(boolean isEnable) {
        mNeedFilter = isEnable;
    }

    @CalledByNative
    public void setEffectType(int effectType) {

    }

    @CalledByNative
    public void setEffectEnable(boolean isEffect) {

    }

    @CalledByNative
    public void render(byte[] img, int width, int height, int mirror, int modeFlags, long timestamp) {
        int dealTextureId = 0;

        // Texture sizes come from setVideoDimension, while the divide output uses this call's
        // frame size; both are fixed by the first frame only.
        if(mFilterTextureId == null){
            mFilterTextureId =
                    OpenGlUtils.createTextures(GLES20.GL_TEXTURE_2D, mInputWidth, mInputHeight, 3);

            mTextureDivideRender.onOutputSizeChanged( width, height);
            mTextureDivideRender.initCameraFrameBuffer(mInputWidth, mInputHeight);
        }

        // The first texture is drawn at the size last given to setViewPort.
        dealTextureId = mFilterTextureId[0];

        mImageInputRender.onDrawFrame(dealTextureId, mOutputWidth, mOutputHeight); // 输出到屏幕上
    }


    /**
     * The width and height become the output size for later renders, while x and y are only
     * stored.
     */
    public void setViewPort(int x, int y, int width, int height) {
        mPosX = x;
        mPosY = y;
        mOutputWidth = width;
        mOutputHeight = height;
    }

}
