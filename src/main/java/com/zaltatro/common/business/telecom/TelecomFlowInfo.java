package com.zaltatro.common.business.telecom;

import com.zaltatro.common.business.unicom.UnicomFlowInfo;
import com.zaltatro.common.business.unicom.util.ChinaNetFlowUtil;
import com.zaltatro.common.business.unicom.util.FlowCounter;

/**
 * 电信免流量的本机信息：现在这张卡的开通状态（ChinaNetFlowUtil 里记下的），以及本机按天、按月用掉的移动流量
 * （TelecomFlowManager 更新）。电信开通的回调不带订购号和订购日期，它们为空串。
 */
public class TelecomFlowInfo {

    private static final TelecomFlowInfo INSTANCE = new TelecomFlowInfo();

    final FlowCounter counter = new FlowCounter();

    public static TelecomFlowInfo getInstance() {
        return INSTANCE;
    }

    public void setTime(long time) {
        counter.setTime(time);
    }

    public long getDay() {
        return counter.getDay();
    }

    public long getMonth() {
        return counter.getMonth();
    }

    public String getOrderNo() {
        return "";
    }

    public String getOrderDate() {
        return "";
    }

    public int getState() {
        return ChinaNetFlowUtil.getStatus(UnicomFlowInfo.getInstance().getCurrentSimNo());
    }
}
