/*
 * Lists profit entries, each with its creation time split into a date and a time, and an amount
 * with a bean suffix. renderData parses the stored timestamp string again on every bind and
 * shortens very large amounts into a bigger unit. Entries of type 2 also carry an icon beside the
 * amount.
 */
package com.zaltatro.ktv.android.withdrawscash.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.withdraw.WithDrawKNum;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.icon.IconManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 兑现提现 提现 收益明细list Adapter
 */
public class WithdrawProfitAdapter extends BaseListAdapter2<WithDrawKNum> {
    public WithdrawProfitAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_withdraw_date, R.id.ktv_withdraw_time, R.id.ktv_withdraw_num};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_withdraw_profit_list_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        TextView dateTv, timeTv, numTv;

        dateTv = (TextView) viewHolder.getView(R.id.ktv_withdraw_date);
        timeTv = (TextView) viewHolder.getView(R.id.ktv_withdraw_time);
        numTv = (TextView) viewHolder.getView(R.id.ktv_withdraw_num);

        WithDrawKNum info = getItemT(position);
        if (info == null) {
            return;
        }

        // Any type other than 2 clears the amount's compound drawables, so a reused row loses the
        // icon. Type 2 sets one at the end from IconManager.
        if (info.getType() != 2) {
            numTv.setCompoundDrawables(null, null, null, null);
        } else {
            numTv.setCompoundDrawablesWithIntrinsicBounds(null, null, IconManager.getInstance().getIcon(mContext, 196632), null);
        }

        // createTime must match yyyy-MM-dd HH:mm:ss. It is reformatted to yyyy/MM/dd for the date
        // view and HH:mm for the time view, which drops the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(info.getCreateTime());

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

            dateTv.setText(dateFormat.format(date));
            timeTv.setText(timeFormat.format(date));

        } catch (Exception e) {
            LogUtils.error(e);
        }

        // At 100000000 or more, the amount is divided by 100000000, so 150000000 becomes 1.5 with
        // the larger-unit suffix. Below that, the raw count gets the plain suffix, and both
        // suffixes pass through replaceBeanName.
        if (info.getkNum() >= 100000000){
            double bigCoinnum = info.getkNum()/100000000f;
            String amountText = CommonUtils.formatNumber(bigCoinnum, 2, false)+CoinBeanResolver.replaceBeanName("亿唱豆");
            numTv.setText(amountText);
        }else {
            numTv.setText(info.getkNum() + CoinBeanResolver.replaceBeanName("唱豆"));
        }

    }
}
