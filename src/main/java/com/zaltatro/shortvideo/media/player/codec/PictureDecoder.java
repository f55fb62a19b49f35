/*
 * Presents one still texture as a timed video stream, with no codec involved. The constructor
 * prepares a frame at time 0 as the current frame. Each dequeueDecodedFrame() call advances a
 * synthetic clock by 33000 µs and returns a pooled FrameInfo that points at the same texture, and
 * marks end of stream once the clock reaches the duration. seekTo() moves that clock directly.
 * Rendering passes a copy with display-oriented dimensions to the GL manager and returns the
 * FrameInfo to the pool.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;

public class PictureDecoder implements IVideoDecoder
{
	public static final String TAG = PictureDecoder.class.getSimpleName();
	private EditPlayerGLManager mPlayerGLManager = null;
	/**
	 * Gap between synthetic frames in microseconds, about 30 frames per second.
	 */
	private static final int FRAME_TIME_INTERNAL_US = 33000;
	
	/**
	 * Synthetic clock in microseconds; it starts at 0 and is moved only by dequeueDecodedFrame()
	 * and seekTo().
	 */
	private long mDecodingPTSUs = 0;
	private boolean mOutputEos = false;
	private FrameInfoPool mFrameInfoPool = null;
	protected FrameInfo mCurrentFrameInfo = null;
	/**
	 * Duration in seconds; it is compared against the clock as mDurations * 1,000,000 µs.
	 */
	float mDurations;
	private TextureInfo mTextureInfo;
	private VideoLoad mVideoLoad;
	private int mSourceIndex;
	
	public PictureDecoder(TextureInfo textureInfo,EditPlayerGLManager playerGLManager,float durations,VideoLoad videoLoad,int sourceIndex)
	{
		mPlayerGLManager = playerGLManager;
		mDurations = durations;
		mFrameInfoPool = new FrameInfoPool();
		mTextureInfo = textureInfo;
		
		// A frame at time 0 is ready before any dequeue, so renderFrame() can show the picture
		// right away.
		mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();

		mCurrentFrameInfo.ptsUs = mDecodingPTSUs;
		mCurrentFrameInfo.unityPtsUs = mDecodingPTSUs;
		mCurrentFrameInfo.endOfStream = mOutputEos;
		mCurrentFrameInfo.surfaceindex = -1;
		mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
		mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
		mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
		mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
		mCurrentFrameInfo.sourceIndex = sourceIndex;
		
		mVideoLoad = videoLoad;
		mSourceIndex = sourceIndex;
	}

	@Override
	public boolean queueSampleToCodec(boolean advance)
	{
		// There is no codec input, so it never reports a queued sample.
		return false;
	}

	@Override
	public FrameInfo dequeueDecodedFrame()
	{
		// The clock advances before the frame is built, so the first dequeued frame has time
		// 33000. For a duration of 2.0, the 61st call gives 2,013,000 ≥ 2,000,000 and sets end of
		// stream.
		mDecodingPTSUs += FRAME_TIME_INTERNAL_US;
		
		if(mDecodingPTSUs >= mDurations * 1000 * 1000)
		{
			mOutputEos = true;
		}
		
		FrameInfo fi = mFrameInfoPool.newFrameInfo();
		fi.ptsUs = mDecodingPTSUs;
		fi.unityPtsUs = mDecodingPTSUs;
		fi.endOfStream = mOutputEos;
		fi.surfaceindex = -1;
		fi.texId = mTextureInfo.mTextureID;
		fi.width = mTextureInfo.mTextureWidth;
		fi.height = mTextureInfo.mTextureHeight;
		fi.rotateAngle = mTextureInfo.mRotateAngle;
		fi.sourceIndex = mSourceIndex;
	
		return fi;
	}

	@Override
	public void renderFrame(FrameInfo fi)
	{
		
		// Works on a copy so the dimension swap does not change the pooled frame passed in. At 90
		// or 270 degrees, 1080x1920 becomes 1920x1080.
		FrameInfo frameInfo = new FrameInfo();
		frameInfo.copy(fi);
		if (90 == frameInfo.rotateAngle || 270 == frameInfo.rotateAngle)
		{
			int tmp = frameInfo.width;
			frameInfo.width = frameInfo.height;
			frameInfo.height = tmp;
		}
		
		mPlayerGLManager.renderPicture(frameInfo);
		releaseFrameInfo(fi);
	}

	@Override
	public void release()
	{
		if(mTextureInfo != null && mVideoLoad != null)
		{
			// Only the texture is handed back to the VideoLoad; the frame pool is untouched.
			mVideoLoad.releaseTexture(mTextureInfo);
		}
	}

	@Override
	public boolean isOutputEos()
	{
		return mOutputEos;
	}

	@Override
	public int getWidth()
	{
		return mTextureInfo.mTextureWidth;
	}

	@Override
	public int getHeight()
	{
		return mTextureInfo.mTextureHeight;
	}

	@Override
	public int getRotateAngle()
	{
		return mTextureInfo.mRotateAngle;
	}

	@Override
	public FrameInfo seekTo(long pts) throws IOException
	{
		// The clock jumps straight to pts without snapping to the 33000 µs grid, and end of stream
		// is cleared. The next dequeue then yields pts + 33000.
		mOutputEos = false;
		mDecodingPTSUs = pts;
		mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();

		mCurrentFrameInfo.ptsUs = mDecodingPTSUs;
		mCurrentFrameInfo.unityPtsUs = mDecodingPTSUs;
		mCurrentFrameInfo.endOfStream = mOutputEos;
		mCurrentFrameInfo.surfaceindex = -1;
		mCurrentFrameInfo.needShowImage = true;
		mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
		mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
		mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
		mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
		mCurrentFrameInfo.sourceIndex = mSourceIndex;
		return mCurrentFrameInfo;
	}

	@Override
	public void renderFrame()
	{
		if(mCurrentFrameInfo != null)
		{
			renderFrame(mCurrentFrameInfo);
			mCurrentFrameInfo = null;
		}
	}

	@Override
	public void dismissFrame()
	{
		if (mCurrentFrameInfo != null)
		{
			// Dismissing only recycles the FrameInfo; nothing is drawn.
			releaseFrameInfo(mCurrentFrameInfo);
			mCurrentFrameInfo = null;
		}
	}

	@Override
	public void dismissFrame(FrameInfo fi)
	{
		if (fi != null)
		{
			releaseFrameInfo(fi);
		}
	}

	@Override
	public long getCurrentDecodingPTS()
	{
		return mDecodingPTSUs;
	}
	
	/**
	 * Nothing to rebuild, since no codec or extractor is used.
	 */
	@Override
	public void reinitCodec(MediaExtractor extractor, int trackIndex)
	{
	}
	
	@Override
	public void releaseFrame(FrameInfo fi)
	{
		if(fi != null)
		{
			releaseFrameInfo(fi);
		}
	}
	
	/**
	 * Returns the FrameInfo object to the pool.
	 */
	private final void releaseFrameInfo(FrameInfo fi)
	{
		mFrameInfoPool.freeByteBuffer(fi);
	}
}
