/*
 * Adds a footer view to a ListView or KGRecyclerView while a listen-part preview is playing, and
 * removes it when playback leaves that mode. The constructor decides once whether the delegate is
 * enabled; only then does it register on EventBus for MusicPlayStateEvent on the main thread. When
 * the preview ends, the footer goes at once if it is off screen or the list is a plain ListView
 * without an outside listener. Otherwise footerPending is set, and the scroll listener removes the
 * footer when scrolling goes idle with the footer off screen. Callers pass their ListView listener
 * through setScrollListener and must call release to unregister.
 */
package com.zaltatro.framework.musicfees.musicv3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;

/**
 * 为列表添加/移除试听播放条的底部占位footer
 */
public class PlayListenPartBarDelegate {
    
    private String logTag;
    /**
     * Fixed in the constructor; when false, only setScrollListener does anything, and it just
     * passes the listener straight to a ListView.
     */
    private boolean enabled;
    /**
     * Set while a removal is deferred; cleared once the footer is removed at scroll idle, or when
     * a preview starts again.
     */
    private boolean footerPending;
    private View listView;
    private View footerView;
    
    /**
     * Reused buffer for getLocationOnScreen, allocated on first use.
     */
    private int[] locationOnScreen;
    /**
     * Zero means not measured yet; isFooterOffscreen fills this and screenHeight on its first
     * call.
     */
    private int playBarHeight;
    private int screenHeight;
    
    private boolean hasExternalScrollListener;//是否设置过外部滚动监听
    private AbsListView.OnScrollListener externalScrollListener;
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only when scrolling stops; if the footer is still on screen, removal stays
            // pending until a later idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && footerPending) {
                if (isFooterOffscreen()) {
                    if (LogUtils.isDebug)
                        LogUtils.debug(logTag, "onScrollStateChanged can removeListenPartFooterView");
                    footerPending = false;
                    removeFooterView2();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    
    private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The outside listener is called first, so it receives every callback whether or not a
            // removal is pending.
            if (externalScrollListener != null)
                externalScrollListener.onScrollStateChanged(view, scrollState);

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (footerPending) {
                    if (isFooterOffscreen()) {
                        if (LogUtils.isDebug)
                            LogUtils.debug(logTag, "onScrollStateChanged can removeListenPartFooterView");

                        footerPending = false;
                        removeFooterView2();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (externalScrollListener != null)
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };
    
    public PlayListenPartBarDelegate(DelegateFragment fragment, View view) {
        // Requires a fragment that shows a playing bar and a non-null list view.
        enabled = (fragment != null && fragment.hasPlayingBar() && view != null);
        logTag = "PlayListenPartBarDelegate" + hashCode();
        listView = view;
        
        if (enabled) {
            EventBus.getDefault().register(this);
            // Inflated once with no parent; the same instance is reused for every add.
            footerView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.playing_listenpart_bar_list_footer, null);
            listView = view;
            
            // RecyclerView scrolling is watched from the start; a ListView listener is installed
            // only through setScrollListener.
            if (listView instanceof RecyclerView) {
                ((RecyclerView)listView).addOnScrollListener(recyclerScrollListener);
            }
        }
    }
    
    public void release() {
        if (enabled) {
            EventBus.getDefault().unregister(this);
            
            if (listView != null) {
                // Clearing the ListView listener also drops the outside listener that
                // setScrollListener installed behind it.
                if (listView instanceof ListView) {
                    ((ListView)listView).setOnScrollListener(null);
                } else if (listView instanceof KGRecyclerView) {
                    ((KGRecyclerView)listView).removeOnScrollListener(recyclerScrollListener);
                }
            }
        }
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {//传入外部的ListView滚动监听
        if (!enabled) {
            // When disabled, the outside listener is installed directly and nothing is wrapped.
            if (listView != null && listView instanceof ListView) {
                ((ListView) listView).setOnScrollListener(scrollListener);
            }
            return;
        }
        
        hasExternalScrollListener = true;
        externalScrollListener = scrollListener;
        
        if (listView != null) {
            // The delegate's own listener is installed and forwards every call to the outside one.
            if (listView instanceof ListView) {
                ((ListView) listView).setOnScrollListener(listScrollListener);
            }
        }
    }
    
    public void refreshFooter() {
        if (!enabled)
            return;
        
        // Only adds the footer; when no preview is playing it leaves any existing footer alone.
        if (PlaybackServiceUtil.isPlayingListenPart())
            addFooterView();
    }
    
    public void onEventMainThread(MusicPlayStateEvent event) {
        if (enabled && listView != null) {
            // A preview starting cancels any deferred removal before re-adding the footer.
            if (event.isListenPart()) {
                footerPending = false;
                addFooterView();
            } else {
                // If the footer is already hidden, detached or below the bar, removing it now
                // causes no visible jump.
                if (isFooterOffscreen()) {
                    if (LogUtils.isDebug)
                        LogUtils.debug(logTag, "isCanHideListenPart can removeListenPartFooterView");
                    removeFooterView2();
                } else {
                    if (hasExternalScrollListener) {//有外部滚动监听时，等滚动停止再移除
                        footerPending = true;
                    } else {
                        // For a ListView without an outside listener no scroll listener is
                        // installed, so no idle callback would ever clear a pending flag, and the
                        // footer is removed at once.
                        if (listView instanceof ListView) {
                            if (LogUtils.isDebug)
                                LogUtils.debug(logTag, "ListView can removeListenPartFooterView");
                            removeFooterView2();
                        } else {//其他列表等滚动停止再移除
                            footerPending = true;
                        }
                    }
                }
            }
        }
    }
    
    public void removeFooterView2() {
        if (listView != null) {
            if (listView instanceof ListView) {
                ListView listView2 = (ListView) listView;
                // Skips removal when the list has no adapter or no footers at all.
                if (listView2.getAdapter() != null && listView2.getFooterViewsCount() > 0) {
                    View foot = listView2.findViewById(R.id.playing_bar_listenpart_foot);
                    if (foot != null) {
                        removeFooterSafely((ListView) listView, foot);
                    }
                }
            } else if (listView instanceof KGRecyclerView){
                View foot = ((KGRecyclerView) listView).findViewInFooterArea(R.id.playing_bar_listenpart_foot);
                if (foot != null) {
                    ((KGRecyclerView) listView).removeFooterView(foot);
                }
            }
        }
        
        if (LogUtils.isDebug)
            LogUtils.debug(logTag, "removeListenPartFooterView");
    }
    
    private void addFooterView() {
        if (listView != null) {
            if (listView instanceof ListView) {
                ListView listView2 = (ListView) listView;
                // With an adapter, any existing footer is removed before adding, so the list never
                // holds two copies.
                if (listView2.getAdapter() != null) {
                    if (listView2.getFooterViewsCount() > 0) {
                        View foot = listView2.findViewById(R.id.playing_bar_listenpart_foot);
                        if (foot != null) {
                            removeFooterSafely(listView2, foot);
                        }
                    }
                    
                    // Added with null data and isSelectable false, so the footer cannot be clicked
                    // as a list item.
                    listView2.addFooterView(footerView, null, false);
                } else {
                    // Without an adapter, the footer is added only if it is not already found in
                    // the view tree.
                    if (listView.findViewById(R.id.playing_bar_listenpart_foot) == null)
                        listView2.addFooterView(footerView, null, false);
                }
            } else if (listView instanceof KGRecyclerView) {
                KGRecyclerView listView2 = (KGRecyclerView) listView;
                // Adds only when the footer area lacks it; a second add is logged and skipped.
                if (((KGRecyclerView) listView).findViewInFooterArea(R.id.playing_bar_listenpart_foot) == null) {
                    listView2.addFooterView(footerView);
                    if (LogUtils.isDebug)
                        LogUtils.debug(logTag, "addListenPartFooterView ");
                } else {
                    if (LogUtils.isDebug)
                        LogUtils.debug(logTag, "addListenPartFooterView already exist footerview");
                }
            }
        }
    }
    
    // footer未挂载、不可见或位于播放条之下时返回true
    private boolean isFooterOffscreen() {
        // With no footerView, which happens when the delegate is disabled, the answer is false.
        if (footerView != null) {
            if (locationOnScreen == null) {
                locationOnScreen = new int[2];
            } else {
                locationOnScreen[0] = 0;
                locationOnScreen[1] = 0;
            }
            
            if (playBarHeight == 0) {
                // The bar is taken as 30dp; both values are cached after the first call.
                playBarHeight = CommonUtils.dpToPx(KGCommonApplication.getContext(), 30.0F);
                screenHeight = KGCommonApplication.getContext().getResources().getDisplayMetrics().heightPixels;
            }
            footerView.getLocationOnScreen(locationOnScreen);
            if (LogUtils.isDebug)
                LogUtils.debug(logTag, "curPostion:" + locationOnScreen[1] + ", playbarHeight:" + (screenHeight - playBarHeight));
            
            // Example with screenHeight 1920 and bar 90px, giving a threshold of 1830: y 1850
            // gives true, y 1000 gives false, and y 0, read as not laid out, gives true.
            if (footerView == null || footerView.getParent() == null || footerView.getParent().getParent() == null
                    || (screenHeight - playBarHeight < locationOnScreen[1] || locationOnScreen[1] == 0))
                return true;
            else
                return false;
        }
        
        return false;
    }
    
    private void removeFooterSafely(ListView lv, View foot) {
        try {
            // An exception from removeFooterView is logged and swallowed, so callers carry on as
            // if the footer were removed.
            lv.removeFooterView(foot);
        }
        catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
