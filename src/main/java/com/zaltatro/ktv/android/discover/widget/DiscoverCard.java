package com.zaltatro.ktv.android.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 发现页/歌房点歌页上的一张卡片（歌手分类、主题）：容器、角标文字、标题和封面图，都在父布局里按id找到。
 * 角标的id为0时卡片没有角标。
 */
public class DiscoverCard {

    private final View containerView;
    private final TextView iconView;
    private final TextView titleView;
    private final ImageView imageView;

    public DiscoverCard(View parent, int containerId, int iconId, int titleId, int imageId) {
        containerView = parent.findViewById(containerId);
        iconView = iconId != 0 ? (TextView) parent.findViewById(iconId) : null;
        titleView = (TextView) parent.findViewById(titleId);
        imageView = (ImageView) parent.findViewById(imageId);
    }

    public View getContainerView() {
        return containerView;
    }

    public TextView getIconView() {
        return iconView;
    }

    public ImageView getCoverView() {
        return imageView;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIconText(String text) {
        if (iconView != null) {
            iconView.setText(text);
        }
    }

    public void setOnCardClickListener(View.OnClickListener listener) {
        if (containerView != null) {
            containerView.setOnClickListener(listener);
        }
    }

}
