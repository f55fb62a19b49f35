/*
 * Shows a notice text, with a fallback when none is given, plus a feedback link. Tapping the link
 * records the click, dismisses the dialog, logs a statistics event, and tries to open a feedback
 * screen found by class name.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.stat.UmsAgent;

public class KroomNoticeDialog extends BaseKtvDialog {

    private TextView noticeView;
    private TextView feedbackView;

    public KroomNoticeDialog(Context context) {
        super(context);

        // hideBottomButtons(): BaseKtvDialog draws no bottom buttons, so there are none to hide
        initDialogStyle();
        setTitleVisible(false);
        noticeView = (TextView) findViewById(R.id.ktv_kroom_notice);
        feedbackView = (TextView) findViewById(R.id.ktv_kroom_feedback);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                dismiss();
                UmsAgent.trackEventWithValue(
                        mContext,
                        "ktv_kroom_feedback_click", "0");
                try {
                    // Loading the class by name means this module needs no compile-time reference
                    // to it. If the class is missing, the stack trace is printed and nothing
                    // opens; the dialog has already closed.
                    Class feedback = Class.forName("com.zaltatro.android.app.userfeedback.KtvFeedBackFragment");
                    Intent intent = new Intent(mContext, feedback);
                    intent.putExtra("canSwipe", false);
                    intent.putExtra("kroomFromType", 0);
                    mContext.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) { // BaseKtvDialog's body hook (was createBodyView)
        return inflater.inflate(R.layout.ktv_kroom_notice_dialog_layout, null);
    }

    public void setNotice(String s) {
        // An empty notice shows a fixed placeholder text instead.
        if (StringUtils.isEmpty(s)) {
            this.noticeView.setText("暂无公告");
        } else {
            this.noticeView.setText(s);
        }

        // Setting the notice also shows the dialog, so callers need not call show.
        show();
    }
}
