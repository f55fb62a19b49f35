/*
 * Reads a frame's pixels back to the CPU. processData draws the input texture into a single
 * surface-sized framebuffer with red and blue swapped. glReadPixels then copies that framebuffer
 * as RGBA bytes into a reusable buffer, and from there into mediaData.mOutputRgbaArray. init
 * compiles the program, and updateParam sets the surface size, reallocating the byte buffer and
 * rebuilding the framebuffer when the size changes. The MediaData keeps its own texture id and
 * size.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReadPixelsFilter extends BaseFilter{

    private final String TAG = ReadPixelsFilter.class.getCanonicalName();

    //顶点shader
    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    //片段shader
    public static final String FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float isRBRevert;\n"
            + "void main()\n"
            + "{\n"
            + "     highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "     gl_FragColor = (1.0 - isRBRevert) * color.rgba + isRBRevert * color.bgra;\n"
            + "}";

    //GL 程序索引
    private int mGLProgId;
    //顶点坐标
    private int mGLAttribPosition;
    //输入的图像的纹理
    private int mGLUniformTexture;
    //输入的图像的纹理坐标
    private int mGLAttribTextureCoordinate;
    //GL RB翻转
    private int mhIsRBRevert;

    /**
     * Holds one frame at four bytes per pixel; a 720x1280 surface needs 3,686,400 bytes.
     */
    private ByteBuffer mByteBuffer = null;
    /**
     * Zero until updateParam; destroy resets it, so the next updateParam with a nonzero size
     * rebuilds the buffer and framebuffer.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public ReadPixelsFilter() {
        mFilterType = 103;
        mBaseParam = new ReadPixelsParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        if (null != param) {
            ((ReadPixelsParam) mBaseParam).copyValueFrom((ReadPixelsParam) param);
            if (mSurfaceWidth != ((ReadPixelsParam) mBaseParam).mSurfaceWidth ||
                    mSurfaceHeight != ((ReadPixelsParam) mBaseParam).mSurfaceHeight) {
                mSurfaceWidth = ((ReadPixelsParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((ReadPixelsParam) mBaseParam).mSurfaceHeight;
                mByteBuffer = ByteBuffer.allocate(mSurfaceWidth * mSurfaceHeight * 4).order(ByteOrder.nativeOrder());
                if (mFBOLen>0 && null != mFramebuffers && null!=mFramebufferTextures){
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }
                if (null==mFramebuffers && null==mFramebufferTextures) {
                    mFBOLen = 1;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);

                }
            }
            mParamIsSet = true;
        }
    }

    /**
     * Needs a positive size and a non-null API, otherwise mIsInit stays false. It also looks up
     * isRBRevert, the uniform that drives the channel swap.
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
            mhIsRBRevert = GLES20.glGetUniformLocation(mGLProgId, "isRBRevert");
            mIsInit = true;
        }
    }

    /**
     * Also clears mParamIsSet, so a new updateParam is needed before frames are read again.
     */
    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
        if (mFBOLen>0 && null != mFramebuffers && null!=mFramebufferTextures){
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }

    @Override
    public void processData(MediaData mediaData) {
        // Returns without reading when there is no data, no texture (-1) or no output array; a
        // frame is also skipped silently while no parameters are set.
        if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId || null == mediaData.mOutputRgbaArray) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit);
            return;
        }
        if (mParamIsSet) {
            OpenGlUtils.checkGlError(TAG + " processData begin");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            //Draw
            GLES20.glUseProgram(mGLProgId);
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mediaData.mTextureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
            // At 1.0 the shader outputs color.bgra, swapping red and blue; at 0.0 it would keep
            // rgba. This is the only value set here.
            GLES20.glUniform1f(mhIsRBRevert, 1.0f);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            //读取像素
            mByteBuffer.clear();
            mByteBuffer.position(0);
            // Reads width*height*4 bytes from the framebuffer bound at this moment, which is why
            // unbinding waits until after the read.
            GLES20.glReadPixels(0, 0, mSurfaceWidth, mSurfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
            // Copies exactly mOutputRgbaArray.length bytes. An array longer than the buffer makes
            // get throw BufferUnderflowException, and a shorter one receives only the leading
            // bytes.
            mByteBuffer.get(mediaData.mOutputRgbaArray);
            //还原状态
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            OpenGlUtils.checkGlError(TAG + " processData end");
        }
    }

}
