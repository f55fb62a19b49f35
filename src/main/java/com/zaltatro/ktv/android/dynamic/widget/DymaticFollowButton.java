package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.ktv.android.common.helper.FollowUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.FollowButtonHolder;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 推荐用户列表 (动态推荐、可能认识的人、粉丝榜) 里的关注按钮.
 * 未关注 (或只被对方关注) 时显示"关注", 点击登录后关注该用户; 成功后显示"已关注"/"相互关注".
 * 已关注时点击不做任何事 (这里不能取消关注).
 */
public class DymaticFollowButton extends TextView {

    public static final int R_NO_RELATION = 0;
    public static final int R_HAS_FOLLOWED = 1;
    public static final int R_BE_FOLLOWED = 2;
    public static final int R_FOLLOWED_EACH_OTHER = 3;

    private int status;
    private long userId;
    /** 这一行的列表数据, 和用户 id 一起绑定. */
    private Object data;
    private int fromPage;
    private String statistics;
    private String p1;
    private int source;
    private int cardId;
    /** 为 true 时关注成功后发出 FollowButtonHolder 事件, 由列表刷新这一行 (例如播放关注动画). */
    private boolean followSuccessRefreshView;
    private boolean requesting;

    public DymaticFollowButton(Context context) {
        super(context);
        init();
    }

    public DymaticFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DymaticFollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHandler();
            }
        });
        refreshView();
    }

    public void bindData(Object data, long userId) {
        this.data = data;
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
        refreshView();
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setFollowSuccessRefreshView(boolean followSuccessRefreshView) {
        this.followSuccessRefreshView = followSuccessRefreshView;
    }

    /** 结束进行中的状态并按当前关注状态重画 (列表播放完关注动画后调用). */
    public void reset() {
        requesting = false;
        setEnabled(true);
        refreshView();
    }

    private boolean isFollowed() {
        return status == R_HAS_FOLLOWED || status == R_FOLLOWED_EACH_OTHER;
    }

    private void refreshView() {
        if (status == R_FOLLOWED_EACH_OTHER) {
            setText("相互关注");
        } else if (status == R_HAS_FOLLOWED) {
            setText("已关注");
        } else {
            setText("关注");
        }
        setSelected(isFollowed());
    }

    private void onClickHandler() {
        if (isFollowed() || requesting || userId <= 0) {
            return;
        }
        LoginLauncher.runAfterLogin(getContext(), "DymaticFollowButton.onClickHandler", new Runnable() {
            @Override
            public void run() {
                requesting = true;
                setEnabled(false);
                new FollowTask(userId).execute();
            }
        });
    }

    /** 统计值: 来源页#位置#推荐来源#卡片id#附加参数 */
    private void trackFollow(boolean success) {
        String value = fromPage + "#" + (statistics == null ? "" : statistics) + "#" + source + "#" + cardId
                + "#" + (p1 == null ? "" : p1);
        UmsAgent.trackEventWithValue(getContext(), success ? "ktv_recommend_follow_success" : "ktv_recommend_follow_fail", value);
    }

    private class FollowTask extends AsyncTask<Void, Void, FollowResult> {
        private final long targetId;
        /** 发起关注时绑定的行数据和状态, 按钮被复用后仍更新原来那一行. */
        private final Object targetData = data;
        private final int startStatus = status;

        FollowTask(long targetId) {
            this.targetId = targetId;
        }

        @Override
        protected FollowResult doInBackground(Void... voids) {
            try {
                return new FollowUserProtocol().request(2, targetId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            requesting = false;
            setEnabled(true);
            // 按钮已被复用到别的用户时, 只提示, 不改它现在的状态
            boolean sameUser = targetId == userId;
            if (result != null && result.getStatus() == 1) {
                trackFollow(true);
                int followedStatus = startStatus == R_BE_FOLLOWED ? R_FOLLOWED_EACH_OTHER : R_HAS_FOLLOWED;
                if (targetData instanceof IDymaticFollow) {
                    ((IDymaticFollow) targetData).setStatus(followedStatus);
                }
                if (sameUser) {
                    status = status == R_BE_FOLLOWED ? R_FOLLOWED_EACH_OTHER : R_HAS_FOLLOWED;
                    // 行的数据也记下关注, 列表重画这一行时仍显示已关注
                    if (data instanceof IDymaticFollow) {
                        ((IDymaticFollow) data).setStatus(status);
                    }
                    refreshView();
                    if (followSuccessRefreshView) {
                        EventBus.getDefault().post(new FollowButtonHolder(DymaticFollowButton.this));
                    }
                }
                ToastUtils.show(getContext(), "关注成功");
            } else {
                trackFollow(false);
                if (result != null) {
                    FollowUtils.showFollowResultToast(getContext(), result);
                } else {
                    ToastUtils.show(getContext(), "关注失败");
                }
            }
        }
    }
}
