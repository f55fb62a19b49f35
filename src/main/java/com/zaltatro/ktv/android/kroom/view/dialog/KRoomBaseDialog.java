/*
 * Holds a callback and a content hook for its subclasses, and binds the shared title and cancel
 * views each time the dialog's content is set. A cancel click is recorded with DataCollector. The
 * callback's secondary action then runs if a callback was given, and the dialog closes. titleView
 * and cancelView stay null until content holding both ids is set, so setTitle, setCancelVisible
 * and getCancelView work only after a subclass calls setContentView.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class KRoomBaseDialog extends Dialog {

    protected final DialogCallback actionListener;
    protected final ViewInterceptFilter contentHook;

    protected TextView titleView;
    protected View cancelView;

    public KRoomBaseDialog(Context context, int themeResId, DialogCallback actionListener, ViewInterceptFilter contentHook) {
        super(context, themeResId);
        this.actionListener = actionListener;
        this.contentHook = contentHook;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        titleView = (TextView) findViewById(R.id.dialog_title);
        cancelView = findViewById(R.id.dialog_cancel);
        // The binding is done here because Dialog calls onContentChanged after each
        // setContentView. Content that lacks the cancel id leaves cancelView null, and this line
        // then throws.
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (actionListener != null) {
                    actionListener.onSecondaryAction();
                }
                dismiss();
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

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getCancelView() {
        return cancelView;
    }
}
