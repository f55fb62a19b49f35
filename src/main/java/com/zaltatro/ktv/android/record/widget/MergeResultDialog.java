package com.zaltatro.ktv.android.record.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.protocol.kugou.entity.Section;
import com.zaltatro.ktv.android.record.event.ParamBusEvent;

import de.greenrobot.event.EventBus;

/**
 * 练唱一段录完后的结果：段落、得分，并播放这次的录音（从本次开始的位置）。
 * “重唱”发 ParamBusEvent 296（true）再录一次，“继续练习”发 296（false）回到练习。
 */
public class MergeResultDialog extends Dialog implements View.OnClickListener {

    private final TextView infoText;
    private final TextView scoreText;
    private final TextView repeatButton;
    private final TextView backButton;
    private final LinearLayout root;
    private MediaPlayer player;
    private String recordPath;
    private long seekPos;
    private long duration;
    private boolean hasPitch;
    private boolean hasOriginal;
    private boolean resultSent;

    public MergeResultDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        int padding = CommonUtils.dip2px(activity, 20f);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        infoText = new TextView(activity);
        scoreText = new TextView(activity);
        repeatButton = new TextView(activity);
        repeatButton.setText("重唱");
        repeatButton.setPadding(padding, padding / 2, padding, padding / 2);
        backButton = new TextView(activity);
        backButton.setText("继续练习");
        backButton.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(infoText);
        root.addView(scoreText);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(repeatButton);
        buttons.addView(backButton);
        root.addView(buttons);
        setContentView(root);
        repeatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopPlay();
            }
        });
    }

    /** 本次的伴奏、录音、录音在伴奏里的开始、时长、练唱部分的开始与倒数（毫秒）。 */
    public void setData(String accompanyPath, String recordPath, long seekPos, long duration, long practiceStartTime, long countDown) {
        this.recordPath = recordPath;
        this.seekPos = seekPos;
        this.duration = duration;
        resultSent = false;
    }

    public void setHasPitch(boolean hasPitch) {
        this.hasPitch = hasPitch;
    }

    public void setHasOriginal(boolean hasOriginal) {
        this.hasOriginal = hasOriginal;
    }

    public void setLyric(LyricData lyricData, int score) {
        scoreText.setText(hasPitch ? "得分 " + score : "本段没有音高，不评分");
    }

    public void setSection(Section section) {
        if (section == null) {
            infoText.setText("");
            return;
        }
        long end = Math.min(section.getEnd(), section.getStart() + duration);
        infoText.setText("练唱段落 " + format(section.getStart()) + " - " + format(end) + (hasOriginal ? "（可切换原唱）" : ""));
    }

    private static String format(long ms) {
        long sec = Math.max(0, ms) / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    public View getAnchorView() {
        return root;
    }

    @Override
    public void show() {
        super.show();
        startPlay();
    }

    /** 从头播放这次的录音。 */
    public void startPlay() {
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setDataSource(recordPath);
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtils.error(e);
            stopPlay();
        }
    }

    /** 暂停后继续播放。 */
    public void resumePlay() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    private void stopPlay() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                LogUtils.error(e);
            }
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        dismiss();
        EventBus.getDefault().post(new ParamBusEvent(296, new Object[]{v == repeatButton}));
    }
}
