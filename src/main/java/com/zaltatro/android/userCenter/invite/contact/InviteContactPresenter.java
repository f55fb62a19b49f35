package com.zaltatro.android.userCenter.invite.contact;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.userCenter.invite.InviteBasePresenter;
import com.zaltatro.android.userCenter.protocol.LatestOpusFetcher;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.contact.ContactDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通讯录好友页：联系人总是从手机通讯录的本地存储读（ContactDataManager），交给页面排好后，
 * 再查这些人最新的作品；关注单个或全部还没关注的人。
 */
public class InviteContactPresenter extends InviteBasePresenter {

    public void initData() {
        loadData();
    }

    public void refresh() {
        setNeedRefresh(true);
        loadData();
    }

    /** 读不到通讯录（没有权限） */
    public void onContactsUnavailable() {
        if (view != null) {
            view.onLoadEmpty();
        }
    }

    public void inviteContact(ContactEntity contact) {
        follow(contact);
    }

    /** 关注列表里全部已注册、还没关注的人 */
    public void inviteAll(List<ContactEntity> contacts) {
        if (contacts == null) {
            return;
        }
        for (ContactEntity contact : contacts) {
            if (contact != null && contact.getDetail() != null && !contact.getDetail().isFollowed()) {
                follow(contact);
            }
        }
    }

    /** 已关注的联系人数 */
    public int getFollowCount() {
        int count = 0;
        for (ContactEntity contact : contacts) {
            if (contact != null && contact.getDetail() != null && contact.getDetail().isFollowed()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected long followUserId(ContactEntity entity) {
        return entity.getDetail().getUserId();
    }

    @Override
    protected boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(KGApplication.getContext())) {
            view.showToast3(KGApplication.getContext().getString(R.string.no_network));
            view.showRefreshView();
            return false;
        } else if (!EnvManager.isOnline()) {
            view.openNetworkSettings();
            view.showRefreshView();
            return false;
        }
        return true;
    }

    /** 联系人总在本地的通讯录存储里 */
    @Override
    protected boolean canLoadFromCache() {
        return true;
    }

    @Override
    public void refreshContacts() {
        setNeedRefresh(false);
        view.showLoading();
        loadFriendsFromDb();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected List<ContactEntity> loadContacts() {
        return ContactDataManager.getInstance().getSortedContacts();
    }

    @Override
    protected void onDataLoaded() {
        view.clearState();
    }

    @Override
    protected void addContact(ContactEntity contact) {
        view.onItemUpdated(contact);
    }

    @Override
    public void onLoadError(Throwable e) {
        view.showRefreshView();
    }

    /**
     * 查这些联系人（已注册的）最新的作品，交给页面更新关注状态
     */
    @Override
    public void showContacts(final List<ContactEntity> list) {
        subscriptions.add(Observable.fromCallable(new Callable<HashMap<Long, MsgRecord>>() {
            @Override
            public HashMap<Long, MsgRecord> call() {
                List<ContactDetail> details = new ArrayList<ContactDetail>();
                for (ContactEntity contact : list) {
                    if (contact.getDetail() != null) {
                        details.add(contact.getDetail());
                    }
                }
                return new LatestOpusFetcher().fetchLatestOpus(details);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HashMap<Long, MsgRecord>>() {
            @Override
            public void call(HashMap<Long, MsgRecord> map) {
                if (view != null) {
                    view.onMapLoaded(map != null ? map : new HashMap<Long, MsgRecord>());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUtils.error(e);
            }
        }));
    }

    /**
     * 在后台读通讯录，交给页面（页面排好后调 setContacts）
     */
    @Override
    public void loadFriendsFromDb() {
        subscriptions.add(Observable.fromCallable(new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() {
                return loadContacts();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ContactEntity>>() {
            @Override
            public void call(List<ContactEntity> list) {
                if (view == null) {
                    return;
                }
                if (list == null || list.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.onRecommendListLoaded(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUtils.error(e);
                onLoadError(e);
            }
        }));
    }
}
