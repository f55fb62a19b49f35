/*
 * Builds the contact-based friend recommendation list by filling in the hooks of
 * InviteBasePresenter. Contacts come sorted from ContactDataManager. showContacts collects their
 * details on the IO thread and sends them through RecommendUserListProtocol, then shows the
 * resulting MsgEntityList on the main thread. The network checks and error paths all fall back to
 * the view's refresh state. Each Rx chain started here is stored in the inherited subscriptions
 * collection so it can be handled together with the others.
 */
package com.zaltatro.android.userCenter.invite.contact;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.userCenter.invite.InviteBasePresenter;
import com.zaltatro.ktv.contact.ContactDataManager;
import com.zaltatro.android.userCenter.protocol2.RecommendUserListProtocol;
import com.zaltatro.common.msgcenter.entity.MsgEntityList;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 推荐好友
 */
public class ContactListPresenter extends InviteBasePresenter {
    /**
     * Starts true and is returned as-is by isRefreshEnabled; only setRefreshEnabled changes it.
     */
    private boolean refreshEnabled = true;

    @Override
    protected boolean checkNetworkAvailable() {
        // Two checks run in order, and each shows the refresh view and returns false so the caller
        // stops. With no connectivity at all, a no-network toast is shown; when connected but
        // EnvManager reports offline, network settings are opened instead.
        if (!NetworkUtils.isNetworkAvailable(KGApplication.getContext())) {
            this.view.showToast3(KGApplication.getContext().getString(R.string.no_network));
            this.view.showRefreshView();
            return false;
        } else if (!EnvManager.isOnline()) {
            this.view.openNetworkSettings();
            this.view.showRefreshView();
            return false;
        }

        return true;
    }

    @Override
    protected boolean canLoadFromCache() {
        return hasLocalCache();
    }

    @Override
    public void refreshContacts() {
        // Loading is shown before the check, so a failed check replaces it with the refresh view
        // from checkNetworkAvailable.
        view.showLoading();
        if (checkNetworkAvailable()) {
            // On success the view receives a new, empty list rather than any loaded contacts.
            LinkedList<ContactEntity> contacts = new LinkedList();
            this.view.onRecommendListLoaded(contacts);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    protected List<ContactEntity> loadContacts() {
        // The contact source for the base class, already sorted by ContactDataManager.
        return ContactDataManager.getInstance().getSortedContacts();
    }

    @Override
    protected void onDataLoaded() {
        this.view.clearState();
    }

    @Override
    protected void addContact(ContactEntity contact) {
        this.view.onItemUpdated(contact);
    }

    @Override
    public void onLoadError(Throwable e) {
        // The error path does not stop: it shows loading again and still runs the recommendation
        // request, with an empty contact list.
        view.showLoading();
        showContacts(new ArrayList<ContactEntity>());
    }

    @Override
    public void showContacts(List<ContactEntity> contacts) {
        // The contact list is wrapped as an Object so the untyped Func1/Action1 can carry it. The
        // map runs on Schedulers.io() and the result is delivered on the Android main thread.
        Subscription subscription = Observable.just((Object) contacts).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return buildEntityList((List) o);
            }

            public MsgEntityList buildEntityList(List<ContactEntity> contacts) {
                List<ContactDetail> list = new ArrayList<ContactDetail>();
                // Contacts with no detail are skipped. For example, three contacts with one null
                // detail send a list of two ContactDetail objects.
                for (ContactEntity contact : contacts) {
                    if (contact.getDetail() != null)
                        list.add(contact.getDetail());
                }
                return new RecommendUserListProtocol().fetchRecommendUserList(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onEntityListReady((MsgEntityList) o);
            }

            public void onEntityListReady(MsgEntityList result) {
                // A null result replaces loading with the failed view.
                if (result != null) {
                    // A result that reports hasMore is not displayed: the view gets the retry
                    // toast and the refresh view instead of showFriendData.
                    if (result.isHasMore()) {
                        view.showToast3(KGApplication.getContext().getString(R.string.retry_no_network));
                        view.showRefreshView();
                    } else {
                        view.showFriendData(result);
                    }
                } else {
                    view.showRefreshView();
                }
            }
        });

        // Kept with the other subscriptions so this request is tracked after showContacts returns.
        this.subscriptions.add(subscription);
    }

    @Override
    public void loadFriendsFromDb() {
        // Emits a single null. beforeLoad calls onWaitForStart on the IO thread and returns null,
        // so onRecommendListLoaded on the main thread always receives null from this chain.
        Subscription subscription = Observable.just((Object) null).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object o) {
                return beforeLoad(o);
            }

            public List<ContactEntity> beforeLoad(Object o) {
                view.onWaitForStart();
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onContactsLoaded((List) o);
            }

            public void onContactsLoaded(List<ContactEntity> allContact) {
                view.onRecommendListLoaded(allContact);
            }
        });
        subscriptions.add(subscription);
    }
}
