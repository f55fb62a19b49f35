/*
 * Fetches the banner list for a horizontal strip, shows or hides the strip, and posts a
 * StateHolder event saying whether banners are shown, along with the page size. setView must run
 * before any load, because the load callbacks use the view and adapter it creates. onResume
 * reloads when more than three minutes have passed since the last recorded refresh. The first load
 * sends a request flagged true and, once it finishes, chains a second one flagged false. Displayed
 * IDs are saved in preferences and sent with every request, and clicks are tracked, then handed to
 * a jump handler.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.dto.sing.main.KtvMainBannerEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.KtvBannerJumpDelegate;
import com.zaltatro.ktv.android.events.StateHolder;
import com.zaltatro.ktv.android.kingpk.adapter2.KtvMainBannerAdapter;
import com.zaltatro.ktv.android.kingpk.request.MainBannerRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BannerDelegate extends KtvBaseDelegate {
    private KtvMainBannerAdapter bannerAdapter;
    private HScrollFixRecyclerView bannerRecyclerView;

    /**
     * Given to the adapter at construction; a successful response replaces this reference with the
     * response list, which updateBanners then passes on through setData.
     */
    private List<KtvMainBanner> banners = new ArrayList<KtvMainBanner>();
    /**
     * Guards against overlapping requests while one is in flight.
     */
    private boolean loading = false;
    private boolean firstLoad = true;

    private KtvBaseFragment fragment;
    private KtvBannerJumpDelegate bannerClickHandler;

    /**
     * Zero until a non-first load succeeds, so the first onResume always loads; failures never
     * update it, so later resumes keep retrying once the window has passed.
     */
    private long lastRefreshTime;
    private int pageSize = 12;

    private boolean autoRefreshEnabled = true;

    public BannerDelegate(KtvBaseFragment fragment, int bannerPageSize) {
        super(fragment);
        this.fragment = fragment;
        this.pageSize = bannerPageSize;
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        initBannerView(v);
        bannerClickHandler = new KtvBannerJumpDelegate(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!autoRefreshEnabled) {
            return;
        }

        long now = System.currentTimeMillis();
        // Three minutes: 1000 * 60 * 3 = 180000 ms.
        long offset = 1000 * 60 * 3;
        if (now - lastRefreshTime > offset) {
            loadBanners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initBannerView(View v) {
        bannerRecyclerView = (HScrollFixRecyclerView) v.findViewById(R.id.ktv_douge_banner_lv);
        bannerRecyclerView.setDisallowIntercept(true);
        // Stays hidden until updateBanners has a non-empty list.
        bannerRecyclerView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecyclerView.setLayoutManager(layoutManager);
        bannerRecyclerView.setHorizontalFadingEdgeEnabled(true);
        bannerRecyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        bannerAdapter = new KtvMainBannerAdapter(getActivity2(), banners);
        bannerRecyclerView.setAdapter(bannerAdapter);

        bannerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onBannerClick(position);
            }
        });
    }

    public void onBannerClick(int position) {
        // The position is checked against the adapter count, and a null item is ignored.
        if (bannerAdapter != null && position < bannerAdapter.getItemCount()) {
            KtvMainBanner banner = (KtvMainBanner) bannerAdapter.getItem(position);
            if (banner == null) {
                return;
            }

            // The event value joins page size, banner ID and title with '#'; for example, page
            // size 12, ID 5 and title 'A' give '12#5#A'.
            KtvStatistics.trackEventWithValue(activity, "ktv_banner_click", pageSize + "#" + banner.getBannerId() + "#" + banner.getTitle());

            if (bannerClickHandler != null) {
                bannerClickHandler.handleBanner(banner, true);
            }
        }
    }

    public void loadBanners() {
        if (loading) {
            return;
        }
        loading = true;

        MainBannerRequest request = new MainBannerRequest(activity);
        MainBannerRequest.BannerCallback callback = new MainBannerRequest.BannerCallback() {
            @Override
            public void onSuccess(KtvMainBannerEntity entity) {
                // An empty response keeps the current banners, and the strip is hidden only if the
                // adapter is also empty.
                if (!CollectionUtils.isEmpty(entity.getBannerList())) {
                    banners.clear();
                    banners = entity.getBannerList();
                    updateBanners();
                } else if (bannerAdapter != null && bannerAdapter.isEmpty()) {
                    bannerRecyclerView.setVisibility(View.GONE);
                }
                // Cleared before the chained call below, or the loading guard would reject it.
                loading = false;
                // 首次请求完成后立即再请求一次
                if (firstLoad) {
                    firstLoad = false;
                    loadBanners();
                } else {
                    // Only a non-first success records the refresh time, so the three-minute
                    // window starts after the follow-up request.
                    lastRefreshTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError pError) {
                if (LogUtils.isDebug)
                    LogUtils.info(error + errorCode);
                // Redraws whatever banners are held: it shows them again, or it hides the strip
                // and posts a false state when there are none.
                updateBanners();

                loading = false;
                // The first load gets one retry, and only while the network is reported available;
                // firstLoad is cleared so the retry is not repeated.
                if (firstLoad && NetworkUtils.isNetworkAvailable(activity)) {
                    firstLoad = false;
                    loadBanners();
                }
            }

            @Override
            public void onFailureWithCode(int type, String errorMsg, ProtocolError pError, int innerCode) {
                onFailure(type, errorMsg, pError);
            }
        };

        // The two calls differ only in the flag, which stays true while firstLoad is set,
        // including after a first failure with no network.
        if (firstLoad) {
            request.loadMainBanners(callback, pageSize, true, getSavedBannerIds());
        } else {
            request.loadMainBanners(callback, pageSize, false, getSavedBannerIds());
        }
    }

    private void updateBanners() {
        // Both paths post a StateHolder carrying whether banners are shown and the page size.
        if (CollectionUtils.isEmpty(banners)) {
            bannerRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post(new StateHolder(false, pageSize));
        } else {
            bannerRecyclerView.setVisibility(View.VISIBLE);
            bannerAdapter.setData(banners);
            saveBannerIds();
            EventBus.getDefault().post(new StateHolder(true, pageSize));
        }
    }

    /**
     * Joins IDs with a trailing comma, so IDs 3 and 7 give '3,7,'; an empty list leaves the stored
     * value unchanged.
     */
    private void saveBannerIds() {
        StringBuffer bannerIdBuilder = new StringBuffer();

        for (KtvMainBanner banner : banners) {
            bannerIdBuilder.append(banner.bannerId);
            bannerIdBuilder.append(",");
        }

        if (!StringUtils.isEmpty(bannerIdBuilder.toString())) {
            KtvPreferences.putString("kingPkBannerIds", bannerIdBuilder.toString());
        }
    }

    private String getSavedBannerIds() {
        // Sent with each request, and '0' when no IDs have been saved yet.
        return KtvPreferences.getString("kingPkBannerIds", "0");
    }
}
