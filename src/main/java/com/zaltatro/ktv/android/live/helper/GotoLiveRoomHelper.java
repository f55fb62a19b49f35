/*
 * Static helpers that send the user into a live room and into related plugin pages. The entry
 * methods store the entry source, sex and type in static fields. checkAndEnterRoom then gates on
 * the network, login and back-guest state before fetchRoomInfoAndEnter requests the room info. On
 * success it opens either the live-end page (status 0) or the live room, with a Bundle built from
 * the entity and those fields. A static loading flag keeps a second room-info request from
 * starting while one is pending. The other methods load a plugin module and start a named fragment
 * with a prepared Bundle.
 */
package com.zaltatro.ktv.android.live.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.android.live.enitity.LiveRoomEntity;
import com.zaltatro.ktv.android.live.event.FinishLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.GetCreateRoomInfoEvent;
import com.zaltatro.ktv.android.live.protocol.GetCreateRoomInfoProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class GotoLiveRoomHelper {
    private static final String TAG = GotoLiveRoomHelper.class.getName();
	/**
	 * True from the start of a room-info request until its callback returns on any path; while it
	 * is set, fetchRoomInfoAndEnter starts nothing and just returns true.
	 */
	private static boolean loading = false;
	/**
	 * Entry source code, overwritten by every entry method and read by startFragment both for the
	 * tracking event and for FROM_TYPE.
	 */
	private static int fromType = 0;
	/**
	 * Passed on as LIVE_SEX and LIVE_TYPE (mType, next line); enterLiveRoom and
	 * enterLiveRoomWithFlag leave both at 0.
	 */
	private static int mSex = 0;
	private static int mType = 0;

    /**
     * roomId is not passed on: the room is resolved from anchorId alone by the room-info request.
     */
    public static boolean enterLiveRoom(final Context context, final long roomId, long anchorId, int where) {
        return enterLiveRoomWithType(context, roomId, anchorId, where, 0, 0);
    }

	/**
	 * 进入直播间
	 * @param context
	 * @param anchorId
	 * @param where  进入直播间的位置
	 * @return
	 */
	public static boolean enterLiveRoomWithType(final Context context, final long roomId, long anchorId, int where, final int sex, final int type) {
		// Set before any check, so a fetch started later from a login or back-guest dialog
		// callback still reads these values. Returns false when blocked or deferred to a dialog,
		// and true once a request is started or one is already pending.
		fromType = where;
		mSex=sex;
		mType=type;
		return checkAndEnterRoom(context, anchorId, false);
	}
	
	/**
	 * Same flow as enterLiveRoomWithType with sex and type reset to 0. finishAfterPlay makes the
	 * opening step post FinishLiveRoomEvent first and start the new fragment 500 ms later.
	 */
	public static boolean enterLiveRoomWithFlag(final Context context, final long roomId, long anchorId, 
			int where, boolean finishAfterPlay) {
		fromType = where;
		mSex=0;
		mType=0;
		return checkAndEnterRoom(context, anchorId, finishAfterPlay);
	}

    /**
     * Sends a bare room-info request with the application context; it does not touch loading or
     * the progress dialog, so the caller's callback owns the result.
     */
    static void requestCreateRoomInfo(long anchorId, GetCreateRoomInfoProtocol.Callback callback) {
        new GetCreateRoomInfoProtocol(KGCommonApplication.getContext()).request(anchorId, callback);
    }

    private static boolean checkAndEnterRoom(final Context context, final long anchorId, final boolean finishAfterPlay) {
        // Without a network the method shows a toast and returns false before any dialog or
        // request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.ktv_no_network);
            return false;
        }

        // The same label pair is handed to both the login dialog and the back-guest dialog.
        final Pair<String, String> backGuestData = new Pair<>("继续浏览", "继续浏览");
        //判断是否处于登录状态
        if (!UserEnvironment.isLogin()) {
            // Login is re-checked inside the callback, so closing the dialog without logging in
            // enters nothing. The method returns false here because entry, if any, happens later.
            DeviceUtils.showLoginDialog(context, null, null, backGuestData, new OptionClickListener() {
                @Override
                public void onOptionClick(int which) {
                    if (UserEnvironment.isLogin()) {
                        fetchRoomInfoAndEnter(context, anchorId, finishAfterPlay);
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });
            return false;
        } else if (DeviceUtils.isBackGuest(context)) {
            DeviceUtils.showBackGuestDialog(context, backGuestData, 3, new OptionClickListener() {
                @Override
                public void onOptionClick(int which) {
                    if (which == 0) {
                        AppPreferences.getInstance().setBackGuest(false);
                        fetchRoomInfoAndEnter(context, anchorId, finishAfterPlay);
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });
            return false;
        }

        // Only reached when the network is up, the user is logged in and the user is not a back
        // guest.
        return fetchRoomInfoAndEnter(context, anchorId, finishAfterPlay);
    }

    private static boolean fetchRoomInfoAndEnter(final Context context, final long anchorId, final boolean finishAfterPlay) {
        // Reports true to the caller even though no new request is made, so a repeated tap neither
        // starts a second request nor shows an error.
        if (loading) {
            return true;
        }
        loading = true;
        // The entry methods overwrite the static fields before reaching the loading check, so they
        // are copied here and restored before startFragment. Example: enter with where=3, then
        // quickly with where=5; the second call sets fromType=5 and returns at the loading check,
        // and the callback restores 3, so the event tracked is ktv_live_enter_recommend.
        final int reqFromType = fromType;
        final int reqSex = mSex;
        final int reqType = mType;
        // The progress dialog appears only when the context is an AbsFrameworkActivity;
        // dismissProgress mirrors that.
        showProgress(context);
        GetCreateRoomInfoProtocol protocol = new GetCreateRoomInfoProtocol(KGCommonApplication.getContext());
        protocol.request(anchorId, new GetCreateRoomInfoProtocol.Callback() {
            @Override
            public void onSuccess(final LiveRoomEntity roomInfo) {
                dismissProgress(context);
                // startFragment and the own-room check read getPlayerBase(), so a missing player
                // base is treated as an error here unless the room has ended.
                if (roomInfo == null || (roomInfo.getPlayerBase() == null && roomInfo.getStatus() != 0)) {
                    ToastUtils.show(context, "获取房间信息错误");
                    // Every exit from the callback resets loading; a path that skipped this would
                    // block all later entries for the life of the process.
                    loading = false;
                    return;
                }

                // Posted for the ended-room and own-room paths too, but not on the error path
                // above or on failure.
                EventBus.getDefault().post(new GetCreateRoomInfoEvent());
                // An ended room goes to the end page even when its player base is null, which is
                // why the check above allows that case.
                if (roomInfo.getStatus() == 0) {
                    goToLiveEndFragment(roomInfo, finishAfterPlay);
                    loading = false;
                    return;
                }
                // The user is the anchor of the requested room: a tip dialog is shown and the room
                // is not entered.
                if (anchorId == GlobalUser.getUserId()) {
                    DialogHelper.showTipDialog(context, context.getResources().getString(R.string.ktv_live_had_create_room_tip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    loading = false;
                    return;
                }

                GiftResourceManager.getInstance().checkUpdate(true,19);
                // Restores this request's snapshot so startFragment tracks and bundles the values
                // from the call that started it.
                fromType = reqFromType;
                mSex = reqSex;
                mType = reqType;
                startFragment(context, LiveRoomContainerFragment.class, roomInfo, finishAfterPlay);
                loading = false;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                // On failure the server's errorMsg is shown as a toast, after the progress dialog
                // is closed and loading is reset.
                dismissProgress(context);
                loading = false;
                ToastUtils.show(context, errorMsg);
            }
        });
        // True means a request is now pending, not that the room was entered.
        return true;

    }

	private static void startFragment(Context context, final Class<? extends Fragment> c, LiveRoomEntity roomInfo, boolean finishAfterPlay) {
		// Maps the entry source to a tracking event: 1 and 6 send the same event, and values with
		// no case, such as 0 or 2, send none.
		switch (fromType) {
		case 1:
			UmsAgent.trackEvent(context, "ktv_live_h5_ing_raiseapp");
			break;
		case 3:
			UmsAgent.trackEvent(context, "ktv_live_enter_recommend");
			break;
		case 4:
			UmsAgent.trackEvent(context, "ktv_live_enter_new");
			break;
		case 5:
			UmsAgent.trackEvent(context, "ktv_live_enter_playpage");
			break;
		case 6:
			UmsAgent.trackEvent(context, "ktv_live_h5_ing_raiseapp");
			break;
		case 7:
			UmsAgent.trackEvent(context, "ktv_live_enter_nearby");
			break;
		case 8:
			UmsAgent.trackEvent(context, "ktv_live_enter_trend");
			break;
		case 9:
			UmsAgent.trackEvent(context, "ktv_live_enter_push");
			break;
		case 10:
			UmsAgent.trackEvent(context, "ktv_live_enter_message");
			break;
		default:
			break;
		}
		// FRAGMENT_TYPE 0 here opens the room itself, while goToLiveEndFragment uses 1 for the end
		// page. IS_ROOM_ANCHOR is always false because own rooms were stopped earlier.
		final Bundle bundle = new Bundle();
		bundle.putLong("ROOM_ID", roomInfo.getRoomId());
		// The player base is non-null here: the callback rejects a null one unless status is 0,
		// and status 0 never reaches this method.
		bundle.putLong("ANCHOR_ID", roomInfo.getPlayerBase().getPlayerId());
        bundle.putInt("SUPPORT_CONTACT", roomInfo.getSupportContact());
        bundle.putString("ROOM_IMG", roomInfo.getRoomImg());
		bundle.putBoolean("IS_ROOM_ANCHOR", false);
		bundle.putParcelable("LIVE_WALLPAPER", roomInfo.getWallPaper());
		bundle.putInt("LIVE_TYPE", mType);
		bundle.putInt("LIVE_SEX", mSex);
		bundle.putInt(LiveRoomContainerFragment.FROM_TYPE, fromType);
		bundle.putInt(LiveRoomContainerFragment.FRAGMENT_TYPE, 0);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		Handler handler = new Handler();
		// The FinishLiveRoomEvent carries the new room's id, and the new fragment starts 500 ms
		// after it is posted.
		if (finishAfterPlay) {
			EventBus.getDefault().post(new FinishLiveRoomEvent(roomInfo.getRoomId()));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FragmentLauncher.startFragment(c, bundle);
				}
			}, 500);
		} else {
			FragmentLauncher.startFragment(c, bundle);
		}
	}

	/**
	 * The end page gets the whole entity as a Parcelable. A null player base yields IS_ROOM_ANCHOR
	 * false and ANCHOR_ID 0, and the anchor flag is true only when the viewer owns the room.
	 */
	private static void goToLiveEndFragment(LiveRoomEntity roomInfo, boolean finishAfterPlay) {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("flag_live_end_info", roomInfo);
		bundle.putBoolean("IS_ROOM_ANCHOR",
				roomInfo.getPlayerBase() != null
						&& roomInfo.getPlayerBase().getPlayerId() == GlobalUser.getUserId());
		bundle.putLong("ANCHOR_ID",
				roomInfo.getPlayerBase() != null ? roomInfo.getPlayerBase().getPlayerId() : 0);
		bundle.putInt(LiveRoomContainerFragment.FRAGMENT_TYPE, 1);
		// The same finish-then-delay pattern as startFragment, with the same 500 ms.
		if (finishAfterPlay) {
			EventBus.getDefault().post(new FinishLiveRoomEvent(roomInfo.getRoomId()));
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					FragmentLauncher.startFragment(LiveRoomContainerFragment.class, bundle);
				}
			}, 500);
		} else {
			FragmentLauncher.startFragment(LiveRoomContainerFragment.class, bundle);
		}
	}
	
	/**
	 * 跳转到K房
	 * @param roomId
	 * @param recordId
	 * @param playerId
	 */
    public static void jumpToKRoom(Context context, long roomId, long recordId, long playerId, String anchorName,
                                   String anchorHead, String roomSource) {
        // recordId only appears in the debug log; roomId is passed on as the loop room's id.
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "跳到k房 roomId:" + roomId + " recordId:" + recordId + " playerId:" + playerId
                    + " source:" + roomSource);
        }
        enterLoopLiveRoom(context, roomId, playerId, anchorName, anchorHead, roomSource);
	}

	/**
	 * 跳转到聊天室
	 * @param chatId
	 * @param roomId
	 * @param playerId
	 * @param roomSource
	 */
    public static void jumpToChatRoom(Context context, long chatId, int roomId, long playerId, String anchorName,
                                      String anchorHead, String roomSource) {
        // roomId only appears in the debug log; chatId becomes the room id of the star chat room.
        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "跳到聊天室 roomId:" + chatId + " recordId:" + roomId + " playerId:" + playerId
                    + " source:" + roomSource);
        }
        enterStarChatRoom(context, chatId, playerId, anchorName, anchorHead, roomSource);
	}

	/**
	 * 快速进房
	 * @param baseFragment
	 */
	public static void quicklyJoinRoom2(final KtvBaseFragment baseFragment) {
		// Load errors go to DexLoadErrorAction, and quicklyJoinRoom runs only once the component
		// provider is delivered.
		KtvModuleRouter.load("GotoLiveRoomHelper#quicklyJoinRoom").subscribe(new Action1<KtvComponentProvider>() {
			@Override
			public void call(KtvComponentProvider ktvComponentProvider) {
                ktvComponentProvider.getKtvTarget().quicklyJoinRoom(baseFragment);
			}
		}, new DexLoadErrorAction());
	}

    /**
     * 进入轮播间
     *
     * @param context
     * @param chatId
     * @param playerId
     * @param  anchorName
     * @param  anchorHead
     * @param  roomSource
     */
    private static void enterLoopLiveRoom(final Context context, final long chatId, final long playerId,
                                          final String anchorName, final String anchorHead,
                                          final String roomSource) {
        // 是否需要鉴权: 1 表示要鉴权, 0 表示不要鉴权
        int needAuth = "1".equals(roomSource) || "5".equals(roomSource) ? 0 : 1;

        //开始进房间
        final Bundle bundle = new Bundle();
        // The room is opened with an empty password and cover; anchor name, id and avatar come
        // straight from the caller.
        bundle.putLong("room_id", chatId);
        bundle.putString("room_pwd", "");
        bundle.putString("room_followed_user_name", anchorName);
        bundle.putLong("room_followed_user_id", playerId);
        bundle.putString("room_followed_user_avatar", anchorHead);
        // From the rule above: roomSource "1" or "5" gives 0, while "2" or null gives 1.
        bundle.putInt("room_needAuth", needAuth);
        bundle.putString("room_cover", "");
        bundle.putString("room_source", roomSource);
        // The Bundle is complete before loading starts; the fragment is started asynchronously
        // when the plugin module arrives, and load errors go to DexLoadErrorAction.
        KtvSecondModuleLoader.loadSecondPluginWithContext(
                "KtvModuleImplLoopLiveRoomContainerFragment", context).subscribe(new Action1<KtvModule>() {
            @Override
            public void call(final KtvModule ktvModule) {
                ktvModule.getKtvTarget().startSecondFragment("LoopLiveRoomContainerFragment", bundle);
            }

        }, new DexLoadErrorAction());
    }


    /**
     * 进入声优聊天室
     *
     * @param context
     * @param chatId
     * @param playerId
     * @param  anchorName
     * @param  anchorHead
     * @param  roomSource
     */
    private static void enterStarChatRoom(final Context context, final long chatId, final long playerId,
                                          final String anchorName, final String anchorHead,
                                          final String roomSource) {
        // 是否需要鉴权: 1 表示要鉴权, 0 表示不要鉴权
        int needAuth = "1".equals(roomSource) || "5".equals(roomSource) ? 0 : 1;

        //开始进房间
        final Bundle bundle = new Bundle();
        bundle.putLong("room_id", chatId);
        bundle.putString("room_pwd", "");
        bundle.putString("room_followed_user_name", anchorName);
        bundle.putLong("room_followed_user_id", playerId);
        bundle.putString("room_followed_user_avatar", anchorHead);
        bundle.putInt("room_needAuth", needAuth);
        bundle.putString("room_cover", "");
        bundle.putString("room_source", roomSource);


        // The only key this Bundle has beyond the loop-room Bundle; it is always 3.
        bundle.putInt("chat_room_from_type", 3);
        KtvSecondModuleLoader.loadSecondPluginWithContext(
                "KtvModuleImplStarChatContainerFragment", context).subscribe(new Action1<KtvModule>() {
            @Override
            public void call(final KtvModule ktvModule) {
                // The network is checked after the plugin loads, just before the fragment would
                // start, so a lost connection shows a toast instead of opening the room.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(context, R.string.ktv_no_network);
                    return;
                }
                ktvModule.getKtvTarget().startSecondFragment("StarChatContainerFragment", bundle);
            }
        }, new DexLoadErrorAction());
    }




    public static void openKtvCenter(final Bundle bundle, Context source, final boolean isSecondModule) {
        // The plugin path starts KTVCenterFragment. Otherwise the main container is shown and the
        // same Bundle is posted in an ActionInfo event.
        if (isSecondModule) {
            KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImplKTVCenterFragment", source).subscribe(new Action1<KtvModule>() {
                @Override
                public void call(KtvModule ktvModule) {
                    ktvModule.getKtvTarget().startSecondFragment("KTVCenterFragment", bundle);
                }
            }, new DexLoadErrorAction());
        } else {
            FragmentLauncher.showFragment(MainFragmentContainer.class, bundle);
            EventBus.getDefault().post(new ActionInfo(1, 0, bundle));
        }
    }


    public static void openKRoomLevel(final Bundle bundle, Context source) {
        // Starts the level page only after the plugin loads; errors go to DexLoadErrorAction.
        KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImplKRoomLevelContainerFragment", source).subscribe(new Action1<KtvModule>() {
            @Override
            public void call(KtvModule ktvModule) {
                ktvModule.getKtvTarget().startSecondFragment("KRoomLevelContainerFragment", bundle);
            }
        }, new DexLoadErrorAction());
    }


    /**
     * For any context that is not an AbsFrameworkActivity, including null, both this method and
     * showProgress do nothing.
     */
    public static void dismissProgress(final Context context) {
        if (context instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) context).dismissProgressDialog();
        }
    }

    public static void showProgress(final Context context) {
        if (context instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) context).showProgressDialog(382938996, 4);
        }
    }

}
