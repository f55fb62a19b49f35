package com.zaltatro.android.app.msgchat.revenuechat.helper;

import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.revenuechat.RevenueChatManager;
import com.zaltatro.common.utils.FileUtils;

/**
 * 私信列表里对方头像的来源：会话给出的头像是本机文件时直接用它，否则用它的网络地址，都没有时用默认头像。
 */
public class RevenueHelper {

    private final RevenueChatManager chatManager;

    public RevenueHelper(RevenueChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public boolean hasLocalIcon() {
        return FileUtils.isFileExist(chatManager.getChatPhoto());
    }

    public String getLocalIcon() {
        return chatManager.getChatPhoto();
    }

    /**
     * 对方头像的网络地址；large 为 false 时是列表用的小图（由调用方转成缩略图地址）
     */
    public String getIconUrl(boolean large) {
        String photo = chatManager.getChatPhoto();
        if (TextUtils.isEmpty(photo) || FileUtils.isFileExist(photo)) {
            return null;
        }
        return photo;
    }

    public int getDefaultIconRes() {
        return R.drawable.icon_user_image_default;
    }
}
