/*
 * Decodes one track of a MediaExtractor through an ICodec, and is the shared base for the player's
 * decoders. The constructor only creates the codec. A subclass must call reinitCodec() to
 * configure and start it, and to create the buffer wrapper and BufferInfo, before any sample is
 * queued or dequeued. queueSampleToCodec() moves extractor samples into input buffers, and
 * dequeueDecodedFrame() wraps each output buffer in a pooled FrameInfo. decodeFrame() alternates
 * the two until a frame appears. renderFrame and dismissFrame hand the output buffer back to the
 * codec and the FrameInfo back to the pool. seekTo() flushes the codec and restarts decoding from
 * the previous sync sample.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.mediacodec.CodecBufferCompatWrapper;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(16)
abstract public class MediaDecoder
{
	protected String TAG = MediaDecoder.class.getSimpleName();

	/**
	 * A zero timeout makes each dequeue call return at once, so callers poll instead of blocking.
	 */
	private static final long TIMEOUT_US = 0;

	public static final int INDEX_NONE = -1;
	/**
	 * Sentinel timestamps at the two extremes of the long range.
	 */
	public static final long PTS_NONE = Long.MIN_VALUE;
	public static final long PTS_EOS = Long.MAX_VALUE;

	private MediaExtractor mExtractor = null;
	private int mTrackIndex = INDEX_NONE;
	private MediaFormat mFormat = null;
	/**
	 * Presentation time of the latest non-EOS output frame; Long.MIN_VALUE until one arrives and
	 * again after every reinit.
	 */
	private long mDecodingPTS;

	protected ICodec mCodec = null;
	/**
	 * Rebuilt after each codec start and on INFO_OUTPUT_BUFFERS_CHANGED, so buffer indices map to
	 * the codec's current arrays.
	 */
	CodecBufferCompatWrapper mCodecBufferCompatWrapper = null;

	/**
	 * Stays null until reinitCodec(); dequeueDecodedFrame() writes each output's offset, size,
	 * flags and time into it.
	 */
	private BufferInfo mBufferInfo = null;

	private boolean mInputEos = false;
	private boolean mOutputEos = false;

	/**
	 * Frame last produced by decodeFrame() or seekTo(), consumed and cleared by the no-argument
	 * renderFrame() and dismissFrame().
	 */
	protected FrameInfo mCurrentFrameInfo = null;

	private FrameInfoPool mFrameInfoPool = null;

	public MediaDecoder(MediaExtractor extractor, int trackIndex, int decoderType) throws IllegalStateException, IOException
	{
		// Replaces the default tag with the runtime subclass name, so logs show which decoder
		// spoke.
		TAG = getClass().getSimpleName();

		if (extractor == null || trackIndex == INDEX_NONE)
		{
			SVLog.e(TAG, "extractor is: " + extractor + " trackIndex is: " + trackIndex + " codecType is: " + decoderType);
			throw new IllegalArgumentException("no track specified");
		}

		mExtractor = extractor;
		mTrackIndex = trackIndex;

		mFormat = extractor.getTrackFormat(mTrackIndex);

		// The codec is created here but left unconfigured; reinitCodec() configures and starts it.
		mCodec = DecoderFactory.createDecoderByType(mFormat.getString(MediaFormat.KEY_MIME), decoderType);

		mDecodingPTS = Long.MIN_VALUE;

		mFrameInfoPool = new FrameInfoPool();
	}

	protected void configureCodec(ICodec codec, MediaFormat format)
	{
		codec.configure(format, null, null, 0);
	}

	protected final void reinitCodec()
	{
		try
		{
			long t = SystemClock.elapsedRealtime();
			
			// Reset so getCurrentDecodingPTS() does not report a time from before the reinit.
			mDecodingPTS = Long.MIN_VALUE;

			// Re-read from the extractor so a changed extractor or track index takes effect.
			mFormat = mExtractor.getTrackFormat(mTrackIndex);

			// The codec is stopped, configured and started in that order because MediaCodec
			// accepts configure only in its uninitialized state, which stop() returns it to.
			mCodec.stop();
			configureCodec(mCodec, mFormat);
			mCodec.start();
			
			// Created after start(), since the codec's buffers exist only once it is running.
			mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mCodec);

			mBufferInfo = new BufferInfo();

			mInputEos = false;
			mOutputEos = false;

			SVLog.i(TAG, "reinitCodec " + (SystemClock.elapsedRealtime() - t) + "ms");
		}
		catch (IllegalArgumentException e)
		{
			// The codec is released before rethrowing, so after a failure this decoder cannot be
			// used again.
			mCodec.release();
			Log.e(TAG, "reinitCodec: invalid surface or format");
			throw e;
		}
		catch (IllegalStateException e)
		{
			mCodec.release();
			Log.e(TAG, "reinitCodec: illegal state");
			throw e;
		}
	}

	public void reinitCodec(MediaExtractor extractor, int trackIndex)
	{
		// The -1 here is the same value as INDEX_NONE.
		if (extractor == null || trackIndex == -1)
		{
			throw new IllegalArgumentException("no track specified");
		}
		mExtractor = extractor;
		mTrackIndex = trackIndex;
		reinitCodec();
	}

	protected final MediaFormat getFormat()
	{
		return mFormat;
	}

	protected final ICodec getCodec()
	{
		return mCodec;
	}

	protected final boolean isInputEos()
	{
		return mInputEos;
	}

	public boolean isOutputEos()
	{
		return mOutputEos;
	}

	public final void skipToNextSample()
	{
		int trackIndex;
		// Advances past samples of other tracks until the current sample belongs to this track, no
		// samples remain (-1), or input EOS is set.
		while ((trackIndex = mExtractor.getSampleTrackIndex()) != mTrackIndex && trackIndex != INDEX_NONE && !mInputEos)
		{
			mExtractor.advance();
		}
	}

	/**
	 * Hook that subclasses can override to stop queueSampleToCodec() from feeding more input.
	 */
	protected boolean shouldDecodeAnotherFrame()
	{
		return true;
	}

	/**
	 * Returns true only when work was done and feeding may continue. It returns false at input
	 * EOS, when the hook refuses, when no input buffer is free, or on an extractor error.
	 */
	public final boolean queueSampleToCodec(boolean advance)
	{
		if (!mInputEos && shouldDecodeAnotherFrame())
		{
			try
			{
				// The extractor may interleave samples of other selected tracks; such a sample is
				// skipped or left in place.
				if (mExtractor.getSampleTrackIndex() != INDEX_NONE && mExtractor.getSampleTrackIndex() != mTrackIndex)
				{
					if (advance)
					{
						// Skipping another track's sample returns advance()'s result, so
						// decodeFrame's feed loop keeps going past interleaved samples.
						return mExtractor.advance();
					}
					else
					{
						return false;
					}
				}
			}
			catch (IllegalStateException e)
			{
				SVLog.e(TAG, "queueSampleToCodec error:"+e.getMessage());
				e.printStackTrace();
				return false;
			}

			// With the zero timeout, a negative index means no input buffer is free right now.
			int inputBufferIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
			if (inputBufferIndex >= 0)
			{
				ByteBuffer inputBuffer = mCodecBufferCompatWrapper.getInputBuffer(inputBufferIndex);

				int size = mExtractor.readSampleData(inputBuffer, 0);

				boolean isAtEndOfFile = false;

				// A negative size or a sample time of -1 means the extractor is out of data. An
				// empty buffer flagged END_OF_STREAM is then queued, with size 0 and time 0, so
				// the codec can drain.
				if (size >= 0 && mExtractor.getSampleTime() != -1)
				{
					isAtEndOfFile = false;
				}
				else
				{
					SVLog.i(TAG, "EOS input");
					mInputEos = isAtEndOfFile = true;
					size = 0;
				}

				long pts = isAtEndOfFile ? 0 : mExtractor.getSampleTime();
				int flags = isAtEndOfFile ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;

				mCodec.queueInputBuffer(inputBufferIndex, 0, size, pts, flags);

				// The extractor is left where it is once input EOS has been queued.
				if (!mInputEos)
				{
					mExtractor.advance();
				}
				return !isAtEndOfFile;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// return false if not added
			return false;
		}
	}

	/**
	 * Returns null for every non-buffer result: try-again, buffers changed, or format changed. The
	 * EOS buffer still comes back as a FrameInfo with endOfStream set, so the caller can release
	 * it.
	 */
	public FrameInfo dequeueDecodedFrame()
	{
		FrameInfo outFrameInfo = null;

		if (!mOutputEos)
		{
			// get the sample from the output
			int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);

			mOutputEos = outputBufferIndex >= 0 && (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

			ByteBuffer buffer = null;
			if (outputBufferIndex >= 0)
			{
				buffer = mCodecBufferCompatWrapper.getOutputBuffer(outputBufferIndex);
				// Narrows the buffer to the valid bytes. For example, offset 0 and size 4096 give
				// position 0 and limit 4096.
				if (buffer != null && mBufferInfo.size != 0)
				{
					// adjust the ByteBuffer values to match BufferInfo
					buffer.position(mBufferInfo.offset);
					buffer.limit(mBufferInfo.offset + mBufferInfo.size);
				}

				outFrameInfo = mFrameInfoPool.newFrameInfo();
				outFrameInfo.bufferIndex = outputBufferIndex;
				outFrameInfo.data = buffer;
				outFrameInfo.ptsUs = mBufferInfo.presentationTimeUs;
				outFrameInfo.unityPtsUs = mBufferInfo.presentationTimeUs;
				outFrameInfo.endOfStream = mOutputEos;
				outFrameInfo.surfaceindex = -1;
				outFrameInfo.needShowImage = true;// 默认需要显示

				if (outFrameInfo.endOfStream)
				{
					SVLog.i(TAG, "EOS output");
				}
				else
				{
					// The EOS buffer's timestamp does not move the decoding time.
					mDecodingPTS = outFrameInfo.ptsUs;
				}
			}
			else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mCodec);
				SVLog.i(TAG, "output buffers have changed.");
			}
			else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
			{
				MediaFormat newFormat = mCodec.getOutputFormat();
				SVLog.i(TAG, "output format has changed to " + newFormat);
				// Lets subclasses react to the new output format; the base does nothing.
				onOutputFormatChanged(newFormat);
			}
		}
		return outFrameInfo;
	}

	public long getCurrentDecodingPTS()
	{
		return mDecodingPTS;
	}

	public final void releaseFrameInfo(FrameInfo fi)
	{
		// Returns only the FrameInfo object to the pool; the codec buffer is not touched.
		mFrameInfoPool.freeByteBuffer(fi);
	}
	
	public void releaseFrame(FrameInfo fi)
	{
		if(fi != null)
		{
			// Releases the output buffer without rendering it, then recycles the FrameInfo.
			mCodec.releaseOutputBuffer(fi.bufferIndex, false);
			releaseFrameInfo(fi);
		}
	}

	public void renderFrame(FrameInfo fi)
	{
		// show frame
		releaseFrame(fi);
	}

	public void renderFrame()
	{
		if(mCurrentFrameInfo != null)
		{
			renderFrame(mCurrentFrameInfo);
			// Cleared so the same frame cannot be released a second time.
			mCurrentFrameInfo = null;
		}
	}

	public void dismissFrame(FrameInfo fi)
	{
		// dismiss frame
		releaseFrame(fi);
	}

	public void dismissFrame()
	{
		if (mCurrentFrameInfo != null)
		{
			dismissFrame(mCurrentFrameInfo);
			mCurrentFrameInfo = null;
		}
	}

	protected void onOutputFormatChanged(MediaFormat format)
	{
	}

	public final FrameInfo decodeFrame(boolean advance, boolean syncQueueing)
	{
		FrameInfo fi = null;
		// Each pass first takes at most one output frame, then feeds input until the codec
		// refuses. The first frame found becomes the current frame, and it can be the EOS frame
		// itself. With syncQueueing false only one pass runs, so null may be returned; with true
		// the loop polls until a frame or output EOS.
		while (!mOutputEos)
		{
			fi = dequeueDecodedFrame();
			// feed the codec as long as it accepts samples
			while (queueSampleToCodec(advance))
			{
			}
			if (fi != null)
			{
				mCurrentFrameInfo = fi;
				return fi;
			}
			if (!syncQueueing)
			{
				return null;
			}
		}
		SVLog.i(TAG, "EOS NULL");
		return null;
	}

	public final FrameInfo seekTo(long pts) throws IOException
	{
		mCurrentFrameInfo = seekTo(pts, mExtractor, mCodec);
		return mCurrentFrameInfo;
	}

	protected FrameInfo seekTo(long pts, MediaExtractor extractor, ICodec codec) throws IOException
	{
		SVLog.i(TAG, "seeking to:                 " + pts);
		SVLog.i(TAG, "extractor current position: " + extractor.getSampleTime());

		// Lands on the sync sample at or before pts, because decoding has to start from a key
		// frame.
		extractor.seekTo(pts, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

		SVLog.i(TAG, "extractor new position: " + extractor.getSampleTime() + "," + (this instanceof AudioDecoder ? "audio" : "video"));

		// EOS flags are cleared so feeding and draining resume after the flush.
		mInputEos = false;
		mOutputEos = false;

		// Flushing drops all queued input and pending output, so buffer indices held in earlier
		// FrameInfo objects are no longer valid.
		codec.flush();
		// Audio decoders only reposition; other decoders decode the first frame after the sync
		// point, which may lie before pts.
		return this instanceof AudioDecoder ? null : decodeFrame(true, true);
	}

	public void release()
	{
		// The codec is stopped before it is released; pooled FrameInfo objects are left as they
		// are.
		mCodec.stop();
		mCodec.release();
		SVLog.i(TAG, "decoder released");
	}
}
