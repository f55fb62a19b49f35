package com.zaltatro.ktv.android.discover.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 发现页的一个入口卡片：卡片根视图、副标题、标题与图标，按给定的 id 从页面里找出。
 */
public class DiscoverEntranceCard {

    private final View layout;
    private final TextView contentView;
    private final TextView titleView;
    private final ImageView iconView;

    public DiscoverEntranceCard(View root, int layoutId, int contentId, int titleId, int iconId) {
        layout = root.findViewById(layoutId);
        contentView = (TextView) root.findViewById(contentId);
        titleView = (TextView) root.findViewById(titleId);
        iconView = (ImageView) root.findViewById(iconId);
    }

    public void setVisible(boolean visible) {
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        contentView.setText(subTitle);
        contentView.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        layout.setOnClickListener(listener);
    }
}
