package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 歌单操作的统计：action 为做了什么（如 11 在歌单投稿页新建了歌单），随事件上报。
 */
public class PlaylistTracker {

    static final EasyTraceEvents PLAYLIST_ACTION = new EasyTraceEvents(16690, "歌单", "统计", "歌单操作");

    private static final PlaylistTracker INSTANCE = new PlaylistTracker();

    public static PlaylistTracker getInstance() {
        return INSTANCE;
    }

    /** 某个歌单（createType 0 自建、1 收藏，云端 id cloudListId）上的操作 */
    public void record(int createType, int cloudListId, int action) {
        BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), PLAYLIST_ACTION)
                .setSvar1(String.valueOf(action)).setIvar1(String.valueOf(createType)).setIvar2(String.valueOf(cloudListId)));
    }

    public void record(int action) {
        BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), PLAYLIST_ACTION)
                .setSvar1(String.valueOf(action)));
    }
}
