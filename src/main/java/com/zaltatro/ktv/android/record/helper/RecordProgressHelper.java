package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.song.newsongs.SongPitchList;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 练唱页的进度面板：模式（0 练习，1 录唱）、选段的播放进度、开唱前的倒数、滑动时的提示和录唱得分。
 * 面板加在页面根布局的顶部；音高线只记录位置与状态，不画（录音引擎不给音高）。
 */
public class RecordProgressHelper {

    /** 倒数的时长：开唱前这么多毫秒开始倒数。 */
    private static final long COUNT_DOWN_WINDOW = 3000;

    private final Activity activity;
    private TextView progressText;
    private TextView countDownText;
    private TextView tipsText;
    private LinearLayout panel;
    private int mode;
    private long startOffset;
    private long seekPosition;
    private long sectionStart;
    private long sectionEnd;
    private long slidingBeginTime;
    private long playFrom;
    private long pitchTime;
    private long countDown = -1;
    private boolean hasPitch;
    private boolean pitchPaused;
    private boolean pitchAnimating;
    private boolean recording;
    private int lyricTop;
    private int pitchHeight;
    private int score;
    private SongPitchList pitchList;

    public RecordProgressHelper(Activity activity) {
        this.activity = activity;
    }

    /** 把面板加到页面根布局的最上面。 */
    public void bindView(View root) {
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        progressText = newText(14);
        countDownText = newText(28);
        tipsText = newText(14);
        panel.addView(progressText);
        panel.addView(countDownText);
        panel.addView(tipsText);
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(panel, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView newText(int sp) {
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setTextSize(sp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void init() {
        mode = 0;
        countDown = -1;
        countDownText.setVisibility(View.GONE);
        tipsText.setVisibility(View.INVISIBLE);
        showProgressPanel();
    }

    /** 伴奏里练唱部分的开始（歌词时间）。 */
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setPitchList(SongPitchList pitchList) {
        this.pitchList = pitchList;
    }

    public void setHasPitch(boolean hasPitch) {
        this.hasPitch = hasPitch && pitchList != null;
    }

    /** 背景图已就绪：面板的文字换成背景上的白色。 */
    public void onBackgroundReady() {
        if (progressText != null) {
            progressText.setShadowLayer(2f, 0, 1f, 0x66000000);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateProgress();
    }

    public int getMode() {
        return mode;
    }

    /** 滑动时的提示（type 1 练习中滑动，2 拖选择线，3 录唱中滑动）：暂时只显示提示。 */
    public void showTips(int type, String text) {
        tipsText.setText(text);
        tipsText.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.INVISIBLE);
    }

    public void setTipsVisibility(int visibility) {
        if (tipsText != null) {
            tipsText.setVisibility(visibility);
        }
    }

    /** 提示结束，面板回到当前模式的显示。 */
    public void restoreMode() {
        tipsText.setVisibility(View.INVISIBLE);
        showProgressPanel();
    }

    public void showProgressPanel() {
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            updateProgress();
        }
    }

    public void setLyricTop(int lyricTop) {
        this.lyricTop = lyricTop;
        if (panel != null) {
            panel.setPadding(0, 0, 0, lyricTop);
        }
    }

    public void setPitchHeight(int pitchHeight) {
        this.pitchHeight = pitchHeight;
    }

    /** 选段（歌词时间）。 */
    public void setSection(LyricData lyricData, long start, long end) {
        this.sectionStart = start;
        this.sectionEnd = end;
        updateProgress();
    }

    /** 本次从伴奏的这个位置开始。 */
    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setSlidingBeginTime(long slidingBeginTime) {
        this.slidingBeginTime = slidingBeginTime;
    }

    public void startFrom(long time) {
        playFrom = time;
        pitchTime = time;
        pitchAnimating = hasPitch;
        updateProgress();
    }

    public void prepareForPlay() {
        countDown = -1;
        countDownText.setVisibility(View.GONE);
        playFrom = startOffset + seekPosition;
        updateProgress();
    }

    public void updatePitchTime(long time) {
        if (!pitchPaused) {
            pitchTime = startOffset + time;
            updateProgress();
        }
    }

    public void pausePitch(boolean paused) {
        pitchPaused = paused;
    }

    public void resumePitch() {
        pitchPaused = false;
    }

    public void stopPitchAnimation() {
        pitchAnimating = false;
    }

    /** 离开始还有多少毫秒进入倒数窗口（小于 0 不倒数）：显示 3、2、1。 */
    public void setCountDown(long remain) {
        countDown = remain;
        if (countDownText == null) {
            return;
        }
        long left = COUNT_DOWN_WINDOW - remain;
        if (remain < 0 || left <= 0) {
            countDownText.setVisibility(View.GONE);
        } else {
            countDownText.setText(String.valueOf((left + 999) / 1000));
            countDownText.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCountingDown() {
        return countDown >= 0 && countDown < COUNT_DOWN_WINDOW;
    }

    public void onSelectModeChanged() {
        updateProgress();
    }

    public void enterRecord() {
        recording = true;
        score = 0;
        DefaultKtvService.getInstance().enableScore(true);
        updateProgress();
    }

    public void exitRecord() {
        recording = false;
        updateProgress();
    }

    /** 录唱的得分（录音引擎的总分）。 */
    public int getScoreResult() {
        if (recording) {
            score = DefaultKtvService.getInstance().getFinalScore();
        }
        return score;
    }

    public void clearScore(boolean resetEngine) {
        score = 0;
        if (resetEngine) {
            DefaultKtvService.getInstance().enableScore(false);
        }
    }

    public void reset() {
        countDown = -1;
        pitchTime = 0;
        pitchAnimating = false;
        if (countDownText != null) {
            countDownText.setVisibility(View.GONE);
        }
        updateProgress();
    }

    private void updateProgress() {
        if (progressText == null) {
            return;
        }
        long end = sectionEnd >= Integer.MAX_VALUE || sectionEnd <= sectionStart ? 0 : sectionEnd - sectionStart;
        long at = Math.max(0, Math.max(pitchTime, playFrom) - sectionStart);
        String label = mode == 1 ? "录唱 " : "练习 ";
        progressText.setText(end > 0 ? label + format(Math.min(at, end)) + "/" + format(end) : label.trim());
    }

    private static String format(long ms) {
        long sec = ms / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }
}
