package com.zaltatro.uilib.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 界面库的文本控件：布局里按类名使用，显示文字、响应点击。
 */
public class KGUITextView extends TextView {

    public KGUITextView(Context context) {
        super(context);
    }

    public KGUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
