/*
 * Manages the young-mode entry button inside a fragment's view and the tips popup anchored to it.
 * setView must run first, because it binds the button, and showEntry and hideEntry leave the
 * button alone while it is null. A click on the button is tracked, then a new
 * AppDownloadNotification is posted on the default EventBus.
 */
package com.zaltatro.common.youngmode;

import android.view.View;
import android.widget.ImageButton;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

import de.greenrobot.event.EventBus;

public class YoungModeEntryHelper extends KtvBaseDelegate {
    private ImageButton entryButton;
    private YoungModeTipsDialog tipsDialog;

    public YoungModeEntryHelper(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View root) {
        super.setView(root);
        entryButton = root.findViewById(R.id.ktv_teenager_entry);
        if (entryButton == null) {
            return;
        }
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed, so a failing collector never stops the event from
                // being posted.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable r) {
                }
                postTeenagerEvent(v);
            }

            public void postTeenagerEvent(View v) {
                EventBus.getDefault().post(new AppDownloadNotification());
            }
        });
    }

    public void showEntry() {
        if (entryButton == null) {
            return;
        }
        this.entryButton.setVisibility(View.VISIBLE);
        // If the tips popup is already up, this returns before the counter is touched, so a
        // repeated call does not count one showing twice.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        if (YoungModeManager.shouldShowHomeTips()) {
            YoungModeManager.incrementHomeTipsCount();
            if (tipsDialog == null) {
                // The popup is created once and reused on later calls.
                tipsDialog = new YoungModeTipsDialog(activity);
            }
            tipsDialog.showAtAnchor(this.entryButton, 4);
        }
    }

    public void hideEntry(boolean gone) {
        // The tips popup is dismissed on every call; the button itself is hidden only when gone is
        // true.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        if (!gone || entryButton == null) {
            return;
        }
        entryButton.setVisibility(View.GONE);
    }
}
