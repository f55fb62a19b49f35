/*
 * Shows a confirmation dialog that displays two flower amounts from a TaskItem and offers
 * continue, go and close actions. Tapping continue saves the current time under a per-user
 * preference key if the checkbox is ticked, hands the task item to the listener, and then
 * dismisses the dialog. The go button dismisses first and then calls onGoKtv, while the close area
 * only dismisses. The button styling matches DrawFlowerDialog: a blue pill with a 60% alpha copy
 * for the pressed state. Clicks are tracked with DataCollector before onViewClicked applies the
 * same 500 ms repeat guard.
 */
package com.zaltatro.ktv.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.task.TaskItem;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.analytics.AppStatHelper;

public class GetFlowerConfirmDialog extends Dialog implements View.OnClickListener {

    private View contentView;

    private SkinBasicIconCheckbox noticeCheckbox;
    private Button goKtvButton;
    private TextView continueText;
    private View closeParent;
    private TextView leftNumText;
    private TextView rightNumText;
    private Activity activity;
    /**
     * Must be non-null, because showFlowerCounts dereferences it in the constructor. It is also
     * passed back unchanged to onContinue.
     */
    private TaskItem taskItem;
    private ConfirmDialogListener listener;

    public GetFlowerConfirmDialog(FragmentActivity activity, TaskItem item, ConfirmDialogListener listener) {
        super(activity, R.style.Ktv_DialogFloat);
        this.activity = activity;
        this.taskItem = item;
        this.listener = listener;
        contentView = inflateContent(LayoutInflater.from(activity));
        setContentView(contentView);
        bindViews(contentView);

        // This call must come after bindViews, which assigns the text views it writes to.
        showFlowerCounts(item);
    }


    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_get_flower_confirm_dialog, null);
    }


    private void bindViews(View contentView) {
        noticeCheckbox = (SkinBasicIconCheckbox) contentView.findViewById(R.id.ktv_notice_checkbox);
        goKtvButton = (Button) contentView.findViewById(R.id.ktv_go_ktv_btn);
        continueText = (TextView) contentView.findViewById(R.id.ktv_continue);
        closeParent = contentView.findViewById(R.id.ktv_btn_dialog_close_parent);
        leftNumText = (TextView) contentView.findViewById(R.id.ktv_main_left_num_tv);
        rightNumText = (TextView) contentView.findViewById(R.id.ktv_main_right_num_tv);

        Drawable checkDrawable = activity.getResources().getDrawable(R.drawable.kg_modify_pwd_checked);
        Drawable unCheckDrawable = activity.getResources().getDrawable(R.drawable.kg_modify_pwd_normal);


        // The unchecked icon is passed first and the checked icon second, followed by the two skin
        // colors.
        noticeCheckbox.setIcons(unCheckDrawable, checkDrawable,
                activity.getResources().getColor(R.color.skin_secondary_text),
                activity.getResources().getColor(R.color.skin_common_widget));
        applyButtonBackground(goKtvButton);
        goKtvButton.setOnClickListener(this);
        continueText.setOnClickListener(this);
        closeParent.setOnClickListener(this);
    }

    private void applyButtonBackground(Button button) {
        Drawable a = createGradientDrawable();
        Drawable b = createPressedDrawable();
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry comes before the empty catch-all entry, because StateListDrawable uses
        // the first state that matches.
        drawable.addState(new int[]{android.R.attr.state_pressed}, b);
        drawable.addState(new int[]{}, a);
        button.setBackgroundDrawable(drawable);
    }

    private Drawable createGradientDrawable() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#2299ED"), Color.parseColor("#2299ED")});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(CommonUtils.dpToPx(activity, 50f));
        return drawable;
    }

    private Drawable createPressedDrawable() {
        Drawable drawable = createGradientDrawable();
        // Sets an alpha of 153 (0.6 * 255 truncated) on a fresh drawable, so the normal state
        // stays opaque.
        drawable.setAlpha((int) (0.6 * 255));
        return drawable;

    }

    private void showFlowerCounts(TaskItem item) {
        // Each value is appended to a unit suffix exactly as the getter returns it.
        leftNumText.setText(item.getFlowers()+"朵");
        rightNumText.setText(item.getFlowersChang()+"朵");
    }

    public void onViewClicked(View view) {
        int id = view.getId();

        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }

        if (id == R.id.ktv_btn_dialog_close_parent) {
            dismissSafely();
        } else if (id == R.id.ktv_continue) {
            // The checkbox is read only on this path; the close and go actions ignore it. Adding
            // the user id to the key gives each user a separate timestamp in milliseconds.
            if (noticeCheckbox.isChecked()) {
                KtvPreferences.putLong("keyGetFlowerShowDialogLastTime" + GlobalUser.getUserId(), System.currentTimeMillis());
            }
            // Here the listener runs before dismissal, while the go branch dismisses first. In
            // both branches the listener is called even if dismiss fails, because dismissSafely
            // swallows the exception.
            if (listener != null) {
                listener.onContinue(taskItem);
            }
            dismissSafely();
        } else if (id == R.id.ktv_go_ktv_btn) {
            dismissSafely();
            if (listener != null) {
                listener.onGoKtv();
            }
        }

    }

    private void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }


    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onViewClicked(v);
    }

    /**
     * Either callback may run while the dialog is still closing; onContinue receives the item the
     * dialog was built with.
     */
    public interface ConfirmDialogListener {

        void onContinue(TaskItem item);

        void onGoKtv();


    }


}
