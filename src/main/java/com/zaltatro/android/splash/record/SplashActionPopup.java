package com.zaltatro.android.splash.record;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 闪屏记录里图片的大图：点“打开链接”交给传入的监听，点外面关闭。
 */
public class SplashActionPopup extends PopupWindow {

    private SplashActionPopup(View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
    }

    public static SplashActionPopup create(DelegateFragment fragment, View.OnClickListener onOpenLink, String url) {
        LinearLayout content = new LinearLayout(fragment.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(fragment.getContext());
        image.setAdjustViewBounds(true);
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView openLink = new TextView(fragment.getContext());
        openLink.setText("打开链接");
        openLink.setTextColor(Color.WHITE);
        openLink.setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dip2px(12);
        openLink.setPadding(padding, padding, padding, padding);
        openLink.setOnClickListener(onOpenLink);
        content.addView(openLink, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final SplashActionPopup popup = new SplashActionPopup(content);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        Glide.with(fragment).load(url).into(image);
        return popup;
    }
}
