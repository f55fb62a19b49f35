/*
 * A dialog that shows gifts in three category pages inside a swipe pager with a tab strip, lets
 * the user pick a gift and a count, and hands the send request to an OnSendGiftListener. The owner
 * pushes data in through setGiftList, setBalance, setFreeGiftCount, setFreeGiftNumList and
 * setReceiverInfo. setGiftList pads the categories, fills each GiftPageView and then picks a
 * default gift, so that onGiftSelected can reset the count mode and the quick count buttons.
 * Selection state (gift id, price, count, quickIndex, allIn) lives in fields shared by the click
 * handler, the two count callbacks and refreshQuickButtons, and the chosen gift id and quick slot
 * are stored in KtvPreferences between openings. onShow registers on EventBus and posts visibility
 * events, dismiss goes through hideDialog, which posts the hidden event, and onDismiss
 * unregisters.
 */
package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.attrs.SkinBgType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.gift.AllGift;
import com.zaltatro.dto.sing.gift.FreeGiftNum;
import com.zaltatro.dto.sing.gift.FreeGiftNumList;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.KtvInputDialog;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController.GiftSelectListener;
import com.zaltatro.ktv.android.sendgift.adapter.SelectGiftPageAdapter;
import com.zaltatro.ktv.android.sendgift.control.GiftControl;
import com.zaltatro.ktv.android.sendgift.event.DialogVisibilityEvent;
import com.zaltatro.ktv.android.sendgift.event.GiftAnimationEndEvent;
import com.zaltatro.ktv.android.sendgift.event.ReceiverSelectEvent;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.sendgift.widget.KtvGiftSwipeTabView;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.callback.InputCallbacks;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements its own click, page change, tab selection and pager bounds callbacks, so the pager,
 * the tab strip and every clickable child report back into this one object.
 */
public class SendGiftDialog extends BaseKtvDialog implements View.OnClickListener, ViewPager.OnPageChangeListener,
        SwipeTabView.OnTabSelectedListener, SwipeViewPage.PageBoundsListener {
    private ViewGroup bgContentView; //背景投影所属的view
    private ViewTreeObserverRegister preDrawRegister; //背景投影监听
    protected Bitmap dialogBackground; //面板背景图
    /**
     * Compared with the measured container height in the pre-draw listener; when the two match and
     * the bitmap is not recycled, the background is not rebuilt.
     */
    private int backgroundHeight; //背景图对应的面板高度
    private ViewGroup flagB; //礼物内容区

    // 详细个人财富等级信息
    private View headInfoView; //顶部个人信息
    private View headInfoLine; //分隔线
    private View receiverInfoView;
    private RoundedImageView receiverAvatar;
    private TextView receiverNickname;
    /**
     * Checked when sending with sendGiftType 14; while false, the send button posts a
     * ReceiverSelectEvent instead of sending.
     */
    private boolean hasReceiver; //是否已有收礼人
    private View headRightContainer;
    private TextView selectReceiverText;
    private View levelContainer;
    private View levelWithArrow;
    private SkinTextWithDrawable levelArrow;
    private View levelNormalView;
    private View levelMaxView;
    private ImageView levelCurrentIcon;
    private ImageView levelCurrentMaxIcon;
    private ImageView levelNextIcon;
    private ProgressBar levelProgress;
    private TextView levelProgressText;
    private TextView levelMaxValue;

    private SwipeViewPage giftPager;
    private TextView myPropertyText; //我的余额
    private KtvGiftSwipeTabView tabView; //礼物类别导航
    /**
     * The same list object is handed to GiftPagerAdapter, so views added here change the adapter
     * count; it also bounds tab titles, pending page selection and hasNextPage.
     */
    private List<View> pageViewList = new ArrayList<View>(); //礼物内容所有页面
    /**
     * Parallel to pageViewList: entry i is the controller whose getView() is pageViewList entry i.
     * It stays empty when sendGiftType is 1.
     */
    private List<GiftPageView> pageViews;
    private KGCommonButton sendButton;
    private PagerAdapter pagerAdapter;
    private View mainContent;
    private TextView myPropertyButton;
    private KtvEmptyView emptyView;
    /**
     * Count popup; setCountMode switches its callback between countCallback (mode 0) and
     * quickCallback (any other mode).
     */
    private GiftCountSelector countSelector;
    private GiftPageView.PageCallback pageCallback;
    private GiftCountSelector.Callback countCallback;
    private GiftCountSelector.Callback quickCallback;

    /**
     * Built the first time quickCallback receives index 11, then reused.
     */
    private KtvInputDialog countDialog;

    /**
     * Static, so all instances share it; selectDefaultGift sets it to the inner page of the first
     * category that holds the default gift.
     */
    public static int currentPage = 0;
    /**
     * Static and reset to 0 whenever selectDefaultGift picks a gift.
     */
    public static int pageOffset = 0;
    /**
     * Time of the first category in the last list accepted by setGiftList.
     */
    public static long giftListTime;
    /**
     * Owner-supplied; when null, bindViews or postShowEvent create one. The recharge button sends
     * message 151 to it.
     */
    private Handler handler;
    private Runnable postEventTask;
    /**
     * Re-enables pager swiping; onPageSelected posts it 100 ms after each page change.
     */
    private Runnable unlockSliding;

    /**
     * Set by selectPage and cleared by selectTab only once the index fits both pageViewList and
     * giftList, so a request made before gifts arrive is kept until setGiftList calls selectTab.
     */
    private boolean pendingPageSelect = false;
    private int pendingPageIndex = 0;

    private int currentPageIndex = 0;
    /**
     * Defaults to -1 when nothing is stored; selectDefaultGift reads the preference again each
     * time.
     */
    private int selectedGiftId = KtvPreferences.getInt("keyKtvSelectGiftId", -1); //缓存的礼物ID
    private Activity activity;


    private TextView countView; //选择礼物数量
    private int giftCount = 1; //要发送礼物的数量
    /**
     * Set by updateCountFromGifts; refreshQuickButtons uses it as the count for the custom slot
     * while allIn is set.
     */
    private int maxCount = 0; //最大数量
    /**
     * Id 1 is special-cased: onGiftSelected gives it count mode 1 even at price 0, and sending it
     * skips the teen-mode check.
     */
    private int currentGiftId = 1; //要送出礼物的id
    private int giftPrice = 0; //所选礼物的价格
    /**
     * Written back to preferences on every refreshQuickButtons call, and set to 3 when the count
     * view is tapped.
     */
    private int quickIndex = KtvPreferences.getInt("keyKtvSelectQuickGiftIndex", 3); //礼物直选数量按键，0，1，2对应直选的三个数值，3对应自选数量
    /**
     * 0 while gift 222 shows the live labels, 1 for every other selected gift.
     */
    private int quickMode = 0;
    /**
     * True after a count callback receives Integer.MAX_VALUE; the count is then recomputed from
     * balance or free quotas and the count view shows "All in".
     */
    private boolean allIn = false;
    private String giftImage = ""; //礼物图片链接
    private String giftName = ""; //礼物名称
    /**
     * Passed to the send listener; a nonzero value lets the send skip the teen-mode check.
     */
    private int giftFree; //所选礼物是否免费
    private long balance = 0;
    private GiftControl sendController; //礼物面板控制器
    /**
     * Also the minimum number of categories setGiftList pads the incoming list to.
     */
    private int pageCount = 3; //页面数，定死为3
    private int giftType;
    /**
     * Chooses which head blocks show, kroom versus mix layout, the stat events, and whether gift
     * pages are built at all (not for 1).
     */
    private int sendGiftType; //发送礼物的场景类型
    private View quickContainer;//礼物直选布局
    private View countTextContainer;//礼物数量和发送按钮布局

    /**
     * Written onto the three quick buttons, the live set for gift 222 and the default set
     * otherwise; refreshQuickButtons parses the button text back into giftCount, with 1 if parsing
     * fails.
     */
    private String[] quickLabelsLive = {"2", "3", "5"};
    private String[] quickLabelsDefault = {"10", "66", "520"};

    private SkinManager2 skinManager = SkinManager2.getInstance();

    /**
     * Delivered on the main thread only while the dialog is registered, from onShow until
     * onDismiss; re-evaluates the quick buttons and their markers.
     */
    public void onEventMainThread(GiftAnimationEndEvent event) {
        this.refreshQuickButtons();
    }

    /**
     * True only when the gift has a positive big gift id and GiftResourceManager has no playable
     * resource for it; modeType is not read, and unlike isBigGiftReady the switchSvga flag is not
     * consulted.
     */
    public static boolean isBigGiftPending(int modeType, Gift gift) {
        if (gift != null && gift.getBigGiftId() > 0) {
            // 看看是否有资源
            return GiftResourceManager.getInstance().getPlayableGift(gift.getBigGiftId()) == null;
        }
        return false;
    }

    /**
     * Looks the id up across all categories, then needs a positive big gift id, the switchSvga
     * config flag and a playable resource; any missing piece gives false.
     */
    public boolean isBigGiftReady(int giftId) {
        Gift gift = findGiftById(giftId);
        if (gift == null || gift.getBigGiftId() <= 0) {
            return false;
        }
        //加载开关
        boolean bigGiftSwitch = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.switchSvga);
        if (!bigGiftSwitch) {
            return false;
        }
        return GiftResourceManager.getInstance().getPlayableGift(gift.getBigGiftId()) != null;
    }

    /**
     * Only modes 4 and 14 record the failed-send stat.
     */
    private void reportSendFailure(int modeType) {
        if (modeType == 4 || modeType == 14) {
            UmsAgent.trackEventWithValue(mContext, "ktv_kroom_KTVroom_gift_fail_v130", "2");
        }
    }

    /**
     * 用于判断是否在所选数量的直选按钮上显示提示标记。
     *
     * @param giftId
     * @param count 礼物数量
     */
    private boolean needsRecharge(int giftId, int count) {
        // Returns false only when the big gift is not ready, the count is under 50, and either the
        // total is under 500 or the type is neither 4 nor 10; every other case returns true unless
        // the type is 11. Example: price 20 × count 10 = 200 gives false, price 100 × count 10 =
        // 1000 with type 4 gives true, and any count of 50 or more gives true.
        if (!isBigGiftReady(giftId) && count < 50) {
            if (count * giftPrice < 500) {
                return false;
            }
            if (sendGiftType != 4 && sendGiftType != 10) {
                return false;
            }
        }
        return sendGiftType != 11;
    }


    /**
     * The quick buttons, views, pages and countSelector are created before bindListeners runs,
     * because bindListeners attaches listeners to them, including the dismiss listener on
     * countSelector.
     */
    public SendGiftDialog(Activity context, GiftControl control, Handler handler, int sendGiftType) {
        super(context);
        this.activity = context;
        this.sendController = control;
        this.handler = handler;
        this.sendGiftType = sendGiftType;
        bindQuickTextListeners();
        bindViews();
        bindListeners();
    }

    @Override
    public void dismiss() {
        // Stats failures are swallowed, so dismissal always goes on to hideDialog.
        try {//数据统计
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable e) {
        }
        hideDialog();
    }

    private void bindQuickTextListeners() {
        // isLiveMode returns true, so these listeners are always attached.
        if (isLiveMode()) {//直播时候礼物数量选择按钮点击
            findViewById(R.id.ktv_gift_quick_txt_01).setOnClickListener(this);
            findViewById(R.id.ktv_gift_quick_txt_02).setOnClickListener(this);
            findViewById(R.id.ktv_gift_quick_txt_03).setOnClickListener(this);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.ktv_select_gift_for_live, null);
        contentView.setTag(805306114, Integer.valueOf(663113225));
        return contentView;
    }

    /**
     * Keeps at most one pre-draw watcher: returns when there is no background container or a
     * watcher is already registered.
     */
    protected void updateBackground() {
        //监听Dialog的绘制，在绘制前更新背景
        if (bgContentView == null || preDrawRegister != null) {
            return;
        }
        preDrawRegister = new ViewTreeObserverRegister();
        // The background is built just before drawing, when the container has a measured height to
        // size it by.
        preDrawRegister.observe(bgContentView, new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (bgContentView == null) {
                    return true;
                }
                int height = bgContentView.getMeasuredHeight();
                // The same height and a live bitmap mean the current background still fits, so the
                // watcher is dropped without rebuilding.
                if (height == backgroundHeight && dialogBackground != null && !dialogBackground.isRecycled()) {
                    preDrawRegister.destroy();
                    preDrawRegister = null;
                    return true;
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("dialog8", "height = " + height);
                }
                // p is the panel's share of the screen height, e.g. an 800 px panel on a 1920 px
                // screen gives about 0.42; the skin bitmap is scaled to full screen size and
                // cropped using this fraction.
                float p = (float) height / DeviceUtils.getScreenSize(getContext())[1];
                if (LogUtils.isDebug) {
                    LogUtils.debug("dialog8", "p = " + p);
                }
                try {
                    // When the skin has no bitmap, its drawable is converted to one instead.
                    Bitmap bmp = SkinManager2.getInstance().getBitmap(SkinBgType.DIALOG);

                    if (bmp == null) {
                        bmp = BitmapUtils.drawableToBitmap(SkinManager2.getInstance().getDrawable(SkinBgType.DIALOG));
                    }
                    Bitmap bg = BitmapUtils.scaleBitmap(bmp, CommonUtils.getScreenWidth(mContext), CommonUtils.getScreenHeight(mContext));
                    dialogBackground = BitmapUtils.crop(bg, p, 1f, 1f);
                    dialogBackground.setDensity(activity.getResources().getDisplayMetrics().densityDpi);
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dialog8", "bmp = " + bmp);
                    }
                    if (dialogBackground != null) {
                        // The container gets the new background only while the network is
                        // available, but the stored height and the page backgrounds are updated
                        // either way.
                        if (NetworkUtils.isNetworkAvailable()) {
                            //设置背景
                            bgContentView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), dialogBackground));
                        }

                        backgroundHeight = height;

                        if (CollectionUtils.isNotEmpty(pageViews)) {
                            for (int i = 0; i < pageCount; i++) {
                                //gift的page为3,i起始为0,List长度也可能为0,所以约束条件3个都要满足
                                if (i < giftList.size() && i < pageViews.size() && pageViews.get(i) != null) {
                                    pageViews.get(i).setBackground(dialogBackground);
                                }
                            }
                        }

                        if (LogUtils.isDebug) {
                            LogUtils.debug("dialog8", "setBackground");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } catch (OutOfMemoryError e) {
                    LogUtils.error(e);
                } finally {
                    // Runs whether building succeeded or threw, including OutOfMemoryError, which
                    // is caught separately because it is not an Exception; clearing the register
                    // lets a later updateBackground call start a new watcher.
                    preDrawRegister.destroy();
                    preDrawRegister = null;
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Notifies the controller, reloads the level, rebuilds the background only when none is held
     * or it was recycled, and registers on EventBus behind a check, since onShow runs again on
     * each reopen.
     */
    @Override
    protected void onShow() {
        if (sendController != null) {
            sendController.onDialogShow();
        }
        refreshLevel();
        if (dialogBackground == null || dialogBackground.isRecycled()) {
            updateBackground();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        postShowEvent();
        super.onShow();
    }

    /**
     * Kept for the all-in count in updateCountFromGifts and forwarded to every page.
     */
    public void setFreeGiftNumList(FreeGiftNumList list) {
        this.freeGiftNumList = list;
        if (CollectionUtils.isNotEmpty(pageViews)) {
            for (GiftPageView pageView : pageViews) {
                pageView.setFreeGiftNumList(list);
            }
        }
    }

    private int freeGiftCount = 0;

    /**
     * Used as the all-in count and as the listener's free count for gift 222, and forwarded to
     * every page.
     */
    public void setFreeGiftCount(int count) {
        this.freeGiftCount = count;
        if (CollectionUtils.isNotEmpty(pageViews)) {
            for (GiftPageView pageView : pageViews) {
                pageView.setFreeGiftCount(count);
            }
        }

    }

    /**
     * Records the request, then calls selectTab; before gifts arrive selectTab shows page 0 and
     * leaves the request pending for setGiftList.
     */
    public void selectPage(int page) {
        this.pendingPageSelect = true;
        this.pendingPageIndex = page;
        selectTab();
    }

    /**
     * The avatar load runs in every case, with the default icon as placeholder; the receiver block
     * and hasReceiver turn on only when both the url and the nickname are non-empty.
     */
    public void setReceiverInfo(String avatarUrl, String nickname) {
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(avatarUrl))
                .placeholder(R.drawable.icon_user_image_default).error(R.drawable.icon_user_image_default)
                .into(receiverAvatar);
        receiverNickname.setText(nickname);
        if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(nickname)) {
            receiverInfoView.setVisibility(View.VISIBLE);
            headInfoLine.setVisibility(View.VISIBLE);
            selectReceiverText.setText("更换送礼对象");
            hasReceiver = true;
        } else {
            receiverInfoView.setVisibility(View.GONE);
            headInfoLine.setVisibility(View.GONE);
            selectReceiverText.setText("请选择送礼对象");
            hasReceiver = false;
        }
    }

    /**
     * Fragment hosting the banner delegate; found in setupBanner, and cleared on dismiss when it
     * was reached through a MainFragmentContainer.
     */
    private KtvBaseFragment parentFragment = null;
    // 限时免费有数量需要设置到 免费礼物框里
    private FreeGiftNumList freeGiftNumList;

    /**
     * Null when setupBanner finds no host fragment, which makes refreshBanner a no-op.
     */
    private BannerDelegate bannerHelper;

    /**
     * Looks up every child view, builds three GiftPageViews unless sendGiftType is 1, creates the
     * count callbacks, and, if a gift list is already held, schedules setGiftList for 100 ms
     * later.
     */
    private void bindViews() {
        quickContainer = findViewById(R.id.ktv_gift_quick_container); //直选布局
        countTextContainer = findViewById(R.id.ktv_gift_count_tv); //发送个数布局
        flagB = (ViewGroup) findViewById(R.id.ktv_content_layout);
        bgContentView = (ViewGroup) findViewById(R.id.ktv_bg_content_view);
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);

        headInfoView = findViewById(R.id.ktv_gift_head_info_view);
        headInfoLine = findViewById(R.id.ktv_head_info_line);

        // 收礼物的人信息
        receiverInfoView = findViewById(R.id.ktv_gift_receiver_info_view);
        receiverAvatar = (RoundedImageView) findViewById(R.id.ktv_receiver_avatar);
        receiverNickname = (TextView) findViewById(R.id.ktv_receiver_nickname);

        headRightContainer = findViewById(R.id.ktv_head_right_view_container);
        // 邀请收礼人
        selectReceiverText = (TextView) findViewById(R.id.ktv_select_receiver_view);
        selectReceiverText.setOnClickListener(this);

        levelContainer = findViewById(R.id.ktv_level_view_container);
        levelWithArrow = findViewById(R.id.ktv_level_view_with_arrow);
        levelArrow = (SkinTextWithDrawable) findViewById(R.id.ktv_level_arrow);
        levelNormalView = findViewById(R.id.ktv_level_normal_view);
        levelMaxView = findViewById(R.id.ktv_level_max_view);
        levelCurrentIcon = (ImageView) findViewById(R.id.ktv_level_current);
        levelCurrentMaxIcon = (ImageView) findViewById(R.id.ktv_level_current_max);
        levelNextIcon = (ImageView) findViewById(R.id.ktv_level_next);
        levelProgress = (ProgressBar) findViewById(R.id.ktv_level_progress);
        levelProgressText = (TextView) findViewById(R.id.ktv_level_progress_text);
        levelMaxValue = (TextView) findViewById(R.id.ktv_level_max_value);

        levelContainer.setOnClickListener(this);
        levelArrow.setSkinColorType(SkinColorType.SECONDARY_TEXT);

        mainContent = findViewById(R.id.ktv_gift_main_content);
        giftPager = (SwipeViewPage) findViewById(R.id.ktv_gift_swipe_page);
        myPropertyButton = (TextView) findViewById(R.id.ktv_my_property_btn);
        myPropertyText = (TextView) findViewById(R.id.ktv_gift_my_property);
        tabView = (KtvGiftSwipeTabView) findViewById(R.id.ktv_gift_swipe_tab);
        tabView.setOnTabSelectedListener(this);
        tabView.setSendGiftType(sendGiftType);
        tabView.setLiveMode(isLiveMode());
        countView = (TextView) findViewById(R.id.ktv_spinner_num);
        sendButton = (KGCommonButton) findViewById(R.id.ktv_send_gift_btn);

        pageViews = new ArrayList<>();
        pagerAdapter = new GiftPagerAdapter(pageViewList);

        // Taps inside a page arrive here with fromSelection false, which never prompts a big gift
        // download.
        pageCallback = new GiftPageView.PageCallback() {
            @Override
            public void onGiftSelected(Gift gift, int index, int position) {
                SendGiftDialog.this.onGiftSelected(gift, index, position, false);
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        };
        // Created here because bindListeners sets its dismiss listener right after.
        countSelector = new FreeGiftCountSelector(activity, sendGiftType);

        CoinBeanResolver.loadTextIcon(myPropertyText, 33, DeviceUtils.dip2px(16.5f));
        updateHeadLayout();

        //礼物传送类型为1时，不需要初始化礼物页面。
        if (sendGiftType != 1) {

            pageCount = 3;
            GiftPageView pageView;
            for (int i = 0; i < pageCount; i++) {//添加三个礼物页面。
                pageView = new GiftPageView(activity, i, pageCallback, sendGiftType);
                pageViews.add(pageView);
                pageViewList.add(pageView.getView());
            }
            // The limit equals the page count, so all three pages stay attached while swiping.
            giftPager.setOffscreenPageLimit(pageViewList.size());
            giftPager.setAdapter(pagerAdapter);
        }
        // Used in count mode 0. Integer.MAX_VALUE from the selector means all in, so the real
        // count is recomputed; an exception from getCount keeps the previous count.
        countCallback = new GiftCountSelector.Callback() {
            @Override
            public void onCountSelected(int index) {
                try {
                    giftCount = countSelector.getCount(index);
                    if (giftCount == Integer.MAX_VALUE) {
                        allIn = true;
                        updateCountFromGifts();
                    } else {
                        allIn = false;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                refreshCountText();
                reportPopulationChoose();
            }
        };
        // Used in every mode except 0; index 11 opens a numeric input instead of taking a preset
        // count.
        quickCallback = new GiftCountSelector.Callback() {
            @Override
            public void onCountSelected(int index) {
                if (index == 11) {
                    if (sendGiftType == 0) {
                        UmsAgent.trackEvent(mContext, "ktv_click_avplaypage_diy_population");
                    }
                    // This dialog is dismissed while the input is open and is shown again from the
                    // input's dismiss listener, so the two are not on screen together.
                    if (countDialog == null) {
                        countDialog = new KtvInputDialog(mContext, new InputCallbacks.InputListener() {
                            @Override
                            public void onInput(View view, String str) {
                                try {
                                    // Empty or non-numeric input is logged and leaves giftCount
                                    // unchanged; the 5-digit limit keeps parsed values at most
                                    // 99999.
                                    giftCount = Integer.parseInt(str);
                                    allIn = false;
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                                refreshCountText();
                            }
                        });
                        countDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                        countDialog.setMaxLength(5);
                        countDialog.setHint("请输入礼物个数");
                        countDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showFromBottom();
                            }
                        });
                    }
                    if (!countDialog.isShowing()) {
                        dismiss();
                        countDialog.showFromBottom();
                    }
                } else {
                    try {
                        giftCount = countSelector.getCount(index);
                        if (giftCount == Integer.MAX_VALUE) {
                            allIn = true;
                            updateCountFromGifts();
                        } else {
                            allIn = false;
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    if (sendGiftType == 0) {
                        // The stat value is 8 minus the index, e.g. index 3 reports "5".
                        UmsAgent.trackEventWithValue(mContext, "ktv_click_avplaypage_population_choose", "" + (8 - index));
                    }
                }
                refreshCountText();
                reportPopulationChoose();
            }
        };

        styleCountView();
        emptyView.showLoading();
        if (hasGifts()) {
            if (handler == null) {
                handler = new Handler();
            }
            // The 100 ms delay plus the isShowing check skip filling pages when the dialog is not
            // on screen as the task runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing() && sendGiftType != 1) {
                        setGiftList(giftList);
                    }
                }
            }, 100);
        }
        // Registers the watcher early; onShow calls it again only without a usable bitmap, and the
        // register check stops a second watcher.
        updateBackground();
        setupBanner();
    }

    /**
     * The head shows only for types 0, 2, 3, 4, 10 and 14. Types 4 and 14 show receiver info and
     * let the right side wrap its content; type 14 replaces the level block with the
     * select-receiver text.
     */
    private void updateHeadLayout() {
        if (!isHeadVisibleMode()) {
            headInfoView.setVisibility(View.GONE);
            return;
        }

        headInfoView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = headRightContainer.getLayoutParams();
        if (isKroomMode()) {
            receiverInfoView.setVisibility(View.VISIBLE);
            headInfoLine.setVisibility(View.VISIBLE);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            receiverInfoView.setVisibility(View.GONE);
            headInfoLine.setVisibility(View.GONE);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        headRightContainer.setLayoutParams(params);

        if (isNotMixMode()) {
            levelContainer.setVisibility(View.VISIBLE);
            selectReceiverText.setVisibility(View.GONE);
            ViewGroup.LayoutParams levelParams = levelContainer.getLayoutParams();
            if (isKroomMode()) {
                // Beside the receiver block the level area is a fixed 216 dp; otherwise it fills
                // the row.
                levelParams.width = CommonUtils.dip2px(mContext, 216);
            } else {
                levelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            levelContainer.setLayoutParams(levelParams);
            headRightContainer.setLayoutParams(params);
        } else if (isMixMode()) {
            levelContainer.setVisibility(View.GONE);
            selectReceiverText.setVisibility(View.VISIBLE);
        } else {
            levelContainer.setVisibility(View.GONE);
            selectReceiverText.setVisibility(View.GONE);
        }

        refreshLevel();
    }

    /**
     * Finds the visible KtvBaseFragment, either directly or inside a MainFragmentContainer, and
     * attaches a BannerDelegate bound to the gift content area. Only the container path installs
     * the dismiss listener that removes the delegate.
     */
    public void setupBanner() {

        if (activity instanceof AbsFrameworkActivity) {
            AbsFrameworkFragment currentFragment = FragmentLauncher.getCurrentFragment();
            if (currentFragment instanceof MainFragmentContainer) {
                currentFragment = currentFragment.getMainCurrentFragment();
                if (currentFragment instanceof KtvBaseFragment) {
                    parentFragment = (KtvBaseFragment) currentFragment;
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (parentFragment != null && bannerHelper != null) {
                                parentFragment.removeDelegate(bannerHelper);
                                parentFragment = null;
                            }
                        }
                    });
                }
            } else if (currentFragment instanceof KtvBaseFragment) {
                parentFragment = (KtvBaseFragment) currentFragment;
            }
        }
        if (parentFragment != null) {
            bannerHelper = new BannerDelegate(parentFragment, 9);
            bannerHelper.setView(flagB);
            bannerHelper.setActive(false);
            parentFragment.addDelegate(bannerHelper);
            AutoRunViewPager pager = (AutoRunViewPager) findViewById(com.zaltatro.common.R.id.ktv_banner_view);
            if (pager != null) {
                pager.setOnClickListener(new AutoRunViewPager.OnAutoRunViewPagerClickListener() {
                    public void onBannerItemClick(View view, int pos) {
                        // Dismisses first, then lets the delegate handle the tapped position.
                        dismiss();
                        bannerHelper.onBannerClick(pos);
                    }

                    @Override
                    public void onClick(View view, int pos) {
                        try {
                            DataCollector.getInstance().trackClick(view, pos);
                        } catch (Throwable e) {
                        }
                        onBannerItemClick(view, pos);
                    }
                });
            }
        }
    }

    /**
     * Does nothing when setupBanner found no host fragment.
     */
    public void refreshBanner(int mode) {
        if (bannerHelper != null) {
            bannerHelper.setBannerType(mode);
            bannerHelper.loadBanners();
        }
    }

    /**
     * Transparent rounded outline with a 15 dp radius and a 0.5 dp line in the skin's line color;
     * refreshQuickButtons later replaces or clears this background.
     */
    private void styleCountView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0);
        drawable.setCornerRadius(CommonUtils.dip2px(mContext, 15));
        drawable.setStroke(CommonUtils.dip2px(mContext, 0.5f), skinManager.getColor(SkinColorType.LINE));
        countView.setBackgroundDrawable(drawable);
    }

    /**
     * Must run after bindViews, since every view and countSelector it touches is created there.
     */
    private void bindListeners() {
        //当前礼物页面切换
        giftPager.setOnPageChangeListener(this);
        giftPager.setPageBoundsListener(this);
        myPropertyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        countView.setOnClickListener(this);

        //手动刷新礼物面板
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Without network only a toast shows; otherwise the loading view returns and the
            // controller reloads the first page of gifts and the level.
            public void onErrorViewClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, R.string.ktv_no_network);
                } else {
                    emptyView.showLoading();//展示loading视图
                    if (sendController != null) {
                        sendController.loadFirstPageGifts();//刷新礼物面板
                    }
                    refreshLevel();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onErrorViewClick(v);
            }
        });

        // Restores the arrow pointing up when the popup closes, white in live mode and primary
        // text color otherwise, then reapplies the quick button styling.
        countSelector.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countView != null) {
                    Drawable d = activity.getResources().getDrawable(R.drawable.ktv_gift_select_count_up_arrow);
                    if (d != null) {
                        if (isLiveMode()) {
                            d.setColorFilter(SkinManager2.getColorFilter(Color.WHITE));
                        } else {
                            d.setColorFilter(SkinManager2.getColorFilter(skinManager.getColor(SkinColorType.PRIMARY_TEXT)));
                        }
                        countView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                    }
                }
                refreshQuickButtons();
            }
        });
    }


    /**
     * Resets the count to 1 and shows it; allIn is not changed here.
     */
    private void setCountMode(int mode) {
        countSelector.setMode(mode);
        if (mode == 0) {
            countSelector.setCallback(countCallback);
        } else {
            countSelector.setCallback(quickCallback);
        }
        giftCount = 1;
        refreshCountText();
    }

    private void refreshCountText() {
        if (countView != null) {
            if (allIn) {
                countView.setText("All in");
            } else {
                countView.setText(giftCount + "");
            }
        }
    }

    /**
     * While all in is active the count is recomputed from the new balance, e.g. 1000 at price 30
     * gives 33.
     */
    public void setBalance(long balance) {
        this.balance = balance;
        if (myPropertyText != null) {
            myPropertyText.setText(balance + "");
        }
        if (allIn) {
            updateCountFromGifts();
        }
    }

    private List<AllGift> giftList;

    public boolean hasGifts() {
        return CollectionUtils.isNotEmpty(giftList);
    }

    /**
     * Returns early on a null list or a null first category; the first category also provides
     * giftListTime.
     */
    public void setGiftList(List<AllGift> gifts) {
        if (gifts == null || gifts.get(0) == null) {
            return;
        }
        //礼物分类不足页面数时补充空的礼物分类
        if (gifts.size() < pageCount) {
            for (int i = gifts.size(); i < pageCount; i++) {
                // Pads the caller's list in place, e.g. two categories become three with an empty
                // AllGift last.
                gifts.add(new AllGift());
            }
        }

        giftList = gifts;
        giftListTime = gifts.get(0).getTime();

        // 设置礼物页面背景和数据
        if (CollectionUtils.isNotEmpty(pageViews)) {
            for (int i = 0; i < pageCount; i++) {
                //gift的page为3,i起始为0,List长度也可能为0,所以约束条件3个都要满足
                if (i < gifts.size() && i < pageViews.size() && pageViews.get(i) != null) {
                    pageViews.get(i).setBackground(dialogBackground);
                    pageViews.get(i).setGiftData(gifts.get(i));
                }
            }
        }
        //先设置页面再选初始位置的礼物。
        selectDefaultGift();

        ArrayList<CharSequence> tabPoints = new ArrayList<CharSequence>();
        // Tab titles stop at the smaller of the page count and the category count.
        for (int i = 0; i < pageViewList.size() && i < gifts.size(); i++) {
            tabPoints.add(gifts.get(i).getTitle());
        }
        tabView.setTabArray(tabPoints);
        // Applies any page request saved by selectPage now that giftList is set.
        selectTab();
        emptyView.hideAllView();
        mainContent.setVisibility(View.VISIBLE);
    }

    /**
     * Falls back to page 0 unless a pending request fits both the page list and the gift list.
     */
    private void selectTab() {
        //设置当前礼物面板页面
        if (tabView != null && giftPager != null) {
            int page = 0;
            if (pendingPageSelect && pendingPageIndex >= 0 && pendingPageIndex < pageViewList.size() && giftList != null && pendingPageIndex < giftList.size()) {
                page = pendingPageIndex;
                pendingPageSelect = false;
            }
            tabView.setCurrentItem(page);
            giftPager.setCurrentItem(page);
        }
    }

    /**
     * Searches only the first category. A stored id that is found selects that gift; otherwise the
     * first priced gift, or index 0 when none is priced, is selected and its id is stored.
     */
    private void selectDefaultGift() {
        selectedGiftId = KtvPreferences.getInt("keyKtvSelectGiftId", -1);
        if (giftList.get(0) == null || CollectionUtils.isEmpty(giftList.get(0).getGiftList())) {
            //热门列表空
            onGiftSelected(null, 0, 0, false);
        } else {
            // Position i maps to inner page i / PAGE_SIZE and slot i % PAGE_SIZE, e.g. for a page
            // size of 8, index 11 is page 1, slot 3.
            int count = giftList.get(0).getGiftList().size();
            boolean success = false;
            int paidIndex = -1;
            for (int i = 0; i < count; i++) {
                Gift gift = giftList.get(0).getGiftList().get(i);
                if (gift != null) {
                    if (paidIndex == -1 && gift.getPrice() > 0) {
                        paidIndex = i;
                    }
                    if (gift.getId() == selectedGiftId) {
                        success = true;
                        currentPage = i / SelectGiftPageAdapter.PAGE_SIZE;
                        pageOffset = 0;
                        pageViews.get(0).setCurrentPage(currentPage);
                        // fromSelection true marks a default pick, which may prompt a big gift
                        // download.
                        onGiftSelected(gift, i % SelectGiftPageAdapter.PAGE_SIZE, 0, true);
                        break;
                    }
                }
            }
            if (!success) {
                //在热门页面没找到缓存的礼物时选第一个付费礼物，没有付费礼物则选第一个
                if (paidIndex == -1) {
                    paidIndex = 0;
                }
                currentPage = paidIndex / SelectGiftPageAdapter.PAGE_SIZE;
                pageOffset = 0;
                Gift gift = giftList.get(0).getGiftList().get(paidIndex);
                if (gift == null) {
                    return;
                }
                KtvPreferences.putInt("keyKtvSelectGiftId", gift.getId());
                if (CollectionUtils.isNotEmpty(pageViews)) {
                    pageViews.get(0).setCurrentPage(currentPage);
                }
                onGiftSelected(gift, paidIndex % SelectGiftPageAdapter.PAGE_SIZE, 0, true);
            }
        }
    }

    /**
     * Hides the gift content and shows the empty state or the error state, whose click handler
     * reloads.
     */
    public void showEmptyOrError(boolean isEmpty) {
        //礼物面板无数据时展示空或网络错误视图
        if (isEmpty) {
            emptyView.showEmpty();
        } else {
            emptyView.showError();
        }
        mainContent.setVisibility(View.GONE);
    }


    /**
     * Does nothing when not showing, so repeated dismiss calls post the hidden event only once.
     */
    public void hideDialog() {
        try {
            if (isShowing()) {
                super.dismiss();
                postHideEvent();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private OnSendGiftListener sendListener;

    public void setGiftListener(OnSendGiftListener listener) {
        this.sendListener = listener;
    }

    private GiftSelectListener giftListener;

    public void setGiftSelectListener(GiftSelectListener listener) {
        giftListener = listener;
    }

    /**
     * 礼物列表选中礼物。用户在礼物页面点选礼物时fromSelection为false，
     * 打开礼物框选中默认礼物时为true。
     */
    private void onGiftSelected(Gift gift, int index, int position, boolean fromSelection) {
        // Caches the gift's fields for sending; a priced gift or id 1 uses count mode 1
        // (quickCallback), any other free gift uses mode 0.
        if (gift != null) {
            giftType = gift.getType();

            giftImage = gift.getImg();
            currentGiftId = gift.getId();
            giftPrice = gift.getPrice();
            giftFree = gift.getIsFree();
            giftName = gift.getName();
            if (gift.getPrice() == 0 && currentGiftId != 1) {
                setCountMode(0);
            } else {
                setCountMode(1);
            }
            if (giftListener != null) {
                // Gift 222 reports freeGiftCount to the listener, every other gift reports 0.
                boolean isFreeGift = gift.getId() == 222;
                if (isFreeGift) {
                    giftListener.onGiftSelected(gift, freeGiftCount, fromSelection, currentPageView(), sendGiftType);
                } else {
                    giftListener.onGiftSelected(gift, 0, fromSelection, currentPageView(), sendGiftType);
                }

            }

            //更新礼物选中状态
            for (GiftPageView view : pageViews) {
                // Every page receives the same slot index.
                view.setSelectedIndex(index);
            }

            // Only the default pick prompts a download of a missing big gift resource; taps made
            // by the user do not.
            if (fromSelection && isBigGiftPending(sendGiftType, gift)) {
                if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                    ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.network_error);
                } else {
                    GiftResourceManager.getInstance().confirmWifiDownload(mContext, gift.getBigGiftId(), gift.getBigGiftMiddlePack(), gift.getBigGiftHighPack(), gift.getBigGiftVersion(), false);
                }
            }
        } else {
            // Without a gift the previously cached gift fields stay, and only the count mode is
            // reset.
            setCountMode(0);
        }
        refreshQuickButtons();
        if (isLiveMode()) {
            findViewById(R.id.ktv_gift_quick_layout)
                    .setBackgroundDrawable(CommonUtils.createRoundDrawable(SkinManager2.getInstance()
                            .getColor(SkinColorType.LINE), DeviceUtils.dip2px(17.5f)));
            quickContainer.setVisibility(View.VISIBLE);
            countTextContainer.setVisibility(View.VISIBLE);

            // Gift 222 gets the live labels and quickMode 0; every other gift gets the default
            // labels.
            if (currentGiftId == 222) {
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_01)).setText(quickLabelsLive[0]);
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_02)).setText(quickLabelsLive[1]);
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_03)).setText(quickLabelsLive[2]);
                quickMode = 0;
                // With a quick slot stored (0 to 2) the count comes from its label, e.g. slot 1
                // gives 3; slot 3 keeps the custom count.
                if (quickIndex < 3) {
                    giftCount = StringUtils.parseInt(quickLabelsLive[quickIndex], 1);
                }
            } else {
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_01)).setText(quickLabelsDefault[0]);
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_02)).setText(quickLabelsDefault[1]);
                ((TextView) findViewById(R.id.ktv_gift_quick_txt_03)).setText(quickLabelsDefault[2]);
                quickMode = 1;
                // True when there is no room config or its box count limit is 0.
                boolean canUseBoxGift = (KTVConfigure.kRoomConfig == null || KTVConfigure.kRoomConfig.gift_box_cnt_limit == 0);
                // For types 4 and 14 with a type 6 gift, the count controls are hidden and the
                // count stays at the 1 that setCountMode set.
                if ((sendGiftType == 4 || sendGiftType == 14) && giftType == 6 && canUseBoxGift) {
                    quickContainer.setVisibility(View.INVISIBLE);
                    countTextContainer.setVisibility(View.INVISIBLE);
                } else {
                    if (quickIndex < 3) {
                        giftCount = StringUtils.parseInt(quickLabelsDefault[quickIndex], 1);
                    }
                }
            }
            // Run again because the earlier call read the labels before they were rewritten.
            refreshQuickButtons();
        }
    }

    /**
     * Selected view of the page the pager shows, or null when there are no pages.
     */
    private View currentPageView() {
        if (CollectionUtils.isNotEmpty(pageViews)) {
            int current = giftPager.getCurrentItem();
            if (current < pageViews.size()) {
                return pageViews.get(current).getSelectedView();
            }
        }
        return null;
    }

    /**
     * Drops a click that AppStatHelper.isRepeatWithin(500) reports as a repeat.
     */
    public void onViewClick(View v) {
        if (AppStatHelper.isRepeatWithin(500)) {//防连点
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ktv_my_property_btn) {
            // Teen mode blocks recharge and records the restriction with value "6".
            if (DeviceUtils.isTeenMode(mContext, (SettingDelegate) null, true)) {
                UmsAgent.trackEventWithValue(mContext, "ktv_consume_restricted_modal_show", "6");
                return;
            }
            if (sendGiftType != 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_charge", RechargeUtil.getPayTypeCode(sendGiftType));
            }
            // Recharge is left to the owner's handler as message 151.
            handler.sendEmptyMessage(151);
        } else if (viewId == R.id.ktv_send_gift_btn) {//点击赠送礼物
            // Teen mode blocks only paid sends; gift id 1 and gifts whose free flag is nonzero
            // skip this check.
            if (currentGiftId != 1 && giftFree == 0) {
                if (DeviceUtils.isTeenMode(mContext, (SettingDelegate) null, true)) {
                    UmsAgent.trackEventWithValue(mContext, "ktv_consume_restricted_modal_show", "3");
                    return;
                }
            }

            // Type 14 needs a receiver first; the select event is posted instead of sending.
            if (sendGiftType == 14 && !hasReceiver) {
                EventBus.getDefault().post(new ReceiverSelectEvent(1));
                return;
            }

            // Used only for the big gift check; a null result makes isBigGiftPending false.
            Gift targetGift = findGiftById(currentGiftId);

            int freeGiftCount = 0;
            if (currentGiftId == 222) {
                freeGiftCount = this.freeGiftCount;
            }
            boolean beInterrupt = false;
            if (giftListener != null) {
                // 由选择监听判断是否拦截本次赠送
                beInterrupt = giftListener.onGiftCheck(freeGiftCount, giftCount);
            }
            if (beInterrupt) {
                return;
            }

            // A missing big gift resource stops the send: the user gets a download prompt or a
            // network toast, and a failure stat is recorded.
            if (isBigGiftPending(sendGiftType, targetGift)) {
                if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
                    ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.network_error);
                } else {
                    GiftResourceManager.getInstance().confirmWifiDownload(getContext(), targetGift.getBigGiftId(), targetGift.getBigGiftMiddlePack(), targetGift.getBigGiftHighPack(), targetGift.getBigGiftVersion(), true);
                }
                reportSendFailure(sendGiftType);
                return;
            }
            if (sendListener != null) {
                // Passes id, count, image, name, free flag, unit price, total (price 20 × count 66
                // = 1320), all-in flag and type, in that order.
                sendListener.onSendGift(currentGiftId, giftCount, giftImage, giftName,
                        giftFree, giftPrice, giftPrice * giftCount, allIn, giftType);
            }
        } else if (viewId == R.id.ktv_spinner_num) {
            // Opening the count popup selects the custom slot before anything else.
            quickIndex = 3;
            if (countView == null || countSelector == null) {
                return;
            }
            if (sendGiftType != 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_population", RechargeUtil.getPayTypeCode(sendGiftType));
            }

            // Lets the popup know whether the current gift's big resource is ready.
            if (countSelector instanceof FreeGiftCountSelector) {
                ((FreeGiftCountSelector) countSelector).setBigGiftReady(isBigGiftReady(currentGiftId));
            }
            countSelector.show();

            // The arrow points down while the popup is open; the popup's dismiss listener restores
            // it.
            Drawable d = activity.getResources().getDrawable(R.drawable.ktv_gift_select_count_down_arrow);
            if (d != null) {
                d.setColorFilter(SkinManager2.getColorFilter(skinManager.getColor(SkinColorType.PRIMARY_TEXT)));
                countView.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
            }
            refreshQuickButtons();
        } else if (viewId == R.id.ktv_gift_quick_txt_01) {
            // Tapping the already selected quick button does nothing.
            if (quickIndex == 0) {
                return;
            }
            quickIndex = 0;
            refreshQuickButtons();
        } else if (viewId == R.id.ktv_gift_quick_txt_02) {
            if (quickIndex == 1) {
                return;
            }
            quickIndex = 1;
            refreshQuickButtons();
        } else if (viewId == R.id.ktv_gift_quick_txt_03) {
            if (quickIndex == 2) {
                return;
            }
            quickIndex = 2;
            refreshQuickButtons();
        } else if (viewId == R.id.ktv_level_view_container) {
            // Opens the level page for the current user, then closes the panel.
            Bundle bundle = new Bundle();
            bundle.putLong("extras_user_id", GlobalUser.getUserId());
            bundle.putInt("extras_tab_index", 0);
            bundle.putInt("extras_source", 1);
            FragmentStartHelper.startKRoomLevel(bundle, KGCommonApplication.getContext());
            dismiss();
        } else if (viewId == R.id.ktv_select_receiver_view) {
            EventBus.getDefault().post(new ReceiverSelectEvent(1));
        }
    }

    /**
     * Highlights the slot in quickIndex, sets giftCount from that slot, and shows the marker for
     * that slot when needsRecharge is true. Returns at once outside live mode, which isLiveMode
     * never reports.
     */
    private void refreshQuickButtons() {
        if (!isLiveMode()) {
            return;
        }
        // Saved on every call, including calls made only because the gift changed.
        KtvPreferences.putInt("keyKtvSelectQuickGiftIndex", quickIndex);
        TextView quickView1 = (TextView) findViewById(R.id.ktv_gift_quick_txt_01);
        TextView quickView2 = (TextView) findViewById(R.id.ktv_gift_quick_txt_02);
        TextView quickView3 = (TextView) findViewById(R.id.ktv_gift_quick_txt_03);

        View hit1 = findViewById(R.id.ktv_gift_hit_01);
        View hit2 = findViewById(R.id.ktv_gift_hit_02);
        View hit3 = findViewById(R.id.ktv_gift_hit_03);
        View hit4 = findViewById(R.id.ktv_gift_hit_04);

        // All four markers are hidden first, so at most the selected slot's marker shows.
        hit1.setVisibility(View.INVISIBLE);
        hit2.setVisibility(View.INVISIBLE);
        hit3.setVisibility(View.INVISIBLE);
        hit4.setVisibility(View.INVISIBLE);

        //修改右边图标
        Drawable d = activity.getResources().getDrawable(R.drawable.ktv_gift_select_count_down_arrow);
        // Reuses the count view's first compound drawable so the recoloring reaches the arrow on
        // screen; the freshly loaded arrow is only a fallback.
        Drawable[] ds = countView.getCompoundDrawables();
        for (Drawable t : ds) {
            if (t != null) {
                d = t;
                break;
            }
        }
        switch (quickIndex) {
            case 0:
                quickView1.setBackgroundDrawable(CommonUtils.createRoundDrawable(SkinManager2.getInstance()
                        .getColor(SkinColorType.COMMON_WIDGET), DeviceUtils.dip2px(17.5f)));
                quickView2.setBackgroundDrawable(null);
                quickView3.setBackgroundDrawable(null);
                countView.setBackgroundDrawable(null);
                quickView1.setTextColor(Color.WHITE);
                quickView2.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView3.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                countView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                d.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
                // A label that doesn't parse gives 1.
                giftCount = StringUtils.parseInt(quickView1.getText().toString(), 1);

                if (needsRecharge(currentGiftId, giftCount)) {
                    hit1.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                quickView1.setBackgroundDrawable(null);
                quickView2.setBackgroundDrawable(CommonUtils.createRoundDrawable(SkinManager2.getInstance()
                        .getColor(SkinColorType.COMMON_WIDGET), DeviceUtils.dip2px(17.5f)));
                quickView3.setBackgroundDrawable(null);
                countView.setBackgroundDrawable(null);
                quickView2.setTextColor(Color.WHITE);
                quickView1.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView3.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                countView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                d.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
                giftCount = StringUtils.parseInt(quickView2.getText().toString(), 1);

                if (needsRecharge(currentGiftId, giftCount)) {
                    hit2.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                quickView1.setBackgroundDrawable(null);
                quickView2.setBackgroundDrawable(null);
                quickView3.setBackgroundDrawable(CommonUtils.createRoundDrawable(SkinManager2.getInstance()
                        .getColor(SkinColorType.COMMON_WIDGET), DeviceUtils.dip2px(17.5f)));
                countView.setBackgroundDrawable(null);
                quickView1.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView2.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView3.setTextColor(Color.WHITE);
                countView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                d.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
                giftCount = StringUtils.parseInt(quickView3.getText().toString(), 1);

                if (needsRecharge(currentGiftId, giftCount)) {
                    hit3.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                quickView1.setBackgroundDrawable(null);
                quickView2.setBackgroundDrawable(null);
                quickView3.setBackgroundDrawable(null);
                countView.setBackgroundDrawable(CommonUtils.createRoundDrawable(SkinManager2.getInstance()
                        .getColor(SkinColorType.COMMON_WIDGET), DeviceUtils.dip2px(17.5f)));
                quickView1.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView2.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                quickView3.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                countView.setTextColor(Color.WHITE);
                d.setColorFilter(SkinManager2.getColorFilter(Color.WHITE));
                // The custom slot re-reads the count view, e.g. "66" gives 66; while all in, the
                // text is "All in", so maxCount is used instead.
                if (!allIn) {
                    giftCount = StringUtils.parseInt(countView.getText().toString(), 1);
                } else {
                    giftCount = maxCount;
                }

                if (needsRecharge(currentGiftId, giftCount)) {
                    hit4.setVisibility(View.VISIBLE);
                }
                break;
            // Any other index leaves the previous styling and count.
            default:
        }
    }

    private void reportPopulationChoose() {
        if (sendGiftType != 1) {
            UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_population_choose", RechargeUtil.getPayTypeCode(sendGiftType));
        }
    }

    /**
     * Free gifts: 222 uses freeGiftCount, others use their FreeGiftNum entry, and giftCount is
     * left as it was when no entry matches. Priced gifts use balance divided by price, truncated,
     * e.g. 250 / 30 = 8. The result also becomes maxCount.
     */
    private void updateCountFromGifts() {
        if (giftPrice <= 0) {
            if (currentGiftId == 222) {
                giftCount = freeGiftCount;
            } else {
                for (int i = 0; freeGiftNumList != null && i < CollectionUtils.size(freeGiftNumList.getList()); i++) {
                    FreeGiftNum num = freeGiftNumList.getList().get(i);
                    if (currentGiftId == num.getGiftId()) {//赠送数量默认为：GiftNum数量
                        giftCount = num.getNum();
                        break;
                    }
                }
            }
        } else {
            giftCount = (int) (balance / giftPrice);
        }
        // A zero or negative result, e.g. balance below the price, becomes 1.
        if (giftCount <= 0) {
            giftCount = 1;
        }
        maxCount = giftCount;
    }

    /**
     * Moves the tab indicator along with the finger during a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabView.scrollIndicator(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onTabReselected(int position) {

    }

    /**
     * Swiping is off for 100 ms after each page change; a pending unlock is cancelled first, so
     * quick successive changes extend the lock.
     */
    @Override
    public void onPageSelected(int position) {//礼物面板内容切换
        if (unlockSliding == null) {
            unlockSliding = new Runnable() {
                @Override
                public void run() {
                    giftPager.setSlidingEnabled(true);
                }
            };
        }
        currentPageIndex = position;
        tabView.setCurrentItem(position);
        handler.removeCallbacks(unlockSliding);
        giftPager.setSlidingEnabled(false);
        handler.postDelayed(unlockSliding, 100);
    }

    /**
     * Jumps to the category without animation and resets it to its first inner page; categories 0,
     * 1 and 2 each record their own stat.
     */
    @Override
    public void onTabSelected(int position) {//礼物面板类别切换
        giftPager.setCurrentItem(position, false);
        if (CollectionUtils.isNotEmpty(pageViews) && position < pageViews.size()) {
            pageViews.get(position).setCurrentPage(0);
        }
        if (sendGiftType != 1) {
            if (position == 0) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_popular_tab", RechargeUtil.getPayTypeCode(sendGiftType));
            } else if (position == 1) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_fashion_tab", RechargeUtil.getPayTypeCode(sendGiftType));
            } else if (position == 2) {
                UmsAgent.trackEventWithValue(mContext, "ktv_click_gift_warehouse_tab", RechargeUtil.getPayTypeCode(sendGiftType));
            }

        }
    }

    /**
     * Bound queried by SwipeViewPage: there is a previous page on every page but the first.
     */
    @Override
    public boolean hasPreviousPage() {
        return currentPageIndex > 0;
    }

    /**
     * False only on the last page, index 2 with three pages.
     */
    @Override
    public boolean hasNextPage() {
        return currentPageIndex != pageViewList.size() - 1;
    }


    /**
     * Searches the categories in order and returns the first gift with the id; null when no list
     * is held or nothing matches.
     */
    public Gift findGiftById(int id) {
        if (CollectionUtils.isEmpty(giftList)) {
            return null;
        }
        for (int i = 0; i < giftList.size(); i++) {
            AllGift gifts = giftList.get(i);
            if (gifts == null || CollectionUtils.isEmpty(gifts.getGiftList())) {
                continue;
            }
            for (Gift gift : gifts.getGiftList()) {
                if (gift.getId() == id) {
                    return gift;
                }
            }
        }
        return null;
    }

    /**
     * Unregisters from EventBus so GiftAnimationEndEvent no longer reaches a closed dialog.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Types 4 and 14 count as kroom mode, and 14 alone as mix mode.
     */
    private boolean isHeadVisibleMode() {
        return sendGiftType == 4 || sendGiftType == 2 || sendGiftType == 0 ||
                sendGiftType == 3 || sendGiftType == 10 || sendGiftType == 14;
    }

    private boolean isKroomMode() {
        return sendGiftType == 4 || sendGiftType == 14;
    }

    private boolean isNotMixMode() {
        return sendGiftType != 14;
    }

    /**
     * Always true, so every live-only branch in this class runs.
     */
    private boolean isLiveMode() {
        return true;
    }

    private boolean isMixMode() {
        return sendGiftType == 14;
    }

    /**
     * Skipped for types without a head and for mix type 14; the callback hides the level block
     * when no info arrives.
     */
    private void refreshLevel() {
        if (!isHeadVisibleMode()) {
            return;
        }

        if (!isNotMixMode()) {
            return;
        }

        ConfigManager.getInstance().loadUserLevel(false, new ConfigManager.UserLevelCallback() {
            @Override
            public void onUserLevel(UserLevelInfo levelInfo, boolean fromCache) {
                if (levelInfo != null) {
                    // A nextLevel of 0 is treated as the top level.
                    bindLevel(levelInfo.nextLevel == 0, levelInfo.currExp,
                            levelInfo.currLevelIcon, levelInfo.currLevelExp, levelInfo.nextLevelIcon, levelInfo.nextExp);
                    levelContainer.setVisibility(View.VISIBLE);
                } else {
                    levelContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Top level shows the single current icon and total experience, with the background on the
     * arrow row in kroom mode and on the whole block otherwise; other levels show both icons and a
     * progress bar.
     */
    private void bindLevel(boolean isMax, long currentExp, String currentIcon, long maxExp, String nextIcon, long nextExp) {
        if (isMax) {
            levelNormalView.setVisibility(View.GONE);
            levelMaxView.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(currentIcon))
                    .placeholder(R.drawable.ktv_wealth_level_icon_default).error(R.drawable.ktv_wealth_level_icon_default)
                    .into(levelCurrentMaxIcon);
            levelMaxValue.setText(currentExp + "");

            if (isKroomMode()) {
                levelWithArrow.setBackgroundResource(R.drawable.ktv_kroom_gift_level_max_bg);
                levelContainer.setBackgroundResource(0);
            } else {
                levelWithArrow.setBackgroundResource(0);
                levelContainer.setBackgroundResource(R.drawable.ktv_kroom_gift_level_max_bg_big);
            }

        } else {
            levelNormalView.setVisibility(View.VISIBLE);
            levelMaxView.setVisibility(View.GONE);
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(currentIcon))
                    .placeholder(R.drawable.ktv_wealth_level_icon_default).error(R.drawable.ktv_wealth_level_icon_default)
                    .into(levelCurrentIcon);
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(nextIcon))
                    .placeholder(R.drawable.ktv_wealth_level_icon_default).error(R.drawable.ktv_wealth_level_icon_default)
                    .into(levelNextIcon);
            // Progress is the percentage of nextExp, e.g. 300 of 1200 gives 25.
            levelProgress.setProgress((int) (currentExp * 100.0f / nextExp));
            levelProgressText.setText(currentExp + "/" + nextExp);
        }
    }

    /**
     * Posts event 1 at once and event 2 after 200 ms; a pending post is cancelled first, so only
     * the latest show schedules one.
     */
    private void postShowEvent() {
        EventBus.getDefault().post(new DialogVisibilityEvent(1));

        if (handler == null) {
            handler = new Handler();
        }
        if (postEventTask == null) {
            postEventTask = new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new DialogVisibilityEvent(2));
                }
            };
        }
        handler.removeCallbacks(postEventTask);
        handler.postDelayed(postEventTask, 200);
    }

    /**
     * Cancels the delayed post and posts event 2 at once, so a quick hide is not followed by a
     * late second one.
     */
    private void postHideEvent() {
        if (handler != null && postEventTask != null) {//动态清理任务
            handler.removeCallbacks(postEventTask);
        }
        EventBus.getDefault().post(new DialogVisibilityEvent(2));
    }

    /**
     * Adds and removes the same prebuilt views; each view is its own key object.
     */
    private class GiftPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public GiftPagerAdapter(List<View> pageList) {
            this.pages = pageList;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Stats failures are swallowed, so every click still reaches onViewClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClick(v);
    }

    /**
     * Called by the send button with the arguments in the order shown in onViewClick.
     */
    public interface OnSendGiftListener {

        void onSendGift(int itemId, int price, String givingAnimXmlLink, String content,
                        int diamond, int diamondCount, int pricePrivilege, boolean giftAllIn, int giftType);

    }
}
