package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.dto.sing.event.EventInfo;

import java.util.List;

/**
 * 一次动态列表加载的结果：动态（已合并评论和礼物），loadType 为加载方式（1 为刷新第一页），
 * loadFinished 为没有更多，errorMessage 为失败时的提示
 */
public class DynamicFeedResult {

    public final List<EventInfo> eventList;
    public final boolean patchAll;
    public final int loadType;
    public final boolean loadFinished;
    public final String errorMessage;

    public DynamicFeedResult(List<EventInfo> eventList, boolean patchAll, int loadType, boolean loadFinished,
                             String errorMessage) {
        this.eventList = eventList;
        this.patchAll = patchAll;
        this.loadType = loadType;
        this.loadFinished = loadFinished;
        this.errorMessage = errorMessage;
    }
}
