package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * 下拉菜单：每项一行标题；点一项交给 PopupMenuItemListener，它返回 true 时菜单关闭。
 */
public class PopupMenu extends PopupWindow {

    public interface PopupMenuItemListener {
        boolean onItemClick(View targetView, PopupMenuItem item);
    }

    private final LinearLayout list;
    private PopupMenuItemListener listener;

    public PopupMenu(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(ArrayList<PopupMenuItem> items) {
        list.removeAllViews();
        if (items == null) {
            return;
        }
        int padding = DeviceUtils.dip2px(10.0F);
        for (final PopupMenuItem item : items) {
            TextView row = new TextView(list.getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onItemClick(v, item)) {
                        dismiss();
                    }
                }
            });
            list.addView(row);
        }
    }

    public void setOnItemClickListener(PopupMenuItemListener listener) {
        this.listener = listener;
    }
}
