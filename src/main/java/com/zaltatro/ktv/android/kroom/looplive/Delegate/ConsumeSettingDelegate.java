package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConsumeSettingDialog;
import com.zaltatro.ktv.android.live.enitity.KtvUserDayRemind;
import com.zaltatro.ktv.android.live.protocol.LiveProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ProtocolUtils;

import java.util.Arrays;

public class ConsumeSettingDelegate extends KtvBaseDelegate {

    private KtvUserDayRemind remind;
    private final LiveProtocol protocol;
    private KRoomConsumeSettingDialog consumeDialog;
    private int dayRemind = -1;
    private int money = -1;

    public ConsumeSettingDelegate(KtvBaseFragment fragment) {
        super(fragment);
        protocol = new LiveProtocol(fragment.getContext());
    }


    private KRoomConsumeSettingDialog ensureDialog() {
        if (consumeDialog == null) {
            consumeDialog = new KRoomConsumeSettingDialog(activity, this);
        }
        return consumeDialog;
    }

    public void loadRemind() {
        final KtvBaseFragment fragment = getFragment();
        if (fragment == null || !fragment.isAlive()) {
            return;
        }
        fragment.onLoadingStart();
        protocol.requestDayRemind(GlobalUser.getPlayerId(), new LiveProtocol.Callback() {
            @Override
            public void onSuccess(KtvUserDayRemind remind) {
                dismissLoading();
                if (remind != null) {
                    showRemind(remind);
                } else {
                    ToastUtils.show(activity, ProtocolUtils.resolveErrorText(activity, (String)null));
                }
            }

            @Override
            public void onFailure(int errCode, String msg, ProtocolError error) {
                dismissLoading();
                ToastUtils.show(activity, ProtocolUtils.resolveErrorText(activity, msg));
            }

            private void dismissLoading() {
                KtvBaseFragment fragment = getFragment();
                if (fragment == null || !fragment.isAlive()) {
                    return;
                }
                fragment.dismissProgressDialog();
            }
        });
    }

    public void showRemind(KtvUserDayRemind remind) {
        this.remind = remind;
        // 查找默认的选项
        int selectPos = calcDefaultIndex(remind);
        selectConfig(selectPos);

        KRoomConsumeSettingDialog dialog = ensureDialog();
        dialog.setLimitOptions(Arrays.asList(remind.config), selectPos);
        dialog.setSwitchState(remind.playerConfig != null ? this.remind.playerConfig.dayRemind : 0);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasChanged() && protocol != null) {
                    protocol.updateDayRemind(dayRemind, money, null);
                }
                reset();
            }
        });
        dialog.show();
    }

    public void setDayRemind(boolean open) {
        dayRemind = open ? 1 : 0;
    }

    public void onConsumeSet(String limit, int position) {
        if (!TextUtils.isEmpty(limit)) {
            money = StringUtils.parseInt(limit, 50000);
            ToastUtils.show(activity, "已开启消费提醒");
            if (consumeDialog != null) {
                consumeDialog.dismiss();
            }
        }
    }

    private void selectConfig(int position) {
        if (remind != null && remind.playerConfig != null) {
            dayRemind = remind.playerConfig.dayRemind;
            if (remind.config.length > position) {
                money = StringUtils.parseInt(remind.config[position], 50000);
            }
        }
    }

    private boolean hasChanged() {
        return remind != null
                && remind.playerConfig != null
                && (money != remind.playerConfig.money || (dayRemind != remind.playerConfig.dayRemind));
    }

    private int calcDefaultIndex(KtvUserDayRemind data) {
        int pos = 0;
        String[] config = data.config;
        if (data.playerConfig == null) {
            return pos;
        }
        String money = String.valueOf(data.playerConfig.money);
        if (TextUtils.isEmpty(money) || TextUtils.equals(money, "0")) {
            money = "50000";
        }
        pos = RoomUtils.indexOfString(config, money);
        return pos;
    }

    private void reset() {
        money = -1;
        dayRemind = -1;
        remind = null;
    }
}
