package com.zaltatro.ktv.android.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.news.body.SendGiftMsg;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.delegate.AppStoreScoreGuideDelegate;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.page.KtvPageListView;
import com.zaltatro.ktv.android.message.AppDownloader;
import com.zaltatro.ktv.android.message.widget.ActionMenu;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AddOpusCommentRequest;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendGiftFragment extends BaseMsgCenterFragment {

    private KtvPageListView listView;
    private AppDownloader adapter;
    private List<MsgEntity> msgEntities;
    private List<SendGiftMsg> giftMsgs = new ArrayList<SendGiftMsg>();
    private MsgListener msgListener;
    private WorkHandler workHandler;
    private MsgListEntity msgListEntity;
    private Dialog deleteDialog;
    private boolean hasReportedScroll;
    private AppStoreScoreGuideDelegate delegate;
    private KRoomUserStatusDelegate preloader;
    private boolean delegateShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ktv_new_message_t3_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initTitleAndList();
        registerMsgListener();
        delegate = new AppStoreScoreGuideDelegate(this);
    }

    private void initView(View view) {
        listView = ((KtvPageListView) view.findViewById(R.id.ktv_list_view));
        workHandler = new WorkHandler(getWorkLooper(), this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (adapter != null && !adapter.isEmpty()) {
            KtvPreferences.putLong("", ((SendGiftMsg) adapter.getItem(0)).addtime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && !adapter.isEmpty()) {
            KtvPreferences.putLong("", ((SendGiftMsg) adapter.getItem(0)).addtime);
        }
    }

    private CommentInputFragment commentInputFragment;

    private void initTitleAndList() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.ktv_message_send_gift);
        getTitleDelegate().setRightVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMoreMenuVisible(false);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        });
        setScrollListener();

        listView.getEmptyLayout().showLoading();

        // what 1: load a page of messages on the work thread
        workHandler.removeMessages(1);
        Message loadMsg = Message.obtain();
        loadMsg.obj = -1l;
        loadMsg.what = 1;
        workHandler.sendMessage(loadMsg);
        adapter = new AppDownloader(this);
        listView.setLoadMoreEnable(true);
        listView.setAdapter(adapter);
        listView.setPageSize(20);
        listView.getEmptyLayout().setEmptyMessage("暂无礼物消息");
        listView.setOnLoadDataListener(new KtvPageListView.OnLoadDataListener() {
            @Override
            public void reset() {
                giftMsgs.clear();
            }

            @Override
            public void loadNext() {
                workHandler.removeMessages(1);
                Message loadMsg = Message.obtain();
                loadMsg.obj = getLastMsgId();
                loadMsg.what = 1;
                workHandler.sendMessage(loadMsg);
            }
        });
        listView.getRefreshableView().setOnItemLongClickListener(longClickListener);
        adapter.setImageReadyEvent(new AppDownloader.ImageReadyEvent() {
            @Override
            public void onAction(int position, int type) {
                onItemAction(position, type);
                if (delegate != null) {
                    delegate.cancelScheduled();
                }
            }
        });
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {

            @Override
            public void onTitleClick(View v) {
                if (listView != null && listView.getAdapter().getCount() > 0) {
                    listView.setSelection(0);
                }
            }
        });
        preloader = new KRoomUserStatusDelegate(getContext(), adapter);
        preloader.setRoomType(5);
        preloader.initHost();
        adapter.setUserStatusDelegate(preloader);
    }

    // type 1: avatar, 2: play, 4: reply
    private void onItemAction(int position, int type) {
        if (1 == type) {
            KtvStatistics.trackEvent(getActivity(), "ktv_message_click_photo");
            openPlayerProfile(position);
        } else if (2 == type) {
            onPlayItemClick(position);
        } else if (4 == type) {
            showReplyInput(position);
        }
    }

    private void onPlayItemClick(int position) {
        SendGiftMsg item = (SendGiftMsg) adapter.getItem(position);
        if (null == item) {
            return;
        }
        if (item.ktvMsgtype == 612) {
            playOpus(position);
        }
    }

    private void openPlayerProfile(int position) {
        SendGiftMsg item = (SendGiftMsg) adapter.getItem(position);
        if (item == null || item.playerBase == null) {
            return;
        }
        FragmentStartHelper.openZonePage(item.playerBase.getPlayerId());
    }

    private void playOpus(int position) {
        SendGiftMsg msgEntity = (SendGiftMsg) adapter.getItem(position);
        long opusId = msgEntity.opusId;
        String opusName = msgEntity.opusName;
        KtvStatistics.trackEvent(getActivity(), "ktv_message_play");

        Bundle bundle = getArguments();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        startFragment(PlayOpusFragment.class, bundle);
    }

    private void showReplyInput(final int position) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }

        commentInputFragment = CommentInputFragment.newInstance(getActivity(), new CommentInputListener() {

            @Override
            public void onSend(View view, String content) {
                sendComment(position, content);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onLayoutChange(int left, int top) {

            }
        });
        SendGiftMsg item = (SendGiftMsg) adapter.getItem(position);
        if (item == null || item.playerBase == null)
            return;

        commentInputFragment.setTitle(getString(com.zaltatro.common.R.string.ktv_reply_thks_hint, item.playerBase.getNickname()));
        commentInputFragment.showDialog(manager);
    }

    private void sendComment(int position, String content) {
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils.show(getActivity(), getString(R.string.ktv_send_msg_empty_tips));
            return;
        }

        commentInputFragment.dismissAllowingStateLoss();

        final SendGiftMsg msg = (SendGiftMsg) adapter.getItem(position);

        if (msg == null || msg.playerBase == null) {
            return;
        }

        long opusId = -1;
        if (msg.ktvMsgtype == 612) {
            opusId = msg.opusId;
        }

        int cmtType = msg.ktvMsgtype;
        AddOpusCommentRequest req = new AddOpusCommentRequest(getActivity());
        req.setTag("ktv_message_comment");
        req.send(msg.playerBase.getPlayerId(), opusId, content, 0, GlobalUser.getPlayerId(), msg.playerBase.getPlayerId(), 2, 0, 1,
                0, null, new AddOpusCommentRequest.AddCommentCallback() {
                    @Override
                    public void onSuccess(SAddOpusComment result) {
                        ToastUtils.show(getActivity(), "");
                        adapter.markReplied(msg.msgid);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, ProtocolError err) {
                        ToastUtils.show(getActivity(), errMsg);
                    }
                });
    }

    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            ActionMenu menu = new ActionMenu(getActivity());
            menu.setActionListener(new ActionMenu.ActionListener() {
                @Override
                public void onDelete() {
                    showDeleteDialog(position);
                }
            }).show();
            if (delegate != null) {
                delegate.cancelScheduled();
            }
            return true;
        }
    };

    private void showDeleteDialog(int position) {
        this.deleteDialog = DialogHelper.showLoadingDialog(getActivity(), "");
        Message deleteMsg = Message.obtain();
        deleteMsg.obj = position;
        deleteMsg.what = 3;
        workHandler.removeMessages(3);
        workHandler.sendMessage(deleteMsg);
    }

    private long getLastMsgId() {
        if (adapter.getItems().isEmpty() || listView.isReset()) {
            return -1;
        } else {
            return ((SendGiftMsg) adapter.getItem(adapter.getCount() - 1)).msgid;
        }
    }

    private void registerMsgListener() {
        msgListener = new MsgListener(this);
        MsgCenterApi.registerHandler("", msgListener);
    }

    private void loadMessages(long msgId) {
        msgListEntity = MsgCenterApi
                .getMsgListPage("", msgId, 20);
        if (msgListEntity == null) {
            return;
        }
        msgEntities = msgListEntity.list;
        if (msgListEntity.isSuccess() && CollectionUtils.isNotEmpty(msgEntities))
            MsgCenterApi.clearMsgByTag("", msgEntities.get(0).msgid);
    }

    private void updateList() {
        if (CollectionUtils.isEmpty(msgEntities) && (msgListEntity == null || !msgListEntity.isSuccess())) {
            int errorCode = msgListEntity == null ? -14 : msgListEntity.errorCode;
            listView.error(errorCode, "", null);
            return;
        }
        long preMsgId = getLastMsgId();
        this.giftMsgs = convertToGiftMsgs(msgEntities);
        if (preMsgId == -1) {
            if (preloader != null) {
                preloader.clear();
            }
            adapter.setList(giftMsgs);
            if (giftMsgs != null && !giftMsgs.isEmpty() && !delegateShown && delegate != null) {
                delegate.schedule();
                delegateShown = true;
            }
        } else {
            adapter.addData(giftMsgs);
        }
        if (preloader != null) {
            preloader.loadUserStatuses(giftMsgs);
            preloader.loadMedals(giftMsgs);
        }
        listView.finishLoadData(giftMsgs.size());
    }

    private static class MsgListener extends MsgCallback2 {
        private WeakReference<MessageSendGiftFragment> fragmentRef;

        public MsgListener(MessageSendGiftFragment fragment) {
            fragmentRef = new WeakReference<MessageSendGiftFragment>(fragment);
        }

        @Override
        public int onNewMsgs(MsgEntity[] entitys, boolean isbackgroud, int newReqCount)
                throws RemoteException {
            MessageSendGiftFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return 0;
            } else if (fragment.getCurrentFragment() instanceof MessageSendGiftFragment) {
                return 3;
            } else {
                return 1;
            }
        }
    }

    private class WorkHandler extends Handler {
        private final WeakReference<MessageSendGiftFragment> fragmentRef;

        public WorkHandler(Looper looper, MessageSendGiftFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<MessageSendGiftFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageSendGiftFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    fragment.loadMessages((Long) msg.obj);
                    fragment.messageHandler.removeMessages(1);
                    fragment.messageHandler.sendEmptyMessage(1);
                    break;
                case 3:
                    final SendGiftMsg item = (SendGiftMsg) adapter.getItem((Integer) msg.obj);
                    if (item == null) {
                        return;
                    }
                    MsgCenterApi.markMsgRead(item.myuid, item.tag, item.msgid);
                    fragment.messageHandler.removeMessages(2);
                    Message deleteDialogMsg = Message.obtain();
                    deleteDialogMsg.obj = msg.obj;
                    deleteDialogMsg.what = 2;

                    fragment.messageHandler.sendMessage(deleteDialogMsg);
                    break;
            }

        }
    }

    // what 1: refresh list, 2: item deleted
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateList();
                    break;
                case 2:
                    removeGiftItem((Integer) msg.obj);
                    Intent intent = new Intent();
                    intent.setAction("local_broadcasr_action");
                    IntentBroadcaster.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == 2) {
                    Glide.with(MessageSendGiftFragment.this).pauseRequests();
                } else {
                    Glide.with(MessageSendGiftFragment.this).resumeRequests();
                }
                if (state == 0) {
                    hasReportedScroll = false;
                } else if (!hasReportedScroll) {
                    AppStatHelper.recordEvent(getContext(), "", "");
                    hasReportedScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    private void removeGiftItem(int position) {
        deleteDialog.dismiss();
        final SendGiftMsg item = (SendGiftMsg) adapter.getItem(position);
        adapter.removeItem(item);
        ToastUtils.show(getActivity(), "");
        if (adapter.isEmpty()) {
            listView.getEmptyLayout().showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
        workHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        MsgCenterApi.unregisterHandler("", msgListener);
        if (delegate != null) {
            delegate.hide();
        }
    }

    /**
     * 把MsgEntity转化为SendGiftMsg
     */
    private List<SendGiftMsg> convertToGiftMsgs(List<MsgEntity> msgEntities) {
        List<SendGiftMsg> dataList = new ArrayList<SendGiftMsg>();
        int size = msgEntities.size();
        for (int i = 0; i < size; i++) {
            SendGiftMsg giftMsg = new SendGiftMsg();
            giftMsg.msgid = msgEntities.get(i).msgid;
            giftMsg.tag = msgEntities.get(i).tag;
            giftMsg.myuid = msgEntities.get(i).myuid;
            giftMsg.addtime = msgEntities.get(i).addtime;
            giftMsg.isDelete = msgEntities.get(i).isDelete;
            giftMsg.isLast = msgEntities.get(i).isLast;
            giftMsg.sendState = msgEntities.get(i).sendState;
            giftMsg.type = msgEntities.get(i).type;
            giftMsg.message = msgEntities.get(i).message;
            String message = msgEntities.get(i).message;

            try {
                JSONObject messageJObject = new JSONObject(message);
                giftMsg.ktvMsgtype = messageJObject.optInt("");

                PlayerBase playerBase = new PlayerBase();
                JSONObject playerBaseJObject = messageJObject.optJSONObject("playerBase");
                if (playerBaseJObject != null) {
                    playerBase.setPlayerId(playerBaseJObject.optLong("playerId"));
                    playerBase.setHeadImg(playerBaseJObject.optString("headImg"));
                    playerBase.setSex(playerBaseJObject.optInt(""));
                    playerBase.setNickname(playerBaseJObject.optString("nickname"));
                    playerBase.setIsFx(playerBaseJObject.optInt(""));
                    playerBase.setIsStar(playerBaseJObject.optInt("isStar"));
                    playerBase.setShowFxIcon(playerBaseJObject.optInt("showFxIcon"));
                    playerBase.setAuthExplain(playerBaseJObject.optString("authExplain"));

                    giftMsg.playerBase = playerBase;
                }
                giftMsg.alert = messageJObject.optString("alert");
                giftMsg.content = messageJObject.optString("content");
                giftMsg.giftCount = messageJObject.optInt("giftCount");
                giftMsg.imageUrl = messageJObject.optString("imageUrl");
                giftMsg.opusHash = messageJObject.optString("opusHash");
                giftMsg.opusName = messageJObject.optString("opusName");
                giftMsg.opusSinger = messageJObject.optString("opusSinger");
                giftMsg.opusId = messageJObject.optLong("opusId");
                giftMsg.withdrawContent = messageJObject.optString("withdrawContent");
                giftMsg.content = mergeContent(giftMsg.content, giftMsg.withdrawContent);

            } catch (JSONException e) {
                return null;
            }
            dataList.add(giftMsg);
        }
        return dataList;
    }

    private String mergeContent(String content, String withdrawReason) {
        String originContent = "";
        if (TextUtils.isEmpty(content)) {
            originContent = "";
        } else {
            if (content.endsWith(")")) {
                int index = content.indexOf("(");
                if (index > 0 && index < content.length()) {
                    originContent = content.substring(0, index);
                } else {
                    originContent = content;
                }
            } else {
                originContent = content;
            }
        }
        String mergedContent = originContent;
        if (!TextUtils.isEmpty(withdrawReason)) {
            if (!TextUtils.isEmpty(originContent)) {
                mergedContent = originContent + "," + withdrawReason;
            } else {
                mergedContent = withdrawReason;
            }
        }
        return mergedContent;
    }

}
