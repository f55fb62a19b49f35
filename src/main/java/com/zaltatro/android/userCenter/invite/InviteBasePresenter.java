package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.contact.ContactEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 通讯录好友推荐的 presenter 基类：读联系人（有本地缓存且不要求刷新时走数据库那一路），
 * 把联系人交给子类去拉推荐，关注某个推荐的人。子类决定网络检查、联系人从哪来和怎么展示。
 */
public abstract class InviteBasePresenter implements InviteContactContract.Presenter {
    /** 关注来源：通讯录好友推荐 */
    private static final int FOLLOW_SOURCE = 30;

    protected InviteContactContract.View2 view;
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    private boolean needRefresh = true;
    private boolean loading = false;

    public void attachView(InviteContactContract.View2 view) {
        this.view = view;
    }

    public void destroy() {
        subscriptions.unsubscribe();
        view = null;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** 正在读联系人或不允许刷新时为 false */
    public boolean canRefresh() {
        return isRefreshEnabled() && !loading;
    }

    /**
     * 读联系人：要求刷新时重新取，否则有本地缓存就从数据库那一路读；读到后 showContacts，出错时 onLoadError。
     */
    public void loadData() {
        if (view == null) {
            return;
        }
        if (needRefresh && isRefreshEnabled()) {
            refreshContacts();
            return;
        }
        if (!checkNetworkAvailable()) {
            return;
        }
        if (canLoadFromCache()) {
            loadFriendsFromDb();
            return;
        }
        loading = true;
        view.showLoading();
        subscriptions.add(Observable.fromCallable(new Callable<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> call() {
                return loadContacts();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ContactEntity>>() {
            @Override
            public void call(List<ContactEntity> list) {
                loading = false;
                showContacts(list != null ? list : new ArrayList<ContactEntity>());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                loading = false;
                LogUtils.error(e);
                onLoadError(e);
            }
        }));
    }

    /** 本地存着的联系人 */
    protected boolean hasLocalCache() {
        List<ContactEntity> list = loadContacts();
        return list != null && !list.isEmpty();
    }

    /**
     * 页面选好的联系人：记下，通知数据已到，再拉这些联系人的推荐
     */
    public void setContacts(List<ContactEntity> list) {
        contacts = list != null ? list : new ArrayList<ContactEntity>();
        onDataLoaded();
        showContacts(contacts);
    }

    /**
     * 关注推荐的人（联系人的 id 即对方的用户 id）；成功后更新这一行并发出关注变化事件
     */
    public void follow(final ContactEntity entity) {
        if (view == null || entity == null || entity.getDetail() == null) {
            return;
        }
        final long userId = followUserId(entity);
        view.showProgress();
        subscriptions.add(Observable.just(userId).subscribeOn(Schedulers.io()).map(new Func1<Long, FollowResult>() {
            @Override
            public FollowResult call(Long id) {
                return new FollowUserProtocol().request(FOLLOW_SOURCE, id);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (result != null && result.isSuccess()) {
                    entity.getDetail().setFollowed(true);
                    addContact(entity);
                    FollowChangedEvent.update(userId, 0, true);
                } else {
                    view.showToast3("关注失败");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUtils.error(e);
                if (view != null) {
                    view.hideProgress();
                    view.showToast3("关注失败");
                }
            }
        }));
    }

    /** 关注时对方的用户 id：推荐页把对方 id 放在联系人的 id 上 */
    protected long followUserId(ContactEntity entity) {
        return entity.getDetail().getId();
    }

    protected abstract boolean checkNetworkAvailable();

    protected abstract boolean canLoadFromCache();

    public abstract void refreshContacts();

    protected abstract boolean isRefreshEnabled();

    /** 在后台线程调用 */
    protected abstract List<ContactEntity> loadContacts();

    protected abstract void onDataLoaded();

    protected abstract void addContact(ContactEntity contact);

    public abstract void onLoadError(Throwable e);

    public abstract void showContacts(List<ContactEntity> contacts);

    public abstract void loadFriendsFromDb();
}
