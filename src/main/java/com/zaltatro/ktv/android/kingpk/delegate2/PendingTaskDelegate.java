/*
 * Holds a pending Runnable to be run once when a ZoneDeleteRequest event arrives on the main
 * thread, and clears it when the fragment is destroyed; runTask runs a task at once instead.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.zone.events.ZoneDeleteRequest;

public class PendingTaskDelegate extends KtvBaseDelegate {
    private volatile Runnable pendingTask;


    public PendingTaskDelegate(KtvBaseFragment host) {
        super(host);
    }

    public void runTask(Runnable task) {
        // A null task is ignored, and a non-null one runs at once on the caller's thread.
        if (task != null) {
            task.run();
        }
    }

    public void onEventMainThread(ZoneDeleteRequest request) {
        if (pendingTask != null) {
            // The task runs once and is then cleared, so a later event does nothing until another
            // task is set.
            pendingTask.run();
            pendingTask = null;
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (pendingTask != null) {
            pendingTask = null;
        }
    }
}
