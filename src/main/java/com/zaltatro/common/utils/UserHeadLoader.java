package com.zaltatro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.apm.tracker.ApmTracker;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.preferences.CommonSettingPrefs;

import java.io.FileOutputStream;

/**
 * Fetches the user's head and saves it where CommonSettingPrefs.getAvatarPath says, then tells
 * the pages by the "update user image" broadcast. Returns whether a fetch was started.
 */
public class UserHeadLoader {

    public static boolean load(Context context, String url, boolean force, final ApmTracker tracker) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try (FileOutputStream out = new FileOutputStream(CommonSettingPrefs.getInstance().getAvatarPath())) {
                    resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                IntentBroadcaster.sendBroadcast(new Intent("com.zaltatro.android.update_user_image_action"));
            }
        });
        return true;
    }
}
