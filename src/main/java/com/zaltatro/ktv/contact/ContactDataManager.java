package com.zaltatro.ktv.contact;

import com.zaltatro.android.userCenter.invite.InviteException;
import com.zaltatro.android.userCenter.invite.ContactRegisterFetcher;
import com.zaltatro.android.userCenter.invite.ContactUploader;
import com.zaltatro.android.userCenter.invite.InviteStateManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ScoreHelperUi;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.database.contact.LocalContactDatabase;
import com.zaltatro.framework.database.contact.PhoneContactLoader;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 手机通讯录数据管理类
 * 1.获取手机通讯录并解析
 * 2.上传联系人数据
 * 3.读取注册用户列表、关注列表，并标记相关用户
 */
public class ContactDataManager {

    /**
     * Used only by postponeSync to push the next contact read one day ahead.
     */
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    // 0: 等待同步, 1: 同步中, 2: 同步完成, 3: 同步失败
    private int syncState = 0;
    /**
     * Callbacks run on the main thread from finishSync and notifyError. Adding or removing one
     * from inside a callback changes the list during iteration and throws
     * ConcurrentModificationException.
     */
    private List<ContactSyncCallback> callbacks = new ArrayList<>();

    private static class InstanceHolder {
        private static final ContactDataManager instance = new ContactDataManager();
    }

    /**
     * Holder idiom: the manager is created on the first call and made thread-safe through class
     * initialization.
     */
    public static ContactDataManager getInstance() {
        return InstanceHolder.instance;
    }

    private ContactDataManager() {
        initialize();
    }

    private void initialize() {

    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public int getSyncState() {
        return syncState;
    }

    public interface ContactSyncCallback {
        void onError2(Throwable e);
        void onSyncComplete();
    }

    public void addCallback(ContactSyncCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ContactSyncCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * 1. 如果曾读取通讯录，一天后再读取. 2. 如果读取通讯录，上传到服务器若已上传过一次则只上传新增联系人,
     * 若没上传成功则上传所有联系人 3. 上传成功，则存储到本地 4. 读取联系人对应的用户详情，存储到本地联系人表
     * 5. 用户详情是否关注标记成功到本地联系人表
     */
    public void startSync() {
        // When the device is unavailable nothing runs, no callback fires and syncState keeps its
        // value.
        if (DeviceUtils.isUnavailable()) {
            return;
        }

        // A completed sync is not repeated for the life of the process; callers just get
        // onSyncComplete again.
        if (getSyncState() == 2) {
            finishSync();
            return;
        }

        setSyncState(1);
        Observable.create(new Observable.OnSubscribe<List<ContactDetail>>() {
            @Override
            public void call(Subscriber<? super List<ContactDetail>> subscriber) {
                // 读取通讯录
                List<ContactEntity> contactEntities = loadLocalContacts();
                // Null here means the contacts were uploaded and the one-day wait has not passed.
                // The stored table is used instead, and error 1 is raised only when that is empty
                // too.
                if (isNullOrEmpty(contactEntities)) {
                    List<ContactEntity> localContacts = LocalContactDatabase.query();
                    if (isNullOrEmpty(localContacts)) {
                        // 无联系人数据
                        subscriber.onError(new InviteException(1, "no contact data"));
                    } else {
                        // Emits the details already stored; only completion matters, since onNext
                        // does nothing below.
                        subscriber.onNext(ContactDatabase.getContactDetails(UserEnvironment.getUserId()));
                        subscriber.onCompleted();
                    }
                } else if (!InviteStateManager.getInstance().isContactUploaded(UserEnvironment.getUserId())) {
                    // 上传联系人
                    if (uploadContacts(true, contactEntities)) {
                        // Set only after at least one batch succeeded; uploadContacts has already
                        // cut contactEntities down to the uploaded entries, so only those are
                        // saved.
                        InviteStateManager.getInstance().setContactUploaded(UserEnvironment.getUserId(), true);
                        // 保存到本地
                        saveContactsLocally(contactEntities);
                        // 获取匹配到的联系人
                        emitContacts(subscriber, contactEntities);
                    } else {
                        // 上传通讯录失败
                        subscriber.onError(new InviteException(2, "upload contact fail"));
                    }
                } else {
                    // 过滤新增联系人
                    List<ContactEntity> newContactList = filterNewContacts(contactEntities);
                    // When the stored table is empty, filterNewContacts returns this same list, so
                    // the size check passes isAll as true and the upload trims contactEntities
                    // itself. Otherwise only the new entries are sent, but the full read list
                    // replaces the table.
                    if (!CollectionUtils.isEmpty(newContactList)) {
                        // 上传新增联系人
                        if (uploadContacts(newContactList.size() == contactEntities.size(), newContactList)) {
                            // 保存到本地
                            saveContactsLocally(contactEntities);
                            // 获取匹配到的联系人
                            emitContacts(subscriber, contactEntities);
                        } else {
                            // 上传新增联系人失败
                            subscriber.onError(new InviteException(2, "upload contact fail"));
                        }
                    } else {
                        // No new phone numbers: the stored details are emitted without contacting
                        // the server.
                        subscriber.onNext(ContactDatabase.getContactDetails(UserEnvironment.getUserId()));
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ContactDetail>>() {
            @Override
            public void onCompleted() {
                finishSync();
            }

            @Override
            public void onError(Throwable e) {
                setSyncState(3);
                notifyError(e);
            }

            @Override
            public void onNext(List<ContactDetail> contactDetails) {
            }
        });
    }

    /**
     * 重新获取关注列表和注册用户列表
     */
    public void refreshContacts() {
        // Unlike startSync, this neither checks nor sets syncState before running.
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<List<ContactDetail>>() {
            @Override
            public void call(Subscriber<? super List<ContactDetail>> subscriber) {
                emitContacts(subscriber, null);
                // Covers the early return in emitContacts, which emits nothing. When emitContacts
                // has already ended the stream, this second terminal call is ignored by the safe
                // wrapper that subscribe() applies.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ContactDetail>>() {
            @Override
            public void onCompleted() {
                finishSync();
            }

            @Override
            public void onError(Throwable e) {
                setSyncState(3);
                notifyError(e);
            }

            @Override
            public void onNext(List<ContactDetail> contactDetails) {
            }
        });
    }

    /**
     * Runs on the io thread and ends the stream itself: onNext then onCompleted on success,
     * onError when either the follow list or the registered-user fetch fails. It returns without
     * emitting when the device is unavailable.
     */
    private void emitContacts(Subscriber<? super List<ContactDetail>> subscriber, List<ContactEntity> contactEntities) {
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        // 获取关注列表
        FriendListResult friendListResult = fetchFollowData();
        // Only status 1 counts as a usable follow list; a null result lands in the same error
        // branch.
        if (friendListResult != null && friendListResult.getStatus() == 1) {
            // 获取系统注册用户列表
            ContactRegisterFetcher.Result result = new ContactRegisterFetcher().fetch(UserEnvironment.getUserId());
            if (result.isSuccess()) {
                List<ContactDetail> users = result.users;
                // 关注标记
                for (ContactDetail user : users) {
                    boolean isInFollow = false;
                    for (FriendItem friendItem : friendListResult.getFriends()) {
                        // Both ids go through String.valueOf, so they match by their text form
                        // whatever types the two getters return.
                        if (String.valueOf(friendItem.getUserId()).equals(String.valueOf(user.getUserId()))) {
                            isInFollow = true;
                            break;
                        }
                    }
                    if (isInFollow) {
                        user.setFriend(true);
                    } else {
                        user.setFriend(false);
                    }
                }

                // 标记本地的新用户
                List<ContactDetail> localUserList = ContactDatabase.getContactDetails(UserEnvironment.getUserId());
                boolean newMatchedUserExist = false;
                // With no stored details nothing is flagged new, so the first match never fires
                // CONTACT_NEW_USER_FOUND. Followed users keep whatever newContact value they
                // already had.
                if (!isNullOrEmpty(localUserList)) {
                    for (ContactDetail user : users) {
                        if (!user.isFriend()) {
                            boolean notMatched = true;
                            for (ContactDetail localUser : localUserList) {
                                if (localUser.getUserId() == user.getUserId()) {
                                    notMatched = false;
                                    break;
                                }
                            }
                            if (notMatched) {
                                user.setNewContact(true);
                                newMatchedUserExist = true;
                            } else {
                                user.setNewContact(false);
                            }
                        }
                    }
                }

                if (newMatchedUserExist) {
                    // 发现站内新用户
                    BackgroundServiceUtil.trace(EasyTraceEvents2.pullNewCallRecordFriendClick);
                }

                // 首次匹配，统计
                long userId = UserEnvironment.getUserId();
                InviteStateManager stateManager = InviteStateManager.getInstance();
                // The first-match trace fires once per user id, as tracked by InviteStateManager.
                if (!stateManager.isFirstMatched(userId)) {
                    stateManager.setFirstMatched(userId, true);
                    BackgroundServiceUtil.trace(EasyTraceEvents2.friendFirstMatchClick);
                }

                // 关注数据发生变化
                ContactDatabase.deleteByUserId(userId); // the stored matches are replaced by the fresh list below

                // 保存本地
                ContactDatabase.saveContactDetails(users);

                // 传递用户数据
                subscriber.onNext(users);
                subscriber.onCompleted();
            } else {
                // 获取系统注册用户数据失败
                subscriber.onError(new InviteException(2, "get contact register user fail"));
            }
        } else {
            // 获取关注数据失败
            subscriber.onError(new InviteException(2, "get user follow fail"));
        }
    }

    /**
     * 已读取通讯录，并保存后，使用改方法获取联系人列表
     *
     * @return 按联系人首字符排序的未关注注册用户列表
     */
    public List<ContactEntity> getSortedContacts() {
        // Returns null, not an empty list, when the device is unavailable, so callers must check.
        if (DeviceUtils.isUnavailable()) {
            return null;
        }
        // 读取用户信息
        List<ContactDetail> contactDetailList = ContactDatabase.getContactDetails(UserEnvironment.getUserId());
        // 读取本地联系人
        List<ContactEntity> allLocalContact = LocalContactDatabase.query();
        // 设置联系人关联用户
        for (ContactDetail contactDetail : contactDetailList) {
            for (ContactEntity local : allLocalContact) {
                // Each detail attaches to the first local contact with an equal contact id; other
                // contacts sharing that id get no detail.
                if (contactDetail.getContactId().equals(local.getContactId())) {
                    local.setDetail(contactDetail);
                    break;
                }
            }
        }
        // 按此联系人首字符排序
        List<ContactEntity> sortedList = new ArrayList<>();
        // Only contacts with a detail that is not followed are kept, so plain contacts and
        // followed users are left out.
        for (ContactEntity local : allLocalContact) {
            // 设置首字符
            assignInitial(local);
            // 只保留未关注的注册用户
            if (local.getDetail() != null
                    && !local.getDetail().isFriend()) {
                sortedList.add(local);
            }
        }
        Collections.sort(sortedList, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity lhs, ContactEntity rhs) {
                return compareTop(lhs, rhs);
            }

            private int compareTop(ContactEntity lhs, ContactEntity rhs) {
                // Pinned entries come first; each part is then ordered by initial, with "#" last.
                // Example: pinned "Z", unpinned "A" and unpinned "#" sort as Z, A, #.
                if ((lhs.getDetail() != null && rhs.getDetail() != null)
                        && (lhs.getDetail().isNew() && rhs.getDetail().isNew())) {
                    return compareByInitial(lhs, rhs);
                }
                if (lhs.getDetail() != null && lhs.getDetail().isNew()) {
                    return -1;
                }
                if (rhs.getDetail() != null && rhs.getDetail().isNew()) {
                    return 1;
                }
                return compareByInitial(lhs, rhs);
            }
        });
        // 置顶用户第一项标记为头
        if (!sortedList.isEmpty()) {
            // Only the first entry is marked as a head, pinned or not; there is no head per
            // initial here.
            ContactEntity first = sortedList.get(0);
            first.setGroupHead(true);
        }

        return sortedList;
    }

    private void assignInitial(ContactEntity local) {
        try {
            // 设置首字母
            String pinyin = ScoreHelperUi.toPinyin(local.getContactName());
            // If toPinyin returns an empty string, substring throws and the catch assigns "#". Any
            // first character outside A-Z, such as a digit, also gives "#".
            String head = pinyin.substring(0, 1).toUpperCase(); // 截取首个字母为分类索引
            if (head.matches("[A-Z]")) {
                local.setInitial(head.toUpperCase());
            } else {
                local.setInitial("#");
            }
        } catch (Exception e) {
            local.setInitial("#");
        }
    }

    /**
     * 将联系人列表按组划分，并排序
     *
     * @return 按联系人首字符分组并排序的联系人列表
     */
    public List<ContactEntity> getGroupedContacts() {
        // Returns null, not an empty list, when the device is unavailable.
        if (DeviceUtils.isUnavailable()) {
            return null;
        }
        // 读取用户信息
        List<ContactDetail> contactDetailList = ContactDatabase.getContactDetails(UserEnvironment.getUserId());
        // 读取本地联系人
        List<ContactEntity> allLocalContact = LocalContactDatabase.query();
        // 设置联系人关联用户
        for (ContactDetail contactDetail : contactDetailList) {
            for (ContactEntity local : allLocalContact) {
                if (contactDetail.getContactId().equals(local.getContactId())) {
                    local.setDetail(contactDetail);
                    break;
                }
            }
        }

        // 分组

        List<ContactEntity> localContacts = new ArrayList<>();
        List<ContactEntity> registerUsers = new ArrayList<>();
        List<ContactEntity> followedUsers = new ArrayList<>();

        // Each contact goes into exactly one bucket: no detail, own account (skipped), followed,
        // or registered but not followed.
        for (ContactEntity local : allLocalContact) {
            assignInitial(local);
            if (local.getDetail() == null) {
                localContacts.add(local);
            } else if (local.getDetail().getUserId() == UserEnvironment.getUserId()) {
                // 忽略自己
                continue;
            } else if (local.getDetail().isFriend()) {
                // 已关注用户
                followedUsers.add(local);
            } else {
                // 注册用户
                registerUsers.add(local);
            }
        }

        // 排序
        Collections.sort(registerUsers, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity lhs, ContactEntity rhs) {
                return compareTop(lhs, rhs);
            }

            private int compareTop(ContactEntity lhs, ContactEntity rhs) {
                if ((lhs.getDetail() != null && rhs.getDetail() != null)
                        && (lhs.getDetail().isNew() && rhs.getDetail().isNew())) {
                    return compareByInitial(lhs, rhs);
                }
                if (lhs.getDetail() != null && lhs.getDetail().isNew()) {
                    return -1;
                }
                if (rhs.getDetail() != null && rhs.getDetail().isNew()) {
                    return 1;
                }
                return compareByInitial(lhs, rhs);
            }
        });
        // 置顶用户第一项标记为头
        if (!registerUsers.isEmpty()) {
            // Registered users get one head for the whole group, local contacts one per initial,
            // and followed users one for their group.
            ContactEntity first = registerUsers.get(0);
            first.setGroupHead(true);
        }
        // 排序
        Collections.sort(localContacts, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity lhs, ContactEntity rhs) {
                return compareInitial(lhs, rhs);
            }

            private int compareInitial(ContactEntity lhs, ContactEntity rhs) {
                return compareByInitial(lhs, rhs);
            }
        });

        // 标记组成员
        markGroupHeads(localContacts);

        // 再次排序
        Collections.sort(localContacts, new Comparator<ContactEntity>() {
            @Override
            public int compare(ContactEntity lhs, ContactEntity rhs) {
                return compareInitial(lhs, rhs);
            }

            private int compareInitial(ContactEntity lhs, ContactEntity rhs) {
                return compareByInitial(lhs, rhs);
            }
        });


        if (!followedUsers.isEmpty()) {
            // 第一项标记为组头
            ContactEntity first = followedUsers.get(0);
            first.setGroupHead(true);
        }

        // 汇总
        List<ContactEntity> sortedList = new ArrayList<>();
        // Final order: registered users (pinned first), then contacts without an account, then
        // followed users. Followed users keep table order, since that list is never sorted.
        sortedList.addAll(registerUsers);
        sortedList.addAll(localContacts);
        sortedList.addAll(followedUsers);
        return sortedList;
    }

    /**
     * 将每个首字符分组的第一项标记为组头
     */
    private void markGroupHeads(List<ContactEntity> contactEntities) {
        // Flags index i when it is the first position holding its initial, so a list sorted by
        // initial gets one head per run. Example: A, A, B, # gives heads at 0, 2 and 3. This is
        // quadratic, because each step rescans from the start.
        for (int i = 0; i < contactEntities.size(); i++) {
            int j = initialOf(contactEntities, i);
            if (i == indexOfInitial(contactEntities, j)) {
                contactEntities.get(i).setGroupHead(true);
            }
        }
    }

    private int indexOfInitial(List<ContactEntity> contactEntities, int initial) {
        int index = -1;
        for (int i = 0; i < contactEntities.size(); i++) {
            // Initials are stored uppercase or as "#", so this uppercased char agrees with
            // initialOf.
            char c = contactEntities.get(i).getInitial().toUpperCase().charAt(0);
            if ((int) c == initial) {
                return i;
            }
        }
        return index;
    }

    private int initialOf(List<ContactEntity> contactEntities, int i) {
        return contactEntities.get(i).getInitial().charAt(0);
    }

    private int compareByInitial(ContactEntity lhs, ContactEntity rhs) {
        // "#" sorts after every letter and ties with another "#"; letters compare as strings, so
        // "A" comes before "B".
        if (lhs.getInitial().equals("#")
                && rhs.getInitial().equals("#"))
            return 0;
        else if (lhs.getInitial().equals("#"))
            return 1;
        else if (rhs.getInitial().equals("#"))
            return -1;
        else
            return lhs.getInitial().compareTo(rhs.getInitial());
    }

    /**
     * 获取关注列表
     *
     * @return 关注列表
     */
    private FriendListResult fetchFollowData() {
        if (DeviceUtils.isUnavailable()) {
            return null;
        }
        FriendListResult friendListResult = new FriendListRequest().request(0);
        updateFriendListCache(friendListResult);
        return friendListResult;

    }
    private void updateFriendListCache(FriendListResult friendListResult) {
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        if (friendListResult != null && friendListResult.getFriends() != null) {
            // 已经获取到数据，并在更新数据库，数据库更新成功后才改版版本号
            long updateId = FriendListRepository.saveFriends(friendListResult.getFriends(), UserEnvironment.getUserId(), 1);
            // An empty friend list counts as written, since there is nothing to store.
            if (friendListResult.getFriends().size() == 0 || updateId > 0) {
                AppPreferences.getInstance().setFriendListTime(System.currentTimeMillis());
                AppPreferences.getInstance().setFollowVersion(friendListResult.getVersion());
            }
        }
    }

    /**
     * Newness is judged by phone number only: an entry whose number is already stored is dropped,
     * even if its name changed. When the stored table is empty this returns listAll itself, not a
     * copy.
     */
    private static List<ContactEntity> filterNewContacts(List<ContactEntity> listAll) {
        if (DeviceUtils.isUnavailable()) {
            return null;
        }
        List<ContactEntity> repetitionFreeResult = new ArrayList<>();
        if (CollectionUtils.isEmpty(listAll)) {
            return repetitionFreeResult;
        }
        List<ContactEntity> listOld = LocalContactDatabase.query();
        if (CollectionUtils.isEmpty(listOld)) {
            return listAll;
        }
        HashSet<String> phones = new HashSet<>();
        for (ContactEntity contactEntity : listOld) {
            phones.add(contactEntity.getPhoneNumber());
        }
        for (ContactEntity entity : listAll) {
            if (!phones.contains(entity.getPhoneNumber())) {
                repetitionFreeResult.add(entity);
            }
        }
        return repetitionFreeResult;
    }

    private static boolean uploadContacts(boolean isAll, List<ContactEntity> contactEntities) {
        if (DeviceUtils.isUnavailable()) {
            return false;
        }
        // 统计
        BackgroundServiceUtil.trace(EasyTraceEvents2.friendUploadContactClick);

        // An empty list counts as success without any request, after the upload trace has already
        // been recorded.
        if (CollectionUtils.isEmpty(contactEntities)) return true;

        final int onceCount = 100;
        int newContactSize = contactEntities.size();
        // Batches of 100: 250 contacts give 3 batches of 100, 100 and 50. 200 contacts also give 3
        // passes, and the last one is empty and skipped.
        int uploadTimes = newContactSize / onceCount + 1;
        LogUtils.info("NewContactDataManager", "uploadTimes:" + uploadTimes);
        List<ContactEntity> uploadSuccessList = new ArrayList<>();
        List<ContactEntity> part = new ArrayList<>();
        for (int i = 0; i < uploadTimes; i++) {
            part.clear();
            for (int j = i * onceCount; j < (i + 1) * onceCount && j < newContactSize; j++) {
                part.add(contactEntities.get(j));
            }
            if (part.size() > 0) {
                ContactUploader.UploadResult result = new ContactUploader().upload(isAll, part);
                // A null or failed batch result is skipped and the loop goes on; there is no
                // retry.
                if (result != null && result.isSuccess()) {
                    // 记录上传成功的联系人
                    uploadSuccessList.addAll(part);
                }
            }
        }
        LogUtils.info("NewContactDataManager", "newContactList size:" + contactEntities.size() + " uploadSuccessList size:" + uploadSuccessList.size());
	    // The caller's list is changed in place to hold only the uploaded entries, so later saves
	    // see just those. The result is true if any batch succeeded, even when others failed.
	    contactEntities.clear();
	    contactEntities.addAll(uploadSuccessList);
        return uploadSuccessList.size() > 0;
    }

    /**
     * 保存联系人到本地库
     *
     * @param contactEntities
     */
    private static void saveContactsLocally(List<ContactEntity> contactEntities) {
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("new contact data", "hhh 保存本地通讯录");
        }
        // Replaces the whole table rather than merging; filterNewContacts compares against
        // whatever is saved here.
        LocalContactDatabase.clear();
        LocalContactDatabase.insert(contactEntities);
    }

    private boolean isNullOrEmpty(List contactEntities) {
        return contactEntities == null || contactEntities.isEmpty();
    }

    private ArrayList<ContactEntity> loadLocalContacts() {
        // Reading is skipped only when the upload flag is set and the deadline has not passed;
        // before the first upload the address book is read every time.
        if (InviteStateManager.getInstance().isContactUploaded(UserEnvironment.getUserId())
                && Calendar.getInstance().getTimeInMillis() <= AppPreferences.getInstance().getContactSyncDeadline()) {
            return null;
        }

        ArrayList<ContactEntity> contactEntities = PhoneContactLoader.loadContacts();
        // The deadline moves only when something was read, so an empty address book is read again
        // on the next sync. Example: a read at 10:00 blocks re-reading until 10:00 the next day
        // once uploaded.
        if (!CollectionUtils.isEmpty(contactEntities)) {
            // 推迟一天再读取
            postponeSync();
        }
        return contactEntities;
    }

    private void postponeSync() {
        long deadline;
        deadline = System.currentTimeMillis() + ONE_DAY_MILLIS;
        AppPreferences.getInstance().setContactSyncDeadline(deadline);
    }

    private void finishSync() {
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        // 联系人加载完毕后，若未上传成功，设置状态为等待，否则完成同步
        if (!InviteStateManager.getInstance().isContactUploaded(UserEnvironment.getUserId())) {
            // State 0 lets a later startSync try again; state 2 makes startSync go straight to the
            // callbacks.
            setSyncState(0);
        } else {
            setSyncState(2);
        }

        // 执行回调
        if (!isNullOrEmpty(callbacks)) {
            for (ContactSyncCallback callback : callbacks) {
                callback.onSyncComplete();
            }
        }
    }

    private void notifyError(Throwable e) {
        // With the device unavailable, syncState is already 3 from the caller but no callback
        // hears of the error.
        if (DeviceUtils.isUnavailable()) {
            return;
        }
        setSyncState(3);
        // 执行回调
        if (!isNullOrEmpty(callbacks)) {
            for (ContactSyncCallback callback : callbacks) {
                callback.onError2(e);
            }
        }
    }

}
