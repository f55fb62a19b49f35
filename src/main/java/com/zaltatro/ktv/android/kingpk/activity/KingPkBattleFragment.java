/*
 * Hosts a three-tab screen (recommend, friends, fans) for inviting players to a king PK battle and
 * tracks which players currently hold an invite. Arguments and saved state are read before the
 * view is built, and then a share delegate, a battle delegate and a location delegate are attached
 * to the view. Invites go out through KingPkHelper.sendInvite, and each one starts a 15-second
 * handler message (what 160) that later withdraws it. KingPkEvent bus events add, remove or clear
 * entries in the shared invitedPkIds set, and every change to that set is forwarded to each live
 * tab fragment.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.delegate2.BattleInviteManager;
import com.zaltatro.ktv.android.kingpk.delegate2.LocationDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkBattleDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkBattleShareDelegate;
import com.zaltatro.ktv.android.kingpk.dialog.DougeOfflineInviteDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkInvite;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 好友PK邀请主界面
 *
 */
@FragmentId(id = 351382172)
public class KingPkBattleFragment extends BaseKingPkSwipeContainerFragment implements KingPkInvite,View.OnClickListener, DougeOfflineInviteDialog.ShareListener {

	private KingPkInviteMsg invitePkMsg;

    /**
     * Set from arguments or from a bus event of type 14; posted as an event-8 invite by
     * autoInvitePlayer and cleared on every pause.
     */
    private KingPkInviteMsg autoInviteMsg;

    /**
     * Player ids with an invite still awaiting an answer; created lazily and also filled from
     * BattleInviteManager's pending entries when the view is created.
     */
    private Set<Long> invitedPkIds;

    /**
     * Restored from arguments or saved state and passed to the battle delegate as its pk id.
     */
    private long invitePlayerId;

    private int autoPopupShareType;

    /** 好友PK来源 **/
	private int fromType;

    /**
     * Created on the first offline invite and reused after that; its share callbacks arrive in
     * onShare.
     */
    private DougeOfflineInviteDialog offlineInviteDialog;
	
	private KingPkBattleShareDelegate inviteController;

    /**
     * Battle delegate; many of the handlers below do nothing until initTitleBar has created it.
     */
    private KingPkBattleDelegate invitePresenter;

    private LocationDelegate inviteDelegate;

	/**
	 * One-based tab code set in onTabChanged; an empty string means no tab change has happened
	 * yet.
	 */
	private String lastTypeCode = "";

	/**
	 * Returns the stored auto-invite message, which may be null after a pause.
	 */
	public KingPkInviteMsg updateConnectionStatus(){
	    return autoInviteMsg;
    }

    @Override
    public Set<Long> getInviteUserIds() {
        return invitedPkIds;
    }

    @Override
    public long getInviteRoomId() {
       // When no room id has been accepted yet, the share delegate's pk id is used instead, so a
       // room the user created still counts as active.
       if(invitePkId==0&&inviteController!=null){
            return inviteController.getPkId();
       }
        return invitePkId;
    }

    @Override
    public void acceptInvite(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    @Override
    public KingPkInviteMsg.LevelInfoBean getInviteLevelInfo() {
        return levelInfo;
    }

    private  Dialog loadingDialog;

    @Override
    public void cancelInvite() {
        // Hides the loading dialog only if it exists and is showing; otherwise nothing happens.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    private KingPkInviteMsg.LevelInfoBean levelInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_kingpk_battle_invite_main_fragment, container,false);
	}

	@Override
	protected void initKtvSwipeDelegate(){
        // Both arguments are this fragment, which serves as the host and also as the tab-selection
        // callback.
        swipeDelegate = new KtvSwipeDelegate2(this, this);

    }


	@Override
	public void initArguments(Bundle arguments) {
		// Tab order here sets the indexes used by onTabChanged: recommend is 0, friends is 1 and
		// fans is 2.
		updateRecordPageType(this);
		
		setTabViewIds(R.id.ktv_swipe_tab, R.id.ktv_swipe_viewpage);
		
		addTabFragment("推荐", KingPkBattleInviteRecommendFragment.class);
		addTabFragment(getString(com.zaltatro.common.R.string.ktv_main_friends), KingPkBattleInviteFriendFragment.class);
		addTabFragment(getString(com.zaltatro.common.R.string.ktv_navigation_fans), KingPkBattleInviteFansFragment.class);

	}

	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();

        // The type check keeps the cast safe when the base class supplies a different swipe
        // delegate.
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2)getSwipeDelegate2()).onFirstStart();
        }

        // Sends any auto-invite that arrived through the arguments as soon as the fragment first
        // starts.
        autoInvitePlayer();

        // The location delegate is created in onViewCreated, so the null check covers a first
        // start that runs before it.
        if(inviteDelegate!=null){
            inviteDelegate.requestLocation(false);
        }


	}
	
	public void onTabChanged(int index) {
		super.onTabSelected(index);
		// Converts the zero-based index to a one-based code, so tab 1 (friends) gives "2".
		lastTypeCode = String.valueOf(index + 1);
		UmsAgent.onEvent(activity, "ktv_singerpk_friendgame_type_click",lastTypeCode,getFromTypeCode());
	}
	@Override
	protected boolean lazyLoadEnable() {
		return true;
	}

	@Override
	protected String getTitle() {
		return activity.getString(com.zaltatro.common.R.string.ktv_kingpk_friend_battle_invite);
	}
	
	public void showTip(String message) {
		if (getTitleBar() != null) {
			getTitleBar().setTitle(message);
		}
	}

	@Override
	public void resetSwipeView(){
		getTitleBar().applyDefaultSkin();

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be read first, because initTitleBar later passes fromType, invitePlayerId
        // and invitePkMsg to the battle delegate.
        readArguments2(savedInstanceState);
        View contentView = view.findViewById(com.zaltatro.common.R.id.ktv_content);
        // The content area is shown only when this user owns the room, meaning no positive
        // invitePkId is present.
        if(invitePkId<=0){
            contentView.setVisibility(View.VISIBLE);
        }
		super.onViewCreated(view, savedInstanceState);
		getTitleBar().getBackButton().setOnClickListener(this);
		initTitleBar(view);

        LoginLauncher.runAfterLogin(activity, "KingPkBattleFragment.onViewCreated", null);
        // Despite its name, this call fetches the user's competitor level so that outgoing invites
        // can carry levelInfo.
        dismissInvite();
        KingPkHelper.resetPkState();
        // Re-arms timeouts for invites sent before this view existed, using the send timestamps
        // kept in BattleInviteManager.
        LongSparseArray<Long> pendingInvites = BattleInviteManager.getPendingInvites();
        int size=0;
        if(pendingInvites!=null&&(size = pendingInvites.size())>0){
             if(invitedPkIds == null){
                 invitedPkIds = new HashSet<>();
             }
             for(int i=0;i<size;i++){
                 long pkId = pendingInvites.keyAt(i);
                 long value = pendingInvites.valueAt(i);
                 // 邀请15秒内未响应视为超时
                 long delay = 15000L -(System.currentTimeMillis() - value);
                 if(delay>0){
                     // Sets the shared static flag that isSingleInvite reads, so timeout toasts
                     // can appear for these restored invites.
                     KingPkBattleInviteBase.inviteSent = true;
                     invitedPkIds.add(pkId);
                     // Message 160 carries the pk id; dispatchMessage uses it to withdraw the
                     // invite when the delay runs out.
                     Message msg =  getHandler().obtainMessage(160,pkId);
                     getHandler().sendMessageDelayed(msg,delay);
                 }
             }
        }
        // A fromType of 7 skips the initial tab-click stat; getFromTypeCode maps 7 to "2" and
        // every other value to "1".
        if(fromType!=7){
            UmsAgent.onEvent(activity, "ktv_singerpk_friendgame_type_click","1",getFromTypeCode());
        }
	}

    private void initTitleBar(View view){
        // Without a positive accepted room id, this user is treated as the room owner.
        boolean roomOwner = invitePkId<=0;
        inviteController = new KingPkBattleShareDelegate(this);
        inviteController.setView(view);
        addDelegate(inviteController);

        invitePresenter = new KingPkBattleDelegate(this);
        invitePresenter.setRoomOwner(roomOwner);
        // The presenter is configured right after this call; the share delegate is registered
        // first so it can be handed over as the invite-info source.
        invitePresenter.inviteOnlineUsers();
        invitePresenter.setPkInviteInfo(inviteController);
        // Owners use BattleInviteManager's current pk id as the session; guests use the room id
        // they accepted.
        invitePresenter.setSessionId(roomOwner?BattleInviteManager.currentPkId:invitePkId);
        invitePresenter.setPkId(invitePlayerId);
        invitePresenter.setView(view);
        invitePresenter.setEntrySource(fromType);
        invitePresenter.setInviteMsg(invitePkMsg);
        addDelegate(invitePresenter);

        inviteDelegate  = new LocationDelegate(this,true,true,false);
        addDelegate(inviteDelegate);


    }

    @Override
    public void onNewBundle(Bundle args) {
        // A new bundle starts a battle only when the presenter exists and the bundle holds a
        // positive invitePkId; a missing invitePlayerId is passed as 0.
        if(invitePresenter!=null){
            if(args!=null){
                long invitePkId = 0;
                if(args.containsKey("invitePkId")){
                    invitePkId = args.getLong("invitePkId");
                }
                long invitePlayerId = 0;
                if(args.containsKey("invitePlayerId")){
                    invitePlayerId = args.getLong("invitePlayerId",0);
                }
                if(invitePkId>0){
                    invitePresenter.tryStartBattle(invitePkId,invitePlayerId);
                }
            }
        }
        super.onNewBundle(args);
    }

    @Override
    protected void runPeriodicTasks() {
        // Only an owner that is matching and not paused polls; the timeout flag turns true once
        // 4000 ms have passed since the presenter's resume time.
        if(invitePresenter!=null&&invitePresenter.isMatching()&&!paused&&invitePresenter.isRoomOwner()){
            // This uses elapsedRealtime, so wall-clock changes cannot distort the timeout: a
            // resume 3500 ms ago gives false, while 4200 ms ago gives true.
            long currentTime = SystemClock.elapsedRealtime() - invitePresenter.getResumeTime();
            boolean timeout = currentTime >= 4000L;
            invitePresenter.refreshBattleState(true,timeout);
        }
        super.runPeriodicTasks();
    }

    private void readArguments2(Bundle bundle){
        Bundle arguments = getArguments();
        // Saved state is used only if it holds invitePlayerId; otherwise every value comes from
        // the fragment arguments.
        if(bundle==null||!bundle.containsKey("invitePlayerId")){
            bundle = arguments;
        }
        if(bundle.containsKey("invitePlayerId")){
            invitePlayerId = bundle.getLong("invitePlayerId",0);
        }
        if(bundle.containsKey("autoPopupShareType")){
            autoPopupShareType = bundle.getInt("autoPopupShareType",0);
        }

        // These keys are matched exactly, including the leading space, so any caller has to use
        // the same strings.
        if(bundle.containsKey(" king_friend_pk_from_type")){
            fromType = bundle.getInt(" king_friend_pk_from_type",0);
        }

        if(bundle.containsKey(" param_king_friend_pk_msg_obj")){
            invitePkMsg = bundle.getParcelable(" param_king_friend_pk_msg_obj");
        }

        if(bundle.containsKey("PARAM_AUTO_INVITE_PLAYER")){
            autoInviteMsg = bundle.getParcelable("PARAM_AUTO_INVITE_PLAYER");
        }
    }
	
	/**
	 * Handles clicks on the title-bar back button: with an active room id it goes through
	 * closeBattle, otherwise it finishes directly.
	 */
	public void setTitleTextColor(View view) {
		if (view.getId() == R.id.ktv_common_title_back) {
            if(getInviteRoomId()>0){
                closeBattle();
            }else{
                finish();
            }

		}
	}

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if(getHandler()!=null){
            // The 600 ms delay comes before the title bar is reskinned, and isAlive stops the work
            // if the fragment has gone in the meantime.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }

                    resetSwipeView();

                }
            }, 600L);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only positive values are written, so any absent key falls back to the default of 0 when
        // readArguments2 runs.
        if(invitePlayerId>0) {
            outState.putLong("invitePlayerId", invitePlayerId);
        }
        if(autoPopupShareType>0){
            outState.putInt("autoPopupShareType",autoPopupShareType);
        }
        if(fromType>0){
            outState.putInt(" king_friend_pk_from_type",fromType);
        }
        if(invitePresenter!=null){
            outState.putBoolean("roomOwner",invitePresenter.isRoomOwner());
        }
        super.onSaveInstanceState(outState);

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it always goes through closeBattle.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeBattle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Currently just finishes the fragment.
     */
    public void closeBattle(){
        finish();
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    protected boolean isPageActive() {
        return true;
    }

    @Override
    protected boolean needKingPkMessage() {
        return true;
    }

    @Override
    public void onTabSelected(int position) {
        // Data-collection failures are swallowed so they cannot block the tab change that follows.
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }
        onTabChanged(position);
    }

    @Override
    public void onClick(View v) {
        try {
            // Same as above: a tracking error must not stop the click handling.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        setTitleTextColor(v);
    }

    @Override
    public void dismissInvite(){
        // Only logged-in users request their level; this method also runs again from onUserLogin
        // after a late login.
        if (!GlobalUser.isLoggedIn()){
            return;
        }
        KingPkCompetitorLevelProtocol protocol = new KingPkCompetitorLevelProtocol(activity);

        protocol.fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel kingPkCompetitor) {
                if(kingPkCompetitor!=null){
                    KingPkLevelConfig levelConfig = kingPkCompetitor.getLevelInfo();
                    if(levelConfig!=null){
                        // A new LevelInfoBean is built from the config's image, colour, level,
                        // honor text and iOS image; if the config is null, the previous levelInfo
                        // is kept.
                        levelInfo = new KingPkInviteMsg.LevelInfoBean();
                        levelInfo.setImg(levelConfig.getAndroidImg2());
                        levelInfo.setColor(levelConfig.getTypeColor2());
                        levelInfo.setLevel(levelConfig.getLevel());
                        levelInfo.setName(levelConfig.getHonorContent());
                        levelInfo.setIosImg(levelConfig.getIosImg2());
                    }


                    if(invitePresenter!=null){
                        invitePresenter.setCompetitorLevel(kingPkCompetitor);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode,String msg, ProtocolError protocolError) {

            }
        });

    }

    @Override
    public void onUserLogin(Intent intent) {
        super.onUserLogin(intent);
        dismissInvite();
    }

    private Gson gson;

    public boolean isInviteActive(){
        if(invitePresenter!=null){
            return invitePresenter.isContentVisible();
        }
        return false;
    }
	
	/** 邀请房间 */
	public void handleInviteEvent(final KingPkEvent event){
		// Only events of type 99 that carry a KingPkInviteMsg are sent; with no room id, the
		// invite is logged and dropped.
		if(event.type==99&&event.obj instanceof KingPkInviteMsg){
            long invitePkId = getInviteRoomId();
            if(invitePkId==0){
                LogUtils.debug("KINGPKEVENT","invitepkid = 0");
                return;
            }
            final KingPkInviteMsg successMsg = (KingPkInviteMsg) event.obj;

            // The message's own level info is kept when present; otherwise the value fetched by
            // dismissInvite is used, which can still be null.
            if(successMsg.getLevelInfo()==null){
                successMsg.setLevelInfo(levelInfo);
            }
            // Gson is created lazily and reset to null in onDestroyView.
            if(gson==null){
                gson = new Gson();
            }
            successMsg.setInvitePkId(invitePkId);
            String serverMsg = gson.toJson(successMsg);
            KingPkHelper.sendInvite(activity, invitePkId, successMsg.getTargetPlayerId(),serverMsg, new KingPkHelper.ResultCallback() {
                @Override
                public void onSuccess(IsSuccessResponse response,int status) {
                    // A success value of 0 means the invite was refused, and the server's error
                    // text is shown, falling back to a rejection string built with "TA".
                    if(response.getSuccess()==0){
                        String errMsg = response.getErrMsg();
                        if(TextUtils.isEmpty(errMsg)){
                            errMsg = getString(R.string.ktv_kingpk_reject_invite_toast,"TA");
                        }
                        ToastUtils.show(activity,errMsg);

                    }else{
                        // The timeout message is obtained before the online branch so the offline
                        // path can set arg1 on it.
                        Message message = getHandler().obtainMessage(160,successMsg.getTargetPlayerId());
                        if(successMsg.getOnline()==1){
                            // For online targets, event 13 with type 1 adds the player to
                            // invitedPkIds and records the send time in BattleInviteManager.
                            EventBus.getDefault().post(new KingPkEvent(13,1,successMsg.getTargetPlayerId()));
                            ToastUtils.show(activity,getString(com.zaltatro.common.R.string.ktv_send_battle_invite_success));
                        }else{
                            // arg1 = 1 marks an offline invite, and dispatchMessage then skips the
                            // timeout toast for it.
                            message.arg1 = 1;
                            showOfflineInviteDialog(successMsg);
                        }


                        // Every successful invite is withdrawn after 15 s unless an earlier reject
                        // event removes it first.
                        getHandler().sendMessageDelayed(message, 15000L);

                    }
                }

                @Override
                public void onFailure(int errorCode,String msg) {
                    LogUtils.debug("KINGPKEVENT",msg+":error");
                }
            });
		}
	}

	private void showOfflineInviteDialog(KingPkInviteMsg inviteMsg){
	    // Online invites never open this dialog.
	    if(inviteMsg==null||inviteMsg.getOnline()==1){
	        return;
        }
        if(offlineInviteDialog==null){
            offlineInviteDialog = new DougeOfflineInviteDialog(activity);
            offlineInviteDialog.setShareListener(this);
        }
        if(!offlineInviteDialog.isShowing()){
            offlineInviteDialog.show();
        }
    }


	public void onEventMainThread(final KingPkEvent event){
        // Events are ignored once the fragment is dead or before the tab list exists, because
        // cases 10 and 13 rely on both.
        if(event ==null||!isAlive()||fragments==null){
            return;
        }

        int eventType = event.event;
        switch (eventType){
            case 9:
                // Receiving event 9 makes this user the room owner before the invite is sent.
                if(invitePresenter!=null){
                    invitePresenter.setRoomOwner(true);
                }
                handleInviteEvent(event);

                if(LogUtils.isDebug()){
                    LogUtils.debug("KINGPKEVENT","TYPE_INVITE_PK_GET_PKID:"+event.obj+"type:"+event.type+"event:"+event.toString());
                    LogUtils.debug("KINGPKEVENT","tab:"+getCurrentTab()+this.toString());
                    // The exception is thrown and caught only to print a stack trace of the
                    // caller, and only in debug builds.
                    try {
                        throw new Exception("TYPE_INVITE_PK_GET_PKID");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10:

                PkProcessMsg msg = null;
                // The rejection payload is the extra of a DownlinkMsg; if either is absent, the
                // event is dropped without posting event 13.
                if(event!=null&& event.obj instanceof DownlinkMsg){
                    msg = ((DownlinkMsg)event.obj).getExtra();
                }
                if(msg==null){
                    return;
                }
                /** 用户拒绝后统计 */
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_feedback","2",String.valueOf(msg.getRejectPlayerId()));


                // The toast appears only while the fragment is resumed, exactly one invite is
                // pending and the presenter's content is visible; the server toast text is
                // preferred over the default.
                if(!paused){
                        if(isSingleInvite()&&isInviteActive()){
                            if(!TextUtils.isEmpty(msg.getToast())){
                                ToastUtils.show(activity,msg.getToast());
                            }else{
                                ToastUtils.show(activity,getResources().getString(R.string.ktv_kingpk_reject_invite_toast,"TA"));
                            }
                        }
                }
                // Event 13 with type 0 removes the rejecting player from the pending set and from
                // the manager.
                EventBus.getDefault().post(new KingPkEvent(13,0,msg.getRejectPlayerId()));
                break;
            case 13:
                if(invitedPkIds == null){
                    invitedPkIds = new HashSet<>();
                }
                if(event.obj instanceof Long){
                    Long pkid = (Long) event.obj;
                    // A non-zero type adds the id and stamps the send time, while type 0 removes
                    // it; both go to the local set and to BattleInviteManager.
                    if(event.type!=0){
                        invitedPkIds.add(pkid);
                        BattleInviteManager.addPendingInvite(pkid,System.currentTimeMillis());
                    }else{
                        invitedPkIds.remove(pkid);
                        BattleInviteManager.removePendingInvite(pkid);
                    }
                }
                // Each live tab fragment that extends KingPkBattleInviteBase receives the same
                // event, so the buttons in every tab stay in sync.
                for(int i=0;i<fragments.size();i++){
                    if(getFragmentByPosition(i) instanceof KingPkBattleInviteBase&&getFragmentByPosition(i).isAlive()){
                        ((KingPkBattleInviteBase) getFragmentByPosition(i)).updateInviteState(event);
                    }
                }
                break;
            case 17:
                // Only the local set is cleared; entries in BattleInviteManager are left
                // unchanged.
                if(invitedPkIds !=null){
                    invitedPkIds.clear();
                }

                break;
            case 14:
                if(event.obj instanceof KingPkInviteMsg){
                    autoInviteMsg = (KingPkInviteMsg) event.obj;
                    autoInvitePlayer();
                }
                break;
            default:
                break;
        }


	}

    /**
     * Called on first start and on event 14; nothing is sent unless an auto-invite message is
     * present.
     */
    public void autoInvitePlayer(){
        if(LogUtils.isDebug()){
            LogUtils.debug("KINGPKEVENT","autoInvitePlayer");
        }
        if(autoInviteMsg==null){
            return;
        }
        // The flag is set before posting event 8 so that isSingleInvite can count this invite.
        KingPkBattleInviteBase.inviteSent = true;
        EventBus.getDefault().post(new KingPkEvent(8,autoInviteMsg));
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The base class handles the message first, and a dead fragment ignores the timeout.
        if(msg==null||!isAlive()){
            return;
        }
        switch (msg.what){
            case 160:
                if(msg.obj instanceof Long){
                    /** 邀请超时未响应，重置邀请状态 */
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_feedback","3",String.valueOf(msg.obj));


                    // The timeout toast appears only under the same conditions as the rejection
                    // toast, and never for offline invites that have arg1 = 1.
                    if(isInviteActive()&&!paused&&isSingleInvite()&&msg.arg1!=1){

                        ToastUtils.show(activity,getString(R.string.ktv_kingpk_reject_invite_toast2,"TA"));
                    }
                   // Posting event 13 with type 0 withdraws the invite through the same path used
                   // for rejections.
                   EventBus.getDefault().post(new KingPkEvent(13,0,msg.obj));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the level info and Gson means a rebuilt view fetches the level again and
        // creates a fresh serializer.
        levelInfo = null;
        gson = null;
        dismissOfflineDialog();
        if(offlineInviteDialog!=null){
            // Detaching the listener stops the reused dialog from calling back into a destroyed
            // view.
            offlineInviteDialog.setShareListener(null);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        dismissOfflineDialog();
        // Clearing the message on pause means a later autoInvitePlayer call sends nothing until a
        // new event 14 arrives.
        autoInviteMsg = null;
    }

    private void dismissOfflineDialog(){
        if(offlineInviteDialog!=null&& offlineInviteDialog.isShowing()){
            offlineInviteDialog.dismiss();
        }
    }

    @Override
    public void onShare(int state) {
        // State 1 prepares the prepareWeixinShare path and state 3 the prepareQqShare path; any
        // other state is ignored apart from its listener call.
        if(state==1){
            UmsAgent.onEvent(activity,"ktv_singerpk_friendgame_invite","1","2","2");
            if(inviteController!=null){
                inviteController.prepareWeixinShare();
            }
        }else if(state==3){
            UmsAgent.onEvent(activity,"ktv_singerpk_friendgame_invite","3","2","2");
            if(inviteController!=null){
                inviteController.prepareQqShare();
            }
        }
    }

    private boolean isSingleInvite() {
        // True only when exactly one id is pending and the static inviteSent flag is set; two
        // pending ids give false, so no toast is shown.
        return invitedPkIds!=null&&invitedPkIds.size()==1&&KingPkBattleInviteBase.inviteSent;
    }

	public int getCurrentTab(){
		return currentTabIndex;
	}

    public String getFromTypeCode(){
        return fromType==7?"2":"1";
    }


	public String getLastTypeCode(){
        // Falls back to "1", the recommend tab, when no tab change has set a code yet.
        return TextUtils.isEmpty(lastTypeCode)?"1":lastTypeCode;
    }
}
