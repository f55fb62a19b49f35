package com.zaltatro.ktv.android.record.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;

import de.greenrobot.event.EventBus;

/**
 * The audio config shown under the PK record page's entrance: the ear-back switch (told to the
 * page as event 308 with the new state, as the record page's ear-back menu does) and the
 * ear-back volume 0..110. gameMode is the scene the switch is reported under.
 */
public class RecordConfigPopup extends PopupWindow {

    private final ChorusHelper chorusHelper;
    private final int gameMode;
    private final Switch earbackSwitch;
    private final SeekBar volumeBar;

    public RecordConfigPopup(Activity activity, ChorusHelper chorusHelper, int gameMode) {
        super(activity);
        this.chorusHelper = chorusHelper;
        this.gameMode = gameMode;
        int padding = CommonUtils.dip2px(activity, 12f);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xCC000000);
        root.setPadding(padding, padding, padding, padding);
        earbackSwitch = new Switch(activity);
        earbackSwitch.setTextColor(0xFFFFFFFF);
        earbackSwitch.setText("耳返");
        earbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (button.isPressed()) {
                    onEarbackChanged(checked);
                }
            }
        });
        TextView label = new TextView(activity);
        label.setTextColor(0xFFFFFFFF);
        label.setText("耳返音量");
        volumeBar = new SeekBar(activity);
        volumeBar.setMax(110);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    AudioEffectManager.getInstance().setVolume(progress, 1);
                    RecordConfigPopup.this.chorusHelper.applyEarbackVolume();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(earbackSwitch);
        root.addView(label);
        root.addView(volumeBar, new LinearLayout.LayoutParams(CommonUtils.dip2px(activity, 200f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setGravity(Gravity.CENTER_VERTICAL);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the helper's current state again (the switch is off while ear-back is disabled). */
    public void refresh() {
        boolean disabled = chorusHelper.isEarbackDisabled() || chorusHelper.isEarbackLimited();
        earbackSwitch.setEnabled(!disabled);
        earbackSwitch.setChecked(!disabled && chorusHelper.isEarbackOpen());
        volumeBar.setProgress(AudioEffectManager.getInstance().getVolume());
    }

    private void onEarbackChanged(boolean open) {
        if (open) {
            chorusHelper.openEarback();
        } else {
            chorusHelper.closeEarback();
        }
        chorusHelper.reportEarbackState(open, String.valueOf(gameMode));
        EventBus.getDefault().post(new BusEvent(308, new Object[]{Integer.valueOf(open ? 8 : 9), Boolean.valueOf(open)}));
    }
}
