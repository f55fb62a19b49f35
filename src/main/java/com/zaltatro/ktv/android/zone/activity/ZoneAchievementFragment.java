/*
 * Shows a player's achievement page: a fixed background image, the avatar with its badge, three
 * honor and three wealth medal counts, the total medal count drawn as digit images, a list of auth
 * items and the player's level tier. Setup runs in onViewCreated, which binds views and click
 * listeners, and the first fetch starts from onFragmentFirstStart. A failed fetch is retried once
 * before the error state appears. When a response arrives, bindAchievementInfo fills every section
 * from the one AchievementInfo. Clicks on the medal panels open ZoneAchievementListFragment with
 * the same playerInfo and a rank type.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.achievement.AchievementInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.achievement.AchievementRequest;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Collections;
import java.util.List;

/***
 * 个人空间-勋章
 */
public class ZoneAchievementFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    /**
     * Stays 0 when the arguments carry no "playerInfo", and that 0 is then what gets requested and
     * compared against the current user.
     */
    private long playerId = 0;
    private KtvPlayerInfoEntity playerInfo;
    private View parentLayout;
    private PlayerAvatarBinder playerHeader;
    private ImageView authIcon;
    private TextView honorFirstTxt;
    private TextView honorSecondTxt;
    private TextView honorThirdTxt;
    private TextView wealthFirstTxt;
    private TextView wealthSecondTxt;
    private TextView wealthThirdTxt;
    private ImageView honorFirstImg;
    private ImageView honorSecondImg;
    private ImageView honorThirdImg;
    private ImageView wealthFirstImg;
    private ImageView wealthSecondImg;
    private ImageView wealthThirdImg;
    /**
     * Bounds are set once in initViews; setCompoundDrawables only draws a drawable whose bounds
     * are set, so the arrow on the record labels needs that step.
     */
    private Drawable arrowDrawable;
    private TextView championHelpTxt;
    private TextView championHelpTxt2;
    private TextView honorRecordTxt;
    private TextView wealthRecordTxt;
    View authLayout;
    LinearLayout authInfoLayout;
    View honorLayout;
    View wealthLayout;
    private KtvEmptyView emptyView;
    private View achievementLayout;
    private View totalNumLayout;
    private View noHonorLayout;
    /**
     * Receives one ImageView per digit of the total count from showAchievementCount.
     */
    private LinearLayout numLayout;
    private View kingLayout;
    private ImageView kingLevelIcon;
    /**
     * Tint and text both come from the level config's first colour and honor content in
     * bindKingLevel.
     */
    private TextView kingLevelText;//当前等级段位
    private TextView kingTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.ktv_zone_achievement_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setClickListeners runs, since it calls methods on the fields
        // found here.
        initViews(view);
        setClickListeners();
    }

    private void initViews(View view) {
        // playerInfo is passed on unchanged to the list fragment in openAchievementList, so a
        // missing argument leaves both it null and playerId 0.
        if (getArguments() != null) {
            playerInfo = getArguments().getParcelable("playerInfo");
            if (playerInfo != null) {
                playerId = playerInfo.playerId;
            }
        }
        // The title bar is kept but made invisible and transparent, so the background image set
        // below shows behind the header area.
        initDelegates();
        getTitleDelegate().setBackVisible(false);
        getTitleDelegate().setRightVisible(false);
        getTitleDelegate().setTitleVisible(false);
        getTitleDelegate().setDividerVisible(false);
        getTitleDelegate().getTitleBar().setBackgroundColor(Color.TRANSPARENT);
        playerHeader = new PlayerAvatarBinder(this, view);
        authIcon = view.findViewById(R.id.ktv_auth_icon);
        playerHeader.setImageSize(CommonUtils.dpToPx(activity, 77));
        honorFirstTxt = view.findViewById(R.id.ktv_achievement_honor_first_txt);
        honorSecondTxt = view.findViewById(R.id.ktv_achievement_honor_second_txt);
        honorThirdTxt = view.findViewById(R.id.ktv_achievement_honor_third_txt);
        wealthFirstTxt = view.findViewById(R.id.ktv_achievement_wealth_first_txt);
        wealthSecondTxt = view.findViewById(R.id.ktv_achievement_wealth_second_txt);
        wealthThirdTxt = view.findViewById(R.id.ktv_achievement_wealth_third_txt);
        honorFirstImg = view.findViewById(R.id.ktv_achievement_honor_first_img);
        honorSecondImg = view.findViewById(R.id.ktv_achievement_honor_second_img);
        honorThirdImg = view.findViewById(R.id.ktv_achievement_honor_third_img);
        wealthFirstImg = view.findViewById(R.id.ktv_achievement_wealth_first_img);
        wealthSecondImg = view.findViewById(R.id.ktv_achievement_wealth_second_img);
        wealthThirdImg = view.findViewById(R.id.ktv_achievement_wealth_third_img);
        championHelpTxt = view.findViewById(R.id.ktv_achievement_get_champion_help);
        championHelpTxt2 = view.findViewById(R.id.ktv_achievement_get_champion_help2);
        honorRecordTxt = view.findViewById(R.id.ktv_achievement_honor_record);
        wealthRecordTxt = view.findViewById(R.id.ktv_achievement_wealth_record);
        authLayout = view.findViewById(R.id.ktv_zone_achievement_auth_layout);
        authInfoLayout = view.findViewById(R.id.ktv_achievement_auth_info_layout);
        honorLayout = view.findViewById(R.id.ktv_zone_achievement_honor_layout);
        wealthLayout = view.findViewById(R.id.ktv_zone_achievement_wealth_layout);
        emptyView = view.findViewById(R.id.ktv_empty_view);
        achievementLayout = view.findViewById(R.id.ktv_achievement_layout);
        // Content stays hidden until a successful response; onSuccess makes it visible and
        // showErrorState hides it again.
        achievementLayout.setVisibility(View.GONE);
        totalNumLayout = view.findViewById(R.id.ktv_achievement_total_num_layout);
        noHonorLayout = view.findViewById(R.id.ktv_achievement_no_honor_layout);
        numLayout = view.findViewById(R.id.ktv_achievement_num_layout);
        parentLayout = view.findViewById(R.id.ktv_achievement_parent_layout);
        kingLayout = view.findViewById(R.id.ktv_zone_achievement_king_layout);
        kingLevelIcon = view.findViewById(R.id.ktv_kingpk_level_icon);
        kingLevelText = view.findViewById(R.id.ktv_kingpk_level_text);
        kingTxt = view.findViewById(R.id.ktv_achievement_king_txt);
        // Clears any state first, then showLoading below puts the spinner up while the first
        // request is pending.
        emptyView.hideAllView();
        arrowDrawable = activity.getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_achievement_arrow_icon);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // With no network the tap does nothing and the error view stays as it was;
                // otherwise the spinner returns and a fresh fetch starts with isRetryLoaded false,
                // so it too gets one retry.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                emptyView.showLoading();
                loadAchievement(playerId);
            }
        });
        emptyView.showLoading();
        // The image is sized to the full screen and set as the page background only when a
        // non-null drawable is delivered; a failed load leaves the layout's own background.
        Glide.with(this).load("http://images.example/v2/sing_img/20181107201227158508.jpg")
                .override(CommonUtils.getScreenWidth(KGCommonApplication.getContext()),
                        CommonUtils.getScreenHeight(KGCommonApplication.getContext()))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> animation) {
                        if (resource != null) {
                            parentLayout.setBackgroundDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Fills the auth list from the player's auth entries and the family auth. The whole section is
     * hidden when there are no player entries and the family auth is absent or has an empty url;
     * otherwise items are rebuilt from scratch and the section is visible only if at least one was
     * added.
     */
    private void bindAuthInfo(AchievementInfo achievementInfo) {
        // A family auth with an empty url still gets added below when player entries exist,
        // falling back to the default icon in addAuthItem.
        if (CollectionUtils.isEmpty(achievementInfo.getHonorAuthInfolist()) && (achievementInfo.getFamilyAuthInfo() == null || StringUtils.isEmpty(achievementInfo.getFamilyAuthInfo().getUrl()))) {
            authLayout.setVisibility(View.GONE);
        } else {
            // Clears earlier items so a rebind does not stack duplicates in this list.
            authInfoLayout.removeAllViews();
            List<PlayerAuthInfo> list = achievementInfo.getHonorAuthInfolist();
            FamilyAuthInfo familyAuthInfo = achievementInfo.getFamilyAuthInfo();
            int count = 0;
            if (!CollectionUtils.isEmpty(list)) {
                // PlayerAuthInfo is passed as the comparator, and the list is sorted in place
                // before items are added in that order.
                Collections.sort(list, new PlayerAuthInfo());
                for (PlayerAuthInfo playerAuthInfo : list) {
                    // Entries with role 998 or type 4 are skipped and do not count. Example: three
                    // entries, one with role 998, plus a family auth gives count 3 and a visible
                    // section; if all entries are skipped and there is no family auth, count is 0
                    // and the section hides.
                    if (playerAuthInfo.getRole() != 998 && playerAuthInfo.getType() != 4) {
                        count++;
                        addAuthItem(playerAuthInfo.getUrl(), playerAuthInfo.getContent());
                    }
                }
            }
            if (familyAuthInfo != null) {
                count++;
                addAuthItem(familyAuthInfo.getUrl(), familyAuthInfo.getContent());
            }
            if (count > 0) {
                authLayout.setVisibility(View.VISIBLE);
            } else {
                authLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one auth row, loads its icon through ImageUrlUtils with the default icon as
     * placeholder, or uses the default directly when the url is empty, then appends it.
     */
    private void addAuthItem(String url, String content) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.ktv_achievement_auth_info_item, null);
        ImageView authImage = itemView.findViewById(R.id.ktv_achievement_auth_image);
        TextView authTxt = itemView.findViewById(R.id.ktv_achievement_auth_txt);
        if (!StringUtils.isEmpty(url)) {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(url)).placeholder(R.drawable.ktv_auth_icon_default)
                    .into(authImage);
        } else {
            authImage.setImageResource(R.drawable.ktv_auth_icon_default);
        }
        authTxt.setText(content);
        authInfoLayout.addView(itemView);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // The first fetch starts here rather than in onViewCreated, through loadAchievement which
        // begins with isRetryLoaded false.
        loadAchievement(playerId);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    /**
     * Binds a whole successful response. Both rank infos are read without null checks, so the
     * response must carry them. Each medal count picks its image and fills its label, then the
     * record labels, avatar, total count, auth list and level tier follow.
     */
    private void bindAchievementInfo(AchievementInfo achievementInfo) {
        int honorFirstNum = achievementInfo.getHonorRankInfo().getFirstNum();
        int honorSecondNum = achievementInfo.getHonorRankInfo().getSecondNum();
        int honorThirdNum = achievementInfo.getHonorRankInfo().getThirdNum();
        int wealthFirstNum = achievementInfo.getRichRankInfo().getFirstNum();
        int wealthSecondNum = achievementInfo.getRichRankInfo().getSecondNum();
        int wealthThirdNum = achievementInfo.getRichRankInfo().getThirdNum();
        // A zero count takes the decoded-bitmap path and a nonzero count the resource path; both
        // use the same drawable id.
        if (honorFirstNum == 0) {
            honorFirstImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_zone_achievement_first_enable));
        } else {
            honorFirstImg.setImageResource(R.drawable.ktv_zone_achievement_first_enable);
        }
        // The count is inserted into the medals format string, so 3 gives that string formatted
        // with 3.
        honorFirstTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, honorFirstNum));
        if (honorSecondNum == 0) {
            honorSecondImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_zone_achievement_second_enable));
        } else {
            honorSecondImg.setImageResource(R.drawable.ktv_zone_achievement_second_enable);
        }
        honorSecondTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, honorSecondNum));
        if (honorThirdNum == 0) {
            honorThirdImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_zone_achievement_third_enable));
        } else {
            honorThirdImg.setImageResource(R.drawable.ktv_zone_achievement_third_enable);
        }
        honorThirdTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, honorThirdNum));
        if (wealthFirstNum == 0) {
            wealthFirstImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_wealth_rank_first_enable));
        } else {
            wealthFirstImg.setImageResource(R.drawable.ktv_wealth_rank_first_enable);
        }
        wealthFirstTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, wealthFirstNum));
        if (wealthSecondNum == 0) {
            wealthSecondImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_zone_achievement_second_enable));
        } else {
            wealthSecondImg.setImageResource(R.drawable.ktv_zone_achievement_second_enable);
        }
        wealthSecondTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, wealthSecondNum));
        if (wealthThirdNum == 0) {
            wealthThirdImg.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ktv_zone_achievement_third_enable));
        } else {
            wealthThirdImg.setImageResource(R.drawable.ktv_zone_achievement_third_enable);
        }
        wealthThirdTxt.setText(activity.getResources().getString(R.string.ktv_zone_achievement_medals, wealthThirdNum));
        // With no achievement the label switches to the empty text, drops the arrow and removes
        // the panel's click listener, so the list cannot be opened from it.
        if (achievementInfo.getHonorRankInfo().getIsHasAchievement() == 0) {
            honorRecordTxt.setText("暂未拿到勋章！");
            honorRecordTxt.setCompoundDrawables(null, null, null, null);
            honorLayout.setOnClickListener(null);
        } else {
            // With an achievement the arrow is shown, and the listener from setClickListeners
            // stays in place.
            honorRecordTxt.setText("详细纪录");
            honorRecordTxt.setCompoundDrawables(null, null, arrowDrawable, null);
        }
        if (achievementInfo.getRichRankInfo().getIsHasAchievement() == 0) {
            wealthRecordTxt.setText("暂未拿到勋章！");
            wealthRecordTxt.setCompoundDrawables(null, null, null, null);
            wealthLayout.setOnClickListener(null);
        } else {
            wealthRecordTxt.setText("详细纪录");
            wealthRecordTxt.setCompoundDrawables(null, null, arrowDrawable, null);
        }
        // The avatar binder is given a PlayerBase holding only the id and head image from the
        // response.
        PlayerBase playerBase = new PlayerBase();
        playerBase.setPlayerId(playerId);
        playerBase.setHeadImg(achievementInfo.getHeadimg());
        playerHeader.bindPlayer(playerBase, false);
        // Badge size is set on authIcon before loadHonorIcon, which loads into that same view from
        // the honor auth list.
        playerHeader.setBadgeSize(CommonUtils.dpToPx(activity, 23), CommonUtils.dpToPx(activity, 23), authIcon);
        playerHeader.loadHonorIcon(achievementInfo.getHonorAuthInfolist(), authIcon);
        // Count 0 shows the no-medal panel and hides the total; showAchievementCount still runs
        // and adds a single zero digit to the hidden panel.
        if (achievementInfo.getCount() == 0) {
            noHonorLayout.setVisibility(View.VISIBLE);
            totalNumLayout.setVisibility(View.GONE);
        } else {
            noHonorLayout.setVisibility(View.GONE);
            totalNumLayout.setVisibility(View.VISIBLE);
        }
        showAchievementCount(achievementInfo);
        bindAuthInfo(achievementInfo);
        bindKingLevel(achievementInfo.getKingLevelInfo(), kingLevelIcon, kingLevelText);
        // The tier text is set only when level info exists; comparing with GlobalUser.getUserId
        // picks the upgrade wording for a match and the plain wording otherwise.
        if (achievementInfo.getKingLevelInfo() != null) {
            if (playerId == GlobalUser.getUserId())
                this.kingTxt.setText("升级当前段位");
            else
                this.kingTxt.setText("当前段位");
        }

    }

    //绑定段位图标与名称
    public String bindKingLevel(KingPkLevelConfig levelInfo, ImageView kingLevelIcon, TextView kingLevelText) {
        // Returns an empty string and touches no view when there is no level config.
        if (levelInfo == null) {
            return "";
        }
        String levelName = levelInfo.getHonorContent();
        int color = Color.WHITE;
        // Any exception from parsing, such as a malformed or absent colour string, leaves the text
        // white.
        try {
            color = Color.parseColor(levelInfo.getTypeColor1());
        } catch (Exception e) {
        }
        // Either view may be null, so callers can bind just the text, just the icon, or both; the
        // level name is returned in every non-null case.
        if (kingLevelText != null) {
            kingLevelText.setTextColor(color);
            kingLevelText.setText(levelInfo.getHonorContent());
        }
        if (kingLevelIcon != null) {
            Glide.with(kingLevelIcon.getContext()).load(ImageUrlUtils.getImageUrl(levelInfo.getAndroidImg1())).placeholder(R.drawable.ktv_kingpk_level_icon_default).into(kingLevelIcon);
        }
        return levelName;
    }

    /**
     * Draws the total as one image per decimal digit, each with a 5dp right margin. Example: 105
     * becomes "105", giving one, zero and five images in that order. A minus sign matches no case,
     * so its ImageView is added with no image. Views are appended to numLayout without clearing it
     * first.
     */
    public void showAchievementCount(AchievementInfo achievementInfo) {
        String count = String.valueOf(achievementInfo.getCount());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, 0, CommonUtils.dpToPx(activity, 5), 0);
        for (int index = 0; index < count.length(); index++) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(layoutParams);
            switch (count.charAt(index)) {
                case '0':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_zero_icon);
                    break;
                case '1':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_one_icon);
                    break;
                case '2':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_two_icon);
                    break;
                case '3':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_three_icon);
                    break;
                case '4':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_four_icon);
                    break;
                case '5':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_five_icon);
                    break;
                case '6':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_six_icon);
                    break;
                case '7':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_seven_icon);
                    break;
                case '8':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_eight_icon);
                    break;
                case '9':
                    imageView.setImageResource(R.drawable.ktv_achievement_num_nine_icon);
                    break;
            }
            numLayout.addView(imageView);
        }
    }

    /**
     * The honor and wealth panels may later have their listener removed by bindAchievementInfo
     * when there is nothing to show.
     */
    private void setClickListeners() {
        championHelpTxt.setOnClickListener(this);
        honorLayout.setOnClickListener(this);
        wealthLayout.setOnClickListener(this);
        championHelpTxt2.setOnClickListener(this);
        kingLayout.setOnClickListener(this);
    }

    /**
     * rankType 0 is used for the honor panel and 1 for the wealth panel by onViewClicked; the same
     * playerInfo from the arguments is forwarded.
     */
    public void openAchievementList(int rankType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("playerInfo", playerInfo);
        bundle.putInt("type", rankType);
        startFragment(ZoneAchievementListFragment.class, bundle);
    }

    private void loadAchievement(long playerId) {
        requestAchievement(false, playerId);
    }

    /**
     * One attempt of the fetch; isRetryLoaded says whether this attempt is already the retry, and
     * is also passed to the request itself.
     */
    private void requestAchievement(final boolean isRetryLoaded, long playerId) {
        AchievementRequest request = new AchievementRequest(activity);
        request.request(playerId, 0, isRetryLoaded, new AchievementRequest.Callback() {
            @Override
            public void onSuccess(AchievementInfo achievementInfo) {
                // A null success body changes nothing, so the loading view set earlier stays on
                // screen.
                if (achievementInfo != null) {
                    bindAchievementInfo(achievementInfo);
                    // Bind first, then swap the empty view for the content, so the content is
                    // never shown unfilled.
                    emptyView.hideAllView();
                    achievementLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                //首次失败后重试一次
                if (!isRetryLoaded) {
                    // The retry passes true, so a second failure reaches onRequestFailed and no
                    // further attempt is made.
                    requestAchievement(true, playerId);
                } else {
                    onRequestFailed(errMsg, error);
                }
            }
        });
    }

    /**
     * Always shows the error state; the toast with the server message is added only when the empty
     * view reports type 4.
     */
    protected void onRequestFailed(String errMsg, ProtocolError error) {
        showErrorState(errMsg);
        if (emptyView.getEmptyType() != 4) {
            return;
        }
        ToastUtils.show(activity, errMsg);
    }

    /**
     * Hides the content and fills the error view. When connected, the server message is used, or
     * the generic load-failure string if it is null or empty; when not connected the no-network
     * string replaces any message. The text is tinted white for the dark background.
     */
    public void showErrorState(String message) {
        achievementLayout.setVisibility(View.GONE);
        if (CommonUtils.isNetworkConnected(activity)) {
            String showMessage = TextUtils.isEmpty(message) ? getResources()
                    .getString(com.zaltatro.common.R.string.ktv_loading_data_fail)
                    : message;
            emptyView.setErrorMessage(showMessage);
        } else {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_no_network));
        }
        emptyView.setCustomTextColor(getResources().getColor(R.color.white));
        emptyView.showError();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Tracking failures are swallowed so they cannot stop the click from reaching
        // onViewClicked.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onViewClicked(view);
    }

    /**
     * Dispatches on view id. Both help texts open the same popup layout with different strings.
     * The honor and wealth panels log a "1" or "2" value and open the list; the tier panel logs
     * and leaves this page.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ktv_achievement_get_champion_help) {
            ChatLayoutHelper.showPopup(activity, view, activity.getResources().getString(R.string.ktv_zone_achievement_honor_help), 0, 0, R.drawable.ktv_popup_achievement_bg, R.layout.ktv_zone_achievement_help_popup, R.id.ktv_zone_achievement_tips, true);
        } else if (view.getId() == R.id.ktv_zone_achievement_honor_layout) {
            String from = "1";
            // "1" when playerId equals GlobalUser.getPlayerId, "2" otherwise; the tier branch
            // below compares against getUserId instead.
            if (playerId != GlobalUser.getPlayerId()) {
                from = "2";
            }
            UmsAgent.trackEventWithValue(activity, "ktv_click_space_supersinger_list", from);
            openAchievementList(0);
        } else if (view.getId() == R.id.ktv_zone_achievement_wealth_layout) {//财富
            String from = "1";
            if (playerId != GlobalUser.getPlayerId()) {
                from = "2";
            }
            UmsAgent.trackEventWithValue(activity, "ktv_click_space_millionare_list", from);
            openAchievementList(1);
        } else if (view.getId() == R.id.ktv_achievement_get_champion_help2) {
            ChatLayoutHelper.showPopup(activity, view, activity.getResources().getString(R.string.ktv_zone_achievement_honor_help2), 0, 0, R.drawable.ktv_popup_achievement_bg, R.layout.ktv_zone_achievement_help_popup, R.id.ktv_zone_achievement_tips, true);
        } else if (view.getId() == R.id.ktv_zone_achievement_king_layout) {//国王
            String from = "1";
            if (playerId != GlobalUser.getUserId()) {
                from = "2";
            }
            UmsAgent.trackEventWithValue(activity, "ktv_mainstate_paragraph_click", from);
            // Without network the main default tab is opened and the installed-app check is
            // skipped.
            if (!NetworkUtils.isNetworkAvailable()) {
                FragmentStartHelper.openMainDefaultTab();
                return;
            }
            // Jumps to the other app when DougeAppJumper reports it installed, otherwise falls
            // back to the main default tab.
            if (DougeAppJumper.getInstance().isDougeInstalled(activity)) {
                DougeAppJumper.getInstance().jumpToDefault(activity);
            } else {
                FragmentStartHelper.openMainDefaultTab();
            }
        }

    }

    @Override
    protected void onInitTitle() {
        // Runs in place of title setup; status bar icons are switched back from the light style to
        // suit the dark page background.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean hasMenu(){
        // Returning false keeps the title bar free of a menu.
        return false;
    }

}
