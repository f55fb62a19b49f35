package com.dalvatec.record.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * The voice and music volumes of the video being edited, each on a slider: a volume from -5 to 5
 * sits at progress (volume + 5) * 10 of 100, as the page's listeners read it back.
 */
public class AttuneDialog extends Dialog {

    private final SeekBar voiceBar;
    private final SeekBar musicBar;

    public AttuneDialog(Context context) {
        super(context, R.style.dalvatec_BaseDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF222222);
        voiceBar = addBar(layout, "人声");
        musicBar = addBar(layout, "伴奏");
        setContentView(layout);
    }

    private static SeekBar addBar(LinearLayout layout, String label) {
        TextView text = new TextView(layout.getContext());
        text.setText(label);
        text.setTextColor(0xFFFFFFFF);
        layout.addView(text);
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(100);
        layout.addView(bar);
        return bar;
    }

    public void setVoiceVolumeListener(SeekBar.OnSeekBarChangeListener listener) {
        voiceBar.setOnSeekBarChangeListener(listener);
    }

    public void setMusicVolumeListener(SeekBar.OnSeekBarChangeListener listener) {
        musicBar.setOnSeekBarChangeListener(listener);
    }

    public void setVolumes(int voiceVolume, int musicVolume) {
        voiceBar.setProgress((voiceVolume + 5) * 10);
        musicBar.setProgress((musicVolume + 5) * 10);
    }
}
