/*
 * Shows a room's managers and its current audience in one sectioned list and lets the user add or
 * remove managers. Loading runs in a fixed order: the manager and blacklist request runs first,
 * and its success starts the paged audience requests. Each audience page is filtered against the
 * shared managers list before it reaches the adapter. Toggling a role calls the relation request,
 * moves the user between the managers list and the adapter's audience or manager section, and
 * posts the new manager count on the EventBus.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pinnedHeaderListView.PinnedHeaderListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPTRPinnedHeaderListView;
import com.zaltatro.ktv.android.dynamic.dialog.ActionSheetDialog;
import com.zaltatro.ktv.android.kroom.request.ManagerBlackListRequest;
import com.zaltatro.ktv.android.kroom.request.RoomAudienceRequest;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceResult;
import com.zaltatro.ktv.android.kroom.entity.RoomManagerAndBlackList;
import com.zaltatro.ktv.android.kroom.event.IntPairEvent;
import com.zaltatro.ktv.android.kroom.looplive.adapter.AudienceSectionAdapter;
import com.zaltatro.ktv.android.kroom.looplive.request.SetUserRelation;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理列表界面
 */
@com.zaltatro.common.base.page.PageId(id = 280351462)
public class KRoomManagerListFragment extends KtvBaseTitleFragment {
    private KtvPTRPinnedHeaderListView listView;
    protected KtvEmptyView emptyView;
    private AudienceSectionAdapter adapter;
    private long roomId;
    /**
     * Page index rather than item offset: it rises by one per loaded page and goes back to 0 on
     * refresh or retry.
     */
    private int pageOffset = 0;
    private int pageSize = 50;
    /**
     * Guards requestAudience so a pull-down or load-more cannot start a second audience request
     * while one is in flight; both callbacks and onLoadError clear it.
     */
    private boolean loading = false;
    /**
     * Starts from the "managerLimitNum" argument, then is replaced by the server's
     * managers_number_limit once the manager list loads.
     */
    private int managerLimit;
    /**
     * Entries here are marked with is_group_owner 2 by getPosition7, and that value decides the
     * dialog label and the add or remove branch in toggleManager.
     */
    public ArrayList<RoomAudienceInfo> managers = new ArrayList<>();
    private ResponseListener audienceCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_manager_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View arg1, Bundle arg2) {
        super.onViewCreated(arg1, arg2);
        initDelegates();
        getTitleBar().setTitle("房间管理员");
        listView = (KtvPTRPinnedHeaderListView) arg1.findViewById(R.id.ktv_manager_list);
        emptyView = (KtvEmptyView) arg1.findViewById(R.id.ktv_empty_view);

        Bundle bundle = getArguments();
        // getArguments() must not be null here: the room id and limit are read without a check.
        roomId = bundle.getLong("room_id");
        managerLimit = bundle.getInt("managerLimitNum");
        adapter = new AudienceSectionAdapter(this);
        adapter.setOnItemClickListener(new AudienceSectionAdapter.OnAudienceItemClickListener() {

            @Override
            public void onItemClick(int section, int position) {
                if (adapter != null) {
                    RoomAudienceInfo info = (RoomAudienceInfo) adapter.getItem(section, position);
                    showManagerDialog(info);
                }
            }

        });
        listView.setAdapter(adapter);
        listView.setLoadMoreEnable(true);
        // The list stays hidden behind the loading view until showContent runs on the first
        // audience response.
        listView.setVisibility(View.GONE);
        this.emptyView.showLoading();

        findApmDelegate();
        audienceCallback = new RoomAudienceRequest.AudienceCallback() {
            @Override
            public void onSuccess(Object result) {
                RoomAudienceResult data = (RoomAudienceResult) result;
                // Skips every UI update if the fragment is no longer alive when the response
                // arrives.
                if (!isAlive()){
                    return;
                }
                loading = false;
                listView.onRefreshComplete();
                if (data == null || CollectionUtils.isEmpty(data.user_list)) {
                    // An empty first page clears the audience section, while an empty later page
                    // leaves rows already shown in place.
                    if (pageOffset == 0) {
                        adapter.setAudienceList(new ArrayList<RoomAudienceInfo>());
                    }
                    listView.setLoadMoreFinish(true);
                    showContent();
                    return;
                }

                showContent();

                List<RoomAudienceInfo> userList = data.user_list;
                int count = userList.size();
                // Load-more stays on only when the server returned a full page, checked before
                // filtering. For example, 50 returned with 3 filtered out shows 47 rows, and
                // load-more stays enabled.
                listView.setLoadMoreEnable(count == pageSize);
                userList.removeAll(managers);

                // 过滤观众名单
                filterAudience(userList);

                // Page 0 replaces the audience section and re-applies the managers section; later
                // pages append.
                if (pageOffset == 0) {
                    adapter.setAudienceList(userList);
                    if(!CollectionUtils.isEmpty(managers)){
                        adapter.setManagerList(managers);
                    }
                } else {
                    adapter.addAudiences(userList);
                }
                pageOffset++;
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (!isAlive()){
                    return;
                }
                onLoadError(error);
            }
        };

        // Starts the chain: manager list, then the first audience page.
        requestManagerList();
    }

    /**
     * 过滤当前房间管理员、当前自己及已离开房间的用户
     */
    private void filterAudience(List<RoomAudienceInfo> AudienceList) {
        List<RoomAudienceInfo> removeList = new ArrayList<>();
        // Collects matches first and removes them after the loop, so the indexed loop never shifts
        // while it runs. Self and users whose is_leave is 1 are dropped before the manager check;
        // managers are matched by user_id.
        for (int i = 0; i < AudienceList.size(); i++) {
            if (AudienceList.get(i).user_id == GlobalUser.getUserId()) {
                // 过滤当前自己
                removeList.add(AudienceList.get(i));
            } else if (AudienceList.get(i).is_leave == 1) {
                // 过滤已离开房间用户
                removeList.add(AudienceList.get(i));
            } else if (!CollectionUtils.isEmpty(managers)) {
                for (int j = 0; j < managers.size(); j++) {
                    if (AudienceList.get(i).user_id == managers.get(j).user_id) {
                        // 过滤房间管理员
                        removeList.add(AudienceList.get(i));
                        break;
                    }
                }
            }
        }
        AudienceList.removeAll(removeList);
    }

    private void getPosition7() {
        if (!CollectionUtils.isEmpty(managers)) {
            for (RoomAudienceInfo manager : managers) {
                // Marks every loaded manager with 2 so showManagerDialog offers removal for them.
                manager.is_group_owner = 2;
            }
        }
    }

    private void findApmDelegate() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    DataCollector.getInstance().trackClick(arg0);
                } catch (Throwable e) {}
                // Without a network the retry only shows a toast and keeps the error view visible.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                } else {
                    emptyView.showLoading();
                    pageOffset = 0;
                    // A retry reloads the manager list too, not just the audience, because the
                    // audience load only starts from that list's success.
                    requestManagerList();
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                if (loading) return;
                // A pull-down restarts from page 0 so the success callback replaces the list
                // instead of appending.
                pageOffset = 0;
                requestAudience();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                // A pull-up keeps the current pageOffset, so it fetches the next page.
                requestAudience(); 
            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    private void requestAudience() {
        if (loading) return;
        loading = true;
        new RoomAudienceRequest(getActivity()).loadAudiences(audienceCallback, roomId, pageOffset, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void isSpecialFragment() {
        // Called once the managers are known: sets the pull mode, then requests the current
        // audience page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestAudience();
    }

    protected void onLoadError(String error) {
        getArguments2();
        loading = false;
        // With nothing to show, the error page replaces the list; otherwise the rows stay visible
        // and only a toast reports the failure.
        if (adapter == null || adapter.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                error = getString(R.string.ktv_service_error_no_net);
            }
            listView.setVisibility(View.GONE);
            emptyView.setErrorMessage(error);
            emptyView.showError();
        } else {
            // Moves past page 0 when a later request fails after page 0 content is already on
            // screen, so the next request does not fetch page 0 again.
            if (pageOffset == 0) {
                // 首次加载，需要分页
                pageOffset++;
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                error = getString(R.string.ktv_no_network);
            }
            ToastUtils.show(activity, error);
        }
    }

    protected void getArguments2() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }

    private void showContent() {
        emptyView.hideAllView();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {
        // Scrolls back to the top only when the list has rows laid out.
        if (listView != null && listView.getChildCount() > 0) {
            listView.setSelection(0);
        }
    }

    private void showManagerDialog(final RoomAudienceInfo manager) {
        // A value of 2 means the user is already a manager, so the single action becomes removal.
        final boolean owner = manager.is_group_owner == 2;
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(),
                new CharSequence[]{owner ? "解除管理员" : "设置管理员"});
        dialog.setTitleVisible(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    DataCollector.getInstance().trackItemClick(arg0, arg1, arg2, arg3);
                } catch (Throwable e) {}
                // The sheet has one entry, so index 0 is the only action that toggles the role.
                if (arg2 == 0) {
                    toggleManager(manager);
                }
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 请求管理员列表
     */
    private void requestManagerList() {
        new ManagerBlackListRequest(getActivity()).fetchManagerAndBlackList(new ManagerBlackListRequest.ManagerBlackListCallback() {
            @Override
            public void onSuccess(Object result) {
                RoomManagerAndBlackList data = (RoomManagerAndBlackList) result;
                if (!isAlive()){
                    return;
                }
                if (data != null) {
                    // 管理上限
                    managerLimit = data.managers_number_limit;
                    if (!CollectionUtils.isEmpty(data.managers)) {
                        // The managers list is replaced only when the server sends a non-empty
                        // one; an empty or missing list keeps the current contents.
                        managers = data.managers;
                    }
                    if (adapter != null) {
                        adapter.setCounts(managers.size(), managerLimit);
                    }
                    // Managers are marked before the audience request starts, so filtering and
                    // dialogs see the right state.
                    getPosition7();
                    isSpecialFragment();
                } else {
                    // A null result goes through the same error path as a failed request.
                    onLoadError(getResources().getString(R.string.ktv_load_data_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (!isAlive()){
                    return;
                }
                onLoadError(error);
            }
        }, roomId);

    }

    private void toggleManager(final RoomAudienceInfo manager) {
        if (manager == null || adapter == null) {
            return;
        }
        final boolean owner = manager.is_group_owner == 2;
        // Adding is refused only when the adapter's manager count equals managerLimit; removing is
        // never blocked here.
        if (managerLimit == adapter.getManagerCount() && !owner) {
            ToastUtils.show(activity, "管理员人数已达到上限");
            return;
        }

        // The relation value is 0 to remove a manager and 1 to add one, sent with the current
        // player id and the room id.
        new SetUserRelation(getContext()).setUserRelation(GlobalUser.getPlayerId(), manager.user_id, roomId, owner ? 0 : 1, new SetUserRelation.UserRelationCallback() {
            @Override
            public void onSuccess(Object data) {
                // Local lists change only after the server confirms; on failure just the error is
                // shown and nothing moves.
                updateManagerState(manager, !owner);
                if (!owner) {
                    manager.is_group_owner = 2;
                    ToastUtils.show(getContext(), manager.nick_name + "已设置为管理员");
                } else {
                    // After removal the user is marked 3, so a later dialog for the same entry
                    // offers "set as manager" again.
                    manager.is_group_owner = 3;
                    ToastUtils.show(getContext(), "取消成功，" + manager.nick_name + "已不是房间管理");
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                ToastUtils.show(getContext(), error);
            }
        });
    }

    /**
     * 更新管理员信息,观众变管理员或管理员变观众，
     */
    private void updateManagerState(RoomAudienceInfo manager, boolean addOrRemove) {
        // addOrRemove true moves the user from the audience section into the managers list, and
        // false does the reverse.
        if (adapter != null) {
            if (addOrRemove) {
                managers.add(manager);
                adapter.removeAudience(manager);
            } else {
                managers.remove(manager);
                adapter.removeManager(manager);
            }
            // Posts the updated manager count as the second value of an IntPairEvent tagged 1, so
            // subscribers can update their counters.
            EventBus.getDefault().post(new IntPairEvent(1, adapter.getManagerCount()));
        }
    }

}
