/*
 * Drives the action row of one feed item that shows a sung work: praise, comment, share, gift, and
 * a "more" menu offering bookmark, delete, join chorus and report. Callers build a unit with a
 * fragment and a KtvOpusItemDelegate, call bind for a row, and the unit registers itself as the
 * click listener. Each click goes through onClick into handleClick, which dispatches by view id to
 * a network protocol. Results update the bound EventInfo in place and reach the delegate through
 * callbacks that carry the bound position. The fragment and delegate are soft-referenced and the
 * module provider loads asynchronously, so many paths check they are present; two static maps
 * cache bookmark and follow state across all units.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.AddOrDelBookmarkResult;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.dto.sing.opus.SGetOpusPrivateInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.BaseModuleJudge;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.DynamicPraiseView;
import com.zaltatro.ktv.android.dynamic.InviteFriendDialog;
import com.zaltatro.ktv.android.dynamic.dialog.OpusCommentDialog;
import com.zaltatro.ktv.android.dynamic.dialog.OpusMoreMenuDialog;
import com.zaltatro.ktv.android.events.CountEvent;
import com.zaltatro.ktv.android.events.OpusPlayEvent;
import com.zaltatro.ktv.android.events.VisibilityEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusBookmarkProtocol;
import com.zaltatro.ktv.android.protocol.opus.AddOpusCommentRequest;
import com.zaltatro.ktv.android.protocol.opus.CancelPraiseProtocol;
import com.zaltatro.ktv.android.protocol.opus.DeleteOpusProtocol;
import com.zaltatro.ktv.android.protocol.opus.FeedStatusProtocol;
import com.zaltatro.ktv.android.protocol.opus.GetOpusPrivateInfoProtocol;
import com.zaltatro.ktv.android.protocol.opus.OpusIdQueryProtocol;
import com.zaltatro.ktv.android.protocol.opus.PraiseOpusProtocol;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.zone.events.ZoneFeedRequest;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.delegate.AbsCommentFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so bindActionViews can attach this one instance to all five
 * action views, and handleClick can then tell them apart by view id.
 */
public class DynamicOpusUserActionUnit implements View.OnClickListener {

    /**
     * Soft reference, so the fragment can be cleared at any time; this is why nearly every method
     * and callback checks get() for null before using it.
     */
    private SoftReference<KtvBaseFragment> fragmentRef;
    /**
     * Receives the item-level results onCommentAdded, onPraiseChanged, onItemRemoved and
     * onPlayOpus, each keyed by the bound position; it can be cleared like fragmentRef.
     */
    private SoftReference<KtvOpusItemDelegate> listenerRef;
    /**
     * Item currently bound by bind. The praise paths mutate it in place (praise flag and count)
     * before handing it back to the delegate.
     */
    EventInfo eventInfo;
    /**
     * Adapter position from the last bind. The praise paths copy it into a local before sending,
     * so their callbacks report the position that was tapped even if bind runs again before the
     * reply.
     */
    private int position;
    /**
     * Cached menu dialog whose labels are fixed when it is built. It is rebuilt only after
     * dismissMoreMenuDialog nulls it, which happens on bind and after bookmark or follow changes,
     * so a new label appears on the next open.
     */
    private OpusMoreMenuDialog moreMenuDialog;
    /**
     * Caller-supplied screen code. It selects analytics labels, the contents of the more menu,
     * whether gift plays inline or opens a player page, and which delete dialog is shown.
     */
    private int sourceType;
    /**
     * Set while a praise or cancel-praise request is in flight so togglePraise ignores further
     * taps; it is cleared at the start of both callbacks and on every bind.
     */
    private AtomicBoolean praising = new AtomicBoolean(false);
    /**
     * Praise widget of the bound row, captured in bindActionViews; praiseOpus animates it after a
     * successful praise.
     */
    private DynamicPraiseView praiseView;
    /**
     * Follow state read in toggleFollow; followPlayer's result handler uses it to choose the
     * toast, treating 1 or 3 as "was following", so its toast is an unfollow message.
     */
    private int followState;

    /**
     * Set around the remove-bookmark request; removeBookmark returns early while it is true.
     */
    private boolean bookmarking = false;
    /**
     * True while toggleBookmark is waiting for the favorite lookup, so repeated taps on "more" do
     * not start a second lookup or open a second menu.
     */
    private boolean fetchingFavorite = false;
    /**
     * Last comment-list dialog opened from the comment button; refreshCommentDialog appends a
     * newly sent comment to it while it is still showing.
     */
    private OpusCommentDialog commentDialog;
    /**
     * Comment input fragment obtained from the provider in showReplyInput; sendComment's callbacks
     * dismiss it.
     */
    private AbsCommentFragment commentFragment;
    /**
     * Optional; when set, shareOpus2 asks it whether sharing is blocked for the work's song id.
     */
    private SongHelper songHelper;
    /**
     * Labels of the more menu as last built; onMoreMenuItem maps a clicked position back to one of
     * these labels. bind clears it.
     */
    private CharSequence[] menuItems;
    /**
     * Play delegate obtained in the constructor's asynchronous load; the delete paths use it to
     * drop a deleted work. It stays null until that load succeeds.
     */
    private GlobalPlayDelegate playDelegate;
    /**
     * Module provider from the constructor's load. isServiceMissing reports true until it arrives,
     * which blocks share, invite and the more menu.
     */
    private KtvComponentProvider ktvService;
    /** 收藏的内存数据*/
    public static Map<Long, Integer> favoriteMap;
    /** 关注的内存数据*/
    public static Map<Long, Integer> followMap;

    /**
     * Stores both references and starts loading the module provider. The activity is read now
     * because the load callback may run later. Until that callback runs, ktvService and
     * playDelegate are null; load failures go to DexLoadErrorAction.
     */
    public DynamicOpusUserActionUnit(KtvBaseFragment fragment, KtvOpusItemDelegate listener) {
        fragmentRef = new SoftReference<>(fragment);
        listenerRef = new SoftReference<>(listener);
        final Activity activity = fragment.getActivity();
        KtvModuleRouter.load("DynamicOpusUserActionUnit#init").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                ktvService = provider;
                playDelegate = provider.getGlobalPlayDelegate(activity);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Optional; without a helper, shareOpus2 skips the share-blocked check.
     */
    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    /**
     * Must run before clicks are handled, because handleClick ignores clicks while no item is
     * bound. The unit can be rebound to another row, so this resets the per-item state (menu
     * labels, praise guard, any open menu) before wiring the views.
     */
    public void bind(ViewHolder holder, int pos, EventInfo eventInfo, int sourceType) {
        this.position = pos;
        this.eventInfo = eventInfo;
        this.sourceType = sourceType;
        // Clearing the labels and dropping the menu dialog below forces showMoreMenu to rebuild
        // the menu for the new item instead of showing the previous item's choices.
        menuItems = null;
        praising.set(false);
        dismissMoreMenuDialog();
        bindActionViews(holder);
    }

    /**
     * Drops the click when no item is bound, the fragment is gone, or AppStatHelper reports a
     * rapid repeat tap. Otherwise it branches on the view id, and each branch except "more"
     * returns early if the work's base info is missing.
     */
    public void handleClick(View view) {
        if (eventInfo == null) return;
        if (fragmentRef.get() == null) return;
        if (AppStatHelper.isRapidRepeat()) return;
        // Held in a final local because the dialog listener and the login callbacks below capture
        // it.
        final FragmentActivity activity = fragmentRef.get().getActivity();
        final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
        int id = view.getId();
        if (id == R.id.ktv_dynamic_btn_comment_layout) {
            if (opusBaseInfo == null) {
                return;
            }
            // A value of 1 means the owner has disabled comments; the user gets a toast and no
            // dialog opens.
            if (eventInfo.getIsComment() == 1) {
                ToastUtils.show(fragmentRef.get().getActivity(), "主人不允许评论该作品哦");
                return;
            }
            if (this.sourceType == 5) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_hot_comment");
            }
            // Event types 8 and 9 report to their own interaction events with label "3" (comment).
            // Every other type reports "sourceType#eventType"; for example, sourceType 2 with
            // event type 4 sends "2#4".
            if (eventInfo.getEventType() == 8) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_friend_praise_interaction", "3");
            } else if (eventInfo.getEventType() == 9) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_friend_comment_interaction", "3");
            } else {
                UmsAgent.onEvent(activity, "ktv_click_comment", sourceType + "#" + eventInfo.getEventType());
            }
            // Opus types 14 and 13 also report a per-button event whose first label is "2" or "1";
            // the share, gift and praise paths repeat this pattern.
            if (opusBaseInfo.getOpusType() == 14) {
                UmsAgent.onEvent(activity, "ktv_seguesong_comment_click", "2", "2");
            } else if (opusBaseInfo.getOpusType() == 13) {
                UmsAgent.onEvent(activity, "ktv_seguesong_comment_click", "1", "2");
            }
            // The dialog is seeded with the opus id and the item's current comment count. Its
            // reply callback is posted through runOnUiThread so that showReplyInput, which shows a
            // dialog fragment, runs on the main thread whichever thread calls onReply.
            commentDialog = new OpusCommentDialog(fragmentRef.get(), opusBaseInfo.getOpusId(), eventInfo.getCommentNum());
            commentDialog.setOnReplyListener(new OpusCommentDialog.OpusReplyListener() {

                @Override
                public void onReply() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReplyInput(eventInfo);
                        }
                    });
                }
            });
            commentDialog.show();
        } else if (id == R.id.ktv_dynamic_btn_share_layout) {
            if (opusBaseInfo == null) {
                return;
            }
            if (this.sourceType == 5) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_hot_share");
            }
            UmsAgent.onEvent(activity, "ktv_click_dynamic_send", sourceType + "#" + eventInfo.getEventType());
            if (opusBaseInfo.getOpusType() == 14) {
                UmsAgent.onEvent(activity, "ktv_seguesong_share_click", "2", "2");
            } else if (opusBaseInfo.getOpusType() == 13) {
                UmsAgent.onEvent(activity, "ktv_seguesong_share_click", "1", "2");
            }
            // All share checks (data, provider, song block) happen inside shareOpus2.
            shareOpus2();
        } else if (id == R.id.ktv_dynamic_btn_praise_layout){
            if (opusBaseInfo == null) {
                return;
            }
            // Praise uses label "2" for the two interaction events and reports before login is
            // confirmed.
            if (eventInfo.getEventType() == 8) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_friend_praise_interaction", "2");
            } else if (eventInfo.getEventType() == 9) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_friend_comment_interaction", "2");
            } else {
                UmsAgent.onEvent(activity, "ktv_dynamic_praise", sourceType + "#" + eventInfo.getEventType());
            }
            // runWhenReady defers the toggle until the login or module check in LoginLauncher
            // passes, so togglePraise does not run before that point.
            LoginLauncher.runWhenReady(activity, "DynamicOpusUserActionUnit.ktv_dynamic_btn_praise_layout", new BaseModuleJudge.OnKtvReadyListeneInPartition() {
                @Override
                public void onReady() {
                    togglePraise();
                }
            });
        } else if (id == R.id.ktv_dynamic_btn_gift_layout){
            if (opusBaseInfo == null) {
                return;
            }
            if (this.sourceType == 5) {
                UmsAgent.onEvent(activity, "ktv_click_dynamic_hot_gift");
            }
            UmsAgent.onEvent(activity, "ktv_click_dynamic_gift", sourceType + "#" + eventInfo.getEventType());
            if (opusBaseInfo.getOpusType() == 14) {
                UmsAgent.onEvent(activity, "ktv_seguesong_sendgift_click", "2", "2");
            } else if (opusBaseInfo.getOpusType() == 13) {
                UmsAgent.onEvent(activity, "ktv_seguesong_sendgift_click", "1", "2");
            }
            // The gift button plays the work: playOpus either plays it in the list or opens the
            // player page with gift sending turned on.
            LoginLauncher.runWhenReady(activity, "DynamicOpusUserActionUnit.ktv_dynamic_btn_gift_layout", new BaseModuleJudge.OnKtvReadyListeneInPartition() {
                @Override
                public void onReady() {
                    playOpus();
                }
            });
        } else if (id == R.id.ktv_dynamic_opus_item_menu_more) {
            // The "more" button does not open the menu directly. toggleBookmark first resolves
            // whether the work is bookmarked and then shows the menu with the matching label.
            UmsAgent.onEvent(activity, "ktv_click_dynamic_more", this.sourceType + "#1");
            toggleBookmark();
        }
    }

    /**
     * Fetches the row's views before the null check, so praiseView is refreshed even when no item
     * is bound. Each count of zero shows a word instead of a number, and each count above zero
     * shows FormatUtil.formatCount of it. The content description adds a unit word for screen
     * readers.
     */
    private void bindActionViews(ViewHolder holder) {
        praiseView = holder.getView(R.id.ktv_dynamic_praise_layout);
        TextView praiseNum = holder.getView(R.id.ktv_dynamic_praise_num);
        TextView shareNum = holder.getView(R.id.ktv_dynamic_btn_share);
        TextView giftNum = holder.getView(R.id.ktv_dynamic_btn_gift);
        TextView commentNum = holder.getView(R.id.ktv_dynamic_btn_comment);
        View moreMenu = holder.getView(R.id.ktv_dynamic_opus_item_menu_more);
        EventInfo eventInfo = this.eventInfo;
        if (eventInfo == null) return;
        // Sets the praised look straight from the model, so it matches the flag that praiseOpus
        // and cancelPraise update.
        praiseView.setPraise(eventInfo.isHasPraise());
        //点赞
        if (eventInfo.getPraiseNum() == 0){
            praiseNum.setText("点赞");
            praiseNum.setContentDescription("点赞");
        } else {
            String content = FormatUtil.formatCount(eventInfo.getPraiseNum());
            praiseNum.setText(FormatUtil.formatCount(eventInfo.getPraiseNum()));
            praiseNum.setContentDescription("点赞 " + content + "人");
        }
        //评论
        if (eventInfo.getCommentNum() == 0) {
            commentNum.setText("评论");
            commentNum.setContentDescription("评论");
        } else {
            String content = FormatUtil.formatCount(eventInfo.getCommentNum());
            commentNum.setText(content);
            commentNum.setContentDescription("评论 " + content + "条");
        }
        //送礼物
        if (eventInfo.getGiftNum() == 0) {
            giftNum.setText("送礼");
            giftNum.setContentDescription("送礼");
        } else {
            String content = FormatUtil.formatCount(eventInfo.getGiftNum());
            giftNum.setText(content);
            giftNum.setContentDescription("送礼 " + content +  "个");
        }

        // Listeners are set again on every bind so the views of a recycled row call back into the
        // unit holding the current item.
        holder.getView(R.id.ktv_dynamic_btn_praise_layout).setOnClickListener(this);
        holder.getView(R.id.ktv_dynamic_btn_comment_layout).setOnClickListener(this);
        holder.getView(R.id.ktv_dynamic_btn_gift_layout).setOnClickListener(this);
        holder.getView(R.id.ktv_dynamic_btn_share_layout).setOnClickListener(this);
        moreMenu.setOnClickListener(this);
    }

    /**
     * Dismisses the menu if it is visible and always drops the reference, so the next showMoreMenu
     * builds a new dialog from fresh labels.
     */
    private void dismissMoreMenuDialog() {
        if(moreMenuDialog != null){
            if(moreMenuDialog.isShowing()){
                moreMenuDialog.dismiss();
            }
            moreMenuDialog = null;
        }
        moreMenuDialog = null;
    }

    /**
     * Opens the comment input. The event must carry an event player, or a "bad parameters" toast
     * is shown. The reply targets the inviter only when the work has an inviter with a positive id
     * equal to the event player's id. For example, inviter 42 with event player 42 gives a reply
     * to 42 and a hint with that nickname; event player 7 gives a reply id of 0 and the default
     * hint.
     */
    private void showReplyInput(final EventInfo event) {
        if (event == null || event.getEventPlayer() == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "参数错误，请稍后重试");
            return;
        }
        if (fragmentRef.get() == null) return;
        final FragmentManager fm = fragmentRef.get().getFragmentManager();
        if (fm == null) return;

        final PlayerBase inviterPlayer = event.getOpusBaseInfo().getInviterPlayer();
        boolean isReplyInviterTmp = false;
        if (inviterPlayer != null && inviterPlayer.getPlayerId() > 0) {
            isReplyInviterTmp = (event.getEventPlayer().getPlayerId() == inviterPlayer.getPlayerId());
        }
        final boolean isReplyInviter = isReplyInviterTmp;
        // The provider is loaded again here, and the callback rechecks the fragment and activity
        // because it may run after the page has gone.
        KtvModuleRouter.load("DynamicOpusUerAU").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
                    return;
                }
                final Activity activity = fragmentRef.get().getActivity();
                // On send, the comment is addressed to the work's owner, uses comment id 0,
                // carries the reply id computed above, and is attached to the event's feed id.
                commentFragment = provider.getKtvTarget().getInputFragment(
                        activity, new CommentInputListener() {

                            @Override
                            public void onSend(android.view.View view, String text) {
                                long replyPlayerId = 0;
                                if (isReplyInviter) {
                                	replyPlayerId = event.getEventPlayer().getPlayerId();
                                }
                                
                                long atPlayerId = event.getOpusBaseInfo().getPlayer().getPlayerId();
                                sendComment(atPlayerId, text, 0, replyPlayerId, event.getFeedId());
                            }

                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onLayoutChanged(int width, int height) {
                            }
                        });

                // The provider may return no input fragment; the user is asked to retry or reopen
                // the page.
                if (commentFragment == null) {
                    ToastUtils.show(activity, "初始化评论失败，请重试一次或者重新打开页面");
                    return;
                }
                // The song id comes from the currently bound item, not from the captured event
                // parameter.
                if (eventInfo != null && eventInfo.getOpusBaseInfo() != null) {
                    commentFragment.setSongId(eventInfo.getOpusBaseInfo().getSongId());
                }
                if (isReplyInviter) {
                    commentFragment.setHint(activity.getString(
                            R.string.ktv_reply_commend_hint,
                            event.getEventPlayer().getNickname()));
                }
                commentFragment.setDimAmount2(0.0F);
                commentFragment.showDialog(fm);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Rejects empty or whitespace-only text with a toast before any request. The current user is
     * sent as the author. A cancelable progress dialog stays up until one of the callbacks
     * dismisses it.
     */
    private void sendComment(final long playerId, final String commentContent, final long commentId, final long replyPlayerId, final long feedId) {
        if (fragmentRef.get() == null) return;
        if (eventInfo == null) return;
        final FragmentActivity activity = fragmentRef.get().getActivity();
        if (TextUtils.isEmpty(commentContent) || commentContent.trim().length() == 0) {
            ToastUtils.show(activity, "什么都没写呢");
            return;
        }
        final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
        fragmentRef.get().showCancelableProgressDialog("正在发送");
        AddOpusCommentRequest protocol = new AddOpusCommentRequest(activity);
        UmsAgent.onEvent(activity, "ktv_dynamic_comment", sourceType + "#" + eventInfo.getEventType());
        protocol.send(playerId, opusBaseInfo.getOpusId(), commentContent,
                commentId, GlobalUser.getPlayerId(), replyPlayerId, 1, 0, 0, 0, null, new AddOpusCommentRequest.AddCommentCallback() {

                    @Override
                    public void onSuccess(SAddOpusComment result) {
                        if (fragmentRef.get() == null) return;
                        final Activity activity = fragmentRef.get().getActivity();
                        if (activity == null || activity.isFinishing()) return;
                        fragmentRef.get().dismissProgressDialog();

                        commentFragment.dismissAllowingStateLoss();
                        final long resultCommentId = result.getCommentId();
                        if (resultCommentId > 0) {
                            // The delegate and the open comment dialog are both updated only while
                            // the delegate reference is still alive.
                            if (listenerRef.get() != null) {
                                listenerRef.get().onCommentAdded(position, feedId, resultCommentId, commentContent);
                                refreshCommentDialog(resultCommentId, commentContent);
                            }
                            // Marks replies to an existing comment; the analytics fires only when
                            // a non-zero comment id was passed in.
                            if (commentId != 0) {
                                UmsAgent.onEvent(activity, "ktv_click_comment_reply", "1");
                            }
                            reportNewWorksInteraction(activity, "3");
                            ToastUtils.show(activity, "评论成功");
                            if (opusBaseInfo.getOpusType() == 14) {
                                UmsAgent.onEvent(activity, "ktv_seguesong_comment_success", "2", "2");
                            } else if (opusBaseInfo.getOpusType() == 13) {
                                UmsAgent.onEvent(activity, "ktv_seguesong_comment_success", "1", "2");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, ProtocolError error) {
                        if (fragmentRef.get() == null) return;
                        final Activity activity = fragmentRef.get().getActivity();
                        if (activity == null || activity.isFinishing()) return;
                        fragmentRef.get().dismissProgressDialog();

                        ToastUtils.show(activity, msg);
                        if (error == ProtocolError.protocol) {
                            commentFragment.dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * No-op unless the comment dialog exists and is visible, so comments sent after it closes are
     * not pushed into it.
     */
    private void refreshCommentDialog(long commentId, String content) {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.addComment(commentId, content);
        }
    }

    /**
     * Reports only when the item's recommend reason equals the "new work recommendation" text. The
     * label is "2" for praise and "3" for comment.
     */
    private void reportNewWorksInteraction(Activity activity, String keyLabel) {
        if ("新作品推荐".equals(eventInfo.getRecommendReason())) {
            UmsAgent.onEvent(activity, "ktv_dynamic_hot_neworks_interaction", keyLabel);
        }
    }

    /**
     * Needs the work and its owner. For source types 1, 5, 6 and 10 the work plays in place: the
     * delegate is told the position and an OpusPlayEvent with opus id and owner id is posted.
     * Other sources open "PlayOpusFragment" with a bundle that asks it to send a gift at once.
     */
    final void playOpus() {
        if (eventInfo == null || fragmentRef.get() == null) return;
        if (eventInfo.getOpusBaseInfo() == null || eventInfo.getOpusBaseInfo().getPlayer() == null) return;
        final OpusBaseInfo opusBriefInfo = eventInfo.getOpusBaseInfo();
        if (sourceType == 1
                || sourceType == 5
                || sourceType == 6
                || sourceType == 10) {
            if( listenerRef.get() != null){
                listenerRef.get().onPlayOpus(position);
            }
            EventBus.getDefault().post(new OpusPlayEvent(opusBriefInfo.getOpusId(), opusBriefInfo.getPlayer().getPlayerId(), 0));
            return;
        }
        final String opusHash = opusBriefInfo.getOpusHash();
        final long opusId = opusBriefInfo.getOpusId();
        final String opusName = opusBriefInfo.getOpusName();
        
        final Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putBoolean("PLAY_OPUS_SEND_GIFT_IMMEDIATELY", true);

        KtvModuleRouter.load("DynamicOpusUserActionUnit").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                // The recommend-type report runs only once the provider has loaded, just before
                // the player page starts.
                reportRecommendType2(eventInfo, opusId);
                provider.getKtvTarget().startFragment("PlayOpusFragment",  bundle);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * Acts only for event type 107 items that have extra data; it forwards the extra's recommend
     * type with the opus id and empty strings to the play delegate.
     */
    private void reportRecommendType2(final EventInfo event, final long opusId) {
        if (event.getEventType() == 107
                && event.getExtra() != null && fragmentRef.get() != null) {
            ktvService.getGlobalPlayDelegate(fragmentRef.get().getActivity()).reportRecommendType(opusId, event.getExtra().getRecommendType(), "", "", "");
        }
    }

    /**
     * Needs bound data and a loaded provider; a missing provider shows the loading tip. When
     * songHelper blocks the song id, it returns without any message. The initiator is derived from
     * the fragment's page key.
     */
    private void shareOpus2() {
        if(isDataEmpty2()) return;
        if(isServiceMissing(true)) return;

        if (songHelper != null && songHelper.isShareBlocked(eventInfo.getOpusBaseInfo().getSongId())) {
            return;
        }
        final Initiator initiator = Initiator.fromPageKey(fragmentRef.get().getPageKey());
        ktvService.getKtvTarget().shareOpus(fragmentRef.get().getActivity(), initiator, sourceType, eventInfo.getOpusBaseInfo());
    }

    /**
     * Ignored while a praise request is pending. The current praise flag picks the direction:
     * praised items are cancelled, others are praised. The extra analytics for source 5 fires only
     * on the praise direction.
     */
    final void togglePraise() {
        if (fragmentRef.get() == null) return;
        final EventInfo eventInfo = this.eventInfo;
        if (eventInfo == null) return;
        if (praising.get()) return;
        if (eventInfo.isHasPraise()) {
            cancelPraise();
        } else {
            if (sourceType == 5 && fragmentRef != null && fragmentRef.get() != null) {
                UmsAgent.onEvent(fragmentRef.get().getActivity(), "ktv_click_dynamic_hot_good");
            }
            praiseOpus();
        }
    }

    /**
     * Copies eventInfo and position into locals so the callback updates the item that was tapped.
     * The opus type sent is getType() minus one; for example, type 2 is sent as 1. The guard is
     * set just before the request and cleared first in both callbacks, so an early return cannot
     * leave it stuck.
     */
    private void praiseOpus() {
        final EventInfo eventInfo = this.eventInfo;
        final int position = this.position;
        final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
        if (opusBaseInfo == null || opusBaseInfo.getPlayer() == null) return;

        if (fragmentRef.get() == null) return;
        if (opusBaseInfo.getOpusType() == 14) {
            UmsAgent.onEvent(fragmentRef.get().getActivity(), "ktv_seguesong_praise_click", "2", "2");
        } else if (opusBaseInfo.getOpusType() == 13) {
            UmsAgent.onEvent(fragmentRef.get().getActivity(), "ktv_seguesong_praise_click", "1", "2");
        }
        final Activity activity = fragmentRef.get().getActivity();
        PraiseOpusProtocol praiseOpusProtocol = new PraiseOpusProtocol(activity);
        final long opusId = opusBaseInfo.getOpusId();
        final int opusType = opusBaseInfo.getType() - 1;
        praising.set(true);
        praiseOpusProtocol.request(opusBaseInfo.getPlayer().getPlayerId(), opusId, opusType, 1, new PraiseOpusProtocol.Callback() {
            @Override
            public void onSuccess(HashMap result) {
            	praising.set(false);
                if (fragmentRef.get() == null) return;
                if (listenerRef.get() == null) return;
                // On a true flag, the item is marked praised, its count goes up by one, the
                // animation plays and the delegate gets the updated item. A false flag changes
                // nothing and shows no message.
                if (isResultOk(result)){
                    eventInfo.setHasPraise(true);
                    eventInfo.setPraiseNum(eventInfo.getPraiseNum()+1);
                    praiseView.showPraiseAnim();
                    listenerRef.get().onPraiseChanged(position,eventInfo);
                    reportNewWorksInteraction(activity, "2");
                    if (LogUtils.isDebug) {
                        LogUtils.debug("点赞成功");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
            	praising.set(false);
                if (fragmentRef.get() == null) return;
                ToastUtils.show(fragmentRef.get().getActivity(), msg);
            }
        });
    }

    /**
     * Mirrors praiseOpus but sends sourceType and no owner id. On success the count drops by one
     * but not below zero, so a count of 0 stays 0. Failure shows the server message.
     */
    private void cancelPraise() {
        if (fragmentRef.get() == null) return;
        final EventInfo event = this.eventInfo;
        final int position = this.position;
        if (event == null) return;
        final OpusBaseInfo opusBaseInfo = event.getOpusBaseInfo();
        if (opusBaseInfo == null || opusBaseInfo.getPlayer() == null) return;

        final long opusId = opusBaseInfo.getOpusId();
        final int opusType = opusBaseInfo.getType() - 1;
        
        final Activity activity = fragmentRef.get().getActivity();
        CancelPraiseProtocol cancelPraiseProtocol = new CancelPraiseProtocol(activity);
        praising.set(true);
        cancelPraiseProtocol.request(opusId, opusType, sourceType, new CancelPraiseProtocol.Callback() {
            @Override
            public void onSuccess(HashMap result) {
            	praising.set(false);
                if (fragmentRef.get() == null) return;
                if (listenerRef.get() == null) return;
                boolean status = isResultOk(result);
                if (status) {
                    event.setHasPraise(false);
                    if (event.getPraiseNum() > 0) {
                        event.setPraiseNum(event.getPraiseNum() - 1);
                    }
                    listenerRef.get().onPraiseChanged(position, event);
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug(status ? "已取消点赞" : ("取消点赞失败 mPosition:" + position + " praiseNum:" + event.getPraiseNum()));
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
            	praising.set(false);
                if (fragmentRef.get() == null) return;
                ToastUtils.show(fragmentRef.get().getActivity(), msg);
            }
        });
    }

    /**
     * True only when the map holds the key "flag" mapped to Boolean true; a null map, a missing
     * key or false all give false.
     */
    private boolean isResultOk(HashMap result) {
        return result != null && result.containsKey("flag")
                && (Boolean) (result.get("flag"));
    }

    /**
     * Needs a loaded provider and a bound item with event player and base info. Labels are
     * computed only when no cached dialog exists. The parameter is the bookmark label ("bookmark"
     * or "remove bookmark") that toggleBookmark chose from the work's state.
     */
    private void showMoreMenu(String UCBookmarkText) {
        if (isServiceMissing(true)) return;

        if (eventInfo == null || eventInfo.getEventPlayer() == null || eventInfo.getOpusBaseInfo() == null) return;
        if (fragmentRef.get() == null) return;
        if (moreMenuDialog == null) {
            final long currentUserId = GlobalUser.getPlayerId();
            final long visitorId = eventInfo.getEventPlayer().getPlayerId();
            final OpusBaseInfo opusBaseInfo = eventInfo.getOpusBaseInfo();
            final long opusPlayerId = (opusBaseInfo.getPlayer() != null ? opusBaseInfo.getPlayer().getPlayerId() : 0);
            final boolean hasOpusInviter = (opusBaseInfo.getInviterPlayer() != null && opusBaseInfo.getInviterPlayer().getPlayerId() != 0);

            // 菜单项取决于当前用户是否为动态发布者以及来源
            if (currentUserId == visitorId) {
                if (sourceType == 2
                        || sourceType == 10) {
                    if (hasOpusInviter && currentUserId != opusPlayerId && eventInfo.getEventType() != 4) {
                        menuItems = new CharSequence[] { UCBookmarkText };
                    } else {
                        menuItems = new CharSequence[] { UCBookmarkText, "删除"};
                    }
                } else if(sourceType == 3){
                    if (canJoinChorus(opusBaseInfo)) {
                        menuItems = new CharSequence[] {
                                "加入合唱", UCBookmarkText, "删除" };
                    } else {
                        menuItems = new CharSequence[] { UCBookmarkText, "删除"};
                    }
                }else {
                    // For other sources, an opus status of 1 allows bookmark plus delete; any
                    // other status leaves delete as the only item.
                    int opusStatus = opusBaseInfo.getStatus();
                    if (canJoinChorus(opusBaseInfo)) {
                        if (hasOpusInviter && currentUserId != opusPlayerId && eventInfo.getEventType() != 4) {
                            menuItems = new CharSequence[] { "加入合唱", UCBookmarkText };
                        } else if(opusStatus == 1){
                            menuItems = new CharSequence[] {
                                    "加入合唱", UCBookmarkText, "删除"};
                        }else {
                            menuItems = new CharSequence[] {
                                    "删除"};
                        }
                    } else {
                        if (hasOpusInviter && currentUserId != opusPlayerId && eventInfo.getEventType() != 4) {
                            menuItems = new CharSequence[] { UCBookmarkText };
                        } else if(opusStatus == 1){
                            if(canJoinChorus(opusBaseInfo)) {
                                menuItems = new CharSequence[] {
                                        "加入合唱",UCBookmarkText, "删除"};
                            }else {
                                menuItems = new CharSequence[] {
                                        UCBookmarkText, "删除"};
                            }

                        }else {
                            menuItems = new CharSequence[] {
                                    "删除"};
                        }
                    }

                }
            } else {
                // Visitor branch: every listed source offers the bookmark label and report, and
                // all except 2 and 10 also offer join chorus when canJoinChorus allows it. For an
                // unlisted source, menuItems keeps its current value.
                switch (sourceType) {
                    case 1:
                    case 7:
                        if (canJoinChorus(opusBaseInfo)) {
                            menuItems = new CharSequence[] { "加入合唱", UCBookmarkText, "举报" };
                        } else {
                            menuItems = new CharSequence[] { UCBookmarkText, "举报" };
                        }
                        break;
                    case 2:
                    case 10:
                        menuItems = new CharSequence[] { UCBookmarkText, "举报" };
                        break;
                    case 3:
                    case 4:
                    case 6:
                        if (canJoinChorus(opusBaseInfo)) {
                            menuItems = new CharSequence[] { "加入合唱", UCBookmarkText, "举报" };
                        } else {
                            menuItems = new CharSequence[] { UCBookmarkText, "举报" };
                        }
                        break;
                    case 5:
                    case 8:
                    case 9:
                        if (canJoinChorus(opusBaseInfo)) {
                            menuItems = new CharSequence[] { "加入合唱", UCBookmarkText, "举报" };
                        } else {
                            menuItems = new CharSequence[] { UCBookmarkText, "举报" };
                        }
                        break;
                    default:
                        break;
                }
            }

            // The dialog comes from the provider with the labels built above and can be dismissed
            // by back or an outside tap.
            moreMenuDialog = ktvService.getKtvTarget().getDynamicOpusMoreMenuDialog(fragmentRef.get().getActivity(), menuItems);
            moreMenuDialog.setCancelable(true);
        	moreMenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		public void dismissAndDispatch(AdapterView<?> av, View v, int position, long id) {
                    moreMenuDialog.dismiss();
                    onMoreMenuItem(av, v, position, id);
				}
        		
        		// Click tracking is wrapped so that any Throwable from DataCollector cannot stop
        		// the menu from dismissing and dispatching.
        		@Override
        		public void onItemClick(AdapterView av, View v, int position, long id) {
				try {
                    DataCollector.getInstance().trackItemClick(av, v, position, id);
				} catch (Throwable e) {
				}
        			dismissAndDispatch(av, v, position, id);
        		}
        	});
        }
        // show is skipped when the dialog is already visible, and any exception from showing it is
        // logged instead of thrown.
        if(!moreMenuDialog.isShowing()) {
            try {
                moreMenuDialog.show();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Chorus is allowed when the allow-chorus type is 2, or when the work already has a chorus
     * player.
     */
    private boolean canJoinChorus(final OpusBaseInfo opusBaseInfo) {
        return opusBaseInfo.getAllowChorusType() == 2 || opusBaseInfo.getChorusPlayer() != null;
    }

    /**
     * Resolves the tapped position to its label and dispatches on the label text; a position past
     * the end of the labels is ignored. Both bookmark labels go to handleBookmarkMenu, which
     * decides the direction again from the text.
     */
    private void onMoreMenuItem(AdapterView<?> av, View v, int position, long id) {
        if (eventInfo == null || menuItems == null || eventInfo.getOpusBaseInfo() == null || fragmentRef.get() == null) return;
        if (menuItems.length <= position) {
        	return;
        }
        String item = menuItems[position].toString();
        if (item.equals("加入合唱")) {
            joinChorus();
        } else if (item.equals("收藏")) {
            handleBookmarkMenu(item);
        } else if (item.equals("取消收藏")) {
            handleBookmarkMenu(item);
        } else if (item.equals("删除")) {
            confirmDelete();
        } else if (item.equals("约歌")) {
            inviteFriend();
        } else if (item.equals("取消关注") || item.equals("关注")) {
            toggleFollow();
        } else if (item.equals("举报")) {
            if(eventInfo.getOpusBaseInfo() == null) return;
            // Opens the report page for the work's opus id, with the first and last arguments
            // fixed at 1 and 0.
            FragmentStartHelper.startReport(1, eventInfo.getOpusBaseInfo().getOpusId(), 0);
        }
    }

    /**
     * Looks up the event player in followMap. States 1 and 3 ask for confirmation before
     * unfollowing; other known states follow at once. A player missing from the map is treated as
     * state 1, so the unfollow confirmation is shown.
     */
    private void toggleFollow() {
        if(eventInfo == null || eventInfo.getEventPlayer() == null) return;
        final long visitorId = eventInfo.getEventPlayer().getPlayerId();
        if(followMap != null && followMap.containsKey(visitorId)){
            followState = followMap.get(visitorId);
            if(followState == 1 || followState == 3){
                confirmUnfollow();
            } else {
                followPlayer();
            }

        } else {
            followState = 1;
            confirmUnfollow();
        }
    }

    /**
     * Needs the work's owner and a loaded provider. The dialog is created by the provider, given
     * the owner, then initialized and shown in that order.
     */
    private void inviteFriend() {
        if (eventInfo == null || eventInfo.getOpusBaseInfo() == null) return;
        PlayerBase player = eventInfo.getOpusBaseInfo().getPlayer();
        if (player == null) return;

        if(isServiceMissing(true)) return;
        InviteFriendDialog inviteFriendDialog = ktvService.getKtvTarget().getInviteFriendDialog(fragmentRef.get().getActivity(), fragmentRef.get());
        inviteFriendDialog.setPlayer(player);
        inviteFriendDialog.init();
        inviteFriendDialog.show();
    }

    /**
     * Reports true while the provider has not loaded. When asked, and while the fragment exists,
     * it also shows the loading tip.
     */
    private boolean isServiceMissing(boolean isShowTips){
        if(ktvService == null){
            if(isShowTips && fragmentRef.get() != null) {
                final Activity activity = fragmentRef.get().getActivity();
                ToastUtils.show(activity, activity.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    /**
     * Chooses the pronoun from the event player's sex: 0 gives "her", 1 gives "him", and anything
     * else gives the neutral "TA". Confirming calls followPlayer only while the fragment is alive;
     * followPlayer then reads the map again to choose the request.
     */
    private void confirmUnfollow() {
        int sex = eventInfo.getEventPlayer().getSex();
        String gender = "";
        if(sex == 0)
            gender = "她";
        else if(sex == 1)
            gender = "他";
        else
            gender = "TA";
        if (fragmentRef.get() == null) return;
        DialogHelper.showConfirmDialog(fragmentRef.get().getActivity(), "确定取消对" + gender + "的关注吗", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (fragmentRef.get() != null && fragmentRef.get().isAlive()) {
                    followPlayer();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void followPlayer() {
        // requestFollowState calls FollowUserProtocol or UnfollowUserProtocol and gets the result
        // back directly, so the work is moved to Schedulers.io. The result is delivered on the
        // Android main thread.
        rx.Observable.just((Object) null).observeOn(Schedulers.io()).map(new Func1<Object, FollowResult>() {
            @Override
            public FollowResult call(Object o) {
                return requestFollowState();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowResult>() {
            @Override
            public void call(FollowResult result) {
                // The toast is chosen from followState as set by toggleFollow, not from the map
                // after the request. Error code 31702 is the case this code reports as "already
                // following"; other failures and a null result show nothing.
                if (result != null && result.isSuccess()) {
                    if(isDataEmpty2()) return;
                    if(followState == 1 || followState == 3){
                        ToastUtils.show(fragmentRef.get().getActivity(),"取消关注成功");
                    }else {
                        ToastUtils.show(fragmentRef.get().getActivity(),"关注成功");
                    }
                } else {
                    if (result != null && result.getErrorCode() == 31702) {
                        ToastUtils.show(fragmentRef.get().getActivity(),"您已经关注对方了");
                    }
                }
            }
        });
    }

    /**
     * Returns null when the fragment or event player is missing. A player absent from followMap is
     * first recorded as 1, so it takes the unfollow request. States other than 1 and 3 send a
     * follow request, and success or error 31702 stores 1. Otherwise an unfollow request runs, and
     * success stores 0. For example, an entry 88 with state 0 follows, and on success becomes 88
     * with state 1.
     */
    private FollowResult requestFollowState() {
        if(fragmentRef.get() == null) return null;
        final EventInfo fEvent = this.eventInfo;
        if(fEvent == null || fEvent.getEventPlayer() == null) return null;
        final long visitorId = fEvent.getEventPlayer().getPlayerId();
        FollowResult result = null;
        if(followMap == null) followMap = new HashMap<>();
        int state;
        if(followMap.containsKey(visitorId)){
            state = followMap.get(visitorId);
        } else {
            followMap.put(visitorId, 1);
            state = 1;
        }
        if(state != 1 && state != 3){
            FollowUserProtocol proto = new FollowUserProtocol();
            result = proto.request(2, visitorId);
            if(result.isSuccess()) {
                if(followMap != null) {
                    followMap.put(visitorId, 1);
                }
                dismissMoreMenuDialog();
            } else if(result.getErrorCode() == 31702) {
                if(followMap != null) {
                    followMap.put(visitorId, 1);
                }
                dismissMoreMenuDialog();
            }
        } else {
            UnfollowUserProtocol unProto = new UnfollowUserProtocol();
            result = unProto.request(2, visitorId);
            if(result.isSuccess()) {
                if(followMap != null) {
                    followMap.put(visitorId, 0);
                }
                dismissMoreMenuDialog();
            }
        }
        return result;
    }

    /**
     * Sources other than 8 and 9 show a dialog explaining that only the feed entry is removed and
     * that the work stays under "my works". Sources 8 and 9 ask to delete the work itself. In both
     * dialogs a positive forward opus id takes the forward-delete path, and the action runs only
     * while the fragment is alive.
     */
    private void confirmDelete() {
        if(fragmentRef.get() == null)return;

        if(sourceType != 8 && sourceType != 9){
            DialogHelper.showConfirmDialog(fragmentRef.get().getActivity(), "确定删除动态？", "仅删除动态信息，动态对应作品仍可在我的作品查找", "删除", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (fragmentRef.get() != null && fragmentRef.get().isAlive()) {
                        if(eventInfo.getForwardOpusId() > 0) {
                            deleteForwardOpus();
                        } else {
                            deleteOpusFeed(eventInfo);
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }, "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            DialogHelper.showConfirmDialog(fragmentRef.get().getActivity(), "确定删除这首作品？", "删除", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (fragmentRef.get() != null && fragmentRef.get().isAlive()) {
                        if(eventInfo.getForwardOpusId() > 0) {
                            deleteForwardOpus();
                        } else {
                            deleteOpus(eventInfo.getOpusBaseInfo());
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }, "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends the forward opus id to OpusIdQueryProtocol. A true flag removes the bound work's own
     * opus id from playback, removes the row and toasts success; a false flag does nothing
     * visible. Failures show the server message, or a default text when it is empty.
     */
    private void deleteForwardOpus(){
        if(fragmentRef.get() == null || !fragmentRef.get().isAlive()) return;

        final EventInfo fEvent = this.eventInfo;
        if(fEvent == null) return;

        final long opusId = fEvent.getForwardOpusId();
        new OpusIdQueryProtocol(fragmentRef.get().getActivity())
                .queryOpusId(opusId, new OpusIdQueryProtocol.OpusIdQueryCallback() {
                    @Override
                    public void onSuccess(Boolean flag) {
                        if(fragmentRef.get() == null || !fragmentRef.get().isAlive()) return;

                        if(flag) {
                            final Activity activity = fragmentRef.get().getActivity();
                            if(eventInfo != null && eventInfo.getOpusBaseInfo() != null) {
                                final long deleteOpusId = eventInfo.getOpusBaseInfo().getOpusId();
                                if(playDelegate != null) {
                                    playDelegate.deleteOpus(deleteOpusId);
                                }
                            }
                            if(listenerRef.get() != null){
                                listenerRef.get().onItemRemoved(position);
                            }
                            ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_opus_delete_success));
                        }
                    }

                    @Override
                    public void onFailure(int status, String errorMsg, ProtocolError errorType) {
                        if(fragmentRef.get() == null || !fragmentRef.get().isAlive()) return;

                        final Activity activity = fragmentRef.get().getActivity();
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_opus_delete_fail));
                        }else {
                            ToastUtils.show(activity, errorMsg);
                        }
                    }
                });

    }

    /**
     * Deletes the work by opus id. On success it posts a ZoneFeedRequest kind: 0 when the work has
     * an inviter with a positive id, 1 for opus type 3, and 2 otherwise. It then posts
     * CountEvent(0), drops the work from playback and removes the row. A false status only shows
     * the failure text.
     */
    private void deleteOpus(final OpusBaseInfo opusBriefInfo) {
        if(fragmentRef.get() == null || !fragmentRef.get().isAlive() || opusBriefInfo == null) return;

        final long opusId = opusBriefInfo.getOpusId();
        DeleteOpusProtocol mDeleteOpusProtocol = new DeleteOpusProtocol(fragmentRef.get().getActivity());
        
        mDeleteOpusProtocol.request(opusId, new DeleteOpusProtocol.Callback(){
            @Override
        	public void onSuccess(Boolean status) {
                if (fragmentRef.get() == null || !fragmentRef.get().isAlive())
                    return;
                final Activity activity = fragmentRef.get().getActivity();
                if(status){
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_zone_delete_opus_success));
                    if (opusBriefInfo.getInviterPlayer() != null && opusBriefInfo.getInviterPlayer().getPlayerId() > 0) {
                        EventBus.getDefault().post(
                                new ZoneFeedRequest(opusId, 0));
                    } else if (opusBriefInfo.getOpusType() == 3) {
                        EventBus.getDefault().post(
                                new ZoneFeedRequest(opusId, 1));
                    } else {
                        EventBus.getDefault()
                                .post(new ZoneFeedRequest(opusId,
                                        2));
                    }
                    EventBus.getDefault().post(new CountEvent(0));
                    if (playDelegate != null) {
                        playDelegate.deleteOpus(opusId);
                    }
                    if(listenerRef.get() != null){
                        listenerRef.get().onItemRemoved(position);
                    }
                }else{
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_zone_delete_opus_fail));
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment",
                            "DeleteOpusProtocol success! opusId:" + opusId
                            + " status:" + status);
                }
        	}

            @Override
            public void onFail(int status, String errorMsg,
                    ProtocolError errorType) {
                if (fragmentRef.get() == null || !fragmentRef.get().isAlive())
                    return;
                final Activity activity = fragmentRef.get().getActivity();
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_zone_delete_opus_fail));
                }else {
                     ToastUtils.show(activity, errorMsg);
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment",
                            "DeleteOpusProtocol fail! opusId:" + opusId
                            + " msg:" + errorMsg + " type："+errorType);
                }
            }
        });
    }
    /**
     * Same outcome as deleteOpus, but the request goes through FeedStatusProtocol with the item's
     * feed id. Each ZoneFeedRequest is marked withFlag(true), and the texts are the feed-delete
     * strings. The parameter is the EventInfo, and its base info must be present.
     */
    private void deleteOpusFeed(final EventInfo opusBriefInfo) {
        if(fragmentRef.get() == null || !fragmentRef.get().isAlive() || opusBriefInfo.getOpusBaseInfo() == null)  return;

        final OpusBaseInfo opusBaseInfo = opusBriefInfo.getOpusBaseInfo();
        FeedStatusProtocol mDeleteOpusProtocol = new FeedStatusProtocol(fragmentRef.get().getActivity());
        mDeleteOpusProtocol.queryFeedStatus(opusBriefInfo.getFeedId(), new FeedStatusProtocol.FeedStatusCallback(){
            @Override
            public void onSuccess(Boolean status) {
                if (fragmentRef.get() == null || !fragmentRef.get().isAlive())
                    return;
                final Activity activity = fragmentRef.get().getActivity();
                if(status){
                    // 提示删除成功
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_opus_delete_success));
                    if (opusBaseInfo.getInviterPlayer() != null && opusBaseInfo.getInviterPlayer().getPlayerId() > 0) {
                        EventBus.getDefault().post(
                                new ZoneFeedRequest(opusBaseInfo.getOpusId(), 0).withFlag(true));
                    } else if (opusBaseInfo.getOpusType() == 3) {
                        EventBus.getDefault().post(
                                new ZoneFeedRequest(opusBaseInfo.getOpusId(), 1).withFlag(true));
                    } else {
                        EventBus.getDefault()
                                .post(new ZoneFeedRequest(opusBaseInfo.getOpusId(),
                                        2).withFlag(true));
                    }
                    EventBus.getDefault().post(new CountEvent(0));
                    if (playDelegate != null) {
                        playDelegate.deleteOpus(opusBaseInfo.getOpusId());
                    }
                    if(listenerRef.get() != null){
                        listenerRef.get().onItemRemoved(position);
                    }
                } else {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_opus_delete_fail));
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment",
                            "DeleteOpusProtocol success! opusId:" + opusBaseInfo.getOpusId()
                                    + " status:" + status);
                }
            }

            @Override
            public void onFailure(int status, String errorMsg,
                                  ProtocolError errorType) {
                if (fragmentRef.get() == null || !fragmentRef.get().isAlive())
                    return;
                final Activity activity = fragmentRef.get().getActivity();
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_opus_delete_fail));
                }else {
                    ToastUtils.show(activity, errorMsg);
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusFragment",
                            "DeleteOpusProtocol fail! opusId:" + opusBaseInfo.getOpusId()
                                    + " msg:" + errorMsg + " type："+errorType);
                }
            }
        });
    }

    /**
     * Any label other than the remove-bookmark text is treated as adding a bookmark.
     */
    private void handleBookmarkMenu(String item) {
        if(item.equals("取消收藏")){
            removeBookmark();
        } else {
            addBookmark();
        }
    }

    /**
     * Requires a positive opus id; the server result is interpreted by handleBookmarkResult.
     * Failure shows a fixed retry message rather than the server text.
     */
    private void addBookmark() {
        if(fragmentRef.get() == null) return;
        final long opusId = eventInfo.getOpusBaseInfo().getOpusId();
        if(opusId <= 0) return;

        OpusBookmarkProtocol addProtocol = new OpusBookmarkProtocol(fragmentRef.get().getActivity());
        addProtocol.addBookmark(GlobalUser.getPlayerId(), opusId, new OpusBookmarkProtocol.OpusBookmarkCallback() {
            @Override
            public void onSuccess(AddOrDelBookmarkResult result) {
                if(isDataEmpty2()) return;
                handleBookmarkResult(result);
            }

            @Override
            public void onFailure(int status, String errorMsg, ProtocolError errorType) {
                if(fragmentRef.get() == null || !fragmentRef.get().isAlive()) return;
                ToastUtils.show(fragmentRef.get().getActivity(), "收藏失败，请重试。" );
            }
        });
    }

    /**
     * Requires a positive opus id and no removal already pending. Result 1 stores 0 in favoriteMap
     * under the ktv opus id, drops the cached menu, posts VisibilityEvent(false) and
     * CountEvent(1), and toasts success. Result 0 asks to retry, result 2 warns about operating
     * too often, and other values show nothing.
     */
    private void removeBookmark() {
        if(fragmentRef.get() == null) return;
        final long opusId = eventInfo.getOpusBaseInfo().getOpusId();
        if(opusId <= 0) return;
        if(bookmarking) return;

        OpusBookmarkProtocol delProtocol = new OpusBookmarkProtocol(fragmentRef.get().getActivity());
        bookmarking = true;
        delProtocol.deleteBookmark(GlobalUser.getPlayerId(), opusId, new OpusBookmarkProtocol.OpusBookmarkCallback() {
            @Override
            public void onSuccess(AddOrDelBookmarkResult result) {
                bookmarking = false;
                if(isDataEmpty2()) return;
                if (result != null) {
                    int state = result.getResult();
                    if ( state == 1 ) {
                        if(favoriteMap == null) favoriteMap = new HashMap<>();
                        favoriteMap.put(eventInfo.getOpusBaseInfo().getKtvOpusId(), 0);
                        dismissMoreMenuDialog();
                        EventBus.getDefault().post(new VisibilityEvent(false));
                        ToastUtils.show(fragmentRef.get().getActivity(), "取消收藏成功");
                        EventBus.getDefault().post(new CountEvent(1));
                    }else if(state == 0) {
                        ToastUtils.show(fragmentRef.get().getActivity(), "取消收藏失败，请重试。");
                    } else if(state == 2) {
                        ToastUtils.show(fragmentRef.get().getActivity(), "操作太频繁了哦");
                    }
                }
            }

            @Override
            public void onFailure(int status, String errorMsg, ProtocolError errorType) {
                bookmarking = false;
                if(fragmentRef.get() == null) return;
                ToastUtils.show(fragmentRef.get().getActivity(), "取消收藏失败，请重试。" );
            }
        });
    }

    /**
     * Does nothing for a null result. Result -1 means failure. Result 1 stores 1 under the ktv
     * opus id, drops the cached menu and posts VisibilityEvent(true) and CountEvent(1). Result 3
     * means already bookmarked and result 2 means the bookmark limit is reached. Any other value
     * shows the "too frequent" message.
     */
    private void handleBookmarkResult(AddOrDelBookmarkResult result) {
        if (result != null) {
            int status = result.getResult();
            if ( status == -1 ) {
                ToastUtils.show(fragmentRef.get().getActivity(), "收藏失败，请重试。" );
            } else if ( status == 1) {
                if(favoriteMap == null) favoriteMap = new HashMap<>();
                favoriteMap.put(eventInfo.getOpusBaseInfo().getKtvOpusId(), 1);
                dismissMoreMenuDialog();
                EventBus.getDefault().post(new VisibilityEvent(true));
                ToastUtils.show(fragmentRef.get().getActivity(), "收藏成功");
                EventBus.getDefault().post(new CountEvent(1));
            } else if(status == 3) {
                ToastUtils.show(fragmentRef.get().getActivity(), "作品已收藏");
            } else if(status == 2) {
                ToastUtils.show(fragmentRef.get().getActivity(), "您收藏的作品数已达上限");
            } else {
                ToastUtils.show(fragmentRef.get().getActivity(), "操作太频繁了哦");
            }
        }
    }

    /**
     * Builds the chorus description and hands it as the "CHORUS_INFO" parcelable to
     * "ChorusOpusFragment" once the provider loads.
     */
    private void joinChorus() {
        final ChorusOpusInfo chorusInfo = buildChorusInfo(eventInfo);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("CHORUS_INFO", chorusInfo);

        KtvModuleRouter.load("DynamicOpusUserActionUnit").subscribe(new Action1<KtvComponentProvider>() {
            @Override
            public void call(KtvComponentProvider provider) {
                provider.getKtvTarget().startFragment("ChorusOpusFragment",  bundle);
            }
        }, new DexLoadErrorAction());
    }

    /**
     * An existing chorus keeps its chorus player and parent id. Otherwise the work's owner becomes
     * the chorus player and the work itself the parent; for example, opus 500 by player 7 gives
     * chorus player 7 and parent 500. The vocal size is narrowed to int. Without base info, an
     * empty ChorusOpusInfo is returned.
     */
    private ChorusOpusInfo buildChorusInfo(EventInfo opusInfo) {
        ChorusOpusInfo chorusInfo = new ChorusOpusInfo();
        if (opusInfo.getOpusBaseInfo() != null) {
            OpusBaseInfo baseInfo = opusInfo.getOpusBaseInfo();
            PlayerBase player = baseInfo.getPlayer();
            chorusInfo.setOpusId(baseInfo.getOpusId());
            if (baseInfo.getChorusPlayer() != null) {
                chorusInfo.setChorusPlayer(baseInfo.getChorusPlayer());
                chorusInfo.setOpusParentId(baseInfo.getOpusParentId());
            } else {
                chorusInfo.setChorusPlayer(baseInfo.getPlayer());
                chorusInfo.setOpusParentId(baseInfo.getOpusId());
            }
            chorusInfo.setCreateTime(baseInfo.getCreateTime());
            chorusInfo.setOpusName(baseInfo.getOpusName());
            chorusInfo.setOpusHash(baseInfo.getOpusHash());
            chorusInfo.setVocalOpusHash(baseInfo.getVocalOpusHash());
            chorusInfo.setVocalOpusSize((int) baseInfo.getVocalOpusSize());
            chorusInfo.setSongHash(baseInfo.getSongHash());
            chorusInfo.setSongId(baseInfo.getSongId());
            chorusInfo.setPlayer(player);
            chorusInfo.setPitch(baseInfo.getPitch());
        }
        return chorusInfo;
    }

    /**
     * A user id of 0 or below launches login instead. An opus status below 1 opens the menu at
     * once with the remove label. Otherwise a cached favoriteMap entry picks the label (0 gives
     * "bookmark", anything else "remove bookmark"), and a cache miss fetches the private info
     * first. For example, a cached entry 500 with value 1 opens the menu with "remove bookmark".
     */
    private void toggleBookmark() {
        if (isDataEmpty2())
            return;
        if(fetchingFavorite) return;
        final long userId = GlobalUser.getPlayerId();
        if (userId <= 0) {
            LoginLauncher.launchLogin(fragmentRef.get().getActivity());
            return;
        }
        if (eventInfo.getOpusBaseInfo().getStatus() < 1) {
            showMoreMenu( "取消收藏");
            return;
        }
        final long opusId = eventInfo.getOpusBaseInfo().getOpusId();
        if(favoriteMap != null && favoriteMap.containsKey(opusId)){
            if(favoriteMap.get(opusId) == 0){
                showMoreMenu("收藏");
            } else {
                showMoreMenu("取消收藏");
            }
        } else {
            GetOpusPrivateInfoProtocol privateProtocol = new GetOpusPrivateInfoProtocol(fragmentRef.get().getActivity());
            fetchingFavorite = true;
            // The fetched favorite flag is cached under the opus id before the menu opens, so the
            // next tap on the same work skips the request. The menu opens only if the fragment is
            // still alive.
            privateProtocol.request(opusId, userId, new GetOpusPrivateInfoProtocol.Callback() {
                @Override
                public void onSuccess(SGetOpusPrivateInfo result) {
                    fetchingFavorite = false;
                    if(isFragmentAlive() && result != null){
                        if(favoriteMap == null) favoriteMap = new HashMap<>();
                        favoriteMap.put(opusId, result.getIsFavorite());
                        if(result.getIsFavorite() == 1) showMoreMenu("取消收藏");
                        else showMoreMenu("收藏");
                    }
                }

                @Override
                public void onFailure(int status, String errorMsg, ProtocolError errorType) {
                    fetchingFavorite = false;
                    if (fragmentRef.get() == null) return;
                    ToastUtils.show(fragmentRef.get().getActivity(), errorMsg);
                }
            });
        }
    }

    /**
     * Returns false only when the fragment, the bound item and its base info all exist. The true
     * case is logged in debug builds.
     */
    private boolean isDataEmpty2() {
        if(fragmentRef != null && fragmentRef.get() != null && eventInfo != null && eventInfo.getOpusBaseInfo() != null) {
            return false;
        }
        if(LogUtils.isDebug){
            LogUtils.debug("DynamicOpusUserActionUnit", "isDataEmpty() is true");
        }
        return true;
    }

    /**
     * Alive means the fragment is still referenced and its own isAlive check passes.
     */
    private boolean isFragmentAlive(){
        return fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAlive();
    }


    /**
     * Click tracking is wrapped so that any Throwable from DataCollector is swallowed and
     * handleClick still runs.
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
