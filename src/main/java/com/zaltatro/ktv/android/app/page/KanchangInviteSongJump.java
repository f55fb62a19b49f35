/*
 * Reads a long from the kanchangparams parameter and, when it is positive, starts the invite-song
 * flow through InviteSongHelper with the fixed value "5".
 */
package com.zaltatro.ktv.android.app.page;

import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;

import java.util.Map;

public class KanchangInviteSongJump extends IdJumpHandler{

    /**
     * Assigned only when the parameter is non-empty; otherwise the value from the previous parse
     * stays. Only values above 0 lead to any action.
     */
    private long kanchangParam = 0;

    public KanchangInviteSongJump() {
        super(2013);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        try {
            if (params != null) {
                String param = params.get("kanchangparams");
                if (!TextUtils.isEmpty(param)) {
                    kanchangParam = StringUtils.parseLong(param, 0l);
                }
            }
        }catch (Exception e){
            kanchangParam = 0;
        }
    }

    @Override
    protected void execute() {
        if(kanchangParam > 0) {
            InviteSongHelper.startInviteSongFromH5(kanchangParam, "5");
        }
    }
}
