/*
 * Reports location SDK metrics to ApmManager: a timing entry that resetLocationTime starts and
 * finishLocationTime closes, and a success-rate entry recorded in a single call. Each start first
 * flushes any entry of the same kind that is still recording, so a new measurement never merges
 * with an unfinished one.
 */
package com.zaltatro.ktv.android.common.helper;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.location.LocationEvent;

/**
 * 定位 SDK 的 APM 上报
 *
 */
public class LocationApmStats {

    /**
     * 重新开始定位耗时统计
     */
    public static void resetLocationTime(){
        // A timing left open by an earlier attempt is flushed before the new start.
        if (ApmManager.getInstance().isRecording(ApmDataEnum.APM_LOCATION_SDK_TIME)){
            ApmManager.getInstance().flush(ApmDataEnum.APM_LOCATION_SDK_TIME);
        }
        ApmManager.getInstance().markStart(ApmDataEnum.APM_LOCATION_SDK_TIME,-2);
    }

    /**
     * 结束定位耗时统计
     */
    public static void finishLocationTime(){
        // Only closes a timing that is still recording, and sets its flag to true first; with no
        // earlier reset this does nothing.
        if (ApmManager.getInstance().isRecording(ApmDataEnum.APM_LOCATION_SDK_TIME)){
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_LOCATION_SDK_TIME,true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_LOCATION_SDK_TIME,-2);
        }
    }

    /**
     * 上报定位成功率
     */
    public static void reportLocationRate(boolean hasLocation,boolean valueOne,LocationEvent event){
        // Also flushes an open timing entry, so reporting the rate ends any timing that
        // finishLocationTime did not close.
        if (ApmManager.getInstance().isRecording(ApmDataEnum.APM_LOCATION_SDK_TIME)){
            ApmManager.getInstance().flush(ApmDataEnum.APM_LOCATION_SDK_TIME);
        }
        if (ApmManager.getInstance().isRecording(ApmDataEnum.APM_LOCATION_SDK_RATE)){
            ApmManager.getInstance().flush(ApmDataEnum.APM_LOCATION_SDK_RATE);
        }
        ApmManager.getInstance().markStart(ApmDataEnum.APM_LOCATION_SDK_RATE,-2);
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_LOCATION_SDK_RATE,false);
        // The two booleans are sent as "1" or "0"; e.g. hasLocation true and valueOne false give
        // realtime1 "0" and realtime2 "1".
        ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"realtime1",valueOne ? "1" : "0");
        ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"realtime2",hasLocation ? "1" : "0");
        // With an event, its description (empty if blank) and its location type are sent with te
        // E1; with no event, te is E4 and fs is "0000".
        if (event != null){
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"realtime3",TextUtils.isEmpty(event.getDescription()) ? "" : event.getDescription());
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"te","E1");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"position","01");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"fs",String.valueOf(event.getLocType()));
        }else {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"te","E4");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"position","01");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_LOCATION_SDK_RATE,"fs","0000");
        }
        // Start and end are marked in the same call, so this entry's elapsed time is close to zero
        // and its params carry the result.
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_LOCATION_SDK_RATE,-2);
    }

}
