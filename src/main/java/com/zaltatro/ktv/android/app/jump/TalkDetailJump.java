/*
 * Reads a talk id from the talkid parameter and opens that topic's detail through VideoLauncher,
 * always passing the fixed value 4.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.video.util.VideoLauncher;

import java.util.Map;

public class TalkDetailJump extends StringTypeJumpHandler {
    public int talkId;
    public TalkDetailJump() {
        super("24");
    }

    @Override protected void parseParams(Map<String, String> params) {
        // The parse is given 0 as its default, and execute treats 0 as nothing to open.
        talkId = StringUtils.parseInt(params.get("talkid"), 0);
    }

    @Override protected void execute() {
        if (talkId == 0) {
            return;
        }

        VideoLauncher.openTopicDetail(talkId, 4);
    }
}
