/*
 * Title row for the singing animation: it inflates its layout, then passes a weekly rank to the
 * level info view and a user name to the name text. Both setters depend on the views found in
 * initViews.
 */
package com.zaltatro.ktv.android.live.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;

public class KRoomSingAnimationTitleView extends ConstraintLayout {

    private UserLevelInfoView levelInfoView;
    private boolean animating = false;
    private TextView userNameText;

    public KRoomSingAnimationTitleView(Context context) {
        this(context, null);
    }

    public KRoomSingAnimationTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomSingAnimationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setWeekRankLevelInfo(int weekRank) {
        levelInfoView.setWeekRankLevelInfo(weekRank);
    }

    public void setUserName(CharSequence userName) {
        userNameText.setText(userName);
    }
    
    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_sing_animation_title_view, this);

        levelInfoView = (UserLevelInfoView) findViewById(R.id.ktv_user_level_info_view);
        // Unlike the level view's id, the name view's id comes from the common module's R class.
        userNameText = (TextView) findViewById(com.zaltatro.common.R.id.ktv_user_name);
    }
    
}
