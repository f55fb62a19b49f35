/*
 * Shows and edits one room's pinned red-packet settings. On view creation it reads the room id and
 * listener count from the arguments, then fetches the current settings to fill the switch, the
 * amount row and the count row. Toggling the switch, or confirming a value in one of the two
 * bottom dialogs, goes through updateSettings, which always sends amount, count and status
 * together. The fields and views change only after the server accepts. The amount and count rows
 * respond to taps only while status is open (1); onStatusChanged attaches or removes their
 * listeners.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.request.RedPacketSettingsRequest;
import com.zaltatro.ktv.android.kroom.request.RedPacketStatusRequest;
import com.zaltatro.ktv.android.kroom.entity.RedPacketSettings;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.KRoomSwitch;
import com.zaltatro.ktv.android.kroom.view.dialog.RedPacketDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

/**
 * 置顶红包设置
 */
@FragmentId(id = 315388116)
public class KRoomMicRedPacketSettingsFragment extends KtvBaseTitleFragment implements View.OnClickListener{

    private KtvEmptyView emptyView;
    private LinearLayout container;
    /**
     * Package-private field; updateSettings has a parameter with the same name, so its success
     * callback reaches this field through the qualified this.
     */
    KRoomSwitch redPacketSwitch;
    private TextView rulesText;
    private RelativeLayout moneyView, countView;
    private SkinTextWithDrawable moneyText, countText;
    /**
     * Each dialog is built on first use and then reused; onDestroyView dismisses any that is still
     * showing.
     */
    RedPacketDialog amountDialog, countDialog;

    private long roomId;
    /**
     * Starts from the argument and is overwritten by the server's listener_cnt on each successful
     * load; it is the max count given to both dialogs.
     */
    private int listenerCount;
    /**
     * Stays 0 until a load succeeds, so a dialog opened earlier gets 0 as its minimum.
     */
    private int minAmount;
    /**
     * Last server-confirmed values, with status 1 meaning open. Every update resends all three, so
     * the values not being edited are kept.
     */
    int amount, count, status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        return inflater.inflate(R.layout.ktv_k_room_mic_red_packet_settings_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceBundle) {
        super.onViewCreated(view, savedInstanceBundle);
        // Without arguments, roomId and listenerCount stay 0 and the requests use room 0.
        if(getArguments() != null){
            roomId = getArguments().getLong("room_id");
            listenerCount = getArguments().getInt("room_listener_count");
        }
        initViews(view);
        loadSettings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (amountDialog != null && amountDialog.isShowing())
            amountDialog.dismiss();
        if (countDialog != null && countDialog.isShowing())
            countDialog.dismiss();
    }

    private void initViews(View view){
        emptyView = view.findViewById(R.id.ktv_empty_view);
        container = view.findViewById(R.id.ktv_container_view);
        redPacketSwitch = view.findViewById(R.id.ktv_red_packet_switch);
        rulesText = view.findViewById(R.id.ktv_room_rules);
        moneyView = view.findViewById(R.id.ktv_red_packet_money_view);
        countView = view.findViewById(R.id.ktv_red_packet_count_view);
        moneyText = view.findViewById(R.id.ktv_red_packet_money);
        countText = view.findViewById(R.id.ktv_red_packet_count);

        // Placeholder text for the amount row; a successful load replaces it with the server
        // amount.
        moneyText.setText(CoinBeanResolver.replaceCoinName("1000唱币"));

        setTitleViewBgColor();
        getTitleBar().setTitle("置顶红包设置");
        // Only the switch is wired here; the money and count rows get their listener from
        // onStatusChanged once a load or update reports status 1.
        redPacketSwitch.setOnClickListener(this);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                // Retry needs a network; otherwise it shows a toast and the error view stays up.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                    return;
                }
                loadSettings();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {}
                handleClick(view);
            }
        });
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_red_packet_switch) {
            // The requested status is the opposite of the switch's checked state. The switch
            // itself is only set from the server result in updateSettings.
            if (!redPacketSwitch.isChecked()) {
                //当前关闭，切换为打开
                updateSettings(0, redPacketSwitch, null, amount, count, 1);
            } else {
                //当前打开，切换为关闭
                updateSettings(0, redPacketSwitch, null, amount, count, 0);
            }
            // Logged on every switch tap, whatever the request outcome, and tagged with
            // LoopLiveRoomFragment.roomId rather than this fragment's roomId.
            KtvStatistics.onEvent(activity, "ktv_kroom_top_redpacket_set_change_switch_click", "", "", "","",
                    String.valueOf(LoopLiveRoomFragment.roomId));
        } else if (id == R.id.ktv_red_packet_money_view) {
            // The listener is attached once; each confirm sends the new amount with the current
            // count and status fields.
            if (amountDialog == null) {
                // 0：单个金额
                amountDialog = new RedPacketDialog(activity, 0);
                amountDialog.setListener(new RedPacketDialog.AmountConfirmListener() {
                    @Override
                    public void onConfirm(int amount) {
                        updateSettings(1, redPacketSwitch, amountDialog, amount, count, status);
                    }
                });
            }
            // Limits are set again before every show, so they follow the most recent load.
            amountDialog.setMaxCount(listenerCount);
            amountDialog.setMinAmount(minAmount);
            amountDialog.showFromBottom();
        } else if (id == R.id.ktv_red_packet_count_view) {
            if (countDialog == null) {
                // 1：红包数量
                countDialog = new RedPacketDialog(activity, 1);
                countDialog.setListener(new RedPacketDialog.AmountConfirmListener() {
                    @Override
                    public void onConfirm(int count) {
                        // The parameter count shadows the field: the new count is sent with the
                        // current amount and status.
                        updateSettings(2, redPacketSwitch, countDialog, amount, count, status);
                    }
                });
            }
            countDialog.setMaxCount(listenerCount);
            countDialog.setMinAmount(minAmount);
            countDialog.showFromBottom();
        }
    }

    /**
     * When open, this fragment handles the row taps; when closed, the listeners are removed so
     * taps on the rows do nothing.
     */
    private void onStatusChanged(boolean open) {
        if (open) {
            moneyView.setOnClickListener(this);
            countView.setOnClickListener(this);
        } else {
            moneyView.setOnClickListener(null);
            countView.setOnClickListener(null);
        }
    }

    private void loadSettings() {
        // Content stays hidden behind the loading view until one of the callbacks runs.
        container.setVisibility(View.GONE);
        emptyView.showLoading();
        new RedPacketSettingsRequest(activity).fetchRedPacketSettings(GlobalUser.getUserId(), roomId, new RedPacketSettingsRequest.RedPacketSettingsCallback() {
            @Override
            public void onSuccess(RedPacketSettings entity) {
                minAmount = entity.min_amount;
                listenerCount = entity.listener_cnt;
                status = entity.status;
                // Only 1 counts as open; any other status value shows the switch off and the rows
                // inactive.
                boolean open = status == 1;
                onStatusChanged(open);
                redPacketSwitch.setChecked(open);
                amount = entity.amount;
                count = entity.count;
                // For example, amount 500 becomes "500唱币" before the coin name is replaced.
                moneyText.setText(CoinBeanResolver.replaceCoinName(amount + "唱币"));
                countText.setText(count + "个");
                emptyView.hideAllView();
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int responseCode, String errorMessage, ProtocolError error) {
                // The container stays hidden; tapping the error view retries the load through
                // loadSettings.
                emptyView.setErrorMessage(errorMessage);
                emptyView.showError();

            }
        });
    }

    /**
     * 更新置顶红包设置
     * @param type 0：开关  1：单个金额  2：红包数量
     */
    final void updateSettings(final int type, final KRoomSwitch redPacketSwitch, final Dialog dialog, final int amount, final int count, final int status) {
        // Shows progress; both callbacks dismiss it.
        onLoadingStart();
        new RedPacketStatusRequest(activity).sendRedPacketStatus(GlobalUser.getUserId(), roomId, amount, count, status, new RedPacketStatusRequest.RedPacketStatusCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissProgressDialog();
                // The parameters shadow the fields, so the accepted values are written through the
                // qualified this.
                KRoomMicRedPacketSettingsFragment.this.amount = amount;
                KRoomMicRedPacketSettingsFragment.this.count = count;
                countText.setText(count + "个");
                moneyText.setText(CoinBeanResolver.replaceCoinName(amount + "唱币"));
                // Null for switch toggles. For edits, the dialog stays open until the server
                // accepts, so it is still showing after a failure.
                if (dialog != null)
                    dialog.dismiss();
                // Every caller in this class passes the switch field, so the switch, the row
                // listeners and the mic-list refresh follow each successful update.
                if (redPacketSwitch != null) {
                    KRoomMicRedPacketSettingsFragment.this.redPacketSwitch.setChecked(status==1);
                    onStatusChanged(status==1);
                    EventBus.getDefault().post(new MicListRefreshEvent());
                }
                KRoomMicRedPacketSettingsFragment.this.status = status;
                EventBus.getDefault().post(new KtvKRoomEvent(889));
                // Type 0 logs nothing here, because the switch event is logged at click time.
                switch (type) {
                    case 1: // 红包金额
                        KtvStatistics.onEvent(activity, "ktv_kroom_top_redpacket_set_amount_success", "", "", "","",
                                String.valueOf(LoopLiveRoomFragment.roomId));
                        break;
                    case 2: // 红包数量
                        KtvStatistics.onEvent(activity, "ktv_kroom_top_redpacket_set_number_success", "", "", "","",
                                String.valueOf(LoopLiveRoomFragment.roomId));
                        break;
                }
            }

            @Override
            public void onFailure(int responseCode, String errorMessage, ProtocolError error) {
                // On failure no field or view changes, so the screen keeps the previous settings.
                ToastUtils.show(activity, errorMessage);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {}
        handleClick(view);
    }
}
