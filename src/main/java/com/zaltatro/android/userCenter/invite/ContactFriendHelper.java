package com.zaltatro.android.userCenter.invite;

import com.zaltatro.android.app.fanxing.common.entity.FanxingError;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactEntity;

/**
 * 向通讯录里已注册的联系人发好友申请，结果以 toast 告诉用户。
 */
public class ContactFriendHelper {
    private static final FriendRequestManager requestManager = new FriendRequestManager();

    /**
     * @param source     发起申请的页面
     * @param sourcePath 统计用的来源路径
     */
    public static void addFriend(final DelegateFragment host, ContactEntity entity, int source, String sourcePath) {
        if (entity == null || entity.getDetail() == null) {
            return;
        }
        FriendFansEntity friend = new FriendFansEntity();
        friend.uid = entity.getDetail().getUserId();
        friend.source = source;
        requestManager.addFriend(friend, new ResultCallback<FriendFansEntity, FanxingError>() {
            @Override
            public void onSuccess(FriendFansEntity result) {
                if (host.isAlive()) {
                    ToastUtils.show(host.getActivity(), "好友申请已发送");
                }
            }

            @Override
            public void onFailure(FanxingError error) {
                if (host.isAlive()) {
                    ToastUtils.show(host.getActivity(), error.getMessage());
                }
            }
        });
    }
}
