/*
 * Runs friend-request, friend-message and contact lookups off the main thread with RxJava, and
 * delivers each result to a ResultCallback on the Android main thread. Every callback-taking
 * method ignores a null callback, adds the callback to pendingCallbacks, captures only a
 * WeakReference in the Rx chain, and drops the callback from the set once the result arrives.
 * Message-center entries are turned into FriendFansEntity objects by convertToFriendFans.
 * buildFriendFansList and filterUnfinishedMessages together yield the open friend applications,
 * and loadUnreadFriendFans runs both in the background. The callback set is the only instance
 * state.
 */
package com.zaltatro.android.userCenter.ktvapp.friend;

import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.protocol.FriendProtocol;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.permission.KtvContactPermissionUtil;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.android.app.fanxing.common.entity.FanxingError;
import com.zaltatro.ktv.contact.ContactDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendRequestManager {

    /**
     * Holds a strong reference to each callback from the start of a request until its result is
     * delivered, so the WeakReference captured by the Rx chain stays live while the request runs.
     * Entries are added on the caller's thread and removed on the main thread.
     */
    private Set<ResultCallback> pendingCallbacks = new HashSet<>();

    /**
     * Sends the add-friend request on the io scheduler, passing the entity's uid as a string and
     * its source, and reports the outcome on the main thread. Status 1 sends the same entity to
     * onSuccess. Otherwise four specific error codes get fixed messages, any other non-empty
     * server message is passed through with its code, and a null result falls back to a generic
     * error with code 0.
     */
    public void addFriend(final FriendFansEntity friend, final ResultCallback<FriendFansEntity, FanxingError> callback) {
        // With a null callback no request is sent at all.
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<FriendFansEntity, FanxingError>> callbackRef = new WeakReference<>(callback);
        
        // The value given to just() is ignored, because the map reads the captured friend.
        rx.Observable.just(friend)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, FriendProtocol.FriendResult>() {
                    @Override
                    public FriendProtocol.FriendResult call(Object o) {
                        return FriendProtocol.addFriend(String.valueOf(friend.uid), friend.source);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<FriendProtocol.FriendResult>() {
                    @Override
                    public void call(FriendProtocol.FriendResult result) {
                        // The weak reference still resolves here because pendingCallbacks holds
                        // the callback until the removal below.
                        ResultCallback<FriendFansEntity, FanxingError> callback = callbackRef.get();
                        if (callback == null) return;
                        pendingCallbacks.remove(callback);
                        if (result != null && result.status == 1) {
                            callback.onSuccess(friend);
                        } else {
                            if (result != null && result.errorCode == 31710) {
                                callback.onFailure(new FanxingError(result.errorCode, "你和ta已是好友"));
                            } else if (result != null && result.errorCode == 31714) {
                                callback.onFailure(new FanxingError(result.errorCode, "你关注的用户数已超过上限"));
                            } else if (result != null && result.errorCode == 31716) {
                                callback.onFailure(new FanxingError(result.errorCode, "对方关注数已超过上限，无法加好友"));
                            } else if (result != null && result.errorCode == 20001) {
                                callback.onFailure(new FanxingError(result.errorCode, "网络繁忙，请重试"));
                            } else if (result != null && !TextUtils.isEmpty(result.message)) {
                                callback.onFailure(new FanxingError(result.errorCode, result.message));
                            } else {
                                callback.onFailure(new FanxingError(0, "服务器异常,操作失败"));
                            }
                        }
                    }
                });
    }

    /**
     * Fire-and-forget: clears the friend-tagged messages in the message center on the io
     * scheduler. Nothing reports completion or failure.
     */
    public void markFriendMessagesRead() {
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        MsgCenterApi.clearMsgByTag("friend", -1L);
                    }
                });
    }

    /**
     * Asks the message center whether friend message msgId is read for the current user. Only a
     * non-null true result calls onSuccess(null). An unread message or a null result calls neither
     * method of the callback, yet the callback is still dropped from pendingCallbacks.
     */
    public void checkFriendMessage(final long msgId, final ResultCallback<Void, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<Void, Void>> callbackRef = new WeakReference<>(callback);
        
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return MsgCenterApi.isMsgRead(UserEnvironment.getUserId(), "friend", msgId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean isRead) {
                        if (isRead != null && isRead) {
                            ResultCallback<Void, Void> callback = callbackRef.get();
                            // A collected callback is not called (it was, with onFailure on null).
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                        pendingCallbacks.remove(callbackRef.get());
                    }
                });
    }

    /**
     * Delivers the first unread pair whose message is tagged "friend" and whose Integer half is
     * positive, converted to a FriendFansEntity. It delivers null when the list is null or no pair
     * matches.
     */
    public void loadFirstUnreadFriend(final ResultCallback<FriendFansEntity, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<FriendFansEntity, Void>> callbackRef = new WeakReference<>(callback);
        
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, FriendFansEntity>() {
                    @Override
                    public FriendFansEntity call(Object o) {
                        List<Pair<MsgEntity, Integer>> entityList = MsgCenterApi.getUnreadPairs();
                        if (entityList == null) {
                            return null;
                        }
                        // Pairs are scanned in the order the message center returns them.
                        for (Pair<MsgEntity, Integer> pair : entityList) {
                            if (pair != null && pair.first != null
                                    && "friend".equals(pair.first.tag)
                                    && pair.second != null && pair.second > 0) {
                                // If this message's JSON body fails to parse, null is returned at
                                // once and later pairs are not tried.
                                return convertToFriendFans(pair.first);
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<FriendFansEntity>() {
                    @Override
                    public void call(FriendFansEntity friend) {
                        ResultCallback<FriendFansEntity, Void> callback = callbackRef.get();
                        if (callback != null) {
                            callback.onSuccess(friend);
                        }
                        pendingCallbacks.remove(callback);
                    }
                });
    }

    /**
     * 通讯录里新加入的朋友（is_new）中的第一个，以联系人的名字交给 callback；没有时为 null。
     */
    public void loadLatestContactFriend(final ResultCallback<ContactEntity, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<ContactEntity, Void>> callbackRef = new WeakReference<>(callback);
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, ContactEntity>() {
                    @Override
                    public ContactEntity call(Object o) {
                        // Rows for the current user are scanned in query order, and the first
                        // non-null row flagged new wins.
                        List<ContactDetail> details = ContactDatabase.queryByUserId(UserEnvironment.getUserId());
                        if (details == null) {
                            return null;
                        }
                        for (ContactDetail detail : details) {
                            if (detail != null && detail.isNew()) {
                                // Only the contact name is copied; every other field of the
                                // returned entity keeps its default.
                                ContactEntity contact = new ContactEntity();
                                contact.setContactName(detail.getContactName());
                                return contact;
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ContactEntity>() {
                    @Override
                    public void call(ContactEntity contact) {
                        ResultCallback<ContactEntity, Void> callback = callbackRef.get();
                        if (callback != null) {
                            callback.onSuccess(contact);
                        }
                        pendingCallbacks.remove(callback);
                    }
                });
    }

    /**
     * Runs buildFriendFansList and then filterUnfinishedMessages on the io scheduler. The callback
     * gets null when there are no apply messages at all, an empty list when every apply is already
     * handled, and otherwise only the open ones.
     */
    public void loadUnreadFriendFans(final ResultCallback<ArrayList<FriendFansEntity>, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<ArrayList<FriendFansEntity>, Void>> callbackRef = new WeakReference<>(callback);
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(
                        new rx.functions.Func1<Object, ArrayList<FriendFansEntity>>() {
                            public ArrayList<FriendFansEntity> call(Object o) {
                                ArrayList<FriendFansEntity> result = FriendRequestManager.this.filterUnfinishedMessages(FriendRequestManager.this.buildFriendFansList());
                                return result;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new rx.functions.Action1<ArrayList<FriendFansEntity>>() {
                            public void call(ArrayList<FriendFansEntity> friends) {
                                ResultCallback<ArrayList<FriendFansEntity>, Void> callback = callbackRef.get();
                                if (callback != null) {
                                    callback.onSuccess(friends);
                                    pendingCallbacks.remove(callback);
                                }
                            }
                        }
                );
    }

    // 需要剔除已经通过过或是拒绝了的消息
    public ArrayList<FriendFansEntity> filterUnfinishedMessages(ArrayList<FriendFansEntity> friendList) {
        // Both null and empty input return null, not an empty list. If every entry is done, the
        // result is an empty list.
        if (friendList == null || friendList.size() < 1) {
            return null;
        }
        ArrayList<FriendFansEntity> result = new ArrayList<FriendFansEntity>();

        for (FriendFansEntity friend : friendList) {
            // Null entries are dropped along with the done ones.
            if (friend != null && !friend.isMsgDone) {
                result.add(friend);
            }

        }
        return result;
    }

    /**
     * Reads the friend-tagged message list, converts each body, and sorts msgtype 501 entries into
     * friendApply and 503 entries into friendOk. Other types and unparsable bodies are dropped.
     * Only the apply entries are returned, with handled ones flagged but not removed. It returns
     * null when the page or its message list is null or empty, and an empty list when there are no
     * 501 entries.
     */
    public ArrayList<FriendFansEntity> buildFriendFansList() {
        MsgListEntity entity = MsgCenterApi.getMsgListPage("friend", -1L, Integer.MAX_VALUE);
        if (entity == null) {
            return null;
        }
        List<MsgEntity> msgList = entity.msgs;

        if (msgList == null || msgList.size() < 1) {
            return null;
        } else {
            ArrayList<FriendFansEntity> result = new ArrayList<FriendFansEntity>();
            ArrayList<FriendFansEntity> friendOk = new ArrayList<FriendFansEntity>();
            ArrayList<FriendFansEntity> friendApply = new ArrayList<FriendFansEntity>();
            for (MsgEntity msgEntity : msgList) {
                FriendFansEntity friend = convertToFriendFans(msgEntity);
                if (friend != null) {
                    if (friend.msgtype == 501) {
                        friendApply.add(friend);
                    } else if (friend.msgtype == 503) {
                        friendOk.add(friend);
                    }
                }
            }

            // 同一用户在申请之后又有通过消息的，将该申请标记为已处理
            for (FriendFansEntity friend : friendOk) {
                long pUid = friend.uid;
                long pTime = DateUtils2.parseTime(friend.time);
                for (FriendFansEntity fa : friendApply) {
                    long aTime = DateUtils2.parseTime(fa.time);
                    long aUid = fa.uid;
                    if (pUid == aUid && pTime >= aTime) {
                        fa.isMsgDone = true;
                    }
                }
            }
            // Apply entries keep message-list order; the 503 entries are used only for marking.
            result.addAll(friendApply);
            return result;
        }
    }

    /**
     * Copies the message metadata field by field, then fills the user fields from the JSON in the
     * message body. Missing keys fall back to the org.json defaults, 0 for ints and an empty
     * string for strings, so a body without uid yields uid 0. A body that is not valid JSON makes
     * the whole conversion return null.
     */
    private FriendFansEntity convertToFriendFans(MsgEntity msg) {
        FriendFansEntity friend = new FriendFansEntity();
        friend.msgid = msg.msgid;
        friend.tag = msg.tag;
        friend.myuid = msg.myuid;
        friend.addtime = msg.addtime;
        friend.isDelete = msg.isDelete;
        friend.isLast = msg.isLast;
        friend.sendState = msg.sendState;
        friend.type = msg.type;
        friend.message = msg.message;
        // The stored done flag is kept, so buildFriendFansList can only add done marks and never
        // clears them.
        friend.isMsgDone = msg.isMsgDone;
        friend.msgtype = msg.msgtype;
        String msgBody = msg.message;
        try {
            JSONObject jsonObj = new JSONObject(msgBody);
            friend.uid = jsonObj.optInt("uid");
            friend.nickname = jsonObj.optString("nickname");
            friend.pic = jsonObj.optString("pic");
            friend.msg = jsonObj.optString("msg");
            friend.source = jsonObj.optInt("source");
            friend.time = jsonObj.optString("time");
            friend.groupname = jsonObj.optString("groupname");
            return friend;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Evaluates hasContactPermission on the io scheduler and hands the Boolean to onSuccess on the
     * main thread. There is no failure path.
     */
    public void checkContactPermission(final ResultCallback<Boolean, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<Boolean, Void>> callbackRef = new WeakReference<>(callback);
        
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        if (!hasContactPermission()) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasPermission) {
                        ResultCallback<Boolean, Void> callback = callbackRef.get();
                        if (callback != null) {
                            callback.onSuccess(hasPermission);
                            pendingCallbacks.remove(callback);
                        }
                    }
                });
    }

    /**
     * Delivers the first entry of the contact data manager's sorted list whose detail marks it as
     * a friend. It delivers null when no entry does or the list is null, so which contact is
     * chosen depends on that list's order.
     */
    public void loadKtvFriendEntry(final ResultCallback<ContactEntity, Void> callback) {
        if (callback == null) return;
        pendingCallbacks.add(callback);
        final WeakReference<ResultCallback<ContactEntity, Void>> callbackRef = new WeakReference<>(callback);
        
        rx.Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, ContactEntity>() {
                    @Override
                    public ContactEntity call(Object o) {
                        List<ContactEntity> retList = ContactDataManager.getInstance().getSortedContacts();
                        if (retList != null) {
                            for (ContactEntity ent : retList) {
                                if (ent != null && ent.getDetail() != null
                                        && ent.getDetail().isFriend()) {
                                    return ent;
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<ContactEntity>() {
                    @Override
                    public void call(ContactEntity ktvFriend) {
                        ResultCallback<ContactEntity, Void> callback = callbackRef.get();
                        if (callback != null) {
                            callback.onSuccess(ktvFriend);
                            pendingCallbacks.remove(callback);
                        }
                    }
                });
    }

    /**
     * 是否授予了获取通讯录权限
     */
    public boolean hasContactPermission() {
        // Synchronous: FriendPermissionView calls it directly in show(), while
        // checkContactPermission runs it on the io scheduler.
        return KtvContactPermissionUtil.hasReadContactsPermission(KGCommonApplication.getContext());
    }
}
