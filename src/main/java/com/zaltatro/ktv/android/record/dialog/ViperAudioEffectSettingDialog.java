/*
 * A dialog for picking a sound effect, which keeps the selected effect id and redraws its buttons
 * on each choice. createContentViews inflates the layout, finds the toggle button and copies the
 * base dialog's context, so it must run before updateEffectState. The toggle flips between off (0)
 * and effect 1: turning off dismisses the dialog, while turning on notifies the listener and keeps
 * it open. Tapping any other view with a non-zero numeric tag selects that effect and dismisses
 * without notifying the listener. updateEffectState gives the chosen button a strong shadow and
 * resets all the others.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.widget.RoundShadowRelativeLayoutView;
import com.zaltatro.ktv.android.record.audio.EffectTypeMapper;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * 音效设置对话框
 */
public class ViperAudioEffectSettingDialog extends BaseDialog2 implements View.OnClickListener {
    /** 当前选中的音效 */
    private int selectedEffect;
    private View contentView;
    private ImageButton toggleImage;
    /**
     * Keyed by effect id; updateEffectState walks every entry, so a button only gets highlighted
     * if it was put here.
     */
    private Map<Integer, RoundShadowRelativeLayoutView> effectButtons = new HashMap<Integer, RoundShadowRelativeLayoutView>();


    /**
     * Copied from mContext in createContentViews and used for the shadow colors.
     */
    private Context context;
    
    public interface OnEffectChangeListener{
        void onEffectChanged();
    }
    
    private OnEffectChangeListener listener;
    
    
    /**
     * For effect 3, the button keyed 3 gets effect 3's shadow color at radius 15, every other
     * button gets effect 0's color at radius 2, and the toggle shows the open image. For effect 0,
     * every button gets radius 2 and the toggle shows the closed image.
     */
    public void updateEffectState(int effect){
        for(Map.Entry<Integer, RoundShadowRelativeLayoutView> entry: effectButtons.entrySet()){
            int effectId = entry.getKey();
            RoundShadowRelativeLayoutView button = entry.getValue();
            if(button == null)
                continue;
            
            if(effectId != effect){
                button.setShadow(EffectTypeMapper.getShadowColor(context, 0), 2);
            }else{
                button.setShadow(EffectTypeMapper.getShadowColor(context, effect), effectId == 0? 2: 15);
            }
        }

        if(effect > 0){
           toggleImage.setImageResource(R.drawable.ktv_viper_eq_open);
        }else{
           toggleImage.setImageResource(R.drawable.ktv_viper_eq_close);
        }

    }


    @Override
    protected View[] createContentViews() {
        contentView =
                getLayoutInflater().inflate(R.layout.ktv_record_viper_audio_effect_setting, null);
        context = mContext;
        toggleImage = (ImageButton) contentView.findViewById(R.id.ktv_viper_eq_open_or_close);
        return new View[]{contentView};
    }

    public void handleEffectClick(View view){
        if(view == null)
            return;
        
        // The toggle decides by the stored selection, not by the view's state, and returns here so
        // its tag is never parsed as an effect id.
        if(view.getId() == R.id.ktv_viper_eq_open_or_close){
            if(selectedEffect > 0){
                selectedEffect = 0;
                KtvStatistics.trackEvent(mContext, "ktv_toningpage_soundfilter_close");

                updateEffectState(selectedEffect);
                dismiss();
            }else{
                selectedEffect = 1;
                KtvStatistics.trackEvent(mContext, "ktv_toningpage_soundfilter_open");

                updateEffectState(selectedEffect);
                if(listener != null){
                    listener.onEffectChanged();
                }
            }
            return;
        }
        
        // A null tag becomes the string "null", so an untagged view falls to the 0 default and is
        // ignored below.
        int effectId = StringUtils.parseInt(view.getTag() + "", 0);

        if(effectId == 0)
            return;

        // The buttons are redrawn before the selection is stored; this path does not call the
        // listener.
        updateEffectState(effectId);

        selectedEffect = effectId;
        
        dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {}
        handleEffectClick(v);
    }

    protected ViperAudioEffectSettingDialog() {
        super(null);
    }
}
