/*
 * Draws a left-to-right row of small song badge icons, chosen by one of the load methods from a
 * song, search item or chorus object's flags. Each load method clears the shared entries, adds
 * icons through the base addIcon in a fixed order, then calls invalidateSelf. Setting bounds gives
 * every child bounds at the origin equal to its intrinsic size. draw then moves the canvas from
 * one icon to the next. draw, getIntrinsicWidth and layoutIcons each reset the first entry's start
 * to 5dp and every other entry's to 0, so the inset is the same whichever of them runs first.
 */
package com.zaltatro.ktv.android.common.icon.stack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.icon.entry.IconEntry;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class SongIconDrawable extends StackedIconDrawable {

    @Override
    public void draw(Canvas canvas) {
        // With no entries nothing is drawn, and both intrinsic sizes report -1.
        if (entries.size() == 0) {
            return;
        }

        // The tallest entry's height is the reference box that drawEntry aligns each icon inside.
        int totalHeight = getIntrinsicHeight();
        // drawEntry leaves the canvas translated past each icon, so the state saved here is
        // restored once after the loop to undo every translation together.
        int saveCount = canvas.save();

        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);

            if (entry != null) {
                // Only the first icon gets the 5dp leading inset. The others start right after the
                // previous icon's gap.
                if (i == 0) {
                    entry.start = CommonUtils.dpToPx(KGCommonApplication.getContext(), 5.0F);
                } else {
                    entry.start = 0;
                }

                // An entry with a null drawable is skipped and moves the origin not at all.
                if (entry.drawable != null) {
                    drawEntry(canvas, entry, totalHeight);
                }
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws one icon at the current canvas origin, then leaves the origin shifted right so the
     * next call draws beside it.
     */
    protected void drawEntry(Canvas canvas, IconEntry entry, int totalHeight) {
        // Icons with a zero or negative intrinsic size are skipped without moving the origin, so
        // they add no gap either.
        if (entry.drawable.getIntrinsicWidth() <= 0 || entry.drawable.getIntrinsicHeight() <= 0) {
            return;
        }

        int top;

        // Gravity is compared for equality, so a combined value such as TOP|LEFT falls through to
        // centring. Example: totalHeight 40 and icon height 24 give top = (40 - 24) / 2 = 8.
        if (entry.gravity == Gravity.TOP){
            top = entry.topOffset;
        } else if (entry.gravity == Gravity.BOTTOM){
            top = totalHeight - entry.bottomOffset - entry.drawable.getIntrinsicHeight();
        }else {
            top = (totalHeight - entry.drawable.getIntrinsicHeight()) / 2;
        }

        // start shifts the origin horizontally, which is non-zero only for the first icon.
        canvas.translate(entry.start, top);
        entry.drawable.draw(canvas);
        // Moves right by icon width plus gap and undoes the vertical shift; start is not undone,
        // so the first icon's inset carries over to all later icons. Example: start 15, width 30,
        // gap 9 puts the next origin at x = 54.
        canvas.translate(entry.drawable.getIntrinsicWidth() + entry.gap, -top);
    }

    @Override
    public int getIntrinsicWidth() {
        if (entries.size() == 0) {
            return -1;
        }

        int start = 0;

        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);

            if (entry != null) {
                if (i == 0) {
                    entry.start = CommonUtils.dpToPx(KGCommonApplication.getContext(), 5.0F);
                } else {
                    entry.start = 0;
                }

                if (entry.drawable != null) {
                    start += entry.getWidth();
                }
            }
        }

        return start;
    }

    @Override
    public int getIntrinsicHeight() {
        if (entries.size() == 0) {
            return -1;
        }

        int height = -1;

        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);

            if (entry != null && entry.drawable != null) {
                height = Math.max(height, entry.getHeight());
            }
        }

        return height;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        layoutIcons();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        layoutIcons();
    }

    /**
     * Child bounds always start at (0,0) with intrinsic size; each icon's on-screen position comes
     * only from the canvas translations in drawEntry. One Rect is reused because setBounds copies
     * its values.
     */
    private void layoutIcons() {
        Rect rect = new Rect();

        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = entries.get(i);

            if (entry != null) {
                if (i == 0) {
                    entry.start = CommonUtils.dpToPx(KGCommonApplication.getContext(), 5.0F);
                } else {
                    entry.start = 0;
                }

                if (entry.drawable != null) {
                    rect.set(0, 0, entry.drawable.getIntrinsicWidth(), entry.drawable.getIntrinsicHeight());
                    entry.drawable.setBounds(rect);
                }
            }
        }
    }

    /**
     * The order of the checks fixes the order of icons from left to right. Flags must equal
     * exactly 1; the video icon also needs a non-empty feature hash and isWrapVideoIcon, and the
     * KTV icon needs isWrapKTVIcon.
     */
    public void loadSongIcons(Context context, Song song, int scenario, boolean isWrapVideoIcon, boolean isWrapKTVIcon) {
        entries.clear();
        if (song.getHasPitch() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196626), false);
        }
        if (song.getIsTranKrc() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196627), false);
        }
        if (!FormatUtil.isEmptyOrNull(song.getFeatureHash()) && isWrapVideoIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196648), false);
        }
        if (song.getIsKtv() == 1 && isWrapKTVIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196656), false);
        }

        // The fromType 3 icon is added last, and only when four or fewer icons are already
        // present. It is tinted with the skin's secondary text colour and marked tinted. A
        // positive limit in addIcon can still drop it.
        if (song.getFromType() == 3 && entries.size() <= 4) {
            Drawable icon = IconManager.getInstance().getIcon(context, 196628);
            icon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), PorterDuff.Mode.SRC_ATOP);
            addIcon(icon, true);
        }

        // Asks the host to redraw with the new entry list.
        invalidateSelf();
    }
    /**
     * Applies the same checks in the same order as loadSongIcons, reading them from a SongInfo.
     */
    public void loadSongInfoIcons(Context context, SongInfo song, int scenario, boolean isWrapVideoIcon, boolean isWrapKTVIcon) {
        entries.clear();
        if (song.getHasPitch() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196626), false);
        }
        if (song.getIsTranKrc() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196627), false);
        }
        if (!FormatUtil.isEmptyOrNull(song.getFeatureHash()) && isWrapVideoIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196648), false);
        }
        if (song.getIsKtv() == 1 && isWrapKTVIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196656), false);
        }

        if (song.getFromType() == 3 && entries.size() <= 4) {
            Drawable icon = IconManager.getInstance().getIcon(context, 196628);
            icon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), PorterDuff.Mode.SRC_ATOP);
            addIcon(icon, true);
        }

        invalidateSelf();
    }
    /**
     * Applies the same checks in the same order, except that the tinted last icon depends on
     * getSongType rather than getFromType.
     */
    public void loadAccSearchIcons(Context context, AccSearchSongItem song, int scenario, boolean isWrapVideoIcon, boolean isWrapKTVIcon) {
        entries.clear();
        if (song.getHasPitch() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196626), false);
        }
        if (song.getIsTranKrc() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196627), false);
        }
        if (!FormatUtil.isEmptyOrNull(song.getFeatureHash()) && isWrapVideoIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196648), false);
        }
        if (song.getIsKtv() == 1 && isWrapKTVIcon) {
            addIcon(IconManager.getInstance().getIcon(context, 196656), false);
        }

        if (song.getSongType() == 3 && entries.size() <= 4) {
            Drawable icon = IconManager.getInstance().getIcon(context, 196628);
            icon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), PorterDuff.Mode.SRC_ATOP);
            addIcon(icon, true);
        }

        invalidateSelf();
    }

    /**
     * The first two icons follow the pitch and translated-lyrics flags. The third is added every
     * time, subject only to the limit.
     */
    public void loadChorusIcons(Context context, ChorusOpus chorusOpus, int iconStyle) {
        entries.clear();
        if (chorusOpus.getHasPitch() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196626), false);
        }
        if (chorusOpus.getIsTranKrc() == 1) {
            addIcon(IconManager.getInstance().getIcon(context, 196627), false);
        }
        addIcon(IconManager.getInstance().getIcon(context, 196642), false);

        invalidateSelf();
    }

}
