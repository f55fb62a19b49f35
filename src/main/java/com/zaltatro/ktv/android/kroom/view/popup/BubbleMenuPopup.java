/*
 * Shows a three-item bubble menu (copy, at, report) in a tips popup and forwards the chosen item
 * to a MenuListener. The listener receives the view the menu was shown under, not the tapped item.
 * showBelow records that anchor, and all three item views share this object as their click
 * listener. onClick logs the tap, then onMenuItemClick dispatches it and closes the menu.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;

public class BubbleMenuPopup extends TipsPopupWindow implements View.OnClickListener {
    private MenuListener listener;
    private View anchorView;

    public BubbleMenuPopup(Context context) {
        super(context);
        setAutoDismiss(false);
        // 10dp is converted to pixels for the edge inset.
        setEdgeInset(DeviceUtils.dip2px(10.0F));
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false builds root layout params from the
        // parent without adding the view to it.
        View view = LayoutInflater.from(context).inflate(R.layout.ktv_star_chat_msg_operation_bubble, parent, false);
        TextView copyView = (TextView) ViewUtils.findView(view, R.id.ktv_comment_popup_copy);
        TextView atView = (TextView) ViewUtils.findView(view, R.id.ktv_comment_popup_at);
        TextView reportView = (TextView) ViewUtils.findView(view, R.id.ktv_comment_popup_report);
        copyView.setOnClickListener(this);
        atView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        return view;
    }

    @Override
    public void showBelow(View anchor) {
        // Stored before super.showBelow, so it is in place before any tap. anchorView is only set
        // here, so until the first showBelow every item click just dismisses.
        this.anchorView = anchor;
        super.showBelow(anchor);
    }

    public void onMenuItemClick(View view) {
        int id = view.getId();
        if (id == R.id.ktv_comment_popup_copy) {
            if ((this.listener != null) && (this.anchorView != null)) {
                this.listener.onCopy(this.anchorView);
            }
        } else if (id == R.id.ktv_comment_popup_at) {
            if ((this.listener != null) && (this.anchorView != null)) {
                this.listener.onAt(this.anchorView);
            }
        } else if (id == R.id.ktv_comment_popup_report) {
            if ((this.listener != null) && (this.anchorView != null)) {
                this.listener.onReport(this.anchorView);
            }
        }
        // Dismisses after any tap, including when no listener or anchor is set or the id matches
        // none of the three items.
        dismiss();
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking errors are swallowed, so analytics cannot stop the menu action.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable localThrowable) {
        }
        onMenuItemClick(v);
    }

    public static abstract interface MenuListener {
        public abstract void onCopy(View paramView);

        public abstract void onAt(View paramView);

        public abstract void onReport(View paramView);
    }
}
