package com.zaltatro.android.app.msgchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.chat.ChatSegueData;
import com.zaltatro.android.app.common.comment.utils.CommentCountCache;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.bean.ChatParams;
import com.zaltatro.android.app.msgchat.bean.ChatSourceInfo;
import com.zaltatro.android.app.msgchat.bean.ChatToolItem;
import com.zaltatro.android.app.msgchat.bean.MsgExtraInfo;
import com.zaltatro.android.app.msgchat.delegate.ChatRelationHelper;
import com.zaltatro.android.app.msgchat.delegate.DougeBattleInviteDelegate;
import com.zaltatro.android.app.msgchat.delegate.WelcomeQuickReply;
import com.zaltatro.android.app.msgchat.events.ChatSongEvent;
import com.zaltatro.android.app.msgchat.protocol.ChatSourceProtocol;
import com.zaltatro.android.app.msgchat.sharesong.SelectShareSongMainFragment;
import com.zaltatro.android.app.msgchat.sharesong.ShareSongEvent;
import com.zaltatro.android.app.msgchat.sharesong.SongShareHelper;
import com.zaltatro.android.app.msgchat.utils.ChatMsgFilter;
import com.zaltatro.android.app.msgchat.utils.ChatMsgUtils;
import com.zaltatro.android.app.msgchat.widget.ChatVerifyDialog;
import com.zaltatro.android.app.playbar.PlayBarEvent;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.subscription.SubscriptionManager;
import com.zaltatro.android.kuqun.kuqunchat.KuqunChatListener;
import com.zaltatro.android.kuqun.kuqunchat.entities.KuqunMsgEntity;
import com.zaltatro.common.apm.tracker.ApmRecorder;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.msgcenter.commonui.ChatSessionInfo;
import com.zaltatro.common.msgcenter.commonui.MsgListView;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.msgcenter.helper.MsgListHelper;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.RelationshipStore;
import com.zaltatro.common.msgcenter.protocol.ChatRequestProtocol;
import com.zaltatro.common.msgcenter.protocol.RelationshipProtocol;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.ChatMeetTipResult;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FollowStateEvent;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.chat.QuickReplyApi;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UserInfoProtocol;
import com.zaltatro.common.useraccount.utils.ValueCallback;
import com.zaltatro.common.userinfo.stat.UserInfoStatistics;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.fanxing.ums.util.UmsFilter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.ipc.state.msg.MsgConnectionState;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationGroup;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.events.ContainerEvent;
import com.zaltatro.ktv.android.events.LoadEvent;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;
import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

@FragmentId(id = 242115422)
public class ChatFragment extends ChatUserStateBaseFragment<ChatInputBar> implements View.OnClickListener, ChatInputBar.ChatInputBarCallback, ChatHostCallback {
    public static final String TAG = ChatFragment.class.getSimpleName();
    private static final String logTag = ChatFragment.TAG;
    public static String defaultTitle = ChatConstants.DEFAULT_TITLE;
    private SparseArray<Long> firstMsgIds;
    private SkinManager2 skinManager;
    private ChatMsgAdapter2 msgAdapter;
    private MsgListView msgListView;
    private RelationshipEntity relation;
    private boolean hasMore = true;
    private boolean reachedEnd = false;
    private boolean loadFailed = false;
    private boolean loading = false;
    private ChatRelationTips bottomPanel;
    private WelcomeQuickReply sendHelper;
    private ChatPanel inputPanel;
    private String pendingTag = "";
    private long pendingMsgId = 0L;
    private boolean needsRefresh = false;
    private String chatTitle = "";
    private String targetNickname = "";
    private String sourceExtra = "";
    private int sourceId = 0;
    private String sourcePage;
    private DougeBattleInviteDelegate kingPkHelper;
    private int chatSource = 2;
    private KGLoadFailureCommonView1 loadFailureView;
    private Button refreshButton;
    private View contentLayout;
    private String currentUserName = "";
    private long currentUserId = 0L;
    private long targetUserId = 0L;
    private int sentCount = 0;
    private int pendingSentCount = 0;
    private ChatRelationHelper relationHelper;
    private int relationState = 0;
    private final int placeholder = 0;
    private ChatHostCallback chatCallback;
    private TextView sourceText;
    private boolean firstMsgSent = false;
    private boolean meetTipTracked = false;
    private boolean textTracked = false;
    private SubscriptionManager subscriptions;
    public int lastPlayingFlag = -1;
    private RoundRectTextView relationLabel;
    private LoadInfo loadInfo = null;
    private ImageView onlineIcon;
    private boolean emptyHintShown;
    private long resumeTime;
    private boolean firstLoadPending = true;
    public CommentCountCache.CountListener emptyListener = new CommentCountCache.CountListener() {
        @Override
        public void update(String key, int count) {
        }
    };
    ChatDependInfo dependInfo = null;
    private Map<Long, DecorationGroup> userInfoMap;
    private ChatWorkHandler chatHandler;
    private ChatUiHandler uiHandler;
    private String playingPath;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            MsgCenterApi.registerHandler(chatKeyPrefix, asyncCallback);
        }
    };
    private KuqunChatListener kuqunListener = new KuqunChatListener() {
        @Override
        public void onSend(int type, String message, int length) {
            ChatMsgSender.sendTextMsg(buildChatParams(), message);
        }

        @Override
        public void onCancel() {

        }
    };
    private MsgListView.LoadMoreListener listViewListener = new MsgListView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            Message msg = getUiHandler().obtainMessage(2, 0, 0); //加载更多数据
            getUiHandler().sendMessage(msg);
        }
    };
    private ChatMsgCallback asyncCallback = null;
    protected FragmentActivity hostActivity = null;

    private ChatVerifyDialog verifyDialog = null;
    private BroadcastReceiver musicReceiver = null;

    @Override
    public String getChatUserId() {
        if (GlobalUser.getUserId() <= 0) {
            return currentUserName;
        }
        return String.valueOf(GlobalUser.getUserId());
    }

    public String getChatTitle() {
        if (relationHelper != null && !TextUtils.isEmpty(relationHelper.getDisplayName())) {
            return relationHelper.getDisplayName();
        }
        return chatTitle;
    }

    @Override
    public long getTargetUserId() {
        return targetUserId;
    }

    public String getChatAlias() {
        if (this.dependInfo != null) {
            return this.dependInfo.remark;
        }

        return null;
    }

    @Override
    public String getChatNickname() {
        if (relationHelper != null && !StringUtils.isEmpty(relationHelper.getDisplayName())) {
            return relationHelper.getDisplayName();
        }

        if (relation != null && relation.isSuccess()) {
            return relation.headUrl;
        }
        if (this.dependInfo != null) {
            return this.dependInfo.nickname;
        }
        return null;
    }

    @Override
    public String getChatPhoto() {
        if (!StringUtils.isEmpty(GlobalUser.getHeadImg())) {
            return GlobalUser.getHeadImg();
        }
        if (this.dependInfo != null) {
            return this.dependInfo.avatarUrl;
        }
        return null;
    }

    private final ArrayList<ChatToolItem> toolItems = new ArrayList<>();
    private View contentBase;

    /** 特殊（mchat）会话发送不受关注关系限制，消息按匿名会话发出 */
    private boolean isSendUnlimited() {
        return isSpecialChat();
    }

    /** 本次进入会话已发出的条数：发过消息后不再受关系限制 */
    private int getSentCountFlag() {
        return sentCount;
    }

    /** 记下打开会话时带的对方信息，并按它选会话状态（决定会话 tag） */
    private void setDependInfo(ChatDependInfo info) {
        this.dependInfo = info;
        applyChatState(new ChatSessionInfo(info.chatType, info.targetUserId, 0));
    }

    /** 取消息、查关系、发消息在宿主的后台线程上做 */
    private Looper getLooper() {
        if (getActivity() instanceof AbsFrameworkActivity) {
            return ((AbsFrameworkActivity) getActivity()).getWorkLooper();
        }
        return Looper.getMainLooper();
    }

    /** 私信服务连接变化：连上时重新注册本会话的消息回调 */
    private void onMsgServiceStateChanged(boolean connected, String state) {
        LogUtils.debug(TAG, "msg service state " + state);
        if (connected && asyncCallback != null) {
            refreshTask.run();
        }
    }

    private ChatParams buildChatParams() {
        return new ChatParams(currentUserId, targetUserId, chatSource, getChatUserId(),
                sourceId, isSendUnlimited(), getSentCountFlag(), getSourcePath(), lastPlayingFlag);
    }

    private void startLoadingTask() {
        if (loadInfo != null) {
            loadInfo.cancel();
        }
        this.loadInfo = LoadReporter.newBuilder().withFragment(this).build();
    }

    private void initFromArguments() {
        if (this.dependInfo != null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        this.dependInfo = (ChatDependInfo) getArguments().get("chat_depend_info");
        sourcePage = getArguments().getString("source_page");
        if (this.dependInfo == null) {
            return;
        }
        setDependInfo(this.dependInfo);

        this.currentUserId = UserEnvironment.getUserId();
        currentUserName = AppPreferences.getInstance().getUserName();
        this.targetUserId = this.dependInfo.targetUserId;
        this.chatSource = this.dependInfo.source;
        LogUtils.debug("chatlog", "chat source " + this.chatSource);
        if (chatSource < 0 || chatSource > 34) {
            chatSource = 23;
        }
        this.dependInfo.myUserId = currentUserId;
        this.chatTitle = this.dependInfo.title;
        this.sourceId = this.dependInfo.sourceId;
        this.sourceExtra = this.dependInfo.sourceExtra;
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "MsgChatDependInfo:" + this.dependInfo.toString());
        }
        loadFollowState();
        uiHandler.obtainMessage(18).sendToTarget();

        asyncCallback = new ChatMsgCallback(this);
        IpcDispatcher.registerConnectedCallback("@2:@manual:MsgManager", refreshTask);

        startLoadingTask();

        ArrayList<Long> userIds = new ArrayList<>();
        userIds.add(Long.valueOf(currentUserId));
        userIds.add(Long.valueOf(targetUserId));
        DecorationManager.getInstance().loadDecorationsForUsers(userIds, new DecorationManager.ResultCallback() {
            @Override
            public void onResult(Map<Long, DecorationGroup> resultMap) {
                userInfoMap = resultMap;
                if (msgAdapter != null) {
                    msgAdapter.setViewFactories(userInfoMap);
                }
                //进入聊天界面，立刻加载一页数据
                uiHandler.obtainMessage(2, 1, 999).sendToTarget();
            }
        });

        if (chatHandler != null) {
            chatHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ChatFragment.this.isAlive()) {
                        return;
                    }

                    if (LogUtils.isDebug()) {
                        LogUtils.debug(logTag, "");
                    }

                    checkLoadMore();
                }
            }, 3000L);
        }

        if (isSpecialChat()) {
            uiHandler.obtainMessage(3, 0, 999).sendToTarget();
            uiHandler.obtainMessage(14).sendToTarget();
        }
        if (this.kingPkHelper != null) {
            this.kingPkHelper.setTargetPlayerId(targetUserId);
            this.kingPkHelper.setMsgSender(asyncCallback);
        }

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    private void exitChat() {
        showToast("");
        finish();
    }

    @Override
    public void onFragmentInit() {
        super.onFragmentInit();
        uiHandler = new ChatUiHandler(getLooper(), this);
        chatHandler = new ChatWorkHandler(this);

        subscriptions = SubscriptionManager.create();

        initChatHelpers();
        ensureSendHelper();
        initFromArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new LoadEvent());

        initChatHelpers();
        ensureSendHelper();
        initFromArguments();
        addKtvShareItem();
    }

    private void ensureSendHelper() {
        if (sendHelper != null) {
            return;
        }
        sendHelper = new WelcomeQuickReply(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    public void onEvent(final ContainerEvent event) {
        if (event == null) {
            return;
        }

        if (event.data == null) {
            return;
        }

        if (event.containerId != getContainerId()) {
            return;
        }

        if (uiHandler != null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(12, event.data));
        }
    }

    public void onEvent(ShareSongEvent event) {
        if (event == null) {
            return;
        }

        if (event.targetUserId != targetUserId) {
            return;
        }

        KGSong song = null;

        if (event.recommendWork != null) {
            //推荐的作品
            song = event.recommendWork.toKGSong();
        } else if (event.song != null) {
            //分享的音乐
            song = event.song;
        } else if (event.localMusic != null) {
            //本地音乐
            LocalMusic localMusic = event.localMusic;
            song = localMusic.toKGSong();
            if (!StringUtils.isEmpty(localMusic.getSingerName()) && !StringUtils.isEmpty(localMusic.getSongName())) {
                song.setDisplayName(localMusic.getSingerName() + " - " + localMusic.getSongName());
            }
        }

        getUiHandler().obtainMessage(6, song).sendToTarget();
    }


    public void onEventMainThread(ChatSongEvent event) {
        if (event.getTargetUserId() != targetUserId) {
            return;
        }

        switch (event.getType()) {
            case 0:
                KGSong song = event.getSong();
                getUiHandler().obtainMessage(6, song).sendToTarget();
                break;
            case 1:
                if (event.needRefreshRelation()) {
                    requestRelationRefresh();
                }

                if (event.needReload()) {
                    msgAdapter.clearData();
                    msgListView.resetLoadMore();
                    notifyDataSetChanged(msgAdapter);
                    uiHandler.obtainMessage(2, 1, 0).sendToTarget();
                }

                break;
            default:
                break;
        }
    }

    public void onEventMainThread(FollowChangeEvent event) {
        if (event.getUserId() != targetUserId) {
            return;
        }

        if (event.getFollowStatus() == 3) {
            if (bottomPanel.getRelationData() == null) {
                RelationshipEntity relation = new RelationshipEntity();
                relation.userId = event.getUserId();
                relation.relation = event.getFollowStatus();
                bottomPanel.setRelationData(relation);
            }
            relationState = 3;
            bottomPanel.setChatType(relationState);
        } else {
            requestRelationRefresh();
        }
    }


    public void onEventMainThread(FollowEvent event) {
        if (event.getUserId() != targetUserId) {
            return;
        }

        requestRelationRefresh();
    }

    public void onEventMainThread(FollowStateEvent event) {
        if (event == null) {
            return;
        }

        if (event.getUserId() != targetUserId) {
            return;
        }

        lastPlayingFlag = event.getFollowState();
        LogUtils.debug("chatlog", "update follow after get follow event " + lastPlayingFlag);

    }

    private void addKtvShareItem() {
        toolItems.add(new ChatToolItem(6, getString(R.string.kg_chat_share_ktv_work), R.drawable.kg_chat_share_ktvwork_selector));
    }

    private void requestRelationRefresh() {
        if (isSpecialChat()) {
            return;
        }

        if (!uiHandler.hasMessages(10)) {
            uiHandler.obtainMessage(10).sendToTarget();
        }

    }

    private void initInputBar() {
        presenter = new ChatInputBar(this, this.getView(), toolItems, false);
        presenter.setTargetUserId(this.targetUserId);
        ((ChatInputBar) presenter).setSegueCallback(new ValueCallback<SegueProtocol.SegueInfo>() {
            @Override
            public void onResult(SegueProtocol.SegueInfo segueInfo) {
                ChatSegueData data = new ChatSegueData();
                data.msgtype = 276;
                data.alert = data.title = "" + segueInfo.song_name + "" + segueInfo.singer_name;
                data.nickname = UserEnvironment.getNickName();
                data.source = 0;
                data.type = 0;
                data.segue_info = segueInfo;
            }
        });
        addIgnoredView(this.presenter.getInputLayout());
        bindPanels(this.getView());
    }

    /**
     * 进入聊天界面如果数据还没有加载完成，会缓存要发送的消息。这里处理缓存的消息发送
     *
     * @param requestCode
     */
    private void handleWaitingMessage(int requestCode) {
        Message waitingMessage = getAndRemoveWaitingMessage(requestCode);
        if (waitingMessage != null && waitingMessage.getTarget() != null) {
            waitingMessage.getTarget().handleMessage(waitingMessage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kg_chat_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();
        chatCallback = this;
        enableTitleDelegate();

        initDelegates();

        getTitleDelegate().setTitle((CharSequence) chatTitle);

        if (relationHelper != null) {
            relationHelper.setListener(getTitleDelegate());
        }

        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setRightVisible(false);
        getTitleDelegate().getRightIcon().setVisibility(View.VISIBLE);

        Drawable chatIconDrawable = getContext().getResources().getDrawable(R.drawable.kg_chat_title_person_icon);
        if (chatIconDrawable != null) {
            chatIconDrawable.mutate();
            skinManager = SkinManager2.getInstance();
        }

        getTitleDelegate().setRightIconDrawable(chatIconDrawable);
        getTitleDelegate().getRightIcon().setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                DeviceUtils.hideSoftInput(hostActivity);
                openUserDetail();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
        getTitleDelegate().setOnBackClickListener(new FragmentListDelegate.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                DeviceUtils.hideSoftInput(hostActivity);
                //邀请框拦截退出
                if (kingPkHelper != null && kingPkHelper.checkPendingInvite()) {
                    return;
                }
                finish(true);
            }
        });
        sourceText = (TextView) findViewById(R.id.chat_title_bar_source_text);
        bindViews(view);

        setupAdapter();
        setupTouchListener();
        setupListViewListeners();
        initInputBar();

        registerMusicReceiver();
        showContent();
        if (!UserEnvironment.isNetworkAllowed()) {
            DeviceUtils.showOfflineTip(getActivity());
        }

        handleWaitingMessage(3);
        handleWaitingMessage(4);

        handleLaunchArguments();

        getSourcePath();
    }


    private void handleLaunchArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (args.containsKey("song")) {
            KGSong shareSong = (KGSong) args.getParcelable("song");
            if (shareSong != null) {
                onInitSoftInputMode();
                getUiHandler().obtainMessage(6, shareSong).sendToTarget();
            }
        } else if (args.containsKey("bill") || args.containsKey("album")) {
            ShareList list = null;
            int type = 2;

            if (args.containsKey("bill")) {
                list = (ShareList) args.getParcelable("bill");
                type = 1;
            } else if (args.containsKey("album")) {
                list = (ShareList) args.getParcelable("album");
            } else {
                type = 0;
            }

            if (list != null) {
                onInitSoftInputMode();
                getUiHandler().obtainMessage(11, type, 0, list).sendToTarget();
            }
        } else if (args.containsKey("counterSignType")) {
            int counterSignType = args.getInt("counterSignType");
            String stNameId = "";
            switch (counterSignType) {
                case 1:
                    stNameId = "";
                    break;
                case 2:
                case 4:
                    stNameId = "";
                    break;
                case 3:
                    stNameId = "";
                    break;
                default:
                    break;
            }
            String msg = args.getString("counterSignTxt");
            if (!TextUtils.isEmpty(msg)) {
                getUiHandler().obtainMessage(4, 0, 0, "" + stNameId + "想介绍给你，在酷狗搜索下面的数字即可收听。").sendToTarget();
                getUiHandler().obtainMessage(4, 0, 0, msg).sendToTarget();
            }

        } else if (args.containsKey("chat_msg_from_h5")) {
            String msg = args.getString("chat_msg_from_h5");
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg.replace("/\n", "").trim())) {
                getUiHandler().obtainMessage(4, msg).sendToTarget();
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int rspCode, Intent data) {
        super.onActivityResult(reqCode, rspCode, data);
        if (rspCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case 12:
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "onActivityResult 图片：" + data.getStringExtra("path"));
                    }
                    String picPath = data.getStringExtra("path");
                    uiHandler.obtainMessage(5, picPath).sendToTarget();
                    break;
                case 11:
                    List imagePaths = (List) data.getSerializableExtra("key_send_multi_images");
                    uiHandler.obtainMessage(13, imagePaths).sendToTarget();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getChatSubtitle() {
        return getChatAlias();
    }


    private void setupAdapter() {
        msgAdapter = new ChatMsgAdapter2<>(this, this, dependInfo == null ? false : dependInfo.showExtraInfo);
        msgListView.setAdapter(msgAdapter);
        sentCount = 0;
        msgAdapter.setListener(kingPkHelper);
        msgAdapter.setViewFactories((Map) userInfoMap);
        if (sendHelper != null) {
            sendHelper.setMessageAdapter(msgAdapter);
            sendHelper.setChatId(getTargetUserId());
        }

        updateOnlineStatus();
        if (relationHelper != null) {
            relationHelper.loadRelation(relationLabel, getTargetUserId());

            if (relation != null && (relation.relation == 1 || relation.relation == 3)) {
                return;
            }
            relationHelper.loadUserInfo(getTargetUserId());
            relationHelper.loadOpusInfo(getTargetUserId());
            relationHelper.bindPlayer(getTargetUserId());
        }
    }

    private void updateOnlineStatus() {
        if (relationHelper != null) {
            relationHelper.loadOnlineStatus(getTargetUserId(), onlineIcon);
        }
    }

    private void bindPanels(View root) {
        View messageArea = root.findViewById(R.id.kg_chat_container);
        presenter.setCallback(this);
        bottomPanel = new ChatRelationTips(this, messageArea, chatSource);
        inputPanel = new ChatPanel(this, root, kuqunListener);
        inputPanel.attach(presenter.getPanelContainer(), 1);
    }

    @Override
    public void onSlideCallback(boolean toLeft) {
        LogUtils.debug("onSlideCallback toLeft:" + toLeft);
        if (toLeft) {
            presenter.release();
        }
    }

    private void bindViews(View view) {

        onlineIcon = (ImageView) view.findViewById(R.id.ktv_is_online);
        loadFailureView = (KGLoadFailureCommonView1) view.findViewById(R.id.refresh_bar);
        relationLabel = (RoundRectTextView) view.findViewById(R.id.ktv_relation_label);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);

        loadFailureView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    //无网络时展示加载失败
                    loadInfo.cancel();
                    loadInfo.reportError();
                    return;
                }
                firstLoadPending = true;
                startLoadingTask();
                //重新加载数据
                reloadMessages();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });

        contentLayout = view.findViewById(R.id.kg_chat_content_layout);


        msgListView = (MsgListView) view.findViewById(R.id.kg_chat_msg_listview);

        View footView = LayoutInflater.from(hostActivity).inflate(R.layout.kg_chat_fragment_foot_margin, null);
        msgListView.addFooterView(footView);

        contentBase = view.findViewById(R.id.footer_layout);

        ListViewUtils.setupListView(msgListView);

        if (kingPkHelper != null) {
            kingPkHelper.bindEntrance(view);
        }
        if (sendHelper != null) {
            sendHelper.initQuickReplyView(view);
        }
        if (relationHelper != null) {
            relationHelper.bindView(view, hostActivity);
        }

    }

    private void setupListViewListeners() {
        msgListView.setMsgListViewListener(listViewListener);

        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(ChatFragment.this).pauseRequests();
                } else {
                    Glide.with(ChatFragment.this).resumeRequests();
                }
                if (scrollState != SCROLL_STATE_IDLE && presenter != null) {
                    presenter.hideInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        msgListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int first = msgListView.getFirstVisiblePosition();
                int last = msgListView.getLastVisiblePosition();
                if (msgAdapter == null || msgAdapter.getDatas() == null) {
                    return;
                }

                for (int i = 0; i < msgAdapter.getDatas().size(); i++) {
                    ChatMsgEntityForUI msg = (ChatMsgEntityForUI) msgAdapter.getDatas().get(i);
                    if (first <= i && i <= last) {
                        if (msg == null) {
                            continue;
                        }

                        if (msg.msgtype == 271) {
                            if (!meetTipTracked) {
                                StatisticsReporter.report(new BaseTask(EasyTraceCodes.CHAT_MEET_TIP_EXPOSE));
                                meetTipTracked = true;
                            }
                        } else if (msg.msgtype == 274) {
                            if (!textTracked) {
                                StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), StatisticsKeys.CHAT_MSG_EXPOSE));
                                textTracked = true;
                            }
                        }

                    }
                }

            }
        });
    }

    private void setupTouchListener() {
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            public boolean handleTouch(View v, MotionEvent event) {// 点击空白位置 隐藏输入键盘
                if (presenter != null) {
                    presenter.hideInput();
                }
                return false;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    DataCollector.getInstance().trackTouch(v, event);
                } catch (Throwable e) {
                }
                return handleTouch(v, event);
            }
        });
    }

    private void resetLoadFlags() {
        hasMore = true;
        loadFailed = false;
        loading = false;
    }

    /**
     * 重新载入聊天记录
     */
    private void reloadMessages() {
        resetLoadFlags();
        msgAdapter.clearData();
        msgListView.resetLoadMore();
        notifyDataSetChanged(msgAdapter);
        uiHandler.obtainMessage(2, 1, 0).sendToTarget();

        if (isSpecialChat()) {
            if (relation == null || !relation.isSuccess()) {
                // 重新拉取关系
                uiHandler.obtainMessage(3).sendToTarget();
            }
        }
    }

    @Override
    protected void notifyDataSetChanged(BaseAdapter adapter) {
        super.notifyDataSetChanged(adapter);
        updateOnlineStatus();
    }

    private void showLoadError() {
        contentLayout.setVisibility(View.GONE);
        loadFailureView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        loadFailureView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void fetchRelationship() {
        RelationshipEntity entity = new RelationshipProtocol().request(targetUserId, chatSource);
        if (entity.isSuccess()) {
            RelationshipStore.save(entity);
        }
        if (chatSource == 5) {
            ChatSourceInfo chatSourceInfo = new ChatSourceProtocol().request(targetUserId, sourceId);

            if (chatSourceInfo.isSuccess()) {
                if (TextUtils.isEmpty(chatSourceInfo.sourceText) && TextUtils.isEmpty(chatSourceInfo.nickname)) {
                    chatSource = 0;
                } else {
                    entity.nickname = chatSourceInfo.nickname;
                    entity.sourceText = chatSourceInfo.sourceText;
                }
            } else if (chatSourceInfo.hasNoSource()) {
                if (!TextUtils.isEmpty(sourceExtra)) {
                    entity.sourceText = sourceExtra;
                }
            } else {
                chatSource = 0;
            }
        }

        relation = entity;

        if (!relation.isFollowKnown() && lastPlayingFlag == -1) {
            uiHandler.removeMessages(19);
            uiHandler.obtainMessage(19).sendToTarget();
        }

        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getRelationshipTogether:" + relation.toString());
        }

        getChatHandler().removeMessages(8);
        sendMessageExcuteAfterFirstStart(getChatHandler(), getChatHandler().obtainMessage(8, relation));

        if (entity.isSuccess()) {
            try {
                UserInfoStatistics.report(String.valueOf(entity.userId), String.valueOf(entity.nickname),
                        entity.headUrl, chatSource);
            } catch (Exception e) {
                LogUtils.error(e);
            }

            if (!TextUtils.isEmpty(entity.nickname)) {
                chatTitle = entity.nickname;
            }
        }
    }

    private RelationshipEntity fetchRelationAfterOperation() {
        RelationshipEntity entity = new RelationshipProtocol().request(targetUserId, 2);
        if (entity.isSuccess()) {
            RelationshipStore.save(entity);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getRelationTogetherAfterOperation:" + entity.toString());
        }
        return entity;
    }

    private void applyRelation(RelationshipEntity entity) {
        if (entity.isSuccess()) {
            relationState = entity.relation;
            bottomPanel.updateRelation(entity);
            relation = entity;
        }
    }

    private List<ChatMsgEntityForUI> loadMessages(boolean isFirst) {
        long targetId = targetUserId;
        List<ChatMsgEntityForUI> datas = null;
        if (targetId <= 0L && dependInfo.chatType == 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "getMessageList mTargetId is invalid");
            }
            loadFailed = true;
            return null;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "getMessageList isFirst:" + isFirst);
        }

        long minMsgId = -1L;
        if (!isFirst) {
            MsgEntity msg = msgAdapter.getMessage(0);
            if (msg == null) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "getMessageList first chatMsg is null");
                }
                loadFailed = true;
                return null;
            }
            minMsgId = msg.msgid;
        }
        List<MsgEntity> messages;

        reachedEnd = false;
        MsgListEntity msgList = MsgCenterApi.getMsgListPage(chatKeyPrefix, minMsgId, 10, true);
        if (msgList == null && LogUtils.isDebug) {
            LogUtils.warn(TAG, "getMessageList null");
        }

        if (msgList != null && msgList.isSuccess()) {
            messages = msgList.msgs;
            LogUtils.debug(TAG, "getMessageList errCode:" + msgList.errorCode +
                    "||size:" + msgList.msgs.size() + "" + msgList.isEnd());
            if (msgList.isEnd()) {
                hasMore = false;
            } else if (msgList.errorCode == MsgListEntity.ERROR_NETWORK) {
                reachedEnd = true;
            }
            loadFailed = false;
        } else {
            loadFailed = true;
            messages = null;
        }

        List<MsgEntity> filtered = ChatMsgUtils.filterMessages(messages);

        if (filtered != null && filtered.size() > 0) {
            datas = toUiEntityList(filtered);
            Collections.sort(datas);
            updateFirstMsgIds(datas);
            if (isFirst) {
                ChatMsgEntityForUI lastMsg = datas.get(datas.size() - 1);
                MsgCenterApi.clearMsgByTag(lastMsg.tag, lastMsg.msgid);
            }
        }

        return datas;
    }

    private void updateFirstMsgIds(List<ChatMsgEntityForUI> datas) {
        if (firstMsgIds == null) {
            firstMsgIds = new SparseArray<>();
        }
        long firstId = firstMsgIds.get(0, Long.valueOf(0L)).longValue();
        for (ChatMsgEntityForUI msg : datas) {
            if (firstId == 0L && msg.isSelf()) {
                msg.checkFirstMsg();
                if (!msg.isFirstMsg()) {
                    continue;
                }
                firstMsgIds.put(0, msg.msgid);
            } else {
                if (firstId != msg.msgid) {
                    continue;
                }
                msg.checkFirstMsg();
            }
            break;
        }
    }

    public ChatHostCallback getChatCallback() {
        return chatCallback;
    }

    @Override
    public void markPendingRefresh() {
        needsRefresh = true;
    }

    public void addMessage(ChatMsgEntityForUI msg) {
        if (!firstMsgSent) {
            firstMsgSent = true;
            MsgListHelper.insertMessage(msgAdapter.getDatas(), msg, false, true);
            StatisticsReporter.report(new BaseTask(EasyTraceCodes.CHAT_MEET_TIP_ADD));
            msgAdapter.notifyDataSetChanged();
        }
    }

    private boolean checkSendPermission() {
        if (isSendUnlimited()) {
            return true;
        }

        if (relationState <= 3) {
            return true;
        }
        if (getSentCountFlag() > 0) {
            return true;
        }
        showToast("互相关注后才能发送");
        return false;
    }

    private void applyRelationData(RelationshipEntity entity) {
        relation = entity;

        if (entity != null && entity.isSuccess()) {
            relationState = entity.relation;
            targetNickname = entity.nickname;
            if (chatSource == 5) {
                sourceExtra = entity.sourceText;
            }
        }

        bottomPanel.updateRelation(entity);
    }

    public void onMessagesLoaded(boolean isFirst, List<ChatMsgEntityForUI> chatDatas) {
        if (loadInfo != null && firstLoadPending) {
            loadInfo.succeed();
            firstLoadPending = false;
        }
        //去除已在列表中的重复消息，再添加数据

        ArrayList<ChatMsgEntityForUI> duplicates = new ArrayList<>();
        if (chatDatas != null && chatDatas.size() > 0) {
            if (msgAdapter != null && msgAdapter.getDatas() != null && msgAdapter.getDatas().size() > 0) {
                for (int i = 0; i < msgAdapter.getDatas().size(); i++) {
                    ChatMsgEntityForUI adapterItem = (ChatMsgEntityForUI) msgAdapter.getDatas().get(i);
                    for (int j = 0; j < chatDatas.size(); j++) {
                        if ((chatDatas.get(j)).msgid == (adapterItem).msgid) {
                            duplicates.add(adapterItem);
                        }
                    }
                }
                if (duplicates.size() > 0) {
                    msgAdapter.getDatas().removeAll(duplicates);
                }
            }

            applyMessages(isFirst, chatDatas);
        } else if (isFirst) {
            showContent();
        }
        msgListView.stopLoadMore();
        notifyDataSetChanged(msgAdapter);
    }

    /**
     * 加载更多数据后，如果加载的数据太少，或者没有数据，再次连续加载一次
     */
    private void checkLoadMore() {
        if (msgAdapter.getCount() < 10 && msgListView.canLoadMore()) {
            Message getMsgMessage = uiHandler.obtainMessage(2, 0, 0);
            if (LogUtils.isDebug()) {
                LogUtils.debug(logTag, "chat checkGetDataOnceMore");
            }
            uiHandler.sendMessageDelayed(getMsgMessage, 1000L);
        }
    }

    public void applyMessages(boolean isFirst, List<ChatMsgEntityForUI> chatDatas) {
        if (isFirst) {
            if (loadInfo != null && firstLoadPending) {
                loadInfo.succeed();
                firstLoadPending = false;
            }
            checkEmptyList(chatDatas);
            msgAdapter.setData((List) chatDatas);
            showContent();
        } else {
            MsgListHelper.mergeMessages(msgAdapter.getDatas(), chatDatas, true, true);
        }

        if (!firstMsgSent) {
            uiHandler.removeMessages(16);
            ArrayList datas = new ArrayList<>(msgAdapter.getDatas());
            uiHandler.obtainMessage(16, datas).sendToTarget();
        }
        notifyDataSetChanged(msgAdapter);

        if (kingPkHelper != null) {
            kingPkHelper.refreshLatestInvite(true);
        }

        if (sendHelper != null) {
            sendHelper.checkWelcomeMessage();
        }

        reportSentCount(chatDatas);
        msgListView.setMySelection(chatDatas.size());
        checkLoadMore();
    }


    private void checkEmptyList(List<ChatMsgEntityForUI> datas) {
        if (!emptyHintShown && datas != null && datas.isEmpty()) {
        }
    }

    public void sendTextMessage(String text) {
        if (text != null && !TextUtils.isEmpty(text)) {
            getUiHandler().obtainMessage(4, text).sendToTarget();
            StatisticsReporter.report(new BaseTask(EasyTraceCodes.CHAT_QUICK_REPLY_SEND).setSvar2(text));
        }
    }


    public void addMeetTip(List<ChatMsgEntityForUI> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        boolean hasMeet = false;
        boolean hasText = false;
        for (ChatMsgEntityForUI msg : datas) {
            if (!msg.isSelf()) {
                hasText = true;
            }
            if (msg.msgtype == 223) {
                hasText = false;
            }
            if (msg.msgtype == 271) {
                hasMeet = true;
            }
        }
        if (!hasMeet || hasText) {
            return;
        }

        ArrayList<String> tipList = MeetTipCache.getInstance().getTips();
        final ChatMsgEntityForUI msgEntity = new ChatMsgEntityForUI();
        msgEntity.msgtype = 272;
        msgEntity.addtime = System.currentTimeMillis() / 1000L;
        if (tipList != null && tipList.size() > 0) {
            Collections.shuffle(tipList);
            msgEntity.setMeetTipData(tipList);
            if (msgEntity.getMeetTipData() != null && msgEntity.getMeetTipData().size() > 0) {
                chatHandler.obtainMessage(18, msgEntity).sendToTarget();
            }
        } else {
            // 本地没有相遇提示列表时从服务端获取
            new QuickReplyApi(getContext()).loadQuickReplyList().enqueue(new retrofit2.Callback<ChatMeetTipResult>() {
                @Override
                public void onResponse(retrofit2.Call<ChatMeetTipResult> call, retrofit2.Response<ChatMeetTipResult> response) {
                    if (response.body() != null && response.body().getStatus() == 1 && response.body().getData() != null
                            && response.body().getData().getList() != null) {
                        ArrayList<String> tipList = new ArrayList<>(response.body().getData().getList());
                        MeetTipCache.getInstance().saveTips(tipList);
                        msgEntity.setMeetTipData(tipList);
                        if (msgEntity.getMeetTipData() != null && msgEntity.getMeetTipData().size() > 0) {
                            chatHandler.obtainMessage(18, msgEntity).sendToTarget();
                        }
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<ChatMeetTipResult> call, Throwable throwable) {
                    LogUtils.debug("ChatFragment", "get meet tip data fail");
                }
            });
        }
    }

    /**
     * 获取新消息，在这里添加到数据源，局部刷新
     */
    public void onNewMessagesFetched(boolean isFirst, List<ChatMsgEntityForUI> datas) {

        if (datas != null && datas.size() >= 1) {
            if (loadInfo != null && firstLoadPending) {
                loadInfo.succeed();
                firstLoadPending = false;
            }
            MsgListHelper.mergeMessages(msgAdapter.getDatas(), datas, true, true);
            notifyDataSetChanged(msgAdapter);
            msgListView.setMySelection(datas.size());
        } else if (isFirst) {
            if (loadInfo != null && firstLoadPending) {
                if (reachedEnd) {
                    loadInfo.cancel();
                    loadInfo.reportError();
                }
                if (loadFailed) {
                    loadInfo.reportError();
                }
                firstLoadPending = false;
            }
            showLoadError();
        } else {
            msgListView.stopLoadMore();
            notifyDataSetChanged(msgAdapter);
        }
        checkLoadMore();
    }

    private boolean isLastItemVisible() {
        return msgListView.getLastVisiblePosition() == msgListView.getCount() - 1;
    }

    private void scrollToBottom() {
        if (msgListView != null) msgListView.scrollToLatest();
    }

    private ChatWorkHandler getChatHandler() {
        return chatHandler;
    }

    private ChatUiHandler getUiHandler() {
        return uiHandler;
    }

    private void fetchUserInfo() {
        UserInfoProtocol.Result userInfoResult = new UserInfoProtocol().request(String.valueOf(targetUserId));
        if (userInfoResult.isSuccess()) {
            Message msg = Message.obtain();
            msg.what = 15;
            msg.obj = userInfoResult;
            chatHandler.sendMessage(msg);
        }
    }

    private void applyChatHeader(MsgEntity pendingMsgEntity) {

        if (pendingMsgEntity == null) return;

        long targetId = ChatDependInfo.getTargetIdFromTag(pendingMsgEntity.tag);

        if (targetId == 0L || targetId == UserEnvironment.getUserId()) return;

        if (relationLabel != null) {
            String labelStr = relationLabel.getText().toString();
            labelStr = TextUtils.isEmpty(labelStr) ? "" : labelStr;

            if (hostActivity != null) {
                UmsAgent.onEvent(hostActivity, "", "", labelStr, "" + targetId);
            }
        }
    }

    private void checkRelationUpdate(List<ChatMsgEntityForUI> chatDatas) {
        if (relationState == 3) return;

        for (ChatMsgEntityForUI data : chatDatas) {
            if (data.msgtype == 223) {
                requestRelationRefresh();
                break;
            }
        }
    }

    public int countSendTimes(List<ChatMsgEntityForUI> datas) {
        int sent = 0;
        for (ChatMsgEntityForUI msg : datas) {
            if (msg.msgtype == 252) {
                sent++;
            }
        }
        return sent;
    }

    public void reportSentCount(List<ChatMsgEntityForUI> datas) {
        int sent = countSendTimes(datas);
        UmsFilter.sendTimes(hostActivity, sent);
    }

    public void flushSendTimes() {
        UmsFilter.sendTimes(hostActivity, pendingSentCount);
        pendingSentCount = 0;
    }

    public void toUiEntity(MsgEntity entity) {
        if (ChatMsgUtils.getMsgType(entity.message) == 250) {
            StatisticsReporter.report(new StatisticsCallback(this.getContext(), StatisticsKeys.CHAT_MSG_SENT));
        }
    }

    /**
     * 发送失败时提示
     *
     * @param errorCode
     * @param notice
     */
    private void showSendError(int errorCode, String notice) {
        String stId = "";
        switch (errorCode) {
            case 3202:
                stId = "";
                break;
            case 3203:
                stId = "";
                break;
            case 3006:
                if (!TextUtils.isEmpty(notice)) {
                    stId = notice;
                }
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(stId)) {
            showToast(stId);
        }
    }

    private void scrollIfAtBottom() {
        if (isLastItemVisible()) {
            scrollToBottom();
        }
    }

    /**
     * 刷新adapter
     *
     * @param msgLists
     * @param isChatHist
     */
    private void applyMessageChanges(List<ChatMsgEntityForUI> msgLists, boolean isChatHist) {
        final List<ChatMsgEntityForUI> realDelete = MsgListHelper.findDeleted(msgAdapter.getDatas(), msgLists);
        if (realDelete != null && realDelete.size() > 0) {
            //数据从数据库删除
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (ChatMsgEntityForUI msg : realDelete) {
                        MsgStorage.deleteMsg(msg.tag, msg.uid, msg.getFakeMsgId());
                    }
                }
            });
        }

        MsgListHelper.mergeMessages(msgAdapter.getDatas(), msgLists, false, true);

        scrollIfAtBottom();
        if (!firstMsgSent && msgAdapter != null && msgAdapter.getDatas() != null) {
            uiHandler.removeMessages(16);
            ArrayList datas = new ArrayList<>(msgAdapter.getDatas());
            uiHandler.obtainMessage(16, datas).sendToTarget();
        }
        notifyDataSetChanged(msgAdapter);

        if (kingPkHelper != null) {
            kingPkHelper.refreshLatestInvite(false);
        }

        if (sendHelper != null) {
            sendHelper.checkWelcomeMessage();
        }
    }

    /**
     * 删除或者更新adapter
     *
     * @param chatDatas
     * @param scrollToEnd
     */
    private void onMessagesUpdated(List<ChatMsgEntityForUI> chatDatas, boolean scrollToEnd) {
        if (!MsgListHelper.updateMessages(msgAdapter.getDatas(), chatDatas, true)) {
            reloadMessages();
        } else {
            notifyDataSetChanged(msgAdapter);
            scrollIfAtBottom();
        }
        if (scrollToEnd) {
            msgListView.stopLoadMore();
        } else {
            msgListView.resetLoadMore();
        }
        notifyDataSetChanged(msgAdapter);
        checkLoadMore();
    }

    /**
     * 仅刷新adapter
     */
    private void refreshAdapter(boolean refreshSmall) {
        notifyDataSetChanged(msgAdapter);
    }

    private void addLocalMessage(MsgEntityBaseForUI msgEntity) {
        ChatMsgEntityForUI newMessage = new ChatMsgEntityForUI(msgEntity);
        MsgListHelper.insertMessage(msgAdapter.getDatas(), newMessage, false, true);
        notifyDataSetChanged(msgAdapter);
        scrollToBottom();
    }

    private void replaceLocalMessage(MsgEntityBaseForUI msgEntity) {

        if (msgEntity == null || msgAdapter == null) {
            return;
        }

        ArrayList<ChatMsgEntityForUI> datas = msgAdapter.getDatas();
        final int count = datas.size();
        int newIndex = -1;
        boolean uploadMsgStateChanged = false;
        boolean uploadMsgMatched = false;
        for (int i = count - 1; i >= 0; i--) {
            ChatMsgEntityForUI uiMsg = (ChatMsgEntityForUI) datas.get(i);
            if (uiMsg.msgid == msgEntity.getFakeMsgId()) {
                uiMsg.setSendState(msgEntity.getSendState());

                uiMsg.msgid = msgEntity.msgid;

                uploadMsgMatched = true;
            } else if (uiMsg.msgid == msgEntity.msgid) {
                newIndex = i;
                uploadMsgStateChanged = true;
            }
            if (uploadMsgMatched && uploadMsgStateChanged) {
                break;
            }
        }
        ChatMsgSender.reportApmState("", msgEntity.getSendState() == 2);
        if (!uploadMsgMatched && uploadMsgStateChanged) {
            return;
        }
        if (newIndex >= 0 && newIndex < datas.size()) {
            datas.remove(newIndex);
        }
        notifyDataSetChanged(msgAdapter);
        scrollToBottom();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.hideInput();
        }

        clearResumeTime();
    }

    private void clearResumeTime() {
        resumeTime = 0L;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if (dependInfo == null) {
            exitChat();
            return;
        }

        onMsgServiceStateChanged(MsgConnectionState.isConnected(), String.valueOf(MsgConnectionState.getState()));
        clearPendingNotify(true);

        if (contentBase != null) {
            addIgnoredView(contentBase);
        }
        flushSendTimes();
        notifyDataSetChanged(msgAdapter);

        resumeTime = SystemClock.elapsedRealtime();

        if (kingPkHelper != null) {
            kingPkHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume() called");
        clearPendingNotify(false);
        flushSendTimes();

        notifyDataSetChanged(msgAdapter);

        resumeTime = SystemClock.elapsedRealtime();

    }

    private void clearPendingNotify(boolean anyway) {
        NotificationHelper.getInstance().cancel(1000, chatKeyPrefix);
        if (getCurrentFragment() instanceof ChatFragment && !TextUtils.isEmpty(pendingTag) && (!needsRefresh || anyway)) {
            MsgCenterApi.clearMsgByTag(pendingTag, pendingMsgId);
            EventBus.getDefault().post(new MsgRefreshEvent(true));
            pendingTag = "";
            pendingMsgId = 0L;
            needsRefresh = false;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        if (presenter != null) {
            presenter.hideInput();
            presenter.resetInput();
        }

        if (contentBase != null) {
            removeIgnoredView(contentBase);
        }


        if (!TextUtils.isEmpty(playingPath)) {
            PlaybackServiceUtil.stopKGSecondPlayer();
            playingPath = null;
            msgAdapter.notifyDataSetChanged();
        }

        clearResumeTime();

        if (kingPkHelper != null) {
            kingPkHelper.resetInviting();
        }
    }

    @Override
    public void onDestroyView() {

        IpcDispatcher.unregisterConnectedCallback("@2:@manual:MsgManager", refreshTask);
        MsgCenterApi.unregisterHandler(chatKeyPrefix, asyncCallback);

        if (presenter != null) {
            presenter.release();
        }
        if (msgAdapter != null) {
            msgAdapter.release();
        }

        IntentBroadcaster.unregisterReceiver(musicReceiver);
        if (sentCount > 0) {
            BaseTask task = new BaseTask(getContext(), EasyTraceEvents.CHAT_SEND_COUNT);
            task.setCount(sentCount);
            BackgroundServiceUtil.trace(task);

            BaseTask summaryTask = new BaseTask(getContext(), EasyTraceEvents.CHAT_SEND_SUMMARY);
            summaryTask.setCount(sentCount);
            summaryTask.setSvar1("");

            StatisticsReporter.report(summaryTask);

        }

        if (kingPkHelper != null) {
            kingPkHelper.resetInviteState();
        }

        if (relationHelper != null) {
            relationHelper.release();
        }

        if (sendHelper != null) {
            sendHelper.detachAdapter();
        }

        super.onDestroyView();

        if (subscriptions != null) {
            subscriptions.clear();
        }

        if (loadInfo != null) {
            loadInfo.cancel();
        }
        if (kingPkHelper != null) {
            kingPkHelper.setMsgSender((MsgCallback2) null);
        }

    }

    @Override
    public void finish() {
        super.finish();
        if (presenter != null) {
            presenter.hideInput();
        }
    }

    @Override
    public boolean hasPlayingBar() {
        EventBus.getDefault().post(new PlayBarEvent(false));
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (presenter != null && presenter.handleBack()) {
            return true;
        }
        if (kingPkHelper != null && kingPkHelper.checkPendingInvite()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击头像查看详细信息
     */
    public void openUserDetail() {
        Bundle bundle = new Bundle();
        Bundle args = getArguments();
        if (null != args) {
            bundle.putInt("key_smp_type", args.getInt("key_smp_type"));
            bundle.putInt("key_svip_type", args.getInt("key_svip_type"));
        }
        MsgExtraInfo info = new MsgExtraInfo();
        info.setNickname(getChatNickname());
        info.setTitle(getChatTitle());
        // 对话详情页显示对方头像：把资料卡读到的头像交给它
        info.setAvatarUrl(relationHelper != null ? relationHelper.getAvatarUrl() : null);
        info.setSourceExtra(sourceExtra);
        info.setSourceNickname(targetNickname);
        info.setSource(chatSource);
        info.setChatType(dependInfo.chatType);
        bundle.putSerializable("user", info);
        bundle.putString("tag", chatKeyPrefix);
        bundle.putLong("guest_user_id", dependInfo.targetUserId);
        if (relation != null && (relation.relation == 5 || relation.relation == 6)) {
            bundle.putBoolean("isBlack", true);
        }

        startFragment(ChatDetailFragment.class, bundle);
    }

    @Override
    public void openTargetUserZone() {
        KtvModuleRouter.load("").subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                openZone((KtvComponentProvider) o);
            }

            public void openZone(KtvComponentProvider provider) {
                provider.getKtvTarget().startUserZoneFragment(ChatFragment.this.targetUserId);
            }
        }, new DexLoadErrorAction(false));
    }

    @Override
    public void openReportPage() {
        Intent intent = new Intent(getContext(), ReportDetailActivity.class);
        intent.putExtra("guest_user_id", targetUserId);
        intent.putExtra("userFrom", chatSource);
        startActivity(intent);
    }

    @Override
    public void openSelfUserZone() {
        KtvModuleRouter.load("").subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                openZone((KtvComponentProvider) o);
            }

            public void openZone(KtvComponentProvider provider) {
                provider.getKtvTarget().startUserZoneFragment(UserEnvironment.getUserId());
            }
        }, new DexLoadErrorAction(false));
    }

    public boolean requestRefresh() {
        if (isNetworkConnected()) {
            uiHandler.removeMessages(7);
            uiHandler.obtainMessage(7).sendToTarget();
            return true;
        }
        return false;

    }

    public boolean requestRelationshipFor(String reason) {
        if (isNetworkConnected()) {
            uiHandler.removeMessages(8);
            uiHandler.obtainMessage(8, reason).sendToTarget();
            return true;
        }
        return false;
    }

    public void showVerifyDialog() {
        if (presenter != null) {
            presenter.hidePanels();
            presenter.setInputEnabled(false);
            setSoftInputAdjust(false);
        }


        if (verifyDialog == null) {
            verifyDialog = new ChatVerifyDialog(getContext());
            verifyDialog.setTitle("");
            verifyDialog.setContent("你需发送验证申请，等对方通过。");
            verifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (presenter != null) {
                        setSoftInputAdjust(true);
                        presenter.setInputEnabled(true);
                        presenter.hideInput();
                    }
                }
            });
            verifyDialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    String text = verifyDialog.getInputText();
                    requestRelationshipFor(text);
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onOptionClick(OptionRow id) {

                }
            });
        }

        verifyDialog.show();
    }

    public FollowResult buildUserRelationRequest() {
        int userFrom = chatSource == 0 ? 23 : chatSource;
        return new UnfollowUserProtocol().request(userFrom, targetUserId);
    }

    public ChatRequestProtocol.ChatRequestResult buildRelationRequest(String reason) {
        int userFrom = chatSource == 0 ? 23 : chatSource;
        return new ChatRequestProtocol().request(targetUserId, userFrom, reason, sourceExtra);
    }

    public void handleRelationResponse(FollowResult result) {
        if (result.isSuccess()) {
            showToast("");
            bottomPanel.refresh();
            if (relation != null) {
                if (relation.relation == 2) {
                    EventBus.getDefault().post(new FollowChangeEvent(targetUserId, 1, 3));
                } else {
                    EventBus.getDefault().post(new FollowChangeEvent(targetUserId, 1, 1));
                }
            }
        } else {
            // 失败时回答里带着当前关系：按它刷新关系提示
            RelationshipEntity current = new RelationshipEntity();
            current.status = 1;
            current.userId = targetUserId;
            current.relation = result.getRelation();
            applyRelation(current);
        }
    }

    public void onRelationRequestResult(ChatRequestProtocol.ChatRequestResult result) {
        if (result.isSuccess()) {
            StatisticsCallback event = new StatisticsCallback(this.getContext(), StatisticsKeys.CHAT_FRIEND_REQUEST_SENT);
            event.setSvar1("");
            StatisticsReporter.report(event);
            showToast("已发送好友申请，等待对方验证");
            bottomPanel.refresh();
        } else {
            handleRelationResponse(result.getFollowResult());
        }
    }


    private void sourceTitleUpdate() {
        String basis = TextUtils.isEmpty(targetNickname) ? chatTitle : targetNickname;
        String source = ChatSourceTitles.build(chatSource, basis, sourceExtra);

        if (LogUtils.isDebug) LogUtils.warn(TAG, "showSourceTitle:" + source);

        sourceText.setVisibility(View.GONE);
    }

    private void registerMusicReceiver() {
        musicReceiver = new MusicEventReceiver(this);

        IntentFilter iF = new IntentFilter();
        iF.addAction("kugoudouge.com.kugou.android.music.metachanged");
        iF.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        iF.addAction("kugoudouge.com.kugou.android.user_logout");

        IntentBroadcaster.registerReceiver(musicReceiver, iF);
    }

    private void initChatHelpers() {
        if (this.kingPkHelper != null) {
            return;
        }
        KingPkFlags flags = new KingPkFlags();
        flags.setShowInvite(false);
        flags.setShowEntrance(false);
        flags.setChatMode(true);
        kingPkHelper = new DougeBattleInviteDelegate(this, flags);
        relationHelper = new ChatRelationHelper(hostActivity);
    }

    @Override
    public void sendChatMessage(String message, ArrayList<KuqunMsgEntity> atKuqunContentList) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.replace("/\n", "").trim())) {
            ToastUtils.show(getContext(), "不能发送空白消息。");
            if (presenter != null) {
                presenter.clearInput();
            }
            return;
        }

        if (!UserEnvironment.isLogin()) {
            ToastUtils.show(getContext(), "请登录后发送消息");
            return;
        }

        ChatMsgSender.reportApmPara("", "");

        if (TextUtils.isEmpty(message)) {
            ChatMsgSender.reportApmPosition("", "", "", "");
            ChatMsgSender.reportApmState("", false);
            return;
        }

        ApmRecorder.getInstance().markTime("40121", "delay_start");
        getUiHandler().obtainMessage(4, message).sendToTarget();
        if (presenter != null) presenter.clearInput();

        if (sendHelper != null && !sendHelper.hasReplied && !TextUtils.isEmpty(sendHelper.getWelcomeText())) {
            UmsAgent.onSimpleEvent(hostActivity, "", "" + getTargetUserId());
            sendHelper.hasReplied = true;
        }
    }

    @Override
    public void openShareSongPage() {
        SongShareHelper.getInstance().setShareTarget(ChatFragment.class, (int) targetUserId);
        Bundle data = new Bundle();
        data.putString("from_where", "chat");
        startFragment(SelectShareSongMainFragment.class, data);
    }

    @Override
    public void openGallery() {
        super.openGallery();
    }

    @Override
    public int getSourceIdValue() {
        return relationState;
    }

    @Override
    public void openPictureActivity() {
        super.openPictureActivity();
    }

    @Override
    public boolean canSendMessage() {
        return checkSendPermission();
    }

    @Override
    public void showPlayerFragment(boolean forword) {
        if (presenter != null) {
            presenter.hidePanels();
        }
        super.showPlayerFragment(forword);
    }

    @Override
    public void showPlayerFragment(boolean forword, Bundle args) {
        if (presenter != null) {
            presenter.hidePanels();
        }
        super.showPlayerFragment(forword, args);
    }

    @Override
    public void onShareKtvClick() {
        super.onShareKtvClick();
    }

    @Override
    public String getSourcePath() {
        String mal = super.getSourcePath();

        if (sourcePage == null || TextUtils.isEmpty(sourcePage)) {
            return super.getSourcePath();
        }
        LogUtils.debug("chatlog ", sourcePage + mal);

        return sourcePage + mal;
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        inputPanel.updateSkin();
    }

    private void loadFollowState() {
        Subscription subscription = rx.Observable.just((Object) null)
                .observeOn(Schedulers.io())
                .map(new rx.functions.Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        for (FriendItem item : CommentCountCache.getLocalFollowResult().getFriends()) {
                            if (item.getUserId() != dependInfo.targetUserId) {
                                continue;
                            }

                            if (lastPlayingFlag == -1) {
                                lastPlayingFlag = item.getFollowStatus();
                                LogUtils.debug("chatlog", "update follow after init getLocalFollowResult " + lastPlayingFlag);
                            }

                            break;
                        }

                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void onFollowChanged() {

    }

    @Override
    public void onInputStateChanged(boolean isOpen) {
    }

    @Override
    public void onAudioStateChanged() {

    }

    @Override
    public void onEmojiPanelChanged() {

    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    static class MusicEventReceiver extends BroadcastReceiver {

        private WeakReference<ChatFragment> fragmentRef;

        public MusicEventReceiver(ChatFragment fragment) {
            fragmentRef = new WeakReference<ChatFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatFragment fragment = fragmentRef.get();

            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("kugoudouge.com.kugou.android.music.metachanged")
                    || action.equals("kugoudouge.com.kugou.android.music.playstatechanged")) {

                fragment.chatHandler.removeMessages(12);
                fragment.chatHandler.sendEmptyMessage(12);

            } else if (action.equals("kugoudouge.com.kugou.android.user_logout")) {
                fragment.finish();
            }

        }
    }

    private static class ChatMsgCallback extends MsgCallback2 {

        private WeakReference<ChatFragment> fragmentRef;

        public ChatMsgCallback(ChatFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onMsgChanged(MsgEntity[] ids) throws RemoteException {
            final ChatFragment fragment = fragmentRef.get();

            if (fragment == null || !fragment.isAlive()) {
                return;
            }

            fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.reloadMessages();
                }
            });
        }

        @Override
        public void onAsyncFetchResult(MsgListEntity result) throws RemoteException {
            super.onAsyncFetchResult(result);
            if (LogUtils.isDebug) {
                LogUtils.debug(ChatFragment.TAG, "onAsyncFetchResult start invoked.");
            }

            ChatFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            boolean isNoMore;
            boolean error;
            boolean networkError;
            if (result != null && result.isSuccess()) {
                isNoMore = result.hasNoMore(true);
                if (CollectionUtils.isNotEmpty(result.msgs)) {
                    Collections.sort(result.msgs);
                    List<ChatMsgEntityForUI> chatDatas = fragment.toUiEntityList(result.msgs);
                    fragment.updateFirstMsgIds(chatDatas);
                    ChatMsgEntityForUI lastMsg = chatDatas.get(chatDatas.size() - 1);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(ChatFragment.TAG, "onAsyncFetchResult Data:" + chatDatas.size());
                    }
                    if (fragment.getCurrentFragment() instanceof ChatFragment && fragment.isResumed()) {
                        //当前就处于聊天界面，应该清除消息数字
                        MsgCenterApi.clearMsgByTag(lastMsg.tag, lastMsg.msgid);
                        fragment.reportSentCount(chatDatas);
                    } else {
                        fragment.pendingTag = lastMsg.tag;
                        fragment.pendingMsgId = lastMsg.msgid;
                        fragment.pendingSentCount = fragment.countSendTimes(chatDatas);
                    }

                    Message msg = new Message();
                    msg.what = 13;
                    msg.obj = chatDatas;
                    msg.arg1 = isNoMore ? 1 : 0;
                    fragment.sendMessageExcuteAfterFirstStart(fragment.getChatHandler(), msg);
                } else if (LogUtils.isDebug) {
                    LogUtils.debug(ChatFragment.TAG, "onAsyncFetchResult no Data.");
                }
                error = false;
                networkError = false;
            } else {
                networkError = result != null && result.errorCode == MsgListEntity.ERROR_NETWORK;
                if (LogUtils.isDebug) {
                    LogUtils.debug(ChatFragment.TAG, "onAsyncFetchResult getData Err.");
                }
                error = true;
                isNoMore = false;
            }

            if (LogUtils.isDebug) {
                LogUtils.debug(ChatFragment.TAG, "onAsyncFetchResult over isNoMore:" + isNoMore);
            }
            if (error || isNoMore) {
                Message refreshMsg = new Message();
                refreshMsg.what = 14;
                refreshMsg.arg1 = isNoMore ? 1 : 0;
                refreshMsg.arg2 = !error || networkError ? 0 : 1;
                fragment.sendMessageExcuteAfterFirstStart(fragment.getChatHandler(), refreshMsg);
            }
        }

        @Override
        public void onConnectionChanged(boolean isConnected, String info) throws RemoteException {
            super.onConnectionChanged(isConnected, info);
            final ChatFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.onMsgServiceStateChanged(MsgConnectionState.isConnected(),
                            String.valueOf(MsgConnectionState.getState()));
                }
            });

        }

        @Override
        public int onMsgSync(MsgEntity[] entities, boolean isFirstPull, int source) throws RemoteException {
            ChatFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return 0;
            }

            List<ChatMsgEntityForUI> chatDatas = fragment.toUiEntities(entities);
            Collections.sort(chatDatas);
            fragment.updateFirstMsgIds(chatDatas);
            fragment.checkRelationUpdate(chatDatas);
            long userId = UserEnvironment.getUserId();
            boolean hasMine = false;
            for (MsgEntity msg : chatDatas) {
                if (msg.uid == userId) {
                    // 自己发的消息
                    hasMine = true;
                    break;
                }
            }
            ApmRecorder.getInstance().markTime("40122", "delay_end");
            ApmRecorder.getInstance().putParam("40122", "state", "1");
            ApmRecorder.getInstance().end("40122");

            Message task = fragment.getChatHandler().obtainMessage(7, isFirstPull ? 1 : 0, 0, chatDatas);
            if (!hasMine) {
                task.sendToTarget();
            } else {
                fragment.getChatHandler().sendMessageDelayed(task, 100L);
            }

            //当前就处于聊天界面，应该清除消息数字
            ChatMsgEntityForUI lastMsg = chatDatas.get(chatDatas.size() - 1);
            if (fragment.getCurrentFragment() instanceof ChatFragment && fragment.isResumed()) {
                MsgCenterApi.clearMsgByTag(lastMsg.tag, lastMsg.msgid);
                fragment.reportSentCount(chatDatas);
                EventBus.getDefault().post(new MsgRefreshEvent(true));
            } else {
                fragment.pendingTag = lastMsg.tag;
                fragment.pendingMsgId = lastMsg.msgid;
                fragment.pendingSentCount = fragment.countSendTimes(chatDatas);
            }

            if (fragment.getCurrentFragment() instanceof ChatFragment && fragment.isResumed()) {
                return 3;
            }

            return 1;
        }

        @Override
        public int onMsgSending(long fakeMsgId, MsgEntity result, int errCode) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.info(ChatFragment.TAG, "fakeMsgId=" + fakeMsgId + "" + result.toString());
            }
            ChatFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return 0;
            }
            MsgEntityBaseForUI newMessage = new MsgEntityBaseForUI(result);
            newMessage.setFakeMsgId(fakeMsgId);

            fragment.getChatHandler().obtainMessage(5, newMessage).sendToTarget();
            return 1;
        }

        @Override
        public int onMsgSent(long serverMsgId, MsgEntity result, boolean success, int errorCode, String notice, int extra) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.info(ChatFragment.TAG, "" + success + "|errorCode=" + errorCode);
            }

            if (!success) {
                result = new MsgEntity();
                result.sendState = 3;
                result.msgid = serverMsgId;
            }

            if (LogUtils.isDebug) {
                LogUtils.info(ChatFragment.TAG, "fakeMsgId=" + serverMsgId + "||onMsgSent:" + result.toString());
            }

            ChatFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return 0;
            }

            fragment.toUiEntity(result);
            fragment.applyChatHeader(result);
            fragment.showSendError(errorCode, notice);

            // 用真实消息替换本地假消息
            MsgEntityBaseForUI newMessage = new MsgEntityBaseForUI(result);
            newMessage.setFakeMsgId(serverMsgId);
            fragment.getChatHandler().obtainMessage(6, newMessage).sendToTarget();
            return 1;
        }

    }

    private static class ChatUiHandler extends SafeHandler {
        final private WeakReference<ChatFragment> fragmentRef;

        public ChatUiHandler(Looper looper, ChatFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<ChatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatFragment fragment = fragmentRef.get();

            if (fragment == null || (!fragment.isAlive() && !ChatMsgFilter.shouldHandle(msg))) {
                return;
            }

            switch (msg.what) {
                case 2: {
                    boolean isFirst = msg.arg1 == 1;
                    if (!fragment.loading) {
                        fragment.loading = true;
                        List<ChatMsgEntityForUI> chatDatas = fragment.loadMessages(isFirst);
                        Message loaded = new Message();
                        if (!fragment.loadFailed && !fragment.reachedEnd) {
                            loaded.what = 3;
                            loaded.arg2 = fragment.hasMore ? 1 : 0;
                        } else {
                            loaded.what = 4;
                        }
                        loaded.arg1 = isFirst ? 1 : 0;
                        loaded.obj = chatDatas;
                        fragment.sendMessageExcuteAfterFirstStart(fragment.getChatHandler(), loaded);
                    }
                    break;
                }
                case 3:
                    fragment.fetchRelationship();
                    break;

                case 4: {
                    String messageText = String.valueOf(msg.obj);
                    ChatMsgSender.sendTextMsg(fragment.buildChatParams(), messageText);
                    fragment.sentCount++;
                    break;
                }
                case 5: {
                    String picPath = String.valueOf(msg.obj);
                    ChatMsgSender.sendEncodedText(fragment.buildChatParams(), picPath);
                    fragment.sentCount++;
                    break;
                }
                case 6: {
                    KGSong song = (KGSong) msg.obj;
                    ChatMsgSender.sendSong(fragment.buildChatParams(), song);
                    fragment.sentCount++;
                    break;
                }
                case 7: {
                    FollowResult followResult = fragment.buildUserRelationRequest();
                    fragment.getChatHandler().obtainMessage(10, followResult).sendToTarget();
                    break;
                }
                case 8: {
                    ChatRequestProtocol.ChatRequestResult relResult = fragment.buildRelationRequest((String) msg.obj);
                    fragment.getChatHandler().obtainMessage(11, relResult).sendToTarget();
                    break;
                }
                case 10: {
                    RelationshipEntity rel = fragment.fetchRelationAfterOperation();
                    if (rel.isSuccess()) {
                        fragment.getChatHandler().obtainMessage(9, rel).sendToTarget();
                    }
                    break;
                }
                case 11: {
                    int type = msg.arg1;
                    ShareList shareBill = (ShareList) msg.obj;
                    if (shareBill != null) {
                        if (type == 1) {
                            ChatMsgSender.sendShare(fragment.buildChatParams(), shareBill);
                            fragment.sentCount++;
                            break;
                        }
                        if (type == 2) {
                            ChatMsgSender.sendShareAlt(fragment.buildChatParams(), shareBill);
                            fragment.sentCount++;
                        }
                    }
                    break;
                }
                case 12:
                    if (msg.obj != null && msg.obj instanceof KtvOpusEntity) {
                        KtvOpusEntity ktvSong = (KtvOpusEntity) msg.obj;
                        ChatMsgSender.sendKtvSong(fragment.buildChatParams(), ktvSong);
                        fragment.sentCount++;
                    }
                    break;

                case 13: {
                    List imagePaths = (List) msg.obj;
                    ChatMsgSender.sendImages(fragment.buildChatParams(), imagePaths);
                    fragment.sentCount = fragment.sentCount + imagePaths.size();
                    break;
                }
                //拉取对方的用户信息
                case 14:
                    fragment.fetchUserInfo();
                    break;

                case 16:
                    fragment.addMeetTip((ArrayList) msg.obj);
                    break;

                case 19:
                    for (FriendItem item : CommentCountCache.getNetFollowResult().getFriends()) {
                        if (item.getUserId() == fragment.dependInfo.targetUserId) {
                            fragment.lastPlayingFlag = item.getFollowStatus();
                            LogUtils.debug("chatlog", "update follow after get relation getNetFollowResult " + fragment.lastPlayingFlag);
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private static class ChatWorkHandler extends SafeHandler {
        private MsgEntityBaseForUI pendingLocalMsg;
        private List<ChatMsgEntityForUI> pendingMsgList;
        boolean isFirstPage = false;
        final private WeakReference<ChatFragment> fragmentRef;

        public ChatWorkHandler(ChatFragment fragment) {
            fragmentRef = new WeakReference<ChatFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }

            switch (msg.what) {
                case 3: {
                    pendingMsgList = (List<ChatMsgEntityForUI>) msg.obj;
                    isFirstPage = msg.arg1 == 1;
                    if (msg.arg2 == 1) {
                        if (pendingMsgList != null && pendingMsgList.size() > 0) {
                            fragment.applyMessages(isFirstPage, pendingMsgList);
                        }
                    } else {
                        fragment.onMessagesLoaded(isFirstPage, pendingMsgList);
                    }

                    fragment.loading = false;
                    break;
                }
                case 4: {
                    pendingMsgList = (List<ChatMsgEntityForUI>) msg.obj;
                    isFirstPage = msg.arg1 == 1;
                    fragment.onNewMessagesFetched(isFirstPage, pendingMsgList);
                    fragment.loading = false;
                    break;
                }
                case 5:
                    pendingLocalMsg = (MsgEntityBaseForUI) msg.obj;
                    fragment.addLocalMessage(pendingLocalMsg);
                    break;

                case 6:
                    pendingLocalMsg = (MsgEntityBaseForUI) msg.obj;
                    fragment.replaceLocalMessage(pendingLocalMsg);
                    break;

                case 7: {
                    pendingMsgList = (List<ChatMsgEntityForUI>) msg.obj;
                    boolean isFirstPull = msg.arg1 == 1;
                    fragment.applyMessageChanges(pendingMsgList, isFirstPull);
                    break;
                }
                case 8:
                    fragment.applyRelationData((RelationshipEntity) msg.obj);
                    fragment.sourceTitleUpdate();
                    break;

                case 9:
                    fragment.applyRelation((RelationshipEntity) msg.obj);
                    break;

                case 10:
                    fragment.handleRelationResponse((FollowResult) msg.obj);
                    break;

                case 11:
                    fragment.onRelationRequestResult((ChatRequestProtocol.ChatRequestResult) msg.obj);
                    break;

                case 12:
                    fragment.msgAdapter.refreshPlayState();
                    break;

                case 13:
                    pendingMsgList = (List<ChatMsgEntityForUI>) msg.obj;
                    fragment.onMessagesUpdated(pendingMsgList, msg.arg1 == 1);
                    break;

                case 14:
                    fragment.refreshAdapter(msg.arg1 == 1);
                    break;

                case 15: {
                    UserInfoProtocol.Result result = (UserInfoProtocol.Result) msg.obj;
                    fragment.msgAdapter.setUserInfo(result);
                    fragment.msgAdapter.notifyDataSetChanged();
                    break;
                }
                case 18:
                    fragment.addMessage((ChatMsgEntityForUI) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }
}
