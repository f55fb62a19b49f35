package com.zaltatro.ktv.android.match.helper;

import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * 屏幕配置(方向、尺寸)变化时让PK赛首页的列表头按新的屏幕宽度重新布局 (屏幕尺寸由 DisplayMetrics 现取)。
 */
public class ConfigHelper extends KtvBaseDelegate {

    private final View headView;

    public ConfigHelper(KtvBaseFragment fragment, View headView) {
        super(fragment);
        this.headView = headView;
    }

    public void onConfigurationChanged() {
        if (headView != null) {
            headView.requestLayout();
        }
    }
}
