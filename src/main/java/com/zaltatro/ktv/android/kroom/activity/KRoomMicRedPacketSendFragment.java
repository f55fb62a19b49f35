/*
 * Shows a page where the current user pays coins to pin a mic-queue entry with a red packet.
 * onViewCreated reads the room and mic-user context from the arguments and builds the views. It
 * then starts two requests: one for the red packet settings, which fills the amount and count
 * fields, and one for the recharged coin balance, which decides whether sending is enabled. A send
 * tap parses those fields and makes one TopPayRequest, guarded by the sending flag. Recharge and
 * payment dialogs report back through CallbackHandler messages, and a KtvKRoomEvent with code 889
 * reloads the settings.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinSecondImageView;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.request.RedPacketSettingsRequest;
import com.zaltatro.ktv.android.kroom.request.TopPayRequest;
import com.zaltatro.ktv.android.kroom.request.RechargeBalanceRequest;
import com.zaltatro.ktv.android.kroom.entity.RechargeBalanceResult;
import com.zaltatro.ktv.android.kroom.entity.RedPacketSettings;
import com.zaltatro.ktv.android.kroom.entity.TopPayResponse;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.TouchDetectableLinearLayout;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

@PageInfo(id = 685315292)
public class KRoomMicRedPacketSendFragment extends KtvBaseTitleFragment implements View.OnClickListener {

    private KtvEmptyView emptyView;
    private View contentLayout;
    private View scrollView;
    private TextView totalMoneyInputView;
    private TextView redPacketCountInputView;
    private TextView rulesView;
    private Button sendButton;
    private TextView rechargeView;
    private TextView coinBalanceView;
    /**
     * Tapping this icon toggles the tips arrow and text below it; their visibility is the tips
     * state.
     */
    private SkinSecondImageView tipsView;
    private ImageView tipsArrowView;
    /**
     * Typed as View, so initViews sets its text only when the inflated view is a TextView.
     */
    private View tipsTextView;
    /**
     * Root layout whose touch listener hides the tips when a touch lands outside both the icon and
     * the text.
     */
    private TouchDetectableLinearLayout containerView;


    /**
     * Room and mic context read from the arguments; each keeps its default of 0 or false when
     * there is no arguments bundle.
     */
    private long roomId;
    private long roomOwnerId;
    private int recordId;
    private int songId;
    private boolean isRoomManager;

    /**
     * Values from the latest settings response; both stay 0 until that response arrives.
     */
    private int redPacketAmount;
    private int redPacketCount;
    /**
     * Recharged coin balance, plus whether the last balance request succeeded; while balanceLoaded
     * is false, tapping the balance text retries the request.
     */
    private long coinBalance;
    private boolean balanceLoaded;
    /**
     * True while one TopPayRequest is in flight, so a second tap cannot start another payment
     * before a callback clears it.
     */
    private boolean sending;
    private int listenerCount;

    /**
     * Receives recharge and payment callbacks and replays them as messages; it holds this fragment
     * only through a weak reference.
     */
    private CallbackHandler callbackHandler = new CallbackHandler(this);

    /**
     * Created on first use and reused afterwards; the balance callback refreshes its shown balance
     * while it is open.
     */
    private com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog rechargeDialog;
    private com.zaltatro.ktv.android.sendgift.widget.PayMethodDialog paymentChoiceDialog;

    /**
     * Display data for the entry being pinned; micUsername also goes into the text sent with the
     * payment.
     */
    private String micUserAvatarUrl;
    private String micUsername;
    private String micSongInfo;
    private RoundedImageView avatarView;
    private TextView userNameView;
    private TextView songInfoView;

    private long micUserId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the fragment framework attaches the
        // returned view.
        return inflater.inflate(R.layout.ktv_k_room_mic_red_packet_send_fragment, null, false);
    }

    @Override
    public void onFragmentPause() {
        // Hides the soft keyboard whenever the page pauses.
        DeviceUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments every context field keeps its default, and both requests go out with
        // room id 0.
        if (getArguments() != null) {
            roomId = getArguments().getLong("room_id", 0);
            recordId = getArguments().getInt("record_id");
            roomOwnerId = getArguments().getLong("room_owner_id");
            songId = getArguments().getInt("song_id");
            isRoomManager = getArguments().getBoolean("is_room_manager");
            micUserAvatarUrl = getArguments().getString("extras_mic_user_avatar_url");
            micUsername = getArguments().getString("extras_mic_username");
            micSongInfo = getArguments().getString("extras_mic_song_info");
            micUserId = getArguments().getLong("extras_mic_user_id");
        }
        // Views must exist before the two requests start, because their callbacks write into them;
        // the settings and balance requests are started one after the other without waiting on
        // each other.
        initViews(view);
        isSpecialFragment();
        getArguments2();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceUtils.hideSoftInput(getActivity());
    }

    private void initViews(View view) {
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        contentLayout = view.findViewById(R.id.ktv_content_layout);
        scrollView = view.findViewById(R.id.ktv_scroll_view);
        totalMoneyInputView = (TextView) view.findViewById(R.id.ktv_room_total_money_input);
        redPacketCountInputView = (TextView) view.findViewById(R.id.ktv_room_red_packet_count_input);
        rulesView = (TextView) view.findViewById(R.id.ktv_room_rules);
        sendButton = (Button) view.findViewById(R.id.ktv_room_red_packet_send);
        rechargeView = (TextView) view.findViewById(R.id.ktv_recharge);
        coinBalanceView = (TextView) view.findViewById(R.id.ktv_coin_balance);
        tipsView = (SkinSecondImageView) view.findViewById(R.id.ktv_tips);
        tipsArrowView = (ImageView) view.findViewById(R.id.ktv_tips_arrow);
        tipsTextView = view.findViewById(R.id.ktv_tips_text);
        containerView = (TouchDetectableLinearLayout) view.findViewById(R.id.ktv_container_view);
        avatarView = (RoundedImageView) view.findViewById(R.id.ktv_from_avatar);
        userNameView = (TextView) view.findViewById(R.id.ktv_mic_user_name);
        songInfoView = (TextView) view.findViewById(R.id.ktv_mic_song_info);
        TextView totalTips = (TextView) view.findViewById(R.id.ktv_room_total_money_input_desc);
        // The label goes through replaceCoinName so the coin name shown matches what
        // CoinBeanResolver substitutes.
        totalTips.setText(CoinBeanResolver.replaceCoinName("唱币"));
        if(tipsTextView != null && tipsTextView instanceof TextView){
            ((TextView)tipsTextView).setText(CoinBeanResolver.replaceCoinName("通过充值获得的唱币才可以用来发红包，其他方式获取的唱币不支持发红包"));
        }
        setTitleViewBgColor();
        getTitleBar().setTitle("置顶红包");
        // Send stays disabled until a balance callback sets its state.
        sendButton.setEnabled(false);

        rechargeView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        coinBalanceView.setOnClickListener(this);

        containerView.setOnViewTouchListener(new TouchDetectableLinearLayout.OnViewTouchListener() {

            Rect tipsRect = new Rect();
            Rect tipsTextRect = new Rect();

            @Override
            public boolean onViewTouch(MotionEvent event) {
                // Touches on the tips icon return early so its click listener alone toggles.
                // Without this return, a tap while the tips are shown would hide them here, and
                // the click would then show them again.
                tipsView.getGlobalVisibleRect(tipsRect);
                if (tipsRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    return false;
                }
                tipsTextView.getGlobalVisibleRect(tipsTextRect);
                // A touch inside the tips text keeps it open, and any other touch hides it; the
                // listener returns false in every branch.
                if (!tipsTextRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    onStatusChanged(false);
                }
                return false;
            }
        });

        // Tapping empty space in the content area hides the soft keyboard.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            public void onViewClick(View v) {
                DeviceUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onClick(View v) {
                // click collection must never break the click itself
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                onViewClick(v);
            }
        });

        // Retrying from the error view reloads the settings only when a network is available;
        // otherwise it shows a no-network toast.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onViewClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    isSpecialFragment();
                } else {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                onViewClick(v);
            }
        });
        tipsView.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        // The room owner and managers get a clickable link to the settings page, and everyone else
        // sees a plain note.
        boolean isRoomOwner = roomOwnerId == GlobalUser.getPlayerId();
        if (!isRoomOwner && !isRoomManager) {
            rulesView.setText("置顶红包的金额和个数由房主和管理员设置");
        } else {
            SpannableString ss = new SpannableString("你是房间管理，可修改置顶规则 >");
            // The string has 16 characters, so offsets 10 to 16 cover its last six, the rules
            // phrase and the trailing " >", and only that part is clickable.
            ss.setSpan(new RedPacketRulesSpan(), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rulesView.setText(ss);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            rulesView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        songInfoView.setText(micSongInfo);
        userNameView.setText("置顶 " + micUsername + " 的麦序");

        // The default user icon shows both while the avatar loads and when loading fails.
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(micUserAvatarUrl))
                .placeholder(R.drawable.icon_user_image_default)
                .error(R.drawable.icon_user_image_default)
                .into(avatarView);

    }

    /**
     * Hides the form and shows loading, then fills the amount and count fields from the server
     * settings. On failure the empty view shows the server message, and its retry runs this method
     * again.
     */
    private void isSpecialFragment() {
        scrollView.setVisibility(View.GONE);
        emptyView.showLoading();
        new RedPacketSettingsRequest(activity).fetchRedPacketSettings(GlobalUser.getPlayerId(), roomId, new RedPacketSettingsRequest.RedPacketSettingsCallback() {
            @Override
            public void onSuccess(RedPacketSettings redPacketSettings) {
                // The amount is kept in a field because the balance callback compares coinBalance
                // with it.
                redPacketAmount = redPacketSettings.amount;
                redPacketCount = redPacketSettings.count;

                totalMoneyInputView.setText(String.valueOf(redPacketAmount));
                redPacketCountInputView.setText(String.valueOf(redPacketCount));

                emptyView.hideAllView();
                scrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                emptyView.setErrorMessage(errMsg);
                emptyView.showError();
            }
        });
    }

    /**
     * Fetches the recharged coin balance and sets the send button. Example: an amount of 100 with
     * a balance of 80 disables the button and shows the recharge prompt, while a balance of 120
     * enables it. The comparison uses redPacketAmount as it stands when the reply arrives.
     */
    private void getArguments2() {
        coinBalanceView.setText(CoinBeanResolver.replaceCoinName("正在获取唱币余额..."));
        new RechargeBalanceRequest(activity).fetchRechargeBalance(GlobalUser.getPlayerId(), roomId, new RechargeBalanceRequest.RechargeBalanceCallback() {
            @Override
            public void onSuccess(RechargeBalanceResult result) {
                listenerCount = result.listener_cnt;
                coinBalance = result.recharge_coin;
                balanceLoaded = true;
                coinBalanceView.setText(CoinBeanResolver.replaceCoinName(coinBalance + "唱币可发红包"));
                if (redPacketAmount > coinBalance) {
                    sendButton.setEnabled(false);
                    sendButton.setText("余额不足 请先充值");
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setText("发红包");
                }
                // A finished recharge reruns this method through message 148, which brings an open
                // recharge dialog's balance up to date.
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.setKbBalance(Long.parseLong(String.valueOf(coinBalance)));
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                ToastUtils.show(activity, CoinBeanResolver.replaceCoinName("获取唱币余额失败"));
                coinBalanceView.setText(CoinBeanResolver.replaceCoinName("获取唱币余额失败,点击重试"));
                balanceLoaded = false;
                sendButton.setEnabled(true);
                sendButton.setText("发红包");
            }
        });
    }

    /**
     * Makes one top-pin payment at a time. The sending flag is cleared in both callbacks, so a
     * failed payment can be tried again.
     */
    private void sendRedPacket(int redPacketAmount, int redPacketCount, String content) {
        if (sending) {
            return;
        }
        sending = true;
        onLoadingStart();
        TopPayRequest topPayRequest = new TopPayRequest(getActivity());
        TopPayRequest.TopPayCallback callback = new TopPayRequest.TopPayCallback() {
            @Override
            public void onSuccess(TopPayResponse topPayResponse) {
                // Posts a mic-list refresh, logs whether the pinned entry belongs to the current
                // user, then closes this page.
                EventBus.getDefault().post(new MicListRefreshEvent());
                boolean isSelf = micUserId == GlobalUser.getPlayerId();
                UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_success", "2", String.valueOf(LoopLiveRoomFragment.roomType), isSelf ? "1" : "2", "", String.valueOf(roomId));
                dismissProgressDialog();
                ToastUtils.show(getActivity(), "红包发送成功");
                finish();
                sending = false;
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), reason);
                sending = false;
            }
        };
        // The sender profile comes from the current global user.
        RedPacketSenderBean bean = new RedPacketSenderBean();
        bean.user_id = GlobalUser.getPlayerId();
        bean.nick_name = GlobalUser.getNickname();
        bean.gender = GlobalUser.getSex();
        bean.img_url = GlobalUser.getHeadImg();
        // The amount and count come from the caller, which parses them from the two text fields.
        topPayRequest.sendTopPay(callback, GlobalUser.getPlayerId(), roomId, recordId, redPacketAmount, redPacketCount, content, songId, 1, 0, bean);
    }

    /**
     * Routes clicks from the four views registered in initViews by their ids.
     */
    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.ktv_recharge) {
            getPosition7();
        } else if (id == R.id.ktv_tips) {
            onStatusChanged(!isTipsVisible());
        } else if (id == R.id.ktv_coin_balance) {
            // The balance text only retries while the last balance load has failed, and rapid
            // repeated taps are dropped.
            if (!balanceLoaded) {
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                getArguments2();
            }
        } else if (id == R.id.ktv_room_red_packet_send) {
            // Send taps are dropped when AppStatHelper reports a repeat within 2000 ms; the
            // sending flag is a second guard.
            if (AppStatHelper.isRepeatWithin(2000)) {
                return;
            }
            // These fields hold the settings values that isSpecialFragment wrote.
            int totalMoney = Integer.valueOf(totalMoneyInputView.getText().toString().trim());
            int redPacketCount = Integer.valueOf(redPacketCountInputView.getText().toString().trim());
            String content = "置顶" + micUsername + "的麦序";
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_click", "", "2", "", "", String.valueOf(roomId));
            sendRedPacket(totalMoney, redPacketCount, content);
        }
    }

    /**
     * Logs the tap and shows the recharge dialog, which is created once with callbackHandler as
     * its listener. Each call resets the title and shown balance, and the dialog is shown only if
     * it is hidden.
     */
    private void getPosition7() {
        UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_page_recharge_click", "", "2", "", "", String.valueOf(roomId));
        if (rechargeDialog == null) {
            rechargeDialog = new com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog(activity, 900, callbackHandler, 5);
        }
        rechargeDialog.setCanceledOnTouchOutside(true);
        rechargeDialog.setTitle(CoinBeanResolver.replaceCoinName("唱币充值"));
        rechargeDialog.setKbBalance(coinBalance);
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    /**
     * Reached through message 153 from CallbackHandler, and ignored while the dialog is already
     * open. The dialog is created once; later calls reset its channel and amount through setters.
     */
    public void showPaymentChoiceDialog(int channelId, int amount) {
        if (paymentChoiceDialog != null && paymentChoiceDialog.isShowing()) {
            return;
        }
        if (paymentChoiceDialog == null) {
            paymentChoiceDialog = new com.zaltatro.ktv.android.sendgift.widget.PayMethodDialog(activity, channelId, amount, callbackHandler, 5);
        }
        paymentChoiceDialog.setCanceledOnTouchOutside(true);
        paymentChoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // When the payment choice closes, the chosen pay way is copied back to the
                // recharge dialog.
                if (rechargeDialog != null) {
                    rechargeDialog.setPayWay(paymentChoiceDialog.getPayWay());
                }
            }
        });
        paymentChoiceDialog.setTitle("选择充值方式");
        paymentChoiceDialog.setPayWay(channelId);
        paymentChoiceDialog.setAmount(amount);
        paymentChoiceDialog.show();
    }

    /**
     * Closes both dialogs, then opens the property page with the selected amount and fixed entry
     * flags.
     */
    private void openRechargeProperty(int selectMoney) {
        findApmDelegate();
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_MONEY", selectMoney);
        bundle.putBoolean("FROM_SENDGIFT", false);
        bundle.putString("extra_portal", "1");
        bundle.putInt("KeySendGiftType", 5);
        bundle.putInt(MyPropertyFragment.KEY_ENTRY_TYPE, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
    }

    /**
     * Dismisses whichever dialogs exist; either one is still null if it was never opened.
     */
    private void findApmDelegate() {
        if (paymentChoiceDialog != null) {
            paymentChoiceDialog.dismiss();
        }
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
    }

    /**
     * Handles the event on the main thread and ignores it once the fragment is no longer alive;
     * only event code 889 reloads the settings.
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (!isAlive()) {
            return;
        }
        if (event.event == 889) {
            isSpecialFragment();
        }
    }

    /**
     * Shared listener for the recharge, tips, send and balance views. Tracking errors are
     * swallowed so every click still reaches handleClick.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {}
        handleClick(view);
    }

    /**
     * Moves listener callbacks onto the handler's looper: each callback becomes a message, and
     * handleMessage routes it to a fragment method.
     */
    private static class CallbackHandler extends Handler implements com.zaltatro.ktv.recharge.RechargeHelper.RechargeListener, com.zaltatro.ktv.recharge.PayHelper.PayListener {

        private WeakReference<KRoomMicRedPacketSendFragment> fragmentRef;

        CallbackHandler(KRoomMicRedPacketSendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Drops the message if the fragment has already been garbage-collected.
            KRoomMicRedPacketSendFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // 153 shows the payment choice with arg1 as the channel and arg2 as the amount, 152
            // dismisses the dialogs, 149 opens the property page with arg1, and 148 reloads the
            // balance; any other what does nothing here.
            if (what == 153) {
                fragment.showPaymentChoiceDialog(msg.arg1, msg.arg2);
            } else if (what == 152) {
                fragment.findApmDelegate();
            } else if (what == 149) {
                fragment.openRechargeProperty(msg.arg1);
            } else if (what == 148) {
                fragment.getArguments2();
            }
        }

        @Override
        public void onShowPayMethod(int paymentChannelId, int selectMoney) {
            // Packs the channel id and amount into arg1 and arg2 for handleMessage.
            Message.obtain(this, 153, paymentChannelId, selectMoney).sendToTarget();
        }

        @Override
        public void onRechargeFinished() {
            sendEmptyMessage(148);
        }

        @Override
        public void onRechargeNotice() {
            sendEmptyMessage(150);
        }

        @Override
        public void openMyProperty(int selectMoney) {
            Message.obtain(this, 149, selectMoney, 0).sendToTarget();
        }
    }

    /**
     * The arrow's visibility is the only record of whether the tips are open.
     */
    private boolean isTipsVisible() {
        return tipsArrowView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the arrow and text together; INVISIBLE keeps their layout space. Only showing
     * logs an analytics event.
     */
    private void onStatusChanged(boolean visible) {
        if (visible) {
            tipsArrowView.setVisibility(View.VISIBLE);
            tipsTextView.setVisibility(View.VISIBLE);
            UmsAgent.trackEventWithValue(activity, "ktv_kroom_give_redpacket_page_balance_tips_click", "1");
        } else {
            tipsArrowView.setVisibility(View.INVISIBLE);
            tipsTextView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A non-static inner class, so it can call openRedPacketSettings on the enclosing fragment.
     */
    class RedPacketRulesSpan extends ClickableSpan {

        public void onSpanClick(View widget) {
            openRedPacketSettings();
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Removes the underline and uses the skin's headline colour so the link matches the
            // theme.
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
            paint.setColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        }

        @Override
        public void onClick(View widget) {
            try {
                DataCollector.getInstance().trackClick(widget);
            } catch (Throwable e) {}
            onSpanClick(widget);
        }
    }

    /**
     * Opens the settings page with this page's own arguments bundle, so it gets the same room and
     * mic context.
     */
    private void openRedPacketSettings() {
        startFragment(KRoomMicRedPacketSettingsFragment.class, getArguments());
        UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_top_redpacket_set_page_enter", "2", "", "", "", String.valueOf(roomId));
    }
}
