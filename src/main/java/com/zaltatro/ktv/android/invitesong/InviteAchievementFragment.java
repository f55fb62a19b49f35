package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.invite.InviteAchievementInfo;
import com.zaltatro.dto.sing.invite.SInviteAchievement;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.invitesong.adapter.InviteAchievementAdapter;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteAchievement;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

/**
 * 约歌成就列表
 */
public class InviteAchievementFragment extends KtvBaseTitleFragment {

    private KtvPullToRefreshListView listView;
    private InviteAchievementAdapter adapter;
    private EmptyLayout emptyLayout;
    private boolean loading = false;
    private long playerId = 0;
    public int pageSize = 20;
    private long lastId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_achievement_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadData(0);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().setTitle(getActivity().getString(R.string.ktv_invite_achievement_title));
        getTitleBar().refresh();
        if (getArguments() != null) {
            playerId = getArguments().getLong("playerId", 0);
        }
        listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_invite_achievement_list);
        listView.setLoadMoreEnable(true);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new InviteAchievementAdapter(this);
        listView.setAdapter(adapter);
        ListViewUtils.setupListView(listView.getRefreshableView());
        emptyLayout = new EmptyLayout(activity, (AdapterView) listView.getRefreshableView());
        emptyLayout.showLoading();
        emptyLayout.setEmptyMessage("还没有约歌成就哦");
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onRetry(v);
            }

            public void onRetry(View v) {
                loadData(0);
            }
        });
    }

    private void initListeners() {
        listView.setOnRefreshListener(refreshListener);
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
                    Glide.with(InviteAchievementFragment.this).pauseRequests();
                } else {
                    Glide.with(InviteAchievementFragment.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        listView.setOnScrollListener(onScrollListener);
        adapter.setOpusClickListener(opusClickListener);
    }

    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListViewCompat>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListViewCompat> refreshView) {
            lastId = 0;
            loadData(0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListViewCompat> refreshView) {
            loadData(lastId);
        }
    };

    private InviteAchievementAdapter.OpusClickListener opusClickListener = new InviteAchievementAdapter.OpusClickListener() {
        @Override
        public void onOpusClick(long opusId) {
            if (opusId != 0) {
                openOpusDetail(opusId);
            }
        }
    };

    @Override
    public AbsListView getListView() {
        if (listView != null)
            return listView.getRefreshableView();
        return null;
    }

    public void loadData(long lastId) {
        if (loading) {
            return;
        }
        loading = true;

        InviteAchievement protocol = new InviteAchievement(getActivity());
        protocol.getInviteAchievements(playerId, lastId, pageSize, new InviteAchievement.InviteAchievementCallback() {
            @Override
            public void onSuccess(SInviteAchievement s) {
                loading = false;
                listView.onRefreshComplete();
                List<InviteAchievementInfo> list = s.getList();
                if (CollectionUtils.isEmpty(list)) {
                    listView.loadFinish(true);
                    emptyLayout.showEmpty();
                } else {
                    listView.loadFinish(list.size() < pageSize);
                    if (InviteAchievementFragment.this.lastId == 0) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    InviteAchievementFragment.this.lastId = list.get(list.size() -1 ).getId();
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                loading = false;
                listView.onRefreshComplete();
                emptyLayout.showError();
                if (LogUtils.isDebug) {
                    LogUtils.debug("InviteAchievementFragment", msg);
                }
            }
        });
    }

    private void openOpusDetail(long opusId) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        startFragment(PlayOpusFragment.class, bundle);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 禁用菜单
     */
    @Override
    public boolean hasMenu() {
        return false;
    }
}
