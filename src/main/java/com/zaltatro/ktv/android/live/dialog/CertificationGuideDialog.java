package com.zaltatro.ktv.android.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 开播前的认证引导：说明要先完成个人认证；底部“去认证”按 BUTTON_NEGATIVE、“以后再说”按
 * BUTTON_POSITIVE 交给监听者。
 */
public class CertificationGuideDialog extends BaseKtvDialog {

    private DialogInterface.OnClickListener clickListener;

    public CertificationGuideDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(inflater.getContext());
        message.setText("开播前需要先完成个人认证");
        root.addView(message);
        root.addView(button(inflater, "以后再说", DialogInterface.BUTTON_POSITIVE));
        root.addView(button(inflater, "去认证", DialogInterface.BUTTON_NEGATIVE));
        return root;
    }

    private Button button(LayoutInflater inflater, String text, final int which) {
        Button button = new Button(inflater.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                if (clickListener != null) {
                    clickListener.onClick(CertificationGuideDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
