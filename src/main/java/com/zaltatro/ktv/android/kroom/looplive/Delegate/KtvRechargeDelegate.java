/*
 * Runs the coin recharge flow for a fragment. showBalanceDialog builds a balance dialog, fetches
 * the balance behind a loading overlay and shows the dialog once the amount is known. Dialog
 * callbacks reach RechargeHandler, which posts them as messages so the delegate acts on the
 * handler's thread: 153 opens the pay-method dialog, 149 opens the property page, 148 refreshes
 * silently, and 152 dismisses both dialogs. Each successful fetch stores the total, notifies
 * balanceListener and posts a KbBalanceChangedEvent, and the dialog and refresh methods return
 * early once the fragment is gone.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.MyProperty;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.events.ClickEvent;
import com.zaltatro.ktv.android.events.KbBalanceChangedEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.MyPropertyProtocol;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog;
import com.zaltatro.ktv.android.sendgift.widget.PayMethodDialog;
import com.zaltatro.ktv.recharge.PayHelper;
import com.zaltatro.ktv.recharge.RechargeHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 充值 helper
 */
public class KtvRechargeDelegate extends KtvBaseDelegate implements DialogInterface.OnDismissListener {
    /**
     * Created in the field initializer, so it is bound to the looper of the thread that constructs
     * the delegate. Both dialogs get it as their callback target.
     */
    private RechargeHandler handler = new RechargeHandler(this);
    private PayMethodDialog rechargeDialog;
    private FastRechargeDialog balanceDialog;
    /**
     * The last total fetched by either refresh; 0 until the first success.
     */
    private long totalBalance;
    private BalanceListener balanceListener;
    private WeakReference<KtvBaseFragment> fragmentRef2;

    public KtvRechargeDelegate(KtvBaseFragment fragment) {
        super(fragment);
        fragmentRef2 = new WeakReference<>(fragment);
    }

    /**
     * Receives the total after every successful refresh, whether loud or silent.
     */
    public interface BalanceListener {
        void onBalanceChanged(long totalBalance);
    }

    /**
     * 此类专门处理充值dialog的内部事件
     */
    private static class RechargeHandler extends Handler implements RechargeHelper.RechargeListener,
            PayHelper.PayListener {
        /**
         * The delegate is held weakly, so a message arriving after it is collected is dropped.
         */
        private WeakReference<KtvRechargeDelegate> delegateRef;

        RechargeHandler(KtvRechargeDelegate delegate) {
            this.delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            KtvRechargeDelegate delegate = delegateRef.get();
            if (delegate == null) {
                return;
            }
            // Codes without a branch, including the 150 from onRechargeNotice, do nothing.
            if (what == 153) {
                delegate.showRechargeDialog(msg.arg1, msg.arg2);
            } else if (what == 152) {
                delegate.dismissDialogs();
            } else if (what == 149) {
                delegate.openRechargePage(msg.arg1);
            } else if (what == 148) {
                delegate.refreshBalanceSilently();
            }
        }

        @Override
        public void onShowPayMethod(int from, int portal) {
            // from and portal travel as arg1 and arg2 and reach showRechargeDialog as type and
            // selectMoney.
            Message.obtain(this, 153, from, portal).sendToTarget();
        }

        @Override
        public void onRechargeFinished() {
            // A finished recharge triggers the silent refresh.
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

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the pay-method dialog carries its chosen pay way over to the balance dialog.
        // Closing the balance dialog posts a ClickEvent instead.
        if ((dialog instanceof PayMethodDialog)) {
            if (this.balanceDialog != null) {
                this.balanceDialog.setPayWay(this.rechargeDialog.getPayWay());
            }
        } else if ((dialog instanceof FastRechargeDialog)) {
            EventBus.getDefault().post(new ClickEvent());
        }
    }

    /**
     * 显示余额框
     */
    public void showBalanceDialog() {
        if (fragmentRef2.get() == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // The dialog is built once and reused; later calls only refresh the balance.
        if (balanceDialog == null) {
            balanceDialog = new FastRechargeDialog(fragmentRef2.get().getActivity(), 900, this.handler, 5);
            balanceDialog.setCanceledOnTouchOutside(true);
            balanceDialog.setTitle(CoinBeanResolver.replaceCoinName("唱币充值"));
        }

        // The listener is re-attached on every call because dismissDialogs clears it.
        balanceDialog.setOnDismissListener(this);
        // refreshBalance shows the dialog only after the balance arrives.
        refreshBalance();
    }

    //打开充值界面
    private void openRechargePage(int selectMoney) {
        // The dialogs close first, without their dismiss side effects, before the property page
        // opens with the chosen amount.
        dismissDialogs();
        Bundle localBundle = new Bundle();
        localBundle.putInt("SELECT_MONEY", selectMoney);
        localBundle.putBoolean("from_kroom_recharge_delegate", true);//标识
        localBundle.putString("extra_portal", "1");
        localBundle.putInt("KeySendGiftType", 5);
        localBundle.putInt(MyPropertyFragment.KEY_ADD_BEAN_SOURCE, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, localBundle);
    }

    public void dismissDialogs() {
        if (this.rechargeDialog != null) {
            // Listeners are cleared before dismiss, so closing here skips onDismiss: no pay-way
            // copy and no ClickEvent.
            this.rechargeDialog.setOnDismissListener(null);
            this.rechargeDialog.dismiss();
        }
        if (this.balanceDialog != null) {
            this.balanceDialog.setOnDismissListener(null);
            this.balanceDialog.dismiss();
        }
    }

    //刷新余额
    private void refreshBalance() {
        if (fragmentRef2.get() == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        //refresh gold banlance
        ProgressDialogHelper.getInstance(activity).showLoading(fragmentRef2.get());
        new MyPropertyProtocol(activity).requestMyProperty(GlobalUser.getPlayerId(), new MyPropertyProtocol.Callback() {
            @Override
            public void onSuccess(MyProperty myProperty) {
                if (myProperty != null) {
                    totalBalance = myProperty.getTotalKb();
                    if (balanceDialog != null) {
                        // Long.parseLong of String.valueOf gives back the same long.
                        balanceDialog.setKbBalance(Long.parseLong(String.valueOf(totalBalance)));
                    }
                    // A dialog that is already showing only has its amount updated.
                    if (!(balanceDialog == null) && !balanceDialog.isShowing()) {
                        balanceDialog.show();
                    }
                    if (balanceListener != null) {
                        balanceListener.onBalanceChanged(totalBalance);
                    }
                    EventBus.getDefault().post(new KbBalanceChangedEvent(myProperty.getTotalKb()));
                }
                if (activity == null) {
                    return;
                }
                ProgressDialogHelper.getInstance(activity).dismissLoading();
            }

            @Override
            public void onFailure(int errCode, String reason, ProtocolError error) {
                if (activity == null) {
                    return;
                }
                ProgressDialogHelper.getInstance(activity).dismissLoading();
                ToastUtils.show(KGCommonApplication.getContext(), CoinBeanResolver.replaceCoinName("获取唱币余额失败"));
            }
        });
    }

    //静默刷新余额
    private void refreshBalanceSilently() {
        if (fragmentRef2.get() == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        //refresh gold banlance
        new MyPropertyProtocol(activity).requestMyProperty(GlobalUser.getPlayerId(), new MyPropertyProtocol.Callback() {
            @Override
            public void onSuccess(MyProperty myProperty) {
                if (myProperty != null) {
                    totalBalance = myProperty.getTotalKb();
                    if (balanceDialog != null && balanceDialog.isShowing()) {
                        balanceDialog.setKbBalance(Long.parseLong(String.valueOf(totalBalance)));
                    }

                    if (balanceListener != null) {
                        balanceListener.onBalanceChanged(totalBalance);
                    }
                    EventBus.getDefault().post(new KbBalanceChangedEvent(myProperty.getTotalKb()));
                }
            }

            @Override
            public void onFailure(int errCode, String reason, ProtocolError error) {
                // Failure still shows a toast even though this refresh is silent.
                ToastUtils.show(KGCommonApplication.getContext(), CoinBeanResolver.replaceCoinName("获取唱币余额失败"));
            }
        });
    }

    private void showRechargeDialog(int type, int selectMoney) {
        if (fragmentRef2.get() == null) {
            return;
        }
        // A showing dialog is left alone, and the new type and amount are ignored.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            return;
        }

        if (rechargeDialog == null) {
            // Built once; later calls reuse it and apply the new type and amount through the
            // setters below.
            rechargeDialog = new PayMethodDialog(fragmentRef2.get().getActivity(), type, selectMoney, this.handler, 5);
        }
        rechargeDialog.setCanceledOnTouchOutside(true);
        rechargeDialog.setOnDismissListener(this);
        rechargeDialog.setTitle("选择充值方式");
        rechargeDialog.setPayWay(type);
        rechargeDialog.setAmount(selectMoney);
        rechargeDialog.show();
    }
}
