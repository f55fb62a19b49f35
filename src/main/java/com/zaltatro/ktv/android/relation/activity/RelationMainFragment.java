/*
 * Shows a player's relation groups and, when that player is the current user, allows switching
 * into an edit mode from the title bar. The player comes from the playerBase argument, and the
 * fragment finishes without it. loadRelations fetches the groups, fills the adapter, then requests
 * medals and online status for the returned player data and redraws the list when status arrives.
 * Item clicks open the invite screen for the user's own groups or an apply dialog for someone
 * else's. Pause, resume and view teardown start or stop the online status refresh.
 */
package com.zaltatro.ktv.android.relation.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.relation.RelationMainInfo;
import com.zaltatro.dto.sing.relation.RelationMainInfoList;
import com.zaltatro.dto.sing.relation.RelationMainInfoMember;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.delegate2.OnlineStatusDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.RelationMainInfoProtocol;
import com.zaltatro.ktv.android.relation.adapter.RelationMainAdapter;
import com.zaltatro.ktv.android.relation.dialog.RelationApplyDialog;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class RelationMainFragment extends KtvBaseTitleFragment implements View.OnClickListener, RelationMainAdapter.ItemClickListener {

    /**
     * Player whose relations are shown; set once from the arguments before any view setup.
     */
    private PlayerBase player;
    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;
    private RelationMainAdapter relationAdapter;
    /**
     * Blocks overlapping loadRelations calls; both callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Toggled only when isSelf. isSpecialFragment keeps it in step with the title bar text and the
     * adapter.
     */
    private boolean editMode;
    private boolean isSelf = false;
    private KRoomUserStatusDelegate statusAdapter;
    private OnlineStatusDelegate dougeManager;
    /**
     * Created on first use and reused afterwards.
     */
    private RelationApplyDialog applyDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_common_listview_title_layout, container, false);
    }

    /**
     * Arguments are checked first so later code can rely on player being non-null; when finishing,
     * initViews and loadRelations are skipped.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (getArguments() == null || !getArguments().containsKey("playerBase")) {
            finishDelayed();
            return;
        }
        player = getArguments().getParcelable("playerBase");
        if (player == null) {
            finishDelayed();
            return;
        }
        // isSelf decides the title, the edit button and what an item click does.
        isSelf = player.getPlayerId() == GlobalUser.getUserId();
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_relation_main", isSelf ? "1" : "2");

        setupTitleBar();
        getTitleBar().setDividerVisible(false);
        if (isSelf) {
            getTitleBar().setTitle("我的关系");
        } else {
            // Sex values 0, 1 and 2 each pick a title; any other value leaves the title unchanged.
            if (player.getSex() == 0) {
                getTitleBar().setTitle("她的关系");
            } else if (player.getSex() == 1) {
                getTitleBar().setTitle("他的关系");
            } else if (player.getSex() == 2) {
                getTitleBar().setTitle("TA的关系");
            }
        }

        initViews(rootView);
        loadRelations();
    }

    private void initViews(View rootView) {
        relationAdapter = new RelationMainAdapter(getActivity(), player.getPlayerId());

        listView = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_content_list);
        // Pull-to-refresh starts disabled and is turned on only after a load returns groups.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_content_empty_view);
        // Retry on the error view and a tap on the empty view both reload, after click tracking
        // whose errors are swallowed.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onRetryClick(View v) {
                loadRelations();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onRetryClick(view);
            }
        });

        emptyView.setEmptyViewClickListener(new View.OnClickListener() {
            public void onEmptyClick(View v) {
                loadRelations();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onEmptyClick(view);
            }
        });

        // The status delegate and online status manager are bound to the adapter both ways: the
        // adapter uses them for rendering, and the manager takes the adapter as its status source.
        statusAdapter = new KRoomUserStatusDelegate(getActivity(), relationAdapter);
        relationAdapter.setKtvListener(statusAdapter);
        relationAdapter.setItemClickListener(this);

        dougeManager = new OnlineStatusDelegate(this);
        relationAdapter.setKingPkInfo(dougeManager);
        dougeManager.setStatusSource(relationAdapter);
        listView.setAdapter(relationAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRelations();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Removing a member may leave none, so the edit button is checked again.
        relationAdapter.setMemberRemovedListener(new RelationMainAdapter.MemberRemovedListener() {
            @Override
            public void onMemberRemoved(RelationMainInfo relationMainInfo, RelationMainInfoMember member) {
                // 移除成员，更新标题栏
                updateEditButton();
            }
        });
        // Applies the initial edit state to the title bar before the first load.
        isSpecialFragment();
    }

    /**
     * For the current user only, this shows the right title text as 完成 in edit mode or 编辑
     * otherwise and makes it visible. It also sends its clicks to onClick and pushes editMode to
     * the adapter. It must run after every editMode change.
     */
    private void isSpecialFragment() {
        final KtvTitleBar titleBar = getTitleBar();
        if (isSelf && titleBar != null) {
            titleBar.setRightText(editMode ? "完成" : "编辑");
            final TextView editView = titleBar.getRightText();
            if (editView != null) {
                if (editView.getVisibility() != View.VISIBLE) {
                    editView.setVisibility(View.VISIBLE);
                }
                editView.setOnClickListener(this);
            }
            relationAdapter.setEditMode(editMode);
        }
    }

    /**
     * Hides the edit button when no members remain, leaving edit mode first so the adapter is not
     * left in edit mode with nothing to edit. Example: removing the last member gives a count of
     * 0, so editMode becomes false and the button is hidden.
     */
    private void updateEditButton() {
        if (!isSelf) {
            return;
        }
        boolean hasFriends = relationAdapter.countMembers() > 0;
        KtvTitleBar titleBar = getTitleBar();
        if (!hasFriends && editMode) {
            editMode = false;
            isSpecialFragment();
        }
        if (titleBar != null && titleBar.getRightText() != null) {
            titleBar.getRightText().setVisibility(hasFriends ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles edit mode only for clicks on the title bar's right text and only for the current
     * user.
     */
    public void onEditClick(View v) {
        KtvTitleBar titleBar = getTitleBar();
        if (titleBar != null && v == titleBar.getRightText() && isSelf) {
            editMode = !editMode;
            isSpecialFragment();
        }
    }

    /**
     * The loading view is shown only for an empty list, so a pull-down refresh keeps existing rows
     * visible.
     */
    private void loadRelations() {
        if (loading) {
            return;
        }
        if (relationAdapter != null && relationAdapter.isEmpty()) {
            emptyView.showLoading();
        }
        loading = true;
        RelationMainInfoProtocol protocol = new RelationMainInfoProtocol(KGCommonApplication.getContext());
        protocol.fetchMainInfo(player.getPlayerId(), 1, new RelationMainInfoProtocol.RelationMainInfoCallback() {

            @Override
            public void onSelfResolved(boolean loading) {
            }

            @Override
            public void onSuccess(RelationMainInfoList result) {
                loading = false;
                emptyView.hideAllView();
                listView.onRefreshComplete();
                // No result or no groups shows the empty view and turns pull-to-refresh off;
                // otherwise pull-down is turned on and the groups replace the list.
                if (result == null || !CollectionUtils.isNotEmpty(result.getTds())) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    emptyView.showEmpty();
                } else {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    relationAdapter.setList(result.getTds());
                    statusAdapter.loadMedals(result.getDougeData());
                    // Online status arrives after the list is set, so the adapter is redrawn when
                    // it finishes.
                    dougeManager.fetchOnlineStatus(result.getDougeData(), new OnlineStatusDelegate.StatusCallback() {
                        @Override
                        public void onFinished() {
                            if (relationAdapter != null) {
                                relationAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Runs on both paths so the edit button matches the new member count.
                updateEditButton();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                loading = false;
                emptyView.hideAllView();
                listView.onRefreshComplete();
                // A failed load turns pull-to-refresh off. The error view is shown only for an
                // empty list; otherwise the rows stay and the message is shown as a toast.
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (relationAdapter != null && relationAdapter.isEmpty()) {
                    emptyView.showError();
                } else {
                    ToastUtils.show(activity, errorMsg);
                }
                updateEditButton();
            }
        });
    }

    /**
     * Own groups open PeopleRelationInviteMainFragment with the group's fid, and other players'
     * groups open the apply dialog. The class is looked up by name, and a lookup or launch failure
     * is only logged.
     */
    @Override
    public void onItemClick(RelationMainInfo relation) {
        if (isSelf) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("fid", relation.getfId());
                FragmentLauncher.startFragment((Class) Class
                        .forName("com.zaltatro.ktv.android.relation.activity.PeopleRelationInviteMainFragment"), bundle);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } else {
            showApplyDialog(relation);
        }
    }

    private void showApplyDialog(RelationMainInfo relation) {
        if (applyDialog == null) {
            applyDialog = new RelationApplyDialog(activity);
        }
        applyDialog.bindRelation(player, relation.getfId(), 0, 1);
    }

    /**
     * Status refresh stops on both pause paths.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (dougeManager != null) {
            dougeManager.cancelRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dougeManager != null) {
            dougeManager.cancelRefresh();
        }
    }

    /**
     * Refresh resumes only when the list has rows.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (relationAdapter != null && !relationAdapter.isEmpty()) {
            if (dougeManager != null) {
                dougeManager.scheduleRefresh();
            }
        }
    }

    /**
     * Like onFragmentResume, but only when the inherited resumed flag is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            if (relationAdapter != null && !relationAdapter.isEmpty()) {
                if (dougeManager != null) {
                    dougeManager.scheduleRefresh();
                }
            }
        }
    }

    /**
     * Stops and detaches the online status manager when the view is destroyed, since the manager
     * holds the adapter as its source.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dougeManager != null) {
            dougeManager.cancelRefresh();
            dougeManager.setStatusSource((IDougeStatusGetData) null);
            dougeManager.onDestroy2();
        }
    }

    /**
     * Handles the title bar edit button; tracking errors are swallowed so the toggle still runs.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onEditClick(view);
    }

}
