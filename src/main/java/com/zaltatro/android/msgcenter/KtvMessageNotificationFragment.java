/*
 * Shows the system-notification part of the message center as a list, starting from the entity
 * list passed in the arguments and reloading it whenever the "local_broadcasr_action" broadcast
 * arrives. A reload runs getSystemNotifications on an io thread, which turns unread message pairs
 * into display entities, then swaps the result into msgList and hands it to the adapter on the
 * main thread. Marking everything read runs on a work-looper handler that clears counts and then
 * asks the main-thread RefreshHandler to redraw. Deleting an item removes its row at once and then
 * sends the same broadcast, so the list is rebuilt from storage. msgList is the shared state; the
 * reload and mark-read paths lock the fragment while changing it.
 */
package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.download.dialog.MsgPopMenuDialog;
import com.zaltatro.android.friend.FriendManager;
import com.zaltatro.android.msgcenter.converter.MsgEntityParser;
import com.zaltatro.android.msgcenter.event.ItemSelectEvent;
import com.zaltatro.android.setting.cache.MessageSettingLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.activity.MsgCenterListener;
import com.zaltatro.common.msgcenter.activity.adapter.MessageCenterAdapter;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.msgcenter.helper.MsgTagEvent;
import com.zaltatro.common.msgcenter.helper.UnreadCountCache;
import com.zaltatro.common.msgcenter.protocol.MsgApi;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class KtvMessageNotificationFragment extends BaseMsgCenterFragment implements FragmentListDelegate.ListDelegateCallback {

    private ListView listView;

    private BroadcastReceiver msgReceiver;

    /**
     * Entities shown in the list, passed to the adapter by refreshList; the reload and mark-read
     * paths write it off the main thread while holding the fragment's monitor.
     */
    private ArrayList<MsgCenterEntity> msgList;
    /**
     * Kept so onDestroyView can stop a settings launcher that is still open.
     */
    private MessageSettingLauncher settingDialog;
    /**
     * Built by createAdapter, which subclasses may override to supply another adapter.
     */
    protected MessageCenterAdapter adapter;
    /**
     * Runs on the work looper; message 1 marks every listed entity read.
     */
    private MarkAllReadHandler markReadHandler;
    /**
     * Bound to the thread that builds it in onViewCreated; message 2 redraws the list.
     */
    private RefreshHandler refreshHandler;

    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private View loadingBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.kg_ktv_message_notification_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Initial entities, shown once onFragmentFirstStart calls refreshList; without
            // arguments msgList stays null until the first broadcast reload fills it.
            msgList = bundle.getParcelableArrayList("key_msg_list");
        }

        // The adapter must exist before initViews attaches it to the list view.
        adapter = createAdapter();
        refreshHandler = new RefreshHandler(this);
        // Mark-all-read work, which clears storage for each tag, runs on the work looper rather
        // than on the main thread.
        markReadHandler = new MarkAllReadHandler(getWorkLooper(), this);

        initViews(view);

        setItemListeners();

        // Registration comes after the views and handlers exist, because events and broadcasts
        // lead to refreshList, which uses them.
        EventBus.getDefault().register(this);
        registerReceiver();
    }

    protected MessageCenterAdapter createAdapter() {
        return new MessageCenterAdapter(getActivity());
    }

    private void initViews(View view) {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("系统通知");
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setDownloadVisible(false);
        // Search, share and download are hidden, and the menu uses this fragment as its callback,
        // which supplies onCreateMenu and onMenuItemClick.
        getTitleDelegate().setMenuVisible(true);
        getTitleDelegate().setMenuCallback(this);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.comm_empty_layout);
        emptyText = (TextView) view.findViewById(R.id.comm_tv_empty_msg);
        loadingBar = view.findViewById(R.id.loading_bar);
        listView = (ListView) view.findViewById(R.id.kg_msg_listview);
        listView.setAdapter(adapter);
        ViewCompat.setOverScrollMode(listView, View.OVER_SCROLL_NEVER);

        // The loading bar stays until onFragmentFirstStart or showEmptyView hides it.
        showLoading();

        getTitleDelegate().setOnTitleClickListener(new FragmentListDelegate.TitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                // Tapping the title scrolls the list back to the first row.
                if (listView != null)
                    listView.setSelection(0);
            }
        });
    }

    private void setItemListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void handleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the list's scroll state into state before the click is handled.
                state = listView.onSaveInstanceState();

                // A null or empty msgList, or a position past its end, is ignored; with 3
                // entities, position 3 returns here.
                if (msgList == null || msgList.size() == 0 || msgList.size() <= i) {
                    return;
                }

                MsgCenterEntity entity = msgList.get(i);
                if (entity == null) {
                    return;
                }

                // 特殊处理关注信息
                if (entity.tag.equals("fans")) {
                    // 清除关注未读
                    MsgCenterApi.updateMsgState("fans", -1L, 1);
                    // Clears the fans tag and posts a MsgTagEvent, which this fragment's own
                    // onEventMainThread also receives and may use to zero that row's count.
                    MsgCenterApi.clearMsgByTag("fans", 0L);
                    EventBus.getDefault().post(new MsgTagEvent("fans"));
                    FriendManager.getInstance().notifyChanged(2);

                } else {
                    // Other tags are handed to the routed listener in onMessageClick.
                    onMessageClick(entity);
                }
            }

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                try {
                    // Click tracking is wrapped so a failure there never stops handleItemClick
                    // from running.
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable th) {
                }
                this.handleItemClick(parent, view, position, id);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true in every branch consumes the long press, so no regular item click
                // follows it.
                if (msgList == null || msgList.size() == 0 || msgList.size() <= position) {
                    return true;
                }

                // The adapter's view type decides which entries buildMenuItems adds.
                showItemMenu(view, position, adapter.getItemViewType(position));
                return true;
            }
        });
    }

    private void registerReceiver() {
        msgReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the reload action starts work; the entity list is rebuilt on the io
                // scheduler and applied on the main thread.
                if (intent.getAction().equals("local_broadcasr_action")) {
                    Observable.create(new Observable.OnSubscribe() {
                        @Override
                        public void call(Object subscriber) {
                            loadSystemNotifications((Subscriber) subscriber);
                        }

                        public void loadSystemNotifications(Subscriber<? super List<MsgCenterEntity>> subscriber) {
                            subscriber.onNext(getSystemNotifications());
                            subscriber.onCompleted();
                        }

                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            updateMsgList((List<MsgCenterEntity>) o);
                        }

                        public void updateMsgList(List<MsgCenterEntity> entities) {
                            // Contents are swapped under the fragment's monitor, the same lock
                            // MarkAllReadHandler holds while clearing counts, so those two never
                            // interleave on msgList.
                            synchronized (KtvMessageNotificationFragment.this) {
                                if (msgList == null) {
                                    msgList = new ArrayList<>();
                                }
                                msgList.clear();
                                msgList.addAll(entities);
                            }
                            // The redraw runs outside the lock on the main thread; an empty result
                            // shows the empty view.
                            refreshList();
                        }
                    });

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local_broadcasr_action");
        // Registered through IntentBroadcaster and unregistered in onDestroyView.
        IntentBroadcaster.registerReceiver(msgReceiver, intentFilter);
    }

    private List<MsgCenterEntity> getSystemNotifications() {
        List<MsgCenterEntity> msgCenterEntities = new ArrayList<>();

        // Each pair holds a message and its unread count; a null result gives an empty list, which
        // refreshList shows as the empty view.
        List<Pair<MsgEntity, Integer>> pairs = MsgCenterApi.getUnreadPairs();
        if (pairs == null) {
            LogUtils.debug("KtvMessageNotificationFragment","getSystemNotificationLatestMsgs() and new msgList is empty");
            return msgCenterEntities;
        }

        int aggregateIndex = -1; // 分组
        for (int i = 0; i < pairs.size(); i++) {
            MsgCenterEntity entity = new MsgCenterEntity();
            entity.tag = pairs.get(i).first.tag;

            if (!MsgTagUtils.isDougeSystemNotificationMsg(entity.tag)) { // 只处理系统通知消息
                continue;
            }

            // 设置基本数据
            entity.time = pairs.get(i).first.addtime;
            entity.msgEntity = pairs.get(i).first;
            entity.message = pairs.get(i).first.message;
            entity.count = pairs.get(i).second;
            entity.msgid = pairs.get(i).first.msgid;
            entity.msgtype = MsgEntityParser.parseMsgType(entity.message);
            entity.source = ConfigIdParser.parse(entity.message);

            // 设置message展示的文字msg
            entity.firstMsg = MsgEntityParser.parseFirstMsg(entity.message);
            // convert may hand back a different object, so every later field is set on the
            // returned entity.
            entity = MsgEntityParser.convert(entity);
            // hasEcho is false from here on, so the count prefix below depends only on status and
            // count.
            entity.hasEcho = false;
            // For this tag and type the summary is taken from the raw message entity instead of
            // the parsed text.
            if (TextUtils.equals("kassi", entity.tag) && entity.msgtype == 613) {
                entity.firstMsg = MsgEntityParser.parseFirstMsgFromEntity(pairs.get(i).first);
            }

            // 特殊处理关注
            if (entity.tag.equals("fans") && !TextUtils.isEmpty(entity.message)) {
                // Fans rows are summarised from the tag's latest list message and the unread
                // count, replacing the parsed text.
                MsgListEntity list = MsgCenterApi.getMsgList(entity.tag);
                if (list != null) {
                    int unreadCount = entity.count;
                    entity.firstMsg = MsgEntityParser.buildFansFirstMsg(entity.tag, list.lastMsg, unreadCount);
                }
            }

            // 设置状态
            entity.status = ChatListDao.getStatus(entity.tag);
            // A negative status from the DAO is treated as 0.
            if (entity.status < 0) {
                entity.status = 0;
            }

            // 设置count状态
            if (!entity.hasEcho && entity.status == 1 && entity.count > 0) {
                // With status 1, a count of 4 turns a summary "hi" into "[4条]hi".
                entity.firstMsg = "[" + entity.count + "条]" + entity.firstMsg;
            }

            // 设置message展示的文字msg, 兼容旧版
            if (entity.msgtype > 0) {
                // Message types this build does not know get placeholder text in place of the
                // summary; a type of 0 or below skips the check.
                if (!MsgTagUtils.containsMsgType(entity.msgtype)) {
                    entity.firstMsg = "当前版本暂不支持此消息，请升级后查看。";
                }
            }

            // Entities whose tag starts with either prefix fold into one row: the first becomes
            // the head holding kgcList, and later ones add their count and message to it. For
            // example counts 2 then 3 give one row with count 5 and two messages in kgcList.
            if (entity.tag.startsWith("kcompetition") || entity.tag.startsWith("kjudgeinfo")) {
                if (aggregateIndex < 0) {
                    entity.kgcList = new ArrayList<>();
                    entity.kgcList.add(entity.msgEntity);
                    msgCenterEntities.add(entity);
                    // The head's index in the result list, kept so later group members can find
                    // it.
                    aggregateIndex = msgCenterEntities.size() - 1;
                } else { // 分组
                    msgCenterEntities.get(aggregateIndex).count += entity.count;
                    msgCenterEntities.get(aggregateIndex).kgcList.add(entity.msgEntity);
                }
            } else {
                msgCenterEntities.add(entity);
            }
        }

        LogUtils.debug("KtvMessageNotificationFragment","getSystemNotificationLatestMsgs() and new msgList is size = " + msgCenterEntities.size());
        return msgCenterEntities;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // First start shows whatever msgList holds, which is the argument list until a reload
        // replaces it.
        hideLoading();
        refreshList();
    }

    private class MarkAllReadHandler extends Handler {
        /**
         * Holds the fragment weakly so queued messages do not keep a closed fragment alive.
         */
        private final WeakReference<KtvMessageNotificationFragment> fragmentRef;

        public MarkAllReadHandler(Looper looper, KtvMessageNotificationFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvMessageNotificationFragment fragment = fragmentRef.get();
            // The redraw at the end needs refreshHandler, so work stops without it.
            if (fragment == null || fragment.refreshHandler == null) {
                return;
            }

            if (fragment.isAlive()) {
                if (msg.what == 1) {
                    EventBus.getDefault().post(new MsgRefreshEvent(true));
                    UnreadCountCache.getInstance().updateCounts(false, -1, 0);
                    // Counts are zeroed and storage cleared per tag under the fragment's monitor,
                    // the lock the broadcast reload uses when swapping msgList.
                    synchronized (fragment) {
                        if (!CollectionUtils.isEmpty((Collection) fragment.msgList)) {
                            // markAllRead
                            for (int i = 0; i < fragment.msgList.size(); i++) {
                                MsgCenterEntity entity = fragment.msgList.get(i);
                                if (entity != null) {
                                    entity.count = 0;
                                    MsgCenterApi.clearMsgByTag(entity.tag, entity.msgid);
                                }
                            }
                        }
                    }

                    // Removing before sending leaves at most one pending redraw, handled by
                    // refreshHandler on its own thread.
                    fragment.refreshHandler.removeMessages(2);
                    fragment.refreshHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Posts to the looper of the thread that constructs it, which in onViewCreated is the main
     * thread, so refreshList touches views there.
     */
    private static class RefreshHandler extends Handler {
        private final WeakReference<KtvMessageNotificationFragment> fragmentRef;

        public RefreshHandler(KtvMessageNotificationFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void handleMessage(Message message) {
            KtvMessageNotificationFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Only message 2 redraws, and only while the fragment is alive.
            if (fragment.isAlive() && message.what == 2) {
                fragment.refreshList();
            }
        }
    }

    private void refreshList() {
        // A null or empty msgList shows the empty view instead of the list.
        if (msgList == null || msgList.size() == 0) {
            showEmptyView();
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The list is made visible and msgList handed to the adapter.
        adapter.setData(msgList);
    }

    private MsgPopMenuDialog menuDialog;

    private void showItemMenu(View view, int i, int type) {
        // A new dialog is built for each long press, carrying the position and type back through
        // itemMenuCallback.
        menuDialog = new MsgPopMenuDialog(getContext(), itemMenuCallback);
        menuDialog.setMenuItems(buildMenuItems(type));
        menuDialog.setPosition(i);
        menuDialog.setItemType(type);
        menuDialog.show();
    }

    private final MsgPopMenuDialog.MenuClickListener itemMenuCallback = new MsgPopMenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int menuId, int position) {
            // Positions past the adapter's items are ignored: with 3 items, position 3 returns
            // because 3 < 4.
            if (adapter.getItems().size() < position + 1) {
                return;
            }

            MsgCenterEntity entity = (MsgCenterEntity) adapter.getItems().get(position);

            // Only menu id 1 leads to handleMenuAction, which deletes the entity.
            if (menuId == 1) {
                handleMenuAction(new ItemSelectEvent(0, 3, entity, position));
            }
        }

    };

    private ArrayList<String> buildMenuItems(int type) {
        ArrayList<String> menuList = new ArrayList<String>();

        // Type 0 gets one entry, types 1 and 2 two entries each, and any other type an empty menu.
        if (type == 0) {
            menuList.add("删除");

        } else if (type == 1) {
            menuList.add("免打扰");
            menuList.add("删除");

        } else if (type == 2) {
            menuList.add("解除免打扰");
            menuList.add("删除");

        }
        return menuList;
    }

    private void handleMenuAction(final ItemSelectEvent event) {
        // The entity is looked up in msgList by event.status; out-of-range values return without
        // deleting.
        if (msgList == null || msgList.size() == 0 || event.status >= msgList.size()) {
            return;
        }

        final MsgCenterEntity msgEntity = msgList.get(event.status);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Runs on the io scheduler: the tag is removed, the server delete is tried, and
                // the stored message is removed either way, with the last argument false after a
                // result code of 1 and true otherwise.
                MsgCenterApi.removeTag(msgEntity.tag);
                MsgApi.ApiResult result = MsgApi.deleteById(msgEntity.tag, msgEntity.msgid);
                if (result != null && result.code == 1) {
                    EventBus.getDefault().post(new MsgRefreshEvent(true));
                    // 删除该message
                    MsgStorage.removeMsg(UserEnvironment.getUserId(), msgEntity.msgEntity, false);

                } else {
                    // 删除该message
                    MsgStorage.removeMsg(UserEnvironment.getUserId(), msgEntity.msgEntity, true);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                Intent intent = new Intent();
                intent.setAction("local_broadcasr_action");
                // The broadcast makes msgReceiver rebuild the whole list from storage.
                IntentBroadcaster.sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable e) {
                // A failure still sends the reload broadcast, so the list is rebuilt from storage.
                onCompleted();
            }

            @Override
            public void onNext(Object o) {
            }
        });

        // The row is removed from the adapter right away. The broadcast sent once the delete has
        // finished then reloads the full list.
        adapter.removeItem(msgEntity);
        if (adapter.isEmpty()) {
            showEmptyView();
        }
    }

    /**
     * Called on the main thread for each MsgTagEvent; a matching system-notification row with a
     * nonzero count is zeroed, a refresh event posted and the list redrawn, and the scan stops at
     * the first row with that tag.
     */
    public void onEventMainThread(MsgTagEvent event) {
        if (event == null || TextUtils.isEmpty(event.getTag())) {
            return;
        }

        int size = msgList.size();
        if (MsgTagUtils.isDougeSystemNotificationMsg(event.getTag())) { // 只处理系统通知消息
            for (int i = 0; i < size; i++) {
                if (event.getTag().equals(msgList.get(i).tag)) {
                    if (msgList.get(i).count != 0) {
                        msgList.get(i).count = 0;
                        EventBus.getDefault().post(new MsgRefreshEvent(true));
                        refreshList();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Both event sources are dropped before the views go, so no late reload or event reaches
        // them.
        EventBus.getDefault().unregister(this);
        IntentBroadcaster.unregisterReceiver(msgReceiver);
        if (settingDialog != null) {
            settingDialog.stop();
        }

        // Pending mark-read and redraw messages are cleared so none run after the view is gone.
        markReadHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onViewSelected(View v) {

    }

    private void onMessageClick(MsgCenterEntity entity) {
        final MsgEntity msgEntity = entity.msgEntity;
        final KtvMessageNotificationFragment fragment = this;
        // The component is loaded asynchronously; DexLoadErrorAction handles a failed load, and on
        // success the listener, if any, opens the item with this fragment and the message entity.
        KtvModuleRouter.load("KtvMessageNotificationFragment.java#startKtvFragment")
                .subscribe(new Action1<KtvComponentProvider>() {
                    @Override
                    public void call(KtvComponentProvider ktvComponentProvider) {
                        MsgCenterListener listener = ktvComponentProvider.getMsgCenterListener();
                        if (listener != null) {
                            listener.onItemClick((BaseMsgCenterFragment) fragment, msgEntity);
                        }
                    }
                }, new DexLoadErrorAction());
    }

    public void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("暂无系统通知");
        // Also hides the loading bar, so an empty reload ends the loading state.
        loadingBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreateMenu(Menu menu) {
        // The ids added here are the cases onMenuItemClick handles.
        menu.add(0, R.id.pop_munu_all_readed, 0, R.string.kg_msg_center_all_readed);
        menu.add(0, R.id.pop_munu_forward_msg_setting, 0, R.string.kg_msg_center_forward_msg_setting);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pop_munu_all_readed: // 全部已读
                if (markReadHandler != null) {
                    // Dropping a queued request first keeps repeated taps to one mark-read pass.
                    markReadHandler.removeMessages(1);
                    markReadHandler.sendEmptyMessage(1);
                }

                break;
            case R.id.pop_munu_forward_msg_setting: // 转发设置
                // Kept in settingDialog so onDestroyView can stop it.
                settingDialog = new MessageSettingLauncher(getContext());
                settingDialog.launch();
                break;
        }
    }

}
