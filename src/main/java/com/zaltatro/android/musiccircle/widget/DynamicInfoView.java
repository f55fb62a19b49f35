package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

import java.util.List;

/**
 * 动态页头部的信息: 已加载的动态条数和最新一条的发布者
 */
public class DynamicInfoView extends TextView {

    public DynamicInfoView(Context context) {
        super(context);
    }

    public DynamicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<DynamicEntity> list) {
        StringBuilder text = new StringBuilder().append(list.size()).append("条动态");
        DynamicEntity first = list.isEmpty() ? null : list.get(0);
        if (first != null && first.event != null && first.event.getUserName() != null) {
            text.append(" · ").append(first.event.getUserName());
        }
        setText(text);
    }
}
