/*
 * Shows a titled notice with a caller-built list of permission rows and two buttons. The
 * constructor inflates the layout, binds the views and makes the dialog non-cancelable. Callers
 * then append rows with addPermissionItem and configure the buttons through chained setters.
 * onClick records the click with DataCollector and dispatches to the matching callback, then
 * dismisses the dialog.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.datacollect.DataCollector;

public class PermissionNoticeExtendDialog extends BaseActivity2 implements View.OnClickListener {

    private android.content.DialogInterface.OnClickListener positiveClickListener;
    private android.content.DialogInterface.OnClickListener negativeClickListener;

    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private TextView mTitleView;

    /**
     * Container that receives every row added by addPermissionItem, in call order.
     */
    private LinearLayout mPermissionItemGroup;

    public PermissionNoticeExtendDialog(Context context) {
        super(context, R.style.PopDialogTheme);
        setContentView(getLayoutId());
        View root = findViewById(R.id.permission_notice_root);
        mPermissionItemGroup = (LinearLayout) findViewById(R.id.permission_item_group);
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

    /**
     * Each call appends a new row; nothing is deduplicated, so adding the same title twice shows
     * it twice. Null texts are passed straight to setText.
     */
    public void addPermissionItem(String title, String description) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so layout attributes on the item's root are ignored. addView
        // then gives the row the group's default layout params.
        View itemView = layoutInflater.inflate(R.layout.permission_notice_extend_dialog_item, null);
        TextView itemTitle = (TextView) itemView.findViewById(R.id.permission_item_title);
        TextView itemDescription = (TextView) itemView.findViewById(R.id.permission_item_description);
        itemTitle.setText(title);
        itemDescription.setText(description);

        mPermissionItemGroup.addView(itemView);
    }

    protected int getLayoutId() {
        return R.layout.permission_notice_extend_dialog_layout;
    }

    /**
     * Labels the button and forces it visible. Unset buttons keep the visibility given by the
     * layout.
     */
    public PermissionNoticeExtendDialog setPositiveTextAndListener(String text,
                                                                   android.content.DialogInterface.OnClickListener onClickListener) {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(text);
        positiveClickListener = onClickListener;
        return this;
    }

    public PermissionNoticeExtendDialog setNegativeTextAndListener(String text,
                                                                   android.content.DialogInterface.OnClickListener onClickListener) {
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(text);
        negativeClickListener = onClickListener;
        return this;
    }

    /**
     * A button without a listener leaves the dialog open. Otherwise the listener receives 0 as
     * "which" and then the dialog is dismissed.
     */
    public void onClickImplOnPermissionNoticeExtendDialog(View v) {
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
        // Tracking exceptions are caught and ignored so that the click still reaches the handler.
        try { DataCollector.getInstance().trackClick(v); } catch (Throwable e) { }
        onClickImplOnPermissionNoticeExtendDialog(v);
    }

}
