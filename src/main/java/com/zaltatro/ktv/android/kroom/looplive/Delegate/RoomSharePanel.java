package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;

import com.zaltatro.ktv.android.share.entry.DefaultShareEntry;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.widget.ShareDialogBase;

public class RoomSharePanel extends ShareDialogBase {
    public RoomSharePanel(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public RoomSharePanel(Activity activity, int themeResId, boolean clickSpaceDismiss) {
        super(activity, themeResId, clickSpaceDismiss);
    }

    @Override
    protected ShareEntry getShareEntry() {
        // Created lazily on first request and reused for the dialog's lifetime.
        if (shareEntry == null) {
            shareEntry = new DefaultShareEntry(activity);
        }
        return shareEntry;
    }
}
