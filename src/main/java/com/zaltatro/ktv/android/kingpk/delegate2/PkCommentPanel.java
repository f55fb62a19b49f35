/*
 * Runs the chat and comment panel of a head-to-head singing match: it shows a live comment list, a
 * row of one-tap quick comments, popup tips over each player's avatar, gift animations and
 * relation-invite handling. Comments come in through onDownlinkMsg or local send callbacks, are
 * enriched with player data from pkMsg, and always enter the list through appendComment, which
 * also drives auto-scroll and the unread badge. Scroll state (stickToBottom, scrollingToBottom,
 * lastVisiblePosition, unreadCount) is shared by the scroll listener, appendComment and
 * scrollToBottom. The constructor starts loading quick comments, but setView must run before
 * anything touches views. Calling setPkMsg before sending or receiving lets comments be filtered
 * and attributed to the right match.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.dto.sing.kingpk.PkCommentFlower;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.PkRelationInvite;
import com.zaltatro.dto.sing.kingpk.QuickCommentList;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.news.RelationFirst;
import com.zaltatro.dto.sing.relation.RelationCheck;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.entity.FastEmoticonExtras;
import com.zaltatro.ktv.android.common.entity.FastEmotionComment;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.kingpk.adapter2.PkChatAdapter;
import com.zaltatro.ktv.android.kingpk.adapter2.QuickCommentAdapter;
import com.zaltatro.ktv.android.kingpk.dialog.DougeRelationInviteDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeRelationInviteEvent;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkCommentRequest;
import com.zaltatro.ktv.android.kingpk.request.QuickCommentRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.helper.GiftAnimateQueue;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.view.LiveChatRecylerView;
import com.zaltatro.ktv.android.protocol.RelationCenterProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.RelationAgreeRequest;
import com.zaltatro.ktv.android.protocol.relation.RelationCheckProtocol;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for the chat entry, emoticon icon and jump-to-bottom bar, and as
 * the listener for taps on quick comment chips.
 */
public class PkCommentPanel extends KingPkRoundDelegate implements View.OnClickListener,
        QuickCommentAdapter.OnCommentClickListener {

    // 实时评论
    private PkChatAdapter commentAdapter;
    /**
     * Built once, in the first initQuickCommentLoader call, and reused by later retries.
     */
    private QuickCommentRequest quickCommentLoader;
    /**
     * Stays null until a load succeeds with data; refreshQuickComments takes a separate fallback
     * path while it is null.
     */
    private QuickCommentList quickCommentList;
    private RelativeLayout giftAnimateArea;
    private RelativeLayout bigGiftAnimateArea;

    private GiftAnimateQueue giftQueue;

    private TextView chatTextView;
    private LiveChatRecylerView chatView;
    private LinearLayout toBottomLayout;
    private TextView unreadText;


    private LinearLayoutManager layoutManager;
    private LinearSmoothScroller fastScroller;
    private LinearSmoothScroller slowScroller;
    /**
     * Last state reported by the scroll listener; appendComment will not auto-scroll while it is
     * SCROLL_STATE_DRAGGING.
     */
    private int scrollState;
    private float density = 0;
    /**
     * True when the last settle left the newest item visible; starts true so the first comments
     * follow the bottom.
     */
    private boolean stickToBottom = true;
    /**
     * Read by appendComment to force a scroll; no code here assigns it, so it stays false.
     */
    private boolean forceScroll = false;
    /**
     * Set by scrollToBottom just before a smooth scroll; the layout manager reads it to pick
     * fastScroller or slowScroller.
     */
    private boolean useFastScroll = false;
    /**
     * True from the start of a scrollToBottom until the list goes idle, so comments arriving
     * mid-scroll keep following the bottom.
     */
    private boolean scrollingToBottom = false;
    private int unreadCount;
    /**
     * Highest adapter position seen on screen; it only grows, except when appendComment drops the
     * oldest item and shifts it down by one.
     */
    private int lastVisiblePosition = 0;

    private GiftNoticeAreaDelegate giftNoticeDelegate;
    private CommentInputFragment commentInputFragment;
    /**
     * Unsent draft saved when the input dialog closes; it is put back into the next dialog and
     * shown in the chat entry.
     */
    private CharSequence pendingInput;

    private HScrollFixRecyclerView quickCommentListView;
    private QuickCommentAdapter quickCommentAdapter;

    private View pkVs1View;
    private View pkVs2View;
    private View resultInfoView;
    private View scoreTipsArea;
    private View resultHeadArea;
    private View flowerArea;
    private View resultScoreView;
    /**
     * Set once any quick-comment load has finished, whether it succeeded or failed.
     */
    private boolean quickCommentLoaded;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Cap on list size: when an append brings the count to 500, the oldest item is removed, so at
     * most 499 comments stay.
     */
    private final int maxCommentCount = 500;
    private PopupWindow pk1TipsPopup;
    private PopupWindow pk2TipsPopup;
    private RelativeLayout vs2HeadArea;
    private RelativeLayout headArea;
    /**
     * Once true, requestRelationCheck stops asking the server, so only one relation-invite prompt
     * is added per panel.
     */
    private boolean hasInviteMessage;

    private PkProcessMsg pkMsg;
    private DougeRelationInviteDialog relationInviteDialog;
    /**
     * Set while a comment request is in flight; the input dialog's onSend ignores taps until the
     * callback clears it.
     */
    private boolean sendingComment;
    /**
     * Set when text is sent from the input dialog; after the send succeeds it closes the dialog
     * and triggers requestRelationCheck. It is reset after every result.
     */
    private boolean sendAfterPick;
    private static final String[] shortTips = new String[] {"让我再想想", "请打开麦克风聊聊"};
    /**
     * Used as the quick-comment texts in the waiting state when the server list is missing or has
     * no after-pick entries.
     */
    private static final String[] fallbackComments = new String[] {"快点吧，我等得花儿都谢了", "请打开麦克风聊聊"};

    /**
     * Works from construction on, because the adapter is created in the constructor before any
     * view exists.
     */
    public void setCommentListener(final KingPkFollowDelegate v) {
        if (this.commentAdapter != null) {
            this.commentAdapter.setChatListener(v);
        }
    }

    /**
     * Needed before sending, filtering downlink messages, resolving the opponent or filling player
     * names; most of those paths do nothing while it is null.
     */
    public void setPkMsg(PkProcessMsg pkMsg) {
        this.pkMsg = pkMsg;
    }

    /**
     * Creates the adapter and density value before setView, so the adapter can be set up and
     * comments appended early.
     */
    public PkCommentPanel(KtvBaseFragment f) {
        super(f);
        this.commentAdapter = new PkChatAdapter(f);
        this.density = getActivity2().getResources().getDisplayMetrics().density;
        this.unreadCount = 0;
        // Starts the quick-comment request at once; its callback refreshes the row only when the
        // match state needs it.
        this.initQuickCommentLoader(false);

        // 礼物通知区域
        if (f != null) {
            // Registered with the fragment, so it receives the fragment's lifecycle; its view is
            // attached in setView.
            this.giftNoticeDelegate = new GiftNoticeAreaDelegate(f, 0, true);
            f.addDelegate(this.giftNoticeDelegate);
        }
    }

    /**
     * Finds and wires every view the panel uses. It must run before any method that touches
     * chatView, the quick-comment row or the popup anchors, because those fields are null until
     * this point.
     */
    @Override
    public void setView(View v) {

        super.setView(v);

        // Collapses the status bar placeholder; setChatFullScreen shows it again while the
        // keyboard is up.
        DeviceUtils.setViewHeight(ViewUtils.findView(this.contentView, R.id.ktv_status_bar_placeholder), 0);

        this.unreadText = ((TextView) v.findViewById(R.id.ktv_chat_txt_unread));
        this.chatView = ((LiveChatRecylerView) v.findViewById(R.id.ktv_kingpk_chat));
        this.chatTextView = (TextView) ViewUtils.findView(v, R.id.ktv_kingpk_bottom_txt_chat);
        this.vs2HeadArea = (RelativeLayout) v.findViewById(R.id.ktv_pk_vs2_head_area);
        // On small screens the chat entry gets a 2dp left margin and 11-unit text; unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so the size is in dp, not sp.
        if (ChatLayoutHelper.isSmallScreen(this.activity)) {
            if (this.chatTextView != null && this.chatTextView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) this.chatTextView.getLayoutParams()).leftMargin = CommonUtils
                    .dpToPx(this.activity, 2.0f);
                this.chatTextView.setTextSize(1, 11f);
            }
        }
        ViewUtils.findView(v, R.id.ktv_bottom_emoticon_icon).setOnClickListener(this);
        this.chatTextView.setOnClickListener(this);

        this.chatView.setVerticalFadingEdgeEnabled(true);
        // Adds 51dp of space below the last item only, so the newest comment is not hidden under
        // the bottom controls; setChatFullScreen removes it while the keyboard is open.
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getAdapter() != null && parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DeviceUtils.dip2px(51);
                }
            }
        };
        this.chatView.addItemDecoration(this.itemDecoration);
        // Both scrollers take the vector from the layout manager, so they know which direction
        // leads toward the target position.
        this.fastScroller = new LinearSmoothScroller(this.chatView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PkCommentPanel.this.layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // LinearSmoothScroller reads this as milliseconds per pixel. When both densities
                // match it is 0.08 ms, so a 1000 px distance takes about 80 ms; the slow scroller
                // below uses 0.3 ms, about 300 ms for the same distance.
                return PkCommentPanel.this.density * 0.08f / displayMetrics.density;
            }
        };
        this.slowScroller = new LinearSmoothScroller(this.chatView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return PkCommentPanel.this.layoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return PkCommentPanel.this.density * 0.3f / displayMetrics.density;
            }
        };
        // Sends every smoothScrollToPosition through one of the two custom scrollers, chosen by
        // useFastScroll, instead of the default scroller.
        this.layoutManager = new LinearLayoutManager(this.activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller;
                if (PkCommentPanel.this.useFastScroll) {
                    linearSmoothScroller = PkCommentPanel.this.fastScroller;
                } else {
                    linearSmoothScroller = PkCommentPanel.this.slowScroller;
                }
                linearSmoothScroller.setTargetPosition(position);
                this.startSmoothScroll(linearSmoothScroller);
            }
        };
        this.chatView.setLayoutManager(this.layoutManager);
        this.chatView.setAdapter(this.commentAdapter);
        // This listener keeps the unread badge and stickToBottom in sync with what the user
        // actually sees.
        this.chatView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll step, so reading older items and coming back down lowers
                // the unread count as items come into view.
                PkCommentPanel.this.updateUnreadCount();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                PkCommentPanel.this.scrollState = newState;
                // Decisions are made only when motion stops, so a fling that passes the bottom
                // does not set stickToBottom too early.
                if (PkCommentPanel.this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    PkCommentPanel.this.scrollingToBottom = false;
                    // Example: with 30 items, the list sticks again only if item 29 is the last
                    // visible one when motion stops; it then also clears the unread badge.
                    if (PkCommentPanel.this.layoutManager != null && PkCommentPanel.this.layoutManager.findLastVisibleItemPosition() == PkCommentPanel.this.commentAdapter.getItemCount() - 1) {
                        PkCommentPanel.this.stickToBottom = true;
                        PkCommentPanel.this.resetUnreadState();
                    } else {
                        PkCommentPanel.this.stickToBottom = false;
                    }
                }
            }
        });

        this.toBottomLayout = (LinearLayout) v.findViewById(R.id.ktv_kingpk_layout_to_bottom);
        this.toBottomLayout.setOnClickListener(this);

        // 礼物通知区域
        this.giftNoticeDelegate.setView(v);

        this.giftAnimateArea = (RelativeLayout) ViewUtils.findView(v, R.id.ktv_live_gift_animate);
        this.bigGiftAnimateArea = (RelativeLayout) ViewUtils.findView(v, R.id.ktv_live_big_gift_animate);

        // Horizontal row of quick comment chips; setDisallowIntercept stops the parent from taking
        // horizontal swipes away from it.
        this.quickCommentListView = (HScrollFixRecyclerView) ViewUtils.findView(v, R.id.ktv_select_song_comment_list);
        this.quickCommentListView.setDisallowIntercept(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.quickCommentListView.setLayoutManager(linearLayoutManager);
        this.quickCommentListView.setHorizontalFadingEdgeEnabled(true);
        this.quickCommentListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        this.quickCommentAdapter = new QuickCommentAdapter(this.activity);
        this.quickCommentListView.setAdapter(this.quickCommentAdapter);
        this.quickCommentAdapter.setOnCommentClickListener(this);
        // Hidden until refreshQuickComments has texts to show for the current match state.
        this.quickCommentListView.setVisibility(View.GONE);

        this.pkVs1View = ViewUtils.findView(v, R.id.ktv_pk_vs1);
        this.pkVs2View = ViewUtils.findView(v, R.id.ktv_pk_vs2);
        this.headArea = (RelativeLayout) ViewUtils.findView(v, com.zaltatro.common.R.id.ktv_kingpk_head_area);
        this.resultInfoView = ViewUtils.findView(v, R.id.ktv_kingpk_result_info);
        this.scoreTipsArea = ViewUtils.findView(v, R.id.ktv_kingpk_score_tips_area);
        this.resultHeadArea = ViewUtils.findView(v, R.id.ktv_pk_result_head_img_area_trace);
        this.flowerArea = ViewUtils.findView(v, R.id.ktv_flower_area);
        this.resultScoreView = ViewUtils.findView(v, R.id.ktv_pk_result_score);

    }

    /**
     * Handles match events delivered on the main thread; it does nothing once the panel is no
     * longer alive.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event != null && this.alive) {
            // For event codes 11 and 12, quick comments are refreshed when a list is cached. If a
            // load already finished without data, a new load is started. If the first load is
            // still running, its callback does the refresh.
            if (event.event == 11 || event.event == 12) {
                if (this.quickCommentList != null) {
                    this.refreshQuickComments();
                } else if (this.quickCommentLoaded) {
                    this.initQuickCommentLoader(false);
                }
                // Any open input dialog is closed on these events, whichever quick-comment branch
                // ran.
                this.dismissCommentInput();
            } else if (event.event == 23) {
                if (event.toPlayerId > 0) {
                    UmsAgent.trackEvent(this.activity, "ktv_singerpk_relation_pking_invite_card_click");
                    this.showRelationInviteDialog(event.toPlayerId);
                }
            }
        }
    }

    /**
     * Chooses the quick-comment texts for the current match state and shows or hides the row. With
     * a cached list it uses the before-pick texts while recording or playing, and the after-pick
     * texts while waiting, falling back to fallbackComments when those are empty.
     */
    private void refreshQuickComments() {
        String[] titles = null;
        // Path used when no server list exists, for example after a failed load.
        if (this.quickCommentList == null) {
            // While recording or playing without a list, the row is left exactly as it is.
            if (KingPkStateManager.getInstance().isRecordingOrPlaying()) {
                return;
            }
            // Outside the waiting state this gives null; setQuickComments then keeps the previous
            // texts, and the row is still made visible with them.
            titles =
                    KingPkStateManager.getInstance().isWaiting() ? fallbackComments : null;
            this.setQuickComments(titles);
            this.quickCommentAdapter.setData(this.pendingCommentTexts);
            this.quickCommentListView.setVisibility(View.VISIBLE);
            return;
        }
        // An empty before-pick list returns early and leaves the row unchanged instead of hiding
        // it.
        if (KingPkStateManager.getInstance().isRecordingOrPlaying()) {
            titles = this.quickCommentList.getBeforePickSongComments();
            if (CollectionUtils.isEmpty(titles)) {
                return;
            }
        } else if (KingPkStateManager.getInstance().isWaiting()) {
            titles = this.quickCommentList.getAfterPickSongComments();
            if (CollectionUtils.isEmpty(titles)) {
                titles = fallbackComments;
            }
        }
        // Reached with null titles only in a state that is neither recording/playing nor waiting;
        // that case hides the row.
        if (this.quickCommentList != null && titles != null) {
            this.setQuickComments(titles);
            this.quickCommentAdapter.setData(this.pendingCommentTexts);
            this.quickCommentListView.setVisibility(View.VISIBLE);
        } else {
            this.hideQuickComments();
        }
    }

    public void hideQuickComments() {
        if (this.quickCommentListView != null) {
            this.quickCommentListView.setVisibility(View.GONE);
        }
    }

    /**
     * Backing list for the quick-comment adapter; setQuickComments replaces its contents in place.
     */
    private List<String> pendingCommentTexts = new ArrayList<String>();

    /**
     * Replaces pendingCommentTexts with the given texts, skipping null or empty entries; a null
     * array leaves the previous contents untouched.
     */
    private void setQuickComments(String[] quickComments) {
        if (quickComments == null) {
            return;
        }
        this.pendingCommentTexts.clear();
        for (String commentText : quickComments) {
            if (StringUtils.isEmpty(commentText)) {
                continue;
            }
            this.pendingCommentTexts.add(commentText);
        }
    }

    /**
     * Created on first use with the gift areas and handler found in setView; if called before
     * setView, the queue is built with null areas.
     */
    public GiftAnimateQueue getGiftQueue() {
        if (this.giftQueue == null) {
            this.giftQueue = new GiftAnimateQueue();
            this.giftQueue.init(this.activity, this.giftAnimateArea, this.bigGiftAnimateArea, this.getHandler());
        }
        return this.giftQueue;
    }

    /**
     * Reorders sibling views: true lifts the head, score tips, result head, flower and score views
     * above the gift layers; false puts the two gift animation areas back on top.
     */
    public void bringViewsToFront(boolean front) {
        if (this.bigGiftAnimateArea == null || this.headArea == null || this.scoreTipsArea == null || this.resultHeadArea == null || this.resultScoreView == null) {
            return;
        }
        if (front) {
            this.headArea.bringToFront();
            this.scoreTipsArea.bringToFront();
            this.resultHeadArea.bringToFront();
            this.flowerArea.bringToFront();
            this.resultScoreView.bringToFront();
        } else {
            this.giftAnimateArea.bringToFront();
            this.bigGiftAnimateArea.bringToFront();
        }
    }

    /**
     * Lifts the result info above the other siblings, then raises both gift areas again so gifts
     * still draw over the result.
     */
    public void bringResultToFront() {
        if (this.resultInfoView == null || this.giftAnimateArea == null || this.bigGiftAnimateArea == null) {
            return;
        }
        this.resultInfoView.bringToFront();
        this.giftAnimateArea.bringToFront();
        this.bigGiftAnimateArea.bringToFront();
    }

    /**
     * Computes unread items as (itemCount - 1) - lastVisiblePosition. Example: 40 items and a
     * highest seen position of 33 give 6 unread.
     */
    private void updateUnreadCount() {
        if (this.layoutManager == null) {
            return;
        }
        // Keeping the maximum means scrolling back up never raises the unread count again.
        this.lastVisiblePosition = Math.max(this.layoutManager.findLastVisibleItemPosition(), this.lastVisiblePosition);
        int mUnreadCount = (this.commentAdapter.getItemCount() - 1) - this.lastVisiblePosition;
        // Only updates the text; it never shows or hides the jump-to-bottom bar, which
        // appendComment and resetUnreadState handle.
        if (mUnreadCount > 0 && mUnreadCount != this.unreadCount) {
            this.unreadCount = mUnreadCount;
            this.unreadText.setText(this.unreadCount + "条新消息");
        }
    }

    /**
     * Entry point for server pushes. It filters out messages from other matches, drops the user's
     * own echoed comments, turns type 5 comments into avatar tips, and appends the rest, starting
     * a flower or gift display for types 1 and 4.
     */
    @Override
    public void onDownlinkMsg(int msgType, int extraMsgType, DownlinkMsg msg) {
        // A message for a different match is still accepted when it is a comment from the current
        // opponent, so chat sent during an earlier match between the same players is shown.
        if (pkMsg != null && !KingPkHelper.isPkMessageOf(msg, pkMsg.getPkId(), pkMsg.getInvitePkId())) {
            if (this.isPkInviteType(msgType, extraMsgType) && msg.getExtra() != null && msg.getExtra().getComments() != null && msg.getExtra().getComments().getPlayerId() > 0) {
                PkComment pkComment = msg.getExtra().getComments();
                if (pkComment.getPlayerId() != this.getOpponentPlayerId()) {
                    return;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("kpc 收到了之前pk场的对手聊天信息");
                }
            } else {
                return;
            }
        }
        // Only msgType 3 with extra type 1 carries a comment; every other message type is ignored
        // here.
        if (this.isPkInviteType(msgType, extraMsgType)
                && msg.getExtra() != null && msg.getExtra().getComments() != null) {
            // The user's own comments are dropped because the send callbacks already appended a
            // local copy; without this they would show twice.
            if (msg.getExtra().getComments().getPlayerId() == GlobalUser.getUserId()) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("kpc 接收到消息发的消息");
                }
                return;
            }
            PkComment pkComment = msg.getExtra().getComments();
            // Type 5 comments are shown only as a popup over the opponent's avatar and never enter
            // the list.
            if (this.showTipsIfNeeded(pkComment, true)) {
                return;
            }
            this.appendComment(pkComment);
            // The chat line is appended first, then type 1 with a non-empty extra goes to the
            // flower notice, and type 4 with extra goes to the gift animation and notice.
            if (pkComment != null && pkComment.getType() == 1 && !StringUtils.isEmpty(pkComment.getExtra())) {
                this.showFlowerGift(pkComment);
            } else if (pkComment != null && pkComment.getType() == 4 && !StringUtils.isEmpty(pkComment.getExtra())) {
                this.showGiftComment(pkComment);
            }
        }
    }

    /**
     * Builds and shows a tip bubble above a player's avatar and returns the popup, or null when
     * the activity, layout or text view is missing. showLeftPkView chooses the left (own) or right
     * (opponent) side; the margins and arrow are fixed up after layout.
     */
    private PopupWindow createTipsPopup(final Activity act, final View showView, final String content, final boolean showLeftPkView) {
        if (act == null) {
            return null;
        }
        final View contentView = act.getLayoutInflater().inflate(R.layout.ktv_select_song_comment_tips, (ViewGroup) null);
        if (contentView == null) {
            return null;
        }
        final RoundBgLinearLayout bgLayout = (RoundBgLinearLayout) contentView.findViewById(R.id.ktv_select_song_comment_bg);
        final TextView textView = (TextView) contentView.findViewById(R.id.ktv_tips_text);
        final ImageView arrowView = (ImageView) contentView.findViewById(R.id.ktv_tips_arrow);

        if (textView == null) {
            return null;
        }
        textView.setText(content);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the width; the height is fixed at 34.5dp.
        final PopupWindow popupWindow = new PopupWindow(contentView, -2,
            CommonUtils.dpToPx(act, 34.5f), true);
        // A background drawable is set together with outside-touchable, so tapping outside the
        // bubble closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // On API 18 and lower the view gets explicit wrap-content params before it is measured.
        if (CommonUtils.getSdkVersion() <= 18) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(layoutParams);
        }
        // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredHeight below is the bubble's natural
        // height, which is needed to place it above the anchor.
        contentView.measure(0, 0);
        int offx = CommonUtils.dpToPx(act, 50);

        // The 50dp x offset is negated for the left-side bubble so it shifts left instead of
        // right.
        if (showLeftPkView) {
            offx = -offx;
        }

        // Margins and arrow position depend on the laid-out sizes and positions of the avatar
        // views, so they are set in a posted runnable that runs after layout. It is skipped once
        // the panel is not alive.
        contentView.post(new Runnable() {

            @Override
            public void run() {
                if (alive && bgLayout != null && vs2HeadArea != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
                    int screenWidth = CommonUtils.getScreenWidth(act);
                    if (showLeftPkView) {
                        // Text equal to shortTips[0] gets a margin based on screen width: 20dp on
                        // screens at least 1080 px wide, 13dp on others. All other texts use a
                        // dimension resource.
                        if (TextUtils.equals(content, "让我再想想")) {
                            params.leftMargin = CommonUtils.dpToPx(act, screenWidth >= 1080 ? 20f : 13f);
                        } else {
                            params.leftMargin = (int) act.getResources().getDimension(R.dimen.ktv_kingpk_common_tip_15);
                        }
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        bgLayout.setLayoutParams(params);
                        // The arrow sits under the left avatar via left padding. Example: a view
                        // 230 px wide at x = 40 gives 230 / 2.3 + 40 = 140 px.
                        arrowView.setPadding((int) (pkVs1View.getWidth() / 2.3 + pkVs1View.getX()), 0, 0, CommonUtils.dpToPx(act, 1f));
                    } else {
                        if (TextUtils.equals(content, "让我再想想")) {
                            params.rightMargin = CommonUtils.dpToPx(act, screenWidth >= 1080 ? 19f : 13f);
                        } else {
                            params.rightMargin = (int) act.getResources().getDimension(R.dimen.ktv_kingpk_common_tip_15);
                        }
                        // Right padding puts the arrow under the opponent's head. Example:
                        // screenWidth 1080, vs2 x 600, head x 50, head width 150 give (1080 - 600
                        // - 100 + 75) / 2 = 227 px. The head width is halved with integer division
                        // first.
                        arrowView.setPadding(0, 0, (int)(screenWidth - pkVs2View.getX() - vs2HeadArea.getX() * 2 +  vs2HeadArea.getWidth() / 2) / 2, CommonUtils.dpToPx(act, 1f));
                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        arrowView.setLayoutParams(params1);

                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        bgLayout.setLayoutParams(params);
                    }
                }
            }
        });
        // A negative y offset lifts the bubble above the anchor. Example: a 100 px bubble, a 200
        // px anchor and 3dp = 9 px at density 3 give -309.
        int offY = -(contentView.getMeasuredHeight() + showView.getHeight() + CommonUtils.dpToPx(act, 3));
        // Any exception from showing the popup is logged, and the popup is still returned, so
        // callers get a non-null value even when it was not shown.
        try {
            popupWindow.showAsDropDown(showView, offx, offY);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return popupWindow;
    }

    /**
     * Returns true for every type 5 comment, so callers never append it to the list. When paused,
     * or when that side's bubble is already visible, the comment is dropped. Otherwise a bubble is
     * shown and a 0x301 message is sent to close it after 5 seconds.
     */
    private boolean showTipsIfNeeded(PkComment comment, boolean fromFriend) {
        if (comment != null && comment.getType() == 5) {
            // The paused check comes first, so while paused no bubble is built and no dismiss
            // message is sent.
            if (paused) {
                return true;
            }
            final String content = comment.getComment();
            if (fromFriend) {
                // fromFriend picks the opponent's bubble over pkVs2View; the other branch uses the
                // user's own bubble over pkVs1View.
                if (this.pk2TipsPopup != null && this.pk2TipsPopup.isShowing()) {
                    return true;
                }
                this.pk2TipsPopup = this.createTipsPopup(activity, pkVs2View, content, false);
            } else {
                if (this.pk1TipsPopup != null && this.pk1TipsPopup.isShowing()) {
                    return true;
                }
                this.pk1TipsPopup = this.createTipsPopup(activity, pkVs1View, content, true);
            }
            // A single 0x301 message closes both bubbles, so a bubble shown shortly after another
            // may close early.
            if (this.getHandler() != null) {
                this.getHandler().sendEmptyMessageDelayed(0x301, 5000);
            }
            return true;
        }
        return false;
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);
        if (msg == null) {
            return;
        }
        // 0x301 is the timed message from showTipsIfNeeded.
        if (msg.what == 0x301) {
            this.dismissTips();
        }
    }

    /**
     * 展示comment的送鲜花消息
     */
    public void showFlowerGift(PkComment comment) {
        // Flowers go only to the notice area, not to the animation queue. The gift id and url come
        // from PkConfigStore, and the count and sender are parsed from the comment's extra.
        if (comment == null) {
            return;
        }

        MobileGiftSendMsg giftSendMsg = new MobileGiftSendMsg();
        giftSendMsg.setGiftId(PkConfigStore.getInstance().getGiftId());
        giftSendMsg.setGiftName("鲜花");
        PkCommentFlower flower = new PkCommentFlower(comment.getExtra());
        giftSendMsg.setGiftNum(flower.getFlowerNum());
        giftSendMsg.setGiftUrl(PkConfigStore.getInstance().getGiftUrl());
        giftSendMsg.setSendId(flower.getSenderId());

        giftSendMsg.setHeadImg(comment.getHeadImg());
        giftSendMsg.setNickname(comment.getNickName());

        if (this.giftNoticeDelegate != null) {
            this.giftNoticeDelegate.receiveNewGift(giftSendMsg);
        }
    }

    /**
     * 展示comment的送礼物消息 普通 高级 贵族的礼物
     */
    public void showGiftComment(PkComment comment) {

        // Gifts without a name are skipped. Otherwise the gift plays through the animation queue,
        // which is created on first use, and is also passed to the notice area.
        if (comment == null) {
            return;
        }
        final MobileGiftSendMsg giftSendMsg = new MobileGiftSendMsg();
        giftSendMsg.setGiftId(PkConfigStore.getInstance().getGiftId());

        final PkCommentFlower flower = new PkCommentFlower(comment.getExtra());
        if (StringUtils.isEmpty(flower.getGiftName())) {
            return;
        }
        giftSendMsg.setGiftName(flower.getGiftName());
        giftSendMsg.setGiftNum(flower.getGiftNum());
        giftSendMsg.setGiftUrl(flower.getGiftImg());
        giftSendMsg.setSendId(flower.getSenderId());
        // The big-gift id is cast from long to int.
        giftSendMsg.setBigGiftId((int) flower.getBigGiftId());

        giftSendMsg.setHeadImg(comment.getHeadImg());
        giftSendMsg.setNickname(comment.getNickName());

        // 展示礼物
        getGiftQueue().playAnimate(giftSendMsg);

        if (giftNoticeDelegate != null) {
            giftNoticeDelegate.receiveNewGift(giftSendMsg);
        }
    }
    
    /**
     * Adds a local type 0 notice with player id 0, so fillPlayerInfo finds no player and keeps the
     * user's own nickname set here.
     */
    public void addOpeningComment() {
        PkComment openingComment = new PkComment();
        openingComment.setType(0);
        openingComment.setPlayerId(0);
        openingComment.setNickName(GlobalUser.getNickname());
        openingComment.setHeadImg("http://images.example/v2/sing_img/20200423162940140572.png");
        openingComment.setComment("首句助唱开启成功，今日将默认打开。");
        this.appendComment(openingComment);
    }

    /**
     * 添加作品添加评论
     */
    public void addSongComment(KingPkSongInfo songInfo, int score) {
        // Adds a type 6 entry for a finished song with the score and state 0, keyed by currentPkId
        // so updateCommentState can later find it.
        if (songInfo == null) {
            return;
        }
        final PkComment pkComment = new PkComment();
        pkComment.setType(6);
        pkComment.setKingPkSongInfo(songInfo);
        pkComment.setAblumUrl(PkChatAdapter.sharedText);
        pkComment.setPkId(this.currentPkId());
        if (LogUtils.isDebug()) {
            LogUtils.debug("kpc 添加1条发布作品评论 pkId:" + this.getFragmentTime() + " songName:" + songInfo.getSongName());
        }
        pkComment.setScore(score);
        pkComment.setState(0);
        this.appendComment(pkComment);
    }

    /**
     * Picks an id by fallback: getFragmentTime, then pkMsg's pk id, then the invite pk id.
     * Example: 0, 0 and 77 give 77. If all are non-positive the last value is returned.
     */
    private long currentPkId() {
        long pkId = this.getFragmentTime();
        if (pkId <= 0 && this.pkMsg != null) {
            pkId = this.pkMsg.getPkId();
        }
        if (pkId <= 0 && this.pkMsg != null) {
            pkId = this.getInvitePkId();
        }
        return pkId;
    }

    /**
     * 更新评论上传状态
     */
    public void updateCommentState(int state, int progress, long pkId) {
        // Updates the first comment whose pkId matches. It returns without a redraw when state and
        // progress are unchanged, which avoids a full notifyDataSetChanged on every repeated
        // progress tick.
        List<PkComment> commentList = this.commentAdapter.getDatas();
        if (CollectionUtils.isNotEmpty(commentList)) {
            for (PkComment comment : commentList) {
                if (comment == null) {
                    continue;
                }
                if (comment.getPkId() == pkId) {
                    if (comment.getState() == state && comment.getUploadProgress() == progress) {
                        return;
                    }
                    comment.setState(state);
                    comment.setUploadProgress(progress);
                    this.commentAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Single path for adding a comment. It records invite markers, fills in player names, enforces
     * the size cap, then either scrolls to the bottom or updates the unread bar.
     */
    private void appendComment(PkComment pkComment) {
        if (this.commentAdapter == null) {
            return;
        }
        this.markInviteMessage(pkComment);
        this.fillPlayerInfo(pkComment);
        this.commentAdapter.append(pkComment);
        // Removing the head shifts every position down by one, so lastVisiblePosition is decreased
        // to keep pointing at the same comment.
        if (this.commentAdapter.getItemCount() >= this.maxCommentCount) {
            this.commentAdapter.removeItem(0);
            this.lastVisiblePosition--;
        }
        final long playerId = pkComment.getPlayerId();
        // Auto-scroll happens when the user is not dragging and the list is stuck to the bottom or
        // already scrolling there, or when the comment is the user's own, or when forceScroll is
        // set.
        if ((this.scrollState != RecyclerView.SCROLL_STATE_DRAGGING && (this.stickToBottom || this.scrollingToBottom)) ||
                playerId == GlobalUser.getUserId() || this.forceScroll) {
            this.scrollToBottom(true);
        } else if (!this.stickToBottom) {
            this.unreadCount = (this.commentAdapter.getItemCount() - 1) - this.lastVisiblePosition;
            if (this.unreadCount > 0) {
                this.unreadText.setText(this.unreadCount + "条新消息");
                this.toBottomLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Type 8 comments count as an invite already shown, which stops requestRelationCheck from
     * adding another.
     */
    private void markInviteMessage(PkComment pkComment) {
        if (pkComment != null && pkComment.getType() == 8) {
            this.hasInviteMessage = true;
        }
    }

    /**
     * Overwrites avatar and nickname from the match's player list when the comment's playerId
     * matches a player; comments from other ids keep what they carry.
     */
    private void fillPlayerInfo(PkComment pkComment) {
        if (this.pkMsg != null && this.pkMsg.getPkInfo() != null && !CollectionUtils.isEmpty(this.pkMsg.getPkInfo().getPlayerInfos())) {
            for (PkPlayer player : this.pkMsg.getPkInfo().getPlayerInfos()) {
                if (player != null && pkComment != null && pkComment.getPlayerId() == player.getPlayerId()) {
                    pkComment.setHeadImg(player.getHeadImg());
                    pkComment.setNickName(player.getNickname());
                    return;
                }
            }
        }
    }

    /**
     * The chat entry and emoticon icon ask for login first and then open the input dialog; the
     * emoticon path opens it with the fast-emoticon panel showing.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.ktv_kingpk_layout_to_bottom) {
            this.scrollToBottom(true);
        } else if (view.getId() == R.id.ktv_kingpk_bottom_txt_chat) {
            if (!GlobalUser.isLoggedIn()) {
                MessageNoticeEvent.postLoginHint();
                return;
            }
            this.showCommentInput(false);
        } else if (view.getId() == R.id.ktv_bottom_emoticon_icon) {
            if (!GlobalUser.isLoggedIn()) {
                MessageNoticeEvent.postLoginHint();
                return;
            }
            this.showCommentInput(true);
        }
    }

    /**
     * Starts a quick-comment fetch and marks loading as finished on both success and failure. Both
     * callbacks refresh the row only while recording, playing or waiting.
     */
    private void initQuickCommentLoader(boolean fetchFromNet) {
        if (quickCommentLoader == null) {
            quickCommentLoader = new QuickCommentRequest(this.activity);
        }
        quickCommentLoader.fetchQuickComments(new QuickCommentRequest.QuickCommentCallback() {

            @Override
            public void onSuccess(QuickCommentList data) {
                quickCommentLoaded = true;
                if (data != null) {
                    // A null result keeps any list already cached.
                    quickCommentList = data;
                    if (KingPkStateManager.getInstance().isRecordingOrPlaying() || KingPkStateManager.getInstance().isWaiting()) {
                        refreshQuickComments();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                quickCommentLoaded = true;
                if (KingPkStateManager.getInstance().isRecordingOrPlaying() || KingPkStateManager.getInstance().isWaiting()) {
                    refreshQuickComments();
                }
            }
        });
    }

    /**
     * Clears the count and hides the jump bar with INVISIBLE, so it keeps its layout space.
     */
    private void resetUnreadState() {
        this.unreadCount = 0;
        if (this.toBottomLayout != null && this.toBottomLayout.isShown()) {
            this.toBottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 平滑滚动到底部
     *
     * @param smooth 是否平滑
     */
    public boolean scrollToBottom(boolean smooth) {
        // Returns true only when a scroll was started. It always clears the unread state first,
        // even when the list is already at the bottom.
        if (this.layoutManager == null) {
            return false;
        }
        this.resetUnreadState();
        // 当前最后完全显示出来的item的位置
        final int mLastItemPosition =
                this.layoutManager.findLastCompletelyVisibleItemPosition();
        final int count = this.commentAdapter.getItemCount();
        // 当前最后一项的position要比总数小
        if (count - 1 > mLastItemPosition) {
            // Marked before the scroll so comments appended during the scroll keep following the
            // bottom until the list goes idle.
            this.scrollingToBottom = true;
            if (smooth) {
                // Fast speed is used when more than two items are below the last fully visible
                // one. Example: 20 items with position 15 fully visible gives a gap of 4, so fast.
                this.useFastScroll = (count - 1) - mLastItemPosition > 2;
                this.chatView.smoothScrollToPosition(count);
            } else {
                this.chatView.scrollToPosition(count);
            }
            return true;
        }
        return false;
    }

    /**
     * Detaches listeners, adapters, dialogs and the gift queue before calling the parent. The null
     * layoutManager makes later scroll and unread calls return early.
     */
    @Override
    public void onDestroy2() {
        this.layoutManager = null;
        this.slowScroller = null;
        this.fastScroller = null;
        if (this.toBottomLayout != null) {
            this.toBottomLayout.setOnClickListener(null);
        }
        if (this.chatView != null) {
            this.chatView.setAdapter(null);
            this.chatView.setLayoutManager(null);
            this.chatView.setOnScrollListener(null);
        }
        this.dismissCommentInput();
        if (this.quickCommentAdapter != null) {
            this.quickCommentAdapter.setOnCommentClickListener(null);
        }
        this.dismissTips();
        if (this.giftQueue != null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kpc giftAnimateQueue clear");
            }
            this.giftQueue.clear();
        }
        if (this.relationInviteDialog != null) {
            this.relationInviteDialog.setInviteListener(null);
            if (this.relationInviteDialog.isShowing()) {
                this.relationInviteDialog.dismiss();
            }
        }
        super.onDestroy2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the panel calls pauseGiftQueue, which calls resumeAnimate on the gift queue
        // if one exists.
        this.pauseGiftQueue();
    }

    public void pauseGiftQueue() {
        if (this.giftQueue != null) {
            this.giftQueue.resumeAnimate();
        }
    }

    private void dismissTips() {
        if (this.pk1TipsPopup != null && this.pk1TipsPopup.isShowing()) {
            this.pk1TipsPopup.dismiss();
        }
        if (this.pk2TipsPopup != null && this.pk2TipsPopup.isShowing()) {
            this.pk2TipsPopup.dismiss();
        }
    }

    public void resumeGiftQueue() {
        if (this.giftQueue != null) {
            this.giftQueue.pauseAnimate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the panel calls resumeGiftQueue, which calls pauseAnimate on the gift queue if
        // one exists.
        this.resumeGiftQueue();
    }

    public void onPkTick(long tick) {

    }

    /**
     * Sends with status 2 and no result handling: nothing is appended locally and no error is
     * shown.
     */
    public void sendText(String text) {
        this.sendTextComment(text, false, 2);
    }

    /**
     * Sends a comment with a given status and extra, used for quick comments (status 5) and fast
     * emoticons. On success it appends a local copy, because the server's echo of the user's own
     * comment is dropped in onDownlinkMsg. Failures are silent.
     */
    public void sendCommentRequest(final String text, final int status, String extra) {
        if (!GlobalUser.isLoggedIn()) {
            MessageNoticeEvent.postLoginHint();
            return;
        }
        if (this.pkMsg == null) {
            return;
        }
        this.sendingComment = true;
        KingPkCommentRequest request = new KingPkCommentRequest(this.activity);
        final long userId = GlobalUser.getUserId();
        request.sendComment(userId, this.resolvePkId(this.pkMsg.getPkId()), text, status, extra, new KingPkCommentRequest.KingPkCommentCallback() {

            @Override
            public void onSuccess(IsSuccessResponse data) {
                sendingComment = false;
                if (data != null && data.getSuccess() == 1) {
                    final PkComment comment = new PkComment();
                    comment.setComment(text);
                    comment.setPlayerId(userId);
                    comment.setType(status);
                    comment.setExtra(extra);

                    // A status 5 comment becomes a bubble over the user's own avatar instead of a
                    // list entry, and the input is left untouched.
                    if (PkCommentPanel.this.showTipsIfNeeded(comment, false)) {
                        return;
                    }

                    clearCommentInput();
                    appendComment(comment);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                sendingComment = false;
            }
        });
    }

    /**
     * With an active match, currentPkId is used, then the invite pk id if that gave 0. Otherwise
     * the passed pk id is returned as is.
     */
    private long resolvePkId(long pkId) {
        if (KingPkHelper.hasActivePk()) {
            pkId = this.currentPkId();
            if (pkId == 0 && this.pkMsg.getInvitePkId() > 0) {
                pkId = this.pkMsg.getInvitePkId();
            }
        }
        return pkId;
    }

    /**
     * Used by the input dialog: status 0, with the local copy and errors shown.
     */
    public void sendCommentWithScroll(String text) {
        this.sendTextComment(text, true, 0);
    }

    /**
     * Sends a plain text comment. showResult controls whether success appends a local copy and
     * failure shows a toast. With sendAfterPick set, a success also closes the dialog and checks
     * for a relation invite.
     */
    private void sendTextComment(final String text, final boolean showResult, int status) {
        if (!GlobalUser.isLoggedIn()) {
            MessageNoticeEvent.postLoginHint();
            return;
        }
        if (this.pkMsg == null) {
            ToastUtils.show(this.activity, "匹配数据有问题，评论失败");
            return;
        }
        this.sendingComment = true;
        KingPkCommentRequest request = new KingPkCommentRequest(this.activity);
        final long userId = GlobalUser.getUserId();
        // This sets no extra, unlike sendCommentRequest.
        request.sendComment(userId, PkCommentPanel.this.resolvePkId(this.pkMsg.getPkId()), text, status, "", new KingPkCommentRequest.KingPkCommentCallback() {

            @Override
            public void onSuccess(IsSuccessResponse data) {
                sendingComment = false;
                if (!showResult) {
                    return;
                }
                if (data != null && data.getSuccess() == 1) {
                    final PkComment comment = new PkComment();
                    comment.setComment(text);
                    comment.setPlayerId(userId);
                    clearCommentInput();
                    appendComment(comment);
                    // The local copy is added before the dialog closes. The relation check runs
                    // only after a send from the input dialog.
                    if (sendAfterPick) {
                        clearCommentInputAndDismiss();
                        requestRelationCheck();
                    }
                } else {
                    showSendError(null);
                }
                // Reset after both a success and a server rejection so the next send starts clean.
                sendAfterPick = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                sendingComment = false;
                if (!showResult) {
                    return;
                }
                showSendError(errorMsg);
                sendAfterPick = false;
            }
        });
    }

    /**
     * Attributes a system line to the first player who is not the current user, so it shows as
     * coming from the opponent. Nothing is added when no such player is known or pkMsg lacks
     * player info.
     */
    public void addSystemComment(int type, String text) {
        if (this.pkMsg != null && this.pkMsg.getPkInfo() != null && !CollectionUtils.isEmpty(this.pkMsg.getPkInfo().getPlayerInfos())) {
            long playerId = 0;
            for (PkPlayer player : this.pkMsg.getPkInfo().getPlayerInfos()) {
                if (player != null) {
                    if (player.getPlayerId() != GlobalUser.getUserId()) {
                        playerId = player.getPlayerId();
                        break;
                    }
                }
            }
            if (playerId == 0) {
                return;
            }
            final PkComment comment = new PkComment();
            comment.setComment(text);
            comment.setType(type);
            comment.setPlayerId(playerId);
            this.appendComment(comment);
        }
    }

    public void appendPublicComment(PkComment pkComment) {
        this.appendComment(pkComment);
    }

    /**
     * Sends the emoticon title wrapped in brackets as text, with the emoticon data serialized to
     * JSON as the extra, under status 0.
     */
    public void sendFastEmotion(FastEmotionComment comment) {
        FastEmoticonExtras extras = new FastEmoticonExtras(comment);
        String extra = JsonUtils.toJson(extras);
        this.sendCommentRequest("[" + comment.title + "]", 0, extra);
    }

    /**
     * Falls back to a default message when the server gave none.
     */
    private void showSendError(String errorMsg) {
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "抱歉，评论失败";
        }
        ToastUtils.show(this.activity, errorMsg);
    }

    /**
     * Builds a new input dialog on each call, with callbacks for send, close and keyboard layout.
     * The saved draft is restored, and the dialog is shown only if it is not already added and a
     * fragment exists.
     */
    private void showCommentInput(boolean autoShowFastEmoticon) {
        CommentInputListener callback = new CommentInputListener() {
            @Override
            public void onSend(View view, String text) {
                // Guards against double sends while a request is pending.
                if (sendingComment) {
                    return;
                }
                // Whitespace-only text is rejected with a toast instead of being sent.
                if (!TextUtils.isEmpty(text) && text.trim().length() != 0) {
                    sendAfterPick = true;
                    UmsAgent.trackEvent(PkCommentPanel.this.activity, "ktv_singerpk_pkpage_comment_click");
                    sendCommentWithScroll(text);
                } else {
                    ToastUtils.show(getActivity2(), PkCommentPanel.this.activity.getString(R.string.ktv_send_msg_empty_tips));
                }
            }

            @Override
            public void onDismiss() {
                if (commentInputFragment != null) {
                    // Saves the unsent draft so the next dialog and the chat entry can show it.
                    pendingInput = commentInputFragment.getInputText();
                }
                if (TextUtils.isEmpty(pendingInput)) {
                    chatTextView.setText(R.string.ktv_king_pk_chat_tips);
                } else {
                    chatTextView.setText(pendingInput);
                }
                // Restores the normal layout when the dialog closes.
                setChatFullScreen(false, 0);
            }

            @Override
            public void onLayoutChanged(int dw, int height) {
                // Called on keyboard layout changes; the height is passed on, but
                // setChatFullScreen does not read it.
                setChatFullScreen(true, height);
            }
        };
        this.commentInputFragment = CommentInputFragment.newInstance(this.activity, callback, true, autoShowFastEmoticon);
        this.commentInputFragment.setSendListener(new CommentInputDialog.FastEmotionListener() {
            @Override
            public void onEmotionSelected(FastEmotionComment fastEmotionComment) {
                // An emoticon is sent right away and the dialog closes without waiting for the
                // result.
                sendFastEmotion(fastEmotionComment);
                dismissCommentInput();
            }
        });
        this.commentInputFragment.setDimBackground(false);
        this.commentInputFragment.setInputMode(140);
        this.commentInputFragment.setTitle("聊天内容");
        this.commentInputFragment.setInputText(this.pendingInput);
        this.commentInputFragment.setDimAmount2(0.0F);
        if (!this.commentInputFragment.isAdded() && this.getFragment() != null) {
            this.commentInputFragment.showDialog(this.getFragment().getFragmentManager());
        }
    }

    private void clearCommentInputAndDismiss() {
        this.dismissCommentInput();
        if (this.commentInputFragment != null) {
            this.commentInputFragment.setText("");
        }
    }

    public void dismissCommentInput() {
        if (this.commentInputFragment != null) {
            this.commentInputFragment.dismiss();
        }
    }

    public void clearCommentInput() {
        if (this.commentInputFragment != null) {
            this.commentInputFragment.setText("");
        }
    }

    /**
     * JSON prefix for the quick-comment extra; onCommentClick's local variable of the same name
     * hides it, hence the class-qualified reference there.
     */
    private static final String extra = "{\"invitePkId\":";

    /**
     * Quick comments are sent with status 5, so they appear as avatar bubbles. Before a pk id
     * exists, but with an invite id, the extra names the invite. Example: invite id 42 gives
     * {"invitePkId":42}.
     */
    @Override
    public void onCommentClick(String comment) {
        if (StringUtils.isEmpty(comment)) {
            return;
        }
        String extra = "";
        if (this.pkMsg != null && this.pkMsg.getPkId() <= 0 && this.pkMsg.getInvitePkId() > 0) {
            extra = PkCommentPanel.extra + this.pkMsg.getInvitePkId() + "}";
        }
        this.sendCommentRequest(comment, 5, extra);
    }

    /**
     * Switches between keyboard mode and the normal layout. Keyboard mode shows the status bar
     * placeholder, hides the title bar and player area, and drops the bottom gap. The normal
     * layout restores them and resets the bottom margin. Both modes repost a scroll to the bottom.
     */
    private void setChatFullScreen(boolean fullScreen, int keyBoardHeight) {
        View liveGiftSvgArea = ViewUtils.findView(this.contentView, R.id.ktv_player_area);
        View statusBarPlaceHolder = ViewUtils.findView(this.contentView, R.id.ktv_status_bar_placeholder);
        View titleBar = ViewUtils.findView(this.contentView, R.id.ktv_common_title_bar);
        if (fullScreen) {
            statusBarPlaceHolder.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            liveGiftSvgArea.setVisibility(View.GONE);
            this.chatView.removeItemDecoration(this.itemDecoration);
            // Removing before posting keeps at most one pending scroll task.
            this.chatView.removeCallbacks(this.scrollToBottomTask);
            this.chatView.postDelayed(this.scrollToBottomTask, 0);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            liveGiftSvgArea.setVisibility(View.VISIBLE);
            statusBarPlaceHolder.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) this.chatView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            this.chatView.setLayoutParams(layoutParams);
            // Removing before adding keeps a single copy of the decoration; adding twice would
            // stack the 51dp gap.
            this.chatView.removeItemDecoration(this.itemDecoration);
            this.chatView.addItemDecoration(this.itemDecoration);
            this.chatView.removeCallbacks(this.scrollToBottomTask);
            this.chatView.postDelayed(this.scrollToBottomTask, 0);

            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Event 24 is posted 100 ms after the layout is restored, as a separate
                    // delayed task.
                    EventBus.getDefault().post(new KingPkEvent(24));
                }
            }, 100L);
        }
    }

    /**
     * Shared runnable so removeCallbacks can cancel a pending scroll before a new one is posted.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            scrollToBottom(true);
        }
    };

    /**
     * Handles taps inside invite comments. Code 1 opens the invite dialog for the comment's
     * player, and code 2 accepts the invite the comment carries.
     */
    public void onEventMainThread(DougeRelationInviteEvent event) {
        if (event == null) {
            return;
        }
        PkComment pkComment = event.pkComment;
        if (pkComment == null) {
            return;
        }
        switch (event.event) {
            case 1:
                UmsAgent.trackEvent(this.activity, "ktv_singerpk_relation_pking_invite_message_click");
                this.showRelationInviteDialog(pkComment.getPlayerId());
                break;
            case 2:
                this.handleRelationInvite(pkComment);
                break;
        }
    }

    /**
     * Accepts an invite in two steps: it first loads the relation center (from type 7), and only
     * on success sends the agreement. It needs a network connection, a non-zero message id and
     * relation id in the extra, and a known opponent.
     */
    private void handleRelationInvite(PkComment pkComment) {
        if (pkComment == null) {
            return;
        }
        if (!CommonUtils.isNetworkConnected(this.activity)) {
            ToastUtils.show(this.activity, this.activity.getString(R.string.ktv_no_network));
            return;
        }
        final PkRelationInvite invite = new PkRelationInvite(pkComment.getExtra());
        final long playerId = this.getOpponentPlayerId();
        if (invite.getMsgId() != 0 && invite.getfId() != 0
                && playerId != 0) {
            if (getFragment() != null) {
                // The progress dialog shown here is closed in the failure branch below or in
                // agreeRelationInvite's callbacks.
                getFragment().showCancelableProgressDialog("请稍候...");
            }
            RelationCenterProtocol protocol = new RelationCenterProtocol(activity);
            protocol.setFromType(7);
            protocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {
                @Override
                public void onSuccess(String data) {
                    agreeRelationInvite(pkComment, invite, playerId);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                    if (getFragment() != null) {
                        getFragment().dismissProgressDialog();
                    }
                    // Error 4014 and empty messages close the progress dialog without a toast.
                    if (errorCode != 4014 && !TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(activity, errorMsg);
                    }
                }
            });
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.warn("kpc msgId:" + invite.getMsgId() + " fid:" + invite.getfId());
            }
            ToastUtils.show(this.activity, "请求参数异常");
        }
    }

    /**
     * On success the comment is marked accepted and the server's message is added as a type 2
     * system line. Error 4019 also marks it accepted, and any failure shows the server's message.
     */
    private void agreeRelationInvite(final PkComment pkComment, final PkRelationInvite invite, final long playerId) {
        if (pkComment == null || invite == null) {
            if (getFragment() != null) {
                getFragment().dismissProgressDialog();
            }
            return;
        }
        RelationAgreeRequest request = new RelationAgreeRequest(this.activity);
        request.request(playerId, invite.getfId(), invite.getMsgId(), 5, new RelationAgreeRequest.RelationAgreeCallback() {

            @Override
            public void onSuccess(IsSuccessResponse data) {
                if (getFragment() != null) {
                    getFragment().dismissProgressDialog();
                }
                if (data != null && data.getSuccess() == 1) {
                    UmsAgent.trackEventWithTwoParams(activity, "ktv_singerpk_relation_pking_invite_message_agree", "1", RelationConfigCache.getFirstName(invite.getfId()), String.valueOf(playerId));

                    markInviteAccepted(pkComment);
                    if (!StringUtils.isEmpty(data.getMsg())) {
                        addSystemComment(2, data.getMsg());
                    }
                } else {
                    ToastUtils.show(PkCommentPanel.this.activity, "同意请求失败，请稍候重试");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (errorCode == 4019) {
                    markInviteAccepted(pkComment);
                }
                if (getFragment() != null) {
                    getFragment().dismissProgressDialog();
                }
                ToastUtils.show(PkCommentPanel.this.activity, errorMsg);
            }
        });
    }

    /**
     * State 1 marks the invite as accepted; the whole list is redrawn because the item's position
     * is not tracked.
     */
    private void markInviteAccepted(PkComment pkComment) {
        if (pkComment != null) {
            pkComment.setState(1);
        }
        if (this.commentAdapter != null) {
            this.commentAdapter.notifyDataSetChanged();
        }
    }

    private long getInvitePkId() {
        if (pkMsg != null) {
            return pkMsg.getInvitePkId();
        }
        return 0;
    }

    /**
     * Creates the dialog once, with the first target and current pk id, then reuses it. Later
     * calls only update it through setTargetId, and the isShowing check stops it from being shown
     * twice.
     */
    private void showRelationInviteDialog(long targetId) {
        if (this.relationInviteDialog == null) {
            long pkId = this.currentPkId();
            this.relationInviteDialog = new DougeRelationInviteDialog(
                    this.activity, this.getFragment(), targetId, pkId);
            this.relationInviteDialog
                    .setInviteListener(new DougeRelationInviteDialog.InviteListener() {

                        @Override
                        public void onInviteSent(int firstId) {
                            // After an invite is sent, the first type 7 prompt becomes a type 2
                            // line naming the chosen relation; its text is replaced only when the
                            // relation id is in the cache.
                            if (PkCommentPanel.this.commentAdapter != null
                                    && !CollectionUtils.isEmpty(PkCommentPanel.this.commentAdapter.getDatas())) {
                                for (PkComment pkComment : PkCommentPanel.this.commentAdapter.getDatas()) {
                                    if (pkComment == null) {
                                        continue;
                                    }
                                    if (pkComment.getType() == 7) {
                                        pkComment.setType(2);
                                        RelationFirst firstObj = RelationConfigCache.getFirstById(firstId);
                                        if (firstObj != null) {
                                            pkComment.setComment("你刚邀请对方成为你的" + firstObj.getfName());
                                        }
                                        break;
                                    }
                                }
                                if (PkCommentPanel.this.commentAdapter != null) {
                                    PkCommentPanel.this.commentAdapter
                                            .notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
        this.relationInviteDialog.setTargetId(this.currentPkId());
        // 防止多次添加
        if (this.relationInviteDialog.isShowing()) {
            return;
        }
        this.relationInviteDialog.show();
    }

    /**
     * 请求是否发送关注信息
     */
    public void requestRelationCheck() {
        // Asks the server whether the opponent can be invited and, if so, adds the returned
        // message as a type 7 line. It is skipped when an invite line already exists or no
        // opponent is known, and failures are ignored.
        if (this.hasInviteMessage) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kpc 已经显示过关注邀请消息了");
            }
            return;
        }
        long opponentPlayerId = this.getOpponentPlayerId();
        if (opponentPlayerId <= 0) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kpc toPlayerId:" + opponentPlayerId);
            }
            return;
        }
        RelationCheckProtocol protocol = new RelationCheckProtocol(activity);
        protocol.checkRelation(opponentPlayerId, this.currentPkId(), 0, 0, new RelationCheckProtocol.RelationCheckCallback() {
            @Override
            public void onSuccess(RelationCheck relationCheck) {
                if (relationCheck != null) {
                    // Either availability flag is enough, but a non-empty apply message is also
                    // required; the flag is set only when a line is actually added.
                    if ((relationCheck.isAvailableIgnoreInfo() || relationCheck.isAvailable()) && !StringUtils.isEmpty(relationCheck.getApplyMsg())) {
                        hasInviteMessage = true;
                        UmsAgent.trackEvent(activity, "ktv_singerpk_relation_pking_invite_message");
                        addSystemComment(7, relationCheck.getApplyMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  final ProtocolError error) {
            }
        });
    }

    /**
     * Returns the first listed player who is not the current user, or 0 when pkMsg or its player
     * list is missing.
     */
    private long getOpponentPlayerId() {
        if (this.pkMsg != null && this.pkMsg.getPkInfo() != null && !CollectionUtils.isEmpty(this.pkMsg.getPkInfo().getPlayerInfos())) {
            for (PkPlayer player : this.pkMsg.getPkInfo().getPlayerInfos()) {
                if (player != null && player.getPlayerId() != GlobalUser.getUserId()) {
                    return player.getPlayerId();
                }
            }
        }
        return 0;
    }

    /**
     * True only for msgType 3 with extra type 1, the one message shape whose comments this panel
     * reads.
     */
    private boolean isPkInviteType(int msgType, int extraMsgType) {
        return msgType == 3 && extraMsgType == 1;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e1) {
            // click statistics must never break the click handling
        }
        this.handleClick(v);
    }
}
