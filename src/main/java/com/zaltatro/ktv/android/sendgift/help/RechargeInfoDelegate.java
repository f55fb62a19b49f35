package com.zaltatro.ktv.android.sendgift.help;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 充值页的说明部分：“充值记录”入口打开充值记录页（只看充值）。
 */
public class RechargeInfoDelegate extends KtvBaseDelegate {

    public RechargeInfoDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void init(View rootView) {
        View history = rootView.findViewById(R.id.ktv_recharge_history_entry);
        if (history != null) {
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeUtil.gotoRechargeRecord(activity, 1);
                }
            });
        }
    }
}
