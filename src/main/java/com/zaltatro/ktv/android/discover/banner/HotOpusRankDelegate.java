/*
 * Shows a hot-works ranking section of at most three rows. The constructor binds the views and
 * subscribes once to a HotOpusRankProtocol stream, so every later loadHotOpus call delivers its
 * reply to those handlers. Each reply either fills the adapter or hides the whole section. Tapping
 * a row hands the listed works to OpusPlaybackHelper and opens PlayOpusFragment on the tapped
 * work, and the view-all button opens HotOpusListFragment. An outer loading indicator, if one was
 * set, is hidden on every reply, and fromType goes into the click statistics.
 */
package com.zaltatro.ktv.android.discover.banner;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.discover.adapter.HotOpusAdapter;
import com.zaltatro.ktv.android.discover.activity.HotOpusListFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.rank.HotOpusRankProtocol;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 热门作品榜单
 */
public class HotOpusRankDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /** 热门作品 */
    private View hotOpusLayout;

    /** 作品列表 */
    private LinearListView hotOpusList;

    /** 查看全部 */
    private View viewAllButton;

    /** 作品列表适配器 */
    private HotOpusAdapter adapter;

    /** 热门作品网络协议 */
    private HotOpusRankProtocol protocol;

    /** 加载提示 */
    private LoadingIndicator loadingIndicator;

    /**
     * Must be assigned before initViews runs, because the adapter is built from it there;
     * loadHotOpus also uses it to re-create the protocol.
     */
    private KtvBaseFragment fragment;

    /** 您来哪里发现的类型 */
    private int fromType;

    /**
     * Sent as the first parameter of the KTV_RANKDETAIL_CLICK and KTV_RANKLIST_CLICK events; it
     * stays 0 if never set.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** 外层页面的下拉刷新：热门作品加载结束时收起它 */
    public void setLoadingIndicator(LoadingIndicator loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * Order matters: the fragment is stored first for initViews, and the subscription is made once
     * here, so loadHotOpus only triggers requests and never handles replies itself.
     */
    public HotOpusRankDelegate(KtvBaseFragment fragment, View parent) {
        super(fragment);
        this.fragment = fragment;
        initViews(parent);
        protocol = new HotOpusRankProtocol(fragment);
        // The first action takes results and the second takes errors; errors are only logged,
        // leaving the section visibility and the loading indicator as they were.
        protocol.subscribe(new rx.functions.Action1() {

            @Override
            public void call(Object o) {
                handleLoadResult((ResponseData) o);
            }

            public void handleLoadResult(ResponseData responseData) {
                // Hidden before the source check, so the outer refresh stops even when the section
                // ends up hidden.
                if (loadingIndicator != null) {
                    loadingIndicator.hide();
                }
                // Only TYPE_DEFAULT results are shown and any other source hides the section; a
                // default-source result whose data is not an OpusRankInfo changes nothing.
                if (responseData.getSource() == ResponseData.TYPE_DEFAULT) {
                    if (responseData.getData() instanceof OpusRankInfo) {
                        OpusRankInfo model = (OpusRankInfo) responseData.getData();
                        bindRankInfo(model);
                    }
                } else {
                    hotOpusLayout.setVisibility(View.GONE);
                }
            }
        }, new rx.functions.Action1() {

            @Override
            public void call(Object o) {
                handleLoadError((Throwable) o);
            }

            public void handleLoadError(Throwable throwable) {
                LogUtils.debug("mLoadModel:" + throwable.getMessage());
            }
        });
    }

    /**
     * Passes 1 and 3 to loadOpusRank; the protocol is rebuilt only if it is null, and its reply
     * comes back through the constructor's subscription.
     */
    public void loadHotOpus() {
        if (protocol == null) {
            protocol = new HotOpusRankProtocol(fragment);
        }
        protocol.loadOpusRank(1, 3);
    }

    /**
     * 初始化布局
     */
    private void initViews(View parent) {
        hotOpusLayout = parent.findViewById(R.id.ktv_discover_hot_opus_layout);
        viewAllButton = parent.findViewById(R.id.ktv_discover_hot_opus_all);
        hotOpusList = (LinearListView) parent.findViewById(R.id.ktv_discover_hot_opus_list);
        // Rank numbers are shown and dividers are hidden for this compact list.
        adapter = new HotOpusAdapter(fragment);
        adapter.setShowRank(true);
        adapter.setShowDivider(false);
        hotOpusList.setAdapter(adapter);
        viewAllButton.setOnClickListener(this);
        hotOpusList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {

                // Any throwable from statistics tracking is swallowed so it cannot stop the
                // navigation that follows.
                try {
                    DataCollector.getInstance().trackClick(view, position);
                } catch (Throwable ignored) {
                }

                onHotOpusSelected(parent, view, position, id);
            }

            public void onHotOpusSelected(LinearListView l, View v, int pos, long id) {
                // The tap is dropped when DeviceUtils.canClick returns false.
                if (!DeviceUtils.canClick(activity))
                    return;
                HostOpus opus = (HostOpus) adapter.getItemT(pos);
                // Rows without player info are skipped, because the owner id below is read from
                // getPlayerBase.
                if (opus != null && opus.getPlayerBase() != null) {
                    UmsAgent.trackEventWithOneParam(activity, "KTV_RANKDETAIL_CLICK", "" + fromType, "3");
                    // The whole adapter list, not just the tapped work, is given to the playback
                    // helper before the player page opens on the tapped work.
                    OpusPlaybackHelper.playOpuses(activity, adapter.getItems());
                    Bundle data = new Bundle();
                    data.putLong("PLAY_OPUS_ID_KEY", opus.getOpusId());
                    data.putString("PLAY_OPUS_NAME_KEY", opus.getOpusName());
                    data.putString("PLAY_OPUS_HASH_KEY", opus.getOpusHash());
                    data.putLong("PLAY_OWNER_ID_KEY", opus.getPlayerBase().getPlayerId());
                    // The from type stored in the bundle is always 0 here, independent of
                    // fromType.
                    data.putInt("PLAY_OPUS_FROM_TYPE", 0);
                    FragmentLauncher.startFragment(PlayOpusFragment.class, data);
                }
            }
        });
    }

    /**
     * 绑定热门作品排行信息，最多显示3条
     */
    private void bindRankInfo(OpusRankInfo model) {
        if (model != null && !CollectionUtils.isEmpty(model.getOpusRank())) {
            hotOpusLayout.setVisibility(View.VISIBLE);
            // Example: five entries show the first three through subList, a view of the model's
            // list; two entries are shown as they are; a null model or an empty list hides the
            // section.
            if (model.getOpusRank().size() > 3) {
                adapter.setList(model.getOpusRank().subList(0, 3));
            } else {
                adapter.setList(model.getOpusRank());
            }
        } else {
            hotOpusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }

        handleClick(v);
    }

    /**
     * Only the view-all button id is handled, and the click is also gated by canClick; the
     * trailing "3" is the statistics value this section sends, while the same-city delegate sends
     * "1" and "2".
     */
    public void handleClick(View v) {
        if (!DeviceUtils.canClick(activity))
            return;
        if (v.getId() == R.id.ktv_discover_hot_opus_all) {
            UmsAgent.trackEventWithOneParam(activity, "KTV_RANKLIST_CLICK", "" + fromType, "3");
            FragmentLauncher.startFragment(HotOpusListFragment.class, null);
        }
    }
}
