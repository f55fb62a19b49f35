package com.zaltatro.android.appwidget;

import android.widget.RemoteViews;

/**
 * 桌面小部件的RemoteViews，由各个小部件的Provider按自己的布局创建。
 */
public class KGWidgetRemoteViews extends RemoteViews {

    public KGWidgetRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }
}
