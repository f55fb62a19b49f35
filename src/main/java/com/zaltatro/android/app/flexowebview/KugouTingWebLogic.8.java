package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.ksmodule.KsModuleHelper;
import com.zaltatro.android.ksmodule.entity.KsTokenResult;
import com.zaltatro.android.ksmodule.protocol.KsTokenProtocol;
import com.zaltatro.android.musiczone.location.LocationClient;
import com.zaltatro.android.musiczone.location.LocationProvider;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.location.LocationPermission;
import com.zaltatro.common.location.LocationRequest;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.player.callback.PlayerListener;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.useraccount.app.handler.AccountHandler;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.abi.AbiUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.database.KGMusicDao;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the JavaScript bridge for the web page. superCall maps numeric command ids to native
 * actions. String-argument handlers parse JSON from the page and report back by loading
 * javascript: URLs through mWebCallback.
 */
public class KugouTingWebLogic extends BaseWebInterface implements
		CustomMultiPartEntity.ProgressListener, PageVisibilityListener,
		com.zaltatro.common.listener.LogicListener,
		com.zaltatro.framework.netmusic.request.NetMusicRequest.Callback {

	private static final String TAG = KugouTingWebLogic.class.getSimpleName();
	private String callbackName;
	private BroadcastReceiver receiver;
	private boolean isRegistered;
	private String lastUrl;
	private FlexoWebHelper webHelper;
	int loadCount;
	AccountHandler accountHandler;
	private boolean isExited;
	private com.zaltatro.framework.service.helper.ServiceHelper serviceHelper;
	private PlayerListener player;
	private boolean isLoading;
	private com.zaltatro.android.common.delegate.WebDelegate.Callback delegateCallback;
	private MediaMetadataRetriever metadataRetriever;
	private boolean canSwipe;
	private String cachedString;
	public boolean autoResume = false;
	private boolean hasLoaded = false;
	private com.zaltatro.android.ugc.wusing.WuSingHelper wusingHelper = null;
	private PageController pageController = null;
	private com.zaltatro.android.app.flexowebview.loader.UrlLoadHelper.UrlCallback urlLoadCallback = new com.zaltatro.android.app.flexowebview.loader.UrlLoadHelper.UrlCallback() {
		@Override
		public void onLoadUrl(String url) {
			// mWebCallback may not be set yet, and a URL that arrives then is dropped.
			if (KugouTingWebLogic.this.mWebCallback != null) {
				KugouTingWebLogic.this.mWebCallback.loadUrl(url);
			}
		}
	};
	boolean cancelFlag = false;
	private HashMap<Integer, Integer> idCounts = new HashMap<Integer, Integer>();
	public String initialUrl;
	private Activity hostActivity;
	private DelegateFragment mDelegateFragment;
	private VideoUploader uploadHelper;

	public void addSongToHistory(String str) {
		try {
			JSONObject json = new JSONObject(str);
			String path = mDelegateFragment != null ? mDelegateFragment
					.getPreviousSourcePath() : "";
			String sourcePath = com.zaltatro.framework.statistics.source.SourcePathBuilder.getInstance()
					.append(path).build();
			KGSong song = new KGSong(sourcePath);
			com.zaltatro.framework.common.text.ParsedTextInfo pt = com.zaltatro.android.common.utils.BracketTextParser
					.parseBracketText(StringUtils.normalize(json
							.optString("name")));
			song.setSourceType(1);
			song.setSid(json.optLong("sid"));
			song.setDisplayName(pt.getText());
			String hash = json
					.optString("hash");
			if (hash != null) {
				song.setHashValue(hash.toLowerCase());
				song.setQualityType(300);
			}
			song.setSize((long) json.optInt("size"));
			song.setExtName(json
					.optString("ext"));
			song.setDuration((long) json.optInt("time"));
			song.setBitrate(json.optInt("bitrate"));
			song.setFromType("10");
			song.setTrackType(json.optInt("trac"));
			// optString returns "" for a missing key, so toLowerCase here cannot see null.
			song.setM4aHash(json.optString("m4ahash").toLowerCase());
			song.setM4aSize(json.optInt("m4asize"));

			song.set320Hash(json.optString("320hash").toLowerCase());
			song.set320Size(json.optInt("320size"));

			song.setApeHash(json.optString("hash_ape").toLowerCase());
			song.setApeSize(json.optInt("filesize_ape"));
			song.setMvHash(json.optString("mvhash")
					.toLowerCase());
			song.setVip(json.optInt("vip"));
			song.setFailProcess(json.optInt("fail_process"));
			song.setPayType(json.optInt("pay_type"));
			song.setType(json.optString("type"));
			song.setAlbumAudioId(json.optLong("album_audio_id", 0));
			song.setPrivilege(json.optInt("privilege"));
			song.setOldCpy(json.optInt("old_cpy",-1));
			song.setSessionId(DeviceUtils.getSessionId());
			com.zaltatro.framework.musicfees.config.FeeInfoParser.parse(json, song);
			try {
				// getInt throws when any of the three keys is missing or not an int. That leaves
				// the song's privileges as FeeInfoParser set them and also skips the log line.
				song.setPrivileges(json.getInt("privilege"),
						json.getInt("320privilege"),
						json.getInt("sqprivilege"));
				LogUtils.info("rpark",
						"privilege:"
								+ json.getInt("privilege")
								+ "320privilege:"
								+ json.getInt("320privilege")
								+ "sqprivilege:"
								+ json.getInt("sqprivilege"));
			} catch (Exception e) {
			}
			song.setImageUrl(json.optString("pic"));

			// Playlist id -1 is the song-picking history list checked below.
			Playlist playlist = KGPlayListDao.getPlaylist(-1);

			// 添加到挑歌历史
			boolean hasExists = PlaylistSongDao.countSongs((long) playlist.getId(),
					song.getMusicId(), song.getHash()) > 0;
			if (!hasExists) {
				List<KGMusic> tempData = new ArrayList<KGMusic>();
				tempData.add(song.toMusic());
			} else {
				// For a song already in history, only its addtime is refreshed. The song id comes
				// from the music table first, then from the playlist entry.
				ContentValues values = new ContentValues();
				values.put("addtime", System.currentTimeMillis());
				// 更新加入时间
				long songId;
				KGMusic searchMusic = KGMusicDao.getMusic(song.getMusicId(),
						song.getHash());
				if (searchMusic != null) {
					songId = searchMusic.getId();
				} else {
					songId = PlaylistSongDao.getPlaylistSong(
							playlist
									.getId(), song.getMusicId(), song
									.getHash()).getMusic().getId();
				}
				int updateNum = KGCommonApplication
						.getContext()
						.getContentResolver()
						.update(com.zaltatro.framework.database.PlaylistSongMigration.playlistSongItemUri,
								values,
								"songid = ?",
								new String[] { String.valueOf(songId) });
				if (LogUtils.isDebug)
					LogUtils.verbose("hbn log 挑歌历史更新歌曲数据addtime:"
							+ updateNum);

			}

		} catch (JSONException e) {
			LogUtils.printException(e);
		}
	}

	public void showHideFun(String str) {
		try {
			JSONObject json = new JSONObject(str);
			int refresh = json.optInt("refresh", 1);
			int link = json.optInt("link", 1);
			int browser = json.optInt("browser", 1);
			int history = json.optInt("history", 0);
			// Each flag must be 0 or 1. The string is read as binary with history as bit 3 and
			// refresh as bit 0, so the defaults give "0111" = 7. Any other digit makes parseInt
			// throw, the catch below swallows it, and nothing is stored.
			int visible = Integer.parseInt("" + history + link + browser
					+ refresh, 2);
			String key = "kg_felxo_web_fragment_show_hide_fun";
			// A value of 0 hides the menu, but showMenu still runs and rebuilds it from the stored
			// 0, which adds only the share and tester items.
			if (visible == 0)
				mDelegateFragment.getTitleDelegate().setMenuVisible(false);
			// The key depends on whether "history" is present, and showMenu reads back the same
			// key. This keeps the settings for the two page types apart.
			if (json.has("history")) {
				key = "kg_immersion_web_fragment_show_hide_fun";
				PreferenceUtils.putInt(mDelegateFragment.getActivity(), key, visible);
			} else
				PreferenceUtils.putInt(mDelegateFragment.getActivity(), key, visible);
			showMenu(key);
		} catch (Exception e) {
			LogUtils.printException(e);
		}
	}

	protected void showMenu(String key) {
		List<MenuBuilder.MenuItem> menus = new ArrayList<MenuBuilder.MenuItem>();
		// The default of 7 (refresh, browser and link bits set) matches what showHideFun stores
		// when no flags are passed. Bit 3 (history) is stored but never read here.
		int menuSetting = PreferenceUtils.getInt(mDelegateFragment.getActivity(), key, 7);
		if ((menuSetting & 0x01) == 1) {// refresh
			menus.add(new MenuBuilder.MenuItem(0, com.zaltatro.android.R.string.web_menu_refresh,
					com.zaltatro.android.R.drawable.svg_kg_common_menu_ic_refresh_playlist));
		}
		if ((menuSetting & 0x02) == 2) {// external browser
			menus.add(new MenuBuilder.MenuItem(1, com.zaltatro.android.R.string.web_menu_out_open_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_menu_bowser));
		}
		if ((menuSetting & 0x04) == 4) {// copy link
			menus.add(new MenuBuilder.MenuItem(2, com.zaltatro.android.R.string.web_menu_copy_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_copy_link));
		}
		boolean isShare = !StringUtils.isEmpty(PreferenceUtils.getString(
				mDelegateFragment.getActivity(),
				"kg_felxo_web_fragment_show_hide_share", ""));
		if (isShare) {
			menus.add(new MenuBuilder.MenuItem(4, com.zaltatro.android.R.string.web_menu_share,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_share));
		}

		if (UserEnvironment.isLogin()
				&& "salestester".equalsIgnoreCase(UserEnvironment
						.getUserName())) {
			menus.add(new MenuBuilder.MenuItem(5, com.zaltatro.android.R.string.web_menu_input_url,
					com.zaltatro.android.R.drawable.svg_kg_common_ic_menu_bowser));
		}
		mDelegateFragment
				.getTitleDelegate()
				.setMenu(
						new MenuBuilder().build(mDelegateFragment, mWebCallback,
								menus));
	}

	private void requestLocationWithEmpty() {
		requestLocation("");
	}

	private void requestLocation(final String response) {
		boolean canLocation = LocationPermission
				.hasPermission(mDelegateFragment.getApplicationContext());
		if (canLocation) {
			getLocationInfo(response);
		} else {
			// 由前端参数决定是否弹出系统定位授权
			boolean isHandleSystemRequest = false;
			// An empty or invalid response leaves isHandleSystemRequest false, so the page gets
			// the fallback location without the system permission prompt.
			try {
				JSONObject obj = new JSONObject(response);
				isHandleSystemRequest = obj.optInt(
						"is_request_permissions", 0) == 1;
			} catch (Exception e) {
				LogUtils.printException(e);
			}
			if (!isHandleSystemRequest) {
				loadLocationFallback();
				return;
			}
			LocationPermission.request(
					mDelegateFragment.getContext(), new Action<List<String>>() {

						@Override
						public void onAction(List<String> data) {
							getLocationInfo(response);
						}
					}, new Action<List<String>>() {

						@Override
						public void onAction(List<String> data) {
							loadLocationFallback();
						}

					}, "KugouTingWebLogic");

		}
	}

	public void getLocationInfo(String params) {
		try {

			JSONObject json = new JSONObject(params);

			// Location is fetched only when the page sent no address. If an address is present, no
			// KgWebMobileCall.location callback is made at all.
			if (TextUtils.isEmpty(json.optString("address"))) {
				requestLocationFromService();
			}

		} catch (Exception e) {
			// Unparseable params, including the empty string from requestLocationWithEmpty, fall
			// through to a real location request.
			LogUtils.printException(e);
			requestLocationFromService();
		}
	}

	private void requestLocationFromService() {
		boolean canLocation = LocationPermission
				.hasPermission(mDelegateFragment.getApplicationContext());
		if (!canLocation) {
			loadLocationFallback();
		} else {
			LocationClient loc = new LocationClient();
			loc.setListener(new LocationProvider.Listener() {

				@Override
				public void onSuccess(LocationProvider.LocationData gpsPartData, int result) {
					if (LogUtils.isDebug) {
						LogUtils.debug("mlee", getLocationJsonStr(gpsPartData));
					}
					mWebCallback.loadUrl("javascript:KgWebMobileCall.location("
							+ getLocationJsonStr(gpsPartData) + ")");
				}

				@Override
				public void onFail(int step) {
					loadLocationFallback();
				}
			});
			loc.start(LocationRequest.create("KugouTingWebLogic"));
		}
	}

	private void loadLocationFallback() {
		mWebCallback.loadUrl("javascript:KgWebMobileCall.location("
				+ getLocationJsonStr(null) + ")");
	}

	/**
	 * Null data yields status 0 and a zero in every field, so even text fields such as city come
	 * out as the number 0. If serialisation fails the result is "", and the call becomes
	 * location().
	 */
	private String getLocationJsonStr(LocationProvider.LocationData gpsPartData) {
		try {
			JSONObject json = new JSONObject();
			json.put("status", gpsPartData == null ? 0 : 1);
			json.put("latitude", gpsPartData == null ? 0.0 : gpsPartData.latitude);
			json.put("longitude", gpsPartData == null ? 0.0 : gpsPartData.longitude);
			json.put("address", gpsPartData == null ? 0 : gpsPartData.address);
			json.put("city", gpsPartData == null ? 0 : gpsPartData.city);
			json.put("province", gpsPartData == null ? 0 : gpsPartData.province);
			json.put("district", gpsPartData == null ? 0 : gpsPartData.district);
			json.put("cityCode", gpsPartData == null ? 0 : gpsPartData.cityCode);
			json.put("country", gpsPartData == null ? 0 : gpsPartData.country);
			return json.toString();
		} catch (Exception e) {
			LogUtils.printException(e);
		}
		return "";
	}

	private void openUrl(final String url) {
		try {
			// The whole JSON string, not finalUrl, is passed to every open method. finalUrl is
			// used only for the mini-app check, which returns early when it handles the link.
			final JSONObject json = new JSONObject(url);
			final int openWith = json.optInt("browser", 0);
			final String finalUrl = json.optString("url");
			if (com.zaltatro.android.app.miniapp.utils.MiniAppLinkUtils
					.shouldOpenMiniApp(mDelegateFragment, finalUrl)) {
				return;
			}
			if (openWith == 1) {
				mWebCallback.openUrlByOuter(url);
			} else if (openWith == 2) {
				mWebCallback.openUrlInNewPage(url);
			} else if (openWith == 3) {
				mWebCallback.openUrlInTransparentPage(url);
			} else if (openWith == 4) {
				mWebCallback.openUrlInHalfScreen(url);
			} else if (openWith == 5) {
				mWebCallback.openUrlInFullScreen(url);
			} else if (openWith == 6) {
				openInnerUrl(url);
			} else {
				openInnerUrl(url);
			}

		} catch (Exception e) {
			LogUtils.printException(e);
		}
	}

	private void openInnerUrl(String url) {
		// 从搜索banner进入时，在参数中带上标记
		if (hasLoaded) {
			JSONObject json = null;
			try {
				json = new JSONObject(url);
				json.put("fromsearchbanner", hasLoaded);
				url = json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		mWebCallback.openUrlByInner(url);
	}

	@Override
	public String superCall(int id) {
		if (LogUtils.isDebug)
			LogUtils.warn("tgray", "KugouTingWebLogic-->superCall,cmd=" + id);
		String result = "";
		switch (id) {
		case 101:
			return getPageInfo(initialUrl);
		case 102:
			// Only here is initialUrl, set by the host, used for the page info.
			callLogin(null);
			break;
		case 103:
			popRegFragment();
			break;
		case 118:
			handleCmd118();
			break;
		case 122:
			return mWebCallback.getKugouInfo();
		case 124:
			return mWebCallback.getSystemInfo();
		case 129:
			return mWebCallback.getAccelerometerInfo();
		case 130:
			return mWebCallback.getGyroscopInfo();
		case 137:
			return woFreeInfo();
		case 139:
			return getWalletBalanceInfo();
		case 144:
			refreshVipInfo();
			break;
		case 145:
			openHistory();
		case 151:
			return chianNetFreeInfo();
		case 157:
			return getSearchKey();
		case 158:
			finishFeedbackFragment();
			break;
		case 165:
			handleCmd165(null);
			break;
		case 176:
			closeDialog();
			break;
		case 180:
			requestLocationWithEmpty();
		case 196:
			handleCmd196();
			break;
		case 189:
			return getPlayerStatus();
		case 191:
			return mWebCallback.getOverseas();
		case 199:
			handleCmd199();
			break;
		case 211:
			handleCmd211();
			break;
		case 229:
			handleCmd229();
			break;
		case 231:
			return getCmd231Result();
		case 240:
			return getCmd240Result();
		case 250:
			return getCmd250Result();
		case 254:
			openGallery(5);
			break;
		case 259:
			return getCmd259Result();
		case 260:
			return getCmd260Result();
		case 261:
			handleCmd261();
			break;
		case 262:
			return getCmd262Result();
		case 264: {
			Intent intent = new Intent(mDelegateFragment.getContext(), MediaActivity.class);
			intent.setFlags(67108864);
			mDelegateFragment.startActivity(intent);
			break;
		}
		case 266:
			handleCommand(id);
			break;
		case 267:
			return "wrong params（参数错误）";
		case 272:
			// Inside MediaActivity only the fragment is closed. Elsewhere the whole activity is
			// closed. The close event is posted in both cases.
			if (mDelegateFragment.getActivity() instanceof MediaActivity) {
				mDelegateFragment.finish();
			} else {
				mDelegateFragment.getActivity().finish();
			}
			EventBus.getDefault().post(new com.zaltatro.android.useraccount.event.WebPageCloseEvent());
			break;
		case 273:
			handleCmd273();
			break;
		case 281:
			handleCmd281("");
			break;
		case 287:
			return getCmd287Result("");
		case 291:
			handleCmd291();
			break;
		case 292:
			handleCmd292();
			break;
		case 717:
			return getCmd717Result();
		case 729:
			return getCmd729Result();
		case 735: {
			PageController controller = this.pageController;
			if (controller != null) {
				controller.execute();
			}
			break;
		}
		case 740:
			return getCmd740Result();
		case 742:
			// The requesting flag is set before requestKsToken checks ABI and SDK support.
			KsModuleHelper.setRequesting(true);
			requestKsToken(0, "", "");
			break;
		case 748:
			return getCmd748Result();
		case 749:
			return getCmd749Result();
		case 759:
			handleCmd759();
			break;
		case 760:
			handleCmd760();
		case 788:
			return getCmd788Result();
		case 761:
			return getCmd761Result();
		case 779:
			return getCmd779Result();
		case 800:
		case 809:
		case 810: {
			// The helper is created lazily. If it is still null, these commands return "".
			initWuSingHelper();
			com.zaltatro.android.ugc.wusing.WuSingHelper helper = wusingHelper;
			if (helper != null) {
				return helper.handleCommand(id);
			}
			break;
		}
		case 802:
			return getLocalSongList();
		case 807:
			return getUserToken();
		case 812:
			handleCmd812(0);
			break;
		case 813:
			invokeNoInstanceLogout();
			break;
		case 815:
			return getCmd815Result();
		case 818:
			handleCmd818();
			break;
		case 819: {
			// The library load runs off the calling thread, while AbiUtils.init runs on it before
			// KTV starts with page_source 1.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					Lencryption.loadLibs();
				}
			});
			AbiUtils.init();
			Bundle bundle = new Bundle();
			bundle.putInt("page_source", 1);
			com.zaltatro.ktv.android.common.router.KtvStarter.start(hostActivity, bundle);
			break;
		}
		case 820:
			return String.valueOf(com.zaltatro.common.network.NetworkConfig.getInstance().getMode());
		case 824:
			refreshAccountInBackground();
			break;
		case 831:
			handleCmd831();
			break;
		case 832:
			handleCmd832();
			break;
		case 833:
		// Both commands report support with the fixed string {"isSupport":1}.
		case 1070:
			try {
				result = new JSONObject().put("isSupport", 1).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		case 900:
			try {
				result = new JSONObject().put("status", 1).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		default:
			break;
		}
		return "";
	}

	private void refreshAccountInBackground() {
		if (!UserEnvironment.isLogin()) {
			return;
		}
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				com.zaltatro.android.useraccount.AccountRefresher.refresh(true, new ArrayList());
			}
		});
	}

	public void invokeNoInstanceLogout() {
		// The method is static and takes no arguments, hence invoke(null). A missing class or
		// method is only printed.
		try {
			Class.forName("com.zaltatro.android.userCenter.UserInfosMainFragment")
					.getMethod("handleNoInstanceLogout").invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when logged out. Empty args or unparseable JSON count as type 1. Only type 1
	 * triggers a refresh, and other types are ignored.
	 */
	private void refreshAccountByType(String args) {
		if (!UserEnvironment.isLogin()) {
			return;
		}
		if (TextUtils.isEmpty(args)) {
			refreshAccountInBackground();
			return;
		}
		int type;
		try {
			type = new JSONObject(args).optInt("type", 1);
		} catch (JSONException e) {
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "error:" + e.toString());
			}
			e.printStackTrace();
			type = 1;
		}
		if (type != 2 && type == 1) {
			refreshAccountInBackground();
		}
	}

	public void handleTaskCallback(String args) {
		try {
			JSONObject json = new JSONObject(args);
			String cb = json.optString("cb");
			// A missing isReShow reads as 0, which means false.
			boolean isReShow = json.optInt("isReShow") == 1;
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "cb:" + cb + " isUseCache:true");
			}
			com.zaltatro.framework.tasksys.TaskCallbackHelper.handle(mWebCallback, cb, isReShow);
		} catch (JSONException e) {
			if (LogUtils.isDebug) {
				LogUtils.info("kvl-log", "error:" + e.toString());
			}
			e.printStackTrace();
		}
	}

	private String getV3Info() {
		return getInfoByVersion("v3");
	}

	/**
	 * Reports 1 only on a supported ABI with SDK 18 or later. requestKsToken and parseKsJson use
	 * the same gate and do nothing otherwise.
	 */
	private String getKsSupportInfo() {
		return buildSupportStatus(!AbiUtils.isUnsupported()
				&& Build.VERSION.SDK_INT >= 18 ? 1 : 0);
	}

	private void requestKsToken(final int type, final String param, final String extra) {
		if (!AbiUtils.isUnsupported() && Build.VERSION.SDK_INT >= 18) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					KsTokenResult tokenResult = new KsTokenProtocol().request(type, param, extra);
					KugouTingWebLogic.this.handleKsTokenResult(tokenResult, type, param, extra);
				}
			});
		}
	}

	private void parseKsJson(String args) {
		if (!AbiUtils.isUnsupported() && Build.VERSION.SDK_INT >= 18) {
			try {
				JSONObject json = new JSONObject(args);
				// Only biz_token reaches verification. biz_no and request_id are just logged.
				String bizToken = json.optString("biz_token");
				String bizNo = json.optString("biz_no");
				String requestId = json.optString("request_id");
				if (LogUtils.isDebug) {
					LogUtils.info(TAG, "parseKSJson:biz_no=" + bizNo
							+ ",request_id=" + requestId);
				}
				KsModuleHelper.startVerify(bizToken, 101, "", "",
						mDelegateFragment.getActivity());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleKsTokenResult(final KsTokenResult tokenResult, final int type,
			final String param, final String extra) {
		// Work is posted to the UI thread because it shows a toast and starts the plugin download
		// from the activity.
		mDelegateFragment.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (tokenResult.status == 1 && !TextUtils.isEmpty(tokenResult.token)) {
					if (LogUtils.isDebug) {
						LogUtils.info("KS", "requestKSFaceInfo");
					}
					KsModuleHelper.downloadPluginAndStart(
							KugouTingWebLogic.this.mDelegateFragment.getActivity(),
							"插件正在下载中...", 0, tokenResult.token, type, param, extra);
				} else {
					int errorCode = tokenResult.errorCode;
					if (errorCode == 34198) {
						// Type 0 always broadcasts status 0. Other types broadcast 3 for this
						// error code and 2 for other failures, which also show a network toast.
						int status = type != 0 ? 3 : 0;
						IntentBroadcaster.send(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
								.putExtra("KS_STATUS", status).putExtra("KS_TYPE", type));
					} else {
						if (LogUtils.isDebug) {
							LogUtils.warn("KS请求token失败", "status:" + tokenResult.status);
						}
						ToastUtils.showToast(KugouTingWebLogic.this.mDelegateFragment.getActivity(),
								"网络请求异常");
						int status = type != 0 ? 2 : 0;
						IntentBroadcaster.send(new Intent("kugoudouge.com.kugou.android.action.ksmodule.status")
								.putExtra("KS_STATUS", status).putExtra("KS_TYPE", type));
					}
				}
			}
		});
	}
}
