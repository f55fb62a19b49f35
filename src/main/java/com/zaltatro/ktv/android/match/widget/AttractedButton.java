/*
 * A follow button for one user. followStatus decides the label, text color and alpha. A click
 * either shows an already-followed toast for statuses 1, 2 and 3 or, after login, runs a
 * FollowTask in the background. The task sends a follow or unfollow request for userId, then on
 * the main thread turns the response into a new status, redraws the button and shows a toast. The
 * caller sets userId, sex, portal and followStatus, which the task and its error messages read.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.dalvatec.record.music_library.DrawableCenterTextView;
import com.zaltatro.ktv.stat.UmsAgent;

public class AttractedButton extends DrawableCenterTextView {
    /**
     * Only the value 1 makes a successful follow also log the ktv_judge_follow statistics event.
     */
    private int portal = 0;

    /**
     * 用户id
     */
    protected long userId;
    /**
     * 用户性别
     */
    private int sex = 0;

    /**
     * 关注状态
     */
    protected int followStatus;
    protected boolean loading = false;


    public AttractedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttractedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // context is assigned before the listener is attached. View.setOnClickListener calls
        // setClickable(true) when the view is not yet clickable, which lands in the override
        // below.
        this.context = context;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onFollowClick();
            }
        });
    }

    public void onFollowClick() {
        // Statuses 1, 2 and 3 stop here, so any task started from this method carries some other
        // status and therefore sends a follow request in doRequest.
        if (followStatus == 1 || followStatus == 3 || followStatus == 2) {
            ToastUtils.show(context, "该好友已关注");
            return;
        }

        LoginLauncher.runAfterLogin(context, "AttractedButton.onClickHandler", new Runnable() {
            @Override
            public void run() {
                // userId and followStatus are read when the Runnable runs, so the task uses their
                // values at that moment rather than at the click.
                new FollowTask(userId, followStatus).execute();
            }
        });
    }

    public void updateFollowState(final int type) {
        // Statuses 0 and 4 show the follow label at full alpha. Status 1 shows the followed label
        // and 2 and 3 the mutual label, both at 0.8 alpha. Any other value leaves the button
        // unchanged.
        switch (type) {
            case 0:
            case 4:
                setAlpha(1.0f);
                setTextColor(context.getResources().getColorStateList(R.drawable.ktv_judges_attract_btn_textcolor_select));
                setFollowBtn(context.getString(R.string.ktv_focus));
                break;

            case 1:
                setTextColor(context.getResources().getColorStateList(R.drawable.ktv_judges_attract_btn_textcolor_a40_select));
                setFollowBtn(context.getString(R.string.ktv_find_friend_star_square_have_focus));
                setAlpha(0.8f);
                break;

            case 2:
            case 3:
                setTextColor(context.getResources().getColorStateList(R.drawable.ktv_judges_attract_btn_textcolor_a40_select));
                setFollowBtn(context.getString(R.string.ktv_r_followed_each_other));
                setAlpha(0.8f);
                break;
            default:
                break;
        }
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    private void setFollowBtn(String label) {
        setText(label);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void reset() {
    }

    /**
     * Re-renders on every call, so setting 0 on a fresh button still draws the label.
     */
    public void setFollowStatus(int startType) {
        this.followStatus = startType;
        updateFollowState(followStatus);
    }

    @Override
    public boolean isClickable() {
        // Clickability lives only in clickableFlag because setClickable below does not call super,
        // so this returns exactly what setClickable last received.
        return clickableFlag;
    }

    private boolean clickableFlag;

    @Override
    public void setClickable(boolean clickable) {
        clickableFlag = clickable;
    }

    public void applyFollowResult(FollowTask task, FollowResult result) {
        // A followFlag of 1 counts as success in toggleFollow and sets the mutual status 3; any
        // other flag steps the status on from its current value.
        task.toggleFollow(result.getFollowFlag() == 1);
    }

    protected Context context;

    protected class FollowTask extends AsyncTask<Void, Void, FollowResult> {

        private long targetUserId;

        private int followType;

        public FollowTask(long targetUserId, int followType) {
            this.targetUserId = targetUserId;
            this.followType = followType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(Void... params) {
            // Any exception becomes null, and onResult shows the generic failure toast.
            try {
                return doRequest();
            } catch (Exception e) {
                return null;
            }
        }

        protected FollowResult doRequest() {
            FollowResult result;
            // Types 1 and 3 send an unfollow request; every other type sends a follow request.
            if (followType == 1 || followType == 3) {
                result = new UnfollowUserProtocol().request(2, targetUserId);
            } else {
                result = new FollowUserProtocol().request(2, targetUserId);

            }
            return result;
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            onResult(result);
        }

        protected void onResult(FollowResult result) {
            if (result != null) {
                // A response with status 1 applies the result, and other statuses pass their error
                // code to showError. A null result, which is what an exception in doInBackground
                // produces, passes 0 and gets the default failure text.
                if (result.getStatus() == 1) {
                    applyFollowResult(FollowTask.this, result);
                } else {
                    showError(result.getErrorCode());
                }
                setClickable(true);
            } else {
                showError(0);
            }
        }

        private void toggleFollow(boolean succeed) {
            // When followFlag is not 1, status 1 becomes 0, 3 becomes 2, 0 becomes 1, and any
            // other value, such as 4, becomes 3. For example, starting at 0 with followFlag 0
            // yields 1, the followed label and the success toast.
            if (succeed) {
                followType = 3;
            } else if (followType == 1) {
                followType = 0;
            } else if (followType == 3) {
                followType = 2;
            } else if (followType == 0) {
                followType = 1;
            } else {
                followType = 3;
            }


            followStatus = followType;
            updateFollowState(followStatus);
            // Results 0 and 2 count as unfollowed and show the cancel toast; every other result
            // shows the success toast.
            if (followType != 0 && followType != 2) {
                ToastUtils.show(context, "关注成功");

                if (portal == 1) {
                    //******友媒统计start******//
                    UmsAgent.trackEventWithValue(context, "ktv_judge_follow", "1");
                    //******友媒统计end******//
                }
            } else {
                ToastUtils.show(context, "已取消关注");
            }
        }

        private void showError(int errorCode) {
            // reset is empty in this class, so this does nothing unless a subclass overrides it.
            reset();
            String errorMsg = "关注失败";
            if (errorCode == 31701) {
                errorMsg = context.getString(R.string.ktv_error_msg_follow_blacklist1);
                // For both resource-string codes, each "ta" in the text is replaced by a pronoun
                // picked by sex: 0 gives 她, 1 gives 他, anything else gives TA. The other listed
                // codes use fixed text, and unknown codes, including 0, keep the default.
                if (sex == 0) {
                    errorMsg = errorMsg.replace("ta", "她");
                } else if (sex == 1) {
                    errorMsg = errorMsg.replace("ta", "他");
                } else {
                    errorMsg = errorMsg.replace("ta", "TA");
                }
            } else if (errorCode == 31704) {
                errorMsg = context.getString(R.string.ktv_error_msg_follow_blacklist2);
                if (sex == 0) {
                    errorMsg = errorMsg.replace("ta", "她");
                } else if (sex == 1) {
                    errorMsg = errorMsg.replace("ta", "他");
                } else {
                    errorMsg = errorMsg.replace("ta", "TA");
                }
            } else if (errorCode == 31703) {
                errorMsg = "你关注的用户数已超过上限";
            } else if (errorCode == 31712) {
                errorMsg = "对方的粉丝数已超过上限";
            } else if (errorCode == 20001) {
                errorMsg = "网络繁忙, 请重试";
            }
            ToastUtils.show(context, errorMsg);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
