package com.zaltatro.ktv.android.live.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;

/**
 * 主播选直播音效（混响）：原声、录音棚、KTV、音乐厅、演唱会、和声、留声机、怪兽、淘气，
 * 编号 1..9 同 K 房的混响类型；选中的音效交给音效设置并高亮，下次打开仍是它。
 */
public class SoundChooseDialog extends BaseKtvDialog implements View.OnClickListener {

    /** 用户在面板上的改动。 */
    private static final int SOURCE_USER = 1;
    private static final String[] EFFECT_NAMES = {"原声", "录音棚", "KTV", "音乐厅", "演唱会", "和声", "留声机", "怪兽", "淘气"};

    private final GridLayout effectGrid;

    public SoundChooseDialog(Activity activity) {
        super(activity, false);
        setCanceledOnTouchOutside(true);
        effectGrid = (GridLayout) findViewById(R.id.ktv_live_sound_grid);
        int padding = CommonUtils.dpToPx(activity, 10);
        for (int i = 0; i < EFFECT_NAMES.length; i++) {
            TextView item = new TextView(activity);
            item.setText(EFFECT_NAMES[i]);
            item.setTag(i + 1);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setBackgroundResource(R.drawable.ktv_live_wallpaper_item_bg);
            item.setTextColor(0xFFFFFFFF);
            item.setOnClickListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = 0;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            effectGrid.addView(item, lp);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_live_sound_choose_dialog, null);
    }

    @Override
    protected void onShow() {
        refreshSelection(AudioEffectManager.getInstance().getEffect());
    }

    private void refreshSelection(int effect) {
        for (int i = 0; i < effectGrid.getChildCount(); i++) {
            View child = effectGrid.getChildAt(i);
            child.setSelected(Integer.valueOf(effect).equals(child.getTag()));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        int effect = (Integer) v.getTag();
        AudioEffectManager.getInstance().setEffect(effect, SOURCE_USER);
        refreshSelection(effect);
    }
}
