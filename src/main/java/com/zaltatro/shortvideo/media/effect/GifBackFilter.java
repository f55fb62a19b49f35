/*
 * Composes each frame onto a surface-sized canvas. It fills an offscreen framebuffer with a solid
 * color chosen per source, then draws the frame's texture into a band covering the middle
 * two-thirds of the canvas height, scaled to fill that band and cropped at its edges. Drawing uses
 * a pass-through shader program built in init. The framebuffer is created in updateParam from the
 * surface size in the parameter and is rebuilt only when that size changes, so processData needs
 * init and then updateParam first.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class GifBackFilter extends BaseFilter {
	private final String TAG = GifBackFilter.class.getSimpleName();

	public GifBackFilter() {
		super();

		mFilterType = 107;

		mBaseParam = new GifBackParam();
	}

	/**
	 * Passes position through unchanged and forwards the xy of the texture coordinate to the
	 * fragment stage.
	 */
	public static final String VERTEX_SHADER =
		    "attribute vec4 position;\n" +
	        "attribute vec4 inputTextureCoordinate;\n" +
	        "varying vec2 textureCoordinate;\n" +
	        "void main()\n" +
	        "{\n" +
		    "    gl_Position = position;\n" +
		    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
	        "}";
	/**
	 * Samples the bound texture with no color change.
	 */
	public static final String FRAGMENT_SHADER =
		    "varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"void main()\n" +
			"{\n" +
		    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
			"}";

	private int mGLProgId;
	private int mGLAttribPosition;
	private int mGLUniformTexture;
	private int mGLAttribTextureCoordinate;

	/**
	 * Size of the canvas and framebuffer. Both are reset to 0 by destroy, so the next updateParam
	 * sees a change and rebuilds.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;

	/**
	 * Quad corners in triangle-strip order (bottom two, then top two). renderSrcTexture overwrites
	 * them on each draw and copies them into the buffer below.
	 */
	private float[] mCutVertexCoord = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, };
	private FloatBuffer mCutVertexCoordBuffer = OpenGlUtils.createFloatBuffer(mCutVertexCoord);

	@Override
	public void updateParam(BaseParam baseParam) {
		if (null != baseParam) {
			((GifBackParam) mBaseParam).copyValueFrom((GifBackParam) baseParam);

			// The framebuffer is tied to the surface size, so a size change releases the old one
			// before allocating a single new one at the new size.
			if (mSurfaceWidth != ((GifBackParam) mBaseParam).mSurfaceWidth
					|| mSurfaceHeight != ((GifBackParam) mBaseParam).mSurfaceHeight) {
				mSurfaceWidth = ((GifBackParam) mBaseParam).mSurfaceWidth;
				mSurfaceHeight = ((GifBackParam) mBaseParam).mSurfaceHeight;

				if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
					OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);

					mFBOLen = 0;
					mFramebuffers = null;
					mFramebufferTextures = null;
				}

				if (null == mFramebuffers && null == mFramebufferTextures) {
					mFBOLen = 1;
					mFramebuffers = new int[mFBOLen];
					mFramebufferTextures = new int[mFBOLen];
					OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
				}
			}

			// This is set even when the size is unchanged, so any update re-enables processData
			// after a bad color entry has cleared it.
			mParamIsSet = true;
		}
	}

	@Override
	public BaseParam getParam() {
		// Returns a copy, so changes to the result take effect only when passed back through
		// updateParam.
		GifBackParam gifBackParam = new GifBackParam();

		gifBackParam.copyValueFrom((GifBackParam) mBaseParam);

		return gifBackParam;
	}

	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		if (textureWidth <= 0 || textureHeight <= 0 || null == mediaEffectAPI) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;

		mGLProgId = OpenGlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		mIsInit = true;
	}

	/**
	 * Only records the size; the framebuffer and viewports here use the surface size instead.
	 */
	@Override
	public void setTextureSize(int width, int height) {
		mTextureWidth = width;
		mTextureHeight = height;
	}

	@Override
	public void destroy() {
		// Resets the surface size and mParamIsSet, so processData is skipped until init and
		// updateParam run again.
		GLES20.glDeleteProgram(mGLProgId);

		if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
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

	private void renderColorBack(float[] rgb) {
		// Clears the whole framebuffer to an opaque color built from the three components that
		// gifBackParamCheck requires.
		GLES20.glClearColor(rgb[0], rgb[1], rgb[2], 1.0f);
		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	private void renderGifBack(int textureID) {
		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		GLES20.glUseProgram(mGLProgId);

		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	private void renderSrcTexture(int textureID, int render_origin_width, int render_origin_height) {
		int x = 0;
		// The band starts one sixth up and is two thirds tall, truncated to whole pixels. For a
		// 720x1280 surface this gives y = 213 and height 853.
		int y = (int) (mSurfaceHeight * (1.0f / 6.0f));
		int widtht = mSurfaceWidth;
		int height = (int) (mSurfaceHeight * (2.0f / 3.0f));

		GLES20.glViewport(x, y, widtht, height);
		GLES20.glUseProgram(mGLProgId);

		/*
		 * 内容显示模式: 取两个屏幕边长较短的一边和视频长的一边裁剪.
		 */
		int cut_texture_width = 0;
		int cut_texture_height = 0;
		float texture_surface_rawn = mSurfaceWidth * 1.0f / height;
		float texture_origin_rawn = render_origin_width * 1.0f / render_origin_height;
		// If the band's aspect exceeds the frame's, the frame is scaled to the band width and
		// overflows vertically; otherwise it is scaled to the band height and overflows
		// horizontally. For a 1080x1920 frame in a 720x853 band, 0.844 > 0.5625, which gives
		// 720x1280.
		if (texture_surface_rawn > texture_origin_rawn) {
			cut_texture_width = mSurfaceWidth;
			cut_texture_height = (int) (render_origin_height * 1.0f * widtht / render_origin_width);
		} else {
			cut_texture_width = (int) (render_origin_width * 1.0f * height / render_origin_height);
			cut_texture_height = height;
		}

		// A cut size larger than the band makes these margins negative. In the example, cut_up =
		// (1 - 1280/853) / 2 ≈ -0.25, so the quad extends past the viewport and the overflow is
		// clipped.
		float cut_left = ((1.0f - cut_texture_width * 1.0f / widtht) / 2.0f);
		float cut_right = 1.0f - cut_left;
		float cut_up = ((1.0f - cut_texture_height * 1.0f / height) / 2.0f);
		float cut_down = 1.0f - cut_up;

		// Maps 0..1 fractions to clip space -1..1; the example gives y from about -1.5 to 1.5.
		float cut_left_vertex_coord = cut_left * 2.0f - 1.0f;
		float cut_right_vertex_coord = cut_right * 2.0f - 1.0f;
		float cut_up_vertex_coord = cut_up * 2.0f - 1.0f;
		float cut_down_vertex_coord = cut_down * 2.0f - 1.0f;

		mCutVertexCoord[0] = cut_left_vertex_coord;
		mCutVertexCoord[1] = cut_up_vertex_coord;

		mCutVertexCoord[2] = cut_right_vertex_coord;
		mCutVertexCoord[3] = cut_up_vertex_coord;

		mCutVertexCoord[4] = cut_left_vertex_coord;
		mCutVertexCoord[5] = cut_down_vertex_coord;

		mCutVertexCoord[6] = cut_right_vertex_coord;
		mCutVertexCoord[7] = cut_down_vertex_coord;

		// The edited array reaches the GL call only through this buffer, so the buffer is
		// refreshed before the pointer is set.
		OpenGlUtils.updateFloatBuffer(mCutVertexCoordBuffer, mCutVertexCoord);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mCutVertexCoordBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * A color entry is usable only with exactly three components, which renderColorBack reads as
	 * red, green and blue.
	 */
	private boolean gifBackParamCheck(GifBackParam.GifBackInternalParam gifBackInternalParam) {
		return null != (gifBackInternalParam.RGB) && 3 == gifBackInternalParam.RGB.length;
	}

	@Override
	public void processData(MediaData mediaData) {
		// An uninitialized filter or a null frame is logged; unset parameters return silently.
		if (!mIsInit || null == mediaData) {
			MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
			return;
		}

		if (!mParamIsSet) {
			return;
		}

		OpenGlUtils.checkGlError(TAG + " processData begin");

		GifBackParam gifBackParam = (GifBackParam) mBaseParam;

		int totalGifBackNums = gifBackParam.mGifBackInternalParamList.size();
		if (totalGifBackNums > 0 && mediaData.mSourceIndex >= 0) {
			// Sources pick background entries cyclically, so with 3 entries source index 7 uses
			// entry 1. A negative index or an empty list leaves the frame unchanged.
			int gifBackIndex = mediaData.mSourceIndex % totalGifBackNums;
			GifBackParam.GifBackInternalParam gifBackInternalParam = gifBackParam.mGifBackInternalParamList.get(gifBackIndex);

			if (!gifBackParamCheck(gifBackInternalParam)) {
				// A malformed entry disables the filter for all frames until the next updateParam.
				mParamIsSet = false;
				return;
			}

			// Both passes draw into the framebuffer, and binding 0 afterwards restores the default
			// target for later drawing.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);

			renderColorBack(gifBackInternalParam.RGB);

			renderSrcTexture(mediaData.mTextureId, mediaData.mWidth, mediaData.mHeight);

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

			// Later stages receive the composed canvas, so width and height switch to the surface
			// size.
			mediaData.mTextureId = mFramebufferTextures[0];
			mediaData.mWidth = mSurfaceWidth;
			mediaData.mHeight = mSurfaceHeight;
		}

		OpenGlUtils.checkGlError(TAG + " processData end");
	}

}
