/*
 * Static helpers that set up feed lists on screen. The scroll binders pause Glide image requests
 * while a list is flinging and resume them for any other scroll state, optionally forwarding
 * events to an extra listener. The footer helpers append a playing-bar footer to the end of a
 * ListView, moving an existing one back to the end. The layout helpers reserve room for the bottom
 * bar and the title bar, and reposition the empty view on the main page.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;

public class ListViewHelper {
    public static boolean footerAdded = false;

    /**
     * 为列表绑定滚动监听，快速滑动时暂停图片加载
     *
     * @param catchAllScroll 为false时onScroll只转发回调
     * @param fragment       用于暂停/恢复图片加载
     */
    public static void bindDefaultScrollListener(KtvPullToRefreshListView listview, Fragment fragment, boolean catchAllScroll) {
        // Binds with source 0 and no extra listener; any scroll listener already set on the list
        // is replaced.
        bindScrollListener(0, listview, fragment, catchAllScroll, null);
    }



    // Takes any Adapter: only its count is read, so the feed adapter (DynamicEntityAdapter) and
    // the other lists all fit.
    public static int getItemCount(android.widget.Adapter adapter) {
        // A null adapter counts as zero items.
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }


    /**
     * 为根布局设置底部栏高度的下边距
     */
    public static void applyBottomMargin(Activity act, ViewGroup root) {
        if (root == null) {
            return;
        }
        // The activity must be non-null here; only root is checked above.
        int bottomMargin = act.getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        //getLayoutParams可能为空
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Only linear, relative and frame layout params are updated; null params or any other type
        // leave the root unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).bottomMargin = bottomMargin;
        } else if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).bottomMargin = bottomMargin;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).bottomMargin = bottomMargin;
        }
    }

    /**
     * 页面的标题栏藏起来、由上层页面的标题栏盖在顶部时，给根布局留出那一条的高度
     */
    public static void applyTopPadding(Activity act, View root) {
        if (act == null || root == null) {
            return;
        }
        int top = act.getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        // Only the top padding is replaced and left, right and bottom are kept, so calling this
        // twice gives the same result.
        root.setPadding(root.getPaddingLeft(), top, root.getPaddingRight(), root.getPaddingBottom());
    }

    public static void addPlayingBarFooter(Activity act, ListView listView) {
        if (listView == null) {
            return;
        }
        // With an adapter set, a footer found among the list's views is removed and added again,
        // so it ends up after any footer added since.
        if (listView.getAdapter() != null) {
            View view = null;
            if (listView.getFooterViewsCount() > 0) {
                view = listView.findViewById(R.id.playing_bar_list_footer);
                if (view != null) {
                    // 先移除已有的footer，再重新添加到末尾
                    try {
                        listView.removeFooterView(view);
                    } catch (NullPointerException e) {
                        LogUtils.error(e);
                        view = null;
                    }
                }
            }
            if (view == null) {
                view = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);
            }
            // Added with no data object and marked not selectable, so the footer does not act as a
            // clickable list item.
            listView.addFooterView(view, null, false);
        } else if (listView.findViewById(R.id.playing_bar_list_footer) == null) {
            // listview没有adapter，也没有footerview，直接添加
            View footerView = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);
            // Without an adapter, a footer is added only when none is found among the list's
            // views.
            listView.addFooterView(footerView, null, false);
        }
    }

    public static void addPlayingBarFooterWithHeight(Activity act, ListView listView) {
        if (listView == null) {
            return;
        }

        // Reads the bottom bar height once for both branches; act must be non-null.
        Resources resources = act.getResources();
        int commonBottomMarginHeight = resources
                .getDimensionPixelSize(R.dimen.common_bottom_bar_height);


        if (listView.getAdapter() != null) {
            View view = null;
            if (listView.getFooterViewsCount() > 0) {
                view = listView.findViewById(R.id.playing_bar_list_footer);
                if (view != null) {
                    // 先移除已有的footer，再重新添加到末尾
                    try {
                        listView.removeFooterView(view);
                    } catch (NullPointerException e) {
                        LogUtils.error(e);
                        view = null;
                    }
                }
            }
            if (view == null) {
                view = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);
                // Only a newly inflated footer gets the minimum height; a reused one keeps the
                // height it already had.
                view.setMinimumHeight(commonBottomMarginHeight);
            }
            listView.addFooterView(view, null, false);
        } else if (listView.findViewById(R.id.playing_bar_list_footer) == null) {
            // listview没有adapter，也没有footerview，直接添加
            View footerView = LayoutInflater.from(act).inflate(R.layout.playing_bar_list_footer, null);

            footerView.setMinimumHeight(commonBottomMarginHeight);


            listView.addFooterView(footerView, null, false);
        }
    }

    public static void applyEmptyViewLayout(Fragment fragment, Context context, KtvEmptyView emptyView) {
        if (fragment == null || emptyView == null) {
            return;
        }

        // Only pages of MainActivityFragment are adjusted, and only when the empty view sits in a
        // RelativeLayout.
        if (fragment instanceof MainActivityFragment) {
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            // addRule with subject 0 clears CENTER_IN_PARENT, so the view then sits 35dp below the
            // top of its parent instead of being centred.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                (((RelativeLayout.LayoutParams) layoutParams)).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                (((RelativeLayout.LayoutParams) layoutParams)).topMargin = CommonUtils.dpToPx(context, 35.0F);
            }
        }
    }

    /**
     * @param fragment       用于暂停/恢复图片加载
     * @param catchAllScroll 为false时onScroll只转发回调
     * @param scrollListener 额外的滚动监听，可为空
     */
    public static void bindScrollListener(final int source, final KtvPullToRefreshListView listview, final Fragment fragment, final boolean catchAllScroll, final AbsListView.OnScrollListener scrollListener) {
        // Replaces any scroll listener already on the list; the state fields below belong to this
        // one bound list.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollCount = 0;
            private long lastScrollTime = 0;
            private double scrollSpeed = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollListener != null) {
                    // The extra listener hears each state change first, before image loading is
                    // paused or resumed.
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

                // 快速滑动时暂停图片加载
                if (scrollState == SCROLL_STATE_FLING) {
                    // Glide is scoped to the fragment, so the fragment must be non-null.
                    Glide.with(fragment).pauseRequests();
                } else {
                    // Idle or touch scrolling resumes requests, so a pause lasts only for the
                    // fling.
                    Glide.with(fragment).resumeRequests();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // With catchAllScroll false, handling stops right after forwarding.
                if (!catchAllScroll)
                    return;
                if (CommonUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
                }

            }
        });
    }

    public static void bindImageScrollListener(KtvPullToRefreshListView listview, KtvPTRGridListView gridListView, final Context context) {
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 快速滑动时暂停图片加载
                if (scrollState == SCROLL_STATE_FLING) {
                    // Same pause and resume rule as bindScrollListener, but scoped to the context
                    // instead of a fragment.
                    Glide.with(context).pauseRequests();
                } else {
                    Glide.with(context).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };

        // The list view wins when both are given; when both are null, nothing is bound.
        if (listview != null) {
            listview.setOnScrollListener(scrollListener);
        } else if (gridListView != null) {
            gridListView.setOnScrollListener(scrollListener);
        }
    }
}
