/*
 * Decodes a video track onto a Surface supplied by the GL manager and draws each frame only after
 * the SurfaceTexture reports it. The constructor lets the base create the codec, takes a surface
 * wrapper, and then calls reinitCodec(), whose configureCodec() override sizes the SurfaceTexture
 * and binds the codec to the surface. renderFrame() releases the output buffer to the surface and
 * waits briefly for onFrameAvailable through a flag shared under mFrameSyncObject. It then asks
 * the GL manager to draw from that surface's index. seekTo() refines the base seek by decoding and
 * dropping frames up to the target.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;

public class VideoDecoder extends MediaDecoder implements IVideoDecoder
{

	/**
	 * Set by the frame listener and cleared by awaitNewImage(), always while holding
	 * mFrameSyncObject.
	 */
	private boolean mFrameAvailable;

	private EditPlayerGLManager mPlayerGLManager = null;
	EditPlayerGLManager.SurfaceWrapper mSurfaceWrapper = null;
	private Object mFrameSyncObject = new Object();
	
	/**
	 * Written into any rendered frame whose sourceIndex is still -1.
	 */
	private int mSourceIndex = -1;
	public VideoDecoder(MediaExtractor extractor, int trackIndex, EditPlayerGLManager playerGLManager,int sourceIndex) throws IOException
	{
		super(extractor, trackIndex, 0);
		
		mSourceIndex = sourceIndex;
		mPlayerGLManager = playerGLManager;
		// Must be obtained before reinitCodec(), because configureCodec() uses the wrapper's
		// surface.
		mSurfaceWrapper = mPlayerGLManager.getInputSurface();
		
		reinitCodec();
	}

	@Override
	public int getWidth()
	{
		MediaFormat format = getFormat();
		// Returns 0 when no format is available.
		return format != null ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
	}

	@Override
	public int getHeight()
	{
		MediaFormat format = getFormat();
		return format != null ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
	}

	/********************************************************************
	 * 获取视频的旋转角度
	 * 
	 * @return 旋转角度
	 ***************************************/
	@Override
	public int getRotateAngle()
	{
		int rotate = 0;
		MediaFormat format = getFormat();
		try
		{
			if (format != null)
			{
				if(format.containsKey("rotation-degrees"))
				{
					rotate = format.getInteger("rotation-degrees");
				}
			}
		}
		catch (Exception e)
		{
			SVLog.e(TAG, "get rotation-degrees fail");
		}
		
		// Negative rotations are turned into positive ones, so -90 becomes 270.
		if(rotate < 0)
		{
			rotate +=360;
		}
		
		return rotate;
	}


	/********************************************************************
	 * 获取视频旋转角度(用来配置mediacodec)
	 * 
	 * @return 旋转角度
	 ***************************************/
	public int getVideoRotation()
	{
		int rotate = 0;
		MediaFormat format = getFormat();
		try
		{
			if (format != null && format.containsKey("rotation-degrees"))
			{
				rotate = format.getInteger("rotation-degrees");
			}
		}
		catch (Exception e)
		{
			SVLog.e(TAG, "get rotation-degrees fail");
		}
		// Unlike getRotateAngle(), this returns the stored value without normalizing it.
		return rotate;
	}

	@Override
	protected void configureCodec(ICodec codec, MediaFormat format)
	{
		int videoWidth = getWidth();
		int videoHeight = getHeight();
		int rotate = getVideoRotation();
		// A 1920x1080 track with rotation 90 sets a 1080x1920 buffer size.
		if (rotate == 90 || rotate == 270)
		{
			int temp = videoWidth;
			videoWidth = videoHeight;
			videoHeight = temp;
		}
		
		mSurfaceWrapper.mSurfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
				
		// The listener is attached before configure, so notifications for the first frame reach
		// awaitNewImage().
		mSurfaceWrapper.mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
		
		// With a surface, decoded frames go to the SurfaceTexture instead of to output
		// ByteBuffers.
		codec.configure(format, mSurfaceWrapper.mSurface, null, 0);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void renderFrame(FrameInfo fi)
	{
		int width = getWidth();
		int height = getHeight();
		int rotate = getVideoRotation();
		int temp = 0;
		// Net effect: at 0 or 180 degrees fi gets width x height as stored (1920x1080 stays
		// 1920x1080), while at 90 degrees fi gets 1080x1920.
		if (rotate <= 0 || rotate == 180)
		{
			temp = height;
			height = width;
			width = temp;
		}
		fi.width = height;
		fi.height = width;
		if (-1 == fi.sourceIndex)
		{
			fi.sourceIndex = mSourceIndex;
		}
		//先释放MediaCodec中已缓存的Buffer，再等待SurfaceTexture更新数据
		releaseFrame(fi, true);
		
		// Blocks for up to 70 ms until the released buffer reaches the SurfaceTexture.
		awaitNewImage();
		
		mPlayerGLManager.renderFrame(fi, mSurfaceWrapper.mSurfaceIndex);

		// Only the FrameInfo is recycled, because the output buffer was already released above;
		// releaseFrame(fi) would release it again.
		releaseFrameInfo(fi);
	}

	public void releaseFrame(FrameInfo fi, boolean render)
	{

		// With render true, the buffer is sent to the surface; with false, it is dropped. The
		// FrameInfo is not recycled here.
		getCodec().releaseOutputBuffer(fi.bufferIndex, render);
	}

	@Override
	protected FrameInfo seekTo(long pts, MediaExtractor extractor, ICodec codec) throws IOException
	{
		// Both the target and the frame times are divided by 1000 before comparing. A target of
		// 1,000,500 and a frame at 1,000,900 both give 1000, so that frame counts as reached.
		long microseconds = pts / 1000;

		FrameInfo fi = super.seekTo(pts, extractor, codec);

		if (fi != null)
		{
			long foundMicroseconds = fi.ptsUs / 1000;

			// seek until we reach the frame
			int skipped = 0;
			long previousFramePTS = -1;
			// Frames between the sync sample and the target are decoded and dropped without
			// rendering.
			while (foundMicroseconds < microseconds)
			{
				// skip frame
				if (skipped == 0)
				{
					SVLog.i(TAG, "skipping frames...");
				}
				++skipped;

				// End of stream
				if (isOutputEos())
				{
					// Seek back to the start of the last frame
					pts = fi.ptsUs;
					// Once output EOS is set, the target is pulled back to the current frame's
					// time so the loop can end.
					microseconds = pts / 1000;
				}

				if (fi.endOfStream)
				{
					// seek to the PTS of the previous frame if there is one
					SVLog.i(TAG, "end of stream reached, seeking to last frame");
					releaseFrame(fi, false);
					// On reaching the EOS frame, it seeks again to the frame before it, or to the
					// lowered target if the first frame after the seek was already EOS.
					return previousFramePTS != -1 ? seekTo(previousFramePTS, extractor, codec) : seekTo(pts, extractor, codec);
				}

				previousFramePTS = fi.ptsUs;

				releaseFrame(fi, false);

				fi = decodeFrame(true, true);

				foundMicroseconds = fi.ptsUs / 1000;
			}

			SVLog.i(TAG, "frame new position:         " + fi.ptsUs);
			SVLog.i(TAG, "seeking finished, skipped " + skipped + " frames");

			if (foundMicroseconds == microseconds)
			{
				SVLog.i(TAG, "exact seek match!");
			}
			// The frame a seek settles on is marked to be shown.
			fi.needShowImage = true;
			
		}
		return fi;
	}

	public void decodeFrame()
	{
		// With advance false, a sample from another track stops the feed loop instead of being
		// skipped.
		decodeFrame(false, true);
	}

	public long getCurrentTimeUs()
	{
		// Time of the current frame, set by decodeFrame() or seekTo().
		return mCurrentFrameInfo.ptsUs;
	}
	
	@Override
	public void release()
	{
		// The codec is stopped and released before the surface goes back to the GL manager.
		super.release();
		
		if(mPlayerGLManager != null)
		{
			mPlayerGLManager.returnSurface(mSurfaceWrapper.mSurfaceIndex);
		}
	}
	
	public EditPlayerGLManager.SurfaceWrapper getSurfaceWrapper()
	{
		return mSurfaceWrapper;
	}

	
	public void awaitNewImage()
	{
		// It waits once, for up to 70 ms. A wake-up without the flag set is handled like a
		// timeout. The flag is cleared in every case, so the next frame needs a new notification.
		synchronized (mFrameSyncObject)
		{
			while (!mFrameAvailable)
			{
				try
				{
					// wait up to 70 ms for the frame, then go on without it
					mFrameSyncObject.wait(70);
					if (!mFrameAvailable)
					{
						SVLog.i(TAG, "awaitNewImage timeout");
						break;
					}
				}
				catch (InterruptedException e)
				{
					SVLog.e(TAG, "awaitNewImage error="+e.getMessage());
					break;
				}
			}
			mFrameAvailable = false;
		}

	}
	
	private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener()
	{

		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture)
		{
			// Sets the flag and wakes a waiting awaitNewImage(); finding the flag still set means
			// the previous frame was never consumed.
			synchronized (mFrameSyncObject)
			{
				if (mFrameAvailable)
				{
					SVLog.e(TAG, "VideoDecoder mFrameAvailable already set, frame could be dropped");
				}
				mFrameAvailable = true;
				mFrameSyncObject.notifyAll();
			}
		}
		
	};
}
