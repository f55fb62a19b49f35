/*
 * A text-view follow button that shows the current relation with one user. On click it follows,
 * unfollows, opens a chat or just shows a toast, depending on that relation and on the source page
 * type. Callers set the user data, fromType and status through setters. setFollowStatus drives
 * updateFollowState, which sets the label and then, through drawableStateChanged, the background
 * and text color in changeDrawable. Follow and unfollow run in UpdateStateTask off the main thread
 * after a login check, and its result updates followStatus and the label, shows a toast and
 * reports stat events.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.stat.UmsAgent;

public class NewStyleFollowButton extends KGTransTextView implements Skinnable {
    
    /**
     * Sent only as an event parameter when fromType is FROM_TYPE_DOUGE_CHAT_ROOM.
     */
    private String mSingerName;
    
    public void setSingerName(String mSingerName) {
        this.mSingerName = mSingerName;
    }

    //来源页面类型
    private int fromType;
    public static final int FROM_TYPE_OTHER = 0;
    public static final int FROM_TYPE_COVER_PAGE = 1;
    public static final int FROM_TYPE_SEARCH_FRIEND = 2;
    public static final int FROM_TYPE_DOUGE_CHAT_ROOM = 3;     //斗歌聊天包厢聊歌时
    
    /**
     * Set fromType before setFollowStatus, because both the label chosen in updateFollowState and
     * the colors in changeDrawable depend on it.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** 0-无关系，1-已关注，2-被关注， 3-互相关注 */
    public static final int R_NO_RELATION = 0;
    public static final int R_HAS_FOLLOWED = 1;
    public static final int R_BE_FOLLOWED = 2;
    public static final int R_FOLLOWED_EACH_OTHER = 3;
    //for ums
    public static final int PAGE_FROM_NEARBY_FOR_UMS = 1;
    /**
     * Compared with sex in updateFollowFail to pick the pronoun put into the blacklist messages;
     * any other sex value gets the neutral form.
     */
    private static final int SEX_FEMALE =0; 
    private static final int SEX_MALE = 1;

    private long userId;
    private String imageUrl;
    private String nickName;
    
    private int sex;
    private Context mContext;

    private int followStatus;   // 0-无关系，1-已关注，2-被关注， 3-互相关注
    private int isStar;         // 是否是Star
    private int isFx;

    /**
     * Gate read by the click listener instead of the View's own flag; it starts false, so clicks
     * do nothing until setClickable(true) is called, and it is set back to true after each request
     * finishes.
     */
    private boolean clickable;
    private int mUMSPageFrom;   // 从周边列表进入是1
    private Drawable gradientDrawable;
    private Drawable followedGradientDrawable;
    private GradientDrawable strokeDrawable;
    
    /**
     * Only reported in the chat-room follow success event.
     */
    private long mRoomId=0;

    public void setRoomId(long mRoomId) {
        this.mRoomId = mRoomId;
    }

    public NewStyleFollowButton(Context context) {
        super(context);
        init(context);
    }

    public void setUMSPageFrom(int from) {
        this.mUMSPageFrom = from;

    }

    public NewStyleFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public NewStyleFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context){
        mContext = context;
        CommonUtils.disableHardwareLayerForHonor(NewStyleFollowButton.this);
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores clicks while a follow request is in flight or before the owner has
                // enabled the button.
                if (!clickable) {
                    return;
                }
                // Click tracking failures are swallowed so they can never stop the follow action
                // below.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                
                if (fromType == FROM_TYPE_DOUGE_CHAT_ROOM) {
                    UmsAgent.trackEventWithOneParam(mContext,"ktv_chatroom_rank_list_focus_click","1",mSingerName);
                }
                
                onClickHandler();

            }
        });
        
    }

    public void onClickHandler() {

        // Already-followed states (1 or 3) never send a follow request here; only the
        // search-friend source offers unfollowing, and only after a confirmation dialog.
        if (followStatus == R_HAS_FOLLOWED || followStatus == R_FOLLOWED_EACH_OTHER){
		    //已关注时按来源页面处理，默认来源进入聊天
		    if(fromType == FROM_TYPE_COVER_PAGE){
			    ToastUtils.show(mContext, "已关注该好友");
		    }else if(fromType == FROM_TYPE_SEARCH_FRIEND){
			    LoginLauncher.runAfterLogin(mContext,"",new Runnable() {
				    @Override
				    public void run() {
					    DialogHelper.showConfirmDialog(mContext,"确定对TA取消关注吗？",new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {

							    // Blocks new clicks until the task's onPostExecute re-enables
							    // them; the task reads the current followStatus, which is 1 or 3
							    // here, so it sends an unfollow.
							    setClickable(false);
							    new UpdateStateTask(userId, followStatus).execute();
							    dialog.dismiss();
						    }
					    });
					}
				});
		    }
		    else if(fromType == FROM_TYPE_DOUGE_CHAT_ROOM){
		        ToastUtils.show(mContext, "已关注该好友");
		    }
		    else if(fromType == FROM_TYPE_OTHER){
			    startChatFragment();
		    }
	    }else{
		    // Statuses 0 and 2, or any unknown value, take this path, where after login the task
		    // sends a follow request.
		    LoginLauncher.runAfterLogin(mContext, "FollowButton.onClickHandler", new Runnable() {
			    @Override
			    public void run() {
                    if (isStar == 1) {
                        UmsAgent.trackEvent(mContext, "ktv_star_follow");
                    } else if (isFx == 1) {
                        UmsAgent.trackEvent(mContext, "ktv_anchor_follow");
                    }
                    handleFollowRateUmsEvent();

                    handleCoverUmsEvent();
                    
				    // Marks the button busy until onPostExecute runs.
				    setClickable(false);
				    new UpdateStateTask(userId, followStatus).execute();
			    }
		    });
	    }
    }
    
    
    private void handleCoverUmsEvent(){
        if(fromType == FROM_TYPE_COVER_PAGE){
            UmsAgent.trackEvent(mContext,"ktv_midpage_recommend_follow");
        }
    }

    private void startChatFragment() {
        ChatLauncher.openChatWithInfo(getImageUrl(), getNickName(), userId);
    }

    /**
     * 根据关系更新当前的关注状态
     */
    public void updateFollowState(int follow) {

        // Stored before the switch, so a value outside 0..3 is kept but leaves the label
        // unchanged.
        followStatus = follow;
        switch (follow) {
            case R_NO_RELATION:
			    setFollowBtn(0, "关注");
                break;
            case R_HAS_FOLLOWED: //已关注，改为聊天
                // The plain source shows a chat label instead, matching onClickHandler, which
                // opens the chat for this source when already followed.
                if(fromType == FROM_TYPE_OTHER){
                    setFollowBtn(0, "聊天");
                }else{
                    setFollowBtn(0, "已关注");
                }
                break;
            case R_BE_FOLLOWED:
                setFollowBtn(0, "关注");
                break;
            case R_FOLLOWED_EACH_OTHER: //相互关注，改为聊天
                if(fromType == FROM_TYPE_OTHER){
                    setFollowBtn(0, "聊天");
                }else{
                    setFollowBtn(0, "相互关注");
                }
                break;

            default:
                break;
        }
    }

    private void setFollowBtn(int drawableRes, String text) {
        setText(text);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        // Called directly so changeDrawable recomputes background and text color for the new
        // followStatus right after the text changes.
        drawableStateChanged();
    }
    
    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setFollowStatus(int status) {
        // Always refreshes, so passing 0 to a new button still sets the label.
        followStatus = status;
        updateFollowState(status);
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
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Overrides View without calling super, so only the private flag read by the click
        // listener changes.
        this.clickable = clickable;
    }

    /**
     * Captures the user id and status at creation, so later changes to the button's fields do not
     * alter which request it sends.
     */
    class UpdateStateTask extends AsyncTask<Void, Void, FollowResult> {
        private long mUserId;
        private int mStatus;

        public UpdateStateTask(long userId, int status) {
            mUserId = userId;
            mStatus = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(Void... params) {
            try {
                // Statuses 1 and 3 mean a follow already exists, so the request is an unfollow;
                // every other status sends a follow.
                if (mStatus == R_HAS_FOLLOWED ||mStatus == R_FOLLOWED_EACH_OTHER) {
                    return new UnfollowUserProtocol().request(2, mUserId);
                } else {
                    return new FollowUserProtocol().request(2, mUserId);
                }
            } catch (Exception e) {
                // Any failure yields null, and onPostExecute shows the generic failure message
                // without a status change.
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {

            if (result != null) {
                // A status of 1 counts as success; any other status passes the server error code
                // to updateFollowFail, while a null result passes 0, which maps to the generic
                // failure message.
                if (result.getStatus() == 1)
                    updateFollowSucceed();
                else
                    updateFollowFail(result.getErrorCode());
            } else {
                updateFollowFail(0);
            }
            // Runs on every outcome, so the button accepts clicks again whether the request
            // succeeded or not.
            setClickable(true);

        }

        private void updateFollowSucceed() {

            // Transitions: 1 becomes 0 and 3 becomes 2 after unfollowing; 0 becomes 1, and 2 or
            // any other value becomes 3 after following. For example, following someone who
            // already follows you turns 2 into 3.
            if (mStatus == R_HAS_FOLLOWED) {
                mStatus = R_NO_RELATION;
                ToastUtils.show(mContext, "取消关注成功");
            } else if (mStatus == R_FOLLOWED_EACH_OTHER) {
                mStatus = R_BE_FOLLOWED;
                ToastUtils.show(mContext, "取消关注成功");
            } else {
                if (mStatus == R_NO_RELATION) {
                    mStatus = R_HAS_FOLLOWED;
                } else {
                    mStatus = R_FOLLOWED_EACH_OTHER;
                }
                ToastUtils.show(mContext, "关注成功");
                
                
                if (fromType == FROM_TYPE_DOUGE_CHAT_ROOM) {
                    UmsAgent.trackEventWithOneParam(mContext,"ktv_chatroom_user_focus_success","1",mSingerName);
                    UmsAgent.trackEventWithFourParams(mContext,"ktv_kroom_follow_success","0","0","3","1",String.valueOf(mRoomId));
                }
            }
            followStatus = mStatus;
            // Refreshes the label and colors for the new status, then reports success.
            updateFollowState(mStatus);
            umsEventStatus(true);
        }

        private void updateFollowFail(int code) {
            umsEventStatus(false);
            String msg = "关注失败";
            // Both blacklist codes load a resource message and replace every "ta" in it with a
            // pronoun chosen by sex: 0 female, 1 male, anything else neutral. Codes not listed
            // here keep the generic failure text.
            if (code == 31701) { // 被拉黑、本地写死提示文案
                String slbMsg = mContext.getString(R.string.ktv_error_msg_follow_blacklist1);
                if (sex == SEX_FEMALE) {
                    slbMsg = slbMsg.replace("ta", "她");
                } else if (sex == SEX_MALE) {
                    slbMsg = slbMsg.replace("ta", "他");
                } else {
                    slbMsg = slbMsg.replace("ta", "TA");
                }
                msg = slbMsg;

            } else if (code == 31704) { // 我拉黑对方、本地写死提示文案
                String slbMsg = mContext.getString(R.string.ktv_error_msg_follow_blacklist2);
                if (sex == SEX_FEMALE) {
                    slbMsg = slbMsg.replace("ta", "她");
                } else if (sex == SEX_MALE) {
                    slbMsg = slbMsg.replace("ta", "他");
                } else {
                    slbMsg = slbMsg.replace("ta", "TA");
                }
                msg = slbMsg;

            } else if (code == 31703) // 关注上限31703
                msg = "你关注的用户数已超过上限";
            else if (code == 31712) // 粉丝上限31712
                msg = "对方的粉丝数已超过上限";
            else if (code == 20001)
                msg = "网络繁忙, 请重试";

            ToastUtils.show(mContext, msg);
        }
    }

    /**
     * 关注结果UMS
     */
    private void umsEventStatus(boolean success) {
        // Reports 1 for success and 0 for failure as the event value.
        StringBuffer sb = new StringBuffer();
        sb.append(success ? "1" : "0");
        UmsAgent.trackEventWithValue(mContext, "ktv_av_follow", sb.toString());
    }

    /**
     * 关注埋点
     */
    private void handleFollowRateUmsEvent() {
        // Counts only attempts to follow, not unfollows; onClickHandler calls it on the follow
        // path, before followStatus changes.
        if (followStatus == R_NO_RELATION || followStatus == R_BE_FOLLOWED) {
            if (mUMSPageFrom == PAGE_FROM_NEARBY_FOR_UMS) {
                UmsAgent.trackEvent(mContext, "ktv_av_follow_lbs");
            }
            
            if (fromType == FROM_TYPE_SEARCH_FRIEND) {
                UmsAgent.trackEvent(mContext,"ktv_search_common_user_follow");
            }
            
        }
    }

    @Override
    public void updateSkin() {
        changeDrawable();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawable();
    }
    
    private void changeDrawable(){
        // Followed means status 1 or 3; status 2 (followed by the other user only) keeps the
        // unfollowed look.
        boolean hasfollowed = (followStatus == NewStyleFollowButton.R_HAS_FOLLOWED || followStatus == NewStyleFollowButton.R_FOLLOWED_EACH_OTHER);
        // The three drawables are created together, so checking one is enough to know all exist.
        if(gradientDrawable==null){
            createBackgroundDrawable();
        }
        Drawable drawable = hasfollowed?followedGradientDrawable:gradientDrawable;
        // The plain source with a followed status uses the stroked background, matching its chat
        // label; in the chat room, mutual follow shows no background at all.
        if(hasfollowed&&fromType==NewStyleFollowButton.FROM_TYPE_OTHER){
            drawable = strokeDrawable;
        }
        
        if(followStatus==NewStyleFollowButton.R_FOLLOWED_EACH_OTHER && fromType== NewStyleFollowButton.FROM_TYPE_DOUGE_CHAT_ROOM){
            drawable = null;
        }
        setBackgroundDrawable(drawable);
        
        // -1 is opaque white as an ARGB int, used for the unfollowed state. For example, in the
        // chat room with status 3 the text becomes 0x88ffffff, white at about half alpha (0x88 of
        // 0xff).
        int color = hasfollowed?SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET):-1;
        if(hasfollowed&&fromType==FROM_TYPE_OTHER){
            color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        }
        
        if(fromType==FROM_TYPE_DOUGE_CHAT_ROOM){
            color = hasfollowed?SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT):-1;
            if(followStatus==NewStyleFollowButton.R_FOLLOWED_EACH_OTHER){
                color = 0x88ffffff;
            }
        }
        
        
        setTextColor(color);
    }
    
    
    private void createBackgroundDrawable(){
        // Loaded lazily on the first changeDrawable call, from the context given at construction.
        followedGradientDrawable = mContext.getResources().getDrawable(R.drawable.douge_relation_apply_btn_bg);
        gradientDrawable = mContext.getResources().getDrawable(
                R.drawable.douge_common_btn_normal_mid_bg);
        strokeDrawable = TopBarGradients.createStrokedBackground(mContext);
    }

}
