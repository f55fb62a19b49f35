/*
 * Listener told when a gift animation starts and when it ends.
 */
package com.zaltatro.ktv.android.sendgift.help;

public interface AnimationCallback {
    void onAnimationStart();
    void onAnimationEnd();
}
