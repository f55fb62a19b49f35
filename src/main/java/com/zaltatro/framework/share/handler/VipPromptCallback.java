/*
 * Answers the two buttons of the AdCloseDialog opened from the share panel's ad. "Not interested"
 * hides the handler's ad area and stores a new hide mark, so later ad loads are skipped. "Open
 * VIP" closes the dialog and opens the VIP page from the handler's activity.
 */
package com.zaltatro.framework.share.handler;

import com.zaltatro.android.ad.ViperAtomsController;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.player.widget.AdCloseDialog;
import com.zaltatro.common.prefs.AppPreferences;

/**
 * 会免点击回调
 */
class VipPromptCallback implements AdCloseDialog.CloseListener {

    final VipPromptClickListener clickListener;

    VipPromptCallback(VipPromptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNotInterested(AdCloseDialog dialog) {
        clickListener.handler.hideTitleDivider();
        dialog.dismiss();
        AppPreferences.getInstance().setAdHideMark(ViperAtomsController.newMark());
    }

    @Override
    public void onOpenVip(AdCloseDialog dialog) {
        dialog.dismiss();
        NavigationMoreUtils.openVipPage(clickListener.handler.activity);
    }
}
