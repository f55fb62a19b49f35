package com.zaltatro.common.location.RegeocodeQuery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 坐标逆地理查询的应答：status 为 1 时 data 里有所在行政区、地址和附近的地点（POI）。
 */
public class RefeocodeBean {

    private int status;
    private RegeocodeData data;

    public int getStatus() {
        return status;
    }

    public RegeocodeData getData() {
        return data;
    }

    public static class RegeocodeData {
        private Region region;
        private AddressInfo address;
        private List<RegeocodePoi> pois;

        public Region getRegion() {
            return region;
        }

        public AddressInfo getAddress() {
            return address;
        }

        public List<RegeocodePoi> getPois() {
            return pois;
        }

        /** 所在行政区 */
        public static class Region {
            private City city;

            public City getCity() {
                return city;
            }
        }

        /** 所在城市：行政区划代码及其前缀 */
        public static class City {
            private String code;
            @SerializedName("code_prefix")
            private String codePrefix;

            public String getCode() {
                return code;
            }

            public String getCodePrefix() {
                return codePrefix;
            }
        }

        /** 坐标所在的地址 */
        public static class AddressInfo {
            private String adcode;
            private String name;
            private Location location;

            public String getAdcode() {
                return adcode;
            }

            public String getName() {
                return name;
            }

            public Location getLocation() {
                return location;
            }
        }

        /** 附近的一个地点 */
        public static class RegeocodePoi {
            private String name;
            @SerializedName("district_name")
            private String districtName;
            private Location location;

            public String getName() {
                return name;
            }

            public String getDistrictName() {
                return districtName;
            }

            public Location getLocation() {
                return location;
            }
        }

        public static class Location {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
