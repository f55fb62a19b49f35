package com.zaltatro.android.app.msgchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.kuqun.kuqunchat.KuqunChatListener;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏下的快捷语面板：列出存着的相遇提示语（MeetTipCache），点一条即把它作为文字发出（listener.onSend）。
 */
public class ChatPanel {
    /** 发出的是一条文字 */
    public static final int TYPE_TEXT = 0;

    private final Context context;
    private final KuqunChatListener listener;
    private final LinearLayout panelView;
    private final List<TextView> items = new ArrayList<TextView>();

    public ChatPanel(ChatFragment fragment, View root, KuqunChatListener listener) {
        this.context = root != null ? root.getContext() : fragment.getContext();
        this.listener = listener;
        this.panelView = new LinearLayout(context);
        this.panelView.setOrientation(LinearLayout.VERTICAL);
    }

    /** 把面板放进 container（type 为面板种类：这里只有快捷语一种） */
    public void attach(ViewGroup container, int type) {
        if (container == null) {
            return;
        }
        if (panelView.getParent() instanceof ViewGroup) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
        panelView.removeAllViews();
        items.clear();
        for (final String tip : MeetTipCache.getInstance().getTips()) {
            TextView item = new TextView(context);
            item.setText(tip);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSend(TYPE_TEXT, tip, tip.length());
                    }
                }
            });
            items.add(item);
            panelView.addView(item);
        }
        container.addView(panelView);
        updateSkin();
    }

    public void updateSkin() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        for (TextView item : items) {
            item.setTextColor(color);
        }
    }
}
