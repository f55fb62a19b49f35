package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;

import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;

/**
 * Shares the room link to one channel; themeResId is the channel type (ShareEntry.TYPE_*) that
 * the callers pass. The channel entry is ShareChannelDialog's own ShareEntry.
 */
public class RoomSharePanel extends ShareChannelDialog {
    public RoomSharePanel(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public RoomSharePanel(Activity activity, int themeResId, boolean clickSpaceDismiss) {
        // No panel of its own is shown, so there is no space to click.
        super(activity, themeResId);
    }
}
