/*
 * Keeps a count of followed stars in private preferences. It flips a has-follow flag when the
 * count moves between zero and one.
 */
package com.zaltatro.fanxing.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.service.helper.AppDownloader;

public class FollowCounter {
    public static void incrementFollowNum() {
        // Locking on the class makes the read, the change and the write one step with respect to
        // decrementFollowNum in this process.
        synchronized (FollowCounter.class) {
            SharedPreferences preferences = KGCommonApplication.getContext().getSharedPreferences("fx_follow_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int followNum = preferences.getInt("follow_num", 0);
            // Going from 0 to 1 sets the flag both in AppDownloader and in the same edit as the
            // new count.
            if (followNum == 0) {
                AppDownloader.setHasFollowStar(true);
                editor.putBoolean("has_follow_star", true);
            }
            editor.putInt("follow_num", followNum + 1).commit();
        }
    }

    public static void decrementFollowNum() {
        synchronized (FollowCounter.class) {
            SharedPreferences preferences = KGCommonApplication.getContext().getSharedPreferences("fx_follow_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int followNum = preferences.getInt("follow_num", 0);
            if (followNum == 1) {
                AppDownloader.setHasFollowStar(false);
                editor.putBoolean("has_follow_star", false);
            }
            followNum--;
            // Clamping keeps the stored count at zero or above: a stored 0 stays 0 after a
            // decrement.
            if (followNum < 0) {
                followNum = 0;
            }
            editor.putInt("follow_num", followNum).apply();
        }
    }
}
