/*
 * Shows a three-column grid of cover pictures loaded 24 per page, lets the user pick one, and
 * posts the chosen CoverPictureInfo on the default EventBus before closing. Loading starts from
 * page 0 when the view is created, on error-view retry and on pull-down. Pull-up asks for the page
 * held in pageIndex, which each successful response advances. CoverPictureAdapter holds the items
 * and is wrapped by AsymmetricGridAdapter for the grid. Pull mode narrows to start-only once a
 * page returns fewer than 24 covers, while KtvEmptyView switches between loading, empty and error
 * states as long as the adapter holds nothing.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.adapter.CoverPictureAdapter;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
import com.zaltatro.ktv.android.kroom.entity.CoverResult;
import com.zaltatro.ktv.android.kroom.request.CoverListRequest;
import com.zaltatro.ktv.android.kroom.view.asymmetricgridview.AsymmetricGridAdapter;
import com.zaltatro.ktv.android.kroom.view.asymmetricgridview.AsymmetricGridView;
import com.zaltatro.ktv.android.kroom.view.asymmetricgridview.RefreshableGridListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

import java.util.List;

@FragmentId(id = 492110448)
public class CoverPictureFragment extends KtvBaseTitleFragment
        implements AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh wrapper; its getRefreshableView() is the AsymmetricGridView that takes the
     * header, footer, divider and column settings.
     */
    private RefreshableGridListView gridView;
    /**
     * Holds the loaded covers; click lookups and the empty checks in the load callbacks go to it,
     * not to the wrapping adapter.
     */
    private CoverPictureAdapter pictureAdapter;
    private KtvEmptyView emptyView;
    /**
     * Wrapper set on the grid, set again after every page-0 load.
     */
    private AsymmetricGridAdapter adapter;
    private String logTag = "CoverPictureFragment";
    /**
     * Next page to request: 0 until the first page arrives, then raised by one after each
     * successful load, e.g. 0 becomes 1 after the first 24 covers.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_cover_picture_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("推荐图");

        gridView = (RefreshableGridListView) view.findViewById(R.id.ktv_kroom_cover_gridview);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);

        // Retry from the error state; when offline it only shows a toast and leaves the error view
        // up.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Analytics failures are swallowed so the retry still runs.
                try {
                    DataCollector.getInstance().trackClick(arg0);
                } catch (Throwable localThrowable) {
                }
                retry(arg0);
            }

            public void retry(View v) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                }
                else {
                    isSpecialFragment();
                }
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AsymmetricGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AsymmetricGridView> pullToRefreshBase) {
                // Pull-down starts over from page 0, so the result is handed to the adapter as a
                // first page.
                pageIndex = 0;
                loadPage(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AsymmetricGridView> pullToRefreshBase) {
                // Pull-up asks for pageIndex, which already points one past the last page loaded.
                loadPage(pageIndex);
            }
        });

        // The same 3dp gap is used for column spacing and divider height, so cells are spaced
        // evenly both ways.
        int horizontalSpacing = CommonUtils.dpToPx(getActivity(), 3.0F);
        // Blank 1dp full-width row used as the list header.
        View empty = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getActivity(), 1.0F));
        empty.setLayoutParams(params);

        // Both pull directions start enabled; onSuccess narrows this once a short page arrives.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.getRefreshableView().addHeaderView(empty);
        // A view stands once in the list: the footer is a blank of its own, or with few covers the list
        // holds the header twice and lays its row out above the title bar.
        View footer = new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(params));
        gridView.getRefreshableView().addFooterView(footer);
        // Cache hint 0 and the ColorDrawable(0) selector below keep list drawing and the pressed
        // state transparent.
        gridView.getRefreshableView().setCacheColorHint(0);
        gridView.getRefreshableView().setDivider(null);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.getRefreshableView().setSelector(new ColorDrawable(0));
        gridView.getRefreshableView().setRequestedColumnCount(3);
        gridView.getRefreshableView().setRequestedHorizontalSpacing(horizontalSpacing);
        // This transparent divider replaces the null one set above; with setDividerHeight it gives
        // a 3dp gap between rows.
        gridView.getRefreshableView().setDivider(getResources().getDrawable(R.color.transparent));
        gridView.getRefreshableView().setDividerHeight(horizontalSpacing);
        pictureAdapter = new CoverPictureAdapter(getActivity().getApplicationContext());
        // The grid gets the asymmetric wrapper, which arranges pictureAdapter's items for the
        // three requested columns.
        adapter = new AsymmetricGridAdapter(
                getActivity().getApplicationContext(), gridView.getRefreshableView(), pictureAdapter);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // First load: shows the loading state and requests page 0.
        isSpecialFragment();
    }

    @Override
    public void onItemClick(AdapterView ctx, View view, int position, long id) {
        try {
            DataCollector.getInstance().trackItemClick(ctx, view, position, id);
        } catch (Throwable localThrowable1) {
        }
        onPictureSelected(ctx, view, position, id);
    }

    /**
     * Shared entry for first load and retry: show loading, reset to page 0, request.
     */
    private void isSpecialFragment() {
        emptyView.showLoading();
        pageIndex = 0;
        loadPage(pageIndex);
    }

    public void onPictureSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position reported by the grid indexes straight into pictureAdapter.
        CoverPictureInfo selected = (CoverPictureInfo) pictureAdapter.getItem(position);
        // The chosen cover goes to every default-EventBus subscriber for CoverPictureInfo, then
        // the fragment closes.
        EventBus.getDefault().post(selected);
        finish();
    }

    /**
     * Requests 24 covers for the given page. The parameter shadows the field, so inside the
     * callback pageIndex is the page asked for, while the field is reached through
     * CoverPictureFragment.this.
     */
    public void loadPage(final int pageIndex) {
        CoverListRequest request = new CoverListRequest(getActivity());
        request.loadCovers(new CoverListRequest.CoverListCallback() {
            @Override
            public void onSuccess(CoverResult r) {
                List<CoverPictureInfo> list = r.cover_list;

                // An empty result with nothing on screen shows the empty message. An empty later
                // page falls through instead: it adds nothing and switches to pull-from-start,
                // since 0 < 24.
                if ((list.isEmpty()) && (pictureAdapter.isEmpty())) {
                    gridView.onRefreshComplete();
                    emptyView.setEmptyMessage("暂无数据");
                    emptyView.showEmpty();
                    return;
                }
                emptyView.hideAllView();

                for (int i = 0; i < list.size(); i++) {
                    // Each cover gets its layout from a fresh helper, keyed by its index within
                    // this page (0 to 23), not across pages.
                    new CoverPictureAdapter.CoverPictureLayoutHelper().assignLayout(list.get(i), i);
                }
                // The second argument is true only for page 0, which covers both the first load
                // and pull-down.
                pictureAdapter.addCovers(list, pageIndex == 0);
                pictureAdapter.notifyDataSetChanged();
                if (pageIndex == 0) {
                    gridView.setAdapter(adapter);
                }
                // Fewer than 24 covers marks the last page: 17 returned disables pull-up, while
                // exactly 24 keeps both directions.
                if (list.size() < 24) {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else {
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // The field is advanced only on success, so a failed pull-up asks for the same
                // page again.
                CoverPictureFragment.this.pageIndex += 1;
                gridView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                // The error view appears only while the grid is empty, and offline the local
                // no-network text replaces the server message. With covers already shown they
                // stay, and a toast shows the server message.
                if (pictureAdapter.isEmpty()) {
                    String message = !NetworkUtils.isNetworkAvailable(activity) ? getString(
                            R.string.ktv_service_error_no_net) : msg;
                    emptyView.setErrorMessage(message);
                    emptyView.showError();
                }
                else {
                    ToastUtils.show(getActivity(), msg);
                }
                // Ends the pull animation on both branches.
                gridView.onRefreshComplete();
            }
        }, pageIndex, 24);
    }
}
