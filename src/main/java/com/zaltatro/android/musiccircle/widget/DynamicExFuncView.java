package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.musiccircle.bean.DynamicExFuncable;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 发动态页下方的一排扩展功能，每项一个文字按钮，点了交给 Callback。
 */
public class DynamicExFuncView extends LinearLayout {

    public interface Callback {
        void onFuncClick(DynamicExFuncable func);
    }

    private Callback callback;

    public DynamicExFuncView(Context context) {
        this(context, null);
    }

    public DynamicExFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addFunc(final DynamicExFuncable func) {
        TextView item = new TextView(getContext());
        int padding = DeviceUtils.dip2px(8.0F);
        item.setPadding(padding, padding, padding, padding);
        item.setText(func.getMessage());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFuncClick(func);
                }
            }
        });
        addView(item);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
