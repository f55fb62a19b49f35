/*
 * Routes an ad click to its destination. jump reads the target's type string and, for most types,
 * parses the target's unified URL into a JSON object and checks the required keys. It then opens
 * an in-app page, starts song playback, launches a deep link or web page, or opens a browser. It
 * returns false when the target is null, the type is unknown, the URL or keys are missing, or, for
 * some types, the host activity is not an AbsBaseActivity. playSong, resolveMusicFeesDelegate and
 * openMainTab serve the PlaySong and KanChang branches, and two static fields keep state across
 * calls.
 */
package com.zaltatro.android.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zaltatro.android.advertise.util.SdnUtils;
import com.zaltatro.android.advertise.util.AdvertiseUtils;
import com.zaltatro.android.advertise.util.AdTrackManager;
import com.zaltatro.android.advertise.AppInfo2;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.startMs;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnifiedJumper {

	/**
	 * Set true just before a deep-link intent is started in the EmbededPage branch, and reset to
	 * false if starting it throws; being static, it is shared across all calls and with this
	 * package.
	 */
	protected static boolean deepLinkActive = false;
	/**
	 * Holds a runnable that repeats the last playSong request and clears this field after it runs;
	 * each playSong call replaces it.
	 */
	private static Runnable pendingPlayRunnable;

	/**
	 * Pairs an FM id with its type, as read from the id and fmType keys of a PlayFM target.
	 */
	public static class FmJumpParams {
		public int fmId;
		public int fmType;

		public FmJumpParams() {

		}

		public FmJumpParams(int fmId, int fmType) {
			this.fmId = fmId;
			this.fmType = fmType;
		}
	}

	/**
	 * Dispatches on the target's type string. The fragment supplies the host activity and context,
	 * and jumpParams supplies the position, page name, source and event name used for statistics
	 * paths and launch calls.
	 */
	protected static boolean jump(AbsFrameworkFragment fragment, View clickView, AdTarget urlStander,
			AdJumpParams jumpParams) {

		// A null target is rejected here because getUrl is called on it just below.
		if (urlStander == null) {
			LogUtils.debug("AdUnifiedJumperBase", "adEnterCore :urlStander null");
			return false;
		}

		JSONObject params;

		// A string switch compares with equals, so type names are case-sensitive and a null type
		// string would throw NullPointerException.
		switch (urlStander.getUrl()) {
		///////////////酷狗内部页面///////////////////////////////////

		//-----------音效跳转----------------
		case "AppAudioEffect":
			// Validating branches share two steps: reject when the target has no unified URL, then
			// parse it and reject when any required key is absent; the audio-effect branches only
			// validate and then report success.
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "eqJumpType")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			break;
			//-----------音效二级页跳转----------------
		case "AppAudioEffectDetail":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "effectId", "effectType")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			break;
		case "AppAlbum":
			break;
		case "AppSongList":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "id")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			break;
			//-----------皮肤页跳转----------------
		case "AppSkin":
			// Needs no unified URL: the skin center opens directly and the branch always succeeds.
			NavigationUtils.openSkinCenter(fragment, 1066, 2);
			break;
		case "AppKuqunChat":
			break;
			//-----------根据歌手Id跳转对应页面----------------
		case "AppSinger":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "singerId", "singerName")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			break;
		case "AppKuqunHome":

			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);

			// optInt yields 0 when tabId is missing or not numeric, so this branch checks no keys.
			int targetClassTabId = params.optInt("tabId");

			if (fragment.getActivity() instanceof AbsBaseActivity) {
				AdvertiseUtils.jumpToKuqun(((AbsBaseActivity)fragment.getActivity()), targetClassTabId,
						-1, jumpParams.position + "/酷群/首页");
			} else {
				// A non-AbsBaseActivity host only gets a toast, and the branch still ends by
				// returning true.
				ToastUtils.show(fragment.getHostContext(),
						"此页面类型不支持跳转语音直播页！");
			}

			break;
		case "PlaySong":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "songName", "hashValue")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			if (fragment.getActivity() instanceof AbsBaseActivity) {
				// Only an exact match with the splash position string marks this play as
				// splash-started.
				boolean isSplashAd = "/资源位/启动闪屏".equals(jumpParams.position);
				playSong(fragment, params, jumpParams.position, isSplashAd);
			} else {
				ToastUtils.show(fragment.getHostContext(),
						"此页面类型不支持跳转到播放页播放歌曲");
				return false;
			}
			break;
		///////////////酷狗内部页面///////////////////////////////////


		///////////////直接访问外部h5///////////////////////////////////
		case "EmbededPage":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}

			// The click tracker is reported before navigating; for URLs the tracker manager
			// recognizes, the __IMEI__ placeholder is replaced by the encrypted, upper-cased
			// device IMEI.
			if (AdUrlChecker.hasAllKeys(params, "clickTrack")) {
				String clickTrackUrl = params.optString("clickTrack");
				if (AdTrackManager.getInstance().isTanxUrl(clickTrackUrl)) {
					clickTrackUrl = clickTrackUrl.replace("__IMEI__",
							StringCipher.encrypt(DeviceUtils.getImei(KGApplication.getContext()).toUpperCase()));
				}
				AppInfo2.reportClick(clickTrackUrl);
			}

			Bundle bundle = new Bundle();

			// The identifier gets an /H5 suffix for statistics; the playing bar shows unless
			// isPlayBar is present and not 1, so a missing key shows it and isPlayBar=0 hides it.
			bundle.putString("key_identifier", jumpParams.position + "/H5");
			bundle.putBoolean("key_use_identifier_source", false);
			bundle.putBoolean("felxo_fragment_has_playing_bar", params.optInt("isPlayBar", 1) == 1);

			// Only clicks from the splash page pass the ad id on to the web fragment.
			if("mobile_splash".equals(jumpParams.pageName)){
				bundle.putInt("extra_splash_id", urlStander.getAdId());
			}

			// A non-empty deepLink takes priority: it is opened as an ACTION_VIEW intent in a new
			// task, and if starting it throws (for example, when no app handles the link) the web
			// page opens instead, with jumpUrl extended by SdnUtils using the ad id and page name.
			String deepLink = params.optString("deepLink");
			if (!TextUtils.isEmpty(deepLink)) {
				try {
					deepLinkActive = true;
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse(params.optString("deepLink")));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					fragment.startActivity(i);
				} catch (Exception e) {
					deepLinkActive = false;
					LogUtils.error(e);
					KGFelxoWebFragment.open(fragment, params.optString("title"),
							SdnUtils.appendSdnParams(params.optString("jumpUrl"), urlStander.getAdId(), jumpParams.pageName), bundle);
				}
				// Returns true whether the deep link or the fallback page was opened.
				return true;
			} else {
				KGFelxoWebFragment.open(fragment, params.optString("title"),
						SdnUtils.appendSdnParams(params.optString("jumpUrl"), urlStander.getAdId(), jumpParams.pageName), bundle);
			}

			break;
		///////////////直接访问外部h5///////////////////////////////////



		///////////////直播///////////////////////
		case "Live":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			// jumpUrl is converted by parseParamsToString before openAdUrl, which also receives
			// the source and event name from jumpParams.
			String jumpUrl = params.optString("jumpUrl");
			AdvertiseUtils.openAdUrl(fragment.getHostContext(), fragment,
					AdvertiseUtils.parseParamsToString(jumpUrl),
					jumpParams.source, jumpParams.eventName);
			break;
		case "SingLive":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "id")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			// optLong gives 0 for a non-numeric id, so that case opens room "0"; otherwise the id
			// goes out as a decimal string, e.g. 123 becomes "123".
			long id = params.optLong("id");
			startMs.openSingLive(fragment.getHostContext(), "" + id,
					jumpParams.source);
			break;
		///////////////直播///////////////////////

		///////////////看唱页面///////////////////
		case "KanChang":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "kanChangId")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数不完整 ，看唱id缺失");
				return false;
			}

			// The AbsBaseActivity check must come first because openMainTab casts the activity
			// without checking.
			if (fragment.getActivity() instanceof AbsBaseActivity) {
				openMainTab(fragment, params.optInt("kanChangId"));
			} else {
				ToastUtils.show(fragment.getHostContext(),
						"此页面类型不支持跳转到看唱页面");
				return false;
			}
			break;
		///////////////看唱页面///////////////////

		///////////////VIP///////////////////////////////////
		case "VipCenter":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数不完整 ，跳转链接缺失");
				return false;
			}

			// An empty jumpUrl opens the plain VIP center; a non-empty one opens the center on
			// that URL. Either way, the position is passed as the source.
			String vipLinkUrl = params.optString("jumpUrl");
			if (!TextUtils.isEmpty(vipLinkUrl)) {
				VipPageLauncher.openVipCenterWithUrl(fragment.getHostContext(), 1,
						"", -1, false, vipLinkUrl, "", jumpParams.position);
			} else {
				VipPageLauncher.openVipCenter(fragment.getHostContext(), 1, 0, 0, jumpParams.position);
			}

			break;
		///////////////VIP///////////////////////////////////
		case "PlayFM":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "id", "fmType")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数不完整");
				return false;
			}

			new FmJumpParams(params.optInt("id"),params.optInt("fmType"));

			if (fragment.getActivity() instanceof AbsBaseActivity) {

			} else {
				ToastUtils.show(fragment.getHostContext(),
						"此页面类型不支持跳转到fm");
				return false;
			}
			break;

		///////////////短视频///////////////////////////////////
		case "ShortVideoPage":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}

			// parseParams turns jumpUrl into a page descriptor; when that succeeds, its source is
			// set to the banner value, and a failed put is only printed.
			JSONObject pageInfo = AdvertiseUtils.parseParams(params.optString("jumpUrl"));

			if (pageInfo != null) {
				try {
					pageInfo.put("source", Source.URI_BANNER.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case "ShortVideoMusicCollection":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}

			AdvertiseUtils.parseParams(params.optString("jumpUrl"));

			break;
		case "ShortVideoTopicCollection":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			JSONObject pageInfo2 = AdvertiseUtils.parseParams(params.optString("jumpUrl"));

			if (pageInfo2 != null) {
				pageInfo2.optString("pageType");

				// Only a descriptor that carries a nested params object gets from set to 4 and
				// source set to the banner value.
				JSONObject extra = pageInfo2.optJSONObject("params");

				if(extra != null){
					try {
						extra.put("from",4);
						extra.put("source", Source.URI_BANNER.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			break;

		case "ListenShortVideoTab":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数缺失");
				return false;
			}
			JSONObject pageInfo3 = AdvertiseUtils.parseParams(params.optString("jumpUrl"));

			if (pageInfo3 != null) {
				pageInfo3.optString("pageType");

				pageInfo3.optJSONObject("params");

			}
			break;
		///////////////短视频///////////////////////////////////


		case "NewSongOrder":
			// Opens the new-song page with no URL validation, so the branch always succeeds.
			NavigationUtils.openNewSongOrder(fragment);
			break;
		case "Browser":
			if (!AdUrlChecker.hasUnifiedUrl(urlStander)) {
				LogUtils.debug("AdUnifiedJumperBase", "跳转链接为空");
				return false;
			}
			params = AdUrlChecker.parseUnifiedUrl(urlStander);
			if (!AdUrlChecker.hasAllKeys(params, "jumpUrl")) {
				LogUtils.debug("AdUnifiedJumperBase", "参数不完整");
				return false;
			}

			// Same click tracking as the EmbededPage branch; jumpUrl then opens unchanged in an
			// external browser, without the SdnUtils parameters.
			if (AdUrlChecker.hasAllKeys(params, "clickTrack")) {
				String jumpTrackUrl = params.optString("clickTrack");
				if (AdTrackManager.getInstance().isTanxUrl(jumpTrackUrl)) {
					jumpTrackUrl = jumpTrackUrl.replace("__IMEI__",
							StringCipher.encrypt(DeviceUtils.getImei(KGApplication.getContext()).toUpperCase()));
				}
				AppInfo2.reportClick(jumpTrackUrl);
			}

			DeviceUtils.openBrowser(fragment.getHostContext(), params.optString("jumpUrl"));
			break;
		// Any type not listed above is rejected.
		default:
			return false;
		}
		return true;
	}

	/**
	 * Builds one KGSong from the JSON fields and asks the playback service to play it at index 0,
	 * stores a runnable that repeats the same request, then shows the player page. The song's
	 * source path is pathPrefix + "/单曲/" + songName, e.g. position "P" and song "S" give "P/单曲/S".
	 */
	private static void playSong(final AbsFrameworkFragment fragment, JSONObject params, final String pathPrefix,
								 final boolean isSplashStart) {
		String songName = params.optString("songName");
		final KGSong song = new KGSong(pathPrefix + "/单曲/" + songName);
		song.setHashValue(params.optString("hashValue"));
		song.setSongName(songName);

		song.setSongType(1);

		// duration is given in seconds and stored in milliseconds, e.g. 215 becomes 215000; it is
		// set only when the key has a non-empty value.
		if (!TextUtils.isEmpty(params.optString("duration"))) {
			song.setDuration(params.optLong("duration") * 1000L);
		}
		long album_audio_id_long = params.optLong("album_audio_id");
		// optLong yields 0 when album_audio_id is absent, so only a positive id is applied.
		if (album_audio_id_long > 0) {
			song.setAlbumAudioId(album_audio_id_long);
		}

		// Missing privilege keys default to 0; an exception while setting them is logged only in
		// debug builds, and playback still goes ahead.
		try {
			int priFlag = params.optInt("privilege");
			int hqPriFlag = params.optInt("320privilege");
			int superPriFlag = params.optInt("sqprivilege");
			song.setPrivileges(priFlag, hqPriFlag, superPriFlag);
			if (LogUtils.isDebug)  {
				LogUtils.debug("inflateKGSong", "privilege:" + song.getPrivilege());
			}
		} catch (Exception e1) {
			if (LogUtils.isDebug)  {
				LogUtils.debug("inflateKGSong", Log.getStackTraceString(e1));
			}
		}
		// The stored runnable reuses this initiator and song, so a replay matches the first
		// request exactly.
		final Initiator initiator = Initiator.create(2097152L);
		PlaybackServiceUtil.playSongs(KGApplication.getContext(), new KGSong[]{song}, 0, -3L, initiator, resolveMusicFeesDelegate(fragment));
		pendingPlayRunnable = new Runnable() {
			@Override
			public void run() {
				PlaybackServiceUtil.playSongs(KGApplication.getContext(), new KGSong[]{song}, 0, -3L, initiator, resolveMusicFeesDelegate(fragment));
				// Clearing the static field after the replay keeps the finished runnable from
				// being retained.
				pendingPlayRunnable = null;
			}
		};

		fragment.showPlayerFragment(false);
	}

	/**
	 * Prefers the fee delegate of the current MediaActivity, which sits behind a reference whose
	 * get can return null. It falls back to the fragment's AbsBaseActivity and returns null when
	 * neither is available.
	 */
	private static FeeCallback resolveMusicFeesDelegate(final AbsFrameworkFragment fragment) {
		if (MediaActivity.instance != null && MediaActivity.instance.get() != null) {
			return MediaActivity.instance.get().getMusicFeesDelegate();
		} if (fragment != null && fragment.getActivity() instanceof AbsBaseActivity) {
			return AbsBaseActivity.class.cast(fragment.getActivity()).getMusicFeesDelegate();
		}
		return null;
	}

	/**
	 * 打开主fragment
	 *
	 * @param target 看唱id，决定切换到哪个主页面
	 */
	private static void openMainTab(final AbsFrameworkFragment fragment,int target) {
		// The cast relies on the caller having checked that the activity is an AbsBaseActivity;
		// when there is no main container, the method returns after a debug log only.
		MainFragmentContainer mainFragmentContainer = AbsBaseActivity.class.cast(fragment.getActivity()).getDelegate().getMainFragmentContainer();
		if (mainFragmentContainer == null) {
			LogUtils.debug("AdUnifiedJumperBase", "adEnterCore :Json style not match");
			return;
		}
		// Ids strictly between 1000 and 2000 set pending tab 1, and 2009 sets pending tab 2, e.g.
		// 1500 selects tab 1, while 2000 or 0 change nothing; when content is not yet created, the
		// container switches to tab 0 instead.
		if(target>1000 && target<2000){
			try {
				if (mainFragmentContainer.isContentCreated()) {
					MainFragmentContainer.setPendingTab(1, 1, true);
				} else {
					mainFragmentContainer.switchToTab(0);
				}
			} catch (Throwable e) {
				if (LogUtils.isDebug)  {
					LogUtils.debug(e.toString());
				}
			}
			// Tab errors are logged only in debug builds, so the main container is still brought
			// back from the recent stack.
			fragment.startFragmentFromRecent(MainFragmentContainer.class, null);
		}else if(target==2009){
			try {
				if (mainFragmentContainer.isContentCreated()) {
					MainFragmentContainer.setPendingTab(2, 1, true);
				} else {
					mainFragmentContainer.switchToTab(0);
				}
			} catch (Throwable e) {
				if (LogUtils.isDebug)  {
					LogUtils.debug(e.toString());
				}
			}
			fragment.startFragmentFromRecent(MainFragmentContainer.class, null);
		}
	}
}
