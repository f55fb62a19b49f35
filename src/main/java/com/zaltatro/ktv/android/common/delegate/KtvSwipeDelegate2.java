package com.zaltatro.ktv.android.common.delegate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;

/**
 * 懒加载的 tab 页代理：开启后只有当前页先创建，其他页放占位，选中时才创建；
 * 容器在懒加载时不再把首次启动转给子页面，由本代理通知：容器首次启动时通知当前页，其他页第一次被选中时通知。
 */
public class KtvSwipeDelegate2 extends KtvSwipeDelegate {

    private boolean lazyLoadEnabled;

    /** 要首次启动时还没加入的页（占位，或 pager 还没排版）：加入后通知它 */
    private int pendingStart = -1;

    /** 正在把占位页换成页面 */
    private boolean makingPage;

    /** pager 的滚动状态（静止、拖动、滚向选中的页） */
    private int scrollState;

    public KtvSwipeDelegate2(KtvBaseFragment fragment, PageListener listener) {
        super(fragment, listener);
        // 容器首次启动（第一次显示）后通知当前页，如同 KtvSwipeDelegate 的容器把首次启动转给各页
        if (fragment != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            fragment.sendMessageExcuteAfterFirstStart(handler, Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    startPage(currentPosition);
                }
            }));
        }
    }

    public void setLazyLoadEnabled(boolean enabled) {
        lazyLoadEnabled = enabled;
        if (adapter != null) {
            adapter.setLazyLoad(enabled);
        }
    }

    @Override
    protected TabPagerAdapter createAdapter() {
        TabPagerAdapter pagerAdapter = fragment == null ? null
                : new TabPagerAdapter(fragment.getActivity(), fragment.getChildFragmentManager()) {
            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                if (pendingStart >= 0 && pendingStart == KtvSwipeDelegate2.this.currentPosition) {
                    startPage(pendingStart);
                }
            }
        };
        if (pagerAdapter != null) {
            pagerAdapter.setLazyLoad(lazyLoadEnabled);
        }
        return pagerAdapter;
    }

    /** pager 还没有时（initViews 之前设）只记下，容器建好 pager 后按页数再设 */
    @Override
    public void setOffscreenLimit(int offscreenLimit) {
        if (viewPage != null) {
            super.setOffscreenLimit(offscreenLimit);
        } else {
            this.offscreenLimit = offscreenLimit;
        }
    }

    /**
     * 翻到的页（点页签或滑动）只传给容器：还是占位的页等页签选中了它（容器这时交给它参数，如搜索页的关键字）再换成页面，
     * 因为页面一建好就按参数加载（搜索各页在 onViewCreated 里搜关键字）
     */
    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        startPage(position);
    }

    /**
     * 页签选中（点页签、滑到、selectPage）并告诉了容器之后，占位页换成它的页面。直接跳页（不滑动）时 pager 在选中之后才滚到这页，
     * 这时换掉占位页会让它滚到换之前算好的位置（页面落在屏幕外），所以等它滚完再换
     */
    @Override
    public void setCurrentPosition(final int position, boolean nativeScroll) {
        super.setCurrentPosition(position, nativeScroll);
        if (scrollState == SwipeViewPage.SCROLL_STATE_IDLE) {
            viewPage.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPage.getCurrentItem() == position) {
                        adapter.selectPosition(position);
                    }
                }
            });
        } else {
            makingPage = true;
            adapter.selectPosition(position);
            makingPage = false;
        }
        startPage(position);
    }

    /** 换占位页时 pager 按换之前的各页位置报的滚动（停在别的页上）不给页签条：页签已选中 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!makingPage) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        } else if (pageListener != null) {
            pageListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        super.onPageScrollStateChanged(state);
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

    /** 通知页面首次启动（每页一次）；还是占位或还没加入的页面等它加入后通知 */
    private void startPage(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Fragment page = adapter.getFragment(position);
        if (page instanceof AbsFrameworkFragment && page.isAdded()) {
            pendingStart = -1;
            if (!((AbsFrameworkFragment) page).isFragmentFirstStartInvoked()) {
                ((AbsFrameworkFragment) page).onFragmentFirstStart();
            }
        } else {
            pendingStart = position;
        }
    }

    private int tabContainerIndex = -1;
    private int stickyOffset;
    private boolean tabSticky;
    private ViewTreeObserver.OnScrollChangedListener stickyListener;

    /** 页签条所在的容器是页面根布局的第几个子视图（吸顶时移动的就是它） */
    public void setTabContainerIndex(int index) {
        tabContainerIndex = index;
    }

    /** 吸顶时页签容器离页面顶部的距离（像素） */
    public void setStickyOffset(int offset) {
        stickyOffset = offset;
    }

    /** 页签吸顶：内容往上滚时页签容器停在离顶部 stickyOffset 的位置 */
    public void setTabSticky(boolean sticky) {
        tabSticky = sticky;
        View root = fragment != null ? fragment.getView() : null;
        if (root == null) {
            return;
        }
        if (sticky && stickyListener == null) {
            stickyListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    updateSticky();
                }
            };
            root.getViewTreeObserver().addOnScrollChangedListener(stickyListener);
        } else if (!sticky && stickyListener != null) {
            root.getViewTreeObserver().removeOnScrollChangedListener(stickyListener);
            stickyListener = null;
        }
        updateSticky();
    }

    /** 页签条可用与否：不可用时隐藏（页面由上层的页签切换） */
    public void setTabBarEnabled(boolean enabled) {
        if (tabView != null) {
            tabView.setEnabled(enabled);
            tabView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** 回到未滚动状态：当前页的列表回到顶部，页签容器回到原位 */
    public void resetScroll() {
        Fragment page = adapter != null ? adapter.getFragment(currentPosition) : null;
        if (page instanceof ScrollableHelper.ScrollableContainer) {
            View scrollable = ((ScrollableHelper.ScrollableContainer) page).getScrollableView();
            if (scrollable != null) {
                scrollable.scrollTo(0, 0);
            }
        }
        View container = getTabContainer();
        if (container != null) {
            container.setTranslationY(0);
        }
    }

    private View getTabContainer() {
        View root = fragment != null ? fragment.getView() : null;
        if (root instanceof ViewGroup && tabContainerIndex >= 0 && tabContainerIndex < ((ViewGroup) root).getChildCount()) {
            return ((ViewGroup) root).getChildAt(tabContainerIndex);
        }
        return tabView;
    }

    private void updateSticky() {
        View root = fragment != null ? fragment.getView() : null;
        View container = getTabContainer();
        if (root == null || container == null) {
            return;
        }
        if (!tabSticky) {
            container.setTranslationY(0);
            return;
        }
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        container.getLocationInWindow(pos);
        float top = pos[1] - container.getTranslationY() - rootPos[1];
        container.setTranslationY(top < stickyOffset ? stickyOffset - top : 0);
    }
}
