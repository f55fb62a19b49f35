package com.zaltatro.ktv.android.sendgift.help;

/**
 * 礼物动画的事件。
 */
public class AnimationEvents {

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
