/*
 * Shows one tab of the contribution page as a pull-to-refresh grid list, handing its content to a
 * ContributeListHelper registered as a delegate. It exposes the inner refreshable view so the
 * parent scrollable layout can coordinate scrolling with it, and scrolls that view back to the top
 * on lazy load.
 */
package com.zaltatro.ktv.android.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.contribute.ui.ContributeListHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

@FragmentId(id = 492317925)
public class KZoneContributeListFragment extends KtvSwipeBaseFragment implements ScrollableHelper.ScrollableContainer {

    private KtvPTRGridListView listView;
    private ContributeListHelper contributeHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_gridlistview_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Runs only after the view is inflated. The helper receives both the grid and the root view,
     * and is added as a delegate so the base fragment can drive it.
     */
    private void initViews(View view) {
        listView = view.findViewById(R.id.ktv_content_list);
        ListViewUtils.setupListView(listView.getRefreshableView());
        contributeHelper = new ContributeListHelper(this, listView);
        contributeHelper.setView(view);
        addDelegate(contributeHelper);
    }

    @Override
    public void onLazyLoad() {
        // listView is null until initViews has run, so an early lazy load does nothing.
        if (listView != null) {
            listView.getRefreshableView().scrollToTop();
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null before onViewCreated, since listView is only assigned in initViews.
        if (listView != null) {
            return listView.getRefreshableView();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void reportPageSelected(boolean isReportSelected) {

    }
}
