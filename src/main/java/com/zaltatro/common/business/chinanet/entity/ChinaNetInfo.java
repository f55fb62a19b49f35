package com.zaltatro.common.business.chinanet.entity;

import com.zaltatro.common.business.unicom.UnicomFlowInfo;
import com.zaltatro.common.business.unicom.util.ChinaNetFlowUtil;
import com.zaltatro.common.business.unicom.util.FlowCounter;

/**
 * 电信免流量页要的本机信息：本机按天、按月用掉的全部移动流量（ChinaNetInfoLoader 更新），其中走联通免流量的部分
 * （UnicomFlowInfo 的统计），手机号、现在这张卡的 IMSI 和它的电信开通状态。
 */
public class ChinaNetInfo {

    private static final ChinaNetInfo INSTANCE = new ChinaNetInfo();

    final FlowCounter counter = new FlowCounter();
    private String phoneNum = "";

    public static ChinaNetInfo getInstance() {
        return INSTANCE;
    }

    /** 换上这个手机号（0 为没有），并把统计时刻记为现在 */
    public void update(long phoneNumber) {
        phoneNum = phoneNumber > 0 ? String.valueOf(phoneNumber) : "";
        counter.setTime(System.currentTimeMillis());
    }

    public long getDayTraffic() {
        return counter.getDay();
    }

    public long getMonthTraffic() {
        return counter.getMonth();
    }

    public long getDayTime() {
        return counter.getTime();
    }

    public long getMonthTime() {
        return counter.getTime();
    }

    public long getUnicomDayTraffic() {
        return UnicomFlowInfo.getInstance().getDay();
    }

    public long getUnicomMonthTraffic() {
        return UnicomFlowInfo.getInstance().getMonth();
    }

    public long getUnicomDayTime() {
        return UnicomFlowInfo.getInstance().getTime();
    }

    public long getUnicomMonthTime() {
        return UnicomFlowInfo.getInstance().getTime();
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSimNo() {
        return UnicomFlowInfo.getInstance().getCurrentSimNo();
    }

    public int getStatus() {
        return ChinaNetFlowUtil.getStatus(getSimNo());
    }
}
