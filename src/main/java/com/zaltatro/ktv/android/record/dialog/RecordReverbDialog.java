/*
 * A dialog for stepping the reverb level up or down by one and setting the vocal volume with a
 * seek bar, which reports on close which controls were used. onShow clears both usage flags, then
 * blurs the record fragment's source view behind the dialog, or paints a plain overlay color when
 * no fragment is held. Plus and minus clicks go through handleClick, which ignores them while the
 * SongHelper reports busy, then changes the level through the AudioEffectManager singleton and
 * refreshes the value label. The seek bar only marks that the user moved it, and the volume is
 * applied when the touch ends. onDismiss sends one statistics event for each flag set.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.common.widget.blur.BlurringView;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.lang.ref.WeakReference;

/**
 * 录音完成页混响对话框
 */
public class RecordReverbDialog extends BaseKtvDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /** 是否可以调整 */
    private boolean canAdjust;

    private BlurringView reverbView;

    private int overlayColor;

    private SongHelper busyChecker;
    private WeakReference<Fragment> fragmentRef;

    /** 是否调过升降key操作 */
    private boolean hasAdjustedKey;
    /** 是否调过人声操作 */
    private boolean hasAdjustedVoice;
    private TextView valueText;

    /**
     * Invalidates now and again 500 ms later, so the blurred view is drawn twice: at once and
     * after the delay.
     */
    public void applyOverlayColor(final int color){
        reverbView.setOverlayColor(color);
        reverbView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reverbView.invalidate();
            }
        }, 500);
        reverbView.invalidate();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_record_reverb_dialog_layout, null);
    }

    @Override
    protected void onShow() {
        hasAdjustedKey = false;
        hasAdjustedVoice = false;
        // The weak reference yields null once the fragment is collected, and that case takes the
        // plain background branch; a held fragment that is not a RecordFragment makes this cast
        // throw.
        RecordFragment
                fragment = fragmentRef == null ? null : (RecordFragment) fragmentRef.get();
        // A fragment with no blur source view gets neither blur nor background here.
        if (fragment != null)
		{
			
			if (fragment.getBlurSourceView() != null)
			{
				
				reverbView.setBlurredView(fragment.getBlurSourceView());
				applyOverlayColor(overlayColor);
			}
		}
		else
		{
			reverbView.setBackgroundColor(overlayColor);
		}
    }


    public void refreshValueText(){
	    int valueInt =  AudioEffectManager.getInstance().getReverbLevel();
	    // Forces a sign for positive values: 3 gives "+3", -2 gives "-2", 0 gives "0".
	    String valueStr = valueInt > 0 ? "+" + valueInt : (valueInt < 0 ? valueInt + "" : "0");
	    valueText.setText(valueStr);
    }

    public void increaseReverb(){
        // Both increase and decrease change the level only while canAdjust is true; otherwise the
        // click changes nothing, though handleClick still marks it as used.
        if(canAdjust){
            // Reads the current level and writes it back plus one, for example 2 becomes 3, then
            // redraws the label from the value the manager now returns.
            int levelValue = AudioEffectManager.getInstance().getReverbLevel() + 1;
            AudioEffectManager.getInstance().setReverbLevel(levelValue, 3);
            refreshValueText();
        }
    }

    public void decreaseReverb(){
        if(canAdjust){
            int levelValue = AudioEffectManager.getInstance().getReverbLevel() -1;
            AudioEffectManager.getInstance().setReverbLevel(levelValue, 3);
            refreshValueText();
        }
    }

    public void handleClick(View view){
        int id = view.getId();
        if (id == R.id.ktv_record_reverb_img_minus) {
            // A busy check returns before the flag update below, so a blocked click is not
            // counted.
            if (isBusy()) {
                return;
            }
            decreaseReverb();

        } else if (id == R.id.ktv_record_reverb_img_plus) {
            if (isBusy()) {
                return;
            }
            increaseReverb();

        } else if (id == R.id.ktv_record_reverb_txt_close) {
            dismiss();
        }

        // Either reverb button counts toward the key-adjust statistic sent in onDismiss.
        if(id == R.id.ktv_record_reverb_img_minus || id == R.id.ktv_record_reverb_img_plus){
            hasAdjustedKey = true;
        }
    }


    private boolean isBusy() {
        return busyChecker != null && busyChecker.isBusy();
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure in click tracking is swallowed so the click is still handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        handleClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count; progress set from code does not mark the volume as adjusted.
        if(fromUser){
            hasAdjustedVoice = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applying the volume on release sends one value per drag instead of every intermediate
        // progress step.
        AudioEffectManager.getInstance().setVocalVolume(seekBar.getProgress(), 3);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Since onShow resets both flags, each showing reports only what was done during that
        // showing.
        if(hasAdjustedKey){
            KtvStatistics.trackEvent(mContext, "ktv_click_recordfinish_adjust_key");
        }
        if(hasAdjustedVoice) {
            KtvStatistics.trackEventWithValue(mContext, "ktv_click_recordfinish_adjust_voice", "2");
        }
    }

    protected RecordReverbDialog() {
        super(null);
    }
}
