/*
 * Keeps an ordered, optionally capped list of icon entries for subclasses that lay out and draw
 * them. Entries are keyed 0..size-1 in insertion order, so the index loops with get(i) visit them
 * in the order added. Alpha and colour filter go to each child drawable rather than being stored.
 */
package com.zaltatro.ktv.android.common.icon.stack;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.icon.entry.IconEntry;

/**
 * 按添加顺序从左到右排列的一组图标，limit 大于 0 时限制图标数量
 */
public abstract class StackedIconDrawable extends Drawable {

    /**
     * addIcon uses the current size as the key, and the shown subclass only ever clears the array,
     * so keys stay dense from 0.
     */
    protected SparseArray<IconEntry> entries = new SparseArray<>();

    /**
     * -1, or any value of 0 or less, means no cap.
     */
    protected int limit = -1;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void addIcon(Drawable drawable, boolean tinted) {
        // Extra icons are dropped silently. Example: limit 3 with 3 entries already present
        // rejects the fourth.
        if (limit > 0 && limit <= entries.size()) {
            return;
        }

        IconEntry entry = new IconEntry();
        entry.drawable = drawable;
        entry.tinted = tinted;
        // Every icon carries a 3dp gap that drawEntry adds after it.
        entry.gap = CommonUtils.dpToPx(KGCommonApplication.getContext(), 3.0F);
        entries.put(entries.size(), entry);
    }

    @Override
    public void setAlpha(int alpha) {
        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);
            if (entry != null && entry.drawable != null) {
                entry.drawable.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);
            if (entry != null && entry.drawable != null) {
                entry.drawable.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Always reported translucent, whatever the children's contents.
        return PixelFormat.TRANSLUCENT;
    }


}
