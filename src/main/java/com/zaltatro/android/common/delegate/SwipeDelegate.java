package com.zaltatro.android.common.delegate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 带页签的页面：页面布局里 id 为 tab_view 的页签条和 swipe_viewpage 的翻页容器，
 * 每个页签一个子页面（放在页面的子 FragmentManager 里）。翻页和点页签都通知页面的监听者。
 */
public class SwipeDelegate {

    /** 页签：子页面、标题和子页面的 tag */
    public static class TabInfo {
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        private final ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        private final ArrayList<String> tags = new ArrayList<String>();

        public void addTab(Fragment fragment, CharSequence title, String tag) {
            fragments.add(fragment);
            titles.add(title);
            tags.add(tag);
        }

        /** 各页签的子页面，按页签顺序（页签页面都是本应用的 AbsFrameworkFragment） */
        @SuppressWarnings("unchecked")
        public List<com.zaltatro.common.base.AbsFrameworkFragment> getFragments() {
            return (List<com.zaltatro.common.base.AbsFrameworkFragment>) (List<?>) fragments;
        }
    }

    private final DelegateFragment fragment;
    private final SwipeTabCallbacks.PageChangeListener listener;
    private SwipeTabView tabView;
    private SwipeViewPage viewPager;
    private TabInfo tabs;
    /** 0 时预载全部页签 */
    private int offscreenPageLimit;
    private boolean swipeEnabled = true;

    public SwipeDelegate(DelegateFragment fragment, SwipeTabCallbacks.PageChangeListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void setTabs(final TabInfo tabInfo) {
        this.tabs = tabInfo;
        View root = fragment.getView();
        tabView = (SwipeTabView) root.findViewById(R.id.tab_view);
        viewPager = (SwipeViewPage) root.findViewById(R.id.swipe_viewpage);
        viewPager.setOffscreenPageLimit(offscreenPageLimit > 0 ? offscreenPageLimit : tabInfo.fragments.size());
        viewPager.setSlidingEnabled(swipeEnabled);
        viewPager.setAdapter(new FragmentPagerAdapter(fragment.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabInfo.fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabInfo.fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tabView != null) {
                    tabView.scrollIndicator(position, positionOffset, positionOffsetPixels);
                }
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (tabView != null) {
                    tabView.setCurrentItem(position);
                }
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        listener.onPageChangeFinished(viewPager.getCurrentItem());
                    }
                }
            }
        });
        if (tabView != null) {
            tabView.setTabArray(tabInfo.titles);
            tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    setCurrentItem(position, false);
                }
            });
        }
    }

    /** 设好页签并停在第 current 个 */
    public void setFragments(TabInfo tabInfo, int current) {
        setTabs(tabInfo);
        setCurrentItem(current, false);
    }

    /** 翻页容器两边预载的页数，在 setTabs 时生效 */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        if (viewPager != null && limit > 0) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    /** false 时不能左右滑动翻页（点页签仍可切换） */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (viewPager != null) {
            viewPager.setSlidingEnabled(enabled);
        }
    }

    /** 页面布局里的页签条（id tab_view），没有时为 null */
    public SwipeTabView getTabView() {
        if (tabView == null && fragment.getView() != null) {
            tabView = (SwipeTabView) fragment.getView().findViewById(R.id.tab_view);
        }
        return tabView;
    }

    public int getCurrentItem() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager == null || tabs == null || position < 0 || position >= tabs.fragments.size()) {
            return;
        }
        viewPager.setCurrentItem(position, smoothScroll);
        if (tabView != null) {
            tabView.setCurrentItem(position);
        }
    }

    /** 页签标题后面接上各自的数目（如"关注 12"）；数目少于页签时其余的只显示标题 */
    public void updateTabCounts(List<String> counts) {
        if (tabView == null || tabs == null) {
            return;
        }
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < tabs.titles.size(); i++) {
            CharSequence title = tabs.titles.get(i);
            titles.add(counts != null && i < counts.size() ? title + " " + counts.get(i) : title);
        }
        tabView.setTabTitles(titles);
    }
}
