package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomView;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;

/**
 * K 房的演唱区: 当前歌曲 (歌名、歌手)、随播放进度走的歌词、下一首、提示 (点赞、加时、合唱转 App 唱等)、
 * 麦主的得分; 记下演唱的进度和暂停时长, 唱完时给出本次得分 (打分引擎给出的分数) 与演唱记录.
 * 也是点赞提示的显示处 (StarRoomView): 歌开始 30 秒还没点赞时提示点赞, 点了赞后不再提示.
 */
public class KaraokeDelegate extends LiveRoomDelegate implements View.OnClickListener, StarRoomView {

    /** 用户是否打开了歌词 (歌词开关), 统计用 */
    public static boolean lyricVisible = true;

    public interface Callback {
        void onAccompanyStart();

        void onAccompanyStop();
    }

    private KRoomLiveDelegate roomController;
    private Callback callback;
    private String source;

    private View rootView;
    private TextView songNameView;
    private TextView lyricView;
    private TextView nextSongView;
    private TextView tipView;
    private TextView scoreView;
    private TextView switchLyricButton;
    private TextView firstSingButton;

    private SongInfo songInfo;
    private String extraFields;
    private LyricData lyricData;
    private boolean loading;
    private boolean closed;
    private boolean lyricHighlight = true;
    private boolean lightEffect;
    private boolean liked;
    private boolean lyricShown;
    private boolean counting;
    private boolean playing;
    private long totalDuration;
    private long progress;
    private long freeDuration;
    private long pausedDuration;
    private long pauseStart;
    private long startTime;
    private long transferTipSongId = -1;
    private int audienceCount;
    private String scoreLevel = "";
    private boolean promptHandled;

    public KaraokeDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        rootView = view.findViewById(R.id.ktv_k_room_karaoke_layout);
        songNameView = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_song_name);
        lyricView = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_lyric);
        nextSongView = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_next_song);
        tipView = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_tip);
        scoreView = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_score);
        switchLyricButton = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_switch_lyric);
        firstSingButton = (TextView) view.findViewById(R.id.ktv_k_room_karaoke_first_sing);
        switchLyricButton.setOnClickListener(this);
        firstSingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == switchLyricButton) {
            // 歌词开关: 关掉后只显示歌名
            lyricVisible = !lyricVisible;
            lyricView.setVisibility(lyricVisible ? View.VISIBLE : View.GONE);
        } else if (v == firstSingButton) {
            // 我也要唱: 打开点歌中心
            postEvent(803);
        }
    }

    public void setRoomController(KRoomLiveDelegate roomController) {
        this.roomController = roomController;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /** 演唱区是否该显示: 房间没关、用户没关歌词 */
    public boolean isVisible() {
        return lyricVisible && !closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        setVisibility(closed ? View.GONE : View.VISIBLE);
    }

    /*------------------------ 歌曲 ------------------------*/

    public void setSongInfo(SongInfo info) {
        this.songInfo = info;
        if (info != null) {
            setSongName(TextUtils.isEmpty(info.getSingerName()) ? info.getSongName()
                    : info.getSongName() + " - " + info.getSingerName());
        }
    }

    public void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    public void setSongName(String songName) {
        if (songNameView != null) {
            songNameView.setText(songName);
        }
    }

    public void setNextSongName(String songName) {
        if (nextSongView != null) {
            nextSongView.setText(TextUtils.isEmpty(songName) ? "" : "下一首: " + songName);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** 还在等的事: 歌词加载中为 1, 否则 0 */
    public int getPendingCount() {
        return loading ? 1 : 0;
    }

    public void setAudienceCount(int count) {
        this.audienceCount = count;
    }

    /**
     * 可免费听的时长 (毫秒) 更新; added 表示是点赞/送礼加的时, 加了 addTime 秒时提示出来.
     */
    public void setSongTime(int addTime, long freeMillis, boolean added) {
        this.freeDuration = freeMillis;
        if (added && addTime > 0) {
            showTip("演唱时间 +" + addTime + "秒");
        }
    }

    public void showDurationTips(String tips) {
        showTip(tips);
    }

    public void showLikeResult(boolean success, String message) {
        if (success) {
            liked = true;
        }
        showTip(!TextUtils.isEmpty(message) ? message : (success ? "点赞成功" : "点赞失败"));
    }

    public boolean hasLiked() {
        return liked;
    }

    public void showChorusMode() {
        showTip("合唱");
    }

    public void showSongTip() {
        if (songInfo != null) {
            showTip("正在演唱: " + songInfo.getSongName());
        }
    }

    public boolean isTransferTipShown(long songId) {
        return transferTipSongId == songId;
    }

    public void showTransferTip(long songId, String text) {
        transferTipSongId = songId;
        showTip(text);
    }

    public void hideTransferTip() {
        if (transferTipSongId != -1) {
            transferTipSongId = -1;
            setHintVisible(false);
        }
    }

    /** 抢麦提示出现时收起本区的提示, 提示结束后再放出来 */
    public void setHintVisible(boolean visible) {
        if (tipView != null) {
            tipView.setVisibility(visible && !TextUtils.isEmpty(tipView.getText()) ? View.VISIBLE : View.GONE);
        }
    }

    private void showTip(String text) {
        if (tipView != null) {
            tipView.setText(text);
            tipView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /*------------------------ 歌词 ------------------------*/

    public void resetLyric() {
        lyricData = null;
        lyricShown = false;
        if (lyricView != null) {
            lyricView.setText("");
        }
    }

    public void showLyricLoading() {
        if (lyricView != null) {
            lyricView.setText("歌词加载中...");
        }
    }

    /** 取房间控制器拿到的当前歌词, 进度清零 */
    public void prepareLyric() {
        lyricData = roomController != null ? roomController.getCurrentLyric() : null;
        progress = 0;
        pausedDuration = 0;
        loading = false;
    }

    public void startLyric() {
        lyricShown = true;
        counting = true;
        startTime = SystemClock.elapsedRealtime();
        if (lyricView != null) {
            lyricView.setText(lyricData == null ? "" : currentLine(0));
            lyricView.setVisibility(lyricVisible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isLyricShown() {
        return lyricShown;
    }

    /** 歌词停了: 收起歌词, 只显示歌名 */
    public void showVolume() {
        lyricShown = false;
        if (lyricView != null) {
            lyricView.setText("");
        }
    }

    public void stopAnim() {
        loading = false;
    }

    public void showSwitchLyricButton() {
        if (switchLyricButton != null) {
            switchLyricButton.setVisibility(View.VISIBLE);
        }
    }

    public void showFirstSingButton() {
        if (firstSingButton != null) {
            firstSingButton.setVisibility(View.VISIBLE);
        }
    }

    public void setScoreVisibility(int visibility) {
        if (scoreView != null) {
            scoreView.setVisibility(visibility);
        }
    }

    public void setLyricHighlight(boolean highlight) {
        this.lyricHighlight = highlight;
        updateLight();
    }

    public void setLightEffect(boolean lightEffect) {
        this.lightEffect = lightEffect;
        updateLight();
    }

    /** 歌词高亮: 开着高亮且在唱时用高亮色, 否则白色 */
    public void updateLight() {
        if (lyricView != null) {
            lyricView.setTextColor(lyricHighlight && (lightEffect || lyricShown) ? Color.parseColor("#FFE066") : Color.WHITE);
        }
    }

    public LyricData getLyricTimes() {
        return lyricData;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /** 进度已过最后一句歌词 (没有歌词时按总时长) */
    public boolean isLyricFinished(long millis) {
        if (lyricData != null && lyricData.getRowBeginTimes() != null && lyricData.getRowBeginTimes().length > 0) {
            int last = lyricData.getRowBeginTimes().length - 1;
            long end = lyricData.getRowBeginTimes()[last];
            if (lyricData.getRowDurations() != null && lyricData.getRowDurations().length > last) {
                end += lyricData.getRowDurations()[last];
            }
            return millis >= end;
        }
        return totalDuration > 0 && millis >= totalDuration;
    }

    public void updateProgress(long millis) {
        this.progress = millis;
        if (lyricShown && lyricView != null && lyricData != null) {
            lyricView.setText(currentLine(millis));
        }
        if (scoreView != null && scoreView.getVisibility() == View.VISIBLE) {
            scoreView.setText(KtvServiceUtil.getFinalScore() + "分");
        }
    }

    private String currentLine(long millis) {
        long[] begins = lyricData.getRowBeginTimes();
        String[][] lines = lyricData.getLines();
        if (begins == null || lines == null) {
            return "";
        }
        int row = 0;
        for (int i = 0; i < begins.length && i < lines.length; i++) {
            if (begins[i] <= millis) {
                row = i;
            }
        }
        return row < lines.length && lines[row] != null ? TextUtils.join("", lines[row]) : "";
    }

    public boolean isCounting() {
        return counting;
    }

    public void stopCounting() {
        counting = false;
    }

    public void syncProgress(long millis, boolean changed) {
        if (changed || millis > progress) {
            updateProgress(millis);
        }
    }

    /*------------------------ 播放 ------------------------*/

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
        counting = true;
        if (callback != null) {
            callback.onAccompanyStart();
        }
    }

    public void stop() {
        playing = false;
        counting = false;
        if (callback != null) {
            callback.onAccompanyStop();
        }
    }

    /** 跳过前奏的条出现时暂停计时, 暂停的时长计入演唱进度 */
    public void pausePlayback() {
        playing = false;
        pauseStart = SystemClock.elapsedRealtime();
    }

    public void resumePlayback() {
        playing = true;
        if (pauseStart > 0) {
            pausedDuration += SystemClock.elapsedRealtime() - pauseStart;
            pauseStart = 0;
        }
    }

    public long getPausedDuration() {
        return pausedDuration;
    }

    /** 麦上的人状态变了: 当前歌手下麦 (state 0) 时停止 */
    public void updateUserState(long userId, int state) {
        RoomInfo info = roomController != null && roomController.getLive() != null
                ? roomController.getLive().getLiveRoomInfo() : null;
        if (state == 0 && info != null && info.curr_song != null && info.curr_song.user_id == userId) {
            stop();
        }
    }

    /*------------------------ 点赞提示 (StarRoomView) ------------------------*/

    @Override
    public void onLiveStart() {
        start();
    }

    @Override
    public void onLiveStop() {
        stop();
    }

    @Override
    public boolean isMicEnabled() {
        return roomController != null && roomController.isMicOn();
    }

    @Override
    public void onMicRefresh() {
        updateLight();
    }

    @Override
    public boolean isPromptHandled() {
        return promptHandled || liked;
    }

    @Override
    public void showPrompt() {
        showTip("喜欢就点个赞吧");
    }

    @Override
    public void dismissPrompt() {
        promptHandled = true;
        showTip("");
    }

    @Override
    public void onHeartPlayed() {
        promptHandled = true;
    }

    /*------------------------ 得分 ------------------------*/

    /** 唱完结算: 按打分引擎的分数定级 */
    public void collectStatistics() {
        scoreLevel = SongScoreHelper.getScoreRankByAverageScore(KtvServiceUtil.getFinalScore());
    }

    public ScoreInfo getScoreInfo() {
        ScoreInfo info = new ScoreInfo();
        info.user_id = GlobalUser.getPlayerId();
        info.nickname = GlobalUser.getNickname();
        info.avatar_url = GlobalUser.getHeadImg();
        info.gender = GlobalUser.getSex();
        if (songInfo != null) {
            info.song_id = songInfo.getSongId();
            info.song_name = songInfo.getSongName();
            info.singer = songInfo.getSingerName();
        }
        info.score = KtvServiceUtil.getFinalScore();
        info.total_score = info.score;
        info.level = scoreLevel;
        return info;
    }

    public SongScoreCollectEntity getScoreCollect() {
        SongScoreCollectEntity entity = new SongScoreCollectEntity();
        entity.setRealStartTime(startTime);
        entity.setRecordTotalTime(progress);
        entity.setIsCompleteRecord(isLyricFinished(progress));
        return entity;
    }

    /** 换歌或出房: 清掉这首歌的全部状态 */
    public void clear() {
        songInfo = null;
        extraFields = null;
        resetLyric();
        liked = false;
        counting = false;
        playing = false;
        progress = 0;
        pausedDuration = 0;
        pauseStart = 0;
        totalDuration = 0;
        transferTipSongId = -1;
        scoreLevel = "";
        promptHandled = false;
        setSongName("");
        showTip("");
        if (firstSingButton != null) {
            firstSingButton.setVisibility(View.GONE);
        }
        if (switchLyricButton != null) {
            switchLyricButton.setVisibility(View.GONE);
        }
    }
}
