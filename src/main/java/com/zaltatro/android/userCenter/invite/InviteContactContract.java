package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.msgcenter.entity.MsgEntityList;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.framework.database.contact.ContactEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录好友推荐页与它的 presenter 之间的约定。
 */
public interface InviteContactContract {

    interface Presenter {
    }

    interface View2 {
        /** 在后台线程上等页面第一次显示 */
        void onWaitForStart();

        void showLoading();

        /** 读到的联系人（可能为 null） */
        void onRecommendListLoaded(List<ContactEntity> list);

        void showRefreshView();

        void showEmptyView();

        void showProgress();

        void hideProgress();

        void showToast3(String msg);

        /** 离线模式：让用户去打开网络 */
        void openNetworkSettings();

        void onReload();

        void onLoadEmpty();

        /** 联系人交给 presenter 之后 */
        void clearState();

        void closePage();

        void refreshData();

        /** 推荐的用户 */
        void showFriendData(MsgEntityList entity);

        /** 一个联系人的关注状态变了 */
        void onItemUpdated(ContactEntity contact);

        void onMapLoaded(HashMap<Long, MsgRecord> recordHashMap);
    }
}
