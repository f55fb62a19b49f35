package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.loadinfo.LoadCallback;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

/**
 * 列表页的状态层：加载中、空数据、加载失败三种状态各一个视图，同一时间最多显示一个
 * （hideAllView 全部隐藏，露出内容）。失败视图点击触发 setErrorViewClickListener 的监听（通常是重试）。
 * 也是 LoadingController 的回调：加载的开始、加载中、失败（及其提示）落在这三种状态上。
 * 盖在 AdapterView（或包着它的下拉刷新容器）上时如同列表的 empty view：列表有了行，加载中就收起。
 */
public class EmptyLayout extends FrameLayout implements LoadCallback {

    private final LinearLayout mLoadingView;
    private final TextView mLoadingText;
    private final LinearLayout mEmptyView;
    private final ImageView mEmptyImage;
    private final TextView mEmptyText;
    private final Button mEmptyButton;
    private final LinearLayout mErrorView;
    private final ImageView mErrorImage;
    private final TextView mErrorText;

    public EmptyLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = column(context);
        mLoadingView.addView(new ProgressBar(context));
        mLoadingText = text(context, "加载中...");
        mLoadingView.addView(mLoadingText);

        mEmptyView = column(context);
        mEmptyImage = new ImageView(context);
        mEmptyView.addView(mEmptyImage);
        mEmptyText = text(context, "暂无内容");
        mEmptyView.addView(mEmptyText);
        mEmptyButton = new Button(context);
        mEmptyButton.setVisibility(GONE);
        mEmptyView.addView(mEmptyButton);

        mErrorView = column(context);
        mErrorImage = new ImageView(context);
        mErrorView.addView(mErrorImage);
        mErrorText = text(context, "加载失败，点击重试");
        mErrorView.addView(mErrorText);

        addView(mLoadingView, full());
        addView(mEmptyView, full());
        addView(mErrorView, full());
        hideAllView();
    }

    /**
     * 状态层盖在列表上：放进列表的父布局，紧跟在列表后面，布局参数与列表相同；
     * 列表有头部时，状态视图在头部下面，头部照常可点。
     */
    public EmptyLayout(Context context, View listView) {
        this(context, (AttributeSet) null);
        if (listView != null && listView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            parent.addView(this, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        }
        final View rows = listView instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) listView).getRefreshableView() : listView;
        if (rows instanceof ListView) {
            rows.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layBelowHeaders((ListView) rows);
                }
            });
        }
        if (rows instanceof AdapterView) {
            // as a list's empty view: the loading view goes once the list's adapter has rows
            final AdapterView<?> list = (AdapterView<?>) rows;
            list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mLoadingView.getVisibility() == VISIBLE && list.getAdapter() != null && !list.getAdapter().isEmpty()) {
                        hideAllView();
                    }
                }
            });
        }
    }

    /** 上边距到列表最后一个头部的下沿（头部滚出时为 0）。 */
    private void layBelowHeaders(ListView list) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        int top = 0;
        int last = list.getHeaderViewsCount() - 1 - list.getFirstVisiblePosition();
        if (last >= 0 && last < list.getChildCount()) {
            View header = list.getChildAt(last);
            int[] headerAt = new int[2];
            int[] selfAt = new int[2];
            header.getLocationInWindow(headerAt);
            getLocationInWindow(selfAt);
            top = Math.max(0, headerAt[1] + header.getHeight() - selfAt[1]);
        }
        if (top != getPaddingTop()) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        }
    }

    /** 同上，三种状态视图的内容按 gravity 放置。 */
    public EmptyLayout(Context context, View listView, int gravity) {
        this(context, listView);
        mLoadingView.setGravity(gravity);
        mEmptyView.setGravity(gravity);
        mErrorView.setGravity(gravity);
    }

    private static LinearLayout column(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        return l;
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(Color.GRAY);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private static LayoutParams full() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void show(View which) {
        setVisibility(which == null ? GONE : VISIBLE);
        mLoadingView.setVisibility(which == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(which == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(which == mErrorView ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void hideAllView() {
        show(null);
    }

    @Override
    public void prepare() {
        hideAllView();
    }

    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void showError2() {
        showError();
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        setErrorMessage(errorMsg);
        showError();
    }

    public void setErrorMessage(String message) {
        mErrorText.setText(message);
    }

    public void setEmptyMessage(String message) {
        mEmptyText.setText(message);
    }

    public void setErrorDrawable(int resId) {
        mErrorImage.setImageResource(resId);
    }

    public void setEmptyDrawable(int resId) {
        mEmptyImage.setImageResource(resId);
    }

    public void setErrorViewClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }

    public void setEmptyViewClickListener(OnClickListener listener) {
        mEmptyView.setOnClickListener(listener);
    }

    public Button getEmptyButton() {
        return mEmptyButton;
    }

    public TextView getEmptyTextView() {
        return mEmptyText;
    }

    public TextView getErrorTextView() {
        return mErrorText;
    }

    public TextView getLoadingTextView() {
        return mLoadingText;
    }
}
