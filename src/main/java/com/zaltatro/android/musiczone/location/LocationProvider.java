package com.zaltatro.android.musiczone.location;

/**
 * 定位的结果和回调：经纬度、地址和所在的省市区。
 */
public class LocationProvider {

    public interface Listener {
        void onSuccess(LocationData data, int result);

        /** @param step 失败在哪一步 */
        void onFail(int step);
    }

    public static class LocationData {
        public double latitude;
        public double longitude;
        public String address;
        public String city;
        public String province;
        public String district;
        public String cityCode;
        public String country;
    }
}
