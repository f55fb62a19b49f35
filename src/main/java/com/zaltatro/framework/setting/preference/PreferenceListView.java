package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 设置页的偏好列表（布局里 id 为 android:id/list）：平台偏好框架绑定的适配器包成 {@link PreferenceGroupAdapter}，
 * 页面就能按偏好的键找到列表位置。
 */
public class PreferenceListView extends ListView {

    public PreferenceListView(Context context) {
        super(context);
    }

    public PreferenceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null || adapter instanceof PreferenceGroupAdapter ? adapter : new PreferenceGroupAdapter(adapter));
    }
}
