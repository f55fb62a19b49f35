/*
 * Decodes H.264 video on a background thread. It reads packets from an FfmpegExtractor, decodes
 * them with FfmpegDecoder and places the decoded frames into slots of a BufferInfoPool. init must
 * run before start: it sizes the pool and the packet buffer, and hands the decoder the SPS and
 * PPS. Consumers take a filled slot index with dequeueVideoFrame, read it with getVideoFrame and
 * give it back with releaseOutputBuffer. The decode loop and release lock on the same object, so
 * release can clear the pool without interrupting an iteration that is using it.
 */
package com.zaltatro.shortvideo.media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.FormatInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.utils.ExecutorUtils;

import java.nio.ByteBuffer;

public class SoftVideoDecoder implements IDecoder {

	public static final String TAG = SoftVideoDecoder.class.getSimpleName();

	private FfmpegExtractor mExtractor;
	private FrameInfo mVideoPacket;
	private BufferInfoPool mFrameBufferInfoPool = null;
	/**
	 * Written by stop and read by the decode thread; volatile makes the new value visible to that
	 * thread.
	 */
	volatile boolean mNeedStop;

	private FfmpegDecoder mFfmpegDecoder = new FfmpegDecoder();


	@Override
	public void init(FfmpegExtractor extractor, FormatInfo formatInfo, Surface flushSurface) {
		Log.i(TAG, "init");
		mExtractor = extractor;
		//输出需要配置缓冲区大小，如果buffer大的话，缓冲区的个数可以少些，如果buffer小，个数要多些
		mFrameBufferInfoPool = new BufferInfoPool(10, formatInfo.width * formatInfo.height * 2);
		mVideoPacket = new FrameInfo();
		// Holds one compressed input packet at a time, sized at 4 bytes per pixel of the frame.
		mVideoPacket.data = ByteBuffer.allocateDirect(formatInfo.width * formatInfo.height * 4);

		// Annex B start code, put in front of both the SPS and the PPS.
		byte[] startCode = new byte[] { 0x00, 0x00, 0x00, 0x01 };
		byte[] spsByte = formatInfo.sps;
		byte[] ppsByte = formatInfo.pps;

		ByteBuffer sps = ByteBuffer.allocate(spsByte.length + startCode.length);
		ByteBuffer pps = ByteBuffer.allocate(ppsByte.length + startCode.length);

		sps.put(startCode);
		sps.put(spsByte);
		sps.flip();

		pps.put(startCode);
		pps.put(ppsByte);
		pps.flip();

		MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
				formatInfo.width, formatInfo.height);
		mediaFormat.setInteger(MediaFormat.KEY_WIDTH, formatInfo.width);
		mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, formatInfo.height);

		// The SPS and PPS are joined in that order, each with its start code. For example, a
		// 10-byte SPS and a 4-byte PPS give 14 + 8 = 22 bytes.
		ByteBuffer extraData = ByteBuffer.allocateDirect(sps.capacity() + pps.capacity());
		extraData.clear();
		extraData.put(sps);
		extraData.put(pps);

		mediaFormat.setByteBuffer("extra-data", extraData);//h264必须设置
		mFfmpegDecoder.create(6, mediaFormat);

	}


	@Override
	public int dequeueVideoFrame() {
		// -1 means no decoded frame is ready, or the pool has already been released.
		int ret = -1;
		if (mFrameBufferInfoPool != null && mFrameBufferInfoPool.getUsedBufferSize() > 0) {
			ret = mFrameBufferInfoPool.dequeueUsedByteBuffer();
		}

		return ret;
	}

	@Override
	public FrameInfo getVideoFrame(int id) {
		if (mFrameBufferInfoPool == null) {
			return null;
		} else {
			return mFrameBufferInfoPool.getBuffer(id);
		}
	}

	@Override
	public void start() {
		ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
			@Override
			public void run() {

				// -1 means no slot is held. The index is kept across iterations, so a slot taken
				// while waiting for input is reused rather than taken again.
				int frameIndex = -1;
				while (true) {
					synchronized (SoftVideoDecoder.this) {
					// release sets the pool to null under this lock, so the loop ends at its next
					// check.
					if (mNeedStop || mFrameBufferInfoPool == null) {
						break;
					}

					if (mFrameBufferInfoPool != null && frameIndex == -1) {
						// If no free slot comes back (-1), this iteration does nothing and the
						// loop tries again.
						frameIndex = mFrameBufferInfoPool.dequeueUnusedByteBuffer();
					}


					if (mFrameBufferInfoPool != null && frameIndex != -1) {
						FrameInfo videoFrame = mFrameBufferInfoPool.getBuffer(frameIndex);
						mVideoPacket.clear();

						int result = mExtractor.readVideoPacket(mVideoPacket, false, true);
						// Only a result of 1 means a packet was read. For any other result the
						// thread waits 10 ms and retries, still holding the slot.
						if (result != 1) {
							SVLog.i(TAG, "read no data,result:" + result);
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						int ret = mFfmpegDecoder.decode(mVideoPacket, videoFrame);
						// A positive return means a frame was written into the slot. The slot is
						// then queued for consumers and frameIndex is reset, so the next iteration
						// takes a new slot.
						if (ret > 0) {
							int flag = videoFrame.flags;
							SVLog.i(TAG, "videoFrame pts " + videoFrame.ptsUs + " flag: " + flag);
							mFrameBufferInfoPool.queueUsedByteBuffer(frameIndex);
							frameIndex = -1;
							if ((flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								SVLog.i(TAG, "decode BUFFER_FLAG_END_OF_STREAM");
								break;
							}

							// An end-of-stream flag on the input packet means no more packets will
							// arrive, so frames still held in the decoder are drained before the
							// loop exits.
							if ((mVideoPacket.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								flushVideo();
								break;
							}
						} else {
							SVLog.i(TAG, "decoder error ret:" + ret);
							if ((mVideoPacket.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								flushVideo();
								break;
							}
						}
					}
					}
				}

				synchronized (SoftVideoDecoder.this) {
				// Returns a slot that was taken but never filled, so it stays in the pool.
				if (mFrameBufferInfoPool != null && frameIndex != -1) {
					mFrameBufferInfoPool.queueUnusedByteBuffer(frameIndex);
				}
				}
			}
		});

	}

	/**
	 * Runs on the decode thread, inside the loop's lock. It feeds cleared (empty) packets to the
	 * decoder to pull out the frames it still holds. When no frame comes out, the current slot is
	 * flagged end-of-stream and queued, so consumers still see the end.
	 */
	private void flushVideo() {
		int frameIndex = -1;
		while (true) {
			if (mNeedStop || mFrameBufferInfoPool == null) {
				break;
			}

			if (mFrameBufferInfoPool != null && frameIndex == -1) {
				frameIndex = mFrameBufferInfoPool.dequeueUnusedByteBuffer();
			}

			if (mFrameBufferInfoPool != null && frameIndex != -1) {
				FrameInfo videoFrame = mFrameBufferInfoPool.getBuffer(frameIndex);
				mVideoPacket.clear();
				int ret = mFfmpegDecoder.decode(mVideoPacket, videoFrame);

				if (ret > 0) {
					int flag = videoFrame.flags;
					SVLog.i(TAG, "videoFrame pts " + videoFrame.ptsUs);
					mFrameBufferInfoPool.queueUsedByteBuffer(frameIndex);
					frameIndex = -1;
					if ((flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.i(TAG, "decode BUFFER_FLAG_END_OF_STREAM");
						break;
					}
				} else {
					videoFrame.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
					mFrameBufferInfoPool.queueUsedByteBuffer(frameIndex);
					frameIndex = -1;
					break;
				}

			}
		}

		if (mFrameBufferInfoPool != null && frameIndex != -1) {
			mFrameBufferInfoPool.queueUnusedByteBuffer(frameIndex);
		}
	}

	@Override
	public void stop() {
		// Only sets the flag. The decode thread stops at its next check, and a frame being decoded
		// at that moment is finished first.
		mNeedStop = true;
	}

	@Override
	public void flush() {
		mFfmpegDecoder.flush();
	}

	@Override
	public void release() {
		// Takes the same lock as the decode loop, so the pool and the decoder are not released
		// while an iteration is using them.
		synchronized (this) {
		mFrameBufferInfoPool = null;
		System.gc();
		if (mFfmpegDecoder != null) {
			mFfmpegDecoder.destroy();
		}
		mFfmpegDecoder = null;
		}
	}

	@Override
	public void releaseOutputBuffer(FrameInfo videoFrame, boolean render) {

		if (mFrameBufferInfoPool != null) {
			// The slot is found by videoFrame.index, so the frame passed in must be one taken from
			// this pool.
			mFrameBufferInfoPool.queueUnusedByteBuffer(videoFrame.index);
		}
	}
}
