/*
 * One-shot location listener: on the first location event it copies the fix into a LocationInfo
 * for the LocationRecorder and uploads it through LocationUploader, then removes itself from the
 * LocationDispatcher and clears the static instance.
 */
package com.zaltatro.common.module.location;

import com.zaltatro.common.location.BaseLocationListener;
import com.zaltatro.common.location.LocationDispatcher;
import com.zaltatro.common.location.LocationEvent;
import com.zaltatro.common.location.LocationUploader;
import com.zaltatro.common.utils.LogUtils;

public class LocationReporter extends BaseLocationListener {
    private static volatile LocationReporter instance = null;
    private LocationDispatcher locationDispatcher;
    private LocationRecorder locationRecorder;

    /**
     * The instance is cleared only when it exists and holds a dispatcher; otherwise this does
     * nothing.
     */
    public static void releaseInstance() {
        if (instance != null && instance.locationDispatcher != null) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe_locaiton_dis", instance.getClass().getName() + "  onDestory");
            }
            instance = null;
        }
    }

    @Override
    public void onLocationChanged(LocationEvent event) {
        // Without a recorder the fix is neither recorded nor uploaded, but the listener still
        // unregisters below.
        if (this.locationRecorder != null) {
            LocationInfo info = new LocationInfo();
            info.setLatitude(event.getLatitude());
            info.setLongitude(event.getLongitude());
            info.setCity(event.getCity());
            info.setProvider(event.getProvider());
            info.setAddress(event.getAddress());
            info.setPoi(event.getPoi());
            info.setDistrict(event.getDistrict());
            this.locationRecorder.record(info);
            LocationUploader.upload(event.getLongitude(), event.getLatitude(), event.getAccuracy(),
                    event.getAddress(), event.getProvider());
        }
        // Runs for every event, so the reporter handles at most one fix before detaching.
        this.locationDispatcher.removeListener(this);
        releaseInstance();
    }
}
