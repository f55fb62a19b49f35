/*
 * Reports one wallet recharge measurement to ApmManager for APM_WALLET_RECHARGE. The static
 * startTime gates the report: when it is 0 nothing is sent, and after a report it is set back to
 * 0, so each recorded start time yields at most one report. pay_flag is sent as both the para and
 * para1 values.
 */
package com.zaltatro.common.apm.recharge;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.report.entity.ApmErrorParams;

/**
 * 钱包充值场景apm
 */
public class WalletRechargeApm {
    private static long startTime = 0;
    private static int pay_flag;
    //钱包充值apm上报
    public static void reportRecharge(boolean beRetry, ApmErrorParams recharge){
        // Nothing to report until a start time has been recorded.
        if (startTime == 0){
            return;
        }

        ApmManager.getInstance().markStart(ApmDataEnum.APM_WALLET_RECHARGE,startTime);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_WALLET_RECHARGE,"para",pay_flag+"");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_WALLET_RECHARGE,"para1",pay_flag+"");
        // Error details are added only on a non-retry report, so recharge must be non-null when
        // beRetry is false.
        if (!beRetry){
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_WALLET_RECHARGE,false);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_WALLET_RECHARGE,"te",recharge.getTe());
            ApmManager.getInstance().addParam(ApmDataEnum.APM_WALLET_RECHARGE,"position",recharge.getPosition()+"");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_WALLET_RECHARGE,"fs",recharge.getFs());
        }
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_WALLET_RECHARGE,-2);

        // The reset stops a second call from reporting the same start again.
        startTime = 0;

    }
}
