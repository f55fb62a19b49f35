/*
 * Static navigation helpers that turn caller input into Bundles, Intents, playback requests and
 * trace records, then hand them to fragments, activities, the module loader or the playback
 * service. The largest method parses an in-app scheme URL whose tail is a JSON object carrying a
 * numeric cmd and an optional nested jsonStr. It dispatches on cmd to other helpers here, such as
 * openUserCenterFromJson, which feeds startGuestUserZone, playSongFromJson, showUserHomeDialog and
 * the ringtone and VIP launchers. Most launchers first check login, network or online mode and
 * return early with a toast or dialog. The ringtone entry points load the ringtone module before
 * they resolve its classes by name. The only shared state is three public static pending fields,
 * which clearPending resets together.
 */
package com.zaltatro.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.startup.BootCallbacks;
import com.zaltatro.android.app.boot.startup.BootManager;
import com.zaltatro.android.app.config.AppConfigKeys;
import com.zaltatro.android.app.crossplatform.CrossPlatformTrace;
import com.zaltatro.android.app.crossplatform.Utils;
import com.zaltatro.android.app.crossplatform.bean.QRCode;
import com.zaltatro.android.app.dialog.UserHomeDialog;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogic;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.ShareUtils2;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.android.ringtone.RingtoneEntryState;
import com.zaltatro.android.scan.activity.ScanFragment;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.share.dynamic.DynamicShareActivity;
import com.zaltatro.android.ugc.history.HistorySourceUtil;
import com.zaltatro.android.userCenter.UserLogoutHelper;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvSearchFriendFragment;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.tracker.ApmRecorder;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.dynamic.ModuleLoader;
import com.zaltatro.common.dynamic.ModuleType;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.module.dlna.DlnaQRCodeParser;
import com.zaltatro.common.module.fm.FmPlaybackHelper;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.settings.CommonSettings;
import com.zaltatro.common.userCenter.UserCenterInfo;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.utils.KeyEncoder;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.musicfees.VipJumpUtils;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.musicfees.parse.FeeInfoParser;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;
import com.zaltatro.framework.router.PageRouter;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.easytrace.task.DownloadTask;
import com.zaltatro.framework.statistics.source.SongSourceConstants;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * All members are static and the class is never instantiated here; apart from the three pending
 * fields it holds no state between calls.
 */
public class NavigationUtils {
	/**
	 * Its only visible effect is a debug log, but calling any static method also makes the JVM
	 * load and initialise this class, including its static fields.
	 */
	public static void forceInit() {
		if (LogUtils.isDebug)
			LogUtils.debug("devuser5", "NavigationUtils.forceInit()");
	}

	/**
	 * Passes null for both ids; through the three-argument overload this stores charge_enter_id as
	 * 0 and leaves out _arg_from_id.
	 */
	public static void openChargeDefault(AbsFrameworkFragment ctx) {
		openChargeEntry(ctx, null, null);
	}


	/**
	 * Convenience overload that adds no extra arguments to the share Intent.
	 */
	public static void startDynamicShare(Context context,
										 ShareSong shareSong,
										 Initiator initiator,
										 int tplId) {
		startDynamicShare(context, shareSong, initiator, tplId, null);
	}

	public static void startDynamicShare(Context context,
										 ShareSong shareSong,
										 Initiator initiator,
										 int tplId,
										 Bundle args) {
		// The Intent targets DynamicShareActivity explicitly, so the passed context must be able
		// to start activities.
		Intent i = new Intent(context, DynamicShareActivity.class);
		i.putExtra("share_song", shareSong);
		i.putExtra("share_initiator", initiator);
		i.putExtra("template_id", tplId);
		if (null != args) {
			// putExtras runs after the three fixed extras, so a caller Bundle holding share_song,
			// share_initiator or template_id replaces those values.
			i.putExtras(args);
		}

		context.startActivity(i);
	}

	/**
	 * @param enterId
	 *            入口ID
	 * @param id
	 *            来源ID
	 */
	public static void openChargeEntry(AbsFrameworkFragment ctx,
			Integer enterId, Integer id, Bundle args) {
		// When purchases are disabled the method shows a toast and returns before it records
		// anything or touches args.
		if (DeviceUtils.isPurchaseDisabled()) {
			ToastUtils.show(ctx.getHostContext(), "");
			return;
		}

		// The APM marker is recorded on every call that gets past the purchase check, before the
		// arguments are filled in.
		ApmRecorder.getInstance().record("41030");

		// A null Bundle is replaced by a fresh one; a non-null Bundle is written in place, so the
		// caller's Bundle gains these keys.
		if (args == null) {
			args = new Bundle();
		}
		// A null enterId is stored as 0, while a null id leaves _arg_from_id absent. For example,
		// enterId 5 and id null give charge_enter_id 5 and no from-id key.
		args.putInt("charge_enter_id", enterId == null ? 0
				: enterId);
		if (id != null) {
			args.putInt("_arg_from_id", id);
		}

		// Only a DelegateFragment can supply a source path; any other fragment gets an empty
		// key_identifier so the key is always present.
		if (ctx instanceof DelegateFragment) {
			DelegateFragment tmpFrag = (DelegateFragment) ctx;
			args.putString("key_identifier",
					tmpFrag.getSourcePath());
		} else {
			args.putString("key_identifier", "");
		}
		
	}

	/**
	 * Returns false for every input. Command 303 in handleWeixinScheme treats false as "not opened
	 * in the app" and then offers the user home dialog.
	 */
	public static boolean openUrlInApp(AbsFrameworkFragment ctx,
			String proempty,
			String noticetext,
			boolean closeProgress) {
		return false;
	}

	/**
	 * Always hands a new Bundle to the four-argument form, so only direct callers of that form
	 * reach its null-Bundle branch.
	 */
	public static void openChargeEntry(AbsFrameworkFragment ctx,
			Integer enterId, Integer id) {
		openChargeEntry(ctx, enterId, id, new Bundle());
	}

	/**
	 * Resets all three pending fields in one call, so no stale path, title or flag survives into
	 * the next use.
	 */
	public static void clearPending() {
		pendingPath = null;
		pendingTitle = null;
		pendingFlag = false;
	}

	public static void openSegueFragment(DelegateFragment ctx, String segueId) {
		SegueNavigator.open(ctx, segueId);
	}

	/**
	 * 打开登录界面
	 * */
	public static void startLoginFragment(Context ctx, String myStatisValue) {
		KGSystemUtil.startLoginFragment(ctx, false, myStatisValue);
	}

	/**
	 * Defaults action to 0 and sourcePath is passed through; the next overload adds ordinal -1.
	 */
	public static void startKtvUserZone(DelegateFragment ctx,
			long auid, int source, String sourcePath) {
		startKtvUserZone(ctx, auid, source, 0, sourcePath);
	}

	public static void startKtvUserZone(DelegateFragment ctx,
			long auid, int source, int action, String sourcePath) {
		startKtvUserZone(ctx, auid, source, action, sourcePath, -1);
	}

	/**
	 * The KTV module is loaded asynchronously and the user zone opens in the subscriber. Only auid
	 * reaches startUserZoneFragment; source, action, sourcePath and ordinal are not used there.
	 */
	public static void startKtvUserZone(DelegateFragment ctx,
			final long auid, final int source, final int action, String sourcePath,
			final int ordinal) {
		// DexLoadErrorAction handles a failure to load the KTV module, so a load error does not
		// reach the caller as an exception.
		KtvModuleRouter.load("").subscribe(
				new Action1<KtvComponentProvider>() {
					@Override
					public void call(KtvComponentProvider ktvInitializer) {
						ktvInitializer.getKtvTarget().startUserZoneFragment(
								auid);
					}
				},
				new DexLoadErrorAction(false));
	}

	/**
	 * Reads guest_user_id as an int or a long depending on the stored type. A missing key falls to
	 * getLong, which returns 0 by Bundle's default.
	 */
	public static void startGuestUserZone(final AbsFrameworkFragment ctx,
			final Bundle _bundle) {
		// most openers put the id as a long (a long read with getInt gave 0); RecAllTabFragment puts an int
		final long user_id = _bundle.containsKey("guest_user_id") && _bundle.get("guest_user_id") instanceof Integer
				? _bundle.getInt("guest_user_id") : _bundle.getLong("guest_user_id");

		// Only the user id is forwarded; ctx and every other key in the Bundle are ignored by this
		// path.
		FragmentStartHelper.openZonePage(user_id);
	}

	/**
	 * 用户注消
	 */
	public static void userLogout() {
		UserLogoutHelper.logout();
	}

	public static void openRecommendEntry(DelegateFragment ctx) {
	}

	/** 回到主页面（首页的音乐入口），比如扫码投屏之后 */
	public static void openMusicEntry(DelegateFragment ctx) {
		// A null fragment or a fragment without a delegate makes this a silent no-op rather than
		// an exception.
		if (ctx != null && ctx.getDelegate() != null) {
			ctx.getDelegate().showMainFragment();
		}
	}


	/**
	 * @param ctx
	 *            上下文
	 */
	public static void startSearchFragment(AbsFrameworkFragment ctx) {
		// Defaults the search keyword to null.
		startSearchFragment(ctx, null);
	}

	/**
	 * @param ctx
	 *            上下文
	 * @param oldname
	 *            默认搜索关键字
	 */
	public static void startSearchFragment(AbsFrameworkFragment ctx,
			String oldname) {
		// Defaults the search type to -1.
		startSearchFragment(ctx, oldname, -1);
	}

	public static void startSearchFragment(AbsFrameworkFragment ctx,
			String oldname, int searchtype) {
	}

	public static void openLoginOrSearch(AbsFrameworkFragment ctx) {
		openFavoriteEntry(ctx, false);
	}

	public static void openFavoriteEntry(AbsFrameworkFragment ctx, boolean bFavorite) {
	}

	public static void openSegueOpus(int Type, long id, AbsFrameworkFragment frag,
			SegueProtocol.SegueInfo segueInfo, PlayerBase playerBase,
			int duration) {

	}

	public static void switchTagPlayMode(final int uType, boolean isclub) {
	}

	public static void openUserByNickname(final DelegateFragment ctxref, final String nickname, long _uid) {
	}

	public static void openTraceEntry(AbsFrameworkFragment activity) {

	}

	public static void openMessageEntry(DelegateFragment ctx) {
	}

	public static void resumeAfterLogin(DelegateFragment ctx) {
	}

	public static void startScanFragment(AbsFrameworkFragment ctx){
		// The Intent names ScanFragment as its target class and sets scan type 1; it is started
		// through the fragment, not a bare context.
		Intent intent = new Intent(ctx.getHostContext(),ScanFragment.class);
		intent.putExtra("key_scan_type",1);
		ctx.startActivity(intent);
	}

	/**
	 * @param bAutoPlay
	 *            是否自动播放
	 */
	public static void openPlayerWithAutoPlay(AbsFrameworkFragment ctx,
			boolean bAutoPlay) {
		openPlayerWithAutoPlay(ctx, bAutoPlay, null);
	}

	public static void openPlayerWithAutoPlay(AbsFrameworkFragment ctx,
			boolean bAutoPlay, Bundle bundle) {
		// Records the APM marker first, then normalises a null Bundle to a fresh one so the two
		// puts below cannot fail on null.
		ApmRecorder.getInstance().record("41002");

		bundle = bundle == null ? new Bundle() : bundle;
		bundle.putString("song_source", SongSourceConstants.PLAYER_ENTRY);

		// A caller-supplied Bundle is written in place, so the song source and the auto-play flag
		// remain in it after the call.
		bundle.putBoolean("kugou_scheme_page_auto_paly", bAutoPlay);
	}

	public static void openPlaylistEntry(AbsFrameworkFragment ctx) {
		openPlaylistPage(ctx, false);
	}

	public static void openPlaylistPage(AbsFrameworkFragment ctx, boolean status) {
	}

	public static void openSubscriptionPage(AbsFrameworkFragment ctx, boolean status) {
	}

	public static void showSubscribeState(AbsFrameworkFragment ctx, boolean state) {
	}

	/**
	 * 恢复歌单
	 */
	public static void openResumePlaylist(AbsFrameworkFragment ctx,
			String listname, String trace_svar) {
		// A logged-in user needs both network and online mode. The network check runs first, so
		// with neither available only the no-network toast shows.
		if (UserEnvironment.isLogin()) {
			if (!NetworkUtils.isNetworkAvailable(ctx.getHostContext())) {
				ToastUtils.show(ctx.getHostContext(),
						R.string.no_network);
				return;
			}

			if (!EnvManager.isOnline()) {
				DeviceUtils.showOfflineModeDialog(ctx.getHostContext());
				return;
			}

			// The trace source is logged and sent to the background trace as the event's fo value.
			// The local Bundle built next is not passed on.
			LogUtils.warn("", "source path :" + trace_svar);
			Bundle b = new Bundle();
			b.putString("fromSource", trace_svar);
			BackgroundServiceUtil.trace(new BaseTask(
					EasyTraceEvents.RESUME_PLAYLIST).setFo(trace_svar));

		} else {
			// A logged-out user is sent to login with a tag that embeds the list name, for example
			// "go_to_resume_playlist:" followed by "My List".
			KGSystemUtil.startLoginFragment(ctx.getHostContext(),
					"go_to_resume_playlist:" + listname, "");
		}
	}

	public static void openKuqunCreate(String content) {
		// The content argument is not used; the kuqun screen is always started with the fixed
		// "create" value.
		KuqunTextUtil.start("create");
	}

	public static void openWishOrVip(AbsFrameworkFragment ctx) {

	}

	public static void startWishSongsFragment(AbsFrameworkFragment ctx) {
	}

	public static void openMessagePage(AbsFrameworkFragment ctx, Bundle argsBundle) {
	}

	public static void startRingtoneMainFragment(AbsFrameworkFragment ctx,
			Bundle args) {
		// The loaded state is sampled before load() below runs, so state_1 is "2" when the
		// ringtone module was already loaded on entry and "1" when it was not.
		if (ModuleLoader.getInstance(KGCommonApplication.getContext()).isLoaded(
				ModuleType.RINGTONE)) {
			ApmManager.getInstance().addParam(
					ApmDataEnum.APM_ENITER_RING_MAIN, "state_1", "2");
		} else {
			ApmManager.getInstance().addParam(
					ApmDataEnum.APM_ENITER_RING_MAIN, "state_1", "1");
		}
		// The class can only be resolved after the module is loaded. A ClassNotFoundException
		// reports onLoadFailed and logs, and no fragment is started.
		try {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).load(
					ModuleType.RINGTONE);
			Class ringtoneMainFragmentCls = Class
					.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment");
			ctx.startFragment(ringtoneMainFragmentCls, args);
		} catch (ClassNotFoundException e1) {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).onLoadFailed();
			LogUtils.error(e1);
		}
	}

	/**
	 * 进入diy界面
	 */
	public static void startRingtoneDiyActivity(Activity ctx) {
		// Uses isNetworkAllowed rather than isNetworkAvailable, and answers a refusal with the
		// offline-mode dialog instead of a toast.
		if (!NetworkUtils.isNetworkAllowed(ctx)) {
			DeviceUtils
					.showOfflineModeDialog(ctx);
			return;
		}
		try {
			// The module load must come before Class.forName, because the DIY activity class only
			// exists once the ringtone module is loaded.
			ModuleLoader.getInstance(ctx).load(
					ModuleType.RINGTONE);
			Class<?> ringtoneDiyCls = Class
					.forName("com.zaltatro.ringtone.activity.KGTingDiyActivity");
			Intent intent = new Intent();
			intent.putExtra("isFromLocal", false);
			intent.putExtra("isFromOnline", true);
			intent.putExtra("isFromPlayer", false);
			intent.putExtra("isDownladedOrCached", false);
			// kgFile and isFromSearch come from the static RingtoneEntryState fields, so they
			// carry whatever those fields hold at call time; the other extras are fixed.
			intent.putExtra("kgFile", RingtoneEntryState.currentFile);
			intent.putExtra("isFromSearch", RingtoneEntryState.fromSearch);
			intent.putExtra("navSwitchType", 1);
			intent.putExtra("ringtoneType", 0);
			intent.setClass(ctx, ringtoneDiyCls);
			ctx.startActivity(intent);
		} catch (ClassNotFoundException e1) {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).onLoadFailed();
			e1.printStackTrace();
		}
	}

	/**
	 * Same as handleWeixinScheme with no extra Bundle, so every command starts from an empty
	 * argument copy.
	 */
	public static boolean openByH5(MediaActivity ctx, String fn, boolean blptoplay) {
		return handleWeixinScheme(ctx, fn, blptoplay, null);
	}

	/**
	 * Returns false for an empty string, a string without the scheme prefix, a string equal to the
	 * bare prefix, or any JSONException raised during dispatch. Any other input returns true,
	 * including unknown cmd values. Non-JSON runtime exceptions raised inside a case are not
	 * caught here.
	 */
	public static boolean handleWeixinScheme(final MediaActivity ctx,
			String fn, final boolean blptoplay, Bundle bundle) {

		if (TextUtils.isEmpty(fn))
			return false;
		if (!fn.startsWith("kugou://start.weixin"))
			return false;
		if (fn.equals("kugou://start.weixin"))
			return false;

		// Built once per call; the download and playback paths of command 301 capture it through
		// ltempInitiator.
		final Initiator initiator = Initiator.create(
				0x200000)
				.withPagePath(ctx.getPagePath());

		// In landscape, an orientation-change broadcast is sent before any command runs, whatever
		// cmd turns out to be.
		if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			IntentBroadcaster.sendBroadcast(new Intent(
					"kg_html5_orientation_change"));
		}

		// cmd stays -1 and result stays true until the JSON is parsed.
		int cmd = -1;
		boolean result = true;
		// the JSON query follows the scheme prefix and one separator character
		String qsString = fn.substring(21);
		if (LogUtils.isDebug) {
			LogUtils.debug("html5", fn + "  " + qsString);
		}
		JSONObject params = null;
		String jsonStr = "";
		try {
			JSONObject jsonObj = new JSONObject(qsString);
			// A missing cmd would set result to false, but getInt then throws and the catch also
			// yields false. A numeric string such as "212" is coerced by getInt and dispatches
			// normally.
			result = !TextUtils.isEmpty(jsonObj.optString("cmd"));
			cmd = jsonObj.getInt("cmd");
			// params stays null when jsonStr is absent or empty; the cases that check params for
			// null then skip their work.
			if (!TextUtils.isEmpty(jsonObj.optString("jsonStr"))) {
				jsonStr = jsonObj.getString("jsonStr");
				params = new JSONObject(jsonStr);
			}

			// Commands that write into args (302, 304, 306) change only this copy. Commands 182,
			// 212 and tab 24 receive the original bundle instead.
			Bundle args = null;
			if (bundle == null) {
				args = new Bundle();
			} else {
				args = new Bundle(bundle);
			}
			final Initiator ltempInitiator = initiator;
			// A cmd with no case falls to default and the method still returns true.
			switch (cmd) {
			// The original bundle, possibly null, is passed so its keys are merged into the user
			// centre arguments.
			case 182:
				openUserCenterFromJson(ctx.getCurrentFragment(), params, bundle);
				break;
			// The activity's music fees delegate is used as the fee callback for the played song.
			case 212:
				playSongFromJson(ctx.getCurrentFragment(), params, ctx.getMusicFeesDelegate(), bundle);
				break;
			// These commands are accepted and report true without doing anything.
			case 241:
			case 399:
			case 400:
			case 784:
				break;
			case 323: {
				unregisterWishOrVip(ctx.getCurrentFragment());
				break;
			}
			// Missing singer fields default to 0 or the empty string through optInt and optString,
			// so this case does not throw on absent keys.
			case 739: {
				if (params != null) {
					int singerId = params.optInt("singerId");
					String singerName = params.optString("singerName");
					String url = params.optString("url");
					openSingerPage(ctx.getCurrentFragment(), singerId, singerName, url);
				}
			}
				break;
			// Each field is read with a strict getter only when its optString is non-empty, so an
			// absent key keeps its default and a non-numeric value throws and ends the method with
			// false.
			case 302: {
				if (!TextUtils.isEmpty(params.optString("listID"))) {

					final JSONObject topObj = params;
					String menuName = "";
					long listowner = 0;
					int listid = 0;
					int listtype = 1;
					// isplay is parsed below but its value is discarded, so it only matters if it
					// is non-numeric and throws.
					if (!TextUtils.isEmpty(topObj.optString("listName"))) {
						menuName = topObj.getString("listName");
					}
					if (!TextUtils.isEmpty(topObj.optString("userID"))) {
						listowner = topObj.getLong("userID");
					}
					if (!TextUtils.isEmpty(topObj.optString("listID"))) {
						listid = topObj.getInt("listID");
					}
					if (!TextUtils.isEmpty(topObj.optString("ctype"))) {
						listtype = topObj.getInt("ctype");
					}
					if (!TextUtils.isEmpty(topObj.optString("isplay"))) {
						topObj.getInt("isplay");
					}

					// list_type and list_source both receive listtype. For example,
					// {"listID":"7","listName":"Mix"} gives name "Mix", id 7, owner 0, type 1,
					// source 1, specialid 0 and an empty collection id.
					args.putString("playlist_name", menuName);
					args.putInt("list_id", listid);
					args.putLong("list_user_id", listowner);
					args.putInt("list_type", listtype);
					args.putInt("specialid", params.optInt("specialID"));
					args.putString("global_collection_id",
							params.optString("globalCollectionId"));
					args.putInt("list_source", listtype);

				}
			}
				break;
			// url and title fall back to the empty string, and openType selects the branch below.
			// With no matching openType the URL is offered to openUrlInApp.
			case 303: {
				String url;
				if (!TextUtils.isEmpty(params.optString("url"))) {
					url = params.optString("url");
				} else {
					url = "";
				}
				String title = !TextUtils.isEmpty(params.optString("title"))
						? params.optString("title") : "";
				String openType = params.optString("openType", "");
				long userid = params.optLong("userid");
				// openType 1 opens VIP info with source 5 and carries the user id in the Intent,
				// then may show the user home dialog. equalsIgnoreCase behaves like equals for
				// these digit strings.
				if ("1".equalsIgnoreCase(openType)) {
					VipJumpUtils.VipJumpEntity entity = VipJumpUtils.getInstance();
					Intent intent = new Intent();
					intent.setClassName(ctx,
							"com.zaltatro.android.useraccount.VIPInfoFragment");
					intent.putExtra("recommend_user_id", userid);
					entity.setTitle(title).setUrl(url).setSource(5).setIntent(intent).start(ctx);
					showUserHomeDialog(ctx, userid);
					break;
				}
				// openType 3 opens the singer page with the same URL and then offers the user home
				// dialog.
				if ("3".equalsIgnoreCase(openType)) {
					int singerId = params.optInt("singerId");
					String singerName = params.optString("singerName");
					openSingerPage(ctx.getCurrentFragment(), singerId, singerName, url);
					showUserHomeDialog(ctx, userid);
					break;
				}
				// openType 5 opens the trace entry and, unlike 1 and 3, never offers the dialog.
				if ("5".equalsIgnoreCase(openType)) {
					openTraceEntry(ctx.getCurrentFragment());
					break;
				}
				// openUrlInApp returns false here, so this branch always offers the dialog.
				// showUserHomeDialog still skips uid 0, a logged-out user and the user's own id.
				if (!openUrlInApp(ctx.getCurrentFragment(), url, "", false)) {
					showUserHomeDialog(ctx, userid);
				}
				break;
			}
			// A missing or empty tab skips the whole block and the command reports true. A
			// non-numeric tab makes getInt throw, so the method returns false.
			case 304: {
				if (!TextUtils.isEmpty(params.optString("tab"))) {

					int tab = params.getInt("tab");
					// Tab 12 is the VIP page and needs a logged-in user.
					if (tab == 12) {
						if (!UserEnvironment.isLogin()) {
							// go_to_vip is stored in the local args copy, which travels with the
							// login Intent.
							Intent intent = new Intent(ctx, KgUserLoginAndRegActivity.class);
							args.putBoolean("go_to_vip", true);
							intent.putExtras(args);
							ctx.startActivity(intent);
							BackgroundServiceUtil.trace(new BaseTask(ctx,
									EasyTraceEvents.CLICK_VIP_LOGIN));
							// Returns immediately with result, which is true at this point, so the
							// final debug log is skipped on this path.
							return result;
						}
						gotoVipFragment(ctx);
						break;
					}
					// Each remaining tab is an independent if followed by break; the first match
					// ends the switch, and an unlisted tab value does nothing.
					if (tab == 15) {
						NavigationMoreUtils.startMonthlyTrafficActivity(ctx);
						break;
					}
					if (tab == 16) {
						break;
					}
					if (tab == 17) {
						ctx.startActivity(new Intent(ctx,ScanTypeFragment.class));
						break;
					}
					if (tab == 18) {
						NavigationMoreUtils.openAboutPage(ctx);
						break;
					}
					if (tab == 19) {
						NavigationMoreUtils.openDetailPage(ctx.getCurrentFragment(), "", "");
						break;
					}
					if (tab == 20) {
						// Tabs 20, 30 and 31 only send the same sound-effect trace event and
						// differ only in the svar1 label.
						BackgroundServiceUtil.trace(new BaseTask(
								ctx.getApplicationContext(),
								EasyTraceEvents.SOUND_EFFECT_PAGE)
								.setSvar1(""));
						break;
					}
					if (tab == 21) {
						NavigationMoreUtils.openMemberClubPage(ctx);
						break;
					}
					if (tab == 22) {
						openChargeDefault(ctx.getCurrentFragment());
						break;
					}
					if (tab == 23) {
						NavigationMoreUtils.openVipFunctionPage(ctx, "");
						break;
					}
					if (tab == 24) {
						// Receives the original bundle, not the args copy, so it may be null.
						startRingtoneMainFragment(ctx.getCurrentFragment(), bundle);
						break;
					}
					if (tab == 26) {
						break;
					}

					if (tab == 27) {
						VipPageLauncher.openMusicPackage(ctx, 1, 0);
						break;
					}
					if (tab == 30) {
						BackgroundServiceUtil.trace(new BaseTask(
								ctx.getApplicationContext(),
								EasyTraceEvents.SOUND_EFFECT_PAGE)
								.setSvar1("汽车音效主页"));
						break;
					}
					if (tab == 31) {
						BackgroundServiceUtil.trace(new BaseTask(
								ctx.getApplicationContext(),
								EasyTraceEvents.SOUND_EFFECT_PAGE)
								.setSvar1("明星音效主页"));
						break;
					}
					// Reads json and discards it, like tabs 16, 26, 33, 34, 40, 44 and 47, which
					// do nothing.
					if (tab == 32) {
						params.optString("json");
						break;
					}
					if (tab == 33) {
						break;
					}
					if (tab == 34) {
						break;
					}
					if (tab == 35) {
						NavigationMoreUtils.openEmotionZone(ctx.getCurrentFragment(), "");
						break;
					}
					if (tab == 36) {
						NavigationMoreUtils.openMallPage(ctx.getCurrentFragment());
						break;
					}

					if (tab == 37) {
						NavigationMoreUtils.openDetailPage(ctx.getCurrentFragment(), "", "");
						break;
					}

					if (tab == 38) {
						// Passes the current fragment's page path as the list name and an empty
						// trace source. A logged-out user therefore gets a login tag built from
						// that path.
						openResumePlaylist(ctx.getCurrentFragment(), ctx.getCurrentFragment().getPagePath(),"");
						break;
					}
					if (tab == 40) {
						break;
					}

					if (tab == 42) {
						openPointsActivity(ctx);
						break;
					}
					if (tab == 43) {
						openMallWithArgs(null);
						break;
					}
					if (tab == 44) {
						break;
					}
					if (tab == 45) {
						openUserAccountSetting(ctx);
						break;
					}

					if (tab == 46) {
						NavigationMoreUtils.openFeedbackPage(ctx.getCurrentFragment(), params);
						break;
					}
					if (tab == 47)
					{
						break;
					}
					if (tab == 48)
					{
								
						// The room id sits in a nested JSON string. An empty or unparseable value
						// leaves roomId null, and the local catch keeps a bad inner JSON from
						// turning the result false.
						String json = params.optString("json");
						String roomId = null;
						if(!TextUtils.isEmpty(json)){
							try {
								JSONObject jobj = new JSONObject(json);
								roomId = jobj.optString("roomid");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						NavigationMoreUtils.openLiveRoom(ctx.getCurrentFragment(), roomId,"");
						break;
					}
				}
			}
				break;
			// These commands are accepted with no action.
			case 305:
			case 308:
			case 311: {
				break;
			}
			// Values go into the local args copy only when both gating keys have non-empty values.
			// fmType is read with optInt, so a non-numeric value is stored as 0 rather than
			// throwing.
			case 306: {
				if (!TextUtils.isEmpty(params.optString(""))
						&& !TextUtils.isEmpty(params.optString("fmType"))) {
					if (!TextUtils.isEmpty(params.optString(""))) {
						args.putInt("", params.optInt(""));
					}
					if (!TextUtils.isEmpty(params.optString("fmName"))) {
						args.putString("fmName", params.optString("fmName"));
					}
					if (!TextUtils.isEmpty(params.optString("fmType"))) {
						args.putInt("fmType", params.optInt("fmType"));
					}
				}
			}
				break;
			// Both url and radioKey must be non-empty, otherwise nothing happens and the result is
			// still true.
			case 307: {
				if (!TextUtils.isEmpty(params.optString("url"))
						&& !TextUtils.isEmpty(params.optString("radioKey"))) {

					// The FM module is loaded and FM mode switched on before the radio entry is
					// built and played.
					ModuleLoader
							.getInstance(KGCommonApplication.getContext())
							.load(ModuleType.FM);
					FmPlaybackHelper.setFmMode(true);

					String url = "";
					String radioname = "";
					// Builds a one-element list played from index 0. radioKey uses optLong, so a
					// non-numeric key becomes 0 instead of aborting.
					RadioEntry r = new RadioEntry();
					if (!TextUtils.isEmpty(params.optString("url"))) {
						url = params.optString("url");
						r.setUrl(url);
					}
					if (!TextUtils.isEmpty(params.optString("radioKey"))) {
						r.setRadioKey(params.optLong("radioKey"));
					}
					if (!TextUtils.isEmpty(params.optString("radioName"))) {
						radioname = params.optString("radioName");
						r.setRadioName(radioname);

					}
					ArrayList<RadioEntry> data = new ArrayList<RadioEntry>();
					data.add(r);

					FmPlaybackHelper.playRadios(ctx, data, 0);
					ctx.preparePlayback();
				}
			}
				break;
			// groupid defaults to 0, and 0 or below never opens anything.
			case 309: {
				int groupId = params.optInt("groupid", 0);
				// Login opens only for a positive group when the user is logged out and has not
				// skipped login; a logged-in user gets no action from this command.
				if (groupId > 0 && !UserEnvironment.isLogin()
						&& !CommonSettings.getInstance().isLoginSkipped()) {
					Intent intent = new Intent(ctx, KgUserLoginAndRegActivity.class);
					intent.setFlags(872415232);
					intent.putExtra("activity_index_key", 18);
					intent.putExtra("title_key", ctx.getString(R.string.user_login));
					intent.putExtra("go_to_cloud_key", false);
					intent.putExtra("go_to_kuqun", true);
					intent.putExtra("groupid", groupId);
					intent.putExtra("login_source_type", "");
					ctx.startActivity(intent);
				}
				break;
			}
			// Both hash and filename are required. Numeric fields use strict getters once present,
			// so for example a non-numeric filesize throws and the method returns false.
			case 301: {
				if (!TextUtils.isEmpty(params.optString("hash"))
						&& !TextUtils.isEmpty(params.optString("filename"))) {
					// The song object is final because the boot listener below captures it.
					final KGSong kgsong = new KGSong("");
					if (!TextUtils.isEmpty(params.optString("filename"))) {
						kgsong.setDisplayName(params
								.optString("filename"));
					}
					if (!TextUtils.isEmpty(params.optString("filesize"))) {
						kgsong.setSize(params.getLong("filesize"));
					}
					if (!TextUtils.isEmpty(params.optString("hash"))) {
						kgsong.setHashValue(params.optString("hash"));
					}
					if (!TextUtils.isEmpty(params.optString("bitrate"))) {
						kgsong.setBitrate(params.getInt("bitrate"));
					}
					if (!TextUtils.isEmpty(params.optString("extname"))) {
						kgsong.setExtName(params
								.optString("extname"));
					}
					if (!TextUtils.isEmpty(params.optString("duration"))) {
						// Duration arrives in seconds and is stored in milliseconds: "215" becomes
						// 215000.
						kgsong.setDuration(params.getLong("duration") * 1000);
					}
					if (!TextUtils.isEmpty(params
							.optString(""))) {
						kgsong.setExtraInfo(params
								.optString(""));
					}
					if (!TextUtils.isEmpty(params.optString(""))) {
						kgsong.setExtraFlag(params.getInt(""));
					}
					if (!TextUtils.isEmpty(params.optString(""))) {
						kgsong.setExtraTag(params
								.optString(""));
					}
					if (!TextUtils.isEmpty(params
							.optString(""))) {
						kgsong.setExtraValue(params.getInt(""));
					}
					if (!TextUtils.isEmpty(params.optString("sqhash"))) {
						kgsong.setSqHash(params.optString("sqhash"));
					}
					if (!TextUtils.isEmpty(params.optString("sqfilesize"))) {
						kgsong.setSqFileSize(params.getInt("sqfilesize"));
					}
					if (!TextUtils.isEmpty(params.optString("feetype"))) {
						kgsong.setFeeType(params.getInt("feetype"));
					}
					if (!TextUtils.isEmpty(params.optString("isfirst"))) {
						kgsong.setIsFirst(params.getInt("isfirst"));
					}
					// A missing gif_id is stored as -2 rather than left at the object's default.
					if (!TextUtils.isEmpty(params.optString("gif_id"))) {
						kgsong.setGifId(params.getInt("gif_id"));
					} else {
						kgsong.setGifId(-2);
					}
					// Only positive ids are copied, so 0 or a missing value leaves the song's own
					// default.
					if (params.optLong("album_audio_id") > 0) {
						kgsong.setAlbumAudioId(params.optLong("album_audio_id"));
					}// 声音id
					kgsong.setAlbumId(params.optString("album_id"));

					try {
						// A failure while applying privileges is logged in debug builds and does
						// not stop the download or play step.
						kgsong.setPrivileges(params.optInt("privilege"),
								params.optInt(""),
								params.optInt("sqprivilege"));
						if (LogUtils.isDebug)
							LogUtils.info("inflateKGSong",
									"privilege:"
											+ kgsong.getPrivilege());
					} catch (final Exception ex) {
						if (LogUtils.isDebug)
							LogUtils.warn("inflateKGSong",
									Log.getStackTraceString(ex));
					}

					// Fee information is parsed after the basic fields and privileges have been
					// set on the song.
					FeeInfoParser.parse(params, kgsong);

					// isplay defaults to 0, which means download; 1 means play, and any other
					// value does nothing.
					int blplay = 0;
					if (!TextUtils.isEmpty(params.optString("isplay"))) {
						blplay = params.getInt("isplay");
					}
					// Download source, an environment flag and a single-song trace model with
					// count 1 are prepared before the download is requested.
					if (blplay == 0) {
						final String lpath = StoragePaths
								.getPath("/kugoudouge/down_k/default/");
						kgsong.setDownloadSource(2730);
						EnvironmentConfig.getInstance().set(
								45, true);
						final DownloadTraceModel lxModel = new DownloadTraceModel();
						lxModel.setMusicAction(DownloadTask.MusicAction.Single);
						lxModel.setSource("");
						lxModel.setSourcePath("");
						lxModel.setCount(1);
						lxModel.setTraceInfo(kgsong.getTraceInfo());
						// With blptoplay set and startup unfinished, the download is deferred to a
						// boot-finished listener. The listener removes itself after running so it
						// fires only once.
						if (blptoplay && !BootManager.getInstance().isBootCompleted()) {
							// defer the download until startup has finished
							BootManager.getInstance()
									.addListener(
											new BootCallbacks.OnBootFinishedListener() {
												@Override
												public void onBootFinished() {
													ctx.downloadMusicWithSelector(
															ltempInitiator,
															kgsong
																	.toKGMusic(),
															lpath,
															lxModel);
													BootManager
															.getInstance()
															.removeListener(this);
												}

											});
						} else {
							// Otherwise the download starts at once with the same initiator, song,
							// path and trace model.
							ctx.downloadMusicWithSelector(
									ltempInitiator, kgsong.toKGMusic(),
									lpath, lxModel);
						}
					} else if (blplay == 1) {
						// Playback is prepared on the activity before the one-song array is handed
						// to the playback service.
						ctx.preparePlayback();
						PlaybackServiceUtil.playMusics(ctx,
								new KGMusic[] { kgsong.toKGMusic() },
								0, -3L, ltempInitiator,
								ctx.getMusicFeesDelegate());
					}
				}
			}
				break;
			// A missing status is passed as 0 by optInt.
			case 310: {
				VipPageLauncher.openMusicPackageWithStatus(ctx, 1, 0, 1000,
						params.optInt("status"));
			}
				break;
			// Reads three ids and discards them, so this command has no effect beyond reporting
			// true.
			case 312: {
				params.optInt("typeId");
				params.optInt("dynamicId");
				params.optInt("commentId");
				break;
			}
			// type 1 and 2 show toasts, 3 opens VIP info with source 1, and 4 opens the message
			// page of the launcher's current fragment. Other values do nothing.
			case 313: {
				int action = params.optInt("type");
				if (action == 1) {
					ctx.showToast("");
				}
				else if (action == 2) {
					ctx.showToast("暂无活体认证");
				}
				else if (action == 3) {
					Intent intent = new Intent(ctx, VIPInfoFragment.class);
					VipJumpUtils.getInstance().setIntent(intent)
					.setSource(1).start(ctx);
				}
				else if (action == 4) {
					// This break leaves the switch, just as the shared break after the block does.
					openMessagePage(FragmentLauncher.getCurrentFragment(), null);
					break;
				}
			}
				break;
			// Nothing happens unless params and a current fragment exist. The playlist scan only
			// runs for the logged-in user's own user id.
			case 314: {
				if (params != null && ctx.getCurrentFragment() != null) {
					long userid = params.optLong("userid");
					int listid = params.optInt("listid");
					params.optLong("c_userid");
					params.optInt("c_listid");
					String name = params.optString("name");
					params.optString("");
					new Bundle();
					// The scan stops at the first local playlist whose id matches, and only logs
					// that match in debug builds.
					if (UserEnvironment.isLogin()
							&& userid == UserEnvironment.getUserId()) {
						ArrayList<Playlist> playlists = KGPlayListDao.getAllPlaylists();
						if (playlists != null) {
							for (Playlist playlist : playlists) {
								if (playlist != null && playlist.getListId() == listid) {
									if (LogUtils.isDebug) {
										LogUtils.debug("log.test.playlist", "Available Play List : " + name);
									}
									break;
								}
							}
						}
					}
				}
			}
				break;
			// params is replaced here, so it is not effectively final; that is why command 321
			// copies it into paramsCopy before the lambda-like callbacks capture it.
			case 315: {
				if (params != null) {
					final String diataurl = params
							.toString();
					// The whole params text is URL-decoded and reparsed. If decoding or parsing
					// fails, the catch keeps the original params.
					try {
						String d_url = URLDecoder.decode(diataurl,
								"UTF-8");
						params = new JSONObject(d_url);
					} catch (Exception e) {
						// keep the original data when it cannot be decoded
					}
					// An empty qrcodeData skips both QR paths.
					String qrcodeJsonStr = params
							.optString("qrcodeData");

					if (!TextUtils.isEmpty(qrcodeJsonStr)) {
						// The DLNA format is tried first; a match broadcasts the QR JSON and ends
						// the case, so the screen-cast parser below never sees it.
						if (DlnaQRCodeParser.parse(qrcodeJsonStr, true) != null) {
							Intent intent = new Intent(
									"kugoudouge.com.kugou.android.action.qrdlna_result");
							intent.putExtra(
									"kugoudouge.key_kgpc_qrcode_json",
									qrcodeJsonStr);
							intent.putExtra(
									"kugoudouge.key_kgpc_qrcode_compat",
									true);
							IntentBroadcaster.sendBroadcast(intent, true);
							CrossPlatformTrace
									.traceBegin("");
							CrossPlatformTrace
									.traceEnd("");
							break;
						}
						// Only when the DLNA parser rejects the data and the screen-cast parser
						// accepts it does the app connect by QR code.
						if (QRCode.parse(qrcodeJsonStr) != null) {
							CrossPlatformTrace
									.traceBegin("");
							Utils.connectByQRCode(ctx, qrcodeJsonStr,
									"");
							CrossPlatformTrace
									.traceEnd("扫手机投屏二维码");
						}
					}
				}
			}
				break;
			case 316: {
				if (params != null) {
					params.optLong("singer_id", 0);
				}
				break;
			}
			// Receives the raw jsonStr, which is the empty string when the URL carried none.
			case 318: {
				KugouTingWebLogic.launchFragment(ctx.getCurrentFragment(), jsonStr);
				break;
			}
			case 319:
			{
				openLiveFromJson(params, args);
				break;
			}
			// Requires Android 5.0 or later, a network connection and params, in that order; each
			// failure has its own toast except a null params, which does nothing.
			case 321: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					if (NetworkUtils.isNetworkAvailable(ctx)) {
						if (params != null) {
							// The callbacks need a variable that is never reassigned, and params
							// is reassigned by command 315, so this copy is captured instead.
							final JSONObject paramsCopy = params;
							KGPermission
									.with(ctx)
									.runtime()
									.permission(
											Manifest.permission.WRITE_EXTERNAL_STORAGE,
											Manifest.permission.READ_EXTERNAL_STORAGE)
									.onDenied(new Action<List<String>>() {

										@Override
										public void onAction(List<String> permissions) {
											ToastUtils
													.show(ctx,
                                                            "没有存储权限");
										}
									})
									.onGranted(new Action<List<String>>() {

										@Override
										public void onAction(List<String> permissions) {
											// Runs only after both storage permissions are
											// granted. tplid is read at that moment and defaults
											// to 0 when missing.
											int template_id = paramsCopy.optInt("tplid");
											Intent intent = null;
											try {
												intent = new Intent(
														ctx,
														Class.forName("com.zaltatro.android.albumsquare.AlbumSquareActivity"));
											} catch (ClassNotFoundException e) {
												e.printStackTrace();
											}
											intent.putExtra("template_id", template_id);
											ctx.startActivity(intent);
										}
									}).start();
						}
					} else {
						ToastUtils.show(ctx,
								R.string.no_network);
					}
				} else {
					ToastUtils
							.show(ctx, "安卓 5.0 以下系统不支持该功能");
				}

				break;
			}
			default:
				break;
			}
		} catch (JSONException je) {
			// Any JSONException from any case lands here and makes the method return false; work
			// already done before the throw is not undone.
			if (LogUtils.isDebug)
				LogUtils.warn("", je.toString());
			result = false;
		}
		if (LogUtils.isDebug) {
			LogUtils.debug("", "" + result);
		}
		// Returns true when cmd parsed and no JSONException occurred, even if the command did
		// nothing.
		return result;
	}

	public static void openMallWithArgs(Bundle data) {
	}
	private static void openPointsActivity(MediaActivity activity) {
	}

	/**
	 * A logged-out user is sent to login unless the login activity is already active, in which
	 * case nothing opens. Only a logged-in user with network reaches the settings activity.
	 */
	private static void openUserAccountSetting(MediaActivity ctx) {
		if (!UserEnvironment.isLogin()) {
			if(KgUserLoginAndRegActivity.isActive){
				return;
			}
			NavigationUtils.startLoginFragment(ctx,
					"");
			return;
		}
		if (!checkNetworkAvailable(ctx)) {			
			return;
		}
		Intent intent = new Intent();
		intent.setClass(ctx, UserAccountSettingActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * The no-network toast uses the application context, so ctx is only used for the connectivity
	 * check.
	 */
	public static boolean checkNetworkAvailable(Context ctx) {
		if (!NetworkUtils.isNetworkAvailable(ctx)) {
			// Returns false after showing the toast, so callers only need to stop on false.
			ToastUtils.show(KGCommonApplication.getContext(),
					R.string.no_network);
			return false;
		}
		return true;
	}

	/**
	 * @param uid
	 *            需要显示弹框的用户
	 */
	public static void showUserHomeDialog(final AbsBaseActivity activity, final long uid) {
		// The dialog is skipped for uid 0, for a logged-out user (current id 0) and for the user's
		// own id.
		if (uid == 0)
			return;
		if (UserEnvironment.getUserId() == 0)
			return;
		if (UserEnvironment.getUserId() == uid)
			return;
		// Emits the uid after 2000 ms and switches to the main thread before building the dialog.
		// Errors are only printed, and the activity is held until the delay ends.
		Observable.just(uid).delay(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long userId) {
						UserHomeDialog dg = new UserHomeDialog(
								activity, userId);
						dg.show();
					}

				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
					}
				});

	}

	public static void openSingerPage(AbsFrameworkFragment ctx, int lartistid, String lartistname, String lpaytitle) {
	}

	/** 音乐圈话题（音乐事件）页：第一次提交里没有这一页，不打开任何页面 */
	public static void startMusicEventPage(AbsFrameworkFragment ctx, String id, String name, String source,
			String cover, String desc, String extra) {
	}

	/** 发动态时选媒体（歌曲/歌单/MV）的页：第一次提交里没有这一页，不打开任何页面 */
	public static void startSelectMediaPage(AbsFrameworkFragment ctx, String title, int tag, int type) {
	}

	/** 打开动态页；type 为要看的动态类别（放在参数 dynamic_type 里） */
	public static void startDynamicPage(AbsFrameworkFragment ctx, String type) {
		// The dynamic category goes under dynamic_type and the fragment class is referenced
		// directly, not loaded by name.
		Bundle data = new Bundle();
		data.putString("dynamic_type", type);
		ctx.startFragment(com.zaltatro.ktv.android.dynamic.DynamicMainFragment.class, data);
	}

	public static void startWebFragment(AbsFrameworkFragment ctx, String title, String url) {
		// Title and URL travel under web_title and web_url, the same keys startFelxoWebPage and
		// openTagWebPage use.
		Bundle data = new Bundle();
		data.putString("web_title", title);
		data.putString("web_url", url);
		ctx.startFragment(KGFelxoWebFragment.class, data);
	}

	private static void playSongFromJson(AbsFrameworkFragment ctx,
			JSONObject json, FeeCallback callback, Bundle data) {
		// A null JSON object or fragment makes this a no-op.
		if (json == null || ctx == null) {
			return;
		}
		KGSong kgsong = new KGSong("");
		// extra_source is copied only when the Bundle has a non-blank value.
		if (data != null) {
			String extra_source = data.getString("extra_source");
			if (!StringUtils.isBlank(extra_source)) {
				kgsong.setExtraSource(extra_source);
			}
		}
		// Share flag 2 is set when the JSON carries a subtype that ShareUtils2 accepts.
		if (ShareUtils2.hasValidSubtype(json)) {
			kgsong.setShareFlag(2);
		}
		kgsong.setHashValue(json.optString("hash"));
		kgsong.setDisplayName(json.optString("filename"));
		kgsong.setSongType(1);
		// 歌曲时间
		if (!TextUtils.isEmpty(json.optString("duration"))) {
			kgsong.setDuration(json.optLong("duration") * 1000);
		}

		// Positive ids only; 0 or a missing value is not copied.
		if (json.optLong("album_audio_id") > 0) {
			kgsong.setAlbumAudioId(json.optLong("album_audio_id"));
		}// 声音id

		// As in command 301, a failure while setting privileges is logged in debug builds and does
		// not stop playback.
		try {
			kgsong.setPrivileges(json.optInt("privilege"),
					json.optInt(""),
					json.optInt("sqprivilege"));
			if (LogUtils.isDebug)
				LogUtils.info("inflateKGSong",
						"privilege:" + kgsong.getPrivilege());
		} catch (final Exception ex) {
			if (LogUtils.isDebug)
				LogUtils.warn("inflateKGSong",
						Log.getStackTraceString(ex));
		}

		FeeInfoParser.parse(json, kgsong);

		// This initiator value equals the 0x200000 used in handleWeixinScheme, and it is reused
		// below when the song is added to a playlist.
		Initiator tmp = Initiator.create(2097152L);
		PlaybackServiceUtil.playSong(KGApplication.getContext(),
				kgsong, true, tmp, callback);
		// The player fragment opens with the caller's Bundle right after playback is requested.
		ctx.showPlayerFragment(true, data);
		// needfav additionally adds the song to a playlist, but only if a local record with the
		// same hash exists.
		if (json.optBoolean("needfav", false)) {
			KGMusic source_music = KGMusicDao
					.getKGMusicByMusicHash(json
							.optString("hash"));
			// Without a local record the method stops here; playback has already been requested.
			if (source_music == null) {
				return;
			}
			source_music.setSourceType(4);

			// When the user id is 0 or the lookup returns null, the playlist with id 1 is used
			// instead.
			Playlist playlist = KGPlayListDao
					.getPlaylist("", 2);

			if (UserEnvironment.getUserId() == 0
					|| playlist == null) {
				playlist = KGPlayListDao.getPlaylistById(1);
			}
			// Trace source, source name and source page are copied from the currently playing
			// wrapper when one exists. The source type is overwritten only when HistorySourceUtil
			// accepts the wrapper's music.
			KGMusicWrapper curKGMusicWrapper = PlaybackServiceUtil
					.getCurKGMusicWrapper();
			if (curKGMusicWrapper != null) {
				source_music.setTraceSource(curKGMusicWrapper
						.getTraceSource());
				if (curKGMusicWrapper.hasKGMusic()) {
					source_music.setSourceName(curKGMusicWrapper
							.getKGMusic().getSourceName());
					source_music.setSourcePage(curKGMusicWrapper
							.getKGMusic().getSourcePage());
				}
				if (HistorySourceUtil.isHistorySource(curKGMusicWrapper.getKGMusic())) {
					source_music.setSourceType(curKGMusicWrapper
							.getKGMusic().getSourceType());
				}
			}

			// The playlist call takes a list, so the single song is wrapped in a one-element list.
			List<KGMusic> musicList = new ArrayList<KGMusic>();
			musicList.add(source_music);

			CloudMusicUtil
					.getInstance()
					.addMusicToPlaylist(tmp,
							true,
							musicList,
							playlist,
							false,
							true,
							null,
							"PlayerFragment",
							false, null, "");
		}
	}

	private static void openUserCenterFromJson(AbsFrameworkFragment ctx, JSONObject json,
			Bundle data) {
		// A null JSON object or fragment makes this a no-op.
		if (json == null || ctx == null) {
			return;
		}
		// type defaults to 0 and source to the empty string.
		int type = json.optInt("type", 0);
		long userid = json.optLong("userid", Integer.MIN_VALUE);
		String source = json.optString("source", "");

		// Integer.MIN_VALUE marks a missing or non-numeric userid, and in that case nothing opens.
		if (userid == Integer.MIN_VALUE) {
			return;
		}
		// The caller's Bundle is copied first, so the keys set below override any of its keys with
		// the same names.
		Bundle ndata = new Bundle();
		if (data != null) {
			ndata.putAll(data);
		}
		// Stored as a long, which startGuestUserZone reads through its getLong branch.
		ndata.putLong("guest_user_id", userid);
		// An article source selects jump tab 3.
		if ("article".equals(source)) {
			ndata.putString("user_info_source_page", "乐库/酷狗号/文章");
			ndata.putInt("extra_ucenter_jump_tab", 3);
		}

		// type 1 runs after the article check, so it overrides the tab with 5 and also asks for a
		// new instance.
		if (type == 1) {
			ndata.putInt("extra_ucenter_jump_tab", 5);
			ndata.putBoolean("flag_new_instance", true);
		}

		// Every call sets source 14 and a need_follow flag that defaults to false.
		ndata.putInt("source", 14);
		ndata.putBoolean("need_follow", json.optBoolean("needfollow"));
	
		// startGuestUserZone uses only guest_user_id from this Bundle.
		startGuestUserZone(ctx, ndata);
	}

	/**
	 * Forwards to startVipInfoFragmetn, which does the network and online checks.
	 */
	public static void gotoVipFragment(AbsBaseActivity ctx) {
		startVipInfoFragmetn(ctx);
	}

	public static void startVipInfoFragmetn(Context context) {
		// On the no-network path the context is cast to AbsBaseActivity to show the toast, so
		// callers must pass such an activity.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			((AbsBaseActivity) context).showToast(R.string.no_network);
			return;
		}

		// The network check comes before the online-mode check, so a device with neither only sees
		// the toast.
		if (!UserEnvironment.isOnlineMode()) {
			DeviceUtils.showOfflineModeDialog(context);
			return;
		}

		VipPageLauncher.openVipInfo(context, 1, 0, 0, 0, 1);
	}

	//添加好友
	public static void startAddFriendFragment(AbsFrameworkFragment ctx){
		// Both friend pages start with an empty Bundle.
		ctx.startFragment(KtvAddFriendFragment.class, new Bundle());
	}

	public static void startSearchFriendFragment(AbsFrameworkFragment ctx){
		ctx.startFragment(KtvSearchFriendFragment.class, new Bundle());
	}

	/**
	 * The page opens through PageRouter with the application context, so no caller fragment is
	 * needed.
	 */
	public static void openFelxoFragmentWithBundle(Bundle data) {
		PageRouter.getInstance().startPage(KGCommonApplication.getContext(), "", data);
	}

	private static void openLiveFromJson(JSONObject params, Bundle args) {
	}

	/**
	 * clearPending resets all three together.
	 */
	public static String pendingPath;
	public static String pendingTitle;
	public static boolean pendingFlag;

	public static String buildScanUrl(String guestid) {
		String mUrl = "";
		String tempurl = MainConfigManager.getInstance().getString(
				ConfigKeys.SCAN_BASE_URL);
		if (tempurl == null || TextUtils.isEmpty(tempurl) || !tempurl.endsWith("/")) {
			mUrl = "https://scan.music.example/?key="
					+ KeyEncoder
							.encode(guestid);
		} else {
			mUrl =  tempurl 
					+ "?key=" + KeyEncoder
							.encode(guestid);
		}
		return mUrl;
	}

	public static void openTagWebPage(String title) {
		// The trace is sent before the network check, so the page open is counted even when the
		// page cannot load.
		BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents2.OPEN_TAG_PAGE)
				.setSvar1(title));
		if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
			ToastUtils.show(KGCommonApplication.getContext(),
					R.string.no_network);
			return;
		}

		// The web page URL is read from configuration at call time, and the last two flags mark it
		// as a tag page for the web fragment.
		Bundle data = new Bundle(2);
		data.putString("web_url", MainConfigManager.getInstance()
				.getString(AppConfigKeys.TAG_PAGE_URL));
		data.putString("web_title", "");
		data.putBoolean("is_tag_page", true);
		data.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
	}

	public static void startRingtoneWithService(String type, String phoneNum) {
		// isFromRingDiy is always set; the service and phone number are added only when non-empty.
		Bundle args = new Bundle();
		args.putBoolean("isFromRingDiy", true);
		if (!TextUtils.isEmpty(type)) {
			args.putString("service", type);
		}

		if (!TextUtils.isEmpty(phoneNum)) {
			args.putString("phoneNum", phoneNum);
		}
		// Loads the ringtone module before resolving the fragment by name. The launch goes through
		// FragmentLauncher, so no caller fragment is needed, and a missing class reports
		// onLoadFailed.
		try {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).load(
					ModuleType.RINGTONE);
			Class ringtoneMainFragmentCls = Class
					.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment");
			FragmentLauncher.startFragment(ringtoneMainFragmentCls, args);
		} catch (ClassNotFoundException e1) {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).onLoadFailed();
			LogUtils.error(e1);
		}
	}

	public static void startRingtoneFromHtml5() {
		// Same launch path as startRingtoneWithService, with only the isFromInnerHtml5 flag.
		Bundle args = new Bundle();
		args.putBoolean("isFromInnerHtml5", true);
		try {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).load(
					ModuleType.RINGTONE);
			Class ringtoneMainFragmentCls = Class
					.forName("com.zaltatro.ringtone.fragment.KGRingtoneMainFragment");
			FragmentLauncher.startFragment(ringtoneMainFragmentCls, args);
		} catch (ClassNotFoundException e1) {
			ModuleLoader.getInstance(KGCommonApplication.getContext()).onLoadFailed();
			LogUtils.error(e1);
		}
	}

	public static void startFelxoWebPage(String url) {
		// The web fragment opens with an empty title and only the given URL.
		Bundle data = new Bundle();
		data.putString("web_title", "");
		data.putString("web_url", url);
		FragmentLauncher.startFragment(KGFelxoWebFragment.class, data);		
	}

	public static void openUserCenter(DelegateFragment ctx, UserCenterInfo info) {
	}

	public static void openFragmentByName(AbsFrameworkFragment ctx, String name, boolean flag) {
	}

	public static void registerOrVip(final AbsFrameworkFragment ctx) {
	}

	public static void unregisterWishOrVip(final AbsFrameworkFragment ctx) {
	}

	// 听书、皮肤中心和新歌预约是音乐 App 的页面，本应用没有
	public static void openListenBook(AbsFrameworkFragment ctx, String source, boolean newInstance) {
		ToastUtils.show(ctx.getHostContext(), "暂不支持该页面");
	}

	/**
	 * Like the other pages in this group, it only shows the unsupported-page toast and opens
	 * nothing.
	 */
	public static void openListenBookVip(AbsFrameworkFragment ctx, boolean newInstance) {
		ToastUtils.show(ctx.getHostContext(), "暂不支持该页面");
	}

	public static void openSkinCenter(AbsFrameworkFragment ctx, int source, int tab) {
		ToastUtils.show(ctx.getHostContext(), "暂不支持该页面");
	}

	public static void openNewSongOrder(AbsFrameworkFragment ctx) {
		ToastUtils.show(ctx.getHostContext(), "暂不支持该页面");
	}

	public static void startDiscoveryMainFragment(DelegateFragment ctx) {
	}

	public static void startRadioListFragment(DelegateFragment ctx) {
	}

	/** 按 KTV 模块页表里的名字打开页面 */
	public static boolean startFragment(String fragmentName, Bundle bundle) {
		// The result is whatever the KTV module's startFragment reports for that name.
		return com.zaltatro.ktv.framework.delegate.KtvModuleImpl.getInstance().startFragment(fragmentName, bundle);
	}
}
