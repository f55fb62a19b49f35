/*
 * Tracks the place attached to a recording page and shows it in a label. initViewOnAnimEnd
 * registers on EventBus, builds a LocationHelper wired to locationListener and calls
 * refreshLocation. refreshLocation gets the device location from LbsLocator on a new thread,
 * stores it in fields and, on the main thread, moves the helper there. A place picked through the
 * helper updates the label and loads area info, while a posted LocationEvent overwrites the place
 * directly.
 */
package com.zaltatro.ktv.android.recordapiimpl.fragment.location;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.dto.sing.nearby.GetAoiInfoList;
import com.zaltatro.dto.sing.nearby.TangAoiinfo;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.nearby.AoiInfoRequest;
import com.zaltatro.ktv.android.share.entry.PoiItem;
import com.zaltatro.ktv.android.share.event.LocationEvent;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.map.LocationHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublicLocationFragment extends BasePageFragment {

    /**
     * Never assigned in this class; both must be set before updateLocation or onEventMainThread
     * runs, since both write to them without null checks.
     */
    protected View locationContainer;
    protected TextView locationText;
    /**
     * Null means no place is chosen, as after the hide branch of updateLocation or an event with
     * an empty title.
     */
    protected String locationName;

    /**
     * poi id
     */
    protected String poiId;

    /**
     * 位置信息
     */
    protected String locationAddress;
    /**
     * 位置经纬度
     */
    protected float pointLongitude;
    /**
     * As floats, a longitude such as 116.397128 is held in steps of 2^-17, about 7.6e-6 degrees or
     * roughly 0.85 m at the equator.
     */
    protected float pointLatitude;
    /**
     * 录音实际定位的经纬度
     */
    protected double longitude;
    /**
     * Written by the locator callback in refreshLocation and 0.0 until then; these, not the picked
     * point, are what moveToLocation and loadAoiInfo receive.
     */
    protected double latitude;
    /** The city the device was located in. */
    protected String cityName;
    /**
     * Stays null until a non-empty list arrives; later empty or null replies keep the previous
     * list.
     */
    protected ArrayList<TangAoiinfo> aoiInfoList;

    private LocationHelper locationHelper;

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return null;
    }

    /**
     * The helper is built before refreshLocation because moveToLocation silently skips the move
     * while locationHelper is null.
     */
    @Override
    public void initViewOnAnimEnd(View view) {
        EventBus.getDefault().register(this);
        locationHelper = new LocationHelper(getActivity());
        locationHelper.setListener(locationListener);
        refreshLocation();
    }

    /**
     * Hides the label and clears locationName when the address or name is empty, or when the
     * keyOpusUploadLocationShowTag preference (default true) is off; that branch leaves
     * locationAddress and the point fields unchanged. Otherwise it stores the place, taking
     * coordinates only when tPoint is non-null.
     */
    private void updateLocation(String addrStr, String name, LatLonPoint tPoint) {
        boolean showTag = KtvPreferences.getBoolean("keyOpusUploadLocationShowTag", true);
        if (TextUtils.isEmpty(addrStr) || TextUtils.isEmpty(name) || !showTag) {
            locationName = null;
            Drawable icon_location = getResources().getDrawable(R.drawable.dalvatec_recordpage_icon_location);
            // setCompoundDrawables draws at the drawable's current bounds, so they are set to its
            // minimum size first; without that the icon has no size.
            icon_location.setBounds(0, 0, icon_location.getMinimumWidth(),
                    icon_location.getMinimumHeight());
            locationText.setCompoundDrawables(icon_location, null, null, null);
            locationText.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_BT));
            locationText.setText("添加位置");
            locationContainer.setVisibility(View.GONE);
        } else {
            locationAddress = addrStr;
            if (tPoint != null) {
                // a() is the longitude and b() the latitude (they were swapped)
                pointLatitude = (float) tPoint.b();
                pointLongitude = (float) tPoint.a();
            }
            locationName = name;

            Drawable icon_location = getResources().getDrawable(R.drawable.dalvatec_recordpage_icon_location_on);
            icon_location.setBounds(0, 0, icon_location.getMinimumWidth(),
                    icon_location.getMinimumHeight());
            locationText.setCompoundDrawables(icon_location, null, null, null);
            locationText.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_YT));
            locationText.setText(locationName);
            locationContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is set on the shared LbsLocator before locate is called, so the callback is in
     * place when the result comes. Each path emits one value and then completes. The locating work
     * runs on a new thread, and the result is handled on the main thread.
     */
    protected void refreshLocation() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                LbsLocator.getInstance(getActivity()).setListener(new ListenerCallbackHolder.LocationListener() {
                    @Override
                    public void onLocated(ListenerCallbackHolder.LocationResult result, int i) {
                        longitude = result.longitude;
                        cityName = result.city;
                        latitude = result.latitude;
                        subscriber.onNext(poiId);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLocateFailed(int i) {
                        // Failure still emits, so the helper moves to whatever the coordinate
                        // fields hold, which is 0,0 if no location has ever been received.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
                LbsLocator.getInstance(getActivity()).locate(LocationInfo.create("KtvAddPoiLocation"));

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                onPoiIdReceived(s);
            }

            public void onPoiIdReceived(String result) {
                moveToLocation(longitude, latitude, false);
            }
        });
    }

    protected void moveToLocation(double longitude, double latitude, boolean forceMove) {
        if (locationHelper != null) {
            locationHelper.moveToLocation(longitude, latitude, forceMove);
        }
    }

    LocationHelper.Listener locationListener = new LocationHelper.Listener() {

        @Override
        public void onLocationSelected(String addrStr, String locationName, LatLonPoint tPoint) {
            // Without a point the label stays as it is, but area info is still loaded for the
            // device location.
            if (tPoint != null) {
                updateLocation(addrStr, locationName, tPoint);
            }
            loadAoiInfo(addrStr, latitude, longitude, poiId);
        }

        @Override
        public void onLocationChanged(double longitude, double latitude) {

        }

        @Override
        public void onLocationCleared() {
            loadAoiInfo(null, latitude, longitude, poiId);
        }
    };

    /**
     * Takes latitude before longitude, but fetch takes longitude first, so they are passed in
     * reverse order.
     */
    protected void loadAoiInfo(String addrStr, double latitude, double longitude, String poiId) {
        new AoiInfoRequest(getActivity()).fetch(addrStr, longitude, latitude, new AoiInfoRequest.AoiInfoCallback() {
            @Override
            public void onSuccess(GetAoiInfoList getAoiInfoList) {
                // A null reply or an empty list keeps the previous aoiInfoList; failures are
                // ignored.
                if (getAoiInfoList == null || CollectionUtils.isEmpty(getAoiInfoList.getAoiInfoList())) {
                    return;
                }
                ArrayList<TangAoiinfo> list = getAoiInfoList.getAoiInfoList();
                aoiInfoList = list;
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError serverError) {

            }
        });
    }

    /**
     * EventBus calls this on the main thread for each LocationEvent once initViewOnAnimEnd has
     * registered. A null event is ignored, but event.poi is read without a check.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            PoiItem shareEntry = event.poi;
            Drawable right_arrow = getResources().getDrawable(R.drawable.dalvatec_common_list_arrow);
            right_arrow.setBounds(0, 0, right_arrow.getMinimumWidth(),
                    right_arrow.getMinimumHeight());
            // An empty title resets the coordinates to 0, clears the address and name, shows the
            // prompt text and hides the container. A non-empty title adopts the event's place,
            // with the active icon and a right arrow.
            if (!TextUtils.isEmpty(shareEntry.getTitle())) {

                pointLatitude = (float) shareEntry.getLatitude();
                pointLongitude = (float) shareEntry.getLongitude();
                locationAddress = shareEntry.getAddress();
                locationName = shareEntry.getTitle();
                Drawable icon_location = getResources().getDrawable(R.drawable.dalvatec_recordpage_icon_location_on);
                icon_location.setBounds(0, 0, icon_location.getMinimumWidth(),
                        icon_location.getMinimumHeight());
                locationText.setCompoundDrawables(icon_location, null, right_arrow,
                        null);
                locationText.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_YT));
                locationText.setText(locationName);
                locationContainer.setVisibility(View.VISIBLE);
            } else {
                pointLatitude = 0f;
                pointLongitude = 0f;
                locationAddress = null;
                locationName = null;
                locationText.setTextColor(ResourceUtil.getColor(getPageContext(), R.color.dalvatec_BT));
                locationText.setText("添加位置");
                locationContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initViewOnAnimEnd, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
