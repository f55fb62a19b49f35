/*
 * Builds a grid of sound-effect buttons whose set depends on the opus type, then wraps those and
 * other effect views in holders kept in two index-ordered lists, a primary list and a secondary
 * list. The list positions are the effect indices shared with the click listener, the
 * AudioEffectManager singleton and the background colour tables. The constructor must finish
 * creating the grid before the holders look their views up; after that, callers bind the listener
 * and call selectEffect. selectEffect clears every highlight, then marks one item, applies the
 * effect and tints that item's check background, so at most one item shows as selected. Statistics
 * reporting reads the manager's current effect and mode.
 */
package com.zaltatro.ktv.android.record.audio;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.record.activity.RecordPlayFragment;
import com.zaltatro.ktv.android.record.entity.EffectViewHolder;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordEffectDelegate extends KtvBaseDelegate {


    private static float defaultScale = 1.0f;
    private static float enlargedScale = 1.1f;
    private static float originalScale = 1.0f;
    private static float effectScale;


    private ViewStub guideStub;
    /**
     * Ids given to the item views created in createEffectItems; the constructor picks 5, 7 or 9 of
     * them depending on the opus type, and their order fixes each item's grid cell.
     */
    private int[] layoutIds;
    private View scrollLayout;
    /**
     * Position in this list is the primary index used by selectEffect, applyBackground and the id
     * map given to the listener: 0 nature, 1 record, 2 ktv, 3 music, 4 concert, 5 srt.
     */
    private ArrayList<EffectViewHolder> primaryItems = new ArrayList<EffectViewHolder>();
    /**
     * Position in this list is the secondary index; index 0 stands for "no secondary effect", so
     * selectEffect never highlights this list's entry at position 0 and uses the primary list
     * instead.
     */
    private ArrayList<EffectViewHolder> secondaryItems = new ArrayList<EffectViewHolder>();

    /**
     * Shared placeholder that fills secondary positions 4 and 5, so harmony, fantastic, electronic
     * and antiphonal keep indices 6 to 9.
     */
    private EffectViewHolder emptyItem;

    private EffectViewHolder harmonyItem;
    private EffectViewHolder fantasticItem;
    private EffectViewHolder electronicItem;
    private EffectViewHolder antiphonalItem;


    /**
     * Last secondary index accepted by selectEffect, stored before the highlight is drawn; starts
     * at 0, meaning no secondary effect.
     */
    private int secondaryIndex = 0;
    private int primaryIndex = 0;
    /**
     * Process-wide effect manager; selectEffect pushes each selection to it and
     * reportOriginalSoundSwitch reads its state back.
     */
    private AudioEffectManager audioManager = AudioEffectManager.getInstance();
    private EffectViewHolder recordPlayerItem;
    private EffectViewHolder monsterItem;
    private EffectViewHolder naughtyItem;
    private EffectViewHolder natureItem;
    private EffectViewHolder musicItem;
    private EffectViewHolder concertItem;
    private EffectViewHolder srtItem;
    private EffectViewHolder recordItem;
    private EffectViewHolder ktvItem;

    /**
     * The type is compared against OpusType values. Match and audition opuses get five buttons,
     * chorus opuses get seven (adding monster and naughty), and every other type gets nine (adding
     * harmony and antiphonal as well).
     */
    public RecordEffectDelegate(KtvBaseFragment activity, View root, int type) {
        super(activity);

        if (type == OpusType.MATCH.getValue() || type == OpusType.AUDITIONS.getValue()) {
            layoutIds = new int[]{R.id.ktv_effect_nature_layout, R.id.ktv_effect_music_layout,
                    R.id.ktv_effect_fantastic_layout, R.id.ktv_effect_electronic_layout,
                    R.id.ktv_effect_recordplayer_layout};
        } else if (type == OpusType.CHORUS.getValue()) {
            layoutIds = new int[]{
                    R.id.ktv_effect_nature_layout, R.id.ktv_effect_music_layout,
                    R.id.ktv_effect_fantastic_layout, R.id.ktv_effect_electronic_layout,
                    R.id.ktv_effect_recordplayer_layout,
                    R.id.ktv_effect_monster_layout, R.id.ktv_effect_naughty_layout};
        } else {
            layoutIds = new int[]{R.id.ktv_effect_nature_layout, R.id.ktv_effect_music_layout,
                    R.id.ktv_effect_harmony_layout,
                    R.id.ktv_effect_fantastic_layout, R.id.ktv_effect_electronic_layout, R.id.ktv_effect_antiphonal_layout,
                    R.id.ktv_effect_recordplayer_layout,
                    R.id.ktv_effect_monster_layout, R.id.ktv_effect_naughty_layout};
        }

        // The scroll layout and guide stub are looked up from the same root as the effect grid.
        scrollLayout = root.findViewById(com.zaltatro.android.R.id.ktv_record_play_scroll_layout);
        guideStub = (ViewStub) root
                .findViewById(com.zaltatro.android.R.id.ktv_record_viewstub_effect_guide);


        // Must run last in the constructor, because it builds the grid from the layoutIds chosen
        // above.
        initItems(root);
    }


    /**
     * 绑定效果按钮点击事件，并把各项的序号与控件 id 交给监听器
     */
    public void bindClickListeners(RecordPlayFragment.EffectClickListener listener) {
        if (listener == null) {
            return;
        }
        // Maps list position to view id for each item that has a view; a holder without a rootView
        // gets neither a map entry nor the listener, so for example secondary positions 4 and 5
        // can be absent from the map.
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < primaryItems.size(); i++) {
            if (primaryItems.get(i).rootView != null) {
                map.put(i, primaryItems.get(i).rootView.getId());
                primaryItems.get(i).rootView.setOnClickListener(listener);
            }
        }
        listener.setPrimaryEffectIds(map);
        // A fresh map is used for the secondary list, so the listener keeps the primary and
        // secondary maps separately even when both contain the same position numbers.
        map = new HashMap<Integer, Integer>();
        for (int i = 0; i < secondaryItems.size(); i++) {
            if (secondaryItems.get(i).rootView != null) {
                map.put(i, secondaryItems.get(i).rootView.getId());
                secondaryItems.get(i).rootView.setOnClickListener(listener);
            }
        }
        listener.setSecondaryEffectIds(map);
    }

    /**
     * 解绑定效果按钮点击事件
     */
    public void unbindClickListeners() {
        if (primaryItems != null) {
            for (int i = 0; i < primaryItems.size(); i++) {
                if (primaryItems.get(i).rootView != null) {
                    primaryItems.get(i).rootView.setOnClickListener(null);
                }
            }
        }
        if (secondaryItems != null) {
            for (int i = 0; i < secondaryItems.size(); i++) {
                if (secondaryItems.get(i).rootView != null) {
                    secondaryItems.get(i).rootView.setOnClickListener(null);
                }
            }
        }
    }

    // 按每行四个的方式生成效果项，每项的 id 取自 layoutIds
    private void createEffectItems(View rootView) {

        LinearLayout ltoplayout = (LinearLayout) rootView
                .findViewById(com.zaltatro.android.R.id.ktv_effect_view_layout);
        // The row container is looked up first, but nothing is added to it when there are no ids
        // or no host fragment; the inflater below needs the fragment as its context.
        if (layoutIds == null || layoutIds.length == 0 || activity == null) {
            return;
        }
        LinearLayout layout = null;
        for (int i = 0; i < layoutIds.length; i++) {
            // Each fourth index starts a new row; with nine ids, indices 0, 4 and 8 start rows,
            // giving rows of 4, 4 and 1 items.
            if (i % 4 == 0) {
                layout = new LinearLayout(rootView.getContext());
                android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only row 0 gets the smaller 7dp top gap; each later row is spaced 18dp from the
                // one above.
                lp.topMargin = (int) (i / 4) == 0 ? DeviceUtils.dip2px(KGCommonApplication.getContext(), 7) : DeviceUtils.dip2px(KGCommonApplication.getContext(), 18);
                layout.setLayoutParams(lp);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // A weight sum of 4 with each child at width 0 and weight 1 makes every item a
                // quarter of the row, so a row holding a single item leaves three empty cells
                // instead of stretching that item.
                layout.setWeightSum(4);
                layout.setPadding(DeviceUtils.dip2px(KGCommonApplication.getContext(), 10), 0, DeviceUtils.dip2px(KGCommonApplication.getContext(), 10), 0);
                // Each row is tagged with its row number (0, 1, 2 ...) as a boxed Integer.
                layout.setTag(i / 4);
                ltoplayout.addView(layout);
            }
            if (layout != null) {
                // The item layout is inflated without a parent, so its own root layout params are
                // dropped and replaced by lp1 when it is added to the row.
                LinearLayout viewLayout = (LinearLayout) LayoutInflater
                        .from(activity).inflate(
                                com.zaltatro.android.R.layout.ktv_record_effect_item_layout, null);
                viewLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.weight = 1;
                lp1.gravity = Gravity.CENTER;
                // The inflated view takes the effect's layout id, which is how the
                // EffectViewHolder constructors in initItems find it under root.
                viewLayout.setId(layoutIds[i]);
                layout.addView(viewLayout, lp1);
            }
        }
    }

    private void initItems(View root) {

        // The grid views must exist before any holder is built; the holders locate their views by
        // id under root.
        createEffectItems(root);

        // Built with no view arguments, this holder fills the placeholder slots in the secondary
        // list.
        emptyItem = new EffectViewHolder();

        // Every holder is created whatever the opus type, including effects whose grid cell was
        // not created for this type; the methods below check rootView for null before touching an
        // item's views.
        recordItem = new EffectViewHolder(root,
                R.id.ktv_effect_record_layout,
                com.zaltatro.android.R.id.ktv_record_img, com.zaltatro.android.R.id.ktv_effect_check_record,
                com.zaltatro.android.R.id.ktv_effect_record_txt, com.zaltatro.android.R.id.ktv_effect_label_record,
                com.zaltatro.android.R.id.ktv_record_top_img);
        ktvItem = new EffectViewHolder(root, R.id.ktv_effect_ktv_layout,
                com.zaltatro.android.R.id.ktv_ktv_img, com.zaltatro.android.R.id.ktv_effect_check_ktv,
                com.zaltatro.android.R.id.ktv_effect_ktv_txt, com.zaltatro.android.R.id.ktv_effect_label_ktv,
                com.zaltatro.android.R.id.ktv_ktv_top_img);
        musicItem = new EffectViewHolder(root,
                R.id.ktv_effect_music_layout,
                com.zaltatro.android.R.drawable.ktv_effect_music_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect4));

        concertItem = new EffectViewHolder(root, R.id.ktv_effect_concert_layout,
                com.zaltatro.android.R.id.ktv_concert_img, com.zaltatro.android.R.id.ktv_effect_check_concert,
                com.zaltatro.android.R.id.ktv_effect_concert_txt, com.zaltatro.android.R.id.ktv_effect_label_concert,
                com.zaltatro.android.R.id.ktv_concert_top_img);
        srtItem = new EffectViewHolder(root, com.zaltatro.android.R.id.ktv_effect_srt_layout,
                com.zaltatro.android.R.id.ktv_srt_img, com.zaltatro.android.R.id.ktv_effect_check_srt,
                com.zaltatro.android.R.id.ktv_effect_srt_txt, com.zaltatro.android.R.id.ktv_effect_label_srt,
                com.zaltatro.android.R.id.ktv_srt_top_img);

        harmonyItem = new EffectViewHolder(root, R.id.ktv_effect_harmony_layout,
                com.zaltatro.android.R.drawable.ktv_effect_harmony_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change7)
        );
        fantasticItem = new EffectViewHolder(root, R.id.ktv_effect_fantastic_layout,
                com.zaltatro.android.R.drawable.ktv_effect_fantastic_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change8)
        );
        electronicItem = new EffectViewHolder(root, R.id.ktv_effect_electronic_layout,
                com.zaltatro.android.R.drawable.ktv_effect_electronic_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change9)
        );

        antiphonalItem = new EffectViewHolder(root, R.id.ktv_effect_antiphonal_layout,
                com.zaltatro.android.R.drawable.ktv_effect_antiphonal_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change10)
        );
        recordPlayerItem = new EffectViewHolder(root, R.id.ktv_effect_recordplayer_layout,
                com.zaltatro.android.R.drawable.ktv_effect_recordplayer_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change6)
        );
        monsterItem = new EffectViewHolder(root, R.id.ktv_effect_monster_layout,
                com.zaltatro.android.R.drawable.ktv_effect_monster_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change3)
        );
        naughtyItem = new EffectViewHolder(root, R.id.ktv_effect_naughty_layout,
                com.zaltatro.android.R.drawable.ktv_effect_naughty_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_voice_change2)
        );
        natureItem = new EffectViewHolder(root, R.id.ktv_effect_nature_layout,
                com.zaltatro.android.R.drawable.ktv_effect_nature_press_icon,
                getContext().getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect1)

        );
        // The order of these adds fixes the primary indices that the audio manager, the colour
        // tables and the listener's id map all rely on.
        primaryItems.add(natureItem);
        primaryItems.add(recordItem);
        primaryItems.add(ktvItem);
        primaryItems.add(musicItem);
        primaryItems.add(concertItem);
        primaryItems.add(srtItem);


        // natureItem is added at position 0 of both lists, so it is reset twice in clearSelection;
        // on the secondary side, position 0 only reserves the "no secondary effect" index.
        secondaryItems.add(natureItem);
        secondaryItems.add(recordPlayerItem);
        secondaryItems.add(naughtyItem);
        secondaryItems.add(monsterItem);
        // Two placeholders hold positions 4 and 5 so that the later secondary indices stay fixed.
        secondaryItems.add(emptyItem);
        secondaryItems.add(emptyItem);
        secondaryItems.add(harmonyItem);
        secondaryItems.add(fantasticItem);
        secondaryItems.add(electronicItem);
        secondaryItems.add(antiphonalItem);
    }

    /**
     * Returns false when an index is out of range, when the requested item already shows its check
     * mark, or when the chosen item has no view; returns true once the effect is applied and
     * highlighted. A non-zero secondary index selects the secondary item; 0 selects the primary
     * item.
     */
    public boolean selectEffect(int primary, int secondary, ChorusOpusInfo choruInfo) {
        if (primary >= primaryItems.size()) {
            return false;
        }
        // The check mark's visibility serves as the selected state, so selecting the
        // already-selected item is refused before anything is cleared or re-applied.
        if (secondary == 0
                && primaryItems.get(primary).checkImage.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (secondary >= secondaryItems.size()) {
            return false;
        }
        if (secondary != 0
                && secondaryItems.get(secondary).checkImage.getVisibility() == View.VISIBLE) {
            return false;
        }

        // The indices are stored, and the old highlight is cleared, before the rootView check. A
        // call that then returns false for a missing view still leaves these indices updated and
        // no item highlighted.
        this.secondaryIndex = secondary;
        this.primaryIndex = primary;

        // Resets every item in both lists, which is what keeps the selection to a single item.
        clearSelection();

        if (secondary == 0) {
            if (primaryItems.get(primary).rootView == null) {
                return false;
            }
            // Shows the item as selected: pressed icon, a selected accessibility description, the
            // top badge shown and pressed, white title text and the pressed extra icon where one
            // exists.
            primaryItems.get(primary).effectImage.setPressing(true);
            primaryItems.get(primary).effectImage.setContentDescription("已选中音效");
            primaryItems.get(primary).topImage.setVisibility(View.VISIBLE);
            primaryItems.get(primary).topImage
                    .setPressing(true);
            primaryItems.get(primary).titleText
                    .setTextColor(0xffffffff);

            if (primaryItems.get(primary).extraImage != null) {
                primaryItems.get(primary).extraImage
                        .setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_press_icon);
            }
            // Both indices are passed even on the primary path, where secondary is 0, so the
            // manager receives the full pair.
            audioManager.applyEffect(primary, secondary);
            // Chorus details are applied only when chorus info is supplied, with a fixed last
            // argument of 1.
            if (choruInfo != null)
                audioManager.applyChorusInfo(primary, secondary, 1);
            // Tints the check background before showing the check mark, so the mark appears with
            // its effect's colour.
            applyBackground(primary, secondary);
            primaryItems.get(primary).checkImage
                    .setVisibility(View.VISIBLE);
        } else {
            // Same steps as the primary branch, applied to the secondary item at the given
            // position.
            if (secondaryItems.get(secondary).rootView == null) {
                return false;
            }
            secondaryItems.get(secondary).effectImage.setPressing(true);
            secondaryItems.get(secondary).effectImage.setContentDescription("已选中音效");
            secondaryItems.get(secondary).topImage.setVisibility(View.VISIBLE);
            secondaryItems.get(secondary).topImage
                    .setPressing(true);
            secondaryItems.get(secondary).titleText
                    .setTextColor(0xffffffff);
            if (secondaryItems.get(secondary).extraImage != null) {
                secondaryItems.get(secondary).extraImage
                        .setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_press_icon);
            }
            audioManager.applyEffect(primary, secondary);
            if (choruInfo != null)
                audioManager.applyChorusInfo(primary, secondary, 1);
            applyBackground(primary, secondary);
            secondaryItems.get(secondary).checkImage
                    .setVisibility(View.VISIBLE);
        }
        return true;
    }


    /**
     * Returns every item with a view to its unselected look; selectEffect calls it before drawing
     * a new highlight.
     */
    private void clearSelection() {
        for (int i = 0; i < primaryItems.size(); i++) {
            if (primaryItems.get(i).rootView != null) {
                // Both branches set INVISIBLE, so every check mark ends hidden whatever its
                // previous state; INVISIBLE keeps the space the mark occupies.
                if (primaryItems.get(i).checkImage
                        .getVisibility() == View.VISIBLE) {
                    primaryItems.get(i).checkImage
                            .setVisibility(View.INVISIBLE);
                } else {
                    primaryItems.get(i).checkImage
                            .setVisibility(View.INVISIBLE);
                }
                primaryItems.get(i).effectImage.setPressing(false);
                primaryItems.get(i).effectImage.setContentDescription("音效");

                // The music item's top badge is hidden and its background reset to the tone icon;
                // the other primary items' badges are only unpressed and keep their current
                // visibility.
                if (primaryItems.get(i).rootView.getId() == R.id.ktv_effect_music_layout) {
                    primaryItems.get(i).topImage.setVisibility(View.INVISIBLE);
                    primaryItems.get(i).topImage
                            .setBackgroundResource(com.zaltatro.android.R.drawable.ktv_effect_top_tone_icon);
                } else {
                    primaryItems.get(i).topImage
                            .setPressing(false);
                }
                primaryItems.get(i).titleText
                        .setTextColor(activity.getResources().getColor(com.zaltatro.android.R.color.ktv_record_effect_text_default));
                if (primaryItems.get(i).extraImage != null) {
                    primaryItems.get(i).extraImage
                            .setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_normal_icon);
                }
            }
        }

        // Secondary items get the same reset, except that every top badge here is hidden as well
        // as unpressed.
        for (int i = 0; i < secondaryItems.size(); i++) {
            if (secondaryItems.get(i).rootView != null) {

                if (secondaryItems.get(i).checkImage
                        .getVisibility() == View.VISIBLE) {
                    secondaryItems.get(i).checkImage
                            .setVisibility(View.INVISIBLE);
                } else {
                    secondaryItems.get(i).checkImage
                            .setVisibility(View.INVISIBLE);
                }
                secondaryItems.get(i).effectImage.setPressing(false);
                secondaryItems.get(i).effectImage.setContentDescription("音效");
                secondaryItems.get(i).topImage
                        .setVisibility(View.INVISIBLE);
                secondaryItems.get(i).topImage
                        .setPressing(false);
                secondaryItems.get(i).titleText
                        .setTextColor(activity.getResources().getColor(com.zaltatro.android.R.color.ktv_record_effect_text_default));
                if (secondaryItems.get(i).extraImage != null) {
                    secondaryItems.get(i).extraImage
                            .setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_normal_icon);
                }
            }
        }

    }


    /**
     * Picks the colour by index from EffectColors and applies it as a colour filter to the normal
     * effect background, then sets that drawable as the check image's background. A secondary
     * index of 0 tints the primary item; a positive one tints the secondary item.
     */
    public void applyBackground(int primary, int secondary) {
        // A fresh drawable is loaded on each call, and its colour filter is applied here before it
        // is set as the check background.
        Drawable drawable = activity.getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_record_effect_bg_normal);
        // Indices past the end of a colour table are clamped to its last entry; if that table had
        // 4 colours, a primary index of 5 would become 3, and that clamped index is also used to
        // pick the item.
        primary = primary >= EffectColors.primaryColors.length ? EffectColors.primaryColors.length - 1 : primary;
        secondary = secondary >= EffectColors.secondaryColors.length ? EffectColors.secondaryColors.length - 1 : secondary;
        // Once the secondary index is clamped, the following else-if only rules out negative
        // values; a negative secondary index tints nothing.
        if (secondary == 0) {
            int color = Color.parseColor(EffectColors.primaryColors[primary]);
            if (drawable != null) {
                SkinManager2.getInstance();
                drawable.setColorFilter(SkinManager2.getColorFilter(color));
            }
            primaryItems.get(primary).checkImage.setBackgroundDrawable(drawable);

        } else if (secondary < EffectColors.secondaryColors.length && secondary > 0) {
            // Color.parseColor throws IllegalArgumentException if a table entry is not a colour
            // string it can parse.
            int color = Color.parseColor(EffectColors.secondaryColors[secondary]);
            if (drawable != null) {
                SkinManager2.getInstance();
                drawable.setColorFilter(SkinManager2.getColorFilter(color));
            }
            secondaryItems.get(secondary).checkImage.setBackgroundDrawable(drawable);
        }
    }


    /**
     * Called with false, it makes the antiphonal effect's image show a "not supported" toast
     * instead of its usual action; called with true, it changes nothing and does not restore an
     * earlier listener.
     */
    public void updateAntiphonalClick(boolean isNeedHelpSing) {
        // The holder exists once the constructor has run, but its view may not, so both null
        // checks are needed before touching effectImage.
        if (antiphonalItem == null || isNeedHelpSing) {
            return;
        }
        if (antiphonalItem.rootView == null) {
            return;
        }
        // The listener is set on the effect image, not on the rootView that bindClickListeners
        // wires, so unbindClickListeners does not remove it.
        antiphonalItem.effectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any failure in click tracking is swallowed, so the toast is still shown.
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onClickToast(v);
            }

            public void onClickToast(View v) {
                ToastUtils.show(activity, "此伴奏不支持帮帮唱音效");
            }
        });
    }

    /**
     * Converts the manager's current effect and mode into a single switch value and records it as
     * a statistics event, passing the value as a string.
     */
    public void reportOriginalSoundSwitch() {
        int reportValue = EffectTypeMapper.toSwitchValue(audioManager.getEffect(), audioManager.getCurrentMode());
        KtvStatistics.trackEventWithValue(activity, "ktv_toningpage_click_originalsound_switch", "" + reportValue);
    }

    /**
     * Returns the index stored by the last selectEffect call that passed the range and
     * already-selected checks, or 0 if none has.
     */
    public int getSelectedSecondaryIndex() {
        return secondaryIndex;
    }


    /**
     * Adds nothing to the base teardown; click listeners set by bindClickListeners are removed
     * only through unbindClickListeners.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }
}
