/*
 * Wraps one enabled flag that is set at construction.
 */
package com.zaltatro.android.app.player.model;

public class StateHolder {
    private boolean enabled = false;

    public StateHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
