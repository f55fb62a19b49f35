/*
 * Drives the signed-in user's home header. It fills the profile, balance, visitor and
 * certification views from data the host passes in, runs a two-page pager of entry shortcuts, and
 * sends taps to login-gated screens, recharge and web pages. The constructor binds every view,
 * builds the pager and wires the avatar and medal helpers. After that the host pushes data through
 * setPlayerInfo, setHomeInfo, setAuthInfo and updateVisitCount in any order, and onEnd returns the
 * views to a logged-out look. The fields playerInfo, kNum and lowestKNum are shared between the
 * binding methods and the click handlers. The beans red dot is worked out only once both the
 * player and the balances are known. setSvgImage must be called before the user drags the pager,
 * because the scroll listener moves that view.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.BitmapRecycleUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.dto.sing.player.MyZoneHomeInfoEntity;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.ColorUtils;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.SourceTextFormatter;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.events.SelectionEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.room.MedalRequest;
import com.zaltatro.ktv.android.relation.activity.RelationMainFragment;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.android.song.activity.DownloadSongTitleFragment;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.zone.activity.FavoritesOpusFragment;
import com.zaltatro.ktv.android.zone.activity.KtvPicPreviewFullSreenActivity;
import com.zaltatro.ktv.android.zone.activity.KtvVisitorFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneAchievementFragment;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserHomeDelegate extends KtvBaseDelegate implements View.OnClickListener, MedalRequest.MedalCallback {

    /**
     * Log tag; its text differs from the class name.
     */
    private final String tag = "MainUserHomeDelegate";
    /**
     * Profile of the shown user, or null before setPlayerInfo and after onEnd; click runnables
     * check it for null before using its playerId or signature.
     */
    KtvPlayerInfoEntity playerInfo;

    //个人信息
    private View userInfoLayout;
    private TextView nickNameText;
    private TextView authInfoText;
    private ImageView authIcon;
    private ImageView vipPlayerIcon;
    private TextView kugouIdText;
    private ImageView headImg;
    private View followLayout;
    private TextView followCountText;
    private View fansLayout;
    private TextView fansCountText;
    private TextView visitCountText;
    View visitRedDot;
    private FlowLayout authIconParent;
    private KtvRatingBar playerLevelRatingBar;
    private PlayerAvatarBinder headerHelper;
    private TextView redmicInfoText;
    private TextView kugouProvinceText;
    private KRoomUserStatusDelegate playerListHelper;
    private View authFamilyLayout;
    private TextView achievementAuthFamilyText;
    private ImageView achievementAuthFamilyImage;

    private boolean initialized = true;

    //入口
    private View relationView;
    private View accompanimentView;
    private TextView accompanimentNumText;
    private View localSongView;
    private View localSongRedPoint;
    private TextView localSongNumText;
    private TextView myPropertyText;

    //红点
    private View fansRedDot;
    private View taskView;

    //个人财产
    private TextView beansNumText;
    private TextView moneyCurrencyNumText;
    private TextView moneyCurrencyNameText;
    private View onlineStatusLayout;

    //其他: 收藏 PK记录 PK战绩
    private View pkRecordView;
    private View pkJudgeView;
    private View favView;

    /**
     * Current beans balance from the last setHomeInfo. The beans click stores it as the value the
     * user has already seen.
     */
    long kNum;

    /**
     * Header area whose background gets the blurred avatar, or a translucent black fill when there
     * is none.
     */
    private View subHeadView;
    private View moneyBeansView;
    private View beansRedPoint;
    /**
     * Blur pipeline that is still running, kept so a newer load or onDestroy2 can cancel it.
     */
    private rx.Subscription subscription;
    private KtvLocalSVGAImageView svgImage;
    /**
     * Dot indicator under the entry pager, sized to the number of pages in entranceViews.
     */
    private CircleFlowIndicator indicator;
    private SwipeViewPage viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * The two pre-inflated entry pages, "head" first and "second" after it; the adapter reuses
     * them instead of inflating again.
     */
    private List<View> entranceViews;
    /**
     * Index of the selected pager page, updated in handlePageSelected and read by the swipe
     * callback.
     */
    private int currentPage = 0;

    public void setSvgImage(KtvLocalSVGAImageView svgImage) {
        this.svgImage = svgImage;
    }

    AbsFrameworkFragment fragment;
    /**
     * Beans threshold from home info. The beans red dot can show only when the balance reaches it.
     */
    private long lowestKNum;

    /**
     * Order matters: bindViews builds the pager and fills taskView, and bindClickListeners then
     * uses taskView, so bindClickListeners must run after bindViews.
     */
    public UserHomeDelegate(KtvBaseFragment fragment, View view) {
        super(fragment);
        this.fragment = fragment;
        entranceViews = new ArrayList<>();
        bindViews(view);
        headerHelper = new PlayerAvatarBinder(fragment, view);

        // Medal helper working with room type 3; medal results come back to this class through the
        // MedalCallback set below.
        playerListHelper = new KRoomUserStatusDelegate(activity, null);
        playerListHelper.setRoomType(3);
        playerListHelper.setMedalCallback(this);
        playerListHelper.initWithFragment(fragment);

        bindClickListeners(view);
    }

    @Override
    public void onStop2() {
        super.onStop2();
    }

    @Override
    public void onEnd() {
        super.onEnd();
        headImg.setImageResource(R.drawable.skin_img_navigation_logout_default);
        DecorationManager.getInstance().setHeadFrameUrl(headImg, (String) null);
        authIcon.setVisibility(View.GONE);
        playerInfo = null;
        nickNameText.setText("");
        followCountText.setText("");
        fansCountText.setText("");
        kugouIdText.setText("");
        if (redmicInfoText != null) {
            redmicInfoText.setVisibility(View.GONE);
        }
        // A null URL makes loadBackground set the plain translucent fill, unless the device is
        // offline, in which case the current background stays.
        loadBackground(null);
        EventBus.getDefault().post(new SelectionEvent(1, false));
        KtvConfig.showFansRedDot = false;
    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        if (KtvConfig.showFansRedDot && fansRedDot != null) {
            fansRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the profile views in the host layout. The visit layout, the auth icon row and the
     * avatar get this class as their click listener here; the rest get it in bindClickListeners
     * and initViewPager.
     */
    private void bindViews(View rootView) {

        userInfoLayout = rootView.findViewById(R.id.ktv_zone_home_userinfo_layout);
        nickNameText = (TextView) rootView.findViewById(R.id.ktv_zone_nick_name_text);
        authInfoText = (TextView) rootView.findViewById(R.id.ktv_zone_auth_info_text);
        authIcon = (ImageView) rootView.findViewById(R.id.ktv_auth_icon);
        vipPlayerIcon = (ImageView) rootView.findViewById(R.id.ktv_vip_player_icon);
        kugouIdText = (TextView) rootView.findViewById(R.id.ktv_zone_kugou_id_text);
        headImg = (ImageView) rootView.findViewById(R.id.ktv_head_img);
        followLayout = rootView.findViewById(R.id.ktv_zone_follow_layout);
        followCountText = (TextView) rootView.findViewById(R.id.ktv_zone_follow_count_text);
        fansLayout = rootView.findViewById(R.id.ktv_zone_fans_layout);
        fansCountText = (TextView) rootView.findViewById(R.id.ktv_zone_fans_count_text);
        visitCountText = (TextView) rootView.findViewById(R.id.ktv_zone_visit_count_text);
        visitRedDot = rootView.findViewById(R.id.ktv_visit_red_dot);
        View visitLayout = rootView.findViewById(R.id.ktv_visit_layout);
        visitLayout.setOnClickListener(this);
        // These three views come from the common library's R class, not the app's R.
        authFamilyLayout = rootView.findViewById(com.zaltatro.common.R.id.ktv_zone_auth_family_layout);
        achievementAuthFamilyImage = (ImageView) rootView.findViewById(com.zaltatro.common.R.id.ktv_achievement_auth_family_image);
        achievementAuthFamilyText = (TextView) rootView.findViewById(com.zaltatro.common.R.id.ktv_achievement_auth_family_txt);
        authIconParent = (FlowLayout) rootView.findViewById(R.id.ktv_auth_icon_parent);
        authIconParent.setOnClickListener(this);
        rootView.findViewById(R.id.ktv_head_img).setOnClickListener(this);
        playerLevelRatingBar = (KtvRatingBar) rootView.findViewById(R.id.ktv_player_level_rating_bar);
        // Builds the pager at this point, so taskView and the entry views are set before the
        // constructor calls bindClickListeners.
        initViewPager(rootView);

        subHeadView = rootView.findViewById(R.id.ktv_zone_home_userinfo_sub_head);
        redmicInfoText = (TextView) rootView.findViewById(R.id.ktv_zone_redmic_info_text);
        kugouProvinceText = (TextView) rootView.findViewById(R.id.ktv_zone_kugou_province_text);
        fansRedDot = rootView.findViewById(R.id.ktv_fans_red_dot);

    }

    /**
     * Sets up the two-page entry pager, the indicator under it and the listeners on every entry
     * view.
     */
    private void initViewPager(View rootView) {
        viewPager = (SwipeViewPage) rootView.findViewById(R.id.ktv_zone_home_view_pager);
        indicator = (CircleFlowIndicator) rootView.findViewById(R.id.ktv_zone_home_indicator);

        // Swiping is limited by page: on page 0 only canRightSwipe is true, and on any other page
        // only canLeftSwipe is true.
        viewPager.setSwipeCallback(new SwipeViewPage.SwipeCallback() {
            @Override
            public boolean canLeftSwipe() {
                return currentPage != 0;
            }

            @Override
            public boolean canRightSwipe() {
                return currentPage == 0;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    svgImage.setTranslationX(-positionOffsetPixels);
                }

            }

            // Saves the selected index for the swipe callback and moves the indicator to it; the
            // boolean argument is not used.
            public void handlePageSelected(int position, boolean b) {
                currentPage = position;
                if (indicator != null) {
                    indicator.setIndicatorOffset(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Analytics tracking sits in a catch-all so a failure there cannot stop the page
                // change being handled.
                try {
                    DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                handlePageSelected(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageSettled(int position) {

            }
        });

        // Inflated without a parent. The adapter attaches these views to the pager when it asks
        // for them.
        View head = LayoutInflater.from(activity).inflate(R.layout.ktv_home_head_entrance_layout, null);
        View second = LayoutInflater.from(activity).inflate(R.layout.ktv_zone_entrance_second_layout, null);

        relationView = head.findViewById(R.id.ktv_zone_home_relation);
        accompanimentView = head.findViewById(R.id.ktv_zone_home_accompaniment);
        accompanimentNumText = (TextView) head.findViewById(R.id.ktv_zone_home_accompaniment_num);
        localSongView = second.findViewById(R.id.ktv_zone_home_local_song);
        localSongNumText = (TextView) second.findViewById(R.id.ktv_zone_home_local_song_num);
        moneyBeansView = head.findViewById(R.id.ktv_zone_home_money_beans);
        beansNumText = (TextView) head.findViewById(R.id.ktv_zone_home_beans_num);
        onlineStatusLayout = head.findViewById(R.id.ktv_zone_home_money_currency);
        moneyCurrencyNumText = (TextView) head.findViewById(R.id.ktv_zone_home_money_currency_num);
        myPropertyText = (TextView) head.findViewById(R.id.ktv_zone_my_property);
        beansRedPoint = head.findViewById(R.id.ktv_zone_home_beans_red_point);
        localSongRedPoint = second.findViewById(R.id.ktv_zone_home_local_song_red_point);

        // The medal entry gets its click listener below, but no field keeps it.
        View metal = second.findViewById(R.id.ktv_zone_home_metal);
        taskView = head.findViewById(R.id.ktv_zone_home_task);
        pkRecordView = second.findViewById(R.id.ktv_zone_home_pk_record);
        pkJudgeView = second.findViewById(R.id.ktv_zone_home_pk_judge);
        favView = second.findViewById(R.id.ktv_zone_home_fav);
        entranceViews.add(head);
        entranceViews.add(second);

        //初始化indicator
        indicator.setIndicatorPadding(14.0F);
        indicator.setActiveType(1);
        indicator.setInactiveType(1);
        applyIndicatorColor();
        indicator.setCount(entranceViews.size());
        indicator.requestLayout();

        pagerAdapter = new HomePagerAdapter(entranceViews);
        viewPager.setAdapter(pagerAdapter);

        moneyCurrencyNameText = (TextView) head.findViewById(R.id.ktv_zone_home_money_currency_num_name);
        // Entry labels go through CoinBeanResolver so the coin and bean names shown can be swapped
        // for other text.
        moneyCurrencyNameText.setText(CoinBeanResolver.replaceCoinName("唱币"));
        myPropertyText.setText(CoinBeanResolver.replaceBeanName("唱豆"));

        // Only these entries get a listener here. taskView gets its listener later in
        // bindClickListeners.
        relationView.setOnClickListener(this);
        accompanimentView.setOnClickListener(this);
        localSongView.setOnClickListener(this);
        moneyBeansView.setOnClickListener(this);
        onlineStatusLayout.setOnClickListener(this);
        metal.setOnClickListener(this);
        favView.setOnClickListener(this);
    }

    /**
     * Fill color is the skin's primary text color; the stroke uses the same color run through
     * ColorUtils.withAlpha with 51. The null check covers a call made before the indicator is
     * bound.
     */
    private void applyIndicatorColor() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        if (indicator != null) {
            indicator.setFillColor(color);
            indicator.setStrokeColor(ColorUtils.withAlpha(color, 51));
        }
    }

    /**
     * Needs taskView, which is set only after initViewPager has run.
     */
    private void bindClickListeners(View rootView) {
        userInfoLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        taskView.setOnClickListener(this);
    }

    /**
     * Routes a click by view id. Most targets are wrapped in LoginLauncher.runAfterLogin, so their
     * work runs in a runnable once the user is logged in.
     */
    public void onViewClicked(View v) {
        int viewId = v.getId();

        // these entries need the network check to pass before they open
        if ((viewId == R.id.ktv_zone_follow_layout ||
                viewId == R.id.ktv_zone_fans_layout ||
                viewId == R.id.ktv_zone_home_money_currency ||
                viewId == R.id.ktv_zone_home_money_beans ||
                viewId == R.id.ktv_auth_icon_parent ||
                viewId == R.id.ktv_zone_home_task ||
                viewId == R.id.ktv_zone_home_fav ||
                viewId == R.id.ktv_zone_home_pk_judge ||
                viewId == R.id.ktv_zone_home_pk_record ||
                viewId == R.id.ktv_visit_layout ||
                viewId == R.id.ktv_zone_redmic_info_text ||
                viewId == R.id.ktv_zone_home_metal ||
                viewId == R.id.ktv_zone_home_level)
                && !NetworkUtils.checkNetwork(activity)) {
            return;
        }


        if (viewId == R.id.ktv_head_img) {//头像
            // Opens the full-screen preview with the large form of playerInfo.signature. This
            // class also uses signature as the avatar and background URL. Nothing opens without
            // profile data or without a positive user id.
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    if (playerInfo != null && GlobalUser.getUserId() > 0) {
                        Intent intent = new Intent(activity, KtvPicPreviewFullSreenActivity.class);
                        intent.putExtra("url", ImageUrlUtils.getLargeImageUrl(playerInfo.signature));
                        activity.startActivity(intent);
                    }
                }
            });
        } else if (viewId == R.id.ktv_zone_follow_layout) {//关注
            UmsAgent.onEvent(activity, "ktv_myinfo_follow_click");
            openFriendList(1);
        } else if (viewId == R.id.ktv_zone_fans_layout) {//粉丝
            // The value is "1" when the fans dot was showing at tap time and "2" otherwise. The
            // unread fans count is then set to zero and a refresh event is sent before tab 2
            // opens.
            UmsAgent.onEventWithValue(activity, "ktv_myinfo_fans_click", fansRedDot.getVisibility() == View.VISIBLE ? "1" : "2");
            MsgCenterApi.setUnreadCount("fans", 0L);
            EventBus.getDefault().post(new MsgRefreshEvent(true));
            openFriendList(2);
        } else if (viewId == R.id.ktv_zone_home_accompaniment) {//已下载的伴奏
            UmsAgent.onEvent(activity, "ktv_click_myinfo_downloadacc");
            Bundle bundle = new Bundle();
            FragmentLauncher.startFragment(DownloadSongTitleFragment.class, bundle);
        } else if (viewId == R.id.ktv_zone_home_relation) {
            // Builds a PlayerBase for the logged-in user from GlobalUser and passes it as
            // "playerBase". Any exception is logged and the screen does not open.
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {//关系
                @Override
                public void run() {
                    try {
                        final Bundle bd = new Bundle();
                        final PlayerBase self = new PlayerBase();
                        self.setSex(GlobalUser.getSex());
                        self.setPlayerId(GlobalUser.getUserId());
                        self.setNickname(GlobalUser.getNickname());
                        self.setHeadImg(GlobalUser.getHeadImg());

                        bd.putParcelable("playerBase", self);
                        FragmentLauncher.startFragment(RelationMainFragment.class, bd);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        } else if (viewId == R.id.ktv_zone_home_local_song) {
            UmsAgent.onEvent(activity, "ktv_click_myinfo_localrecord");
            Bundle bundle = new Bundle();
            FragmentLauncher.startFragment(LocalSongTitleFragment.class, bundle);//本地歌曲
        } else if (viewId == R.id.ktv_zone_home_money_currency) {//充值唱币
            UmsAgent.onEvent(activity, "ktv_userhomepage_mycoins");
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    RechargeUtil.gotoRecharge(activity, "4", 1);
                }
            });
        } else if (viewId == R.id.ktv_zone_home_money_beans) {//充值唱豆
            // In teen mode the tap only logs the restricted-modal event and returns, without a
            // login prompt or recharge.
            if (DeviceUtils.isTeenMode((Context) activity, (SettingDelegate) null, true)) {
                UmsAgent.onEventWithValue(activity, "ktv_consume_restricted_modal_show", "2");
                return;
            }
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    if (playerInfo == null) return;
                    UmsAgent.onEvent(activity, "ktv_userhomepage_mybeans");
                    // Saves the current balance as seen under the per-player key. Later,
                    // updateBeansRedPoint finds the stored value no longer below the threshold and
                    // hides the dot.
                    KtvPreferences.putLong(playerInfo.playerId + "keyZoneBeansNum", kNum);
                    RechargeUtil.gotoRecharge(activity, "4", 0);
                }
            });
        } else if (viewId == R.id.ktv_auth_icon_parent) {
            openAchievement();
        } else if (viewId == R.id.ktv_zone_home_task) {
            // Logged before the login check, so the event counts taps even when login is then
            // refused.
            UmsAgent.onEventWithValue(fragment.getActivity(), "ktv_click_sign", String.valueOf(3));
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    UmsAgent.onEventWithValue(fragment.getHostActivity(), "ktv_mission_center_show", "5");
                    FragmentStartHelper.startFragment("TaskCenterFragment", null);
                }
            });
        } else if (viewId == R.id.ktv_zone_home_fav) {
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putLong("zone_player_id", GlobalUser.getPlayerId());
                    FragmentLauncher.startFragment(FavoritesOpusFragment.class, bundle);
                }
            });
        } else if (viewId == R.id.ktv_visit_layout) {
            UmsAgent.onEventWithValue(activity, "ktv_visitor_click", visitRedDot.getVisibility() == View.VISIBLE ? "1" : "2");
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    visitRedDot.setVisibility(View.GONE);
                    FragmentLauncher.startFragment(KtvVisitorFragment.class, null);
                }
            });
        } else if (viewId == R.id.ktv_zone_redmic_info_text) {//红话筒认证
            String url = ConfigUrls.getUrl(KtvUrlConfigKeys.applyRedMicUrl);
            // Builds the application link from the configured URL by adding fixed source and
            // origin query parameters.
            openWebUrl(new StringBuffer(url).append("?source=1&origin=").append("douge").toString());
        } else if (viewId == R.id.ktv_zone_home_metal) {
            // Medal and level entries show a wait toast instead of opening when profile data has
            // not arrived yet.
            LoginLauncher.runAfterLogin(activity, "MainUserHomeFragment.ktv_zone_home_metal", new Runnable() {
                @Override
                public void run() {
                    if (playerInfo == null) {
                        ToastUtils.show(activity, "获取数据中，请稍后再试");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("playerInfo", playerInfo);
                    FragmentLauncher.startFragment(ZoneAchievementFragment.class, bundle);
                }
            });
        } else if (viewId == R.id.ktv_zone_home_level) {//等级入口
            LoginLauncher.runAfterLogin(activity, "MainUserHomeFragment.ktv_zone_home_level", new Runnable() {
                @Override
                public void run() {
                    if (playerInfo == null) {
                        ToastUtils.show(activity, "获取数据中，请稍后再试");
                        return;
                    }
                    Bundle b = new Bundle();
                    b.putLong("extras_user_id", playerInfo.playerId);
                    b.putInt("extras_source", 4);
                    FragmentStartHelper.startKRoomLevel(b, KGCommonApplication.getContext());
                }
            });
        }
    }

    /**
     * Opens a URL through ActivityJumper, passing it again in the bundle under "web_url" and
     * turning the playing bar flag off.
     */
    private void openWebUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        ActivityJumper.openUrl(url, bundle);
    }

    /**
     * Does nothing until setPlayerInfo has supplied a profile, because the achievement screen gets
     * it as a parcelable.
     */
    private void openAchievement() {
        if (playerInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("playerInfo", playerInfo);
            FragmentLauncher.startFragment(ZoneAchievementFragment.class, bundle);
        }
    }

    /**
     * Loads the friend list fragment class by name at runtime and opens it on the given tab: 1 for
     * follows, 2 for fans. Loading or launch failures are logged and nothing opens.
     */
    private void openFriendList(int index) {
        try {
            Class activityClass = Class.forName("com.zaltatro.android.friend.KtvMyFriendFragment");
            Bundle bundle = new Bundle();
            bundle.putInt("tab_num", index);
            FragmentLauncher.startFragment(activityClass, bundle);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    /**
     * A null argument clears the field and returns, leaving the old texts on screen. Otherwise it
     * fills the id, name, fans count, follow text, gender icon, avatar, badges, medals and blurred
     * background.
     */
    public void setPlayerInfo(KtvPlayerInfoEntity playerInfo) {
        this.playerInfo = playerInfo;
        if (this.playerInfo == null) return;
        kugouIdText.setText(activity.getResources().getString(R.string.ktv_zone_kugou_id_info, this.playerInfo.playerId));
        nickNameText.setText(playerInfo.nickname);
        fansCountText.setText(NumberFormatter.format(playerInfo.fansCount));
        UserTextBinder.bindUserText(this.playerInfo.playerId, followCountText);

        // Gender 1 shows the male icon and 0 the female icon; any other value removes the trailing
        // icon.
        if (playerInfo.gender == 1) {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else if (playerInfo.gender == 0) {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        loadHeadImage();

        // Copies score, rank and points into the vip, year and music-pack type fields of a
        // PlayerBase that the badge and medal helpers expect.
        PlayerBase player = new PlayerBase();
        player.setPlayerId(this.playerInfo.playerId);
        player.setVipType(this.playerInfo.score);
        player.setYearType(this.playerInfo.rank);
        player.setMusicpackType(this.playerInfo.points);
        PlayerInfoBinder actHelper = new PlayerInfoBinder(fragment, nickNameText, vipPlayerIcon);
        actHelper.bind(player, true);
        // The beans dot is worked out here only if setHomeInfo already set both values above zero;
        // if home info comes later, setHomeInfo does it instead.
        if (kNum > 0 && lowestKNum > 0 && this.playerInfo != null) {
            updateBeansRedPoint(kNum, lowestKNum);
        }

        syncPlayerBase(player);
        loadBackground(this.playerInfo.signature);
    }

    /**
     * Asks the medal helper for medals of a one-player list; results come back through the
     * MedalCallback methods of this class.
     */
    private void syncPlayerBase(PlayerBase player) {
        if (playerListHelper != null && player != null) {
            List<PlayerBase> playerList = new ArrayList<>();
            playerList.add(player);
            playerListHelper.loadMedals(playerList);
        }
    }

    /**
     * Shows the beans and coin balances and refreshes the beans dot. The dot needs playerInfo
     * because its stored value is kept per player id.
     */
    public void setHomeInfo(MyZoneHomeInfoEntity homeInfo) {
        if (homeInfo == null) {
            return;
        }
        kNum = homeInfo.getkNum();
        lowestKNum = homeInfo.getLowestKNum();
        beansNumText.setText("" + kNum);
        moneyCurrencyNumText.setText("" + homeInfo.getTotalKb());
        myPropertyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        kNum = homeInfo.getkNum();
        lowestKNum = homeInfo.getLowestKNum();
        if (playerInfo != null) {
            updateBeansRedPoint(kNum, lowestKNum);
        }
    }

    /**
     * Binds the avatar through PlayerAvatarBinder, using signature as the head image URL.
     */
    private void loadHeadImage() {
        if (playerInfo != null) {
            PlayerBase player = new PlayerBase();
            player.setPlayerId(this.playerInfo.playerId);
            player.setHeadImg(playerInfo.signature);
            headerHelper.bindPlayerWithFlag(player, false, true);
        }
    }

    /**
     * authInfo must not be null, since its list is read at once. The auth icon is shown at 18 dp
     * square with the honor icon, and the auth icon row is emptied.
     */
    public void setAuthInfo(UserAttachInfo authInfo) {

        authIcon.setVisibility(View.VISIBLE);
        PlayerAvatarBinder.setViewSize(CommonUtils.dpToPx(activity, 18.0F), CommonUtils.dpToPx(activity, 18.0F), authIcon);
        headerHelper.loadHonorIcon(authInfo.getHonorAuthInfolist(), authIcon);
        authIconParent.removeAllViews();

        //红话筒认证
        final PlayerAuthInfo redVoiceAuth = headerHelper.findRoleAuth(authInfo.getHonorAuthInfolist());
        redmicInfoText.setVisibility(View.VISIBLE);
        // A role auth with non-empty content shows a fixed certified label and turns clicks off.
        // Otherwise it shows the gray icon with an arrow and a click that opens the application
        // page.
        if (redVoiceAuth != null && !StringUtils.isEmpty(redVoiceAuth.getContent())) {
            redmicInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            redmicInfoText.setText("官方认证：红话筒歌手");
            redmicInfoText.setOnClickListener(null);
        } else {
            redmicInfoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ktv_zone_player_red_mic_icon_gray, 0, com.zaltatro.common.R.drawable.ktv_mic_right_arrow_icon, 0);
            redmicInfoText.setText("红话筒认证");
            redmicInfoText.setOnClickListener(this);
        }

        String province = AppPreferences.getInstance().getProvince();
        // The province line is hidden when the stored province is empty or equals the "未知" text.
        if (TextUtils.isEmpty(province) || TextUtils.equals(province, "未知")) {
            kugouProvinceText.setVisibility(View.GONE);
        } else {
            kugouProvinceText.setText(SourceTextFormatter.formatSourceText(3, province));
            kugouProvinceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dot only when the stored value is below the threshold and the balance has reached
     * it. Stored 50, threshold 100, balance 120 shows the dot, and the stored value stays 50 until
     * the beans tap saves 120. Otherwise it hides the dot and stores the balance, so a drop to 80
     * and a later rise to 150 shows the dot again.
     */
    private void updateBeansRedPoint(long kNum, long lowestKNum) {
        if (KtvPreferences.getLong(playerInfo.playerId + "keyZoneBeansNum", 0L) < lowestKNum && kNum >= lowestKNum) {
            beansRedPoint.setVisibility(View.VISIBLE);
        } else {
            beansRedPoint.setVisibility(View.GONE);
            KtvPreferences.putLong(playerInfo.playerId + "keyZoneBeansNum", kNum);
        }
    }

    /**
     * Reads a shared preference flag that defaults to false, so the dot is hidden when the flag
     * was never written.
     */
    public void refreshLocalSongRedPoint() {
        boolean showRedDot = KtvPreferences.getBoolean("keyKroomSaveLocalOpus", false);
        if (localSongRedPoint != null) {
            localSongRedPoint.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSuccess(Map<Long, KingPkMedal> medalMap) {
        if (medalMap != null && playerListHelper == null) {

        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (playerListHelper != null)
            playerListHelper.setListener(null);
        unsubscribeBlur();
    }

    /**
     * Sets the visit count, shows the visit dot when unRead is not zero, and sends a
     * SelectionEvent with position 2 telling subscribers whether unread visits exist.
     */
    public void updateVisitCount(int visitCount, int unRead) {
        if (visitCountText != null) {
            visitCountText.setText(NumberFormatter.format(visitCount));
        }
        if (visitRedDot != null) {
            if (unRead != 0) {
                visitRedDot.setVisibility(View.VISIBLE);
            } else {
                visitRedDot.setVisibility(View.GONE);
            }
            EventBus.getDefault().post(new SelectionEvent(2, unRead != 0));
        }
    }

    /**
     * EventBus calls this on the main thread for subscribers; only position 1 events change the
     * fans dot here.
     */
    public void onEventMainThread(SelectionEvent event) {
        if (event == null) return;

        if (event.position == 1 && fansRedDot != null) {
            fansRedDot.setVisibility(event.selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Offline, it returns without touching the background. An empty URL gets the plain fill.
     * Otherwise Glide loads the bitmap, sends it to blurBackground, and falls back to the plain
     * fill on a null, recycled or failed load.
     */
    public void loadBackground(String scrUrl) {

        if (KtvNetworkUtil.isOffline()) return;

        if (StringUtils.isEmpty(scrUrl)) {
            setBackground((Bitmap) null);
            return;
        }

        com.bumptech.glide.Glide.with(activity).load(scrUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                if (bitmap == null || bitmap.isRecycled()) {
                    setBackground((Bitmap) null);
                } else {
                    blurBackground(bitmap);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                setBackground((Bitmap) null);
            }
        });
    }

    /**
     * Cancels any earlier pipeline first, so an older blur finishing late cannot replace the
     * background of a newer load.
     */
    private void blurBackground(Bitmap bitmap) {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // scale down and blur off the main thread, then apply on the main thread
        subscription = rx.Observable.just(bitmap).observeOn(Schedulers.io()).map(
                new rx.functions.Func1() {

                    @Override
                    public Object call(Object obj_bitmap) {
                        Bitmap bitmap = (Bitmap) obj_bitmap;

                        if (bitmap == null || bitmap.isRecycled()) {
                            return null;
                        } else {
                            // Shrinks each side by 32 before blurring, so a 640x480 avatar becomes
                            // 20x15. A side under 32 px becomes 0, createScaledBitmap throws, and
                            // the error handler sets the plain fill.
                            Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap,
                                    bitmap.getWidth() / 32,
                                    bitmap.getHeight() / 32, true);
                            Bitmap mostBigBitmap = null;
                            // Blurs the small bitmap with the value 3 and paints a translucent
                            // black layer over the result; a null result reaches setBackground and
                            // gives the plain fill.
                            mostBigBitmap = BitmapBlurUtil.blur(activity, tempBitmap,
                                    3);
                            if (mostBigBitmap != null) {
                                Canvas canvas = new Canvas(mostBigBitmap);
                                canvas.drawColor(Color.parseColor("#4D000000"));
                                BitmapRecycleUtil.recycle(tempBitmap);
                            }
                            return mostBigBitmap;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object bitmap) {
                        setBackground((Bitmap) bitmap);
                    }
                },
                new rx.functions.Action1() {

                    @Override
                    public void call(Object error) {
                        Throwable throwable = (Throwable) error;
                        throwable.printStackTrace();
                        setBackground((Bitmap) null);
                    }

                });
    }

    /**
     * Wraps a bitmap in a BitmapDrawable for the sub header; null gives the same translucent black
     * that the blur lays over the image.
     */
    private void setBackground(Bitmap bitmap) {
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            subHeadView.setBackgroundDrawable(drawable);
        } else {
            subHeadView.setBackgroundColor(Color.parseColor("#4D000000"));
        }
    }

    public void unsubscribeBlur() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns the coin entry view from the first pager page, the same view that opens coin
     * recharge on tap.
     */
    public View getMoneyCurrencyView() {
        return onlineStatusLayout;
    }

    @Override
    public void onError(int errType, String msg, ProtocolError errCode) {

    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        onViewClicked(view);
    }

    /**
     * Pager adapter over fixed views: each page is added to and removed from the container as the
     * pager asks, and the view itself is the page key, so isViewFromObject checks identity.
     */
    class HomePagerAdapter extends PagerAdapter {
        private List<View> views;

        public HomePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }
}
