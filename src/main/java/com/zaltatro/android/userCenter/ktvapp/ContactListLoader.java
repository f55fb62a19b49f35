/*
 * Presenter for the KTV contact list. It loads sorted contacts from ContactDataManager off the
 * main thread and hands them to the view, or falls back to the parent's friend-list request when
 * none are stored. The page-load and follow guards both require a network and the online
 * environment, and show a toast or the offline state otherwise. A follow change arriving as a
 * UserRelationEvent is written to the contact database for the current user before the list
 * refreshes.
 */
package com.zaltatro.android.userCenter.ktvapp;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.userCenter.event.FriendEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.contact.ContactDataManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * ktv通讯录，得到通讯录好友列表
 */
public class ContactListLoader extends BaseKtvFollowPresenter implements ContactDataManager.ContactSyncCallback {

    /**
     * The network is checked first, so the offline state appears only when a network exists but
     * EnvManager reports offline.
     */
    @Override
    protected boolean isPageLoading() {
        if (!NetworkUtils.isNetworkAvailable(KGApplication.getContext())) {
            view.showToast4(KGApplication.getContext().getString(R.string.no_network));
            return false;
        }
        if (!EnvManager.isOnline()) {
            view.showOffline();
            return false;
        }
        return true;
    }

    /**
     * Applies the same two checks as isPageLoading, before a follow action.
     */
    @Override
    protected boolean canFollowNow() {
        if (!NetworkUtils.isNetworkAvailable(KGApplication.getContext())) {
            view.showToast4(KGApplication.getContext().getString(R.string.no_network));
            return false;
        }
        if (!EnvManager.isOnline()) {
            view.showOffline();
            return false;
        }
        return true;
    }

    @Override
    protected List<ContactEntity> queryFriends() {
        return ContactDataManager.getInstance().getSortedContacts();
    }

    @Override
    protected void onFollowSucceeded(ContactEntity followed) {
        view.addContact(followed);
    }

    @Override
    public void requestFriendList() {
        // Runs queryFriends on an io thread and delivers the result on the main thread.
        // showLoading is called from the io thread, inside map.
        Subscription subscription = rx.Observable.just((Object) null).subscribeOn(Schedulers.io()).map(new rx.functions.Func1<Object, List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call(Object ignored) {
                view.showLoading();
                return queryFriends();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<ContactEntity>>() {
                    @Override
                    public void call(List<ContactEntity> data) {
                        onFriendsLoaded(data);
                    }

                    public void onFriendsLoaded(List<ContactEntity> data) {
                        // When no contacts come back and the guards fail, their toast or offline
                        // state is followed by the network error view. When the guards pass, the
                        // loading view is hidden and the parent's request is issued.
                        if (data != null && !data.isEmpty()) {
                            view.setContacts(data);
                        } else if(!isPageLoading()){
                            view.showNetworkError();
                        }else {
                            view.hideLoading(); // shows the loading view;
                            ContactListLoader.super.requestFriendList();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showNetworkError();
                    }
                });
        // Added to subscriptions alongside the presenter's other subscriptions.
        subscriptions.add(subscription);
    }
    public void onEventMainThread(FriendEvent event) {
        refreshFriendList();
    }
    public void onEventMainThread(UserRelationEvent event) {
        // Type 1 marks the user as followed, and type 2 clears both the followed and new flags.
        // Rows are scoped to the current user id, and the list refreshes for any relation type.
        long userId = event.getUserId();
        if (event.getRelationType() == 1) {//添加关注
            ContactDatabase.updateFollowStatus(userId, 1, UserEnvironment.getUserId());
        } else if (event.getRelationType() == 2){//取消关注
            ContactDatabase.updateFollowStatus(userId, 0, UserEnvironment.getUserId());
            ContactDatabase.updateIsNew(userId, 0, UserEnvironment.getUserId());
        }
        refreshFriendList();
    }
}
