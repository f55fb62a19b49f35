/*
 * Builds a full-width popup where the user picks one of six recording sound effects and sets
 * accompaniment and vocal volume with two sliders, reading and writing all three settings through
 * the AudioEffectManager singleton. The constructor inflates the layout and runs initViews, which
 * styles the sliders, loads their values from the manager, maps each item's layout id to its
 * holder in effectItems and restores the saved effect. Each selection path first calls
 * clearEffectSelection and then selectEffect, which restyles the item and pushes its effect value
 * to the manager. selectedEffectId holds the id of the highlighted item, or 0 when none is
 * highlighted, and showAtPosition re-syncs every control with the manager each time the popup is
 * shown.
 */
package com.zaltatro.ktv.android.freelysing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.widget.KGSeekBar;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.entity.EffectViewHolder;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;

import java.util.HashMap;

/**
 * 录音设置弹窗
 * 包含音效选择和音量调节
 */
public class EffectSettingPopup extends PopupWindow {

    //音效项弹框内view缓存
    private HashMap<Integer, EffectViewHolder> effectItems = new HashMap<>();
    private ImageView closeButton;
    /**
     * Holders for the six effect items; initViews also stores each one in effectItems under its
     * layout id.
     */
    private EffectViewHolder natureItem;
    private EffectViewHolder recordItem;//录音棚
    private EffectViewHolder ktvItem;
    private EffectViewHolder musicItem;
    private EffectViewHolder concertItem;
    private EffectViewHolder srtItem;
    /**
     * Ring drawable built at the end of initViews and shared by the selected item; only one item
     * carries it at a time because clearEffectSelection strips it from all items first.
     */
    private GradientDrawable circleBackground;
    // 上下文
    private Context context;
    private SeekBar vocalSeek,accompanimentSeek;//伴奏和人声

    /**
     * Layout id of the highlighted effect item, or 0 when none is highlighted.
     */
    private int selectedEffectId;

    /**
     * 构造函数
     * @param context 上下文
     */
    public EffectSettingPopup(Context context) {
        super(context);
        this.context = context;
        contentView = createContentView(context);
        setContentView(contentView);
        // Field initializers, including both listeners and effectItems, have already run when the
        // constructor body starts, so initViews can register them and fill the map.
        initViews(contentView);
        
        // 设置弹窗属性
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable plus outside-touchable lets the popup take key focus and lets a tap outside
        // the window dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹窗尺寸：宽度全屏
        setWidth(com.zaltatro.common.utils.CommonUtils.getScreenWidth(KGCommonApplication.getContext()));
        // The height is a fixed 292 dp converted to pixels, for example 876 px at a density of
        // 3.0.
        setHeight(com.zaltatro.common.utils.CommonUtils.dpToPx(KGCommonApplication.getContext(), 292));

        // Replaces the root view's background with a drawable resource, after the content view has
        // been set.
        contentView.findViewById(com.zaltatro.common.R.id.ktv_record_setting_root).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ktv_freelysing_earback_dialog_bg));
        
    }


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Volumes are committed only when a drag ends, so intermediate positions and
            // programmatic setProgress calls never reach the manager from here. Any seek bar other
            // than the accompaniment one is treated as the vocal one.
            if (seekBar.getId() == accompanimentSeek.getId()) {
                AudioEffectManager.getInstance().setAccompanimentVolume(seekBar.getProgress(), 1);
            } else {
                AudioEffectManager.getInstance().setVocalVolume(seekBar.getProgress(), 1);
            }
        }
    };

    private View contentView;
    /**
     * 创建内容视图
     * @param context 上下文
     * @return 内容视图
     */
    private View createContentView(Context context) {

        // Inflated with no parent; the popup's size comes from setWidth and setHeight, not from
        // the root's layout params.
        return LayoutInflater.from(context).inflate(R.layout.ktv_freelysing_dialog_upload_effect, null);
    }


    /**
     * 初始化视图组件
     * @param view 根视图
     */
    void initViews(View view) {

        closeButton = view.findViewById(R.id.ktv_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                }catch (Throwable throwable){}
                // Tracking runs inside a try block that swallows any Throwable, so dismiss still
                // runs even if tracking fails.
                dismiss();
            }
        });

        //伴奏和人声seekbar
        accompanimentSeek = view.findViewById(R.id.ktv_record_accompany_seek);
        // The vocal bar is cast to KGSeekBar but stored in a plain SeekBar field.
        vocalSeek = (KGSeekBar) view.findViewById(R.id.ktv_record_volumn_seek);

        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(Color.WHITE);
        thumb.setSize(DeviceUtils.dip2px(KGCommonApplication.getContext(), 17), DeviceUtils.dip2px(KGCommonApplication.getContext(), 17));
        // A 17 dp square with an 8.5 dp corner radius, half its side, draws as a circular thumb.
        thumb.setCornerRadius(DeviceUtils.dip2px(KGCommonApplication.getContext(), 8.5f));
        accompanimentSeek.setThumb(thumb);
        // Only the first drawable of the returned array is used as the track.
        Drawable progressAccompanyProgress = CommonUtils.createRoundProgressDrawables(
                ThemeStyles.getPrimaryColor(),
                Color.parseColor("#1B1A1E"),
                Color.WHITE,
        CommonUtils.dpToPx(KGCommonApplication.getContext(), 5),
        CommonUtils.dpToPx(KGCommonApplication.getContext(), 2.5f))[0];
        accompanimentSeek.setProgressDrawable(progressAccompanyProgress);
        accompanimentSeek.setThumbOffset(0);
        accompanimentSeek.setContentDescription("伴奏音量");
        // setMax must come before setProgress because SeekBar clamps progress to the current max;
        // under the default max of 100, a saved 105 would be cut to 100.
        accompanimentSeek.setMax(110);
        accompanimentSeek.setOnSeekBarChangeListener(seekBarListener);

        int progress = AudioEffectManager.getInstance().getAccompanimentVolume();
        accompanimentSeek.setProgress(progress);
        // Writes the loaded value back, so the stored accompaniment volume is re-applied whenever
        // the popup is built.
        AudioEffectManager.getInstance().setAccompanimentVolume(progress, 1);

        //人声
        GradientDrawable thumb2 = new GradientDrawable();
        // The vocal slider gets its own thumb instance, because a Drawable keeps its own bounds
        // and would be repositioned by both bars if shared.
        thumb2.setColor(Color.WHITE);
        thumb2.setSize(DeviceUtils.dip2px(KGCommonApplication.getContext(), 17), DeviceUtils.dip2px(KGCommonApplication.getContext(), 17));
        thumb2.setCornerRadius(DeviceUtils.dip2px(KGCommonApplication.getContext(), 8.5f));
        vocalSeek.setThumb(thumb2);
        Drawable progressVocal = CommonUtils.createRoundProgressDrawables(
                ThemeStyles.getPrimaryColor(),
                Color.parseColor("#1B1A1E"),
                Color.WHITE,
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 5),
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 2.5f))[0];
        vocalSeek.setProgressDrawable(progressVocal);
        vocalSeek.setThumbOffset(0);
        vocalSeek.setContentDescription("人声音量");
        vocalSeek.setMax(110);
        vocalSeek.setOnSeekBarChangeListener(seekBarListener);

        int progress2 = AudioEffectManager.getInstance().getVocalVolume();
        vocalSeek.setProgress(progress2);
        // Same write-back for the vocal volume.
        AudioEffectManager.getInstance().setVocalVolume(progress2, 1);

        // 获取音效选项视图
        natureItem = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_nature_layout, 
                R.id.ktv_nature_img,R.id.ktv_effect_check_nature, R.id.ktv_effect_nature_txt,0);
        recordItem = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_record_layout,
                R.id.ktv_record_img,R.id.ktv_effect_check_record, R.id.ktv_effect_record_txt, R.id.ktv_effect_label_record,R.id.ktv_record_top_img, 1);
        ktvItem = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_ktv_layout,
                R.id.ktv_ktv_img,R.id.ktv_effect_check_ktv, R.id.ktv_effect_ktv_txt,R.id.ktv_effect_label_ktv,R.id.ktv_ktv_top_img, 2);
        srtItem = new EffectViewHolder(contentView, R.id.ktv_effect_srt_layout,
                R.id.ktv_srt_img,R.id.ktv_effect_check_srt, R.id.ktv_effect_srt_txt, R.id.ktv_effect_label_srt,R.id.ktv_srt_top_img, 5);
        musicItem = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_music_layout,
                R.id.ktv_music_img,R.id.ktv_effect_check_music, R.id.ktv_effect_music_txt, 3);
        concertItem = new EffectViewHolder(contentView, com.zaltatro.common.R.id.ktv_effect_concert_layout,
                R.id.ktv_concert_img,R.id.ktv_effect_check_concert, R.id.ktv_effect_concert_txt,R.id.ktv_effect_label_concert,R.id.ktv_concert_top_img, 4);


        // The key is the layout id that selectEffect later looks up through rootView.getId(); a
        // holder is found only when those two ids match.
        effectItems.put(com.zaltatro.common.R.id.ktv_effect_nature_layout, natureItem);
        effectItems.put(com.zaltatro.common.R.id.ktv_effect_record_layout, recordItem);
        effectItems.put(com.zaltatro.common.R.id.ktv_effect_ktv_layout, ktvItem);
        effectItems.put(R.id.ktv_effect_srt_layout, srtItem);
        effectItems.put(com.zaltatro.common.R.id.ktv_effect_music_layout, musicItem);
        effectItems.put(com.zaltatro.common.R.id.ktv_effect_concert_layout, concertItem);


        // 设置点击事件
        natureItem.rootView.setOnClickListener(effectClickListener);
        // All six items share one listener, which tells them apart by view id.
        recordItem.rootView.setOnClickListener(effectClickListener);
        ktvItem.rootView.setOnClickListener(effectClickListener);
        srtItem.rootView.setOnClickListener(effectClickListener);
        musicItem.rootView.setOnClickListener(effectClickListener);
        concertItem.rootView.setOnClickListener(effectClickListener);

        // Clearing first means that if no holder matches the saved effect, nothing stays
        // highlighted and selectedEffectId stays 0.
        clearEffectSelection();
        int savedEffect = AudioEffectManager.getInstance().getEffect();
        // HashMap iteration order is unspecified, and the loop stops at the first holder whose
        // effectValue matches.
        for (EffectViewHolder effectViewHolder : effectItems.values()) {
            if (effectViewHolder.effectValue == savedEffect){
                // selectEffect also calls applyEffect, so building the popup re-applies the saved
                // effect. selectEffect also records selectedEffectId.
                selectEffect(effectViewHolder.rootView.getId());
                break;
            }
        }

        // 创建圆形背景
        circleBackground = new GradientDrawable();
        // A 54 dp square with a 27 dp corner radius, a 1 dp stroke in the theme's primary color
        // and a transparent fill draws as a ring.
        circleBackground.setSize(
                com.zaltatro.common.utils.CommonUtils.dpToPx(KGCommonApplication.getContext(), 54),
                com.zaltatro.common.utils.CommonUtils.dpToPx(KGCommonApplication.getContext(), 54)
        );
        circleBackground.setCornerRadius(
                com.zaltatro.common.utils.CommonUtils.dpToPx(KGCommonApplication.getContext(), 54) / 2
        );
        circleBackground.setStroke(
                com.zaltatro.common.utils.CommonUtils.dpToPx(KGCommonApplication.getContext(), 1),
                ThemeStyles.getPrimaryColor()
        );
        circleBackground.setColor(Color.TRANSPARENT);


    }
    
    /**
     * 显示弹窗在指定位置
     * @param anchor 锚点视图
     * @param gravity 重力位置
     * @param x x坐标
     * @param y y坐标
     */
    public void showAtPosition(View anchor, int gravity, int x, int y) {
        // The popup is shown first, and then every control is reconciled with the manager, since
        // the effect and volumes may have changed while the popup was hidden.
        showAtLocation(anchor, gravity, x, y);
        //  校验选中状态
        clearEffectSelection();
        //  校验已选项
        int savedEffect = AudioEffectManager.getInstance().getEffect();
        for (EffectViewHolder effectViewHolder : effectItems.values()) {
            if (effectViewHolder.effectValue == savedEffect){
                selectEffect(effectViewHolder.rootView.getId());
                break;
            }
        }
        //  校验人声伴奏音量
        //  用户伴奏音量
        int progress = AudioEffectManager.getInstance().getAccompanimentVolume();
        // Restoring progress here does not write back to the manager, because the listener acts
        // only when a drag stops.
        if (accompanimentSeek != null){
            accompanimentSeek.setProgress(progress);
        }
        int progress2 = AudioEffectManager.getInstance().getVocalVolume();
        if (vocalSeek != null){
            vocalSeek.setProgress(progress2);
        }
    }
    /**
     * Shared by all six items; onClick records the click and swallows any Throwable from tracking,
     * so the selection still runs.
     */
    View.OnClickListener effectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DataCollector.getInstance().trackClick(view);
            }catch (Throwable throwable){}
            handleClick(view);
        }

        public void handleClick(View v) {
            int viewId = v.getId();
            
            // Tapping the item that is already selected returns early, so its effect is not
            // applied again. selectedEffectId starts at 0 and follows the shown selection.
            if (viewId == selectedEffectId) {
                return;
            }
            
            clearEffectSelection();
            
            selectEffect(viewId);
            selectedEffectId = viewId;

        }
    };

    void selectEffect(int effectId) {
        // An id missing from the map does nothing, and a holder with no root view returns before
        // selectedEffectId is changed.
        EffectViewHolder effectViewHolder = effectItems.get(effectId);
        if (effectViewHolder != null) {
            if (effectViewHolder.rootView == null){
                return;
            }
            selectedEffectId = effectId;
            // setPressing(true) here pairs with setPressing(false) in clearEffectSelection, and
            // the content description tells accessibility services which item is selected.
            effectViewHolder.effectImage.setPressing(true);
            effectViewHolder.effectImage.setContentDescription("已选中音效");
            // The frame tagged inside the item receives the shared ring; items without that tag
            // skip this step.
            FrameLayout frameLayout = (FrameLayout) effectViewHolder.rootView.findViewWithTag("ktv_effect_layout");
            if (frameLayout != null) {
                frameLayout.setBackgroundDrawable(circleBackground);
            }

			//  显示顶部角标
            if (effectViewHolder.topImage != null) {
                effectViewHolder.topImage.setVisibility(View.VISIBLE);
                effectViewHolder.topImage.setPressing(true);

            }
            effectViewHolder.titleText.setTextColor(Color.WHITE);
            effectViewHolder.checkImage.setVisibility(View.VISIBLE);

            // Applying the effect is part of selecting, so each path that selects an item also
            // pushes its effectValue to the manager.
            AudioEffectManager.getInstance().setEffect(effectViewHolder.effectValue, 1);
        }
    }

    void clearEffectSelection() {
        // Resetting to 0 lets the next tap on any item, including the one selected before, pass
        // the early return in handleClick.
        selectedEffectId = 0;
        for (EffectViewHolder effectViewHolder : effectItems.values()) {
            if (effectViewHolder.rootView == null){
                continue;
            }
            // INVISIBLE keeps the check mark's space, unlike GONE, so hiding it does not shift the
            // item's layout.
            effectViewHolder.checkImage.setVisibility(View.INVISIBLE);
            effectViewHolder.effectImage.setPressing(false);
            effectViewHolder.effectImage.setContentDescription("音效");
            FrameLayout frameLayout = (FrameLayout) effectViewHolder.rootView.findViewWithTag("ktv_effect_layout");
            if (frameLayout != null) {
                frameLayout.setBackgroundDrawable(null);
            }
            if (effectViewHolder.topImage != null) {
                effectViewHolder.topImage.setPressing(false);

            }
            // 还原item的文字颜色
            effectViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.ktv_record_effect_text_default));
        }
    }




}
