package com.zaltatro.android.app;

import java.util.List;

/**
 * 推荐应用列表的请求结果：是否成功、失败原因和应用列表
 */
public class AppListResult {

    public boolean success;
    public String errorMessage;
    public List<AppInfo2> apps;

    /**
     * 一个推荐应用：名称、下载地址、图标、版本、类型、安装包大小和包名
     */
    public static class AppInfo2 {
        public String appName;
        public String url;
        public String logoUrl;
        public String versionName;
        public String type;
        public long apkSize;
        public String packageName;
    }
}
