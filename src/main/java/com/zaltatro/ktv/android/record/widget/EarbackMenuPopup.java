package com.zaltatro.ktv.android.record.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.record.entity.MenuItemEntity;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The record page's ear-back menu, shown from the bottom of the page: item 8 turns ear-back on,
 * 9 turns it off (both told to the page as event 308 with the new state), 10 is the item shown
 * without a wired headset, which only tells the singer to plug one in.
 */
public class EarbackMenuPopup extends PopupWindow {

    private final Activity activity;
    private final RecordListener recordListener;
    private final LinearLayout itemsLayout;
    private ChorusHelper chorusHelper;
    private List<MenuItemEntity> menuItems = new ArrayList<MenuItemEntity>();

    public EarbackMenuPopup(Activity activity, RecordListener recordListener) {
        super(activity);
        this.activity = activity;
        this.recordListener = recordListener;
        itemsLayout = new LinearLayout(activity);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xFFFFFFFF);
        setContentView(itemsLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setChorusHelper(ChorusHelper chorusHelper) {
        this.chorusHelper = chorusHelper;
    }

    /** The page's ear-back state changed: the menu uses the new helper and is built again. */
    public void updateChorusHelper(ChorusHelper chorusHelper) {
        this.chorusHelper = chorusHelper;
        refresh();
    }

    public void setMenuItems(List<MenuItemEntity> items) {
        menuItems = items == null ? new ArrayList<MenuItemEntity>() : items;
        refresh();
    }

    /** Builds the rows again from the menu items, with a cancel row last. */
    public void refresh() {
        itemsLayout.removeAllViews();
        for (final MenuItemEntity item : menuItems) {
            TextView row = createRow(item.getTitle());
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item.getId());
                    dismiss();
                }
            });
            itemsLayout.addView(row);
        }
        TextView cancel = createRow("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        itemsLayout.addView(cancel);
    }

    /** Shows the menu at the bottom of the page's window. */
    public void showFromBottom() {
        View anchor = recordListener != null ? recordListener.getBackgroundView() : null;
        if (anchor == null) {
            anchor = activity.getWindow().getDecorView();
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void onItemClick(int id) {
        if (id == 10) {
            ToastUtils.show(activity, "插入有线耳机后才能使用耳返");
            return;
        }
        if (chorusHelper == null || (id != 8 && id != 9)) {
            return;
        }
        boolean open = id == 8;
        if (open) {
            chorusHelper.openEarback();
        } else {
            chorusHelper.closeEarback();
        }
        EventBus.getDefault().post(new BusEvent(308, new Object[]{Integer.valueOf(id), Boolean.valueOf(open)}));
    }

    private TextView createRow(String title) {
        int padding = CommonUtils.dip2px(activity, 14f);
        TextView row = new TextView(activity);
        row.setText(title);
        row.setTextColor(0xFF333333);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding / 2);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
