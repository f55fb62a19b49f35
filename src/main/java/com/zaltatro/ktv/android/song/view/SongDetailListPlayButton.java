/*
 * Check box that shows a pause icon when checked and a play icon when unchecked, tinting both with
 * a single color. onFinishInflate loads the icons, makes disabled copies and calls updateColors,
 * which hands the tint to the skin base class. setStubColor fixes the tint, and updateSkin
 * reapplies it when the skin changes.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;

public class SongDetailListPlayButton extends AbsSkinCheckBox {

    /**
     * Null means follow the skin's secondary text color; a set color overrides it for all three
     * filters.
     */
    private Integer stubColor = null;

    public SongDetailListPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkedDrawable = getResources().getDrawable(R.drawable.ktv_song_detail_list_pause);
        uncheckedDrawable = getResources().getDrawable(R.drawable.ktv_song_detail_list_play);

        // The disabled variants are new BitmapDrawables over the same bitmap, so filters applied
        // to them stay separate from the enabled drawables. The cast requires these resources to
        // decode as BitmapDrawable.
        if (checkedDrawable != null && ((BitmapDrawable) checkedDrawable).getBitmap() != null) {
            checkedDisabledDrawable =
                    new BitmapDrawable(getResources(), ((BitmapDrawable) checkedDrawable).getBitmap());
        }

        if (uncheckedDrawable != null && ((BitmapDrawable) uncheckedDrawable).getBitmap() != null) {
            uncheckedDisabledDrawable =
                    new BitmapDrawable(getResources(), ((BitmapDrawable) uncheckedDrawable).getBitmap());
        }

        updateColors();

        // Starts with the play icon, which is the unchecked look.
        setButtonDrawable(uncheckedDrawable);
    }

    public void setStubColor(Integer color) {
        this.stubColor = color;
        updateColors();
    }

    public void updateColors() {
        int checkedFilter = stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        int secondaryTextColor =
                stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        int uncheckedFilter =
                stubColor != null ? stubColor : SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        applyColorFilters(checkedFilter, secondaryTextColor, uncheckedFilter);
    }

    @Override
    public void updateSkin() {
        updateColors();
    }
}
