/*
 * A bottom dialog for paying to move a song order up the mic queue. It has an insert mode, where
 * the minimum is the room base price, and a raise mode, where the minimum is the gap to the order
 * ahead plus 100. Callers set room info, pay flags and source type, then call updateBidInfo with
 * the queue. That drops the first entry and keeps the remaining amounts in amountList so the rank
 * of any bid can be previewed. Every text change re-validates the amount: it must be a multiple of
 * 100, at least minBidPrice, and bring the order's total to no more than 999900. Valid input also
 * refreshes the rank line and the plus/minus buttons. pay sends one TopPayRequest at a time, posts
 * refresh events on success and can offer a recharge on failure.
 */
package com.zaltatro.ktv.android.kroom.looplive.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.delegate.KeyboardHeightDelegate;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.kroom.entity.TopPayResponse;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KtvRechargeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.request.TopPayRequest;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class KRoomSongBiddingDialog extends SizeBottomDialog {

    /**
     * The order being bid on. Its amount is added to the bid both for the rank preview and for the
     * 999900 total cap.
     */
    private MicOrderInfo currentOrder;
    private int basePrice;

    /**
     * Chooses between the insert and raise texts and minimums, and is reported as "1" or "2" in
     * every tracking event.
     */
    private boolean isInsertMode = true;

    /**
     * Set by updateBidInfo. It is the lower bound checked by validateInput and the floor the minus
     * button stops at.
     */
    private Integer minBidPrice;

    /**
     * Amounts of the orders left in orderList after its head is removed. calcRankForAmount inserts
     * a bid into it temporarily to find the rank.
     */
    private ArrayList<Integer> amountList = new ArrayList<>();
    private ArrayList<MicOrderInfo> orderList = new ArrayList<>();
    private EditText moneyInput;
    private TextView errorHint;
    private ImageView plusButton;
    private ImageView minusButton;
    private TextView contentText;
    private final View moneyInputView;
    private TextView titleView;
    private Button payButton;
    /**
     * The fragment is held weakly, so pay and handlePayError return early once it has been
     * collected.
     */
    private WeakReference<KtvBaseFragment> fragmentRef;
    private KtvRechargeDelegate rechargeHelper;
    private View.OnClickListener clickListener;
    private long roomId;
    /**
     * Stays true from the moment a request is sent until its success or failure callback runs, so
     * repeated taps send only one request.
     */
    private boolean isPaying;
    private int sessionType;
    private boolean canSkipQueue;
    private boolean canInsertFirst;
    private KeyboardHeightDelegate keyboardHelper;
    private View contentView;
    private int sourceType;
    /**
     * Moves the cursor to the end of the input. It is posted rather than run directly, so it runs
     * after the current setText or touch event has been handled.
     */
    private Runnable selectEndTask = new Runnable() {
        @Override
        public void run() {
            if (moneyInput != null) {
                moneyInput.setSelection(moneyInput.getText().length());
            }
        }
    };

    public KRoomSongBiddingDialog(KtvBaseFragment fragment) {
        super(fragment.getContext());
        setupDialog();
        fragmentRef = new WeakReference<>(fragment);
        rechargeHelper = new KtvRechargeDelegate(fragment);
        keyboardHelper = new KeyboardHeightDelegate(fragmentRef.get().getActivity(), null);
        keyboardHelper.setKeyboardListener(new KeyboardHeightDelegate.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

                if (keyboardHelper != null) {
                    // Fires each time the keyboard appears, reporting the current mode as "1" for
                    // insert or "2" for raise.
                    UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_insert_sequence_window_input_price_click", isInsertMode ? "1" : "2");//ums 弹起键盘埋点
                }
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
        contentView = View.inflate(mContext, R.layout.ktv_kroom_song_bidding_dialog, null);
        titleView = contentView.findViewById(R.id.ktv_dialog_title);
        plusButton = contentView.findViewById(R.id.ktv_money_plus);
        minusButton = contentView.findViewById(R.id.ktv_money_minus);
        contentText = contentView.findViewById(R.id.ktv_dialog_content);
        errorHint = contentView.findViewById(R.id.ktv_input_error_hint);
        moneyInput = contentView.findViewById(R.id.ktv_money_input);
        payButton = contentView.findViewById(R.id.ktv_pay);
        moneyInputView = contentView.findViewById(R.id.ktv_money_input_view);

        //货币昵称
        TextView coinNick = contentView.findViewById(R.id.ktv_money_input_suffix);
        coinNick.setText(CoinBeanResolver.replaceCoinName("唱币"));

        //输入框背景
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(CommonUtils.dpToPx(mContext, 20.0F));
        // A rounded background with 20dp corners, filled with the primary text color at 5% alpha.
        drawable.setColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.05f));
        moneyInputView.setBackgroundDrawable(drawable);


        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs on every edit, including the programmatic setText in
                // updateBidInfo and the clear/append in adjustPrice.
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        final View parent = (View) moneyInput.getParent();
        // Posted so the input's hit rect is measured after layout. The touch area is widened by
        // 5dp vertically and 80dp horizontally, and touches in that area also push the cursor to
        // the end.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                moneyInput.getHitRect(rect);
                rect.top -= CommonUtils.dpToPx(mContext, 5.0F);
                rect.bottom += CommonUtils.dpToPx(mContext, 5.0F);
                rect.left -= CommonUtils.dpToPx(mContext, 80.0F);
                rect.right += CommonUtils.dpToPx(mContext, 80.0F);
                parent.setTouchDelegate(new TouchDelegate(rect, moneyInput) {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        scrollInputToEnd();
                        return super.onTouchEvent(event);
                    }
                });
            }
        });

        this.clickListener = new View.OnClickListener() {
            // A plain helper on the anonymous listener, not a View callback; onClick calls it
            // after tracking.
            public void handleClick(View view) {
                int id = view.getId();

                if (id == R.id.ktv_money_plus) {
                    adjustPrice(true);
                } else if (id == R.id.ktv_money_minus) {
                    adjustPrice(false);
                } else if (id == R.id.ktv_pay) {
                    String moneyStr = moneyInput.getText().toString().trim();
                    try {
                        // Input that is not a number shows the multiple-of-100 toast instead of
                        // paying.
                        int amount = Integer.valueOf(moneyStr);
                        pay(amount);
                    } catch (Exception ignored) {
                        ToastUtils.show(mContext, "请输入100的整数倍");
                    }

                    // Tracked on every pay tap, whether or not the amount parsed.
                    UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_insert_sequence_window_pay_click", isInsertMode ? "1" : "2");//ums 点击支付
                }
            }

            @Override
            public void onClick(View view) {

                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable t) {
                    // ignore
                }

                handleClick(view);
            }
        };
        plusButton.setOnClickListener(clickListener);
        minusButton.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        // Called only after contentView has been assigned, because getTouchableViews returns it.
        setTouchableViews(getTouchableViews());
    }

    public void dismissWithKeyboard() {
        //隐藏键盘
        DeviceUtils.hideSoftInput(mContext, moneyInput);
        super.dismiss();
    }

    public void showWithReport() {
        super.show();
        UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_insert_sequence_window_popup", isInsertMode ? "1" : "2");//ums 弹出付费窗口
    }

    @Override
    protected View[] getTouchableViews() {
        return new View[]{contentView};
    }

    /**
     * Closes any dialogs the recharge delegate opened and releases the keyboard helper. Errors
     * from the keyboard release are printed and swallowed.
     */
    public void release() {
        if (rechargeHelper != null) {
            rechargeHelper.dismissDialogs();
        }
        try {
            if(keyboardHelper != null) {
                keyboardHelper.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBidInfo(boolean isInsertMode, MicOrderInfo currentOrder, List<MicOrderInfo> orderList) {

        // A null or empty queue leaves mode, order and texts unchanged.
        if (orderList == null || orderList.size() == 0) {
            return;
        }

        this.isInsertMode = isInsertMode;
        this.currentOrder = currentOrder;
        this.orderList = new ArrayList<>(orderList);
        // The copy drops its first entry, so both calcPriceForOrder and the rank preview ignore
        // the head of the queue.
        this.orderList.remove(0);
        amountList.clear();
        for (MicOrderInfo _item : this.orderList) {
            amountList.add(_item.amount);
        }

        if (this.isInsertMode) {
            // In insert mode the minimum is just the room base price from setRoomInfo.
            minBidPrice = getBasePrice();
            moneyInput.setText(minBidPrice + "");
            titleView.setText("给 " + this.currentOrder.nickname + " 付费插播");
            setRankTitle("当前出价可插入麦序", calcRankForAmount(minBidPrice));
        } else {
            // Example: queue amounts [0, 500, 300] with currentOrder as the 300 entry. After the
            // head is dropped, the order ahead holds 500, so the minimum is 500 − 300 + 100 = 300,
            // giving a total of 600.
            minBidPrice = calcPriceForOrder(this.currentOrder);
            moneyInput.setText(minBidPrice + "");
            titleView.setText("给 " + this.currentOrder.nickname + " 加价插播");
            setRankTitle("当前加价可插入麦序", calcRankForAmount(minBidPrice));
        }

        // Setting the text leaves the cursor at the start, so the end-selection task is queued.
        scrollInputToEnd();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPayFlags(boolean canInsertFirst, boolean canSkipQueue) {
        this.canSkipQueue = canSkipQueue;
        this.canInsertFirst = canInsertFirst;
    }

    public void updateOrderList(List<MicOrderInfo> orderList) {
        // Keeps the current mode and order and only swaps the queue, which also recomputes
        // minBidPrice and the rank line.
        updateBidInfo(isInsertMode, currentOrder, orderList);
    }

    public void setRoomInfo(long roomId, int sessionType, int basePrice) {
        this.roomId = roomId;
        this.sessionType = sessionType;
        this.basePrice = basePrice;
    }

    private int calcPriceForOrder(MicOrderInfo item) {

        // indexOf relies on MicOrderInfo.equals. An order at index 0 or not found (−1) falls back
        // to the base price.
        int index = orderList.indexOf(item);
        if (index >= 1) {
            return orderList.get(index - 1).amount - item.amount + 100;
        } else {
            return getBasePrice();
        }
    }

    private void scrollInputToEnd() {
        // Removing a pending post first means several calls in a row move the cursor only once.
        moneyInput.removeCallbacks(selectEndTask);
        moneyInput.post(selectEndTask);
    }

    private int calcRankForAmount(Integer bidPrice) {
        // Adds the bid to the order's current amount and sorts descending. lastIndexOf puts the
        // bid after existing equal amounts. With amountList [500, 300]: a total of 600 ranks 1st,
        // and a total of 500 gives [500, 500, 300], index 1, so it ranks 2nd.
        Integer tmp = currentOrder.amount + bidPrice;
        amountList.add(tmp);
        Collections.sort(amountList, Collections.<Integer>reverseOrder());
        int ret = amountList.lastIndexOf(tmp);
        // tmp is an Integer, so this calls remove(Object) and removes one equal value rather than
        // an index. amountList stays sorted descending afterwards.
        amountList.remove(tmp);
        return ret + 1;
    }

    /**
     * Checks run in order: parse, multiple of 100, minimum, total cap. The first failure disables
     * pay and returns, so the rank line and the plus/minus buttons are updated only for a valid
     * value.
     */
    private void validateInput() {

        String input = moneyInput.getText().toString().trim();

        int value;

        try {
            value = Integer.valueOf(input);
        } catch (Exception e) {
            payButton.setEnabled(false);
            setInputTextColor(false);
            errorHint.setText("请输入100的整数倍");
            return;
        }

        if (value % 100 != 0) {
            payButton.setEnabled(false);
            setInputTextColor(false);
            errorHint.setText("请输入100的整数倍");
            return;
        }

        if (value < minBidPrice) {

            payButton.setEnabled(false);
            if (isInsertMode) {
                setErrorHint("最低支付%s插播", minBidPrice);
            } else {
                setErrorHint("最低加价%s才能超过前1名", minBidPrice);
            }
            return;
        }

        // The cap applies to the order's total after paying, not to the bid alone.
        if (currentOrder.amount + value > 999900) {
            payButton.setEnabled(false);
            setErrorHint("插播总金额不能超过%s", 999900);
            return;
        }

        if (isInsertMode) {
            setRankTitle("当前出价可插入麦序", calcRankForAmount(value));
        } else {
            setRankTitle("当前加价可插入麦序", calcRankForAmount(value));
        }

        updateButtons(value);
        errorHint.setText("");
        setInputTextColor(true);
        payButton.setEnabled(true);
    }

    /**
     * Unparsable input does nothing. Otherwise the value is first rounded down to a multiple of
     * 100, so 350 becomes 300 and then 400 with plus. Plus caps the bid itself at 999900, and
     * minus never goes below minBidPrice.
     */
    private void adjustPrice(boolean isIncrease) {
        String input = moneyInput.getText().toString().trim();
        int value;
        try {
            value = Integer.valueOf(input);
            if (value % 100 != 0) {
                value = value / 100 * 100;
            }
        } catch (Exception e) {
            return;
        }

        if (isIncrease) {
            value = value + 100;
            value = Math.min(value, 999900);
        } else {
            value = value - 100;
            value = Math.max(value, minBidPrice);
        }

        updateButtons(value);
        // Clearing and appending each fire the text watcher. The final append re-validates the
        // stepped value and recomputes the rank.
        moneyInput.getText().clear();
        moneyInput.append(value + "");
        if (isIncrease) {
            UmsAgent.trackEvent(getContext(), "ktv_kroom_insert_sequence_window_rise_price_click");
        } else {
            UmsAgent.trackEvent(getContext(), "ktv_kroom_insert_sequence_window_reduce_price_click");
        }
    }

    private void setRankTitle(String prefix, int rank) {
        // Only the " 第N位" part gets the highlight color; the prefix keeps the default color.
        String rankText = String.format(Locale.CHINA, " 第%d位", rank);
        SpannableString spannableString = new SpannableString(rankText);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)), 0, rankText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder combined = new SpannableStringBuilder(prefix)
                .append(spannableString);
        contentText.setText(combined);
    }

    private void setErrorHint(String fmtStr, int priceValue) {
        // The price is joined with the coin name before formatting, so fmtStr must contain exactly
        // one %s. The highlight is then placed wherever that coin string occurs in the final text.
        String coinStr = CoinBeanResolver.replaceCoinName(priceValue + "唱币");
        String text = String.format(Locale.CHINA, fmtStr, coinStr);
        int index = text.indexOf(coinStr);
        int lenth = coinStr.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)), index, index + lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorHint.setText(spannableString);
    }

    private void setInputTextColor(boolean isValid) {
        moneyInput.setTextColor(

                isValid ?
                        SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)
                        :
                        SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
    }

    private void updateButtons(int value) {
        // The buttons turn off only at exact equality: plus at 999900, minus at minBidPrice
        // (compared after unboxing).
        plusButton.setEnabled(value != 999900);
        plusButton.setAlpha(value != 999900 ? 1.0f : 0.4f);
        minusButton.setEnabled(value != minBidPrice);
        minusButton.setAlpha(value == minBidPrice ? 0.4f : 1.0f);
    }

    private int getBasePrice() {
        return basePrice;
    }

    // 插播支付
    private void pay(int value) {
        // A collected fragment stops the payment before isPaying is set or the loading indicator
        // appears.
        if (fragmentRef.get() == null) {
            return;
        }

        if (isPaying) {
            return;
        }
        isPaying = true;

        ProgressDialogHelper.getInstance(getContext()).showLoading(fragmentRef.get());

        // 付费插播请求
        TopPayRequest payRequest = new TopPayRequest(getContext());
        TopPayRequest.TopPayCallback callback = new TopPayRequest.TopPayCallback() {
            @Override
            public void onSuccess(TopPayResponse data) {
                // A top_cnt of 1 or less is reported and toasted as an insert success; anything
                // higher is treated as a raise.
                String successTabValue = data.top_cnt <= 1 ? "1" : "2";
                String posValue = canSkipQueue || canInsertFirst ? "1" : "2";
                UmsAgent.trackEventWithOneParam(getContext(), "ktv_kroom_insert_sequence_window_pay_success", successTabValue, posValue);//ums 付费窗口支付成功

                // Posts a mic list refresh and a room event that carries currentOrder and roomId,
                // so listeners can update the queue.
                EventBus.getDefault().post(new MicListRefreshEvent());
                KtvKRoomEvent payEvent = new KtvKRoomEvent(900, currentOrder);
                payEvent.setRoomId(roomId);
                EventBus.getDefault().post(payEvent);

                ProgressDialogHelper.getInstance(getContext()).dismissLoading();

                String tips = String.format(
                        data.top_cnt <= 1 ?
                                "插播成功，麦序插入第%d位啦"
                                :
                                "加价成功，麦序插入第%d位啦"
                        , data.rank);
                ToastUtils.show(getContext(), tips);
                // Cleared before dismiss so that a later open of the same dialog can pay again.
                isPaying = false;
                dismiss();
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                ProgressDialogHelper.getInstance(getContext()).dismissLoading();

                ToastUtils.show(getContext(), msg);

                isPaying = false;

                // Runs after the loading indicator is closed and isPaying is reset, so the dialog
                // it may open does not block a retry.
                handlePayError(code);
            }
        };

        RedPacketSenderBean player = new RedPacketSenderBean();
        player.user_id = GlobalUser.getPlayerId();
        player.nick_name = GlobalUser.getNickname();
        player.gender = GlobalUser.getSex();
        player.img_url = GlobalUser.getHeadImg();

        // The amount sent is the bid value alone. The user's id, nickname, gender and avatar are
        // sent with it.
        payRequest.sendTopPay(callback, GlobalUser.getPlayerId(), roomId, sessionType, value, 1, "", currentOrder.id, 2, sourceType, player);
    }

    private void handlePayError(int code) {

        // Only code 21010 is handled here. The bidding dialog closes before the confirm dialog
        // opens, and its positive button opens the recharge delegate's balance dialog.
        if (fragmentRef.get() == null) return;

        // 余额不足时提示充值
        if (code == 21010) {
            dismiss();
            DialogHelper.showConfirmDialog(fragmentRef.get().getActivity(), ""
                    , CoinBeanResolver.replaceCoinName("唱币余额不足，请先充值")
                    , "充值"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            rechargeHelper.showBalanceDialog();
                        }
                    }, "取消"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void dismiss() {


        try {
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable t) {
            // ignore
        }

        dismissWithKeyboard();
    }

    @Override
    public void show() {
        // showWithReport shows the dialog and sends the popup event. DataCollector show tracking
        // follows, and any failure there is swallowed.
        showWithReport();

        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
            // ignore
        }


    }
}
