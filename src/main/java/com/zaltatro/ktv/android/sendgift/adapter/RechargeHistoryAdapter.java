/*
 * Shows recharge, exchange or withdrawal history rows for RechargeRecord items; the kind is chosen
 * once by the type given to the constructor: 0 for recharges, 1 for exchanges and 2 for
 * withdrawals. That type picks both the inflated layout and the render method. Type 2 gets the
 * withdrawal layout, and every other value gets the recharge layout. All three renderers share one
 * list of view ids and fill the money, status, date and order views, and each calls the optional
 * OnChangeListener once per bound row.
 */
package com.zaltatro.ktv.android.sendgift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.recharge.RechargeRecord;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RechargeHistoryAdapter extends BaseListAdapter2<RechargeRecord> {
    /**
     * Fixed at construction and read by both getLayout and renderData, so each layout stays paired
     * with its renderer for the adapter's lifetime.
     */
    private int viewType;
    /**
     * Optional. When it is set, getPosition7 is invoked each time any of the three renderers binds
     * a row.
     */
    private RechargeHistoryAdapter.OnChangeListener listener;

    public RechargeHistoryAdapter(Context mContext, int type) {
        super(mContext);
        this.viewType = type;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        // ktv_layout1 comes from the common module's R class rather than this app's. The same id
        // list serves both layouts.
        return new int[]{
                R.id.ktv_channel_icon,
                R.id.ktv_record_layout,
                com.zaltatro.common.R.id.ktv_layout1,
                R.id.ktv_recharge_money,
                R.id.ktv_recharge_status,
                R.id.ktv_recharge_date,
                R.id.ktv_recharge_order_id,
                R.id.ktv_record_comment_layout,
                R.id.ktv_gift_recharge_comment,
                R.id.ktv_recharge_kb,
                R.id.ktv_withdraw_dynamic_title,
                R.id.ktv_recharge_money_after_tax,
                R.id.ktv_recharge_kb_sub,
                R.id.ktv_withdraw_num_layout,
        };
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int position) {
        View view = null;
        switch (viewType) {
            case 0:
            case 1:
            default:
                view = layoutInflater.inflate(R.layout.ktv_recharge_history_item_new, null);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.ktv_recharge_withdraw_history_item_new, null);
                break;
        }
        return view;
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // A viewType outside 0 to 2 gets the recharge layout from getLayout but no renderer here.
        switch (viewType) {
            case 0:
                renderRecharge(position, convertView, holder);
                break;
            case 1:
                renderExchange(position, convertView, holder);
                break;
            case 2:
                renderWithdraw(position, convertView, holder);
                break;
        }
    }

    /**
     * 充值记录展示
     */
    private void renderRecharge(int position, View convertView, ViewHolder holder) {
        TextView moneyTv = (TextView) holder.getView(R.id.ktv_recharge_money);
        TextView statusTv = (TextView) holder.getView(R.id.ktv_recharge_status);
        TextView dateTv = (TextView) holder.getView(R.id.ktv_recharge_date);
        TextView orderIdTv = (TextView) holder.getView(R.id.ktv_recharge_order_id);
        LinearLayout giftLayout = (LinearLayout) holder.getView(R.id.ktv_record_comment_layout);
        TextView giftTv = (TextView) holder.getView(R.id.ktv_gift_recharge_comment);
        TextView kbTv = (TextView) holder.getView(R.id.ktv_recharge_kb);
        ImageView channelIcon = (ImageView) holder.getView(R.id.ktv_channel_icon);

        RechargeRecord record = getItemT(position);
        String recharge_font = "";
        // The default status color comes from the current skin and is kept only for successful
        // recharges.
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);

        // An unknown or null pay type yields -1 and leaves whatever image the icon view already
        // holds.
        int id = getPayTypeIcon(record.getPayTypeName());
        if (id != -1) {
            channelIcon.setImageResource(id);
        }

        if (listener != null) {
            listener.getPosition7();
        }

        kbTv.setText(CoinBeanResolver.replaceCoinName("(" + record.getTotalKB() + "唱币)"));
        moneyTv.setText(record.getMoney() + "元");
        // Status 2 means unpaid and 0 means failed, each with its own fixed color. Any other
        // status counts as success and keeps the skin color.
        if (record.getStatus() == 2) {
            recharge_font = "未支付";
            color = Color.parseColor("#ffa200");
        } else if (record.getStatus() == 0) {
            recharge_font = "充值失败";
            color = Color.parseColor("#ff2300");
        } else {
            recharge_font = "充值成功";
        }
        statusTv.setText(recharge_font);
        statusTv.setTextColor(color);
        // Recharge dates are read from getCreateDate and parsed with a two-digit year. Exchange
        // and withdrawal rows read getCreateTime with a four-digit year instead.
        SimpleDateFormat oldFormat = new SimpleDateFormat("yy-MM-dd");
        try {
            Date date = oldFormat.parse(record.getCreateDate());
            dateTv.setText(TimeFormatUtils.formatDateByYear(date, "MM/dd", "yy/MM/dd"));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Concatenation with an empty string converts the order id to text whatever its type.
        orderIdTv.setText(record.getOrderIdFM() + "");
        // The gift text is built from a string resource formatted with the given coin count, then
        // passed through replaceCoinName. The gift layout is hidden below when that count is 0.
        giftTv.setText(CoinBeanResolver.replaceCoinName(mContext.getResources().getString(R.string.ktv_recharge_item_award_his, record.getGiveKB())));
        if ((record.getGiveKB() == 0)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("RechargeHistoryAdapter" + CoinBeanResolver.replaceCoinName(" 没送唱币"));
            }
            giftLayout.setVisibility(View.GONE);
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("RechargeHistoryAdapter" + CoinBeanResolver.replaceCoinName(" 送了唱币"));
            }
            giftLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 兑换记录展示
     */
    private void renderExchange(int position, View convertView, ViewHolder holder) {
        TextView moneyTv = (TextView) holder.getView(R.id.ktv_recharge_money);
        TextView statusTv = (TextView) holder.getView(R.id.ktv_recharge_status);
        TextView dateTv = (TextView) holder.getView(R.id.ktv_recharge_date);
        TextView orderIdTv = (TextView) holder.getView(R.id.ktv_recharge_order_id);
        LinearLayout giftLayout = (LinearLayout) holder.getView(R.id.ktv_record_comment_layout);
        TextView kbTv = (TextView) holder.getView(R.id.ktv_recharge_kb);

        ImageView channelIcon = (ImageView) holder.getView(R.id.ktv_channel_icon);
        // Exchange rows never show a channel icon.
        channelIcon.setVisibility(View.GONE);

        RechargeRecord record = getItemT(position);
        String recharge_font = "";
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);

        // The bean count goes in the bracketed side text, and the coin count goes in the main
        // money text.
        kbTv.setText("(" + record.getkNum() + CoinBeanResolver.replaceBeanName("唱豆)"));
        moneyTv.setText(record.getKbNum() + CoinBeanResolver.replaceCoinName("唱币"));

        if (listener != null) {
            listener.getPosition7();
        }
        // Status 2 reads as failed, 0 as awaiting review and anything else as success. Failed and
        // pending each get a fixed color.
        if (record.getStatus() == 2) {
            recharge_font = "兑换失败";
            color = Color.parseColor("#ff2300");
        } else if (record.getStatus() == 0) {
            recharge_font = "待审核";
            color = Color.parseColor("#ffa200");
        } else {
            recharge_font = "兑换成功";
        }
        statusTv.setText(recharge_font);
        statusTv.setTextColor(color);
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = oldFormat.parse(record.getCreateTime());
            dateTv.setText(TimeFormatUtils.formatDateByYear(date, "MM/dd", "yy/MM/dd"));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        orderIdTv.setText(record.getSerialNum() + "");

        giftLayout.setVisibility(View.GONE);
    }

    /**
     * 提现记录展示
     */
    private void renderWithdraw(int position, View convertView, ViewHolder holder) {
        final RechargeRecord record = getItemT(position);
        // Only the withdrawal renderer returns early on a null record.
        if (record == null) return;
        TextView moneyTV = (TextView) holder.getView(R.id.ktv_recharge_money);
        TextView statusTV = (TextView) holder.getView(R.id.ktv_recharge_status);
        TextView timeTV = (TextView) holder.getView(R.id.ktv_recharge_date);
        TextView orderIdTV = (TextView) holder.getView(R.id.ktv_recharge_order_id);
        LinearLayout giftLayout = (LinearLayout) holder.getView(R.id.ktv_record_comment_layout);
        TextView kdTV = (TextView) holder.getView(R.id.ktv_recharge_kb);
        TextView tvDynamicTitle = (TextView) holder.getView(R.id.ktv_withdraw_dynamic_title);
        TextView tvMoneyAfterTax = (TextView) holder.getView(R.id.ktv_recharge_money_after_tax);
        TextView kdMoneySub = (TextView) holder.getView(R.id.ktv_recharge_kb_sub);
        View ll_num = (View) holder.getView(R.id.ktv_withdraw_num_layout);


        // This fixed default text is replaced or hidden in both branches of the tax check below.
        kdMoneySub.setText(CoinBeanResolver.replaceCoinName("(10000唱币)"));
        ImageView channelIcon = (ImageView) holder.getView(R.id.ktv_channel_icon);
        // Cleared first, so a reused row does not show the previous record's icon while Glide
        // loads the card icon.
        channelIcon.setImageResource(0);
        channelIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(record.getCardIcon())) {
            // A non-empty card icon is loaded through Glide as a circle, with a default bank icon
            // as the placeholder. An empty or null one falls back to a fixed drawable.
            DrawableTypeRequest builder = Glide.with(mContext).load(ImageUrlUtils.getImageUrl(record.getCardIcon()));
            builder.transform(new GlideCircleTransform(mContext));
            builder.placeholder(R.drawable.ktv_bank_icon_default);
            builder.into(channelIcon);
        } else {
            channelIcon.setImageResource(R.drawable.ktv_recharge_type_alipay);
        }
        String recharge_font = "";
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        int oldPrice = record.getMoney();
        double newPrice = record.getTaxMoney();
        // This is the same test as the cash withdrawal in KdChangeRecordAdapter. Money 200 with
        // taxMoney 190.0 shows 扣费后到账：190.0元 and reveals the num layout with 200元 and the bean
        // count. TaxMoney 0, or at least 200, shows 提现金额：200元 with the bean count in kdMoneySub
        // and the num layout hidden.
        if (oldPrice > newPrice && newPrice > 0.0) {
            tvDynamicTitle.setText("扣费后到账：");
            // The double is appended as is, so whole amounts render with a trailing .0.
            String priceAfterTax = record.getTaxMoney() + "元";
            tvMoneyAfterTax.setText(priceAfterTax);
            kdMoneySub.setVisibility(View.GONE);
            ll_num.setVisibility(View.VISIBLE);
            kdTV.setText("(" + record.getkNum() + CoinBeanResolver.replaceBeanName("唱豆)"));
            moneyTV.setText(record.getMoney() + "元");
        } else {
            tvDynamicTitle.setText("提现金额：");
            tvMoneyAfterTax.setText(record.getMoney() + "元");
            kdMoneySub.setText("(" + record.getkNum() + CoinBeanResolver.replaceBeanName("唱豆)"));
            kdMoneySub.setVisibility(View.VISIBLE);
            ll_num.setVisibility(View.GONE);
            kdTV.setText("(" + record.getkNum() + CoinBeanResolver.replaceBeanName("唱豆)"));

            moneyTV.setText(record.getMoney() + "元");
        }

        if (listener != null) {
            listener.getPosition7();
        }

        // Withdrawal rows always read as submitted, in the skin's primary color, whatever the
        // record's status.
        recharge_font = "已提交";
        statusTV.setText(recharge_font);
        statusTV.setTextColor(color);


        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = oldFormat.parse(record.getCreateTime());
            timeTV.setText(TimeFormatUtils.formatDateByYear(date, "MM/dd", "yy/MM/dd"));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        orderIdTV.setText(record.getSerialNum() + "");
        giftLayout.setVisibility(View.GONE);
    }


    /**
     * 获取充值类型对应的Icon
     */
    private int getPayTypeIcon(String method) {
        // TextUtils.equals is null-safe, so a null method simply falls through to -1.
        if (TextUtils.equals(method, "ALIPAY")) {
            return R.drawable.ktv_recharge_type_alipay;
        } else if (TextUtils.equals(method, "UNIONPAY")) {
            return R.drawable.ktv_recharge_type_uppay_savings_card;
        } else if (TextUtils.equals(method, "CREDITCARD")) {
            return R.drawable.ktv_recharge_type_uppay_credit_card;
        } else if (TextUtils.equals(method, "PHONE_CARD")) {
            return R.drawable.ktv_recharge_type_mobile_card;
        } else if (TextUtils.equals(method, "WXAPP")) {
            return R.drawable.ktv_recharge_type_uppay_wechat;
        }
        return -1;
    }

    public void setListener(RechargeHistoryAdapter.OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Its single method takes no arguments and returns nothing. A listener learns only that a row
     * was rendered, not which one.
     */
    public static interface OnChangeListener {
        public void getPosition7();
    }
}
