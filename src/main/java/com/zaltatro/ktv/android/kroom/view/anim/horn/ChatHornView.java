/*
 * Shows one horn: an avatar with a rank effect next to the text "name：content", where the
 * shortened name is a colored, clickable span. bind fills both parts, passes the span through
 * ShareDescFormatter before setting it, and makes an avatar click post a user event built from the
 * same data. The view is inflated in the constructor, so bind needs no set-up call first.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;

import de.greenrobot.event.EventBus;

public class ChatHornView extends FrameLayout {

    private KRoomRankAvatarView avatarView;
    private TextView contentView;

    public ChatHornView(Context context) {
        this(context, null);
    }

    public ChatHornView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so initViews has found avatarView and contentView before bind
     * can run.
     */
    public ChatHornView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void bind(final HornAnimationSource.HornAnimationData data) {
        // Avatar errors are caught and printed so the text is still bound.
        try {
            avatarView.setAvatarUrl(data.getHornFromUserAvatarUrl());
            avatarView.setAvatarEffectUrl(data.getRankRewardLevelId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString origin = buildHornSpan(
                data.getHornFromUserName(),
                data.getHornFromUserAvatarUrl(),
                data.getHornFromUserId(),
                data.getHornContent());
        SpannableString spannableString = ShareDescFormatter
                .format(
                        getContext(),
                        contentView,
                        origin);
        contentView.setText(spannableString);

        // The listener captures this call's data, so each bind replaces the previous target.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector
                            .getInstance()
                            .trackClick(view);
                } catch (Throwable e) {
                }
                openUserProfile(data);
            }
        });
    }


    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_chat_horn_view, this);
        avatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_from_user_avatar);
        contentView = (TextView) findViewById(R.id.ktv_horn_content);
        avatarView.attachAvatarView();
    }


    /**
     * Builds a PlayerBase from only the horn's name, avatar and user id, and tags the event with
     * the current room from LoopLiveRoomFragment.
     */
    private void openUserProfile(HornAnimationSource.HornAnimationData data) {
        PlayerBase playerBase = new PlayerBase();
        playerBase.setNickname(data.getHornFromUserName());
        playerBase.setHeadImg(data.getHornFromUserAvatarUrl());
        playerBase.setPlayerId(data.getHornFromUserId());
        KtvKRoomEvent event = new KtvKRoomEvent(850, playerBase);
        event.setRoomId(LoopLiveRoomFragment.roomId);
        EventBus.getDefault().post(event);
    }

    /**
     * Names longer than 8 characters keep their first 8 plus an ellipsis, so "abcdefghij" becomes
     * "abcdefgh…"; null and empty names come back unchanged.
     */
    private String ellipsizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.length() > 8) {
            return name.substring(0, 8) + "\u2026";
        }
        return name;
    }

    private SpannableString buildHornSpan(final String name, final String avatarUrl, final long userId, String content) {
        // A null name becomes empty, giving a zero-length name span and text that starts with the
        // full-width colon.
        String showName = ellipsizeName(name == null ? "" : name);
        String fullText = showName + "：" + content;
        SpannableString span = new SpannableString(fullText);
        // The callbacks return the full, unshortened name, not the shortened one shown in the
        // text.
        UserClickSpan userClickSpan = new UserClickSpan(false, new IUserClickSpan() {
                    @Override
                    public String getClickUserName() {
                        return name;
                    }

                    @Override
                    public String getClickUserAvatar() {
                        return avatarUrl;
                    }

                    @Override
                    public long getClickUserId() {
                        return userId;
                    }
                }
        );
        userClickSpan.setColor(Color.parseColor("#7DFDFF"));
        // The span covers only the shown name, e.g. 0 to 9 for "abcdefgh…", leaving the colon out;
        // the exclusive flags stop text inserted at either edge from joining the span.
        span.setSpan(userClickSpan, 0, showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Empty; ChatHornAnimationLayout calls it before each slide, but it changes nothing.
     */
    public void reset() {

    }

}
