/*
 * Runs an auto-advancing banner carousel for a host fragment. setView binds the views and installs
 * the page, click and auto-run listeners. loadBanners fetches banners for bannerType through
 * MainBannerRequest, and refreshBanners shows at most six of them. It wraps BannerPagerAdapter in
 * a 200-page InfiniteLoopViewPagerAdapter so the banners loop. A first request is always followed
 * by a second, non-first one, and onResume reloads only when more than 180000 ms have passed since
 * the last non-first success. Banner clicks and impressions go to UmsAgent, and each refresh posts
 * a StateHolder on EventBus saying whether banners are shown.
 */
package com.zaltatro.ktv.android.discover.banner;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.FixScaleFrameLayout;
import com.zaltatro.common.widget.InfiniteLoopViewPagerAdapter;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.dto.sing.main.KtvMainBannerEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.dynamic.delegate.KtvBannerJumpDelegate;
import com.zaltatro.ktv.android.events.StateHolder;
import com.zaltatro.ktv.android.main.banner.BannerPagerAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.kingpk.request.MainBannerRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class    BannerDelegate extends KtvBaseDelegate {

    private AutoRunViewPager viewPager;
    private CircleFlowIndicator indicator;
    private BannerPagerAdapter bannerAdapter;
    private InfiniteLoopViewPagerAdapter loopAdapter;
    private ImageView defaultImage;
    /**
     * Replaced as a whole by each non-empty response. Only its first six entries are handed to the
     * adapter.
     */
    private List<KtvMainBanner> banners = new ArrayList<KtvMainBanner>();
    /**
     * requesting lets only one banner request run at a time. firstLoad selects the first-request
     * flag passed to loadMainBanners, triggers one follow-up request, and holds back impression
     * reporting until it is cleared.
     */
    private boolean requesting = false, firstLoad = true;
    /**
     * Reused by every getGlobalVisibleRect check, so visibility tests do not allocate a new Rect
     * each time.
     */
    private Rect visibleRect = new Rect();
    /**
     * Sent with each request and used to pick layouts. Types 7, 8, 9 and 11 use the compact style,
     * and type 11 also uses the recharge item layout. It also prefixes every tracking value, and
     * type 5 adds a separate live-room click event.
     */
    private int bannerType = 1;
    /**
     * When false, onResume neither reloads nor restarts the auto-run.
     */
    private boolean active = true;
    /**
     * Starts at 0, so the first onResume always passes the 180000 ms check and loads. It is only
     * set after a successful non-first load.
     */
    private long lastRequestTime;
    private KtvBannerJumpDelegate clickHandler;
    private KtvBaseFragment fragment;

    public BannerDelegate(KtvBaseFragment fragment, int bannerType) {
        super(fragment);
        this.fragment = fragment;
        this.bannerType = bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    /**
     * The views must be bound before loadBanners runs, because the response callbacks use
     * container and defaultImage.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        initBannerViews(view);
        clickHandler = new KtvBannerJumpDelegate(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!active) return;
        // Example: if the last timed load was 120000 ms ago, nothing is requested. If it was
        // 200000 ms ago, the banners are reloaded.
        if (System.currentTimeMillis() - lastRequestTime > 180000) {//应该是3 * 60 * 1000
            loadBanners();
        }
        if (viewPager != null) {
            viewPager.restartRunning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            // Stops auto-advancing while the host is paused. onResume restarts it.
            viewPager.stopRunning();
        }
    }


    private View container;
    /**
     * Counts auto-advance attempts, so a single banner, which never changes page, still gets its
     * impression reported from time to time.
     */
    private int scrollCount;

    private void initBannerViews(View contentView) {
        defaultImage = (ImageView) contentView.findViewById(R.id.ktv_banner_default_img);
        defaultImage.setImageResource(com.zaltatro.android.R.drawable.ktv_main_banner_def_bg);
        viewPager = (AutoRunViewPager) contentView.findViewById(R.id.ktv_banner_view);
        // Compact styles never show the placeholder image. Other styles show it until
        // refreshBanners hides it.
        defaultImage.setVisibility(isCompactStyle() ? View.GONE : View.VISIBLE);
        viewPager.setCancel(true);
        viewPager.setAutoRunInterval(4000);
        viewPager.setOnPreNextPageListener(new AutoRunViewPager.OnPreNextPageListener() {
            @Override
            public boolean canChangeNextPage() {
                // With exactly one banner, onPageSelected never fires, so on every 60th attempt
                // the banner is reported if the pager is on screen. The count resets while paused
                // or not alive, and returning !paused blocks advancing during a pause.
                scrollCount++;
                if (scrollCount >= 60 && bannerAdapter != null && bannerAdapter.getCount() == 1
                        && viewPager != null && viewPager.getGlobalVisibleRect(visibleRect)) {
                    reportBannerShow(bannerAdapter.getBanner(0));
                    scrollCount = 0;
                }
                if (paused || !alive) scrollCount = 0;
                return !paused;
            }
        });

        indicator = (CircleFlowIndicator) contentView.findViewById(R.id.ktv_banner_indicator);
        // Stays hidden until refreshBanners has data to show.
        indicator.setVisibility(View.GONE);
        indicator.setIndicatorPadding(14);
        // If either indicator bitmap runs out of memory while decoding, the stack trace is printed
        // and setup goes on.
        try {
            indicator.setCircleFlowIndicatorCommonBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ktv_main_banner_indicator_not_selected));
            indicator.setCircleFlowIndicatorCurrentBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.ktv_main_banner_indicator_selected));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        viewPager.setOnClickListener(new AutoRunViewPager.OnAutoRunViewPagerClickListener() {
            public void handleClick(View bannerView, int position) {
                onBannerClick(position);
            }

            @Override
            public void onClick(View bannerView, int position) {
                // Any Throwable thrown by click tracking is swallowed before the click is handled.
                try {
                    DataCollector.getInstance().trackClick(bannerView, position);
                } catch (Throwable e) {
                }
                handleClick(bannerView, position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Keeps the loop endless by jumping back from the edges. For example, with 4 banners
            // and maxCount 200, position 190 is within 10 of the end and moves to 40 + 190 % 4 =
            // 42, which is the same banner. Position 0 moves to 40. The page shown is then
            // reported only while the host is not paused and the pager is on screen.
            public void handlePageSelected(int position) {
                if (banners == null || indicator == null || viewPager == null ||
                        loopAdapter == null) return;
                // 无限循环
                int maxCount = loopAdapter.getMaxCount();
                if (maxCount > 0 && position >= maxCount - 10 && banners.size() > 0) {
                    viewPager.setCurrentItem(banners.size() * 10 + (position % banners.size()), false);
                } else if (position == 0) {
                    viewPager.setCurrentItem((10) * banners.size(), false);
                }
                // 统计广告位可见次数
                if (getFragment() != null && !getFragment().paused && viewPager != null && viewPager.getGlobalVisibleRect(visibleRect)) {
                    int realPos = viewPager.getRealPos();
                    // The realPos check keeps getBanner within the adapter's current count.
                    if(realPos < bannerAdapter.getCount()) reportBannerShow(bannerAdapter.getBanner(realPos));
                }
                indicator.setIndicatorOffset(viewPager.getRealPos());
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    DataCollector.getInstance().trackEvent(this);
                } catch (Throwable e) {
                }
                handlePageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator on the real banner while a swipe is in progress, not only
                // after a page is selected.
                if (indicator != null && viewPager != null) {
                    indicator.setIndicatorOffset(viewPager.getRealPos());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        container = contentView.findViewById(R.id.ktv_banner_container);
        if(container instanceof FixScaleFrameLayout){
            ((FixScaleFrameLayout)container).setExtraPadding(DeviceUtils.dip2px(15));
        }
        // The channel configuration can hide the whole banner area. refreshBanners checks the same
        // flag again.
        if (DeviceUtils.getChannelConfig().isNoShowKtvMatchBannerByChannel()) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Positions at or beyond the adapter's count, and null banners, are ignored. The click value
     * has the form type#id#title. For example, type 3, id 12 and title A give "3#12#A".
     */
    public void onBannerClick(int position) {
        if(bannerAdapter == null || position >= bannerAdapter.getCount()) return;
        KtvMainBanner banner = bannerAdapter.getBanner(position);
        if (banner == null) return;
        if (bannerType == 5) {//直播间中banner点击
            UmsAgent.trackEventWithValue(activity, "ktv_click_live_banner", String.valueOf(banner.getBannerId()));
        }
        UmsAgent.trackEventWithValue(activity, "ktv_banner_click", bannerType + "#" + banner.getBannerId() + "#" + banner.getTitle());
        if (clickHandler != null) clickHandler.handleBanner(banner, true);
    }

    /**
     * Returns at once while a request is running. The firstLoad flag decides the boolean passed to
     * loadMainBanners.
     */
    public void loadBanners() {
        if (requesting) return;
        requesting = true;
        // The banner list request is MainBannerRequest (its callback's failure methods are onFailure/onFailureWithCode)
        MainBannerRequest protocol = new MainBannerRequest(activity);
        MainBannerRequest.BannerCallback callback = new MainBannerRequest.BannerCallback() {
            @Override
            public void onSuccess(KtvMainBannerEntity result) {
                // A non-empty list replaces the current banners. An empty one hides the container
                // and the placeholder, and no StateHolder is posted.
                if (!CollectionUtils.isEmpty(result.getBannerList())) {
                    banners.clear();
                    banners = result.getBannerList();
                    refreshBanners();
                } else {
                    container.setVisibility(View.GONE);//没数据时隐藏整个banner
                    defaultImage.setVisibility(View.GONE);
                }
                requesting = false;
                // The first success immediately starts a second, non-first request. Only that one
                // and later successes set lastRequestTime, which is what onResume's 180000 ms
                // check uses.
                if (firstLoad) {
                    firstLoad = false;
                    loadBanners();
                } else {
                    lastRequestTime = System.currentTimeMillis();
                }
                onEmptyHook();
            }

            @Override
            public void onFailure(int what, String msg, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(msg + what);
                }
                // Redraws from whatever banners are held. After a failed first request the list is
                // empty, so the area is hidden and StateHolder(false) is posted. A single retry
                // follows when the network is available.
                refreshBanners();
                requesting = false;
                if (firstLoad && NetworkUtils.isNetworkAvailable(activity)) {
                    firstLoad = false;
                    loadBanners();
                }
                onEmptyHook();
            }

            @Override
            public void onFailureWithCode(int what, String msg, ProtocolError error, int statusCode) {
                onFailure(what, msg, error);
            }
        };
        if (firstLoad) {
            protocol.loadMainBanners(callback, bannerType, true, null);
        } else {
            protocol.loadMainBanners(callback, bannerType, false, null);
        }
    }

    // 刷新轮播图
    private void refreshBanners() {
        // Hides everything and posts StateHolder(false) when the indicator is missing, the list is
        // empty, or the channel hides banners.
        if (indicator == null || CollectionUtils.isEmpty(banners) || DeviceUtils.getChannelConfig().isNoShowKtvMatchBannerByChannel()) {
            container.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            EventBus.getDefault().post(new StateHolder(false,bannerType));
            return;
        }
        container.setVisibility(View.VISIBLE);
        // The adapters are built only once. Later calls just swap the list through setBanners. For
        // example, 9 banners gives 6 pages and an indicator count of 6, while 1 banner gives an
        // indicator count of 0.
        if (loopAdapter == null) {
            if (banners.size() > 6) {
                if (isCompactStyle()) {
                    bannerAdapter = new BannerPagerAdapter(fragment, banners.subList(0, 6), 0);
                    bannerAdapter.setLayoutRes(com.zaltatro.android.R.layout.ktv_banner_no_corner_item);
                } else {
                    bannerAdapter = new BannerPagerAdapter(fragment, banners.subList(0, 6));
                }
                if (bannerType == 11) {
                    bannerAdapter.setLayoutRes(com.zaltatro.android.R.layout.ktv_recharge_banner_item);
                }
                indicator.setCount(6);
            } else {
                if (isCompactStyle()) {
                    bannerAdapter = new BannerPagerAdapter(fragment, banners, 0);
                    bannerAdapter.setLayoutRes(com.zaltatro.android.R.layout.ktv_banner_no_corner_item);
                } else {
                    bannerAdapter = new BannerPagerAdapter(fragment, banners);
                }
                if (bannerType == 11) {
                    bannerAdapter.setLayoutRes(com.zaltatro.android.R.layout.ktv_recharge_banner_item);
                }
                indicator.setCount(banners.size() == 1 ? 0 : banners.size());
            }
            loopAdapter = new InfiniteLoopViewPagerAdapter(bannerAdapter);
            loopAdapter.setMaxCount(200);
            viewPager.setAdapter(loopAdapter);
            indicator.requestLayout();
        }
        if (loopAdapter != null) {
            bannerAdapter.setBanners(banners.size() > 6 ? banners.subList(0, 6) : banners);
            if (banners.size() > 6) {
                indicator.setCount(6);
            } else {
                indicator.setCount(banners.size() == 1 ? 0 : banners.size());
            }
            // Starts at ten rounds into the 200-page range, so swiping works in both directions.
            // For example, 4 banners start at page 40, which is real position 0.
            int centerIndex = banners.size() * 10;
            viewPager.setCurrentItem(centerIndex, false);
            indicator.setIndicatorOffset(viewPager.getRealPos());
            indicator.requestLayout();
            loopAdapter.notifyDataSetChanged();
            indicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // The current banner is reported only after firstLoad has been cleared.
            reportCurrentBanner();
            // The placeholder is hidden after 300 ms when a handler exists, and at once otherwise.
            if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaultImage.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                defaultImage.setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().post(new StateHolder(true,bannerType));
    }

    /**
     * Types 7, 8 and 9 get the no-corner item layout and the adapter argument 0, and no
     * placeholder image. Type 11 gets the same except that refreshBanners then sets the recharge
     * item layout.
     */
    public boolean isCompactStyle() {
        return (bannerType == 7 ||
                bannerType == 8 ||
                bannerType == 9 ||
                bannerType == 11);
    }

    /**
     * Null banners are skipped. The value uses the same type#id#title format as click tracking.
     */
    private void reportBannerShow(KtvMainBanner banner) {
        if (banner != null) {
            UmsAgent.trackEventWithValue(activity, "ktv_banner_show",
                    bannerType + "#" + banner.getBannerId() + "#" + banner.getTitle());
        }
    }

    private void reportCurrentBanner() {
        // Skipped during the first load, so only the follow-up response reports the banner shown
        // on refresh.
        if(firstLoad || viewPager == null || bannerAdapter == null) return;;
        int realPos = viewPager.getRealPos();
        if(realPos < bannerAdapter.getCount()) reportBannerShow(bannerAdapter.getBanner(realPos));
    }
    // 请求结束后的挂载点，当前为空
    private void onEmptyHook(){

    }

}
