package com.zaltatro.android.musiccircle.Utils;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;
import com.zaltatro.android.musiccircle.event.DynamicUpdatersEvent;
import com.zaltatro.android.musiccircle.event.UserRemovedEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 音乐圈的动态更新轮询：start 后每 POLL_INTERVAL 毫秒（只在“全部”页可见时）向服务器要有新动态的关注用户，
 * 结果以 DynamicUpdatersEvent 发给列表头部；看过的用户（UserRemovedEvent）从结果里去掉。
 */
public class MusicZoneManager {
    /** 要动态更新的全部内容（有新动态的用户和提示文字） */
    public static final int REQUEST_ALL = 0;
    private static final long POLL_INTERVAL = 5 * 60 * 1000L;

    private static final MusicZoneManager INSTANCE = new MusicZoneManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running && tabVisible) {
                requestUpdate(REQUEST_ALL);
            }
            if (running) {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };
    private boolean running = false;
    private boolean tabVisible = false;
    private ArrayList<MainDynamicUpdateAvatarResult.User> updaters = new ArrayList<>();

    public static MusicZoneManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        EventBus.getDefault().register(this);
        handler.postDelayed(pollTask, POLL_INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(pollTask);
        EventBus.getDefault().unregister(this);
    }

    public void setTabVisible(boolean visible) {
        this.tabVisible = visible;
    }

    /** 页面又可见：把上次拉到的动态更新再交给头部 */
    public void onTabVisible() {
        if (!updaters.isEmpty()) {
            EventBus.getDefault().post(new DynamicUpdatersEvent(new ArrayList<>(updaters), null));
        }
    }

    /** 上次拉到的有新动态的用户 */
    public ArrayList<MainDynamicUpdateAvatarResult.User> getUpdaters() {
        return new ArrayList<>(updaters);
    }

    public void requestUpdate(int type) {
        if (!UserEnvironment.isLogin()) {
            return;
        }
        new UpdatersProtocol().load(type);
    }

    public void onEventMainThread(UserRemovedEvent event) {
        updaters.remove(event.getUser());
    }

    private void onUpdatersLoaded(MainDynamicUpdateAvatarResult result) {
        updaters = result.users != null ? result.users : new ArrayList<MainDynamicUpdateAvatarResult.User>();
        EventBus.getDefault().post(new DynamicUpdatersEvent(new ArrayList<>(updaters), result.tip));
    }

    private class UpdatersProtocol extends BaseProtocol {
        UpdatersProtocol() {
            super(null);
        }

        void load(int type) {
            putParam("userId", UserEnvironment.getUserId());
            putParam("type", type);
            request(KtvConfigKeys.musicZoneDynamicUpdaters, ConfigUrls.getApiUrl(KtvConfigKeys.musicZoneDynamicUpdaters), new ResponseHandler<MainDynamicUpdateAvatarResult>(MainDynamicUpdateAvatarResult.class) {
                @Override
                public void onSuccess(MainDynamicUpdateAvatarResult result, boolean isCache) {
                    if (result != null) {
                        onUpdatersLoaded(result);
                    }
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                    // A failed poll keeps the updaters of the last one; the next poll tries again.
                }
            });
        }
    }
}
