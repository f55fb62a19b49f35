/*
 * A TextView that shows the follow relation with one user and changes it on click. Callers set the
 * user fields, fromType and the stat flags, then call setFollowStatus. updateFollowState then
 * picks the label, and changeDrawable picks the background and text colour from the status,
 * fromType and the pressed state. A click on an unfollowed user runs, after login, an
 * UpdateStateTask that follows. A click on a followed user opens a chat, shows a toast, or
 * confirms and unfollows, depending on fromType. The task sends the request in the background,
 * then computes the new status, re-renders and re-enables the button.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.stat.UmsAgent;

public class FollowButton extends TextView implements Skinnable {

    /**
     * One of the FROM_TYPE_* values. It changes the label, what a click on a followed user does,
     * and the colours.
     */
    private int fromType;
    public static final int FROM_TYPE_OTHER = 0;
    public static final int FROM_TYPE_COVER_PAGE = 1;
    public static final int FROM_TYPE_SEARCH_FRIEND = 2;


    /**
     * 从附近好友、附近人
     */
    public final static int PAGE_FROM_NEARBY_FOR_UMS = 1;

    /**
     * Relation codes. R_HAS_FOLLOWED and R_FOLLOWED_EACH_OTHER count as "followed" in every check
     * in this class.
     */
    public static final int R_NO_RELATION = 0;
    public static final int R_HAS_FOLLOWED = 1;
    public static final int R_BE_FOLLOWED = 2;
    public static final int R_FOLLOWED_EACH_OTHER = 3;

    /**
     * Copy of the clickable flag, returned by the isClickable override and kept in step by
     * setClickable.
     */
    private boolean clickable;

    private int followStatus;
    /**
     * False until the first setFollowStatus call, so that first call renders even when the status
     * equals the default 0.
     */
    private boolean followStatusApplied;
    /**
     * isStar and isFx: a value of 1 picks the click stat event. isStar is checked first.
     */
    private int isStar;
    private int isFx;
    private long userId;
    private String imageUrl, nickName;
    private Context mContext;
    private GradientDrawable gradientDrawable,followedGradientDrawable,pressedBackground,strokeDrawable;

    /**
     * 0 and 1 choose the pronoun put into the blacklist error messages; any other value uses "TA".
     */
    private int sex;

    private boolean isInviteListeningTestPage = false;

    private int mUMSPageFrom;


    public void setIsInviteListeningTestPage(boolean isInviteListeningTestPage) {
        this.isInviteListeningTestPage = isInviteListeningTestPage;
    }

    public void setUMSPageFrom(int mUMSPageFrom) {
        this.mUMSPageFrom = mUMSPageFrom;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public FollowButton(Context context) {
        super(context);
        init(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        CommonUtils.disableHardwareLayerForHonor(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Failures in click tracking are swallowed so the follow logic below still
                    // runs.
                    com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
                } catch (Throwable e){
                }
                onClickHandler();
           }
        });
    }

    public void onClickHandler() {
        // Status 0, status 2 and any unknown value take the follow path; only 1 and 3 take the
        // followed path.
        if(followStatus != R_HAS_FOLLOWED && followStatus != R_FOLLOWED_EACH_OTHER){
            LoginLauncher.runAfterLogin(mContext, "FollowButton.onClickHandler", new Runnable() {
                @Override
                public void run() {
                    if(isStar == 1){
                        UmsAgent.trackEvent(mContext,"ktv_star_follow");
                    }else if(isFx == 1){
                        UmsAgent.trackEvent(mContext,"ktv_anchor_follow");
                    }
                    handleFollowRateUmsEvent();
                    handleCoverUmsEvent();
                    // Set back to true in onPostExecute.
                    FollowButton.this.setClickable(false);
                    // The task gets the current status and decides from it whether to follow or
                    // unfollow. The button stays unclickable until the result arrives, which stops
                    // duplicate requests.
                    new UpdateStateTask(userId, followStatus).execute();
                }
            });
        }else{
            // In the followed path, FROM_TYPE_OTHER opens a chat, the cover page only shows a
            // toast, and search-friend asks for confirmation and then unfollows. Any other
            // fromType does nothing.
            if(fromType == FROM_TYPE_OTHER) {
                startChatFragment();
            }else if(fromType == FROM_TYPE_COVER_PAGE){
                ToastUtils.show(mContext, "已关注该好友");
            }else if(fromType == FROM_TYPE_SEARCH_FRIEND){
                LoginLauncher.runAfterLogin(mContext, "", new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showConfirmDialog(mContext, "确定对TA取消关注吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FollowButton.this.setClickable(false);
                                // followStatus is followed here, so the task sends an unfollow
                                // request.
                                new UpdateStateTask(userId, followStatus).execute();
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
    }

    private void handleCoverUmsEvent() {
        if(fromType == FROM_TYPE_COVER_PAGE){
            UmsAgent.trackEvent(mContext,"ktv_midpage_recommend_follow");
        }
    }

    private void startChatFragment(){
        ChatLauncher.openChatWithInfo(getImageUrl(), getNickName(), userId);
    }

    /**
     * Sets the status and the label. Drawables are refreshed through setFollowBtn. A value outside
     * the four codes is stored but leaves the text unchanged.
     */
    public void updateFollowState(int followStatus) {
        this.followStatus = followStatus;
        switch (followStatus) {
            case R_NO_RELATION:
                if(fromType == FROM_TYPE_SEARCH_FRIEND) {
                    setFollowBtn(0,"关注");
                }else{
                    setFollowBtn(0,"关注");
                }
                break;
            case R_BE_FOLLOWED:
                setFollowBtn(0, "关注");
                break;
            case R_HAS_FOLLOWED:
                if(fromType == FROM_TYPE_OTHER) {
                    setFollowBtn(0, "聊天");
                }else{
                    setFollowBtn(0, "已关注");
                }
                break;
            case R_FOLLOWED_EACH_OTHER:
                if(fromType == FROM_TYPE_OTHER) {
                    setFollowBtn(0, "聊天");
                }else {
                    setFollowBtn(0, "相互关注");
                }
                break;
        }
    }

    /**
     * A drawableId of 0 removes any left compound drawable.
     */
    private void setFollowBtn(int drawableId, String text) {
        setText(text);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // Called directly so changeDrawable re-picks the background and text colour for the new
        // status, even when no press or focus change happens.
        drawableStateChanged();
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    public void setUserId(long userid) {
        this.userId = userid;
    }

    public long getUserId() {
        return userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setFollowStatus(int followStatus) {
        // After the first call, repeated calls with the same status do not re-render.
        if (!followStatusApplied || this.followStatus != followStatus) {
            followStatusApplied = true;
            this.followStatus = followStatus;
            updateFollowState(followStatus);
        }
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        super.setClickable(clickable);

    }

    /**
     * Inner task bound to this button; it reads sex and mContext and writes followStatus through
     * the outer instance.
     */
    class UpdateStateTask extends AsyncTask<Void, Void, FollowResult> {
        private long mUserId;
        private int mStatus;

        public UpdateStateTask(long userId, int status) {
            this.mUserId = userId;
            this.mStatus = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(Void... voids) {
            try {
                if (mStatus == R_HAS_FOLLOWED || mStatus == R_FOLLOWED_EACH_OTHER) {
                    // Status 1 or 3 sends an unfollow request; every other status sends a follow
                    // request.
                    return new UnfollowUserProtocol().request(2, mUserId);
                } else {
                    return new FollowUserProtocol().request(2, mUserId);
                }
            } catch (Exception err) {
                // Any exception becomes null, which onPostExecute handles as a generic follow
                // failure.
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            // A status of 1 counts as success. Every branch re-enables the button.
            if (result != null) {
                if (result.getStatus() == 1) {//关注成功
                    updateFollowSucceed();
                } else {// 失败
                    updateFollowFail(result.getErrorCode());
                }
                setClickable(true);
            } else {
                umsEventStatus(false);
                ToastUtils.show(mContext, "关注失败");
                setClickable(true);
            }
        }

        /**
         * Transitions: 1→0 and 3→2 on unfollow, 0→1 on follow, and 2 (or any other value)→3. For
         * example, following a user in status 2 gives 3, shown as "相互关注", or as "聊天" for
         * FROM_TYPE_OTHER.
         */
        private void updateFollowSucceed(){
            if (mStatus == R_HAS_FOLLOWED) {
                mStatus = R_NO_RELATION;
                ToastUtils.show(mContext, "取消关注成功");
            }else if(mStatus == R_FOLLOWED_EACH_OTHER){
                mStatus = R_BE_FOLLOWED;
                ToastUtils.show(mContext, "取消关注成功");
            } else {
                if (mStatus == R_NO_RELATION) {
                    mStatus = R_HAS_FOLLOWED;
                } else {
                    mStatus = R_FOLLOWED_EACH_OTHER;
                }
                ToastUtils.show(mContext, "关注成功");
            }
            followStatus = mStatus;
            updateFollowState(mStatus);
            umsEventStatus(true);
        }

        private void updateFollowFail( int errorCode){
            umsEventStatus(false);

            // Specific messages exist only for the codes below; any other code keeps this generic
            // text.
            String errorMsg = "关注失败";
            if (errorCode == 31701){
                errorMsg = mContext.getString(R.string.ktv_error_msg_follow_blacklist1);
                if (sex == 0) {
                    // String.replace changes every "ta" in the resource text, not just the first
                    // one.
                    errorMsg = errorMsg.replace("ta", "她");
                } else if (sex == 1) {
                    errorMsg = errorMsg.replace("ta", "他");
                } else {
                    errorMsg = errorMsg.replace("ta", "TA");
                }
            } else if (errorCode == 31704){
                errorMsg = mContext.getString(R.string.ktv_error_msg_follow_blacklist2);
                if (sex == 0) {
                    errorMsg = errorMsg.replace("ta", "她");
                } else if (sex == 1) {
                    errorMsg = errorMsg.replace("ta", "他");
                } else {
                    errorMsg = errorMsg.replace("ta", "TA");
                }
            } else if (errorCode == 31703){
                errorMsg = "你关注的用户数已超过上限";
            } else if (errorCode == 31712){
                errorMsg = "对方的粉丝数已超过上限";
            }else if(errorCode == 20001){
                errorMsg = "网络繁忙, 请重试";
            }

            ToastUtils.show(mContext, errorMsg);
        }
    }

    private void umsEventStatus(boolean isSuccess){
        // Stat value "page#result": "2#" on the invite listening test page, "1#" elsewhere. A
        // success on that page sends "2#1".
        final StringBuffer sb = new StringBuffer();
        sb.append(isInviteListeningTestPage ? "2#" : "1#")
                .append(isSuccess ? "1" : "0");
        UmsAgent.trackEventWithValue(mContext,"ktv_av_follow",sb.toString());
    }

    private void handleFollowRateUmsEvent(){
        // Counts only follow actions, judged by the status before the click.
        if(followStatus == R_NO_RELATION || followStatus == R_BE_FOLLOWED){//未关注 或者被关注，点击后都是关注
            if(mUMSPageFrom == PAGE_FROM_NEARBY_FOR_UMS){//在附近好友、附近人点击
                com.zaltatro.ktv.stat.UmsAgent.trackEvent(mContext,"ktv_av_follow_lbs");
            }
            if(fromType == FROM_TYPE_SEARCH_FRIEND){//搜索关注
                com.zaltatro.ktv.stat.UmsAgent.trackEvent(mContext,"ktv_search_common_user_follow");
            }
        }
    }

    @Override
    public void updateSkin() {
        changeDrawable();
    }

    /**
     * Runs on every press, focus or selection change and from setFollowBtn, so the look follows
     * both the touch state and the follow status.
     */
    @Override
    protected void drawableStateChanged(){
        super.drawableStateChanged();
        changeDrawable();
    }

    private void changeDrawable(){
        boolean followed = false;
        if(followStatus == R_FOLLOWED_EACH_OTHER || followStatus == R_HAS_FOLLOWED){
            followed = true;
        }
        // All four drawables are created together, so checking one is enough; this happens once,
        // on the first call.
        if(gradientDrawable == null){
            createBackgroundDrawable();
        }
        // Background choice: followed with FROM_TYPE_OTHER uses the stroke drawable; other
        // followed states use the followed gradient; the rest use the normal gradient. Pressed,
        // focused or selected overrides all three.
        GradientDrawable gradientDrawable = followed ? followedGradientDrawable : this.gradientDrawable;
        if(followed && fromType == FROM_TYPE_OTHER){
            gradientDrawable = strokeDrawable;
        }
        boolean isPressed = isPressed() || isFocused() || isSelected();
        setBackgroundDrawable(isPressed? pressedBackground : gradientDrawable);
        // Text colour: followed uses the skin widget colour, otherwise white; pressed forces
        // white. Followed with FROM_TYPE_OTHER uses the primary text colour even when pressed, for
        // example a pressed "聊天" button on the pressed background.
        int textColor = followed ? SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET) : Color.WHITE;
        if(isPressed){
            textColor = Color.WHITE;
        }
        if(followed && fromType == FROM_TYPE_OTHER){
            textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        }
        setTextColor(textColor);
    }


    private void createBackgroundDrawable(){
        pressedBackground = TopBarGradients.createPressedBackground(mContext);
        followedGradientDrawable = TopBarGradients.getDisabledGradient(mContext);
        gradientDrawable = TopBarGradients.getNormalGradient(mContext);
        strokeDrawable = TopBarGradients.createStrokedBackground(mContext);
    }

}
