/*
 * Drives the location row on the create-room screen. It tries to locate the user as soon as the
 * view is bound, shows a locating, empty or city state, and exposes the last result to the caller
 * through getLocation. locationState gates taps on the row, so a permission request and a new
 * locate can only start from the empty state. The clear button drops the result and returns the
 * row to that state. Results arrive through one listener set on the shared LbsLocator instance,
 * and onDestroy2 detaches that listener.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.permission.PermissionRequester;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

public class CreateRoomLocationDelegate extends KtvBaseDelegate {

    private View locationInfoLayout;
    private ImageView locationIcon;
    private TextView locationText;
    private ImageView clearButton;

    /**
     * Last result from the locator, or null before any result and after a clear. It can hold a
     * result whose city is empty while the row shows the empty state.
     */
    private ListenerCallbackHolder.LocationResult location;

    /**
     * Only state 0 lets a tap on the row start a permission request and a new locate.
     */
    private int locationState = 0;//0:初始状态，1：已定位，2：定位中

    public CreateRoomLocationDelegate(KtvBaseFragment fragmentctrl) {
        super(fragmentctrl);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        // Results reach this delegate through the locator listener set in loadLocation.
        return false;
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);

        locationInfoLayout = ViewUtils.findView(contentView, R.id.ktv_location_info_layout);
        locationIcon = (ImageView) ViewUtils.findView(contentView, R.id.ktv_location_icon);
        locationText = (TextView) ViewUtils.findView(contentView, R.id.ktv_location_text);
        clearButton = (ImageView) ViewUtils.findView(contentView, R.id.ktv_location_clear);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not block the click
                }
                // The result is dropped before the UI reset, so getLocation returns null once the
                // row shows the empty state again.
                location = null;
                showEmptyState();
            }
        });

        locationInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not block the click
                }
                // Taps while locating (2) or while showing a city (1) do nothing. Only the empty
                // state asks for permission and locates again.
                if (locationState == 0) {
                    UmsAgent.trackEvent(activity, "ktv_kroom_open_room_location_get_click");
                    requestLocationPermission();
                }
            }
        });

        // Locates right away when the view is bound, without asking for permission first. If that
        // fails, the row falls back to the empty state, and a tap there triggers the permission
        // request.
        loadLocation();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Clears the listener on the shared locator so that a late result cannot update this
        // delegate's views after destroy.
        LbsLocator.getInstance(getActivity2()).setListener((ListenerCallbackHolder.LocationListener) null);
    }

    public ListenerCallbackHolder.LocationResult getLocation() {
        return location;
    }

    private void requestLocationPermission() {
        // If permission is granted, loadLocation runs again. If it is denied, a toast is shown and
        // the row keeps its current state.
        PermissionRequester.requestLocationPermission(getFragment(),
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        loadLocation();
                    }
                },
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.show(activity, R.string.ktv_location_service_no_open_msg);
                    }
                }, com.zaltatro.common.R.string.comm_rational_loc_content_ktv_create_kroom, null, null, "CreateRoomFragment", true);
    }

    private void loadLocation() {
        // Without an activity the locator cannot be obtained, so nothing happens and locationState
        // is unchanged.
        if (getActivity2() == null)
            return;
        showLocatingState();
        // Auto locating is turned off and the listener is set before locate is called, so the
        // result of this request reaches the listener set here.
        LbsLocator.getInstance(getActivity2()).setAutoLocate(false);
        LbsLocator.getInstance(getActivity2()).setListener(new ListenerCallbackHolder.LocationListener() {

            @Override
            public void onLocated(ListenerCallbackHolder.LocationResult locationResult, int resultCode) {
                // The result is stored before the check, so a result without a city is still kept
                // and returned by getLocation.
                location = locationResult;
                if (location == null || TextUtils.isEmpty(locationResult.city)) {
                    showEmptyState();
                } else {
                    UmsAgent.trackEvent(activity, "ktv_kroom_open_room_location_get_success");
                    showLocation(locationResult.city);
                }
            }

            @Override
            public void onLocateFailed(int resultCode) {
                showEmptyState();
                if (LogUtils.isDebug) {
                    LogUtils.debug("CreateRoomLocationDeleg", "failed witch resultCode = " + resultCode);
                }
            }
        });
        LbsLocator.getInstance(getActivity2()).locate(LocationInfo.create("KtvCreateRoom"));
    }

    private void showLocatingState() {
        // State 2 blocks taps on the row until the locate succeeds or fails.
        locationState = 2;
        locationText.setTextColor(Color.parseColor("#999CA6"));
        locationText.setText("定位中…");
        locationIcon.setImageResource(R.drawable.ktv_create_room_location_icon);
        clearButton.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        locationState = 0;
        locationText.setTextColor(Color.parseColor("#999CA6"));
        locationText.setText("添加位置");
        locationIcon.setImageResource(R.drawable.ktv_create_room_location_icon);
        clearButton.setVisibility(View.GONE);
    }

    private void showLocation(String cityName) {
        // State 1 is the only state that shows the clear button, which leads back to state 0.
        locationState = 1;
        locationText.setTextColor(Color.parseColor("#666666"));
        // A trailing 市 is dropped only when something comes before it: 北京市 becomes 北京, while a
        // lone 市 is shown as it is.
        if (cityName.length() >= 2 && cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        locationText.setText(cityName);
        locationIcon.setImageResource(R.drawable.ktv_create_room_location_icon_dark);
        clearButton.setVisibility(View.VISIBLE);
    }

}
