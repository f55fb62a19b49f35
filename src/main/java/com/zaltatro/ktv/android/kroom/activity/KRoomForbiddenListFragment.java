/*
 * Lists the users muted in a room and lets a tap lift the mute. The list comes from
 * ManagerBlackListRequest for the room id in the arguments, and the blacklist in each response
 * replaces the adapter's rows; there is no paging, so pull-up does nothing. Tapping a row opens a
 * one-item action sheet, and choosing that item sends ForbidUserRequest for the user. On success
 * the row is removed, the empty view appears once none remain, and an IntPairEvent carrying the
 * remaining count is posted. The requesting flag keeps at most one list request in flight.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.dialog.ActionSheetDialog;
import com.zaltatro.ktv.android.kroom.entity.RoomAudienceInfo;
import com.zaltatro.ktv.android.kroom.entity.RoomManagerAndBlackList;
import com.zaltatro.ktv.android.kroom.event.IntPairEvent;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ManagerListAdapter;
import com.zaltatro.ktv.android.kroom.looplive.request.ForbidUserRequest;
import com.zaltatro.ktv.android.kroom.request.ManagerBlackListRequest;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@FragmentId(398176511)
public class KRoomForbiddenListFragment extends KtvBaseTitleFragment implements ManagerListAdapter.OnUserClickListener {

    private KtvPullToRefreshListView listView;
    private ManagerListAdapter adapter;
    protected KtvEmptyView emptyView;
    private long roomId;
    /**
     * True from requestBlackList until the callback's success path or showError runs.
     */
    private boolean requesting = false;


    private ResponseListener requestCallback;

    private ActionSheetDialog actionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_forbidden_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle("禁言名单");

        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_kroom_listview);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);

        // Bundle.getLong returns 0 when "room_id" is absent.
        roomId = getArguments().getLong("room_id");

        adapter = new ManagerListAdapter(getActivity());
        adapter.setUserClickListener(this);
        listView.setAdapter(adapter);

        // onStatusChanged relies on listView having been found above.
        onStatusChanged(true);

        emptyView.showLoading();
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                onErrorClick(v);
            }

            public void onErrorClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    return;
                }
                emptyView.showLoading();
                // refresh restores pull-from-start mode and requests again; it is ignored while a
                // request is still running.
                refresh();
            }
        });

        requestCallback = new ManagerBlackListRequest.ManagerBlackListCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBlackList((RoomManagerAndBlackList) o);
            }

            public void handleBlackList(RoomManagerAndBlackList result) {
                if (!isAlive()) return;

                requesting = false;
                listView.onRefreshComplete();

                // A null result, or a null or empty blacklist, shows the empty state.
                if (result == null || CollectionUtils.isEmpty(result.blacklist)) {
                    showEmpty();
                    return;
                }

                showContent();
                ArrayList<RoomAudienceInfo> list = result.blacklist;
                listView.loadFinish(true);
                // Each success replaces the adapter's list with the whole blacklist.
                adapter.setList(list);
            }

            @Override
            public void onFailure(int protocolCode, String errorMessage, ProtocolError error) {
                if (!isAlive()) return;
                showError(errorMessage);
            }
        };

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Goes through requestBlackList, which drops the pull while a request is running.
                requestBlackList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        refresh();
    }

    private void requestBlackList() {
        // A second call during a request returns at once; the flag is cleared in both the success
        // and the failure path.
        if (requesting) return;
        requesting = true;
        new ManagerBlackListRequest(getActivity()).fetchManagerAndBlackList(requestCallback, roomId);
    }

    protected void onStatusChanged(boolean ready) {
        listView.setLoadMoreEnable(ready);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void refresh() {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestBlackList();
    }

    protected void showError(String errorMessage) {
        hideLoadingViews();
        requesting = false;
        // With no rows yet, the list hides and the full error view appears, with the no-network
        // text when offline. With rows shown, they stay and only a toast appears.
        if (adapter == null || adapter.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_service_error_no_net);

            listView.setVisibility(View.GONE);
            emptyView.setErrorMessage(errorMessage);
            emptyView.showError();
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity))
                errorMessage = getString(R.string.ktv_no_network);

            ToastUtils.show(activity, errorMessage);
            hideFootLoading();
        }
    }


    private void hideFootLoading() {
        listView.hiddenFootLoading();
    }

    protected void hideLoadingViews() {
        emptyView.hideAllView();
        listView.onRefreshComplete();
    }

    private void showEmpty() {
        emptyView.showEmpty();
        listView.setVisibility(View.GONE);
    }

    private void showContent() {
        emptyView.hideAllView();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            if (listView.getChildCount() > 0) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onUserClick(int position) {
        showUnbanDialog(position);
    }

    private void showUnbanDialog(final int index){
        // The sheet is built once and reused, and its listener is set again on each show so it
        // captures the tapped index.
        if(actionDialog == null){
            actionDialog = new ActionSheetDialog(getActivity(), new CharSequence[]{"解除禁言"});
            actionDialog.setTitleVisible(false);
            actionDialog.setCanceledOnTouchOutside(true);
        }
        // A tap while the sheet is already open is ignored, so the index from the first tap stays
        // in force.
        if(actionDialog != null && !actionDialog.isShowing()){
            actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        DataCollector.getInstance().trackItemClick(parent, view, position, id);
                    } catch (Throwable e) {}
                    // Only the first item lifts the mute; any item dismisses the sheet.
                    if(position == 0){
                        unbanUser(index);
                    }
                    actionDialog.dismiss();
                }
            });
            actionDialog.show();
        }
    }

    private void unbanUser(final int index){
        if(adapter != null){
            // A null item sends no request.
            final RoomAudienceInfo info = (RoomAudienceInfo)adapter.getItem(index);
            if(info != null){
                // The request names the room, the signed-in user, and the target's user id.
                new ForbidUserRequest(getContext()).requestForbidUser(roomId, GlobalUser.getUserId(), info.user_id, 0, new ForbidUserRequest.ForbidUserCallback() {
                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        // The row is removed only after the server confirms. The empty state
                        // appears once the last row is gone.
                        // The row is looked up again by user, since positions may have shifted.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            RoomAudienceInfo item = (RoomAudienceInfo) adapter.getItem(i);
                            // Both ids pass through String.valueOf, so the match holds whatever
                            // type user_id has.
                            if (item != null && String.valueOf(item.user_id).equals(String.valueOf(info.user_id))) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                        if(adapter.isEmpty()){
                            showEmpty();
                        }
                        ToastUtils.show(getContext(), info.nick_name+"已解除禁言");
                        // Posted after removal, so the count is what remains; for example, 2 after
                        // unmuting one of 3.
                        EventBus.getDefault().post(new IntPairEvent(2, adapter.getCount()));
                    }

                    @Override
                    public void onFailure(int protocolCode, String errorMessage, ProtocolError error) {
                        // Falls back to a fixed failure text when the server gives none; the row
                        // stays in the list.
                        ToastUtils.show(getContext(), TextUtils.isEmpty(errorMessage) ? "解除禁言失败" : errorMessage);
                    }
                });
            }
        }
    }
}
