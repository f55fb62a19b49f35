package com.zaltatro.android.userCenter.invite;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 从添加好友的列表打开某人的个人主页。source、sourcePath 为入口（统计用）。
 */
public class InviteHelper {

    /** 通讯录里的人：注册了帐号的（detail 带用户 id）才有主页 */
    public static void openUserSpace(DelegateFragment fragment, ContactEntity entity, int source, String sourcePath) {
        if (entity == null || entity.getDetail() == null || entity.getDetail().getUserId() <= 0) {
            return;
        }
        FragmentStartHelper.openZonePage(entity.getDetail().getUserId());
    }

    public static void openUserSpace(DelegateFragment fragment, FriendFansEntity entity, int source, String sourcePath) {
        if (entity == null || entity.getUserId() <= 0) {
            return;
        }
        FragmentStartHelper.openZonePage(entity.getUserId());
    }
}
