package com.zaltatro.ktv.android.record.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A dimmed layer over the record page with one button (e.g. "继续播放"): the page is paused while it
 * shows; the button tells the listener and closes it, and closing it lets the page go on.
 */
public class OperationMenu extends PopupWindow {

    public interface OperationListener {
        void onOperation(View view);
    }

    private final Button button;
    private OperationListener operationListener;

    public OperationMenu(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        button = new Button(context);
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onOperation(v);
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    /** Shows the layer over the window of {@code anchor}. */
    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
