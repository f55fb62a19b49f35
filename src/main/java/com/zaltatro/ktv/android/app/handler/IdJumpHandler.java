/*
 * Matches a jump by comparing the numeric "kanchangid" parameter with the id that each subclass
 * passes to the constructor; subclasses supply the parsing and the jump itself.
 */
package com.zaltatro.ktv.android.app.handler;

import android.text.TextUtils;

import java.util.Map;

public abstract class IdJumpHandler extends JumpHandler {
    private int kanchangId;

    public IdJumpHandler(int kanchangId) {
        this.kanchangId = kanchangId;
    }

    @Override
    protected boolean matches(Map<String, String> params) {
        boolean matched = false;
        if (params != null) {
            String idString = params.get("kanchangid");
            if (!TextUtils.isEmpty(idString)) {
                try {
                    // A value that is not numeric or is outside the int range, such as "20x",
                    // throws here and is treated as no match.
                    int id = Integer.parseInt(idString);
                    // An id of 0 never matches, so "2018" matches only the handler built with
                    // 2018, and "0" matches no handler.
                    matched = (id != 0 && (this.kanchangId == id));
                } catch (NumberFormatException e) {
                    matched = false;
                }
            }
        }
        return matched;
    }
}
