package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.gift.TimeGiftDialog;
import com.zaltatro.ktv.android.kroom.request.TimeCapsuleByTypeRequest;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class LoopLiveShareDelegate extends KtvShareDelegate {
    public LoopLiveShareDelegate(Activity activity, int from_type, int work_type, KtvShareDelegate.ShareItemListener listener) {
        super(activity, from_type, work_type, listener);
    }

    /** The room's scene (its room type), reported with the share. */
    private int scene;

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    protected ShareEntry getShareEntry() {
        if (shareEntry == null) {
            shareEntry = new ShareEntry(activity);
        }
        return shareEntry;
    }

    @Override
    protected void shareToChannel(int type, ShareCallback callback) {
        super.shareToChannel(type, callback);
        if (type == 7 && shareInfo != null && !TextUtils.isEmpty(shareInfo.getUrl())
                ) {
            UmsAgent.trackEventWithOneParam(comeFrom
                    , "", "", String.valueOf(scene));
        }
    }

    @Override
    protected boolean onShareSuccess() {
        if (!GlobalUser.isLoggedIn()) {
            return false;
        }
        forwardOpus();
        if (displayMode != 5) {
            return false;
        }
        // 分享送时间礼物
        if (!TimeCapsuleDelegate.isTimeCapsuleEnabled() || (!(shareChannel == 1
                || shareChannel == 2
                || shareChannel == 4)
        )) {
            return false;
        }
        pendingLoginShare = false;
        TimeCapsuleByTypeRequest gettimecapsulelayout = new TimeCapsuleByTypeRequest(KGCommonApplication.getContext());
        TimeCapsuleByTypeRequest.TimeCapsuleTypeCallback callback = new TimeCapsuleByTypeRequest.TimeCapsuleTypeCallback() {
            @Override
            public void onSuccess(TimeCapsule timecapsule) {
                KtvPreferences.putLong("keyKroomShareTimeSuccess" + GlobalUser.getUserId(),
                        System.currentTimeMillis());
                if (timecapsule != null && timecapsule.getShare_rec() == 1
                        && timecapsule.getCount() > 0) {
                    EventBus.getDefault().post(new KtvKRoomEvent(867)
                            .setRoomId(LoopLiveRoomFragment.roomId));
                    showRewardDialog(timecapsule);
                } else {
                    ToastUtils.show(comeFrom,
                            R.string.ktv_share_success);
                }
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {
                if (code == 14019) {
                    KtvPreferences.putLong("keyKroomShareTimeSuccess" + GlobalUser.getUserId(), System.currentTimeMillis());
                }
                ToastUtils.show(KGCommonApplication.getContext(), message);
            }
        };
        gettimecapsulelayout.loadTimeCapsuleByType(callback, false, 2);
        return true;
    }

    private void forwardOpus() {
        EventBus.getDefault().post(new KtvKRoomEvent(882));
    }

    private void showRewardDialog(TimeCapsule timecapsule) {
        TimeGiftDialog vipDialog = new TimeGiftDialog(LoopLiveShareDelegate.this.comeFrom);
        vipDialog.updateContent(2);
        vipDialog.show();
    }

    @Override
    protected String getTipText() {
        return "登录后每天分享到微信、朋友圈或QQ可领3个时间胶囊";
    }
}
