package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 歌曲榜单类型的下拉选择：月榜、总榜、周榜，各行的 position 就是榜单类型（0 月榜、1 总榜、3 周榜）。
 * 当前类型的那一行高亮；选中一行或点外面收起时通知监听器。
 */
public class RankTypePopupWindow extends PopupWindow {

    public interface OnItemSelectListener {
        /** position 为榜单类型，index 为行号，popName 为这一行的文字 */
        void onItemSelected(View view, int position, int index, String popName);

        void onDismiss();
    }

    private static final String[] NAMES = {"月榜", "总榜", "周榜"};
    private static final int[] TYPES = {0, 1, 3};

    private int selectedType;
    private OnItemSelectListener listener;

    /** anchor 为弹出位置所在的页签条，kind 为榜单种类（只有 0，歌曲榜）；selectedType 为当前的榜单类型 */
    public RankTypePopupWindow(Context context, View anchor, int kind, int selectedType) {
        super(context);
        this.selectedType = selectedType;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < NAMES.length; i++) {
            list.addView(createItem(context, i));
        }
        setContentView(list);
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private View createItem(Context context, final int index) {
        final TextView item = new TextView(context);
        item.setPadding(32, 24, 32, 24);
        item.setText(NAMES[index]);
        item.setTextColor(TYPES[index] == selectedType ? Color.rgb(0xFF, 0x50, 0x5A) : Color.DKGRAY);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = TYPES[index];
                ViewGroup list = (ViewGroup) getContentView();
                for (int i = 0; i < list.getChildCount(); i++) {
                    ((TextView) list.getChildAt(i)).setTextColor(TYPES[i] == selectedType ? Color.rgb(0xFF, 0x50, 0x5A) : Color.DKGRAY);
                }
                if (listener != null) {
                    listener.onItemSelected(v, TYPES[index], index, NAMES[index]);
                }
                dismiss();
            }
        });
        return item;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
