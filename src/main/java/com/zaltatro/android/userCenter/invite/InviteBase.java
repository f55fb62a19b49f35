package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.BackgroundExecutor;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * 页面里关注/取消关注用户：一次只发一个请求（FollowUserProtocol / UnfollowUserProtocol，source 为
 * getSource()），结果在主线程告诉页面：关系变了回调 onFollowStateChanged（type 1），要给用户看的话回调
 * onFollowMessage（type 2），并发出 FollowChangedEvent。register 之后别的页面改了关注关系也会回调
 * onFollowStateChanged（type 0）。
 */
public abstract class InviteBase {

    public static final int TYPE_OTHER_PAGE = 0;
    public static final int TYPE_STATE = 1;
    public static final int TYPE_MESSAGE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean requesting;

    /** 发起关注的页面（关注接口的 source） */
    protected abstract int getSource();

    protected abstract void onFollowStateChanged(long usrId, boolean followed, int type);

    protected abstract void onFollowMessage(long usrId, boolean followed, String message, int type);

    /** 关注流程结束、页面要关掉时 */
    protected void onClose() {
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void requestFollow(final long userId, final boolean follow) {
        requesting = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final FollowResult result = follow ? new FollowUserProtocol().request(getSource(), userId)
                        : new UnfollowUserProtocol().request(getSource(), userId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                        boolean success = result != null && result.isSuccess();
                        if (success) {
                            onFollowStateChanged(userId, follow, TYPE_STATE);
                            FollowChangedEvent.update(userId, 0, follow);
                            onFollowMessage(userId, follow, follow ? "关注成功" : "已取消关注", TYPE_MESSAGE);
                        } else {
                            onFollowMessage(userId, !follow, follow ? "关注失败，请稍后再试" : "取消关注失败，请稍后再试",
                                    TYPE_MESSAGE);
                        }
                    }
                });
            }
        });
    }

    public void onEventMainThread(FollowChangedEvent event) {
        if (event.singerId == 0) {
            onFollowStateChanged(event.userId, event.followed, TYPE_OTHER_PAGE);
        }
    }
}
