/*
 * Click listener that SongShareHandler installs on its ad area. It records the click, ignoring any
 * tracking error, then shows an AdCloseDialog whose buttons are handled by a VipPromptCallback
 * that reaches the handler through this listener.
 */
package com.zaltatro.framework.share.handler;

import android.view.View;

import com.zaltatro.android.app.player.widget.AdCloseDialog;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * 单独分享会免广告点击监听
 */
class VipPromptClickListener implements View.OnClickListener {

    final SongShareHandler handler;

    VipPromptClickListener(SongShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        showVipDialog(v);
    }

    public void showVipDialog(View v) {
        AdCloseDialog dialog = new AdCloseDialog(handler.context);
        dialog.setListener(new VipPromptCallback(this));
        dialog.show();
    }
}
