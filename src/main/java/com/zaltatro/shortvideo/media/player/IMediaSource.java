/*
 * Describes a media input: its type code, plus separate extractors for its video and audio, each
 * possibly failing with IOException.
 */
package com.zaltatro.shortvideo.media.player;

import android.media.MediaExtractor;

import java.io.IOException;

public interface IMediaSource 
{
	public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_PICTURE = 1;

	public int getMediaType();
	
	public MediaExtractor getVideoExtractor() throws IOException;
	
	public MediaExtractor getAudioExtractor() throws IOException;
}
