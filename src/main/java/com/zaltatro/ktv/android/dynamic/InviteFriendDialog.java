package com.zaltatro.ktv.android.dynamic;

import android.app.Dialog;
import android.content.Context;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * Dialog that invites friends to an opus of the given player: the caller sets the player, calls
 * init to fill the dialog, then shows it.
 */
public abstract class InviteFriendDialog extends Dialog {

    public InviteFriendDialog(Context context) {
        super(context);
    }

    public abstract void setPlayer(PlayerBase player);

    public abstract void init();
}
