package com.zaltatro.android.userCenter.invite.contact;

import android.content.Context;

import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.invite.ContactListCallback;
import com.zaltatro.android.userCenter.ktvapp.ContactListAdapter;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.framework.database.contact.ContactEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录联系人列表（行的样式同 ContactListAdapter）：行上的操作交给 ContactListCallback，
 * 可关注的人数（已注册、还没关注）变了时告诉 CountListener。
 */
public class ContactAdapter extends ContactListAdapter {

    public interface CountListener {
        void onCountChanged(int count);
    }

    private ContactListCallback callback;
    private CountListener countListener;

    public ContactAdapter(List<ContactEntity> contacts, Context context) {
        super(contacts, context);
        setActionListener(new FriendFansListener() {
            @Override
            public void onEntryLoaded(ContactEntity contactEntity) {
                if (callback != null) {
                    callback.inviteContact(contactEntity);
                }
            }

            @Override
            public void onEntryUpdated(ContactEntity contactEntity) {
                if (callback != null) {
                    callback.addFriendFromContact(contactEntity);
                }
            }

            @Override
            public void onEntryRemoved(ContactEntity contactEntity) {
                if (callback != null) {
                    callback.openFriendDetail(contactEntity);
                }
            }

            @Override
            public void onAccept(FriendFansEntity friendFansEntity) {
            }

            @Override
            public void onReject(FriendFansEntity friendFansEntity) {
            }

            @Override
            public void onLoadFailed(ContactEntity contactEntity) {
                if (callback != null) {
                    callback.sendInviteSms(contactEntity);
                }
            }
        });
    }

    public void setCallback(ContactListCallback callback) {
        this.callback = callback;
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /** 关注状态变了之后重排字母索引 */
    public void refreshFollowState() {
        setContacts(getContacts());
    }

    /**
     * @param followStatus 各用户最新的作品（按用户 id）
     * @param followCount  已关注的人数（可关注的人数按行上的关注状态重新数）
     */
    public void setFollowStatus(HashMap<Long, MsgRecord> followStatus, int followCount) {
        updateOpusInfos(followStatus);
    }

    /** 把可关注的人数（已注册、还没关注的）告诉 CountListener */
    public void notifyCountChanged() {
        if (countListener == null) {
            return;
        }
        int count = 0;
        List<ContactEntity> contacts = getContacts();
        if (contacts != null) {
            for (ContactEntity contact : contacts) {
                if (contact != null && contact.getDetail() != null && !contact.getDetail().isFollowed()) {
                    count++;
                }
            }
        }
        countListener.onCountChanged(count);
    }

    public int getPositionForLetter(String letter) {
        return getLetterPosition(letter);
    }

    public void updateRemark(RemarkInfo remarkInfo) {
        setRemarkInfo(remarkInfo);
    }
}
