/*
 * Opens a content Uri as Android MediaExtractor instances for a player that asks for video and
 * audio separately. Each getter builds a fresh extractor on the stored Uri and Context, but only
 * when the media type is 0; for any other type both getters return null. The caller owns each
 * returned extractor and must release it.
 */
package com.zaltatro.shortvideo.media.player.common;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import com.zaltatro.shortvideo.media.player.IMediaSource;

import java.io.IOException;

public class UriSource implements IMediaSource {
    private Context mContext;
    private Uri mUri;
    /**
     * Defaults to 0, the only value for which the getters create extractors.
     */
    int mMediaType = 0;

    public UriSource(Context context, Uri uri) {
        mContext = context;
        mUri = uri;
    }

    public UriSource(Context context, Uri uri , int mediaType){
        mContext = context ;
        mUri = uri ;
        mMediaType = mediaType ;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public MediaExtractor getVideoExtractor() throws IOException {
        MediaExtractor videoExtractor = null ;
        if(mMediaType == 0) {
            videoExtractor = new MediaExtractor();
            try {
                videoExtractor.setDataSource(mContext , mUri , null);
            } catch (IOException e) {
                // Released before rethrowing so a failed open leaves no native extractor behind.
                videoExtractor.release();
                throw e;
            }
        }
        return videoExtractor;
    }

    @Override
    public MediaExtractor getAudioExtractor() throws IOException {
        MediaExtractor audioExtractor = null ;
        if(mMediaType == 0) {
            audioExtractor = new MediaExtractor();
            try {
                audioExtractor.setDataSource(mContext , mUri , null);
            } catch (IOException e) {
                audioExtractor.release();
                throw e;
            }
        }
        return audioExtractor ;
    }

    @Override
    public int getMediaType() {
        return mMediaType;
    }
}
