package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.record.activity.RecordPracticeFragment;
import com.zaltatro.ktv.android.record.event.ParamBusEvent;

import de.greenrobot.event.EventBus;

/**
 * 练唱页录唱时的控制条：暂停/继续、重唱、完成。条加在页面根布局的底部，只在录唱时显示。
 * 暂停让页面停在当前行（syncPlayPositionNotify），继续发 310，重唱发 297（2：先确认），完成回到练习。
 */
public class RecordControlHelper implements View.OnClickListener {

    private final Activity activity;
    private final RecordPracticeFragment fragment;
    private LinearLayout bar;
    private TextView playButton;
    private TextView restartButton;
    private TextView finishButton;
    private boolean playing;

    public RecordControlHelper(Activity activity, RecordPracticeFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void bindView(View root) {
        bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        restartButton = newButton("重唱");
        playButton = newButton("暂停");
        finishButton = newButton("完成");
        bar.setVisibility(View.GONE);
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateSkin();
    }

    private TextView newButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(this);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playButton != null) {
            playButton.setText(playing ? "暂停" : "继续");
        }
    }

    public void setControlsEnabled(boolean enabled) {
        if (bar != null) {
            playButton.setEnabled(enabled);
            restartButton.setEnabled(enabled);
            finishButton.setEnabled(enabled);
        }
    }

    public void showRecordControls() {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecordControls() {
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    /** 按钮文字用主题色。 */
    public void updateSkin() {
        if (bar == null) {
            return;
        }
        int color = ThemeStyles.getPrimaryColor();
        playButton.setTextColor(color);
        restartButton.setTextColor(Color.WHITE);
        finishButton.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (playing) {
                fragment.syncPlayPositionNotify();
            } else {
                EventBus.getDefault().post(new ParamBusEvent(310, new Object[0]));
            }
        } else if (v == restartButton) {
            EventBus.getDefault().post(new ParamBusEvent(297, new Object[]{2}));
        } else if (v == finishButton) {
            fragment.finishRecordPractice();
        }
    }
}
