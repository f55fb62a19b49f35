/*
 * Opens PlayOpusFragment for a positive opus id taken from kanchangparams. When both u and us are
 * present, it reports them three seconds later, together with the media and module values, through
 * RoomSyncProtocol. The report is sent only if GlobalUser.getUserId() is positive at that moment.
 */
package com.zaltatro.ktv.android.app.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.report.RoomSyncProtocol;

import java.util.Map;

public class PlayOpusDetailJump extends IdJumpHandler {
    private long opusId = 0;
    private String uParam;
    private String usParam;
    private int mediaType;
    private int module;


    public PlayOpusDetailJump() {
        super(2001);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        try {
            String param = params.get("kanchangparams");
            // Long.parseLong throws on a missing or non-numeric value, and the catch turns that
            // into 0, so no page opens.
            opusId = Long.parseLong(param);
        } catch (Exception e) {
            opusId = 0;
        }

        try {
            uParam = params.get("u");
            usParam = params.get("us");
            mediaType = StringUtils.parseInt(params.get("media"), 0);
            module = StringUtils.parseInt(params.get("module"), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void execute() {
        if (opusId > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
            FragmentLauncher.startFragment(PlayOpusFragment.class, bundle);
        }
        // The report does not depend on the opus id, so it can be scheduled even when no page was
        // opened.
        if (!TextUtils.isEmpty(uParam) && !TextUtils.isEmpty(usParam)) {
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override public void run() {
                    // The user id is checked when the delayed task runs, not when it is scheduled.
                    if (GlobalUser.getUserId() > 0) {
                        new RoomSyncProtocol(KGCommonApplication.getContext()).report(uParam, usParam, mediaType, module);
                    }
                    // Both values are cleared whether or not the report was sent, so a later
                    // execute without a new parse schedules nothing.
                    uParam = "";
                    usParam = "";
                }
            }, 3 * 1000);
        }
    }
}
