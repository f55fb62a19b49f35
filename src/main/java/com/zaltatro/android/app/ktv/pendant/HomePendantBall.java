/*
 * Shows a draggable floating ball holding one invite card: avatar, nickname, sex icon, level,
 * source tag, a notice checkbox, and accept and reject buttons. show must run first, once per
 * instance, because it inflates the views, attaches the ball to the root and creates the countdown
 * task that the other methods dereference. openBall hands an entity to an InviteBinder, which
 * fills the views, sets currentEntity, starts the countdown on the reject button and shows the
 * ball. currentEntity is the shared state: click handlers, the drag callback and the countdown all
 * read it, and clearing it stops them acting.
 */
package com.zaltatro.android.app.ktv.pendant;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.android.app.pendant.ExposureLayout;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KtvDragBall;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRobotInViteMsg;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.stat.UmsAgent;

public class HomePendantBall extends PendantEventHolder {

    /**
     * Volatile so the click handlers and countdown runnable see the latest write; each reader
     * copies it into a local so the null check and the callback use the same value.
     */
    private volatile PendantEntity currentEntity;
    private KtvDragBall dragBall;
    private Context context;
    /**
     * Binder from the most recent openBall; it is marked cancelled when the next openBall arrives.
     */
    private InviteBinder currentBinder;
    /**
     * A single instance reused for every invite; buildLevelConfig overwrites its fields in place
     * rather than allocating per call.
     */
    private KingPkLevelConfig levelConfig;

    private ImageView headImage;
    private TextView nicknameView;
    private ImageView sexImage;
    private TextView levelView;
    private RoundTextView sourceView;
    private SkinBasicIconCheckbox noticeCheckbox;
    private TextView rejectView;
    private TextView acceptView;

    /**
     * One runnable instance for the whole ball, so removeCallbacks in apply can drop any pending
     * tick before a new chain is posted.
     */
    private CountdownTask countdownTask;

    private PendantListener<PendantEntity> listener;

    HomePendantBall(Context context) {
        this.context = context;
    }

    /**
     * Throws IllegalStateException if called again, since dragBall is assigned here and never
     * reset to null.
     */
    public void show(ViewGroup root, float scale) {
        // 确定 ball 已移除
        if (isAttached()) {
            throw new IllegalStateException("this has attached");
        }
        // Falls back to the root's context when the ball was built with a null context.
        if (context == null) {
            context = root.getContext();
        }
        View content = LayoutInflater.from(context).inflate(R.layout.global_pendant_ball_content, null);
        new ExposureLayout.ExposureListener() {
            @Override
            public void a() {
                PendantEntity entity = currentEntity;
                if (listener != null && entity != null) {
                    listener.onTimeout(entity);
                }
            }
        };
        // One listener serves both buttons and dispatches on the view id.
        View.OnClickListener click = new View.OnClickListener() {

            public void handleClick(View component) {
                final int id = component.getId();
                PendantEntity entity = currentEntity;
                // Taps arriving after the entity was cleared, or before a listener is set, are
                // dropped.
                if (listener == null || entity == null) {
                    return;
                }
                if (id == R.id.ktv_accept) {
                    listener.onAccept(component, entity);
                } else if (id == R.id.ktv_reject) {
                    // Reason 0 is the user-initiated reject code defined on PendantListener.
                    listener.onReject(component, entity, 0);
                }
            }

            @Override
            public void onClick(View component) {
                // A tracking failure is swallowed so the click still reaches handleClick.
                try {
                    DataCollector.getInstance().trackClick(component);
                } catch (Throwable t) {
                    //ignore
                }
                handleClick(component);
            }
        };
        View acceptComponent = content.findViewById(R.id.ktv_accept);
        View rejectComponent = content.findViewById(R.id.ktv_reject);
        acceptComponent.setOnClickListener(click);
        rejectComponent.setOnClickListener(click);

        headImage = (ImageView) content.findViewById(R.id.ktv_head_img);
        nicknameView = (TextView) content.findViewById(R.id.ktv_nickname);
        sexImage = (ImageView) content.findViewById(R.id.ktv_sex_img);
        levelView = (TextView) content.findViewById(R.id.ktv_level_tv);
        sourceView = (RoundTextView) content.findViewById(R.id.ktv_friend_from);
        noticeCheckbox = (SkinBasicIconCheckbox) content.findViewById(R.id.ktv_notice_checkbox);
        Drawable checkDrawable = context.getResources().getDrawable(R.drawable.kg_modify_pwd_checked);
        Drawable unCheckDrawable = context.getResources().getDrawable(R.drawable.kg_modify_pwd_normal);
        noticeCheckbox.a(unCheckDrawable, checkDrawable, context.getResources().getColor(R.color.skin_text_qt), context.getResources().getColor(R.color.skin_text_qt));

        //rejectView 是 CountdownTask 的实际位置
        rejectView = (TextView) rejectComponent;
        acceptView = (TextView) acceptComponent;

        dragBall = new KtvDragBall(context);
        dragBall.a(content).a(scale).a(root);
        // Notifies a reject with reason 0 for whatever entity is current, then clears
        // currentEntity so the countdown stops at its next tick and later taps are ignored.
        dragBall.a(new KtvDragBall.Callback() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onReject(rejectView, currentEntity, 0);
                }
                currentEntity = null;
            }
        });

        // The countdown writes into the reject button, so its label carries the remaining seconds.
        countdownTask = new CountdownTask(rejectView);
    }

    /**
     * Valid only after show, which assigns noticeCheckbox.
     */
    public boolean isNoticeChecked() {
        return noticeCheckbox.isChecked();
    }

    /**
     * Becomes true once show creates dragBall and stays true for the life of the instance.
     */
    public boolean isAttached() {
        return dragBall != null;
    }

    public void setListener(PendantListener listener) {
        this.listener = listener;
    }

    /**
     * The same event name is reported either way; for a robot invite two extra "1" arguments are
     * passed.
     */
    public void showBall(boolean allowEntrance) {
        //机器人邀请时附带参数上报
        PendantEntity entity = getCurrentEntity();
        if (entity != null && entity.getPayload() instanceof KingPkRobotInViteMsg) {
            UmsAgent.a(context, "ktv_singerpk_friendgame_invite_popupview", "1", "1");
        } else {
            UmsAgent.b(context, "ktv_singerpk_friendgame_invite_popupview");
        }
        dragBall.a(allowEntrance);
    }

    public void hideBall(boolean allowEntrance) {
        dragBall.b(allowEntrance);
    }

    /**
     * The previous binder is only flagged, so a binder that has already finished apply keeps its
     * effect on the views. The new binder receives the negation of dragBall.a(), which it later
     * passes to showBall.
     */
    public void openBall(PendantEntity entity) {
        InviteBinder prevBinder = currentBinder;
        if (prevBinder != null) {
            prevBinder.cancel();
        }
        LogUtils.b("HomePendantUI", "openBallOnReady ball showing " + dragBall.a());
        InviteBinder binder = new InviteBinder(entity, !dragBall.a());
        binder.bind();
        currentBinder = binder;
        LogUtils.debug("HomePendantUI", "openBallOnReady");
    }

    /**
     * Does nothing before show, when headImage is still null. Clearing currentEntity makes the
     * countdown stop at its next tick.
     */
    public void clearBall(boolean allowEntrance) {
        if (headImage == null) {
            return;
        }
        headImage.setImageDrawable(null);
        currentEntity = null;
        currentBinder = null;
        hideBall(allowEntrance);
    }

    /**
     * Copies the image into slot 2, the colour into colour slot 2 and the name into the honour
     * text, and blanks slots 1 and 3. With a null bean it returns the stored config unchanged; a
     * freshly created one is empty.
     */
    private KingPkLevelConfig buildLevelConfig(KingPkInviteMsg.LevelInfoBean levelInfoBean) {
        if (levelConfig == null) {
            levelConfig = new KingPkLevelConfig();
        }
        if (levelInfoBean != null) {
            levelConfig.setAndroidImg1("");
            levelConfig.setAndroidImg2(levelInfoBean.getImg());
            levelConfig.setAndroidImg3("");
            levelConfig.setLevel(levelInfoBean.getLevel());
            levelConfig.setTypeColor1("");
            levelConfig.setTypeColor2(levelInfoBean.getColor());
            levelConfig.setHonorContent(levelInfoBean.getName());
        }
        return levelConfig;
    }

    /**
     * Reposts itself every second while currentEntity is set and unexpired. For example, with
     * 11,600 ms left the label shows 11 and the next tick follows 1 s later.
     */
    private class CountdownTask implements Runnable {

        private TextView countdownView;

        CountdownTask(TextView countdownView) {
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            PendantEntity entity = currentEntity;
            if (entity == null) {
                return;
            }
            // On expiry it reports reason 1 once and stops reposting; currentEntity is left as it
            // is.
            if (entity.isExpired()) {
                LogUtils.debug("HomePendantUI",
                        "entity timeout id:" + entity.getId());
                if (listener != null) {
                    listener.onReject(countdownView, entity, 1);
                }
                return;
            }
            countdownView.setText(String.format("忽略(%s)", entity.remainingSeconds()));
            countdownView.postDelayed(this, 1000);
        }
    }

    /**
     * Holds one entity and its payload, which is read as a KingPkInviteMsg.
     */
    private class InviteBinder {

        private PendantEntity entity;

        private KingPkInviteMsg invite;

        private boolean cancelled;

        private boolean ballShowing;

        InviteBinder(PendantEntity entity, boolean ballShowing) {
            this.entity = entity;
            this.invite = entity.getPayload();
            this.ballShowing = ballShowing;
        }

        void cancel() {
            this.cancelled = true;
        }

        /**
         * A null payload leaves everything untouched: no avatar load, no currentEntity change, and
         * the ball is not shown. Otherwise the avatar loads as a circle with the default icon as
         * placeholder and error image, and apply runs immediately.
         */
        public void bind() {
            if (invite == null) {
                return;
            }
            Glide.with(context).load(ImageUrlUtils.getImageUrl(invite.getHeadImg())).transform(
                    new BitmapTransformation[]{new GlideCircleTransform(context)}
            ).placeholder(R.drawable.icon_singer_image_default)
                    .error(R.drawable.icon_singer_image_default)
                    .into(headImage);
            apply();
        }

        private void apply() {
            if (cancelled) {
                return;
            }
            // Set before the countdown is posted so that the first tick sees this entity.
            currentEntity = this.entity;
            nicknameView.setText(invite.getNickName());
            // Sex 1 gets the male icon; any other value gets the female icon.
            sexImage.setImageResource(invite.getSex() == 1 ? R.drawable.ktv_male_icon : R.drawable.ktv_female_icon);
            if (invite.getLevelInfo() != null) {
                KingPkHelper.bindLevelText(levelView,
                        buildLevelConfig(invite.getLevelInfo()));
            } else {
                KingPkHelper.bindLevelText(levelView, null);
            }
            if (TextUtils.isEmpty(invite.getSource())) {
                sourceView.setVisibility(View.GONE);
            } else {
                sourceView.setText(invite.getSource());
                sourceView.setVisibility(View.VISIBLE);
            }
            // The checkbox starts unchecked for every new invite.
            noticeCheckbox.setChecked(false);
            // Removing before posting keeps a single countdown chain. Without it, a second
            // openBall would run two chains and the label would update twice per second.
            rejectView.removeCallbacks(countdownTask);
            rejectView.postDelayed(countdownTask, 0);
            // The ball is shown last, after every view has been filled.
            showBall(ballShowing);
        }
    }

    public PendantEntity getCurrentEntity() {
        return currentEntity;
    }
}
