package com.zaltatro.android.advertise.model;

import java.util.List;

/**
 * 广告监测配置：配置版本号和各监测公司
 */
public class AdConfig {
    public String configId;
    public List<AppDownloadNotification> companies;
}
