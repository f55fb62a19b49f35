/*
 * A horizontal row of user badges: a wealth-level image, a last-week rank reward medal, and a
 * douge level shown as text with a small icon. Each setter looks up its image URL or config
 * through ConfigManager and shows or hides its own view. handleLayoutVisibility then hides the
 * whole row when no direct child is visible and shows it otherwise. Optional XML attributes size
 * the wealth and rank images, and tapping the wealth image posts a PlayerHelper event for the user
 * id that was set.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.playopus.event.PlayerHelper;
import com.zaltatro.ktv.avatar.ConfigManager;

import de.greenrobot.event.EventBus;

public class UserLevelInfoView extends LinearLayout {
    private ImageView mKtvKRoomWealthLevel;//财富等级
    private ImageView mKtvKRoomRankRewardLevel;//上周排行榜奖励
    private TextView mKtvKRoomDougeLevel;//斗歌等级
    private ImageView mKtvKRoomDougeLevelSmallIcon;
    /**
     * Zero means unset; a click on the wealth icon posts nothing in that case.
     */
    private long mUserId;

    public UserLevelInfoView(Context context) {
        this(context, null);
    }

    public UserLevelInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the badge layout into this view, so initView can find the badge views right
        // after.
        inflate(getContext(), R.layout.ktv_live_room_chat_level_info_view, this);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mKtvKRoomWealthLevel = (ImageView) findViewById(R.id.ktv_k_room_wealth_level);
        mKtvKRoomRankRewardLevel = (ImageView) findViewById(R.id.ktv_k_room_rank_reward_level);
        mKtvKRoomDougeLevel = (TextView) findViewById(R.id.ktv_k_room_douge_level);
        mKtvKRoomDougeLevelSmallIcon = (ImageView) findViewById(R.id.ktv_k_room_douge_level_small_icon);
        mKtvKRoomWealthLevel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (mUserId != 0) {
                    EventBus.getDefault().post(new PlayerHelper(mUserId, 2));
                }
            }
        });
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_UserLevelInfoView);
            // Any error while reading attributes is swallowed, and recycle still runs in finally.
            try {
                // Styleable indices 0 and 1 give the wealth icon size, falling back to
                // WRAP_CONTENT when absent.
                int width = array.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = array.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
                mKtvKRoomWealthLevel.setLayoutParams(new LayoutParams(width, height));
                // The medal size applies only when both width and height are given; otherwise its
                // layout params stay as inflated.
                if (array.hasValue(2) && array.hasValue(3)) {
                    int rankRewardWidth = array.getDimensionPixelSize(2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int rankRewardHeight = array.getDimensionPixelSize(3, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mKtvKRoomRankRewardLevel.setLayoutParams(new LayoutParams(rankRewardWidth, rankRewardHeight));
                }
            } catch (Exception e) {
            } finally {
                array.recycle();
            }
        }
    }

    public void setWealthIconSize(int width, int height) {
        mKtvKRoomWealthLevel.setLayoutParams(new LayoutParams(width, height));
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    /**
     * 设置财富等级
     *
     * @param wealthLevelInfo
     */
    public void setWealthLevelInfo(IWealthLevel wealthLevelInfo) {
        // Null info leaves the current badge as it is.
        if (wealthLevelInfo != null) {
            setWealthLevelInfo(wealthLevelInfo.getWealthLevelId());
        }
    }

    /**
     * 设置财富等级
     *
     * @param wealthLevelId
     */
    public void setWealthLevelInfo(int wealthLevelId) {
        try {
            String wealthLevelUrl = ConfigManager.getInstance().getWealthLevelUrl(wealthLevelId);
            // Id 0, or a nonzero id that has no configured URL, hides the badge.
            if (wealthLevelId == 0 || TextUtils.isEmpty(wealthLevelUrl)) {
                mKtvKRoomWealthLevel.setVisibility(View.GONE);
                handleLayoutVisibility();
            } else {
                // Showing a badge makes the row visible directly, without rechecking the other
                // children.
                setVisibility(View.VISIBLE);
                mKtvKRoomWealthLevel.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(wealthLevelUrl)).placeholder(R.drawable.ktv_wealth_level_icon_default).into(mKtvKRoomWealthLevel);
            }
        } catch (Exception e) {
            // Lookup or load errors are handled like a missing badge.
            mKtvKRoomWealthLevel.setVisibility(View.GONE);
            handleLayoutVisibility();
        }
    }

    /**
     * 设置上周排行榜奖励
     *
     * @param wealthLevelInfo
     */
    public void setWeekRankLevelInfo(IWealthLevel wealthLevelInfo) {
        // Null info leaves the current medal as it is.
        if (wealthLevelInfo != null) {
            setWeekRankLevelInfo(wealthLevelInfo.getRankRewardLevelId());
        }
    }

    /**
     * 设置上周排行榜奖励
     *
     * @param rankRewardLevelId
     */
    public void setWeekRankLevelInfo(int rankRewardLevelId) {
        try {
            String rankRewardUrl = "";
            KRoomConfig.RankReward rankRewardConfig = ConfigManager.getInstance().getRankReward(rankRewardLevelId);
            if (rankRewardConfig != null) {
                // The medal URL comes from the reward config; a missing config leaves it empty,
                // which hides the medal below.
                rankRewardUrl = rankRewardConfig.medal;
            }
            if (rankRewardLevelId == 0 || TextUtils.isEmpty(rankRewardUrl)) {
                mKtvKRoomRankRewardLevel.setVisibility(View.GONE);
                handleLayoutVisibility();
            } else {
                setVisibility(View.VISIBLE);
                mKtvKRoomRankRewardLevel.setVisibility(View.VISIBLE);
                // Loaded at original size and without a placeholder, unlike the wealth icon.
                Glide.with(getContext()).load(ImageUrlUtils.getOriginalUrl(rankRewardUrl)).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(mKtvKRoomRankRewardLevel);
            }
        } catch (Exception e) {
            mKtvKRoomRankRewardLevel.setVisibility(View.GONE);
            handleLayoutVisibility();
        }
    }


    public void setDougeLevelInfo(float value) {
        // Converts the raw value into a level config, then takes the same path as the config
        // overload.
        KingPkLevelConfig config = ConfigManager.getInstance().toLevelConfig(value);
        setDougeLevelInfo(config);
    }

    /**
     * 设置斗歌等级
     *
     * @param config
     */
    public void setDougeLevelInfo(KingPkLevelConfig config) {
        KingPkCoinHelper.showLevelBadgeWithIcon(mKtvKRoomDougeLevel, mKtvKRoomDougeLevelSmallIcon, config);
        // The helper sets the douge views' visibility, so the row is rechecked afterwards.
        handleLayoutVisibility();
    }

    /**
     * The row stays visible if any direct child is VISIBLE; INVISIBLE and GONE both count as
     * hidden. For example, with only the medal shown the row stays, and with nothing shown it is
     * hidden.
     */
    private void handleLayoutVisibility() {
        int childCount = getChildCount();
        boolean isHideAll = true;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                isHideAll = false;
                break;
            }
        }
        if (isHideAll) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
