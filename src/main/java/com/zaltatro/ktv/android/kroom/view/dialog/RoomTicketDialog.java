/*
 * Asks the user to open a room with a ticket, to buy and open, to buy tickets, or to claim a free
 * ticket, depending on the type passed in. The constructor resolves the ticket price from the
 * global KRoom configuration and then fills the texts for that type. checkConfigAndShow refuses to
 * show when no price was found. Confirming posts a RoomTicketEvent on the default EventBus
 * matching the type, and both buttons dismiss the dialog.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kroom.event.RoomTicketEvent;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

public class RoomTicketDialog extends BaseKtvDialog implements View.OnClickListener {

    // 弹框类型：1 使用开房券开房，2 购买并开房，3 购买开房券，4 免费领取开房券
    private int ticketType = 0;

    private int ownedCount = 0; // 已拥有的开房券数量

    private int ticketPrice = 0; // 开房券价格，取自K房配置

    /**
     * The price lookup must finish before bindViews, which writes ticketPrice into the coin view.
     * When the configuration is missing, has no tickets, or has no entry with the create-room
     * ticket id, ticketPrice stays 0.
     */
    public RoomTicketDialog(Activity activity, int type, int ownedCount) {
        super(activity, false);
        ticketType = type;
        this.ownedCount = ownedCount;
        if (KTVConfigure.kRoomConfig != null && KTVConfigure.kRoomConfig.getTickets() != null && KTVConfigure.kRoomConfig.getTickets()
                .size() > 0) {
            for (KRoomConfig.KRoomTicket ticket : KTVConfigure.kRoomConfig.getTickets()) {
                if (ticket.ticket_id == KTVConfigure.KTV_KROOM_CREATE_ROOM_TICKET_ID) {
                    ticketPrice = ticket.price;
                    break;
                }
            }
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindViews();
    }


    /**
     * These are filled by bindViews and are null until it runs.
     */
    TextView titleView;
    TextView ticketDescView;
    TextView actionDescView;
    TextView coinValueView;
    Button confirmButton;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.ktv_kroom_ticket_dialog_title);
        ticketDescView = (TextView) findViewById(R.id.ktv_kroom_ticket_txt_ticket_des);
        actionDescView = (TextView) findViewById(R.id.ktv_kroom_ticket_btn_action_des);
        coinValueView = (TextView) findViewById(R.id.ktv_kroom_ticket_dialog_coin_value);
        coinValueView.setText(ticketPrice + "");


        // The built-in tip is used unless the configuration supplies a non-empty
        // room_duration_tips.
        String room_duration_tips = "房间没人上麦，过段时间会自动关房哦";
        if(KTVConfigure.kRoomConfig != null && !StringUtils.isEmpty(KTVConfigure.kRoomConfig.room_duration_tips)){
            room_duration_tips = KTVConfigure.kRoomConfig.room_duration_tips;
        }

        confirmButton = (Button) findViewById(R.id.ktv_kroom_ticket_btn_ok);
        // A ticketType outside 1 to 4 sets no texts, so the layout's own texts remain.
        switch (ticketType) {
            case 1:
                titleView.setText("本次开房使用一张开房券");
                ticketDescView.setText("剩余开房券" + ownedCount);
                confirmButton.setText("确认开房");
                actionDescView.setText(room_duration_tips);
                break;
            case 2:
                titleView.setText("开房");
                ticketDescView.setText("");
                confirmButton.setText("购买并开房");
                actionDescView.setText(room_duration_tips);
                break;
            case 3:
                titleView.setText("购买开房券");
                ticketDescView.setText("");
                confirmButton.setText("购买");
                // Without a configuration, case 3 leaves the description text untouched.
                if (KTVConfigure.kRoomConfig != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append("不能持有超过");
                    SpannableString countStr = new SpannableString(KTVConfigure.kRoomConfig.purchase_toplimit + "");
                    countStr.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(countStr).append("张开房券，还能购买");

                    // With purchase_toplimit 5 and ownedCount 2, the text shows 5 as the limit and
                    // 3 as still buyable. With ownedCount 6 the result is -1, so it is shown as 0
                    // and the buy button is disabled.
                    int canBuyCount = KTVConfigure.kRoomConfig.purchase_toplimit -ownedCount;
                    if(canBuyCount <= 0){
                        confirmButton.setEnabled(false);
                        canBuyCount = 0;
                    }

                    SpannableString canBuyCountStr = new SpannableString(canBuyCount + "");
                    canBuyCountStr.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, canBuyCountStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(canBuyCountStr).append("张");
                    actionDescView.setText(ssb);
                }
                break;
            case 4:
                titleView.setText("星声K房福利，免费领取一张开房券");
                ticketDescView.setText("");
                confirmButton.setText("免费领取");
                actionDescView.setText("");
                break;
        }

        findViewById(R.id.ktv_kroom_ticket_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_ticket_btn_ok).setOnClickListener(this);
    }


    /**
     * A price of 0 or less means the configuration was not usable. The dialog then posts
     * TYPE_CONFIG_FAILED, shows a toast, dismisses itself and is not shown.
     */
    public void checkConfigAndShow() {
        if (ticketPrice <= 0) {
            RoomTicketEvent event = new RoomTicketEvent(RoomTicketEvent.TYPE_CONFIG_FAILED);
            EventBus.getDefault().post(event);
            ToastUtils.show(getContext(), "获取K房配置信息失败，请稍后重试");
            dismiss();
            return;
        }
        toggleDialog();
    }

    /**
     * Returns true after either dismissing or showing, and false if that step threw. The window
     * layout is applied before every show.
     */
    public boolean toggleDialog() {
        try {
            if (isShowing()) {
                dismiss();
            } else {
                applyWindowLayout();
                super.showDialog();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void applyWindowLayout() {
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // For example, a 1080-pixel screen width gives a dialog width of 864 pixels.
        layoutParams.width = (int) (mScreenWidth * 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(layoutParams);
        mWindow.setGravity(Gravity.CENTER);
    }

    public void handleClick(View view) {
        int id = view.getId();
        // Cancel dismisses without posting any event.
        if (id == R.id.ktv_kroom_ticket_dialog_cancel) {
            dismiss();
        } else if (id == R.id.ktv_kroom_ticket_btn_ok) {
            submitTicketChoice();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_k_room_dialog_create_room_ticket, null);
    }

    private void submitTicketChoice() {
        RoomTicketEvent event = null;

        // Types 1 and 2 log the same statistic with values "1" and "2"; types 3 and 4 each log
        // their own statistic.
        switch (ticketType) {
            case 1:
                KtvStatistics.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_open_dialog_open_click_v130", "1");
                event = new RoomTicketEvent(RoomTicketEvent.TYPE_USE_TICKET);
                break;
            case 2:
                KtvStatistics.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_open_dialog_open_click_v130", "2");
                event = new RoomTicketEvent(RoomTicketEvent.TYPE_BUY_AND_OPEN);
                break;
            case 3:
                KtvStatistics.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_open_dialog_buy_roomticket_click_v130");
                event = new RoomTicketEvent(RoomTicketEvent.TYPE_BUY_TICKET);
                break;
            case 4:
                KtvStatistics.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_open_dialog_get_roomticket_click_v130");
                event = new RoomTicketEvent(RoomTicketEvent.TYPE_GET_FREE_TICKET);
                break;
        }

        // The event is posted before dismissing, so subscribers receive it even though the dialog
        // then closes.
        EventBus.getDefault().post(event);

        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
