package com.zaltatro.android.advertise.model;

/**
 * 监测链接的一个参数：key 是设备参数名（TS、IMEI、MAC…），name 是链接里的参数名
 */
public class AppInfo2 {
    public String key;
    public String name;
    public boolean enabled;
    /** 值先取 MD5 */
    public boolean md5;
    /** 值做 URL 编码 */
    public boolean urlEncode;
}
