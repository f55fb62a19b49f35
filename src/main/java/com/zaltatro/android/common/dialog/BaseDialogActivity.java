package com.zaltatro.android.common.dialog;

import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 以对话框样子显示的页面（清单里给对话框主题）：布局里有common_dialog_title_text作标题。
 */
public class BaseDialogActivity extends AbsBaseActivity {

    public void setCommonTitle(int resId) {
        TextView title = (TextView) findViewById(R.id.common_dialog_title_text);
        if (title != null) {
            title.setText(resId);
        }
    }
}
