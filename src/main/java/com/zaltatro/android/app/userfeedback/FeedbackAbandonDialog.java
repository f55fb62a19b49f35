/*
 * Shows a popup that asks whether to abandon the current feedback, with an abandon button and a
 * continue-writing button. Each button reports its click to DataCollector and then forwards it to
 * its listener field when that field is set. show goes through showSafely, which skips display if
 * the dialog is already showing or its Activity context is finishing, and then reports the show.
 */
package com.zaltatro.android.app.userfeedback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.PopupDialog;

public class FeedbackAbandonDialog extends PopupDialog {

    public static FeedbackAbandonDialog instance;
    private Context context;
    private Button confirmButton;
    private Button cancelButton;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_flow_tips_layout);

        initViews();
        // Tapping outside does not close the dialog, so the user must pick one of the two buttons.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.offline_text);
        title.setText("放弃本次意见反馈？");
        title.setGravity(Gravity.CENTER);

        // The cancel-id button is labelled as abandon and drives cancelListener; the ok-id button
        // is labelled continue writing and drives confirmListener.
        cancelButton = (Button) findViewById(R.id.common_dialog_btn_cancel);
        cancelButton.setText("放弃");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            public void handleClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }

            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed so the listener is always reached.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                handleClick(v);
            }
        });
        confirmButton = (Button) findViewById(R.id.common_dialog_btn_ok);
        confirmButton.setText("继续编写");

        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            public void handleClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                handleClick(v);
            }
        });
    }

    /**
     * If context is not an Activity, only the isShowing check applies.
     */
    public void showSafely() {
        if (!isShowing()
                && !(this.context instanceof Activity
                && ((Activity) this.context).isFinishing())) {
            super.show();
        }
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {
    }

    /**
     * The show is reported even when showSafely decided not to display the dialog.
     */
    @Override
    public void show() {
        showSafely();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
        }
    }

    protected FeedbackAbandonDialog() {
        super(null);
    }
}
