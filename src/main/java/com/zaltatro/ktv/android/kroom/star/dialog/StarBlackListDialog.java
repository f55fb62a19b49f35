/*
 * Dialog that pages a star's list, fetching 20 rows at a time through FansRankRequest into an
 * adapter set to list type 2, with filterText passed as the singer name. Showing registers the
 * dialog on EventBus and restarts loading from page 0; dismissing unregisters it. requestBlackList
 * is the single fetch path for the first load, retry taps on the empty view and pull gestures. It
 * drops calls while one is in flight and uses requestSeq to ignore responses from an earlier
 * showing. Results go to onListLoaded or onLoadError, which switch between the list, the empty
 * message and an error shown in the empty view or as a toast, and QuadIntEvent events received
 * while the dialog shows edit or remove single rows.
 */
package com.zaltatro.ktv.android.kroom.star.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankInfo;
import com.zaltatro.dto.sing.kingpk.StarZoneFansRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.kroom.event.QuadIntEvent;
import com.zaltatro.ktv.android.kroom.request.FansRankRequest;
import com.zaltatro.ktv.android.kroom.star.adapter.StarFansRankAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StarBlackListDialog extends BaseDialog2 {
    private KtvBaseFragment fragment;
    private KtvPullToRefreshListView listView;
    private StarFansRankAdapter adapter;
    private KtvEmptyView emptyView;
    /**
     * Index of the next page to fetch. It advances only after a non-empty successful load and is
     * reset to 0 to reload from the top.
     */
    private int page = 0;
    private long starId;
    private boolean loading;
    /**
     * Incremented on each showDialog; a response whose captured value no longer matches is
     * discarded.
     */
    private int requestSeq;
    private String filterText;

    public StarBlackListDialog(KtvBaseFragment fragment, long starId, String filterText) {
        super(fragment.getContext());

        this.fragment = fragment;
        this.starId = starId;
        this.filterText = filterText;
        // initListView and initListeners look up views in the dialog body, and initListeners uses
        // the emptyView and listView that initListView sets, so this call order matters.
        hideBottomButtons();
        setFooterVisible(false);
        this.setTitleVisible(false);
        initListView();
        initListeners();
        this.setCanceledOnTouchOutside(true);
        setBackgroundStyle(false, R.drawable.douge_star_chat_my_rank_bg_shape);
    }

    public void showDialog() {
        EventBus.getDefault().register(this);
        if (emptyView != null) {
            emptyView.showLoading();
        }
        // Resetting loading along with bumping requestSeq lets a fresh request start even if one
        // from a previous showing never returned; that older response is then ignored.
        page = 0;
        loading = false;
        requestSeq++;
        requestBlackList();
        // super.show is used because show is overridden to call this method.
        super.show();
    }


    @Override
    protected View[] createBodyViews() {
        return new View[]{LayoutInflater.from(getContext()).inflate(R.layout.douge_star_chat_black_list_layout, null)};
    }

    protected void initListView() {
        listView = (KtvPullToRefreshListView) findViewById(R.id.ktv_list_view);
        ListViewUtils.disableAnimations(listView.getRefreshableView());
        adapter = new StarFansRankAdapter(fragment.getContext(), fragment, starId);
        adapter.setListType(2);
        adapter.setSingerName(filterText);
        listView.setAdapter(adapter);
        // Pull gestures start disabled here; load-more is turned on later by setLoadMoreEnable
        // after a full page.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.hiddenFootLoading();

        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        emptyView.showLoading();
        emptyView.setCustomTextColor(-1);
    }

    private void initListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                // Retry taps are ignored while offline, leaving the current error in place.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                requestBlackList();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable throwable) {
                }
                handleClick(view);
            }
        };

        emptyView.setEmptyViewClickListener(clickListener);
        emptyView.setErrorViewClickListener(clickListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 0 so the next success replaces the adapter contents instead of
                // appending; if a request is in flight, requestBlackList drops this refresh.
                page = 0;
                requestBlackList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, shows a toast and hides the footer without changing page.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, "似乎没有网络哦");
                    listView.hiddenFootLoading();
                    return;
                }
                requestBlackList();
            }
        });
    }


    private void requestBlackList() {
        // The loading flag drops overlapping requests. Both callbacks of the current request clear
        // it, and page is not advanced on failure.
        if (loading) {
            return;
        }
        loading = true;
        final int seq = requestSeq;
        FansRankRequest r = new FansRankRequest(mContext);
        FansRankRequest.FansRankCallback callback = new FansRankRequest.FansRankCallback() {
            @Override
            public void onSuccess(StarZoneFansRankList rankList) {
                // A stale response from an earlier showing returns without touching loading, which
                // showDialog has already reset.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                onListLoaded(rankList);
            }

            @Override
            public void onFailure(int code, String responseStr, ProtocolError errorObject) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                onLoadError(responseStr);
            }
        };
        // The page size of 20 must match the full-page checks in onListLoaded.
        r.fetchFansRank(starId, page, 20, callback);
    }

    private void onListLoaded(StarZoneFansRankList list) {
        listView.onRefreshComplete();
        this.listView.loadFinish(true);
        this.listView.hiddenFootLoading();
        emptyView.hideAllView();
        // A null body is treated as an error and clears existing rows; showErrorMessage fills in
        // the default service error text.
        if (list == null) {
            adapter.clear();
            showErrorMessage("");
            return;
        }

        this.listView.setVisibility(View.VISIBLE);
        List<StarZoneFansRankInfo> infoList = list.getRankDetail();
        // Decorations are requested for the returned players before the adapter is updated, even
        // when the list is empty.
        sendPlayerList(infoList);
        if (CollectionUtils.isNotEmpty(infoList)) {
            if (page == 0) {
                adapter.setList(infoList);
            } else {
                adapter.addData(infoList);
            }
            // A full page of 20 enables load-more, and a shorter page marks loading finished.
            // Example: 20 rows on page 0 replace the list and set page to 1; 7 rows next are
            // appended, load-more turns off and page becomes 2.
            this.listView.setLoadMoreEnable(infoList.size() == 20);
            this.listView.loadFinish(infoList.size() != 20);
            page++;
        } else if(adapter.isEmpty() || page == 0) {
            adapter.clear();
            emptyView.setEmptyMessage("暂无黑名单");
            emptyView.showEmpty();
        }
    }

    protected void onLoadError(String errorMsg) {
        listView.onRefreshComplete();
        listView.loadFinish(false);
        listView.hiddenFootLoading();
        // With nothing listed, the error goes into the empty view; otherwise the rows stay and the
        // error appears as a toast. In both cases an empty message falls back to the service error
        // string, and being offline replaces it with the network message.
        if (adapter != null && adapter.isEmpty()) {
            showErrorMessage(errorMsg);
        } else {
            String msg = errorMsg;
            if (TextUtils.isEmpty(msg)) {
                msg = mContext.getResources().getString(R.string.ktv_service_error);
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                msg = DeviceUtils.getNetworkErrorMessage(getContext());
            }
            ToastUtils.show(mContext, msg);
        }
    }

    private void showErrorMessage(String errorMessage) {
        String msg = errorMessage;
        if (TextUtils.isEmpty(msg)) {
            msg = mContext.getResources().getString(R.string.ktv_service_error);
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            msg = DeviceUtils.getNetworkErrorMessage(getContext());
        }
        emptyView.setErrorMessage(msg);
        emptyView.showError();
    }

    private void sendPlayerList(List<StarZoneFansRankInfo> list) {
        List playerList = DecorationUtils.convertList(list, true, false, new DecorationUtils.Converter<StarZoneFansRankInfo, PlayerBase>() {
            @Override
            public void convert(StarZoneFansRankInfo o, List<PlayerBase> list) {
                list.add(o.getPlayer());
            }
        });
        // No callback is passed; the call only starts loading decorations for these players.
        DecorationManager.getInstance().loadWithCallback(UserIdentity.ofPlayers(playerList), (DecorationManager.Callback2) null);
    }


    /**
     * EventBus subscriber method; it does nothing unless the dialog is showing.
     */
    public void onEventMainThread(QuadIntEvent event) {
        if (!isShowing()) {
            return;
        }
        // count is used as the row index and must be below the adapter size; only kind 0 is
        // handled.
        if (event != null && event.count >= 0 && event.kind == 0) {
            if (adapter != null && adapter.getCount() > event.count) {
                StarZoneFansRankInfo current = (StarZoneFansRankInfo) adapter.getItem(event.count);
                // The row is removed when start and end are both 0 and its ban-chat value is 0, or
                // when start is 1 and end is 0. The item's fields are still updated below because
                // current keeps a reference to it.
                if (((event.start == 0 && event.end == 0) && current.getBanChat() == 0)
                        || (event.start == 1 && event.end == 0)) {
                    adapter.removeItem(event.count);
                }
                // With start 1, end is written into ban-chat; ban-link receives end in every case.
                // Example: count 3, start 1, end 0 removes row 3 and sets both values of that item
                // to 0.
                if (event.start == 1) {
                    current.setBanChat(event.end);
                }
                current.setBanLink(event.end);
                // While page is still 0, any handled event clears the whole list and shows the
                // empty message.
                if (adapter.isEmpty() || page == 0) {
                    adapter.clear();
                    emptyView.setEmptyMessage("暂无黑名单");
                    emptyView.showEmpty();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Releases only the adapter's own EventBus registration; the dialog's registration is released
     * by dismiss.
     */
    public void resetAdapter() {
        if (adapter != null) {
            adapter.unregisterEventBus();
        }
    }

    public void dismissAndUnregister() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // Tracking failures are swallowed so they cannot stop the dismissal and unregistration.
        try {
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable throwable) {
        }
        dismissAndUnregister();
    }

    @Override
    public void show() {
        showDialog();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable throwable) {
        }
    }
}
