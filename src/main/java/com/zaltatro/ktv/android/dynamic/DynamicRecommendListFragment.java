/*
 * Shows a list of players recommended to the logged-in user. onViewCreated builds the views, seeds
 * the adapter with a placeholder head item, creates recommendLoader, installs the retry handler
 * and starts the fetch. Request callbacks publish into recommendLoader, and the subscriber
 * attached in onFragmentFirstStart renders either the list or an error state. isLoading stops
 * overlapping fetches. Logged-out users get a toast and the page finishes.
 */
package com.zaltatro.ktv.android.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicRecommendAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.nearby.DynamicRecommendRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public class DynamicRecommendListFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private KtvEmptyView emptyView;
    private KtvPullToRefreshListView listView;
    private DynamicRecommendAdapter adapter;
    /**
     * Carries results from the request callbacks to the subscriber set in onFragmentFirstStart; it
     * is unsubscribed in onDestroyView.
     */
    private ResponsePublisher<List<DynamicRecommendPlayer>> recommendLoader;
    /**
     * A single placeholder instance is kept at index 0 of the adapter, both at setup and on every
     * render. Because of it, an adapter count above 1 means real rows are present.
     */
    private DynamicRecommendPlayer placeholderPlayer;

    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_dynamic_recommend_fragment, container, false);
        return view;
    }

    /**
     * Scrolls back to the first row when the adapter already has content.
     */
    @Override
    public void onLazyLoad() {
        if (adapter != null && !adapter.isEmpty()) {
            listView.setSelection(0);
        }
    }

    /**
     * The scroll listener and the subscription are cleared before the base teardown, so later
     * publishes are not delivered to this view.
     */
    @Override
    public void onDestroyView() {
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
        if (recommendLoader != null) {
            recommendLoader.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here leaves the views, adapter and recommendLoader null; onFragmentFirstStart
        // then subscribes nothing.
        if (!GlobalUser.isLoggedIn()) {
            ToastUtils.show(activity, "请先登录账号");
            finishDelayed();
            return;
        }
        initViews(view);
        // Must follow initViews, because it appends to the adapter, and the retry listener needs
        // emptyView.
        isSpecialFragment();
        getPosition7();
        getArguments2();
        UmsAgent.trackEvent(activity, "ktv_suggestedFollows_page_enter");
    }

    private void isSpecialFragment() {
        placeholderPlayer = new DynamicRecommendPlayer();
        adapter.append(placeholderPlayer);
        recommendLoader = new ResponsePublisher<>(this);
    }

    private void getArguments2() {
        // A fetch already in flight makes this a no-op, for example a retry tap during loading.
        // Both callbacks clear the flag.
        if (this.isLoading) {
            return;
        }

        isLoading = true;

        emptyView.showLoading();

        DynamicRecommendRequest getRecommendPlayerListProtocol = new DynamicRecommendRequest(activity);
        // Success is published as local data and failure as a request error; the list itself is
        // rendered only through the subscriber.
        getRecommendPlayerListProtocol.fetch(GlobalUser.getPlayerId(), 0, 0,
                new DynamicRecommendRequest.DynamicRecommendCallback() {
                    @Override
                    public void onSuccess(List<DynamicRecommendPlayer> recommendList) {
                        isLoading = false;
                        recommendLoader.publishData(recommendList, ResponseData.TYPE_LOCAL);
                    }

                    @Override
                    public void onFailure(int code, String message, ProtocolError error) {
                        isLoading = false;
                        recommendLoader.publishRequest(code, message, error);
                    }
                });
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().setTitle("你可能感兴趣的人");

        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_dynamic_recommend_list);
        ListViewUtils.setupListView(listView.getRefreshableView());
        // Pull-to-refresh and load-more are off, so data loads only at start or through the
        // error-view retry.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(false);
        adapter = new DynamicRecommendAdapter(activity, this);
        listView.setAdapter(adapter);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
    }

    /**
     * Retry checks the network first, so offline taps show a toast and send no request.
     */
    private void getPosition7() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void retry(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    return;
                }
                getArguments2();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 埋点异常不影响点击
                }
                retry(view);
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (recommendLoader == null) {
            return;
        }
        // A null data list is treated as an error; an empty but non-null list goes to
        // showRecommendList and shows the empty view.
        recommendLoader.subscribe(new Action1<ResponseData<List<DynamicRecommendPlayer>>>() {
            @Override
            public void call(ResponseData<List<DynamicRecommendPlayer>> data) {
                List<DynamicRecommendPlayer> list = data.getData();
                if (list != null) {
                    showRecommendList(list);
                } else {
                    showLoadError();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showLoadError();
            }
        });
    }

    private void showRecommendList(List<DynamicRecommendPlayer> recommendList) {
        // An empty result still gets the placeholder inserted, so the header row stays above the
        // empty view.
        if (CollectionUtils.isEmpty((Collection<?>) recommendList)){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        // 有一个空头
        recommendList.add(0, placeholderPlayer);
        // The incoming list must be modifiable, because the placeholder is inserted into it before
        // it replaces the adapter's list.
        adapter.setList(recommendList);
    }

    private void showLoadError() {
        // A count above 1 means rows beyond the placeholder are shown: the list stays and only a
        // toast appears. A first load that fails has a count of 1 and shows the full error view.
        if (adapter != null && adapter.getCount() > 1) {
            ToastUtils.show(getActivity(), "网络请求失败");
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError();
        }
    }

    /**
     * Passed to the adapter as its click listener but handles nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Forwards skin changes to the adapter so its rows restyle.
     */
    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (adapter != null) {
            adapter.updateSkin();
        }
    }
}
