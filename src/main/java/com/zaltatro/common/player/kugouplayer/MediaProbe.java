package com.zaltatro.common.player.kugouplayer;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the native media probe of the player engine, which this build does not ship: it
 * reads a file's tags, duration (ms), bit rate and mime type with Android's MediaMetadataRetriever
 * and the audio track's sample rate and channel count with MediaExtractor. mMediaProbeState is 0
 * when the file could be read, -1 otherwise. The engine's second tag set (_artist, _title, _album)
 * is the same tags here.
 */
public class MediaProbe {

    public int mMediaProbeState = -1;
    public long mDuration;
    public String mArtist;
    public String _artist;
    public String mTitle;
    public String _title;
    public String mAlbum;
    public String _album;
    public String mGenre;
    public String mMimetype;
    public int mBitrate;
    public int mSampleRate;
    public int mChannels;

    public MediaProbe(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mDuration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mArtist = _artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            mTitle = _title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mAlbum = _album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            mGenre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
            mMimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mBitrate = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            mMediaProbeState = 0;
        } catch (RuntimeException e) {
            mMediaProbeState = -1;
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    mChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    break;
                }
            }
        } catch (Exception e) {
            // the tags are read; the track format stays unknown (0)
        } finally {
            extractor.release();
        }
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
