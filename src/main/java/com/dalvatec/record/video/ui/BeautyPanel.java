package com.dalvatec.record.video.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalvatec.sinse.utils.KtvSTLicenseUtils;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;

/**
 * The recorder's beauty panel: its first slider sets the skin beauty (smoothing and whitening),
 * the second the face effect (big eyes and thin face), each 0 (off) to 100. A slider change goes
 * to the effect engine at once; applySettings sends both again (after the engine restarts).
 */
public class BeautyPanel implements SeekBar.OnSeekBarChangeListener {
    private static final int DEFAULT_LEVEL = 50;

    private final RecordEffectWrapper effectWrapper;
    private SeekBar beautyBar;
    private SeekBar faceBar;
    private int beautyLevel = DEFAULT_LEVEL;
    private int faceLevel = DEFAULT_LEVEL;

    public BeautyPanel(ViewGroup group, RecordEffectWrapper effectWrapper) {
        this.effectWrapper = effectWrapper;
        findBars(group);
        if (beautyBar != null) {
            beautyBar.setProgress(beautyLevel);
            beautyBar.setOnSeekBarChangeListener(this);
        }
        if (faceBar != null) {
            faceBar.setProgress(faceLevel);
            faceBar.setOnSeekBarChangeListener(this);
        }
    }

    private void findBars(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SeekBar) {
                if (beautyBar == null) {
                    beautyBar = (SeekBar) child;
                } else if (faceBar == null) {
                    faceBar = (SeekBar) child;
                }
            } else if (child instanceof ViewGroup) {
                findBars((ViewGroup) child);
            }
        }
    }

    public boolean isBeautyEnabled() {
        return beautyLevel > 0;
    }

    public boolean isFaceEffectEnabled() {
        return faceLevel > 0;
    }

    /** Whether the user moved a slider away from the defaults. */
    public boolean hasBeautyChanged() {
        return beautyLevel != DEFAULT_LEVEL || faceLevel != DEFAULT_LEVEL;
    }

    public void applySettings() {
        if (effectWrapper == null) {
            return;
        }
        float beauty = beautyLevel / 100f;
        float face = faceLevel / 100f;
        effectWrapper.setBeautyFace(beauty, beauty, KtvSTLicenseUtils.LICENSE_NAME);
        effectWrapper.setBigEye(face);
        effectWrapper.setThinFace(face);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == beautyBar) {
            beautyLevel = progress;
        } else {
            faceLevel = progress;
        }
        applySettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
