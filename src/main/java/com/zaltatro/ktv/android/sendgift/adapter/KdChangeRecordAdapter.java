/*
 * Renders KdChangeRecord entries for a withdrawal history list, one row per record. The record
 * type picks the title, amount and status texts: 1 is a cash withdrawal, 2 an exchange into coins
 * and 3 a refund. Any other type hides the record layout and shows an unsupported-record tip
 * instead. After that switch, the bean count, serial number and creation date are filled in for
 * every record, and the date is reparsed and reformatted with a fallback to the raw string.
 */
package com.zaltatro.ktv.android.sendgift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.recharge.KdChangeRecord;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KdChangeRecordAdapter extends BaseListAdapter2<KdChangeRecord> {
    public KdChangeRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_record_layout,
                R.id.ktv_record_title,
                R.id.ktv_record_title_money,
                R.id.ktv_record_title_money_k,
                R.id.ktv_order_id,
                R.id.ktv_refund_layout,
                R.id.ktv_refund_id,
                R.id.ktv_record_status,
                R.id.ktv_record_date,
                R.id.ktv_unsupported_record_tips,
        };
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int position) {
        return layoutInflater.inflate(R.layout.ktv_recharge_withdraw_history_kd_change_item, null);
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // A null item leaves the row exactly as it was bound before.
        KdChangeRecord kdChangeRecord = getItemT(position);
        if (kdChangeRecord == null) {
            return;
        }

        // The record layout is shown and the refund and tip views are hidden first, as defaults.
        // Only the refund case and the default case change them, so a reused row always starts
        // from the same state.
        View ktvRecordLayout = (View) holder.getView(R.id.ktv_record_layout);
        ktvRecordLayout.setVisibility(View.VISIBLE);
        TextView ktvRecordTitle = (TextView) holder.getView(R.id.ktv_record_title);
        TextView ktvRecordTitleMoney = (TextView) holder.getView(R.id.ktv_record_title_money);
        TextView ktvRecordTitleMoneyK = (TextView) holder.getView(R.id.ktv_record_title_money_k);
        TextView ktvOrderId = (TextView) holder.getView(R.id.ktv_order_id);
        View ktvRefundLayout = (View) holder.getView(R.id.ktv_refund_layout);
        ktvRefundLayout.setVisibility(View.GONE);
        TextView ktvRefundId = (TextView) holder.getView(R.id.ktv_refund_id);
        TextView ktvRecordStatus = (TextView) holder.getView(R.id.ktv_record_status);
        TextView ktvRecordDate = (TextView) holder.getView(R.id.ktv_record_date);
        View ktvUnsupportedRecordTips = (View) holder.getView(R.id.ktv_unsupported_record_tips);
        ktvUnsupportedRecordTips.setVisibility(View.GONE);

        switch (kdChangeRecord.getType()) {
            case 1: //现金提现
                int oldPrice = kdChangeRecord.getMoney();
                double newPrice = kdChangeRecord.getTaxMoney();
                // The tax amount is shown only when it is positive and below the requested money.
                // With money 100 and taxMoney 98.5 the row reads 扣费后到账：98.5元, while taxMoney 0 or
                // 100 gives 提现金额：100元. The int money is widened to double for the comparison.
                if (oldPrice > newPrice && newPrice > 0.0) {
                    ktvRecordTitle.setText("扣费后到账：");
                    ktvRecordTitleMoney.setText(newPrice + "元");
                } else {
                    ktvRecordTitle.setText("提现金额：");
                    ktvRecordTitleMoney.setText(oldPrice + "元");
                }
                // Made visible again because cases 2 and 3 hide this view, and a reused row may
                // still be hidden.
                ktvRecordTitleMoney.setVisibility(View.VISIBLE);
                ktvRecordStatus.setText("已提交");
                break;
            case 2://金币兑换
                ktvRecordTitle.setText(kdChangeRecord.getKbNum() + CoinBeanResolver.replaceCoinName("唱币"));
                ktvRecordTitleMoney.setVisibility(View.GONE);
                // Status 2 reads as failed, 0 as awaiting review, and any other value as a
                // successful exchange.
                ktvRecordStatus.setText(kdChangeRecord.getStatus() == 2 ? "兑换失败"
                        : kdChangeRecord.getStatus() == 0 ? "待审核" : "兑换成功");
                break;
            case 3://退款
                ktvRecordTitle.setText("未成年退款");
                ktvRecordTitleMoney.setVisibility(View.GONE);
                ktvRecordStatus.setText("退款成功");

                ktvRefundLayout.setVisibility(View.VISIBLE);
                String refundOrderId = kdChangeRecord.getRefundOrderId();
                // A null refund order id displays as empty text.
                ktvRefundId.setText(refundOrderId == null ? "" : refundOrderId);
                break;
            default:
                // Unknown types still fall through to the bean count, serial number and date
                // below, which are set regardless of the hidden layout.
                ktvRecordLayout.setVisibility(View.GONE);
                ktvUnsupportedRecordTips.setVisibility(View.VISIBLE);
                break;
        }

        // 设置酷豆数量
        if (kdChangeRecord.getKdNum() > 0) {
            ktvRecordTitleMoneyK.setVisibility(View.VISIBLE);
            ktvRecordTitleMoneyK.setText("(" + kdChangeRecord.getKdNum() + CoinBeanResolver.replaceBeanName("唱豆)"));
        } else {
            ktvRecordTitleMoneyK.setVisibility(View.GONE);
        }
        String orderId = kdChangeRecord.getSerialNum();
        ktvOrderId.setText(orderId == null ? "" : orderId);

        String dateStr = kdChangeRecord.getCreateDate();
        try {
            // Only the date part is parsed, because DateFormat.parse(String) ignores trailing
            // text. A null or malformed string throws, which lands in the catch and shows the raw
            // string or empty text.
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = oldFormat.parse(dateStr);
            // formatDateByYear receives two patterns, MM/dd and yy/MM/dd, and that helper decides
            // which one applies.
            ktvRecordDate.setText(TimeFormatUtils.formatDateByYear(date, "MM/dd", "yy/MM/dd"));
        } catch (Exception e) {
            ktvRecordDate.setText(dateStr == null ? "" : dateStr);
        }
    }
}
