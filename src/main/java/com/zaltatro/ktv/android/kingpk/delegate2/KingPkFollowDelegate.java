/*
 * Tracks whether the current user follows one other user and drives a follow icon and an optional
 * follow button from that relation. checkFollowStatus stores the target id and, unless the
 * relation is already 1, asks CheckRelationProtocol. A reply of 1 restyles the views as followed;
 * 0 or 2 reveals a clickable icon. Clicks on the icon or the button call requestFollow, which runs
 * FollowUserProtocol on an io thread and applies the result on the main thread before notifying
 * FollowListener. UserRelationEvent updates the same relation field, and onDestroy2 cancels a
 * pending request.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FollowUtils;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.live.protocol.CheckRelationProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KingPkFollowDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Sent as the tracking source when the click comes from the follow button instead of the icon.
     */
    public static final String SOURCE_PK = "3";

    private View followIcon;
    private TextView followButton;

    /**
     * 1 means followed; 0 and 2 are both treated as not followed for the icon and the tip. Starts
     * at 0.
     */
    private int relation;
    private long userId;

    private rx.Subscription subscription;
    private FollowListener listener;
    /**
     * Blocks repeat clicks while a follow request is in flight; only the result callback resets
     * it.
     */
    private boolean requesting;
    /**
     * Makes showFollowTip post its notice at most once per delegate.
     */
    private boolean alertShown;
    private String pageTag = "";
    private String entrySource;
    /**
     * Loaded lazily on the first refresh that has a button, because it needs the activity.
     */
    private GradientDrawable unfollowBackground;
    private GradientDrawable followedBackground;

    public void setFollowButton(TextView followButton) {
        if (followButton == null) {
            return;
        }
        this.followButton = followButton;
        // The tag records the relation as it was when the button was attached; it is not updated
        // later.
        followButton.setTag(relation);
        followButton.setOnClickListener(this);
        refreshFollowState();
    }

    /**
     * Followed hides the icon, and the button gets the disabled gradient, white text, the "已关注"
     * label and is disabled. Not followed uses the normal gradient and blue text and enables the
     * button, leaving its text as it is. The button is made visible in both cases.
     */
    private void refreshFollowState() {
        boolean followed = relation == 1;
        if (followIcon != null) {
            followIcon.setVisibility(followed ? View.GONE : View.VISIBLE);
        }

        if (followButton != null) {
            followButton.setVisibility(View.VISIBLE);
            if (unfollowBackground == null) {
                loadBackgrounds();
            }

            GradientDrawable gradientDrawable = followed ? followedBackground : unfollowBackground;
            followButton.setBackgroundDrawable(gradientDrawable);

            int color = followed ? Color.WHITE : Color.parseColor("#1B25B4");
            followButton.setTextColor(color);
            if (followed) {
                followButton.setEnabled(false);
                followButton.setText("已关注");
            } else {
                followButton.setEnabled(true);
            }
        }
    }

    private void loadBackgrounds() {
        followedBackground = TopBarGradients.getDisabledGradient(getActivity2());
        unfollowBackground = TopBarGradients.getNormalGradient(getActivity2());
    }

    public KingPkFollowDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setEntrySource(String entrySource) {
        this.entrySource = entrySource;
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        followIcon = contentView.findViewById(R.id.ktv_add_follow_icon);
        if (followIcon != null) {
            // Hidden until the relation check reports not followed.
            followIcon.setVisibility(View.GONE);
        }
    }

    public void checkFollowStatus(final long userId) {
        // Ids of 0 or less are ignored and the stored id is kept. When already followed, the id is
        // still stored but no network check is made.
        if (userId <= 0) {
            return;
        }
        this.userId = userId;

        if (relation == 1) {
            return;
        }

        // Only onNext acts; errors and completion are ignored. Relation values other than 0, 1 and
        // 2 are stored but change no view.
        new CheckRelationProtocol().check(userId, new rx.Observer<RelationshipEntity>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(RelationshipEntity relationshipEntity) {
                if (relationshipEntity != null) {
                    KingPkFollowDelegate.this.relation = relationshipEntity.relation;
                    if (KingPkFollowDelegate.this.relation == 1) {
                        refreshFollowState();
                    }
                    if (KingPkFollowDelegate.this.relation == 0 ||
                            KingPkFollowDelegate.this.relation == 2) {
                        if (followIcon != null) {
                            followIcon.setFocusable(true);
                            followIcon.setClickable(true);
                            followIcon.setOnClickListener(KingPkFollowDelegate.this);
                            followIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public void showFollowTip() {
        // Posts the tip only while not followed, and only once.
        if (relation == 0 || relation == 2) {
            if (alertShown){
                return;
            }
            alertShown = true;
            MessageNoticeEvent noticeEvent = new MessageNoticeEvent(5);
            noticeEvent.obj = "亲，加个关注，以后一起玩～";
            EventBus.getDefault().post(noticeEvent);
        }
    }

    public void onFollowClick(View v) {
        int id = v.getId();
        // Only the follow icon and the follow button trigger a request; clicks on other views are
        // ignored.
        if (id == R.id.ktv_add_follow_icon || id == R.id.ktv_add_follow) {
            if (requesting) {
                return;
            }

            if (!StringUtils.isEmpty(entrySource)){
                // Tracked only when an entry source is set; the button reports SOURCE_PK and the
                // icon reports the entry source.
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_pkpage_follow_click", (id == R.id.ktv_add_follow ? SOURCE_PK : entrySource), pageTag);
            }

            requestFollow();
        }
    }

    private void requestFollow() {
        // A stored id of 0 or less means checkFollowStatus never received a valid id. A logged-out
        // user gets a login hint instead of a request.
        if (userId <= 0) {
            return;
        }
        if (!GlobalUser.isLoggedIn()) {
            MessageNoticeEvent.postLoginHint();
            return;
        }

        requesting = true;
        // Captures the target so that a result arriving after checkFollowStatus switched users
        // does not mark the new user as followed.
        final long requestedId = userId;
        subscription = rx.Observable.just(userId).subscribeOn(Schedulers.io()).map(new rx.functions.Func1<Long,
                FollowResult>() {
            @Override
            public FollowResult call(Long userId) {
                requesting = true;
                return new FollowUserProtocol().request(12, userId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
                requesting = false;
                boolean success = false;
                if (result.isSuccess()) {
                    success = true;
                    // Example: a request for user 100 is pending when checkFollowStatus(200) runs;
                    // on success userId is 200, not 100, so relation stays as it was, but the
                    // toast, the refresh and the listener call with 100 still happen.
                    if (requestedId == userId) {
                        relation = 1;
                    }
                    ToastUtils.show(activity, "关注成功");
                    refreshFollowState();
                } else {
                    FollowUtils.showFollowResultToast(activity, result);
                }

                if (listener != null) {
                    listener.onFollowResult(success, requestedId);
                }
            }
        });
    }

    /**
     * Stops the result from being delivered after the delegate is destroyed.
     */
    private void unsubscribeRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        unsubscribeRequest();
    }

    public void setFollowListener(FollowListener listener) {
        this.listener = listener;
    }

    public void onEventMainThread(UserRelationEvent event) {
        // Ignores null events, relation type 0 and events about other users.
        if (event == null || event.getRelationType() == 0 || event.getUserId() != userId) {
            return;
        }

        int relation = event.getRelationType();
        if (relation == 1) {
            this.relation = 1;
            refreshFollowState();
        } else if (relation == 2) {
            // Type 2 maps to 0, which is not followed; types other than 1 and 2 are ignored.
            this.relation = 0;
            refreshFollowState();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignore) {
        }
        onFollowClick(v);
    }

    /**
     * Called on the main thread after each completed request, with the success flag and the id
     * that was requested.
     */
    public interface FollowListener {
        void onFollowResult(boolean isSuccess, long memberId);
    }
}
