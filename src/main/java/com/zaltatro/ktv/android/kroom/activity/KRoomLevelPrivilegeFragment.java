/*
 * Shows a grid of privilege entries that arrive ready-made in the arguments bundle, with no
 * network loading, paging or pull-to-refresh. initViews binds the list to a PrivilegeAdapter and
 * switches the empty view according to whether any entries arrived. The grid's inner list is
 * exposed as the scrollable container for a parent scroll helper. A scroll listener pauses Glide
 * image loading while the list flings, and a configuration change flags the grid and redraws the
 * adapter.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.adapter.PrivilegeAdapter;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;

import java.util.ArrayList;

@FragmentId(973456644)
public class KRoomLevelPrivilegeFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {
    private KtvEmptyView emptyView;
    private KtvPTRGridListView gridListView;
    private PrivilegeAdapter adapter;


    /**
     * Replaced in initViews by the list from the arguments; the null fallback that follows keeps
     * it non-null, so the size check and adapter binding never see null.
     */
    public ArrayList<KRoomLevelDetail.PrivilegeInfo> privileges = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.ktv_kroom_level_privilege_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onLazyLoad() {
        // Does nothing until initViews has bound the grid, so a lazy load that arrives early does
        // not throw.
        if (gridListView != null && gridListView.getRefreshableView() != null) {
            gridListView.getRefreshableView().scrollToTop();
        }
    }

    @Override
    public void reportPageSelected(boolean isCurrentPage) {

    }

    @Override
    public View getScrollableView() {
        // Returns null before initViews has run; onConfigurationChanged relies on this null to
        // skip the grid step.
        if (gridListView != null) {
            return gridListView.getRefreshableView();
        }
        return null;
    }

    private void initViews(View parentView) {
        Bundle data = getArguments();
        if (data != null) {
            // getParcelableArrayList returns null when the key is absent, which the check below
            // turns into an empty list.
            privileges = data.getParcelableArrayList("extras_data_list");
        }

        if (privileges == null) {
            privileges = new ArrayList<>();
        }

        adapter = new PrivilegeAdapter(this);
        adapter.setList(privileges);


        emptyView = (KtvEmptyView) parentView.findViewById(R.id.ktv_empty_view);
        gridListView = (KtvPTRGridListView) parentView.findViewById(R.id.ktv_room_list_grid);
        gridListView.setAdapter(adapter);

        // The whole list comes from the arguments, so load-more and pull modes are both turned off
        // and the grid starts at its first item.
        gridListView.setLoadMoreEnable(false);
        gridListView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridListView.getRefreshableView().setSelection(0);
        // An empty list shows the empty state; any entry hides every state view so the grid shows
        // through.
        if (privileges.size() <= 0) {
            emptyView.showEmpty();
        } else {
            emptyView.hideAllView();
        }

        initScrollListener();
    }

    private void initScrollListener() {
        gridListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests are paused only during a fling and resumed on idle or touch
                // scrolling, so thumbnails are not fetched for rows that fly past.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(activity).pauseRequests();
                } else {
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The instanceof test is also false for null; the grid is flagged before the adapter
        // redraws so the redraw sees the new configuration.
        if (getScrollableView() != null && getScrollableView() instanceof KtvGridListView) {
            ((KtvGridListView) getScrollableView()).setConfigChange(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
