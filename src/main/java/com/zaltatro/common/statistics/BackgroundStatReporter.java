package com.zaltatro.common.statistics;

import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 应用进入后台时的统计：后台事件（按事件类型）与后台播放
 */
public class BackgroundStatReporter {

    /** 后台播放的事件编号 */
    static final int EVENT_PLAYING = 5;

    public static void reportEvent(final int type) {
        StatisticsSender.send(new StatisticsBuilder() {
            @Override
            public int getCategory() {
                return type;
            }

            @Override
            public String getEventName() {
                return "app_background";
            }
        });
    }

    public static void reportPlaying() {
        final String track = PlaybackServiceUtil.getTrackName();
        StatisticsSender.send(new StatisticsBuilder() {
            @Override
            public int getCategory() {
                return EVENT_PLAYING;
            }

            @Override
            public String getEventName() {
                return "background_playing " + (track == null ? "" : track);
            }
        });
    }
}
