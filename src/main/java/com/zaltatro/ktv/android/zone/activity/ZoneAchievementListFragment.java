/*
 * Shows a player's achievement list: onViewCreated reads the player and list type from the
 * arguments, fills the header and builds the adapter, then onFragmentFirstStart starts the list
 * request, so the views must exist before loading begins. The list callback either hands the
 * result to the adapter and reveals the list, or falls back to the error view, whose click repeats
 * the same request. A rank click in the adapter starts a second request for that row's city
 * top-three data, which is written back into the adapter item at the same position. The type
 * chosen at creation drives the title, the row class cast on click, the rankType sent and the
 * count shown.
 */
package com.zaltatro.ktv.android.zone.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.achievement.AchievementList;
import com.zaltatro.dto.sing.achievement.AchievementTopThree4City;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.FeatureFlags;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.protocol.achievement.AchievementListRequest;
import com.zaltatro.ktv.android.protocol.achievement.CityTopThreeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.adapter.AchievementListAdapter;

public class ZoneAchievementListFragment extends KtvBaseTitleFragment {
    /**
     * Values expected in the "type" argument; any other value gets the wealth title, RichInfo rows
     * and the rich count.
     */
    private static final int HONOR = 0; // 荣誉勋章
    private static final int COMP_HONOR_HISTROY = 2; // 比赛勋章记录
    private static final int JUDGE_HONOR = 3; // 点评师勋章

    /**
     * Stays 0 when the arguments carry no playerInfo, which makes onFragmentFirstStart skip
     * loading.
     */
    private long playerId = 0;
    private int type = HONOR;
    private KtvPlayerInfoEntity playerInfo;

    private ImageView headImage;
    private TextView nickNameText;
    private View fxAuthIcon;
    private View starAuthIcon;
    private TextView totalRecordText;

    private ListViewCompat listView;
    private View parentLayout;

    private KtvEmptyView emptyView;
    private AchievementListAdapter achievementAdapter;
    private View listLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_zone_achievement_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here leaves every view field unset; onFragmentFirstStart then sees playerId 0
        // and returns before touching any of them.
        playerInfo = getArguments().getParcelable("playerInfo");
        if (playerInfo == null) {
            return;
        }
        playerId = playerInfo.playerId;

        // getInt gives 0, the HONOR value, when the key is absent.
        type = getArguments().getInt("type");

        initViews(view);
        initTitleBar(view);
        initRankClickListener();

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (playerId == 0) {
            return;
        }
        // The loading view shows while the list and its divider stay hidden until the request
        // callback decides which to reveal.
        emptyView.showLoading();
        listView.setVisibility(View.GONE);
        listLine.setVisibility(View.GONE);

        loadAchievementList(activity, playerId);

    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public AbsListView getListView() {
        return listView;
    }

    private void initViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.ktv_zone_head_img);
        headImage.setImageResource(R.drawable.icon_user_image_default);
        fxAuthIcon = (View) view.findViewById(R.id.ktv_auth_icon_fx);
        starAuthIcon = (View) view.findViewById(R.id.ktv_auth_icon_star);
        parentLayout = (View) view.findViewById(R.id.ktv_achievement_parent_layout);
        nickNameText = (TextView) view.findViewById(R.id.ktv_achievement_list_nick_name_text);
        totalRecordText = (TextView) view.findViewById(R.id.ktv_achievement_list_total_record);
        listView = (ListViewCompat) view.findViewById(R.id.ktv_achievement_list_view);
        listLine = (View) view.findViewById(R.id.ktv_achievement_list_line);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_empty_view);
        // Starts with no loading or error state visible; onFragmentFirstStart switches it to
        // loading.
        emptyView.hideAllView();
        emptyView.setCustomTextColor(getResources().getColor(R.color.white));
        // The signature field is used as the avatar source: an empty value keeps the default
        // drawable, otherwise Glide loads it cropped to a circle with the default as placeholder.
        if (TextUtils.isEmpty(playerInfo.signature)) {
            headImage.setImageResource(R.drawable.icon_user_image_default);
        } else {
            Glide.with(this)
                    .load(ImageUrlUtils.getImageUrl(playerInfo.signature))
                    .placeholder(R.drawable.icon_user_image_default)
                    .transform(new GlideCircleTransform(activity))
                    .into(headImage);
        }
        nickNameText.setText(playerInfo.nickname);
        // Gender 0 puts the female icon to the right of the nickname, 1 the male icon, and any
        // other value clears all compound drawables.
        if (playerInfo.gender == 0) {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else if (playerInfo.gender == 1) {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else {
            nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The first matching branch wins. A matching branch shows its icon and hides the other;
        // the else branch hides both.
        if (FeatureFlags.isValueOne(playerInfo.workCount)) {
            starAuthIcon.setVisibility(View.VISIBLE);
            fxAuthIcon.setVisibility(View.GONE);
        } else if (FeatureFlags.isBothOne(playerInfo.songCount, playerInfo.age)) {
            fxAuthIcon.setVisibility(View.VISIBLE);
            starAuthIcon.setVisibility(View.GONE);
        } else {
            fxAuthIcon.setVisibility(View.GONE);
            starAuthIcon.setVisibility(View.GONE);
        }


        // Stays hidden until a successful load reaches showRecordCount.
        totalRecordText.setVisibility(View.GONE);
        achievementAdapter = new AchievementListAdapter(activity, this);
        listView.setAdapter(achievementAdapter);
        // The adapter gets the same type so its rows match the class that the rank click listener
        // casts them to.
        achievementAdapter.setRankType(type);

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in click tracking is swallowed so the retry below still runs.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计失败不影响重试
                }
                emptyView.showLoading();
                loadAchievementList(activity, playerId);
            }
        });

        // Loads a fixed remote background scaled to the screen size; the layout background changes
        // only when a non-null drawable arrives.
        Glide.with(this)
                .load("http://images.example/v2/sing_img/20181107201227158508.jpg")
                .override(CommonUtils.getScreenWidth(KGCommonApplication.getContext()),
                        CommonUtils.getScreenHeight(KGCommonApplication.getContext()))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (resource != null) {
                            parentLayout.setBackgroundDrawable(resource);
                        }
                    }
                });

    }

    private void initRankClickListener() {
        // Depends on initViews having created the adapter, which is why onViewCreated calls this
        // after it.
        if (achievementAdapter != null) {
            achievementAdapter.setRankClickListener(new AchievementListAdapter.RankClickListener() {
                @Override
                public void onRankClick(int position, View v) {
                    int cityCode = 0;
                    int rankType = 1;
                    long createTime = 0;
                    // Every view id falls into default, so the row's data rather than which view
                    // was clicked decides the request.
                    switch (v.getId()) {
                        default:
                            // For HONOR the row is cast to HonorInfo and rankType 2 is sent; any
                            // other type casts to RichInfo with rankType 1. Example: type 3 and a
                            // click on position 4 send rankType 1 with that RichInfo's city code
                            // and create time.
                            if (type == HONOR) {
                                AchievementList.HonorInfo comInfo = (AchievementList.HonorInfo) achievementAdapter.getItem(position);
                                cityCode = comInfo.getCityCode();
                                createTime = comInfo.getCreateTime();
                                rankType = 2;
                            } else {
                                AchievementList.RichInfo richInfo = (AchievementList.RichInfo) achievementAdapter.getItem(position);
                                cityCode = richInfo.getCityCode();
                                createTime = richInfo.getCreateTime();
                                rankType = 1;
                            }
                            break;
                    }
                    loadTopThreeCity(position, rankType, cityCode, createTime);
                }
            });
        }
    }



    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (achievementAdapter != null) {
            achievementAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar(View view) {
        initTitleDelegate();

        String titleString;
        // The title follows type; an unrecognised value gets the wealth title.
        if (type == HONOR) {
            titleString = getResources().getString(R.string.ktv_zone_achievement_list_honor_title);
        } else if (type == COMP_HONOR_HISTROY) {
            titleString = getResources().getString(R.string.ktv_comp_medal_history_title);
        } else if (type == JUDGE_HONOR) {
            titleString = getResources().getString(R.string.ktv_judge_medal_list_title);
        } else {
            titleString = getResources().getString(R.string.ktv_zone_achievement_list_wealth_title);
        }


        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setTitle(titleString);
        // Color 0 is fully transparent, leaving the title bar over the layout background.
        getTitleBar().getTitleBar().setBackgroundColor(0);
        getTitleBar().setDividerVisible(false);
        getTitleBar().setDividerVisible(false);

    }

    /**
     * @param postion    位于第几条
     * @param rankType   排行类型，1 为财富，2 为荣誉
     * @param CityCode   城市编号
     * @param createTime 创建时间
     */
    private void loadTopThreeCity(final int postion, final int rankType, int CityCode, long createTime) {
        // The callback rereads the item at postion from the adapter when it fires, so the result
        // lands on whichever item holds that position at that moment.
        final CityTopThreeRequest request = new CityTopThreeRequest(activity);
        request.request(CityCode, createTime, rankType, new CityTopThreeRequest.CityTopThreeCallback() {
            @Override
            public void onSuccess(AchievementTopThree4City topThree4City) {
                // rankType picks which top-three list to copy: 1 puts the rich list into a
                // RichInfo, 2 the honor list into a HonorInfo, and any other value changes
                // nothing.
                if (rankType == 1) {
                    AchievementList.RichInfo range = (AchievementList.RichInfo) achievementAdapter.getItem(postion);
                    range.setRichTopThreeList(topThree4City.getRichTopThreeList());
                    achievementAdapter.updateRichInfo(postion, range);
                } else if (rankType == 2) {
                    AchievementList.HonorInfo honor = (AchievementList.HonorInfo) achievementAdapter.getItem(postion);
                    honor.setHonorTopThreeList(topThree4City.getHonorTopThreeList());
                    achievementAdapter.updateHonorInfo(postion, honor);

                }

            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                // Only the clicked row is marked as failed; the rest of the list keeps its loaded
                // data.
                achievementAdapter.markLoadError(postion);
            }
        });


    }

    private void loadAchievementList(Context context, long playerId) {
        // HONOR is requested as COMP_HONOR_HISTROY, so the server is asked with 2 while the local
        // type stays 0 for the count and rows; every other type is sent unchanged.
        int requestType = type;

        if (type == HONOR) {
            requestType = COMP_HONOR_HISTROY;
        }

        AchievementListRequest achievementListRequest = new AchievementListRequest(context);
        achievementListRequest.request(playerId, requestType, new AchievementListRequest.AchievementListCallback() {
            @Override
            public void onSuccess(AchievementList achievementList) {
                // The loading view is hidden before the null check; a null list shows the error
                // view so the user can retry.
                emptyView.hideAllView();
                if (achievementList == null || achievementAdapter == null) {
                    showLoadError();
                    return;
                }
                achievementAdapter.setAchievementList(achievementList);
                // Passes the fragment's type, not requestType, so an HONOR list still shows the
                // honor count.
                showRecordCount(type, achievementList);
                listView.setVisibility(View.VISIBLE);
                listLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int masterError, String errorInfo, ProtocolError protocolError) {
                showLoadError();
            }
        });
    }


    /**
     * Needs totalRecordText from initViews. HONOR shows getHonorCount and every other type
     * getRichCount, both through the same records string.
     */
    public void showRecordCount(int type, AchievementList list) {
        totalRecordText.setVisibility(View.VISIBLE);

        if (type == HONOR) {
            totalRecordText.setText(getResources().
                    getString(R.string.ktv_zone_achievement_list_records, list.getHonorCount()));
        } else {
            totalRecordText.setText(getResources().
                    getString(R.string.ktv_zone_achievement_list_records, list.getRichCount()));
        }
    }


    /**
     * Hides the list and divider, then picks the message by connectivity: a connected device gets
     * the service error text, otherwise the no-network text.
     */
    private void showLoadError() {
        listView.setVisibility(View.GONE);
        listLine.setVisibility(View.GONE);
        if (CommonUtils.isNetworkConnected(activity)) {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_service_error));
        } else {
            emptyView.setErrorMessage(getResources().getString(R.string.ktv_no_network));
        }
        emptyView.showError();
    }




    @Override
    protected void onInitTitle() {
        // Clears the light status bar setting on the host activity when the title is set up.
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
