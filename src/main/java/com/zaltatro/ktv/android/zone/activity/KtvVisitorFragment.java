/*
 * Lists the visitors of the user whose id GlobalUser returns, in a list with pull-to-refresh
 * turned off. The visitor request runs on first start and again from the error view's retry.
 * isLoading keeps it to one request at a time. While loading, empty or failed, the content view is
 * hidden and the empty view shows the matching state. On success the visitor ids are also handed
 * to the decoration manager. Follow and unfollow events change the matching visitor's follow type
 * in the stored list and redraw it.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.player.VisitorInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.GetVisitorListProtocol;
import com.zaltatro.ktv.android.zone.adapter.VisitorListAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

/**
 * 访客
 */
public class KtvVisitorFragment extends KtvBaseTitleFragment {

    private View contentView;
    private KtvPullToRefreshListView listView;
    private VisitorListAdapter adapter;
    private KtvEmptyView emptyView;

    /**
     * The last non-empty result, kept so relation events can edit entries in place; null until one
     * arrives.
     */
    private List<VisitorInfo> visitors;

    /**
     * 标识列表数据是否正在加载
     */
    private boolean isLoading;

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Only scrolls the list back to its first row; no data is reloaded here.
     */
    @Override
    public void onLazyLoad() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_visitor_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginLauncher.runAfterLoginRequired(activity, "", null);
        initViews(view);
    }

    private void initViews(View view) {
        initDelegates();
        initTitleDelegate();
        getTitleBar().setTitle("访客");

        contentView = view.findViewById(com.zaltatro.common.R.id.ktv_content);
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list);
        // With pull-to-refresh off, loadVisitors runs only from first start and the error retry.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new VisitorListAdapter(activity, this);
        listView.setAdapter(adapter);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Every state is cleared before loading is shown, so only the spinner is visible until the
        // first response.
        emptyView.hideAllView();
        emptyView.showLoading();
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Without a network the retry stops at a toast and neither starts a request nor
                // leaves the error state.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getResources().getString(R.string.ktv_no_network));
                    return;
                }

                loadVisitors();
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadVisitors();
    }

    /**
     * 显示空列表UI
     */
    private void showEmpty() {
        if (emptyView != null) {
            contentView.setVisibility(View.GONE);
            emptyView.setEmptyMessage("暂时没有访客记录哦");
            emptyView.showEmpty();
        }
    }

    /**
     * 显示加载中的列表UI
     */
    private void showLoading() {
        if (emptyView != null) {
            contentView.setVisibility(View.GONE);
            emptyView.showLoading();
        }
    }

    /**
     * 显示网络加载失败UI
     */
    private void showError(String errorMessage) {
        if (emptyView != null) {
            contentView.setVisibility(View.GONE);
            emptyView.setErrorMessage(errorMessage);
            emptyView.showError();
        }
    }

    /**
     * 加载访客
     */
    private void loadVisitors() {

        // Calls made while a request is in flight are dropped; both callbacks reset the flag, so a
        // retry works only after the previous request finishes.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }

        showLoading();
        new GetVisitorListProtocol(activity).getVisitorList(GlobalUser.getUserId(), new GetVisitorListProtocol.VisitorListCallback() {
            @Override
            public void onSuccess(List<VisitorInfo> visitorInfos) {
                isLoading = false;
                // An empty result shows the empty message rather than an empty list.
                if (CollectionUtils.isNotEmpty(visitorInfos)) {
                    visitors = visitorInfos;
                    // Collects each visitor's player id as a long for the decoration manager; no
                    // callback is passed, so the list is shown without waiting for decorations.
                    List<Long> userIds = DecorationUtils.convertList(visitorInfos, true, false, new DecorationUtils.Converter<VisitorInfo, Long>() {
                        @Override
                        public void convert(VisitorInfo input, List<Long> outputList) {
                            outputList.add((long) input.getPlayerId());
                        }
                    });
                    DecorationManager.getInstance().loadWithCallback(UserIdentity.ofUserIds(userIds), null);
                    adapter.setList(visitorInfos);
                    if (emptyView != null)
                        emptyView.hideAllView();
                    contentView.setVisibility(View.VISIBLE);
                } else
                    showEmpty();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError errorContent) {
                isLoading = false;
                // The server's message is shown in the error view, whose click listener runs the
                // request again.
                showError(errorMsg);
            }
        });
    }

    /**
     * Does nothing until a list has loaded or once the fragment is no longer alive; only the first
     * visitor whose player id equals the event's user id is changed.
     */
    public void onEventMainThread(UserRelationEvent event) {

        if (!isAlive() || visitors == null || event == null) {
            return;
        }

        for (VisitorInfo visitor : visitors) {
            if (visitor.getPlayerId() == event.getUserId()) {
                // Relation type 2 resets the follow type to 0; type 1 derives it from the event
                // type, e.g. 3 gives 2, 1 gives 1 and any other gives 0; other relation types
                // change nothing but still redraw.
                if (event.getRelationType() == 2) {
                    UmsAgent.trackEvent(activity, "ktv_cancelAttention");
                    ToastUtils.show(activity, "已取消关注");
                    visitor.setFollowType(0);
                } else if (event.getRelationType() == 1) {
                    UmsAgent.trackEvent(activity, "ktv_attention");
                    ToastUtils.show(activity, "已关注");
                    int followType = 0;
                    if (event.getType() == 3)
                        followType = 2;
                    else if (event.getType() == 1)
                        followType = 1;
                    visitor.setFollowType(followType);
                }
                // The same list is set again so the adapter redraws the changed row.
                adapter.setList(visitors);
                break;
            }
        }
    }
}
