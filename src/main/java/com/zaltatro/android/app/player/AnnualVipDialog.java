/*
 * Shows a VIP upsell pop-up whose prompt and button label depend on the membership type that
 * getVipType computes from preferences and the user environment. The constructor sizes the window,
 * inflates the layout and wires the views through initViews. showPublishToDynamic and
 * showPublishToComments restyle views found there, so they only work after construction. A click
 * on the open button checks the network and online state, dismisses the dialog, may report a
 * funnel statistic, and then opens either a URL or the VIP page depending on the type. The close
 * view only dismisses.
 */
package com.zaltatro.android.app.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.useraccount.vippage.VipPageConstants;
import com.zaltatro.common.R;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StateDrawableUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.statistics.kpi.KpiTaskExecutor;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsTask;
import com.zaltatro.framework.statistics.kpi.entity.FunnelEntity;

/**
 * It is built from a context and a dialog theme and uses dialog calls such as dismiss and
 * setCanceledOnTouchOutside.
 */
public class AnnualVipDialog extends BaseActivity2 implements View.OnClickListener {

    private View vipBgView;
    private TextView tipsText;
    private TextView vipTipText;
    private View replyView;
    private View likeView;
    private View closeView;// 关闭控件
    private TextView openVipButton;// 立即开通按钮
    private ImageView vipBgImage;// vip背景图
    /**
     * The default of 3 is overwritten in initViews by getVipType. handleClick later reads it to
     * choose the destination, so the label and the click action come from the same value.
     */
    private int vipType = 3;
    /**
     * Only consulted for type 2, where it swaps in the daily-limit message. It must be set before
     * initViews runs, and the constructor does this.
     */
    private boolean showLimitTip = false;   // 是否提示今日发布权限已用完
    /**
     * Optional. When it is null, no statistic is sent, no source_id is appended to the URL, and 0
     * is passed as the source id to the VIP page.
     */
    private FunnelEntity listener;

    public AnnualVipDialog(Context context, boolean showLimitTip) {
        super(context, R.style.PopDialogTheme);
        this.showLimitTip = showLimitTip;
        // The window is sized before setContentView, so the dialog spans the screen width while
        // its height follows the content.
        adjustWindow();
        setContentView(R.layout.kg_open_annual_vip_dialog);
        // Touches outside the dialog leave it open, so the user closes it through the close view
        // or the open button.
        setCanceledOnTouchOutside(false);
        // initViews needs the inflated layout and the showLimitTip field, so it runs last.
        initViews();
    }

    public void setListener(FunnelEntity listener) {
        this.listener = listener;
    }

    private void initViews() {
        tipsText = (TextView) findViewById(R.id.kg_dialog_tips);
        vipTipText = (TextView) findViewById(R.id.kg_dialog_vip_txt_tip);
        openVipButton = (TextView) findViewById(R.id.kg_dialog_open_annual_vip);
        // Example: with a preference vip type other than 6 and a music type of 2, the result is 4.
        // That shows the upgrade text here and later opens the native VIP page.
        vipType = getVipType();

        // 这里显示有三种情况
        if (vipType == 2) {
            if (showLimitTip) {
                tipsText.setText("今日发布权限已用完，升级年费豪华VIP每日可发3首");
            } else {
                tipsText.setText("升级年费豪华VIP即享该特权");
            }
            openVipButton.setText("立即升级");
        } else if (vipType == 3) {
            tipsText.setText("开通豪华VIP即享该特权");
            openVipButton.setText("立即开通");
        } else if (vipType == 4) {
            tipsText.setText("升级豪华VIP即享该特权");
            openVipButton.setText("立即升级");
        }
        vipBgView = findViewById(R.id.kg_dialog_vip_bg);
        replyView = findViewById(R.id.kg_dialog_reply_txt);
        likeView = findViewById(R.id.kg_dialog_like_txt);
        closeView = findViewById(R.id.kg_dialog_close);
        vipBgImage = (ImageView) findViewById(R.id.kg_dialog_vip_img_bg);
        // 设置回复按钮背景
        GradientDrawable replyDrawable = StateDrawableUtils.createGradientDrawable(
                0,
                DeviceUtils.dip2px(60.0F),
                DeviceUtils.dip2px(21.0F),
                0xFF01C45F
        );
        // Corners are rounded after creation. The helper only receives two dp-converted sizes and
        // an opaque colour.
        replyDrawable.setCornerRadius(DeviceUtils.dip2px(6.0F));
        replyView.setBackgroundDrawable(replyDrawable);
        // 设置点赞按钮背景
        GradientDrawable likeDrawable = StateDrawableUtils.createGradientDrawable(
                0,
                DeviceUtils.dip2px(55.0F),
                DeviceUtils.dip2px(21.0F),
                0xFFFF94BB
        );
        likeDrawable.setCornerRadius(DeviceUtils.dip2px(6.0F));
        likeView.setBackgroundDrawable(likeDrawable);

        // 设置点击事件
        closeView.setOnClickListener(this);
        // Both clickable views share this dialog as their listener, so onClick routes them to
        // handleClick, which tells them apart by view id.
        openVipButton.setOnClickListener(this);
    }

    // 显示发布到动态权限
    public void showPublishToDynamic() {
        // The eight-value radii array gives 6dp to its first four entries and 0 to the rest. In
        // GradientDrawable's corner order that rounds only the top-left and top-right corners.
        float radius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 6.0F);
        GradientDrawable drawable = CommonUtils.createCornerGradient(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#f75077"), Color.parseColor("#ff7a93")},
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        vipBgView.setBackgroundDrawable(drawable);
        // Only the header colours, this tip, the hidden badges and the button background change
        // here. tipsText and the button label set in initViews stay.
        vipTipText.setText("发布K歌作品到K歌动态区");
        // 隐藏不需要的地方
        likeView.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the badges' space in the layout, so the surrounding
        // views do not shift.
        replyView.setVisibility(View.INVISIBLE);
        // 处理立即开通按钮
        Drawable bottomDrawable = CommonUtils.createRoundGradient(new int[]{Color.parseColor("#f75077"), Color.parseColor("#ff7a93")},
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 15.0F));
        // The button reuses the same two colours as the header, with a 15dp corner radius.
        openVipButton.setBackgroundDrawable(bottomDrawable);
    }

    // 显示发布到评论区权限
    public void showPublishToComments() {
        // Same steps as showPublishToDynamic with a different colour pair and tip text. Each
        // method overwrites the other's styling, so the last one called wins.
        float radius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 6.0F);
        GradientDrawable drawable = CommonUtils.createCornerGradient(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#2faffa"), Color.parseColor("#41cefc")},
                new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        vipBgView.setBackgroundDrawable(drawable);
        vipTipText.setText("发布K歌作品到原唱评论区");
        // 隐藏不需要的地方
        likeView.setVisibility(View.INVISIBLE);
        replyView.setVisibility(View.INVISIBLE);
        // 处理立即开通按钮
        Drawable bottomDrawable = CommonUtils.createRoundGradient(new int[]{Color.parseColor("#2faffa"), Color.parseColor("#41cefc")},
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 15.0F));
        openVipButton.setBackgroundDrawable(bottomDrawable);
    }

    /**
     * Does nothing when getWindow returns null. Otherwise it sets full width and content height.
     */
    protected void adjustWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Re-read on each call, so it reflects the current state. Preference type 6 with the annual
     * svip flag gives 1. Type 6 without it gives 2, unless the music type is 1..4 and the annual
     * VIP flag is set, which gives 4. Any other preference type gives 4 for a music type of 1..4,
     * and 3 otherwise.
     */
    public static int getVipType() {
        // 0 is passed to parseInt as the fallback value. 0 is not 6, so a fallback takes the non-6
        // branch.
        int typeA = StringUtils.parseInt(AppPreferences.getInstance().getVipType(), 0);
        int typeB = UserEnvironment.getMusicType();
        // Only music types 1 to 4 count as an existing membership; 0 and 5 or higher do not.
        boolean hadVip = typeB > 0 && typeB < 5;
        boolean isSvip = typeA == 6;
        boolean isAnnualSvip = UserEnvironment.isAnnualSvip();
        boolean isAnnual = UserEnvironment.isAnnualVip();

        if (isSvip) {
            if (isAnnualSvip) {
                return 1;
            } else if (!hadVip || !isAnnual) {
                return 2;
            } else {
                return 4;
            }
        } else {
            if (hadVip) {
                return 4;
            } else {
                return 3;
            }
        }
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (R.id.kg_dialog_open_annual_vip == id) {
            // These checks run before dismiss, so the dialog stays open while the user is offline
            // and the tap can be retried.
            if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
                ToastUtils.show(v.getContext(), R.string.no_network);
                return;
            }
            if (!EnvManager.isOnline()) {
                DeviceUtils.showOfflineTip(v.getContext());
                return;
            }
            // The dialog is dismissed before launching, and the statistic is then queued on the
            // KPI executor with the listener entity.
            dismiss();
            if (listener != null) {
                // statics
                KpiTaskExecutor.execute(new FunnelStatisticsTask(listener));
            }
            // Type 2 goes to a web page carrying the source id in its query. Types 3 and 4 open
            // the native VIP page with the listener's source id, or 0. Any other type launches
            // nothing after dismissing.
            if (vipType == 2) {
                VipPageLauncher.openVipUrl(v.getContext(), buildVipUrl(), "");
            } else if (vipType == 3 || vipType == 4) {
                VipPageLauncher.openVipPage(v.getContext(), "", listener != null ? listener.getSourceId() : 0, "", null, "");
            }

        } else if (R.id.kg_dialog_close == id) {
            dismiss();
        }
    }

    /**
     * Falls back to a built-in page when the constant is null or empty. It then appends source_id
     * after ? or &, depending on whether a ? is already present. Example: a base ending in ?a=1
     * with source id 5 gets &source_id=5 appended.
     */
    public String buildVipUrl() {
        String redirectUrl = VipPageConstants.hasScore;
        if (TextUtils.isEmpty(redirectUrl)) {
            redirectUrl = "http://m.musicapp.example/vip/v2/y_svip.html";
        }
        if (listener != null) {
            // statics
            if (-1 == redirectUrl.indexOf("?")) {
                redirectUrl += "?source_id=" + listener.getSourceId();
            } else {
                redirectUrl += "&source_id=" + listener.getSourceId();
            }
        }
        return redirectUrl;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any Throwable from click tracking is swallowed, so tracking never stops handleClick
            // from running.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
