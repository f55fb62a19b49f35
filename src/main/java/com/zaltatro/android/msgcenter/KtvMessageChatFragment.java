package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.app.msgchat.utils.ChatMsgUtils;
import com.zaltatro.android.msgcenter.converter.MsgEntityParser;
import com.zaltatro.android.msgcenter.event.ItemSelectEvent;
import com.zaltatro.android.msgcenter.event.MsgChatEvent;
import com.zaltatro.android.setting.cache.MessageSettingLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.msgcenter.helper.UnreadCountCache;
import com.zaltatro.common.msgcenter.protocol.MsgApi;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userinfo.dao.FriendDao;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@FragmentId(id = 524311181)
public class KtvMessageChatFragment extends KtvMsgChatChildFragment implements TitleDelegate.OnMenuListener {
    private static final String logTag = KtvMessageChatFragment.class.getName();
    private WorkHandler workHandler;
    private UiHandler uiHandler;
    private HandlerThread workThread;
    private MsgCallback msgCallback;
    private BroadcastReceiver receiver;
    private MessageSettingLauncher forwardSettings;
    private int selectedIndex = -1;
    private boolean paused = false;
    // Newest messages first
    private Comparator<MsgCenterEntity> comparator = new Comparator<MsgCenterEntity>() {
        @Override
        public int compare(MsgCenterEntity first, MsgCenterEntity second) {
            // Long.signum keeps the sign of the long difference, where casting it to int could
            // overflow and flip the order. For example, first=100 and second=300 gives
            // signum(200)=1, so the newer entry sorts first.
            return Long.signum(second.time - first.time);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.enableTitleDelegate();
        this.initDelegates();
        this.getTitleDelegate().setTitle("私聊");
        this.getTitleDelegate().setMenuEnabled(true);
        this.getTitleDelegate().setOnMenuListener(this);
        this.getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                if (KtvMessageChatFragment.this.listView != null) {
                    KtvMessageChatFragment.this.listView.setSelection(0);
                }

            }
        });
        this.uiHandler = new UiHandler(this);
        this.registerReceiver();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The listener and work handler are set up only on a first start that has not been paused.
        // After a pause, onFragmentResume triggers the reload instead.
        if (!this.paused) {
            this.registerMsgListener();
            this.workHandler = new WorkHandler(this.getWorkLooper(), this);
            // Removing pending message 6 before sending keeps at most one reload queued.
            this.workHandler.removeMessages(6);
            this.workHandler.obtainMessage(6).sendToTarget();
        }

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Only reloads when a pause has happened since the first start, and only if the work
        // handler exists.
        if (this.paused && this.workHandler != null) {
            this.workHandler.removeMessages(6);
            this.workHandler.obtainMessage(6).sendToTarget();
        }

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        this.paused = true;
    }

    @Override
    public void showEmpty() {
        if (this.isAlive()) {
            super.showEmpty();
            this.emptyMsgView.setText("暂无消息");
        }

    }

    public void initViews(View view) {
    }

    @Override
    public void addMenuItems(Menu menu) {
        // The item ids must match the cases in onMenuItemSelected.
        menu.add(0, R.id.pop_munu_all_readed, 0, R.string.kg_msg_center_all_readed);
        menu.add(0, R.id.pop_munu_forward_msg_setting, 0, R.string.kg_msg_center_forward_msg_setting);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pop_munu_all_readed:
                if (this.workHandler != null) {
                    // Coalesces repeated taps into one pending mark-all-read.
                    this.workHandler.removeMessages(8);
                    this.workHandler.sendEmptyMessage(8);
                }
                break;
            case R.id.pop_munu_forward_msg_setting:
                this.forwardSettings = new MessageSettingLauncher(this.getContext());
                this.forwardSettings.launch();
                break;
            default:
                break;
        }

    }

    private void receiveNewMsgs(MsgEntity[] msgs, int unRead, boolean isNew) {
        if (msgs != null) {
            LogUtils.debug("chatlog", "receiveNewMsg msgs.size:" + msgs.length + "|unRead:" + unRead + "|isNew:" + isNew);
            List<Pair<MsgEntity, Integer>> array = new ArrayList();

            for (MsgEntity msg : msgs) {
                // Only message-center tags are kept. Each kept message carries the same unRead
                // value.
                if (MsgTagUtils.isDougeMessageCenterMsg(msg.tag)) {
                    array.add(new Pair(msg, unRead));
                }
            }

            ArrayList<MsgCenterEntity> centerEntities = new ArrayList();
            this.convertMessages(centerEntities, array);
            this.mergeMessages(centerEntities);
        }
    }

    /**
     * Merges incoming entries into msgList by tag. Entries of type 2 are skipped. Unread is zeroed
     * when canShowMsgCenterRead() is false. A matching tag replaces the old row in place and adds
     * the old row's unread count to the new one. When canShowMsgCenter() is false, the old row's
     * content and time are kept. An unseen tag is added only if either show flag holds. The whole
     * list is re-sorted newest first at the end.
     */
    private void mergeMessages(ArrayList<MsgCenterEntity> centerEntities) {
        for (MsgCenterEntity centerEntity : centerEntities) {
            if (centerEntity.msgEntity.type == 2) {
                continue;
            }

            if (!centerEntity.msgEntity.canShowMsgCenterRead()) {
                centerEntity.count = 0;
            }

            boolean containsTag = false;

            for (int index = 0; index < this.msgList.size(); ++index) {
                if (((MsgCenterEntity) this.msgList.get(index)).tag.equals(centerEntity.tag)) {
                    if (!centerEntity.msgEntity.canShowMsgCenter()) {
                        centerEntity.firstMsg = ((MsgCenterEntity) this.msgList.get(index)).firstMsg;
                        centerEntity.time = ((MsgCenterEntity) this.msgList.get(index)).time;
                    }

                    centerEntity.count += ((MsgCenterEntity) this.msgList.get(index)).count;
                    if (centerEntity.status == 1) {
                        // The muted prefix was built from this message's own count, so it is
                        // rewritten to the summed total. For example, 2 old unread plus 1 new
                        // turns "[1条]" into "[3条]".
                        centerEntity.firstMsg = centerEntity.firstMsg.replace("[1条]", "[" + centerEntity.count + "条]");
                    }

                    this.msgList.set(index, centerEntity);
                    containsTag = true;
                }
            }

            // Rows that can show neither content nor read state are never added as new rows.
            if (!containsTag && (centerEntity.msgEntity.canShowMsgCenter() || centerEntity.msgEntity.canShowMsgCenterRead())) {
                this.msgList.add(centerEntity);
            }
        }

        Collections.sort(this.msgList, this.comparator);
    }

    /**
     * Replaces the contents of msgList with the converted unread pairs and returns the new list. A
     * null source leaves msgList untouched and returns an empty list. It runs off the main thread,
     * from message 6 and from the broadcast receiver.
     */
    private ArrayList<MsgCenterEntity> loadMore() {
        ArrayList<MsgCenterEntity> newList = new ArrayList();
        List<Pair<MsgEntity, Integer>> msgList = MsgCenterApi.getUnreadPairs();
        if (msgList == null) {
            return newList;
        } else {
            this.convertMessages(newList, msgList);
            LogUtils.debug(logTag, "getSystemNotificationLatestMsgs() and new msgList is size = " + newList.size());
            this.msgList.clear();
            this.msgList.addAll(newList);
            return newList;
        }
    }

    /**
     * Appends one entity per input pair, in input order. Only tags starting with "chat2:" are
     * kept, and every other pair is dropped.
     */
    private void convertMessages(ArrayList<MsgCenterEntity> newList, List<Pair<MsgEntity, Integer>> msgList) {
        for (int i = 0; i < msgList.size(); ++i) {
            MsgCenterEntity entity = new MsgCenterEntity();
            entity.tag = ((MsgEntity) ((Pair) msgList.get(i)).first).tag;
            if (entity.tag.startsWith("chat2:")) {
                entity.time = ((MsgEntity) ((Pair) msgList.get(i)).first).addtime;
                entity.msgEntity = (MsgEntity) ((Pair) msgList.get(i)).first;
                entity.message = ((MsgEntity) ((Pair) msgList.get(i)).first).message;
                entity.count = msgList.get(i).second;
                entity.msgid = ((MsgEntity) ((Pair) msgList.get(i)).first).msgid;
                entity.extraInfo = MsgEntityParser.parseExtra(entity.message);
                entity.configId = ConfigIdParser.parse(entity.message);
                entity.firstMsg = MsgEntityParser.parseFirstMsg(entity.message);
                entity = MsgEntityParser.convert(entity);
                entity.hideUnreadPrefix = false;
                entity.uid = ((MsgEntity) ((Pair) msgList.get(i)).first).uid;
                // When the stored uid is the current user's or 0, the peer uid is taken from the
                // tag so the row shows the other party.
                if (entity.uid == UserEnvironment.getUserId() || entity.uid == 0L) {
                    entity.uid = ChatDependInfo.getTargetIdFromTag(entity.tag);
                }

                FriendEntity friendInfo = FriendDao.getFriend(entity.uid + "", 0);
                // A missing friend record or an empty nickname falls back to an empty name instead
                // of null.
                if (friendInfo == null || TextUtils.isEmpty(friendInfo.getNickName())) {
                    friendInfo = FriendEntity.newInstance();
                    friendInfo.setNickName("");
                }

                entity.title = friendInfo.getNickName();
                entity.url = ImageUrlUtils.getThumbUrl(friendInfo.getAvatar());
                entity.defaultAvatarRes = R.drawable.kg_login_user_avatar_failed;
                entity.itemType = 1;
                entity.status = ChatListDao.getQuietMode(entity.tag);
                // Negative mute flags are clamped so downstream code only sees 0 or 1.
                if (entity.status < 0) {
                    entity.status = 0;
                }

                // Muted chats show the unread count as a text prefix
                if (!entity.hideUnreadPrefix && entity.status == 1 && entity.count > 0) {
                    entity.firstMsg = "[" + entity.count + "条]" + entity.firstMsg;
                }

                newList.add(entity);
            }
        }

    }

    @Override
    public void onChatClick(MsgChatEvent event) {
        if (this.msgList != null && this.msgList.size() != 0) {
            // Ignores clicks while a chat page is already on top, so chat pages are not stacked.
            if (this.getCurrentFragment() != null && this.getCurrentFragment() instanceof ChatFragment) {
                return;
            }

            MsgCenterEntity entity = event.entity;
            if (this.workHandler != null) {
                // Clears the unread state for this tag on the work thread before the chat page
                // opens.
                this.workHandler.removeMessages(5);
                this.workHandler.obtainMessage(5, entity).sendToTarget();
            }

            Bundle bundle = new Bundle();
            ChatDependInfo chatDependInfo = new ChatDependInfo(AppPreferences.getInstance().getLoginUid(), entity.uid, entity.configId);
            chatDependInfo.userName = UserEnvironment.getUserName();
            chatDependInfo.targetName = entity.title;
            chatDependInfo.targetAvatar = entity.url;
            chatDependInfo.sourceInfo = ChatMsgUtils.getSourceInfo(entity.msgEntity);
            bundle.putSerializable("chat_depend_info", chatDependInfo);
            this.startFragment(ChatFragment.class, bundle);
        }

    }

    /**
     * Toggles the mute flag between 0 and 1, persists it through ChatListDao, then refreshes
     * the list and posts a refresh event.
     */
    @Override
    public void onMenuChange(ItemSelectEvent event) {
        int i = 0;

        while (true) {
            if (i >= this.msgList.size()) {
                i = 0;
                break;
            }
            if (this.msgList.get(i).equals(event.entity)) {
                break;
            }
            i++;
        }

        MsgCenterEntity entity = this.msgList.get(i);
        if (entity.status == 0) {
            entity.status = 1;
        } else {
            entity.status = 0;
        }

        ChatListDao.setQuietMode(entity.tag, entity.status);
        this.msgList.get(event.status).status = entity.status;
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessage(3);
        EventBus.getDefault().post(new MsgRefreshEvent(true));
    }

    /**
     * The row is removed on the UI thread first, through message 1 and selectedIndex. The store
     * work then runs on the work thread in send order: unread is cleared by message 5 before the
     * delete by message 4.
     */
    @Override
    public void onMenuDelete(ItemSelectEvent event) {
        if (this.msgList != null && this.msgList.size() != 0) {
            for (int i = 0; i < this.msgList.size(); ++i) {
                if (this.msgList.get(i).equals(event.entity)) {
                    this.selectedIndex = i;
                    break;
                }
            }

            MsgCenterEntity msgEntity = this.msgList.get(this.selectedIndex);
            String tag = msgEntity.tag;
            long messageId = msgEntity.msgid;
            this.uiHandler.removeMessages(1);
            this.uiHandler.obtainMessage(1, event.fromUid).sendToTarget();
            // With an empty tag or a negative msgId, only the on-screen row is removed and nothing
            // is sent to the store or server.
            if (!TextUtils.isEmpty(tag) && messageId > -1L && this.workHandler != null) {
                this.workHandler.removeMessages(5);
                this.workHandler.obtainMessage(5, msgEntity).sendToTarget();
                this.workHandler.removeMessages(4);
                this.workHandler.obtainMessage(4, msgEntity).sendToTarget();
            }
        }

    }

    private void registerMsgListener() {
        this.msgCallback = new MsgCallback(this);
        MsgCenterApi.registerHandler("TAG_ALL", this.msgCallback);
    }

    @Override
    public Looper getWorkLooper() {
        // Created lazily. onDestroyView quits the thread and nulls the field, so the next call
        // starts a new thread.
        if (this.workThread == null) {
            // Priority 10 is the value of Process.THREAD_PRIORITY_BACKGROUND.
            this.workThread = new HandlerThread(logTag, 10);
            this.workThread.start();
        }

        return this.workThread.getLooper();
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new MsgRefreshEvent(true, true));
        if (this.workThread != null) {
            this.workThread.quit();
            this.workThread = null;
        }

        this.workHandler.removeCallbacksAndMessages((Object) null);
        this.uiHandler.removeCallbacksAndMessages((Object) null);
        IntentBroadcaster.unregisterReceiver(this.receiver);
        EventBus.getDefault().unregister(this);
        MsgCenterApi.unregisterHandler("TAG_ALL", this.msgCallback);
    }

    private void registerReceiver() {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Must match the action added to the filter below. The string is used as it
                // stands.
                if (intent.getAction().equals("local_broadcasr_action")) {
                    // Reload on an io thread, then refresh the list on the main thread
                    Observable.create(new Observable.OnSubscribe<List<MsgCenterEntity>>() {
                        @Override
                        public void call(Subscriber<? super List<MsgCenterEntity>> subscriber) {
                            ArrayList<MsgCenterEntity> newList = KtvMessageChatFragment.this.loadMore();
                            subscriber.onNext(newList);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MsgCenterEntity>>() {
                        @Override
                        public void onNext(List<MsgCenterEntity> data) {
                            // msgList is written here on the main thread and inside loadMore on
                            // the io thread.
                            KtvMessageChatFragment.this.msgList.clear();
                            KtvMessageChatFragment.this.msgList.addAll(data);
                            KtvMessageChatFragment.this.refreshList();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("local_broadcasr_action");
        IntentBroadcaster.registerReceiver(this.receiver, filter);
    }

    /**
     * Runs on the background looper from getWorkLooper. The weak reference keeps queued messages
     * from holding the fragment, and messages are dropped once the fragment is gone or not alive.
     * The codes are 4 delete, 5 clear by tag, 6 reload, 8 mark all read, and 12 new messages.
     */
    private static class WorkHandler extends Handler {
        private final WeakReference<KtvMessageChatFragment> fragmentRef;

        public WorkHandler(Looper looper, KtvMessageChatFragment ktvMessageChatFragment) {
            super(looper);
            this.fragmentRef = new WeakReference(ktvMessageChatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KtvMessageChatFragment ktvMessageChatFragment = this.fragmentRef.get();
            if (ktvMessageChatFragment != null && ktvMessageChatFragment.uiHandler != null && ktvMessageChatFragment.isAlive()) {
                switch (msg.what) {
                    case 4:
                        MsgCenterEntity entity = (MsgCenterEntity) msg.obj;
                        if (entity == null) {
                            return;
                        }

                        MsgCenterApi.clearMsgTag(entity.tag);
                        MsgApi.ApiResult result = MsgApi.deleteById(entity.tag, entity.msgid);
                        // A null or failed result saves the delete state with true. Only a status
                        // of 1 posts a refresh and saves it with false.
                        if (result == null || result.status != 1) {
                            MsgStorage.removeMsg(UserEnvironment.getUserId(), entity.msgEntity, true);
                            return;
                        }

                        EventBus.getDefault().post(new MsgRefreshEvent(true));
                        MsgStorage.removeMsg(UserEnvironment.getUserId(), entity.msgEntity, false);
                        return;
                    case 5:
                        MsgCenterEntity entity2 = (MsgCenterEntity) msg.obj;
                        if (entity2 != null) {
                            MsgCenterApi.clearMsgByTag(entity2.tag, entity2.msgid);
                        }

                        EventBus.getDefault().post(new MsgRefreshEvent(true));
                        UnreadCountCache.getInstance().updateCounts(false, entity2.msgid, 0);
                        break;
                    case 6:
                        ktvMessageChatFragment.loadMore();
                        ktvMessageChatFragment.uiHandler.removeMessages(2);
                        ktvMessageChatFragment.uiHandler.sendEmptyMessage(2);
                        break;
                    case 8:
                        EventBus.getDefault().post(new MsgRefreshEvent(true));
                        UnreadCountCache.getInstance().updateCounts(false, -1, 0);
                        if (!CollectionUtils.isEmpty(ktvMessageChatFragment.msgList)) {
                            for (int i = 0; i < ktvMessageChatFragment.msgList.size(); i++) {
                                MsgCenterEntity msgObj = ktvMessageChatFragment.msgList.get(i);
                                if (msgObj != null) {
                                    // Zeroes unread on the list entries as well, so the refresh
                                    // sent next shows the cleared counts.
                                    msgObj.count = 0;
                                    MsgCenterApi.clearMsgByTag(msgObj.tag, msgObj.msgid);
                                }
                            }
                        }

                        ktvMessageChatFragment.uiHandler.removeMessages(2);
                        ktvMessageChatFragment.uiHandler.sendEmptyMessage(2);
                        break;
                    case 12:
                        ktvMessageChatFragment.receiveNewMsgs((MsgEntity[]) msg.obj, msg.arg1, true);
                        ktvMessageChatFragment.uiHandler.removeMessages(2);
                        ktvMessageChatFragment.uiHandler.sendEmptyMessage(2);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Built without a Looper, so it binds to the thread that constructs it: the main thread in
     * onViewCreated. The codes are 1 remove the selectedIndex row, 2 refresh, and 3 refresh when
     * the list is not empty.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<KtvMessageChatFragment> fragmentRef;

        public UiHandler(KtvMessageChatFragment ktvMessageChatFragment) {
            this.fragmentRef = new WeakReference(ktvMessageChatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvMessageChatFragment ktvMessageChatFragment = this.fragmentRef.get();
            if (ktvMessageChatFragment != null && ktvMessageChatFragment.isAlive()) {
                switch (msg.what) {
                    case 1:
                        if (ktvMessageChatFragment.msgList != null && ktvMessageChatFragment.msgList.size() != 0) {
                            ktvMessageChatFragment.msgList.remove(ktvMessageChatFragment.selectedIndex);
                            ktvMessageChatFragment.refreshList();
                        }
                        break;
                    case 2:
                        ktvMessageChatFragment.refreshList();
                        break;
                    case 3:
                        if (ktvMessageChatFragment.msgList != null && ktvMessageChatFragment.msgList.size() != 0) {
                            ktvMessageChatFragment.refreshList();
                        }
                }
            }

        }
    }

    /**
     * Listener registered under "TAG_ALL". It does no list work itself and forwards non-empty
     * batches to the work handler. It always returns 0.
     */
    private static class MsgCallback extends MsgCallback2 {
        private WeakReference<KtvMessageChatFragment> fragmentRef;

        public MsgCallback(KtvMessageChatFragment ktvMessageChatFragment) {
            this.fragmentRef = new WeakReference(ktvMessageChatFragment);
        }

        @Override
        public int onNewMessages(MsgEntity[] msgs, boolean online, int unReadCount) throws RemoteException {
            if (msgs == null) {
                return 0;
            } else {
                LogUtils.debug("chatlog", "KtvMessageChatFragment:" + msgs.length + "|msgs[0]:" + (msgs.length > 0 ? msgs[0].message : null));
                KtvMessageChatFragment ktvMessageChatFragment = this.fragmentRef.get();
                if (ktvMessageChatFragment != null && ktvMessageChatFragment.workHandler != null && msgs.length > 0) {
                    // arg1 becomes the unread count that receiveNewMsgs attaches to every message
                    // in the batch. It is 0 when hasFlag(2, unReadCount) holds, otherwise 1.
                    boolean allFromDJ = hasFlag(2, unReadCount);
                    int updateUnreadFlag = allFromDJ ? 0 : 1;
                    // Batches are queued without removeMessages, so every batch of new messages is
                    // merged, unlike reloads, which are coalesced.
                    Message message = new Message();
                    message.what = 12;
                    message.obj = msgs;
                    message.arg1 = updateUnreadFlag;
                    ktvMessageChatFragment.workHandler.sendMessage(message);
                }

                return 0;
            }
        }

        @Override
        public void onConnectionStateChanged(boolean onlie, String netState) throws RemoteException {
        }

        @Override
        public void onReconnectDone(MsgMultiListEntity entity) throws RemoteException {
            super.onReconnectDone(entity);
            KtvMessageChatFragment ktvMessageChatFragment = this.fragmentRef.get();
            if (ktvMessageChatFragment != null && ktvMessageChatFragment.workHandler != null) {
                LogUtils.debug("chatlog", "onReconnectAllDone entity:" + entity);
                // A reconnect triggers a full reload instead of merging the given entity.
                ktvMessageChatFragment.workHandler.removeMessages(6);
                ktvMessageChatFragment.workHandler.sendEmptyMessage(6);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            }
        }
    }
}
