package com.zaltatro.ktv.android.record.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;

/**
 * The record page's volume bar, shown without a headset: a slider over the device's media volume
 * that the accompaniment plays at.
 */
public class VolumeBarPopup extends PopupWindow {

    public VolumeBarPopup(Context context) {
        super(context);
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int padding = CommonUtils.dip2px(context, 12f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xCC000000);
        root.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setTextColor(0xFFFFFFFF);
        label.setText("音量");
        SeekBar seekBar = new SeekBar(context);
        if (audioManager != null) {
            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(label);
        root.addView(seekBar, new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 200f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
