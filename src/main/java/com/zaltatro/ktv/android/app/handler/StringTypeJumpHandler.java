/*
 * Matches a jump when the map's "type" value equals the name given to the constructor; a null name
 * never matches.
 */
package com.zaltatro.ktv.android.app.handler;

import java.util.Map;

public abstract class StringTypeJumpHandler extends JumpHandler {
    protected String typeName = null;

    public StringTypeJumpHandler(String typeName) {
        this.typeName = typeName;
    }

    @Override
    protected boolean matches(Map<String, String> params) {
        // Unlike IdJumpHandler, this reads params without a null check, so callers must pass a
        // non-null map.
        String name = params.get("type");
        return typeName != null && name != null && typeName.equals(name);
    }

}
