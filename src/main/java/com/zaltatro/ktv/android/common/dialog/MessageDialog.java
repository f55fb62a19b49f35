package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * 通用的提示/确认弹窗：标题、消息、可选的自定义视图和勾选框，底部一到两个按钮。
 * 按钮的监听可以是 DialogInterface.OnClickListener（which 为 BUTTON_POSITIVE/BUTTON_NEGATIVE，
 * 带勾选框时为 1=已勾选、0=未勾选）或 View.OnClickListener；点按钮后默认关闭弹窗。
 */
public class MessageDialog extends BaseKtvDialog {

    private TextView titleView;
    private TextView messageView;
    private LinearLayout customContainer;
    private CheckBox checkBox;
    private TextView negativeButton;
    private TextView positiveButton;
    private Object positiveListener;
    private Object negativeListener;
    private boolean dismissOnClickView;

    public MessageDialog(Context context) {
        super(context, true);
        dismissOnClickView = true;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context c = inflater.getContext();
        int pad = dp(c, 20);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 8));
        root.setBackground(bg);

        titleView = new TextView(c);
        titleView.setId(R.id.ktv_dialog_title);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(c);
        messageView.setId(R.id.ktv_dialog_message_text);
        messageView.setTextColor(0xFF444444);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView);

        customContainer = new LinearLayout(c);
        customContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(customContainer);

        checkBox = new CheckBox(c);
        checkBox.setVisibility(View.GONE);
        checkBox.setPadding(pad / 2, 0, pad, 0);
        root.addView(checkBox);

        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = makeButton(c, R.id.ktv_dialog_cancel, 0xFF888888);
        positiveButton = makeButton(c, R.id.ktv_dialog_confirm, 0xFF2DA0FF);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(c, 48), 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(c, 48), 1));
        root.addView(buttons);
        return root;
    }

    private TextView makeButton(Context c, int id, int color) {
        final TextView b = new TextView(c);
        b.setId(id);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v == positiveButton);
            }
        });
        return b;
    }

    private static int dp(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    void onButtonClick(boolean positive) {
        Object listener = positive ? positiveListener : negativeListener;
        View button = positive ? positiveButton : negativeButton;
        if (dismissOnClickView) {
            dismiss();
        }
        if (listener instanceof DialogInterface.OnClickListener) {
            int which;
            if (checkBox.getVisibility() == View.VISIBLE) {
                which = checkBox.isChecked() ? 1 : 0;
            } else {
                which = positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
            }
            ((DialogInterface.OnClickListener) listener).onClick(this, which);
        } else if (listener instanceof View.OnClickListener) {
            ((View.OnClickListener) listener).onClick(button);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /** 标题和消息一起对齐。 */
    public void setContentGravity(int gravity) {
        titleView.setGravity(gravity);
        messageView.setGravity(gravity);
    }

    public void setMessageMovementMethod(MovementMethod method) {
        messageView.setMovementMethod(method);
    }

    /** 在消息下方加入自定义视图。 */
    public void addCustomViews(View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                customContainer.addView(v);
            }
        }
    }

    public void setCheckBoxText(CharSequence text) {
        checkBox.setText(text);
        checkBox.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置按钮文字和监听；文字为空的按钮：确定键显示“确定”，取消键在没有监听时隐藏。
     */
    public void setButtons(String positiveText, Object positive, String negativeText, Object negative) {
        positiveButton.setText(TextUtils.isEmpty(positiveText) ? "确定" : positiveText);
        positiveListener = positive;
        negativeListener = negative;
        if (TextUtils.isEmpty(negativeText) && negative == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(TextUtils.isEmpty(negativeText) ? "取消" : negativeText);
        }
    }

    public void setPositiveListener(Object listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(Object listener) {
        negativeListener = listener;
    }

    /** false 时点按钮不自动关闭，由监听自己决定。 */
    public void setDismissOnClickView(boolean dismiss) {
        dismissOnClickView = dismiss;
    }
}
