package com.zaltatro.ktv.android.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.android.R;

/**
 * The record page's ear-back / volume button: with a headset it shows the ear-back icon (open or
 * closed) and opens the ear-back settings, without one it shows the volume icon and opens the
 * volume bar.
 */
public class RecordEarVolumnView extends ImageView {

    private boolean earbackIcon;
    private boolean earbackOpen;

    public RecordEarVolumnView(Context context) {
        super(context);
        updateIcon();
    }

    public RecordEarVolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateIcon();
    }

    public RecordEarVolumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateIcon();
    }

    /** headsetOn: a headset is there, so the ear-back icon shows, open or closed by earbackOpen. */
    public void setEarbackState(boolean headsetOn, boolean earbackOpen) {
        this.earbackIcon = headsetOn;
        this.earbackOpen = earbackOpen;
        updateIcon();
    }

    public void setEarbackIcon(boolean earbackIcon) {
        this.earbackIcon = earbackIcon;
        updateIcon();
    }

    public void setVolumnIcon(boolean volumnIcon) {
        this.earbackIcon = !volumnIcon;
        updateIcon();
    }

    public boolean isEarbackIcon() {
        return earbackIcon;
    }

    /** Ear-back was turned on or off. */
    public void setEarback(boolean open) {
        this.earbackOpen = open;
        updateIcon();
    }

    private void updateIcon() {
        if (!earbackIcon) {
            setImageResource(R.drawable.ktv_effect_top_volumn_icon);
        } else if (earbackOpen) {
            setImageResource(R.drawable.ktv_record_open_ear_back_icon_normal);
        } else {
            setImageResource(R.drawable.ktv_record_close_ear_back_icon_normal);
        }
    }
}
