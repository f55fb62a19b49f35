/*
 * Adds one effect item view per id in effectLayoutIds to the supplied container. It then tracks
 * the selected voice effect across two index spaces: a primary list of five room effects and a
 * secondary list of ten slots, two of which are empty placeholders. bindClickListeners gives a
 * listener the click events and maps from index to view id, so a clicked view can be turned back
 * into an index for selectEffect. selectEffect clears every highlight and highlights one item. It
 * then passes the index pair to the shared AudioEffectManager and tints that item's check
 * background through applyEffectBackground.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.audio.EffectColors;
import com.zaltatro.ktv.android.record.entity.EffectViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectSelectDelegate extends KtvBaseDelegate {

    private EffectViewHolder recordEffect;
    private EffectViewHolder ktvEffect;
    private EffectViewHolder musicEffect;
    private EffectViewHolder concertEffect;
    private EffectViewHolder harmonyEffect;
    private EffectViewHolder fantasticEffect;
    private EffectViewHolder electronicEffect;
    private EffectViewHolder antiphonalEffect;
    private EffectViewHolder recordPlayerEffect;
    private EffectViewHolder monsterEffect;
    private EffectViewHolder naughtyEffect;
    private EffectViewHolder natureEffect;
    private EffectViewHolder blankEffect;

    /**
     * Position in each list is the index that selectEffect, applyEffectBackground and
     * AudioEffectManager receive, and the order is fixed in initEffectItems.
     */
    private ArrayList<EffectViewHolder> primaryEffects = new ArrayList<>(); //显示的第一排特效(原始音效)
    private ArrayList<EffectViewHolder> secondaryEffects = new ArrayList<>(); //显示的第二排次级特效

    /**
     * Written only by selectEffect, after all its range and state checks pass. Both start at 0,
     * which is the original-voice item in both lists.
     */
    private int selectedSecondaryIndex = 0;
    private int selectedPrimaryIndex = 0;

    private AudioEffectManager effectHelper = AudioEffectManager.getInstance();

    /**
     * Both default to black. normalTextColor is used for each inflated label and on reset, and
     * pressedTextColor for the selected item's title.
     */
    private int normalTextColor = Color.BLACK;
    private int pressedTextColor = Color.BLACK;

    /**
     * Each id becomes the view id of one inflated item, in this order, so the original-voice item
     * is added first. The holders in initEffectItems are built from these same ids.
     */
    private int[] effectLayoutIds = {
            R.id.ktv_effect_nature_layout, R.id.ktv_effect_record_layout, R.id.ktv_effect_ktv_layout,
            R.id.ktv_effect_music_layout, R.id.ktv_effect_concert_layout, R.id.ktv_effect_harmony_layout,
            R.id.ktv_effect_fantastic_layout, R.id.ktv_effect_electronic_layout, R.id.ktv_effect_antiphonal_layout,
            R.id.ktv_effect_recordplayer_layout, R.id.ktv_effect_monster_layout, R.id.ktv_effect_naughty_layout
    };

    public EffectSelectDelegate(KtvBaseFragment fragment, View container) {
        super(fragment);
        initEffectItems(container);
    }

    /**
     * Indices past the end of either color table are clamped to its last entry. A secondary index
     * of 0 means the primary row is in use, so primaryColors and the primary holder are used. Any
     * other secondary index uses secondaryColors and that secondary holder. For example, (3, 0)
     * tints with primaryColors[3] behind the fourth primary item, while (0, 7) tints with
     * secondaryColors[7] behind secondary slot 7.
     */
    public void applyEffectBackground(int indexPrimary, int indexSecondary) {
        Drawable drawable = activity.getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_record_effect_bg_normal);
        if (indexPrimary >= EffectColors.primaryColors.length) {
            indexPrimary = EffectColors.primaryColors.length - 1;
        }
        if (indexSecondary >= EffectColors.secondaryColors.length) {
            indexSecondary = EffectColors.secondaryColors.length - 1;
        }
        if (indexSecondary == 0) {
            int color = Color.parseColor(EffectColors.primaryColors[indexPrimary]);
            if (drawable != null) {
                drawable.setColorFilter(SkinManager2.getInstance().getColorFilter(color));
            }
            primaryEffects.get(indexPrimary).checkImage.setBackgroundDrawable(drawable);
        } else if (indexSecondary < EffectColors.secondaryColors.length && indexSecondary > 0) {
            int color = Color.parseColor(EffectColors.secondaryColors[indexSecondary]);
            if (drawable != null) {
                drawable.setColorFilter(SkinManager2.getInstance().getColorFilter(color));
            }
            secondaryEffects.get(indexSecondary).checkImage.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns true only when the target was newly highlighted and applied. Secondary index 0
     * selects primary item indexPrimary, and any other secondary index selects that secondary slot
     * while still passing indexPrimary to applyEffect. Out-of-range indices, a target whose check
     * image is already visible (already selected), and placeholder slots are all rejected before
     * any state changes. Example: with nothing selected, (2, 0) highlights the third primary item
     * and calls applyEffect(2, 0), and calling (2, 0) again returns false because its check image
     * is now visible.
     */
    public boolean selectEffect(final int indexPrimary, final int indexSecondary) {
        final View vPrimaryBg = indexPrimary < primaryEffects.size() ? primaryEffects.get(indexPrimary).checkImage : null;
        // The already-selected test on the primary row applies only when the secondary index is 0,
        // since only then is a primary item highlighted.
        if (indexPrimary < primaryEffects.size() && !(indexSecondary == 0 && vPrimaryBg != null && vPrimaryBg.getVisibility() == View.VISIBLE)) {
            final View vSecondaryBg = indexSecondary < secondaryEffects.size() ? secondaryEffects.get(indexSecondary).checkImage : null;
            if (indexSecondary < secondaryEffects.size() && !(indexSecondary != 0 && vSecondaryBg != null && vSecondaryBg.getVisibility() == View.VISIBLE)) {
                // Placeholder slots 4 and 5 share a holder, and returning here while its rootView
                // is null keeps the current selection intact.
                if (indexSecondary != 0 && secondaryEffects.get(indexSecondary).rootView == null) {
                    return false;
                }
                selectedSecondaryIndex = indexSecondary;
                selectedPrimaryIndex = indexPrimary;
                // Clears both rows before drawing the new highlight. Since only this method makes
                // a check image visible, at most one stays visible.
                resetEffectStates();
                if (indexSecondary == 0) {
                    // If this holder has no root view, false is returned after the indices were
                    // stored and the reset above already cleared the previous highlight.
                    if (primaryEffects.get(indexPrimary).rootView != null) {
                        primaryEffects.get(indexPrimary).effectImage.setPressing(true);
                        primaryEffects.get(indexPrimary).topImage.setVisibility(View.VISIBLE);
                        primaryEffects.get(indexPrimary).topImage.setPressing(true);
                        primaryEffects.get(indexPrimary).titleText.setTextColor(pressedTextColor);
                        if (primaryEffects.get(indexPrimary).extraImage != null) {
                            primaryEffects.get(indexPrimary).extraImage.setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_press_icon);
                        }
                    } else {
                        return false;
                    }
                    // The effect is applied to the audio manager before the background is tinted
                    // and the check image shown.
                    effectHelper.applyEffect(indexPrimary, indexSecondary);
                    applyEffectBackground(indexPrimary, indexSecondary);
                    if (vPrimaryBg != null) {
                        vPrimaryBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Placeholder slots already returned false above, before any state changed.
                    if (secondaryEffects.get(indexSecondary).rootView != null) {
                        secondaryEffects.get(indexSecondary).effectImage.setPressing(true);
                        secondaryEffects.get(indexSecondary).topImage.setVisibility(View.VISIBLE);
                        secondaryEffects.get(indexSecondary).topImage.setPressing(true);
                        secondaryEffects.get(indexSecondary).titleText.setTextColor(pressedTextColor);
                        if (secondaryEffects.get(indexSecondary).extraImage != null) {
                            secondaryEffects.get(indexSecondary).extraImage.setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_press_icon);
                        }
                    } else {
                        return false;
                    }
                    // applyEffectBackground takes the secondary color and holder here because
                    // indexSecondary is non-zero.
                    effectHelper.applyEffect(indexPrimary, indexSecondary);
                    applyEffectBackground(indexPrimary, indexSecondary);
                    if (vSecondaryBg != null) {
                        vSecondaryBg.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 主要目的在于统一设置回调并且收集特效id保存在hashmap中,方便使用
     */
    public void bindClickListeners(final EffectIdsListener listener) {
        // With a null listener no view gets a click handler and neither map is delivered.
        if (listener == null) return;
        // Keys are list indices and values are the item view ids. Holders without a root view are
        // skipped, so secondary keys 4 and 5 never appear.
        HashMap<Integer, Integer> primaryEffectIds = new HashMap<>();
        for (int i = 0; i < primaryEffects.size(); i++) {
            if (primaryEffects.get(i).rootView != null) {
                primaryEffectIds.put(i, primaryEffects.get(i).rootView.getId());
                primaryEffects.get(i).rootView.setOnClickListener(listener);
            }
        }
        listener.onPrimaryIdsMapped(primaryEffectIds);//使用时直接获取map
        // The original-voice holder is in both lists, so its view id sits under key 0 in both maps
        // and it is given the same listener twice. The primary map always arrives before the
        // secondary one.
        HashMap<Integer, Integer> secondaryEffectIds = new HashMap<>();
        for (int i = 0; i < secondaryEffects.size(); i++) {
            if (secondaryEffects.get(i).rootView != null) {
                secondaryEffectIds.put(i, secondaryEffects.get(i).rootView.getId());
                secondaryEffects.get(i).rootView.setOnClickListener(listener);
            }
        }
        listener.onSecondaryIdsMapped(secondaryEffectIds);
    }

    /**
     * Item views are added first, because the holders are constructed from rootView and the same
     * layout ids assigned during inflation. Each non-blank holder gets its pressed icon and title
     * string. blankEffect uses the no-argument constructor and fills both placeholder slots.
     */
    private void initEffectItems(View rootView) {
        addEffectItemViews(rootView);
        blankEffect = new EffectViewHolder();
        recordEffect = new EffectViewHolder(rootView, R.id.ktv_effect_record_layout, com.zaltatro.android.R.drawable.ktv_effect_record_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect2));
        ktvEffect = new EffectViewHolder(rootView, R.id.ktv_effect_ktv_layout, com.zaltatro.android.R.drawable.ktv_effect_ktv_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect3));
        musicEffect = new EffectViewHolder(rootView, R.id.ktv_effect_music_layout, com.zaltatro.android.R.drawable.ktv_effect_music_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect4));
        concertEffect = new EffectViewHolder(rootView, R.id.ktv_effect_concert_layout, com.zaltatro.android.R.drawable.ktv_effect_concert_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect5));
        harmonyEffect = new EffectViewHolder(rootView, R.id.ktv_effect_harmony_layout, com.zaltatro.android.R.drawable.ktv_effect_harmony_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change7));
        fantasticEffect = new EffectViewHolder(rootView, R.id.ktv_effect_fantastic_layout, com.zaltatro.android.R.drawable.ktv_effect_fantastic_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change8));
        electronicEffect = new EffectViewHolder(rootView, R.id.ktv_effect_electronic_layout, com.zaltatro.android.R.drawable.ktv_effect_electronic_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change9));
        antiphonalEffect = new EffectViewHolder(rootView, R.id.ktv_effect_antiphonal_layout, com.zaltatro.android.R.drawable.ktv_effect_antiphonal_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change10));
        recordPlayerEffect = new EffectViewHolder(rootView, R.id.ktv_effect_recordplayer_layout, com.zaltatro.android.R.drawable.ktv_effect_recordplayer_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change6));
        monsterEffect = new EffectViewHolder(rootView, R.id.ktv_effect_monster_layout, com.zaltatro.android.R.drawable.ktv_effect_monster_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change3));
        naughtyEffect = new EffectViewHolder(rootView, R.id.ktv_effect_naughty_layout, com.zaltatro.android.R.drawable.ktv_effect_naughty_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_voice_change2));
        natureEffect = new EffectViewHolder(rootView, R.id.ktv_effect_nature_layout, com.zaltatro.android.R.drawable.ktv_effect_nature_press_icon, activity.getResources().getString(com.zaltatro.android.R.string.ktv_micro_fix_effect1));
        // Reordering these adds changes which effect each index passed to AudioEffectManager
        // selects.
        primaryEffects.add(natureEffect);//原声 0
        primaryEffects.add(recordEffect);//录音棚 1
        primaryEffects.add(ktvEffect);//ktv 2
        primaryEffects.add(musicEffect);//音乐厅 3
        primaryEffects.add(concertEffect);//演唱会 4

        secondaryEffects.add(natureEffect);//原声 0
        secondaryEffects.add(recordPlayerEffect);// 1
        secondaryEffects.add(naughtyEffect);//顽皮 2
        secondaryEffects.add(monsterEffect);//怪兽 3
        // One shared blank holder fills both placeholder positions. selectEffect,
        // bindClickListeners and resetEffectStates treat it as absent when its rootView is null.
        secondaryEffects.add(blankEffect);//空位 4
        secondaryEffects.add(blankEffect);//空位 5
        secondaryEffects.add(harmonyEffect);//和声 6
        secondaryEffects.add(fantasticEffect);//奇幻 7
        secondaryEffects.add(electronicEffect);//电音 8
        secondaryEffects.add(antiphonalEffect);// 9
    }

    /**
     * The container is looked up first. Nothing is inflated if the id array is empty or no
     * activity is available. Otherwise each item is inflated without a parent and added with
     * centered wrap-content params.
     */
    private void addEffectItemViews(View rootView) {
        LinearLayout commonLayout = (LinearLayout) rootView.findViewById(com.zaltatro.android.R.id.ktv_effect_view_layout);

        if (effectLayoutIds == null || effectLayoutIds.length == 0 || activity == null) {
            return;
        }
        for (int i : effectLayoutIds) {
            // 创建外层的LinearLayout
            LinearLayout effectLayoutItem = (LinearLayout) LayoutInflater.from(activity).
                    inflate(com.zaltatro.android.R.layout.ktv_record_effect_item_layout, null);
            effectLayoutItem.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams effectItemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            effectItemParams.gravity = Gravity.CENTER;

            effectLayoutItem.setId(i);

            TextView effectDescView = (TextView) effectLayoutItem.findViewById(com.zaltatro.android.R.id.ktv_effect_txt);
            effectDescView.setTextColor(normalTextColor);
            // 把外层的LinearLayout添加到已经配置好的父布局中
            commonLayout.addView(effectLayoutItem, effectItemParams);
        }
    }


    /**
     * 重置两排特效的选中状态
     */
    private void resetEffectStates() {
        // Holders without a root view are skipped. For the rest, the check image ends invisible
        // whichever branch runs, and the images, title color and extra icon return to their
        // unpressed state.
        for (int i = 0; i < primaryEffects.size(); i++) {
            if (primaryEffects.get(i).rootView != null) {
                if (primaryEffects.get(i).checkImage.getVisibility() == View.VISIBLE) {
                    primaryEffects.get(i).checkImage.setVisibility(View.INVISIBLE);
                } else {
                    primaryEffects.get(i).checkImage.setVisibility(View.INVISIBLE);
                }
                primaryEffects.get(i).effectImage.setPressing(false);
                primaryEffects.get(i).topImage.setVisibility(View.INVISIBLE);
                primaryEffects.get(i).topImage.setPressing(false);
                primaryEffects.get(i).titleText.setTextColor(normalTextColor);
                if (primaryEffects.get(i).extraImage != null) {
                    primaryEffects.get(i).extraImage.setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_normal_icon);
                }
            }

        }
        // Visits the original-voice holder a second time, since it also sits at index 0 here.
        for (int i = 0; i < secondaryEffects.size(); i++) {
            if (secondaryEffects.get(i).rootView != null) {
                if (secondaryEffects.get(i).checkImage.getVisibility() == View.VISIBLE) {
                    secondaryEffects.get(i).checkImage.setVisibility(View.INVISIBLE);
                } else {
                    secondaryEffects.get(i).checkImage.setVisibility(View.INVISIBLE);
                }
                secondaryEffects.get(i).effectImage.setPressing(false);
                secondaryEffects.get(i).topImage.setVisibility(View.INVISIBLE);
                secondaryEffects.get(i).topImage.setPressing(false);
                secondaryEffects.get(i).titleText.setTextColor(normalTextColor);
                if (secondaryEffects.get(i).extraImage != null) {
                    secondaryEffects.get(i).extraImage.setImageResource(com.zaltatro.android.R.drawable.ktv_effect_kuvoice_normal_icon);
                }
            }
        }
    }

    /**
     * 特效点击回调, 同时接收两排特效的索引到view id的映射
     */
    public interface EffectIdsListener extends View.OnClickListener {
        /**
         * Delivered once per bindClickListeners call, always before onSecondaryIdsMapped.
         */
        void onPrimaryIdsMapped(HashMap<Integer, Integer> ids);

        void onSecondaryIdsMapped(HashMap<Integer, Integer> ids);
    }
}
