package com.zaltatro.ktv.android.live.helper;

import android.content.Context;
import android.os.Handler;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.live.adapter.LiveRoomListAdapter;
import com.zaltatro.ktv.android.live.enitity.LiveInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

/**
 * 直播间列表"正在唱"的定时刷新：列表停下（canRefresh）且到了刷新时间（isTimeToRefresh）才向房间正在唱歌接口
 * 查列表里各房间正在唱的歌并刷新列表；每次刷新后隔 REFRESH_INTERVAL 由页面的消息 2451 再次到时。
 */
public class RefreshSingingHelper {
    /** 页面 dispatchMessage 里收到后置 isTimeToRefresh 并执行 getRefreshSingTask */
    public static final int MSG_REFRESH_SINGING = 2451;
    private static final long REFRESH_INTERVAL = 30 * 1000L;

    public boolean canRefresh = true;
    public boolean isTimeToRefresh = true;

    private final KtvBaseFragment fragment;
    private LiveRoomListAdapter adapter;
    private KtvPTRGridListView gridView;
    private boolean requesting;

    private final Runnable refreshSingTask = new Runnable() {
        @Override
        public void run() {
            if (!canRefresh || !isTimeToRefresh || requesting || adapter == null || adapter.getCount() == 0
                    || !fragment.isAlive()) {
                return;
            }
            isTimeToRefresh = false;
            requestSinging();
        }
    };

    public RefreshSingingHelper(KtvBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setAdapter(LiveRoomListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setGridView(KtvPTRGridListView gridView) {
        this.gridView = gridView;
    }

    public Runnable getRefreshSingTask() {
        return refreshSingTask;
    }

    /** 列表停止滑动或页面回到前台时调用：到了刷新时间就刷新 */
    public void startRefreshSinging() {
        canRefresh = true;
        refreshSingTask.run();
    }

    public void clear() {
        canRefresh = false;
        Handler handler = fragment.getHandler();
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_SINGING);
        }
    }

    private void requestSinging() {
        StringBuilder roomIds = new StringBuilder();
        for (LiveInfo info : adapter.getItems()) {
            if (roomIds.length() > 0) {
                roomIds.append(',');
            }
            roomIds.append(info.getRoomId());
        }
        requesting = true;
        new RoomSingingProtocol(fragment.getActivity()).request(roomIds.toString(), new ResponseHandler<SingingList>(SingingList.class) {
            @Override
            public void onSuccess(SingingList result, boolean isCache) {
                requesting = false;
                if (result != null && result.list != null && adapter != null) {
                    for (RoomSinging singing : result.list) {
                        for (LiveInfo info : adapter.getItems()) {
                            if (info.getRoomId() == singing.roomId) {
                                info.setSinging(singing.singing);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                scheduleNext();
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                requesting = false;
                scheduleNext();
            }
        });
    }

    private void scheduleNext() {
        Handler handler = fragment.getHandler();
        if (canRefresh && handler != null) {
            handler.removeMessages(MSG_REFRESH_SINGING);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_SINGING, REFRESH_INTERVAL);
        } else {
            isTimeToRefresh = true;
        }
    }

    /** 房间正在唱歌接口的返回：各房间正在唱的歌名 */
    public static class SingingList {
        List<RoomSinging> list;
    }

    static class RoomSinging {
        long roomId;
        String singing;
    }

    static class RoomSingingProtocol extends BaseProtocol {

        RoomSingingProtocol(Context context) {
            super(context);
        }

        void request(String roomIds, ResponseHandler<SingingList> handler) {
            putParam("roomIds", roomIds);
            super.request(KtvUrlConfigKeys.roomSingingUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.roomSingingUrl), handler);
        }
    }
}
