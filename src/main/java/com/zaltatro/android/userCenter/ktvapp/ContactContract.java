/*
 * Pairs a presenter and a view for a contacts page, each typed against the other: ContactPresenter
 * is a BasePresenter of ContactView, and ContactView is a DataCallback of ContactPresenter. The
 * view takes page-state switches (content, empty, offline, no permission, errors, loading) and
 * list changes such as setting, clearing or adding contacts.
 */
package com.zaltatro.android.userCenter.ktvapp;

import java.util.HashMap;
import java.util.List;

import com.zaltatro.android.app.common.network.BasePresenter;
import com.zaltatro.android.app.common.network.DataCallback;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.common.msgcenter.entity.MsgRecord;

public interface ContactContract {

    interface ContactPresenter extends BasePresenter<ContactView> {
    }

    interface ContactView extends DataCallback<ContactPresenter> {
        void setContacts(List<ContactEntity> contactEntities);

        void showContent();

        void showNoPermission();

        void hideLoading();

        void showEmpty();

        void showOffline();

        void showNetworkError();

        void clearContacts();

        void hideLoadingPage();

        void refreshList();

        void showLoading();

        void hideError();

        void updateStatusMap(HashMap<Long, MsgRecord> msgMap);

        void showToast4(String text);

        void addContact(ContactEntity contactEntity);
    }

}
