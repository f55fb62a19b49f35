/*
 * Routes the host app's requests into the ktv feature through one lazily created singleton. A
 * static table turns string page names into fragment classes for the launch methods, while
 * lifecycle, entry-link, share, download, upload and record requests go to static helpers or to
 * objects built on the spot. Calls whose target lives in the second module do not run at once: a
 * loader observable is subscribed, and only on success is the call forwarded to that module's
 * KtvTarget, with load failures handled by DexLoadErrorAction. State shared between calls sits on
 * the singleton: the name table plus lazily made helpers and dialogs that later calls reuse or
 * read back.
 */
package com.zaltatro.ktv.framework.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.dto.sing.match.CompetitionResultEntity;
import com.zaltatro.dto.sing.match.JudgeSelectResult;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.album.activity.ShareImagesViewPagerFragment;
import com.zaltatro.ktv.android.app.KtvJsonEntrance;
import com.zaltatro.ktv.android.app.KtvRecordEntrance;
import com.zaltatro.ktv.android.app.KtvShareEntrance;
import com.zaltatro.ktv.android.app.LifecycleInitiation;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.helper.OpusBadgeHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.CommentInputHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.LoadCallback;
import com.zaltatro.ktv.android.common.upload.UploadManager;
import com.zaltatro.ktv.android.common.upload.UploadTask;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.contribute.MyContributeFragment;
import com.zaltatro.ktv.android.discover.activity.DiscoverVideoFragment;
import com.zaltatro.ktv.android.dynamic.DynamicMainFragment;
import com.zaltatro.ktv.android.dynamic.ForwardOpusFragment;
import com.zaltatro.ktv.android.findfriend.dialog.InviteFriendDialog;
import com.zaltatro.ktv.android.freelysing.fragment.FreelySingMainFragment;
import com.zaltatro.ktv.android.invitesong.InviteNewSongMainFragment;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kingpk.activity.KingPKMainBridgingFragment;
import com.zaltatro.ktv.android.kroom.activity.EntertainmentMainBridgingFragment;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.live.activity.LiveRoomListFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomRecommendNewestFragment;
import com.zaltatro.ktv.android.live.activity.LiveTogertherZegoDemoFragment;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.android.message.activity.KtvRelationApplyMesFragment;
import com.zaltatro.ktv.android.message.activity.MessageCommentNewFragment;
import com.zaltatro.ktv.android.message.activity.MessagePraiseNewFragment;
import com.zaltatro.ktv.android.message.activity.MessageSendGiftFragment;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.ktv.android.nearby.fragment.LBSNearbyMainFragment;
import com.zaltatro.ktv.android.playopus.ChorusOpusFragment;
import com.zaltatro.ktv.android.playopus.FeedBackFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusGiftRankFragment;
import com.zaltatro.ktv.android.playopus.event.StopDoJudgeEvent;
import com.zaltatro.ktv.android.playopus.gift.GiftTimeManager;
import com.zaltatro.ktv.android.playopus.gift.OpusShareHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongSpecifyProtocol;
import com.zaltatro.ktv.android.recommend.fragment.LBSSameCityWealthFragment;
import com.zaltatro.ktv.android.recommend.fragment.SameCityOpusListFragment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.ChorusAccompanyPrepareFramgent;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.activity.RecordRoomFilter;
import com.zaltatro.ktv.android.record.helper.ChorusRecordHelper;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.ktv.android.record.helper.ScorePkRecordHelper;
import com.zaltatro.ktv.android.relation.activity.RelationTopicListFragment;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.control.GiftControl;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.android.share.activity.ShareToFriendFragment;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;
import com.zaltatro.ktv.android.singer.activity.SingerSongListFragment;
import com.zaltatro.ktv.android.song.activity.ClassifySongFragment;
import com.zaltatro.ktv.android.song.activity.MyOpusListFragment;
import com.zaltatro.ktv.android.song.activity.MyOpusMainFragment;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.activity.SelectLocalOpusFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.song.activity.SongsNewRecFragment;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.taskcenter.TaskCenterFragment;
import com.zaltatro.ktv.android.topic.activity.TopicCenterFragment;
import com.zaltatro.ktv.android.topic.activity.TopicDetailFragment;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;
import com.zaltatro.ktv.android.video.activity.VideoHotListFragment;
import com.zaltatro.ktv.android.video.activity.VideoTeachMainFragment;
import com.zaltatro.ktv.android.video.activity.VideoTopicDetailFragment;
import com.zaltatro.ktv.android.withdrawscash.pay.KtvGamePayPanel;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvInviteContactFragment;
import com.zaltatro.ktv.android.zone.activity.KtvVisitorFragment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneBlankFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneSettingFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.KtvTarget;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.delegate.AbsCommentFragment;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class KtvModuleImpl extends KtvTarget {
	/**
	 * Lookup table for every name-based launch and class query below. It is filled once in the
	 * static block and only read afterwards in this class. Keys are not always the simple class
	 * name. Several aliases map to one class: "MatchMainFragment", "JudgesMainFragment",
	 * "JudgesCourseFragment", "KtvDiscoverFragment" and "SingPlayFragment" all give
	 * SongMainFragment, and "YoungModeRecommendListFragment" gives SongsNewRecFragment. A name
	 * missing from the table makes get return null.
	 */
	private static Map<String, Class<?>> nameClassMap = new ArrayMap<String, Class<?>>();
	static{
		nameClassMap.put("PlayOpusFragment", PlayOpusFragment.class);
		nameClassMap.put("MyOpusListFragment", MyOpusListFragment.class);
		nameClassMap.put("MatchMainFragment", SongMainFragment.class);
		nameClassMap.put("SearchSongFragment", SearchSongFragment.class);
		nameClassMap.put("ZoneHomeFragment", ZoneHomeAppFragment.class);
		nameClassMap.put("LBSNearbyMainFragment", LBSNearbyMainFragment.class);
		nameClassMap.put("FriendDynamicListFragment", DynamicMainFragment.class);
		nameClassMap.put("LBSSameCityWealthFragment", LBSSameCityWealthFragment.class);
		nameClassMap.put("JudgesMainFragment", SongMainFragment.class);
		nameClassMap.put("SongMainFragment", SongMainFragment.class);
		nameClassMap.put("ThemeSongFragment", ThemeSongFragment.class);
		nameClassMap.put("InviteSongMainFragment", InviteNewSongMainFragment.class);
		nameClassMap.put("ZoneBlankFragment", ZoneBlankFragment.class);
		nameClassMap.put("SongDetailFragment", SongDetailFragment.class);
		nameClassMap.put("MyPropertyFragment", MyPropertyFragment.class);
		nameClassMap.put("RecordFragment", RecordFragment.class);
		nameClassMap.put("ZoneSettingFragment", ZoneSettingFragment.class);
		nameClassMap.put("JudgesCourseFragment", SongMainFragment.class);
		nameClassMap.put("LiveRoomListFragment", LiveRoomListFragment.class);
		nameClassMap.put("MessageContactsFragment", KtvInviteContactFragment.class);
		nameClassMap.put("LiveRoomHotFragment", LiveRoomListFragment.class);
		nameClassMap.put("KtvDiscoverFragment", SongMainFragment.class);
		nameClassMap.put("SingPlayFragment", SongMainFragment.class);
		nameClassMap.put("ShareImagesViewPagerFragment", ShareImagesViewPagerFragment.class);
		nameClassMap.put("PlayOpusGiftRankFragment", PlayOpusGiftRankFragment.class);
		nameClassMap.put("FeedBackFragment", FeedBackFragment.class);
		nameClassMap.put("ChorusOpusFragment", ChorusOpusFragment.class);
		nameClassMap.put("TopicCenterFragment", TopicCenterFragment.class);
		nameClassMap.put("TopicDetailFragment", TopicDetailFragment.class);
		nameClassMap.put("SameCityOpusListFragment", SameCityOpusListFragment.class);
		nameClassMap.put("MyOpusMainFragment", MyOpusMainFragment.class);
		nameClassMap.put("SingLineFragment", SingLineFragment.class);
		nameClassMap.put("VideoContainerFragment", VideoContainerFragment.class);
		nameClassMap.put("VideoTopicDetailFragment", VideoTopicDetailFragment.class);
		nameClassMap.put("MyContributeFragment", MyContributeFragment.class);
		nameClassMap.put("MessageCommentNewFragment", MessageCommentNewFragment.class);
		nameClassMap.put("MessageSendGiftFragment", MessageSendGiftFragment.class);
		nameClassMap.put("MessagePraiseNewFragment", MessagePraiseNewFragment.class);
		nameClassMap.put("VideoHotListFragment", VideoHotListFragment.class);
		nameClassMap.put("AccompanyPrepareFragment", AccompanyPrepareFragment.class);
		nameClassMap.put("ChorusAccompanyPrepareFramgent", ChorusAccompanyPrepareFramgent.class);
		nameClassMap.put("KtvAddFriendListFragment", KtvAddFriendFragment.class);
		nameClassMap.put("MainUserHomeFragment", MainUserHomeFragment.class);
		nameClassMap.put("TaskCenterFragment", TaskCenterFragment.class);
		nameClassMap.put("VideoTeachMainFragment", VideoTeachMainFragment.class);
		nameClassMap.put("SongsNewRecFragment", SongsNewRecFragment.class);
		nameClassMap.put("FreelySingMainFragment", FreelySingMainFragment.class);
		nameClassMap.put("DiscoverVideoFragment", DiscoverVideoFragment.class);
		nameClassMap.put("LiveRoomRecommendNewestFragment", LiveRoomRecommendNewestFragment.class);
		nameClassMap.put("LiveTogertherZegoDemoFragment", LiveTogertherZegoDemoFragment.class);
		nameClassMap.put("KingPKMainBridgingFragment", KingPKMainBridgingFragment.class);
		nameClassMap.put("EntertainmentMainBridgingFragment", EntertainmentMainBridgingFragment.class);
		nameClassMap.put("KtvVisitorFragment", KtvVisitorFragment.class);
		nameClassMap.put("MessageSystemFragment", MessageSystemFragment.class);
		nameClassMap.put("RelationTopicListFragment", RelationTopicListFragment.class);
		nameClassMap.put("RelationMesListFragment", KtvRelationApplyMesFragment.class);
		nameClassMap.put("YoungModeRecommendListFragment", SongsNewRecFragment.class);


	}
	/**
	 * Private so that getInstance is the only way to create the object, which keeps the fields
	 * below shared by every caller.
	 */
	private KtvModuleImpl(){
		
	}
	
	/**
	 * Double-checked locking. The first null test skips the lock once the instance exists. The
	 * second test, made under the class lock, stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static KtvModuleImpl getInstance() {
		if (ktvModule == null) {
			synchronized (KtvModuleImpl.class) {
				if (ktvModule == null) {
					ktvModule = new KtvModuleImpl();
				}
			}
		}
		return ktvModule;

	}

	/**
	 * volatile makes a thread that reads a non-null reference outside the lock also see the fully
	 * constructed object.
	 */
	private static volatile KtvModuleImpl ktvModule;

	@Override
	public void onAppCreate(Context application) {
		new LifecycleInitiation().onAppCreate(application);
	}
	

	@Override
	public void onKtvCreate() {
		LifecycleInitiation.onKtvCreate();
	}

	@Override
	public void onAppRelease() {
		LifecycleInitiation.onAppRelease();
	}

	@Override
	public boolean hasInited() {
		// Reports the static flag kept by LifecycleInitiation, so the answer reflects whatever
		// onAppCreate and onKtvCreate have set there.
		return LifecycleInitiation.hasInited;
	}

	@Override
	public void handleEnterParamForShortMessage(String base64Param) {
		KtvShareEntrance.handleEnterParamForShortMessage(base64Param);
	}

	@Override
	public void handleEnterUrl(String url) {
		KtvShareEntrance.handleEnterUrl(url);
	}

	@Override
	public void handleEnterJson(String json) {
		KtvJsonEntrance.handleEnterJson(json);
	}

	@Override
	public void handleEnterJson(Activity activity, String json,
			String opusId, String rcdId, String userId, long songId,
			String hashCode) {
		KtvRecordEntrance.handleEnterJson(activity, json, opusId, rcdId, userId, songId, hashCode);
	}

	@Override
	public void handleEnterJson(Activity activity, String json, String filePath,
			String opusId, String rcdId, String userId, long songId,
			String hashCode) {
		KtvRecordEntrance.handleEnterJson(activity, json, filePath, opusId, rcdId, userId, songId, hashCode);
	}

	@Override
	public void handleEnterJson(Activity activity, int type,
			String opusId, String userId, String todUserId,
			String hashCode, String filePath) {
		KtvRecordEntrance.handleEnterJson(activity, type , opusId, userId, todUserId, hashCode, filePath);
	}
	

	@Override
	public Class<? extends Fragment> getFragmentClass(String fragmentName) {
		// Returns null for a name that is not in nameClassMap. The cast is unchecked, so no type
		// test happens here.
		return (Class<? extends Fragment>)nameClassMap.get(fragmentName);
	}
	
	@Override
	public boolean startFragment(String fragmentName, Bundle bundle) {
		try {
		// An unknown name passes a null class to FragmentLauncher. Any exception raised during
		// lookup or launch is logged and turned into a false return instead of reaching the
		// caller.
		Class<? extends Fragment>  clazz = (Class<? extends Fragment>)nameClassMap.get(fragmentName);
		FragmentLauncher.startFragment(clazz, bundle);
		return true;
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}
	
	@Override
	public boolean replaceFragment(String fragmentName, AbsFrameworkFragment myFragment, Bundle bundle) {
		try {
		Class<? extends Fragment>  clazz = (Class<? extends Fragment>)nameClassMap.get(fragmentName);
		 // When a host fragment is supplied, the new page replaces content inside that fragment.
		 // With null, the method falls back to a normal launch, so callers may pass null safely.
		 if(myFragment!=null){
			 myFragment.replaceFragment(clazz, bundle);
		 }else{
			 FragmentLauncher.startFragment(clazz, bundle);
		 }
		return true;
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}

	@Override
	public boolean startFragment(AbsFrameworkFragment myFragment, String fragmentName,
			Bundle bundle, boolean forceRemove, boolean bomb, boolean expire) {
		try {
		Class<? extends Fragment>  clazz = (Class<? extends Fragment>)nameClassMap.get(fragmentName);
		// Launches through FragmentLauncher with the three flags passed unchanged. It returns true
		// once the launch call completes and false after a logged exception.
		FragmentLauncher.startFragment(clazz, bundle, forceRemove, bomb, expire);
		return true;
		} catch (Exception e) {
			LogUtils.error(e);
			return false;
		}
	}
	
	
	@Override
	public boolean startFragmentFromRecent(String fragmentName, Bundle bundle) {
		// Fixed flag set for launches from the recent list: no host fragment, forceRemove true,
		// bomb false, expire true.
		return startFragment(null, fragmentName, bundle, true, false, true);
	}


	@Override
	public Class<? extends KtvBaseFragment> getKtvBaseFragmentClass(String fragmentName) {
		// Reads the same table as getFragmentClass and only changes the declared return type.
		return (Class<? extends KtvBaseFragment>)nameClassMap.get(fragmentName);
	}

	@Override
	public void recordMsgLog(String log, boolean isPermanent) {
		KtvServiceUtil.recordMsgLog(log, isPermanent);
	}

	@Override
	public Dialog showMatchNoMatchDialog(AbsFrameworkFragment fragment,
			CompetitionResultEntity competitionEntity) {
		return new Dialog(fragment.getActivity());
	}

	@Override
	public Dialog showMatchResultDialog(AbsFrameworkFragment fragment,
			CompetitionResultEntity competitionEntity) {
		return new Dialog(fragment.getActivity());
	}

	@Override
	public Dialog getJudgeDialog(Context context, JudgeSelectResult data) {
		return new Dialog(context);
	}

	@Override
	public void startKingPkMatchFragment(Bundle bundle) {
		
	}

	@Override
	public Dialog getImmunityTimeOutDialog(Context context,
			int immunityNum, DialogInterface.OnClickListener confirmListener) {
		return new Dialog(context);
	}

	@Override
	public JudgeSelectResult getJudgeSelectResult() {
		return null;
	}

	@Override
	public void setJudgeSelectResult(JudgeSelectResult data) {
		
	}

	@Override
	public void identifyJudgeResultShow() {
		
	}

	@Override
	public void identityMatchResult() {
		
	}

	@Override
	public boolean isNeedQueryMatchResult() {
		return false;
	}

	@Override
	public boolean isNeedShowDialog() {
		return false;
	}

	@Override
	public void gotoLiveRoom(Context context, long kugouId, long singerId, int isMengzhu, boolean isChorusRoom) {
		GotoLiveRoomHelper.enterLiveRoomWithFlag(context , kugouId , singerId , isMengzhu, isChorusRoom);
	}

	@Override
	public void getMyProperty(final Context context) {
		// Fire-and-forget loader. The balance load runs on an RxJava IO-pool thread, and
		// subscribe() is called without observers, so nothing comes back to the caller. Any effect
		// stays inside GiftControl.
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				// A fresh GiftControl is built for every request and has no fragment, only the
				// given context.
				GiftControl giftControl = new GiftControl(null , context , 0);
				giftControl.loadKbBalance();
				if(subscriber != null){
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
			.subscribe();
	}

	@Override
	public void getMyKBean(final Context context) {
		// Same IO-thread pattern as getMyProperty, but it loads the bean figure rather than the
		// balance.
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				GiftControl giftControl = new GiftControl(null , context , 0);
				giftControl.loadMyKBean();
				if(subscriber != null){
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
		.subscribe();
	}
	
	@Override
	public void initVideoApplication() {

	}

	@Override
	public void handleEnterCoverOpus(Activity activity, String json,
			String opusId, String rcdId, String userId, String todUserId, long songId,
			String hashCode) {
		KtvRecordEntrance.handleEnterCoverOpus(activity, json, opusId, rcdId, userId, todUserId, songId, hashCode);
	}

	@Override
	public void startSecondFragment(Context context,final String fragmentSimpleName, final Bundle bundle) {
		// The short overload always asks for animation by passing anim = true.
		startSecondFragment(context, fragmentSimpleName, bundle , true);
	}

	@Override
	public void startSecondFragment(Context context, final String className, final Bundle bundle, final boolean anim) {
		// The tag string is the prefix followed by the class name. The fragment only starts after
		// the second module has loaded. On a load error DexLoadErrorAction runs and nothing is
		// launched.
		KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImpl" + className,context)
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule module) {
						module.getKtvTarget().startSecondFragment(className, bundle, anim);
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void quicklyJoinRoom(final KtvBaseFragment fragment) {
		// fragment must be non-null, because its activity is fetched as the loader's context
		// before any loading starts. The fragment itself is forwarded once the module is ready.
		KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImpl quicklyJoinRoom",fragment.getActivity()).subscribe(new Action1<KtvModule>() {
			@Override
			public void call(KtvModule module) {
				module.getKtvTarget().quicklyJoinRoom(fragment);
			}
		}, new DexLoadErrorAction());
	}

	@Override
	public void quickStartKroom(final Activity activity, final int enterId, final int biz_type, final KtvBaseFragment fragment, final Bundle bundle) {
		// The loader context comes from fragment.getActivity(), not from the activity parameter.
		// The activity parameter is passed through unchanged to the second module's
		// quickStartKroom.
		KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImpl quicklyJoinRoom",fragment.getActivity()).subscribe(new Action1<KtvModule>() {
			@Override
			public void call(KtvModule module) {
				module.getKtvTarget().quickStartKroom(activity, enterId, biz_type , fragment, bundle);
			}
		}, new DexLoadErrorAction());
	}

	@Override
	public void joinRoom(final KtvBaseFragment fragment,final Room room,final int type,final String source) {
		// Loads with the fragment's activity as context, then forwards room, type and source
		// unchanged.
		KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImpl quicklyJoinRoom", fragment.getActivity()).subscribe(new Action1<KtvModule>() {
			@Override
			public void call(KtvModule module) {
				module.getKtvTarget().joinRoom(fragment, room, type, source);
			}
		}, new DexLoadErrorAction());
	}

	@Override
	public int getCurrentPlayerOwner() {
		// Read directly from the service helper. Unlike the room calls, this needs no module load.
		return KtvServiceUtil.getCurrentPlayerOwner();
	}

	@Override
	public int getPlayStatus() {
		return KtvSyncService.getInstance().getPlayStatus();
	}

	@Override
	public void addTime(long ownerId, long returnTime) {
		 GiftTimeManager.getInstance().addTime(ownerId, returnTime);
	}

	@Override
	public void appendAndPlayList(Activity activity, List<? extends KtvOpusInfo> ktvOpusInfos, int position) {
		// The list and start index are handed unchanged to OpusPlaybackHelper, which builds the
		// play queue.
		OpusPlaybackHelper.playOpusesFrom(activity,ktvOpusInfos,position);
	}

	@Override
	public com.zaltatro.ktv.android.dynamic.InviteFriendDialog getInviteFriendDialog(Activity activity, KtvBaseFragment fragment) {
		// Builds the findfriend dialog and returns it under the dynamic package's
		// InviteFriendDialog type.
		return new InviteFriendDialog(activity, fragment);
	}

	@Override
	public com.zaltatro.ktv.android.dynamic.dialog.OpusMoreMenuDialog getDynamicOpusMoreMenuDialog(Activity activity, CharSequence[] items) {
		return new com.zaltatro.ktv.android.dynamic.dialog.ActionSheetDialog(activity, items);
	}

	@Override
	public void shareOpus(final Activity context, final Initiator initiator,final int mPageType,final OpusBaseInfo opusBaseInfo) {
		// A null opus leaves without building a dialog. Because of this early return, the code
		// below can dereference opusBaseInfo freely.
		if (opusBaseInfo == null) {
			return;
		}
		// Picks the share page code: a page type of -1 gives 24, and any other value (for example
		// 0 or 5) gives 23.
		int page = mPageType == -1 ? 24 : 23;
		KtvShareDelegate shareDialog = new KtvShareDelegate(context, 1, page, new KtvShareDelegate.ShareItemListener() {
			@Override
			public void onItemSelected(int item) {
				if (opusBaseInfo == null) {
					return;
				}

				if (item == 1) {//分享到动态
					// share_from 1 marks the forwarded item as an opus. shareVideo uses 2 for
					// videos, and the opus itself travels under KtvIntent.songMainTabAlt.
					Bundle bundle = new Bundle();
					bundle.putInt("share_from", 1);
					bundle.putParcelable(KtvIntent.songMainTabAlt, opusBaseInfo);
					FragmentLauncher.startFragment(ForwardOpusFragment.class, bundle, false);

				} else if (item == 8) {
					// Item 8 sends the opus to a friend page. It records a tracking event first
					// and then passes the opus id and the caller's original page type, not the
					// mapped page code.
					UmsAgent.trackEvent(context, "ktv_av_share_private_click");
					Bundle bundle = new Bundle();
					bundle.putLong("opusId", opusBaseInfo.getOpusId());
					bundle.putInt("PageType", mPageType);
					FragmentLauncher.startFragment(ShareToFriendFragment.class, bundle);
				}
			}
		});
		if (opusBaseInfo != null) {
			// Hands the song id to the dialog before any content is set.
			shareDialog.runSongHelper(opusBaseInfo.getSongId());
		}
		// The cover image is resized with 0 as the size argument. The same resized URL is computed
		// again for OpusShareHelper.attach below.
		ShareContent content = ShareContent.fromOpus(opusBaseInfo);
		content.setImage(ImageUrlUtils.resize(content.getCoverUrl(), 0));
		
		Date date = new Date();
		// Creation time is divided by 1000 before formatting. Both sides are rendered as
		// eight-digit "yyyyMMdd" strings, so isToday is true only when the two calendar-day
		// strings match exactly; the time of day is ignored.
		String resultCreateTime = DateUtils2.format(opusBaseInfo.getCreateTime()/1000, "yyyyMMdd");	
		String resultNow = DateUtils2.format(date, "yyyyMMdd");	
		boolean isToday = resultCreateTime.equals(resultNow);
		// The delete option appears only when all three hold: the opus has a player, that player's
		// id equals the logged-in user's id, and the opus was created on the current day.
		if(opusBaseInfo.getPlayer()!=null&&GlobalUser.getUserId()==opusBaseInfo.getPlayer().getPlayerId()&&isToday){
			shareDialog.setDeletable(true);
		}
		shareDialog.setShareContent(content);
		OpusShareHelper.attach(shareDialog, opusBaseInfo, content, ImageUrlUtils.resize(content.getCoverUrl(), 0));
		// The dialog is shown last, after content, the delete flag and the helper attachment are
		// all in place.
		shareDialog.show(context, initiator);
	}

	@Override
	public void shareVideo(Activity activity, Initiator initiator, int mPageType, VideoInfo videoInfo) {
		// Video shares use the fixed page code 29, whatever mPageType is. mPageType is only passed
		// on when sending to a friend.
		KtvShareDelegate shareDialog = new KtvShareDelegate(activity, 1, 29, new KtvShareDelegate.ShareItemListener() {
			@Override
			public void onItemSelected(int item) {
				if (videoInfo == null) {
					return;
				}

				if (item == 1) {//分享到动态
					Bundle bundle = new Bundle();
					// share_from 2 tells ForwardOpusFragment to read a VideoInfo from "video_info"
					// rather than an opus.
					bundle.putInt("share_from", 2);
					bundle.putParcelable("video_info", videoInfo);
					FragmentLauncher.startFragment(ForwardOpusFragment.class, bundle, false);
				} else if (item == 8) {
					Bundle bundle = new Bundle();
					// The friend-share page receives the video id under "videoId" instead of
					// "opusId".
					bundle.putInt("videoId", videoInfo.getVideoId());
					bundle.putInt("PageType", mPageType);
					FragmentLauncher.startFragment(ShareToFriendFragment.class, bundle);
				}
			}
		});
		ShareContent content = ShareContent.fromVideo(videoInfo);
		shareDialog.setShareContent(content);
		shareDialog.show(activity, initiator);
	}
	
	
	
	@Override
	public AbsCommentFragment getInputFragment(Activity activity, CommentInputListener listener) {
		// A null activity returns null without calling the helper. The three-argument overload
		// below has no such guard.
		if(activity == null){
			return null;
		}
		return CommentInputHelper.getCommentInput(activity, listener);
	}

	@Override
	public AbsCommentFragment getInputFragment(Activity activity, CommentInputListener listener, boolean isAsync) {
		// Passes all three arguments straight to CommentInputHelper, which decides between input
		// types using isAsync.
		return CommentInputHelper.chooseCommentInput(activity, listener, isAsync);
	}

	@Override
	public void checkAndShowFirstDialog(Context context, Runnable runnable) {
		// The runnable is given to the install-hint helper, which decides when it runs relative to
		// the first-time dialog.
		CommentInputHelper.runAfterInstallHint(context , runnable);
	}

	@Override
	public void checkAndShowFirstDialog(Context context, Runnable runnable, boolean isSingle) {
		CommentInputHelper.runAfterInstallHintIf(context, runnable, isSingle);
	}

	@Override
	public void scorePKStartRecordFragment(Context context , int from, String songName, String songCut, String songExtra,
										   int songId,String hashCode, long ticket , PlayerBase playerBase) {
		// A new ScorePkRecordHelper is built for every call, and all song and ticket details are
		// passed through in order.
		new ScorePkRecordHelper(context).start(from, songName, songCut, songExtra, songId, hashCode, ticket, playerBase);
	}

	@Override
	public void startDynamicRankingFragment(Context context, OpusBaseInfo opusBaseInfo,int pageType,int pageNum,String preMenuId) {
		// Returns without launching when there is no opus or its song id is zero or negative.
		// Every later step needs a real song id.
		if(opusBaseInfo == null || opusBaseInfo.getSongId() <= 0 )
			return;
		Song song = new Song();
		song.setSongName(opusBaseInfo.getOpusName());
		song.setSongId(opusBaseInfo.getSongId());
		// The caller's page type is mapped to an opus type. That one value both goes into the
		// fragment arguments and is reported as the tracking value.
		int opusType = OpusBadgeHelper.mapOpusType(pageType);
		// Source code "9" and the player id are bundled with the song, falling back to 0L when the
		// opus has no player.
		Bundle rankBundle = SongDetailFragment.buildArguments(song, "9", opusType, preMenuId, pageNum, opusBaseInfo.getPlayer() != null ? opusBaseInfo.getPlayer().getPlayerId() : 0L);
		UmsAgent.trackEventWithValue(context, "ktv_click_dynamic_rank", String.valueOf(opusType));
		FragmentLauncher.startFragment(SongDetailFragment.class, rankBundle);
	}


	@Override
	public void startUserZoneFragment(long singerId,boolean isTruncation,int from) {
		// The three-argument overload opens the zone home with truncation and source. The
		// one-argument overload below opens the plain zone page.
		FragmentStartHelper.openZoneHome(singerId,isTruncation,from);
	}

	@Override
	public void startUserZoneFragment(long singerId) {
		FragmentStartHelper.openZonePage(singerId);
	}

	@Override
	public void gotoKRoom(Context context, long ownerUserId, int fansG, long mKuGouId, String from, String enterMethod, String position) {
		// The int fansG is widened to long for the helper. The other values pass through
		// unchanged.
		GotoLiveRoomHelper.jumpToKRoom(context , ownerUserId , (long) fansG , mKuGouId,from,enterMethod , position);
	}

	@Override
	public void gotoChatRoom(Context context,long singerId,int isMengzhu,long mKuGouId,String from,String enterMethod,String position) {
		GotoLiveRoomHelper.jumpToChatRoom(context , singerId , isMengzhu , mKuGouId,from,enterMethod,position);
	}

	@Override
	public void startKRoomCenterFragment(Bundle bundle,Context context) {
		// Opens the room centre with the helper's boolean flag fixed to false.
		GotoLiveRoomHelper.openKtvCenter(bundle, context,false);
	}

	@Override
	public void startKRoomLevelFragment(Bundle mbundle, Context context) {
		GotoLiveRoomHelper.openKRoomLevel(mbundle, context);
	}

	@Override
	public void weixinMiniProgramShare(Activity activity, boolean isLoudspeaker, String roomListImgUrl, String userName,
			String shareWebPageUrl, String roomName, String roomCode) {
		// A new ShareEntry is built on each call. The room fields are passed through and the last
		// parameter is null.
		ShareEntry shareEntry=new ShareEntry(activity);
		shareEntry.share(isLoudspeaker,roomListImgUrl,
				userName,
				shareWebPageUrl, roomName, roomCode,null);
   }

	@Override
	public void startClassicalFragment(int classicCategoryId, String classicCategoryName, final int downloadType) {
		// Only 1, 2 and 3 are stored as DownloadOptionType. Any other value, such as 0, 5 or -1,
		// is stored as 0, so the target fragment always finds the key.
		Bundle bundle = ClassifySongFragment.buildArguments(classicCategoryId, classicCategoryName);
		if (downloadType == 3) {
			bundle.putInt("DownloadOptionType", 3);
		} else if (downloadType == 2) {
			bundle.putInt("DownloadOptionType", 2);
		} else if (downloadType == 1) {
			bundle.putInt("DownloadOptionType", 1);
		} else {
			bundle.putInt("DownloadOptionType", 0);
		}
		FragmentLauncher.startFragment(ClassifySongFragment.class, bundle);
	}

	@Override
	public void startSingerFragment(int singerId, String singerName, int downloadType) {
		// The singer travels as a SingerLocal under "SINGER_KEY". The download option follows the
		// same 1/2/3-else-0 rule as startClassicalFragment.
		SingerLocal sl = new SingerLocal();
		sl.singerId = singerId;
		sl.singerName = singerName;
		Bundle bundle = new Bundle();
		if (downloadType == 3) {
			bundle.putInt("DownloadOptionType", 3);
		} else if (downloadType == 2) {
			bundle.putInt("DownloadOptionType", 2);
		} else if (downloadType == 1) {
			bundle.putInt("DownloadOptionType", 1);
		} else {
			bundle.putInt("DownloadOptionType", 0);
		}

		bundle.putParcelable("SINGER_KEY", sl);
		FragmentLauncher.startFragment(SingerSongListFragment.class, bundle);
	}

	@Override
	public void startKingPkMainFragment(Context context) {
		// No bundle, and the short overload, so the page opens with animation.
		startSecondFragment(context, "KingPkMainFragment",null);
	}

	@Override
	public void startDownload(final Activity activity, int songId, String base64TraitId,
			final String songName, final String socialChainMsgId) {
		// Asks the server about the song by id with an empty second argument. The download starts
		// only after a successful reply.
		new SongSpecifyProtocol(activity).request(songId, "",new SongSpecifyProtocol.SongSpecifyCallback(){
			   @Override
			    public void onSuccess(RespSongSpecify respSongInfo) {
					// Both the reply and its song must be present. A successful reply without a
					// song still only shows the "not found" toast.
					if(respSongInfo != null && respSongInfo.getSong() != null){
						SongInfo songInfo = SongInfoConverter.toSongInfo(respSongInfo.getSong());
						// The manager comes from a getInstance call with the activity.
						// downloadForSinging receives the converted SongInfo and true.
						com.zaltatro.ktv.android.common.download.KtvDownloadManager manager = com.zaltatro.ktv.android.common.download.KtvDownloadManager.getInstance(activity);
						manager.downloadForSinging(songInfo, true);
					}else{
						ToastUtils.show(activity, songName + "找不到");
					}
			    }
			    @Override
			    public void onFail(int storeAt, String errorMsg, ProtocolError error) {
			    	// When storeAt equals 2600 the toast says the song was taken down. Every other
			    	// failure code shows the generic download-failed toast.
			    	if(storeAt == 2600){
			    		ToastUtils.show(activity, songName + "下架了");
			    	}else{
			    	   ToastUtils.show(activity, songName + "下载失败");
			    	}
			    }
		});
	}

	@Override
	public Class<? extends KtvBaseFragment> getKtvSecondBaseFragmentClass(String fragmentName) {
		// Unlike the other second-module calls, this one is synchronous. It fetches the module
		// instance directly and returns its answer, with no observable and no DexLoadErrorAction.
		return KtvSecondModuleLoader.fetchInstance("KtvModuleImpl:getKtvSecondBaseFragmentClass", "", null).getKtvTarget().getKtvSecondBaseFragment(fragmentName);
	}
	/**
	 * Created on the first call and then kept on the singleton, so later chorus launches from any
	 * fragment reuse this one helper.
	 */
	private ChorusRecordHelper getOpusStatusDelegate;
	@Override
	public void gotoChorusRecordFragment(ChorusOpusInfo chorusOpusInfo ,AbsFrameworkFragment fragment) {
		// Returns before the helper is created, so a null fragment never allocates it.
		if(fragment == null){
			return;
		}
		if(getOpusStatusDelegate == null){
			getOpusStatusDelegate = new ChorusRecordHelper(true);
		}
		getOpusStatusDelegate.start(fragment.getActivity(),fragment, chorusOpusInfo);
	}

	@Override
	public void enterRecordRoom(Context context, int mode) {
		// A new filter is made per call. Only the mode comes from the caller; the id, counts and
		// strings are zero or empty defaults.
		RecordRoomFilter recordRoomFilter = new RecordRoomFilter(context);
		recordRoomFilter.filter(mode , 0L , 0 , 0 , "" , "" , "");
	}

	@Override
	public void enterRecordRoom(Context context, int mode, int from) {
		RecordRoomFilter recordRoomFilter = new RecordRoomFilter(context);
		// from is applied through setFromType before filter is called. The first overload skips this
		// step and passes the same fixed defaults to enter.
		recordRoomFilter.setFromType(from);
		recordRoomFilter.filter(mode , 0L , 0 , 0 , "" , "" , "");
	}

	@Override
	public long getPlayPositionMs() {
		return KtvSyncService.getInstance().getPlayPositionMs();
	}

	@Override
	public long getPlayDurationMs() {
		return KtvSyncService.getInstance().getPlayDurationMs();
	}

	@Override
	public void stopDoJudgePlay() {
		// Stops judge playback indirectly by posting an event on the default EventBus. Only
		// subscribers registered for StopDoJudgeEvent react.
		EventBus.getDefault().post(new StopDoJudgeEvent());
	}

	@Override
	public void showKtvGamePayPanel(Activity activity, int type, int hasShowCoin) {
		KtvGamePayPanel panel = new KtvGamePayPanel(activity);
		panel.setType(type);
		// With type 1 and a non-zero hasShowCoin, the amount is hasShowCoin*100 - 100; for example
		// 5 gives 400 and 1 gives 0. Any other combination uses 900. The label goes through
		// CoinBeanResolver so the coin name can be substituted.
		if(type==1 && hasShowCoin!=0){
			panel.addItem(CoinBeanResolver.replaceCoinName("唱币充值"), (hasShowCoin*100)-100);
		}else{
			panel.addItem(CoinBeanResolver.replaceCoinName("唱币充值"), 900);
		}
	}

	/**
	 * Cached dialog and the fragment it was built for. The != test below compares the fragment by
	 * reference, so a different fragment instance always gets a new dialog.
	 */
	private com.zaltatro.ktv.android.song.view.GuestULikeDialog guestULikeDialog;
	private KtvBaseFragment guestULikeFragment;

	@Override
	public Dialog showGuestULikeDialog(KtvBaseFragment fragment, List<GuestULike> guestULikeList) {
		// The dialog is created for the fragment passed and kept on the singleton. Later calls
		// with the same fragment only replace its data and show it again.
		if(guestULikeDialog == null || guestULikeFragment != fragment){
			guestULikeDialog = new com.zaltatro.ktv.android.song.view.GuestULikeDialog(fragment);
			guestULikeFragment = fragment;
		}
		guestULikeDialog.setData(guestULikeList);
		guestULikeDialog.show();
		return guestULikeDialog;
	}

	@Override
	public void startKingPkMatchFragment(final Context context,final Bundle bundle) {
		// Uses KtvModuleRouter instead of KtvSecondModuleLoader. Once loaded, the provider's
		// target re-enters the name-based startSecondFragment with the fixed page name.
		KtvModuleRouter.load("KtvModuleImpl#startKingPkMatchFragment")
				.subscribe(new Action1<KtvComponentProvider>() {
					@Override
					public void call(KtvComponentProvider ktvComponentProvider) {
						ktvComponentProvider.getKtvTarget().startSecondFragment(context, "KingPkMatchFragment", bundle);
					}
				}, new DexLoadErrorAction());
	}

	/**
	 * Filled asynchronously by showGetKingPkLevelDialog once the module load succeeds. It stays
	 * null until then and afterwards keeps the most recent dialog.
	 */
	private Dialog kingPKLevelDialog;

	@Override
	public void showGetKingPkLevelDialog(final AssignKingPkLevelInfo assignKingPkLevelInfo, final Context context) {
		KtvSecondModuleLoader.loadSecondPluginWithMessage("KtvSecondModule#showGetKingPkLevelDialog","")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						// The dialog is built and shown by the second module. Only its reference
						// is stored here so that getKingPkLevelDialog can hand it out.
						kingPKLevelDialog = ktvModule.getKtvTarget().showGetKingPkLevelDialog(assignKingPkLevelInfo, context);
					}
				}, new DexLoadErrorAction());


	}

	@Override
	public Dialog getKingPkLevelDialog() {
		// Both branches return the field's current value, so callers get null until the async load
		// in showGetKingPkLevelDialog completes.
		if (kingPKLevelDialog != null){
			return kingPKLevelDialog;
		}
		return null;

	}

	@Override
	public void jumpKingPkMatchFragment() {
		// The no-argument jump runs only after the module load succeeds. Load failures go to
		// DexLoadErrorAction.
		KtvSecondModuleLoader.loadSecondPlugin("KtvSecondModule#jumpKingPkMatchFragment")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().jumpKingPkMatchFragment();
					}
				}, new DexLoadErrorAction());

	}

	@Override
	public void startLocalFromTingCommit(final Activity activity,String songName,String singerName,String cutToneFlag,String base64,final LoadCallback loadCall) {
		// onStart runs before the request, and each outcome of the callback below calls onEnd
		// once, so a caller's loading indicator is always closed.
		if(loadCall!=null){
			loadCall.onStart();
		}
		KtvRecordEntrance.getSingAccompany(activity, singerName, songName, cutToneFlag, base64, true, 0L, "", new KtvRecordEntrance.SingAccompanyCallback(){
			@Override
			public void onSuccess(SongInfo data) {
				// A null song counts as "no accompaniment available": a long toast, onEnd, and no
				// page is opened.
				if(data==null){
					ToastUtils.showLong(KGCommonApplication.getContext(), "本歌曲暂无可供演唱的伴奏~");
					if(loadCall!=null){
						loadCall.onEnd();
					}
					return ;
				}
				
				// The statistics report and tracking event are sent before onEnd. The local-opus
				// picker opens last, with the song under KtvIntent.songInfoExtra.
				StatisticsReporter.report(EasyTraceCodes.TING_COMMENT_LOCAL_WORKS);
				 UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_ting_comment_localworks");
				 if(loadCall!=null){
					 loadCall.onEnd();
				 }

				Bundle data2 = new Bundle();
				data2.putParcelable(KtvIntent.songInfoExtra, data);
				FragmentLauncher.startFragment(SelectLocalOpusFragment.class, data2);
			}

			@Override
			public void onFailure(ProtocolError error) {
				// Without a network the no-network toast is shown. With a network, only a server
				// error shows the no-accompaniment toast; other error kinds show nothing. onEnd
				// runs in every case.
				if(!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
					ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_no_network);
				} else {
					if(error==ProtocolError.server){
						ToastUtils.showLong(KGCommonApplication.getContext(), "本歌曲暂无可供演唱的伴奏~");
					}
				}
				if(loadCall!=null){
					loadCall.onEnd();
				}
			}
		});
		
	}
	
	@Override
	public void startRecordFromTingCommit(final Activity activity, String songName, String singerName, String cutToneFlag, String base64, final boolean toPart, final LoadCallback loadCall) {
		if(loadCall!=null){
			loadCall.onStart();
		}
		KtvRecordEntrance.getSingAccompany(activity, singerName, songName, cutToneFlag, base64, true, 0L, "", new KtvRecordEntrance.SingAccompanyCallback(){
			@Override
			public void onSuccess(SongInfo data) {
				if(data==null){
					ToastUtils.showLong(KGCommonApplication.getContext(), "本歌曲暂无可供演唱的伴奏~");
					if(loadCall!=null){
						loadCall.onEnd();
					}
					return ;
				}
				// Marks the launch as coming from the commit flow with two boolean extras that the
				// record page can read.
				Bundle bundle = new Bundle();
				bundle.putParcelable(KtvIntent.songInfoExtra, data);
				bundle.putBoolean("fromTing", true);
				bundle.putBoolean("fromTingCommit",true);
				// toPart adds go_other_fragment = 2 and tracks the climax event; otherwise the
				// plain record event is tracked.
				if(toPart) {
					bundle.putInt("go_other_fragment", 2);
					UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_ting_comment_climax");
				}
				else {
					UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_ting_comment_record");
				}
				// The same toPart choice is reported again as svar1: "2" for the part launch and
				// "1" for a full record.
				BaseTask baseTask=new BaseTask(EasyTraceCodes.TING_COMMENT_RECORD);
				if(toPart){
					baseTask.setSvar1("2");
				} else {
					baseTask.setSvar1("1");
				}
				StatisticsReporter.report(baseTask);
				// onEnd is reported before RecordLauncher.launch, so the caller's loading state ends
				// before the record page opens.
				if(loadCall!=null){
					loadCall.onEnd();
				}


				RecordLauncher.launch(bundle);
			}
			@Override
			public void onFailure(ProtocolError error) {
				if(!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
					// Same failure handling as startLocalFromTingCommit: a network check first,
					// then a toast only for server errors, with onEnd run last in every case.
					ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_no_network);
				} else {
					if(error==ProtocolError.server){
						ToastUtils.showLong(KGCommonApplication.getContext(), "本歌曲暂无可供演唱的伴奏~");
					}
				}
				if(loadCall!=null){
					loadCall.onEnd();
				}
			}
		});
	}

	/**
	 * 取消上传
     */
	@Override
	public void cancelUpload(Context context, String recordId) {
		// Cancels the upload for this record id with the fixed "fromTing" tag.
		UploadManager.getInstance(context).cancel(recordId, "fromTing");
	}

	/**
	 * 重试上传
     */
	@Override
	public void retryUpload(Context context,String recordId){
		// Looks up the newest local song for the record id with the application context, not the
		// context passed in. No matching row means nothing is retried.
		LocalSongInfo songInfo = LocalDbHelper.getLatestLocalSong(KGCommonApplication.getContext(),recordId);
		if(songInfo == null){
			return;
		}
		// Builds a new upload task from the stored song and starts it; both calls pass false.
		UploadTask task = UploadManager.getInstance(context).createTask(songInfo, false);
		UploadManager.getInstance(context).start(task, false);

	}

	/**
	 * 检查礼物资源更新
	 */
	@Override
    public void checkGiftResourceUpdate(){
		// Asks the resource manager for an update check with fixed arguments false and 17.
		GiftResourceManager.getInstance().checkUpdate(false, 17);
	}

	private KtvAppGuideHelper mKtvAppGuideDelegate;
	@Override
	public void initKingPkGuideDelegate(KtvBaseFragment fragment) {
		// Replaces any earlier guide helper on every call, even when fragment is null. It is
		// attached as a fragment delegate only when the fragment exists.
		mKtvAppGuideDelegate = new KtvAppGuideHelper(fragment, 3);
		if(fragment != null) {
			fragment.addDelegate(mKtvAppGuideDelegate);
		}
	}

	@Override
	public void showKingPkGuideDialog(int entrance) {
		// Does nothing until initKingPkGuideDelegate has run. The entrance is passed along with a
		// fixed second argument of 1.
		if(mKtvAppGuideDelegate != null){
			mKtvAppGuideDelegate.showImageGuideDialog(entrance, 1);
		}
	}

	private KtvAppGuideHelper recordKtvappGuideDelegate;
	@Override
	public void initRecordKtvappGuideDelegate(KtvBaseFragment fragment,int group) {
		// A null fragment returns early and keeps any helper made by an earlier call.
		if(fragment == null){
			return;
		}
		recordKtvappGuideDelegate = new KtvAppGuideHelper(fragment,group);
		fragment.addDelegate(recordKtvappGuideDelegate);
	}
	@Override
	public boolean showRecordKtvappGuide(SongInfo songInfo,String clickSource,Bundle mBundle) {
		if(recordKtvappGuideDelegate != null) {
			// The song, click source, download state and bundle are all set on the helper before
			// the install check, so the helper decides with current data.
			recordKtvappGuideDelegate.setSongInfo(songInfo);
			recordKtvappGuideDelegate.setClickSource(clickSource);
			recordKtvappGuideDelegate.refreshDownloadState();
			recordKtvappGuideDelegate.setSongBundle(mBundle);
			// Installed app with go type 1: playback stops and true is returned. Installed with
			// any other go type: false. Not installed: the guide dialog is shown and true returned
			// only when the helper says it should be.
			if (recordKtvappGuideDelegate.isAppInstalled()) {
				if(recordKtvappGuideDelegate.getInstallGoType() == 1) {
					recordKtvappGuideDelegate.stopPlayback();
					return true;
				}
			} else if(recordKtvappGuideDelegate.shouldShowGuideDialog()){
				recordKtvappGuideDelegate.showGuideDialog();
				return true;
			}
		}
		return false;
	}



	@Override
	public void startKingPkBattleFragment(Context context,Bundle bundle) {
		// A non-null bundle is changed in place to add isParentVisible = true and opens without
		// animation. A null bundle goes through the short overload, which animates.
		if (bundle != null){
			bundle.putBoolean("isParentVisible", true);
			startSecondFragment(context, "KingPkBattleFragment", bundle , false);
		}else {
			startSecondFragment(context, "KingPkBattleFragment", null);
		}

	}

	@Override
	public void startKingPkSelectSongFragment(Context context, KtvBaseFragment fragment, Bundle bundle, boolean isReplace) {
		// The fragment, bundle and replace flag are captured and forwarded once the module is
		// ready. The context is used only for loading.
		KtvSecondModuleLoader.loadSecondPluginWithContext("KtvModuleImplKingPkSongSelectFragment", context)
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().startKingPkSelectSongFragment(fragment,bundle,isReplace);
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void initKingPkGoBattleEntranceDelegate(final KtvBaseFragment fragment){
		// Delegate setup is deferred until the module loads. Nothing is attached to the fragment
		// if loading fails.
		KtvSecondModuleLoader.loadSecondPluginWithMessage("KtvModuleImpl#initKingPkGoBattleEntranceDelegate","")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().initKingPkGoBattleEntranceDelegate(fragment);
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void openKingPkBattle(final KtvBaseFragment fragment,final View view,final long playerId) {
		KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImpl#initKingPkGoBattleEntranceDelegate")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						// Fragment, view and player id are forwarded unchanged once the module has
						// loaded.
						ktvModule.getKtvTarget().openKingPkBattle(fragment, view, playerId);
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void initKingPkGoMatchDelegate(final KtvBaseFragment fragment){
		KtvSecondModuleLoader.loadSecondPluginWithMessage("KtvModuleImpl#initKingPkGoMatchDelegate","")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().initKingPkGoMatchDelegate(fragment);
					}
				}, new DexLoadErrorAction());

	}

	@Override
	public void jumpDefiniteMatchFragment(final KtvBaseFragment fragment, final int fromType, final int moduleType) {
		// Forwards the source and module types to the second module after it loads.
		KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImpl#jumpDefiniteMatchFragment")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().jumpDefiniteMatchFragment(fragment, fromType, moduleType);
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void jumpFriendBattleMatchFragment(final KtvBaseFragment fragment, final int moduleType, final int battleType) {
		KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImpl#jumpFriendBattleMatchFragment")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						ktvModule.getKtvTarget().jumpFriendBattleMatchFragment(fragment,moduleType,battleType);
					}
				}, new DexLoadErrorAction());

	}

	@Override
	public void initDougeBattleInvite(final AbsBaseFragment absBaseFragment,final KingPkFlags dougeInviteInParamExtra,
	final KingPkInviteView iDougeBattleInviteCallback) {
		KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImpl#initDougeBattleInvite")
				.subscribe(new Action1<KtvModule>() {
					@Override
					public void call(KtvModule ktvModule) {
						// The module still loads when the callback is null, but the presenter from
						// initDougeBattleInvite is only created and handed over when there is a
						// callback to receive it.
						if (iDougeBattleInviteCallback != null) {
							iDougeBattleInviteCallback.setPresenter(ktvModule.getKtvTarget().initDougeBattleInvite(absBaseFragment, dougeInviteInParamExtra));
						}
					}
				}, new DexLoadErrorAction());
	}

	@Override
	public void startMainGoldChangeFragment(){
			// Takes no arguments and runs only after a successful module load.
			KtvSecondModuleLoader.loadSecondPlugin("KtvModuleImpl#startMainGoldChangeFragment")
			.subscribe(new Action1<KtvModule>() {
				@Override
				public void call(KtvModule module) {
					module.getKtvTarget().startMainGoldChangeFragment();
				}
			}, new DexLoadErrorAction());
		}

	@Override
	public void jumpToVideoRecord(Activity activity, int opusId, String submitSongInfo) {
		// Opens the song-info screen of the video feature directly with the opus id and submitted
		// song info.
		com.zaltatro.ktv.android.video.util.VideoLauncher.openSongInfo(activity,opusId,submitSongInfo);
	}

}
