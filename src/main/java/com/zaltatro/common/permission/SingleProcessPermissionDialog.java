/*
 * A themed two-button dialog assembled by chained setters: the constructor inflates the layout and
 * hides title and both buttons, and each setter reveals its part and stores the matching listener.
 * A button click is first reported to DataCollector, then dismisses the dialog and calls the
 * stored listener for that button.
 */
package com.zaltatro.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

public class SingleProcessPermissionDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private FrameLayout mBodyArea;
    private Button mNegativeBtn;
    private Button mPositiveBtn;

    private DialogInterface.OnClickListener negativeClickListener;
    private DialogInterface.OnClickListener positiveClickListener;

    SingleProcessPermissionDialog(Context context) {
        super(context, R.style.PopDialogTheme);
        setContentView(R.layout.permission_dialog_layout);

        View root = findViewById(R.id.ll_pop_dialog);

        mTitle = (TextView) root.findViewById(R.id.title);
        mBodyArea = (FrameLayout) root.findViewById(R.id.bodyArea);
        mNegativeBtn = (Button) root.findViewById(R.id.negativeBtn);
        mPositiveBtn = (Button) root.findViewById(R.id.positiveBtn);

        mTitle.setVisibility(View.GONE);
        mNegativeBtn.setVisibility(View.GONE);
        mPositiveBtn.setVisibility(View.GONE);

        mNegativeBtn.setOnClickListener(this);
        mPositiveBtn.setOnClickListener(this);

        Color.parseColor("#888888");
    }

    public SingleProcessPermissionDialog setTitleString(int strRes) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(strRes);
        return this;
    }

    /**
     * Views are appended, so repeated calls stack several bodies in the FrameLayout rather than
     * replacing the previous one.
     */
    public SingleProcessPermissionDialog addBodyView(View view) {
        mBodyArea.addView(view);
        return this;
    }

    /**
     * Calling again replaces text and listener; with a null listener the button is still shown and
     * then only dismisses.
     */
    public SingleProcessPermissionDialog setPositiveTextAndListener(int strRes, DialogInterface.OnClickListener onClickListener) {
        mPositiveBtn.setVisibility(View.VISIBLE);
        mPositiveBtn.setText(strRes);
        positiveClickListener = onClickListener;
        return this;
    }

    public SingleProcessPermissionDialog setNegativeTextAndListener(int strRes, DialogInterface.OnClickListener onClickListener) {
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setText(strRes);
        negativeClickListener = onClickListener;
        return this;
    }

    /**
     * The dialog is dismissed before the listener runs, and both buttons pass 0 as the which
     * argument, so listeners tell the buttons apart only by which one they were registered on.
     */
    public void onClickImplOnSingleProcessPermissionDialog(View v) {
        if (v == mNegativeBtn) {
            dismiss();
            if (negativeClickListener != null) {
                negativeClickListener.onClick(this, 0);
            }
        } else if (v == mPositiveBtn) {
            dismiss();
            if (positiveClickListener != null) {
                positiveClickListener.onClick(this, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tracking errors of any kind are swallowed so a failing collector never blocks the button
        // action.
        try {
            //插打点类
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }

        onClickImplOnSingleProcessPermissionDialog(view);
    }
}
