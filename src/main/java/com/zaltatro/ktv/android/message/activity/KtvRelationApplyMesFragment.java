/*
 * Shows a paged, pull-to-refresh list of relation apply messages and lets the user agree to or
 * reject each one. onViewCreated reads the showTips argument, builds the views, wires the
 * listeners and requests the first page. loadApplyList fetches pages of 20 behind the loading
 * flag, replacing the adapter list on page 1 and appending later pages. Agreeing first loads the
 * relation center, then asks for confirmation in a dialog whose positive button calls agreeApply,
 * which on success plays a popup built from myAvatar and otherAvatar; rejecting calls rejectApply
 * at once. Both update the item's apply status in place and refresh the adapter instead of
 * reloading.
 */
package com.zaltatro.ktv.android.message.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.news.ApplyMessageList;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.dialog.BountyResultPopup;
import com.zaltatro.ktv.android.message.adapter.ApplyMessageAdapter;
import com.zaltatro.ktv.android.protocol.RelationCenterProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.relation.ApplyListRequest;
import com.zaltatro.ktv.android.protocol.relation.ApplyRejectRequest;
import com.zaltatro.ktv.android.protocol.relation.RelationAgreeRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 亲密关系申请消息列表
 */
public class KtvRelationApplyMesFragment extends KtvBaseTitleFragment {

    /**
     * Stays hidden behind the empty view until the first successful response; the error path hides
     * it again when page 1 fails.
     */
    private KtvPullToRefreshListView listView;
    private KtvEmptyView emptyView;

    private ApplyMessageAdapter adapter;

    /**
     * True while a list request is pending; loadApplyList returns at once while it is set, so a
     * pull made during a pending load is dropped rather than queued, and both callbacks clear it.
     */
    private boolean loading;

    /**
     * Fallback picture for both avatars; myAvatar and otherAvatar start as this and are replaced
     * only when Glide delivers the circle-cropped bitmap.
     */
    private Bitmap defaultAvatar;

    private Bitmap myAvatar;
    private Bitmap otherAvatar;

    /**
     * Holds the most recently shown success popup; a new one is built on each successful agree.
     */
    private BountyResultPopup successDialog;

    /**
     * Read from the fragment arguments, defaulting to true, and used only by trackListView to
     * choose the reported parameter.
     */
    private boolean showTips = true;

    private boolean hasAgreed = true;

    /**
     * Makes the list-view event fire at most once per fragment instance, even though every page-1
     * load calls trackListView.
     */
    private boolean viewReported = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.ktv_relation_msg_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            showTips = arguments.getBoolean(KtvIntent.relationMesWithUnread, true);
        }
        initViews(view);
        isSpecialFragment();
        // currentPage is still 1 here from its field initializer, so the first request is page 1.
        loadApplyList(currentPage);
    }

    private void initViews(View parentView) {
        initTitleDelegate();
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setTitle("亲密关系消息");

        listView = (KtvPullToRefreshListView) parentView.findViewById(R.id.ktv_list);
        emptyView = (KtvEmptyView) parentView.findViewById(R.id.ktv_empty_view);
        adapter = new ApplyMessageAdapter(activity);
        listView.setAdapter(adapter);
        // The list stays hidden with a loading state until loadApplyList's callback decides
        // between list, empty and error views.
        listView.setVisibility(View.GONE);
        emptyView.showLoading();
        listView.setLoadMoreEnable(true);

        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.skin_img_navigation_logout_default);
        myAvatar = defaultAvatar;
        // The load is asynchronous and only the success callback is handled, so if it never
        // finishes myAvatar stays the default picture.
        Glide.with(this).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg())).asBitmap().transform(new BitmapTransformation[]{
                new GlideCircleTransform(activity)}
        ).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                myAvatar = resource;
            }
        });
        // Warms the animation asset that agreeApply's success popup plays, so it is ready before
        // the popup starts.
        KtvLocalSVGAImageView.preloadFile("ktv_relation_establish_success");
    }

    /**
     * Next page to request: loadApplyList sets it to the requested page, then increments it after
     * each non-empty success. Example: page 1 returns messages, currentPage becomes 2, and the
     * next pull-up asks for page 2.
     */
    private int currentPage = 1;

    /**
     * Wires the pull-to-refresh, adapter action and error-view retry listeners; it must run after
     * initViews because it uses listView, adapter and emptyView.
     */
    private void isSpecialFragment(){
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // No request is made offline, so the refresh spinner has to be cleared here or it
                // would never stop.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    listView.onRefreshComplete();
                    return;
                }
                // Pull-down always reloads page 1, which replaces the adapter list instead of
                // appending.
                loadApplyList(1);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    listView.hiddenFootLoading();
                    return;
                }
                loadApplyList(currentPage);
            }
        });

        adapter.setListener(new ApplyMessageAdapter.ApplyActionListener() {
            @Override
            public void onAgree(final int position, final ApplyMessageList.ApplyMessage item) {
                if (item != null) {
                    // Reset first so a previous applicant's picture is not reused if this load has
                    // not finished when the popup appears.
                    otherAvatar = defaultAvatar;
                    onLoadingStart();
                    Glide.with(KtvRelationApplyMesFragment.this).load(ImageUrlUtils.getImageUrl(item.getPlayerBaseV2().getHeadImg())).asBitmap().transform(new BitmapTransformation[]{
                            new GlideCircleTransform(activity)}
                    ).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            otherAvatar = resource;
                        }
                    });
                    // The confirm dialog opens only after this call succeeds; on failure a toast
                    // shows the message unless the code is 4014 or the message is empty.
                    final RelationCenterProtocol relationCenterProtocol = new RelationCenterProtocol(activity);
                    relationCenterProtocol.setFromType(6);
                    relationCenterProtocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            dismissProgressDialog();
                            showReplyDialog(position, item);
                        }

                        @Override
                        public void onFailure(int code, String msg, ProtocolError protocolError) {
                            dismissProgressDialog();
                            if (code != 4014 && !TextUtils.isEmpty(msg)) {
                                ToastUtils.show(activity, msg);
                            }
                        }
                    });
                }

            }

            @Override
            public void onDisagree(int position, ApplyMessageList.ApplyMessage item) {
                if (item != null) {
                    // Rejection has no confirmation step and passes the message id as the apply
                    // id.
                    rejectApply(position, item.getMsgId());
                }
            }
        });
        emptyView.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any tracking error is swallowed so the retry below still runs.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                retry(v);

            }

            public void retry(View v) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    listView.hiddenFootLoading();
                    return;
                }
                // Retry always reloads page 1, matching the error view that only page-1 failures
                // show.
                loadApplyList(1);
            }

        });
    }

    /**
     * Requests one page of 20 messages in a fixed category. A successful non-empty page stores the
     * first message id, advances currentPage and either replaces (page 1) or appends to the list;
     * an empty page ends paging; a failure shows the error view for page 1 or a toast for later
     * pages.
     */
    private void loadApplyList(final int page) {
        if (loading) {
            return;
        }
        loading = true;

        // The full-screen loading state appears only when there are no rows yet, so a refresh over
        // existing rows keeps them visible.
        if (adapter == null || adapter.isEmpty()) {
            emptyView.showLoading();
        }
        // Set before the request so that, after a failed pull-up, currentPage still names the same
        // page and the next pull-up retries it.
        currentPage = page;
        ApplyListRequest request = new ApplyListRequest(activity);
        int category = 1;
        request.request(category, page, 20, new ApplyListRequest.ApplyListCallback() {
            @Override
            public void onSuccess(ApplyMessageList messageList) {
                loading = false;

                if (listView == null || emptyView == null) {
                    return;
                }
                emptyView.hideAllView();
                listView.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();

                // An empty or null page ends load-more without advancing currentPage; the empty
                // view appears only if no rows were loaded before.
                if (messageList == null || CollectionUtils.isEmpty(messageList.getMessages())) {
                    if (adapter != null && adapter.isEmpty()) {
                        emptyView.showEmpty();
                    }
                    listView.loadFinish(true);
                    return;
                }
                // Saved for every non-empty page, so a later page overwrites the value with its
                // own first message id.
                KtvPreferences.putLong(KtvIntent.lastDougeRelationMsgId,
                        messageList.getMessages().get(0).getMsgId());
                currentPage++;

                // Page 1 also clears message-center entries tagged "relation", posts a refresh
                // event and reports the list view once.
                if (page <= 1) {
                    MsgCenterApi.clearMsgByTag("relation", 0L);
                    EventBus.getDefault().post(new MsgRefreshEvent(true));

                    adapter.setList(messageList.getMessages());
                    trackListView(messageList.getMessages());
                } else {
                    adapter.addData(messageList.getMessages());
                }
                // Load-more stays enabled only while hasNext is 1; any other value marks the list
                // finished.
                listView.loadFinish(messageList.getHasNext() == 1 ? false : true);
            }

            @Override
            public void onFailure(int code, String errMsg, ProtocolError protocolError) {
                loading = false;
                if (listView == null || emptyView == null) {
                    return;
                }
                listView.onRefreshComplete();
                listView.hiddenFootLoading();
                emptyView.hideAllView();

                // A first-page failure swaps the list for the error view with its retry handler;
                // later-page failures keep loaded rows and only toast.
                if (page <= 1) {
                    if (emptyView != null) {
                        listView.setVisibility(View.GONE);
                        emptyView.showError();
                    }
                } else {
                    ToastUtils.show(activity, errMsg);
                }
            }
        });
    }

    /**
     * Sends the agree request and, only when getSuccess() is 1, plays the success popup with both
     * avatars as they are at that moment, reports the event and marks the item agreed.
     */
    private void agreeApply(final int position, long applyPlayerId, int relationType, long msgId) {
        onLoadingStart();
        RelationAgreeRequest agreeRequest = new RelationAgreeRequest(activity);
        agreeRequest.request(applyPlayerId, relationType, msgId, 4, new RelationAgreeRequest.RelationAgreeCallback() {
            @Override
            public void onSuccess(IsSuccessResponse result) {
                dismissProgressDialog();

                if (result != null && adapter != null && result.getSuccess() == 1) {
                    successDialog = new BountyResultPopup(activity, getView(), "ktv_relation_establish_success");
                    successDialog.setBitmaps(myAvatar, otherAvatar);
                    successDialog.start();

                    ApplyMessageList.ApplyMessage item = adapter.getItemT(position);
                    if(item != null && item.getBusiness() != null) {
                        UmsAgent.trackEventWithTwoParams(activity,"ktv_singerpk_relation_message_agree", "1",
                                RelationConfigCache.getFirstName(item.getBusiness().getRelationType()),
                                applyPlayerId + "");
                        // Status 1 is the value trackListView counts as agreed, and the adapter
                        // redraws the row from it.
                        item.getBusiness().setApplyStatus(1);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int code, String errMsg, ProtocolError protocolError) {
                dismissProgressDialog();
                ToastUtils.show(activity, errMsg);
            }
        });
    }

    /**
     * Sends the reject request for one message and, on success, reports the event and marks the
     * item at that position with status 2 without reloading the list.
     */
    private void rejectApply(final int position, long applyId) {
        onLoadingStart();
        ApplyRejectRequest rejectRequest = new ApplyRejectRequest(activity);
        rejectRequest.request(1, applyId, 0, new ApplyRejectRequest.ApplyRejectCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissProgressDialog();
                if (adapter != null) {
                    ApplyMessageList.ApplyMessage item = adapter.getItemT(position);
                    if(item != null && item.getBusiness() != null) {
                        UmsAgent.trackEventWithOneParam(activity,"ktv_singerpk_relation_message_reject", "1",
                                RelationConfigCache.getFirstName(item.getBusiness().getRelationType()));
                        item.getBusiness().setApplyStatus(2);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int code, String errMsg, ProtocolError protocolError) {
                dismissProgressDialog();
                ToastUtils.show(activity, errMsg);
            }
        });
    }

    /**
     * Builds a confirm dialog whose text depends on the apply type; only the positive button acts,
     * by calling agreeApply with the message's applicant, relation type and message id.
     */
    private void showReplyDialog(final int position, final ApplyMessageList.ApplyMessage message) {
        BasePopDialog dialog = new BasePopDialog(getActivity()) {

            @Override
            protected View createBody(LayoutInflater inflater) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ktv_relation_apply_config_dialog, null);
                TextView ktv_content = (TextView) view.findViewById(com.zaltatro.common.R.id.ktv_content);
                // Apply type 1 names the applicant by nickname; other types use a pronoun chosen
                // by getSex() == 1.
                if(message.getBusiness().getApplyType() == 1) {
                    ktv_content.setText(getString(R.string.ktv_relation_agree_tips,
                            message.getPlayerBaseV2().getNickname(), RelationConfigCache.getFirstName(message.getBusiness().getRelationType())));
                } else {
                    ktv_content.setText(getString(R.string.ktv_relation_agree_invite_tips, message.getPlayerBaseV2().getSex() == 1 ? "他" : "她", RelationConfigCache.getFirstName(message.getBusiness().getRelationType())));
                }

                return view;
            }

            protected int onCreateLayout() {
                return super.onCreateLayout();
            }

            @Override
            public TextView getTitleView() {
                TextView titleView = super.getTitleView();
                titleView.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                titleView.setTextSize(20);
                return titleView;
            }
        };

        // Touching outside or pressing back closes the dialog without any request, the same as the
        // negative button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // agree
        dialog.setPositiveHint("同意");
        // second think
        dialog.setNegativeHint("我再想想");
        // define ui mode
        dialog.setButtonMode(2);
        dialog.setTitle("回应申请");
        dialog.setTitleVisible(true);
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {

            }

            @Override
            public void onPositiveClick() {
                // With no business data there is nothing to pass to agreeApply, so the click does
                // nothing.
                if (message.getBusiness() == null) {
                    return;
                }
                agreeApply(position, message.getBusiness().getApplyPlayerId(), message.getBusiness().getRelationType(), message.getMsgId());
            }

            @Override
            public void onNegativeClick() {

            }
        });
        dialog.show();

    }

    /**
     * Reports the list-view event once. With showTips on, hasAgreed ends true if any message has
     * apply status 1, scanning stops there, and a null messages list or empty loop leaves it true.
     * Example: statuses [0, 1] set it false, then true and break, reporting "1"; [0, 0] reports
     * "2". With showTips off the parameter is empty.
     */
    private void trackListView(List<ApplyMessageList.ApplyMessage> messages) {
        if (viewReported) {
            return;
        }
        if (showTips) {
            if (messages != null) {
                for (ApplyMessageList.ApplyMessage message : messages) {
                    if (message != null && message.getBusiness() != null
                            && message.getBusiness().getApplyStatus() == 1) {
                        hasAgreed = true;
                        break;
                    }
                    hasAgreed = false;
                }
            }
        }
        UmsAgent.trackEventWithOneParam(activity,"ktv_singerpk_relation_message_list_view", "1", showTips ?
                (hasAgreed ? "1" : "2") : "");
        viewReported = true;
    }
}
