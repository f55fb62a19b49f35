package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;

import java.util.LinkedList;

/**
 * 礼物动画的事件，以及在一个区域里按到达顺序一个接一个播放收到的大礼物动画（作品播放页、视频页）：
 * 正在播放时新到的礼物排队；暂停时停下当前的动画，恢复后接着播放队列；释放后不再播放。
 */
public class AnimationEvents {

    /** One gift to show: its id, the sender's name and the count. */
    private static class GiftShow {
        final int giftId;
        final String nickName;
        final int giftNum;

        GiftShow(int giftId, String nickName, int giftNum) {
            this.giftId = giftId;
            this.nickName = nickName;
            this.giftNum = giftNum;
        }
    }

    private final AnimationPlayer player;
    private final Handler handler;
    private final LinkedList<GiftShow> queue = new LinkedList<GiftShow>();
    private AnimationListener2 listener;
    private GiftShow current;
    private boolean paused;
    private boolean released;
    /** Live rooms: the small-gift overlay (icon and count) beside the big-gift area. */
    private RelativeLayout smallContainer;
    private ViewGroup bigContainer;
    private SendGiftAnimation smallGift;
    private MobileGiftSendMsg giftMsg;

    /** playGiftAnimation's results: nothing played, a small gift's overlay, a big gift's movie. */
    public static final int PLAY_NONE = 0;
    public static final int PLAY_SMALL = 1;
    public static final int PLAY_BIG = 19;

    public AnimationEvents(Activity activity, ViewGroup container, Handler handler) {
        this.handler = handler;
        this.player = new AnimationPlayer(activity, container);
        this.player.setAnimationListener(new AnimationListener2() {
            @Override
            public void onAnimationStart() {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd() {
                current = null;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                playNextLater();
            }

            @Override
            public void onAnimationCancel() {
                if (listener != null) {
                    listener.onAnimationCancel();
                }
            }
        });
    }

    /**
     * For a live room: big gifts play their movie in bigContainer, the others the icon-and-count
     * overlay in smallContainer; the listener hears the end of either.
     */
    public AnimationEvents(Activity activity, RelativeLayout smallContainer, ViewGroup bigContainer, Handler handler) {
        this(activity, bigContainer, handler);
        this.smallContainer = smallContainer;
        this.bigContainer = bigContainer;
        if (smallContainer != null && activity != null) {
            smallGift = new SendGiftAnimation(activity, smallContainer, handler);
            smallGift.setListener(new AnimationListener2() {
                @Override
                public void onAnimationEnd() {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
        }
    }

    /** The message whose gift plays next: its sender's name goes into a big gift's movie. */
    public void setGiftMsg(MobileGiftSendMsg giftMsg) {
        this.giftMsg = giftMsg;
    }

    /**
     * Plays one gift: the big gift bigGiftId when its movie is downloaded, else the overlay of
     * giftId with its icon and count. Returns PLAY_BIG, PLAY_SMALL, or PLAY_NONE when nothing
     * could play (released, paused, or an overlay still running).
     */
    public int playGiftAnimation(int giftId, String imageUrl, int giftNum, int bigGiftId) {
        if (released || paused) {
            return PLAY_NONE;
        }
        if (bigGiftId > 0 && GiftResourceManager.getInstance().getPlayableGift(bigGiftId) != null) {
            if (bigContainer != null) {
                bigContainer.setVisibility(View.VISIBLE);
            }
            showGift(bigGiftId, giftMsg != null ? giftMsg.getNickname() : "", giftNum, 0);
            return PLAY_BIG;
        }
        if (smallGift == null || smallGift.playing) {
            return PLAY_NONE;
        }
        smallContainer.setVisibility(View.VISIBLE);
        smallGift.play(giftId, imageUrl, giftNum);
        return PLAY_SMALL;
    }

    public boolean isPlaying() {
        return current != null || (smallGift != null && smallGift.playing);
    }

    /** The page shows again: gifts may play. */
    public void start() {
        if (smallGift != null) {
            smallGift.onStart();
        }
        resume();
    }

    /** The page is hidden: the big gift stops (it plays again on start). */
    public void stop() {
        if (smallGift != null) {
            smallGift.onStop();
        }
        pause();
    }

    public void setAnimationListener(AnimationListener2 listener) {
        this.listener = listener;
    }

    /**
     * Queues the gift's animation; it plays at once when nothing plays. The last argument (the
     * gift's place in the opus or its combo kind) does not change the animation.
     */
    public void showGift(int giftId, String nickName, int giftNum, int extra) {
        if (released) {
            return;
        }
        queue.add(new GiftShow(giftId, nickName, giftNum));
        playNext();
    }

    /** Stops the animation that plays; it plays again from its start on resume. */
    public void pause() {
        if (paused || released) {
            return;
        }
        paused = true;
        if (current != null) {
            queue.addFirst(current);
            current = null;
            player.stop();
        }
    }

    public void resume() {
        if (!paused || released) {
            return;
        }
        paused = false;
        playNext();
    }

    public void release() {
        released = true;
        if (smallGift != null) {
            smallGift.release();
        }
        queue.clear();
        current = null;
        player.release();
    }

    private void playNextLater() {
        if (handler == null) {
            playNext();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        });
    }

    private void playNext() {
        if (paused || released || current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        player.play(current.giftId, current.nickName + " x" + current.giftNum, 1);
    }

    /**
     * Playback events of a gift animation; a listener overrides the ones it needs.
     */
    public interface AnimationListener2 {
        /** The animation started to play. */
        default void onAnimationStart() {
        }

        /** The animation is over: played to its end, or it could not play. */
        default void onAnimationEnd() {
        }

        /** The animation was stopped before its end. */
        default void onAnimationCancel() {
        }
    }
}
