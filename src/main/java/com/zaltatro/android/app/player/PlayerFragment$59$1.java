/*
 * Handles the two choices of the player option dialog. Each one first dismisses the dialog. One
 * switches the photo on the fragment's player view and saves the current PlaybackInfo state. The
 * other opens the VIP info screen from the fragment's context.
 */
package com.zaltatro.android.app.player;

import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.player.widget.PlayerOptionDialog;
import com.zaltatro.android.base.PlaybackInfo;
import com.zaltatro.common.settings.PlaybackSettings;

class PlayerFragment$59$1 implements PlayerOptionDialog.OptionListener {
    /**
     * Gives access to the owning fragment through the click listener that created this object.
     */
    final PlayerFragment$59 outer;

    PlayerFragment$59$1(PlayerFragment$59 o) {
        this.outer = o;
    }

    @Override
    public void onSwitchPhoto(PlayerOptionDialog dialog) {
        dialog.dismiss();
        outer.fragment.playerDelegate.getPlayerView().getPhotoSwitcher().switchPhoto();
        PlaybackSettings.getInstance().savePhotoSwitchState(PlaybackInfo.getState());
    }

    @Override
    public void onOpenVip(PlayerOptionDialog dialog) {
        dialog.dismiss();
        NavigationMoreUtils.startVipInfoActivity(outer.fragment.getContext(), -1, null, 2020);
    }
}
