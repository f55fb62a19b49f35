package com.zaltatro.ktv.android.common.delegate;

import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * 懒加载的 tab 页代理：开启后只有当前页先创建，其他页放占位，选中时才创建；
 * 容器在懒加载时不再把首次启动转给子页面，由本代理在页面第一次被选中时通知它。
 */
public class KtvSwipeDelegate2 extends KtvSwipeDelegate {

    private boolean lazyLoadEnabled;

    private final SparseBooleanArray startedPages = new SparseBooleanArray();

    public KtvSwipeDelegate2(KtvBaseFragment fragment, PageListener listener) {
        super(fragment, listener);
    }

    public void setLazyLoadEnabled(boolean enabled) {
        lazyLoadEnabled = enabled;
        if (adapter != null) {
            adapter.setLazyLoad(enabled);
        }
    }

    @Override
    protected TabPagerAdapter createAdapter() {
        TabPagerAdapter pagerAdapter = super.createAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.setLazyLoad(lazyLoadEnabled);
        }
        return pagerAdapter;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        startPage(position);
    }

    /** 选中初始页（当前位置）并通知它首次启动 */
    public void selectInitialPage() {
        selectPage(currentPosition, false);
        startPage(currentPosition);
    }

    /** 容器首次启动：通知当前页 */
    public void onFirstStart() {
        startPage(currentPosition);
    }

    /** 容器对用户可见与否：当前页跟着变；变为可见时当前页若还没启动则通知它首次启动 */
    public void setUserVisible(boolean visible) {
        if (adapter == null || currentPosition < 0 || currentPosition >= adapter.getCount()) {
            return;
        }
        Fragment page = adapter.getFragment(currentPosition);
        if (page != null && page.isAdded()) {
            page.setUserVisibleHint(visible);
        }
        if (visible) {
            startPage(currentPosition);
        }
    }

    /** 页签按当前页重新选中并画指示条（页签文字或布局变了之后） */
    public void refreshTabs() {
        if (tabView != null) {
            tabView.selectTab(currentPosition, false);
            tabView.updateIndicator(currentPosition);
        }
    }

    /** 是否允许左右滑动翻页 */
    public void setSwipeEnabled(boolean enabled) {
        if (viewPage != null) {
            viewPage.setSlidingEnabled(enabled);
        }
    }

    /** 页面第一次被选中时通知它首次启动；还是占位的页面等它创建后再选中时通知 */
    private void startPage(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || startedPages.get(position)) {
            return;
        }
        Fragment page = adapter.getFragment(position);
        if (page instanceof AbsFrameworkFragment && page.isAdded()) {
            startedPages.put(position, true);
            ((AbsFrameworkFragment) page).onFragmentFirstStart();
        }
    }
}
