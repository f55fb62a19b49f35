/*
 * Loads the signed-in user's contact list and follows contacts. Network and database work runs on
 * Rx io threads, and results are handled on the Android main thread. The constructor registers the
 * presenter with the shared ContactDataManager, so requestFriendList can start a sync and
 * onSyncComplete or onError2 can report its result. attachView must come before any call that
 * reaches the view; detachView unregisters from EventBus, drops the sync callback and cancels
 * every pending subscription. Subclasses supply the list query, the follow gate and the
 * follow-success hook.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.process.EnvManager;
import rx.subscriptions.CompositeSubscription;
import com.zaltatro.android.userCenter.event.FriendEvent;
import com.zaltatro.android.userCenter.protocol.LatestOpusFetcher;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.useraccount.UserLogoutEvent;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.contact.ContactDataManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseKtvFollowPresenter
        implements ContactContract.ContactPresenter, ContactDataManager.ContactSyncCallback {

    /**
     * When this is non-null and has a non-empty remark, the next refreshFriendList copies the
     * remark onto the row with the same user id and then clears the field, so it is applied at
     * most once.
     */
    private ContactEntity pendingUser;

    protected ContactContract.ContactView view;
    /**
     * Every Rx subscription started here is added to this set so detachView can cancel them
     * together. clear() unsubscribes them but leaves the set usable for later adds.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseKtvFollowPresenter() {
        // Sync callbacks can arrive from construction onward, and both of them use view, so
        // attachView should be called before any sync result can land.
        ContactDataManager.getInstance().addCallback(this);
    }

    private void registerBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts on the sync state. State 1 returns and waits for onSyncComplete. States 0 and 3 start a
     * sync whose result arrives through onSyncComplete or onError2. State 2 reloads the list at
     * once. Any other value does nothing.
     */
    public void requestFriendList() {
        // 同步状态：0 未开始，1 请求中，2 已完成，3 出错
        if (ContactDataManager.getInstance().getSyncState() == 1) {
            //中间态，不允许中断
            if (LogUtils.isDebug) {
                LogUtils.debug("jwh", "hhhh 数据已经在请求，等待回调重新显示数据");
            }
            // The sync already running will call onSyncComplete, which refreshes the list, so no
            // second request is started.
            return;
        }
        if (ContactDataManager.getInstance().getSyncState() == 0
                || ContactDataManager.getInstance().getSyncState() == 3) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jwh", "开始请求通讯录数据");
            }
            // Returns without showing anything; the list appears only when the sync callback
            // fires.
            ContactDataManager.getInstance().startSync();
            if (LogUtils.isDebug) {
                LogUtils.debug("jwh", "hhhh 请求已经发生错误，或者还没开始请求，那么开始请求");
            }
            return;
        }
        if (ContactDataManager.getInstance().getSyncState() == 2) {
            refreshFriendList();
            if (LogUtils.isDebug) {
                LogUtils.debug("jwh", "hhhh 请求已经完成，直接显示数据");
            }
        }
    }

    /**
     * queryFriends runs on an io thread, and its list is delivered on the main thread. A non-empty
     * list first gets any pending remark and is then shown. A null or empty list shows the empty
     * state instead.
     */
    public void refreshFriendList() {
        Subscription o = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        view.showLoading();
                        return queryFriends();
                    }
                }).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                final List<ContactEntity> contactEntities = (List<ContactEntity>) o;
                                if (contactEntities != null && !contactEntities.isEmpty()) {
                                    // Example: pendingUser has id 42 and remark "A". The row with
                                    // id 42 gets remark "A", pendingUser becomes null, and the
                                    // loop stops. If no row matches, pendingUser stays set for the
                                    // next refresh.
                                    if (pendingUser != null && !TextUtils.isEmpty(pendingUser.getRemark())) {
                                        for (ContactEntity item : contactEntities) {
                                            if (item != null && item.getDetail() != null) {
                                                if (item.getDetail().getUserId() == pendingUser.getDetail().getUserId()) {
                                                    item.setRemark(pendingUser.getRemark());
                                                    pendingUser = null;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    view.setContacts(contactEntities);
                                } else {
                                    view.showEmpty();
                                }
                            }
                        });
        // Registered so that detachView can cancel a query still in flight.
        subscriptions.add(o);
    }

    /**
     * Does nothing when the subclass's canFollowNow refuses. Otherwise it sends the request for
     * the contact's user id on an io thread and handles the FollowResult on the main thread.
     */
    public void followUser(final ContactEntity entity) {
        if (!canFollowNow()) {
            return;
        }
        long userId = 0;
        // Any exception while reading the id, such as a null entity or detail, becomes -1, and the
        // method then returns. A real id of -1 is also rejected.
        try {
            userId = entity.getDetail().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
            userId = -1l;
        }
        if (userId == -1) {
            return;
        }
        view.hideError(); // shows the progress dialog; refreshList() dismisses it
        Subscription subscribe = Observable.just(Long.valueOf(userId)).
                subscribeOn(Schedulers.io()).
                map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        final long userId = (long) o;
                        FollowResult result = new UnfollowUserProtocol().request(6, userId);
                        return result;
                    }
                }).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        final FollowResult result = (FollowResult) o;
                        // Runs before the success check, so both outcomes pass through it.
                        view.refreshList();
                        if (result.isSuccess()) {

                            // Marks the detail locally as friend, followed and follow-changed
                            // before it is written to the database below.
                            entity.getDetail().setFriend(true);
                            entity.getDetail().setFollowed(true);
                            entity.getDetail().setFollowChanged(true);
                            // The remark comes from the contact name, cut to its first 10
                            // characters. For example, a 12-character name keeps characters 0 to
                            // 9. An empty name leaves the existing remark, which is still saved on
                            // the next line.
                            String remark = entity.getDetail().getContactName();
                            if (!TextUtils.isEmpty(remark)) {
                                if (remark.length() > 10) {
                                    remark = remark.substring(0, 10);
                                }
                                entity.setRemark(remark);
                            }
                            com.zaltatro.android.friend.FriendNavigator.saveRemark(null, entity.getDetail().getUserId(), entity.getRemark());
                            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(),
                                            EasyTraceEvents2.remarkAutoSetSuccessClick)
                            );

                            // 入库
                            ContactDatabase.updateFollowStatus(entity.getDetail(), UserEnvironment.getUserId());
                            // Both database writes are keyed by the signed-in user's id, so the
                            // stored state belongs to the current account.
                            ContactDatabase.updateIsNew(entity.getDetail(), UserEnvironment.getUserId());
                            // 弹出来已关注标语
                            view.showToast4("已关注" + entity.getDetail().getKgName());
                            // The subclass hook runs first. The follow timestamp preference is
                            // then reset to -1, and a FriendEvent is posted so other EventBus
                            // subscribers can react to the new friend.
                            onFollowSucceeded(entity);
                            AppPreferences.getInstance().setFollowTimestamp(-1L);
                            EventBus.getDefault().post(new FriendEvent(entity));
                        } else {
                            // Statuses 1 and 3 use a short message set, and other statuses map
                            // specific error codes to their own toasts. Code 20001 gets the retry
                            // message in both branches.
                            if (result.getStatus() == 1 ||
                                    result.getStatus() == 3
                                    ) {
                                if (result.getErrorCode() == 20001) {
                                    view.showToast4("网络繁忙, 请重试");
                                } else {
                                    view.showToast4("取消关注失败");
                                }
                            } else {
                                if (result.getErrorCode() == 31701) {
                                    view.showToast4("由于对方设置，你无法对ta进行关注");
                                } else if (result.getErrorCode() == 31704) {
                                    view.showToast4("你已经拉黑ta了，无法再关注");
                                } else if (result.getErrorCode() == 31703) {
                                    view.showToast4("你关注的用户数已超过上限");
                                } else if (result.getErrorCode() == 31712) {
                                    view.showToast4("对方的粉丝数已超过上限");
                                } else if (result.getErrorCode() == 20001) {
                                    view.showToast4("网络繁忙, 请重试");
                                } else if (result.getErrorCode() == 31702) {
                                    view.showToast4("你已关注ta了，不需要再关注");
                                } else {
                                    view.showToast4("关注失败");
                                }
                            }
                        }
                    }
                });
        // Added so that detachView cancels the request if the view goes away first.
        subscriptions.add(subscribe);
    }

    @Override
    public void attachView(ContactContract.ContactView view) {
        // The view is set before EventBus registration, so onEventMainThread can use it as soon as
        // an event arrives.
        this.view = view;
        registerBus();
    }

    @Override
    public void detachView() {
        // After this call, events, sync callbacks and queued Rx results no longer reach the view.
        // attachView does not add the sync callback again, so a re-attached presenter gets no
        // further sync callbacks.
        unregisterBus();
        ContactDataManager.getInstance().removeCallback(this);
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onSyncComplete() {
        // A finished sync reloads the list through the subclass's queryFriends.
        refreshFriendList();
    }

    @Override
    public void onError2(Throwable e) {
        // An InviteException with code 1 shows the empty state. Every other code, and every other
        // exception type, shows the network error.
        if (e instanceof com.zaltatro.android.userCenter.invite.InviteException) {
            if (((com.zaltatro.android.userCenter.invite.InviteException) e).getCode() == 1) {
                view.showEmpty();
            } else {
                view.showNetworkError();
            }
        } else {
            view.showNetworkError();
        }
    }

    /**
     * Collects the non-null details of the given contacts and fetches their latest records on an
     * io thread. The resulting map, keyed by user id, is passed to the view on the main thread
     * only when it is non-empty. A null or empty map leaves the view unchanged.
     */
    public void loadRemarkMap(List<ContactEntity> contactEntities) {
        Subscription subscription = Observable.just((Object) contactEntities).subscribeOn(Schedulers.io()).map(
                new Func1() {
                    @Override
                    public Object call(Object o) {
                        final List<ContactEntity> contactEntities = (List<ContactEntity>) o;
                        List<ContactDetail> contactDetails = new ArrayList<>();
                        for (ContactEntity contactEntity : contactEntities) {
                            if (contactEntity.getDetail() != null) {
                                contactDetails.add(contactEntity.getDetail());
                            }
                        }
                        LatestOpusFetcher latestOpusFetcher = new LatestOpusFetcher();
                        HashMap<Long, MsgRecord> map = latestOpusFetcher.fetchLatestOpus(contactDetails);
                        return map;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HashMap<Long, MsgRecord>>() {
                    @Override
                    public void call(HashMap<Long, MsgRecord> map) {
                        if (map != null && !map.isEmpty()) {
                            view.updateStatusMap(map);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserLogoutEvent userLogoutEvent) {
        view.clearContacts();
    }

    /**
     * 判断是否允许关注
     */
    protected abstract boolean canFollowNow();

    protected abstract boolean isPageLoading();

    /**
     * 关注成功后回调
     *
     * @param entity 已关注的联系人
     */
    protected abstract void onFollowSucceeded(ContactEntity entity);

    /**
     * 在后台线程中查询联系人列表
     */
    protected abstract List<ContactEntity> queryFriends();

    /**
     * 判断网络是否可用
     */
    protected  boolean checkNetworkAvailable(){
        // Checks connectivity first, then the app's online mode, and each failure shows its own
        // message. For example, a device with a network connection but in offline mode gets
        // showOffline and false.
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


}
