/*
 * Shows the follow relation with one user as a text button and changes it when tapped. A tap does
 * nothing until a status is set. With CAN_CHAT it opens a chat. Otherwise it runs after login: it
 * blocks further taps and starts UpdateStateTask, which calls the unfollow or follow protocol off
 * the main thread. On success the task derives the next status, redraws text and background
 * through updateFollowState, shows a toast and posts a FollowChangeEvent on the default EventBus;
 * text color and alpha follow the pressed state through drawableStateChanged, and onDraw centers
 * the text with its icon.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.ktv.android.chat.ChatLauncher;

import de.greenrobot.event.EventBus;

/**
 * 关注用户按钮
 */
public class NoSkinFollowButton extends TextView {

    private Context mContext;

    /**
     * Starts at -1, meaning no status yet: clicks are ignored, and the first setFollowStatus call
     * always passes its equality check and redraws.
     */
    private int followStatus = -1;
    private int sex;

    private long userId;
    private int isStar;
    private int isFx;
    //用于跳转聊天    
    private String imageUrl;
    private String nickName;

    private int textColor;
    private int pressedColor;

    public NoSkinFollowButton(Context context) {
        super(context);
        init(context);
    }

    public NoSkinFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoSkinFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor. Tracking is wrapped in a catch of Throwable, so a failure in
     * DataCollector never stops the click from reaching onClickHandler.
     */
    private void init(Context context) {
        mContext = context;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                onClickHandler();

            }
        });
    }

    /**
     * 关注 未关注 相互关注之间的切换状态 相互关注只能点击取消关注
     */
    public void onClickHandler() {
        if (followStatus < 0)
            return;
        if (followStatus == CAN_CHAT) {
            startChatFragment();
            return;
        }
        // 如果未登录则跳转到登录页面
        LoginLauncher.runAfterLogin(mContext, "NoSkinFollowButton.onClickHandler", new Runnable() {
            @Override
            public void run() {
                // The button stays unclickable while the request runs, and the finished request
                // turns it back on. The task gets the status from the moment of the click and
                // works out the new state from it.
                if (!isClickable())
                    return;
                setClickable(false);
                int targetStatus = followStatus;
                new UpdateStateTask(userId, targetStatus).execute();
                return;
            }
        });
    }


    /**
     * 跳转到聊天
     */
    private void startChatFragment() {
        ChatLauncher.openChatWithInfo(getImageUrl(),getNickName(),userId);
    }

    /**
     * 关注状态 R_NO_RELATION = 未关注,R_HAS_FOLLOWED = 已关注,R_FOLLOWED_EACH_OTHER = 相互关注,
     * R_BE_FOLLOWED = 被关注
     */
    public static final int R_NO_RELATION = 0;
    public static final int R_HAS_FOLLOWED = 1;
    public static final int R_BE_FOLLOWED = 2;
    public static final int R_FOLLOWED_EACH_OTHER = 3;//互关状态
    public static final int CAN_CHAT = 4;//私信

    /**
     * 根据关注状态更新按钮文字和背景
     */
    protected void updateFollowState(int followStatus) {
        switch (followStatus) {
            case R_NO_RELATION:
                setFollowBtn(R.drawable.ktv_follow_no_focus,
                        "关注");
                updateFollowBgStatus();
                break;
            case R_HAS_FOLLOWED:// 已关注
                setFollowBtn(0, "已关注");
                updateFollowBgUnselectStatus();
                break;
            case R_BE_FOLLOWED:
                setFollowBtn(R.drawable.ktv_follow_no_focus,
                        "关注");
                updateFollowBgStatus();
                break;
            case R_FOLLOWED_EACH_OTHER:
                setFollowBtn(0, "相互关注");
                updateFollowBgUnselectStatus();

                break;
            case CAN_CHAT:
                setFollowBtn(0, "私信");
                break;
            default:
                break;
        }
    }

    /**
     * A drawable of 0 clears the left icon. drawableStateChanged is called directly so
     * changeDrawableState, which reads the followStatus field, reapplies the text color for the
     * new status.
     */
    private void setFollowBtn(int drawable, String text) {
        setText(text);
        setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        drawableStateChanged();
    }

    /**
     * Shifts the canvas before the normal TextView drawing so the text and its icon are centered
     * as one block. For example, a 20px left icon, 4px padding and 60px of text in a 200px view
     * make an 84px block, so the canvas moves right by 58px. A top or bottom icon shifts the
     * canvas vertically using one line height. With no icon, only the text width counts.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {

            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            Drawable drawableTop = drawables[1];
            Drawable drawableBottom = drawables[3];

            float textWidth = getPaint().measureText(getText().toString());// 文本宽度

            if (drawableLeft != null || drawableRight != null) {
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = 0;
                float bodyWidth = 0;
                if (drawableLeft != null) {
                    drawableWidth = drawableLeft.getIntrinsicWidth();
                } else {
                    drawableWidth = drawableRight.getIntrinsicWidth();
                }

                bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

            else if (drawableTop != null || drawableBottom != null) {
                float textHeight = getLineHeight();
                int drawableHeight = 0;
                int drawablePadding = getCompoundDrawablePadding();
                float bodyHeight = 0;
                if (drawableTop != null) {
                    drawableHeight = drawableTop.getIntrinsicHeight();
                } else {
                    drawableHeight = drawableBottom.getIntrinsicHeight();
                }

                bodyHeight = textHeight + drawableHeight + drawablePadding;
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }

            // 无图片时文本水平居中
            else {
                canvas.translate((getWidth() - textWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }


    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    /**
     * 被关注用户uid
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 更新关注状态
     */
    public void setFollowStatus(int status) {
        if (followStatus == status)
            return;
        followStatus = status;
        updateFollowState(followStatus);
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

    /**
     * Replaces View's clickable flag: the overrides below read and write only this field and never
     * call super. It starts false, and the login callback returns at once while it is false.
     */
    private boolean clickable;

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Holds the user id and the status captured at tap time. mStatus chooses the request and,
     * after success, is the base for the next status.
     */
    class UpdateStateTask extends AsyncTask<Void, Void, FollowResult> {
        private long mUserId;
        private int mStatus;

        public UpdateStateTask(long uid, int newFollowStatus) {
            mUserId = uid;
            mStatus = newFollowStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(Void... params) {
            // 已关注or相互关注,变成未关注
            try {
                // A followed or mutually followed user gets the unfollow request; every other
                // status, including R_BE_FOLLOWED, gets the follow request.
                if (mStatus == R_HAS_FOLLOWED || mStatus == R_FOLLOWED_EACH_OTHER) {
                    return new UnfollowUserProtocol().request(2, mUserId);
                } else {
                    return new FollowUserProtocol().request(2, mUserId);
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            // On a null result a failure toast is shown with no state change, and the button
            // becomes clickable again.
            if (result == null) {
                ToastUtils.show(mContext, "关注失败");
                setClickable(true);
            } else {
                // A status of 1 counts as success; any other value goes to updateFollowFail with
                // the server error code. Both paths re-enable the button.
                if (result.getStatus() == 1) {
                    updateFollowSucceed();
                } else {
                    updateFollowFail(result.getErrorCode());
                }
                setClickable(true);
            }
        }

        /**
         * 更新关注失败
         */
        private void updateFollowFail(int errorCode) {
            String tips = "关注失败";
            if (errorCode == 31701) {
                tips = mContext.getString(R.string.ktv_error_msg_follow_blacklist1);
            } else if (errorCode == 31704) {
                tips = mContext.getString(R.string.ktv_error_msg_follow_blacklist2);
            } else if (errorCode == 31703) {
                tips = "你关注的用户数已超过上限";
            } else if (errorCode == 31712) {
                tips = "对方的粉丝数已超过上限";
            } else if (errorCode == 20001) {
                tips = "网络繁忙, 请重试";
            } else {
                tips = "关注失败";
            }
            ToastUtils.show(mContext, tips);
        }

        /**
         * 更新关注成功
         */
        private void updateFollowSucceed() {
            // 已关注->未关注
            if (mStatus == R_HAS_FOLLOWED) {
                mStatus = R_NO_RELATION;
            }
            // 相互关注->被关注
            else if (mStatus == R_FOLLOWED_EACH_OTHER) {
                mStatus = R_BE_FOLLOWED;
            }
            // 未关注->已关注
            else if (mStatus == R_NO_RELATION) {
                mStatus = R_HAS_FOLLOWED;
            }
            // 被关注->相互关注
            else {
                mStatus = R_FOLLOWED_EACH_OTHER;
            }

            // The field is written before updateFollowState so that changeDrawableState, reached
            // through setFollowBtn, sees the new status.
            followStatus = mStatus;
            updateFollowState(followStatus);
            // The two statuses an unfollow produces post the event with 2 as its second argument,
            // and follow results post 1. The event carries the outer userId field, not the task's
            // copy.
            if (followStatus == R_NO_RELATION || followStatus == R_BE_FOLLOWED) {
                ToastUtils.show(mContext, "已取消关注");
                EventBus.getDefault().post(new FollowChangeEvent(userId,
                        2, followStatus));
            } else {
                ToastUtils.show(mContext, "关注成功");
                EventBus.getDefault().post(new FollowChangeEvent(userId,
                        1, followStatus));
            }
        }
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Every drawable state change reads both skin colors again, so a skin change shows on the
        // next press or status update.
        changeDrawableState();
    }

    /**
     * Builds a new rounded rectangle with a 3dp corner radius, filled with the current
     * COMMON_WIDGET skin color, on each call.
     */
    private void updateFollowBgStatus() {
        int colorFocus = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(CommonUtils.dpToPx(getContext(), 3.0f));
        gd.setColor(colorFocus);
        setBackgroundDrawable(gd);
    }

    /**
     * When pressed, selected or focused, the view drops to 0.9 alpha. For R_NO_RELATION and
     * R_BE_FOLLOWED the text always uses the MSG_BOX color over the COMMON_WIDGET background.
     * Other statuses show COMMON_WIDGET text and switch to MSG_BOX only while pressed, selected or
     * focused.
     */
    private void changeDrawableState() {
        textColor= SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        pressedColor = SkinManager2.getInstance().getColor(SkinColorType.MSG_BOX);
        float pressedAlpha = (isPressed() || isSelected() || isFocused() ? 0.9f : 1.0f);
        setAlpha(pressedAlpha);
        if (followStatus == R_NO_RELATION || followStatus == R_BE_FOLLOWED) {
            if (isPressed() || isSelected() || isFocused()) {

            } else {

            }
            setTextColor(pressedColor);
        } else {
            setTextColor(isPressed() || isSelected() || isFocused() ? pressedColor : textColor);
        }
    }

    private void updateFollowBgUnselectStatus() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ktv_zone_fans_follow_shape_bg));
    }

}
