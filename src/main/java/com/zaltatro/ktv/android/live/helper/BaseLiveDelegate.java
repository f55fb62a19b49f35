package com.zaltatro.ktv.android.live.helper;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;

import de.greenrobot.event.EventBus;

/**
 * 直播间各功能代理的基类：记着所在直播间、主播和自己是不是主播（直播间页 setRoom/setAnchorId
 * 告知），用 postEvent 把操作作为带本房间 roomId 的 KtvLiveRoomEvent 发给直播间页。
 */
public abstract class BaseLiveDelegate extends KtvBaseDelegate implements WallPaperChangeListener {

    private long roomId;
    private long anchorId;
    private boolean anchor;

    public BaseLiveDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setRoom(long roomId, boolean isAnchor) {
        this.roomId = roomId;
        this.anchor = isAnchor;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    /** 当前用户是不是这个直播间的主播。 */
    public boolean isAnchor() {
        return anchor;
    }

    /** 发给本直播间页处理的事件（见 LiveRoomFragment.onEventMainThread(KtvLiveRoomEvent)）。 */
    public void postEvent(int event) {
        EventBus.getDefault().post(new KtvLiveRoomEvent(event).setRoomId(roomId));
    }

    public void postEvent(int event, Object obj) {
        EventBus.getDefault().post(new KtvLiveRoomEvent(event, obj).setRoomId(roomId));
    }

    /** 直播间显示出来一段时间后的钩子，子类按需覆盖。 */
    public void onShowDelayed() {
    }

    @Override
    public void onWallPaperChange(WallPaper wallPaper) {
    }
}
