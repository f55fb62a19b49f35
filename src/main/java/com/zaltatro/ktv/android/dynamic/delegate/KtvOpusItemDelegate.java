/*
 * Binds one opus feed row in a dynamic list and handles what the user does with it. bindView reads
 * an EventInfo and its OpusBaseInfo into the row's views, choosing visibility, labels, spans and
 * listeners by opus status, opus type, event type and the delegate's itemType. It hands the action
 * bar to a DynamicOpusUserActionUnit cached on each ViewHolder. The click, comment, gift, follow
 * and praise paths change the adapter's EventInfo in place and call bindView again on the visible
 * holder, so the row redraws without a reload. Playback goes through the host's global play
 * delegate, and follow, unfollow, comment add and comment delete are network requests whose
 * callbacks update the followedPlayers map, the comment list or the counts, often finding their
 * row again through selectedPosition.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.app.common.comment.utils.CommentSkinUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.LimitedGridView;
import com.zaltatro.dto.sing.event.DynamicNearbyEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.musicfees.vip.MusicFeeManager;
import com.zaltatro.framework.musicfees.vip.MusicFeeResult;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.BlackListUtil;
import com.zaltatro.ktv.android.common.helper.ContentFilter;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.GeoUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.TopicSpanHelper;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.common.stats.PlayCountTracker;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.ClickableMovementMethod;
import com.zaltatro.ktv.android.dynamic.adapter.CommentActionListener;
import com.zaltatro.ktv.android.dynamic.adapter.CommentAdapter;
import com.zaltatro.ktv.android.dynamic.adapter.ImageGridAdapter;
import com.zaltatro.ktv.android.dynamic.feed.OpusTraceHelper;
import com.zaltatro.ktv.android.dynamic.widget.DymaticContentRelativeLayout;
import com.zaltatro.ktv.android.protocol.base.LiveEncryptUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AddOpusCommentRequest;
import com.zaltatro.ktv.android.protocol.opus.DeleteOpusCommentRequest;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.android.zone.events.ZoneRefreshRequest;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.avatar.CommentMenu;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.delegate.AbsCommentFragment;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.util.KtvLabelUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Row delegate for opus items. It also registers itself as the touch listener of the rank block,
 * so onTouch can pass touches near that block to onRankTouch.
 */
public class KtvOpusItemDelegate extends DynamicRecyclerDelegate implements View.OnTouchListener {
    /**
     * Optional. When it is null, bindView does not touch the room-status view or the medal view.
     */
    protected KRoomUserStatusDelegate statusListener;
    /**
     * Created on the first blacklist choice in the comment menu and reused after that, with only
     * the target user id changed.
     */
    private BlackListUtil blacklistManager;
    /**
     * Ids of players followed from this list, each mapped to 1. ensureFollowMap creates it lazily,
     * and isNotFollowed treats a null map as "not followed" for every player.
     */
    private Map<Long, Integer> followedPlayers;
    /**
     * Created lazily by traceOpus and kept for later calls.
     */
    private OpusTraceHelper playbarHelper;
    /**
     * Adapter of the grid bound most recently. bindImageGrid overwrites this field on each bind,
     * so refreshLayoutSizes(true) resets only that last grid's adapter.
     */
    private ImageGridAdapter imageAdapter;
    /**
     * Set by showReplyInput. The sendComment callbacks dismiss it.
     */
    private AbsCommentFragment commentInputFragment;
    /**
     * Target of the reply being typed. buildCommentData attaches it to the locally added comment
     * when it is positive, and onCommentAdded resets it to 0.
     */
    private long replyToPlayerId;
    private String replyToNickname;
    /**
     * The three avatar slots of the gift strip, indexed 0 to 2 by bindSendGiftPlayers.
     */
    private int[] giftViewIds;
    private final int maxGiftShown;
    /**
     * Screen width in pixels. bindImageGrid uses it when the grid's parent has not been measured
     * yet.
     */
    private int contentWidth;
    private int imagePadding;
    private int singleImageWidth;
    /**
     * Width of one grid cell, computed by the last bindImageGrid call and reused by
     * refreshLayoutSizes(true).
     */
    private int columnWidth;
    /**
     * Pending follow request. cancelRequests unsubscribes it, so a late result does not update a
     * released delegate.
     */
    private Subscription followSubscription;
    private Subscription unfollowSubscription;
    /**
     * Created lazily by getRoundBackground. One instance is shared by every forwarded row.
     */
    private GradientDrawable roundBackground;
    /**
     * Row index given through setPendingPosition. onGiftSent reads it once, then resets it to -1;
     * at -1 it searches by opus id instead.
     */
    private int pendingPosition;
    /**
     * ARGB colour with alpha 0x05 over black. bindOpusInfo passes it to the opus info block's
     * background.
     */
    private int backgroundColor;
    private SongHelper songHelper;
    private final String logTag;
    
    public void setStatusListener(KRoomUserStatusDelegate delegate) {
        statusListener = delegate;
    }
    
    /**
     * Only action units created after this call receive the helper, because bindView passes the
     * helper just when it first creates a unit for a holder.
     */
    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }
    
    /**
     * pageLV is stored in the inherited listView field. refreshLayoutSizes(false) runs here so the
     * size fields hold pixel values before the first bind.
     */
    public KtvOpusItemDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int itemType, KtvPullToRefreshListView pageLV) {
        super(fragment, adapter, itemType);
        logTag = "DynamicKtvOpusItemDelegate";
        pendingPosition = -1;
        giftViewIds = new int[] {
                R.id.ktv_dynamic_sendgift_1, R.id.ktv_dynamic_sendgift_2, R.id.ktv_dynamic_sendgift_3
        };
        maxGiftShown = 3;
        // Parsed once. The result is an ARGB int whose alpha byte is 0x05.
        backgroundColor = Color.parseColor("#05000000");
        listView = pageLV;
        refreshLayoutSizes(false);
    }
    
    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo event) {
        // With a null root, the root element's layout attributes are not turned into LayoutParams,
        // so the list supplies the row's LayoutParams when it attaches the view.
        return layoutInflater.inflate(R.layout.ktvcom_dynamic_opus_item, null);
    }
    
    @Override
    public int[] getViewIds() {
        // Child ids of the row layout. bindView and the click handlers read views through
        // viewHolder.getView using these ids.
        return new int[] {
                R.id.ktv_dynamic_head_img_layout, R.id.ktv_head_img, R.id.ktv_auth_icon,
                R.id.ktv_dynamic_opus_item_menu_more, R.id.ktv_dynamic_user_name_area,
                R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_relay_explain, R.id.ktv_zone_dynamic_contacts_nick,
                R.id.ktv_dynamic_contacts_name, R.id.ktv_dynamic_create_time, R.id.ktv_dynamic_song_description,
                R.id.ktv_dynamic_main_content, R.id.ktv_invite_dynamic_song_description, R.id.ktv_dynamic_deleted_view,
                R.id.ktv_delete_message, R.id.ktv_dynamic_parent_user_img, R.id.ktv_dynamic_play_btn,
                R.id.ktv_dynamic_opus_info, R.id.ktv_dynamic_song_name, R.id.ktv_dynamic_image_score_level,
                R.id.ktv_opus_flag, R.id.ktv_with_sing_layout, R.id.ktv_with_sing,
                R.id.ktv_invite_dynamic_receiver_img, R.id.ktv_with_sing_name,
                R.id.ktv_dynamic_play_count, R.id.ktv_opus_sendgift_parent_layout, R.id.ktv_dynamic_sendgift_count,
                R.id.ktv_dynamic_praise_layout, R.id.ktv_dynamic_praise_num, R.id.ktv_dynamic_btn_comment,
                R.id.ktv_dynamic_btn_share, R.id.ktv_dynamic_btn_gift, R.id.ktv_dynamic_share_aoi_info,
                R.id.ktv_location_detail, R.id.ktv_dynamic_distance, R.id.ktv_dynamic_opus_gifts_distance_layout,
                R.id.ktv_dynamic_opus_operating_layout, R.id.ktv_dynamic_opus_top_flag, R.id.ktv_dynamic_item_remark,
                R.id.ktv_dynamic_opus_image_list, R.id.ktv_dynamic_line, R.id.ktv_dynamic_comment_content_layout,
                R.id.ktv_group_opus_essence_flag, R.id.ktv_vip_player_icon, R.id.ktv_dynamic_recommend_tips,
                R.id.ktv_dynamic_recommend_text, R.id.ktv_follow_btn, R.id.ktv_dynamic_whole_info_layout,
                R.id.ktv_hot_dynamic_more, R.id.ktv_dynamic_join_chorus, R.id.ktv_dynamic_opus_rank_info,
                R.id.ktv_dynamic_opus_rank, R.id.ktv_dynamic_song_name_info, R.id.ktv_dynamic_btn_praise_layout,
                R.id.ktv_dynamic_btn_gift_layout, R.id.ktv_dynamic_btn_comment_layout, R.id.ktv_dynamic_btn_share_layout,
                R.id.ktv_dynamic_header_info, R.id.ktv_kroom_user_staus, R.id.ktv_follow_comment_dynamic_create_time,
                R.id.ktv_friend_head_img, R.id.ktv_kingpk_level, R.id.ktv_dynamic_cover_layout_mask,
                R.id.ktv_dynamic_comment_more
        };
    }
    
    /**
     * Used both for first draws and for every local update (a comment added or deleted, praise).
     * Holders are reused across items, so each branch has to set every view another item may have
     * changed; the early returns leave later views as the previous item left them.
     */
    @Override
    public void bindView(ViewHolder viewHolder, EventInfo event, int position) {
        // A missing event or opus hides the whole info block and binds nothing else.
        if (event == null || event.getOpusBaseInfo() == null) {
            if (viewHolder != null) {
                View wholeInfoLayout = (View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
                if (wholeInfoLayout != null) {
                    wholeInfoLayout.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Nothing is bound when the holder is null or has no divider view.
            if (viewHolder != null && viewHolder.getView(R.id.ktv_dynamic_line) != null) {
                View wholeInfoLayout2 = (View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout);
                if (wholeInfoLayout2 != null) {
                    wholeInfoLayout2.setVisibility(View.VISIBLE);
                }
                View dividerView = (View) viewHolder.getView(R.id.ktv_dynamic_line);
                if (position == 0) {
                    dividerView.setVisibility(View.INVISIBLE);
                }
                else {
                    dividerView.setVisibility(View.INVISIBLE);
                }
                OpusBaseInfo opusBaseInfo = event.getOpusBaseInfo();
                View headImgLayout = (View) viewHolder.getView(R.id.ktv_dynamic_head_img_layout);
                ImageView scoreLevel = (ImageView) viewHolder.getView(R.id.ktv_dynamic_image_score_level);
                View userNameLayout = (View) viewHolder.getView(R.id.ktv_dynamic_user_name_area);
                LinearLayout contactsNickLayout = (LinearLayout) viewHolder.getView(R.id.ktv_zone_dynamic_contacts_nick);
                TextView userName = (TextView) viewHolder.getView(R.id.ktv_dynamic_user_name);
                TextView contactsName = (TextView) viewHolder.getView(R.id.ktv_dynamic_contacts_name);
                TextView createTime = (TextView) viewHolder.getView(R.id.ktv_dynamic_create_time);
                TextView followBtn = (TextView) viewHolder.getView(R.id.ktv_follow_btn);
                EmojiSafeTextView description = (EmojiSafeTextView) viewHolder.getView(R.id.ktv_dynamic_song_description);
                LimitedGridView gridView = (LimitedGridView) viewHolder.getView(R.id.ktv_dynamic_opus_image_list);
                TextView reprint = (TextView) viewHolder.getView(R.id.ktv_dynamic_relay_explain);
                ImageView vipLevel = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon);
                View headerInfor = (View) viewHolder.getView(R.id.ktv_dynamic_header_info);
                // One action unit per holder, stored under the "barUnit" tag. bind runs on every
                // call, so the unit always reflects the current position and event.
                DynamicOpusUserActionUnit actionUnit = (DynamicOpusUserActionUnit) viewHolder.getTag("barUnit");
                if (actionUnit == null) {
                    actionUnit = new DynamicOpusUserActionUnit(fragment, this);
                    viewHolder.setTag("barUnit", actionUnit);
                    actionUnit.setSongHelper(songHelper);
                }
                actionUnit.bind(viewHolder, position, event, itemType);
                TextView forwardDesc = (TextView) viewHolder.getView(R.id.ktv_invite_dynamic_song_description);
                ImageView songFlag = (ImageView) viewHolder.getView(R.id.ktv_opus_flag);
                final View mainContent = (View) viewHolder.getView(R.id.ktv_dynamic_main_content);
                View moreBtn = (View) viewHolder.getView(R.id.ktv_dynamic_opus_item_menu_more);
                TextView locationDetail = (TextView) viewHolder.getView(R.id.ktv_location_detail);
                TextView distanceView = (TextView) viewHolder.getView(R.id.ktv_dynamic_distance);
                View shareAoiInfo = (View) viewHolder.getView(R.id.ktv_dynamic_share_aoi_info);
                View groupOpusTag = (View) viewHolder.getView(R.id.ktv_group_opus_essence_flag);
                groupOpusTag.setVisibility(View.GONE);
                // 设置 inviter player 为空 避免邀请的显示
                opusBaseInfo.setInviterPlayer(null);
                // The inviter was cleared on the line above, so this flag is false here. Every
                // later hasInviter test therefore takes its false path, and the forward layout
                // depends only on isForwardEventType.
                boolean hasInviter = opusBaseInfo.getInviterPlayer() != null && opusBaseInfo.getInviterPlayer().getPlayerId() != 0L;
                // 是否为转发动态
                if (opusBaseInfo.getType() == 2) {
                    // Type 2 also makes the click handlers use getOpusParentId instead of
                    // getOpusId.
                    reprint.setVisibility(View.VISIBLE);
                    reprint.setText("转发：");
                }
                else {
                    reprint.setVisibility(View.GONE);
                }
                String scoreStr = opusBaseInfo.getScore();
                if (TextUtils.isEmpty(scoreStr)) {
                    scoreLevel.setVisibility(View.GONE);
                }
                else {
                    scoreLevel.setVisibility(View.VISIBLE);
                    String[] scoreLevelString = new String[1];
                    // decryptAverageScore returns an array whose first element is the numeric
                    // score, and it writes a level string into scoreLevelString[0]. Both values
                    // pick the small icon resource.
                    float levelScore = SongScoreHelper.decryptAverageScore(scoreStr, scoreLevelString)[0];
                    int scoreRes = SongScoreHelper.getLevelForSmallIconRest(levelScore, scoreLevelString[0]);
                    scoreLevel.setImageResource(scoreRes);
                }
                // One listener per bind, built from this delegate and the row position. It is
                // attached to the description, info block, gift strip, comment-more button, chorus
                // button, rank block and follow button.
                DynamicBaseDelegate.OnlineCheckClickListener mainContentClick = new DynamicBaseDelegate.OnlineCheckClickListener(this, position);
                bindOpusInfo(position, viewHolder, event, mainContentClick);
                // Activity status -1 hides the flag, and 0 or 1 shows the activity icon. Any other
                // value leaves the flag as an earlier bind of this holder left it. The snippet and
                // opus-type checks below can then override it.
                if (opusBaseInfo.getActivityStatus() == -1) {
                    songFlag.setVisibility(View.GONE);
                }
                else if (opusBaseInfo.getActivityStatus() == 0 || opusBaseInfo.getActivityStatus() == 1) {
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196641));
                    songFlag.setVisibility(View.VISIBLE);
                }
                // A snippet shows the snippet icon unless an inviter is present, and overrides the
                // activity icon chosen just above.
                if (opusBaseInfo.getIsSnippet() == 1) {
                    if (hasInviter) {
                        songFlag.setVisibility(View.GONE);
                    }
                    else {
                        songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196645));
                        songFlag.setVisibility(View.VISIBLE);
                    }
                }
                // Opus types -10000 and 5 are written back as 0 on the shared OpusBaseInfo, so
                // later binds and the click handlers see 0 for these items.
                if (opusBaseInfo.getOpusType() == -10000 ||
                        opusBaseInfo.getOpusType() == 5) {
                    opusBaseInfo.setOpusType(0);
                }
                // Opus types 3, 4, 15 and 16 each show their own icon. This replaces any icon
                // picked from the activity or snippet checks.
                if (opusBaseInfo.getOpusType() == 3) {
                    songFlag.setVisibility(View.VISIBLE);
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196642));
                }
                else if (opusBaseInfo.getOpusType() == -10000) {
                    songFlag.setVisibility(View.VISIBLE);
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196644));
                }
                else if (opusBaseInfo.getOpusType() == 4) {
                    songFlag.setVisibility(View.VISIBLE);
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196646));
                }
                else if (opusBaseInfo.getOpusType() == 15) {
                    songFlag.setVisibility(View.VISIBLE);
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196657));
                }
                else if (opusBaseInfo.getOpusType() == 16) {
                    songFlag.setVisibility(View.VISIBLE);
                    songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196658));
                }
                // A new binder is made on every bind. It draws the event player's avatar at 40 dp.
                final PlayerAvatarBinder playerBinder = new PlayerAvatarBinder(fragment, headImgLayout);
                playerBinder.setImageSize(CommonUtils.dpToPx(context, 40.0f));
                playerBinder.bindPlayer(event.getEventPlayer(), false);
                PlayerBase eventPlayer = event.getEventPlayer();
                if (eventPlayer == null) {
                    // With no event player, the rest of the row keeps the values from this
                    // holder's previous item.
                    return;
                }
                PlayerBase opusPlayer = opusBaseInfo.getPlayer();
                // True when the event's player also owns the opus. The itemType 1 and 7 branch
                // uses it to decide whether comments are shown.
                boolean isNewOpus = opusPlayer != null && eventPlayer.getPlayerId() == opusPlayer.getPlayerId();
                SpannableString description_span = ShareDescFormatter.format(context, description, opusBaseInfo.getDescr());
                final int ktvOpusType = opusBaseInfo.getType();
                // Type 3 shows the description as plain text without spans. Its touch and click
                // listeners are not reset here.
                if (ktvOpusType == 3) {
                    reprint.setText("");
                    description.setText(description_span.toString());
                    reprint.setVisibility(View.VISIBLE);
                    description.setVisibility(View.VISIBLE);
                }
                else {
                    try {
                        // A topic needs a positive talk id and a title. The helper's touch
                        // listener then routes taps to the topic span, and the click listener is
                        // removed so a tap does not also open the opus.
                        if (opusBaseInfo.getTalkId() > 0 && !TextUtils.isEmpty(opusBaseInfo.getTalkTitle())) {
                            description_span = TopicSpanHelper.buildTopicSpan(opusBaseInfo.getTalkTitle(), SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME), opusBaseInfo.getDescr(), description_span, new TopicTagClickListener(opusBaseInfo));
                            description.setText(description_span);
                            description.setOnTouchListener(TopicSpanHelper.createTouchListener(null));
                            description.setOnClickListener(null);
                        }
                        else {
                            // With no topic, a tap anywhere on the description goes to
                            // mainContentClick and opens the opus.
                            description.setText(description_span);
                            description.setOnTouchListener(null);
                            description.setOnClickListener(mainContentClick);
                        }
                    }
                    catch (Exception ex) {
                        LogUtils.error(ex);
                        description.setText(description_span.toString());
                        description.setOnClickListener(mainContentClick);
                    }
                }
                // Avatar and name area share one listener, built from the event player's id and
                // the row position.
                DynamicBaseDelegate.OpusClickListener playerOpusClickListener = new DynamicBaseDelegate.OpusClickListener(this, eventPlayer.getPlayerId(), position);
                headImgLayout.setOnClickListener(playerOpusClickListener);
                userNameLayout.setOnClickListener(playerOpusClickListener);
                // Example: an event time of 0 falls back to the opus create time, so a repost with
                // no event time shows when the opus was made.
                String eventTime = (event.getEventTime() > 0L) ? TimeFormatUtils.formatRelativeDateTime(event.getEventTime(), false) : TimeFormatUtils.formatRelativeDateTime(opusBaseInfo.getCreateTime(), false);
                createTime.setText(eventTime);
                ListView commentList = (ListView) viewHolder.getView(R.id.ktv_dynamic_comment_content_layout);
                final SkinTextWithDrawable commentMoreBtn = (SkinTextWithDrawable) viewHolder.getView(R.id.ktv_dynamic_comment_more);
                View signDialLayout = (View) viewHolder.getView(R.id.ktv_opus_sendgift_parent_layout);
                // Padding, background and text colour are reset on each bind because the forward
                // branch below changes them, and holders are reused.
                mainContent.setPadding(0, 0, 0, 0);
                mainContent.setBackgroundDrawable(null);
                forwardDesc.setTextColor(context.getResources().getColor(R.color.skin_secondary_text));
                // The params object is changed in place. The new bottom margin applies at the next
                // layout pass of mainContent.
                final RelativeLayout.LayoutParams mainContentLayoutParam = (RelativeLayout.LayoutParams) mainContent.getLayoutParams();
                final int eventType = event.getEventType();
                // Event type 4 is the forward case: the opus is shown inside a rounded quote box
                // under the forwarder's own text.
                final boolean isForwardEventType = eventType == 4;
                // Plain case: the description shows as the row's main text and the quote line is
                // hidden.
                if (!hasInviter && !isForwardEventType) {
                    description.setVisibility(View.VISIBLE);
                    forwardDesc.setVisibility(View.GONE);
                    mainContentLayoutParam.bottomMargin = 0;
                }
                else {
                    // A type 2 opus, or one whose owner has the same nickname as the event player,
                    // keeps the description as main text even though it is not plain.
                    if (!isForwardEventType && (opusBaseInfo.getType() == 2 ||
                            (opusPlayer != null && TextUtils.equals(eventPlayer.getNickname(), opusPlayer.getNickname())))) {
                        description.setVisibility(View.VISIBLE);
                        forwardDesc.setVisibility(View.GONE);
                    }
                    else {
                        // Quoted case: the quote line appears only for status 1, and the
                        // description reappears below only when the event is a forward.
                        description.setVisibility(View.GONE);
                        if (opusBaseInfo.getStatus() == 1) {
                            forwardDesc.setVisibility(View.VISIBLE);
                        }
                        else {
                            forwardDesc.setVisibility(View.GONE);
                        }
                        reprint.setVisibility(View.VISIBLE);
                        if (isForwardEventType) {
                            reprint.setText("");
                            description.setVisibility(View.VISIBLE);
                            description.setText(ShareDescFormatter.format(context, description, event.getForwardDesc()));
                        }
                        else {
                            reprint.setText("");
                        }
                        // The quote box gets 10 dp side padding, a 15 dp bottom margin and the
                        // shared rounded background.
                        mainContent.setPadding(CommonUtils.dpToPx(context, 10.0f), 0, CommonUtils.dpToPx(context, 10.0f), 0);
                        mainContentLayoutParam.bottomMargin = CommonUtils.dpToPx(context, 15.0f);
                        mainContent.setBackgroundDrawable(getRoundBackground());
                        if (hasInviter && event.getForwardOpusId() <= 0L) {
                            playerBinder.loadImageUrl(ImageUrlUtils.getImageUrl(opusBaseInfo.getInviterPlayer().getHeadImg()));
                        }
                        // An empty PlayerBase is used when the opus has no owner, so the lines
                        // below can read nickname, length, id and paid flags without a null check.
                        PlayerBase playerInfo = opusBaseInfo.getPlayer();
                        if (playerInfo == null) {
                            playerInfo = new PlayerBase();
                        }
                        // Example: nickname "Ann" and description "hi" give "Ann ：hi". If
                        // getNicknameLength returns 3, the spans below cover indices 0 to 3, and
                        // the image span covers index 3, the space before the colon.
                        String content = playerInfo.getNickname() + " ：" + opusBaseInfo.getDescr();
                        int playerNameLength = playerInfo.getNicknameLength();
                        forwardDesc.setTextColor(context.getResources().getColor(R.color.skin_secondary_text));
                        try {
                            SpannableString spanContent = ShareDescFormatter.format(context, forwardDesc, content);
                            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Tapping the nickname opens
                            // that player's page through OpusClickSpan.
                            spanContent.setSpan(new DynamicBaseDelegate.OpusClickSpan(this, playerInfo.getPlayerId(), position), 0, playerNameLength, 33);
                            if (opusBaseInfo.getTalkId() > 0 && !TextUtils.isEmpty(opusBaseInfo.getTalkTitle())) {
                                spanContent = TopicSpanHelper.buildTopicSpan(opusBaseInfo.getTalkTitle(), SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME), content, spanContent, new TopicTagClickListener(opusBaseInfo));
                            }
                            // A player with no paid flags gets the plain secondary colour on the
                            // name. Otherwise MusicFeeManager decides whether an icon is shown.
                            if (playerInfo.getMusicpackType() == 0 && playerInfo.getVipType() == 0 && playerInfo.getYearType() == 0) {
                                spanContent.setSpan(new ForegroundColorSpan(skinHelper.getColor(SkinColorType.SECONDARY_TEXT)), 0, playerInfo.getNicknameLength(), 33);
                            }
                            else {
                                final MusicFeeResult musicFeeResult = MusicFeeManager.getVipInfo(playerInfo.getMusicpackType(), playerInfo.getVipType(), playerInfo.getYearType(), playerInfo.getPlayerId());
                                if (musicFeeResult.shouldShowIcon() && NetworkUtils.isNetworkAvailable()) {
                                    // -65536 is Color.RED. The name is red and the fee icon is
                                    // drawn only when the result asks for an icon and the network
                                    // is available; otherwise the plain colour is used.
                                    spanContent.setSpan(new ForegroundColorSpan(-65536), 0, playerInfo.getNicknameLength(), 33);
                                    final Drawable drawable = context.getResources().getDrawable(musicFeeResult.getIconRes());
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    // The ImageSpan with alignment 1 (ALIGN_BASELINE) replaces the
                                    // one character after the nickname with the fee icon. Flag 17
                                    // is SPAN_INCLUSIVE_EXCLUSIVE.
                                    spanContent.setSpan(new ImageSpan(drawable, 1), playerInfo.getNicknameLength(), playerInfo.getNicknameLength() + 1, 17);
                                }
                                else {
                                    spanContent.setSpan(new ForegroundColorSpan(skinHelper.getColor(SkinColorType.SECONDARY_TEXT)), 0, playerInfo.getNicknameLength(), 33);
                                }
                            }
                            forwardDesc.setText(new SpannableStringBuilder(spanContent));
                            // The movement method is what delivers taps to the ClickableSpans in
                            // the quote line.
                            forwardDesc.setMovementMethod(ClickableMovementMethod.getInstance());
                        }
                        catch (Exception ex2) {
                            LogUtils.error(ex2);
                            forwardDesc.setText(content);
                        }
                    }
                    if (hasInviter) {
                        songFlag.setVisibility(View.VISIBLE);
                        songFlag.setImageDrawable(IconManager.getInstance().getIcon(context, 196643));
                    }
                }
                // The flag makes bindImageGrid use the wider 20 dp padding so the grid fits inside
                // the quote box.
                bindImageGrid((ViewGroup) mainContent, gridView, event, hasInviter || isForwardEventType);
                locationDetail.setVisibility(View.GONE);
                contactsNickLayout.setVisibility(View.GONE);
                View dragSortTopFlag = (View) viewHolder.getView(R.id.ktv_dynamic_opus_top_flag);
                ImageView remarkView = (ImageView) viewHolder.getView(R.id.ktv_dynamic_item_remark);
                String remark = event.getPlayerRemark();
                // The remark is an image URL loaded with Glide. An empty remark hides the view.
                if (!TextUtils.isEmpty(remark)) {
                    remarkView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(ImageUrlUtils.getImageUrl(remark)).into(remarkView);
                }
                else {
                    remarkView.setVisibility(View.GONE);
                }
                dragSortTopFlag.setVisibility(View.GONE);
                followBtn.setVisibility(View.GONE);
                createTime.setVisibility(View.VISIBLE);
                View recommendTipsBar = (View) viewHolder.getView(R.id.ktv_dynamic_recommend_tips);
                TextView recommendText = (TextView) viewHolder.getView(R.id.ktv_dynamic_recommend_text);
                View hotDynamicMore = (View) viewHolder.getView(R.id.ktv_hot_dynamic_more);
                hotDynamicMore.setVisibility(View.GONE);
                recommendTipsBar.setVisibility(View.GONE);
                // Sex 1 selects the male icon and 0 the female icon. Any other value keeps
                // resource 0, which clears the drawable.
                int genderIconRed = 0;
                if (eventPlayer.getSex() == 1) {
                    genderIconRed = R.drawable.ktv_male_icon;
                }
                else if (eventPlayer.getSex() == 0) {
                    genderIconRed = R.drawable.ktv_female_icon;
                }
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIconRed, 0);
                // itemType chooses which optional parts (comments, gift strip, distance, more
                // button, header) this list shows.
                switch (itemType) {
                    case 3:
                    case 4:
                    case 6: {
                        // These types need nearby data. Any other event returns here, skipping the
                        // play checkbox, name, chorus, rank and margin steps below.
                        if (!(event instanceof DynamicNearbyEventInfo)) {
                            return;
                        }
                        DynamicNearbyEventInfo nearbyEventInfo = (DynamicNearbyEventInfo) event;
                        signDialLayout.setVisibility(View.GONE);
                        commentList.setVisibility(View.GONE);
                        commentMoreBtn.setVisibility(View.GONE);
                        distanceView.setVisibility(View.VISIBLE);
                        // Distance is shown only when positive; zero or negative hides the
                        // distance view.
                        if (nearbyEventInfo.getDistance() > 0) {
                            distanceView.setText(GeoUtils.formatDistance(nearbyEventInfo.getDistance()));
                        }
                        else {
                            distanceView.setVisibility(View.GONE);
                        }
                        if (nearbyEventInfo.getIsTop() == 1) {
                            dragSortTopFlag.setVisibility(View.VISIBLE);
                            remarkView.setVisibility(View.GONE);
                        }
                        if (nearbyEventInfo.getIsEssence() == 1) {
                            groupOpusTag.setVisibility(View.VISIBLE);
                        }
                        if (GlobalUser.isLoggedIn()) {
                            moreBtn.setVisibility(View.VISIBLE);
                        }
                        else {
                            moreBtn.setVisibility(View.GONE);
                        }
                        // For type 6 the distance moves into the time slot. bindRecommendHeader
                        // below can overwrite that text for recommendation event types.
                        if (itemType == 6) {
                            // distance
                            distanceView.setVisibility(View.GONE);
                            // create time
                            createTime.setText(GeoUtils.formatDistance(nearbyEventInfo.getDistance()));
                        }
                        if (itemType == 4) {
                            createTime.setVisibility(View.GONE);
                        }
                        if (itemType == 6) {
                            bindRecommendHeader(event, contactsNickLayout, contactsName, createTime, followBtn, moreBtn, shareAoiInfo, mainContentClick, eventPlayer, commentList, commentMoreBtn, signDialLayout, eventType, recommendTipsBar, recommendText);
                        }
                        break;
                    }
                    // Type 5 hides comments, distance and time, then shows gift avatars and the
                    // recommendation header.
                    case 5: {
                        signDialLayout.setVisibility(View.GONE);
                        commentList.setVisibility(View.GONE);
                        commentMoreBtn.setVisibility(View.GONE);
                        distanceView.setVisibility(View.GONE);
                        createTime.setVisibility(View.GONE);
                        if (GlobalUser.isLoggedIn()) {
                            moreBtn.setVisibility(View.VISIBLE);
                        }
                        else {
                            moreBtn.setVisibility(View.GONE);
                        }
                        bindSendGiftPlayers(event, signDialLayout, position, reprint, mainContentClick);
                        bindRecommendHeader(event, contactsNickLayout, contactsName, createTime, followBtn, moreBtn, shareAoiInfo, mainContentClick, eventPlayer, commentList, commentMoreBtn, signDialLayout, eventType, recommendTipsBar, recommendText);
                        break;
                    }
                    // Types 2 and 10 always show the more button, the comment list and the gift
                    // strip.
                    case 2:
                    case 10: {
                        moreBtn.setVisibility(View.VISIBLE);
                        distanceView.setVisibility(View.GONE);
                        bindCommentList(position, event, commentList, commentMoreBtn, mainContentClick);
                        signDialLayout.setVisibility(View.VISIBLE);
                        bindSendGiftPlayers(event, signDialLayout, position, reprint, mainContentClick);
                        break;
                    }
                    case 1:
                    case 7: {
                        signDialLayout.setVisibility(View.VISIBLE);
                        distanceView.setVisibility(View.GONE);
                        moreBtn.setVisibility(View.VISIBLE);
                        // Comments and gift avatars are bound only when rtype is 0. Forwards, and
                        // invited opuses not owned by the event player, hide the comment list.
                        if (opusBaseInfo.getRtype() == 0) {
                            if (isForwardEventType || (hasInviter && !isNewOpus)) {
                                commentList.setVisibility(View.GONE);
                                commentMoreBtn.setVisibility(View.GONE);
                            }
                            else {
                                bindCommentList(position, event, commentList, commentMoreBtn, mainContentClick);
                            }
                            bindSendGiftPlayers(event, signDialLayout, position, reprint, mainContentClick);
                        }
                        // Contact source 6 with a contact nickname shows "nickname", four spaces,
                        // then the relative time.
                        if (event.getPhoneContactSource() == 6 && !TextUtils.isEmpty(event.getPhoneContactNickname())) {
                            contactsNickLayout.setVisibility(View.VISIBLE);
                            contactsName.setText(event.getPhoneContactNickname() + "    " + eventTime);
                        }
                        else {
                            contactsNickLayout.setVisibility(View.GONE);
                        }
                        bindRecommendHeader(event, contactsNickLayout, contactsName, createTime, followBtn, moreBtn, shareAoiInfo, mainContentClick, eventPlayer, commentList, commentMoreBtn, signDialLayout, eventType, recommendTipsBar, recommendText);
                        break;
                    }
                    // Types 8 and 9 hide comments, gifts and distance. The more button depends
                    // only on login state.
                    case 8:
                    case 9: {
                        signDialLayout.setVisibility(View.GONE);
                        commentList.setVisibility(View.GONE);
                        commentMoreBtn.setVisibility(View.GONE);
                        distanceView.setVisibility(View.GONE);
                        if (GlobalUser.isLoggedIn()) {
                            moreBtn.setVisibility(View.VISIBLE);
                            break;
                        }
                        moreBtn.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Done after the switch so the checkbox reflects the current player state for
                // every item type.
                updatePlayCheckbox(position, viewHolder, event);
                userName.setTextColor(skinHelper.getColor(SkinColorType.PRIMARY_TEXT));
                userName.setText(eventPlayer.getNickname());
                userName.requestLayout();
                // A new binder per bind. It styles the name and the VIP icon from the event
                // player.
                final PlayerInfoBinder infoBinder = new PlayerInfoBinder(fragment, userName, vipLevel);
                infoBinder.bind(eventPlayer);
                // Hidden by default. bindJoinChorusButton shows it only in its own case, and the
                // listener is attached in either case.
                TextView chorusBtn = (TextView) viewHolder.getView(R.id.ktv_dynamic_join_chorus);
                chorusBtn.setVisibility(View.GONE);
                chorusBtn.setOnClickListener(mainContentClick);
                bindJoinChorusButton(chorusBtn, opusBaseInfo);
                View rankInfoContainer = (View) viewHolder.getView(R.id.ktv_dynamic_opus_rank_info);
                rankInfoContainer.setVisibility(View.GONE);
                rankInfoContainer.setOnClickListener(mainContentClick);
                // The touch listener lets onRankTouch forward touches a little above or below the
                // block to the block.
                rankInfoContainer.setOnTouchListener(this);
                if (event.getRankType() > 0) {
                    rankInfoContainer.setVisibility(View.VISIBLE);
                    final TextView rankText = (TextView) viewHolder.getView(R.id.ktv_dynamic_opus_rank);
                    rankText.getPaint().setFakeBoldText(true);
                    rankText.setText(KtvLabelUtil.replaceRecommendText(event.getRankText()));
                }
                // bindRecommendHeader always hides the tips bar, so after it runs the header gets
                // the 10 dp top padding. Only a tips bar left visible from an earlier bind gives 5
                // dp.
                if (recommendTipsBar.getVisibility() == View.VISIBLE) {
                    headerInfor.setPadding(0, CommonUtils.dpToPx(context, 5.0f), 0, 0);
                }
                else {
                    headerInfor.setPadding(0, CommonUtils.dpToPx(context, 10.0f), 0, 0);
                }
                View kroomStatusView = (View) viewHolder.getView(R.id.ktv_kroom_user_staus);
                if (kroomStatusView != null && statusListener != null) {
                    // Hidden first, so the status delegate decides whether to show it for this
                    // event.
                    kroomStatusView.setVisibility(View.GONE);
                    statusListener.bindUserStatus(kroomStatusView, event);
                }
                ImageView friendHeadImg = (ImageView) viewHolder.getView(R.id.ktv_friend_head_img);
                TextView followCommentCreatetime = (TextView) viewHolder.getView(R.id.ktv_follow_comment_dynamic_create_time);
                friendHeadImg.setVisibility(View.GONE);
                followCommentCreatetime.setVisibility(View.GONE);
                recommendText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                // Event types 8 and 9 show their own time line and colour the recommend text with
                // the comment-name colour.
                if (eventType == 8 || eventType == 9) {
                    followCommentCreatetime.setVisibility(View.VISIBLE);
                    followCommentCreatetime.setText(TimeFormatUtils.formatRelativeDateTime(event.getEventTime(), false));
                    recommendText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMENT_NAME));
                }
                TextView kingpkLevel = (TextView) viewHolder.getView(R.id.ktv_kingpk_level);
                if (kingpkLevel != null && statusListener != null) {
                    kingpkLevel.setVisibility(View.GONE);
                    statusListener.bindMedalView(kingpkLevel, event);
                }
                // Runs last because it reads the visibilities that the steps above have set.
                updateDescriptionMargin(description, contactsNickLayout, kroomStatusView, createTime, followCommentCreatetime);
            }
        }
    }
    
    /**
     * Gives the description a 9 dp top margin when any of the four header views is visible, and 0
     * otherwise. Example: the time shown and the rest hidden gives 9 dp; all four hidden gives 0.
     */
    private void updateDescriptionMargin(View description, View contactsNickLayout, View kroomStatusView, View createTime, View followCommentView) {
        boolean isViewVisible = contactsNickLayout.getVisibility() == View.VISIBLE || kroomStatusView.getVisibility() == View.VISIBLE || createTime.getVisibility() == View.VISIBLE || followCommentView.getVisibility() == View.VISIBLE;
        // The margin is set only when the description sits in a RelativeLayout.
        if (description.getLayoutParams() != null && description.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) description.getLayoutParams()).topMargin = (isViewVisible ? CommonUtils.dpToPx(KGCommonApplication.getContext(), 9.0f) : 0);
        }
    }
    
    /**
     * Built once with a 10 dp corner radius and an opaque fill. Every forwarded row uses this same
     * drawable object.
     */
    private Drawable getRoundBackground() {
        if (roundBackground == null) {
            roundBackground = new GradientDrawable();
            roundBackground.setCornerRadius(CommonUtils.dpToPx(context, 10.0f));
            roundBackground.setColor(Color.parseColor("#FFECEDF0"));
        }
        return roundBackground;
    }
    
    /**
     * Taken together, the checks require itemType 5 and a positive song id. Tag 2 makes
     * onItemClick take the enterRecordRoom3 path.
     */
    private void bindJoinChorusButton(TextView singBtn, final OpusBaseInfo opusBaseInfo) {
        if ((itemType == 5 || itemType == 6 ||
                itemType == 1 || itemType == 2) && opusBaseInfo != null && opusBaseInfo.getSongId() > 0 && itemType == 5) {
            singBtn.setText(context.getString(R.string.ktv_dynamic_also_sing));
            singBtn.setTag(2);
            singBtn.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Applies only to event types 107, 105, 8 and 9. It sets the follow button, the more button,
     * the time text and the contact nickname, and hides comments, the tips bar and the
     * share-location line.
     */
    protected void bindRecommendHeader(final EventInfo event, final LinearLayout contactsNickLayout, final TextView contactsName, final TextView createTime, final TextView followBtn, final View moreBtn, final View shareAoiInfo, final DynamicBaseDelegate.OnlineCheckClickListener mainContentClick, final PlayerBase eventPlayer, final ListView commentList, final TextView commentMoreBtn, final View signDialLayout, final int eventType, final View recommendTipsBar, final TextView recommendText) {
        if (eventType == 107 || eventType == 105 || eventType == 8 || eventType == 9) {
            // The button shows the follow style unless followedPlayers holds this player.
            if (isNotFollowed(eventPlayer)) {
                showUnfollowState(followBtn);
            }
            else {
                showFollowedState(followBtn);
            }
            followBtn.setOnClickListener(mainContentClick);
            // The follow button is hidden for the user's own events and for recommended items.
            final boolean isItemRecommend = isRecommendItem(event, eventType);
            final boolean isMyDynamic = isMyself(eventPlayer);
            RelativeLayout.LayoutParams layoutParams = null;
            if (isMyDynamic || isItemRecommend) {
                followBtn.setVisibility(View.GONE);
                followBtn.setOnClickListener(null);
            }
            moreBtn.setVisibility(View.GONE);
            // The more button is shown for logged-in users on someone else's recommended item, and
            // on any type 8 or 9 item.
            if (isItemRecommend && !isMyDynamic && GlobalUser.isLoggedIn()) {
                moreBtn.setVisibility(View.VISIBLE);
            }
            else if ((eventType == 8 || eventType == 9) && GlobalUser.isLoggedIn()) {
                moreBtn.setVisibility(View.VISIBLE);
            }
            if (followBtn.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) followBtn.getLayoutParams();
            }
            // When both buttons show, the follow button keeps 25 dp to its right for the more
            // button. When only the follow button shows, that margin is 0.
            if (moreBtn.getVisibility() == View.VISIBLE && followBtn.getVisibility() == View.VISIBLE) {
                if (layoutParams != null) {
                    layoutParams.rightMargin = CommonUtils.dpToPx(context, 25.0f);
                }
            }
            else if (moreBtn.getVisibility() != View.VISIBLE && followBtn.getVisibility() == View.VISIBLE && layoutParams != null) {
                layoutParams.rightMargin = 0;
            }
            createTime.setVisibility(View.VISIBLE);
            recommendTipsBar.setVisibility(View.GONE);
            commentList.setVisibility(View.GONE);
            commentMoreBtn.setVisibility(View.GONE);
            shareAoiInfo.setVisibility(View.GONE);
            // Type 105 gets a fixed label. Types 107, 8 and 9 show the contact nickname when there
            // is one, plus the recommendation reason, or a fixed fallback word when the reason is
            // empty.
            if (eventType != 107 && eventType != 8 && eventType != 9) {
                createTime.setText("通讯录好友推荐");
            }
            else {
                if (!FormatUtil.isEmpty(event.getPhoneContactNickname())) {
                    contactsNickLayout.setVisibility(View.VISIBLE);
                    contactsName.setText(event.getPhoneContactNickname());
                }
                if (!FormatUtil.isEmpty(event.getRecommendReason())) {
                    createTime.setText(event.getRecommendReason());
                }
                else {
                    createTime.setText("推荐");
                }
            }
        }
        else {
            recommendTipsBar.setVisibility(View.GONE);
        }
    }
    
    private boolean isMyself(PlayerBase eventPlayer) {
        // Compares the player id with the logged-in user's id. A null player is never "me".
        return eventPlayer != null && eventPlayer.getPlayerId() == GlobalUser.getPlayerId();
    }
    
    private boolean isRecommendItem(EventInfo event, int eventType) {
        // Only event type 107 with an opus, extra data and a positive recommend type counts as
        // recommended.
        return eventType == 107 && event != null && event.getOpusBaseInfo() != null && event.getExtra() != null && event.getExtra().getRecommendType() > 0;
    }
    
    private boolean isNotFollowed(PlayerBase eventPlayer) {
        // True when the map is null, or when the player is non-null and absent from the map. A
        // null player with an existing map returns false.
        return this.followedPlayers == null || (eventPlayer != null && !this.followedPlayers.containsKey(eventPlayer.getPlayerId()));
    }

    @Override
    public void release() {
        // clearFollowState already cancels both requests. Setting the fields to null afterwards
        // drops the subscriptions.
        super.release();
        clearFollowState();
        cancelRequests();
        followSubscription = null;
        unfollowSubscription = null;
    }
    
    /**
     * With greenrobot EventBus, a method of this name receives a posted FollowChangedEvent on the
     * main thread once the object is registered. It updates only the row at selectedPosition.
     */
    public void onEventMainThread(final FollowChangedEvent event) {
        if (adapter != null && event != null && event.userId > 0L) {
            final boolean followed = event.followed;
            // The row must still exist; a stale selectedPosition, for example after removals, ends
            // here.
            if (selectedPosition < 0 || selectedPosition >= adapter.getCount()) {
                return;
            }
            final EventInfo item = (EventInfo) adapter.getItemT(selectedPosition);
            if (item == null) {
                return;
            }
            if (item.getEventType() == 105 || item.getEventType() == 104 || item.getEventType() == 8 || item.getEventType() == 9) {
                final ViewHolder holder = findViewHolder(selectedPosition);
                // The event is applied only when the item's user is its event player, the changed
                // user is that player, and the row is on screen.
                if (item.getEventPlayer() != null && item.getUserId() == item.getEventPlayer().getPlayerId() && event.userId == item.getEventPlayer().getPlayerId() && holder != null) {
                    ensureFollowMap();
                    if (followed) {
                        followedPlayers.put(item.getUserId(), 1);
                    }
                    else {
                        followedPlayers.remove(item.getUserId());
                    }
                    // Types 8 and 9 can show the same player in several rows, so the whole list is
                    // redrawn. Other types update just this row's button.
                    if (item.getEventType() == 8 || item.getEventType() == 9) {
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        setFollowButtonState(selectedPosition, 1, followed);
                    }
                }
            }
        }
    }
    
    /**
     * Also clears and nulls the favorite and follow maps on DynamicOpusUserActionUnit. They are
     * read through the class name, so this affects every action unit.
     */
    public void clearFollowState() {
        if (followedPlayers != null) {
            followedPlayers.clear();
        }
        cancelRequests();
        if (DynamicOpusUserActionUnit.favoriteMap != null) {
            DynamicOpusUserActionUnit.favoriteMap.clear();
            DynamicOpusUserActionUnit.favoriteMap = null;
        }
        if (DynamicOpusUserActionUnit.followMap != null) {
            DynamicOpusUserActionUnit.followMap.clear();
            DynamicOpusUserActionUnit.followMap = null;
        }
    }
    
    private void cancelRequests() {
        // A subscription is unsubscribed only while it is still live.
        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }
        if (unfollowSubscription != null && !unfollowSubscription.isUnsubscribed()) {
            unfollowSubscription.unsubscribe();
        }
    }
    
    /** 送礼的作品在列表里播放（DynamicOpusUserActionUnit 的送礼按钮） */
    void onPlayOpus(int position) {
        // Marks the row as selected before queueing it, so isPlayingPosition and later handlers
        // refer to this row. refreshItems then redraws the play checkboxes.
        selectedPosition = position;
        appendAndPlay2(position);
        refreshItems();
    }

    /** 赞的状态和数目变了：重画这一行 */
    void onPraiseChanged(int position, EventInfo eventInfo) {
        // Rebinds only when the row's holder is found and the given item is non-null. The item is
        // not written back to the adapter, unlike onPraiseUpdated.
        ViewHolder holder = findViewHolder(position);
        if (holder != null && eventInfo != null) {
            bindView(holder, eventInfo, position);
        }
    }

    public void recoverPlayer() {
        // Nothing happens before the inherited play delegate exists.
        if (playDelegate == null) {
            return;
        }
        playDelegate.recoverPlayerListener();
        refreshItems();
    }
    
    @Override
    protected void onItemClick(final View view, final int position) {
        // Set first so dialogs and network callbacks started from this click can find the row
        // again.
        selectedPosition = position;
        final EventInfo item = (EventInfo) adapter.getItemT(position);
        if (item == null) {
            return;
        }
        final OpusBaseInfo opusInfo = item.getOpusBaseInfo();
        final int id = view.getId();
        // The play button and the cover image both start or pause playback inline.
        if (id == R.id.ktv_dynamic_play_btn || id == R.id.ktv_dynamic_parent_user_img) {
            if (opusInfo == null) {
                return;
            }
            // Statistics only: rtype other than 0 together with type 1.
            if (opusInfo.getRtype() != 0 && opusInfo.getType() == 1) {
                UmsAgent.onEvent(context, "ktv_newworks_startbutton");
            }
            if (item.getPhoneContactSource() == 6 && item.getExtra() != null) {
                UmsAgent.onEvent(context, "ktv_contactworks_listen", "#" + item.getExtra().getCardId());
            }
            onPlayButtonClick(selectedPosition, item, opusInfo);
        }
        else if (id == R.id.ktv_dynamic_opus_info || id == R.id.ktv_dynamic_rank_info_layout || id == R.id.ktv_dynamic_whole_info_layout || (id == R.id.ktv_dynamic_song_description && opusInfo != null && opusInfo.getTalkId() == 0)) {
            if (opusInfo == null) {
                return;
            }
            if (checkOffline(true)) {
                return;
            }
            if (item.getPhoneContactSource() == 6) {
                UmsAgent.onEvent(context, "ktv_contactworks_listen");
            }
            if (opusInfo.getRtype() != 0 && opusInfo.getType() == 1) {
                UmsAgent.onEvent(context, "ktv_newworks_trendsbar");
            }
            if (opusInfo.getOpusType() == 3) {
                UmsAgent.onEvent(context, "ktv_click_chorus_avplay", "5");
            }
            // If another opus is playing in the list, it is stopped before the play page opens.
            if (!isPlayingPosition(selectedPosition)) {
                stopPlayback();
            }
            final int eventType = item.getEventType();
            if (eventType == 105) {
                UmsAgent.onEvent(context, "Ktv_feed_follow_contact_song");
            }
            else if (eventType == 107) {
                UmsAgent.onEvent(context, "Ktv_feed_follow_hot_song");
            }
            // Example: a type 2 item with opus id 11 and parent id 7 opens opus 7.
            long opusId = opusInfo.getOpusId();
            if (opusInfo.getType() == 2) {
                opusId = opusInfo.getOpusParentId();
            }
            // Only statistics events; the chosen itemType does not change what is opened.
            if (itemType == 5) {
                reportPlayEvent("ktv_click_dynamic_hot_play", "2");
            }
            else if (itemType == 1) {
                if (eventType == 8) {
                    UmsAgent.onEvent(context, "ktv_enter_dynamic_friend_praise_comment_play");
                }
                else if (eventType == 9) {
                    UmsAgent.onEvent(context, "ktv_enter_dynamic_friend_praise_comment_play", "2");
                }
                else {
                    reportPlayEvent("ktv_click_dynamic_follow_play", "2");
                }
                if (item.getExtraType() == 1) {
                    UmsAgent.onEvent(context, "ktv_av_play_singcircle", "3");
                }
            }
            else if (itemType == 7) {
                reportPlayEvent("ktv_click_dynamic_friends_play", "2");
            }
            else if (itemType == 6) {
                reportPlayEvent("ktv_click_dynamic_lbs_play", "2");
            }
            else if (itemType == 8) {
                UmsAgent.onEvent(context, "ktv_topic_click_play", "1");
            }
            else if (itemType == 9) {
                UmsAgent.onEvent(context, "ktv_topic_click_play", "2");
            }
            if (itemType == 10) {
                UmsAgent.onEvent(context, "ktv_myworks_tab_dynamic_play");
            }
            long playerId = 0L;
            if (opusInfo.getPlayer() != null) {
                playerId = opusInfo.getPlayer().getPlayerId();
            }
            if (itemType == 2) {
                if (playerId == GlobalUser.getPlayerId()) {
                    UmsAgent.onEvent(context, "ktv_myworks_homepage_play", "1#1#" + opusInfo.getSongId());
                }
                else {
                    UmsAgent.onEvent(context, "ktv_myworks_homepage_play", "2#1#" + opusInfo.getSongId());
                }
            }
            UmsAgent.onEvent(context, "ktv_click_dynamic_play_page_enter", "" + itemType);
            reportRecommendType(item, opusId);
            reportRecommendClick(item.getRecommendReason(), "1");
            // Item types 1, 5 and 6 pass a source code from getPlayFromType. Other types use the
            // default entry.
            if (itemType == 1 || itemType == 5 || itemType == 6) {
                FragmentStartHelper.playOpus(opusId, opusInfo.getOpusName(), playerId, opusInfo.getOpusHash(), getPlayFromType());
            }
            else {
                FragmentStartHelper.playOpusDefault(opusId, opusInfo.getOpusName(), playerId, opusInfo.getOpusHash());
            }
        }
        else if (id == R.id.ktv_dynamic_comment_more) {
            // The comment-more button opens the same play page as the info block, with the same
            // parent-id rule for type 2.
            if (!isPlayingPosition(position)) {
                stopPlayback();
            }
            if (opusInfo == null) {
                return;
            }
            if (checkOffline(true)) {
                return;
            }
            long opusId = opusInfo.getOpusId();
            if (opusInfo.getType() == 2) {
                opusId = opusInfo.getOpusParentId();
            }
            long playerId = 0L;
            if (opusInfo.getPlayer() != null) {
                playerId = opusInfo.getPlayer().getPlayerId();
            }
            reportRecommendType(item, opusId);
            reportRecommendClick(item.getRecommendReason(), "1");
            FragmentStartHelper.playOpusDefault(opusId, opusInfo.getOpusName(), playerId, opusInfo.getOpusHash());
        }
        else if (id == R.id.ktv_opus_sendgift_parent_layout) {
            if (opusInfo == null) {
                return;
            }
            final Bundle bundle = new Bundle();
            long opusId = opusInfo.getOpusId();
            if (opusInfo.getType() == 2) {
                opusId = opusInfo.getOpusParentId();
            }
            UmsAgent.onEvent(context, "ktv_click_dynamic_enter_fanslist", "" + itemType);
            bundle.putLong("opusId", opusId);
            FragmentStartHelper.startFragment("PlayOpusGiftRankFragment", bundle);
        }
        else if (id == R.id.ktv_follow_btn) {
            final PlayerBase eventPlayer = item.getEventPlayer();
            if (eventPlayer == null) {
                return;
            }
            // A tap follows when the player is not in followedPlayers, and otherwise asks before
            // unfollowing.
            if (isNotFollowed(eventPlayer)) {
                if (item.getEventType() == 105 && item.getExtra() != null) {
                    UmsAgent.onEvent(context, "Ktv_feed_follow_hot_followsong", "#" + item.getExtra().getCardId());
                }
                followPlayer(selectedPosition);
            }
            else {
                showCancelFollowDialog(selectedPosition);
            }
        }
        else if (id == R.id.ktv_dynamic_join_chorus) {
            if (opusInfo == null) {
                return;
            }
            if (checkOffline(true)) {
                return;
            }
            // The tag set by bindJoinChorusButton picks the action. Any tag other than 2 or 3 goes
            // to gotoChorusRecord.
            final int joinChorusType = StringUtils.parseInt("" + view.getTag(), 0);
            switch (joinChorusType) {
                case 2: {
                    UmsAgent.onEvent(context, "ktv_click_hot_chorus_btn", "2");
                    enterRecordRoom3(opusInfo);
                    break;
                }
                case 3: {
                    UmsAgent.onEvent(context, "ktv_contribute_dynamic_click");
                    traceOpus(item.getAlbumURL(), opusInfo, item.getListenNum());
                    break;
                }
                default: {
                    gotoChorusRecord(opusInfo);
                    break;
                }
            }
        }
        else if (id == R.id.ktv_dynamic_opus_rank_info) {
            // Opens the ranking page with the event's rank type and city.
            if (checkOffline(true)) {
                return;
            }
            if (opusInfo == null) {
                return;
            }
            ktvHost.getKtvTarget().startDynamicRankingFragment(context, opusInfo, item.getRankType(), item.getCityCode(), item.getCityName());
        }
        else if (id == R.id.ktv_hot_dynamic_more) {
            FragmentStartHelper.openHotDynamicMore(context);
        }
    }
    
    private void showCancelFollowDialog(final int position) {
        // The confirm button unfollows the row at the given position. Both buttons dismiss the
        // dialog.
        DialogHelper.showConfirmDialog(context,
                       context.getString(R.string.ktv_cancel_follow_confirm),
                       context.getString(R.string.ktv_confirm),
                       new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                unfollowPlayer(position);
                dialog.dismiss();
            }
        },
                       context.getString(R.string.ktv_cancel),
                       new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
    }
    
    private int getPlayFromType() {
        // Maps item type 1 to 1, 5 to 2 and 6 to 3. Every other type gives 0.
        return (itemType == 1) ? 1 : ((itemType == 5) ? 2 : ((itemType == 6) ? 3 : 0));
    }

    protected void reportRecommendClick(String recommendReason, String actionId) {
        // Reported only for one fixed recommendation reason. Callers pass actionId "1" for open or
        // play, "4" for a gift and "5" for a portrait tap.
        if ("新作品推荐".equals(recommendReason)) {
            UmsAgent.onEvent(context, "ktv_dynamic_hot_neworks_interaction", actionId);
        }
    }

    private void enterRecordRoom3(OpusBaseInfo opusBaseInfo) {
        // Needs an attached fragment and the host. Otherwise a toast asks the user to refresh.
        if (fragment != null && fragment.getActivity() != null && ktvHost != null) {
            ktvHost.getKtvTarget().enterRecordRoom(fragment.getActivity(), opusBaseInfo.getSongId(), 16);
        } else {
            ToastUtils.show(context, "页面数据异常，请刷新重试");
        }
    }
    
    private void gotoChorusRecord(final OpusBaseInfo opusBaseInfo) {
        // Statistics by itemType, then the chorus recording page opens with the data from
        // buildChorusInfo.
        if (itemType == 1) {
            UmsAgent.onEvent(context, "ktv_click_follow_chorus_btn");
        }
        else if (itemType == 5) {
            UmsAgent.onEvent(context, "ktv_click_hot_chorus_btn");//今日热点模块点击"合唱"
        }
        else if (itemType == 7) {
            UmsAgent.onEvent(context, "ktv_click_friend_chorus_btn");//好友模块点击"合唱"
        }
        else if (itemType == 6) {
            UmsAgent.onEvent(context, "ktv_click_nearby_chorus_btn");//附近点击合唱
        }
        final ChorusOpusInfo chorusOpusInfo = buildChorusInfo(opusBaseInfo);
        ktvHost.getKtvTarget().gotoChorusRecordFragment(chorusOpusInfo, this.fragment);
    }
    
    private void traceOpus(String albumUrl, OpusBaseInfo info, int listenNum) {
        if (playbarHelper == null) {
            // Created on first use and kept for later calls.
            playbarHelper = new OpusTraceHelper(fragment);
        }
        playbarHelper.traceOpus(albumUrl, info, listenNum, itemType);
    }
    
    /**
     * If the opus is already a chorus, that partner and its parent id are kept. Otherwise the
     * owner becomes the partner and the opus itself becomes the parent.
     */
    private ChorusOpusInfo buildChorusInfo(final OpusBaseInfo opusBaseInfo) {
        final ChorusOpusInfo chorusOpusInfo = new ChorusOpusInfo();
        PlayerBase player = opusBaseInfo.getPlayer();
        chorusOpusInfo.setOpusId(opusBaseInfo.getOpusId());
        if (opusBaseInfo.getChorusPlayer() != null) {// 作品是跟人合唱的作品
            chorusOpusInfo.setChorusPlayer(opusBaseInfo.getChorusPlayer());
            chorusOpusInfo.setOpusParentId(opusBaseInfo.getOpusParentId());
        }
        else {
            chorusOpusInfo.setChorusPlayer(opusBaseInfo.getPlayer());
            chorusOpusInfo.setOpusParentId(opusBaseInfo.getOpusId());
        }
        chorusOpusInfo.setCreateTime(opusBaseInfo.getCreateTime());
        chorusOpusInfo.setOpusName(opusBaseInfo.getOpusName());
        chorusOpusInfo.setOpusHash(opusBaseInfo.getOpusHash());
        chorusOpusInfo.setVocalOpusHash(opusBaseInfo.getVocalOpusHash());
        // The long size is narrowed to int by the cast, which keeps only the low 32 bits.
        chorusOpusInfo.setVocalOpusSize((int) opusBaseInfo.getVocalOpusSize());
        chorusOpusInfo.setSongHash(opusBaseInfo.getSongHash());
        chorusOpusInfo.setSongId(opusBaseInfo.getSongId());
        chorusOpusInfo.setPlayer(player);
        chorusOpusInfo.setPitch(opusBaseInfo.getPitch());
        return chorusOpusInfo;
    }
    
    private void reportRecommendType(final EventInfo eventInfo, final long opusId) {
        // Only event type 107 with extra data reports the recommend type to the global play
        // delegate.
        if (eventInfo.getEventType() == 107 && eventInfo.getExtra() != null) {
            ktvHost.getGlobalPlayDelegate(fragment.getActivity()).reportRecommendType(opusId, eventInfo.getExtra().getRecommendType(), "", "", "");
        }
    }
    
    private void reportPlayEvent(final String eventId, String value) {
        // Prefixes the value with the login state. Example: a logged-in user with value "1" sends
        // "2#1".
        String loginState = GlobalUser.isLoggedIn() ? "2" : "1";
        UmsAgent.onEvent(context, eventId, loginState + "#" + value);
    }
    
    @Override
    protected void onCommentClick(final View view, final CommentData commentData, final int position) {
        // Records the row before the reply flow, which reads selectedPosition later.
        selectedPosition = position;
        checkAndShowReply(commentData);
    }

    @Override
    protected void updatePlayCheckbox(int position, ViewHolder viewHolder, EventInfo eventInfo) {
        // The box is checked only when this row holds the current opus and the host reports play
        // status 5. The box is not changed when checkOffline(false) returns true.
        if (viewHolder != null) {
            final CheckBox ktv_dynamic_play_btn_new = (CheckBox) viewHolder.getView(R.id.ktv_dynamic_play_btn);
            if (ktv_dynamic_play_btn_new == null) {
                return;
            }
            if (!checkOffline(false)) {
                boolean isPlaying;
                if (ktvHost.getKtvTarget().getPlayStatus() == 5) {
                    isPlaying = true;
                } else {
                    isPlaying = false;
                }
                ktv_dynamic_play_btn_new.setChecked(isPlayingPosition(position) && isPlaying);
            }
        }
    }

    @Override
    protected void onPlayStatusChanged(int position, int status) {
        // Statuses 5, 6 and 8 redraw the visible rows. Other statuses are ignored.
        switch (status) {
            case 5: {
                refreshItems();
                break;
            }
            case 6: {
                refreshItems();
                break;
            }
            case 8: {
                refreshItems();
                break;
            }
        }
    }
    
    @Override
    protected void onPageShow() {
        // Returning to the page reattaches the player listener and redraws the play state.
        recoverPlayer();
    }
    
    @Override
    protected void onPageHide() {
        refreshItems();
    }

    @Override
    protected void onPlayStopped(int position) {
        refreshItems();
    }
    
    void onCommentAdded(final int position, final long feedId, final long commentId, final String content) {
        // Nothing changes unless the row is on screen. The reply target is reset first, so
        // buildCommentData makes a plain comment.
        final ViewHolder holder = findViewHolder(position);
        if (holder == null) {
            return;
        }
        replyToPlayerId = 0L;
        replyToNickname = "";
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        // The feed id check confirms the row still holds the same item.
        if (eventInfo != null && eventInfo.getFeedId() == feedId) {
            // The new comment goes first, and the count decides the "more" button. Example: a
            // count of 3 becomes 4, so hasMoreComment becomes true.
            eventInfo.getCommentList().add(0, buildCommentData(commentId, content));
            eventInfo.setCommentNum(eventInfo.getCommentNum() + 1);
            if (eventInfo.getCommentNum() > 3) {
                eventInfo.setHasMoreComment(true);
            }
            else {
                eventInfo.setHasMoreComment(false);
            }
            // The same object is written back through replace before the rebind.
            adapter.replace(position, eventInfo);
            bindView(holder, eventInfo, position);
        }
    }
    
    void onPraiseUpdated(final int position, final EventInfo eventInfo) {
        // Copies only the praise count and flag onto the adapter's item, then rebinds that row.
        final ViewHolder holder = findViewHolder(position);
        if (holder == null) {
            return;
        }
        final EventInfo eventInfo2 = (EventInfo) adapter.getItemT(position);
        eventInfo2.setPraiseNum(eventInfo.getPraiseNum());
        eventInfo2.setHasPraise(eventInfo.isHasPraise());
        adapter.replace(position, eventInfo2);
        bindView(holder, eventInfo2, position);
    }
    
    void onItemRemoved(final int position) {
        // Removes only a valid index. An empty list then posts a ZoneRefreshRequest so the page
        // reloads.
        if (position >= 0 && adapter.getCount() > position) {
            adapter.removeItem(position);
        }
        if (adapter.getCount() == 0) {
            EventBus.getDefault().post(new ZoneRefreshRequest());
        }
    }
    
    protected void bindCommentList(final int position, final EventInfo eventInfo, final ListView commentListView, final SkinTextWithDrawable skinTextWithDrawable, final DynamicBaseDelegate.OnlineCheckClickListener onlineCheckClickListener) {
        // The list is hidden for a type 2 opus on SDK 15 or lower, when there are no comments and
        // no more, or when the comment list is empty.
        final int commentListCount = eventInfo.getCommentListCount();
        final int sdkVersion = DeviceUtils.getSdkInt();
        if ((sdkVersion <= 15 && eventInfo.getOpusBaseInfo().getType() == 2) || (commentListCount == 0 && !eventInfo.isHasMoreComment()) || eventInfo.getCommentList().isEmpty()) {
            commentListView.setVisibility(View.GONE);
            skinTextWithDrawable.setVisibility(View.GONE);
            return;
        }
        commentListView.setVisibility(View.VISIBLE);
        if (skinTextWithDrawable != null) {
            skinTextWithDrawable.setSkinColorType(SkinColorType.SECONDARY_TEXT);
            // The more button follows hasMoreComment and opens the opus through the row listener.
            skinTextWithDrawable.setVisibility(eventInfo.isHasMoreComment() ? View.VISIBLE : View.GONE);
            skinTextWithDrawable.setOnClickListener(onlineCheckClickListener);
        }
        List<CommentData> list;
        // At most three comments are shown. subList returns a view backed by the item's list, not
        // a copy.
        if (3 >= eventInfo.getCommentList().size()) {
            list = eventInfo.getCommentList();
        }
        else {
            list = eventInfo.getCommentList().subList(0, 3);
        }
        final CommentAdapter commentAdapter = new CommentAdapter(fragment, eventInfo, list);
        commentListView.setAdapter(commentAdapter);
        // Repeated quick taps are dropped. The position is the one captured at bind time.
        commentAdapter.setOnCommentClickListener(new CommentActionListener() {
            @Override
            public void onAction(final View view, final CommentData commentData, final int index) {
                if (commentData == null) {
                    return;
                }
                if (AppStatHelper.isRapidRepeat()) {
                    return;
                }
                onCommentClick(view, commentData, position);
            }
        });
        commentAdapter.setOnCommentLongClickListener(new CommentActionListener() {
            @Override
            public void onAction(final View view, final CommentData commentData, final int index) {
                if (commentData == null) {
                    return;
                }
                // The long press also records the row, because the delete and reply paths read
                // selectedPosition.
                selectedPosition = position;
                showCommentMenu(view, commentData, eventInfo.getOpusBaseInfo().getOpusId());
            }
        });
    }
    
    protected void bindSendGiftPlayers(final EventInfo eventInfo, final View giftLayout, final int position, final View relayExplain, final DynamicBaseDelegate.OnlineCheckClickListener onlineCheckClickListener) {
        // A send-gift count of 0 hides the strip.
        if (this.isNotSent(eventInfo)) {
            giftLayout.setVisibility(View.GONE);
            return;
        }
        if (eventInfo.getSendGiftPlayer() != null && !eventInfo.getSendGiftPlayer().isEmpty()) {
            int sendGiftNum = eventInfo.getSendGiftNum();
            giftLayout.setVisibility(View.VISIBLE);
            // Example: sendGiftNum 2 with three players in the list shows slots 0 and 1 and hides
            // slot 2.
            for (int i = 0; i < 3; ++i) {
                final View viewById = giftLayout.findViewById(giftViewIds[i]);
                if (viewById instanceof ImageView && i < sendGiftNum && i < eventInfo.getSendGiftPlayer().size()) {
                    loadGiftAvatar((ImageView) viewById, (PlayerBase) eventInfo.getSendGiftPlayer().get(i), relayExplain);
                }
                else {
                    viewById.setVisibility(View.GONE);
                }
            }
            final TextView textView = (TextView) giftLayout.findViewById(R.id.ktv_dynamic_sendgift_count);
            // More than three senders shows a fixed text. Up to three shows the count in the
            // formatted string.
            if (sendGiftNum > 3) {
                textView.setText("等人送礼");
            }
            else {
                textView.setText(context.getString(R.string.ktv_dynamic_sendgift_count, sendGiftNum));
            }
            // A null listener, as passed by onGiftSent, keeps whatever listener the strip already
            // had.
            if (onlineCheckClickListener != null) {
                giftLayout.setOnClickListener(onlineCheckClickListener);
            }
        }
        else {
            giftLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Status 1 or above shows the opus card: name, play count, cover and chorus or invite line.
     * Lower statuses replace it with a removal message.
     */
    private void bindOpusInfo(final int position, final ViewHolder viewHolder, final EventInfo eventInfo, final DynamicBaseDelegate.OnlineCheckClickListener onlineCheckClickListener) {
        ((View) viewHolder.getView(R.id.ktv_dynamic_whole_info_layout)).setOnClickListener(onlineCheckClickListener);
        final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
        final View infoLL = (View) viewHolder.getView(R.id.ktv_dynamic_opus_info);
        final CheckBox btn = (CheckBox) viewHolder.getView(R.id.ktv_dynamic_play_btn);
        final View reprotLL = (View) viewHolder.getView(R.id.ktv_dynamic_opus_operating_layout);
        final View signLL = (View) viewHolder.getView(R.id.ktv_dynamic_opus_gifts_distance_layout);
        final ImageView headImg = (ImageView) viewHolder.getView(R.id.ktv_dynamic_parent_user_img);
        final View inviteLL = (View) viewHolder.getView(R.id.ktv_with_sing_layout);
        final TextView invite = (TextView) viewHolder.getView(R.id.ktv_with_sing);
        final TextView receiver = (TextView) viewHolder.getView(R.id.ktv_with_sing_name);
        final View mask = (View) viewHolder.getView(R.id.ktv_dynamic_cover_layout_mask);
        final DymaticContentRelativeLayout deletedContainer = (DymaticContentRelativeLayout) viewHolder.getView(R.id.ktv_dynamic_deleted_view);
        // The card background is drawn from the fixed low-alpha colour.
        if (infoLL instanceof RoundBgLinearLayout) {
            ((RoundBgLinearLayout) infoLL).setColor(CommentSkinUtils.withAlpha(backgroundColor, 5), SkinColorUtils.adjustAlpha(backgroundColor, 0.1f));
        }
        int status = opusBaseInfo.getStatus();
        final SkinSecondaryIconText deletedText = (SkinSecondaryIconText) viewHolder.getView(R.id.ktv_delete_message);
        if (status >= 1) {
            deletedContainer.setDrawStroke(true);
            reprotLL.setVisibility(View.VISIBLE);
            signLL.setVisibility(View.VISIBLE);
            inviteLL.setVisibility(View.GONE);
            deletedText.setVisibility(View.GONE);
            infoLL.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            headImg.setVisibility(View.VISIBLE);
            infoLL.setOnClickListener(onlineCheckClickListener);
            final TextView singNameTV = (TextView) viewHolder.getView(R.id.ktv_dynamic_song_name);
            singNameTV.setText(opusBaseInfo.getOpusName());
            singNameTV.requestLayout();
            final TextView pcTV = (TextView) viewHolder.getView(R.id.ktv_dynamic_play_count);
            final String kugouSoundContext = opusBaseInfo.getKugouSoundContext();
            bindPlayCount(pcTV, eventInfo.getListenNum(), kugouSoundContext);
            final String albumURL = eventInfo.getAlbumURL();
            // Image loading errors are printed and do not stop the bind.
            try {
                Glide.with(context).load(ImageUrlUtils.getImageUrl(albumURL)).asBitmap().placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image).into(headImg);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            final ImageView receiverImg = (ImageView) viewHolder.getView(R.id.ktv_invite_dynamic_receiver_img);
            receiverImg.setVisibility(View.GONE);
            final PlayerBase chorusPlayer = opusBaseInfo.getChorusPlayer();
            final PlayerBase player = opusBaseInfo.getPlayer();
            // A chorus shows "with partner" text. With no owner, the method returns before the
            // cover's click listener and the inviter line are set.
            if (opusBaseInfo.getOpusType() == 3 && chorusPlayer != null) {
                inviteLL.setVisibility(View.VISIBLE);
                if (player == null) {
                    return;
                }
                invite.setText("与" + chorusPlayer.getNickname());
                receiver.setText("合唱");
                receiver.requestLayout();
            }
            // The cover carries the play checkbox as its tag and opens through the row listener.
            headImg.setTag(btn);
            headImg.setOnClickListener(onlineCheckClickListener);
            // bindView cleared the inviter before calling this method, so this branch runs only
            // for callers that keep it.
            final PlayerBase inviterPlayer = opusBaseInfo.getInviterPlayer();
            if (inviterPlayer != null && inviterPlayer.getPlayerId() != 0L && opusBaseInfo.getPlayer() != null) {
                inviteLL.setVisibility(View.VISIBLE);
                invite.setText("送给 ");
                receiver.setText(inviterPlayer.getNickname());
                receiver.requestLayout();
                Glide.with(this.fragment).load(ImageUrlUtils.getImageUrl(inviterPlayer.getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[] { new GlideCircleTransform(this.context) }).into(receiverImg);
            }
        }
        else {
            // The removal text comes from getDeletedTipText. The stroke, the side layouts and the
            // cover mask are all hidden.
            infoLL.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            headImg.setVisibility(View.GONE);
            deletedText.setVisibility(View.VISIBLE);
            deletedText.setText(getDeletedTipText(status, opusBaseInfo.getType()));
            reprotLL.setVisibility(View.GONE);
            signLL.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            deletedContainer.setDrawStroke(false);
        }
    }
    
    protected void bindPlayCount(final TextView textView, final int listenNum, String soundContext) {
        // A positive count shows the formatted count, followed by the sound text when present.
        // Example: count 0 with text "x" shows only "x"; count 0 with no text hides the view.
        if (listenNum > 0) {
            textView.setVisibility(View.VISIBLE);
            String countText = FormatUtil.formatCount(listenNum);
            if (FormatUtil.isEmpty(soundContext)) {
                textView.setText(countText);
            }
            else {
                textView.setText(countText + " " + soundContext);
            }
        }
        else if (!FormatUtil.isEmpty(soundContext)) {
            textView.setText(soundContext);
            textView.setVisibility(View.VISIBLE);
        }
        else {
            textView.setVisibility(View.GONE);
        }
    }
    
    public void incrementListenNum(long opusId) {
        if (adapter == null) {
            return;
        }
        // Every row with this opus id is incremented, so the same opus listed twice counts twice.
        // refreshItems then redraws the rows.
        for (int i = 0; i < adapter.getCount(); ++i) {
            final EventInfo eventInfo = (EventInfo) adapter.getItemT(i);
            if (eventInfo != null && eventInfo.getOpusBaseInfo() != null && eventInfo.getOpusBaseInfo().getOpusId() == opusId) {
                eventInfo.setListenNum(eventInfo.getListenNum() + 1);
            }
        }
        refreshItems();
    }
    
    public void onGiftSent(long opusId, final int giftCount) {
        if (adapter == null) {
            return;
        }
        // The stored position wins; otherwise the opus is searched by id. The stored value is
        // cleared in both cases.
        int setPendingPosition = pendingPosition;
        if (setPendingPosition <= -1) {
            setPendingPosition = findOpusPosition(opusId);
        }
        pendingPosition = -1;
        if (setPendingPosition <= -1) {
            return;
        }
        final ViewHolder holder = findViewHolder(setPendingPosition);
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(setPendingPosition);
        // The recommendation click is reported before the opus id check below.
        reportRecommendClick(eventInfo.getRecommendReason(), "4");
        // A row that no longer holds this opus is left alone.
        if (eventInfo.getOpusBaseInfo() == null || eventInfo.getOpusBaseInfo().getOpusId() != opusId) {
            return;
        }
        eventInfo.setGiftNum(eventInfo.getGiftNum() + giftCount);
        boolean refreshGiftPlayers = true;
        // Avatars are added only for event types 0 and 107 in item types 5, 1 and 7. Other rows
        // update just the gift count.
        if ((eventInfo.getEventType() == 0 || eventInfo.getEventType() == 107) && (itemType == 5 || itemType == 1 || itemType == 7)) {
            if (eventInfo.getSendGiftPlayer() != null) {
                // When the user already appears among the first three senders, no new avatar is
                // added.
                for (int i = 0; i < 3 && i < eventInfo.getSendGiftPlayer().size(); i++) {
                    final PlayerBase playerBase = (PlayerBase) eventInfo.getSendGiftPlayer().get(i);
                    if (playerBase != null && playerBase.getPlayerId() == GlobalUser.getPlayerId()) {
                        refreshGiftPlayers = false;
                        break;
                    }
                }
                if (refreshGiftPlayers) {
                    addSendGiftPlayer(eventInfo, eventInfo.getSendGiftPlayer());
                }
            }
            else {
                // A missing sender list is replaced by a new one that starts with the current
                // user.
                final ArrayList<PlayerBase> sendGiftPlayer = new ArrayList<PlayerBase>();
                addSendGiftPlayer(eventInfo, sendGiftPlayer);
                eventInfo.setSendGiftPlayer(sendGiftPlayer);
            }
        }
        else {
            refreshGiftPlayers = false;
        }
        // The count label and the strip are redrawn only when the row is on screen. The data
        // changes above remain either way.
        if (holder != null) {
            final TextView textView = (TextView) holder.getView(R.id.ktv_dynamic_btn_gift);
            if (textView != null) {
                textView.setText(FormatUtil.formatCount(eventInfo.getGiftNum()));
            }
            if (refreshGiftPlayers) {
                bindSendGiftPlayers(eventInfo, (View) holder.getView(R.id.ktv_opus_sendgift_parent_layout), setPendingPosition, (View) holder.getView(R.id.ktv_dynamic_relay_explain), null);
            }
        }
    }
    
    private void addSendGiftPlayer(final EventInfo eventInfo, final List<PlayerBase> list) {
        // Raises the sender count by one and puts the current user at index 0, so the first avatar
        // slot shows them.
        eventInfo.setSendGiftNum(eventInfo.getSendGiftNum() + 1);
        final PlayerBase me = new PlayerBase();
        me.setHeadImg(GlobalUser.getHeadImg());
        me.setSex(GlobalUser.getSex());
        me.setPlayerId(GlobalUser.getPlayerId());
        me.setNickname(GlobalUser.getNickname());
        list.add(0, me);
    }
    
    private void loadGiftAvatar(final ImageView imageView, final PlayerBase playerBase, final View relayExplain) {
        imageView.setVisibility(View.VISIBLE);
        // Loads a round avatar with a default image while loading.
        Glide.with(this.fragment).load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new BitmapTransformation[] { new GlideCircleTransform(this.context) }).into(imageView);
    }
    
    private boolean isNotSent(final EventInfo eventInfo) {
        // Only the count decides; the sender list is not checked.
        return eventInfo.getSendGiftNum() == 0;
    }
    
    private void showCommentMenu(final View anchor, final CommentData commentData, final long opusId) {
        // The menu comes from a module loaded by the router. A load failure goes to
        // DexLoadErrorAction.
        KtvModuleRouter.load("DynamicKtvOID").subscribe(new Action1() {
            @Override
            public void call(Object provider) {
                showMenu((KtvComponentProvider) provider);
            }

            public void showMenu(final KtvComponentProvider provider) {
                final CommentMenu changeCommentPop = provider.getCommentLongClickPopupWindow(context);
                // The popup is offset by 0 dp.
                changeCommentPop.setOffset(CommonUtils.dpToPx(KtvOpusItemDelegate.this.context, 0.0f));
                changeCommentPop.setOnItemClickListener(new View.OnClickListener() {
                    public void handleClick(final View view) {
                        final int id = view.getId();
                        // Copy puts the filtered comment text on the clipboard. Delete asks for
                        // confirmation first, and reply opens the reply flow.
                        if (id == R.id.ktv_comment_popup_copy) {
                            ((ClipboardManager) context.getSystemService("clipboard")).setText(ContentFilter.filter(commentData.getContent(), 0));
                            ToastUtils.show(context, "已复制");
                            UmsAgent.onEvent(context, "ktv_click_comment_copy", "1");
                        }
                        else if (id == R.id.ktv_comment_popup_delete) {
                            confirmDeleteComment(commentData);
                        }
                        else if (id == R.id.ktv_comment_popup_reply) {
                            checkAndShowReply(commentData);
                        }
                        else if (id == R.id.ktv_comment_popup_blacklist) {
                            // Blacklisting reuses one BlackListUtil and sets the commenter as its
                            // target.
                            if (blacklistManager == null) {
                                blacklistManager = new BlackListUtil(context, 0);
                            }
                            blacklistManager.setUserId(commentData.getPlayerId());
                            blacklistManager.showAddToBlackListDialog();
                        }
                        else if (id == R.id.ktv_comment_popup_report) {
                            UmsAgent.onEvent(context, "ktv_click_comment_report", "1");
                            // Report opens a configured page with the user, opus and comment ids
                            // and an encrypted user id for the web page.
                            ActivityJumper.openUrl(ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.staticDistReport) + "?playerId=" + GlobalUser.getPlayerId() + "&opusId=" + opusId + "&commentId=" + commentData.getCommentId() + "&uid=" + LiveEncryptUtils.encryptForH5(AppPreferences.getInstance().getUserId()) + "&from=1");
                        }
                    }
                    
                    @Override
                    public void onClick(final View view) {
                        // Errors from the click tracker are swallowed so the menu action still
                        // runs.
                        try {
                            DataCollector.getInstance().trackClick(view);
                        }
                        catch (Throwable t) {}
                        this.handleClick(view);
                    }
                });
                // The row's event player and the commenter are passed to the menu. Reading
                // selectedPosition here assumes the long-press handler set it.
                final PlayerBase eventPlayer = ((EventInfo) KtvOpusItemDelegate.this.adapter.getItemT(KtvOpusItemDelegate.this.selectedPosition)).getEventPlayer();
                changeCommentPop.setPlayerIds((eventPlayer == null) ? 0L : eventPlayer.getPlayerId(), commentData.getPlayerId());
                changeCommentPop.show(anchor);
            }
        }, new DexLoadErrorAction());
    }
    
    private void confirmDeleteComment(final CommentData commentData) {
        // Only the confirm button deletes. Both buttons dismiss the dialog.
        DialogHelper.showConfirmDialog(context, context.getString(R.string.ktv_delete_comment), "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                deleteComment(commentData);
                dialogInterface.dismiss();
            }
        }, "点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
            }
        });
    }
    
    private void deleteComment(final CommentData commentData) {
        // The item is read at request time. The success callback looks up the holder again by the
        // selectedPosition value at response time.
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(selectedPosition);
        if (eventInfo == null || eventInfo.getOpusBaseInfo() == null || eventInfo.getOpusBaseInfo().getOpusId() == 0L || commentData == null) {
            return;
        }
        UmsAgent.onEvent(context, "ktv_click_comment_delete", "1");
        new DeleteOpusCommentRequest(context).send(eventInfo.getOpusBaseInfo().getOpusId(), commentData.getCommentId(), new DeleteOpusCommentRequest.DeleteCommentCallback() {
            @Override
            public void onSuccess(final SDelOpusComment sDelOpusComment) {
                // isDel 1 means the server removed the comment. Any other reply shows the failure
                // toast.
                if (sDelOpusComment != null && sDelOpusComment.getIsDel() == 1) {
                    final ViewHolder holder = findViewHolder(selectedPosition);
                    if (holder == null) {
                        return;
                    }
                    // Removal relies on CommentData equality. The count is lowered by one but
                    // never below 0, and a count of 0 turns off hasMoreComment.
                    eventInfo.getCommentList().remove(commentData);
                    int commentNum;
                    if (eventInfo.getCommentNum() != 0) {
                        commentNum = eventInfo.getCommentNum() - 1;
                    }
                    else {
                        commentNum = 0;
                    }
                    eventInfo.setCommentNum(commentNum);
                    if (eventInfo.getCommentNum() == 0) {
                        eventInfo.setHasMoreComment(false);
                    }
                    adapter.replace(selectedPosition, eventInfo);
                    bindView(holder, eventInfo, selectedPosition);
                    ToastUtils.show(context, "删除成功");
                }
                else {
                    ToastUtils.show(context, "删除失败");
                }
            }
            
            @Override
            public void onFail(final int code, final String message, final ProtocolError protocolError) {
                // An empty message falls back to a fixed failure text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(context, "删除失败");
                }
                else {
                    ToastUtils.show(context, message);
                }
            }
        });
    }
    
    private void checkAndShowReply(final CommentData commentData) {
        // Loads the module, then lets the host show its first-use dialog before the reply input
        // opens from the Runnable.
        KtvModuleRouter.load("DynamicKtvOpusItemDelegate").subscribe(new Action1() {
            @Override
            public void call(Object provider) {
                showFirstDialog((KtvComponentProvider) provider);
            }

            public void showFirstDialog(final KtvComponentProvider ktvComponentProvider) {
                ktvComponentProvider.getKtvTarget().checkAndShowFirstDialog(context, new Runnable() {
                    @Override
                    public void run() {
                        showReplyInput(commentData, ktvComponentProvider);
                    }
                });
            }
        }, new DexLoadErrorAction());
    }
    
    private void showReplyInput(final CommentData commentData, final KtvComponentProvider ktvComponentProvider) {
        // Stops quietly when any input is missing or the fragment has no FragmentManager.
        if (commentData == null || ktvComponentProvider == null || context == null) {
            return;
        }
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // Stored so buildCommentData can attach the reply target to the local copy.
        replyToPlayerId = commentData.getPlayerId();
        replyToNickname = commentData.getPlayerNick();
        // Sending replies to this comment's id and author. The dismiss and layout callbacks do
        // nothing.
        commentInputFragment = ktvComponentProvider.getKtvTarget().getInputFragment((Activity) context, new CommentInputListener() {
            @Override
            public void onSend(final View view, final String text) {
                sendComment(text, commentData.getCommentId(), commentData.getPlayerId());
            }

            @Override
            public void onDismiss() {
            }
            
            @Override
            public void onLayoutChanged(final int width, final int height) {
            }
        });
        if (commentInputFragment == null) {
            ToastUtils.show(context, "初始化评论失败，请重试一次或者重新打开页面");
            return;
        }
        // The opus's song id goes to the input when the selected row still has an opus.
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(selectedPosition);
        if (eventInfo != null && eventInfo.getOpusBaseInfo() != null) {
            commentInputFragment.setSongId(eventInfo.getOpusBaseInfo().getSongId());
        }
        commentInputFragment.setHint(context.getString(R.string.ktv_reply_commend_hint, commentData.getPlayerNick()));
        commentInputFragment.showDialog(fragmentManager);
    }
    
    private void sendComment(final String text, final long replyCommentId, final long replyPlayerId) {
        // Empty or blank text is rejected with a toast before any request.
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            ToastUtils.show(context, "什么都没写呢");
            return;
        }
        if (adapter != null && adapter.getItemT(selectedPosition) != null) {
            final EventInfo eventInfo = (EventInfo) adapter.getItemT(selectedPosition);
            if (eventInfo == null || eventInfo.getOpusBaseInfo() == null) {
                return;
            }
            UmsAgent.onEvent(context, "ktv_dynamic_comment", itemType + "#1");
            final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
            // The opus owner is used when known; otherwise the id of the player being replied to
            // is sent as owner.
            long ownerId = replyPlayerId;
            if (opusBaseInfo.getPlayer() != null) {
                ownerId = opusBaseInfo.getPlayer().getPlayerId();
            }
            // The position is fixed at send time, so the local insert goes to this row even if
            // selectedPosition changes.
            final int position = selectedPosition;
            fragment.showProgressDialog("正在发送", true);
            new AddOpusCommentRequest(context).send(ownerId, opusBaseInfo.getOpusId(), text, replyCommentId, GlobalUser.getUserId(), replyPlayerId, 1, 0, 0, 0, null, new AddOpusCommentRequest.AddCommentCallback() {
                @Override
                public void onSuccess(final SAddOpusComment sAddOpusComment) {
                    // Results are dropped once the activity is finishing.
                    if (context == null || ((Activity) context).isFinishing()) {
                        return;
                    }
                    fragment.dismissProgressDialog();
                    commentInputFragment.dismissAllowingStateLoss();
                    final long commentId = sAddOpusComment.getCommentId();
                    // Only a positive comment id adds the comment locally. The reply statistic is
                    // sent only for replies.
                    if (commentId > 0L) {
                        addCommentLocally(position, commentId, text);
                        if (replyCommentId != 0L) {
                            UmsAgent.onEvent(context, "ktv_click_comment_reply", "1");
                        }
                        ToastUtils.show(context, "评论成功");
                    }
                }
                
                @Override
                public void onFail(final int code, final String message, final ProtocolError protocolError) {
                    if (context == null || ((Activity) context).isFinishing()) {
                        return;
                    }
                    fragment.dismissProgressDialog();
                    ToastUtils.show(context, message);
                    // A protocol error closes the input. Other failures keep the typed text so the
                    // user can retry.
                    if (protocolError == ProtocolError.protocol) {
                        commentInputFragment.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }
    
    private void addCommentLocally(final int position, final long commentId, final String content) {
        // Same update as onCommentAdded but without a feed id check. The reply target fields are
        // not reset here.
        final ViewHolder holder = findViewHolder(position);
        if (holder == null) {
            return;
        }
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        eventInfo.getCommentList().add(0, buildCommentData(commentId, content));
        eventInfo.setCommentNum(eventInfo.getCommentNum() + 1);
        if (eventInfo.getCommentNum() > 3) {
            eventInfo.setHasMoreComment(true);
        }
        else {
            eventInfo.setHasMoreComment(false);
        }
        adapter.replace(position, eventInfo);
        bindView(holder, eventInfo, position);
    }
    
    private CommentData buildCommentData(final long commentId, final String content) {
        final CommentData commentData = new CommentData();
        // Builds the local copy from the logged-in user's info and the current time. A reply
        // target is added only when replyToPlayerId is positive.
        final KtvPlayerInfoEntity playerInfo = GlobalUser.getPlayerInfo();
        commentData.setPlayerId(playerInfo.playerId);
        commentData.setPlayerNick(playerInfo.nickname);
        commentData.setCommentId(commentId);
        commentData.setContent(content);
        commentData.setTime(System.currentTimeMillis());
        final PlayerBase player = new PlayerBase();
        player.setSex(playerInfo.gender);
        commentData.setPlayer(player);
        if (replyToPlayerId > 0L) {
            final PlayerBase replyPlayer = new PlayerBase();
            replyPlayer.setPlayerId(this.replyToPlayerId);
            replyPlayer.setNickname(replyToNickname);
            commentData.setReplyPlayerBase(replyPlayer);
        }
        return commentData;
    }
    
    private void onPlayButtonClick(final int position, final EventInfo eventInfo, final OpusBaseInfo opusBaseInfo) {
        // checkOffline(true) returning true ends the click.
        if (this.checkOffline(true)) {
            return;
        }
        // The statistics value is itemType, then "0" for pause or "1" for play, then the event
        // type, separated by "#".
        final boolean playingPosition = isPlayingPosition(position);
        final StringBuilder sb = new StringBuilder();
        sb.append(itemType);
        sb.append("#");
        // Status 5 on this same row pauses and redraws the list.
        if (ktvHost.getKtvTarget().getPlayStatus() == 5 && playingPosition) {
            ktvHost.getGlobalPlayDelegate(fragment.getActivity()).pause();
            sb.append("0").append("#").append(eventInfo.getEventType());
            UmsAgent.onEvent(context, "ktv_click_dynamic_playbar_new", sb.toString());
            adapter.notifyDataSetChanged();
            return;
        }
        // Status 5 on another row stops that playback before this one starts.
        if (ktvHost.getKtvTarget().getPlayStatus() == 5 && !playingPosition) {
            stopPlayback();
        }
        sb.append("1").append("#").append(eventInfo.getEventType());
        UmsAgent.onEvent(context, "ktv_click_dynamic_playbar_new", sb.toString());
        // Without a network a toast is shown. The play statistic was already sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.ktv_no_network);
            return;
        }
        if (opusBaseInfo.getOpusType() == 3) {
            UmsAgent.onEvent(context, "ktv_click_play_chorus_works");
        }
        if (itemType == 5) {
            reportPlayEvent("ktv_click_dynamic_hot_play", "1");
        }
        else if (itemType == 1) {
            if (eventInfo.getEventType() == 8) {
                UmsAgent.onEvent(context, "ktv_click_dynamic_friend_praise_interaction");
            }
            else if (eventInfo.getEventType() == 9) {
                UmsAgent.onEvent(context, "ktv_click_dynamic_friend_comment_interaction");
            }
            else {
                reportPlayEvent("ktv_click_dynamic_follow_play", "1");
            }
            if (eventInfo.getExtraType() == 1) {
                UmsAgent.onEvent(context, "ktv_av_play_singcircle", "2");
            }
        }
        else if (itemType == 7) {
            reportPlayEvent("ktv_click_dynamic_friends_play", "1");
        }
        else if (itemType == 6) {
            reportPlayEvent("ktv_click_dynamic_lbs_play", "1");
        }
        else if (itemType == 8) {
            UmsAgent.onEvent(context, "ktv_topic_click_play", "1");
        }
        else if (itemType == 9) {
            UmsAgent.onEvent(context, "ktv_topic_click_play", "2");
        }
        reportRecommendClick(eventInfo.getRecommendReason(), "1");
        // Plays through startPlayback after the statistics events.
        this.startPlayback(position);
    }
    
    private void startPlayback(final int position) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // A new opus is queued and played; the current opus is resumed.
        if (!isPlayingPosition(position)) {
            appendAndPlay2(position);
        }
        else {
            resumePlayback();
        }
    }
    
    private void stopPlayback() {
        if (this.checkOffline(false)) {
            return;
        }
        // Stop is sent to the global play delegate unless checkOffline(false) returns true.
        ktvHost.getGlobalPlayDelegate(fragment.getActivity()).stopPlay();
    }
    
    private void appendAndPlay2(final int position) {
        if (this.checkOffline(false)) {
            return;
        }
        // Counts a valid play, queues the opus list built by getOpusList for this position, and
        // records time against the event player.
        if (position >= 0) {
            final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
            if (eventInfo != null && eventInfo.getOpusBaseInfo() != null) {
                final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
                PlayCountTracker.countValidPlay(context, opusBaseInfo.getOpusId());
                final List<KtvGenericOpus> opusList = getOpusList(position);
                if (!CollectionUtils.isEmpty((Collection) opusList)) {
                    ktvHost.getGlobalPlayDelegate(fragment.getActivity()).appendAndPlay(opusList);
                }
                if (eventInfo.getEventPlayer() != null) {
                    // The parent opus id is used when positive, otherwise the opus id.
                    ktvHost.getKtvTarget().addTime(eventInfo.getEventPlayer().getPlayerId(), (opusBaseInfo.getOpusParentId() > 0L) ? opusBaseInfo.getOpusParentId() : eventInfo.getOpusBaseInfo().getOpusId());
                }
            }
        }
    }
    
    private void resumePlayback() {
        if (this.checkOffline(false)) {
            return;
        }
        // Resumes the global player and redraws the rows.
        ktvHost.getGlobalPlayDelegate(fragment.getActivity()).play();
        this.refreshItems();
    }
    
    public void refreshLayoutSizes(final boolean refreshAdapter) {
        // Screen width, 6 dp padding and a 140 dp single-image width, all in pixels.
        contentWidth = CommonUtils.getScreenWidth(context);
        imagePadding = CommonUtils.dpToPx(context, 6.0f);
        singleImageWidth = CommonUtils.dpToPx(context, 140.0f);
        // With refreshAdapter, the last grid adapter is reset and given columnWidth from the last
        // bind.
        if (imageAdapter != null && refreshAdapter) {
            imageAdapter.reset();
            imageAdapter.setItemWidth(columnWidth);
            imageAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shows up to three images. Example: an unmeasured parent, a screen 1080 px wide and a density
     * of 3 when forwarded give width 1080 - 60 = 1020 and gridWidth 1020 - 60 = 960; with
     * imagePadding 18, columnWidth is (960 - 36) / 3 = 308.
     */
    private void bindImageGrid(final ViewGroup viewGroup, final LimitedGridView gridView, final EventInfo eventInfo, final boolean forwarded) {
        final List opusImgs = eventInfo.getOpusImgs();
        // A null or empty list hides the grid.
        if (!CollectionUtils.isNotEmpty(opusImgs)) {
            gridView.setVisibility(View.GONE);
            return;
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        int width = viewGroup.getWidth();
        final int horizontalPadding = CommonUtils.dpToPx(context, forwarded ? 20.0f : 2.0f);
        // Before the parent has been measured, its width is 0, so the screen width is used,
        // reduced once more when forwarded.
        if (width == 0) {
            width = contentWidth;
            if (forwarded) {
                width -= horizontalPadding;
            }
        }
        final int gridWidth = width - horizontalPadding;
        columnWidth = (gridWidth - imagePadding * 2) / 3;
        gridView.setVisibility(View.VISIBLE);
        // The grid keeps its own adapter across binds. The field points to the grid bound most
        // recently.
        imageAdapter = (ImageGridAdapter) gridView.getAdapter();
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(fragment, itemType);
            gridView.setAdapter(imageAdapter);
        }
        imageAdapter.setItemWidth(columnWidth);
        imageAdapter.setEventInfo(eventInfo);
        // One image uses one column sized to the single-image width plus padding on both sides.
        // Two or more use three columns across the full grid width.
        if (opusImgs.size() == 1) {
            gridView.setNumColumns(1);
            layoutParams.width = singleImageWidth + imagePadding * 2;
        }
        else {
            gridView.setNumColumns(3);
            layoutParams.width = gridWidth;
        }
        final ImageGridAdapter gridAdapter = imageAdapter;
        // The list is set after a post, once the new column count and width have been applied.
        // More than three images are cut to the first three.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                if (opusImgs.size() > 3) {
                    gridAdapter.setList(opusImgs.subList(0, 3));
                }
                else {
                    gridAdapter.setList(opusImgs);
                }
                gridView.removeCallbacks(this);
            }
        });
    }
    
    private void followPlayer(final int position) {
        // Needs an event player. checkLoggedIn opens the login flow and stops here when the user
        // is logged out.
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        if (eventInfo == null || eventInfo.getEventPlayer() == null) {
            return;
        }
        if (this.checkLoggedIn()) {
            return;
        }
        ensureFollowMap();
        if (eventInfo.getEventType() == 8) {
            UmsAgent.onEvent(context, "ktv_click_dynamic_friend_praise_comment_follow");
        }
        else if (eventInfo.getEventType() == 9) {
            UmsAgent.onEvent(context, "ktv_click_dynamic_friend_praise_comment_follow", "2");
        }
        else {
            UmsAgent.onEvent(context, "Ktv_feed_follow_contact_followsong", itemType + "#" + eventInfo.getEventType());
        }
        final long playerId = eventInfo.getEventPlayer().getPlayerId();
        // The request runs on the IO scheduler and the result is handled on the main thread. The
        // subscription is kept so cancelRequests can stop it.
        followSubscription = rx.Observable.just(Long.valueOf(playerId)).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object id) {
                return requestFollow((Long) id);
            }

            public FollowResult requestFollow(final Long id) {
                return new FollowUserProtocol().request(11, id.longValue());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object result) {
                handleResult((FollowResult) result);
            }

            public void handleResult(final FollowResult followResult) {
                // On success the player is stored as followed, the button switches style, and
                // types 8 and 9 redraw the whole list.
                if (followResult.isSuccess()) {
                    followedPlayers.put(playerId, 1);
                    updateFollowButton(position, 1);
                    final int eventType = eventInfo.getEventType();
                    refreshFollowItems(eventType);
                }
                else if (followResult.getStatus() == 1 || followResult.getStatus() == 3) {
                    if (followResult.getErrorCode() == 20001) {
                        ToastUtils.show(context, "网络繁忙, 请重试");
                    }
                    else {
                        ToastUtils.show(context, "取消关注失败");
                    }
                }
                else if (followResult.getErrorCode() == 31701) {
                    ToastUtils.show(context, "由于对方设置，你无法对ta进行关注");
                }
                else if (followResult.getErrorCode() == 31704) {
                    ToastUtils.show(context, "你已经拉黑ta了，无法再关注");
                }
                else if (followResult.getErrorCode() == 31703) {
                    ToastUtils.show(context, "你关注的用户数已超过上限");
                }
                else if (followResult.getErrorCode() == 31712) {
                    ToastUtils.show(context, "对方的粉丝数已超过上限");
                }
                else if (followResult.getErrorCode() == 20001) {
                    ToastUtils.show(context, "网络繁忙, 请重试");
                }
                else if (followResult.getErrorCode() == 31702) {
                    ToastUtils.show(context, "你已关注ta了，不需要再关注");
                }
                else {
                    ToastUtils.show(context, "关注失败");
                }
            }
        });
    }
    
    private void unfollowPlayer(final int position) {
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        if (eventInfo == null || eventInfo.getEventPlayer() == null) {
            return;
        }
        if (this.checkLoggedIn()) {
            return;
        }
        ensureFollowMap();
        final long playerId = eventInfo.getEventPlayer().getPlayerId();
        // Same pipeline as followPlayer, using the unfollow protocol.
        unfollowSubscription = rx.Observable.just(Long.valueOf(playerId)).subscribeOn(Schedulers.io()).map(new Func1() {
            @Override
            public Object call(Object id) {
                return requestUnfollow((Long) id);
            }

            public FollowResult requestUnfollow(final Long id) {
                return new UnfollowUserProtocol().request(11, id.longValue());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object result) {
                handleResult((FollowResult) result);
            }

            public void handleResult(final FollowResult followResult) {
                if (followResult.isSuccess()) {
                    // On success the id is removed from the map, the button shows the follow
                    // style, and types 8 and 9 redraw the list.
                    followedPlayers.remove(Long.valueOf(playerId));
                    setFollowButtonState(position, 1, false);
                    final int eventType = eventInfo.getEventType();
                    refreshFollowItems(eventType);
                }
                else if (followResult.getErrorCode() == 31702) {
                    ToastUtils.show(context, "您已经关注对方了");
                }
                else {
                    ToastUtils.show(context, "取消关注失败");
                }
            }
        });
    }
    
    private void ensureFollowMap() {
        if (followedPlayers == null) {
            followedPlayers = new HashMap<Long, Integer>();
        }
    }

    private void refreshFollowItems(int eventType) {
        if ((eventType == 8 || eventType == 9) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    private boolean checkLoggedIn() {
        // Returns true when the user is not logged in, after starting login with an empty
        // follow-up Runnable.
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(context, logTag + ".isNoKugouLogin", new Runnable() {
                @Override
                public void run() {
                }
            });
            return true;
        }
        return false;
    }
    
    private void updateFollowButton(final int position, final int state) {
        // Always passes followed = true.
        setFollowButtonState(position, state, true);
    }
    
    /**
     * State 1 picks the followed or unfollowed style. Any other state only makes the button
     * visible. Nothing happens when the row is off screen.
     */
    private void setFollowButtonState(final int position, final int state, final boolean followed) {
        final ViewHolder holder = findViewHolder(position);
        if (holder == null) {
            return;
        }
        final TextView textView = (TextView) holder.getView(R.id.ktv_follow_btn);
        if (state == 1) {
            if (followed) {
                showFollowedState(textView);
            }
            else {
                showUnfollowState(textView);
            }
        }
        else if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Followed style: the button has an outline with no fill and headline-coloured text, with 60%
     * alpha for the pressed colours.
     */
    protected void showFollowedState(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(R.string.ktv_find_friend_star_square_have_focus);
        textView.setVisibility(View.VISIBLE);
        final int widgetColor = skinHelper.getColor(SkinColorType.COMMON_WIDGET);
        if (textView instanceof RoundRectTextView) {
            final RoundRectTextView roundRectTextView = (RoundRectTextView) textView;
            roundRectTextView.setNormalColor(widgetColor, SkinColorUtils.adjustAlpha(widgetColor, 0.6f));
            roundRectTextView.setAwayNoFill(true);
            roundRectTextView.setNoFillStyle(true);
            final int headlineColor = skinHelper.getColor(SkinColorType.HEADLINE_TEXT);
            roundRectTextView.setTextColor(headlineColor, SkinColorUtils.adjustAlpha(headlineColor, 0.6f));
        }
    }
    
    /**
     * Unfollowed style: the button is filled with the widget colour and has white text (-1 is
     * opaque white).
     */
    protected void showUnfollowState(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.ktv_find_friend_star_square_add_focus);
        if (textView instanceof RoundRectTextView) {
            final RoundRectTextView roundRectTextView = (RoundRectTextView) textView;
            final int widgetColor = skinHelper.getColor(SkinColorType.COMMON_WIDGET);
            roundRectTextView.setNormalColor(widgetColor, SkinColorUtils.adjustAlpha(widgetColor, 0.6f));
            roundRectTextView.setTextColor(-1, SkinColorUtils.adjustAlpha(-1, 0.6f));
            roundRectTextView.setAwayNoFill(false);
            roundRectTextView.setNoFillStyle(false);
        }
    }
    
    @Override
    protected void onPortraitClick(final long playerId, final int position) {
        // Statistics run only when the item exists. The profile page opens in every case.
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        if (eventInfo != null) {
            UmsAgent.onEvent(context, "ktv_click_dynamic_portrait", itemType + "#" + eventInfo.getEventType());
            reportRecommendClick(eventInfo.getRecommendReason(), "5");
        }
        FragmentStartHelper.openZonePage(playerId);
    }
    
    public boolean onRankTouch(final View view, final MotionEvent motionEvent) {
        // Touches within 40 px above or below the block are sent to it. The y value is moved to
        // the block's centre and x is clamped to its width. Example: top 100 and bottom 160 accept
        // y from 60 to 200, and the event is sent with y 130.
        if (view.getId() == R.id.ktv_dynamic_opus_rank_info) {
            final Rect rect = new Rect();
            view.getHitRect(rect);
            if (motionEvent.getY() >= rect.top - 40 && motionEvent.getY() <= rect.bottom + 40) {
                // rect.height() / 2 is integer division, so an odd height rounds down before the
                // float conversion.
                final float centerY = rect.top + rect.height() / 2;
                final float offsetX = motionEvent.getX() - rect.left;
                final float clampedX = offsetX < 0.0f ? 0.0f : (offsetX > rect.width() ? rect.width() : offsetX);
                return view.onTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), clampedX, centerY, motionEvent.getMetaState()));
            }
        }
        return false;
    }
    
    void setPendingPosition(final int pendingPosition) {
        // Read and cleared by onGiftSent.
        this.pendingPosition = pendingPosition;
    }
    
    private boolean isPlayingPosition(final int position) {
        final GlobalPlayDelegate playDelegate = this.playDelegate;
        // False when there is no play delegate, no adapter, no current opus, the position is out
        // of range, or the row has no opus. Otherwise the opus ids are compared.
        if (playDelegate == null || adapter == null) {
            LogUtils.debug(this.logTag, "mPlayDelegate or mAdapter is null");
            return false;
        }
        final KtvGenericOpus currentOpus = this.playDelegate.getCurrentOpus();
        if (currentOpus == null) {
            LogUtils.debug(this.logTag, "opus is null");
            return false;
        }
        if (position < 0 || position >= adapter.getCount()) {
            LogUtils.debug(this.logTag, "position is " + position);
            return false;
        }
        final EventInfo eventInfo = (EventInfo) adapter.getItemT(position);
        if (eventInfo == null || eventInfo.getOpusBaseInfo() == null) {
            LogUtils.debug(this.logTag, "isSameOpusId eventInfo is null or OpusBaseInfo is null");
            return false;
        }
        return currentOpus.getKtvOpusId() == eventInfo.getOpusBaseInfo().getOpusId();
    }
    
    protected String getDeletedTipText(final int status, final int type) {
        // Status -1 and status 0 get fixed texts, and status 0 has one wording for type 2 and
        // another for other types. Any other status returns an empty string.
        String tip = "";
        if (status == -1) {
            tip = "作品违规，被送进小黑屋出不来啦";
        }
        else if (status == 0) {
            if (type == 2) {
                tip = "动态被主人狠心的删除啦";
            }
            else {
                tip = "作品被主人狠心的删除啦";
            }
        }
        return tip;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        try {
            // Tracker errors are swallowed. The result depends only on onRankTouch.
            DataCollector.getInstance().trackTouch(view, motionEvent);
        }
        catch (Throwable t) {}
        
        return this.onRankTouch(view, motionEvent);
    }
    
    /**
     * Opens the topic page for an opus that has a positive talk id. Each bind creates a new
     * instance bound to that row's opus.
     */
    protected class TopicTagClickListener implements View.OnClickListener
    {
        public OpusBaseInfo opusInfo;
        
        TopicTagClickListener(final OpusBaseInfo opusInfo) {
            this.opusInfo = opusInfo;
        }
        
        public void onTopicClick(final View view) {
            // No page opens when the opus is null or the talk id is 0 or less.
            if (opusInfo != null && opusInfo.getTalkId() > 0) {
                final Bundle bundle = new Bundle();
                bundle.putInt("talkId", opusInfo.getTalkId());
                bundle.putString("talkName", opusInfo.getTalkTitle());
                UmsAgent.onEvent(context, "ktv_homepage_dynamic_click_topic_tag", "1#" + opusInfo.getTalkId());
                ktvHost.getKtvTarget().startFragment("TopicDetailFragment", bundle);
            }
        }
        
        @Override
        public void onClick(final View view) {
            // Tracker errors are swallowed so the topic still opens.
            try {
                DataCollector.getInstance().trackClick(view);
            }
            catch (Throwable t) {}
            onTopicClick(view);
        }
    }
}
