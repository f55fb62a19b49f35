package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.playopus.PlayOpusCommentFragment;

import java.util.Map;

/**
 * 作品的评论页（type 7）：opusid
 */
public class CommentJump extends StringTypeJumpHandler {

    private long opusId;

    public CommentJump() {
        super("7");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        opusId = StringUtils.parseLong(params.get("opusid"), 0);
    }

    @Override
    protected void execute() {
        if (opusId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        FragmentLauncher.startFragment(PlayOpusCommentFragment.class, bundle);
        // The comment page takes its opus from the bundle its host page hands on, and loads once shown.
        AbsFrameworkFragment page = FragmentLauncher.getCurrentFragment();
        if (page instanceof PlayOpusCommentFragment) {
            page.onNewBundle(bundle);
            ((PlayOpusCommentFragment) page).setVisible(true);
        }
    }
}
