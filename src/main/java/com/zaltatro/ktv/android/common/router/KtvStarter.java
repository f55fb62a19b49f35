package com.zaltatro.ktv.android.common.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

/**
 * 进入 K 歌（网页的进入演唱模式等）：在承载页面的 MediaActivity 里时关掉主页面之上的页面，回到 K 歌主页面；
 * 在别的 Activity 里时打开 MediaActivity（参数如 page_source 随之带去）。
 */
public class KtvStarter {

    public static void start(Activity activity, Bundle args) {
        if (activity == null) {
            return;
        }
        if (activity instanceof MediaActivity) {
            ViewPagerFrameworkDelegate delegate = ((AbsFrameworkActivity) activity).getDelegate();
            if (delegate != null) {
                delegate.showMainFragment();
                return;
            }
        }
        Intent intent = new Intent(activity, MediaActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
