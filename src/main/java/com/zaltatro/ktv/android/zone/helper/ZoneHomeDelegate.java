/*
 * Binds the top of a user's zone page: profile text, follow and fan counts, avatar, auth, rich and
 * honor icons, the relation strip, and the live and online badges. It also routes taps on those
 * views to the matching screens. The constructor binds views, sets up the avatar binder, asks for
 * medals and starts an async live check. When that check reports the user as not live, or fails,
 * the online status is requested instead. The host then pushes data through setPlayerInfo,
 * setGuestUserInfo, setAttachInfo, setRelationList and updateKNum. setGuestUserInfo only fills the
 * profile when playerInfo was set first, and the kNum save runs from whichever of setPlayerInfo or
 * updateKNum comes second.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.dto.sing.opus.PlayerIp;
import com.zaltatro.dto.sing.player.MyZoneHomeInfoEntity;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.relation.RelationMainInfoMember;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.scommon.PlayerRichLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.SourceTextFormatter;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberFormatter;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.ktv.android.common.widget.TwoStateFollowButton;
import com.zaltatro.ktv.android.live.enitity.LiveStatus;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.live.protocol.CheckPlayerLivingProtocol;
import com.zaltatro.ktv.android.protocol.PlayerIpProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.room.MedalRequest;
import com.zaltatro.ktv.android.zone.activity.KtvPicPreviewFullSreenActivity;
import com.zaltatro.ktv.android.zone.activity.ZoneAchievementFragment;
import com.zaltatro.ktv.android.zone.adapter.RelationMemberAdapter;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.ktv.android.zone.fragment.KtvOtherUserInfoActivity;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for every bound view, through onClick and handleClick. It is also
 * the medal callback given to the online-status helper, but both callback methods are empty, so
 * loaded medals change nothing on this page.
 */
public class ZoneHomeDelegate extends KtvBaseDelegate implements View.OnClickListener , MedalRequest.MedalCallback{

    private LinearLayout personalMessageLayout;
    private FlowLayout authIconLayout;
    private ImageView opusLiveImg;
    private ImageView kroomOnlineImg;
    private ImageView vipPlayerIcon;
    /**
     * Created once in initOnlineStatus with a one-item list holding userId. It is reused by
     * refreshOnlineStatus, which runs only after the live check reports the user as not live or
     * fails.
     */
    private KRoomUserStatusDelegate onlineStatusHelper;

    private TextView ageText;
    private TextView constellationText;
    private TextView cityText;
    private TextView provinceText;
    private View richInfoLayout;
    private View honorAllLayout;
    private View authInfoLayout, honorInfoLayout, relationInfoLayout;
    private TextView honorNumText, noHonorText;
    private FlowLayout honorIconLayout;
    private FlowLayout richIconLayout;
    private HScrollFixRecyclerView relationRecyclerView;
    private TextView relationEmptyText;

    /**
     * Set true by setGuestUserInfo and showLocation when age, star sign or city text is shown.
     * setAutograph and setGuestUserInfo read it to choose between the message layout and the
     * no-info text. It goes back to false only when setGuestUserInfo runs with a null entity or
     * before playerInfo exists.
     */
    boolean hasShownInfo = false; //基本资料是否已显示
    private TextView noInfoText;
    private View infoLayout;
    /**
     * Filled only by the IP lookup's success callback when a usable province comes back. It is
     * handed to the edit screen under "user_province" and stays null until then.
     */
    private String userProvince;
    private GuestUserInfoEntity guestUserInfo;
    private KtvPlayerInfoEntity playerInfo;

    private AbsFrameworkFragment fragment;
    private long userId;
    private UserRole userRole;
    /**
     * 65dp converted to pixels once in the constructor, for example 195px at a density of 3. It is
     * applied on every head image load.
     */
    private final int avatarSize;
    private String source;
    private PlayerAvatarBinder headImageHelper;

    private TextView nickNameText;
    private TextView userIdText;
    private ImageView genderImage;
    private ImageView authIcon;
    private TextView autographText;
    private View followLayout;
    private TextView followCountText;
    private View fansLayout;
    private TextView fansCountText;
    private View guestBtnLayout;
    private TwoStateFollowButton followButton;
    private View chatBtnLayout;
    /**
     * kNum and lowestKNum are copied from the latest MyZoneHomeInfoEntity and stay 0 until
     * updateKNum runs. setPlayerInfo saves them only when both are positive.
     */
    private long kNum;
    private long lowestKNum;
    /**
     * 相关用户的信息
     */
    private UserAttachInfo userAttachInfo;

    /**
     * Order matters here. bindViews must run first, because setClickListeners, initOnlineStatus
     * and the live-check callback all use fields it assigns. avatarSize is final, so it has to be
     * assigned in this constructor.
     */
    public ZoneHomeDelegate(KtvBaseFragment fragment, View view , String source, long playerId) {
        super(fragment);
        this.fragment = fragment;
        this.userId = playerId;
        this.source = source;
        bindViews(view);
        headImageHelper = new PlayerAvatarBinder(fragment, view);
        headImageHelper.setUseBorder(true);
        // The avatar is drawn with a border in the given dark colour and a width of 2, as passed
        // to the avatar binder.
        headImageHelper.setBorder(Color.parseColor("#121314"), 2);

        setClickListeners(view);

        avatarSize = DeviceUtils.dip2px(activity,65);
        initOnlineStatus();
        // Starts an async request. Its callback later toggles the live icon or falls through to
        // refreshOnlineStatus.
        checkLiveStatus();
    }



    /**
     * Builds a FriendItem carrying only the user id, binds the helper to kroomOnlineImg and the
     * fragment, and asks it to load medals for that single item. Results come back to onSuccess
     * and onError of this class.
     */
    private void initOnlineStatus() {
        FriendItem entity = new FriendItem();
        entity.setUserId(userId);
        onlineStatusHelper = new KRoomUserStatusDelegate(activity,kroomOnlineImg,entity);
        onlineStatusHelper.setRoomType(4);
        onlineStatusHelper.initWithFragment(getFragment());
        onlineStatusHelper.setMedalCallback(this);
        List<FriendItem> entityList = new ArrayList<>();
        entityList.add(entity);
        onlineStatusHelper.loadMedals(entityList);
    }

    /**
     * Looks up every view by id. Among these lookups, only the live icon is checked for null
     * before a listener is attached.
     */
    private void bindViews(View view){
        nickNameText = view.findViewById(R.id.ktv_zone_nick_name_text);
        genderImage = view.findViewById(R.id.ktv_zone_user_gender);
        userIdText = view.findViewById(R.id.ktv_zone_user_id);
        authIcon = view.findViewById(R.id.ktv_auth_icon);
        vipPlayerIcon = view.findViewById(R.id.ktv_vip_player_icon);
        followLayout = view.findViewById(R.id.ktv_zone_follow_layout);
        followCountText = view.findViewById(R.id.ktv_zone_follow_count_text);
        fansLayout = view.findViewById(R.id.ktv_zone_fans_layout);
        fansCountText = view.findViewById(R.id.ktv_zone_fans_count_text);

        richInfoLayout = view.findViewById(R.id.ktv_zone_rich_info);
        richIconLayout = view.findViewById(R.id.ktv_rich_icon_parent);
        honorIconLayout = view.findViewById(R.id.ktv_honor_icon_parent);
        authIconLayout = view.findViewById(R.id.ktv_auth_icon_parent);
        relationRecyclerView = view.findViewById(R.id.ktv_relation_recycleView);
        relationEmptyText = view.findViewById(R.id.ktv_zone_relation_info_empty);
        relationRecyclerView.setDisallowIntercept(true);

        guestBtnLayout = view.findViewById(R.id.ktv_zone_head_guest_btn_layout);
        followButton = view.findViewById(R.id.ktv_zone_head_follow_btn);
        chatBtnLayout = view.findViewById(R.id.ktv_zone_head_chat_btn);
        autographText = view.findViewById(R.id.ktv_autograph);
        personalMessageLayout = view.findViewById(R.id.ktv_personal_message_layout);
        authInfoLayout = view.findViewById(R.id.ktv_zone_auth_info);
        honorInfoLayout = view.findViewById(R.id.ktv_zone_honor_info);
        relationInfoLayout = view.findViewById(R.id.ktv_zone_relation_info);
        honorNumText = view.findViewById(R.id.ktv_honor_num);
        noHonorText = view.findViewById(R.id.ktv_zone_no_honor_text);
        noInfoText = view.findViewById(R.id.ktv_zone_no_info_text);
        ageText = view.findViewById(R.id.ktv_zone_age);
        constellationText = view.findViewById(R.id.ktv_zone_constellation);
        cityText = view.findViewById(R.id.ktv_zone_city);
        provinceText = view.findViewById(R.id.ktv_zone_user_province);
        honorAllLayout = view.findViewById(R.id.ktv_zone_honor_all_layout);
        infoLayout = view.findViewById(R.id.ktv_zone_info_layout);

        // The head image, follow button, chat button and info card all share this delegate as
        // listener. handleClick tells them apart by view id.
        view.findViewById(R.id.ktv_head_img).setOnClickListener(this);
        followButton.setOnClickListener(this);
        chatBtnLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);

        //直播图标
        opusLiveImg = (ImageView) view.findViewById(R.id.ktv_opus_live_img);
        if (opusLiveImg != null) {
            opusLiveImg.setOnClickListener(this);
        }
        kroomOnlineImg = view.findViewById(R.id.ktv_kroom_online_img);

    }

    /**
     * Attaches this delegate to the follow, fans, auth, honor and rich areas. setPlayerInfo later
     * detaches or reattaches the follow and fans listeners, depending on whether counts are
     * public.
     */
    private void setClickListeners(View view){
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        authInfoLayout.setOnClickListener(this);
        honorInfoLayout.setOnClickListener(this);
        richInfoLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Branches that need playerInfo return early while it is
     * null, either because setPlayerInfo has not run yet or because it received null.
     */
    public void handleClick(View clickView){
        int viewId = clickView.getId();
        // Both head image ids open a full-screen preview. playerInfo.signature is used as the
        // image path, the same field loadHeadImage binds as the head image.
        if (viewId == R.id.ktv_zone_head_img||viewId == R.id.ktv_head_img){
            if (playerInfo == null) return;
            Intent picActivity = new Intent(activity , KtvPicPreviewFullSreenActivity.class);
            picActivity.putExtra("url" , ImageUrlUtils.getImageUrl(playerInfo.signature));
            activity.startActivity(picActivity);
        }else if (viewId == R.id.ktv_zone_info_layout){
            // The host opens the profile editor with guestUserInfo and userProvince. The tracking
            // event fires before the null check, so it is recorded even when nothing opens.
            if (userRole == UserRole.HOST) {
                UmsAgent.trackEvent(activity, "ktv_click_myinfo_namecard");
                if (playerInfo == null) return;
                //当前登录用户是自己,进入编辑界面
                Context context = KGCommonApplication.getContext();
                Intent it = new Intent(context, KtvModifyUserInfoActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("user_info", guestUserInfo);
                it.putExtra("user_province", userProvince);
                context.startActivity(it);
            } else {
                openUserInfo();
            }
        }else if (viewId == R.id.ktv_zone_follow_layout){
            try {
                if (userRole == UserRole.GUEST) {
                    UmsAgent.trackEvent(activity, "ktv_click_homepage_concern");
                }
                // The list fragment class is resolved by name at runtime. If it cannot be loaded,
                // the exception is only printed and the tap has no effect.
                Class cls = Class.forName("com.zaltatro.android.userCenter.OherFollowListFragment");
                if (playerInfo == null) return;
                openListFragment(cls, playerInfo.playerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (viewId == R.id.ktv_zone_fans_layout){
            if (userRole == UserRole.GUEST) {
                UmsAgent.trackEvent(activity, "ktv_click_homepage_fans");
            }
            try {
                // Same runtime lookup as the follow list. The fans tracking event is sent before
                // the lookup, so it is recorded even if the class is missing.
                Class cls = Class.forName("com.zaltatro.android.userCenter.OtherFansListFragment");
                if (playerInfo == null) return;
                openListFragment(cls, playerInfo.playerId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (viewId == R.id.ktv_zone_head_follow_btn){
            if (followButton == null) {
                return;
            }
            int followStatus = followButton.getFollowStatus();
            // The extra tracking event is sent only when the follow status is neither 1 nor 3 and
            // source equals this exact string. The button's own handler runs in every case.
            if (followStatus != 1 && followStatus != 3 && !TextUtils.isEmpty(source) && source.equals("唱附近")) {
                UmsAgent.trackEvent(activity, "ktv_click_space_follow_lbs");
            }
            followButton.onClickHandler();
        }else if (viewId == R.id.ktv_zone_head_chat_btn){
            UmsAgent.trackEvent(activity, "ktv_homepage_chat");
            // LoginLauncher defers sendPrivateChat until a login exists, so the chat always opens
            // with a logged-in sender.
            LoginLauncher.runAfterLogin(activity, "", new Runnable() {
                @Override
                public void run() {
                    sendPrivateChat();
                }
            });
        }else if (viewId == R.id.ktv_zone_auth_info||viewId==R.id.ktv_zone_honor_info){
            openAchievements();
            if (userRole == UserRole.GUEST) {
                UmsAgent.trackEvent(activity, "ktv_userhomepage_achievements");
            }
            if (viewId==R.id.ktv_zone_honor_info){
                UmsAgent.trackEventWithOneParam(activity, "ktv_mainstate_medal_click", "1", "2");
            }
        }else if (viewId == R.id.ktv_opus_live_img){
            // Entering a live room needs a positive user id. A zero or negative id makes the tap
            // do nothing.
            if(userId > 0)
            {
                GotoLiveRoomHelper.enterLiveRoom(activity, 0, userId, 5);
            }
        }else if (viewId == R.id.ktv_zone_rich_info){
            UmsAgent.trackEventWithOneParam(activity, "ktv_mainstate_grade_click", "1", "2");
            if (userId > 0) {
                // The level page reads the user id and the source value from this bundle. The
                // source value 5 matches the one used for the live room entry above.
                Bundle bundle = new Bundle();
                bundle.putLong("extras_user_id", userId);
                bundle.putInt("extras_source", 5);
                FragmentStartHelper.startKRoomLevel(bundle, KGCommonApplication.getContext());
            }
        }
    }

    /**
     * Passes the whole playerInfo as a parcelable. Before setPlayerInfo has stored a non-null
     * value, the tap opens nothing.
     */
    private void openAchievements() {
        if (playerInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("playerInfo", playerInfo);
            FragmentLauncher.startFragment(ZoneAchievementFragment.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Click collection is wrapped in a Throwable catch, so any failure inside the collector
        // cannot stop handleClick from running.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        handleClick(v);
    }

    /**
     * These three hooks have empty bodies, so calling them changes nothing on this page.
     */
    public void onShow() {
    }

    public void onPageChanged(int currentPage) {
    }

    public void onFollowChanged(int status) {
    }

    /**
     * Status 4 is folded into 0 before it reaches the button; for example, 4 becomes 0 and 2 stays
     * 2. The avatar url and nickname are also handed to the button for its own use.
     */
    public void updateFollowButton(int status, String headImgUrl, String nickName) {
        if (status == 4) {
            status = 0;
        }
        followButton.setFollowStatus(status);
        followButton.setImageUrl(headImgUrl);
        followButton.setNickName(nickName);
    }

    /**
     * Used when a non-host taps the info card. It opens the other-user profile with
     * playerInfo.playerId as "uid".
     */
    private void openUserInfo() {
        if (playerInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, KtvOtherUserInfoActivity.class);
        intent.putExtra("uid", playerInfo.playerId);
        activity.startActivity(intent);
    }

    /**
     * The list fragment reads the user id plus fixed source and id_type values of 2 from this
     * bundle.
     */
    private void openListFragment(Class cls, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", uid);
        bundle.putInt("source", 2);
        bundle.putInt("id_type", 2);
        FragmentLauncher.startFragment(cls, bundle);
    }

    /**
     * HOST hides the follow and chat buttons, and any other role, including null, shows them. The
     * stored role also decides tracking events and which screen the info card opens.
     */
    public void setUserRole(UserRole userRole) {
        this.userRole = userRole;
        if (userRole == UserRole.HOST) {
            guestBtnLayout.setVisibility(View.GONE);
        } else {
            guestBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty signature shows placeholder text and picks the message layout or the no-info text
     * from hasShownInfo. A non-empty signature only sets the text and leaves both layouts as they
     * were.
     */
    public void setAutograph(String signature) {
        if (TextUtils.isEmpty(signature)) {
            autographText.setVisibility(View.VISIBLE);
            autographText.setText("暂无签名");
            if (!hasShownInfo) {
                personalMessageLayout.setVisibility(View.GONE);
                noInfoText.setVisibility(View.VISIBLE);
            } else {
                personalMessageLayout.setVisibility(View.VISIBLE);
                noInfoText.setVisibility(View.GONE);
            }
        } else {
            autographText.setVisibility(View.VISIBLE);
            autographText.setText(signature);
        }
    }

    /**
     * Needs playerInfo to be set beforehand. If either object is null, only the entity is stored
     * and hasShownInfo is cleared. Otherwise it fills the description, age, star sign and
     * location, starts the IP lookup, and then picks which layout to show.
     */
    public void setGuestUserInfo(GuestUserInfoEntity guestUserInfo) {
        this.guestUserInfo = guestUserInfo;
        if (guestUserInfo != null && playerInfo != null) {
            if (TextUtils.isEmpty(playerInfo.descri)) {
                autographText.setVisibility(View.VISIBLE);
                autographText.setText("暂无签名");
            } else {
                autographText.setVisibility(View.VISIBLE);
                autographText.setText(playerInfo.descri);
            }
            if (!TextUtils.isEmpty(guestUserInfo.getBirthday())) {
                StringBuffer birthSb = new StringBuffer();
                // The resolved date string gets a suffix appended before display. An empty result
                // hides the age and leaves hasShownInfo untouched.
                String birth = TimeFormatUtils.resolveDate(guestUserInfo.getBirthday());
                if (!TextUtils.isEmpty(birth)) {
                    birthSb.append(birth).append("岁");
                    ageText.setVisibility(View.VISIBLE);
                    ageText.setText(birthSb.toString());
                    hasShownInfo = true;
                } else {
                    ageText.setVisibility(View.GONE);
                }

            }
            // A star sign of -1 skips the lookup entirely and leaves the view's visibility
            // unchanged. Any other value whose name comes back empty hides the view.
            if (guestUserInfo.getStarSign() != -1) {
                String birth = ZodiacUtils.getConstellationName(guestUserInfo.getStarSign(), "");
                if (!TextUtils.isEmpty(birth)) {
                    constellationText.setVisibility(View.VISIBLE);
                    constellationText.setText(birth);
                    hasShownInfo = true;
                } else {
                    constellationText.setVisibility(View.GONE);
                }
            }
            // The lookup is async, so its result arrives after the layout decision below. For that
            // reason the province never counts toward hasShownInfo.
            PlayerIpProtocol ipProtocol = new PlayerIpProtocol(activity);
            ipProtocol.loadPlayerIp(guestUserInfo.getUserId(), new PlayerIpProtocol.PlayerIpCallback() {

                @Override
                public void onSuccess(PlayerIp ip) {
                    // The province is shown only when it is non-empty and differs from this
                    // literal marker. Otherwise, or on failure, the province text is hidden.
                    if (ip != null && !TextUtils.isEmpty(ip.getProvince()) && !TextUtils.equals(ip.getProvince(), "未知")) {
                        userProvince = ip.getProvince();
                        provinceText.setVisibility(View.VISIBLE);
                        provinceText.setText(SourceTextFormatter.formatSourceText(3, ip.getProvince()));
                    } else {
                        provinceText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {
                    provinceText.setVisibility(View.GONE);
                }
            });
            // Runs synchronously, so a city it shows sets hasShownInfo in time for the check just
            // below.
            showLocation();
            // The message layout appears when age, sign or city was shown, or when a description
            // exists; otherwise the no-info text appears. For example, an entity with no birthday,
            // sign -1, no province and an empty description shows the no-info text.
            if (hasShownInfo || !TextUtils.isEmpty(playerInfo.descri)) {
                personalMessageLayout.setVisibility(View.VISIBLE);
                noInfoText.setVisibility(View.GONE);
            } else {
                personalMessageLayout.setVisibility(View.GONE);
                noInfoText.setVisibility(View.VISIBLE);
            }
        } else {
            hasShownInfo = false;
        }
    }

    /**
     * Reads guestUserInfo directly, so it relies on setGuestUserInfo having stored a non-null
     * entity. Province "A" with city "B" shows "AB". A province without a city hides the view. No
     * province leaves the view untouched.
     */
    public void showLocation() {
        if (!TextUtils.isEmpty(guestUserInfo.getProvince())) {
            StringBuffer locationSb = new StringBuffer();
            locationSb.append(guestUserInfo.getProvince());
            if (!TextUtils.isEmpty(guestUserInfo.getCity())) {
                locationSb.append(guestUserInfo.getCity());
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(locationSb.toString());
                hasShownInfo = true;
            } else {
                cityText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null value is still stored, which makes the later click branches that need it return
     * early. Otherwise this binds name, id, counts, gender, avatar and vip badge.
     */
    public void setPlayerInfo(KtvPlayerInfoEntity playerInfo) {
        this.playerInfo = playerInfo;
        if (this.playerInfo == null)
            return;
        followButton.setUserId(this.playerInfo.playerId);
        nickNameText.setText(playerInfo.nickname);
        // A fixed Locale keeps the digits in the same form on every device; for example, 12345
        // becomes "ID: 12345".
        userIdText.setText(String.format(Locale.CHINA, "ID: %d", playerInfo.playerId));
        // When info is hidden, both counts show a placeholder and their listeners are removed, so
        // taps do nothing. When info is visible, the listeners are attached again.
        if (playerInfo.inFoVisible) {
            fansCountText.setText(NumberFormatter.formatCount(playerInfo.fansCount));
            UserTextBinder.bindUserText(this.playerInfo.playerId, followCountText);
            followLayout.setOnClickListener(this);
            fansLayout.setOnClickListener(this);
        } else {
            fansCountText.setText("未公开");
            followCountText.setText("未公开");
            followLayout.setOnClickListener(null);
            fansLayout.setOnClickListener(null);
        }

        // Gender 1 picks the male drawable and 0 picks the female one. Any other value hides the
        // icon and clears it with resource 0.
        if (playerInfo.gender == 1) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.ktv_user_gender_male);
        } else if (playerInfo.gender == 0) {
            genderImage.setVisibility(View.VISIBLE);
            genderImage.setImageResource(R.drawable.ktv_user_gender_female);
        } else {
            genderImage.setVisibility(View.GONE);
            genderImage.setImageResource(0);
        }
        loadHeadImage();

        // 昵称右釜vip信息
        PlayerBase playerBase = new PlayerBase();
        // score, rank and points are handed to the binder as vip type, year type and music-pack
        // type. A new binder is created on every call.
        playerBase.setPlayerId(this.playerInfo.playerId);
        playerBase.setVipType(this.playerInfo.score);
        playerBase.setYearType(this.playerInfo.rank);
        playerBase.setMusicpackType(this.playerInfo.points);
        PlayerInfoBinder mPlayerInfoBinder = new PlayerInfoBinder(fragment, nickNameText, vipPlayerIcon);
        mPlayerInfoBinder.bind(playerBase, true);
        // Catches the case where updateKNum ran before playerInfo existed, so the deferred save
        // happens here once both values are positive.
        if (kNum > 0 && lowestKNum > 0 && playerInfo != null) {
            saveZoneBeansNum(kNum, lowestKNum);
        }
    }


    /**
     * Stores both values and saves at once if playerInfo is already known. That immediate save is
     * made even when the values are zero.
     */
    public void updateKNum(MyZoneHomeInfoEntity mInfo) {
        if (mInfo == null)
            return;
        kNum = mInfo.getkNum();
        lowestKNum = mInfo.getLowestKNum();
        if (playerInfo != null) {
            saveZoneBeansNum(kNum, lowestKNum);
        }
    }

    /**
     * Binds the head image from playerInfo.signature at avatarSize, setting the size before
     * binding so it is applied to that load.
     */
    private void loadHeadImage() {
        if (playerInfo != null) {
            PlayerBase base = new PlayerBase();
            base.setPlayerId(playerInfo.playerId);
            base.setHeadImg(playerInfo.signature);
            headImageHelper.setImageSize(avatarSize);
            headImageHelper.bindPlayerWithFlag(base, false, true);
        }
    }

    /**
     * Appends a marker member flagged addData to the list, which is the caller's own list when one
     * was passed. A size of 1 after the append means no real members, so the empty text is shown.
     * For example, two real members give size 3 and show the strip.
     */
    public void setRelationList(List<RelationMainInfoMember> relationInfoMemberList) {
        if (relationInfoMemberList == null) {
            relationInfoMemberList = new ArrayList<>();
        }
        relationInfoLayout.setVisibility(View.VISIBLE);
        RelationMainInfoMember relationInfoMember = new RelationMainInfoMember();
        relationInfoMember.addData = true;
        relationInfoMemberList.add(relationInfoMember);
        // The horizontal layout manager is created only once. The adapter is replaced on every
        // call.
        if (relationRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            relationRecyclerView.setLayoutManager(linearLayoutManager);
        }
        RelationMemberAdapter adapter = new RelationMemberAdapter(activity, relationInfoMemberList);
        adapter.userInfo = guestUserInfo;
        relationRecyclerView.setAdapter(adapter);
        // The adapter also handles taps on the section container and on the empty text.
        relationInfoLayout.setOnClickListener(adapter);
        relationEmptyText.setOnClickListener(adapter);
        if (CollectionUtils.size(relationInfoMemberList) == 1) {
            relationRecyclerView.setVisibility(View.GONE);
            relationEmptyText.setVisibility(View.VISIBLE);
        } else {
            relationRecyclerView.setVisibility(View.VISIBLE);
            relationEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * userAttachInfo is dereferenced without a check, so callers must pass a non-null value. Auth,
     * rich and honor icons are rebuilt from scratch on each call.
     */
    public void setAttachInfo(UserAttachInfo userAttachInfo) {
        this.userAttachInfo = userAttachInfo;
        headImageHelper.setBadgeSize(CommonUtils.dpToPx(activity , 18) , CommonUtils.dpToPx(activity , 18), authIcon);
        headImageHelper.loadHonorIcon(this.userAttachInfo.getHonorAuthInfolist() , authIcon);

        authIconLayout.removeAllViews();
        int leftMargin = CommonUtils.dpToPx(activity, 10);
        List<PlayerAuthInfo> authInfoList = userAttachInfo.getHonorAuthInfolist();
        if (!CollectionUtils.isEmpty(authInfoList)) {
            // Sorts the caller's list in place, using a PlayerAuthInfo instance as the comparator.
            // Only the first three entries after sorting are examined, and entries with type 4 or
            // role 998 are skipped. For example, five entries where the second has type 4 give two
            // icons.
            Collections.sort(authInfoList , new PlayerAuthInfo());
            int authNum = authInfoList.size() >= 3 ? 3 : authInfoList.size();
            for (int i = 0; i < authNum; i++) {
                if(authInfoList.get(i).getType()!=4&&authInfoList.get(i).getRole()!=998){
                    ImageView authView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.ktv_zone_auth_info_item, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 32), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, leftMargin, 0);
                    Glide.with(activity).load(ImageUrlUtils.getImageUrl(authInfoList.get(i).getUrl())).into(authView);
                    authIconLayout.addView(authView, layoutParams);
                }
            }
        }
        // The family item is added after the auth icons. If three icons are already present, it
        // takes the third slot.
        addFamilyAuthView(userAttachInfo);

        // Visibility follows the final child count, so a family item alone is enough to show the
        // auth section.
        if(authIconLayout.getChildCount()==0){
            authInfoLayout.setVisibility(View.GONE);
        }else{
            authInfoLayout.setVisibility(View.VISIBLE);
        }

        richIconLayout.removeAllViews();
        List<PlayerRichLevelInfo> richLevelInfo = userAttachInfo.getLevelInfoList();
        int richNum = 0;
        PlayerRichLevelInfo richPlay = null;
        PlayerRichLevelInfo richSing = null;
        if (CollectionUtils.isNotEmpty(richLevelInfo)) {
            // Keeps the last entry of level type 1 and the last of type 2. Null entries and other
            // types are ignored.
            for (int i = 0; i < richLevelInfo.size(); i++) {
                PlayerRichLevelInfo playerRichLevelInfo = richLevelInfo.get(i);
                if (playerRichLevelInfo != null && playerRichLevelInfo.getLevelType() == 1) {
                    richPlay = playerRichLevelInfo;
                } else if (playerRichLevelInfo != null && playerRichLevelInfo.getLevelType() == 2) {
                    richSing = playerRichLevelInfo;
                }
            }
            // The type 1 icon is added before the type 2 icon. When both exist, richNum ends at 2.
            if (richPlay != null) {
                richNum = 1;
                addRichView(ImageUrlUtils.getImageUrl(richPlay.getIcon()));
            }
            if (richSing != null) {
                richNum++;
                addRichView(ImageUrlUtils.getImageUrl(richSing.getIcon()));
            }
        } else {
            richInfoLayout.setVisibility(View.GONE);
        }
        // A non-empty list with no type 1 or type 2 entry leaves richNum at 0, so the section's
        // visibility stays as it was.
        if (richNum > 0) {
            richInfoLayout.setVisibility(View.VISIBLE);
        }
        // Ranks 1 to 3 select drawables. Any other positive rank leaves resId at 0, and a view is
        // still added with that resource.
        int wealthRank = userAttachInfo.getRichMedal();
        int achievementRank = userAttachInfo.getHonorMedal();
        honorIconLayout.removeAllViews();
        if (achievementRank > 0 || wealthRank > 0) {
            honorInfoLayout.setVisibility(View.VISIBLE);
            if (achievementRank > 0) {
                int resId = 0;
                if (achievementRank == 1) {
                    resId = R.drawable.ktv_zone_achievement_first_enable;
                } else if (achievementRank == 2) {
                    resId = R.drawable.ktv_zone_achievement_second_enable;
                } else if (achievementRank == 3) {
                    resId = R.drawable.ktv_zone_achievement_third_enable;
                }
                addHonorView(resId);
            }
            if (wealthRank > 0) {
                int resId = 0;
                if (wealthRank == 1) {
                    resId = R.drawable.ktv_wealth_rank_first_enable;
                } else if (wealthRank == 2) {
                    resId = R.drawable.ktv_zone_achievement_second_enable;
                } else if (wealthRank == 3) {
                    resId = R.drawable.ktv_zone_achievement_third_enable;
                }
                addHonorView(resId);
            }
            // Shows the total achievement count in this fixed pattern; for example, 7 is formatted
            // as "全部7个".
            honorNumText.setText(String.format(Locale.CHINA, "全部%d个", userAttachInfo.getAchievementNum()));
        } else {
            honorInfoLayout.setVisibility(View.GONE);
        }
        // The no-honor text appears only when the auth, honor and rich icon rows are all empty.
        if (authIconLayout.getChildCount() == 0 && honorIconLayout.getChildCount() == 0
                && richIconLayout.getChildCount() == 0) {
            noHonorText.setVisibility(View.VISIBLE);
        } else {
            noHonorText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early without family info. Otherwise it builds an icon plus text item from the
     * common module's layout.
     */
    private void addFamilyAuthView(UserAttachInfo userAttachInfo) {
        if (userAttachInfo.getFamilyAuthInfo() == null) {
            return;
        }
        FamilyAuthInfo info = userAttachInfo.getFamilyAuthInfo();
        int leftMargin = CommonUtils.dpToPx(activity, 5);
        int topPadding = CommonUtils.dpToPx(activity, 2);
        LinearLayout.LayoutParams layoutParams;
        ImageView info_icon;
        TextView info_txt;
        View itemView = LayoutInflater.from(activity).inflate(com.zaltatro.common.R.layout.ktv_zone_auth_family_image_item, null);
        itemView.setVisibility(View.VISIBLE);
        info_icon = itemView.findViewById(com.zaltatro.common.R.id.ktv_achievement_auth_family_image);
        info_txt = itemView.findViewById(com.zaltatro.common.R.id.ktv_achievement_auth_family_txt);
        info_txt.setText(info.getFamilyInfo());
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(info.getUrl())).into(info_icon);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topPadding, leftMargin, 0);

        // If three auth icons are already present, the one at index 2 is removed first, keeping
        // the row at no more than three children.
        if (authIconLayout.getChildCount() == 3) {
            authIconLayout.removeViewAt(2);
        }
        authIconLayout.addView(itemView, layoutParams);
    }

    /**
     * An inflate failure is logged and the icon is skipped. Each icon is a 24dp square with a 10dp
     * right margin.
     */
    private void addHonorView(int resId) {
        int leftMargin = CommonUtils.dpToPx(activity, 10);
        ImageView authView = null;
        try {
            authView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.ktv_zone_honor_image_item, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("ZoneHomeDelegate", "addHonorView inflate exception");
        }
        if (authView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 24), CommonUtils.dpToPx(activity, 24));
        layoutParams.setMargins(0, 0, leftMargin, 0);
        authView.setImageResource(resId);
        honorIconLayout.addView(authView, layoutParams);
    }

    /**
     * Same sizing as addHonorView, but the image is loaded from a url through Glide instead of a
     * resource id.
     */
    private void addRichView(String url){
        int leftMargin = CommonUtils.dpToPx(activity , 10);
        ImageView authView = null;
        try {
            authView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.ktv_zone_honor_image_item, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("ZoneHomeDelegate", "addRichView inflate exception");
        }
        if (authView == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 24), CommonUtils.dpToPx(activity, 24));
        layoutParams.setMargins(0, 0, leftMargin , 0);
        Glide.with(activity).load( ImageUrlUtils.getImageUrl(url)).into(authView);
        richIconLayout.addView(authView, layoutParams);
    }

    /**
     * Adds nothing to the base class teardown.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

    /**
     * The key is the player id joined to a fixed suffix, so each user keeps a separate stored
     * value. With a lowest of 100: stored 50 and current 120 is not saved, stored 150 and current
     * 120 is saved, and stored 50 and current 80 is saved.
     */
    private void saveZoneBeansNum(long kNum, long lowestKNum) {
        long lastLoginNum = KtvPreferences.getLong(playerInfo.playerId + "keyZoneBeansNum", 0L);
        if (lastLoginNum >= lowestKNum || kNum < lowestKNum) {
            KtvPreferences.putLong(playerInfo.playerId + "keyZoneBeansNum", kNum);
        }
    }

    /**
     * Runs after login is ensured. The receiver is the constructor's userId, while the avatar and
     * nickname come from playerInfo; if playerInfo is null, nothing opens.
     */
    final void sendPrivateChat() {
        if (playerInfo != null) {
            String mImgUrl = playerInfo.signature;
            String mNickname = playerInfo.nickname;
            long mReceiveId = userId;
            UmsAgent.trackEventWithOneParam(activity, "ktv_message_privatechat_click", String.valueOf(userId), "2");
            ChatLauncher.openChatWithInfo(mImgUrl, mNickname, mReceiveId);
        }
    }

    /**
     * 获取是否在直播标签信息
     */
    private void checkLiveStatus() {
        // A zero id skips the check, so the live icon and the online badge keep their initial
        // state.
        if (userId == 0) return;
        CheckPlayerLivingProtocol checkLiveProtocol = new CheckPlayerLivingProtocol(activity);
        checkLiveProtocol.checkLiving(userId, new CheckPlayerLivingProtocol.Callback() {
            @Override
            public void onSuccess(LiveStatus status) {
                if (status != null) {
                    // Status 1 shows the live icon with its animation. Any other status hides it
                    // and requests online status instead. A null status changes nothing.
                    if (status.getStatus() == 1) {
                        //直播
                        opusLiveImg.setVisibility(View.VISIBLE);
                        opusLiveImg.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ktv_anim_playopus_on_live));
                    } else {
                        opusLiveImg.setVisibility(View.GONE);
                        opusLiveImg.clearAnimation();
                        refreshOnlineStatus();
                    }
                }

            }

            @Override
            public void onFail(int code, String msg, ProtocolError err) {
                // A failed check is handled the same as not live: the icon is hidden and online
                // status is requested.
                opusLiveImg.setVisibility(View.GONE);
                opusLiveImg.clearAnimation();
                refreshOnlineStatus();
            }
        });
    }

    /**
     * Returns early without the online view, a positive id or the helper. Otherwise the online
     * icon is hidden before the request, and the helper's status load owns the result.
     */
    private void refreshOnlineStatus() {
        if (kroomOnlineImg == null || userId <= 0 || onlineStatusHelper == null) {
            return;
        }
        kroomOnlineImg.setVisibility(View.GONE);
        FriendItem entity = new FriendItem();
        entity.setUserId(userId);
        List<FriendItem> entityList = new ArrayList<>();
        entityList.add(entity);
        onlineStatusHelper.loadUserStatuses(entityList);
    }

    /**
     * The medal success and error callbacks have empty bodies, so medal results do not change this
     * page.
     */
    @Override
    public void onSuccess(Map<Long, KingPkMedal> map) {
    }

    @Override
    public void onError(int code, String msg, ProtocolError err) {

    }
}
