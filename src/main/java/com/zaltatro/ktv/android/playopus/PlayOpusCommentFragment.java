/*
 * Shows one opus's comment list inside a scrollable tab, pages comments from the server 50 at a
 * time, and lets the user post, reply to, copy, delete, report or blacklist commenters. The
 * current opus id arrives through setOpusInfo, switchOpus or onNewBundle. onViewCreated,
 * onHiddenChanged and the pull-up listener start loads, and all of them go through
 * loadCommentList, which the isLoading flag limits to one request at a time. Posting runs
 * requestComment, then a login gate and an install hint, then showInputDialog, then sendComment,
 * which inserts the new comment locally at the top. Changed comment counts are broadcast on the
 * EventBus, and loadState decides whether a returned page replaces or extends the adapter's list.
 */
package com.zaltatro.ktv.android.playopus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.musiczone.event.MusicZoneEvent;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.toast.CustomToast;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseCanScrollFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.BlackListUtil;
import com.zaltatro.ktv.android.common.helper.CommentInputHelper;
import com.zaltatro.ktv.android.common.helper.ContentFilter;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.feed.CommentPopupWindow;
import com.zaltatro.ktv.android.playopus.adapter.PlayOpusCommentAdapter;
import com.zaltatro.ktv.android.playopus.event.CommentBlockEvent;
import com.zaltatro.ktv.android.playopus.event.CommentListLoadedEvent;
import com.zaltatro.ktv.android.playopus.event.CommentPostedEvent;
import com.zaltatro.ktv.android.playopus.event.CommentRefreshEvent;
import com.zaltatro.ktv.android.playopus.event.CommentRequestEvent;
import com.zaltatro.ktv.android.playopus.event.OpusCommentCountEvent;
import com.zaltatro.ktv.android.playopus.event.OpusSourceEvent;
import com.zaltatro.ktv.android.protocol.base.LiveEncryptUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.AddOpusCommentRequest;
import com.zaltatro.ktv.android.protocol.opus.DeleteOpusCommentRequest;
import com.zaltatro.ktv.android.protocol.opus.GetOpusCommentListRequest;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment acts as a scroll container whose scrollable child is the inner ListView returned by
 * getScrollableView. It reports no menu and no sliding, and the deprecation warning it suppresses
 * comes from its use of android.text.ClipboardManager.
 */
@FragmentId(id = 194140542)
@SuppressWarnings("deprecation")
public class PlayOpusCommentFragment extends KtvBaseCanScrollFragment implements ScrollableHelper.ScrollableContainer {
    private KtvPullToRefreshListView commentListView;// 评论列表
    private PlayOpusCommentAdapter commentAdapter;// 评论列表适配器
    /**
     * Set from OpusSourceEvent. sendComment refuses to post when this is 4 or 6.
     */
    private int opusSource;
    private com.zaltatro.dto.sing.opus.SGetOpusInfo_V3 opusInfo;
    private com.zaltatro.dto.sing.opus.OpusBaseInfo baseInfo;
    /**
     * A value of 1 or 2 makes showCommentList replace the adapter's comments, and 3 makes it
     * append them. The pull-up listener sets 3, while switchOpus and onHiddenChanged reset it to
     * 1.
     */
    private int loadState = 1;
    /**
     * Set when a list request starts and cleared by showCommentList or by the null-result and
     * failure paths. While it is true, loadCommentList drops any new request instead of queuing
     * it.
     */
    private boolean isLoading = false;
    /**
     * Rows asked for per request. A page shorter than this tells the list view that no further
     * pages exist.
     */
    private final int pageSize = 50;
    /**
     * Recorded whenever a response, successful or failed, arrives for an opus. onHiddenChanged
     * skips a reload when it equals opusId, and switchOpus reloads at once only when it is nonzero
     * and different.
     */
    private long lastLoadedOpusId = 0;// 最后加载的作品id
    /**
     * A value of 0 means no opus is known yet, and every load path checks for a positive value
     * first.
     */
    long opusId = 0;// 作品id
    /**
     * Passed as the target player when commenting and to the popup's updateMenu, which compares it
     * with each commenter's id. A value of 0 or less makes CommentRequestEvent fall back to -1.
     */
    long opusPlayerId = 0;// 演唱者playerId
    /**
     * Set to 1 by setOpusInfo when the opus has an inviter with a positive id. It is only read for
     * the tab-view statistic, where it becomes "1" or "2".
     */
    private int inviterFlag = 0;// 是否有邀请者
    /**
     * Updated by CommentBlockEvent. While it is true, a successful post shows no toast.
     */
    private boolean commentBlocked = false;
    /**
     * The most recently shown input dialog. showInputDialog replaces it on every call, and
     * onNewBundle dismisses it if it is visible.
     */
    private CommentInputFragment inputFragment;
    /**
     * Binds the adapter's rows and loads medals for commenters. It wraps the adapter, so it can
     * only be built after initListView.
     */
    private KRoomUserStatusDelegate commentPresenter;
    private String sourceId;// 统计音乐圈用到的id
    /**
     * Captured when a top-level comment dialog is dismissed, cleared after a successful post or
     * when the opus changes, and used to prefill the next dialog.
     */
    private String draftComment = "";// 已发出失败的评论，第二次再点击评论的时候需要填充到输入框里面

    // 上次请求评论的时间
    long lastCommentTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout without attaching it, so the container adds the view itself.
        return inflater.inflate(R.layout.ktv_play_opus_listview_layout, container, false);
    }

    /**
     * The order matters: the adapter is created in initListView before the presenter that wraps it
     * is built. A list load starts here only if an opus id was set before the view existed, for
     * example by setOpusInfo.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created with every view and released in onDestroyView. The popup's blacklist item uses
        // it.
        blacklistManager = new BlackListUtil(context, 4);
        initListView(view);

        initRefreshListener();

        ListViewUtils.setupListView((ListView) commentListView.getRefreshableView());

        commentPresenter = new KRoomUserStatusDelegate(context, commentAdapter);
        commentPresenter.initWithFragment(this);
        commentPresenter.setRoomType(2);
        commentAdapter.setItemBinder(commentPresenter);
        // Loads the first page: a cursor of 0 and an air time of 0.
        if (opusId > 0) {
            loadCommentList(opusId, 0, 0);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Resume can come before the view exists or after it is destroyed, so a missing list is
        // skipped.
        if (commentListView == null) {
            return;
        }
        invalidateListViews(commentListView.getRefreshableView());
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Redraws the rows so they pick up the new skin resources.
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        // Reads PLAY_OPUS_ID_KEY. An absent or zero id changes nothing, and a repeat of the
        // current id keeps the comments and draft already shown.
        super.onNewBundle(bundle);
        if (bundle == null)
            return;
        long opusId = bundle.getLong("PLAY_OPUS_ID_KEY", 0);
        if (opusId != 0) {
            if (opusId != this.opusId) {// 防止多次传同一个详情数据
                draftComment = "";
                // Only clears and re-targets the adapter and does not start a load. The next
                // onHiddenChanged reloads because lastLoadedOpusId no longer matches.
                this.opusId = opusId;
                if (commentAdapter != null) {
                    commentAdapter.clearComments();
                    commentAdapter.setOpusId(this.opusId);
                    commentAdapter.setSource(sourceId);
                }
            }
        }

        // Any open input dialog is closed on every new bundle, whether or not the opus changed.
        if (inputFragment != null && inputFragment.isHidden() == false) {
            inputFragment.onDismiss(inputFragment.getDialog());
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the per-view helpers. onViewCreated creates fresh ones if the view is rebuilt.
        super.onDestroyView();
        if (blacklistManager != null) {
            blacklistManager.release();
        }
        if (commentAdapter != null) {
            commentAdapter.clearCache();
        }
    }

    /**
     * Handled on the posting thread, not the main thread. It only stores the flag, which
     * sendComment reads later.
     */
    public void onEvent(CommentBlockEvent e) {
        commentBlocked = e.blocked;
    }

    /**
     * Events carry a key, so only the fragment whose fragmentKey matches opens the dialog. The
     * current playback position, cast to int milliseconds, becomes the comment's air time.
     */
    public void onEventMainThread(CommentRequestEvent event) {
        if (!fragmentKey.equals(event.getKey())) {
            return;
        }
        if (opusPlayerId <= 0L) {
            // -1 tells sendComment to look up the singer's id from baseInfo at send time.
            requestComment(-1L, 0, 0, "", (int) KtvSyncService.getInstance().getPlayPositionMs(), event.getHint());
        } else {
            requestComment(opusPlayerId, 0, 0, "", (int) KtvSyncService.getInstance().getPlayPositionMs(), event.getHint());
        }
    }

    // 直接发送评论内容
    public void onEventMainThread(CommentRefreshEvent event) {
        // Posts the event's text directly without a dialog: a top-level comment with no receiver
        // and no success toast.
        if (event.getKey() != null && fragmentKey.equals(event.getKey())) {
            sendComment(-1, event.getContent(), 0, 0, "", (int) KtvSyncService.getInstance().getPlayPositionMs(), false);
        }
    }

    public void onEventMainThread(OpusSourceEvent event) {
        // The stored value is only read by sendComment when deciding whether posting is allowed.
        opusSource = event.source;
    }

    private void initListView(View rootView) {
        commentListView = (KtvPullToRefreshListView) rootView.findViewById(R.id.ktv_playopus_listview);
        // Pull-down refresh is disabled, and only load-more at the bottom is active.
        commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        commentListView.setLoadMoreEnable(true);
        // The selector stays transparent until comments exist. The load and post paths switch it
        // to the skin selector.
        commentListView.getRefreshableView().setSelector(R.drawable.transparent);

        commentAdapter = new PlayOpusCommentAdapter(this);
        commentAdapter.setEmptyClickListener(new PlayOpusCommentAdapter.CommentEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // Tapping the empty view opens a top-level comment dialog with a fixed hint title.
                requestComment(opusPlayerId, 0, 0, "", (int) KtvSyncService.getInstance().getPlayPositionMs(), "请输入评论内容");
            }
        });
        commentAdapter.clearComments();
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * 刷新事件的监听.
     */
    private void initRefreshListener() {
        // Pull-down does nothing, because the mode above disables it.
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("PlayOpusCommentFragment", "onPullUpToRefresh");
                }
                // A next page is requested only when at least 50 comments are held. The id of the
                // last held comment is the cursor: with 50 comments, index 49's id is sent.
                int commentCount = commentAdapter.getComments().size();
                if (commentCount >= 50) {
                    // With state 3, showCommentList appends the page instead of replacing the
                    // list.
                    loadState = 3;
                    loadCommentList(opusId, commentAdapter.getComments().get(commentCount - 1).getCommentId(), 0);
                }
            }
        });
        commentListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Analytics errors are swallowed so they can never stop the click from being
                // handled.
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                }
                handleItemClick(parent, view, position, id);
            }

            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CommentData cd = (CommentData) parent.getItemAtPosition(position);
                // Positions that have no comment item are ignored.
                if (cd == null) {
                    return;
                }

                CommentPopupWindow popup = new CommentPopupWindow(context);
                View.OnClickListener popupClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            DataCollector.getInstance().trackClick(view);
                        } catch (Throwable e) {
                        }
                        handlePopupClick(view);
                    }

                    public void handlePopupClick(View view) {
                        // Drops taps that the stats helper reports as rapid repeats.
                        if (AppStatHelper.isRapidRepeat()) {
                            return;
                        }
                        final int id = view.getId();
                        if (id == R.id.ktv_comment_popup_copy) {// 复制
                            // Copies the comment text after it has passed through ContentFilter,
                            // using the clipboard service.
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService("clipboard");
                            cmb.setText(ContentFilter.filter(cd.getContent(), 0));
                            ToastUtils.show(context, "已复制");
                            UmsAgent.trackEventWithValue(context, "ktv_click_comment_copy", "4");

                        } else if (id == R.id.ktv_comment_popup_delete) {// 删除
                            // Asks for confirmation first. The server request is sent only after
                            // the user confirms.
                            confirmDeleteComment(cd);

                        } else if (id == R.id.ktv_comment_popup_reply) {// 回复
                            // The reply's air time is the current playback position when the
                            // comment has none. Otherwise it is 100 ms after the comment's air
                            // time, so 42000 becomes 42100.
                            int time = 0;
                            if (cd.getAirTime() == 0) {
                                time = (int) KtvSyncService.getInstance().getPlayPositionMs();
                            } else {
                                time = (int) cd.getAirTime() + 100;
                            }
                            // The hint is null because showInputDialog builds the title from the
                            // receiver's nickname.
                            requestComment(opusPlayerId, cd.getCommentId(), cd.getPlayerId(), cd.getPlayerNick(), time, null);

                        } else if (id == R.id.ktv_comment_popup_blacklist) {// 黑名单
                            // The target user must be set before showing the dialog, because the
                            // helper object is shared across clicks.
                            blacklistManager.setUserId(cd.getPlayerId());
                            blacklistManager.showAddToBlackListDialog();

                        } else if (id == R.id.ktv_comment_popup_report) {
                            UmsAgent.trackEventWithValue(context, "ktv_click_comment_report", "4");
                            // The report page URL is the configured base plus query parameters.
                            // The uid is passed through LiveEncryptUtils.encryptForH5 rather than
                            // sent in plain form.
                            StringBuilder sb = new StringBuilder();
                            sb.append(ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.staticDistReport)).append("?")
                                    .append("playerId=").append(GlobalUser.getUserId())
                                    .append("&opusId=").append(opusId)
                                    .append("&commentId=").append(cd.getCommentId())
                                    .append("&uid=").append(LiveEncryptUtils.encryptForH5(AppPreferences.getInstance().getUserId()))
                                    .append("&from=4");
                            ActivityJumper.openUrl(sb.toString());
                        }
                    }
                };
                popup.setOnItemClickListener(popupClick);
                // The singer's id and the commenter's id decide which menu entries the popup
                // offers.
                popup.updateMenu(opusPlayerId, cd.getPlayerId());
                popup.showPopup(view);
            }
        });
    }

    public void switchOpus(long opusId, long playerId) {
        // The ids are updated at once, but the first page is fetched here only if a different opus
        // was already loaded and the view exists. Otherwise onViewCreated or onHiddenChanged loads
        // it later.
        this.opusId = opusId;
        opusPlayerId = playerId;
        // Resetting to 1 makes the next page replace the previous opus's comments instead of
        // appending to them.
        loadState = 1;
        if (lastLoadedOpusId > 0 && lastLoadedOpusId != opusId) {// 表示已经load过了
            if (commentListView != null) {
                loadCommentList(opusId, 0, 0);
                ((ListView) commentListView.getRefreshableView()).invalidate();
            }
        }
    }

    /**
     * Dereferences the info, its base info and its player without checks, so all of them must be
     * non-null. Marks the start of the comment-tab performance measurement.
     */
    public void setOpusInfo(com.zaltatro.dto.sing.opus.SGetOpusInfo_V3 opusInfo) {
        this.opusInfo = opusInfo;
        baseInfo = opusInfo.getBaseInfo();
        opusId = baseInfo.getOpusId();
        opusPlayerId = baseInfo.getPlayer().getPlayerId();
        if (baseInfo.getInviterPlayer() != null && baseInfo.getInviterPlayer().getPlayerId() > 0) {
            // Only ever sets the flag to 1.
            inviterFlag = 1;
        }
        // [打点]评论开始
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_OPUS_COMMENT_TAB, -2L);
    }

    /**
     * Throttles to one accepted tap per 1500 ms: a tap 1200 ms after an accepted one only shows a
     * toast. The rejected tap does not move lastCommentTime, so the window always counts from the
     * last accepted tap.
     */
    public void requestComment(final long playerId, final long commentId, final long receiverId,
            final String receiverNickname, final int airTime, final String hint) {
        if (System.currentTimeMillis() - lastCommentTime < 1500) {
            ToastUtils.show(context, "点的太频繁啦");
            return;
        }
        lastCommentTime = System.currentTimeMillis();
        // The dialog opens only after the user is logged in and after the install hint has run.
        LoginLauncher.runAfterLogin(this.context, "PlayOpusCommentFragment.commentOpus", new Runnable() {

            public void run() {
                CommentInputHelper.runAfterInstallHint(context, new Runnable() {

                    @Override
                    public void run() {
                        showInputDialog(playerId, commentId, receiverId, receiverNickname, airTime, hint);
                    }
                });
            }
        });
    }

    private void showInputDialog(final long playerId, final long commentId, final long receiverId,
            final String receiverNickname, final int airTime, String hint) {
        // When the fragment is detached or has no context, the callback chain ends silently.
        FragmentManager fm = getFragmentManager();
        if (fm == null || context == null) {
            return;
        }
        CommentInputListener listener = new CommentInputListener() {
            @Override
            public void onSend(View v, String text) {
                sendComment(playerId, text, commentId, receiverId, receiverNickname, airTime, true);
            }

            @Override
            public void onLayoutChanged(int dw, int dh) {
            }

            @Override
            public void onDismiss() {
                // Only top-level comments (commentId 0) save a draft, so text typed as a reply
                // never prefills a later comment.
                if (commentId == 0 && inputFragment != null && inputFragment.getInputText() != null) {
                    draftComment = inputFragment.getInputText().toString();
                }
            }
        };
        inputFragment = CommentInputHelper.getCommentInput(context, listener);
        // Priority: a reply shows the receiver's name as the title; otherwise a saved draft fills
        // the input; otherwise the hint becomes the title.
        if (!TextUtils.isEmpty(receiverNickname)) {
            inputFragment.setTitle(context.getString(R.string.ktv_reply_commend_hint, receiverNickname));
        } else if (!FormatUtil.isEmptyOrNull(draftComment)) {
            inputFragment.setInputText(draftComment);
        } else if (!FormatUtil.isEmptyOrNull(hint)) {// 设置title
            inputFragment.setTitle(hint);
        }
        if (baseInfo != null) {
            inputFragment.setSongId(baseInfo.getSongId());
        }
        // Skips showing when the dialog instance is already attached.
        if (!inputFragment.isAdded()) {
            inputFragment.showDialog(fm);
        }
    }

    private void sendComment(long playerId, final String text, final long commentId, final long receiverId,
            final String receiverNickname, int airTime, final boolean showToast) {
        // Empty or whitespace-only text is rejected before any other check.
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            ToastUtils.show(context, "什么都没写呢");
            return;
        }
        // -1 is resolved to the singer's id. If the opus info is not loaded yet, sending stops
        // with a toast.
        if (playerId == -1) {// -1 表示使用演唱者的id
            if (baseInfo != null && baseInfo.getPlayer() != null) {
                playerId = baseInfo.getPlayer().getPlayerId();
            } else {
                ToastUtils.show(context, "作品信息未初始化完成");
                return;
            }
        }
        if (inputFragment != null) {
            // The dialog is closed before the source check, so a refused post still closes it.
            inputFragment.dismissAllowingStateLoss();
        }

        // Opus sources 4 and 6 refuse comments with a long toast, and no request is sent.
        if (opusSource == 4 || opusSource == 6) {
            ToastUtils.showLong(context, "由于对方设置，你无法对其作品评论");
            return;
        }

        // Starts the add-comment performance measurement.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_OPUS_ADD_COMMENT, -2L);
        AddOpusCommentRequest addOpusCommentRequest = new AddOpusCommentRequest(context);
        addOpusCommentRequest.setTag("ktv_av_comment");
        // A final copy is needed because the callback below captures it and the parameter was
        // reassigned.
        final long playerId2 = playerId;
        // Sends the target player, opus, text, parent comment id (0 for top level), the sender's
        // own player id, the receiver and the air time.
        addOpusCommentRequest.send(playerId2, opusId, text, commentId, GlobalUser.getPlayerId(), receiverId, 2, airTime,
                0, 0, sourceId, new AddOpusCommentRequest.AddCommentCallback() {
                    @Override
                    public void onSuccess(SAddOpusComment result) {
                        // The toast needs a positive comment id, no block, and the showToast flag.
                        // The local insert below runs even when the id is not positive.
                        if (result.getCommentId() > 0) {
                            if (!commentBlocked && showToast) {// 如果自己被屏蔽，不管成功失败都不显示toast
                                CustomToast.makeToast(context, R.drawable.ktv_feedback_success, "评论成功", 0)
                                        .show();
                            }
                        }

                        // 发出失败的评论后，如果再次请求评论，需要使用上一次的评论内容，所以要清空
                        draftComment = "";
                        // Builds a local row from the current user's profile so the new comment
                        // appears without reloading the list.
                        CommentData commentData = new CommentData();
                        commentData.setCommentId(result.getCommentId());
                        commentData.setPlayerId(GlobalUser.getPlayerInfo().playerId);
                        commentData.setContent(text);
                        commentData.setPlayerHeadimg(GlobalUser.getHeadImg());
                        commentData.setPlayerNick(GlobalUser.getPlayerInfo().nickname);
                        commentData.setTime(System.currentTimeMillis());
                        commentData.setVipType(GlobalUser.getPlayerInfo().score);
                        commentData.setMusicpackType(GlobalUser.getPlayerInfo().points);
                        commentData.setYearType(GlobalUser.getPlayerInfo().rank);
                        commentData.setHonorAuthInfolist(GlobalUser.getPlayerInfo().authInfos);
                        String pro = AppPreferences.getInstance().getProvince();
                        if (!TextUtils.isEmpty(pro)) {
                            commentData.setProvince(pro);
                        }
                        com.zaltatro.dto.sing.scommon.PlayerBase playerBase = new com.zaltatro.dto.sing.scommon.PlayerBase();
                        playerBase.setSex(GlobalUser.getPlayerInfo().gender);
                        commentData.setPlayer(playerBase);
                        if (!TextUtils.isEmpty(receiverNickname)) {
                            PlayerBase player = new PlayerBase();
                            player.setPlayerId(receiverId);
                            player.setNickname(receiverNickname);
                            commentData.setReplyPlayerBase(player);
                            UmsAgent.trackEventWithValue(context, "ktv_click_comment_reply", "4");
                        }
                        // Inserted at index 0 so the new comment shows first.
                        commentAdapter.getComments().add(0, commentData);
                        commentAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(
                                new CommentPostedEvent(text, GlobalUser.getPlayerInfo().nickname, receiverNickname));
                        // A count of -1 means the opus info is unknown. Otherwise the stored count
                        // goes up by one, for example 12 to 13, and that value is broadcast.
                        int count = -1;
                        if (opusInfo != null) {
                            count = opusInfo.getCommentNum() + 1;
                            opusInfo.setCommentNum(count);
                        }
                        // 更新详情里面的评论数
                        EventBus.getDefault().post(
                                new OpusCommentCountEvent(playerId2, opusId, count));

                        ((ListView) commentListView.getRefreshableView())
                                .setSelector(R.drawable.skin_list_selector);
                        // Music-circle listeners are told only when a source id is set. Math.max
                        // turns an unknown count of -1 into 1.
                        if (!TextUtils.isEmpty(sourceId)) {
                            MusicZoneEvent event = new MusicZoneEvent(2, 2, sourceId);
                            event.setCount(Math.max(count, 1));
                            EventBus.getDefault().post(event);
                        }

                    }

                    @Override
                    public void onFail(int errCode, String msg, ProtocolError error) {
                        // Only the server message is shown, and draftComment is kept so the next
                        // dialog can be prefilled.
                        ToastUtils.show(context, msg);
                    }
                });
    }

    /**
     * Created in onViewCreated, used by the popup's blacklist item, and released in onDestroyView.
     */
    private BlackListUtil blacklistManager;

    /**
     * 删除评论的操作.
     * 
     */
    private void confirmDeleteComment(final CommentData comment) {
        // Hides the keyboard so it does not cover the confirmation dialog.
        hideSoftInput();
        DialogHelper.showConfirmDialog(context, context.getString(R.string.ktv_delete_comment), "删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comment);
                        dialog.dismiss();
                    }
                }, "点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /***
     * 删除评论
     */
    private void deleteComment(final CommentData comment) {
        // With no opus id or no comment there is nothing to delete on the server.
        if (opusId == 0 || comment == null) {
            return;
        }
        UmsAgent.trackEventWithValue(context, "ktv_click_comment_delete", "4");
        DeleteOpusCommentRequest mDeleteOpusCommentRequest = new DeleteOpusCommentRequest(context);
        mDeleteOpusCommentRequest.send(opusId, comment.getCommentId(), new DeleteOpusCommentRequest.DeleteCommentCallback() {

            @Override
            public void onSuccess(SDelOpusComment result) {
                // Only isDel == 1 counts as success. A null result or any other value shows the
                // failure toast.
                if (result != null && result.getIsDel() == 1) {
                    if (commentAdapter != null) {
                        // Removes the same CommentData that the popup received. List.remove
                        // matches by equals.
                        commentAdapter.getComments().remove(comment);
                        commentAdapter.notifyDataSetChanged();
                        if (opusInfo != null) {
                            // Decrements the stored count, for example 13 to 12, and broadcasts
                            // the stored value with the singer's id, or 0 when the player is
                            // unknown.
                            int commentCount = opusInfo.getCommentNum() - 1;
                            opusInfo.setCommentNum(commentCount);
                            // 演唱者的playerId
                            long playerId = 0;
                            if (baseInfo != null && baseInfo.getPlayer() != null) {
                                playerId = baseInfo.getPlayer().getPlayerId();
                            }
                            EventBus.getDefault().post(
                                    new OpusCommentCountEvent(playerId, opusId, opusInfo.getCommentNum()));
                        } else {
                            // Without opus info, an event with no arguments is posted.
                            EventBus.getDefault().post(new OpusCommentCountEvent());
                        }
                        // The selector goes back to transparent once no comments remain.
                        if (commentAdapter.getComments().size() == 0) {
                            ((ListView) commentListView.getRefreshableView())
                                    .setSelector(R.drawable.transparent);
                        }
                        if (!TextUtils.isEmpty(sourceId) && opusInfo != null) {
                            MusicZoneEvent event = new MusicZoneEvent(2, 2, sourceId);
                            event.setCount(opusInfo.getCommentNum());
                            EventBus.getDefault().post(event);
                        }
                    }
                    // Success is reported even when the adapter is gone.
                    ToastUtils.show(context, "删除成功");
                } else {
                    ToastUtils.show(context, "删除失败");
                }
            }

            @Override
            public void onFail(int errCode, String msg, ProtocolError error) {
                // A generic failure text is used when the server gives no message.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show(context, "删除失败");
                } else {
                    ToastUtils.show(context, msg);
                }
            }
        });

    }

    /**
     * 分页加载作品的评论列表.
     * 
     * @param targetOpusId
     *            作品id
     * @param commentId
     *            上一页最后一条评论的id，0 表示第一页
     * @param airTime
     */
    private void loadCommentList(final long targetOpusId, final long commentId, long airTime) {
        // Fetches one page. A commentId of 0 requests the first page, and a nonzero id requests
        // the page after that comment.
        LogUtils.info("getOpusCommentList");
        // Requests made while one is in flight, or before the view exists, are dropped rather than
        // queued.
        if (isLoading || commentListView == null) {
            return;
        }
        isLoading = true;
        GetOpusCommentListRequest getOpusCommentListRequest = new GetOpusCommentListRequest(this.context);
        getOpusCommentListRequest.send(targetOpusId, this.pageSize, commentId, airTime, 0, 0,
                new GetOpusCommentListRequest.CommentListCallback() {
                    @Override
                    public void onSuccess(SGetOpusCommentList result) {
                        // Responses that arrive after the fragment is no longer alive are ignored.
                        if (!isAlive()) {
                            return;
                        }
                        lastLoadedOpusId = targetOpusId;
                        // A null result is handled like a failure: the adapter is marked finished
                        // and failed.
                        if (null == result) {
                            commentListView.onRefreshComplete();
                            isLoading = false;
                            commentAdapter.setLoadFinished(true);
                            commentAdapter.setLoadFailed(true);
                            commentAdapter.notifyDataSetChanged();
                            return;
                        }
                        List<CommentData> commentList = result.getCommentList();
                        // Only a non-empty first page is announced to other listeners. Later pages
                        // are not.
                        if (commentId == 0 && CollectionUtils.isNotEmpty(commentList)) {
                            EventBus.getDefault().post(new CommentListLoadedEvent(commentList));
                        }
                        showCommentList(result);
                    }

                    @Override
                    public void onFail(int errCode, String msg, ProtocolError protocolError) {
                        LogUtils.info("getOpusCommentList fail:" + msg);
                        // Marks the opus as loaded even on failure. The failed flag set below
                        // makes onHiddenChanged retry.
                        lastLoadedOpusId = targetOpusId;
                        commentListView.onRefreshComplete();
                        isLoading = false;
                        commentAdapter.setLoadFinished(true);
                        commentAdapter.setLoadFailed(true);
                        commentAdapter.notifyDataSetChanged();
                        // An error toast appears only when rows are already shown and the error
                        // code is not 92.
                        if (commentAdapter.getCount() > 0 && errCode != 92)
                            ToastUtils.show(context, msg);

                        if (commentAdapter.getComments().size() == 0) {
                            ((ListView) commentListView.getRefreshableView())
                                    .setSelector(R.drawable.transparent);
                        }
                    }
                });
    }

    private void showCommentList(SGetOpusCommentList result) {
        // Clears the loading state before the rows change, so a later pull-up can start another
        // request.
        commentListView.onRefreshComplete();
        isLoading = false;
        commentAdapter.setLoadFinished(true);
        commentAdapter.setLoadFailed(false);
        commentAdapter.setListMode(result.getCommentPraiseStatus());
        commentAdapter.setOpusId(opusId);
        commentAdapter.setSource(sourceId);
        List<CommentData> commentList = result.getCommentList();
        if (CollectionUtils.isNotEmpty(commentList)) {// 获取到数据
            LogUtils.info("getOpusCommentList success:" + commentList.size());
            // A short page marks the end: 37 comments means no more pages, while exactly 50 leaves
            // load-more on.
            commentListView.loadFinish(commentList.size() < this.pageSize);
            if (this.loadState == 1 || this.loadState == 2) {
                commentAdapter.setComments(commentList);
            } else {
                commentAdapter.addComments(commentList);
            }

            // Fetches medal data for the commenters on this page.
            commentPresenter.loadMedals(commentList);

            ((ListView) commentListView.getRefreshableView())
                    .setSelector(R.drawable.skin_list_selector);
        } else {
            // With no comments, only the current user's medals are loaded. The empty or null list
            // is passed to addComments unchanged.
            addSelfComment();
            commentAdapter.addComments(commentList);
            ((ListView) commentListView.getRefreshableView())
                    .setSelector(R.drawable.transparent);
            commentListView.loadFinish(true);
        }
    }

    @Override
    public void onNewBundleHook(Intent intent) {
        super.onNewBundleHook(intent);
        // Each new intent refreshes the current user's medal data.
        addSelfComment();
    }

    private void addSelfComment() {
        final long playerId = GlobalUser.getUserId();
        if (commentPresenter != null && playerId > 0) {
            List<CommentData> list = new ArrayList<CommentData>();
            CommentData data = new CommentData();
            data.setPlayerId(playerId);
            PlayerBase player = new PlayerBase();
            player.setSex(GlobalUser.getSex());
            data.setPlayer(player);
            list.add(data);
            commentPresenter.loadMedals(list);
        }
    }

    @Override
    public void onLazyLoad() {
        if (commentListView != null) {
            // Scrolls back to the first row.
            commentListView.setSelection(0);
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void setFragmentVisible(boolean isVisibleToUser) {
        try {
            // Analytics errors are swallowed so visibility changes always go through.
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
        setVisible(isVisibleToUser);
    }

    public void setVisible(boolean isVisibleToUser) {
        super.setFragmentVisible(isVisibleToUser);
        // Forwards visibility as hidden = not visible, so the loading logic in onHiddenChanged
        // runs on every tab switch.
        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible with its view and adapter in place.
        if (!hidden && commentListView != null && commentAdapter != null) {
            commentAdapter.hideEmptyView();
            // After a finished, successful load, the list reloads only if the opus changed.
            // Otherwise, for example after a failure, it reloads from the first page each time the
            // tab is shown.
            if (commentAdapter.isLoadFinished() && !commentAdapter.isLoadFailed()) {
                if (lastLoadedOpusId == this.opusId) {
                    // do nothing!
                } else if (this.opusId > 0) {
                    loadCommentList(this.opusId, 0, 0);
                }
            } else if (this.opusId > 0) {
                // loadState is reset only when no request is running, so an in-flight next-page
                // load keeps its append mode.
                if (!isLoading) {
                    loadState = 1;
                }
                loadCommentList(this.opusId, 0, 0);
            }

            // The footer spinner shows only while a next-page load is in flight.
            if (loadState == 3 && isLoading) {
                commentListView.showFootLoading();
            } else {
                commentListView.hiddenFootLoading();
            }
            UmsAgent.trackEventWithValue(context, "ktv_click_trylisten_comment_tab", inviterFlag == 0 ? "1" : "2");
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null before the view is created or after it has gone.
        if (commentListView != null) {
            return commentListView.getRefreshableView();
        }
        return null;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        // Before the adapter exists, showCommentList and onNewBundle apply the source id to it
        // later.
        if (commentAdapter != null) {
            commentAdapter.setSource(sourceId);
        }
    }

    @Override
    public boolean canSlide() {
        return false;
    }

}
