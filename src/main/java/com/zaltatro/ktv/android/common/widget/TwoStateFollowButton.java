/*
 * A TextView that works as a follow toggle for one user: callers set the user id and a relation
 * status, and the button picks its label and background from that status. A click does one of two
 * things. With status CAN_CHAT it opens a private chat. Otherwise, after login, it runs
 * UpdateStateTask, which sends a follow or unfollow request off the UI thread. On success the task
 * moves followStatus to the opposite relation, redraws the button, shows a toast and posts
 * FollowChangeEvent and FriendUpdateEvent on the default EventBus. The private clickable flag lets
 * only one request run at a time, and changeDrawable repaints the background and text colour
 * whenever the drawable state, the status or the skin changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.common.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * 关注按钮，根据关注状态切换显示的文字和背景
 */
public class TwoStateFollowButton extends TextView implements Skinnable {
    /**
     * Relation codes shared by setFollowStatus, the click handler and the task; 1 and 3 count as
     * followed, so a click on them unfollows, while 0 and 2 follow.
     */
    public static final int R_NO_RELATION = 0;//未关注
    public static final int R_HAS_FOLLOWED = 1;//已关注
    public static final int R_BE_FOLLOWED = 2; //被关注
    public static final int R_FOLLOWED_EACH_OTHER = 3; //互相关注
    /**
     * Not a relation: a click with this status opens a chat instead of sending a request.
     */
    public static final int CAN_CHAT = 4;//可聊天
    /**
     * Own flag behind the isClickable/setClickable overrides; while it is false, a click that
     * reaches the login runnable starts no request.
     */
    private boolean clickable;
    private Context mContext;

    /**
     * -1 means no status has been set yet; onClickHandler ignores clicks while the value is
     * negative.
     */
    private int followStatus = -1;
    /**
     * Only read in onPostExecute: when false, a successful request leaves followStatus, the label
     * and the events untouched, while failure toasts still show.
     */
    public boolean autoRefresh = true;//是否自动更新关注状态

    //背景
    private GradientDrawable pressedBackground;
    /**
     * Built lazily by createBackgroundDrawable; followedGradientDrawable backs statuses 1 and 3,
     * gradientDrawable all others, and pressedBackground any pressed, focused or selected state.
     */
    private GradientDrawable followedGradientDrawable;
    private GradientDrawable gradientDrawable;
    private long userId;
    /**
     * Read only when the status is R_FOLLOWED_EACH_OTHER; any other value keeps the mutual label.
     */
    private int type = 0; //1: 相互关注时显示为已关注

    /**
     * 聊天相关字段
     */
    private String nickName;
    /**
     * Together with nickName and userId, passed to ChatLauncher when the status is CAN_CHAT.
     */
    private String imageUrl;

    public TwoStateFollowButton(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TwoStateFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoStateFollowButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors: keeps the context for toasts, login and drawables,
     * installs the click listener and makes the text bold.
     */
    private void init(Context context) {
        mContext = context;
        CommonUtils.disableHardwareLayerForHonor(this);

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking is wrapped so that a failure there never stops the follow or chat
                // handling.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                onClickHandler();
            }
        });
        this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setType(int type) {
        this.type = type;
    }

    //这个开关是显示视图的，如果不想显示视图，而进行一些逻辑操作，可以设置成为false
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }


    /**
     * 处理关注动作
     */
    public void onClickHandler() {
        // Nothing happens until setFollowStatus has supplied a real status.
        if (followStatus < 0)
            return;

        if (followStatus == CAN_CHAT) {
            //点击私聊的处理事件
            startChatFragment();
        } else {
            // Login comes first; the runnable reads followStatus only when it executes, so the
            // request uses whatever status is current after login.
            LoginLauncher.runAfterLogin(mContext, "TwoStateFollowButton:onClickHandler", new Runnable() {
                @Override
                public void run() {
                    // A request already running ignores further clicks.
                    if (!clickable)
                        return;
                    // Clicks stay disabled until onPostExecute runs.
                    setClickable(false);
                    // The task receives copies of userId and the status, so later setUserId or
                    // setFollowStatus calls do not alter the pending request.
                    new UpdateStateTask(userId, followStatus).execute();
                }
            });
        }
    }

    /**
     * 启动聊天界面
     */
    private void startChatFragment() {
        //私聊
        ChatLauncher.openChatWithInfo(getImageUrl(), getNickName(), userId);
    }

    /**
     * Maps a status to its label and background; unknown values, including -1, change nothing.
     * Every label goes through setFollowBtn, which already triggers changeDrawable, so CAN_CHAT
     * also gets the plain gradient because it is not a followed status.
     */
    protected void updateFollowState(int status) {
        switch (status) {
            case R_HAS_FOLLOWED:
                setFollowBtn("已关注");
                updateFollowBgUnselectStatus();
                break;
            case R_BE_FOLLOWED:
                setFollowBtn("关注");
                updateFollowBgStatus();
                break;
            case R_FOLLOWED_EACH_OTHER:
                // With type 1, a mutual follow reads the same as a one-way follow.
                if (type == 1)
                    setFollowBtn("已关注");
                else
                    setFollowBtn("相互关注");
                updateFollowBgUnselectStatus();
                break;
            case R_NO_RELATION:
                setFollowBtn("关注");
                updateFollowBgStatus();
                break;
            case CAN_CHAT:
                setFollowBtn("私信");
                break;
            default:
                break;
        }
    }

    /**
     * Calling drawableStateChanged directly reruns changeDrawable, so the new text and background
     * appear together.
     */
    private void setFollowBtn(String text) {
        this.setText(text);
        drawableStateChanged();
    }


    /**
     * Only when no network is available, this shifts the canvas so the text and its compound
     * drawable sit centred, then lets TextView draw. getCompoundDrawables returns left, top, right
     * and bottom, which explains the indices. Example: a width of 200, text width 60, a left icon
     * of 20 and padding 8 give content of 88 and a shift of (200-88)/2 = 56 pixels.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawables[] = this.getCompoundDrawables();

        if (drawables.length != 0) {
            if (!NetworkUtils.isNetworkAvailable()) {
                Drawable drawableLeft = drawables[0];
                Drawable drawableRight = drawables[2];
                Drawable drawableTop = drawables[1];
                Drawable drawableBottom = drawables[3];
                float textWidth = getPaint().measureText(getText().toString());

                if (drawableLeft == null && drawableRight == null) {
                    //top,bottom
                    if (drawableTop == null && drawableBottom == null) {
                        // No drawables at all: only the text is centred horizontally.
                        canvas.translate((getWidth() - textWidth) / 2, 0);
                    } else {
                        //居中

                        float lineHeight = getLineHeight();
                        int drawablePadding = getCompoundDrawablePadding();

                        // Content height is one text line plus the padding and the top or bottom
                        // icon; when both icons are set, only the top one counts.
                        float contentHeight = 0;
                        if (drawableTop != null) {
                            contentHeight = lineHeight + drawablePadding + drawableTop.getIntrinsicHeight();

                        } else if (drawableBottom != null) {
                            contentHeight = lineHeight + drawablePadding + drawableBottom.getIntrinsicHeight();
                        }

                        //top to down
                        canvas.translate(0, (getHeight() - contentHeight) / 2);
                    }
                } else {
                    //左右
                    float drawableLeftWidth = 0;
                    int drawablePadding = getCompoundDrawablePadding();

                    // When both side icons are set, only the left width counts.
                    if (drawableLeft != null) {
                        drawableLeftWidth = drawableLeft.getIntrinsicWidth();
                    } else if (drawableRight != null) {
                        drawableLeftWidth = drawableRight.getIntrinsicWidth();
                    }

                    float contentWidth = textWidth + drawableLeftWidth + drawablePadding;

                    canvas.translate((getWidth() - contentWidth) / 2, 0);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 切换drawable
     */
    private void changeDrawable() {
        // Followed (1 or 3) picks followedGradientDrawable and the skin's primary text colour;
        // every other status uses gradientDrawable with white text.
        boolean hasFollow = followStatus == R_FOLLOWED_EACH_OTHER || followStatus == R_HAS_FOLLOWED;
        //取drawable
        if (gradientDrawable == null) {
            createBackgroundDrawable();
        }
        Drawable currentDrawable = null;
        if (hasFollow) {
            currentDrawable = followedGradientDrawable;
        } else {
            currentDrawable = gradientDrawable;
        }
        // A pressed, focused or selected state overrides the status look with pressedBackground
        // and white text.
        boolean setPressed = this.isPressed() || this.isFocused() || this.isSelected();
        Drawable background = setPressed ? pressedBackground : currentDrawable;
        this.setBackgroundDrawable(background);

        //设置文本颜色
        int textColor = Color.WHITE;
        if (hasFollow) {
            textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        }
        this.setTextColor(setPressed ? Color.WHITE : textColor);
    }

    /**
     * 创建背景
     */
    private void createBackgroundDrawable() {
        //pressed
        pressedBackground = TopBarGradients.createPressedBackground(mContext);
        followedGradientDrawable = TopBarGradients.getDisabledGradient(mContext);
        gradientDrawable = TopBarGradients.getNormalGradient(mContext);
    }

    /**
     * 修改关注按钮状态
     *
     * @param status 当前状态
     */
    public void setFollowStatus(int status) {
        // Setting the same status again is a no-op, so it does not repaint.
        if (this.followStatus != status) {
            this.followStatus = status;
            updateFollowState(followStatus);
        }
    }

    /**
     * 获取关注按钮状态
     *
     * @return 当前状态
     */
    public int getFollowStatus() {
        return this.followStatus;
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


    /**
     * Both overrides use only the private field, which the login runnable and onPostExecute toggle
     * around each request.
     */
    @Override
    public boolean isClickable() {
        return clickable;
    }


    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }


    /**
     * 更新关注状态
     */
    class UpdateStateTask extends AsyncTask<Void, Void, FollowResult> {
        /**
         * Status captured at click time; updateFollowSucceed overwrites it with the new relation.
         */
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
                // Followed statuses unfollow; 0, 2 and any other value follow. Any exception
                // becomes null, which onPostExecute reports as a failure.
                if (mStatus == R_HAS_FOLLOWED || mStatus == R_FOLLOWED_EACH_OTHER) {
                    // 取消关注
                    UnfollowUserProtocol unfollowProt = new UnfollowUserProtocol();
                    return unfollowProt.request(2, mUserId);
                } else {
                    // 关注
                    FollowUserProtocol followProt = new FollowUserProtocol();
                    return followProt.request(2, mUserId);
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            // Runs on the UI thread. Null means an exception, status 1 means success and anything
            // else carries a server error code; every path re-enables clicks at the end.
            if (result != null) {
                if (result.getStatus() == 1) { //成功
                    if (autoRefresh) {
                        updateFollowSucceed();//更新关注状态。此开关可以由外部控制
                    }
                } else {
                    int errCode = result.getErrorCode();
                    updateFollowFail(errCode);
                }
            } else {
                ToastUtils.show(mContext, "关注失败");
            }
            setClickable(true);
        }

        /**
         * 当前动作执行成功之后，更新状态
         */
        private void updateFollowSucceed() {
            // Flips the relation: 1 becomes 0, 3 becomes 2, 0 becomes 1, and any other value
            // becomes 3; for example, unfollowing a mutual follow (3) leaves only being followed
            // (2).
            if (mStatus == R_HAS_FOLLOWED) {
                mStatus = R_NO_RELATION;
            } else if (mStatus == R_FOLLOWED_EACH_OTHER) {
                mStatus = R_BE_FOLLOWED;
            } else if (mStatus == R_NO_RELATION) {
                mStatus = R_HAS_FOLLOWED;
            } else {
                mStatus = R_FOLLOWED_EACH_OTHER;
            }

            followStatus = mStatus;
            updateFollowState(followStatus);

            // FollowChangeEvent gets 2 after an unfollow and 1 after a follow, plus the new
            // status; FriendUpdateEvent is posted in both cases.
            if (mStatus == R_NO_RELATION || mStatus == R_BE_FOLLOWED) {
                ToastUtils.show(mContext, "已取消关注");
                EventBus.getDefault().post(new FollowChangeEvent(TwoStateFollowButton.this.userId, 2, followStatus));
            } else {
                ToastUtils.show(mContext, "关注成功");
                EventBus.getDefault().post(new FollowChangeEvent(TwoStateFollowButton.this.userId, 1, followStatus));
            }

            EventBus.getDefault().post(new FriendUpdateEvent(0, TwoStateFollowButton.this.userId, followStatus));
        }

        private void updateFollowFail(int errCode) {
            String msg = "关注失败";
            // Known error codes choose a specific message; any other code keeps the default
            // failure text.
            if (errCode == 31701) {
                msg = mContext.getString(R.string.ktv_error_msg_follow_blacklist1);
            } else if (errCode == 31704) {
                msg = mContext.getString(R.string.ktv_error_msg_follow_blacklist2);
            } else if (errCode == 31703) {
                msg = "你关注的用户数已超过上限";
            } else if (errCode == 31712) {
                msg = "对方的粉丝数已超过上限";
            } else if (errCode == 20001) {
                msg = "网络繁忙, 请重试";
            }
            ToastUtils.show(mContext, msg);
        }
    }

    /**
     * Every view state change, such as a press or focus, re-picks the background and text colour.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawable();
    }

    //未关注，被关注
    private void updateFollowBgStatus() {
        changeDrawable();
    }

    //已关注，相互关注
    private void updateFollowBgUnselectStatus() {
        changeDrawable();
    }

    /**
     * A skin change re-reads the primary text colour; the gradients built earlier are reused.
     */
    @Override
    public void updateSkin() {
        changeDrawable();
    }
}
