/*
 * Lets the user send a red packet of coins in a K-room. It reads the room, record and listener
 * count from the fragment arguments, fetches the sendable coin balance and minimum total from the
 * server, and checks the amount and count on every edit before it enables sending. A recharge
 * dialog and a pay-method dialog can be opened from the page. Their helpers report back through
 * RedPacketHandler, which reposts each event as a main-thread message, so the fragment reloads the
 * balance, shows pay options, closes the dialogs or opens the property page. The balance fields
 * written by the fetch are shared by the validation, the send path and the recharge dialog.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinSecondImageView;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.base.KugouEditText;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.kroom.entity.RechargeBalanceResult;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.request.RechargeBalanceRequest;
import com.zaltatro.ktv.android.kroom.request.RedPacketSendRequest;
import com.zaltatro.ktv.android.kroom.view.TouchDetectableLinearLayout;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog;
import com.zaltatro.ktv.android.sendgift.widget.PayMethodDialog;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.recharge.PayHelper;
import com.zaltatro.ktv.recharge.RechargeHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.lang.ref.WeakReference;

@FragmentId(id = 364290841)
public class KRoomRedPacketSendFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    private long roomId;
    private int recordId;
    private View contentLayout;
    private KugouEditText totalMoneyInput;
    private KugouEditText redPacketCountInput;
    private TextView audienceCountView;
    private KugouEditText redPacketTextInput;
    private Button sendButton;
    private TextView rechargeView;
    private TextView errorHint;
    private TextView coinBalanceView;
    private SkinSecondImageView tipsView;
    private ImageView tipsArrow;
    private TextView tipsText;
    private TouchDetectableLinearLayout containerView;

    /**
     * Server-supplied lowest total amount. It is enforced only once balanceLoaded is true and is
     * shown as the amount field's hint.
     */
    private int minAmount;
    /**
     * Coins the user may spend on red packets. It is written by a successful fetch and passed to
     * the recharge dialog.
     */
    private long coinBalance;
    /**
     * Set to true by a successful fetch and to false by a failed one. It gates the balance and
     * minimum checks, and while it is false a tap on the balance label retries the fetch.
     */
    private boolean balanceLoaded;
    /**
     * Guards against a second send request while one is in flight. Both send callbacks clear it.
     */
    private boolean sending;
    private int listenerCount;
    private int fromPage;
    private PayMethodDialog redPacketDialog;
    private FastRechargeDialog rechargeDialog;
    /**
     * Passed to both dialogs as their event target, so their callbacks come back here as messages.
     */
    private RedPacketHandler handler2 = new RedPacketHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.ktv_k_room_red_packet_send_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = arguments.getLong("extras_room_id");
            recordId = arguments.getInt("extras_record_id");
            listenerCount = arguments.getInt("extras_listener_count");
            // Defaults to 0. Only the value 1 changes the portal reported in analytics events.
            fromPage = arguments.getInt("fromPage", 0);
        }
        initViews(view);
        // Runs after initViews because the fetch callbacks write into the views found there.
        loadCoinBalance();
    }

    private boolean isFromPageOne() {
        return fromPage == 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the soft keyboard so it does not stay open after the page's views are gone.
        DeviceUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onFragmentPause() {
        DeviceUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed, so click handling always goes ahead.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_recharge) {
            findApmDelegate();
        } else if (id == R.id.ktv_tips) {
            onStatusChanged(!isTipsShown());
        } else if (id == R.id.ktv_coin_balance) {
            // A tap only refetches when the last load did not succeed; once the balance is loaded,
            // the tap does nothing.
            if (!balanceLoaded) {
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                loadCoinBalance();
            }
        } else if (id == R.id.ktv_room_red_packet_send) {
            // Returns early when AppStatHelper reports a repeat within 2000, so a double tap does
            // not send twice.
            if (AppStatHelper.isRepeatWithin(2000)) {
                return;
            }

            // Both fields are non-empty here, because isSpecialFragment enables the send button
            // only after both checks pass.
            int amount = Integer.valueOf(totalMoneyInput.getText().toString().trim());
            int redPacketCount = Integer.valueOf(redPacketCountInput.getText().toString().trim());
            String redPacketText = redPacketTextInput.getText().toString().trim();

            // An empty message falls back to the hint text shown in the message field.
            if (TextUtils.isEmpty(redPacketText)) {
                redPacketText = redPacketTextInput.getHint().toString().trim();
            }
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_click", "", "1", "",
                    resolvePortal(""), String.valueOf(roomId));
            sendRedPacket(amount, redPacketCount, redPacketText);
        }
    }

    private String resolvePortal(String portal) {
        // Returns "1" when fromPage is 1; otherwise it returns the argument, which every caller
        // here passes as "".
        return isFromPageOne() ? "1" : portal;
    }

    private void initViews(View view) {
        contentLayout = view.findViewById(R.id.ktv_content_layout);
        totalMoneyInput = view.findViewById(R.id.ktv_room_total_money_input);
        redPacketCountInput = view.findViewById(R.id.ktv_room_red_packet_count_input);
        audienceCountView = view.findViewById(R.id.ktv_room_audience_count);
        redPacketTextInput = view.findViewById(R.id.ktv_room_red_packet_text_input);
        sendButton = view.findViewById(R.id.ktv_room_red_packet_send);
        rechargeView = view.findViewById(R.id.ktv_recharge);
        errorHint = view.findViewById(R.id.ktv_error_hint);
        coinBalanceView = view.findViewById(R.id.ktv_coin_balance);
        tipsView = view.findViewById(R.id.ktv_tips);
        tipsArrow = view.findViewById(R.id.ktv_tips_arrow);
        tipsText = view.findViewById(R.id.ktv_tips_text);
        containerView = view.findViewById(R.id.ktv_container_view);

        // Every coin-related label goes through CoinBeanResolver.replaceCoinName so the coin's
        // display name is substituted.
        tipsText.setText(CoinBeanResolver.replaceCoinName("通过充值获得的唱币才可以用来发红包，其他方式获取的唱币不支持发红包"));

        TextView totalMoneyInputUnit = view.findViewById(R.id.ktv_room_total_money_input_unit);
        totalMoneyInputUnit.setText(CoinBeanResolver.replaceCoinName("唱币"));

        initDelegates();
        getTitleBar().setTitle("发红包");

        // Revalidates the form on each change to the amount or the count, which updates the error
        // hint and the send button.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isSpecialFragment();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Attached only to the amount field. The text size is 15 while the field is empty and its
        // hint shows, and 35 once a value is typed.
        final TextWatcher textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (totalMoneyInput != null) {
                    String text = totalMoneyInput.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        totalMoneyInput.setTextSize(15);
                    } else {
                        totalMoneyInput.setTextSize(35);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Stays disabled until a validation pass succeeds.
        sendButton.setEnabled(false);
        // The message is capped at 15 characters.
        redPacketTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        totalMoneyInput.addTextChangedListener(textWatcher);
        totalMoneyInput.addTextChangedListener(textWatcher2);
        redPacketCountInput.addTextChangedListener(textWatcher);
        rechargeView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        coinBalanceView.setOnClickListener(this);
        // Hides the balance tips when touching anywhere outside the tips button and text
        containerView.setOnViewTouchListener(new TouchDetectableLinearLayout.OnViewTouchListener() {

            // These rectangles are reused for every touch instead of being allocated per event.
            Rect buttonRect = new Rect();
            Rect tipsRect = new Rect();

            @Override
            public boolean onViewTouch(MotionEvent ev) {
                tipsView.getGlobalVisibleRect(buttonRect);
                // A touch on the tips button is skipped here so that its own click can toggle the
                // tips without this listener hiding them first.
                if (buttonRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
                tipsText.getGlobalVisibleRect(tipsRect);
                if (!tipsRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    onStatusChanged(false);
                }
                return false;
            }
        });

        // A tap on the blank content area closes the soft keyboard.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                hideKeyboard(view);
            }

            public void hideKeyboard(View view) {
                DeviceUtils.hideSoftInput(getActivity());
            }
        });

        tipsView.setSkinColorType(SkinColorType.SECONDARY_TEXT);

        // Uses the count from the arguments until a successful balance fetch replaces it.
        audienceCountView.setText("本房间共" + listenerCount + "人");
    }

    // Validates the inputs; the send button is enabled only when they are all valid
    private void isSpecialFragment() {
        // Each pass starts with the button disabled and the hint visible; only the final branch
        // reverses both. For example, amount 10 and count 3 pass every check and enable sending.
        sendButton.setEnabled(false);
        errorHint.setVisibility(View.VISIBLE);

        String totalMoney = totalMoneyInput.getText().toString().trim();
        if (TextUtils.isEmpty(totalMoney)) {
            errorHint.setText("请输入总金额");
            return;
        }

        // An unparsable value becomes 0, which the later check that the amount is at least 1
        // rejects.
        int totalMoneyInt = FormatUtil.parseIntOrDefault(totalMoney, 0);

        // For example, with a balance of 50 an amount of 80 shows the over-balance message. Before
        // the balance loads, this check and the minimum check are skipped.
        if (balanceLoaded && totalMoneyInt > coinBalance) {
            errorHint.setText(CoinBeanResolver.replaceCoinName("金额超出唱币余额"));
            return;
        }

        if (balanceLoaded && totalMoneyInt < minAmount) {
            errorHint.setText(CoinBeanResolver.replaceCoinName("总金额最低 " + minAmount + "唱币"));
            return;
        }

        String redPacketCount = redPacketCountInput.getText().toString().trim();
        // The count is checked only after the amount has passed its checks, so at most one message
        // shows at a time, in this order.
        if (TextUtils.isEmpty(redPacketCount)) {
            errorHint.setText("请输入红包个数");
            return;
        }

        int redPacketCountInt = FormatUtil.parseIntOrDefault(redPacketCount, 0);
        if (totalMoneyInt < 1) {
            errorHint.setText(CoinBeanResolver.replaceCoinName("单个红包最低为1唱币"));
            return;
        }

        if (redPacketCountInt < 1) {
            errorHint.setText(CoinBeanResolver.replaceCoinName("单个红包最低为1唱币"));
            return;
        }

        // Integer division gives the per-packet share. Amount 10 with count 3 gives 3 and passes;
        // amount 2 with count 5 gives 0, so at least one packet would get less than 1 coin.
        if (totalMoneyInt / redPacketCountInt < 1) {
            errorHint.setText(CoinBeanResolver.replaceCoinName("单个红包最低为1唱币"));
            return;
        }
        errorHint.setText("");
        errorHint.setVisibility(View.INVISIBLE);
        sendButton.setEnabled(true);
    }

    /**
     * The label shows a loading text until one of the callbacks replaces it with the balance or a
     * tap-to-retry message.
     */
    private void loadCoinBalance() {
        coinBalanceView.setText(CoinBeanResolver.replaceCoinName("正在获取唱币余额..."));
        RechargeBalanceRequest request = new RechargeBalanceRequest(activity);
        request.fetchRechargeBalance(GlobalUser.getPlayerId(), roomId, new RechargeBalanceRequest.RechargeBalanceCallback() {
            @Override
            public void onSuccess(RechargeBalanceResult result) {
                // Server values overwrite the listener count from the arguments and set the
                // minimum shown as the amount hint.
                listenerCount = result.listener_cnt;
                minAmount = result.min_amount;
                audienceCountView.setText("本房间共" + listenerCount + "人");
                totalMoneyInput.setHint("最低" + minAmount);
                coinBalance = result.recharge_coin;
                balanceLoaded = true;
                coinBalanceView.setText(CoinBeanResolver.replaceCoinName("可发" + coinBalance + "唱币"));
                // If the recharge dialog is open, its balance is updated so a reload after
                // recharging shows there at once.
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.setKbBalance(Long.parseLong(String.valueOf(coinBalance)));
                }
            }

            @Override
            public void onFailure(int code, String reqMsg, ProtocolError error) {
                // The toast differs depending on whether any network is available; in both cases
                // the label invites a tap, which handleClick turns into a retry.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                } else {
                    ToastUtils.show(activity, CoinBeanResolver.replaceCoinName("获取唱币余额失败"));
                }
                coinBalanceView.setText(CoinBeanResolver.replaceCoinName("获取唱币余额失败,点击重试"));
                balanceLoaded = false;
            }
        });
    }

    private void sendRedPacket(int amount, int count, String text) {
        if (sending) {
            return;
        }

        // Set before the request starts so that taps during the request return at the check above.
        sending = true;
        onLoadingStart();

        RedPacketSendRequest request = new RedPacketSendRequest(getActivity());
        RedPacketSendRequest.RedPacketSendCallback callback = new RedPacketSendRequest.RedPacketSendCallback() {
            @Override
            public void onSuccess(Object rspObj) {
                UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_success", "1",
                        String.valueOf(LoopLiveRoomFragment.roomType), "",
                        resolvePortal(""), String.valueOf(roomId));
                dismissProgressDialog();
                ToastUtils.show(getActivity(), "红包发送成功");
                // Closes the page on success; the guard is cleared afterwards.
                finish();
                sending = false;
            }

            @Override
            public void onFailure(int code, String reqMsg, ProtocolError error) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), reqMsg);
                // On failure the page stays open with the inputs kept, and the server's message is
                // shown.
                sending = false;
            }
        };

        // The sender's profile, from GlobalUser and ConfigManager, is sent along with the amount,
        // count and message.
        RedPacketSenderBean sender = new RedPacketSenderBean();

        sender.user_id = GlobalUser.getPlayerId();
        sender.nick_name = GlobalUser.getNickname();
        sender.gender = GlobalUser.getSex();
        sender.img_url = GlobalUser.getHeadImg();

        sender.rich_level = ConfigManager.getInstance().getRichLevel();
        sender.douge_level = ConfigManager.getInstance().getDougeLevel();

        request.sendRedPacket(callback, GlobalUser.getPlayerId(), roomId, recordId, amount, count, text, sender);
    }

    private void findApmDelegate() {
        UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_give_redpacket_page_recharge_click", "", "1",
                "", resolvePortal(""), String.valueOf(roomId));
        // The dialog is created once and reused; its title and balance are refreshed on every
        // open.
        if (rechargeDialog == null) {
            rechargeDialog = new FastRechargeDialog(activity, 900, handler2, 5);
        }
        rechargeDialog.setCanceledOnTouchOutside(true);
        rechargeDialog.setTitle(CoinBeanResolver.replaceCoinName("唱币充值"));
        rechargeDialog.setKbBalance(coinBalance);
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    public void showRechargeOptions(int payWay, int position) {
        // Does nothing while the pay-method dialog is already showing.
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            return;
        }

        // Built with the first pay way and position; later calls apply new values through
        // setPayWay and setAmount.
        if (redPacketDialog == null) {
            redPacketDialog = new PayMethodDialog(activity, payWay, position, handler2, 5);
        }
        redPacketDialog.setCanceledOnTouchOutside(true);
        // On dismiss, copies the pay way picked in this dialog back into the recharge dialog so
        // both stay in step.
        redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(rechargeDialog != null) {
                    rechargeDialog.setPayWay(redPacketDialog.getPayWay());
                }
            }
        });

        redPacketDialog.setTitle("选择充值方式");
        redPacketDialog.setPayWay(payWay);
        redPacketDialog.setAmount(position);
        redPacketDialog.show();
    }

    private void openPropertyPage(int amount) {
        // Both dialogs are closed before the property page is launched over this one.
        dismissDialogs();
        Bundle bundle = new Bundle();
        bundle.putInt("SELECT_MONEY", amount);
        bundle.putBoolean("FROM_SENDGIFT", false);
        bundle.putString("extra_portal", "1");
        bundle.putInt("KeySendGiftType", 5);
        bundle.putInt(MyPropertyFragment.KEY_ENTRY_TYPE, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bundle);
    }

    private void dismissDialogs() {
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }

        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    private boolean isTipsShown() {
        // The arrow's visibility stands for the tips' state; onStatusChanged always sets the arrow
        // and the text together.
        return tipsArrow.getVisibility() == View.VISIBLE;
    }

    private void onStatusChanged(boolean show) {
        if (show) {
            tipsArrow.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);

            // The event is logged only when the tips are shown, not when they are hidden.
            UmsAgent.trackEventWithThreeParams(activity, "ktv_kroom_give_redpacket_page_balance_tips_click",
                    "1", "", "", resolvePortal(""));

        } else {
            tipsArrow.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.INVISIBLE);
        }
    }

    // Moves recharge and payment callbacks onto the main thread; holds the fragment weakly
    private static class RedPacketHandler extends Handler implements RechargeHelper.RechargeListener, PayHelper.PayListener {

        /**
         * Held weakly so that queued messages do not keep the fragment alive after it is gone.
         */
        private WeakReference<KRoomRedPacketSendFragment> fragmentRef;

        RedPacketHandler(KRoomRedPacketSendFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            KRoomRedPacketSendFragment fragment = fragmentRef.get();

            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment == null) {
                return;
            }

            // Each handled code maps to one fragment method, with its values carried in arg1 and
            // arg2.
            if (what == 153) {
                fragment.showRechargeOptions(msg.arg1, msg.arg2);

            } else if (what == 152) {
                fragment.dismissDialogs();

            } else if (what == 149) {
                fragment.openPropertyPage(msg.arg1);

            } else if (what == 148) {
                fragment.loadCoinBalance();
            }
        }

        @Override
        public void onRechargeFinished() {
            // A finished recharge leads, on the main thread, to a balance reload, which also
            // refreshes an open recharge dialog.
            sendEmptyMessage(148);
        }

        @Override
        public void onRechargeNotice() {
            sendEmptyMessage(150);
        }

        @Override
        public void onShowPayMethod(int payWay, int position) {
            // The pay way goes in arg1 and the position in arg2, which handleMessage passes on to
            // showRechargeOptions.
            Message.obtain(this, 153, payWay, position).sendToTarget();
        }

        @Override
        public void openMyProperty(int amount) {
            // The chosen amount goes in arg1 and becomes the property page's SELECT_MONEY
            // argument.
            Message.obtain(this, 149, amount, 0).sendToTarget();
        }
    }
}
