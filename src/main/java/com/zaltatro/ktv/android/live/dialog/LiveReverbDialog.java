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
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 主播调音：升降调、伴奏音量、人声音量和耳返音量（设备有耳返时才显示）。伴奏和人声音量是
 * -5..5 档（进度条上 (档 + 5) * 10），交给直播的 K 歌引擎并存为 LivePlayVolume / LiveRecordMixerVolume；
 * 升降调和耳返音量交给音效设置，耳返音量再交给直播间底栏的耳返。
 */
public class LiveReverbDialog extends BaseKtvDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 用户在面板上的改动。 */
    private static final int SOURCE_USER = 1;
    private static final String KEY_PLAY_VOLUME = "LivePlayVolume";
    private static final String KEY_VOICE_VOLUME = "LiveRecordMixerVolume";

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
        accompanySeek.setProgress((KtvPreferences.getInt(KEY_PLAY_VOLUME, 1) + 5) * 10);
        voiceSeek.setProgress((KtvPreferences.getInt(KEY_VOICE_VOLUME, 1) + 5) * 10);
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
            int level = progress / 10 - 5;
            DefaultKtvService.getInstance().setPlayVolume(level);
            KtvPreferences.putInt(KEY_PLAY_VOLUME, level);
        } else if (seekBar == voiceSeek) {
            int level = progress / 10 - 5;
            DefaultKtvService.getInstance().setRecordVolume(level);
            KtvPreferences.putInt(KEY_VOICE_VOLUME, level);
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
