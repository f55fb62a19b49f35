/*
 * Implements the KtvFrameworkRouter entry points for the second KTV module as a lazily created
 * singleton. A static table maps page names to fragment classes; the lookup and start methods
 * resolve names through it, and several retired names lead to KTVCenterFragment. Room entry either
 * sends a room status request and opens the returned room, or hands a Room to RoomEnterHelper.
 * King PK methods keep one level dialog and two jump delegates as instance state, building each
 * delegate on first use from the fragment passed in. Other methods post time capsule data on
 * EventBus, send score feedback as JSON and open the gold exchange page after login.
 */
package com.zaltatro.ktvsecond.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.google.gson.Gson;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.accompany.AccFeedBackFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkLoadListener;
import com.zaltatro.ktv.android.kingpk.KingPkPresenter;
import com.zaltatro.ktv.android.kingpk.activity.DougeRankingFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkDougeMainFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkMainFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkMatchFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkProcessFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkRecordListFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkStarZoneSingerListFragment;
import com.zaltatro.ktv.android.kingpk.activity.MainGoldChangeFragment;
import com.zaltatro.ktv.android.kingpk.activity.ZoneDougeGuestRecordFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.BattleInviteManager;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkGoBattleEntranceDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkGetLevelDialog;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kroom.activity.KRoomLevelContainerFragment;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.kroom.activity.KTVSearchFragment;
import com.zaltatro.ktv.android.kroom.activity.KtvCenterListFragment;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.request.TimeCapsuleRequest;
import com.zaltatro.ktv.android.kroom.support.RoomEnterHelper;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.request.GetRoomFocusList;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatContainerFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.event.KRoomFocusProtocol;
import com.zaltatro.ktv.android.withdrawscash.activity.BindingMobilePhoneFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.CertificationFailedFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.CertificationSubmittedFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.ExchangeCBFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.FansContributeFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.ManualCertificationFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.PasswordSettingFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.SafeStepFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.SecuritySettingFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.TotalProfitFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.ValidateBindedMobilePhoneFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.WithdrawFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.WithdrawLimitFragment;
import com.zaltatro.ktv.framework.common.KtvFrameworkRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KtvSecondModuleImpl extends KtvFrameworkRouter {
    /**
     * Page name to fragment class table. It is filled once in the static initializer and only read
     * afterwards.
     */
    private static Map<String, Class<?>> nameClassMap;
    /**
     * Built from the first fragment that needs it and reused by later match and battle jumps, even
     * when they pass a different fragment.
     */
    private KingPkJumpDelegate kingPkGoMatchDelegate;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile KtvSecondModuleImpl instance;
    private KingPkGetLevelDialog kingPkGetLevelDialog;
    /**
     * The context the current dialog was built with. It is compared by reference, and the
     * singleton holds it until a different context replaces it.
     */
    private Context kingPkGetLevelDialogContext;
    /**
     * Set by initKingPkGoBattleEntranceDelegate. openKingPkBattle creates it on first use and
     * reuses it afterwards.
     */
    private KingPkGoBattleEntranceDelegate kingPkGoBattleEntranceDelegate;


    /**
     * The check outside the lock skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static KtvSecondModuleImpl getInstance() {
        if (instance == null) {
            synchronized (KtvSecondModuleImpl.class) {
                if (instance == null) {
                    instance = new KtvSecondModuleImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the router.
     */
    private KtvSecondModuleImpl(){}

    static {
        // ArrayMap stores entries in sorted arrays and finds keys by binary search. For a fixed
        // table like this it uses less memory than a HashMap.
        nameClassMap = new ArrayMap<>();
        //旧页面名统一跳转到K房中心
        nameClassMap.put("MatchAuditionFragment", KTVCenterFragment.class);
        nameClassMap.put("AuditionMainFragment", KTVCenterFragment.class);
        nameClassMap.put("AuditionRadioFragment", KTVCenterFragment.class);
        nameClassMap.put("MatchRankingFragment", KTVCenterFragment.class);
        nameClassMap.put("JudgeDayRankListFragment", KTVCenterFragment.class);

        // The current center page is also registered under its own name.
        nameClassMap.put("KTVCenterFragment", KTVCenterFragment.class);
        // Keys are case-sensitive. The key is KTVCenterListFragment while the class is
        // KtvCenterListFragment, so callers must use the key's spelling.
        nameClassMap.put("KTVCenterListFragment", KtvCenterListFragment.class);
        nameClassMap.put("KTVSearchFragment", KTVSearchFragment.class);
        //kroom
        nameClassMap.put("LoopLiveRoomContainerFragment", LoopLiveRoomContainerFragment.class);
        nameClassMap.put("AccFeedBackFragment", AccFeedBackFragment.class);

        nameClassMap.put("KingPkMatchFragment", KingPkMatchFragment.class);
        // The match page opens the PK process page by this name once a match is found
        // (KingPkMatchController.onMatchResult); it was missing from the table, so nothing opened.
        nameClassMap.put("KingPkProcessFragment", KingPkProcessFragment.class);
        nameClassMap.put("KingPkMainFragment", KingPkMainFragment.class);
        nameClassMap.put("KingPkBattleFragment", KingPkBattleFragment.class);
        nameClassMap.put("KingPkSongSelectFragment", KingPkSongSelectFragment.class);

        //等级房详情主页
        nameClassMap.put("KRoomLevelContainerFragment", KRoomLevelContainerFragment.class);

        nameClassMap.put("CertificationFailedFragment", CertificationFailedFragment.class);
        nameClassMap.put("CertificationSubmittedFragment", CertificationSubmittedFragment.class);
        nameClassMap.put("SafeStepFragment", SafeStepFragment.class);
        nameClassMap.put("ManualCertificationFragment", ManualCertificationFragment.class);
        nameClassMap.put("WithdrawLimitFragment", WithdrawLimitFragment.class);
        nameClassMap.put("SecuritySettingFragment", SecuritySettingFragment.class);
        nameClassMap.put("TotalProfitFragment", TotalProfitFragment.class);
        nameClassMap.put("BindingMobilePhoneFragment", BindingMobilePhoneFragment.class);
        nameClassMap.put("ExchangeCBFragment", ExchangeCBFragment.class);
        nameClassMap.put("FansContributeFragment", FansContributeFragment.class);
        nameClassMap.put("PasswordSettingFragment", PasswordSettingFragment.class);
        nameClassMap.put("ValidateBindedMobilePhoneFragment", ValidateBindedMobilePhoneFragment.class);
        nameClassMap.put("WithdrawFragment", WithdrawFragment.class);

        nameClassMap.put("KingPkRecordListFragment", KingPkRecordListFragment.class);
        nameClassMap.put("KingPkDougeMainFragment", KingPkDougeMainFragment.class);
        nameClassMap.put("DougeRankingFragment", DougeRankingFragment.class);
        nameClassMap.put("ZoneDougeGuestRecordFragment", ZoneDougeGuestRecordFragment.class);
        nameClassMap.put("KingPkStarZoneSingerListFragment", KingPkStarZoneSingerListFragment.class);
        nameClassMap.put("StarChatContainerFragment", StarChatContainerFragment.class);
    }


    @Override
    public Class getKtvSecondBaseFragmentClass(String fragmentName) {
        // A name that is not in the table, such as a misspelled key, yields null.
        if(null != nameClassMap)
            return nameClassMap.get(fragmentName);
        return null;
    }

    @Override
    public boolean startSecondFragment(String fragmentName, Bundle bundle) {
        // Adds the page to history by default.
        return startSecondFragment(fragmentName, bundle, true);
    }

    @Override
    public boolean startSecondFragment(String fragmentName, Bundle bundle, boolean addToHistory) {
        try {
            // The class comes straight from the table through an unchecked cast. Any exception
            // from FragmentLauncher is caught and reported as false, so true only means
            // startFragment returned without throwing.
            FragmentLauncher.startFragment((Class<? extends Fragment>) nameClassMap.get(fragmentName), bundle, addToHistory);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean startFragmentFromRecent(String fragmentName, Bundle bundle) {
        try {
            // Same lookup and error handling as startSecondFragment, but it goes through
            // startFragmentFromRecent and takes no history flag.
            FragmentLauncher.startFragmentFromRecent((Class<? extends Fragment>) nameClassMap.get(fragmentName), bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getTimeCapsuleInfo() {
        // The result reaches listeners only through EventBus; the caller gets nothing back.
        TimeCapsuleRequest timeCapsuleRequest = new TimeCapsuleRequest(KGCommonApplication.getContext());
        timeCapsuleRequest.loadTimeCapsule(new TimeCapsuleRequest.TimeCapsuleCallback() {

            @Override
            public void onSuccess(TimeCapsule response) {
                success((TimeCapsule) response);
            }

            // A null response posts nothing. The event is tagged with LoopLiveRoomFragment.roomId
            // as read when the response arrives, not with a room captured when the request was
            // sent.
            public void success(TimeCapsule info) {
                if (info != null) {
                    //时光胶囊信息
                    EventBus.getDefault().post(new KtvKRoomEvent(870, info).setRoomId(LoopLiveRoomFragment.roomId));
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
            }
        }, false);
    }

    @Override
    public void quickStartKroom(final Activity act, int bizType, KtvBaseFragment ktvBaseFragment, Bundle bundle) {
        // Delegates with dotalPartyType 0.
        quickStartKroom(act, bizType, 0, ktvBaseFragment, bundle);
    }

    @Override
    public void quickStartKroom(final Activity act, int bizType, int dotalPartyType, final KtvBaseFragment ktvBaseFragment, final Bundle bundle) {
        // The loading dialog is shown before the request. The failure path and the success path
        // both dismiss it.
        ProgressDialogHelper.getInstance(act).showLoading(ktvBaseFragment);
        RoomStatusRequest roomStatusRequest = new RoomStatusRequest(act);
        // The request is keyed by the logged-in player id from GlobalUser together with bizType
        // and dotalPartyType.
        roomStatusRequest.requestRoomStatusByBizType(GlobalUser.getPlayerId(), bizType, dotalPartyType, new RoomStatusRequest.RoomStatusCallback() {
            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // Failure is tracked only when the bundle holds room_source. Bundle.getString
                // falls back to 14 only when the stored value is null or not a String.
                if(bundle != null && bundle.containsKey("room_source")){
                    UmsAgent.trackEventWithValue(act, "ktv_kroom_enterktv_fail_v130", bundle.getString("room_source", "14"));
                }
                ProgressDialogHelper.getInstance(act).dismissLoading();
                ToastUtils.show(act, errMsg);
            }

            @Override
            public void onSuccess(RoomStatus response) {
                success((RoomStatus) response);
            }

            public void success(RoomStatus response) {
                ProgressDialogHelper.getInstance(act).dismissLoading();
                // A room_id of -1 is treated as no room available. Any other id opens the loop
                // live room and passes the caller's bundle through.
                if (response.room_id != -1) {
                    RoomLauncher.openLoopLiveRoomWithBundle(ktvBaseFragment, response.room_id, null, 1, null, 1, "0", bundle);
                } else {
                    // Same tracking event as the failure path, but here the fallback value is 0.
                    if(bundle != null && bundle.containsKey("room_source")){
                        UmsAgent.trackEventWithValue(act, "ktv_kroom_enterktv_fail_v130", bundle.getString("room_source", "0"));
                    }
                    //暂无可用房间
                    ToastUtils.show(act, "暂无可用房间");
                }
            }
        });
    }

    @Override
    public void joinRoom(KtvBaseFragment delegate, Room roomInfo, int position, String enterType) {
        // Enter type 23 clears the static KTVCenterFragment.pageVisible, and every other type,
        // including null, sets it. The flag keeps that value after the room is entered.
        if ("23".equals(enterType)) {
            KTVCenterFragment.pageVisible = false;
        } else {
            KTVCenterFragment.pageVisible = true;
        }
        // Each call builds a new RoomEnterHelper for the fragment and room; enterRoom receives the
        // enter type and the list position.
        RoomEnterHelper roomEnterHelper = new RoomEnterHelper(delegate, roomInfo);
        roomEnterHelper.enterRoom(enterType, position);
    }

    @Override
    public void getKroomList(Activity delegate, int page, Song songInfo, boolean withSong, KRoomFocusProtocol.KRoomFocusCallback callback) {
        // Pass-through: the results reach the caller's callback, not this class.
        GetRoomFocusList getRoomFocusList = new GetRoomFocusList(delegate);
        getRoomFocusList.getRoomFocusList(page, songInfo, withSong, callback);
    }

    @Override
    public void gotoRoomFragment(KtvBaseFragment delegate, long roomId, String roomName, int roomScene, String password, int sourceType, String sourceDetail, Bundle args) {
        // Pass-through to RoomLauncher with every argument unchanged.
        RoomLauncher.openLoopLiveRoomWithBundle(delegate, roomId, roomName, roomScene, password, sourceType, sourceDetail, args);
    }

    @Override
    public Dialog showGetKingPkLevelDialog(AssignKingPkLevelInfo assignKingPkLevelInfo,Context context) {
        // The dialog is built with the caller's context and reused while the context stays the
        // same. Later calls only replace the level info, and show the dialog again if it is hidden.
        if (kingPkGetLevelDialog == null || kingPkGetLevelDialogContext != context) {
            kingPkGetLevelDialog = new KingPkGetLevelDialog(context);
            kingPkGetLevelDialogContext = context;
        }
        kingPkGetLevelDialog.setLevelInfo(assignKingPkLevelInfo);
        if (!kingPkGetLevelDialog.isShowing())
            kingPkGetLevelDialog.showDialog();
        return kingPkGetLevelDialog;
    }

    @Override
    public void jumpKingPkMatchFragment() {
        // The cast on null selects the KingPkCompetitorLevel overload of openSongSelect.
        KingPkHelper.openSongSelect((KingPkCompetitorLevel) null);
    }

    @Override
    public void initKingPkGoBattleEntranceDelegate(KtvBaseFragment delegate){
        // Each call replaces the field with a new delegate bound to this fragment and registers it
        // on that fragment.
        kingPkGoBattleEntranceDelegate = new KingPkGoBattleEntranceDelegate(delegate);
        delegate.addDelegate(kingPkGoBattleEntranceDelegate);
    }

    @Override
    public void openKingPkBattle(KtvBaseFragment delegate,View view, long matchid) {
        // Built from the fragment passed here the first time only. Later calls reuse it even if
        // they pass another fragment.
        if(kingPkGoBattleEntranceDelegate==null){
            initKingPkGoBattleEntranceDelegate(delegate);
        }
        if(kingPkGoBattleEntranceDelegate!=null)
            kingPkGoBattleEntranceDelegate.openBattle( view, matchid);
    }

    @Override
    public void initKingPkGoMatchDelegate(KtvBaseFragment delegate){
        // Each call replaces the shared match delegate with one bound to this fragment and
        // registers it there.
        kingPkGoMatchDelegate = new KingPkJumpDelegate(delegate);
        delegate.addDelegate(kingPkGoMatchDelegate);
    }

    @Override
    public void jumpDefiniteMatchFragment(KtvBaseFragment delegate,int type, int level) {
        // Lazily created as in openKingPkBattle, so the first caller's fragment is the one it is
        // bound to.
        if(kingPkGoMatchDelegate==null){
            initKingPkGoMatchDelegate(delegate);
        }
        if(kingPkGoMatchDelegate!=null) {
            // The shared delegate receives the type and level, then jumps with a null competitor
            // level; the cast picks the jumpToMatch overload.
            kingPkGoMatchDelegate.setMatchType(type);
            kingPkGoMatchDelegate.setPlayLevel(level);
            kingPkGoMatchDelegate.jumpToMatch((KingPkCompetitorLevel) null);
        }
    }

    @Override
    public void jumpFriendBattleMatchFragment(KtvBaseFragment delegate, int isSolo, int pkMode) {
        if(kingPkGoMatchDelegate==null){
            initKingPkGoMatchDelegate(delegate);
        }
        if(kingPkGoMatchDelegate!=null) {
            // isSolo is passed through setPlayLevel, the same setter jumpDefiniteMatchFragment
            // uses for the level.
            kingPkGoMatchDelegate.setPlayLevel(isSolo);
            kingPkGoMatchDelegate.jumpToBattle(pkMode);
        }
    }

    @Override
    public void startKingPkSelectSongFragment(KtvBaseFragment delegate,Bundle bundle,boolean fromFluoga) {
        // When fromFluoga is set and a fragment is given, the song select page replaces the
        // current fragment in place. Otherwise, including when delegate is null, FragmentLauncher
        // starts it as a new page.
        if(fromFluoga && delegate!=null) {
            delegate.replaceFragment(KingPkSongSelectFragment.class, bundle);
            return;
        }
        FragmentLauncher.startFragment(KingPkSongSelectFragment.class, bundle);
    }

    @Override
    public void startLoopLiveFragment(KtvBaseFragment delegate, Room roomInfo, String UmsRoomInfo) {
        // Uses RoomEnterHelper's single-argument enterRoom with UmsRoomInfo. Unlike joinRoom, it
        // leaves KTVCenterFragment.pageVisible unchanged.
        RoomEnterHelper roomEnterHelper = new RoomEnterHelper(delegate, roomInfo);
        roomEnterHelper.enterRoom(UmsRoomInfo);
    }



    @Override
    public void kingPkScoreQuestionFeedback(Context context, long pkId, int feedbackType, String desc,
            List<String> filePath, final KingPkLoadListener callback) {
        KingPkKeyNodeRequest remoteRequest = new KingPkKeyNodeRequest(context);
        // The JSON body holds feedbackType, feedbackDesc and, only when filePath is non-null, the
        // logUrl list. For example, type 2 with desc x and no files gives an object with just the
        // feedbackType and feedbackDesc keys. Gson skips a null desc by default.
        Map<String, Object> formValues = new HashMap<>();
        formValues.put("feedbackType", feedbackType);
        formValues.put("feedbackDesc", desc);
        if(filePath!=null){
            formValues.put("logUrl", filePath);
        }
        String content = "";
        Gson gson = new Gson();
        // If serialization throws, the error is logged, content keeps its initial value and the
        // request is still sent.
        try {
            content = gson.toJson(formValues);
        }catch (Exception e){
            LogUtils.error(e);
        }
        // The feedback goes out as a key node for pkId, carrying the JSON content.
        remoteRequest.sendKeyNode(pkId, 0, 22
                , 0f, content, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                    @Override
                    public void onFailure(int errCode, String errMsg,
                                          ProtocolError error) {
                        // The listener is optional, so each path checks it for null.
                        if(callback!=null){
                            callback.onFailure(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(KingPkKeyNodeResponse response) {
                        success((KingPkKeyNodeResponse) response);
                    }

                    public void success(KingPkKeyNodeResponse r) {
                        // Only getSuccess() == 1 counts as success. A null response or any other
                        // value reports failure with the response's error code and message, or 0
                        // and an empty message when the response is null.
                        if (r != null && r.getSuccess() == 1) {
                            if(callback!=null){
                                callback.onSuccess();
                            }
                        } else {
                            int errCode = 0;
                            String errMsg = "";
                            if(r!=null){
                                errCode = r.getErrCode();
                                errMsg = r.getErrMsg();
                            }
                            if(callback!=null){
                                callback.onFailure(errCode, errMsg);
                            }
                        }
                    }
                });
    }

    @Override
    public KingPkPresenter initDougeBattleInvite(AbsBaseFragment mDelegate, KingPkFlags flags) {
        // A new BattleInviteManager is created on each call; nothing is cached here.
        return new BattleInviteManager(mDelegate,flags);
    }

    /**
     * 打开金币兑换页，未登录时先登录
     */
    @Override
    public void startMainGoldChangeFragment() {
        // A logged-in user goes straight to the page. The instanceof check avoids opening a second
        // copy when it is already the current fragment.
        if (GlobalUser.hasPlayerId()) {
            if(!(FragmentLauncher.getCurrentFragment() instanceof MainGoldChangeFragment)){
                FragmentLauncher.startFragment(MainGoldChangeFragment.class, null);
            }
        } else {
            // Without a current fragment there is no activity to log in from, so nothing happens.
            if(FragmentLauncher.getCurrentFragment() != null){
                GlobalUser.login(FragmentLauncher.getCurrentFragment().getActivity(), "startMainGoldChangeFragment", new GlobalUser.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Checked again after login because the current fragment may have changed
                        // while login ran.
                        if (!(FragmentLauncher.getCurrentFragment() instanceof MainGoldChangeFragment)) {
                            FragmentLauncher.startFragment(MainGoldChangeFragment.class, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            }
        }
    }

    @Override
    public void quicklyJoinRoom(final KtvBaseFragment fragment) {
        // A null fragment returns at once, because its context is needed for login, the request
        // and toasts.
        if(fragment == null){
            return;
        }
        // The room lookup is wrapped in a Runnable and handed to LoginLauncher.runAfterLogin under
        // this caller tag.
        LoginLauncher.runAfterLogin(fragment.getContext(), "KtvSecondModuleImpl.quicklyJoinRoom", new Runnable() {
            @Override
            public void run() {
                RoomStatusRequest roomStatusRequest = new RoomStatusRequest(fragment.getContext());
                // Unlike quickStartKroom, this uses requestRoomStatus with 0 instead of a bizType
                // and shows no loading dialog. It opens the room through openLoopLiveRoomWithAuth
                // with the returned mic_type.
                roomStatusRequest.requestRoomStatus(GlobalUser.getPlayerId(), 0, new RoomStatusRequest.RoomStatusCallback() {
                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError error) {
                        ToastUtils.show(fragment.getContext(), errMsg);
                    }

                    @Override
                    public void onSuccess(RoomStatus response) {
                        success((RoomStatus) response);
                    }

                    public void success(RoomStatus response) {
                        if (response.room_id != -1) {
                            RoomLauncher.openLoopLiveRoomWithAuth(fragment, response.room_id, null, 1, null, 1, response.mic_type, "");
                        } else {
                            //暂无可用房间
                            ToastUtils.show(fragment.getContext(), "暂无可用房间");
                        }
                    }
                });
            }
        }) ;
    }

    @Override
    public Class<? extends KtvBaseFragment> getKtvSecondBaseFragment(String fragmentName) {
        // Same table lookup as getKtvSecondBaseFragmentClass, cast to a KtvBaseFragment class for
        // callers that need that type.
        if(null != nameClassMap)
            return (Class<? extends KtvBaseFragment>) nameClassMap.get(fragmentName);
        return null;
    }
}
