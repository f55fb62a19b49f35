package com.zaltatro.ktv.android.playopus.delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.OpusPreparedEvent;
import com.zaltatro.common.utils.LogUtils;

/**
 * The player part of the play page: its view (ktv_playopus_player_layout), the song the opus
 * was sung on (built from the loaded opus info; the last one stays as backup while another opus
 * loads) and the time the page was opened, from which the wait until this opus is prepared is
 * logged.
 */
public class PlayOpusSongPlayer extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private View playerView;
    private Song backupSong;
    private long startTime;

    public PlayOpusSongPlayer(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        playerView = view == null ? null : view.findViewById(R.id.ktv_playopus_player_layout);
    }

    public View getPlayerView() {
        return playerView;
    }

    /** When the page was opened (System.currentTimeMillis). */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The song of the loaded opus; null before it is loaded or when the opus has no song. */
    public Song getSong() {
        OpusBaseInfo baseInfo = opusHost.getBaseInfo();
        if (baseInfo == null || baseInfo.getSongId() <= 0) {
            return null;
        }
        Song song = new Song();
        song.setSongId(baseInfo.getSongId());
        song.setSongName(baseInfo.getOpusName());
        song.setHashKey(baseInfo.getSongHash());
        backupSong = song;
        return song;
    }

    /** The song of the last opus that had one. */
    public Song getBackupSong() {
        return backupSong;
    }

    public void onEventMainThread(OpusPreparedEvent event) {
        if (startTime > 0 && event.opusId == opusHost.getOpusId()) {
            if (LogUtils.isDebug) {
                LogUtils.debug("PlayOpusSongPlayer", "opus prepared after " + (System.currentTimeMillis() - startTime) + " ms");
            }
            startTime = 0;
        }
    }

    /** The player area follows the new screen size on the next layout pass. */
    public void onConfigChanged() {
        if (playerView != null) {
            playerView.requestLayout();
        }
    }

    public void relayout() {
        if (playerView != null) {
            playerView.invalidate();
        }
    }
}
