package com.zaltatro.ktv.android.record.guide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The practice page's first-time hint of its gesture: drag the lines over the lyric to choose the
 * lines to practise. A tap anywhere closes it.
 */
public class SlideGuidePopup extends PopupWindow {

    public SlideGuidePopup(Context context) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        TextView tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setGravity(Gravity.CENTER);
        tip.setText("上下拖动歌词上的选择线，选择要练唱的段落");
        root.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    /** Shows the hint over the window of {@code anchor}. */
    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
