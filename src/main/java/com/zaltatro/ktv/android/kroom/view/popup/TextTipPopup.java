/*
 * Text-only tip bubble: white 11sp text with 10dp padding inside a FrameLayout, plus setters that
 * restyle the text after construction. Every setter uses textView or container directly, so both
 * must exist before any setter is called, which the constructor ensures.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;

public class TextTipPopup extends TipsPopupWindow {
    private TextView textView;

    private FrameLayout container;

    public TextTipPopup(Context context) {
        super(context);
        // The setters below use textView, so the content is built here rather than at the first show.
        ensureContent();
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        int padding = DeviceUtils.dip2px(10.0F);
        this.textView = new TextView(context);
        this.textView.setTextSize(11.0F);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setGravity(Gravity.START);
        this.textView.setPadding(padding, padding, padding, padding);
        this.container = new FrameLayout(context);
        // Wrap-content in both directions, so the text view sizes to its text inside the
        // container.
        this.container.addView(this.textView, new FrameLayout.LayoutParams(-2, -2));
        return this.container;
    }

    public void setMessage(CharSequence message) {
        this.textView.setText(message);
    }

    /**
     * Despite its name, this sets the text gravity. It measures nothing and returns nothing.
     */
    public void getMeasureMode(int gravity) {
        this.textView.setGravity(gravity);
    }

    public void setTextSize(float size) {
        this.textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        this.textView.setPadding(left, top, right, bottom);
    }

    /** 四边相同的内边距. */
    public void setTextPadding(int padding) {
        setTextPadding(padding, padding, padding, padding);
    }

    /** 左右内边距, 上下不变. */
    public void setPaddingHorizontal(int padding) {
        // Reads the current top and bottom padding first so only left and right change. For
        // example, padding 10/10/10/10 with 4 becomes 4/10/4/10.
        this.textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
    }

    /** 上下内边距, 左右不变. */
    public void setPaddingVertical(int padding) {
        this.textView.setPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), padding);
    }

    /** 点击提示内容时的监听. */
    public void setOnContentClickListener(android.view.View.OnClickListener listener) {
        // Set on the container rather than the text view, so taps anywhere on the content,
        // including the text padding, reach the listener.
        this.container.setOnClickListener(listener);
    }

    public void setMaxTextWidth(int width) {
        // After the max width is set, fresh wrap-content layout params replace any earlier ones on
        // the text view.
        this.textView.setMaxWidth(width);
        this.textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
    }
}
