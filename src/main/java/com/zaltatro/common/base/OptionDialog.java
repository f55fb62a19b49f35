package com.zaltatro.common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zaltatro.common.base.dialog.OptionClickListener;

/**
 * 选项对话框：一条提示、若干选项按钮、可选的“不再提醒”勾选框和取消按钮。
 * 点击选项回调其序号（从0开始），点击取消回调onNegativeClick，之后对话框关闭。
 */
public class OptionDialog extends Dialog {

    private final LinearLayout optionsLayout;
    private final TextView noticeView;
    private final CheckBox checkBox;
    private int optionCount = 0;
    private OptionClickListener listener;

    public OptionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        noticeView = new TextView(context);
        root.addView(noticeView);

        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(optionsLayout);

        checkBox = new CheckBox(context);
        checkBox.setText("不再提醒");
        checkBox.setVisibility(View.GONE);
        root.addView(checkBox);

        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    public void setNoticeMessage(String message) {
        noticeView.setText(message);
    }

    /**
     * 添加一个选项
     *
     * @param primary 主要选项，以粗体显示
     */
    public void addOption(boolean primary, String label) {
        final int position = optionCount++;
        Button option = new Button(getContext());
        option.setText(label);
        option.setTypeface(primary ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOptionClick(position);
                }
            }
        });
        optionsLayout.addView(option);
    }

    /**
     * @param cancelable   点返回键或对话框外是否关闭
     * @param showCheckBox 是否显示“不再提醒”
     */
    public void setCheckOptions(boolean cancelable, boolean showCheckBox) {
        setCancelable(cancelable);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setOptionClickListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
