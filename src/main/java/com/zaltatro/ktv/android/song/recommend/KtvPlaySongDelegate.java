package com.zaltatro.ktv.android.song.recommend;

/**
 * Plays one feed's opus at a time for a list page.
 */
public interface KtvPlaySongDelegate {

    /** source tells the pages apart; position is where playing starts, in ms. */
    void play(int source, long feedId, String opusHash, long position);

    void togglePlay();

    void stop();

    long getPlayingFeedId();

    int getPlaySource();
}
