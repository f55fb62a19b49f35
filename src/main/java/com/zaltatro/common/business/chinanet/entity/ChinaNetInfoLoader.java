package com.zaltatro.common.business.chinanet.entity;

/**
 * 更新电信免流量页的流量统计（ChinaNetInfo 按天、按月累计的移动流量）。
 */
public class ChinaNetInfoLoader {

    public void load(ChinaNetInfo info) {
        info.counter.update(System.currentTimeMillis());
    }

    /** 同 load，用在开通了联通免流量的号码上 */
    public void loadForNumber(long phoneNumber, ChinaNetInfo info) {
        load(info);
    }
}
