package com.zaltatro.common.apm.tracker;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;

/**
 * Times one load (start to display) of one APM item through ApmManager.
 */
public class ApmTracker {
    private final ApmDataEnum item;
    private boolean finished;

    public ApmTracker(ApmDataEnum item) {
        this.item = item;
    }

    public void start() {
        ApmManager.getInstance().markStart(item, System.currentTimeMillis());
    }

    public void setSuccess(boolean success) {
        ApmManager.getInstance().setSuccess(item, success);
    }

    /** The data is there; the time runs on until it is shown. */
    public void waitForDisplay() {
        ApmManager.getInstance().markEnd(item, System.currentTimeMillis());
    }

    public void stopTiming() {
        ApmManager.getInstance().markStop(item, System.currentTimeMillis());
    }

    /** The load is shown: a default head counts as a failed load. */
    public void markDefaultHead(boolean isDefaultHead) {
        if (!finished) {
            setSuccess(!isDefaultHead);
            finish();
        }
    }

    public void finish() {
        finished = true;
        ApmManager.getInstance().markFinish(item, System.currentTimeMillis());
    }
}
