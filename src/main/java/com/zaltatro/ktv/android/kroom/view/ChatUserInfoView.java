/*
 * Shows one chat sender's row: the name, role badges, a gender icon and level badges, all inflated
 * from one layout into this horizontal LinearLayout. The constructor inflates the layout and looks
 * up the child views, so every setter works right after construction. The stored user id is passed
 * to the level child each time a wealth or weekly rank level is set, so setUserId has to come
 * first for the child to get the right id. The douge level setter passes no id.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.player.IDougeLevel;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.avatar.ConfigManager;

public class ChatUserInfoView extends LinearLayout {
    private TextView homeownerView;//房主
    private TextView managerView;//管理组
    private TextView maizhuView;//麦主

    private TextView nameView;
    private ImageView genderView;
    private UserLevelInfoView wealthLevelView;

    /**
     * Kept only to pass on to the level view. It is zero until setUserId is called.
     */
    private long userId;

    public ChatUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.ktv_live_room_chat_user_info_view, this);
        initViews();
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(CharSequence username) {
        nameView.setText(username);
    }

    /**
     * Hides all three role badges first, so a reused row never keeps badges from an earlier user.
     * It then shows the ones for the code: 1 homeownerView, 2 maizhuView, 3 both of those, 5
     * managerView, 6 managerView and maizhuView. Any other value, such as 0 or 4, leaves every
     * badge hidden.
     */
    public void setUserType(int userType){
        managerView.setVisibility(View.GONE);
        homeownerView.setVisibility(View.GONE);
        maizhuView.setVisibility(View.GONE);
        switch (userType){
            case 1:
                //房主
                homeownerView.setVisibility(VISIBLE);
                break;
            case 2:
                //麦主
                maizhuView.setVisibility(VISIBLE);
                break;
            case 3:
                //房主、麦主
                homeownerView.setVisibility(VISIBLE);
                maizhuView.setVisibility(VISIBLE);
                break;
            case 5:
                //管理组
                managerView.setVisibility(VISIBLE);
                break;
            case 6:
                //管理组、麦主
                managerView.setVisibility(VISIBLE);
                maizhuView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 0 shows the female icon and 1 the male icon. Any other value hides the icon, so it takes no
     * space.
     */
    public void setGender(int gender){
        genderView.setVisibility(VISIBLE);
        if (gender == 0) {
            genderView.setImageResource(R.drawable.ktv_female_icon);
        } else if (gender == 1) {
            genderView.setImageResource(R.drawable.ktv_male_icon);
        } else genderView.setVisibility(GONE);
    }

    /**
     * A null level is ignored and the badge keeps what it showed before.
     */
    public void setWealthLevelInfo(IWealthLevel wealthLevel) {
        if(wealthLevel != null) {
            setWealthLevelInfo(wealthLevel.getWealthLevelId());
        }
    }

    /**
     * Sends whatever userId was last set here along with the level.
     */
    public void setWealthLevelInfo(int value) {
        wealthLevelView.setWealthLevelInfo(value);
        wealthLevelView.setUserId(userId);
    }

    public void setWeekRankLevelInfo(IWealthLevel wealthLevel) {
        if(wealthLevel != null) {
            setWeekRankLevelInfo(wealthLevel.getRankRewardLevelId());
        }
    }

    public void setWeekRankLevelInfo(int value) {
        wealthLevelView.setWeekRankLevelInfo(value);
        wealthLevelView.setUserId(userId);
    }

    public void setDougeLevelInfo(IDougeLevel dougeLevel) {
        if(dougeLevel != null) {
            setDougeLevelInfo(dougeLevel.getDougeLevel());
        }
    }

    /**
     * The float level goes through the shared ConfigManager to become a level config before the
     * child sees it. Unlike the wealth and rank setters, this one passes no user id.
     */
    public void setDougeLevelInfo(float level) {
        this.wealthLevelView.setDougeLevelInfo(ConfigManager.getInstance().toLevelConfig(level));
    }

    /**
     * Runs after inflation, so findViewById finds the children the layout added under this view. A
     * cast throws ClassCastException at construction if an id points to a view of another type.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        homeownerView = (TextView) findViewById(R.id.ktv_k_room_user_homeowners);
        managerView = (TextView) findViewById(R.id.ktv_k_room_user_manager);
        maizhuView = (TextView) findViewById(R.id.ktv_k_room_user_maizhu);
        nameView = (TextView) findViewById(R.id.ktv_k_room_chat_list_txt_name);
        genderView = (ImageView) findViewById(R.id.ktv_k_room_gender);
        wealthLevelView = (UserLevelInfoView) findViewById(R.id.ktv_k_room_wealth_level);
    }
}
