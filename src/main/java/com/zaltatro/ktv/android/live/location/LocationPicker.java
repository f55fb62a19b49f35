package com.zaltatro.ktv.android.live.location;

import android.view.View;

import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.LbsLocator;

/**
 * 开播页的位置：页面打开时定位一次，创建房间时带上经纬度、POI（没有选 POI 时为 0）和所在城市作为地址。
 */
public class LocationPicker extends KtvBaseDelegate {

    public LocationPicker(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void bindView(View rootView) {
        setView(rootView);
        LbsLocator locator = LbsLocator.getInstance(getActivity2());
        if (!locator.isLocated()) {
            locator.locate(LocationInfo.create("KtvLiveRoomCreate"));
        }
    }

    /** 经度、纬度、POI id、地址 */
    public Object[] getLocation() {
        LbsLocator locator = LbsLocator.getInstance(getActivity2());
        if (!locator.isLocated()) {
            return new Object[]{0d, 0d, 0, ""};
        }
        String city = locator.getCityName();
        return new Object[]{(double) locator.getLongitude(), (double) locator.getLatitude(), 0, city == null ? "" : city};
    }
}
