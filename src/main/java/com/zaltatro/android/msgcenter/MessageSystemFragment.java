/*
 * Shows a paged message list for one tag, such as system notices or song Q&A. Pages of 10 are
 * fetched by loadMessages on the work looper through WorkHandler and stored in newMsgs. The UI
 * handler then inserts that page at the front of msgs. Pushed messages arrive through
 * SystemMsgCallback, are cleared for the tag and appended at the end. lastMsgId is -1 for the
 * first page; each later page is requested from the msgid at msgs index 0. onDestroyView drops
 * queued work and unregisters both callbacks.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.msgcenter.adapter.MsgSystemAdapter;
import com.zaltatro.android.msgcenter.converter.MsgEntityParser;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.commonui.MsgListView;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageSystemFragment extends BaseMsgCenterFragment {
    // 视图文件中所用到的组件
    private MsgListView listView;

    // 列表数据支持
    private MsgSystemAdapter adapter;
    /**
     * Everything displayed: fetched pages go in at the front and pushed messages at the back, so
     * index 0 holds the entry the next page request starts from.
     */
    private List<MsgSystemEntity> msgs;
    /**
     * The most recently fetched page; it stays null until a page with entries loads, which
     * refreshTask treats as nothing loaded yet, and its size decides whether load more stays
     * enabled.
     */
    private List<MsgSystemEntity> newMsgs; // 最新的消息

    // 相关的内部状态
    private long lastMsgId = -1; // 分页加载的起始msgid，-1表示首次加载
    /**
     * Read from the "msg_tag" argument and defaulting to "system"; it picks the title, the page
     * API variant and the key for callback registration.
     */
    private String msgTag;

    // 消息处理相关
    private WorkHandler workHandler;
    /**
     * Message 1 merges the page in newMsgs, message 2 appends a pushed batch, and message 3 turns
     * off load more.
     */
    private Handler handler = new SafeHandler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 更新最新的消息
                    if (newMsgs != null && newMsgs.size() > 0) {
                        // The fetched page goes above the rows already shown.
                        msgs.addAll(0, newMsgs);
                        adapter.setData(msgs);
                        adapter.notifyDataSetChanged();

                        // A full page of 10 may mean more exist; a page of 7 disables load more.
                        if (newMsgs != null && newMsgs.size() >= 10) {
                            listView.enableLoadMore();
                        } else {
                            listView.disableLoadMore();
                        }
                        //设置当前位置
                        if (lastMsgId == -1) {
                            listView.setMySelection(adapter.getCount());//打开消息中心直接跳到列表最底部
                        } else {
                            listView.setMySelection(newMsgs.size());
                        }
                    }
                    break;
                }
                case 2: { // 收到新推送的消息
                    // The obj is the MsgEntity array that SystemMsgCallback passed to
                    // obtainMessage.
                    MsgEntity[] msgs2 = (MsgEntity[]) msg.obj;
                    if (msgs2 != null && msgs2.length > 0) {
                        List<MsgEntity> entities = new ArrayList<MsgEntity>();
                        for (MsgEntity msgEntity : msgs2) {
                            entities.add(msgEntity);
                        }
                        List<MsgSystemEntity> msgs3 = MsgEntityParser
                                .toSystemEntities(entities);
                        msgs.addAll(msgs3);

                        adapter.setData(msgs);
                        adapter.notifyDataSetChanged();
                        listView.scrollToLatest();
                    }
                    break;
                }
                case 3: { // 没有更多的消息
                    listView.disableLoadMore();
                    break;
                }
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_msg_system, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initData must run first, because initViews and registerCallback read msgTag and
        // initViews uses the adapter.
        initData();
        initViews(view);
        registerCallback();

        if (!UserEnvironment.isNetworkAllowed()) {
            DeviceUtils.showOfflineTip(getActivity());
        }
    }

    private void initData() {
        // getArguments must not be null here; a missing or empty tag becomes "system".
        msgTag = getArguments().getString("msg_tag");
        msgTag = TextUtils.isEmpty(msgTag) ? "system"
                : msgTag;
        adapter = new MsgSystemAdapter(this, getMainFragmentContainer());
        msgs = new ArrayList<MsgSystemEntity>();

        // Page loads run on the looper from getWorkLooper, not on the UI handler's.
        workHandler = new WorkHandler(getWorkLooper(), this);
    }

    private void initViews(View view) {
        enableTitleDelegate();
        initDelegates();
        // Known tags get fixed or argument titles; singer_qa falls back to an empty title, asksong
        // to "歌曲问答", and any unknown tag gets "巴卟交友".
        if (TextUtils.equals(msgTag, "system")) {
            getTitleDelegate().setTitle(R.string.kg_msg_system);
        } else if (TextUtils.equals(msgTag, "singer_qa")) {
            String msgTitle = getArguments().getString("msg_title");
            if (!StringUtils.isEmpty(msgTitle)) {
                getTitleDelegate().setTitle(msgTitle);
            } else {
                getTitleDelegate().setTitle("");
            }
        } else if (TextUtils.equals(msgTag, "asksong")) {
            String msgTitle = getArguments().getString("msg_title");
            if (!StringUtils.isEmpty(msgTitle)) {
                getTitleDelegate().setTitle(msgTitle);
            } else {
                getTitleDelegate().setTitle("歌曲问答");
            }
        } else if (TextUtils.equals(msgTag, "notification")) {
            getTitleDelegate().setTitle("音乐推荐");
        } else {
            getTitleDelegate().setTitle("巴卟交友");
        }

        getTitleDelegate().setBackVisible(true);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setRightVisible(false);

        if (SkinManager.isCustomSkin()) {
            getTitleDelegate().setBackgroundRes(R.drawable.skin_title);
        }

        listView = (MsgListView) view.findViewById(R.id.comm_msg_system_lv);
        ListViewUtils.setupListView(listView);
        listView.setAdapter(adapter);
        listView.setMsgListViewListener(loadMoreListener);
        // Load more stays off until a first page of 10 arrives.
        listView.disableLoadMore();
        // When this connected callback runs before any page has been loaded, a load is queued; it
        // starts at -1.
        IpcDispatcher.registerConnectedCallback("@2:@manual:MsgManager", refreshTask);
    }

    private MsgListView.LoadMoreListener loadMoreListener = new MsgListView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Only a page of exactly 10 allows another request, which starts from the msgid at
            // msgs index 0.
            if (newMsgs != null && newMsgs.size() == 10) {
                lastMsgId = msgs.get(0).msgid;
                // Removing a pending message 1 first collapses repeated triggers into one queued
                // load.
                workHandler.removeMessages(1);
                workHandler.sendEmptyMessage(1);
            } else {
                listView.disableLoadMore();
                showToast("没有更多数据...");
            }
        }

    };


    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Once a page has loaded, reconnects do nothing, so data already shown is not
            // reloaded.
            if (newMsgs != null) {
                return;
            }
            if (LogUtils.isDebug) {
                LogUtils.info("dev_a",
                        "MessageSystemFragment_onServiceConnected ");
            }
            workHandler.removeMessages(1);
            workHandler.sendEmptyMessage(1);
        }
    };

    private void registerCallback() {
        msgCallback = new SystemMsgCallback(this);
        MsgCenterApi.registerHandler(msgTag, msgCallback);
    }

    private SystemMsgCallback msgCallback;

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable; messages are dropped
     * once it has been collected.
     */
    private static class WorkHandler extends SafeHandler {
        private final WeakReference<MessageSystemFragment> fragmentRef;

        public WorkHandler(Looper looper, MessageSystemFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<MessageSystemFragment>(
                    fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageSystemFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // Reads the lastMsgId field when the message runs, so onLoadMore must set it
                    // before sending.
                    fragment.loadMessages(fragment.lastMsgId);
                    break;
                }
            }
        }
    }

    /**
     * Returns 0 when the fragment has been collected, 3 while this fragment type is the current
     * one, and 1 otherwise.
     */
    private static class SystemMsgCallback extends MsgCallback2 {
        private WeakReference<MessageSystemFragment> fragmentRef;

        public SystemMsgCallback(MessageSystemFragment fragment) {
            this.fragmentRef = new WeakReference<MessageSystemFragment>(
                    fragment);
        }

        @Override
        public int onNewMessages(MsgEntity[] msgs, boolean silenced, int appType)
                throws RemoteException {
            // Logs the batch size and the first message's text, or null for an empty batch.
            Log.e("dev_a", "MessageSystemFragment:" + msgs.length + "|"
                    + "msgs[0]:" + (msgs.length > 0 ? msgs[0].message : null));

            MessageSystemFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return 0;
            }

            // Each pushed message is marked read, then the batch is posted to the main thread.
            if (msgs.length > 0) {
                for (MsgEntity item : msgs) {
                    // Each entry is cleared by its own msgid under the fragment's tag before the
                    // UI handler sees it.
                    MsgCenterApi.clearMsgByTag(fragment.msgTag, item.msgid);
                }

                fragment.handler.obtainMessage(2, msgs).sendToTarget();
            }

            if (fragment.getCurrentFragment() instanceof MessageSystemFragment) {
                return 3;
            } else {
                return 1;
            }
        }
    }

    private void loadMessages(long lastMsgId) {
        MsgListEntity listEntity =
                (TextUtils.equals(msgTag, "singer_qa")
                        || TextUtils.equals(msgTag, "asksong")
                        || TextUtils.equals(msgTag, "notification")) ?
                        MsgCenterApi.getMsgListPage(msgTag, lastMsgId, 10, true) :
                        MsgCenterApi.getMsgListPage(msgTag, lastMsgId, 10);


        if (listEntity != null && listEntity.entities != null
                && listEntity.entities.size() > 0) {
            if (lastMsgId == -1) {
                // 首次加载时更新本地的最新消息id
                MsgCenterApi.clearMsgByTag(msgTag, listEntity.entities.get(0).msgid);
            }

            // newMsgs is set before message 1 is posted, so the UI handler merges this page.
            newMsgs = MsgEntityParser.toSystemEntities(listEntity.entities);
            waitForFragmentFirstStart();

            // Only singer_qa also posts a MsgRefreshEvent on the default EventBus.
            if ("singer_qa".equals(msgTag)) {
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            }

            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            // A null or empty result sends message 3 and leaves newMsgs as it was, so a later
            // onLoadMore still sees the previous page size.
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both queues stops a pending load or UI update from running after the view is
        // gone.
        workHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);

        // Unregisters with the same IPC key and tag used at registration.
        IpcDispatcher.unregisterConnectedCallback("@2:@manual:MsgManager", refreshTask);
        MsgCenterApi.unregisterHandler(msgTag, msgCallback);
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // A skin change redraws the rows and reapplies the title background only for a custom
        // skin.
        adapter.notifyDataSetChanged();
        if (getTitleDelegate() != null) {
            if (SkinManager.isCustomSkin()) {
                getTitleDelegate().setBackgroundRes(R.drawable.skin_title);
            }
        }
    }

}
