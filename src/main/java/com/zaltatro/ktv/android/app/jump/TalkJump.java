/*
 * Parses a talk id, title, song name and song id from the jump parameters. Unparsable ids become 0
 * and missing strings become null. execute has an empty body, so the jump opens nothing.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;

import java.util.Map;

/**
 * 单独聊主题评论跳转
 */
public class TalkJump extends StringTypeJumpHandler {

    private int talkId;
    private String talkTitle;
    private String songName;
    private int songId;

   
    public TalkJump(){
        super("22");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        talkId = StringUtils.parseInt(params.get("talkId"), 0);
        talkTitle = params.get("talkTitle");
        songName = params.get("songName");
        songId = StringUtils.parseInt(params.get("songId"), 0);
    }

    @Override
    protected void execute() {
    }

}
