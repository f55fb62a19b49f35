package com.zaltatro.ktv.android.sendgift.help;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 实名认证提示：说明为什么要认证，“去认证”交给 RealAuthCallback（调用方去认证并在回来时重新检查），
 * “暂不认证”交给 RealAuthConfirmCallback（调用方决定能否跳过）。
 */
public class RealAuthDialog extends BaseKtvDialog {

    private TextView messageView;
    private RealAuthCallback authCallback;
    private RealAuthConfirmCallback confirmCallback;

    public RealAuthDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        messageView = new TextView(context);
        messageView.setText("应国家相关部门要求，请先完成实名认证");
        messageView.setTextColor(0xFF333333);
        root.addView(messageView);
        Button goAuth = new Button(context);
        goAuth.setText("去认证");
        goAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (authCallback != null) {
                    authCallback.onGoAuth();
                }
            }
        });
        root.addView(goAuth);
        Button later = new Button(context);
        later.setText("暂不认证");
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
        root.addView(later);
        return root;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setAuthCallback(RealAuthCallback callback) {
        this.authCallback = callback;
    }

    public void setConfirmCallback(RealAuthConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public interface RealAuthCallback {
        /** 用户选择去认证 */
        void onGoAuth();
    }

    public interface RealAuthConfirmCallback {
        /** 用户选择暂不认证 */
        void onConfirm();
    }
}
