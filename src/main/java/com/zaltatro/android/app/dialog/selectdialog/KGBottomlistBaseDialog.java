/*
 * A bottom popup list dialog that reports show and dismiss events to an optional
 * ShowDismissListener. Its title can be set from a resource id or from text, and both title
 * setters end in setTitleText, which writes to the title view. Any item click is reported to
 * DataCollector and then closes the dialog.
 */
package com.zaltatro.android.app.dialog.selectdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.PopupDialog;

public class KGBottomlistBaseDialog extends PopupDialog implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private Context context;
    private ShowDismissListener listener;

    protected KGBottomlistBaseDialog() {
        super(null);
    }

    @Override
    public void showFromBottom() {
        super.showFromBottom();
    }

    @Override
    public void dismissToBottom() {
        super.dismissToBottom();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the text through the title view's context. Without a title view there is no
        // text to change.
        if (titleView == null) {
            return;
        }
        CharSequence title = titleView.getContext().getText(titleId);
        setTitle(title);
    }

    public void setTitleText(String title) {
        // Empty or null text, or a missing title view, leaves the current title untouched rather
        // than blanking it.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(String.valueOf(title));
    }

    @Override
    protected void onShow() {
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    protected void onDismiss() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Position and id are unused; a click while the dialog is hidden does nothing.
     */
    public void dismissIfShowing(AdapterView<?> parent, View view, int position, long id) {
        if (isShowing()) {
            dismiss();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"}) @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // Any Throwable from tracking is swallowed so that analytics never prevents the
            // dismissal below.
            DataCollector.getInstance().trackItemClick(parent, view, position, id);
        } catch (Throwable t) {
        }
        dismissIfShowing(parent, view, position, id);
    }

    public interface ShowDismissListener {
        void onShown();
        void onDismissed();
    }
}
