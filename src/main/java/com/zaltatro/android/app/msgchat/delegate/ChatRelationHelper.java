/*
 * Fills a chat screen's profile card for one other user. It fetches the user's profile off the
 * main thread, their newest opus and their online status, and loads their relation tag to the
 * signed-in user into a given button. Profile and opus results are merged into one KtvChatInfoMsg,
 * and each arrival re-runs updateViews, which draws nothing until the profile is present and the
 * views are bound. Clicks on the follow button, avatar and opus row reach handleClick through
 * onClick and act on the userId stored by the last load call. release drops the pending Rx work
 * and the title listener.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.msgentity.KtvChatInfoMsg;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.zone.helper.ZodiacUtils;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.userCenter.chat.GuestInfoApi;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatusResponse;
import com.zaltatro.dto.sing.news.RelationSecond;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.dto.sing.relation.RelationMainInfoList;
import com.zaltatro.dto.sing.relation.RelationMainInfoMember;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.dynamic.widget.KtvNickTextView;
import com.zaltatro.ktv.android.kingpk.request.PlayerOnlineStatusRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusListProtocol;
import com.zaltatro.ktv.android.protocol.relation.RelationMainInfoProtocol;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the views wired in bindView, so every click is routed by view id
 * rather than by separate listener objects.
 */
public class ChatRelationHelper implements View.OnClickListener {


    private ImageViewCompat albumView;
    private ImageViewCompat avatarView;

    private Context context;
    private KtvChatInfoMsg chatInfo;
    private TextView levelView;

    private ImageView frameView;
    private TextView autographView;
    private RoundRectTextView followButton;
    private TextView cityView;
    private KtvNickTextView nickView;

    private View opusLayout;
    private TextView opusNameView;
    private TextView ageView;
    private TextView constellationView;

    /**
     * Rebuilt in bindView with the real frame view, and later used by bindPlayer to show the level
     * and medals.
     */
    private KRoomUserStatusDelegate userStatusDelegate;

    private View rootView;


    /**
     * Outlives each updateViews call. It is only overwritten when chatInfo holds an opus, and
     * handleClick reads it to decide whether the opus row can play anything.
     */
    private OpusBaseInfo opusInfo;
    private View infoLayout;
    /**
     * Holds the pending follow request so that release can cancel it if the screen goes away
     * first.
     */
    private rx.Subscription followSubscription;
    /**
     * Holds the pending profile request so that release can cancel it. A new loadUserInfo call
     * replaces it.
     */
    private rx.Subscription loadSubscription;

    private TitleDelegate listDelegate;
    /**
     * Set by loadUserInfo and loadOnlineStatus but not by loadOpusInfo. The follow, avatar and
     * opus clicks all act on this id.
     */
    private long userId;

    private View infoRow;

    /**
     * Keeps the last relation list returned by loadRelation. Nothing else in the class reads it.
     */
    private List<RelationMainInfoMember> relationMembers;



    /**
     * frameView is still null here, so this delegate has no frame view until bindView creates a
     * new one with the bound view.
     */
    public ChatRelationHelper(Activity ctx) {
        this.context = ctx;
        userStatusDelegate = new KRoomUserStatusDelegate(ctx, null, frameView);
        userStatusDelegate.setRoomType(5);
    }


    /**
     * Must run before the card can render: until infoLayout is found, updateViews returns without
     * touching any view. This also swaps in the given Activity as context and rebuilds the status
     * delegate with the real frame view, using the same room type as the constructor.
     */
    public void bindView(View parent,Activity ctx) {
        this.context = ctx;
        rootView = parent;
        avatarView= (ImageViewCompat) ViewUtils.findView(parent, R.id.ktv_head);
        infoLayout= ViewUtils.findView(parent, R.id.kg_chat_ktv_getinfo_layout);
        frameView = (ImageView) ViewUtils.findView(parent, R.id.ktv_head_frame);
        userStatusDelegate = new KRoomUserStatusDelegate(ctx, null, frameView);
        userStatusDelegate.setRoomType(5);
        albumView = (ImageViewCompat) ViewUtils.findView(parent, R.id.ktv_album_img);
        nickView = (KtvNickTextView) ViewUtils.findView(parent, R.id.ktv_nick_name);

        ageView = (TextView) ViewUtils.findView(parent, R.id.ktv_zone_age);
        constellationView = (TextView) ViewUtils.findView(parent, R.id.ktv_zone_constellation);
        cityView = (TextView) ViewUtils.findView(parent, R.id.ktv_zone_city);
        autographView = (TextView) ViewUtils.findView(parent, R.id.ktv_autograph);
        opusNameView = (TextView) ViewUtils.findView(parent, R.id.ktv_opus_name);

        followButton = (RoundRectTextView) ViewUtils.findView(parent, R.id.ktv_focus);
        opusLayout = ViewUtils.findView(parent, R.id.ktv_opus_layout);
        levelView= (TextView) ViewUtils.findView(parent, R.id.ktv_kingpk_level);

        infoRow = ViewUtils.findView(parent, R.id.ktv_info);

        // All three listeners point at this object, so onClick and then handleClick decide the
        // action from the view id.
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        opusLayout.setOnClickListener(this);
    }

    /**
     * Starts at 0, so the first loadOnlineStatus call always passes the five-second check. The
     * value is shared across user ids, so a request for another user made within five seconds is
     * also dropped.
     */
    private long lastStatusRequestTime = 0;

    /**
     * Falls back to the application context when no Activity was supplied, because the later Glide
     * and resource calls in updateViews need one.
     */
    public void loadUserInfo(final long userId) {
        if (context == null) {
            context = KGCommonApplication.getContext();
        }
        this.userId = userId;

        // The profile lookup runs on the io scheduler and the result is delivered on the main
        // thread, because onNext touches views.
        loadSubscription = rx.Observable.just(userId).map(new rx.functions.Func1<Long, GuestUserInfoEntity>() {
            @Override
            public GuestUserInfoEntity call(Long aLong) {
                // Uses the captured userId parameter, not the emitted value, although both carry
                // the same id.
                GuestUserInfoEntity entity = GuestInfoApi.getGuestInfo((int) userId);
                return entity;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new rx.Subscriber<GuestUserInfoEntity>() {

            public void onCompleted() {

            }

            // On any failure the whole card is hidden, not just the fields that would have been
            // filled.
            public void onError(Throwable throwable) {
                if (infoLayout!=null){
                    infoLayout.setVisibility(View.GONE);
                }
            }

            public void onNext(GuestUserInfoEntity guestUserInfoEntity) {
                // Created lazily because the opus result may arrive first and already have created
                // the holder. Both loads write into the same object.
                if (chatInfo == null) {
                    chatInfo = new KtvChatInfoMsg();
                }
                chatInfo.guestUserInfoEntity = guestUserInfoEntity;

                // The title is pushed only when a listener is registered and a name exists.
                // setListener covers the case where the listener arrives after the profile.
                if (listDelegate != null && !TextUtils.isEmpty(getDisplayName())) {

                    listDelegate.setTitle(getDisplayName());
                }

                updateViews(userId);
            }
        }));


    }


    /**
     * Success shows or hides statusView from the first entry of the reply. Failure leaves the view
     * exactly as it was.
     */
    public void loadOnlineStatus(final long userId, final ImageView statusView) {
        this.userId = userId;
        // request the online status at most once every 5 seconds
        long currentTime = System.currentTimeMillis();
        // Example: a call at 10000 ms followed by one at 13000 ms is dropped because the gap of
        // 3000 is below 5000. A call at 15000 ms goes through, since 5000 is not below 5000.
        if (currentTime - lastStatusRequestTime < 5000) {
            return;
        }
        lastStatusRequestTime = currentTime;

        new PlayerOnlineStatusRequest(context).requestOnlineStatus((userId + ""), new PlayerOnlineStatusRequest.OnlineStatusCallback() {
            @Override
            public void onSuccess(DougePlayerOnlineStatusResponse result) {
                // Only the first entry of statusList is read. A null view, a null result or an
                // empty list changes nothing.
                if (statusView != null && result != null && CollectionUtils.isNotEmpty(result.statusList)) {

                    // isOnline equal to 1 shows the icon, and status then picks between the two
                    // drawables. Any other isOnline value hides the view.
                    if (result.statusList.get(0).isOnline == 1) {
                        statusView.setVisibility(View.VISIBLE);
                        if (result.statusList.get(0).status == 0) {
                            statusView.setImageResource(R.drawable.ktv_douge_online_icon);
                        } else {
                            statusView.setImageResource(R.drawable.ktv_douge_offline_icon2);
                        }

                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
            }
        });


    }


    /**
     * Only the first opus in the reply is kept. An empty or null reply leaves any earlier opus in
     * place and skips the redraw.
     */
    public void loadOpusInfo(final long userId) {
        OpusListProtocol opusProtocol = new OpusListProtocol(context);
        opusProtocol.request(userId, 1, 1, new OpusListProtocol.OpusListCallback() {
            @Override
            public void onSuccess(SGetOpusList_V2 result) {
                if (result != null && CollectionUtils.isNotEmpty(result.getOpusInfo())) {
                    if (chatInfo == null) {
                        chatInfo = new KtvChatInfoMsg();
                    }
                    chatInfo.opusBaseInfo = result.getOpusInfo().get(0);
                    // The userId argument is not read inside updateViews. The redraw also needs
                    // the profile, so an opus that arrives alone is stored and shown after the
                    // profile load finishes.
                    updateViews(userId);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {

            }
        });
    }

    /**
     * Wraps the id in a one-element PlayerBase list so the delegate can bind the level view and
     * load medals for that single player.
     */
    public void bindPlayer(final long playerId) {

        if (userStatusDelegate != null) {

            List<PlayerBase> players = new ArrayList<PlayerBase>();

            final PlayerBase p = new PlayerBase();
            p.setPlayerId(playerId);
            players.add(p);
            userStatusDelegate.setConfirmType(-1);
            userStatusDelegate.bindUsers(levelView, p);

            userStatusDelegate.loadMedals(players);


        }
    }

    /**
     * Redraws the whole card from chatInfo. It can be called any number of times, once for each
     * profile or opus arrival.
     */
    private void updateViews(long userId) {

        if (chatInfo == null || chatInfo.guestUserInfoEntity == null) {
            return;
        }


        if (infoLayout == null) {
            return;
        }

        // user types 1 and 3 get no info card
        if (chatInfo.guestUserInfoEntity.getUserType() == 1 || chatInfo.guestUserInfoEntity.getUserType() == 3) {
            infoLayout.setVisibility(View.GONE);
            return;
        }


        // The row is hidden first. The age, constellation and city branches below each turn it
        // back on when they produce text, so it shows only if at least one does. Those three views
        // change visibility only inside their branches, so an empty source field leaves the
        // visibility from an earlier call.
        infoRow.setVisibility(View.GONE);

        // Same nickname-then-username fallback as getDisplayName, so the card and the title agree.
        if (StringUtils.isEmpty(chatInfo.guestUserInfoEntity.getNickname())) {
            nickView.setText(chatInfo.guestUserInfoEntity.getUserName());
        } else {
            nickView.setText(chatInfo.guestUserInfoEntity.getNickname());
        }

        // Gender 1 and 0 each get an icon on the right. Any other value clears the drawables, so a
        // stale icon from an earlier profile does not remain.
        if (chatInfo.guestUserInfoEntity.getGender() == 1) {
            nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ktv_male_icon_big), null);
        } else if (chatInfo.guestUserInfoEntity.getGender() == 0) {
            nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ktv_female_icon_big), null);
        } else {
            nickView.setCompoundDrawables(null, null, null, null);
        }
        //签名
        if (TextUtils.isEmpty(chatInfo.guestUserInfoEntity.getSignature())) {
            autographView.setVisibility(View.GONE);
        } else {
            autographView.setText(chatInfo.guestUserInfoEntity.getSignature());
            autographView.setVisibility(View.VISIBLE);
        }


        //头像
        Glide.with(context).load(ImageUrlUtils.getImageUrl(chatInfo.guestUserInfoEntity.getAvatarUrl())).placeholder(R.drawable.icon_user_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(avatarView);

        //年龄
        if (!TextUtils.isEmpty(chatInfo.guestUserInfoEntity.getBirthday())) {

            StringBuilder p = new StringBuilder();
            String ageText = TimeFormatUtils.resolveDate(chatInfo.guestUserInfoEntity.getBirthday());
            // If the birthday cannot be resolved to text, only the age view is hidden. infoRow
            // stays as the other fields leave it.
            if (!TextUtils.isEmpty(ageText)) {
                p.append(ageText).append("岁");
                ageView.setVisibility(View.VISIBLE);
                ageView.setText(p.toString());
                infoRow.setVisibility(View.VISIBLE);
            } else {
                ageView.setVisibility(View.GONE);
            }


        }


        //星座
        if (chatInfo.guestUserInfoEntity.getConstellation() != -1) {

            String con = ZodiacUtils.getConstellationName(chatInfo.guestUserInfoEntity.getConstellation(), "");
            if (!TextUtils.isEmpty(con)) {
                infoRow.setVisibility(View.VISIBLE);
                constellationView.setVisibility(View.VISIBLE);
                constellationView.setText(con);
            } else
                constellationView.setVisibility(View.GONE);
        }


        //城市

        if (!TextUtils.isEmpty(chatInfo.guestUserInfoEntity.getProvince())) {
            StringBuilder cityInfo = new StringBuilder();
            cityInfo.append(chatInfo.guestUserInfoEntity.getProvince());

            if (!TextUtils.isEmpty(chatInfo.guestUserInfoEntity.getCity())) {
                cityInfo.append(chatInfo.guestUserInfoEntity.getCity());
                cityView.setVisibility(View.VISIBLE);
                infoRow.setVisibility(View.VISIBLE);
                cityView.setText(cityInfo.toString());
            } else {
                cityView.setVisibility(View.GONE);
            }

        }


        // Unwraps the stored opus into the field that handleClick also reads.
        if (chatInfo.opusBaseInfo != null) {

            this.opusInfo = chatInfo.opusBaseInfo.getBaseInfo();
        }

        // An opus counts as playable only with a non-empty hash. handleClick applies the same test
        // before starting playback.
        if (opusInfo != null && !StringUtils.isEmpty(opusInfo.getOpusHash())) {
            opusLayout.setVisibility(View.VISIBLE);

            //歌曲
            opusNameView.setText(opusInfo.getOpusName());


            //专辑
            int radis = CommonUtils.dpToPx(context, 5.0F);
            // The album art gets 5 dp corners converted to pixels for this screen's density.
            Glide.with(context).load(ImageUrlUtils.getImageUrl(chatInfo.opusBaseInfo.getAlbumnURL())).placeholder(R.drawable.kg_new_album_default).transform(new BitmapTransformation[]{new CircleCropTransformation(context, radis, radis)}).into(albumView);


        } else {
            opusLayout.setVisibility(View.GONE);
        }

        // The card is revealed only after every child view has been set, so a half-filled card is
        // never shown.
        infoLayout.setVisibility(View.VISIBLE);


    }


    /**
     * 关注别人
     *
     * @param userId
     */
    private void followUser(final long userId) {
        // The network call runs on the io scheduler and the result is handled on the main thread,
        // where the toasts and the button change happen.
        followSubscription = rx.Observable.just(userId).subscribeOn(Schedulers.io()).map(new rx.functions.Func1<Long, FollowResult>() {
            @Override
            public FollowResult call(Long aLong) {
                UnfollowUserProtocol protocol = new UnfollowUserProtocol();
                FollowResult result = protocol.request(2, userId);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<FollowResult>() {
            @Override
            public void call(FollowResult followResult) {
                // Success hides the follow button, so it cannot be pressed twice. Failures are
                // split by status: statuses 1 and 3 use the second group of messages, and every
                // other status uses the first.
                if (followResult.isSuccess()) {
                    ToastUtils.show(context, "已关注");
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }

                } else if (followResult.getStatus() != 1 && followResult.getStatus() != 3) {

                    // Each known error code maps to its own toast, and any other code falls
                    // through to the generic failure toast. Code 20001 shows the same busy message
                    // in both branches.
                    if (followResult.getErrorCode() == 31701) {
                        ToastUtils.show(context, "由于对方设置，你无法对ta进行关注");
                    } else if (followResult.getErrorCode() == 31704) {
                        ToastUtils.show(context, "你已经拉黑ta了，无法再关注");
                    } else if (followResult.getErrorCode() == 31703) {
                        ToastUtils.show(context, "你关注的用户数已超过上限");
                    } else if (followResult.getErrorCode() == 31712) {
                        ToastUtils.show(context, "对方的粉丝数已超过上限");
                    } else if (followResult.getErrorCode() == 20001) {
                        ToastUtils.show(context, "网络繁忙, 请重试");
                    } else if (followResult.getErrorCode() == 31702) {
                        ToastUtils.show(context, "你已关注ta了，不需要再关注");
                    } else {
                        ToastUtils.show(context, "关注失败");
                    }
                } else {

                    if (followResult.getErrorCode() == 20001) {
                        ToastUtils.show(context, "网络繁忙, 请重试");
                    } else {
                        ToastUtils.show(context, "取消关注失败");
                    }
                }
            }
        });
    }


    /**
     * Only the profile load and the follow request are Rx subscriptions. The status, opus and
     * relation requests use callbacks and are not cancelled here.
     */
    public void release() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }

        if (listDelegate != null) {
            listDelegate = null;
        }

    }

    /**
     * Reads the id first, then returns early when isRepeatWithin(500) reports a repeated tap, so
     * rapid double taps do not send two follow requests.
     */
    public void handleClick(View v) {

        int id = v.getId();

        if (AppStatHelper.isRepeatWithin(500))
            return;

        if (id == R.id.ktv_focus) {
            // Acts on the userId stored by the last loadUserInfo or loadOnlineStatus call, so
            // those must run before the click can target the right user.
            followUser(userId);

        } else if (id == R.id.ktv_opus_layout) {
            //打开歌曲
            if (opusInfo != null && !StringUtils.isEmpty(opusInfo.getOpusHash())) {
                // Playback starts only for an opus that has a hash. Without one the tap does
                // nothing.
                FragmentStartHelper.playOpusDefault(opusInfo.getOpusId(), opusInfo.getOpusName(), userId, opusInfo.getOpusHash());
            }

        } else if (id == R.id.ktv_head) {

            FragmentStartHelper.openZonePage(userId);

        }
    }


    /**
     * Returns the nickname, or the username when the nickname is empty. Before the profile arrives
     * it returns an empty string, which the title callers treat as nothing to show.
     */
    public String getDisplayName() {
        if (chatInfo != null && chatInfo.guestUserInfoEntity != null) {
            String display = chatInfo.guestUserInfoEntity.getNickname();
            if (StringUtils.isEmpty(display)) {
                display = chatInfo.guestUserInfoEntity.getUserName();
            }

            return display;
        }

        return "";
    }

    /**
     * Covers the order in which the profile has already loaded before a listener is attached: the
     * title is set at once instead of waiting for another load.
     */
    public void setListener(TitleDelegate ld) {
        this.listDelegate = ld;
        if (ld != null && !TextUtils.isEmpty(getDisplayName())) {

            ld.setTitle(getDisplayName());
        }
    }


    /**
     * Prefers the avatar URL, falls back to the preferred avatar URL, and returns an empty string
     * before the profile has loaded.
     */
    public String getAvatarUrl() {
        if (chatInfo != null && chatInfo.guestUserInfoEntity != null) {
            String avatarString = chatInfo.guestUserInfoEntity.getAvatarUrl();
            if (StringUtils.isEmpty(avatarString)) {
                avatarString = chatInfo.guestUserInfoEntity.getPreferredAvatarUrl();
            }

            return avatarString;
        }

        return "";
    }


    /**
     * A null button or a followId of 0 returns without any request. Otherwise the signed-in user's
     * relation list is fetched and searched for followId.
     */
    public void loadRelation(final RoundRectTextView ob, final long followId) {
        if (ob == null || followId == 0)
            return;

        RelationMainInfoProtocol main = new RelationMainInfoProtocol(context);
        main.requestMainInfo(true, GlobalUser.getUserId(), 2, new RelationMainInfoProtocol.RelationMainInfoCallback() {
            @Override
            public void onSuccess(RelationMainInfoList result) {
                relationMembers = result.getOdsmembers();
                if (CollectionUtils.isNotEmpty(relationMembers)) {
                    // The first member that matches followId and has a known relation config sets
                    // the text and colour, shows the button and returns. A match without config
                    // hides the button and the scan goes on.
                    for (RelationMainInfoMember member : relationMembers) {
                        if (member != null && member.getUserId() == followId) {

                            RelationSecond second = RelationConfigCache.getSecondById(member.getsId());
                            if (second != null) {
                                // A custom relation name on the member wins over the default name
                                // from the cached config.
                                if (TextUtils.isEmpty(member.getsName())) {
                                    ob.setText(second.getsName());
                                } else {
                                    ob.setText(member.getsName());
                                }

                                // The fill colours are chosen by relation kind: one pair for cp
                                // relations, one for master relations, and one for everything
                                // else.
                                if (RelationConfigCache.isCpRelation(second.getsBeyondF())) {
                                    ob.setFillColor(RelationConfigCache.colorLightPink, RelationConfigCache.colorPink);
                                } else if (RelationConfigCache.isMasterRelation(second.getsBeyondF())) {
                                    ob.setFillColor(RelationConfigCache.colorSkyBlue, RelationConfigCache.colorBlue);
                                } else {
                                    ob.setFillColor(RelationConfigCache.colorYellow, RelationConfigCache.colorOrange);
                                }

                                ob.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                ob.setVisibility(View.GONE);
                            }
                        }
                    }

                }

                // Reached when no member both matches and has config, so the tag is hidden.
                ob.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ob.setVisibility(View.GONE);
            }

            @Override
            public void onSelfResolved(boolean isSuccess) {

            }
        });
    }


    /**
     * Any failure in click tracking is swallowed, so analytics can never stop handleClick from
     * running.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }
        handleClick(v);
    }
}
