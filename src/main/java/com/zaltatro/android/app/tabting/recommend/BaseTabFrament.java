package com.zaltatro.android.app.tabting.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.TraceEntity;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;

/**
 * A tab of the music home's recommend strip: its place in the strip, the loading (skeleton),
 * empty and content states of its list, the network check before a request, a tap-to-retry on
 * the empty view, and one page exposure per visit. Subclasses give the list and the filter name.
 */
public abstract class BaseTabFrament extends DelegateFragment {

    /** Told when the tab's list starts or stops scrolling. */
    public interface ScrollStateListener {
        void onScrollStateChanged(boolean scrolling);
    }

    /** The retry of the empty view: one refresh at a time until the answer comes. */
    public static class PullRefreshHelper {
        private boolean refreshing;

        public boolean start() {
            if (refreshing) {
                return false;
            }
            refreshing = true;
            return true;
        }

        public void finishRefresh() {
            refreshing = false;
        }
    }

    protected String tabTag;
    protected int tabIndex;
    protected int currentTabIndex;
    protected TraceEntity pageKey;
    protected Context hostContext;
    protected PullRefreshHelper pullRefreshHelper = new PullRefreshHelper();
    protected ScrollStateListener scrollStateListener;

    private View skeletonView;
    private TextView emptyView;
    private boolean pageExposed;

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            skeletonView = LayoutInflater.from(getContext()).inflate(getSkeletonLayoutId(), root, false);
            skeletonView.setVisibility(View.GONE);
            root.addView(skeletonView);
            emptyView = new TextView(getContext());
            emptyView.setText(R.string.no_network);
            emptyView.setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pullRefreshHelper.start()) {
                        onRefreshRequested();
                    }
                }
            });
            root.addView(emptyView);
        }
    }

    protected abstract String getFilterName();

    protected abstract int getSkeletonLayoutId();

    protected abstract View getScrollableContent();

    protected abstract void onRefreshRequested();

    protected abstract void scrollToTop();

    public String getSourcePath() {
        return "/首页/推荐/" + getFilterName();
    }

    public TraceEntity getTracePage() {
        return pageKey;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /** Whether a request can go out now; with showTip a missing network is told to the user. */
    protected boolean isNetworkReady(boolean showTip) {
        boolean ready = NetworkUtils.isNetworkAvailable(getContext()) && EnvManager.isOnline();
        if (!ready && showTip && getContext() != null) {
            ToastUtils.show(getContext(), R.string.no_network);
        }
        return ready;
    }

    protected boolean isLoadMoreEnabled() {
        View content = getScrollableContent();
        return isAlive() && content != null && content.getVisibility() == View.VISIBLE;
    }

    protected boolean isAboveBottomBar(int y) {
        int barTop = getResources().getDisplayMetrics().heightPixels
                - getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        return y < barTop;
    }

    protected void showLoadingView() {
        setStates(View.VISIBLE, View.GONE, View.GONE);
    }

    protected void showEmptyView() {
        pullRefreshHelper.finishRefresh();
        setStates(View.GONE, View.VISIBLE, View.GONE);
    }

    protected void updateEmptyState() {
        pullRefreshHelper.finishRefresh();
        setStates(View.GONE, View.GONE, View.VISIBLE);
    }

    private void setStates(int skeleton, int empty, int content) {
        if (skeletonView != null) {
            skeletonView.setVisibility(skeleton);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty);
        }
        if (getScrollableContent() != null) {
            getScrollableContent().setVisibility(content);
        }
    }

    /** Sends the page exposure once per visit (a visit ends when the tab is hidden). */
    protected void updatePageExposure() {
        if (!pageExposed && pageKey != null && isAlive()) {
            pageExposed = true;
            StatisticsTracker.track(new TraceTask(new EasyTraceEvents(pageKey.id, pageKey.page, pageKey.action, pageKey.target))
                    .setFo(getSourcePath()));
        }
    }

    public void onTabSelected(int index, boolean needLoginCheck) {
        currentTabIndex = index;
    }

    public void onTabUnselected(int previousTabIndex, boolean needLoginCheck) {
        if (previousTabIndex == tabIndex) {
            pageExposed = false;
        }
    }

    public void onShow() {
        updatePageExposure();
    }

    public void onHide() {
        pageExposed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            onInvisible();
        }
    }

    protected void onInvisible() {
        pageExposed = false;
    }

    /** The strip's pager moved; subclasses load or report from here. */
    public void onPageScrolled(int position, int positionOffset, int positionOffsetPixels) {
    }

    /** A touch scrolled the strip; subclasses report exposures from here. */
    public void onTouchScrolled(MotionEvent event, int scrollX, int scrollY, int tabChanged) {
    }

    public void onScrollTop(boolean smooth) {
        scrollToTop();
    }

    /** Rebinds the tab's list. */
    public void refreshAdapter() {
        View content = getScrollableContent();
        if (content != null) {
            content.invalidate();
        }
    }

    public boolean isScrollIntercepted() {
        return false;
    }

    public boolean isFlingIntercepted() {
        return false;
    }

    public View getScrollableView() {
        return getScrollableContent();
    }
}
