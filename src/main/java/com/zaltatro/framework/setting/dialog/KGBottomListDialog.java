/*
 * A BaseDialog2 whose title and single content view are inflated from bottom-dialog layouts; its
 * protected constructor passes null to the base constructor.
 */
package com.zaltatro.framework.setting.dialog;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.BaseDialog2;

public class KGBottomListDialog extends BaseDialog2 {
    @Override
    protected View createTitleView() {
        return this.getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout, null);
    }

    @Override
    protected View[] createContentViews() {
        return new View[]{this.getLayoutInflater().inflate(R.layout.common_bottom_list_dialog_layout, null)};
    }

    protected KGBottomListDialog() {
        super(null);
    }
}
