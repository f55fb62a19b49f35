/*
 * Recycles FrameInfo objects: newFrameInfo takes one from a concurrent queue or creates one when
 * it is empty, and freeByteBuffer clears a returned object before queueing it, ignoring null.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameInfoPool {

	private ConcurrentLinkedQueue<FrameInfo> mEmptyFrameInfos = null;

	public FrameInfoPool() {
		mEmptyFrameInfos = new ConcurrentLinkedQueue<FrameInfo>();
	}

	public FrameInfo newFrameInfo() {
		FrameInfo info = null;
		if (!mEmptyFrameInfos.isEmpty()) {
			info = mEmptyFrameInfos.poll();
		} else {
			info = new FrameInfo();
		}
		return info;
	}

	public void freeByteBuffer(FrameInfo info) {
		if (info != null) {
			info.clear();
			mEmptyFrameInfos.offer(info);
		}
	}
}
