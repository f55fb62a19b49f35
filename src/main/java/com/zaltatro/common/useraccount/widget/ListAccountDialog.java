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
 * 帐号绑定弹窗：按 bindType 显示一种绑定方式（0 手机，1 微信），点“绑定”交给 bindClickListener，
 * “取消”关闭弹窗；显示时上报统计回调。
 */
public class ListAccountDialog extends Dialog {
    public static final int BIND_TYPE_PHONE = 0;
    public static final int BIND_TYPE_WECHAT = 1;

    private StatisticsCallback statisticsCallback;

    public ListAccountDialog(Context context, int bindType, final DialogButtonAction bindClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView hintView = new TextView(context);
        hintView.setText(bindType == BIND_TYPE_WECHAT ? "防止账号丢失，请绑定微信，绑定后可快速登录"
                : "防止账号丢失，请绑定手机号，绑定后可快速登录");
        root.addView(hintView);
        Button bind = new Button(context);
        bind.setText(bindType == BIND_TYPE_WECHAT ? "绑定微信" : "绑定手机");
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindClickListener != null) {
                    bindClickListener.onClick(ListAccountDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(bind);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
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
