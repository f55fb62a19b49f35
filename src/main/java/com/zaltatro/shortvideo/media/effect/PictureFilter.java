/*
 * Composes each video frame onto an output surface of a set size: a background is drawn first,
 * then the frame is drawn over it, scaled to the surface width and centred vertically. The
 * background is a solid colour, a still picture loaded from a file path, or a blurred copy of the
 * frame itself, chosen by pictureEffectMode in the stored PictureParam. init compiles the shader
 * program, and updateParam must then supply a surface size different from the current one (zero
 * after construction or destroy), since that is where the GaussFilter and the two surface-sized
 * framebuffers are built. Framebuffer 0 holds the background, framebuffer 1 the composite, whose
 * texture replaces the frame in the MediaData given to processData.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class PictureFilter extends BaseFilter{

    private final String TAG = PictureFilter.class.getSimpleName();
    /**
     * Pass-through shaders: the vertex stage forwards the position and the xy of the texture
     * coordinate, and the fragment stage samples inputImageTexture unchanged.
     */
    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private int mGLProgId;
    //顶点坐标
    private int mGLAttribPosition;
    //输入的图像纹理
    private int mGLUniformTexture;
    //输入的图像纹理坐标
    private int mGLAttribTextureCoordinate;

    /**
     * Blur stage for effect mode 2; it is created, and recreated, only when updateParam sees a new
     * surface size.
     */
    private GaussFilter mGaussFilter = null;
    /**
     * Reused holders for the blur strength and for the frame handed to mGaussFilter, so nothing is
     * allocated per frame.
     */
    private GaussParam mGaussParam = null;
    private MediaData mGaussMediaData = null;
    /**
     * Texture of the background picture for mode 1; an mTextureID of -1 means no picture is
     * loaded.
     */
    private TextureInfo mTextureInfo = null;
    /**
     * Path of the picture now in mTextureInfo; a different path in the parameters triggers a
     * reload, and null forces one.
     */
    private String mCurrentImagePath = null;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    /**
     * Clip-space quad as x,y pairs in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right. cutLocalPicTexture overwrites it on each call.
     */
    private float[] mCutPicVertexCoord = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};
    private FloatBuffer mCutPicVertexCoordBuffer = OpenGlUtils.createFloatBuffer(mCutPicVertexCoord);

    public PictureFilter() {
        mFilterType = 100;
        mBaseParam = new PictureParam();
        mGaussParam = new GaussParam();
        mGaussMediaData = new MediaData();
        mTextureInfo = new TextureInfo();
    }

    /**
     * Copies the caller's values into the stored PictureParam, so later changes to the argument
     * have no effect. Only when the surface size differs from the last one are the blur filter and
     * both framebuffers torn down and rebuilt at the new size. Any non-null argument marks the
     * parameters as set.
     */
    @Override
    public void updateParam(BaseParam param) {
        if (null != param) {
            ((PictureParam) mBaseParam).copyValueFrom((PictureParam) param);
            if (mSurfaceWidth != ((PictureParam) mBaseParam).mSurfaceWidth ||
                    mSurfaceHeight != ((PictureParam) mBaseParam).mSurfaceHeight) {
                mSurfaceWidth = ((PictureParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((PictureParam) mBaseParam).mSurfaceHeight;
                if (null != mGaussFilter) {
                    mGaussFilter.destroy();
                }
                mGaussFilter = new GaussFilter();
                mGaussFilter.init(mSurfaceWidth, mSurfaceHeight, mMediaEffectAPI);
                if (mFBOLen>0 && null != mFramebuffers && null!=mFramebufferTextures){
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }
                // Index 0 is used for the background pass, index 1 for the final composite.
                if (null==mFramebuffers && null==mFramebufferTextures) {
                    mFBOLen = 2;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }
            mParamIsSet = true;
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored parameters without going through
     * updateParam.
     */
    @Override
    public BaseParam getParam() {
        PictureParam baseParam = new PictureParam();
        baseParam.copyValueFrom((PictureParam) mBaseParam);
        return baseParam;
    }

    /**
     * Needs a positive size and a non-null API; otherwise nothing happens, mIsInit stays false and
     * processData returns early. It compiles a program, so it must run where a GL context is
     * current.
     */
    @Override
    public void init(int width, int height, MediaEffectAPI baseAPI) {
        if (width > 0 && height > 0 && baseAPI != null) {
            mTextureWidth = width;
            mTextureHeight = height;
            mMediaEffectAPI = baseAPI;

            //Init GL Program
            mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            //Get GL attrib
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;
            mIsInit = true;
        }
    }

    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /**
     * Also clears the picture path and surface size, so a later updateParam rebuilds everything
     * and the next mode-1 frame reloads the picture.
     */
    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
        if (null != mGaussFilter) {
            mGaussFilter.destroy();
            mGaussFilter = null;
        }
        if (mFBOLen>0 && null != mFramebuffers && null!=mFramebufferTextures){
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        if (null != mTextureInfo && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo.mTextureID = -1;
        }
        mCurrentImagePath = null;
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mIsInit = false;
    }

    /**
     * Draws textureId into framebuffer temp, scaled to cover the whole surface with its aspect
     * ratio kept and the overflow cropped equally on both sides, and returns that framebuffer's
     * texture. For example, with a 720x1280 surface (ratio 0.5625) and a 1000x1000 picture, the
     * else branch gives outHeight 1280 and outWidth 1280. widthRatio is then about 1.778, so the
     * quad's x runs from about -1.778 to 1.778, past the -1..1 viewport.
     */
    private int cutLocalPicTexture(int textureId, int picWidth, int picHeight, int temp, boolean isPortrait_lanc) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[temp]);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);

        float mInputRatio = mSurfaceWidth / (float) (mSurfaceHeight);
        float mPicRatio = picWidth / (float) (picHeight);
        int outWidth, outHeight;
        // A surface wider than the picture matches widths and lets the height overflow; otherwise
        // heights match and the width overflows.
        if (mInputRatio > mPicRatio) {
            outWidth = mSurfaceWidth;
            outHeight = (int)((float)picHeight * mSurfaceWidth / (float) picWidth);
        } else {
            outHeight = mSurfaceHeight;
            outWidth = (int)((float)picWidth * mSurfaceHeight / (float) picHeight);
        }

        float widthRatio = outWidth / (float) mSurfaceWidth;
        float heightRatio = outHeight / (float) mSurfaceHeight;

        final float left = 0.0f;
        final float right = 1.0f;
        final float bottom = 0.0f;
        final float top = 1.0f;
        // The deltas turn negative when the output is larger than the surface, pushing the
        // coordinates past 0 and 1.
        float leftDelta = (right - left) * ((1.0f - widthRatio)/2f);
        float rightDelta = (right - left) * ((1.0f - widthRatio) /2f);
        float bottomDelta = (top - bottom) * ((1.0f - heightRatio) /2f);
        float topDelta = (top - bottom) * ((1.0f - heightRatio) /2f);

        // These values only derive vertex positions; the texture itself is sampled with
        // OpenGlUtils.TEXTURECOORD_BUFFER.
        float textureCoordinate[] = {
                left + leftDelta, bottom + bottomDelta,
                right - rightDelta, bottom + bottomDelta,
                left + leftDelta, top - topDelta,
                right - rightDelta, top - topDelta,};

        // Each 0..1 value maps to clip space as v*2-1. Indices 0 and 4 are left x, 2 and 6 right
        // x, 1 and 3 bottom y, and 5 and 7 top y.
        mCutPicVertexCoord[0] = textureCoordinate[0]*2.0f-1.0f;
        mCutPicVertexCoord[4] = textureCoordinate[0]*2.0f-1.0f;

        mCutPicVertexCoord[2] = textureCoordinate[2]*2.0f-1.0f;
        mCutPicVertexCoord[6] = textureCoordinate[2]*2.0f-1.0f;

        mCutPicVertexCoord[1] = textureCoordinate[1]*2.0f-1.0f;
        mCutPicVertexCoord[3] = textureCoordinate[1]*2.0f-1.0f;

        mCutPicVertexCoord[5] = textureCoordinate[5]*2.0f-1.0f;
        mCutPicVertexCoord[7] = textureCoordinate[5]*2.0f-1.0f;

        // Swapping the bottom and top y flips the drawn image vertically; mode 1 passes true, the
        // blur path false.
        if (isPortrait_lanc) {
            mCutPicVertexCoord[1] = textureCoordinate[5]*2.0f-1.0f;
            mCutPicVertexCoord[3] = textureCoordinate[5]*2.0f-1.0f;

            mCutPicVertexCoord[5] = textureCoordinate[1]*2.0f-1.0f;
            mCutPicVertexCoord[7] = textureCoordinate[1]*2.0f-1.0f;
        }
        OpenGlUtils.updateFloatBuffer(mCutPicVertexCoordBuffer, mCutPicVertexCoord);
        //Draw
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mCutPicVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int PicTexture = mFramebufferTextures[temp];
        return PicTexture;
    }

    /**
     * Builds the background in framebuffer 0 and returns the texture to draw behind the frame.
     * Framebuffer 0 is first cleared to opaque black, so an unknown effectMode yields a black
     * background. Mode 0 clears it to BgColor, which must hold at least three values. Mode 1
     * cover-fits cutPic. Mode 2 cover-fits the frame and blurs it, which needs mGaussFilter to
     * exist.
     */
    private int pictureEffectRender(int textureId, int width, int height, int effectMode, float[] BgColor, TextureInfo cutPic, float gaussfilter) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int result = mFramebufferTextures[0];

        switch (effectMode) {
            case 0: {//BackGroundColor
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
                GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
                GLES20.glClearColor(BgColor[0], BgColor[1], BgColor[2], 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                result = mFramebufferTextures[0];
            }
            break;

            case 1: {//LocalPic
                result = cutLocalPicTexture(cutPic.mTextureID, cutPic.mTextureWidth, cutPic.mTextureHeight, 0, true);
            }
            break;

            case 2: {//GaussFilter
                // The blur strength is pushed on every frame, so a changed parameter applies from
                // the next frame.
                mGaussParam.mGaussParam = gaussfilter;
                mGaussFilter.updateParam(mGaussParam);
                mGaussMediaData.mTextureId = cutLocalPicTexture(textureId, width, height, 0, false);

                mGaussMediaData.mWidth = width;
                mGaussMediaData.mHeight = height;
                // The result is read back from mTextureId, so whatever texture mGaussFilter leaves
                // there becomes the background.
                mGaussFilter.processData(mGaussMediaData);
                result = mGaussMediaData.mTextureId;
            }
            break;

            default:{
            }
            break;
        }
        return result;
    }

    /**
     * Draws textureId as a full quad into the given viewport of whichever framebuffer the caller
     * has bound; the viewport alone sets position and scale.
     */
    private void processDataInternal(int textureId, int viewX, int viewY, int viewWidth, int viewHeight) {
        GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
        //Draw
        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * True when the frame already has the surface size, in which case processData leaves it
     * untouched.
     */
    private boolean checkInputDataSize(int inLen_width, int inLen_height) {
        return mSurfaceWidth==inLen_width && mSurfaceHeight==inLen_height;
    }

    /**
     * Runs only after init has succeeded, once parameters and framebuffers exist, and when the
     * frame size differs from the surface; otherwise the frame passes on unchanged. On success the
     * MediaData is changed in place.
     */
    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || null == mediaData) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit +
                    " mParamIsSet=" + mParamIsSet);
            return;
        }

        if (mParamIsSet && null != mFramebuffers) {
            if (true != checkInputDataSize(mediaData.mWidth, mediaData.mHeight)) {
                OpenGlUtils.checkGlError(TAG + " processData begin");
                PictureParam param = (PictureParam) mBaseParam;
                // Loads only for mode 1 and only on a changed path, deleting any previous texture
                // and storing the EXIF orientation alongside.
                if (1 == param.pictureEffectMode && (null == mCurrentImagePath || !mCurrentImagePath.equals(param.localPicPath))) {
                    if (mTextureInfo.mTextureID != -1) {
                        OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
                    }
                    OpenGlUtils.loadTexture(param.localPicPath, mTextureInfo);
                    mTextureInfo.mRotateAngle = ImageUtil.getExifOrientation(param.localPicPath);
                    mCurrentImagePath = param.localPicPath;
                }
                int texturineOut = pictureEffectRender(mediaData.mTextureId, mediaData.mWidth, mediaData.mHeight, param.pictureEffectMode, param.RGB, mTextureInfo, param.gaussParam);

                //draw background
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[1]);
                processDataInternal(texturineOut, 0, 0, mSurfaceWidth, mSurfaceHeight);

                //drawVideo
                float INT_TO_FLOAT = (float) mediaData.mWidth / mediaData.mHeight;
                int viewWidth = mSurfaceWidth;
                int viewHeight = (int) Math.ceil(mSurfaceWidth / INT_TO_FLOAT);
                int viewX = 0;
                int viewY = (int) Math.ceil(viewX - (viewHeight - mSurfaceHeight) / 2);
                processDataInternal(mediaData.mTextureId, viewX, viewY, viewWidth, viewHeight);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // Later stages then see the surface-sized composite in place of the input texture
                // and size.
                mediaData.mTextureId = mFramebufferTextures[1];
                mediaData.mWidth = mSurfaceWidth;
                mediaData.mHeight = mSurfaceHeight;

                OpenGlUtils.checkGlError(TAG + " processData end");
            }
        }
    }

}
