package com.zaltatro.ktv.android.zone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.AddOrDelBookmarkResult;
import com.zaltatro.dto.sing.player.OpusFavoriteList;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.event.FavoriteOpusChangeEvent;
import com.zaltatro.ktv.android.event.OpusBookmarkEvent;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusBookmarkProtocol;
import com.zaltatro.ktv.android.protocol.player.OpusFavoriteListProtocol;
import com.zaltatro.ktv.android.zone.adapter.BookmarkOpusAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FavoritesOpusFragment extends KtvBaseTitleFragment implements
        ScrollableHelper.ScrollableContainer {

//////////////////////////////////////////////       UI        /////////////////////////////////////////////////////

    private KtvPullToRefreshListView listView;

    private BookmarkOpusAdapter adapter;

    //////////////////////////////////////////////       变量        /////////////////////////////////////////////////////

    private int page = 1;
    /**
     * 每页请求歌曲数
     */
    private int pageSize = 100;
    /**
     * 是否正在加载数据
     */
    private boolean loading = false;
    private boolean deleting = false;
    private KtvEmptyView emptyView;

//////////////////////////////////////////////       功能函数        /////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.ktv_favorited_opus_list_fragment1, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initDelegates();

        getTitleBar().applyDefaultSkin();
        getTitleBar().setTitle("");

        initViews(view);

        loadPage(1);
    }

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        if (adapter != null) {
            adapter.clear();
        }
        isSpecialFragment();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (!hidden) {
            page = 1;
            loadPage(page);
        }
    }

    private void isSpecialFragment() {
        onStatusChanged(false);
    }

    private void onStatusChanged(boolean loginStatus) {
        if (emptyView != null) {
            if (loginStatus) {
                emptyView.setIconVisible(true);
                emptyView.getEmptyMessageView().setTextColor(
                        SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                emptyView.setEmptyMessage("还没有收藏作品");
            } else {
                emptyView.setIconVisible(false);
                emptyView.getEmptyMessageView().setTextColor(
                        SkinResourceManager.getInstance()
                                .getColor(SkinColorType.SECONDARY_TEXT));
                emptyView.setEmptyMessage("登录后查看收藏作品");
            }
            emptyView.showEmpty();
        }
    }

    @Override
    public void onLazyLoad() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View view) {
        listView = (KtvPullToRefreshListView) view
                .findViewById(R.id.ktv_favorite_list);
        listView.setLoadMoreEnable(true);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new BookmarkOpusAdapter(getActivity());

        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_emptyview);
        emptyView.showLoading();
        emptyView.setEmptyMessage("还没有收藏作品");

        getArguments2();
        listView.setAdapter(adapter);
        ListViewUtils.setupListView(listView.getRefreshableView());
    }

    private void loadPage(int page) {
        // 如果用户没有登录，则显示未登录状态
        if (GlobalUser.getUserId() <= 0) {
            isSpecialFragment();
            return;
        }
        this.loading = true;
        new OpusFavoriteListProtocol(activity).getOpusFavoriteList(
                GlobalUser.getPlayerId(), pageSize, page,
                new OpusFavoriteListProtocol.OpusFavoriteListCallback() {

                    @Override
                    public void onSuccess(OpusFavoriteList opusFavoriteList) {
                        // 如果用户没有登录，则显示未登录状态
                        if (GlobalUser.getUserId() <= 0) {
                            isSpecialFragment();
                            return;
                        }
                        adapter.setFavoriteMode(true);
                        showOpusList(opusFavoriteList);
                        loading = false;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg,
                                          ProtocolError error) {
                        adapter.setFavoriteMode(true);
                        if (adapter.isEmpty()) {
                            emptyView.showError();
                        } else {
                            ToastUtils.show(activity, errMsg);
                            listView.hiddenFootLoading();
                        }
                        loading = false;
                    }

                });
    }

    private void showOpusList(OpusFavoriteList opusFavoriteList) {
        if (opusFavoriteList != null) {
            List<LBSOpus> opusList = opusFavoriteList.getOpusFavList();
            listView.onRefreshComplete();
            emptyView.hideAllView();
            if (CollectionUtils.isNotEmpty(opusList)) {
                if (page == 1) {
                    adapter.setList(opusList);
                } else {
                    adapter.addData(opusList);
                }
                emptyView.hideAllView();
                listView.loadFinish(opusList.size() != pageSize);
                page++;
            } else {
                if ((opusList == null || opusList.size() == 0) && page == 1) {
                    adapter.setList(opusList);
                    onStatusChanged(true);
                }
                listView.loadFinish(true);
            }
        }
    }

    private void getArguments2() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    loadPage(page);
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            public void retryLoad(View v) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                emptyView.showLoading();
                page = 1;
                loadPage(page);
            }

            @Override
            public void onClick(View v) {

                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                retryLoad(v);

            }
        });

        adapter.setListener(new BookmarkOpusAdapter.OnItemActionListener() {

            @Override
            public void onItemLongClick(int position) {
                showDeleteDialog(position);
            }

            @Override
            public void onItemClick(int position) {
                LBSOpus opus = adapter.getItemT(position);
                long opusId;
                String opusName;
                String opusHash;
                long playerId;
                if (opus != null) {
                    if (opus.getPlayerBase() != null) {
                        playerId = opus.getPlayerBase().getPlayerId();
                    } else {
                        playerId = 0;
                    }
                    opusId = opus.getOpusId();
                    opusName = opus.getOpusName();
                    opusHash = opus.getOpusHash();
                    playOpus(opusId, opusName, opusHash, playerId);
                }

            }
        });
    }

    public void showDeleteDialog(final int position) {
        DialogHelper.showConfirmDialog(activity,
                "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LBSOpus opus = adapter
                                .getItemT(position);
                        if (opus != null && !deleting) {
                            deleteOpus(position, opus.getOpusId());
                        }
                        dialog.dismiss();
                    }
                }, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void playOpus(long opusId, String opusName, String opusHash,
                          long playerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
        bundle.putLong("PLAY_OWNER_ID_KEY", playerId);
        startFragment(PlayOpusFragment.class, bundle);
    }

    private void deleteOpus(final int position, long opusId) {
        deleting = true;
        new OpusBookmarkProtocol(activity).deleteBookmark(
                GlobalUser.getPlayerId(), opusId,
                new OpusBookmarkProtocol.OpusBookmarkCallback() {

                    @Override
                    public void onSuccess(AddOrDelBookmarkResult result) {
                        deleting = false;
                        if (result != null) {
                            int resultCode = result.getResult();
                            if (resultCode == 1) {
                                adapter.removeItem(position);
                                if (adapter.getCount() == 0) {
                                    onStatusChanged(true);
                                }
                                EventBus.getDefault().post(
                                        new OpusBookmarkEvent(1));
                                EventBus.getDefault().post(
                                        new FavoriteOpusChangeEvent(false));
                            } else if (resultCode == 0) {
                                ToastUtils.show(activity,
                                        "");
                            } else if (resultCode == 2) {
                                ToastUtils.show(activity, "操作太频繁了哦");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg,
                                          ProtocolError error) {
                        deleting = false;
                        ToastUtils.show(activity,
                                "");
                    }
                });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public View getScrollableView() {
        if (listView != null) {
            return listView.getRefreshableView();
        }
        return null;
    }

/////////////////////////////////////////////       事件总线接受回调      ///////////////////////////////////////////////

    /**
     * 公用控制事件
     *
     * @param event
     */
    public void onEventMainThread(FavoriteOpusChangeEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // 收藏、取消作品成功后更新数据
        emptyView.showLoading();
        page = 1;
        loadPage(page);
    }

}
