/*
 * Parses a page id from subPageId, falling back to kanchangziid when subPageId is 0; execute does
 * nothing with the result.
 */
package com.zaltatro.ktv.android.app.page;

import com.zaltatro.ktv.android.app.handler.IdJumpHandler;

import java.util.Map;

public class PageIdJump extends IdJumpHandler {
    private int pageId;

    public PageIdJump() {
        super(2006);
    }

    @Override protected void parseParams(Map<String, String> params) {
        try {
            String idStr = params.get("subPageId");
            // A missing or non-numeric subPageId throws and leaves 0 without trying kanchangziid.
            // Only an explicit 0 reaches the fallback.
            pageId = Integer.valueOf(idStr);
            if (pageId == 0) {
                idStr = params.get("kanchangziid");
                pageId = Integer.valueOf(idStr);
            }
        } catch (Exception e) {
            pageId = 0;
        }
    }


    @Override protected void execute() {

    }
}
