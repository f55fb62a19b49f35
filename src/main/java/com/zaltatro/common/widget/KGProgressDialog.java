package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行文字，点外部不关闭。pageId/dialogId 记录弹出它的页面，供统计使用。
 * loadingStyle 为 0 时文字在转圈右侧，否则在下方。
 */
public class KGProgressDialog extends Dialog {

    private final LinearLayout mRoot;
    private final ProgressBar mProgress;
    private final TextView mText;
    private int mPageId;
    private int mDialogId;
    private int mLoadingStyle;

    public KGProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setGravity(Gravity.CENTER);
        mRoot.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        mRoot.setBackground(bg);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setText("加载中...");
        mRoot.addView(mProgress);
        mRoot.addView(mText);
        applyStyle();
        setContentView(mRoot);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
    }

    private void applyStyle() {
        int pad = mRoot.getPaddingLeft() / 2;
        if (mLoadingStyle == 0) {
            mRoot.setOrientation(LinearLayout.HORIZONTAL);
            mText.setPadding(pad, 0, 0, 0);
        } else {
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mText.setPadding(0, pad, 0, 0);
        }
    }

    public void setLoadingText(String text) {
        mText.setText(text);
        mText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setLoadingText(int resId) {
        setLoadingText(getContext().getString(resId));
    }

    public void setLoadingColor(int color) {
        mProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setLoadingStyle(int style) {
        mLoadingStyle = style;
        applyStyle();
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void setDialogId(int dialogId) {
        mDialogId = dialogId;
    }
}
