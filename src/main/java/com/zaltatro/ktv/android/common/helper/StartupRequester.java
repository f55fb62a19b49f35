package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.recharge.FirstRechargeCheckProtocol;

/**
 * 启动（及登录）后查询当前用户是否可首充；结果由 {@link FirstRechargeCheckProtocol} 写入 ready，
 * 首充提示（K房、直播间、个人主页）据此显示。
 */
public class StartupRequester {

    /** 当前用户可享首充优惠 */
    public static volatile boolean ready = false;

    /** 查询进行中，同一时间只发一个请求 */
    public static volatile boolean requested = false;

    public static void requestStartup() {
        if (requested || GlobalUser.getUserId() <= 0) {
            return;
        }
        requested = true;
        new FirstRechargeCheckProtocol(KGCommonApplication.getContext()).checkFirstRecharge(null);
    }
}
