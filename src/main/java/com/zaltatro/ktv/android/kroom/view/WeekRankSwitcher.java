package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 周榜的“本周 / 上周”切换: 每次 toggle 在第 0 项 (本周) 与第 1 项 (上周) 之间切换, 切换按钮的文字
 * 显示可切到的另一周, 并把新的下标交给监听.
 */
public class WeekRankSwitcher {

    public interface SwitchListener {
        void onSwitch(int index);
    }

    private final Context context;
    private final TextView switchText;
    private SwitchListener listener;
    private int index;

    public WeekRankSwitcher(Context context, TextView switchText) {
        this.context = context;
        this.switchText = switchText;
        updateText();
    }

    public void setListener(SwitchListener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    public void toggle() {
        index = index == 0 ? 1 : 0;
        updateText();
        if (listener != null) {
            listener.onSwitch(index);
        }
    }

    private void updateText() {
        if (switchText != null) {
            switchText.setText(index == 0 ? "上周榜单" : "本周榜单");
        }
    }
}
