/*
 * Shows a ranking of the fans whose gifts contributed most to one work, whose id comes from the
 * "opusId" argument. onViewCreated checks that argument, builds the list and its listeners, and
 * shows a loading view. onFragmentFirstStart then asks for page 1 through FansDevoteProtocol. The
 * callback puts the signed-in user's own row first, prefetches decorations for every player shown,
 * and either replaces the adapter contents (page 1) or appends to them. requestFinished stops a
 * second page load while one is running. Tapping a row opens that fan's gift list for the same
 * work.
 */
package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.gift.FansDevote;
import com.zaltatro.dto.sing.gift.FansDevotePage;
import com.zaltatro.dto.sing.gift.SelfDevote;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.playopus.adapter.PlayOpusGiftAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.FansDevoteProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品总贡献榜列表Fragment
 */

@com.zaltatro.common.base.annotation.FragmentId(id = 265726568)
public class PlayOpusGiftRankFragment extends KtvBaseTitleFragment {

    /**
     * Stays null when onViewCreated finishes early over a bad argument, so the first-start and
     * resume callbacks check it before doing anything.
     */
    private KtvPullToRefreshListView pullToRefreshListView;
    private EmptyLayout emptyLayout; // 当没有网络或者没有数据的时候，加载失败，加载中的View
    private PlayOpusGiftAdapter adapter;
    /**
     * Rows asked for per request. The placeholder row built for a signed-in user with no data of
     * their own reports rank 101, one place past a full page.
     */
    private final int pageSize = 100; // 每页最多显示的条数
    /**
     * One-based. Page 1 replaces the adapter contents and any other page is appended. It goes back
     * to 1 on first start and on retry from the error view.
     */
    private int pageIndex = 1; // 默认是显示第一页
    /**
     * Set from the arguments. Only values of 1 or more get this far.
     */
    private long opusId = 0;
    /**
     * False while a request is running and set back to true in both callbacks. Pull-up events are
     * ignored until then.
     */
    private boolean requestFinished = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_play_opus_gift_rank_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle or key reads as 0, so either case closes the fragment before any view
        // is built.
        if (bundle == null || bundle.getLong("opusId", 0) < 1) {
            finishDelayed();
            return;
        }
        opusId = bundle.getLong("opusId");

        // initViews must run first, because processArguments attaches listeners to the list and to
        // emptyLayout, which initViews creates.
        initViews(view);
        processArguments();

        // The request itself starts later, in onFragmentFirstStart. The loading view covers the
        // time until then.
        emptyLayout.showLoading();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (pullToRefreshListView == null) {
            return;
        }
        // Resetting to the first page makes the response replace the adapter contents instead of
        // being appended.
        pageIndex = 1;
        loadGiftRank();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pullToRefreshListView == null) {
            return;
        }
        invalidateListViews(pullToRefreshListView.getRefreshableView());
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Rows draw skin resources, so they are rebuilt when the skin changes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public AbsListView getListView() {
        return pullToRefreshListView.getRefreshableView();
    }
    private void initViews(View view) {
        initTitleDelegate();
        getTitleBar().applyDefaultSkin();
        getTitleBar().setTitle("粉丝贡献榜");

        pullToRefreshListView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_list_view);
        // Paging and pulling are both switched off, so the list shows a single page of up to
        // pageSize rows.
        pullToRefreshListView.setLoadMoreEnable(false);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.loadFinish(true);
        // Wraps the list so it can swap in loading, empty or error views in its place.
        emptyLayout = new EmptyLayout(activity, pullToRefreshListView);

        adapter = new PlayOpusGiftAdapter(this);
        pullToRefreshListView.setAdapter(adapter);
        ListViewUtils.setupListView(pullToRefreshListView.getRefreshableView());
    }


    private void processArguments() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skipping here keeps pageIndex from moving on twice while one load is still
                // running.
                if (!requestFinished) {
                    return;
                }
                pageIndex++;
                loadGiftRank();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any tracking failure is swallowed so it never blocks opening the fan's page.
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {}
                if (position < 0 || position > adapter.getCount()) return;
                FansDevote devote = (FansDevote) adapter.getItemT(position);
                // A row without a player cannot be opened, because the target needs the player's
                // id and nickname.
                if (devote == null || devote.getPlayer() == null) return;
                Bundle bundle = PersonSendGiftListFragment.buildArguments(opusId,devote.getPlayer().getPlayerId()
                        , devote.getPlayer().getNickname());
                startFragment(PersonSendGiftListFragment.class, bundle);
            }
        });
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                // With no network the tap does nothing and the error view stays. Otherwise the
                // list reloads from page 1.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    pageIndex = 1;
                    emptyLayout.showLoading();
                    loadGiftRank();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When the device is offline, the message is replaced with the no-network string. If rows are
     * already shown, they stay and the raw error is shown as a toast. Otherwise the full error
     * view is shown with the chosen message.
     */
    private void showError(String error) {
        String message = error;
        if (!CommonUtils.isNetworkConnected(activity)) {
            message = getResources().getString(R.string.ktv_no_network);
        }
        emptyLayout.setErrorMessage(message);
        if (adapter.getCount() > 0) {
            ToastUtils.show(activity, error);
        } else {
            emptyLayout.showError();
        }
    }

    private void showEmptyView() {
        emptyLayout.setEmptyMessage("还没有人送礼");
        emptyLayout.showEmpty();
    }

    /**
     * Marks a request as running, then sends: true as the first argument when nobody is signed in,
     * the work id, the page, pageSize, and 1 for page 1 or 0 otherwise. For example, pageIndex 2
     * asks for page 2 with 100 rows and flag 0.
     */
    private void loadGiftRank() {
        requestFinished = false;
        boolean pageByTime = false;
        if (pageIndex == 1) {
            pageByTime = true;
        }

        new FansDevoteProtocol(activity).requestFansDevote(!GlobalUser.isLoggedIn(),opusId, pageIndex, pageSize, (pageByTime ? 1 : 0),
                new FansDevoteProtocol.Callback() {
            @Override
            public void onSuccess(FansDevotePage page) {

                // Ends the refresh indicator and clears the running flag before handling the data,
                // so a later page can be asked for even if handling returns early.
                pullToRefreshListView.onRefreshComplete();
                requestFinished = true;
                // 接口返回了自己的贡献数据时，把它放在列表第一条；
                // 已登录但没有自己的数据时，显示消费了0唱币，100名之外（第101名）
                if (page == null) {
                    // A null page only changes the view for page 1. A null later page leaves the
                    // rows already shown.
                    if (pageIndex == 1) { // 总榜一条数据都没有
                        showEmptyView();
                    }
                } else {
                    // Gives the page a list so the self row can be inserted below even when the
                    // server sent none.
                    if (CollectionUtils.isEmpty(page.getList())) {
                        page.setList(new ArrayList<FansDevote>());
                    }
                    SelfDevote selfInfo = page.getSelfInfo();
                    // The server's own entry for this user becomes a normal row marked as the
                    // user's own, with no top gift. It goes in at index 0 so it appears first.
                    if (selfInfo != null && selfInfo.getPlayer() != null) {
                        FansDevote selfInfoDevote = new FansDevote();
                        selfInfoDevote.setPlayer(selfInfo.getPlayer());
                        selfInfoDevote.setTotalPriceStr(selfInfo.getTotalPriceStr());
                        selfInfoDevote.setRank(selfInfo.getRank());
                        selfInfoDevote.setIsMySendGift(true);
                        selfInfoDevote.setTopGiftId(0);
                        selfInfoDevote.setTopGiftImg("");
                        selfInfoDevote.setTopGiftNum(1);
                        page.getList().add(0, selfInfoDevote);
                    } else if (selfInfo == null && GlobalUser.isLoggedIn()) {
                        FansDevote selfInfoDevote = new FansDevote();
                        PlayerBase player = new PlayerBase();
                        player.setPlayerId(GlobalUser.getPlayerId());
                        player.setSex(GlobalUser.getPlayerInfo().gender);
                        player.setHeadImg(GlobalUser.getPlayerInfo().headImg);
                        player.setNickname(GlobalUser.getPlayerInfo().nickname);
                        selfInfoDevote.setPlayer(player);
                        selfInfoDevote.setTotalPriceStr(CoinBeanResolver.replaceCoinName("消费了0唱币，100名之外"));
                        selfInfoDevote.setRank(101);
                        selfInfoDevote.setIsMySendGift(true);
                        selfInfoDevote.setTopGiftId(0);
                        selfInfoDevote.setTopGiftImg("");
                        selfInfoDevote.setTopGiftNum(1);
                        page.getList().add(0, selfInfoDevote);
                    }

                    // Gathers the player of every row, including any self row just added, so their
                    // decorations can be fetched ahead of drawing.
                    List<PlayerBase> list = DecorationUtils.convertList(page.getList(), true, false, new DecorationUtils.Converter<FansDevote, PlayerBase>() {
                        @Override
                        public void convert(FansDevote value, List<PlayerBase> list) {
                            list.add(value.getPlayer());
                        }
                    });
                    DecorationManager.getInstance().prefetch(UserIdentity.ofPlayers(list));

                    // The empty check runs after the self row is inserted. A signed-in user
                    // without self info therefore gets the placeholder row and never sees the
                    // empty view.
                    if (pageIndex == 1) {
                        adapter.setList(page.getList());
                        if (page.getList().isEmpty()) {
                            showEmptyView();
                        }
                    } else {
                        adapter.addData(page.getList());
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError errError) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FansSendGiftRankFragment", errMsg);
                }
                // Mirrors the success path's cleanup before showing the error, so a retry or later
                // load is not blocked.
                pullToRefreshListView.onRefreshComplete();
                requestFinished = true;
                showError(errMsg);
            }
        });
    }
}
