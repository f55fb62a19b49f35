/*
 * Chat details screen for one conversation. It shows the peer's nickname and avatar from the
 * fragment arguments and offers switches for quiet mode and the blacklist, plus actions to clear
 * history, report, and open the peer's profile. Clearing messages, syncing the blacklist and
 * loading user badges run on a DetailHandler bound to a work looper, selected by message codes 1,
 * 2 and 3. Any results that touch views are posted back with runOnUiThread. Changes are recorded
 * in two flags and posted as a ChatDetailEvent when the view is destroyed. The screen closes
 * itself on a matching UserRelationEvent or a logout broadcast.
 */
package com.zaltatro.android.app.msgchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.msgchat.bean.MsgExtraInfo;
import com.zaltatro.android.app.msgchat.event.ChatDetailEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.msgcenter.ChatSettingManager;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.helper.MsgDeleteHelper;
import com.zaltatro.common.msgcenter.helper.StarDrawableHelper;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.userCenter.chat.UserInfoProtocol;
import com.zaltatro.common.userinfo.blacklist.BlacklistProtocol;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.msgcenter.db.ChatListDao;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

/**
 * 对话详情界面
 */
@com.zaltatro.common.base.annotation.FragmentId(id = 315111696)
public class ChatDetailFragment extends DelegateFragment implements View.OnClickListener {

    private KGSlideMenuSkinLayout quietlySwitch;
    private KGSlideMenuSkinLayout blacklistSwitch;
    private ImageView headImage;
    private TextView nickText;
    private TextView fromText;
    private TextView sourceNickText;

    private LinearLayout blackReportLayout;
    /**
     * Conversation tag from the arguments; it keys the quiet-mode setting and the message lookup
     * used for clearing.
     */
    private String chatTag;
    /**
     * Peer user id from the arguments; getLong yields 0 when the key is missing.
     */
    long guestUserId;
    private MsgExtraInfo userInfo;
    /**
     * Created in onViewCreated before bindChatInfo, which immediately posts message 3 to it.
     */
    private DetailHandler handler;
    /**
     * Set only after a clear actually deletes something; reported in onDestroyView.
     */
    private boolean messagesCleared;
    /**
     * Reported in onDestroyView so listeners know the blacklist may have changed.
     */
    private boolean blacklistChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_chat_detail_layout, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle((CharSequence) "聊天详情");
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        // The handler must exist before bindChatInfo runs. bindChatInfo also needs the views from
        // initViews, hence this order.
        handler = new DetailHandler(getWorkLooper());
        initViews();
        bindChatInfo();
        registerLogoutReceiver();
    }

    private void initViews() {
        quietlySwitch = (KGSlideMenuSkinLayout) findViewById(R.id.check_quietly);
        blacklistSwitch = (KGSlideMenuSkinLayout) findViewById(R.id.check_blacklist);
        nickText = (TextView) findViewById(R.id.tv_nick);
        fromText = (TextView) findViewById(R.id.tv_from);
        sourceNickText = (TextView) findViewById(R.id.tv_source_nick);
        headImage = (ImageView) findViewById(R.id.iv_head);
        blackReportLayout = (LinearLayout) findViewById(R.id.black_report_layout);

        quietlySwitch.setOnClickListener(this);
        blacklistSwitch.setOnClickListener(this);
        findViewById(R.id.tv_clear_msg).setOnClickListener(this);
        findViewById(R.id.rl_report).setOnClickListener(this);
        findViewById(R.id.ll_head).setOnClickListener(this);
    }

    private void bindChatInfo() {
        Bundle args = getArguments();
        // getArguments() is dereferenced directly, so this fragment must be started with an
        // arguments bundle.
        userInfo = (MsgExtraInfo) args.getSerializable("user");
        chatTag = args.getString("tag");
        boolean inBlacklist = args.getBoolean("isBlack", false);
        guestUserId = args.getLong("guest_user_id");

        if (userInfo != null) {
            nickText.setText(userInfo.getNickname());
            fromText.setVisibility(View.GONE);
            Glide.with(this).load(userInfo.getAvatarUrl())
                    .placeholder(R.drawable.kg_login_user_avatar_failed)
                    .error(R.drawable.kg_login_user_avatar_default)
                    .into(headImage);
            // Conversations with a chatType above 0 hide the blacklist and report section.
            if(userInfo.getChatType()>0){
                blackReportLayout.setVisibility(View.GONE);
            }
        }

        // Quiet mode is read from the local chat list store. A value of 1 means on; any other
        // value means off.
        boolean quietly = ChatListDao.getQuietMode(chatTag) == 1;
        quietlySwitch.setChecked(quietly);
        quietlySwitch.setSpecialPagePaletteEnable(true);
        quietlySwitch.refreshDrawable();

        blacklistSwitch.setChecked(inBlacklist);
        blacklistSwitch.setSpecialPagePaletteEnable(true);
        blacklistSwitch.refreshDrawable();
        // The badge refresh makes a network request, so it runs on the work looper rather than
        // here.
        handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        try {
            // Failures in click tracking are swallowed so the click is still handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {

        }
        handleClick(v);
    }

    public void handleClick(View view) {
        // Ignores repeat clicks on the same view within 500 ms.
        DeviceUtils.blockRepeatClick(view, 500);
        switch (view.getId()) {
            case R.id.check_quietly:
                // Writes the opposite of the current state and then flips the switch so the store
                // and UI agree. For example, a checked switch writes 0 and becomes unchecked.
                if (quietlySwitch.isChecked()) {
                    ChatSettingManager.getInstance().setQuietMode(chatTag, 0);
                } else {
                    ChatSettingManager.getInstance().setQuietMode(chatTag, 1);
                }
                quietlySwitch.setChecked(!quietlySwitch.isChecked());
                quietlySwitch.refreshDrawable();
                break;

            case R.id.check_blacklist:
                toggleBlacklist();
                break;

            case R.id.tv_clear_msg:
                confirmClearMessages();
                break;

            case R.id.rl_report:
                Intent intent = new Intent(getContext(), ReportDetailActivity.class);
                intent.putExtra("guest_user_id", guestUserId);
                if (userInfo != null) {
                    intent.putExtra("userFrom", userInfo.getSource());
                }
                startActivity(intent);
                break;

            case R.id.ll_head:
                // The profile page lives in the KTV module, which is loaded asynchronously;
                // DexLoadErrorAction handles load failures.
                KtvModuleRouter.load("ChatDetailFragment#enterTargetUserInfo").subscribe(
                        new Action1<KtvComponentProvider>() {
                            @Override
                            public void call(KtvComponentProvider ktvComponentProvider) {
                                openUserZone(ktvComponentProvider);
                            }

                            public void openUserZone(KtvComponentProvider ktvComponentProvider) {
                                ktvComponentProvider.getKtvTarget().startUserZoneFragment(guestUserId);
                            }
                        }, new DexLoadErrorAction(false));
                break;

            default:
                break;
        }
    }

    private void toggleBlacklist() {
        // No network and offline mode both return before anything changes, so neither the flag nor
        // the switch is touched in those cases.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.no_network);
            return;
        }
        if (!EnvManager.isOnline()) {
            DeviceUtils.showOfflineModeDialog(getActivity());
            return;
        }
        // Marked as soon as both checks pass, before the switch changes or any dialog is answered.
        blacklistChanged = true;

        // A checked switch is unchecked at once without asking. Adding to the blacklist goes
        // through the confirmation dialog first. In both cases the switch is flipped before
        // message 2 is sent, so the sync reads the new state.
        if (blacklistSwitch.isChecked()) {
            blacklistSwitch.setChecked(!blacklistSwitch.isChecked());
            blacklistSwitch.refreshDrawable();
            // Drops any queued but unhandled sync, so rapid toggles leave one pending sync that
            // reads the latest switch state.
            handler.removeMessages(2);
            handler.obtainMessage(2).sendToTarget();
        } else {
            MessagePopDialog confirmDialog = new MessagePopDialog(getContext());
            confirmDialog.setMessage(getContext().getResources().getString(R.string.douge_to_black_list_msg));
            confirmDialog.setTitle("加入黑名单");
            confirmDialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    blacklistSwitch.setChecked(!blacklistSwitch.isChecked());
                    blacklistSwitch.refreshDrawable();
                    handler.removeMessages(2);
                    handler.obtainMessage(2).sendToTarget();
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onOptionClick(OptionRow option) {
                }
            });
            confirmDialog.show();
        }
    }

    private void confirmClearMessages() {
        MessagePopDialog confirmDialog = new MessagePopDialog(getContext());
        confirmDialog.setMessage("确定清空该聊天消息?");
        confirmDialog.setTitle("清空消息");
        confirmDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                // Drops any queued clear so repeated confirmations result in a single pending
                // clear.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(OptionRow option) {
            }
        });
        confirmDialog.show();
    }


    private class DetailHandler extends SafeHandler {
        public DetailHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 清空消息
                    // Reads a message page for this tag and uses the first entry's msgid as the
                    // starting point passed to deleteChatMessages.
                    MsgListEntity entity = MsgCenterApi.getMsgListPage(chatTag, 0L, 1);
                    if (entity != null) {
                        List<MsgEntity> list = entity.msgList;
                        // An empty conversation still shows the cleared toast but leaves
                        // messagesCleared false. A null page shows no toast at all.
                        if (list != null && list.size() > 0) {
                            deleteChatMessages(chatTag, list.get(0).msgid);
                            messagesCleared = true;
                        }
                        showToast("已清空");
                    }
                    break;

                case 2: // 黑名单同步
                    // Op is 1 when the switch is now checked and 2 when it is unchecked. The
                    // switch was already flipped before this message was sent.
                    setBlacklistRemote(blacklistSwitch.isChecked() ? 1 : 2);
                    break;

                case 3: // 刷新昵称上的用户标识
                    refreshUserHeader();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted on every view destruction, even when both flags are false, so listeners must
        // check the flags.
        ChatDetailEvent event = new ChatDetailEvent(1);
        event.setBlacklistChanged(blacklistChanged);
        event.setMessagesCleared(messagesCleared);
        event.setUserId(guestUserId);
        EventBus.getDefault().post(event);
        // Pairs with registerLogoutReceiver in onViewCreated.
        IntentBroadcaster.unregisterReceiver(logoutReceiver);
    }

    /**
     * 删除所有消息记录
     */
    private void deleteChatMessages(String tag, long fromMsgId) {
        MsgDeleteHelper.getInstance().deleteMsgByTag(getActivity(), tag, fromMsgId, true, true);
    }

    private void setBlacklistRemote(final int op) {
        new BlacklistProtocol();
        BlacklistProtocol.Result result = userInfo == null ? null
                : BlacklistProtocol.request("" + guestUserId, userInfo.getSource(), op, 0, "", 0);
        // A null result (also when userInfo is absent) counts as a failure too. Either case rolls
        // the switch back on the UI thread.
        if (result == null || result.status != 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rollback example: a failed op 2 returns the switch to checked, and a failed
                    // op 1 returns it to unchecked, undoing the optimistic flip.
                    blacklistSwitch.setChecked((op == 2) ? true : false);
                    blacklistSwitch.refreshDrawable();
                    showToast("网络繁忙，请重试");
                }
            });
        }
    }

    private void refreshUserHeader() {
        UserInfoProtocol chatApi = new UserInfoProtocol();
        // Blocking request run on the work looper. Only a successful result updates the nickname
        // badges, and that update happens on the UI thread.
        final UserInfoProtocol.Result info = chatApi.request(guestUserId + "");
        if (info.isSuccess())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StarDrawableHelper.setTextBadgeState(getApplicationContext(), nickText,
                            info.getStarFlag(guestUserId), info.getVipFlag(guestUserId), info.getMusicianFlag(guestUserId));
                }
            });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Exceptions from registering are ignored, so a failed or repeated registration
            // doesn't break attach.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread naming. It closes
     * the screen only when the event concerns the peer shown here.
     */
    public void onEventMainThread(UserRelationEvent event) {
        if (event.getUserId() == guestUserId) {
            finish();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Holds the fragment weakly so the registered receiver doesn't keep a destroyed fragment
     * alive. It also checks isAlive before acting.
     */
    static class LogoutReceiver extends BroadcastReceiver {
        private WeakReference<ChatDetailFragment> fragmentRef;

        public LogoutReceiver(ChatDetailFragment fragment) {
            fragmentRef = new WeakReference<ChatDetailFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ChatDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive()) {
                String action = intent.getAction();
                if (action.equals("kugoudouge.com.kugou.android.user_logout")) {
                    fragment.finish();
                }
            }
        }
    }

    /**
     * Null until registerLogoutReceiver runs from onViewCreated.
     */
    private BroadcastReceiver logoutReceiver = null;

    private void registerLogoutReceiver() {
        logoutReceiver = new LogoutReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(logoutReceiver, intentFilter);
    }

}
