/*
 * Holds a dialog type number together with a password-dialog listener; only the type can be read
 * back.
 */
package com.zaltatro.common.youngmode;

public class YoungModeDialogRequest {

    private int type;
    private YoungModePasswordDialog.Listener callback;

    public YoungModeDialogRequest(int type, YoungModePasswordDialog.Listener callback) {
        this.type = type;
        this.callback = callback;
    }

    public int getType() {
        return type;
    }
}
