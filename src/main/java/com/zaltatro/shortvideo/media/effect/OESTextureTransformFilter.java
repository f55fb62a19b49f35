/*
 * Copies the frame's texture, either an external OES texture or an ordinary 2D one, into an
 * offscreen framebuffer texture using its own GL program. The copy applies the frame's texture
 * transform matrix, an optional vertical flip and a 90 or 270 degree rotation. init only sets up
 * the framebuffers at the given size; the shader program is compiled lazily in processData on the
 * first frame and again whenever the frame switches between OES and 2D input, since the sampler
 * type differs. internalRender draws and returns the framebuffer texture, which processData writes
 * back into the frame.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

/**************************************************************
 * 
 * OESTextureTransformFilter <br/>
 * 处理OES纹理转换为普通纹理滤镜
 *
 **************************************************************/
public class OESTextureTransformFilter extends BaseFilter {

	/**
	 * The transform matrix is applied to each texture coordinate in the vertex stage, so the copy
	 * follows whatever matrix the frame carries.
	 */
	private final String VERTEX_SHADER = "" + "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + "uniform mat4 textureTransform;\n"
			+ "varying vec2 textureCoordinate;\n" + "void main()\n" + "{\n" + "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
			+ "\tgl_Position = position;\n" + "}";

	/**
	 * Written for sampler2D; initInternal rewrites the sampler declaration for OES input, so the
	 * text "uniform sampler2D inputImageTexture;" must stay exactly as it is.
	 */
	private final String FRAGMENT_SHADER = "" + "precision mediump float; \n" + "varying mediump vec2 textureCoordinate; \n" + "uniform sampler2D inputImageTexture; \n"
			+ "void main() \n" + "{ \n" + "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" + "}";

	private final String TAG = "OESTextureTransformFilter";

	/**
	 * -1 means no program has been created.
	 */
	private int mGLProgId = -1;
	private int mGLUniformTexture;
	private int mGLAttribPosition;
	private int mGLAttribTextureCoordinate;
	private int mTextureTransformMatrixLocation;
	/**
	 * Bind target matching the compiled sampler, either GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES.
	 */
	private int mTextureTarget;// 纹理类型
	
	/**
	 * Input kind the current program was compiled for; processData compares it with each frame to
	 * decide on a rebuild.
	 */
	private boolean mIsOESTexture = false;

	public OESTextureTransformFilter() {
		mFilterType = 101;
	}

	/**
	 * Setting mIsInit here marks a compiled program, not the framebuffers that init sets up.
	 */
	private void initInternal(boolean isOESTexture) {
		mTextureTarget = GLES20.GL_TEXTURE_2D;
		String fragmentShader = FRAGMENT_SHADER;
		if (isOESTexture) {
			// The extension directive is prepended so it precedes every other statement of the
			// shader, and the sampler becomes samplerExternalOES to sample an external texture.
			String hearderStr = "#extension GL_OES_EGL_image_external : require\n";
			String replaceKey = "uniform sampler2D inputImageTexture;";
			fragmentShader = hearderStr + fragmentShader.replace(replaceKey, "uniform samplerExternalOES inputImageTexture;");
			mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		}

		// 创建 并加载 编译链接Program
		mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, fragmentShader);
		// Locations are looked up once per program build and reused by every draw.
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
		mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");
		mIsInit = true;
	}

	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		if (0 >= textureWidth || 0 >= textureHeight || null == mediaEffectAPI) {
			return;
		}

		// Existing framebuffers are kept when init is called again with the same size and released
		// only when the size changes.
		if (null != mFramebuffers && null != mFramebufferTextures && (mTextureWidth != textureWidth || mTextureHeight != textureHeight)) {
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFramebuffers = null;
			mFramebufferTextures = null;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;

		mMediaEffectAPI = mediaEffectAPI;

		// The framebuffers are created again whenever the size changes. Only
		// index 0 is used when rendering.
		if (null == mFramebuffers && null == mFramebufferTextures) {
			mFBOLen = 2;
			mFramebuffers = new int[mFBOLen];
			mFramebufferTextures = new int[mFBOLen];
			// 创建一组缓存离屏帧缓存
			OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
		}

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
	}

	@Override
	public void destroy() {
		// Deleting the program and clearing mIsInit makes the next processData build a new
		// program.
		GLES20.glDeleteProgram(mGLProgId);
		mGLProgId = -1;
		if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFBOLen = 0;
			mFramebuffers = null;
			mFramebufferTextures = null;
		}
		mIsInit = false;
	}

	private int internalRender(int frameBufferIndex, int textureId, float[] transform, boolean isNeedTurnUpDown, int rotateAngle) {

		// The input texture is returned unchanged when the index is negative, the texture is -1 or
		// no transform is given, so the frame passes through without a copy.
		int outputTextureId = textureId;

		if (frameBufferIndex < 0 || -1 == textureId || null == transform) {
			return outputTextureId;
		}

		// 根据frameBufferID绑定离屏缓存
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[frameBufferIndex]);
		// 根据图片宽高，设置窗口的左上角的位置，以像素为单位
		GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

		// 设置背景清除颜色
		GLES20.glClearColor(0, 0, 0, 1);
		// 清除颜色缓存和深度缓存
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// 设置使用的OpenGl程序
		GLES20.glUseProgram(mGLProgId);
		// 启用顶点的句柄
		FloatBuffer vertexFloatBuffer = isNeedTurnUpDown ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER;
		// Positions are two floats per vertex; the up-down buffer is chosen when the caller asks
		// for a vertical flip.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexFloatBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		// The default coordinates serve 0, 180 and any other angle; only 90 and 270 select rotated
		// sets.
		FloatBuffer textureFloatBuffer = OpenGlUtils.TEXTURECOORD_BUFFER;
		if (90 == rotateAngle) {
			textureFloatBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE90;
		} else if (270 == rotateAngle) {
			textureFloatBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE270;
		}
		// 为顶点属性赋值
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureFloatBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		// 设置纹理变换矩阵
		GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, transform, 0);
		
		// 将激活的纹理单元纹理Id设置为传入的纹理Id
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(mTextureTarget, textureId);
		// Sampler uniform 0 matches texture unit GL_TEXTURE0 activated just above.
		GLES20.glUniform1i(mGLUniformTexture, 0);

		// 进行绘制操作 传入绘制方式，起始位置， 绘制顶点数
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 解除绑定program
		GLES20.glUseProgram(0);
		// 禁用位置数据
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);

		// State is unbound afterwards, so later drawing starts from the default framebuffer with
		// no texture bound on this target.
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(mTextureTarget, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		// The result is the framebuffer texture at this index, sized mTextureWidth by
		// mTextureHeight, and it is overwritten by the next frame.
		outputTextureId = mFramebufferTextures[frameBufferIndex];

		return outputTextureId;
	}

	@Override
	public void processData(MediaData mediaData) {
		if (null != mediaData) {
			// 纹理类型变化时重新创建Program
			if (!mIsInit || mIsOESTexture != mediaData.mIsOESTexture) {
				if(-1 != mGLProgId){
					GLES20.glDeleteProgram(mGLProgId);
				}
				initInternal(mediaData.mIsOESTexture);
				mIsOESTexture = mediaData.mIsOESTexture;
			}

			OpenGlUtils.checkGlError("OESTextureTransformFilter processData begin");
			// Only framebuffer 0 is used, and a vertical flip is requested when
			// mDataCoordTransformType is 0.
			int outputTextureId = internalRender(0, mediaData.mTextureId, mediaData.mTransform, mediaData.mDataCoordTransformType == 0,
					mediaData.mRotateAngle);
			mediaData.mTextureId = outputTextureId;
			OpenGlUtils.checkGlError("OESTextureTransformFilter processData end");
		}
	}

}
