/*
 * Bottom sheet that sends another player a relation application (mode 1) or invitation (mode 0),
 * with an optional gift picked from up to two offered. bindRelation must be called after
 * construction. It resets the gift selection, loads the player's avatar and the relation's name
 * and gifts from RelationConfigCache, then shows the sheet. The apply button sends
 * ApplyRelationProtocol with the selected gift. A failure's response code picks a toast, a tip
 * dialog, an upgrade prompt or the recharge dialog. Success and failure are both tracked with
 * UmsAgent.
 */
package com.zaltatro.ktv.android.relation.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.news.GiftInfo;
import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.ApplyRelationProtocol;
import com.zaltatro.ktv.android.withdrawscash.dialog.RechargeDialog;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关系申请/邀请弹窗
 */
public class RelationApplyDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * 所在的Activity
     */
    private Activity activity;
    /**
     * Loading indicator shown while the request is in flight. It is created in the constructor and
     * driven only through showLoading and hideLoading.
     */
    private KGProgressDialog progressDialog;

    private TextView titleView;

    private ImageView headImage;

    private View giftLayout;

    private View giftItem1;
    private View giftItem2;

    private TextView applyButton;

    /**
     * These arrays are indexed by gift slot: 0 is giftItem1 and 1 is giftItem2. bindGift fills
     * them, and the item listeners read giftIds and giftPrices.
     */
    private ImageView[] giftImageViews = new ImageView[2];
    private TextView[] giftNameViews = new TextView[2];
    private TextView[] giftPriceViews = new TextView[2];

    private PlayerBase player;

    private Drawable defaultBackground;
    private GradientDrawable selectedBackground;

    private TextView giftTextView;

    private int[] giftIds = new int[2];

    private int[] giftPrices = new int[2];

    /**
     * Gift id sent with the request, 0 when no gift is selected. selectedGiftPrice follows it and
     * is used only for tracking and the recharge tip.
     */
    private int selectedGiftId = 0;

    int selectedGiftPrice = 0;

    int relationId;

    private int relationType;

    /**充值dialog*/
    private RechargeDialog rechargeDialog;

    /**
     * True while a request is outstanding. handleClick ignores further apply taps until one of the
     * callbacks clears it.
     */
    boolean applying;

    // 1：申请，0：邀请
    int mode = 1;

    public RelationApplyDialog(Activity context) {
        super(context);
        this.activity = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initViews uses findViewById, so it relies on the content from getContentView being in
        // place once super returns.
        initViews();
        progressDialog = new KGProgressDialog(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.douge_relation_apply_dialog_layout, null);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.ktv_relation_title);

        headImage = (ImageView) findViewById(R.id.ktv_user_head_img);

        giftLayout = findViewById(R.id.ktv_gift_layout);

        // 初始化两个礼物条目
        giftItem1 = findViewById(R.id.ktv_gift_item1);
        // Both gift items use the same child ids, so each child is looked up inside its own item
        // rather than in the whole dialog.
        giftImageViews[0] = (ImageView) giftItem1.findViewById(R.id.ktv_gift_image);
        giftNameViews[0] = (TextView) giftItem1.findViewById(R.id.ktv_gift_name);
        giftPriceViews[0] = (TextView) giftItem1.findViewById(R.id.ktv_gift_price);

        giftItem2 = findViewById(R.id.ktv_gift_item2);
        giftImageViews[1] = (ImageView) giftItem2.findViewById(R.id.ktv_gift_image);
        giftNameViews[1] = (TextView) giftItem2.findViewById(R.id.ktv_gift_name);
        giftPriceViews[1] = (TextView) giftItem2.findViewById(R.id.ktv_gift_price);

        View icon1 = giftItem1.findViewById(R.id.ktv_gift_price_icon);
        View icon2 = giftItem2.findViewById(R.id.ktv_gift_price_icon);

        giftTextView = (TextView) findViewById(R.id.ktv_gift_text);

        applyButton = (TextView) findViewById(R.id.ktv_apply_btn);

        giftItem1.setBackgroundResource(R.drawable.douge_relation_gray_solid_corner_8);
        giftItem2.setBackgroundResource(R.drawable.douge_relation_gray_solid_corner_8);

        // A price icon is loaded from the coin icon URL only when that layout child is actually an
        // ImageView.
        if (icon1 instanceof ImageView) {
            Glide.with(mContext).load(CoinBeanResolver.getIconUrl(33)).into((ImageView) icon1);
        }

        if (icon2 instanceof ImageView) {
            Glide.with(mContext).load(CoinBeanResolver.getIconUrl(33)).into((ImageView) icon2);
        }

        // Kept so a deselected item can be reset without reloading the resource. The selected look
        // comes from createSelectedBackground instead.
        defaultBackground = mContext.getResources().getDrawable(R.drawable.douge_relation_gray_solid_corner_8);

        applyButton.setOnClickListener(this);

        giftItem1.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                // Toggles this item and clears the other one. The background is chosen before the
                // flag flips, so it reads the old state. Example: item1 unselected, tap: selected
                // drawable, selected true, item2 reset, selectedGiftId = giftIds[0]. Tap again:
                // default background, selected false, id and price back to 0.
                giftItem1.setBackground(giftItem1.isSelected() ? defaultBackground : createSelectedBackground());
                giftItem1.setSelected(!giftItem1.isSelected());
                giftItem2.setBackground(defaultBackground);
                giftItem2.setSelected(false);
                selectedGiftId = giftItem1.isSelected() ? giftIds[0] : 0;
                selectedGiftPrice = giftItem1.isSelected() ? giftPrices[0] : 0;
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 统计异常不影响点击处理
                }
                handleClick(view);
            }
        });

        giftItem2.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View view) {
                // Same toggle as the first item, for slot 1 and its arrays.
                giftItem2.setBackground(giftItem2.isSelected() ? defaultBackground : createSelectedBackground());
                giftItem2.setSelected(!giftItem2.isSelected());
                giftItem1.setBackground(defaultBackground);
                giftItem1.setSelected(false);
                selectedGiftId = giftItem2.isSelected() ? giftIds[1] : 0;
                selectedGiftPrice = giftItem2.isSelected() ? giftPrices[1] : 0;
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // 统计异常不影响点击处理
                }
                handleClick(view);
            }
        });

    }

    /**
     * @param relationId 关系id
     */
    public void bindRelation(PlayerBase player, int relationId, int relationType, int mode) {
        this.player = player;
        this.relationId = relationId;
        this.relationType = relationType;
        this.mode = mode;
        // 弹窗会被复用：每次绑定都和新建时一样，没有选中的礼物
        selectedGiftId = 0;
        selectedGiftPrice = 0;
        giftItem1.setSelected(false);
        giftItem2.setSelected(false);
        giftItem1.setBackgroundResource(R.drawable.douge_relation_gray_solid_corner_8);
        giftItem2.setBackgroundResource(R.drawable.douge_relation_gray_solid_corner_8);
        // The avatar is cropped to a circle, and the default singer image shows while loading and
        // on error.
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(R.drawable.icon_singer_image_default)// 设置下载时的图片
                .error(R.drawable.icon_singer_image_default)// 设置加载失败时的图片
                .into(headImage);
        // If the relation id is not in the cache, the title, button text and gift views keep what
        // the previous binding left, but the sheet is still shown.
        RelationFirst first = RelationConfigCache.getFirstById(relationId);
        if (first != null) {
            String relationName = first.getfName();
            List<GiftInfo> giftInfoList = new ArrayList<>();
            // Applying takes its gift list from the relation that first.getOpFId() names; inviting
            // uses the relation's own list. A missing cache entry leaves the list empty, and the
            // gift area below is then hidden.
            if (mode == 1) {
                RelationFirst firstOpen = RelationConfigCache.getFirstById(first.getOpFId());
                if (firstOpen != null) {
                    giftInfoList = firstOpen.getfGifts();
                }
                titleView.setText(getContext().getString(R.string.ktv_douge_relation_apply_content, player.getNickname(), relationName));
                applyButton.setText("发送申请");
            } else {
                if (first != null) {
                    giftInfoList = first.getfGifts();
                }
                titleView.setText(getContext().getString(R.string.ktv_douge_relation_invite_content, player.getNickname(), relationName));
                applyButton.setText("发送邀请");
            }
            if (!CollectionUtils.isEmpty(giftInfoList)) {
                giftLayout.setVisibility(View.VISIBLE);
                giftTextView.setVisibility(View.VISIBLE);
                // Example: one gift hides the second item and binds slot 0 only. Three or more
                // gifts bind slots 0 and 1, and the loop stops at index 2.
                giftItem2.setVisibility(giftInfoList.size() > 1 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < giftInfoList.size(); i++) {
                    if (i == 0 || i == 1) {
                        bindGift(i, giftInfoList.get(i));
                    }
                    else {
                        break;
                    }
                }
            } else {
                giftLayout.setVisibility(View.GONE);
                giftTextView.setVisibility(View.GONE);
            }
        }

        showFromBottom();
    }

    private void bindGift(int index, GiftInfo giftInfo) {
        // Null entries and indexes beyond the two views are skipped.
        if (giftInfo == null || index >= 2) {
            return;
        }
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(giftInfo.getGiftUrl()))
                .placeholder(R.drawable.ktv_gift_default_icon_160)// 设置下载时的图片
                .error(R.drawable.ktv_gift_default_icon_160)// 设置加载失败时的图片
                .into(giftImageViews[index]);
        giftNameViews[index].setText(giftInfo.getGiftName());
        giftPriceViews[index].setText(String.valueOf(giftInfo.getGiftPrices()));
        // The id is narrowed to int because the slot arrays and selectedGiftId hold int ids.
        giftIds[index] = (int) giftInfo.getGiftId();
        giftPrices[index] = giftInfo.getGiftPrices();
    }

    /**
     * One GradientDrawable is created lazily and reused. Its fill, 1.5dp stroke and 8dp corners
     * are set again on every call.
     */
    private Drawable createSelectedBackground() {
        if (selectedBackground == null) {
            selectedBackground = new GradientDrawable();
        }
        selectedBackground.setColor(android.graphics.Color.parseColor("#FFF4E5"));
        selectedBackground.setStroke(CommonUtils.dpToPx(mContext, 1.5f), Color.parseColor("#FF9600"));
        selectedBackground.setCornerRadius(CommonUtils.dpToPx(mContext, 8.0f));
        return selectedBackground;
    }

    /**
     * 处理点击事件
     */
    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_apply_btn) {
            // With no network, only a toast is shown and nothing is sent.
            if (!CommonUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, mContext.getString(R.string.ktv_no_network));
            }
            else {
                if (player == null) {
                    return;
                }
                // Guard against double submission: the flag is set just before the request and
                // reset in both callbacks.
                if (applying) {
                    return;
                }
                showLoading("申请中");
                applying = true;
                // The request carries the target player, the chosen gift (0 for none), the
                // relation id and type, and the mode. The other arguments are fixed literals.
                new ApplyRelationProtocol(mContext)
                        .applyRelation(player.getPlayerId(),
                                selectedGiftId,
                                1,
                                relationId,
                                relationType,
                                mode,
                                0L, 0,
                                new ApplyRelationProtocol.ApplyRelationCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // The loading indicator is hidden and the sheet closed,
                                        // then the flag is cleared. Tracking sends source "1", the
                                        // relation name, the gift price, and "1" for apply or "2"
                                        // for invite.
                                        hideLoading();
                                        dismiss();
                                        applying = false;
                                        ToastUtils.show(mContext, "申请成功");
                                        UmsAgent.trackEventWithThreeParams(mContext, "ktv_singerpk_relation_center_send_apply_click", "1",
                                                RelationConfigCache.getFirstName(relationId), "" + selectedGiftPrice, mode == 1 ? "1" : "2");

                                    }

                                    @Override
                                    public void onFailure(int responseCode, String message, ProtocolError error) {
                                        hideLoading();
                                        applying = false;
                                        // source is the tracking code for the outcome. An empty
                                        // message, or a code not listed below, gives "10" with a
                                        // toast.
                                        String source = "2";
                                        if (FormatUtil.isEmptyOrNull(message)) {
                                            ToastUtils.show(mContext, "申请失败");
                                            source = "10";
                                        }
                                        else {
                                            // Each listed code picks a tracking source and how the
                                            // server's message is shown. 2801 opens recharge, 4027
                                            // and 4023 open the upgrade prompt, and the rest open
                                            // a one-button tip with their own button text.
                                            if (responseCode == 2801) {
                                                // 余额不足，弹出充值
                                                source = "6";
                                                showRechargeDialog();
                                            }
                                            else if (responseCode == 4030) {
                                                source = "2";
                                                showTipDialog(message, "好的");
                                            }
                                            else if (responseCode == 4027) {
                                                source = "4";
                                                showPkUpgradeDialog(message, "去斗歌升级");
                                            }
                                            else if (responseCode == 4023) {
                                                source = "5";
                                                showPkUpgradeDialog(message, "去斗歌升级");
                                            }
                                            else if (responseCode == 4028) {
                                                source = "3";
                                                showTipDialog(message, "好吧");
                                            }
                                            else if (responseCode == 4021) {
                                                source = "7";
                                                showTipDialog(message, "知道了");
                                            }
                                            else if (responseCode == 4029) {
                                                source = "8";
                                                showTipDialog(message, "知道了");
                                            }
                                            else if (responseCode == 4022) {
                                                source = "9";
                                                showTipDialog(message, "知道了");
                                            }
                                            else if (responseCode == 4033){
                                                source = "11";
                                                showTipDialog(message, "好的");
                                            }
                                            else {
                                                ToastUtils.show(mContext, message);
                                                source = "10";
                                            }
                                        }
                                        UmsAgent.trackEventWithThreeParams(mContext, "ktv_singerpk_relation_center_send_apply_click", source,
                                                RelationConfigCache.getFirstName(relationId), "" + selectedGiftPrice, mode == 1 ? "1" : "2");
                                    }
                                });
            }
        }
    }

    /**
     * The recharge dialog is built once. Its from-type (2 for apply, 3 for invite) and relation id
     * are set only at that first creation. Each call tracks a view event and shows the tip with
     * the selected gift price.
     */
    final void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog((Activity) mContext);
            if (mode == 1) {
                rechargeDialog.setFromType(2);
            } else if (mode == 0) {
                rechargeDialog.setFromType(3);
            }
            rechargeDialog.setRelationId(relationId);
        }
        UmsAgent.trackEventWithTwoParams(mContext, "ktv_singerpk_relation_center_recharge_view", "1",
                RelationConfigCache.getFirstName(relationId), mode == 1 ? "1" : "2");
        rechargeDialog.showRechargeTip(CoinBeanResolver.replaceCoinName(mContext.getString(R.string.ktv_kb_not_enough_charge_tip)), selectedGiftPrice);
    }

    /**
     * Shows a one-button dialog whose button only closes it, then closes this sheet.
     */
    private void showTipDialog(String message, String sureText) {
        DialogHelper.showSingleButtonDialog(mContext, message, sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }, true);
        dismiss();
    }

    /**
     * Confirming closes the prompt, loads the second module plugin, then opens a fragment in it by
     * name. Load errors go to DexLoadErrorAction. This sheet closes as soon as the prompt is
     * shown.
     */
    final void showPkUpgradeDialog(String message, String sureText) {
        DialogHelper.showIconDialog(mContext, R.drawable.douge_fight_icon, message, sureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                KtvSecondModuleLoader.loadSecondPlugin("RelationApplyDialog").subscribe(new rx.functions.Action1<KtvModule>() {
                    @Override
                    public void call(KtvModule ktvModule) {
                        ktvModule.getKtvTarget().startSecondFragment("KingPkStarZoneSingerListFragment", new Bundle());
                    }
                }, new DexLoadErrorAction());

            }
        });
        dismiss();
    }

    /**
     * Posted through the activity so the indicator is touched on the UI thread. If it is already
     * showing, it is dismissed and showLoading runs again. That posts a fresh task, which then
     * finds it hidden, sets the text and shows it.
     */
    private void showLoading(final String text) {
        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null &&
                            !progressDialog.isShowing()) {
                        progressDialog.setLoadingText(text);
                        progressDialog.show();
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        showLoading(text);
                    }
                }

            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Dismisses only when the indicator is showing. Exceptions thrown while posting are logged,
     * not rethrown.
     */
    final void hideLoading() {
        try {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            });

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onClick(View view) {
        // A failing click tracker is swallowed so the apply click still reaches handleClick.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // 统计异常不影响点击处理
        }
        handleClick(view);
    }

}
