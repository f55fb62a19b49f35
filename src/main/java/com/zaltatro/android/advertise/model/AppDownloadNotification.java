package com.zaltatro.android.advertise.model;

import java.util.List;

/**
 * 一家监测公司的配置：按域名匹配监测链接，参数以 prefix + 名称 + suffix + 值 拼接
 */
public class AppDownloadNotification {
    public String domain;
    public String prefix;
    public String suffix;
    /** 该公司的监测地址，逗号分隔 */
    public String monitorUrls;
    /** 监测链接的有效期（秒） */
    public long expireSeconds;
    public List<AppInfo2> params;
}
