package com.zaltatro.common.business.unicom;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.business.unicom.util.FlowCounter;
import com.zaltatro.common.business.unicom.util.SimUtils;
import com.zaltatro.sim.SimInfoManager;

/**
 * 联通免流量（沃免流）的本机信息：业务记在哪张卡（IMSI）上、网页给的 token、开通状态和手机号
 * （见 UnicomManager.saveStatus），以及本机按天、按月用掉的移动流量（UnicomFlowManager 更新）。
 */
public class UnicomFlowInfo {

    private static final UnicomFlowInfo INSTANCE = new UnicomFlowInfo();

    private final FlowCounter counter = new FlowCounter();

    public static UnicomFlowInfo getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences("unicom", Context.MODE_PRIVATE);
    }

    /** 现在用着的卡的 IMSI；读不到时空串 */
    public String getCurrentSimNo() {
        return SimUtils.getActiveImsi(SimInfoManager.getInstance(KGCommonApplication.getContext()).getSimInfo());
    }

    public String getSimNo() {
        return prefs().getString("flow_sim_no", "");
    }

    public void setSimNo(String simNo) {
        prefs().edit().putString("flow_sim_no", simNo).apply();
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public int getStatus() {
        return UnicomManager.getSavedStatus();
    }

    public String getPhoneNum() {
        return UnicomManager.getSavedPhoneNum();
    }

    FlowCounter getCounter() {
        return counter;
    }

    public void setTime(long time) {
        counter.setTime(time);
    }

    public long getTime() {
        return counter.getTime();
    }

    public long getDay() {
        return counter.getDay();
    }

    public long getMonth() {
        return counter.getMonth();
    }
}
