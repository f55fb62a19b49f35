/*
 * Callback contract for a friend and fans screen: contact entries are reported as loaded, updated,
 * removed or failed to load, and friend-fan requests as accepted or rejected.
 */
package com.zaltatro.android.userCenter.ktvapp.friend;

import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.framework.database.contact.ContactEntity;

public interface FriendFansListener {
    void onEntryLoaded(ContactEntity contactEntity);

    void onEntryUpdated(ContactEntity contactEntity);

    void onEntryRemoved(ContactEntity contactEntity);

    void onAccept(FriendFansEntity friendFansEntity);

    void onReject(FriendFansEntity friendFansEntity);

    void onLoadFailed(ContactEntity contactEntity);
}
