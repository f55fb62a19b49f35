package com.zaltatro.ktv.android.live.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;

/**
 * 主播调音：升降调、伴奏音量、人声音量和耳返音量（设备有耳返时才显示），改动即交给音效设置，
 * 耳返音量再交给直播间底栏的耳返。
 */
public class LiveReverbDialog extends BaseKtvDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 用户在面板上的改动。 */
    private static final int SOURCE_USER = 1;

    private final ChorusHelper earbackHelper;
    private TextView toneText;
    private SeekBar accompanySeek;
    private SeekBar voiceSeek;
    private SeekBar earbackSeek;

    public LiveReverbDialog(Activity activity, ChorusHelper earbackHelper) {
        super(activity, false);
        this.earbackHelper = earbackHelper;
        setCanceledOnTouchOutside(true);
        toneText = (TextView) findViewById(R.id.ktv_live_reverb_txt_tone);
        accompanySeek = (SeekBar) findViewById(R.id.ktv_live_accompany_seek_tone);
        voiceSeek = (SeekBar) findViewById(R.id.ktv_live_voice_seek_tone);
        earbackSeek = (SeekBar) findViewById(R.id.ktv_live_earback_seek);
        findViewById(R.id.ktv_live_reverb_img_minus).setOnClickListener(this);
        findViewById(R.id.ktv_live_reverb_img_plus).setOnClickListener(this);
        findViewById(R.id.ktv_live_reverb_txt_close).setOnClickListener(this);
        accompanySeek.setOnSeekBarChangeListener(this);
        voiceSeek.setOnSeekBarChangeListener(this);
        earbackSeek.setOnSeekBarChangeListener(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_live_reverb_dialog, null);
    }

    @Override
    protected void onShow() {
        AudioEffectManager effects = AudioEffectManager.getInstance();
        refreshTone();
        accompanySeek.setProgress(effects.getAccompanimentVolume());
        voiceSeek.setProgress(effects.getVocalVolume());
        boolean earback = earbackHelper != null && !earbackHelper.isEarbackUnavailable();
        int visibility = earback ? View.VISIBLE : View.GONE;
        earbackSeek.setVisibility(visibility);
        findViewById(R.id.ktv_live_earback_title).setVisibility(visibility);
        earbackSeek.setProgress(effects.getVolume());
    }

    /** 升调显示带 +，如 +2、-3、0。 */
    private void refreshTone() {
        int tone = AudioEffectManager.getInstance().getTone();
        toneText.setText(tone > 0 ? "+" + tone : String.valueOf(tone));
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        int id = v.getId();
        AudioEffectManager effects = AudioEffectManager.getInstance();
        if (id == R.id.ktv_live_reverb_img_minus) {
            effects.setTone(effects.getTone() - 1, SOURCE_USER);
            refreshTone();
        } else if (id == R.id.ktv_live_reverb_img_plus) {
            effects.setTone(effects.getTone() + 1, SOURCE_USER);
            refreshTone();
        } else if (id == R.id.ktv_live_reverb_txt_close) {
            dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        AudioEffectManager effects = AudioEffectManager.getInstance();
        if (seekBar == accompanySeek) {
            effects.setAccompanimentVolume(progress, SOURCE_USER);
        } else if (seekBar == voiceSeek) {
            effects.setVocalVolume(progress, SOURCE_USER);
        } else if (seekBar == earbackSeek) {
            effects.setVolume(progress, SOURCE_USER);
            if (earbackHelper != null) {
                earbackHelper.applyEarbackVolume();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
