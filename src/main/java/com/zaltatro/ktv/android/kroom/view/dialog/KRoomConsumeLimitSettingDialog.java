/*
 * Shows a bottom sheet with a single picker of spending-limit options plus cancel and confirm
 * buttons; the sheet's own title, buttons and footer are hidden. showOptions copies the list into
 * the picker, sizes the picker to the longest option, sets its bounds from the first and last
 * entries, and then shows the sheet. Picking an entry updates selectedIndex. Confirm reports the
 * picker's current item and that index to the listener before dismissing, and cancel only
 * dismisses.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.kroom.view.KtvPickerView;

import java.util.ArrayList;
import java.util.List;

public class KRoomConsumeLimitSettingDialog extends SizeBottomDialog {

    private View contentView;
    private KtvPickerView picker;
    private List<String> options;
    private ConsumeLimitListener confirmListener;
    /**
     * Stays -1 until showOptions runs. After that it is set from indexOf, which gives -1 when the
     * picked text is not in options and gives the first match when entries repeat.
     */
    private int selectedIndex = -1;

    public KRoomConsumeLimitSettingDialog(Context context) {
        super(context);
        // initView must run before setBodyViews, because getBodyViews returns contentView, which
        // is null until then.
        initView(context);
        setBodyViews(getBodyViews());
        initDialogStyle();
        setTitleVisible(false);
        hideBottomButtons();
        setFooterVisible(false);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ktv_kroom_dialog_consume_select_limit, null);
        // This local hides the field until the assignment below. If the view is missing, the field
        // stays null and showOptions returns without showing.
        KtvPickerView picker = (KtvPickerView) ViewUtils.findView(contentView, R.id.ktv_kroom_consume_setting_limit_picker);
        if (picker != null) {
            picker.setCanScroll(true);
            picker.setMinTextsize(CommonUtils.dpToPx(context, 16.0F));
            picker.setMaxTextsize(CommonUtils.dpToPx(context, 16.0F));
            picker.setSelectedColor(Color.parseColor("#FB5050"));
            picker.setOnSelectListener(new KtvPickerView.OnSelectListener() {
                @Override
                public void onSelected(String text) {
                    if (options != null) {
                        selectedIndex = options.indexOf(text);
                    }
                }
            });
        }
        this.picker = picker;

        View cancel = ViewUtils.findView(contentView, R.id.ktv_kroom_consume_setting_limit_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    dismiss();
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
        }

        View confirm = ViewUtils.findView(contentView, R.id.ktv_kroom_consume_setting_limit_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if (confirmListener != null) {
                        // The value is read from the picker, not from selectedIndex, and the index
                        // argument is selectedIndex.
                        confirmListener.onValueConfirmed(KRoomConsumeLimitSettingDialog.this.picker.getCurItem(), selectedIndex);
                    }
                    dismiss();
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
        }
    }

    @Override
    protected View[] getBodyViews() {
        return new View[]{contentView};
    }

    public void showOptions(List<String> options, int selectedIndex) {
        if (picker == null || CollectionUtils.isEmpty(options)) {
            return;
        }

        // Null entries are skipped. If every entry is null or empty, the method returns and the
        // sheet is not shown.
        int maxLength = 0;
        for (String option : options) {
            if (option != null && option.length() > maxLength) {
                maxLength = option.length();
            }
        }
        if (maxLength <= 0) {
            return;
        }

        // The width is 12 dp per character of the longest option, so "1000" gives 48 dp. Layout is
        // requested only when the width changes.
        int cardWidth = CommonUtils.dpToPx(picker.getContext(), maxLength * 12);
        if (picker.getLayoutParams().width != cardWidth) {
            picker.getLayoutParams().width = cardWidth;
            picker.requestLayout();
        }

        // The copy keeps later edits to the caller's list out of options and the picker.
        List<String> cloneOptions = new ArrayList<>(options);
        this.options = cloneOptions;
        picker.setData(cloneOptions);
        int len = this.options.size();
        String firstValue = this.options.get(0);
        String lastValue = this.options.get(len - 1);
        // Only the first and last entries set the bounds, in either order: ["100", "50", "10"]
        // gives max "100" and min "10". If either one does not parse as an int,
        // NumberFormatException is thrown before the sheet shows.
        picker.setMaxValue(String.valueOf(Math.max(Integer.parseInt(firstValue), Integer.parseInt(lastValue))));
        picker.setMinValue(String.valueOf(Math.min(Integer.parseInt(firstValue), Integer.parseInt(lastValue))));
        picker.setData(cloneOptions);
        // The index is passed to the picker as given, with no range check here.
        picker.setSelected(selectedIndex);
        this.selectedIndex = selectedIndex;
        super.show();
    }

    public void setConfirmListener(ConsumeLimitListener listener) {
        this.confirmListener = listener;
    }

    public interface ConsumeLimitListener {
        void onValueConfirmed(String value, int index);
    }

    /**
     * Tracking runs after the sheet is shown, and any failure in it is ignored. The raw list is
     * passed straight to showOptions.
     */
    public void showOptionsTracked(List options, int selectedIndex) {
        showOptions(options, selectedIndex);
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
            
        }
    }
}
