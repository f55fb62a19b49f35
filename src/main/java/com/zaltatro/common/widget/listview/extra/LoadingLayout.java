package com.zaltatro.common.widget.listview.extra;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.XCommonLoadingLayout;

/**
 * 下拉刷新的头部/底部加载视图：一个转圈进度和一行提示文字，随拉动状态切换提示。
 * 内层容器的 id 为 R.id.fl_inner，页面可以改它的背景。
 */
public class LoadingLayout extends FrameLayout {

    private final FrameLayout mInnerLayout;
    private final XCommonLoadingLayout mLoading;
    private final PullToRefreshBase.Mode mMode;
    private final PullToRefreshBase.AnimationStyle mStyle;

    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context);
        mMode = mode;
        mStyle = style;
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = "上拉加载更多";
            mRefreshingLabel = "正在加载...";
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mInnerLayout = new FrameLayout(context);
        mInnerLayout.setId(R.id.fl_inner);
        mInnerLayout.setPadding(pad, pad, pad, pad);
        mLoading = new XCommonLoadingLayout(context);
        mLoading.setId(R.id.x_comm_loading_bg);
        mLoading.setViewSize(1);
        mLoading.setText(mPullLabel);
        mInnerLayout.addView(mLoading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mInnerLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        reset();
    }

    public PullToRefreshBase.AnimationStyle getAnimationStyle() {
        return mStyle;
    }

    /** 头部/底部完全露出所需的高度。 */
    public int getContentSize() {
        return mInnerLayout.getHeight();
    }

    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public void pullToRefresh() {
        mLoading.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mLoading.setText(mReleaseLabel);
    }

    public void refreshing() {
        mLoading.setText(mRefreshingLabel);
        mLoading.startLoading();
    }

    public void reset() {
        mLoading.setText(mPullLabel);
        mLoading.stopLoading();
    }

    /** scale 为已拉出高度占完整高度的比例，进度随拉动显现。 */
    public void onPull(float scale) {
        if (scale > 0.3f) {
            mLoading.startLoading();
        } else {
            mLoading.stopLoading();
        }
    }

    public void setPullLabel(CharSequence label) {
        mPullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    public void setTextColor(int color) {
        mLoading.setTextColor(color);
    }

    public void hideAllViews() {
        mInnerLayout.setVisibility(View.INVISIBLE);
    }

    public void showInvisibleViews() {
        mInnerLayout.setVisibility(View.VISIBLE);
    }
}
