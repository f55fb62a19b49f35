/*
 * Keeps one process-wide int flag: parseRecordParam sets it to 1 when the string extra or a
 * matching data URI carries the record parameter, getRecordParamState reads it, and only
 * resetRecordParam returns it to 0.
 */
package com.zaltatro.ktv.avatar;

import android.content.Intent;

import com.zaltatro.common.utils.IntentUtils;
import com.zaltatro.common.utils.LogUtils;

public class KtvJumpHelper {
    /**
     * volatile, so a write on one thread is visible to readers on other threads.
     */
    private static volatile int recordParamState = 0;

    /**
     * 检查启动参数或跳转链接中是否带有录唱参数(type=1)，有则记下状态
      */
    public static void parseRecordParam(Intent it){
        if(it == null) return ;
        String startKtvAppParams = IntentUtils.getStringExtra(it, "ktv_StartKtvAppParams");
        LogUtils.debug("KtvHandleLogicBeforeJump","startKtvAppParams:"+startKtvAppParams);
        // Either source is enough. The extra is matched case-sensitively, but the URI is
        // lowercased first. A parameter must be exactly "type=1", wherever it sits in the list.
        if((startKtvAppParams != null && hasRecordParam(startKtvAppParams)) || (it.getData() != null &&
                it.getData().toString().toLowerCase().startsWith("kugoudge://start.douge") &&
                hasRecordParam(it.getData().toString().toLowerCase()))){
            LogUtils.debug("KtvHandleLogicBeforeJump","has record param");
            // Never set back to 0 here, so a later Intent without the parameter leaves an earlier
            // 1 in place.
            recordParamState = 1;
        }
    }

    private static boolean hasRecordParam(String params){
        // Splitting on ? or & turns s?a=2&type=1 into s, a=2 and type=1, and the last one matches;
        // the text before ? is checked as well.
        for(String p : params.split("[?&]")){
            if(p.equals("type=1")) return true;
        }
        return false;
    }

    public static int getRecordParamState(){
        return recordParamState;
    }

    public static void resetRecordParam(){
        recordParamState = 0;
        LogUtils.debug("KtvHandleLogicBeforeJump","reset record param");
    }
}
