package com.zaltatro.ktv.android.playopus.delegate;

import android.os.Message;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusInfoProvider;
import com.zaltatro.ktv.android.playopus.event.NetworkChangedEvent;

/**
 * Watches the play page's opus for its owner: when the network comes back (the global player's
 * {@link NetworkChangedEvent} type 1) and the page's opus of this owner is still not loaded, the
 * page loads it again.
 */
public class PlayOpusMonitorDelegate extends KtvBaseDelegate {

    private final PlayOpusInfoProvider opusHost;
    private long ownerId;

    public PlayOpusMonitorDelegate(KtvBaseFragment fragment, PlayOpusInfoProvider opusHost) {
        super(fragment);
        this.opusHost = opusHost;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    /** The page moves to another owner's opus. */
    public void reset() {
        ownerId = 0;
    }

    public void handleMessage(Message msg) {
        handlerMessageDelegate(msg);
    }

    public void onEventMainThread(NetworkChangedEvent event) {
        if (paused || event.type != 1) {
            return;
        }
        if (opusHost.getBaseInfo() == null && opusHost.getOpusId() > 0 && (ownerId == 0 || ownerId == opusHost.getOwnerId())) {
            opusHost.resetPlayer();
        }
    }
}
