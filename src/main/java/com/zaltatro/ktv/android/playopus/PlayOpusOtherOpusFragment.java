/*
 * Shows the other works of the owner of the work being played, as a grid with a "more" footer that
 * opens the owner's zone page. The host drives it through setOwnerId, setCurrentOpusId and
 * setFragmentVisible. Changing the owner starts loadOpusList, which asks for 10 works and removes
 * the current work before handing the list to the adapter. ownerId is compared with prevOwnerId
 * and with the owner captured per request, to throw away stale responses and decide when to
 * reload. dataBound and the cached opusList let a change of current work be applied later, when
 * the page becomes visible.
 */
package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseCanScrollFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.playopus.adapter.OtherOpusAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusListProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.KtvStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器作品Fragment
 */
@com.zaltatro.common.base.annotation.FragmentId(id = 225877655)
public class PlayOpusOtherOpusFragment extends KtvBaseCanScrollFragment
        implements ScrollableHelper.ScrollableContainer {

    private GridViewWithHeaderAndFooter gridView; // 显示作品列表
    private OtherOpusAdapter adapter;
    /**
     * In the load callback, modes 1 and 2 replace the adapter data and any other value appends to
     * it.
     */
    private int listMode = 1;
    private View moreView; // 底部的moreView

    /**
     * The last unfiltered list from the server. It is kept so it can be filtered again when the
     * current work changes without asking the server.
     */
    private List<ZoneHomeOpusInfo> opusList; // 作品列表信息

    /**
     * Allows only one request at a time. Cleared in both callbacks before the stale-owner check,
     * so the reload from there is not blocked.
     */
    private boolean loading = false; // 默认是false，表示没有在加载中
    private int pageNo = 1; // 加载更多需要的参数
    /**
     * Nine. The footer shows only when the server returns more than nine works, so 10 shows it and
     * 9 hides it.
     */
    private final int moreThreshold = 6 + 3; // 作品数超过该值时显示“更多”

    /**
     * Matches ownerId once a load for that owner has finished. A difference means the shown data
     * belongs to another owner and a reload is due.
     */
    private long prevOwnerId = 0; // 上一次的拥有者id
    private long ownerId = 0; // 作品拥有者id
    private int position = 0;
    /**
     * filterOpus leaves this work out of the grid.
     */
    private long currentOpusId = 0; // 当前作品id

    /**
     * Reset whenever the current work changes. It becomes true once the list filtered for that
     * work is in the adapter.
     */
    private boolean dataBound = false; // 数据是否已经绑定

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_play_opus_other_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();

        // Covers setOwnerId being called before the view existed, when it only stored the id.
        if (ownerId > 0) {
            loadOpusList();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (gridView == null) {
            return;
        }

        invalidateListViews(gridView);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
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

    private void initViews(View view) {
        // Built hidden. The load callback shows it when the owner has enough works.
        moreView = View.inflate(activity, R.layout.ktv_playopus_other_opus_more_layout, null);
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                KtvStatistics.trackEvent(KGCommonApplication.getContext(),"ktv_click_av_other_works_all");
                FragmentStartHelper.openZonePage(getOwnerId());
            }
        });
        moreView.setVisibility(View.GONE);

        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.ktv_playopus_listview);
        // One column while there is nothing to show. The load callback switches to three columns
        // once works arrive and back to one for empty or failed results.
        gridView.setNumColumns(1);
        gridView.addFooterView(moreView);

        adapter = new OtherOpusAdapter(this);
        adapter.clear();
        gridView.setAdapter(adapter);
    }

    private void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View itemView,
                                    final int position,
                                    long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, itemView, position, id);
                } catch (Throwable e) {}
                ZoneHomeOpusInfo zoneOpus = (ZoneHomeOpusInfo) parent.getItemAtPosition(position);
                if (zoneOpus == null || zoneOpus.getBaseInfo() == null) return;

                // Starts a playback queue from the adapter's list at the tapped position, then
                // opens the details of the tapped work.
                OpusPlaybackHelper.playOpusesFrom(activity,adapter.getOpusList(), position);
                openOpusDetail(zoneOpus.getBaseInfo().getOpusId(), zoneOpus.getBaseInfo().getOpusHash(), ownerId);
            }
        });
    }

    /**
     * 打开作品详情
     */
    private void openOpusDetail(long opusId, String opusHash, long ownerPlayerId) {
        // Ids below 1 are ignored, so rows without a real work open nothing.
        if (opusId < 1) return;
        Bundle data = new Bundle();
        data.putLong("PLAY_OPUS_ID_KEY", opusId);
        data.putLong("PLAY_OWNER_ID_KEY", ownerPlayerId);
        data.putString("PLAY_OPUS_HASH_KEY", opusHash);
        FragmentLauncher.startFragment(PlayOpusFragment.class, data);
    }

    /**
     * 设置作品拥有者 id，拥有者变化时重新加载列表
     */
    public void setOwnerId(long ownerId) {
        // The old owner is kept before the new one is stored. Before the view exists only the id
        // is stored, and onViewCreated loads it later. After that a new owner starts a load, and
        // the same owner again does not.
        this.prevOwnerId = this.ownerId;
        this.ownerId = ownerId;
        if (adapter == null) {
            return;
        }

        if (prevOwnerId != ownerId) {
            loadOpusList();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCurrentOpusId(long currentOpusId) {
        this.currentOpusId = currentOpusId;
        // If a list is already cached, it is filtered again at once so the new current work drops
        // out of the grid. Otherwise dataBound stays false and onHiddenChanged binds the data
        // later.
        this.dataBound = false;
        if (CollectionUtils.isNotEmpty(opusList) && adapter != null) {
            adapter.setData(filterOpus(opusList));
            this.dataBound = true;
        }
    }

    /**
     * 加载作品列表
     */
    private void loadOpusList() {
        if (LogUtils.isDebug) {
            LogUtils.debug("PlayOpusOtherOpusFragment", "getOpusList");
        }
        // A call made during a running request is dropped. The callback's owner check makes up for
        // an owner that changed in the meantime.
        if (this.loading) {
            return;
        }
        if (this.getUserVisibleHint()) {
            if (adapter != null) {
                adapter.stopLoading();
            }
        }
        this.loading = true;
        OpusListProtocol getOpusLyricList = new OpusListProtocol(activity);
        // Records which owner this request is for, so the callbacks can tell whether setOwnerId
        // moved on while it ran.
        final long requestOwnerId = ownerId;
        getOpusLyricList.request(ownerId, pageNo, 10, new OpusListProtocol.OpusListCallback() {
            @Override
            public void onSuccess(SGetOpusList_V2 result) {
                loading = false;
                // A stale response is thrown away and a fresh load starts for the current owner.
                // loading was cleared just above, so this call is not blocked.
                if (requestOwnerId != ownerId) {
                    loadOpusList();
                    return;
                }
                // Marks the data as current for this owner, so onHiddenChanged will not reload for
                // an owner change.
                prevOwnerId = ownerId;

                // A null result leaves the adapter's loaded and error flags and the cached list as
                // they were.
                if (result == null) {
                    return;
                }

                adapter.setLoaded(true);
                adapter.setLoadError(false);

                opusList = result.getOpusInfo();
                //显示作品数 > 9，显示"更多"按钮
                if (opusList != null && opusList.size() > moreThreshold) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }

                adapter.setHasMore(false); // 不允许加载更多
                // 过滤当前播放的作品
                List<ZoneHomeOpusInfo> filteredOpusList = filterOpus(opusList);

                gridView.setSelector(R.drawable.transparent);
                // An empty filtered list, for example when the owner's only work is the current
                // one, takes the single-column branch.
                if (CollectionUtils.isNotEmpty(filteredOpusList)) {
                    if (LogUtils.isDebug)
                        LogUtils.debug("getOpusList success:" + result.getOpusInfo().size());
                    if (listMode == 2 ||
                            listMode == 1) { // 不进行追加操作
                        adapter.setData(filteredOpusList);
                    } else {
                        adapter.appendData(filteredOpusList);
                    }
                    gridView.setNumColumns(3);
                    gridView.setSelector(R.drawable.skin_list_selector);
                } else { // 没有数据
                    gridView.setNumColumns(1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError errError) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("getOpusList fail:" + errMsg);
                }
                loading = false;
                if (requestOwnerId != ownerId) {
                    loadOpusList();
                    return;
                }
                prevOwnerId = ownerId;
                adapter.setLoaded(true);
                adapter.setLoadError(true);
                adapter.notifyDataSetChanged();
                // A toast appears only when works are already listed. Otherwise the adapter's
                // error state, set above, is all that shows.
                if (!CollectionUtils.isEmpty(adapter.getOpusList())) {
                    ToastUtils.show(activity, errMsg);
                }
                if (adapter.getOpusList().size() == 0) {
                    gridView.setSelector(R.drawable.transparent);
                }
                gridView.setNumColumns(1);
            }
        });
    }

    /**
     * 过滤掉当前播放的作品项
     */
    private List<ZoneHomeOpusInfo> filterOpus(List<ZoneHomeOpusInfo> originOpusList) {
        // Always returns a new list, empty for null or empty input. For example, with current work
        // 5 and works 3, 5 and 7, it returns 3 and 7.
        List<ZoneHomeOpusInfo> result = new ArrayList<ZoneHomeOpusInfo>();
        if (CollectionUtils.isEmpty(originOpusList)) {
            return result;
        }

        for (ZoneHomeOpusInfo o : originOpusList) {
            if (o != null && o.getBaseInfo() != null &&
                    o.getBaseInfo().getOpusId() != currentOpusId) {
                result.add(o);
            }
        }

        return result;
    }

    @Override
    public void onLazyLoad() {
        if (gridView != null) {
            // Each lazy load scrolls the grid back to the top.
            gridView.setSelection(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAlive()) {
            return;
        }

        // On becoming visible, any filtered list still waiting is bound first. A reload then
        // follows if nothing has loaded yet, the last load failed, or the owner changed since the
        // last finished load, as long as there is an owner id above 0.
        if (!hidden && adapter != null) {
            if (!dataBound && CollectionUtils.isNotEmpty(opusList)) {
                adapter.setData(filterOpus(opusList));
                dataBound = true;
            }
            adapter.stopLoading();
            if (!adapter.isLoaded() || adapter.isLoadError() ||
                    prevOwnerId != ownerId) {
                if (ownerId > 0) {
                    loadOpusList();
                }
            }
        }
    }

    public void setFragmentVisible(boolean visible) {
        // Calls the parent's reportPageSelected rather than this class's override. The override
        // calls this method, so this avoids a loop.
        super.reportPageSelected(visible);
        this.onHiddenChanged(!visible);
    }
    @Override
    public View getScrollableView() {
        if (gridView != null) {
            return gridView;
        }
        return null;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean canSlide() {
        // Always reports that the page cannot slide.
        return false;
    }

    @Override
    public void reportPageSelected(boolean selected) {

        try {
            // Any page-tracking failure is swallowed so the visibility change below still runs.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {}

        setFragmentVisible(selected);
    }
}
