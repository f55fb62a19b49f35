package com.dalvatec.record.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatec.record.video.entity.LyricEffectInfo;
import com.dalvatec.record.video.event.LyricEffectEvent;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

/**
 * Picks how the lyric shows over the video: one of four show modes (types 0 to 3, reported as
 * "1" to "4") or no lyric (type -2, reported as "5"). The pick is kept as the next video's
 * default and posted as a {@link LyricEffectEvent}.
 */
public class LyricEffectDialog extends Dialog {

    public static final String KEY_TYPE = "KEY_VEDIO_LYRIC_EFFECT_CHOOSE";
    public static final String KEY_EVENT_NAME = "KEY_VEDIO_LYRIC_EFFECT_CHOOSE_EVENT_NAME";

    private static final String[] LABELS = {"歌词效果一", "歌词效果二", "歌词效果三", "歌词效果四", "关闭歌词"};
    private static final int[] TYPES = {0, 1, 2, 3, -2};

    public LyricEffectDialog(Context context) {
        super(context, R.style.dalvatec_BaseDialog);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFF222222);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setTextColor(0xFFFFFFFF);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(index);
                }
            });
            list.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48));
        }
        setContentView(list);
    }

    public void showFromBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private void pick(int index) {
        LyricEffectInfo info = new LyricEffectInfo();
        info.setType(TYPES[index]);
        info.setName(String.valueOf(index + 1));
        KtvPreferences.putInt(KEY_TYPE, info.getType());
        KtvPreferences.putString(KEY_EVENT_NAME, info.getName());
        EventBus.getDefault().post(new LyricEffectEvent(info, info.getType() != -2));
        dismiss();
    }
}
