/*
 * Decides when to show the time-capsule dialogs in a live room: share, invited and capsule.
 * Everything is gated by KTVConfigure.kRoomConfig.enable_time_capsule being 1. Most paths first
 * load capsule status through TimeCapsuleRequest and decide from its share_rec and join_rec flags.
 * Invited-dialog counts and display timestamps are kept in KtvPreferences, keyed by user id for
 * logged-in users; guests use one unkeyed counter. The activity is held weakly and checked again
 * before a dialog is created, and dismissDialogs closes whichever dialogs are showing.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.app.Dialog;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.gift.InviteGiftDialog;
import com.zaltatro.ktv.android.kroom.looplive.gift.TimeGiftDialog;
import com.zaltatro.ktv.android.kroom.request.TimeCapsuleRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;

public class TimeCapsuleDelegate {

    /**
     * Held weakly so the delegate does not keep the activity alive. Each path that creates a
     * dialog checks get() first.
     */
    private WeakReference<Activity> activityRef;
    /**
     * shareDialog and invitedDialog are created once and then reused. capsuleDialog is replaced on
     * every showCapsuleDialog call.
     */
    private TimeGiftDialog shareDialog;
    private InviteGiftDialog capsuleDialog;
    private TimeGiftDialog invitedDialog;

    public TimeCapsuleDelegate(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns false when the room config has not been loaded.
     */
    public static boolean isTimeCapsuleEnabled() {
        if (KTVConfigure.kRoomConfig != null && KTVConfigure.kRoomConfig.enable_time_capsule == 1) {
            return true;
        }
        return false;
    }

    /**
     * 被其他人邀请进入直播间时展示邀请弹窗，登录用户最多3次，未登录用户最多1次。
     *
     * @param typeInfo
     */
    public boolean tryShowInvitedDialog(String typeInfo) {
        // A logged-in user's counter defaults to 3 and a guest's counter defaults to 1. A positive
        // count returns true, but for a logged-in user this only means a status load was started.
        // For example, a new user sees the dialog three times (3 to 2 to 1 to 0), after which this
        // returns false.
        if (!isTimeCapsuleEnabled()) {
            return false;
        }
        if (GlobalUser.hasPlayerId()) {
            int invitationDialogCount = KtvPreferences.getInt("key_kroom_time_capsule_invited_by_others_dialog_show_count" + GlobalUser.getUserId(), 3);
            if (invitationDialogCount > 0) {
                showInvitedDialog(typeInfo, true);
                return true;
            }
        } else {
            int invitationDialogCount = KtvPreferences.getInt("key_kroom_time_capsule_invited_by_others_dialog_show_count", 1);
            if (invitationDialogCount > 0) {
                showInvitedDialog(typeInfo, false);
                return true;
            }
        }
        return false;
    }

    /**
     * 登录用户加载时光胶囊状态，未分享时展示分享弹窗。
     *
     * @return 是否已发起加载
     */
    public boolean tryShowShareDialog() {
        // true means the status load was started, not that a dialog was shown. Guests always get
        // false.
        if (!isTimeCapsuleEnabled()) {
            return false;
        }
        if (!GlobalUser.hasPlayerId()) {
            return false;
        }
        fetchAndShowShareDialog();
        return true;
    }


    /**
     * 先加载时光胶囊接口，判断rec状态
     */
    private void fetchAndShowShareDialog() {
        // No request is sent if the activity is already gone.
        if (activityRef.get() == null) {
            return;
        }
        TimeCapsuleRequest request = new TimeCapsuleRequest(KGCommonApplication.getContext());
        request.loadTimeCapsule(new TimeCapsuleRequest.TimeCapsuleCallback() {
            @Override
            public void onSuccess(TimeCapsule timeCapsule) {
                // Any share_rec other than 1 shows the share dialog, if the activity still exists,
                // and records when it was shown. A null response changes nothing.
                if (timeCapsule != null && timeCapsule.getShare_rec() != 1 && activityRef.get() != null) {
                    if (shareDialog == null) {
                        shareDialog = new TimeGiftDialog(activityRef.get());
                    }
                    shareDialog.updateContent(1);
                    shareDialog.show();
                    // The tracking event is tagged with the static LoopLiveRoomFragment.roomId,
                    // not with any value held by this delegate.
                    UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_invite_guide_window_popup",
                            "", "", "", "",
                            String.valueOf(LoopLiveRoomFragment.roomId));
                    KtvPreferences.putLong("keyKroomCapsuleTimeDialogShow" + GlobalUser.getUserId(), System.currentTimeMillis());
                }
                // join_rec and share_rec each record a success timestamp under their own per-user
                // key. Since the share-dialog branch needs share_rec other than 1, a single
                // response stores either the dialog timestamp or the share-success timestamp,
                // never both.
                if (timeCapsule != null && timeCapsule.getJoin_rec() == 1) {
                    KtvPreferences.putLong("keyKroomCapsuleSuccessGet" + GlobalUser.getUserId(), System.currentTimeMillis());
                }
                if (timeCapsule != null && timeCapsule.getShare_rec() == 1) {
                    KtvPreferences.putLong("keyKroomShareTimeSuccess" + GlobalUser.getUserId(), System.currentTimeMillis());
                }
            }

            // A failed load shows nothing and leaves every preference untouched.
            @Override
            public void onFailure(int code, String msg, ProtocolError error) {

            }
        }, false);
    }


    /**
     * 展示被邀请弹窗，并减少剩余展示次数
     *
     * @param typeInfo
     * @param needShow true 先加载时光胶囊接口，判断rec状态后再显示，false 直接显示
     */
    private void showInvitedDialog(String typeInfo, boolean needShow) {
        // For logged-in users the counter is decremented only after the status load returns with
        // join_rec other than 1 and the activity still exists. In that case the counter is read
        // again at that moment. The guest path decrements the shared counter and shows the dialog
        // right away: for example 1 becomes 0, so the next tryShowInvitedDialog returns false.
        if (activityRef.get() == null) {
            return;
        }
        if (needShow) {
            TimeCapsuleRequest request = new TimeCapsuleRequest(KGCommonApplication.getContext());
            request.loadTimeCapsule(new TimeCapsuleRequest.TimeCapsuleCallback() {
                @Override
                public void onSuccess(TimeCapsule timeCapsule) {
                    if (timeCapsule != null && timeCapsule.getJoin_rec() != 1 && activityRef.get() != null) {
                        // The key uses the user id read when the callback runs, not when the call
                        // was made.
                        int invitationDialogCount = KtvPreferences.getInt("key_kroom_time_capsule_invited_by_others_dialog_show_count" + GlobalUser.getUserId(), 3);
                        --invitationDialogCount;
                        KtvPreferences.putInt("key_kroom_time_capsule_invited_by_others_dialog_show_count" + GlobalUser.getUserId(), invitationDialogCount);
                        if (invitedDialog == null) {
                            invitedDialog = new TimeGiftDialog(activityRef.get());
                        }
                        invitedDialog.setInviterName(typeInfo);
                        invitedDialog.updateContent(3);
                        invitedDialog.show();
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {

                }
            }, false);
        } else {
            int invitationDialogCount = KtvPreferences.getInt("key_kroom_time_capsule_invited_by_others_dialog_show_count", 1);
            --invitationDialogCount;
            KtvPreferences.putInt("key_kroom_time_capsule_invited_by_others_dialog_show_count", invitationDialogCount);
            if (invitedDialog == null) {
                invitedDialog = new TimeGiftDialog(activityRef.get());
            }
            invitedDialog.setInviterName(typeInfo);
            invitedDialog.updateContent(3);
            invitedDialog.show();

        }

    }

    /**
     * Shows an InviteGiftDialog only when share_rec is not 1. A new instance replaces the field
     * every time, so dismissDialogs reaches only the most recent one.
     */
    public void showCapsuleDialog() {
        if (!isTimeCapsuleEnabled()) {
            return;
        }
        if (activityRef.get() == null) {
            return;
        }
        TimeCapsuleRequest request = new TimeCapsuleRequest(KGCommonApplication.getContext());
        request.loadTimeCapsule(new TimeCapsuleRequest.TimeCapsuleCallback() {
            @Override
            public void onSuccess(TimeCapsule timeCapsule) {
                if (timeCapsule != null && timeCapsule.getShare_rec() != 1 && activityRef.get() != null) {
                    capsuleDialog = new InviteGiftDialog(activityRef.get());
                    capsuleDialog.show();
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {

            }
        }, false);
    }

    /**
     * Each dialog is null-checked and dismissed only if it is showing, so this can be called
     * before any dialog exists.
     */
    public void dismissDialogs() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (capsuleDialog != null && capsuleDialog.isShowing()) {
            capsuleDialog.dismiss();
        }
        if (invitedDialog != null && invitedDialog.isShowing()) {
            invitedDialog.dismiss();
        }
    }

    public boolean shouldInterceptDialog(RoomInfo roomInfo, Dialog dialog) {
        return false;
    }
}
