package com.zaltatro.android.app.miniapp.utils;

import com.zaltatro.android.app.miniapp.MiniAppManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;

import java.util.HashMap;

/**
 * 小程序的开放接口（执行命令、上报统计）：只给正在运行的小程序用。
 */
public class OpenApiUtil {

    public static boolean isOpenApiEnabled() {
        return MiniAppManager.getInstance().hasRunningApp();
    }

    /**
     * 上报小程序给出的统计：事件编号 a、事件名 b、来源 r、类型 ft，其余字段放 svar1/svar2
     */
    public static void sendBIData(final int a, String r, final String b, String ft, HashMap<String, Object> extras) {
        StatisticsCallback event = new StatisticsCallback(KGCommonApplication.getContext(), new StatisticsBuilder() {
            @Override
            public int getCategory() {
                return a;
            }

            @Override
            public String getEventName() {
                return b;
            }
        }).setFo(r).setFt(ft);
        if (extras != null) {
            if (extras.get("svar1") != null) {
                event.setSvar1(String.valueOf(extras.get("svar1")));
            }
            if (extras.get("svar2") != null) {
                event.setSvar2(String.valueOf(extras.get("svar2")));
            }
        }
        StatisticsReporter.report(event);
    }
}
