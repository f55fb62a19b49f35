package com.zaltatro.android.app.boot;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 闪屏卡片上的"查看详情"按钮：透明的可点区域，横幅由SplashDrawer画在它的位置上
 */
public class SplashViewFactory {

    private static final int DETAIL_WIDTH_DP = 260;
    private static final int DETAIL_HEIGHT_DP = 56;
    /** 底部栏的高度，内测版还要让出内测标识 */
    private static final int DETAIL_MARGIN_BOTTOM_DP = 110;
    private static final int DETAIL_MARGIN_BOTTOM_BETA_DP = 140;

    public static View createDetailButton(Context context) {
        View button = new View(context);
        button.setClickable(true);
        return button;
    }

    public static FrameLayout.LayoutParams createDetailParams(Context context, boolean betaMode) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DeviceUtils.dip2px(context, DETAIL_WIDTH_DP), DeviceUtils.dip2px(context, DETAIL_HEIGHT_DP));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = DeviceUtils.dip2px(context, betaMode ? DETAIL_MARGIN_BOTTOM_BETA_DP : DETAIL_MARGIN_BOTTOM_DP);
        return params;
    }
}
