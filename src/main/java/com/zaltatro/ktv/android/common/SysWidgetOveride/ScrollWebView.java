package com.zaltatro.ktv.android.common.SysWidgetOveride;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.BaseWebView;

public class ScrollWebView extends BaseWebView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
