package com.zaltatro.ktv.android.common.entity;

/**
 * 按IP解析的城市信息（IpInfoRequest 的返回），gdCode 为城市编码，LbsLocator 缓存并用于无定位时的城市
 */
public class GetIpInfo {
    public String ip;
    public String city;
    public String provice;
    public String gdCode;

    @Override
    public String toString() {
        return "GetIpInfo{ip=" + ip + ", city=" + city + ", provice=" + provice + ", gdCode=" + gdCode + "}";
    }
}
