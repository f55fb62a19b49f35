/*
 * Lets a live K room user invite friends from the room's invite header and reports each successful
 * share. setView finds the header views, hides the contacts row, and binds click handlers. Three
 * invite buttons pass a share type to shareRoom, and doShareRoom then takes one of two paths. If
 * the config switch is on, it loads a share image and opens a KRoomShareDialog. Otherwise it opens
 * a RoomSharePanel whose callbacks run the coin task and stats reports, post an event, and then
 * pass on to this delegate's own toast handlers.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomContactFriendFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.gift.KRoomShareDialog;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry2;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * Serves as both a WeChat share callback and a generic share callback, so the panel callbacks in
 * doShareRoom can pass on to the toast methods at the end of the class.
 */
public class InviteFriendsHeadDelegate extends LiveRoomDelegate implements ShareCallback, KTVWXEventHandler.WxShareCallback {
    private TextView inviteContactsView;
    private TextView inviteQqView;
    private TextView inviteWeChatView;
    private TextView inviteSinaView;
    private TextView myFriendsView;
    private TextView noFriendsView;
    private View contactArrowView;
    private View dividerView;
    /**
     * Passed to the invite-contacts page and to both share paths. shareRoom checks it for null
     * before any share starts.
     */
    private RoomInfo roomInfo;
    /**
     * Sent as a stats parameter in reportShareSuccess.
     */
    private String chatRoomFlag = "";

    public InviteFriendsHeadDelegate(KtvBaseFragment fragment, RoomInfo roomInfo) {
        super(fragment);
        this.roomInfo = roomInfo;
        // A room with isChatRoom of 1 gives "1". Any other value, such as 0, gives the empty
        // string.
        this.chatRoomFlag = roomInfo.isChatRoom == 1 ? "1" : "";
    }

    /**
     * Must run before bindClickListeners, because that method sets listeners on the fields
     * assigned here.
     */
    private void initViews(View view) {
        this.inviteContactsView = (TextView) view.findViewById(R.id.homepage_user_invite_contacts);
        this.inviteQqView = (TextView) view.findViewById(R.id.homepage_user_invite_qq);
        this.inviteWeChatView = (TextView) view.findViewById(R.id.homepage_user_invite_we_chat);
        this.inviteSinaView = (TextView) view.findViewById(R.id.homepage_user_invite_sin);
        this.myFriendsView = (TextView) view.findViewById(R.id.my_friends);
        this.noFriendsView = (TextView) view.findViewById(R.id.friend_no_date);
        this.contactArrowView = view.findViewById(R.id.ktv_k_room_contact_arrow);
        this.dividerView = view.findViewById(R.id.line1);
        // The contacts entry, its arrow and the divider are hidden, but the
        // contacts click listener is still bound below.
        this.inviteContactsView.setVisibility(View.GONE);
        this.contactArrowView.setVisibility(View.GONE);
        this.dividerView.setVisibility(View.GONE);
    }

    @Override
    public void setView(View view) {
        // The parent setView runs first, then the views are looked up, then the listeners are
        // bound. Binding before the lookup would hit null fields.
        super.setView(view);
        initViews(view);
        bindClickListeners();
    }

    /**
     * Each listener records the click with DataCollector and then runs its own handleClick, so
     * every button's real action lives in handleClick.
     */
    protected void bindClickListeners() {
        this.inviteContactsView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // Sends a trace event for the contacts invite click, tagged with the activity and
                // a source label.
                BackgroundServiceUtil.trace(new BaseTask(InviteFriendsHeadDelegate.this.activity, EasyTraceEvents2.communicationBtnClick).setFo("K房邀请"));
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_K_ROOM_INFO", InviteFriendsHeadDelegate.this.roomInfo);
                ((KtvBaseFragment) InviteFriendsHeadDelegate.this.fragmentRef.get()).startFragment(KRoomContactFriendFragment.class, bundle);
            }

            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is swallowed, so a tracking failure never
                // stops handleClick from running.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }
        });
        this.inviteQqView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The view held in inviteQqView passes share type 4. In the success callback, type
                // 4 also sends its own UmsAgent event.
                InviteFriendsHeadDelegate.this.shareRoom(4);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }
        });
        this.inviteWeChatView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The view held in inviteWeChatView passes share type 2.
                InviteFriendsHeadDelegate.this.shareRoom(2);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }
        });
        this.inviteSinaView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The view held in inviteSinaView passes share type 6. In the success callback,
                // type 6 also sends its own UmsAgent event.
                InviteFriendsHeadDelegate.this.shareRoom(6);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }
        });
    }

    /**
     * Guards the share. With no room, it shows a toast and a debug log and returns. With no
     * fragment, it returns without any message.
     */
    private void shareRoom(int position) {
        RoomInfo roomInfo2 = this.roomInfo;
        if (roomInfo2 == null) {
            ToastUtils.show(this.activity, "还未连接房间成功");
            LogUtils.debug("LiveInviteFriendsHeadDe", "没有获取到房间信息");
        } else if (getFragment() != null) {
            // No ShareEntry2 is built on this path, so the dialog's setShareInfo receives null.
            doShareRoom(this.activity, roomInfo2, getFragment(), null, position);
        }
    }

    private void doShareRoom(Activity activity, final RoomInfo mRoomInfo, final KtvBaseFragment fragment, final ShareEntry2 shareEntry, final int shareType) {
        // The last success time is stored per user, by appending the user id to the key. It reads
        // 0 when nothing is stored.
        long shareSuccessTime = KtvPreferences.getLong("keyKroomShareTimeSuccess" + GlobalUser.getUserId(), 0L);
        long nowTime = System.currentTimeMillis();
        // Despite its name, this is a config switch that defaults to true. It picks the dialog
        // path over the panel path.
        final boolean isDayFirstShare = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.kroomSwitchShare, true);
        // True when the stored success time falls on a different day from now, or when no user is
        // logged in, whatever the stored time.
        final boolean isFirstShare = DateUtils2.isDifferentDay(shareSuccessTime, nowTime) || !GlobalUser.isLoggedIn();
        // When enabled by config, the share image is loaded first and shown in the share dialog.
        if (isDayFirstShare) {
            // The image URL depends on the app edition: primary, secondary, or any other. The
            // dialog is built only inside onResourceReady, so it appears only after the image has
            // loaded.
            Glide.with(fragment).load(KtvNetworkUtil.isPrimaryEdition() ? "http://images.example/v2/sing_img/20181019111359383375.jpg" : KtvNetworkUtil.isSecondaryEdition() ? "http://images.example/v2/sing_img/20190626105345807721.png" : "http://images.example/v2/sing_img/20200409135730460877.png").into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable bVar, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The image loads asynchronously, so the fragment may have died by the time it
                    // arrives. In that case no dialog is created.
                    if (fragment != null && fragment.isAlive()) {
                        KRoomShareDialog dialog = new KRoomShareDialog(InviteFriendsHeadDelegate.this.activity, InviteFriendsHeadDelegate.this.getFragment(), isFirstShare);
                        dialog.setShareInfo(shareEntry);
                        dialog.setScene(LoopLiveRoomFragment.roomType);
                        dialog.setShareImage(bVar);
                        dialog.setShareStatus(5);
                        dialog.setShareState(shareType, true);
                        // The dialog gets the share info, scene, image, status 5, the share type,
                        // and the room. These are the same values passed down from shareRoom.
                        dialog.bindRoomInfo(mRoomInfo);
                    }
                }
            });
            // The dialog path ends here, and none of the panel callbacks below are installed.
            return;
        }
        // The panel path builds share content from the room and opens a RoomSharePanel for the
        // chosen share type.
        ShareContent content = RoomUtils.buildShareInfo(mRoomInfo);
        RoomSharePanel sharePanel = new RoomSharePanel(activity, shareType);
        sharePanel.setShareContent(content);
        // On success, this reports the coin task and the share stats, posts event 882, shows the
        // delegate's success toast, and then logs a WeChat UmsAgent event. Cancel and fail pass
        // straight to the delegate.
        sharePanel.setWxShareCallback(new KTVWXEventHandler.WxShareCallback() {
            @Override
            public void onSuccess() {
                InviteFriendsHeadDelegate.this.reportShareComplete();
                InviteFriendsHeadDelegate.this.reportShareSuccess(shareType);
                InviteFriendsHeadDelegate.this.postEvent(882);
                InviteFriendsHeadDelegate.this.onSuccess();
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_weixin", String.valueOf(34), String.valueOf(LoopLiveRoomFragment.roomType));
            }

            @Override
            public void onCancel() {
                InviteFriendsHeadDelegate.this.onCancel();
            }

            @Override
            public void onFail() {
                InviteFriendsHeadDelegate.this.onFail();
            }
        });
        // Success follows the same order as the WeChat callback. It then sends an extra UmsAgent
        // event only for type 4 or type 6. Failure and cancel pass straight to the delegate.
        sharePanel.setShareCallback(new ShareCallback() {
            @Override
            public void onInviteFailed(ShareError err) {
                InviteFriendsHeadDelegate.this.onInviteFailed(err);
            }

            @Override
            public void onInviteSucceeded(ShareSuccess info) {
                InviteFriendsHeadDelegate.this.reportShareComplete();
                InviteFriendsHeadDelegate.this.reportShareSuccess(shareType);
                InviteFriendsHeadDelegate.this.postEvent(882);
                InviteFriendsHeadDelegate.this.onInviteSucceeded(info);
                int type = shareType;
                if (type == 4) {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_qq", String.valueOf(34), String.valueOf(LoopLiveRoomFragment.roomType));
                } else if (type == 6) {
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_sina", String.valueOf(34), String.valueOf(LoopLiveRoomFragment.roomType));
                }
            }

            @Override
            public void onShareCancelled(ShareCancel info) {
                InviteFriendsHeadDelegate.this.onShareCancelled(info);
            }
        });
        // The initiator comes from the fragment's page key. This line dereferences getFragment()
        // directly, relying on the null check made earlier in shareRoom.
        sharePanel.showShare(getActivity2(), Initiator.fromPageKey(getFragment().getPageKey()));
    }

    @Override
    public void onInviteFailed(ShareError errInfo) {
        // Shows a toast that adds the error's message to a fixed prefix.
        ToastUtils.show(getActivity2(), "邀请失败：" + errInfo.getMessage());
    }

    @Override
    public void onInviteSucceeded(ShareSuccess shareSuccess) {
        ToastUtils.show(getActivity2(), "邀请成功");
    }

    /**
     * Cancelling a share does nothing, and neither does the WeChat onCancel below.
     */
    @Override
    public void onShareCancelled(ShareCancel shareCancel) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Both onSuccess and onInviteSucceeded show the same success toast.
     */
    @Override
    public void onSuccess() {
        ToastUtils.show(getActivity2(), "邀请成功");
    }

    @Override
    public void onFail() {
        ToastUtils.show(getActivity2(), "邀请失败");
    }

    /**
     * Maps the share type to the first stats parameter. Type 2 gives "1", 3 gives "2", 4 gives
     * "3", 5 gives "5", and 6 gives "4". Any other type sends no event. Every event also carries
     * "5", an empty string, chatRoomFlag, and the room id.
     */
    private void reportShareSuccess(int shareType) {
        if (shareType != 2) {
            if (shareType != 3) {
                if (shareType != 4) {
                    if (shareType != 5) {
                        if (shareType == 6) {
                            UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_click_share_success", "4", "5", "", this.chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                        }
                    } else {
                        UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_click_share_success", "5", "5", "", this.chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                    }
                } else {
                    UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_click_share_success", "3", "5", "", this.chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                }
            } else {
                UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_click_share_success", "2", "5", "", this.chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            }
        } else {
            UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_click_share_success", "1", "5", "", this.chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
        }
    }

    /**
     * Runs before reportShareSuccess on both success callbacks. It requests coin task 1007 with a
     * fixed task label.
     */
    private void reportShareComplete() {
        KingPkCoinHelper.requestCoinTask("完成分享K房或直播", 1007);
    }
}
