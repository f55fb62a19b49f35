package com.zaltatro.ktv.android.live.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.pitch.PitchProtocol;
import com.zaltatro.ktv.android.record.helper.PitchLoader;
import com.zaltatro.ktv.android.song.KtvLyricHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.dto.sing.song.newsongs.SongPitch;
import com.zaltatro.dto.sing.song.songs.SongPitchV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 直播间歌词区：当前伴奏的歌词（按播放时间显示当前行和下一行）、进度、打分线、原唱开关、暂停和关闭。
 * 主播端：伴奏下载时显示下载进度，歌词（和有打分的歌的乐谱）取到后发 309（可以开唱）；观众端按主播 metadata
 * 里的时间刷新歌词，每行的得分等级随 metadata 到达（addLiveLevel）。
 */
public class LyricDelegate extends BaseLiveDelegate {
    private static final int EVENT_TOGGLE_ORIN = 292;
    private static final int EVENT_TOGGLE_PLAY = 307;
    private static final int EVENT_DOWNLOAD_READY = 309;
    private static final int EVENT_CLOSE_SONG = 323;
    private static final String SONG_COUNT_KEY = "ktv_live_anchor_song_count";

    private View lyricLayout;
    private TextView lineView;
    private TextView nextLineView;
    private ProgressBar progressView;
    private TextView scoreView;
    private View waveView;
    private TextView orinView;
    private TextView playView;
    private TextView downloadView;

    private SongInfo songInfo;
    private LyricData lyricData;
    private float[] pitchArray;
    private boolean hasScore;
    private boolean playShowAccompany;
    private boolean openOrin;
    private boolean playerPrepare;
    private boolean paused;
    private boolean scorePaused;
    private long totalTime;
    private int songCount;
    private final Map<Long, Integer> levelSet = new HashMap<Long, Integer>();

    public LyricDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        lyricLayout = view.findViewById(R.id.ktv_live_lyric_layout);
        lineView = (TextView) view.findViewById(R.id.ktv_live_lyric_line);
        nextLineView = (TextView) view.findViewById(R.id.ktv_live_lyric_next);
        progressView = (ProgressBar) view.findViewById(R.id.ktv_live_lyric_progress);
        scoreView = (TextView) view.findViewById(R.id.ktv_live_lyric_score);
        waveView = view.findViewById(R.id.ktv_live_lyric_wave);
        orinView = (TextView) view.findViewById(R.id.ktv_live_lyric_orin);
        playView = (TextView) view.findViewById(R.id.ktv_live_lyric_play);
        downloadView = (TextView) view.findViewById(R.id.ktv_live_lyric_download);
        View closeView = view.findViewById(R.id.ktv_live_lyric_close);
        if (orinView != null) {
            orinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recoverOrin(!openOrin);
                    postEvent(EVENT_TOGGLE_ORIN, openOrin);
                }
            });
        }
        if (playView != null) {
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlaySong();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performCloseClick();
                }
            });
        }
        boolean anchor = isAnchor();
        setVisible(orinView, anchor);
        setVisible(playView, anchor);
        setVisible(closeView, anchor);
    }

    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
        if (songInfo == null) {
            lyricData = null;
            pitchArray = null;
            hasScore = false;
        } else {
            hasScore = songInfo.getHasPitch() == 1;
        }
    }

    public SongInfo getCurrentSongInfo() {
        return songInfo;
    }

    /** 取当前歌的歌词（有打分的歌同时取乐谱），都取到后发 309；本地已有的歌词直接读 */
    public void getLyric() {
        final SongInfo song = songInfo;
        if (song == null) {
            return;
        }
        String localPath = KtvLyricHelper.getLocalLyricPath(song.getHashKey());
        if (localPath != null) {
            onLyricLoaded(song, localPath);
            return;
        }
        KtvLyricHelper.searchLyric(getActivity2(), song.getSongId(), song.getSingerName(), song.getSongName(),
                song.getPlayTime(), song.getHashKey(), new KtvLyricHelper.LyricCallback() {
                    @Override
                    public void onSuccess(String lyricPath, String lyricId) {
                        onLyricLoaded(song, lyricPath);
                    }

                    @Override
                    public void onFail(int errCode) {
                        // 没有歌词也能唱
                        onLyricLoaded(song, null);
                    }
                });
    }

    private void onLyricLoaded(final SongInfo song, String lyricPath) {
        if (song != songInfo) {
            return;
        }
        lyricData = null;
        if (lyricPath != null) {
            LyricLoadResult result = LyricLines.getInstance().loadLyric(lyricPath);
            lyricData = result.failed ? null : result.lyricData;
        }
        if (hasScore && isAnchor()) {
            PitchLoader loader = new PitchLoader(getActivity2());
            loader.load(null, 1, false, song.getSongId(), song.getHashKey(), "", song.getBitRate(), new PitchProtocol.PitchCallback() {
                @Override
                public void onSuccess(SongPitchV2 result) {
                    pitchArray = toPitchArray(result);
                    notifyReady(song);
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    pitchArray = null;
                    notifyReady(song);
                }
            });
        } else {
            notifyReady(song);
        }
    }

    private void notifyReady(SongInfo song) {
        if (song != songInfo) {
            return;
        }
        KtvLiveRoomEvent event = new KtvLiveRoomEvent(EVENT_DOWNLOAD_READY);
        event.setRoomId(getRoomId());
        event.setObjs(new Object[]{isAnchor()});
        EventBus.getDefault().post(event);
    }

    /** 乐谱摊平成 (开始时间, 时长, 音高) 的三元组 */
    private static float[] toPitchArray(SongPitchV2 result) {
        if (result == null || result.getSongPitchList() == null || result.getSongPitchList().getPitchList() == null) {
            return null;
        }
        List<SongPitch> list = result.getSongPitchList().getPitchList();
        float[] array = new float[list.size() * 3];
        for (int i = 0; i < list.size(); i++) {
            array[i * 3] = list.get(i).getStartTime();
            array[i * 3 + 1] = list.get(i).getDuration();
            array[i * 3 + 2] = list.get(i).getPitch();
        }
        return array;
    }

    public float[] getPitchArray() {
        return pitchArray;
    }

    public boolean getHasScore() {
        return hasScore;
    }

    /** 按播放时间显示当前行和下一行 */
    public void refreshLyric(long playTime) {
        if (lyricData == null || lineView == null) {
            return;
        }
        int row = findRow(playTime);
        String[][] lines = lyricData.getLines();
        lineView.setText(row >= 0 ? join(lines[row]) : "");
        if (nextLineView != null) {
            nextLineView.setText(row + 1 < lines.length ? join(lines[row + 1]) : "");
        }
        if (scoreView != null && row >= 0) {
            Integer level = levelSet.get(lyricData.getRowBeginTimes()[row]);
            scoreView.setText(level == null ? "" : levelName(level));
        }
    }

    private int findRow(long playTime) {
        long[] begins = lyricData.getRowBeginTimes();
        int row = -1;
        for (int i = 0; i < begins.length; i++) {
            if (begins[i] <= playTime) {
                row = i;
            } else {
                break;
            }
        }
        return row;
    }

    private static String join(String[] words) {
        StringBuilder sb = new StringBuilder();
        if (words != null) {
            for (String w : words) {
                sb.append(w);
            }
        }
        return sb.toString();
    }

    private static String levelName(int level) {
        switch (level) {
            case 4:
                return "SSS";
            case 3:
                return "SS";
            case 2:
                return "S";
            case 1:
                return "A";
            default:
                return "B";
        }
    }

    /** 观众端：主播 metadata 带来的一行歌词的得分等级（按这行的开始时间记） */
    public void addLiveLevel(long rowBeginTime, int level) {
        levelSet.put(rowBeginTime, level);
    }

    public void clearLevelSet() {
        levelSet.clear();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        if (progressView != null && totalTime > 0) {
            progressView.setMax((int) totalTime);
        }
    }

    public void setProgress(long playTime) {
        if (progressView != null) {
            progressView.setProgress((int) playTime);
        }
    }

    /** 有打分的歌显示得分区 */
    public void showRect() {
        setVisible(scoreView, true);
    }

    public void setCurrentPlayPitch(long playTime) {
        if (scoreView == null || pitchArray == null) {
            return;
        }
        for (int i = 0; i + 2 < pitchArray.length; i += 3) {
            if (playTime >= pitchArray[i] && playTime < pitchArray[i] + pitchArray[i + 1]) {
                scoreView.setTag((int) pitchArray[i + 2]);
                return;
            }
        }
    }

    public void setSongPointVisibility(int visibility) {
        if (scoreView != null) {
            scoreView.setVisibility(visibility);
        }
    }

    public void pauseScoreView() {
        scorePaused = true;
    }

    public void resumeScoreView() {
        scorePaused = false;
    }

    public void show() {
        setVisible(lyricLayout, true);
    }

    public void hide() {
        setVisible(lyricLayout, false);
    }

    public boolean isShown() {
        return lyricLayout != null && lyricLayout.getVisibility() == View.VISIBLE;
    }

    public void showDownloadView() {
        if (downloadView != null) {
            downloadView.setText("伴奏下载中");
            downloadView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDownloadViewShow() {
        return downloadView != null && downloadView.getVisibility() == View.VISIBLE;
    }

    /** 伴奏的下载进度：下载中显示提示；成功或失败时收起提示，交给直播间页（事件 308） */
    public void handleDownloadSong(KtvDownloadInfo info) {
        DownloadState state = info.getDownloadingInfo() == null ? null : info.getDownloadingInfo().getDownloadState();
        if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            setVisible(downloadView, false);
            postEvent(308, info);
        } else if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || state == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
            showDownloadView();
        }
    }

    /** 主播开唱前：清掉上一首的显示 */
    public void beforePlay() {
        paused = false;
        levelSet.clear();
        setVisible(downloadView, false);
        if (lineView != null) {
            lineView.setText(songInfo == null ? "" : songInfo.getSongNameWithTag());
        }
        if (nextLineView != null) {
            nextLineView.setText("");
        }
        setProgress(0);
        if (playView != null) {
            playView.setText("暂停");
        }
    }

    /** 记一首主播唱过的歌 */
    public void caculateSongCount() {
        songCount++;
    }

    /** 离开房间时把本次唱的歌数累计到主播的开唱数里 */
    public void uploadSongCount() {
        if (songCount > 0) {
            KtvPreferences.putInt(SONG_COUNT_KEY, KtvPreferences.getInt(SONG_COUNT_KEY, 0) + songCount);
            songCount = 0;
        }
    }

    public void setIsPlayShowAccompany(boolean show) {
        playShowAccompany = show;
    }

    public boolean isPlayShowAccompany() {
        return playShowAccompany;
    }

    public void setPlayerPrepare(boolean prepare) {
        playerPrepare = prepare;
    }

    /** 伴奏准备好了：可以暂停和关闭 */
    public void updatePrepare() {
        playerPrepare = true;
        setVisible(downloadView, false);
    }

    public boolean getOpenOrin() {
        return openOrin;
    }

    public void recoverOrin(boolean open) {
        openOrin = open;
        if (orinView != null) {
            orinView.setText(open ? "伴奏" : "原唱");
        }
    }

    public void setOrinVisible(int visibility) {
        if (orinView != null) {
            orinView.setVisibility(isAnchor() ? visibility : View.GONE);
        }
    }

    /** 暂停伴奏，返回当前行的开始时间（恢复时从这行接着显示） */
    public long pausePlay(long playTime) {
        paused = true;
        if (playView != null) {
            playView.setText("继续");
        }
        if (lyricData == null) {
            return playTime;
        }
        int row = findRow(playTime);
        return row >= 0 ? lyricData.getRowBeginTimes()[row] : 0;
    }

    public void togglePlaySong() {
        if (!playerPrepare) {
            return;
        }
        postEvent(EVENT_TOGGLE_PLAY, !paused);
        if (paused) {
            paused = false;
            if (playView != null) {
                playView.setText("暂停");
            }
        }
    }

    public void pausePlaySong() {
        if (playerPrepare && !paused) {
            postEvent(EVENT_TOGGLE_PLAY, true);
        }
    }

    public void performCloseClick() {
        postEvent(EVENT_CLOSE_SONG);
    }

    public void resetAnchorView() {
        beforePlay();
        setVisible(scoreView, false);
    }

    public void resetGuestView() {
        levelSet.clear();
        if (lineView != null) {
            lineView.setText("");
        }
        if (nextLineView != null) {
            nextLineView.setText("");
        }
    }

    public void startWave() {
        setVisible(waveView, true);
    }

    public void stopWave() {
        setVisible(waveView, false);
    }

    public void onPannelShow() {
        if (lyricLayout != null && isShown()) {
            lyricLayout.setAlpha(0.3f);
        }
    }

    public void onPannelClose() {
        if (lyricLayout != null) {
            lyricLayout.setAlpha(1f);
        }
    }
}
