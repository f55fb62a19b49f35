package com.zaltatro.android.ad;

import com.zaltatro.fanxing.enterproxy.Source;

/**
 * 一次广告跳转的入口信息：来源、资源位路径（统计用）、广告位名称和点击事件名。
 */
public class AdJumpParams {
    /** 进入直播的入口来源 */
    public Source source;
    /** 资源位路径，如"/资源位/启动闪屏" */
    public String position;
    /** 广告位名称，如"mobile_splash" */
    public String pageName;
    /** 点击事件名（繁星落地页按它区分） */
    public String eventName;
}
