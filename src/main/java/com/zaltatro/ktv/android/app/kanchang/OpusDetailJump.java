/*
 * Handles kanchangid 2002 by opening the zone page for the positive id found under
 * "kanchangparams".
 */
package com.zaltatro.ktv.android.app.kanchang;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

/**
 * 短视频详情
 */
public class OpusDetailJump extends IdJumpHandler {
    private long kanchangParams = 0;//短视频ID

    public OpusDetailJump() {
        super(2002);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // Any exception while reading falls back to 0, which execute() treats as no jump.
        try {
            kanchangParams = StringUtils.parseLong(params.get("kanchangparams"), 0L);
        } catch (Exception e) {
            kanchangParams = 0;
        }
    }

    @Override
    protected void execute() {
        if (kanchangParams > 0) {
            FragmentStartHelper.openZonePage(kanchangParams);
        }
    }
}
