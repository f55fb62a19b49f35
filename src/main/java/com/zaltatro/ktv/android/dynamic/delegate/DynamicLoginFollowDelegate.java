/*
 * Manages a header added to a pull-to-refresh list that shows at most one of three rows: a login
 * or add-friends prompt, a friend hint naming someone, or a no-updates tip. attachView must run
 * first. It inflates the three rows into a single FrameLayout header, and until it runs the show,
 * hide and setState calls return without touching views. setState picks mode 1 (login) or mode 2
 * (add friends), sets the prompt text and shows it. Taps go through onClick to handleClick, which
 * acts on the stored mode. Skin updates reapply the prompt's background colour.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicFriendsFragment;
import com.zaltatro.ktv.android.main.activity.MainActivityFragment;
import com.zaltatro.ktv.stat.UmsAgent;

public class DynamicLoginFollowDelegate implements View.OnClickListener, Skinnable {
    private Activity activity;
    private KtvBaseFragment fragment;
    private KtvPullToRefreshListView listView;
    private RoundBgRelativeLayoutView roundBgView;
    /**
     * Text view inside the login hint whose wording setState changes; it is unrelated to the mode
     * number kept in state2.
     */
    private SkinTextWithDrawable state;
    /**
     * 是否是登录模式
     */
    private boolean loginMode;
    /**
     * 是否关注过 默认false
     */
    private boolean hasFollowed;
    private View loginHintView;
    private View friendHintView;
    private TextView friendHintText;
    private View noUpdateTipsView;
    // 1,登录模式 2,关注模式
    private int state2 = 1;


    /**
     * Keeps the fragment and the activity it returned at construction. The fragment should already
     * be attached, because attachView inflates with that activity.
     */
    public DynamicLoginFollowDelegate(KtvBaseFragment activity) {
        this.activity = activity.getActivity();
        fragment = activity;
    }

    /**
     * Returns the mode last accepted by setState, or 1 if setState has not run after attachView.
     */
    public int getState() {
        return state2;
    }

    /**
     * Only sets the flag and leaves the views as they are; a later setState overwrites it (true
     * for mode 1, false for mode 2).
     */
    public void setLoginMode(boolean login) {
        loginMode = login;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    /**
     * Only a KtvPullToRefreshListView is kept; any other view leaves an earlier list in place.
     * With no list at all, nothing is inflated and the other methods stay no-ops.
     */
    public void attachView(View view) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("DynamicLoginFollowDelegate", "attachView");
        }
        if (view instanceof KtvPullToRefreshListView) {
            this.listView = (KtvPullToRefreshListView) view;
        }
        if (listView == null) return;

        // Inflated without a parent, so its sizing comes from the FrameLayout.LayoutParams passed
        // to addView below.
        loginHintView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_login_hint_layout, null);
        roundBgView = loginHintView.findViewById(R.id.ktv_dynamic_login_bg);
        refreshBgColor();
        state = loginHintView.findViewById(R.id.ktv_dynamic_login_text);
        state.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        loginHintView.setOnClickListener(this);


        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the login hint gets horizontal page margins, so the friend hint spans the full
        // width. Both use the negative bottom margin, which draws the next list content 5dp
        // upward.
        int offset = (int) activity.getResources().getDimension(R.dimen.ktv_common_page_horizontal_margins);
        int topDistance = CommonUtils.dpToPx(activity, 0);
        int bottomDistance = CommonUtils.dpToPx(activity, -5);
        layoutParams.leftMargin = offset;
        layoutParams.rightMargin = offset;
        layoutParams.topMargin = topDistance;
        layoutParams.bottomMargin = bottomDistance;
        loginHintView.setMinimumHeight(CommonUtils.dpToPx(activity, 35));


        friendHintView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_friend_hint_layout, null);
        friendHintText = friendHintView.findViewById(R.id.ktv_dynamic_friend_hint_text);


        frameLayout.addView(loginHintView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = topDistance;
        layoutParams2.bottomMargin = bottomDistance;
        frameLayout.addView(friendHintView, layoutParams2);

        // All three rows start GONE, so the header takes no height until a show method or setState
        // makes one visible.
        loginHintView.setVisibility(View.GONE);
        friendHintView.setVisibility(View.GONE);


        noUpdateTipsView = LayoutInflater.from(activity).inflate(R.layout.ktvcom_dynamic_no_update_tips_layout,
                null);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(noUpdateTipsView, layoutParams3);
        noUpdateTipsView.setVisibility(View.GONE);
        // The login hint and the no-updates tip both report to this listener; the friend hint has
        // no click handling.
        noUpdateTipsView.setOnClickListener(this);

        listView.removeHeaderView(frameLayout);
        listView.addHeaderView(frameLayout);
    }


    /**
     * Passes colour value 0 to the rounded background; runs at attach time and on every skin
     * update.
     */
    private void refreshBgColor() {
        if (roundBgView == null) return;
        int defaultColor = 0;
        roundBgView.setBgColor(defaultColor);
    }

    /**
     * 主动隐藏
     *
     */
    public void dismissLoginHint() {
        hideLoginHint(true);
    }

    /**
     * hide 为 true 时同时退出登录模式
     */
    public void hideLoginHint(boolean hide) {
        // With false, only the view is hidden and loginMode keeps its value. With true, the flag
        // is cleared even before attachView has run.
        if (hide) {
            this.loginMode = false;
        }
        if (loginHintView == null || listView == null) return;
        loginHintView.setVisibility(View.GONE);
    }

    public void showFriendHint(String name) {
        if (friendHintView == null || loginHintView == null || friendHintText == null) return;
        // A visible login hint takes precedence, so after setState the friend hint stays hidden
        // until hideLoginHint runs.
        if (loginHintView.getVisibility() == View.VISIBLE) return;
        friendHintView.setVisibility(View.VISIBLE);
        friendHintText.setText(name);
    }

    public void hideFriendHint() {
        if (friendHintView == null) return;
        friendHintView.setVisibility(View.GONE);
    }

    /**
     * The new mode is stored only after the attach check, so calls made before attachView are
     * dropped. Values other than 1 or 2 are stored and show the hint with unchanged text, and
     * handleClick then does nothing for them.
     */
    public void setState(int state2) {
        if (listView == null || loginHintView == null) return;
        loginHintView.setVisibility(View.VISIBLE);
        if (friendHintView != null) {
            friendHintView.setVisibility(View.GONE);
        }
        if (noUpdateTipsView != null) {
            noUpdateTipsView.setVisibility(View.GONE);
        }
        hideNoUpdateTips();
        this.state2 = state2;
        switch (state2) {
            case 1:
                loginMode = true;
                // In login mode the text is set only when there is no player id; otherwise the
                // hint keeps whatever text it already had.
                if (!GlobalUser.hasPlayerId()) {
                    this.state.setText(activity.getString(R.string.ktvcom_dynamic_login_hint));
                }
                break;
            case 2:
                loginMode = false;
                this.state.setText(activity.getString(R.string.ktvcom_dynamic_add_friend));
                break;
        }
    }

    /**
     * Leaves state2 and loginMode unchanged, so a later setState or prompt tap still works from
     * the last mode.
     */
    public void showNoUpdateTips() {
        if (loginHintView != null) {
            loginHintView.setVisibility(View.GONE);
        }
        if (friendHintView != null) {
            friendHintView.setVisibility(View.GONE);
        }
        if (noUpdateTipsView != null) {
            noUpdateTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoUpdateTips() {
        if (noUpdateTipsView == null) return;
        noUpdateTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Tracking failures are swallowed so that the click itself is always handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    public void handleClick(View view) {
        // The tip works only when the parent fragment is a MainActivityFragment: it hides itself
        // and switches the parent to tab 1. Otherwise the tap does nothing.
        if (view == noUpdateTipsView) {
            if (fragment != null && fragment.getParentFragment() instanceof MainActivityFragment) {
                hideNoUpdateTips();
                ((MainActivityFragment) fragment.getParentFragment()).selectTab(1);
            }
            return;
        }
        switch (state2) {
            case 1:
                // The event value is "2" once setHasFollowed(true) has been called and "1"
                // otherwise; case 2 below uses the same rule.
                UmsAgent.trackEventWithValue(activity, "ktv_click_dynamic_login", hasFollowed ? "2" : "1");
                // A signed-in user is passed back to the fragment if it is a
                // DynamicFriendsFragment. Otherwise the login flow starts with no follow-up
                // action.
                if (GlobalUser.isLoggedIn()) {
                    if (fragment instanceof DynamicFriendsFragment) {
                        ((DynamicFriendsFragment) fragment).onLoginHintClick();
                    }
                } else {
                    LoginLauncher.runAfterLogin(activity, "DynamicLoginFollowDelegate.onClick", null);
                }
                break;
            case 2:
                UmsAgent.trackEventWithValue(activity, "ktv_click_dynamic_add_friends", hasFollowed ? "2" : "1");
                FragmentStartHelper.openKtvInviteContact(activity);
                break;
            default:
                break;
        }
    }

    public boolean isLoginMode() {
        return loginMode;
    }

    @Override
    public void updateSkin() {
        refreshBgColor();
    }
}
