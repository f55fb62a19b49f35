/*
 * Bottom-sheet picker that lists titled options with optional descriptions and reports the one the
 * user picks. The constructor builds one row per option, puts a divider line between rows and tags
 * each row with its index. Tapping a row looks the option up by that index, passes it to the
 * listener and dismisses the dialog; the cancel button only dismisses.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

import java.util.List;

/**
 * K房间-选择权限dialog
 */
public class RoomPermissionDialog extends BaseKtvDialog implements View.OnClickListener {
    private List<OptionItem> options;
    private OnItemClickListener listener;
    private LinearLayout itemContainer;
    private TextView titleText;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_kroom_dialog_room_permission, null);
    }


    /**
     * Rows are built once, here, from the given list. A null or empty list leaves only the title
     * and the cancel button.
     */
    public RoomPermissionDialog(Context context, String title, List<OptionItem> options) {
        super(context);
        this.options = options;
        itemContainer = (LinearLayout)findViewById(R.id.ktv_dialog_item_container);
        titleText = (TextView) findViewById(R.id.ktv_dialog_title);
        findViewById(R.id.ktv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 埋点异常不影响点击
                }
                dismissIfShowing(view);
            }

            public void dismissIfShowing(View view){
                try{
                    // The isShowing check stops a cancel tap from dismissing a dialog that is
                    // already closed; any exception here is only printed.
                    if(isShowing()){
                        dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        titleText.setText(title);
        if (options != null) {
            int size = options.size();
            if (size > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The divider height is 0.8dp converted to pixels.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(0.8f));
                for (int i = 0; i < size; i++) {
                    itemContainer.addView(createItemView(options.get(i), i), layoutParams);
                    // Dividers go only between rows. Three options give item, line, item, line,
                    // item, which is five child views.
                    if (i != size - 1) {
                        itemContainer.addView(createDivider(), lineParams);
                    }
                }
            }
        }
    }

    public void showBottomSheet () {
        showFromBottom();
    }

    private View createItemView(OptionItem item, int position) {
        View itemView = getLayoutInflater().inflate(R.layout.ktv_kroom_option_dialog_item, itemContainer, false);
        TextView title = (TextView) itemView.findViewById(R.id.ktv_dialog_item_title);
        TextView description = (TextView) itemView.findViewById(R.id.ktv_dialog_item_description);
        title.setText(item.title);
        // A null or empty description is hidden with GONE, so the row shrinks to its title.
        if (!TextUtils.isEmpty(item.description)) {
            description.setText(item.description);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        // The tag holds the row's index in options and is read back in handleItemClick.
        itemView.setTag(position);
        itemView.setOnClickListener(this);
        return itemView;
    }

    private View createDivider() {
        View line = new View(getContext());
        // The divider colour comes from the current skin's line colour.
        line.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.LINE));
        return line;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public void handleItemClick(View view) {
        // Views without a tag neither notify the listener nor dismiss. A tagged row dismisses even
        // when no listener is set.
        if (view.getTag() != null) {
            int index = (Integer) view.getTag();
            if (listener != null && options != null && options.get(index) != null) {
                listener.onItemClick(index, options.get(index));
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 埋点异常不影响点击
        }

        handleItemClick(v);
    }

    @Override
    public void show() {
        // show opens the sheet from the bottom and then records the show.
        showBottomSheet();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
            // 埋点异常不影响展示
        }
    }

    public static class OptionItem {
        public String title;
        public String description;
        public OptionItem(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, OptionItem item);
    }
}
