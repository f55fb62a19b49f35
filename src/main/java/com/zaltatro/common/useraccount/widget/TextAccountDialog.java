package com.zaltatro.common.useraccount.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;

/**
 * 帐号文本弹窗：一段提示，下方“绑定手机”（左）、“绑定微信”（右）与居中的“确定”按钮，
 * 只显示给了事件的按钮；显示时上报统计回调。
 */
public class TextAccountDialog extends Dialog {
    private StatisticsCallback statisticsCallback;

    public TextAccountDialog(Context context, String hint, DialogButtonAction leftButtonAction,
                             DialogButtonAction rightButtonAction, DialogButtonAction centerButtonAction) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView hintView = new TextView(context);
        hintView.setText(hint);
        root.addView(hintView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, "绑定手机", leftButtonAction);
        addButton(buttons, "绑定微信", rightButtonAction);
        addButton(buttons, "确定", centerButtonAction);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout parent, String text, final DialogButtonAction action) {
        if (action == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(TextAccountDialog.this, v);
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setStatisticsCallback(StatisticsCallback statisticsCallback) {
        this.statisticsCallback = statisticsCallback;
    }

    @Override
    public void show() {
        super.show();
        if (statisticsCallback != null) {
            BackgroundServiceUtil.trace(statisticsCallback);
        }
    }
}
