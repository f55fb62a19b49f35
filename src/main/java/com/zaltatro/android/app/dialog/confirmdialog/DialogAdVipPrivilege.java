/*
 * Confirm dialog promoting VIP privileges. onCreate sets the layout and the button labels and
 * turns off cancel-on-outside-touch. The positive button runs the base handling and then opens the
 * VIP center with zero numeric arguments and the ad/VIP-privilege source string, using the clicked
 * view's context.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.android.app.dialog.base.BaseConfirmDialog;
import com.zaltatro.common.R;

public class DialogAdVipPrivilege extends BaseConfirmDialog {
	
	
	private Context mContext;
	
	protected DialogAdVipPrivilege() {
		super((Activity) null);
	}
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_vip_privilege);
        // 初始化按钮
        this.initButtons();
    }
    
    public void initButtons() {
        this.setPositiveButtonText("立即开通");
        this.setNegativeButtonText("知道了");
        this.setCanceledOnTouchOutside(false);
    }
    
    @Override
    protected void onPositiveClick(View view) {
        super.onPositiveClick(view);
        VipPageLauncher.openVipCenter(view.getContext(), 0, 0, 0, "广告/VIP特权");
    }
}
