/*
 * Shows the users who praised one opus, in a pull-up paged list fed by PraiseListProtocol. The
 * first page is requested with time 0, and later pages pass the praise time of the last row as the
 * cursor. loading stops overlapping requests. lastLoadedOpusId, the adapter's loaded and error
 * flags, and loadMode together decide whether a reply replaces or appends rows, and whether
 * showing the tab reloads. PraiseChangedEvent patches the list in place for the current user
 * without refetching.
 */
package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PraiseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseCanScrollFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.adapter.PraisedAdapter;
import com.zaltatro.ktv.android.playopus.event.PraiseChangedEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.PraiseListProtocol;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

@com.zaltatro.common.base.page.PageId(id = 925712161)
public class PlayOpusPraisedFragment extends KtvBaseCanScrollFragment implements ScrollableHelper.ScrollableContainer {
    private static final String TAG = "PlayOpusPraisedFragment";
    private KtvPullToRefreshListView listView;
    private PraisedAdapter praiseAdapter;
    /**
     * A reply shorter than this marks the end of the list, and pull-up only requests more once the
     * adapter holds at least this many rows.
     */
    private final int pageSize = 100;
    /**
     * 1 and 2, or a first page (time 0), replace the adapter data on success; any other value,
     * such as 3 set by pull-up, appends. setOpusId resets it to 1.
     */
    private int loadMode = 1;
    /**
     * 0 means no opus is set yet, and neither onViewCreated nor onHiddenChanged will request in
     * that case.
     */
    private long opusId = 0;
    /**
     * Stays 0 until the first reply arrives, so a setOpusId call before then does not trigger a
     * request by itself.
     */
    private long lastLoadedOpusId = 0;
    /**
     * Set true before each request and cleared in both callbacks. Any call made meanwhile is
     * dropped, not queued.
     */
    private boolean loading = false;
    private KRoomUserStatusDelegate loader;
    /**
     * Becomes 1 through updateInviterFlag and is never reset here. It only picks the "1" or "2"
     * parameter of the tab tracking event.
     */
    private int hasInviter = 0;
    /**
     * Only stored and returned here.
     */
    private int praiseSource = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_play_opus_listview_layout, container, false);
        return view;
    }

    /**
     * setupListView must run before setListeners and the loader, because both use listView and
     * praiseAdapter. The first page is requested here only if setOpusId already supplied an id.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListView(view);
        setListeners();
        ListViewUtils.setupListView(listView.getRefreshableView());

        // Passes the adapter to the loader, which also becomes the adapter's listener and loads
        // medals for each non-empty page.
        loader = new KRoomUserStatusDelegate(context, praiseAdapter);
        loader.initWithFragment(this);
        loader.setRoomType(2);
        praiseAdapter.setListener(loader);

        // 加载数据
        if (opusId > 0)
            requestPraisedList(opusId, 0);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resume can arrive before the view exists.
        if (listView == null) {
            return;
        }
        invalidateListViews(listView.getRefreshableView());
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (praiseAdapter != null) {
            praiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A type of 1 adds the current global user at the top with the current time, and any other
     * type removes that user's rows by id. The event's opus is not checked, and lastLoadedOpusId
     * is left unchanged.
     */
    public void onEventMainThread(PraiseChangedEvent event) {
        if (fragmentDestroyed) {
            return;
        }

        if (listView == null || praiseAdapter == null) {
            return;
        }

        if (event.type == 1) {// 赞
            PraiseInfo info = new PraiseInfo();

            PlayerBase base = new PlayerBase();
            base.setHeadImg(GlobalUser.getHeadImg());
            base.setNickname(GlobalUser.getPlayerInfo().nickname);
            base.setIsFx(GlobalUser.getPlayerInfo().songCount);
            base.setIsStar(GlobalUser.getPlayerInfo().workCount);
            base.setPlayerId(GlobalUser.getPlayerInfo().playerId);
            base.setSex(GlobalUser.getPlayerInfo().gender);
            base.setShowFxIcon(GlobalUser.getPlayerInfo().showFxIcon);
            base.setHonorAuthInfolist(GlobalUser.getPlayerInfo().authInfos);

            info.setPlayerBase(base);
            info.setPraiseTime(System.currentTimeMillis());
            praiseAdapter.getPraiseList().add(0, info);
            praiseAdapter.notifyDataSetChanged();
        } else {// 取消赞
            praiseAdapter.removeByPlayerId(GlobalUser.getUserId());
        }
    }

    private void setupListView(View view) {
        listView = (KtvPullToRefreshListView) view
                .findViewById(R.id.ktv_playopus_listview);
        // Pull-down is disabled, so load-more is the only refresh this list fires.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        praiseAdapter = new PraisedAdapter(this);
        praiseAdapter.clear();
        listView.setAdapter(praiseAdapter);
    }

    private void setListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // With 100 rows, this requests the page after row 99's praise time. With 40 rows, it
            // does nothing, since a short page already ended the list.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "onPullUpToRefresh");
                }
                int size = praiseAdapter.getPraiseList().size();
                if (size >= pageSize) {
                    loadMode = 3;
                    requestPraisedList(opusId, praiseAdapter.getPraiseList().get(size - 1)
                            .getPraiseTime());
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                PraiseInfo praiseInfo = (PraiseInfo) parent.getItemAtPosition(position);
                if (praiseInfo != null) {
                    // openProfile ignores ids below 1.
                    openProfile(praiseInfo.getPlayerBase().getPlayerId());
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable throwable) {
                    // data collection failures must not block the click
                }
                handleItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Resets loadMode so the next reply replaces rows. It reloads at once only when the view
     * exists and a different opus was already loaded; otherwise onViewCreated or onHiddenChanged
     * does the first load.
     */
    public void setOpusId(long opusId) {
        this.opusId = opusId;
        loadMode = 1;
        if (listView != null && lastLoadedOpusId > 0 && lastLoadedOpusId != opusId) {// opusId
            // 发生变化了
            requestPraisedList(opusId, 0);
        }
    }

    /**
     * Expects base and its base info to be non-null. The flag is only raised, never cleared.
     */
    public void updateInviterFlag(SGetOpusInfo_V3 base) {
        OpusBaseInfo opusInfo = base.getBaseInfo();
        if (null != opusInfo.getInviterPlayer() && opusInfo.getInviterPlayer().getPlayerId() > 0) {
            hasInviter = 1;
        }
    }

    private void requestPraisedList(final long opusId, final long time) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getPraisedList");
        }
        if (loading) {
            return;
        }
        // The adapter's loading state is stopped only when the fragment is user-visible.
        if (getUserVisibleHint() && praiseAdapter != null) {
            praiseAdapter.stopLoading();
        }
        loading = true;
        PraiseListProtocol protocol = new PraiseListProtocol(context);
        protocol.request(opusId, time, pageSize, new PraiseListProtocol.PraiseListCallback() {

            @Override
            public void onSuccess(List<PraiseInfo> praiseList) {
                // Records the opusId captured for this request, not the field. If setOpusId
                // changed the field meanwhile, onHiddenChanged sees the mismatch and reloads.
                lastLoadedOpusId = opusId;
                listView.onRefreshComplete();
                praiseAdapter.setLoaded(true);
                praiseAdapter.setLoadError(false);
                if (CollectionUtils.isNotEmpty(praiseList)) {
                    loader.loadMedals(praiseList);
                    // For example, a 37-row reply is below 100, so the list is marked finished.
                    listView.loadFinish(praiseList.size() < pageSize);
                    if (time == 0 || loadMode == 1 || loadMode == 2) {
                        praiseAdapter.setData(praiseList);
                    } else {
                        praiseAdapter.appendData(praiseList);
                    }
                    listView.getRefreshableView().setSelector(R.drawable.skin_list_selector);
                } else {
                    listView.getRefreshableView().setSelector(R.drawable.transparent);
                    listView.loadFinish(true);
                    // In append mode an empty reply keeps the existing rows. In replace mode it
                    // empties the list.
                    if (time == 0 || loadMode == 1 || loadMode == 2) {
                        praiseAdapter.setData(praiseList);
                    }
                    praiseAdapter.notifyDataSetChanged();
                }
                loading = false;
            }

            @Override
            public void onFail(int errorCode, String errorMessage, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("getPraisedList fail:" + errorMessage);
                }
                // A failure also records the opus id, so the retry on showing the tab comes from
                // the load-error flag instead.
                lastLoadedOpusId = opusId;
                loading = false;
                listView.onRefreshComplete();
                praiseAdapter.setLoaded(true);
                praiseAdapter.setLoadError(true);
                praiseAdapter.notifyDataSetChanged();
                // The toast appears only when rows are already shown; an empty list relies on the
                // adapter's error flag.
                if (praiseAdapter.getCount() > 0) {
                    ToastUtils.show(context, errorMessage);
                }
                if (praiseAdapter.getPraiseList().size() == 0) {
                    listView.getRefreshableView().setSelector(R.drawable.transparent);
                }
            }

        });
    }

    @Override
    public void onLazyLoad() {
        // Moves the list back to the top.
        if (listView != null) {
            // 点击tab时回到顶部
            listView.setSelection(0);
        }
    }

    private void openProfile(long playerId) {
        if (playerId < 1) {
            return;
        }
        FragmentStartHelper.openZonePage(playerId);
    }

    /**
     * When shown with an opus set, this reloads the first page if nothing was loaded, the last
     * load failed, or the opus changed. The footer spinner stays only while a pull-up (mode 3)
     * request is in flight.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && opusId > 0 && praiseAdapter != null) {
            if (!praiseAdapter.isLoaded() || praiseAdapter.isLoadError()
                    || lastLoadedOpusId != opusId) {
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_OPUS_PRAISE_TAB, -2L);
                requestPraisedList(opusId, 0);
            }
            praiseAdapter.stopLoading();
            if (loadMode == 3 && loading) {
                listView.showFootLoading();
            } else {
                listView.hiddenFootLoading();
            }
            UmsAgent.trackEventWithOneParam(context, "ktv_click_trylisten_praise_tab",
                    hasInviter == 0 ? "1" : "2");
        }
    }
    
    /**
     * Maps visibility onto onHiddenChanged(!visible), so becoming visible runs the same reload
     * checks.
     */
    public void setFragmentVisible(boolean isVisibleToUser){
    	super.setVisibleToUser(isVisibleToUser);
    	onHiddenChanged(!isVisibleToUser);
    }

    public void setPraiseSource(int source) {
        praiseSource = source;
    }

    public int getPraiseSource() {
        return praiseSource;
    }

    @Override
    public View getScrollableView() {
        // Returns null before the view is created.
        return listView == null ? null : listView.getRefreshableView();
    }

    @Override
    public boolean canSlide() {
        return false;
    }
    /**
     * Passes through setFragmentVisible, which calls the superclass version, so this override is
     * not re-entered.
     */
    @Override
    public void setVisibleToUser(boolean isVisibleToUser){
        try{
            com.zaltatro.common.datacollect.DataCollector.getInstance().page((Object) this);
        }catch(Throwable throwable){
            // data collection failures must not block the visibility change
        }
        setFragmentVisible(isVisibleToUser);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
