/*
 * Lets the user pick a relation type from a flow layout and send a relation invite for a PK.
 * Confirming runs a chain of checks, shows a progress dialog on the owning fragment, loads the
 * relation center and, only when that succeeds, sends ApplyRelationProtocol with the first
 * selected type. The inviteInProgress flag is shared by the click handler and both async
 * callbacks, blocking repeat sends until a request ends.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.RelationCenterProtocol;
import com.zaltatro.ktv.android.protocol.relation.ApplyRelationProtocol;
import com.zaltatro.ktv.android.relation.widget.KtvRelationFlowLayout;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选择亲密关系并发送邀请的对话框
 */
public class DougeRelationInviteDialog extends BaseDialog2 implements View.OnClickListener {

    private InviteListener inviteListener;
    /**
     * Set just before the request chain starts and cleared in every callback, so taps during a
     * pending request are ignored.
     */
    private boolean inviteInProgress;
    /**
     * Held weakly so the dialog does not keep the fragment alive; loading calls are skipped once
     * it is gone.
     */
    private WeakReference<KtvBaseFragment> fragmentRef;
    private RoundRectTextView confirmButton;
    private KtvRelationFlowLayout flowLayout;
    private long pkId;
    /**
     * Starts as the followId passed to the constructor and can be replaced through setTargetId
     * before confirming.
     */
    private long targetId;

    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public DougeRelationInviteDialog(Context context, KtvBaseFragment fragment, long pkId, long followId) {
        super(context);
        if (fragment != null) {
            fragmentRef = new WeakReference<>(fragment);
        }
        this.pkId = pkId;
        this.targetId = followId;
        // The base dialog's title and buttons are hidden because the confirm button lives in the
        // inflated content.
        setTitleVisible(false);
        setButtonsVisible(false);
        hideNegativeButton();
        hidePositiveButton();
        initViews();
    }

    private void initViews() {
        View contentView = getLayout();
        // Without a layout the fields stay null, and handleConfirmClick then stops at its
        // flowLayout check.
        if (contentView == null) {
            return;
        }
        flowLayout = (KtvRelationFlowLayout) contentView.findViewById(R.id.ktv_relation_type);
        // Items fill the screen width minus 95dp, three per row; e.g. a 1080px screen at density 3
        // gives 1080 − 285 = 795px, so 265px per item.
        int gridWidth = CommonUtils.getScreenWidth(mContext) - CommonUtils.dpToPx(mContext, 95);
        flowLayout.populate(false, gridWidth / 3, CommonUtils.dpToPx(getContext(), 20.5f));
        confirmButton = (RoundRectTextView) contentView.findViewById(R.id.ktv_relation_invite_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected View[] getContentViews() {
        return new View[]{LayoutInflater.from(mContext).inflate(R.layout.ktv_kingpk_relation_invite_dialog, null)};
    }

    @Override
    public void onClick(View source) {
        try {
            DataCollector.getInstance().trackClick(source);
        } catch (Throwable ignored) {
        }
        handleConfirmClick(source);
    }

    public void handleConfirmClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ktv_relation_invite_confirm) {
            if (!CommonUtils.isNetworkConnected(mContext)) {
                ToastUtils.show(mContext, mContext.getString(R.string.ktv_no_network));
                return;
            }
            if (flowLayout == null) {
                return;
            }
            // A zero PK or target id is treated as missing and rejected before any request.
            if (pkId == 0 || targetId == 0) {
                ToastUtils.show(mContext, "pk信息参数异常");
                return;
            }
            List<Integer> selectFIds = flowLayout.getFIds();
            if (CollectionUtils.isEmpty(selectFIds)) {
                ToastUtils.show(mContext, "请选择亲密关系");
                return;
            }
            // Checked after validation, so a tap with bad input still shows its toast while a
            // request is pending.
            if (inviteInProgress) {
                return;
            }
            showLoading();
            inviteInProgress = true;
            // Only the first selected relation id is sent, even when several are selected.
            prepareInvite(selectFIds.get(0));
        }
    }

    private void sendInvite(final int relationId) {
        // pkId, targetId and relationId come from this dialog; the remaining arguments are fixed
        // constants.
        new ApplyRelationProtocol(mContext).applyRelation(pkId, 0L, 0, relationId, 0, 0, targetId, 1,
                new ApplyRelationProtocol.ApplyRelationCallback() {

                    @Override
                    public void onSuccess(Object t) {
                        // On success the dialog closes, the flag clears, the listener learns the
                        // relation id, and the send is logged with the relation's first name from
                        // RelationConfigCache.
                        dismiss();
                        inviteInProgress = false;
                        if (inviteListener != null) {
                            inviteListener.onInviteSent(relationId);
                        }
                        ToastUtils.show(mContext, "邀请发送成功");
                        UmsAgent.trackEventWithOneParam(getContext(), "ktv_singerpk_relation_pking_invite_message_send", "1", RelationConfigCache.getFirstName(relationId));
                        hideLoading();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                        // On failure the dialog stays open so the user can retry after the server
                        // message is shown.
                        inviteInProgress = false;
                        hideLoading();
                        ToastUtils.show(mContext, errMsg);
                    }
                });
    }

    private void showLoading() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().showCancelableProgressDialog("请稍候...");
        }
    }

    private void hideLoading() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().dismissProgressDialog();
        }
    }

    private void prepareInvite(final int relationId) {
        if (mContext == null) {
            hideLoading();
            return;
        }
        RelationCenterProtocol protocol = new RelationCenterProtocol(mContext);
        protocol.setFromType(7);
        protocol.loadRelationCenter(new RelationCenterProtocol.StringCallback() {

            @Override
            public void onSuccess(String s) {
                // The invite is sent only after the relation center load succeeds; loading stays
                // visible across both requests.
                sendInvite(relationId);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                hideLoading();
                inviteInProgress = false;
                // Errors with code 4014 or with an empty message are dropped silently; other
                // failures show the server message.
                if (errCode != 4014 && !TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(mContext, errMsg);
                }
            }
        });
    }

    public interface InviteListener {
        void onInviteSent(int relationId);
    }
}
