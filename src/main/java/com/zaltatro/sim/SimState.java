/*
 * Stores the application context, counters and a last-result string. reset zeroes both counts and
 * empties lastResult, leaving flag untouched.
 */
package com.zaltatro.sim;

import android.content.Context;

class SimState {

    private Context context;
    private boolean flag = false;
    private int sessionCount;
    private int failureCount;
    private String lastResult;

    public SimState(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reset() {
        this.sessionCount = 0;
        this.failureCount = 0;
        lastResult = "";
    }
}
