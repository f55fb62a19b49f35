package com.zaltatro.android.musiczone.location;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;

/**
 * 定位一次：用应用的定位器（LbsLocator）定位，结果交给 Listener。
 */
public class LocationClient {

    private LocationProvider.Listener listener;

    public void setListener(LocationProvider.Listener listener) {
        this.listener = listener;
    }

    public void start(LocationInfo info) {
        final LbsLocator locator = LbsLocator.getInstance(KGCommonApplication.getContext());
        locator.setListener(new ListenerCallbackHolder.LocationListener() {
            @Override
            public void onLocated(ListenerCallbackHolder.LocationResult result, int code) {
                locator.setListener((ListenerCallbackHolder.LocationListener) null);
                if (listener == null) {
                    return;
                }
                LocationProvider.LocationData data = new LocationProvider.LocationData();
                data.latitude = result.latitude;
                data.longitude = result.longitude;
                data.address = result.address;
                data.city = result.city;
                data.cityCode = result.cityCode;
                listener.onSuccess(data, code);
            }

            @Override
            public void onLocateFailed(int step) {
                locator.setListener((ListenerCallbackHolder.LocationListener) null);
                if (listener != null) {
                    listener.onFail(step);
                }
            }
        });
        locator.locate(info);
    }
}
