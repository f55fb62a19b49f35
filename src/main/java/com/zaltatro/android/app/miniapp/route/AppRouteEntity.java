package com.zaltatro.android.app.miniapp.route;

/**
 * 小程序路由上的小程序信息：id、名称、描述、图标和类型。
 */
public class AppRouteEntity {
    private String pid;
    private String name;
    private String desc;
    private String icon;
    private int appType;

    public AppRouteEntity(String pid, String name, String desc, String icon, int appType) {
        this.pid = pid;
        this.name = name;
        this.desc = desc;
        this.icon = icon;
        this.appType = appType;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getAppType() {
        return appType;
    }

    @Override
    public String toString() {
        return "AppRouteEntity{pid=" + pid + ", name=" + name + ", appType=" + appType + "}";
    }
}
