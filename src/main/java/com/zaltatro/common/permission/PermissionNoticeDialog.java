/*
 * Shows a two-button notice whose body defaults to PermissionLabelUtil.getNoticeString. It uses
 * dialog-style calls from BaseActivity2: a content view, dismiss and non-cancelable settings.
 * Callers set the button labels and callbacks through chained setters. onClick records the click
 * with DataCollector and then routes it to the matching callback, which is followed by dismiss.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.datacollect.DataCollector;

public class PermissionNoticeDialog extends BaseActivity2 implements View.OnClickListener {

    private android.content.DialogInterface.OnClickListener positiveClickListener;
    private android.content.DialogInterface.OnClickListener negativeClickListener;

    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private TextView mNoticeLabel, mTitleView;

    /**
     * Package-private constructor. It calls the overridable getLayoutId and getContentText before
     * any subclass constructor runs, so overrides must not depend on subclass fields. The dialog
     * cannot be cancelled by back or outside touch, so it closes only through a button that has a
     * listener.
     */
    PermissionNoticeDialog(Context context) {
        super(context, R.style.PopDialogTheme);
        setContentView(getLayoutId());
        View root = findViewById(R.id.permission_notice_root);
        mNoticeLabel = (TextView) findViewById(R.id.permission_notice_content);
        mNoticeLabel.setText(getContentText());
        mPositiveBtn = (Button) root.findViewById(R.id.permission_notice_ok);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn = (Button) root.findViewById(R.id.permission_notice_cancel);
        mTitleView = (TextView) root.findViewById(R.id.permission_notice_title);
        mNegativeBtn.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String title) {
        if (mTitleView != null)
            mTitleView.setText(title);
    }

    public void setContentText(String content) {
        if (mNoticeLabel != null)
            mNoticeLabel.setText(content);
    }

    public void setContentGravity(int gravity) {
        if (mNoticeLabel != null)
            mNoticeLabel.setGravity(gravity);
    }

    /**
     * Subclasses can override this to change the body shown at construction. setContentText
     * replaces the body later.
     */
    protected CharSequence getContentText() {
        return PermissionLabelUtil.getNoticeString();
    }

    protected int getLayoutId() {
        return R.layout.permission_notice_dialog_layout;
    }

    /**
     * Makes the button visible as well as labelling it. A button whose setter is never called
     * keeps the visibility given by the layout.
     */
    public PermissionNoticeDialog setPositiveTextAndListener(String text,
                                                             android.content.DialogInterface.OnClickListener onClickListener) {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(text);
        positiveClickListener = onClickListener;
        return this;
    }

    public PermissionNoticeDialog setNegativeTextAndListener(String text,
                                                             android.content.DialogInterface.OnClickListener onClickListener) {
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(text);
        negativeClickListener = onClickListener;
        return this;
    }

    /**
     * A button with no listener does nothing, and the dialog stays open. The listener runs before
     * dismiss and always receives 0 as the "which" argument.
     */
    public void onClickImplOnPermissionNoticeDialog(View v) {
        if (v == mPositiveBtn) {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(this, 0);
                dismiss();
            }
        } else if (v == mNegativeBtn) {
            if (negativeClickListener != null) {
                negativeClickListener.onClick(this, 0);
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Failures in click tracking are swallowed, so a tracking error cannot stop the button
        // handling that follows.
        try { DataCollector.getInstance().trackClick(v); } catch (Throwable e) { }
        onClickImplOnPermissionNoticeDialog(v);
    }

}
