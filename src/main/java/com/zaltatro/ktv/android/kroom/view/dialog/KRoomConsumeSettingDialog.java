/*
 * Shows a bottom sheet with a daily consumption-reminder switch and a limit row, and hands changes
 * to a ConsumeSettingDelegate. Turning the switch off takes effect at once. Turning it on goes
 * through a nested KRoomConsumeLimitSettingDialog, and the switch becomes checked only when that
 * dialog reports a confirmed value. Each change of the checked state goes to the delegate and
 * shows or hides the limit row. setLimitOptions must supply options before showLimitDialog can
 * open the picker.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ConsumeSettingDelegate;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import java.util.List;

public class KRoomConsumeSettingDialog extends SizeBottomDialog implements KRoomConsumeLimitSettingDialog.ConsumeLimitListener {

    private View contentView;
    private final ConsumeSettingDelegate delegate;
    private KGSlideMenuSkinLayout switchView;
    private View limitLayout;
    private KGUITextView limitDetailView;

    private List<String> limitOptions;
    private String selectedLimit;
    private int selectedIndex = -1;

    /**
     * Created on first use and reused afterwards; this dialog is its confirm listener.
     */
    private KRoomConsumeLimitSettingDialog limitDialog;

    public KRoomConsumeSettingDialog(Context context, ConsumeSettingDelegate delegate) {
        super(context);
        this.delegate = delegate;
        initView(context);
        setBodyViews(getBodyViews());
        initDialogStyle();
        setTitleVisible(false);
        hideBottomButtons();
        setFooterVisible(false);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ktv_kroom_dialog_consume_setting, null);

        KGSlideMenuSkinLayout switchView = (KGSlideMenuSkinLayout) ViewUtils.findView(contentView, R.id.ktv_kroom_consume_setting_switch);
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(new KGSlideMenuSkinLayout.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(KGSlideMenuSkinLayout switchButton, boolean isChecked) {
                    delegate.setDayRemind(isChecked);
                    setLimitLayoutVisible(isChecked);
                }
            });

            switchView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    // A click never checks the switch by itself. When the switch is on, the click
                    // unchecks it and shows a toast. When it is off, the click opens the limit
                    // picker, and onValueConfirmed checks the switch later.
                    if (switchView.isChecked()) {
                        ToastUtils.show(mContext, "已关闭消费提醒");
                        switchView.setChecked(false);
                        switchView.refreshDrawable();
                    } else {
                        showLimitDialog(v);
                    }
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
            switchView.setSpecialPagePaletteEnable(true);
            switchView.setUseAlphaBg(false);
            // Starts unchecked; setSwitchState applies the stored state.
            switchView.setChecked(false);
            switchView.refreshDrawable();
        }
        this.switchView = switchView;

        limitLayout = ViewUtils.findView(contentView, R.id.ktv_kroom_consume_setting_limit_layout);
        // The detail text is looked up inside limitLayout, not contentView.
        KGUITextView limitDetailView = (KGUITextView) ViewUtils.findView(limitLayout, R.id.ktv_kroom_consume_setting_limit_detail);
        if (limitDetailView != null) {
            limitDetailView.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    showLimitDialog(v);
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
        this.limitDetailView = limitDetailView;
    }

    public void showLimitDialog(View v) {
        try {
            // Returns early while the picker is already open, so repeated taps do not show it
            // again.
            if (limitDialog != null && limitDialog.isShowing()) {
                return;
            }
            if (limitDialog == null) {
                limitDialog = new KRoomConsumeLimitSettingDialog(v.getContext());
                limitDialog.setConfirmListener(this);
            }
            // The index is recomputed from selectedLimit each time, so the picker opens on the
            // last confirmed or set value. If setLimitOptions was never called, limitOptions is
            // null; the exception is logged below and nothing opens.
            int selectedIndex = RoomUtils.indexOfString(limitOptions.toArray(new String[0]), selectedLimit);
            limitDialog.showOptionsTracked(limitOptions, selectedIndex);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    public void setSwitchState(int dayRemind) {
        if (switchView != null) {
            // Any nonzero value checks the switch, so 2 works as well as 1; only 0 unchecks it.
            switchView.setChecked(dayRemind != 0);
            switchView.refreshDrawable();
        }
    }

    public void setLimitLayoutVisible(boolean show) {
        if (limitLayout != null) {
            limitLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setLimitOptions(List<String> options, int selectedIndex) {
        if (CollectionUtils.isEmpty(options)) {
            // Empty or missing options hide the limit row and keep the previous options and
            // selection.
            ViewUtils.setGone(limitLayout);
        } else {
            this.limitOptions = options;
            // The index is clamped into the list: with 5 options, 9 becomes 4 and -3 becomes 0.
            this.selectedIndex = Math.min(options.size() - 1, Math.max(0, selectedIndex));
            this.selectedLimit = options.get(this.selectedIndex);
            if (limitDetailView != null) {
                limitDetailView.setText(this.selectedLimit + "元");
            }
        }
        // An open picker is closed so it never shows options older than these.
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
    }

    @Override
    protected View[] getBodyViews() {
        return new View[]{contentView};
    }

    @Override
    public void onValueConfirmed(String value, int index) {
        // The text updates only for a non-null value. The delegate still gets value and index
        // exactly as reported, and selectedIndex here is not changed.
        selectedLimit = value;
        if (limitDetailView != null && selectedLimit != null) {
            limitDetailView.setText(selectedLimit + "元");
        }
        delegate.onConsumeSet(value, index);
        // Confirming a value also turns the reminder on, which finishes the path started by
        // tapping the switch while it was off.
        if (!switchView.isChecked()) {
            switchView.setChecked(true);
            switchView.refreshDrawable();
        }
    }
}
