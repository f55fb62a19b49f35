/*
 * Builds a sound settings dialog with tone up and down buttons, accompaniment and voice volume
 * seek bars, an earback switch and a reverb effect picker run by EffectSelectDelegate. Volumes are
 * kept in KtvPreferences as small signed integers and shown on the bars as (volume + 5) * 10.
 * Releasing a bar converts the progress back, passes the value to DefaultKtvService and stores it.
 * The earback switch, the ChorusHelper and the static KTVConfigure.KTV_KROOM_HEAD_SET_ON flag
 * change together. Effect clicks are turned into an effect value pair and a persisted reverb type.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.widget.KGSeekBar;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.EffectSelectDelegate;
import com.zaltatro.ktv.android.kroom.view.KRoomSwitch;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashMap;
import java.util.Map;

public class ReverbDialog extends BaseKtvDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView toneLabel;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private KGSeekBar accompanySeek;
    private KGSeekBar voiceSeek;
    private KRoomSwitch earbackSwitch;
    private ChorusHelper earbackHelper;
    private EffectSelectDelegate reverbController;
    private TextView earbackTitle;
    /**
     * Reverb type 1 to 9 set by EffectClickListener. It is reloaded from key_kroom_last_reverb at
     * construction and sent by reportReverbClick.
     */
    private int reverbType = 1;

    public ReverbDialog(Activity owner, KtvBaseFragment host) {
        super(owner, false);
        initController(owner, host, false);
    }

    private void initController(Activity owner, KtvBaseFragment host, boolean standalone) {
        earbackHelper = new ChorusHelper(owner);
        // Earback is closed before its state is read, and this step can only set the shared flag
        // to true, never clear it.
        earbackHelper.closeEarback();
        if (earbackHelper.isEarbackOpen() && !earbackHelper.isEarbackUnavailable()) {
            KTVConfigure.KTV_KROOM_HEAD_SET_ON = true;
        }
        setupWindow();
        initViews();
        // The effect picker, its listener and the saved reverb type are set up only when
        // standalone is false. Otherwise reverbController stays null, which onDetachedFromWindow
        // checks.
        if (!standalone) {
            reverbController = new EffectSelectDelegate(host, mContentView);
            reverbController.bindClickListeners(new EffectClickListener());
            reverbType = KtvPreferences.getInt("key_kroom_last_reverb", 1);
            AudioEffectManager audioManager = AudioEffectManager.getInstance();
            int primary = audioManager.getPrimaryEffect();
            int secondary = audioManager.getSecondaryEffect();
            // The first highlight follows the audio engine's current effects, not the saved reverb
            // type.
            reverbController.selectEffect(primary, secondary);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_kroom_reverb_dialog, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reverbController != null) {
            reverbController.onDestroy2();
        }
    }

    public void initViews() {
        earbackTitle = (TextView) findViewById(R.id.ktv_kroom_earback_title);
        toneLabel = (TextView) findViewById(R.id.ktv_live_reverb_txt_tone);
        minusButton = (ImageButton) findViewById(R.id.ktv_live_reverb_img_minus);
        plusButton = (ImageButton) findViewById(R.id.ktv_live_reverb_img_plus);
        earbackSwitch = (KRoomSwitch) findViewById(R.id.ktv_kroom_earback_btn);
        // The switch starts from the shared flag, not from the helper's own state.
        earbackSwitch.setChecked(KTVConfigure.KTV_KROOM_HEAD_SET_ON);
        refreshToneText();
        initSeekBars();
        bindListeners();
    }

    public void updateEarback(boolean muted) {
        // When earback is limited, disabled or unavailable, the title and switch are hidden and
        // nothing is opened or closed.
        if (earbackHelper.isEarbackLimited() || earbackHelper.isEarbackDisabled() || earbackHelper.isEarbackUnavailable()) {
            earbackTitle.setVisibility(View.GONE);
            earbackSwitch.setVisibility(View.GONE);
            return;
        }
        earbackTitle.setVisibility(View.VISIBLE);
        earbackSwitch.setVisibility(View.VISIBLE);
        // With true, the helper follows the shared flag; when the flag is off, the switch is left
        // as it was. With false, the switch is unchecked and earback is closed whatever the flag
        // says.
        if (muted) {
            if (KTVConfigure.KTV_KROOM_HEAD_SET_ON) {
                earbackSwitch.setChecked(true);
                earbackHelper.openEarback();
            } else {
                earbackHelper.closeEarback();
            }
        } else {
            earbackSwitch.setChecked(false);
            earbackHelper.closeEarback();
        }
    }

    private void initSeekBars() {
        accompanySeek = (KGSeekBar) findViewById(R.id.ktv_live_accompany_seek_tone);
        // Both bars use the same drawable: the skin widget colour over a background colour parsed
        // from a hex string, 3 dp thick.
        accompanySeek.setProgressDrawable(CommonUtils.createProgressDrawable(
                getContext().getResources().getColor(R.color.skin_common_widget),
                Color.parseColor("#23000000"),
                CommonUtils.dpToPx(getContext(), 3.0F)));
        voiceSeek = (KGSeekBar) findViewById(R.id.ktv_live_voice_seek_tone);
        voiceSeek.setProgressDrawable(CommonUtils.createProgressDrawable(
                getContext().getResources().getColor(R.color.skin_common_widget),
                Color.parseColor("#23000000"),
                CommonUtils.dpToPx(getContext(), 3.0F)));
    }

    private void bindListeners() {
        findViewById(R.id.ktv_live_reverb_txt_close).setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        accompanySeek.setOnSeekBarChangeListener(this);
        voiceSeek.setOnSeekBarChangeListener(this);
        earbackSwitch.setOnClickListener(this);
    }

    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        getWindow().setDimAmount(0.4F);
    }

    private void refreshToneText() {
        int toneValue = AudioEffectManager.getInstance().getTone();
        String toneText;
        // Only positive values need an explicit sign: 2 shows "+2", -3 shows "-3" from
        // String.valueOf, and 0 shows "0".
        if (toneValue > 0) {
            toneText = "+" + toneValue;
        } else if (toneValue < 0) {
            toneText = String.valueOf(toneValue);
        } else {
            toneText = "0";
        }
        toneLabel.setText(toneText);
    }

    private void increaseTone() {
        // The step is always relative to the engine's current tone, and no bound is applied here.
        int value = AudioEffectManager.getInstance().getTone() + 1;
        AudioEffectManager.getInstance().setTone(value, 3);
        refreshToneText();
    }

    private void decreaseTone() {
        int value = AudioEffectManager.getInstance().getTone() - 1;
        AudioEffectManager.getInstance().setTone(value, 3);
        refreshToneText();
    }

    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.ktv_live_reverb_img_minus) {
            decreaseTone();
        } else if (id == R.id.ktv_live_reverb_img_plus) {
            increaseTone();
        } else if (id == R.id.ktv_live_reverb_txt_close) {
            dismiss();
        } else if (id == R.id.ktv_kroom_earback_btn) {
            // Without a wired headset the click only shows a toast; the switch, flag and helper
            // stay as they were.
            if (!CommonUtils.isWiredHeadsetOn2(getContext())) {
                ToastUtils.show(getContext(), "请先插入耳机");
                return;
            }
            // The switch's current state decides the direction, and the helper, shared flag and
            // switch are all changed in the same branch.
            if (!earbackSwitch.isChecked()) {
                earbackHelper.openEarback();
                KTVConfigure.KTV_KROOM_HEAD_SET_ON = true;
                earbackSwitch.setChecked(true);
                // This uses the voice bar's scale, so a stored 1 gives 60, the same number
                // onStopTrackingTouch passes as raw voice progress.
                int value = (KtvPreferences.getInt("LiveRecordMixerVolume", 1) + 5) * 10;
                earbackHelper.setEarbackVolume(value);
            } else {
                earbackHelper.closeEarback();
                KTVConfigure.KTV_KROOM_HEAD_SET_ON = false;
                earbackSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is stored as (volume + 5) * 10.
        if (seekBar == accompanySeek) {
            // Integer division truncates, so progress 73 gives 7 - 5 = 2, and progress 0 gives -5.
            int value = seekBar.getProgress() / 10 - 5;
            DefaultKtvService.getInstance().setPlayVolume(value);
            DefaultKtvService.getInstance().setRtmpFps(value);
            KtvPreferences.putInt("LivePlayVolume", value);
        } else {
            int value = seekBar.getProgress() / 10 - 5;
            DefaultKtvService.getInstance().setRtmpBitrate(value);
            KtvPreferences.putInt("LiveRecordMixerVolume", value);
            if (earbackHelper != null && !earbackHelper.isEarbackUnavailable()) {
                // Earback gets the raw progress, not the derived volume, and only when the helper
                // does not report earback as unavailable.
                earbackHelper.setEarbackVolume(seekBar.getProgress());
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Bars are re-seeded from preferences on every show, so the default of 1 puts each bar at
        // 60.
        accompanySeek.setProgress((KtvPreferences.getInt("LivePlayVolume", 1) + 5) * 10);
        voiceSeek.setProgress((KtvPreferences.getInt("LiveRecordMixerVolume", 1) + 5) * 10);
    }

    private void setReverbType(int type) {
        this.reverbType = type;
        // Persisting at once lets the next construction restore the choice.
        KtvPreferences.putInt("key_kroom_last_reverb", reverbType);
    }

    public void reportReverbClick(long timeMs) {
        // Duration is sent in whole seconds, truncated, so 2500 ms reports "2".
        UmsAgent.onEvent(getContext(), "ktv_kroom_reverberation_click", String.valueOf(reverbType), "", String.valueOf(timeMs / 1000));
    }

    public void syncHeadsetState() {
        if (earbackHelper != null) {
            earbackHelper.reportEarbackState(KTVConfigure.KTV_KROOM_HEAD_SET_ON, "2");
        }
    }

    public void scheduleRecordStart(boolean conditionMet) {
        // Earback is restarted only when the condition holds, the helper exists and the switch is
        // on, and DelayedTaskHelper delays the restart by 600 ms.
        if (conditionMet && earbackHelper != null && earbackSwitch.isChecked()) {
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    earbackHelper.restartEarback();
                }
            }, 600L);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking is wrapped so that any Throwable it throws cannot stop handleClick from
            // running.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        handleClick(view);
    }

    /**
     * Holds the two maps supplied by the delegate and turns a clicked effect view back into a
     * primary and secondary effect value.
     */
    public class EffectClickListener implements EffectSelectDelegate.EffectIdsListener {
        HashMap<Integer, Integer> effectIdToValue = new HashMap<>();
        HashMap<Integer, Integer> valueToEffectId = new HashMap<>();

        @Override
        public void onPrimaryIdsMapped(HashMap<Integer, Integer> maptype1CurrQueue) {
            effectIdToValue = maptype1CurrQueue;
        }

        @Override
        public void onSecondaryIdsMapped(HashMap<Integer, Integer> maptype1CurrQueue) {
            valueToEffectId = maptype1CurrQueue;
        }

        public void handleEffectClick(View view) {
            int id = view.getId();
            int primaryValue = 0;
            // Reverse lookup: the values are view ids and the keys are effect values, so the key
            // of the first entry equal to the clicked id is taken. If nothing matches, the value
            // stays 0.
            for (Map.Entry<Integer, Integer> entry : effectIdToValue.entrySet()) {
                if (entry.getValue().equals(id)) {
                    primaryValue = entry.getKey();
                    break;
                }
            }
            int secondaryValue = 0;
            // Same reverse lookup on the second map, again giving 0 when no entry matches.
            for (Map.Entry<Integer, Integer> entry : valueToEffectId.entrySet()) {
                if (entry.getValue().equals(id)) {
                    secondaryValue = entry.getKey();
                    break;
                }
            }
            // Each of the nine known layout ids sets reverb type 1 to 9 in order; any other id
            // leaves reverbType unchanged.
            reverbController.selectEffect(primaryValue, secondaryValue);
            if (id == com.zaltatro.common.R.id.ktv_effect_nature_layout) {
                setReverbType(1);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_record_layout) {
                setReverbType(2);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_ktv_layout) {
                setReverbType(3);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_music_layout) {
                setReverbType(4);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_concert_layout) {
                setReverbType(5);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_harmony_layout) {
                setReverbType(6);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_recordplayer_layout) {
                setReverbType(7);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_monster_layout) {
                setReverbType(8);
            } else if (id == com.zaltatro.common.R.id.ktv_effect_naughty_layout) {
                setReverbType(9);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable ignored) {
            }
            handleEffectClick(v);
        }
    }
}
