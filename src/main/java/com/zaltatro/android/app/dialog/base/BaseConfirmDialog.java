package com.zaltatro.android.app.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认框：标题、子类的内容布局（setContentView放在中间）和取消、确定两个按钮；
 * 按钮默认关闭对话框，子类在onPositiveClick/onNegativeClick里加自己的处理。
 */
public class BaseConfirmDialog extends Dialog {

    protected TextView titleView;
    protected Button positiveButton;
    protected Button negativeButton;
    private final FrameLayout body;

    public BaseConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        frame.addView(titleView);
        body = new FrameLayout(context);
        frame.addView(body);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new Button(context);
        positiveButton.setText(android.R.string.ok);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        frame.addView(buttons);
        super.setContentView(frame);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick(v);
            }
        });
    }

    /** 子类的内容布局放在标题和按钮之间 */
    @Override
    public void setContentView(int layoutResID) {
        body.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, body, true);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setPositiveButtonText(int resId) {
        positiveButton.setText(resId);
    }

    public void setNegativeButtonText(int resId) {
        negativeButton.setText(resId);
    }

    public void setPositiveButtonText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setNegativeButtonText(CharSequence text) {
        negativeButton.setText(text);
    }

    /** false 时返回键和点框外都不关闭，只能点按钮 */
    public void setCancelableByUser(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    protected void onPositiveClick(View v) {
        dismiss();
    }

    protected void onNegativeClick(View v) {
        dismiss();
    }
}
