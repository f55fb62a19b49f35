package com.zaltatro.android.useraccount;

import com.zaltatro.android.userCenter.UserCenterEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.userCenter.chat.UserCenterApi;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 重新取登录用户自己的资料（个人中心接口），取到后发 UserCenterEvent 让个人中心等页面刷新；notify 为 false 时
 * 只取不通知。在后台线程调用。
 */
public class AccountRefresher {

    /** @param types 要一起刷新的资料种类（为空时取全部资料） */
    public static PersonalInfo refresh(boolean notify, List<Integer> types) {
        long userId = UserEnvironment.getUserId();
        if (userId <= 0) {
            return null;
        }
        int type = types == null || types.size() != 1 ? 0 : types.get(0);
        PersonalInfo info = new UserCenterApi().fetchUserInfo(userId, type, 0);
        if (info != null && notify) {
            EventBus.getDefault().post(new UserCenterEvent(true));
        }
        return info;
    }
}
