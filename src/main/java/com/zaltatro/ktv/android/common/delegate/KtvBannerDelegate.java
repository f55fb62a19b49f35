/*
 * Shows a paged, auto-advancing banner of up to six live activities, loaded by request, and opens
 * a tapped activity's web page. setView builds the pager, indicator and listeners, and
 * loadActivities fetches the list and hands it to refreshBanner, which shows or hides the
 * container. The pager is wrapped in a looping adapter, so positions run from 0 to 200 and are
 * mapped back to item indexes. Page selection keeps the position away from both ends and logs a
 * show event, and taps add room and channel parameters to the activity URL before opening it.
 * Lifecycle calls start and stop the auto-run.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.InfiniteLoopViewPagerAdapter;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.dto.sing.banner.ActivityListInfo;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvLiveActivityAdapter;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.ActivityListRequest;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs setView before loadActivities, because refreshBanner uses the container, pager and
 * indicator that initViews looks up.
 */
public class KtvBannerDelegate extends KtvBaseDelegate {
    private AutoRunViewPager bannerPager;
    private CircleFlowIndicator bannerIndicator;
    private KtvLiveActivityAdapter liveActivityAdapter;
    private InfiniteLoopViewPagerAdapter loopPagerAdapter;
    private List<LiveActivityInfo> activityList = new ArrayList<>();
    /**
     * Set while an activity-list request is in flight so that a second loadActivities call returns
     * early; each callback path clears it.
     */
    private boolean requesting = false;
    private Rect visibleRect = new Rect();
    /**
     * Counts the pager's auto-advance checks; it is reset to 0 when the delegate is paused or not
     * alive, or once it reaches 60 while a single-page banner is on screen.
     */
    private int tickCounter;
    private KRoomWebViewDialog webDialog;
    private View bannerContainer;
    private long roomId;
    /**
     * Chooses the request type and the cpid sent on tap: 2 gives cpid 20, and any other value
     * gives 13.
     */
    private int fromType = 1;
    private KtvBaseFragment fragment;

    public KtvBannerDelegate(KtvBaseFragment fragment, int fromType) {
        super(fragment);
        this.fragment = fragment;
        this.fromType = fromType;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        initViews(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null)
            bannerPager.restartRunning();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null)
            bannerPager.stopRunning();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (webDialog != null)
            webDialog.dismiss();
        if (bannerPager != null)
            bannerPager.stopRunning();
    }

    private void initViews(View v) {
        bannerPager = (AutoRunViewPager) v.findViewById(R.id.ktv_banner_view);
        bannerPager.setOnPreNextPageListener(new AutoRunViewPager.OnPreNextPageListener() {

            @Override
            public boolean canChangeNextPage() {
                // Example: with one page shown on screen, the 60th check sets the counter back to
                // 0. With more than one page it just keeps rising.
                tickCounter++;
                if (tickCounter >= 60) {
                    if (liveActivityAdapter != null && liveActivityAdapter.getPageCount() == 1) {
                        if (bannerPager != null) {
                            if (bannerPager.getGlobalVisibleRect(visibleRect)) {
                                tickCounter = 0;
                            }
                        }
                    }
                }
                if (paused || !alive) {
                    tickCounter = 0;
                }
                // Advancing is allowed whenever the delegate is not paused, whatever the counter
                // holds.
                return !paused;
            }
        });
        bannerIndicator = (CircleFlowIndicator) v.findViewById(R.id.ktv_banner_indicator);
        bannerIndicator.setVisibility(View.GONE);
        bannerIndicator.setIndicatorPadding(9F);
        bannerPager.setOnClickListener(new AutoRunViewPager.OnAutoRunViewPagerClickListener() {

            public void openEntrance(View view, int item) {
                if (liveActivityAdapter != null) {
                    if (item < liveActivityAdapter.getPageCount()) {
                        LiveActivityInfo info = liveActivityAdapter.getActivityInfo(item);
                        if (info != null) {
                            UmsAgent.trackEventWithValue(activity, "ktv_activity_entrance_click", info.getChannelId() + "");
                            String url = info.getH5Url();
                            if (TextUtils.isEmpty(url))
                                return;

                            // Example: fromType 2, roomId 5, channel 7 and H5 URL "page" give
                            // "page?&cpid=20&cproomid=5&cpchannelid=7", because a "?" is added
                            // first when the URL has none.
                            int cpId = fromType == 2 ? 20 : 13;
                            if (!url.contains("?"))
                                url += "?";

                            StringBuffer stringBuffer = new StringBuffer(url);
                            stringBuffer.append("&cpid=").append(cpId).append("&cproomid=").append(roomId).append("&cpchannelid=")
                                    .append(info.getChannelId());
                            // The activity's ratio decides whether the page opens in a dialog or
                            // through ActivityJumper.
                            openActivityUrl(stringBuffer.toString(), info.getRatio());
                        }
                    }
                }
            }

            @Override
            public void onClick(View v, int item) {
                // Tracking errors are swallowed so that a failed collector call cannot stop the
                // tap from opening the entrance.
                try {
                    DataCollector.getInstance().trackClick(v, item);
                } catch (Throwable e) {
                }
                openEntrance(v, item);
            }
        });
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                handleSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The indicator follows getRealPos, the item index, rather than the raw position
                // in the looping adapter.
                if (bannerIndicator != null && bannerPager != null) {
                    bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            void handleSelection(int position) {
                if (activityList == null || bannerIndicator == null || bannerPager == null || loopPagerAdapter == null) {
                    return;
                }
                // keep the position away from both ends of the looping adapter
                int maxCount = loopPagerAdapter.getMaxCount();
                // The item count is capped at six, like the adapter built in refreshBanner, so the
                // jump targets below stay within the items actually paged.
                int itemCount = Math.min(activityList.size(), 6);
                // Example: with maxCount 200 and four items, position 192 reaches the 190 limit
                // and jumps to 192 % 4 + 40 = 40. That is the same item, far from the end, and the
                // jump is not animated.
                if (maxCount > 0 && position >= maxCount - 10 && itemCount > 0) {
                    int posInItm = position % itemCount + itemCount * 10;
                    bannerPager.setCurrentItem(posInItm, false);
                } else if (position == 0) {
                    bannerPager.setCurrentItem(itemCount * 10, false);
                }

                // A show event is logged only while the pager is on screen. Once loopPagerAdapter
                // exists, liveActivityAdapter exists too, because refreshBanner creates it first.
                if (bannerPager != null && bannerPager.getGlobalVisibleRect(visibleRect)) {
                    int realPos = bannerPager.getRealPos();
                    if (realPos < liveActivityAdapter.getPageCount()) {
                        reportActivityShow(liveActivityAdapter.getActivityInfo(realPos));
                    }
                }

                bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
            }
        });

        bannerContainer = v.findViewById(R.id.ktv_banner_container);
    }

    private void openActivityUrl(String url, float ratio) {
        if (TextUtils.isEmpty(url))
            return;
        // A positive ratio opens an in-room web dialog. Zero or below opens the URL through
        // ActivityJumper with the cache flags in the bundle.
        if (ratio > 0) {
            // A dialog that is still showing is dismissed before the new one is made, so at most
            // one showing dialog is referenced.
            if (webDialog != null && webDialog.isShowing()) {
                webDialog.dismiss();
                webDialog = null;
            }
            KtvBaseFragment fragment = getFragment();
            if (fragment != null) {
                webDialog = new KRoomWebViewDialog(fragment, ratio, url);
                webDialog.show();
            }
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
            bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
            bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
            ActivityJumper.openUrl(url, bundle);
        }
    }

    public void loadActivities() {
        if (requesting)
            return;
        requesting = true;
        new ActivityListRequest(activity).requestActivities(new ActivityListRequest.ActivityListCallback() {

            @Override
            public void onSuccess(ActivityListInfo info) {
                // A null response is handled as a failure, which redraws the banner from the list
                // already held.
                if (info == null) {
                    onFailure(0, null, null);
                    return;
                }
                // A non-empty list replaces the held reference and redraws the banner. An empty
                // one only hides the container and keeps the old list.
                if (!CollectionUtils.isEmpty(info.getActivityList())) {
                    activityList.clear();
                    activityList = info.getActivityList();
                    refreshBanner();
                } else {
                    // 如果拉到的列表是空
                    bannerContainer.setVisibility(View.GONE);
                }
                requesting = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(errorMessage + errorCode);
                }

                // On failure the banner is rebuilt from whatever list was loaded before, so
                // earlier items stay shown, and an empty list keeps it hidden.
                refreshBanner();
                requesting = false;
            }
        }, fromType);
    }

    /**
     * The container stays hidden until there is an indicator and a non-empty list. The adapters
     * are built only once, from at most the first six items. Every call then pushes at most the
     * first six items to the adapter and resets the position.
     */
    private void refreshBanner() {
        if (bannerIndicator == null || CollectionUtils.isEmpty(activityList)) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            // Adapters are created only on the first non-empty refresh, and later calls reuse
            // them.
            if (loopPagerAdapter == null) {
                if (activityList.size() > 6) {
                    liveActivityAdapter = new KtvLiveActivityAdapter(fragment, activityList.subList(0, 6));
                    bannerIndicator.setCount(6);
                } else {
                    liveActivityAdapter = new KtvLiveActivityAdapter(fragment, activityList);
                    // A single activity gets an indicator count of 0, while two to six activities
                    // get their own count.
                    bannerIndicator.setCount(activityList.size() == 1 ? 0 : activityList.size());
                }

                loopPagerAdapter = new InfiniteLoopViewPagerAdapter(liveActivityAdapter);
                // 200 is the bound that handleSelection checks against, jumping back once the
                // position comes within 10 of it.
                loopPagerAdapter.setMaxCount(200);
                bannerPager.setAdapter(loopPagerAdapter);
                bannerIndicator.requestLayout();
            }
            if (loopPagerAdapter != null) {

                liveActivityAdapter.setActivityInfos(activityList.size() > 6 ? activityList.subList(0, 6) : activityList);
                if (activityList.size() > 6) {
                    bannerIndicator.setCount(6);
                } else {
                    bannerIndicator.setCount(activityList.size() == 1 ? 0 : activityList.size());
                }
                // Example: three items start at position 30, ten full cycles from 0, so the user
                // can swipe either way before handleSelection has to jump.
                int curPosition = Math.min(activityList.size(), 6) * 10;
                bannerPager.setCurrentItem(curPosition, false);
                bannerIndicator.setIndicatorOffset(bannerPager.getRealPos());
                bannerIndicator.requestLayout();
                loopPagerAdapter.notifyDataSetChanged();
                bannerIndicator.setVisibility(View.VISIBLE);
                bannerPager.setVisibility(View.VISIBLE);
                // The item shown first after a refresh is logged here, because setCurrentItem does
                // not go through handleSelection.
                reportCurrentShow();
            }
        }
    }

    private void reportActivityShow(LiveActivityInfo info) {
        if (info != null) {
            UmsAgent.trackEventWithValue(activity, "ktv_activity_entrance_show", (info.getChannelId() + ""));
        }
    }

    private void reportCurrentShow() {
        // The check against getPageCount keeps an out-of-range index from reaching
        // getActivityInfo.
        if (bannerPager != null && liveActivityAdapter != null) {
            int realPos = bannerPager.getRealPos();
            if (realPos < liveActivityAdapter.getPageCount()) {
                reportActivityShow(liveActivityAdapter.getActivityInfo(realPos));
            }
        }
    }
}
