/*
 * Drives a contacts page on top of BaseKtvFollowPresenter. It gates page loads and follows on
 * network state. It runs the contact-database read and the read-contacts permission check on an IO
 * thread and reports each outcome to the view on the main thread. It also supplies the grouped
 * contact list and the follow callback that the base class calls. Both Rx chains are kept in
 * subscriptions.
 */
package com.zaltatro.android.userCenter.ktvapp;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.contact.LocalContactDatabase;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.contact.ContactDataManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactListPresenter extends BaseKtvFollowPresenter {

    /**
     * Returns false when there is no network (toast plus network error) or when EnvManager reports
     * offline (offline page plus network error). Network is checked first, so the offline page
     * appears only when a network exists. Only when both checks pass does it return true.
     */
    @Override
    protected boolean isPageLoading() {
        boolean is_ok = true;

        if (!NetworkUtils.isNetworkAvailable(KGApplication.getContext())) {//如果网络不动就停止刷新
            is_ok = false;
            view.showToast4(KGApplication.getContext().getString(R.string.no_network));
            view.showNetworkError();
        } else {
            if (!EnvManager.isOnline()) {
                is_ok = false;
                view.showOffline();
                view.showNetworkError();
            }
        }

        return is_ok;
    }

    @Override
    protected boolean canFollowNow() {
        return checkNetworkAvailable();
    }

    /**
     * Reads every stored contact off the main thread, then shows content for a non-empty list and
     * the empty page otherwise. The list itself is not handed to the view.
     */
    protected void registerBus() {
        Subscription subscription = rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, ArrayList<ContactEntity>>() {
                    @Override
                    public ArrayList<ContactEntity> call(Object Object) {
                        return new ArrayList<ContactEntity>(LocalContactDatabase.query());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ContactEntity>>() {
                    @Override
                    public void call(ArrayList<ContactEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            view.showContent();
                        } else {
                            view.showEmpty();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void requestFriendList() {
        // Hides the loading indicator before the base request starts.
        view.hideLoading();
        super.requestFriendList();
    }

    /**
     * Hides loading right away, then checks the read-contacts permission on an IO thread. On the
     * main thread the result switches to content when granted and to the no-permission page
     * otherwise.
     */
    public void unregisterBus() {
        view.hideLoading();
        Subscription subscription = rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object Object) {
                        boolean hasPermission = PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext());
                        view.showLoading();
                        return hasPermission;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            view.showContent();
                        } else {
                            view.showNoPermission();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected List<ContactEntity> queryFriends() {
        // Grouped contacts come from the shared ContactDataManager instance.
        return ContactDataManager.getInstance().getGroupedContacts();
    }

    @Override
    protected void onFollowSucceeded(ContactEntity contactEntity) {
        // A followed contact is appended to the view's list.
        view.addContact(contactEntity);
    }
}
