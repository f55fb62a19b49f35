/*
 * Runs a "follow this user" request from a live room and reports the outcome. follow hands the
 * work to LoginLauncher.runAfterLogin, which runs doFollow; doFollow checks its inputs, sends the
 * request through FollowProtocol and turns the result into toasts and events. The followRequesting
 * flag is shared across calls so that only one request is in flight at a time. After a successful
 * follow, two EventBus events are posted: a room event that carries roomId, and a
 * FollowChangeEvent.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.protocol.FollowProtocol;

import de.greenrobot.event.EventBus;

/**
 * 关注能力
 */
public class FollowDelegate extends KtvBaseDelegate {

    /**
     * Copied into the room event posted after a successful follow. It stays 0 until setRoomId is
     * called.
     */
    private long roomId;

    public FollowDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns without doing anything when activity is null. Otherwise doFollow is passed to
     * LoginLauncher as a Runnable, so the request is issued from there and not directly here.
     */
    public void follow(final PlayerBase player, final int source, final FollowCallback callback) {
        if (activity == null) {
            return;
        }
        LoginLauncher.runAfterLogin(activity, "KRoomFocusDelegate.follow", new Runnable() {
            @Override
            public void run() {
                doFollow(player, source, callback);
            }
        });
    }

    /**
     * Each guard returns quietly except the self-follow case, which compares the target's player
     * id with the logged-in user id and shows a toast instead of sending.
     */
    private void doFollow(final PlayerBase player, final int source, final FollowCallback callback) {
        final KtvBaseFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.getPlayerId() == GlobalUser.getUserId()) {
            ToastUtils.show(activity, "不能关注自己哟~");
            return;
        }
        // Drops repeated taps while a request is pending. The flag is cleared in handleResult,
        // onError and onCompleted, so the stream ending in any of these ways lets a later follow
        // go through.
        if (followRequesting) return;
        followRequesting = true;
        fragment.onLoadingStart();
        // The target's player id is sent along with the fixed values 10 and 0. The reply arrives
        // in onNext and is cast to FollowResult before it is handled.
        new FollowProtocol().follow(10, 0, player
                .getPlayerId(), new rx.Observer() {
            @Override
            public void onNext(Object result) {
                handleResult((FollowResult) result);
            }

            public void handleResult(FollowResult r) {
                fragment.dismissProgressDialog();
                // Status 1 means success. The order is: callback, confirmation toast naming the
                // target, the room event, and then a FollowChangeEvent for the target's id.
                if (r.getStatus() == 1) {
                    if (callback != null) {
                        callback.onFollowed();
                    }
                    ToastUtils.show(activity, "已成功关注 " + player.getNickname());
                    postFollowEvent(player, source);
                    EventBus.getDefault()
                            .post(new FollowChangeEvent(player.getPlayerId(), 1, 1));
                } else {
                    // Each listed error code gets its own toast. Any code not listed falls through
                    // to the generic failure message.
                    if (r.getErrorCode() == 31702) {
                        ToastUtils.show(activity, "你已关注ta了，不需要再关注");
                    } else if (r.getErrorCode() == 31701) {
                        ToastUtils.show(activity, "由于对方设置，你无法对ta进行关注");
                    } else if (r.getErrorCode() == 31704) {
                        ToastUtils.show(activity, "你已经拉黑ta了，无法再关注");
                    } else if (r.getErrorCode() == 31703) {
                        ToastUtils.show(activity, "你关注的用户数已超过上限");
                    } else if (r.getErrorCode() == 31712) {
                        ToastUtils.show(activity, "对方的粉丝数已超过上限");
                    } else if (r.getErrorCode() == 20001) {
                        ToastUtils.show(activity, "网络繁忙, 请重试");
                    } else {
                        ToastUtils.show(activity, "关注失败");
                    }
                }
                followRequesting = false;
            }

            @Override
            public void onError(Throwable e) {
                fragment.dismissProgressDialog();
                followRequesting = false;
            }

            @Override
            public void onCompleted() {
                fragment.dismissProgressDialog();
                followRequesting = false;
            }
        });
    }

    /**
     * Set to true just before the request is sent, and set back to false by any of the observer's
     * outcomes.
     */
    private boolean followRequesting;

    /**
     * Builds a KtvKRoomEvent of type 883 whose objs array holds the BaseSocketRepostMsg at index 0
     * and the source at index 1. The message carries the target's id, nickname and head image, and
     * the event is tagged with the current roomId.
     */
    private void postFollowEvent(PlayerBase player, int source) {
        if (player == null) {
            return;
        }
        KtvKRoomEvent event = new KtvKRoomEvent(883);
        BaseSocketRepostMsg msg = new BaseSocketRepostMsg();
        msg.to_user_id = player.getPlayerId();
        msg.to_user_name = player.getNickname();
        msg.to_user_avatar = player.getHeadImg();
        event.setObjs(new Object[]{msg, source});

        event.setRoomId(roomId);
        EventBus.getDefault().post(event);
    }

    /**
     * Called only on a successful follow, before the success toast is shown.
     */
    public interface FollowCallback {

        void onFollowed();

    }

}
