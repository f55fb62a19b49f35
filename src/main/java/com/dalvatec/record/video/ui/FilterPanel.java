package com.dalvatec.record.video.ui;

import android.view.View;
import android.widget.TextView;

import com.dalvatec.core.AppContextProvider;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;

/**
 * The recorder's filters, switched by a sideways slide over the preview: while sliding the
 * current and the next filter are blended by the slide's rate; at rate 1 the next one is set and
 * its name shows in the tips text.
 */
public class FilterPanel {
    private static final String[] FILTERS = {"原图", "自然", "清新", "暖阳", "黑白"};

    private final View layout;
    private final TextView tipsText;
    private final RecordEffectWrapper effectWrapper;
    private int index;

    public FilterPanel(View layout, TextView tipsText, RecordEffectWrapper effectWrapper) {
        this.layout = layout;
        this.tipsText = tipsText;
        this.effectWrapper = effectWrapper;
    }

    /** Filters can be used once the filter resources are on (AppContextProvider.filterEnabled). */
    public boolean isAvailable() {
        return AppContextProvider.filterEnabled && effectWrapper != null;
    }

    /** next: towards the following filter, else the previous one; rate 0..1 of the slide. */
    public void slide(boolean next, float rate) {
        if (!isAvailable()) {
            return;
        }
        int target = (index + (next ? 1 : FILTERS.length - 1)) % FILTERS.length;
        if (rate >= 1f) {
            index = target;
            effectWrapper.filterSetOnlyOne(FILTERS[index], 1f);
            if (tipsText != null) {
                tipsText.setText(FILTERS[index]);
                tipsText.setVisibility(View.VISIBLE);
            }
        } else {
            effectWrapper.filterSwitch(FILTERS[index], 1f - rate, FILTERS[target], rate, rate);
        }
    }
}
