/*
 * Sends the daily-use statistic at most once per calendar day on top of DayUseTask2's parameters,
 * adding the mapped model name. Unexpected replies and failures are reported through
 * ExceptionReporter. canSend stamps today's date before the request runs, which blocks further
 * sends that day and also lets onFaile see the stored date as today.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.format.DateUtils;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.common.entity.DeviceInfo;

public class DayUseTask extends DayUseTask2 {

    // 当天是否已上报过网络错误
    private static boolean networkErrorLogged = false;
    
    public DayUseTask(Context context) {
        super(context);
        // Each new instance clears the fail time stored in EnvManager to 0.
        resetFailTime();
    }
    /**
     * 清空fail时间
     */
    protected void  resetFailTime(){
        EnvManager.setDayUseFailTime(0);
    }
    @Override
    public void initParams() {
        super.initParams();
        final DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        String model=ModelUtils.toModelName(deviceInfo.getModel());
        mParams.put("model",model);
    }
    @Override
    public void onFaile(String msg) {
    	// The stored date is in seconds; multiplying by 1000 gives the milliseconds
    	// DateUtils.isToday expects.
    	long last=SettingPreferences.getInstance().getNewTodayUseDate() * 1000 ;
        // A fail time is only recorded for "network error" when the stored date is today.
        if (DateUtils.isToday(last) && "network error".equals(msg)) {
            EnvManager.setDayUseFailTime(System.currentTimeMillis() / 1000);
        }
        reportError(msg);
    }

    private void reportResult(String msg) {
        if (getStatType() == 3) {
            if (!"ok".equalsIgnoreCase(msg)) {
                ExceptionReporter.getInstance().report(11562450, "type " + getStatType() + " :" + msg);
            }
        }
    }

    private void reportError(String msg) {
        if (getStatType() == 3) {
            if ("network error".equals(msg)) {
                // A network error is reported once until canSend resets the flag on a new day; any
                // other message except can't send is reported every time.
                if (!networkErrorLogged) {
                    networkErrorLogged = true;
                    ExceptionReporter.getInstance().report(11719345, buildErrorMessage(msg));
                }
            } else if (!"can't send".equals(msg)) {
                ExceptionReporter.getInstance().report(11906171, buildErrorMessage(msg));
            }
        }
    }

    @Override
    public void doWithResult(byte[] data) {
        String retVal = new String(data);
        reportResult(retVal);

    }

    @Override
    public boolean canSend() {
    	long last=SettingPreferences.getInstance().getNewTodayUseDate() * 1000 ;
        // 当天只上传一次
        if (DateUtils.isToday(last)) {
            return false;
        } else {
            networkErrorLogged = false;
        	// Stamped before sending, so a failed request still counts as today's attempt and
        	// canSend returns false for the rest of the day.
        	SettingPreferences.getInstance().setNewTodayUseDate(System.currentTimeMillis() / 1000);
            if (LogUtils.isDebug)
                LogUtils.debug("StatisticsNew", "-->add DayUseTask record");
            return true;
        }
    }

    @Override
    protected int getStatType() {
        return 3;
    }
    
}
