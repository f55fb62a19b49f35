/*
 * Records a click with DataCollector, then builds and shows a PlayerOptionDialog whose choices are
 * handled by a PlayerFragment$59$1 that reaches the fragment through this listener.
 */
package com.zaltatro.android.app.player;

import android.view.View;
import com.zaltatro.android.app.player.widget.PlayerOptionDialog;
import com.zaltatro.common.datacollect.DataCollector;

class PlayerFragment$59 implements View.OnClickListener {
    final PlayerFragment fragment;

    PlayerFragment$59(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void showOptionDialog(View v) {
        PlayerOptionDialog dialog = new PlayerOptionDialog(this.fragment.getContext());
        dialog.setOptionListener(new PlayerFragment$59$1(this));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Any failure while tracking is caught and ignored, so the dialog still opens.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        showOptionDialog(view);
    }
}
