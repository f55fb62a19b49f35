package com.zaltatro.ktv.android.playopus.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;

/**
 * 标题栏"更多"弹出的菜单。flag 为 0（自己的内容）时是"删除""保存"，为 1（别人的内容）时是"保存""举报"；
 * 点一项先收起菜单再告诉 OnActionListener。
 */
public class MoreActionPopup extends PopupWindow {

    public interface OnActionListener {
        void onDelete();

        void onSave();

        void onReport();
    }

    private final Activity activity;
    private final LinearLayout menu;
    private OnActionListener listener;

    public MoreActionPopup(Activity activity, int flag) {
        super(activity);
        this.activity = activity;
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        if (flag == 0) {
            addItem("删除", 0);
        }
        addItem("保存", 1);
        if (flag == 1) {
            addItem("举报", 2);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void addItem(String text, final int action) {
        TextView item = new TextView(activity);
        int padding = CommonUtils.dpToPx(activity, 12.0F);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(0xFF333333);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (action == 0) {
                    listener.onDelete();
                } else if (action == 1) {
                    listener.onSave();
                } else {
                    listener.onReport();
                }
            }
        });
        menu.addView(item);
    }

    public MoreActionPopup setOnActionListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    /** 在 anchor 下方弹出 */
    public void show(View anchor) {
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        showAsDropDown(anchor);
    }
}
