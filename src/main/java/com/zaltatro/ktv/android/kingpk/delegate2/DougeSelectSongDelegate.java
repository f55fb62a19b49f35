/*
 * Drives the song-selection stage of a singing PK round: it shows a song picker, collects the
 * chosen songs, reports the choice to the server and hands off to MatchController to start
 * matching. The constructor picks helper delegates depending on whether a PK is already active,
 * setView binds the views and starts the pick countdown, and startSongSelectFlow opens the
 * selection screen. Selections live in the card adapter's map, which card taps, PkInfoEvent and
 * DougeNewModeSongSelectedEvent all fill. submitSelectedSongs turns that map into a KingPkInfo for
 * startMatch. Match outcomes return through the MatchControllerCallback methods, which reset the
 * screen and forward to an optional SongSelectCallback, while card paging fetches songs page by
 * page, keyed by the last song id.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NavBarUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.kingpk.activity.BaseKingPkFragment;
import com.zaltatro.ktv.android.kingpk.activity.DougeSelectSongFragmentContainer;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSearchSongFragment;
import com.zaltatro.ktv.android.kingpk.activity.PkStateProvider;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkSelectSongDialog;
import com.zaltatro.ktv.android.kingpk.event.DougeNewModeSongSelectedEvent;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.event2.PkInfoEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkInfoRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkSelectSongRequest;
import com.zaltatro.ktv.android.kingpk.request.PreferenceSongProtocol;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the OK button and search bar, the adapter's selection listener
 * and the match controller's callback, and all three paths work on the same selection map held by
 * cardAdapter.
 */
public class DougeSelectSongDelegate extends KingPkRoundDelegate implements View.OnClickListener,
        KingPkSongMenuAdapter.OnSelectionChangedListener, MatchController.MatchControllerCallback {

    /**
     * Songs per card. bindViews lowers it to 4 on short phone or tablet screens and to 3 on other
     * devices, and loadSongsFromServer uses it to split each fetched page into cards.
     */
    public int cardsPerPage = 5;
    /**
     * Delay in milliseconds before autoSelectRunnable switches the leave label to its done text,
     * posted only when isPkEnabled() holds.
     */
    private static final long ANOTHER_ROUND_UI_DELAY = 3000L;
    /**
     * When a swipe leaves fewer cards than this, the next page is requested; with 4 cards in the
     * stack, one swipe leaves 3 and triggers a load.
     */
    private static final int LOAD_MORE_THRESHOLD = 4;

    /**
     * Set when a selection flow starts and cleared by notifyProtectReady, so the protect-card
     * count is loaded at most once per flow.
     */
    private boolean songFetchPending;
    private boolean mainPanelVisible;
    private SongSelectCallback callback;
    /**
     * Set from outside; with an active PK it makes startSongSelectFlow and onStatusChanged return
     * at once.
     */
    private boolean resultReceived;
    /**
     * Mirrors whether the leave label reads as done; reportSelectSongDone checks it so that it
     * runs autoSelectRunnable itself only while the label is not yet done.
     */
    private boolean selectDone;
    /**
     * Set when a page response has a hasNextPage value other than 1; updateLastSongId clears it
     * again together with the cursor.
     */
    private boolean noMorePages;
    private boolean loadingPage;
    /**
     * Paging cursor sent with each request: the id of the last song of the previous page, or 0 to
     * start from the first page.
     */
    private int lastSongId;
    private float difficultyLevel;
    private KingPkSongSelectAdapter cardAdapter;
    /**
     * Cards currently in the stack, each a KingPkInfo holding up to cardsPerPage songs; index 0 is
     * the top card that a swipe removes.
     */
    private List<KingPkInfo> cardList = new ArrayList<>();
    /**
     * Running card number across pages, so cards built from a later page continue the numbering
     * instead of restarting at 0.
     */
    private int lastCardIndex;
    /**
     * Number of songs to pick before submitting. With 1, a single selection submits at once in
     * onStatusChanged; above 1, the OK button counter and the selection dialog are used.
     */
    private int maxSelectNum = 1;
    private KingPkSelectSongDialog selectDialog;
    private MessageDialog exitDialog;

    /**
     * matchHelper is created in every case, while each of the other helpers exists only in one
     * branch of the constructor, which is why each use of them below is null-checked.
     */
    private MatchController matchHelper;
    private ProtectCardHelper protectHelper;
    private KingPkRenewDelegate giftHelper;
    private QuitCountdownHelper friendMatchHelper;
    private CountdownTimerDelegate newModeHelper;

    private SwipeFlingAdapterView cardStack;
    private KtvEmptyView emptyView;
    private View newSelectSongContainer;
    private RoundBgRelativeLayoutView selectSongBgView;
    private RoundBgRelativeLayoutView judgeItemBg1;
    private RoundBgRelativeLayoutView judgeItemBg2;
    private ImageView headBgImage;
    private RoundBgRelativeLayoutView headAreaView;
    private RoundRectTextView chatBgView;
    private View flowerArea;
    private ImageView giftGivingButton;
    private LinearLayout giftGivingLayout;
    private View bottomChatView;
    private View resultInfoView;
    private View chatView;
    private View layoutToBottom;
    private RoundBgLinearLayout searchBar;
    private View processSelectSongView;
    private RoundRectTextView selectOkButton;
    private View selectSongTips;
    private TextView leaveBgView;
    private View emoticonIcon;

    /**
     * Posted with a delay by startSongSelectFlow and also run directly by reportSelectSongDone. It
     * only marks the label done, and the removeCallbacks call before the direct run keeps the
     * delayed copy from firing again.
     */
    private Runnable autoSelectRunnable = new Runnable() {
        @Override
        public void run() {
            setSelectStatus(View.VISIBLE, true);
        }
    };

    /**
     * Registers matchHelper with the fragment and sets this delegate as its callback before
     * anything else. With an active PK only the countdown helper is built; otherwise the
     * protect-card, renew and quit-countdown helpers are built, and the first two are added to the
     * fragment as delegates.
     */
    public DougeSelectSongDelegate(KtvBaseFragment fragment, KingPkLyricDelegate2 lyricDelegate) {
        super(fragment);
        matchHelper = new MatchController(fragment, lyricDelegate);
        fragment.addDelegate(matchHelper);
        matchHelper.setCallback(this);

        if (KingPkHelper.hasActivePk()) {
            newModeHelper = new CountdownTimerDelegate(activity);
        } else {
            protectHelper = new ProtectCardHelper(getFragment(), 2);
            fragment.addDelegate(protectHelper);

            giftHelper = new KingPkRenewDelegate(fragment);
            fragment.addDelegate(giftHelper);

            friendMatchHelper = new QuitCountdownHelper(activity);
        }
    }

    public void setResultReceived(boolean resultReceived) {
        this.resultReceived = resultReceived;
    }

    /**
     * Also passes the flag to the renew helper as its finish-after-renew setting; that helper
     * exists only when no PK was active at construction.
     */
    public void setMainPanelVisible(boolean visible) {
        this.mainPanelVisible = visible;
        if (giftHelper != null) {
            giftHelper.setFinishAfterRenew(visible);
        }
    }

    @Override
    public void setRequestTime(long requestTime) {
        super.setRequestTime(requestTime);
        if (giftHelper != null) {
            giftHelper.setRequestTime(requestTime);
        }
    }

    @Override
    public void setSessionId(long sessionId) {
        super.setSessionId(sessionId);
        // Forwards the session id so the countdown and renew helpers address the same PK as this
        // delegate.
        if (newModeHelper != null) {
            newModeHelper.setPkId(sessionId);
        }
        if (giftHelper != null) {
            giftHelper.setSessionId(sessionId);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // bindViews must run first: bindFlingListeners and the helper calls below use the fields
        // it fills.
        bindViews(view);
        bindFlingListeners();

        if (protectHelper != null) {
            protectHelper.setView(view);
        }
        if (giftHelper != null) {
            giftHelper.setView(view);
        }
        matchHelper.setView(view);

        if (newModeHelper != null) {
            newModeHelper.bindViews(view);
            // The configured pick time is in seconds and the countdown takes milliseconds, so a
            // value of 30 becomes 30000.
            newModeHelper.startCountDown(PkConfigStore.getInstance().getChallengePickTime() * 1000);
        }
        // Sets the search bar's visibility and margin for the current level and network, then
        // hides the progress area while keeping any cards.
        refreshSearchBarMargin();
        clearSelectedSongs(false);
    }

    /**
     * With load true and pkType above 0 the header image is fetched as a bitmap from extraInfo,
     * with a fixed fallback image on failure; any other call clears the image.
     */
    private void loadHeadBg(boolean load) {
        if (headBgImage == null) {
            return;
        }
        if (load && pkType > 0) {
            Glide.with(context)
                    .load(extraInfo)
                    .asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            headBgImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                            super.onLoadFailed(exception, errorDrawable);
                            // The fallback keeps the source in the disk cache; context must be an
                            // Activity here because of the cast.
                            Glide.with((Activity) context)
                                    .load("http://cdn.example/v2/sing_img/20201023144135274966.png")
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                    .into(headBgImage);
                        }
                    });
        } else {
            headBgImage.setImageDrawable(null);
        }
    }

    /**
     * Refreshes difficultyLevel as a side effect. Offline, the limit level is forced to -1, which
     * hides the search bar and zeroes its top margin unless a PK is active; otherwise the bar
     * shows with a 10dp top margin.
     */
    private void refreshSearchBarMargin() {
        difficultyLevel = PkConfigStore.getInstance().getCurrentLevel();
        float searchSwitchLimitLevel;
        if (KtvNetworkUtil.isOffline()) {
            searchSwitchLimitLevel = -1.0f;
        } else {
            searchSwitchLimitLevel = PkConfigStore.getInstance().getSongSearchSwitchLimitLevel();
        }
        // The level is read before this check, so difficultyLevel is updated even when no search
        // bar is bound.
        if (searchBar == null) {
            return;
        }
        if (searchSwitchLimitLevel == -1.0f && !KingPkHelper.hasActivePk()) {
            searchBar.setVisibility(View.INVISIBLE);
            if (searchBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) searchBar.getLayoutParams()).topMargin = 0;
            }
        } else {
            searchBar.setVisibility(View.VISIBLE);
            if (searchBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) searchBar.getLayoutParams()).topMargin =
                        CommonUtils.dpToPx(context, 10.0f);
            }
        }
    }

    /**
     * Returns false outside recording, playing or waiting, leaving back handling to the caller;
     * otherwise returns true after showing the exit dialog or finding it already shown.
     */
    public boolean showExitDialog() {
        if (!KingPkStateManager.getInstance().isRecording()
                && !KingPkStateManager.getInstance().isPlaying()
                && !KingPkStateManager.getInstance().isWaiting()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg 非选歌匹配流程");
            }
            return false;
        }

        // A dialog already on screen counts as handled, so repeated back presses don't stack
        // dialogs.
        if (exitDialog != null && exitDialog.isShowing()) {
            return true;
        }

        boolean pkEnabled = isPkEnabled();
        Spanned title;
        boolean dropStar;
        // Three texts are possible: the another-round tip when the helper is ready or PK is
        // enabled; a warning with dropStar true when the retry count isn't 1 and the state isn't
        // ready; otherwise a warning with dropStar false.
        if (isHelperReady() || pkEnabled) {
            title = new SpannableString(this.context.getString(
                    R.string.ktv_kingpk_another_round_exit_tips));
            dropStar = false;
        } else if (KingPkStateManager.getInstance().getRetryCount() != 1
                && !KingPkStateManager.getInstance().isReady()) {
            title = Html.fromHtml("还没开始就退出？Ta可能会很失落哦"
                    + " <br/>"
                    + "<font color='"
                    + this.context.getResources().getColor(R.color.skin_text_qt)
                    + "'>"
                    + "本局退出会掉星哦" + "<font>");
            dropStar = true;
        } else {
            title = Html.fromHtml("还没开始就退出？Ta可能会很失落哦"
                    + " <br/>"
                    + "<font color='"
                    + this.context.getResources().getColor(R.color.skin_text_qt)
                    + "'>"
                    + "对战已超限制，退出不会掉星" + "<font>");
            dropStar = false;
        }
        // dropStar is assigned in several branches, so the exit listener needs final copies of the
        // values as they are now.
        final boolean finalPkEnabled = pkEnabled;
        final boolean finalDropStar = dropStar;
        Dialog dialog = DialogHelper.create(
                this.context,
                "",
                title,
                "继续斗歌",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                this.context.getString(R.string.ktv_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finalDropStar && friendMatchHelper != null) {
                            // The quit request uses sessionId when positive, otherwise invitePkId.
                            // It runs before finish().
                            friendMatchHelper.requestQuit(sessionId > 0 ? sessionId : invitePkId);
                        }

                        // The escape event depends on whether PK was enabled when the dialog was
                        // built, not when the button is pressed.
                        if (finalPkEnabled) {
                            UmsAgent.trackEvent(context, "ktv_singerpk_friendgame_robot_invite_escape");
                        }

                        finish();
                        dialog.dismiss();
                    }
                });
        // The quit countdown is attached only in the star-loss case, with sessionId > 0 passed as
        // its flag.
        if (dropStar && friendMatchHelper != null) {
            friendMatchHelper.showCountdown(dialog, sessionId > 0);
        }
        // Only a MessageDialog is kept, so the isShowing checks and dismissals elsewhere apply
        // only to that type.
        if (dialog instanceof MessageDialog) {
            exitDialog = (MessageDialog) dialog;
            exitDialog.setMessageGravity(Gravity.CENTER);
        }
        return true;
    }

    /**
     * On non-phone devices only, adds 15dp drawable padding and a 20dp top margin to the empty
     * view's error text, when that text uses LinearLayout params.
     */
    private void updateErrorTextPadding() {
        if (DeviceUtils.isPhoneDevice()) {
            return;
        }
        if (emptyView != null) {
            if (emptyView.getErrorTextView() != null && emptyView.getErrorTextView()
                    .getLayoutParams() instanceof LinearLayout.LayoutParams) {
                emptyView.getErrorTextView().setCompoundDrawablePadding(
                        CommonUtils.dpToPx(this.context, 15.0f));
                ((LinearLayout.LayoutParams) emptyView.getErrorTextView()
                        .getLayoutParams()).topMargin = CommonUtils.dpToPx(context, 20.0f);
            }
        }
    }


    /**
     * Creates the card adapter from invitePkId, started, live and gameMode as they are at this
     * point. It then sizes the card stack for the screen, finds the other views, applies the
     * active-PK colours and, in picker mode, hides the card stack views and detaches the picker.
     */
    private void bindViews(View view) {
        cardStack = (SwipeFlingAdapterView) ViewUtils.findView(view, R.id.ktv_swipe_fling);
        cardAdapter = new KingPkSongSelectAdapter(activity);
        cardAdapter.setSwipeView(cardStack);
        cardAdapter.setPkId(invitePkId);
        cardAdapter.setPkPlayer(started);
        cardAdapter.setPkCreator(live);
        cardAdapter.setPkType(gameMode);
        cardStack.setAdapter(cardAdapter);

        emptyView = (KtvEmptyView) ViewUtils.findView(view, R.id.ktv_empty_view);
        selectOkButton = (RoundRectTextView) ViewUtils.findView(view, R.id.ktv_kingpk_select_ok);
        processSelectSongView = ViewUtils.findView(view, R.id.ktv_kingpk_process_select_song);
        // The progress view and OK button start hidden; startSongSelectFlow and
        // updateSelectCountText show them.
        processSelectSongView.setVisibility(View.GONE);
        if (selectOkButton != null) {
            selectOkButton.setVisibility(View.GONE);
        }
        emptyView.hideAllView();
        emptyView.showLoading();
        emptyView.setCustomTextColor(context.getResources().getColor(R.color.ktv_black));
        searchBar = (RoundBgLinearLayout) ViewUtils.findView(view, R.id.ktv_comm_search_top_searchview);
        searchBar.setVisibility(View.VISIBLE);
        // With an active PK the search bar gets a translucent fill plus the stroke colour used for
        // that mode.
        if (KingPkHelper.hasActivePk()) {
            searchBar.setColor(Color.parseColor("#a96f5af3"), 0);
            searchBar.setColor(Color.parseColor("#a96f5af3"), context.getResources().getColor(
                    R.color.ktv_money_pk_stroke_bg_color));
        }
        View bottomLayout = ViewUtils.findView(view, R.id.ktv_kingpk_protect_card);
        RelativeLayout.LayoutParams layoutParams = bottomLayout != null
                && bottomLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams ?
                (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams() : null;
        // On phones and tablets, the space left under the fixed top content is measured: status
        // bar, title bar and 586dp of search, role, card and judge areas. If what remains of the
        // real screen height is smaller than the chat area plus navigation bar, cards drop to 4
        // and the stack to 303dp. Other devices use 3 cards and a 225dp stack.
        if (DeviceUtils.isPhoneDevice() || CommonUtils.isTablet(context)) {
            int realScreenHeight = CommonUtils.getRealScreenHeight(context);
            int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
            int navigationBarHeight = 0;
            int bottomNavigationBarHeight = 0;
            if (CommonUtils.isNavigationBarVisible()) {
                navigationBarHeight = NavBarUtils.getNavigationBarHeight();
                bottomNavigationBarHeight = navigationBarHeight;
            }
            // A visible navigation bar moves the protect-card area down by 10dp.
            if (bottomNavigationBarHeight > 0 && layoutParams != null) {
                layoutParams.topMargin = CommonUtils.dpToPx(context, 10.0f);
            }
            int statusBarHeight = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
            int titleBarHeight = (int) context.getResources().getDimension(R.dimen.common_title_bar_height);
            int pkSelectCardHeight = CommonUtils.dpToPx(context, 376.0f);
            int searchTopHeight = CommonUtils.dpToPx(context, 110.0f);
            int mainRoleHeight = CommonUtils.dpToPx(context, 60.0f);
            int roleInfoMargin = CommonUtils.dpToPx(context, 20.0f);
            int judgeItem1Height = CommonUtils.dpToPx(context, 20.0f);
            int textChatHeight = (int) (context.getResources().getDimension(
                    R.dimen.ktv_kingpk_comment_btn_bottom_margin)
                    + CommonUtils.dpToPx(context, 45.0f) + navigationBarHeight);
            int topHeight = searchTopHeight + statusBarHeight + titleBarHeight + mainRoleHeight
                    + pkSelectCardHeight + roleInfoMargin + judgeItem1Height;
            boolean useThreeCard = false;
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg viewHeight:" + realScreenHeight + "　topContentHeight:"
                        + topHeight
                        + " bottomRemainingHeight:" + textChatHeight + "　displayHeight：" + displayHeight
                        + " navigationBarHeight:" + navigationBarHeight + " bottomNavigationBarHeight:"
                        + bottomNavigationBarHeight);
            }
            // For example, a 2340px screen with 2100px of top content leaves 240px; if the chat
            // area needs 260px, the 4-card layout is chosen.
            if (realScreenHeight - topHeight < textChatHeight) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg 全面屏空间有限，只能显示4个伴奏");
                }
                useThreeCard = true;
            }
            // Tablets whose device name matches also take the 4-card layout whatever the
            // measurement gives.
            if (useThreeCard || (CommonUtils.isTablet(context) && isMiMaxDevice())) {
                cardsPerPage = 4;
                if (cardStack.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) cardStack.getLayoutParams()).height =
                            CommonUtils.dpToPx(context, 303.0f);
                }
            }
        } else {
            cardsPerPage = 3;
            if (cardStack.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) cardStack.getLayoutParams()).height =
                        CommonUtils.dpToPx(context, 225.0f);
            }
            if (layoutParams != null) {
                layoutParams.topMargin = CommonUtils.dpToPx(context, 10.0f);
            }
            if (searchBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) searchBar.getLayoutParams()).topMargin =
                        CommonUtils.dpToPx(context, 4.0f);
            }
        }
        // Applied here, after cardsPerPage is settled for this layout, so the adapter and page
        // splitting agree.
        cardAdapter.setSongLimit(cardsPerPage);
        headBgImage = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_head_bg);
        headAreaView = (RoundBgRelativeLayoutView) ViewUtils.findView(view,
                com.zaltatro.common.R.id.ktv_kingpk_head_area);
        chatBgView = (RoundRectTextView) ViewUtils.findView(view, R.id.ktv_kingpk_bottom_txt_chat_bg);
        giftGivingButton = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_gift_giving_btn);
        giftGivingLayout = (LinearLayout) ViewUtils.findView(view, R.id.ktv_kingpk_gift_giving_btn_layout);
        flowerArea = ViewUtils.findView(view, R.id.ktv_flower_area);
        bottomChatView = ViewUtils.findView(view, R.id.ktv_kingpk_bottom_txt_chat);
        resultInfoView = ViewUtils.findView(view, R.id.ktv_kingpk_result_info);
        chatView = ViewUtils.findView(view, R.id.ktv_kingpk_chat);
        layoutToBottom = ViewUtils.findView(view, R.id.ktv_kingpk_layout_to_bottom);
        leaveBgView = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_leave_bg);
        emoticonIcon = ViewUtils.findView(view, R.id.ktv_bottom_emoticon_icon);
        // This overrides the black text colour set above, so the empty view ends up with white
        // text.
        emptyView.setCustomTextColor(context.getResources().getColor(R.color.ktv_white));
        selectSongBgView = (RoundBgRelativeLayoutView) ViewUtils.findView(view, R.id.ktv_select_song_bg);
        judgeItemBg1 = (RoundBgRelativeLayoutView) ViewUtils.findView(view, R.id.ktv_judges_main_item_roundbg1);
        judgeItemBg2 = (RoundBgRelativeLayoutView) ViewUtils.findView(view, R.id.ktv_judges_main_item_roundbg2);

        if (KingPkHelper.hasActivePk()) {
            headAreaView.setBgColor(context.getResources().getColor(R.color.ktv_money_pk_bg_color));
            headAreaView.setDrawStrokeColor(context.getResources().getColor(
                    R.color.ktv_money_pk_stroke_bg_color));
            selectSongBgView.setBgColor(context.getResources().getColor(
                    R.color.ktv_money_pk_bg_color));
            selectSongBgView.setDrawStrokeColor(context.getResources().getColor(
                    R.color.ktv_money_pk_stroke_bg_color));

            judgeItemBg1.setColor(Color.parseColor("#2E6F5AF3"), 0);
            judgeItemBg2.setColor(Color.parseColor("#616F5AF3"), 0);
            chatBgView.setDrawStrokeWidth(CommonUtils.dpToPx(context, 2.5f));
            chatBgView.setNormalColor(Color.parseColor("#4F6F5AF3"));
            chatBgView.setDrawStrokeColor(context.getResources().getColor(
                    R.color.ktv_money_pk_stroke_bg_color));

            giftGivingButton.setImageResource(R.drawable.ktv_kingpk_gift_giving_icon);
        }
        selectSongTips = ViewUtils.findView(view, R.id.ktv_kingpk_select_song_tips);
        // The tips show for any nonzero pkType.
        selectSongTips.setVisibility(pkType != 0 ? View.VISIBLE : View.GONE);

        // In picker mode the empty view and the whole card area are hidden, and the container view
        // is found before showNewSelectSongFragment hides it.
        if (isNewSelectSongMode()) {
            KtvBaseFragment fragment = getFragment();
            if (fragment != null) {
                if (emptyView != null) {
                    emptyView.hideAllView();
                }
                ViewUtils.setGone(cardStack, selectSongBgView, judgeItemBg1, judgeItemBg2);
                newSelectSongContainer = ViewUtils.findView(view, R.id.ktv_new_select_song_container);
                showNewSelectSongFragment();
            }
        }
    }

    /**
     * Detaches the picker fragment from the host and hides its container; the host is cast to
     * DelegateFragment, so it must be one.
     */
    private void showNewSelectSongFragment() {
        if (!isNewSelectSongMode()) {
            return;
        }
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            DougeSelectSongFragmentContainer.detachFromFragment((DelegateFragment) fragment);
        }
        ViewUtils.setGone(newSelectSongContainer);
    }

    /**
     * When visible is true and nothing is being recorded or played, this takes the detach path.
     * Otherwise it hides the card stack views and, unless the container already shows, makes it
     * visible and attaches a new picker, giving it the host as song filter when the host is a
     * BaseKingPkFragment.
     */
    private void showSelectSongContainer(boolean visible) {
        if (!isNewSelectSongMode()) {
            return;
        }
        KtvBaseFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        if (visible && !KingPkStateManager.getInstance().isRecordingOrPlaying()) {
            showNewSelectSongFragment();
        } else {
            ViewUtils.setGone(cardStack, selectSongBgView, judgeItemBg1, judgeItemBg2);
            // A visible container already holds an attached picker, so returning here avoids
            // attaching a second one.
            if (newSelectSongContainer == null || newSelectSongContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            ViewUtils.setVisible(newSelectSongContainer);
            // The source type passed to the picker differs only by whether a PK is active.
            int sourceType = !KingPkHelper.hasActivePk() ? 3 : 4;
            DougeSelectSongFragmentContainer songFilterFragment = DougeSelectSongFragmentContainer.newInstance(sourceType, true);
            if (fragment instanceof BaseKingPkFragment) {
                songFilterFragment.setSongFilter((PkStateProvider) fragment);
            }
            DougeSelectSongFragmentContainer.attachToFragment(fragment, R.id.ktv_new_select_song_container, songFilterFragment);
        }
    }

    /**
     * Matches on a substring of the device name and returns false when no name is available.
     */
    private boolean isMiMaxDevice() {
        return CommonUtils.getDeviceName() != null && CommonUtils.getDeviceName().contains("MI MAX");
    }

    /**
     * Shows or hides the head, chat, gift, result and bottom areas together; bindViews must have
     * found every one of them first.
     */
    private void setContentVisibility(int visibility) {
        headAreaView.setVisibility(visibility);
        chatBgView.setVisibility(visibility);
        flowerArea.setVisibility(visibility);
        giftGivingLayout.setVisibility(visibility);
        bottomChatView.setVisibility(visibility);
        resultInfoView.setVisibility(visibility);
        chatView.setVisibility(visibility);
        layoutToBottom.setVisibility(visibility);
        emoticonIcon.setVisibility(visibility);
    }

    public void startSongSelect() {
        startSongSelectFlow(false);
    }

    /**
     * With an active PK that already has a result, the flow does not restart. A timer-triggered
     * call skips the state check, so the time-up path restarts selection even while recording,
     * playing, waiting or scoring, while a manual call returns in those states.
     */
    private void startSongSelectFlow(boolean timerTriggered) {
        if (KingPkHelper.hasActivePk() && (resultReceived || KingPkStateManager.getInstance().isFinishing())) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg 赏金赛已经出结果，不需要重新触发选歌了");
            }
            return;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg step:" + KingPkStateManager.getInstance().getState());
        }
        if (!timerTriggered && (KingPkStateManager.getInstance().isRecordingOrPlaying()
                || KingPkStateManager.getInstance().isWaiting()
                || KingPkStateManager.getInstance().isScoring())) {
            return;
        }
        // Set before the notifyProtectReady call below, or the one after the first page arrives,
        // so that call loads the protect-card count.
        songFetchPending = true;
        if (sessionId > 0 && friendMatchHelper != null) {
            friendMatchHelper.recordSelectStart();
        }
        if (getHasResult()) {
            KingPkStateManager.getInstance().setState(1);
        } else {
            KingPkStateManager.getInstance().setState(4);
        }
        // The label first reads as in progress; with PK enabled, autoSelectRunnable flips it to
        // done after 3 seconds unless reportSelectSongDone does so sooner.
        setSelectStatus(View.VISIBLE, false);
        if (isPkEnabled() && getHandler() != null) {
            getHandler().postDelayed(autoSelectRunnable, ANOTHER_ROUND_UI_DELAY);
        }
        // Leaves panel mode, showing search and attaching the picker, and then hides the in-game
        // content areas behind the selection screen.
        setSongPanelMode(false);
        setContentVisibility(View.GONE);
        refreshSearchBarMargin();
        if (processSelectSongView != null) {
            processSelectSongView.setVisibility(View.VISIBLE);
            judgeItemBg1.setVisibility(View.VISIBLE);
            judgeItemBg2.setVisibility(View.VISIBLE);
            loadHeadBg(true);
        }
        if (newModeHelper != null) {
            newModeHelper.setCountdownVisible(true);
        }
        UmsAgent.trackEventWithThreeParams(this.context, "ktv_singerpk_picksong_view", "",
                KingPkHelper.getPkTypeCode(channelId),
                KingPkHelper.getPkEntryCode(invitePkId, live, started, gameMode),
                invitePkId > 0 ? "3" : "");
        // An empty adapter means nothing is loaded yet, so the picker or the first page is
        // requested; with cards already present the protect-card load happens at once.
        if (cardAdapter.isEmpty()) {
            if (isNewSelectSongMode()) {
                showSelectSongContainer(true);
            } else {
                ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG, -2L);
                loadSongsFromServer();
            }
        } else {
            notifyProtectReady();
        }
        EventBus.getDefault().post(new KingPkEvent(11));
    }

    /**
     * Records done even when no label view is bound, so reportSelectSongDone still sees the right
     * value; a GONE call leaves the text as it was.
     */
    private void setSelectStatus(int visibility, boolean done) {
        selectDone = done;
        if (leaveBgView == null) {
            return;
        }
        leaveBgView.setVisibility(visibility);
        if (visibility == View.GONE) {
            return;
        }
        leaveBgView.setText(done ? "选歌完成" : "选歌中");
    }

    /**
     * Same request as the empty-adapter branch of startSongSelectFlow, without its state or view
     * changes.
     */
    public void loadSongSelection() {
        if (isNewSelectSongMode()) {
            showSelectSongContainer(true);
        } else {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG, -2L);
            loadSongsFromServer();
        }
    }

    /**
     * Does nothing before bindViews has found the progress view. With forceClear false only the
     * progress view and header image are reset; true also empties cardList and the adapter.
     */
    public void clearSelectedSongs(boolean forceClear) {
        if (processSelectSongView != null) {
            processSelectSongView.setVisibility(View.GONE);
            loadHeadBg(false);
            if (forceClear) {
                cardList.clear();
                cardAdapter.setList(null);
            }
        }
    }

    private void bindFlingListeners() {
        // Only removeFirstObjectInAdapter acts; the other fling callbacks are left empty.
        cardStack.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg removeFirstObjectInAdapter");
                }
                // Stops any song preview before the top card is dropped. The new top card's songs
                // are preloaded, and a next page is requested when fewer than LOAD_MORE_THRESHOLD
                // cards remain and no page is loading; with the last page reached and no card
                // left, the empty state shows.
                clearCardAdapter();
                if (cardList.size() > 0) {
                    cardList.remove(0);
                    refreshFirstPageSongs();
                    cardAdapter.setList(cardList);
                    // Offline, the error view replaces the stack even though cards remain.
                    if (!CommonUtils.isNetworkConnected(context)) {
                        emptyView.setErrorMessage(context.getResources()
                                .getString(R.string.ktv_load_data_no_network));
                        updateErrorTextPadding();
                        emptyView.showError();
                        cardStack.setVisibility(View.INVISIBLE);
                    }
                    if (!noMorePages && !loadingPage && cardList.size() < LOAD_MORE_THRESHOLD) {
                        loadSongsFromServer();
                    } else if (noMorePages && cardList.size() == 0) {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });

        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onErrorViewClick(View v) {
                // A retry needs a logged-in user and a network connection, and in picker mode
                // reloading is left to the picker.
                if (!GlobalUser.isLoggedIn()) {
                    return;
                }
                if (!CommonUtils.isNetworkConnected(context)) {
                    return;
                }
                if (!isNewSelectSongMode()) {
                    emptyView.showLoading();
                    loadSongsFromServer();
                }
            }

            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed so that they don't block the retry handling below.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onErrorViewClick(v);
            }
        });

        if (selectOkButton != null) {
            selectOkButton.setOnClickListener(this);
        }
        cardAdapter.setListener(this);
        searchBar.setOnClickListener(this);
    }

    /**
     * Stops the song currently previewed on a card; used before swipes, search, selection changes
     * and teardown.
     */
    public void clearCardAdapter() {
        if (cardAdapter != null) {
            cardAdapter.clearPlayingSong();
        }
    }

    /**
     * Without a ready helper, a user with no id is sent to login first. Otherwise the current
     * selection, the select limit and the PK context go into the arguments for the search page,
     * with zero or false values left out.
     */
    private void openSearchSongPage() {
        boolean pkEnabled = isHelperReady();
        if (!pkEnabled && GlobalUser.getUserId() <= 0) {
            LoginLauncher.runAfterLogin(context, "KingPkSongSelectFragment.searchJumpHandle", null);
            return;
        }
        Bundle args = new Bundle();
        Map<Integer, KingPkSongInfo> selected = null;
        if (cardAdapter != null) {
            selected = cardAdapter.getSelectedSongs();
        }
        if (selected != null && selected.size() > 0) {
            KingPkInfo kingPkInfo = new KingPkInfo();
            List<KingPkSongInfo> songs = new ArrayList<>();
            kingPkInfo.setSongInfo(songs);
            // Songs are copied out of the map into a fresh KingPkInfo passed under
            // selectedSongIds.
            for (Map.Entry<Integer, KingPkSongInfo> entry : selected.entrySet()) {
                songs.add(entry.getValue());
            }
            if (!CollectionUtils.isEmpty(songs)) {
                args.putParcelable("selectedSongIds", kingPkInfo);
            }
        }
        args.putBoolean("inviteAnotherRound", started);
        args.putInt("maxSelectNum", maxSelectNum);
        if (live) {
            args.putBoolean("matchStranger", live);
        }
        if (invitePkId > 0) {
            args.putLong("invitePkId", invitePkId);
        }
        if (channelId > 0) {
            args.putInt("channelId", channelId);
        }
        if (singerId > 0) {
            args.putInt("singerId", singerId);
        }
        if (gameMode > 0) {
            args.putInt("pkUpperLimit", gameMode);
        }
        args.putBoolean("fromPkProcessSelectSong", true);
        if (cardAdapter != null) {
            cardAdapter.clearPlayingSong();
        }
        args.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        FragmentLauncher.startFragment(KingPkSearchSongFragment.class, args);
    }

    /**
     * Requests the page after lastSongId through KingPkInfoRequest when the user has a player id
     * and KingPkSelectSongRequest otherwise; both share the callback below. loadingPage holds off
     * swipe-triggered reloads until either callback clears it.
     */
    private void loadSongsFromServer() {
        loadingPage = true;
        KingPkInfoRequest.KingPkInfoCallback callback = new KingPkInfoRequest.KingPkInfoCallback() {
            @Override
            public void onSuccess(KingPkInfo kingPkInfo) {
                loadingPage = false;
                emptyView.hideAllView();
                // The stack is made visible again only while recording or playing and outside
                // picker mode.
                if (KingPkStateManager.getInstance().isRecordingOrPlaying() && !isNewSelectSongMode()) {
                    cardStack.setVisibility(View.VISIBLE);
                }
                // Any hasNextPage value other than 1 marks this as the last page.
                if (kingPkInfo != null && kingPkInfo.getHasNextPage() != 1) {
                    noMorePages = true;
                }
                if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
                    PkConfigStore.getInstance().setSelectSongMaxNum(maxSelectNum);
                    updateSelectCountText();

                    List<KingPkSongInfo> pageSongs = null;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dbg lastPageCardIndex:" + lastCardIndex);
                    }
                    // Songs are grouped by position: with cardsPerPage 5 and 12 songs, indices 0,
                    // 5 and 10 start new cards, giving cards of 5, 5 and 2 songs numbered on from
                    // lastCardIndex. Null songs are skipped but still use a position, so a card
                    // can hold fewer.
                    for (int i = 0; i < kingPkInfo.getSongInfo().size(); i++) {
                        if (i % cardsPerPage == 0) {
                            KingPkInfo card = new KingPkInfo();
                            pageSongs = new ArrayList<>();
                            card.setSongInfo(pageSongs);
                            card.setCardIndex(lastCardIndex);
                            lastCardIndex++;
                            cardList.add(card);
                        }
                        if (pageSongs != null && kingPkInfo.getSongInfo().get(i) != null) {
                            pageSongs.add(kingPkInfo.getSongInfo().get(i));
                        }
                    }
                    cardAdapter.setSelectLimit(maxSelectNum);
                    // The adapter is still empty only on a fresh load, so only then is the first
                    // card preloaded here; later cards are preloaded as swipes bring them up.
                    if (cardAdapter.isEmpty()) {
                        refreshFirstPageSongs();
                    }
                    cardAdapter.setList(cardList);
                    notifyProtectReady();
                    // Moves the cursor to this page's last song, or resets paging when this was
                    // the last page.
                    updateLastSongId(kingPkInfo);
                } else if (cardAdapter.isEmpty()) {
                    showEmptyState();
                } else if (noMorePages) {
                    resetPaging();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                // With no cards the error view shows the resolved text, keeping its existing text
                // when that is empty. With cards on screen the error is shown as a toast instead,
                // using the no-network text when offline.
                loadingPage = false;
                emptyView.hideAllView();
                if (cardAdapter.isEmpty()) {
                    String resolvedMessage = resolveErrorText(errorMessage);
                    if (!StringUtils.isEmpty(resolvedMessage)) {
                        emptyView.setErrorMessage(resolvedMessage);
                    }
                    emptyView.showError();
                } else {
                    String resolvedMessage = resolveErrorText(errorMessage);
                    emptyView.setErrorMessage(resolvedMessage);
                    if (!CommonUtils.isNetworkConnected(context)) {
                        resolvedMessage = context.getResources().getString(R.string.ktv_no_network);
                    }
                    ToastUtils.show(context, resolvedMessage);
                }
            }
        };
        if (GlobalUser.hasPlayerId()) {
            new KingPkInfoRequest(context).fetchInfo(GlobalUser.getUserId(), lastSongId, singerId, pkType, callback);
        } else {
            new KingPkSelectSongRequest(context).requestSelectSong(
                    GlobalUser.getUserId(), lastSongId, singerId, pkType, callback);
        }
    }

    /**
     * Runs at most once per flow, only when the protect-card helper exists and gameMode isn't 1.
     */
    private void notifyProtectReady() {
        if (protectHelper != null && gameMode != 1 && songFetchPending) {
            songFetchPending = false;
            protectHelper.loadProtectCardNum();
        }
    }

    /**
     * Preloads the songs of the top card when there is one.
     */
    private void refreshFirstPageSongs() {
        if (!CollectionUtils.isEmpty(cardList) && cardList.size() > 0) {
            KingPkInfo firstCard = cardList.get(0);
            if (firstCard != null && !CollectionUtils.isEmpty(firstCard.getSongInfo())) {
                preloadSongs(firstCard.getSongInfo());
            }
        }
    }

    private void preloadSongs(List<KingPkSongInfo> songs) {
        if (CollectionUtils.isEmpty(songs)) {
            return;
        }
        // No callback is passed, so the result of the preference request is not used here.
        new PreferenceSongProtocol(context).requestPreferenceSongs(songs, null);
    }

    /**
     * Offline the no-network text always wins over the server message; online an empty message
     * falls back to the generic load failure.
     */
    private String resolveErrorText(String raw) {
        String resolved;
        if (CommonUtils.isNetworkConnected(context)) {
            if (TextUtils.isEmpty(raw)) {
                resolved = context.getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            } else {
                resolved = raw;
            }
        } else {
            resolved = context.getResources().getString(R.string.ktv_load_data_no_network);
        }
        return resolved;
    }

    /**
     * lastSongId 0 makes the next request start again from the first page.
     */
    public void resetPaging() {
        noMorePages = false;
        lastSongId = 0;
    }

    /**
     * After the last page both the flag and the cursor reset, so the next request wraps to the
     * first page; otherwise the cursor becomes the last song's id, keeping its old value if that
     * song is null.
     */
    private void updateLastSongId(KingPkInfo kingPkInfo) {
        if (noMorePages) {
            resetPaging();
            return;
        }
        if (kingPkInfo == null || CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
            return;
        }
        int lastIndex = kingPkInfo.getSongInfo().size() - 1;
        if (lastIndex <= -1) {
            return;
        }
        KingPkSongInfo lastSong = kingPkInfo.getSongInfo().get(lastIndex);
        if (lastSong != null) {
            lastSongId = lastSong.getSongId();
        }
    }

    /**
     * Hides the stack, applies the tablet padding and shows the empty view in its place.
     */
    private void showEmptyState() {
        updateErrorTextPadding();
        cardStack.setVisibility(View.INVISIBLE);
        emptyView.showEmpty();
    }

    /**
     * For OK, the selection dialog opens while fewer than maxSelectNum songs are picked, and
     * submission happens only when the count equals the limit exactly.
     */
    public void handleClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ktv_kingpk_select_ok) {
            if (cardAdapter == null) {
                return;
            }
            checkSelectLimit();
            if (cardAdapter.getSelectedSongs().size() == maxSelectNum) {
                submitSelectedSongs(true);
            }
        } else if (viewId == R.id.ktv_comm_search_top_searchview) {
            onSearchBarClicked();
        }
    }

    /**
     * Outside an active PK, once both levels are positive and the current level has reached the
     * switch level, a tip dialog replaces search; with switch level 5, level 5 is blocked and
     * level 4 passes.
     */
    private void onSearchBarClicked() {
        this.difficultyLevel = PkConfigStore.getInstance().getCurrentLevel();
        float switchLevel = PkConfigStore.getInstance().getSongSearchSwitchLimitLevel();
        if (!KingPkHelper.hasActivePk() && switchLevel > 0 && this.difficultyLevel > 0
                && this.difficultyLevel >= switchLevel) {
            DialogHelper.showTipDialog(true, this.context, "",
                    PkConfigStore.getInstance().getLimitLevelName() + "段位内以上难度加大，仅支持卡片选歌",
                    this.context.getString(R.string.ktv_match_i_know_msg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    "", null);
            return;
        }
        UmsAgent.trackEventWithThreeParams(this.context, "ktv_singerpk_picksong_search_click", "",
                KingPkHelper.getInviteTypeCode(invitePkId, live || canStart()),
                KingPkHelper.getPkEntryCode(invitePkId, live, started, gameMode),
                invitePkId > 0 ? "3" : "");
        openSearchSongPage();
    }

    /**
     * Single-pick mode, a full selection or an open dialog all skip it. The dialog is created once
     * and reused; its listener is set again each time, refreshing the count and clearing the
     * stack's active card before the adapter redraws.
     */
    private void checkSelectLimit() {
        if (maxSelectNum <= 1) {
            return;
        }
        if (cardAdapter.getSelectedSongs().size() == maxSelectNum) {
            return;
        }
        if (selectDialog != null && selectDialog.isShowing()) {
            return;
        }
        if (selectDialog == null) {
            selectDialog = new KingPkSelectSongDialog(activity, maxSelectNum);
        }
        selectDialog.setOnSelectionChangedListener(new KingPkSongMenuAdapter.OnSelectionChangedListener() {
            @Override
            public void onStatusChanged(boolean selected) {
                updateSelectCountText();
                if (cardAdapter != null) {
                    cardStack.setmActiveCard(null);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });
        selectDialog.onSongsUpdated(cardAdapter.getSelectedSongs());
    }

    /**
     * Called by the adapter on a selection change and by both event handlers. Submission happens
     * only when visible is true and one song is allowed.
     */
    @Override
    public void onStatusChanged(boolean visible) {
        if (KingPkHelper.hasActivePk() && (resultReceived || KingPkStateManager.getInstance().isFinishing())) {
            return;
        }
        boolean panelMode = visible && maxSelectNum == 1;
        if (newModeHelper != null) {
            newModeHelper.setCountdownVisible(false);
        }
        judgeItemBg1.setVisibility(View.GONE);
        judgeItemBg2.setVisibility(View.GONE);
        if (friendMatchHelper != null) {
            friendMatchHelper.recordSelectStart();
        }
        clearCardAdapter();
        // submitSelectedSongs returns true both after starting a match and after the no-selection
        // toast, so the count text is not refreshed in either case.
        if (panelMode && submitSelectedSongs(panelMode)) {
            return;
        }
        updateSelectCountText();
    }

    public void onPkStart() {
        if (newModeHelper != null) {
            newModeHelper.stopCountDown();
        }
    }

    /**
     * Replaces the whole selection with the event's songs, keyed by song id so duplicate ids
     * collapse to the last one, then runs onStatusChanged with the event's success flag.
     */
    public void onEventMainThread(PkInfoEvent event) {
        Map<Integer, KingPkSongInfo> selected;
        if (cardAdapter != null) {
            selected = cardAdapter.getSelectedSongs();
        } else {
            selected = null;
        }
        if (event != null && event.pkInfo != null && selected != null) {
            List<KingPkSongInfo> songInfo = event.pkInfo.getSongInfo();
            selected.clear();
            for (KingPkSongInfo info : songInfo) {
                if (info == null) {
                    continue;
                }
                selected.put(info.getSongId(), info);
            }
            onStatusChanged(event.success);
            if (maxSelectNum > 1) {
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds the picked songs to any existing selection instead of replacing it, then handles them
     * as a visible selection change, which submits in single-pick mode.
     */
    public void onEventMainThread(DougeNewModeSongSelectedEvent event) {
        if (event != null && !CollectionUtils.isEmpty(event.getSongInfoList())) {
            if (cardAdapter != null) {
                cardAdapter.getSelectedSongs().putAll(event.getSongInfoAsMap());
                onStatusChanged(true);
            }
        }
    }

    /**
     * Builds a KingPkInfo from the selection and reports the done key node; with submit true it
     * also passes the PK context to matchHelper and starts matching. Returns true when matching
     * started or nothing was selected, and false when songs exist but submit is false.
     */
    private boolean submitSelectedSongs(boolean submit) {
        Map<Integer, KingPkSongInfo> selected;
        if (cardAdapter != null) {
            selected = cardAdapter.getSelectedSongs();
        } else {
            selected = null;
        }
        if (selected != null && selected.size() != 0) {
            KingPkInfo kingPkInfo = new KingPkInfo();
            List<KingPkSongInfo> songs = new ArrayList<>();
            kingPkInfo.setSongInfo(songs);
            int lastSelectedSongId = 0;
            // lastSelectedSongId ends as whichever key the map's iteration yields last, and only
            // that id goes into the key-node report.
            for (Map.Entry<Integer, KingPkSongInfo> entry : selected.entrySet()) {
                lastSelectedSongId = entry.getKey();
                songs.add(entry.getValue());
            }
            reportSelectSongDone(lastSelectedSongId);
            if (submit) {
                if (cardAdapter != null && cardAdapter.getSelectedSongs().size() > 0) {
                    if (protectHelper != null) {
                        KingPkStateManager.getInstance().setInviteInfo(KingPkStateManager.getInstance().isFriendInvite(),
                                KingPkStateManager.getInstance().getAnotherRoundFlag(), protectHelper.isProtectCardSelected());
                        if (matchHelper != null) {
                            matchHelper.setProtectCardId(protectHelper.isProtectCardSelected());
                        }
                    }
                    if (matchHelper != null) {
                        matchHelper.setInvitePkId(invitePkId);
                        matchHelper.setMatchStranger(live);
                        matchHelper.setChannelAndSinger(channelId, singerId);
                        matchHelper.setPkUpperLimit(gameMode);
                        matchHelper.setPkId(sessionId);
                        setSongPanelMode(true);
                        // Clearing the map leaves the submitted songs in place, since they were
                        // added to their own list above.
                        selected.clear();
                        // The match-page view is reported only outside an active PK, with enter
                        // type 2 when a result already exists and 1 otherwise.
                        if (!KingPkHelper.hasActivePk()) {
                            String enterType;
                            if (getHasResult()) {
                                enterType = "2";
                            } else {
                                enterType = "1";
                            }
                            String pkTypeCode = KingPkHelper.getPkTypeCode(0);
                            UmsAgent.trackEventWithTwoParams(context, "ktv_singerpk_matchpage_view",
                                    "", pkTypeCode, enterType);
                            StatisticsCallback task = new StatisticsCallback(KGCommonApplication.getContext(),
                                    EasyTraceCodes.SINGER_PK_MATCH_PAGE_VIEW);
                            task.setSvar1(pkTypeCode);
                            task.setSvar2(enterType);
                            StatisticsReporter.report(task);
                        }
                        matchHelper.setEntrance(KingPkHelper.getPkEntryCode(invitePkId, live, started, gameMode));
                        matchHelper.startMatch(kingPkInfo);
                    }
                    return true;
                }
            }
            return false;
        }
        ToastUtils.show(context, "未选择歌曲");
        return true;
    }

    /**
     * Skipped when both sessionId and invitePkId are 0. Marks the label done right away if that
     * hasn't happened, then sends key node 25 with the invite song JSON unless isSkippable().
     * Rejections and failures show as toasts with their code, and a failure without a message
     * stays silent.
     */
    private void reportSelectSongDone(int songId) {
        if (sessionId == 0L && getPkId() == 0L) {
            return;
        }
        if (isPkEnabled() && !selectDone) {
            if (getHandler() != null) {
                getHandler().removeCallbacks(autoSelectRunnable);
            }
            autoSelectRunnable.run();
        }
        if (isSkippable()) {
            return;
        }
        new KingPkKeyNodeRequest(context).sendKeyNode(sessionId, 0, 25, 0.0F,
                KingPkHelper.buildInviteSongJson(getPkId(), songId),
                new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                    @Override
                    public void onSuccess(KingPkKeyNodeResponse response) {
                        if (response != null && response.getSuccess() != 1) {
                            String message;
                            if (StringUtils.isEmpty(response.getErrMsg())) {
                                message = "选歌完成上报失败";
                            } else {
                                message = response.getErrMsg();
                            }
                            ToastUtils.show(context, message + "(" + response.getErrCode() + ")");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        if (!StringUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(context, errorMessage + "(" + errorCode + ")");
                        }
                    }
                });
    }

    @Override
    public void onDownlinkMsg(int type, int code, DownlinkMsg msg) {
        // Returns unless the state is active and also recording, playing or waiting.
        if (!KingPkStateManager.getInstance().isActive() || !KingPkStateManager.getInstance().isRecordingOrPlaying()
                && !KingPkStateManager.getInstance().isWaiting()) {
            return;
        }
        if (isDownlinkForThisPk(type, code, msg)) {
            setSelectStatus(View.VISIBLE, true);
        }
    }

    /**
     * Matches only type 4 with code 5 that refers to this session or invite id.
     */
    private boolean isDownlinkForThisPk(int type, int code, DownlinkMsg msg) {
        return type == 4 && code == 5 && KingPkHelper.isPkMessageOf(msg, sessionId, invitePkId);
    }

    private long getPkId() {
        return invitePkId;
    }

    /**
     * true hides search, cards, picker, protect card and tips for the match stage. false brings
     * back search, cards and tips, after which showSelectSongContainer(false) hides the card stack
     * again and attaches the picker.
     */
    private void setSongPanelMode(boolean show) {
        if (show) {
            searchBar.setVisibility(View.GONE);
            cardStack.setVisibility(View.INVISIBLE);
            showNewSelectSongFragment();
            if (protectHelper != null) {
                protectHelper.setProtectCardVisibility(View.GONE);
            }
            if (selectSongTips != null) {
                selectSongTips.setVisibility(View.GONE);
            }
        } else {
            searchBar.setVisibility(View.VISIBLE);
            cardStack.setVisibility(View.VISIBLE);
            showSelectSongContainer(false);
            if (selectSongTips != null) {
                selectSongTips.setVisibility(pkType > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows picked/max on the OK button, such as 1/3, at 70% opacity until the count reaches the
     * limit and at full opacity after.
     */
    private void updateSelectCountText() {
        if (maxSelectNum <= 1) {
            return;
        }
        if (cardAdapter == null) {
            return;
        }
        if (selectOkButton != null) {
            selectOkButton.setVisibility(View.VISIBLE);
            selectOkButton.setText(context.getString(R.string.ktv_king_pk_select_song_text,
                    cardAdapter.getSelectedSongs().size() + "/" + maxSelectNum));
            if (cardAdapter.getSelectedSongs().size() < maxSelectNum) {
                selectOkButton.setAlpha(0.7f);
            } else {
                selectOkButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Clears the listeners and callback this delegate set, stops and drops the countdown, stops
     * any preview and sends the reset key node through resetSelectState.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (cardAdapter != null) {
            cardAdapter.setListener(null);
            cardAdapter.release();
        }
        if (selectDialog != null) {
            selectDialog.setOnSelectionChangedListener(null);
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (matchHelper != null) {
            matchHelper.setCallback(null);
        }
        if (newModeHelper != null) {
            newModeHelper.stopCountDown();
            newModeHelper = null;
        }
        clearCardAdapter();
        resetSelectState();
        exitDialog = null;
    }

    /**
     * Sends key node 11 for sessionId, or invitePkId when the session id isn't positive; skipped
     * after the quit helper has sent a quit request or when neither id is positive.
     */
    public void resetSelectState() {
        if (friendMatchHelper != null && friendMatchHelper.isQuitRequested()) {
            return;
        }
        long targetId = sessionId > 0 ? sessionId : invitePkId;
        if (targetId <= 0) {
            return;
        }
        new KingPkKeyNodeRequest(context).sendKeyNode(targetId, 0, 11, 0.0F, null);
    }

    /**
     * Resets the screen first, so the outer callback runs with the selection already cleared, then
     * hides the protect card.
     */
    @Override
    public void onMatchSuccess(Bundle bundle, PkProcessMsg msg) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg DougeSelectSongDelegate matchSuccess");
        }
        onSelectionReset();
        if (callback != null) {
            callback.onMatchSuccess(bundle, msg);
        }
        if (protectHelper != null) {
            protectHelper.hideProtectCard();
        }
    }

    @Override
    public void onMatchCanceled() {
    }

    @Override
    public void onPkStartEvent() {
        if (giftHelper != null) {
            giftHelper.showLeaveBg();
        }
    }

    @Override
    public void onSelectTimeUp() {
        // The timer-driven restart bypasses the state check in startSongSelectFlow.
        startSongSelectFlow(true);
    }

    /**
     * Restores the in-game areas but keeps result info and the bottom layout hidden, removes the
     * label, drops all cards, closes the exit dialog and forwards to the outer callback.
     */
    @Override
    public void onSelectionReset() {
        setContentVisibility(View.VISIBLE);
        resultInfoView.setVisibility(View.GONE);
        layoutToBottom.setVisibility(View.GONE);
        setSelectStatus(View.GONE, true);
        clearSelectedSongs(true);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (callback != null) {
            callback.onSelectionReset();
        }
    }

    /**
     * A visible head area means the selection screen is not showing, so there is nothing to undo.
     * Otherwise it resets like onSelectionReset but leaves result info visible and resets
     * matchHelper instead of calling the outer callback.
     */
    public void onStatusChangedHide() {
        if (headAreaView == null) {
            return;
        }
        if (headAreaView.getVisibility() == View.VISIBLE) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg 选歌和匹配页已经隐藏，不需要做隐藏处理");
            }
            return;
        }
        setContentVisibility(View.VISIBLE);
        layoutToBottom.setVisibility(View.GONE);
        setSelectStatus(View.GONE, true);
        clearSelectedSongs(true);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (matchHelper != null) {
            matchHelper.reset();
        }
    }

    public void setCallback(SongSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Has a side effect: when a match is active and its state is not 2019, 2 or 2023, it cancels
     * the match and returns true.
     */
    public boolean isMatchInProgress() {
        if (matchHelper == null) {
            return false;
        }
        boolean active = matchHelper.isMatchActive()
                && matchHelper.getMatchState() != 2019
                && matchHelper.getMatchState() != 2
                && matchHelper.getMatchState() != 2023;
        if (active) {
            matchHelper.cancelMatch();
        }
        return active;
    }

    // The fragment-based song picker is always used instead of the card stack.
    private boolean isNewSelectSongMode() {
        return true;
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
        }
        // Tracking errors are swallowed so the click is still handled.
        handleClick(view);
    }

    /**
     * Outer listener set through setCallback; both methods are called only after this delegate has
     * reset its own views.
     */
    public interface SongSelectCallback {
        void onMatchSuccess(Bundle bundle, PkProcessMsg pkProcessMsg);
        void onSelectionReset();
    }
}
