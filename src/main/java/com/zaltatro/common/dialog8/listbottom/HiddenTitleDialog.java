package com.zaltatro.common.dialog8.listbottom;

import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;

/**
 * 隐藏标题的底部对话框
 */
public class HiddenTitleDialog extends BaseDialog2 {
	protected View titleLayout;
    @Override
    protected View createTitleView() {
        titleLayout = this.getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
        titleLayout.setVisibility(View.GONE);
        
        return titleLayout;
    }

    protected HiddenTitleDialog() { super(null); }
}
