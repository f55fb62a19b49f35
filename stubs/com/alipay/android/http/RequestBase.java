// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. A request: its callback, and whether it was cancelled.
package com.alipay.android.http;

public abstract class RequestBase {

    private Object callback;
    private volatile boolean canceled;

    public Object getCallback() {
        return callback;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    /** Called once the request is known to be cancelled. */
    public void onCancel() {
        canceled = true;
    }
}
