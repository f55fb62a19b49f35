/*
 * Popup for ear-return settings: a volume seek bar and six effect tiles, of which at most one is
 * highlighted. effectMap keys each tile's holder by the id of its root view, so a click or a
 * stored effect is turned into a tile by id lookup. clearSelection resets every tile, and
 * selectEffect highlights one and sends its effectValue to AudioEffectManager and applyEffect.
 * Both initViews and showAt read the current volume and effect back from AudioEffectManager, so
 * the dialog reflects settings changed elsewhere.
 */
package com.zaltatro.ktv.android.freelysing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.widget.KGSeekBar;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.dialog.BaseWidgetDialog;
import com.zaltatro.ktv.android.record.entity.EffectViewHolder;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;

import java.util.HashMap;

public class EarbackVolumeDialog extends BaseWidgetDialog {
    private Context context;
    private View volumeLayout;
    private KGSeekBar volumeSeekBar;
    private EffectViewHolder natureEffect;
    private EffectViewHolder recordEffect;
    private EffectViewHolder ktvEffect;
    private EffectViewHolder musicEffect;
    private EffectViewHolder concertEffect;
    private EffectViewHolder srtEffect;
    /**
     * Root view id of the highlighted tile, 0 when none is highlighted.
     */
    private int selectedEffectId;
    /**
     * Maps each tile's root layout id to its holder; the effect values are unique, so at most one
     * holder matches a given effect.
     */
    private HashMap<Integer, EffectViewHolder> effectMap = new HashMap<Integer, EffectViewHolder>();
    /**
     * Ring drawn behind the highlighted tile; it is built at the end of initViews.
     */
    private GradientDrawable selectedBackground;

    /**
     * initViews runs before the size is set; the popup spans the screen width and is 292dp high.
     */
    public EarbackVolumeDialog(Context context, ChorusHelper chorusHelper, int type) {
        super(context, chorusHelper, type);
        this.context = context;
        initViews();
        setWidth(CommonUtils.getScreenWidth(KGCommonApplication.getContext()));
        setHeight(CommonUtils.dpToPx(KGCommonApplication.getContext(), 292.0F));
        contentView.findViewById(com.zaltatro.common.R.id.ktv_record_setting_root).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ktv_freelysing_earback_dialog_bg));
    }

    /**
     * Only the end of a drag acts, so the volume is sent to AudioEffectManager once per gesture
     * rather than on every progress step, and the adjusted flag is set.
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            AudioEffectManager.getInstance().setVolume(progress, 3);
            adjusted = true;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };


    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.ktv_freelysing_dialog_earback_volumn, null);
    }

    private void initViews() {
        volumeLayout = contentView.findViewById(R.id.ktv_record_volumn_layout);
        volumeSeekBar = (KGSeekBar) contentView.findViewById(R.id.ktv_record_volumn_seek);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
        // Effect values run nature 0, record 1, ktv 2, music 3, concert 4 and srt 5. Nature and
        // music are built without the label and top-image ids, which is why top-image code checks
        // for null.
        natureEffect = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_nature_layout, R.id.ktv_nature_img, R.id.ktv_effect_check_nature,
                R.id.ktv_effect_nature_txt, 0);
        recordEffect = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_record_layout, R.id.ktv_record_img, R.id.ktv_effect_check_record,
                R.id.ktv_effect_record_txt, R.id.ktv_effect_label_record, R.id.ktv_record_top_img, 1);
        ktvEffect = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_ktv_layout, R.id.ktv_ktv_img, R.id.ktv_effect_check_ktv,
                R.id.ktv_effect_ktv_txt, R.id.ktv_effect_label_ktv, R.id.ktv_ktv_top_img, 2);
        srtEffect = new EffectViewHolder(contentView, R.id.ktv_effect_srt_layout, R.id.ktv_srt_img, R.id.ktv_effect_check_srt,
                R.id.ktv_effect_srt_txt, R.id.ktv_effect_label_srt, R.id.ktv_srt_top_img, 5);
        musicEffect = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_music_layout, R.id.ktv_music_img, R.id.ktv_effect_check_music,
                R.id.ktv_effect_music_txt, 3);
        concertEffect = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_concert_layout, R.id.ktv_concert_img, R.id.ktv_effect_check_concert,
                R.id.ktv_effect_concert_txt, R.id.ktv_effect_label_concert, R.id.ktv_concert_top_img, 4);
        effectMap.put(com.zaltatro.common.R.id.ktv_effect_nature_layout, natureEffect);
        effectMap.put(com.zaltatro.common.R.id.ktv_effect_record_layout, recordEffect);
        effectMap.put(com.zaltatro.common.R.id.ktv_effect_ktv_layout, ktvEffect);
        effectMap.put(R.id.ktv_effect_srt_layout, srtEffect);
        effectMap.put(com.zaltatro.common.R.id.ktv_effect_music_layout, musicEffect);
        effectMap.put(com.zaltatro.common.R.id.ktv_effect_concert_layout, concertEffect);
        natureEffect.rootView.setOnClickListener(effectClickListener);
        recordEffect.rootView.setOnClickListener(effectClickListener);
        ktvEffect.rootView.setOnClickListener(effectClickListener);
        srtEffect.rootView.setOnClickListener(effectClickListener);
        musicEffect.rootView.setOnClickListener(effectClickListener);
        concertEffect.rootView.setOnClickListener(effectClickListener);
        View closeBtn = contentView.findViewById(R.id.ktv_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                dismiss();
            }
        });
        // A 17dp white square with 8.5dp corners, half its side, which draws a round thumb.
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setColor(Color.WHITE);
        thumbDrawable.setSize(DeviceUtils.dip2px(KGCommonApplication.getContext(), 17.0F), DeviceUtils.dip2px(KGCommonApplication.getContext(), 17.0F));
        thumbDrawable.setCornerRadius(DeviceUtils.dip2px(KGCommonApplication.getContext(), 8.5F));
        volumeSeekBar.setThumb(thumbDrawable);

        // createRoundProgressDrawables returns an array, and only its first drawable is used for
        // the track.
        volumeSeekBar.setProgressDrawable(CommonUtils.createRoundProgressDrawables(ThemeStyles.getPrimaryColor(), Color.parseColor("#1B1A1E"), Color.WHITE, CommonUtils.dpToPx(KGCommonApplication.getContext(), 5.0F), CommonUtils.dpToPx(KGCommonApplication.getContext(), 2.5F))[0]);
        volumeSeekBar.setThumbOffset(0);
        volumeSeekBar.setContentDescription("伴奏音量");
        // The 0 to 100 range is set before syncVolume, so the stored volume is placed on that
        // scale.
        volumeSeekBar.setMax(100);
        syncVolume();
        clearSelection();
        // Highlights the tile whose effectValue equals the current effect; if none matches, every
        // tile stays cleared and selectedEffectId stays 0.
        int effect = AudioEffectManager.getInstance().getEffect();
        for (EffectViewHolder holder : effectMap.values()) {
            if (holder.effectValue == effect) {
                selectEffect(holder.rootView.getId());
                break;
            }
        }
        selectedBackground = new GradientDrawable();
        selectedBackground.setSize(CommonUtils.dpToPx(KGCommonApplication.getContext(), 54.0F), CommonUtils.dpToPx(KGCommonApplication.getContext(), 54.0F));
        // The corner radius is half of the 54dp size, so the ring is a circle with a 1dp
        // primary-colour stroke and a transparent middle.
        selectedBackground.setCornerRadius(CommonUtils.dpToPx(KGCommonApplication.getContext(), 54.0F) / 2);
        selectedBackground.setStroke(CommonUtils.dpToPx(KGCommonApplication.getContext(), 1.0F), ThemeStyles.getPrimaryColor());
        selectedBackground.setColor(Color.TRANSPARENT);
    }

    View.OnClickListener effectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            int id = v.getId();
            // Clicking the already selected effect does nothing. selectedEffectId starts at 0 and
            // follows the selection shown by selectEffect and clearSelection.
            if (id != selectedEffectId) {
                clearSelection();
                selectEffect(id);
                selectedEffectId = id;
            }
        }
    };

    /**
     * Shows the popup first, then re-reads volume and effect and refreshes the inherited settings,
     * so anything changed since the last showing appears. The loop stops at the first matching
     * tile.
     */
    public void showAt(View anchor, int gravity, int xOff, int yOff) {
        showAtLocation(anchor, gravity, xOff, yOff);
        syncVolume();
        refreshSettings();
        clearSelection();
        int effect = AudioEffectManager.getInstance().getEffect();
        for (EffectViewHolder holder : effectMap.values()) {
            if (holder.effectValue == effect) {
                selectEffect(holder.rootView.getId());
                return;
            }
        }
    }

    public void syncVolume() {
        int volume = AudioEffectManager.getInstance().getVolume();
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress(volume);
        }
    }

    /**
     * An id missing from effectMap, or a holder without a root view, changes nothing. For example,
     * a click on the srt tile finds srtEffect, records its id, highlights it and sends effect
     * value 5 to AudioEffectManager and applyEffect.
     */
    void selectEffect(int id) {
        EffectViewHolder holder = effectMap.get(id);
        if (holder == null) {
            return;
        }
        if (holder.rootView == null) {
            return;
        }
        selectedEffectId = id;
        holder.effectImage.setPressing(true);
        holder.effectImage.setContentDescription("已选中音效");
        // The circular background sits on the child tagged "ktv_effect_layout"; tiles without that
        // child get no ring.
        FrameLayout effectLayout = (FrameLayout) holder.rootView.findViewWithTag("ktv_effect_layout");
        if (effectLayout != null) {
            effectLayout.setBackgroundDrawable(selectedBackground);
        }
        if (holder.topImage != null) {
            holder.topImage.setVisibility(View.VISIBLE);
            holder.topImage.setPressing(true);
        }
        holder.titleText.setTextColor(Color.WHITE);
        holder.checkImage.setVisibility(View.VISIBLE);
        AudioEffectManager.getInstance().setEffect(holder.effectValue, 1);
        applyEffect(holder.effectValue);
    }

    /**
     * Resets selectedEffectId to 0 and returns every tile to its unchecked look, with default text
     * colour and no ring. It does not change the effect stored in AudioEffectManager.
     */
    void clearSelection() {
        selectedEffectId = 0;
        for (EffectViewHolder holder : effectMap.values()) {
            if (holder.rootView == null) {
                continue;
            }
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.effectImage.setPressing(false);
            holder.effectImage.setContentDescription("音效");
            if (holder.topImage != null)
                holder.topImage.setPressing(false);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.ktv_record_effect_text_default));

            FrameLayout effectLayout = (FrameLayout) holder.rootView.findViewWithTag("ktv_effect_layout");
            if (effectLayout != null) {
                effectLayout.setBackgroundDrawable(null);
            }
        }
    }

}
