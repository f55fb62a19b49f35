package com.zaltatro.android.musiccircle.presenter;

import android.content.Context;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.DynamicEventProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐圈动态流: 按页向动态接口请求, 结果交给列表页.
 * 动态类型 3 (K歌) 取关注的动态, 6 (评论) 取好友的动态, 1 (全部) 取收听列表的动态.
 */
public class DynamicFeedPresenter implements DynamicListController.FeedPresenterCallback {

    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final DynamicListController controller;
    private int feedType = 1;
    private int pageIndex = 0;
    private long lastFeedId = 0;
    private boolean loading = false;

    public DynamicFeedPresenter(Context context, DynamicListController controller) {
        this.context = context;
        this.controller = controller;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    /**
     * 下次 load 从第一页开始
     */
    public void reset() {
        pageIndex = 0;
        lastFeedId = 0;
        loading = false;
    }

    @Override
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        final int page = pageIndex;
        boolean friendFeed = feedType == 6;
        int listType = feedType == 1 ? 1 : 0;
        DynamicEventProtocol.DynamicEventCallback callback = new DynamicEventProtocol.DynamicEventCallback() {
            @Override
            public void onSuccess(EventDynamicInfo result) {
                onLoaded(result, page);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                loading = false;
                controller.onFeedFailed(reason);
            }
        };
        // 每页都向服务器要（loadDynamicMore 只读磁盘缓存）；reset() 后 lastFeedId 为 0
        new DynamicEventProtocol(context).loadDynamicPage(page, PAGE_SIZE, GlobalUser.getPlayerId(), lastFeedId, friendFeed, listType, callback);
    }

    private void onLoaded(EventDynamicInfo result, int page) {
        if (page != pageIndex) {
            // reset() 之后到达的旧页
            return;
        }
        loading = false;
        List<EventInfo> events = result != null ? result.getEventOpusInfo() : null;
        List<DynamicEntity> entities = new ArrayList<>();
        if (events != null) {
            for (EventInfo event : events) {
                if (event != null) {
                    entities.add(new DynamicEntity(event));
                }
            }
        }
        if (!entities.isEmpty()) {
            pageIndex = page + 1;
            lastFeedId = entities.get(entities.size() - 1).event.getFeedId();
        }
        controller.onFeedLoaded(entities, page == 0, entities.size() >= PAGE_SIZE);
    }
}
