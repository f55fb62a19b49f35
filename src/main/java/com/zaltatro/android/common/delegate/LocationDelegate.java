/*
 * Finds the location bar view, sends taps on it to the supplied callbacks, then hides it; it also
 * moves the bar's bottom margin when a MusicPlayStateEvent arrives. The constructor registers the
 * instance with the default EventBus, so release must be called to unregister it and release
 * MusicStateHelper. applyDimensions must run before taps work, since it is where the click
 * listener is attached and the sizes are read.
 */
package com.zaltatro.android.common.delegate;

import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.common.helper.MusicStateHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.musicfees.musicv3.MusicPlayStateEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

/**
 * 位置条的点击与隐藏处理
 */
public class LocationDelegate extends BaseDelegate implements View.OnClickListener {
    private LocationCallback callback;
    private View locationView;
    private int layoutMode = 0;
    private boolean isShown = false;
    private boolean isBottomChanged = false;
    private float density;
    private int contentHeight;
    private int expandedWidth;
    private int headerHeight;
    private int minHeight;
    private int tabTitleHeight;
    private int screenHeight;
    private int titleBarHeight;
    private int statusBarHeight;
    private boolean isCurrentPage = false;
    private boolean isExpanded = false;
    private ClickCallback clickCallback;//点击位置条回调
    private VisibilityListener visibilityListener;
    private boolean hasMusicState = false;
    private MusicStateHelper musicStateHelper;
    /**
     * 4.6% of the screen height in pixels, taken from index 1 of getScreenSize and truncated: a
     * 1920 px screen gives 88.
     */
    private int bottomMarginBase;
    private boolean isLocked = false;
    private int lastBottomMargin = -1;

    public interface LocationCallback<T> {
        public void onLocationClicked(View menu);

        public void onSlideStateChanged(boolean isShown);

        public void onBottomChanged(boolean isBQPlayShown);

        public void onHide();
    }

    public interface ClickCallback {
        public void onClicked(View menu);
    }

    public interface VisibilityListener {
        public void onHeightChanged(int height);
    }

    /**
     * Looks for R.id.base_location_layout in the host content first, then in rootview, and throws
     * if both fail. callback.onLocationClicked is called here once with the view, not on a tap.
     */
    public LocationDelegate(DelegateFragment fragment, LocationCallback callback, ClickCallback clickCallback, int layoutMode, boolean hasMusicState, View rootview) {
        super(fragment);
        this.locationView = findViewById(R.id.base_location_layout);
        if (locationView == null) {
            if (rootview != null) {
                this.locationView = rootview.findViewById(R.id.base_location_layout);
            }
            if (locationView == null) {
                throw new RuntimeException("Your content must have a LocationView whose id attribute is 'R.id.base_location_layout'");
            }
        }
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onLocationClicked(locationView);
        }
        this.clickCallback = clickCallback;
        this.layoutMode = layoutMode;
        this.hasMusicState = hasMusicState;
        this.musicStateHelper = MusicStateHelper.getInstance();
        EventBus.getDefault().register(this);
        bottomMarginBase = (int) (DeviceUtils.getScreenSize(getActivity())[1] * 0.046f);

    }

    /**
     * contentHeight is the screen height minus the title bar, header, minimum playing-bar height
     * and status bar: 1920 - 144 - 120 - 150 - 75 = 1431. The status bar is subtracted only on SDK
     * 19 and above; below that it stays 0.
     */
    public void applyDimensions() {

        locationView.setOnClickListener(this);
        isCurrentPage = getPagePath().equals(PlaybackServiceUtil.getCurPagePath());
        expandedWidth = DeviceUtils.dip2px(KGCommonApplication.getContext(), 55.0f);
        titleBarHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.common_title_bar_height);
        headerHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_common_bar_header_height);
        minHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.kg_playing_bar_min_height);
        tabTitleHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.singer_type_tab_title_view_height);
        screenHeight = CommonUtils.getScreenHeight(KGCommonApplication.getContext());
        density = getActivity().getResources().getDisplayMetrics().density;

        if (DeviceUtils.getSdkInt() >= 19) {//4.4
            statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
        }
        contentHeight = screenHeight - titleBarHeight - headerHeight - minHeight - statusBarHeight;
    }

    /**
     * Without clickCallback a tap does nothing. Otherwise it traces the event, calls onHide,
     * onBottomChanged(true) and onSlideStateChanged(false) in that order, then clickCallback, then
     * hides the bar.
     */
    public void onLocationClick(View view) {
        //处理位置条的点击
        if (clickCallback != null) {
            BackgroundServiceUtil.trace(new BaseTask(getActivity(), EasyTraceEvents.CLICK_LOCATION_BAR));
            if (callback != null) {
                callback.onHide();
                callback.onBottomChanged(true);
                callback.onSlideStateChanged(false);
            }
            clickCallback.onClicked(view);
            hide();
        }
    }

    public void release() {
        if (musicStateHelper != null) {
            musicStateHelper.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏位置条
     */
    public void hide() {
        // visibilityListener receives the View.GONE constant as its argument.
        if (locationView != null) {
            locationView.setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.onHeightChanged(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A Throwable from tracking is swallowed so the tap is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable localThrowable) {
        }
        onLocationClick(v);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread. Only LinearLayout
     * params are changed. The margin is 10 dp plus bottomMarginBase while the event's bar is
     * shown: at density 3 with a base of 88 that gives 118, or 30 when hidden. Layout is requested
     * only when the value changes.
     */
    public void onEventMainThread(MusicPlayStateEvent event) {

        if (locationView != null && event != null) {
            if (locationView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) locationView.getLayoutParams();
                int bottomMargin = DeviceUtils.dip2px(10.0f) + (event.isShown() ? bottomMarginBase : 0);
                if (p.bottomMargin != bottomMargin) {
                    p.bottomMargin = bottomMargin;
                    locationView.requestLayout();
                }
            }
        }
    }
}
