/*
 * Fills the contribute page header and handles its two buttons. setView binds the views, draws the
 * avatar, sets up the ticket row by network and VIP type, and then loads the user's status.
 * onPageHide loads the status again, and each result refreshes the cover image and the listen and
 * remaining counts. Clicks are traced and routed: the ticket row opens the VIP purchase through
 * ContributePresenter, and the contribute button opens SelectContributeOpusFragment after VIP and
 * version checks.
 */
package com.zaltatro.ktv.android.contribute.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.android.app.player.AnnualVipDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.common.widget.button.StateFactory;
import com.zaltatro.dto.sing.ads.MyStatusResult;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.contribute.SelectContributeOpusFragment;
import com.zaltatro.ktv.android.protocol.ads.MyStatusProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.common.utils.NetworkUtils;

/**
 * 作品原唱管理
 */
public class ContributeViewDelegate extends KtvBaseDelegate implements View.OnClickListener {
    /**
     * Supplies the version check and the VIP purchase flow for this page.
     */
    private ContributePresenter presenter = new ContributePresenter(getFragment());
    private MyStatusProtocol statusRequest;

    private TextView ticketNumText;
    private TextView ticketText;
    private TextView totalListenText;
    private TextView contributeNumText;
    private ImageView contributeImg;
    private KGCommonButton contributeButton;
    private View ticketParent;
    private ImageView headImg;
    /**
     * When false, every click only shows a toast and loadStatus does nothing.
     */
    private boolean enabled = true;
    /**
     * The state applied to the contribute button when the presenter reports an unsupported
     * version.
     */
    private AbsButtonState buttonState = StateFactory.createState(null, 1,
            0, 0, true);

    public ContributeViewDelegate(KtvBaseFragment fragment) {
        super(fragment);

        // Traces the page entry once per delegate, with svar1 set to 3.
        BaseTask task = new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.CONTRIBUTE_PAGE_ENTER);
        task.setSvar1("3");
        BackgroundServiceUtil.trace(task);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        bindViews(view);
        // Status loads only after bindViews, because showStatus writes into the bound views.
        loadStatus();
    }

    /**
     * 获取到用戶個數
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        // Refreshes the status each time the page is hidden, not only on the first bind.
        loadStatus();
    }

    /**
     * 找到顯示原唱管理的控件，並且監聽點擊事件
     *
     * @param contentView 要显示原唱管理的Fragment的View
     */
    private void bindViews(View contentView) {
        contributeImg = (ImageView) contentView.findViewById(R.id.ktv_mycontribute_img);
        totalListenText = (TextView) contentView.findViewById(R.id.ktv_total_listen_num);
        ticketNumText = (TextView) contentView.findViewById(R.id.ktv_buy_ticket_num);
        ticketText = (TextView) contentView.findViewById(R.id.ktv_buy_ticket);
        contributeButton = (KGCommonButton) contentView.findViewById(R.id.ktv_contribute);
        contributeButton.setOnClickListener(this);
        ticketParent = contentView.findViewById(R.id.ktv_buy_ticket_parent);
        ticketParent.setOnClickListener(this);
        contributeNumText = (TextView) contentView.findViewById(R.id.ktv_contribute_num);
        String headImgUrl = GlobalUser.getHeadImg();
        headImg = (ImageView) contentView.findViewById(R.id.ktv_head_img);
        // The avatar is loaded and cropped to a circle only for a non-empty URL; otherwise the
        // layout's default stays.
        if (!FormatUtil.isEmptyOrNull(headImgUrl)) {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(headImgUrl)).
                    placeholder(R.drawable.icon_singer_image_default).transform(new GlideCircleTransform(activity)).into(headImg);
        }
        // Ticket row is kept invisible, still taking its space, when offline or for VIP type 1. It
        // shows an upgrade prompt for type 2 and an open prompt for any other type.
        if (!NetworkUtils.isNetworkAvailable()) {
            ticketParent.setVisibility(View.INVISIBLE);
        } else if (AnnualVipDialog.getVipType() == 1) {
            ticketParent.setVisibility(View.INVISIBLE);
        } else if (AnnualVipDialog.getVipType() == 2) {
            ticketParent.setVisibility(View.VISIBLE);
            ticketText.setText("    升级 >");
            ticketNumText.setText(R.string.ktv_contribute_svip_open);
        } else {
            ticketParent.setVisibility(View.VISIBLE);
            ticketText.setText("    开通 >");
            ticketNumText.setText(R.string.ktv_contribute_vip_open);
        }
        // With isSupportedVersion false, the button gets buttonState and is drawn at 60% opacity.
        if (!presenter.isSupportedVersion()) {
            this.contributeButton.setButtonState(buttonState);
            this.contributeButton.setAlpha(0.6f);
        }
    }


    @Override
    public void onClick(View v) {
        // Any failure in click collection is swallowed, so handleClick always runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        handleClick(v);
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (!enabled) {
            ToastUtils.show(KGCommonApplication.getContext(),
                    "投稿功能改造中，暂不支持投稿新作品");
            return;
        }
        // Ticket clicks pass true, so the purchase uses the super VIP source id.
        if (id == R.id.ktv_buy_ticket_parent) {
            // 点击购票项，打开Vip购买页面
            BaseTask task = new BaseTask(KGCommonApplication.getContext(),
                    EasyTraceEvents.CONTRIBUTE_CLICK_BUYSVIP);
            task.setSvar1(String.valueOf(AnnualVipDialog.getVipType()));
            BackgroundServiceUtil.trace(task);
            presenter.openVipPurchase(true);
        } else if (id == R.id.ktv_contribute) {
            // 点击投稿项,判断VIP
            if (!UserEnvironment.isVip()) {
                ToastUtils.show(KGCommonApplication.getContext(),
                        "该功能仅对示例播放器豪华VIP开放，敬请谅解");
                return;
            }
            if (!presenter.isSupportedVersion()) {
                ToastUtils.show(KGCommonApplication.getContext(),
                        "安裝的示例播放器版本太低，请安装最新的示例播放器");
                return;
            }
            BaseTask task = new BaseTask(KGCommonApplication.getContext(),
                    EasyTraceEvents.CONTRIBUTE_BUTTONCLCIK);
            task.setSvar1("3");
            BackgroundServiceUtil.trace(task);
            // 开启新作品投稿页面
            FragmentLauncher.startFragment(SelectContributeOpusFragment.class, new Bundle());
        }
    }

    /**
     * 设置用戶个数
     */
    public void loadStatus() {
        // Skipped without a positive user id or when disabled; the request object is reused across
        // reloads.
        long userId = GlobalUser.getUserId();
        if (userId <= 0) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (statusRequest == null) {
            statusRequest = new MyStatusProtocol(activity);
        }
        statusRequest.request(userId, new MyStatusProtocol.StatusCallback() {
            @Override
            public void onResult(MyStatusResult result) {
                showStatus(result);
            }

            // Errors are ignored, so the views keep whatever they last showed.
            @Override
            public void onError(int errCode, String errMsg, ProtocolError error) {
            }
        });
    }

    private void showStatus(MyStatusResult result) {
        // A null result leaves every view unchanged.
        if (result == null) {
            return;
        }
        String imageUrl = result.getBackupImg();
        // The cover image changes only when a backup image URL is present.
        if (!FormatUtil.isEmptyOrNull(imageUrl)) {
            imageUrl = ImageUrlUtils.getImageUrl(imageUrl);
            Glide.with(activity).load(imageUrl).into(contributeImg);
        }

        int totalListen = result.getTotalListen();
        int opusNumLeft = result.getNumLeftUser();
        // Both counts are formatted with FormatUtil.formatCountWanDecimal and shown with a leading
        // plus sign.
        String total = FormatUtil.formatCountWanDecimal(totalListen);
        String contribute = FormatUtil.formatCountWanDecimal(opusNumLeft);
        totalListenText.setText("+" + total);
        contributeNumText.setText("+" + contribute);
    }
}
