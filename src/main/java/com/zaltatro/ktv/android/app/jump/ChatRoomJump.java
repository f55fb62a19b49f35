package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

/**
 * 群聊房间（type 20）：roomid
 */
public class ChatRoomJump extends StringTypeJumpHandler {

    private long roomId;

    public ChatRoomJump() {
        super("20");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        roomId = StringUtils.parseLong(params.get("roomid"), 0);
    }

    @Override
    protected void execute() {
        if (roomId > 0) {
            FragmentStartHelper.startChatRoom(KGCommonApplication.getContext(), roomId, "jump");
        }
    }
}
