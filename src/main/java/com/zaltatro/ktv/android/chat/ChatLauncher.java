package com.zaltatro.ktv.android.chat;

import android.os.Bundle;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

public class ChatLauncher {
    public static void openChatById(String name, long id) {
        openChatWithInfo("", name, id);
    }

    public static void openChatWithInfo(String avatarPath, String name, long id) {
        if (GlobalUser.getUserId() == id) {
            ToastUtils.show(KGCommonApplication.getContext(), KGCommonApplication.getContext().getResources().getString(R.string.ktv_message_chat_myself));
            return;
        }
        Bundle args = new Bundle();
        ChatDependInfo depandFriend = new ChatDependInfo("", id, 2);
        depandFriend.avatarUrl = ImageUrlUtils.getFullUrl(avatarPath);
        depandFriend.nickName = name;
        args.putSerializable("chat_depend_info", depandFriend);
        try {
            FragmentLauncher.startFragment((Class) Class.forName("com.zaltatro.android.app.msgchat.ChatFragment"), args);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
