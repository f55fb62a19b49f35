package com.zaltatro.ktv.android.common.helper;

/**
 * 定位回调与定位结果，{@link LbsLocator} 使用
 */
public class ListenerCallbackHolder {

    /**
     * 定位结果回调
     */
    public interface LocationListener {
        /**
         * @param result     定位结果（失败时可能是缓存的上次位置）
         * @param resultCode 定位返回码，0 为成功
         */
        void onLocated(LocationResult result, int resultCode);

        /**
         * @param resultCode 失败码，12 为无定位权限
         */
        void onLocateFailed(int resultCode);
    }

    /**
     * 一次定位的结果
     */
    public static class LocationResult {
        public String city;
        public String cityCode;
        public String address;
        public double latitude;//纬度
        public double longitude;//经度

        @Override
        public String toString() {
            return "LocationResult{city=" + city + ", cityCode=" + cityCode + ", latitude=" + latitude + ", longitude=" + longitude + "}";
        }
    }
}
