package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackLoginStatus;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.upload.UploadPicProtocol;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.constant.CommonConstants;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.BracketTextParser;
import com.zaltatro.android.gallery.GalleryOptions;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.common.callback.HostCallback;
import com.zaltatro.common.constant.DirManager;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.IKGFlexoWebEvent;
import com.zaltatro.common.listener.ShareStatusListener;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.BindPhoneHelper;
import com.zaltatro.common.useraccount.app.thirdparty.ThirdPartyLoginCallback;
import com.zaltatro.common.useraccount.utils.ResultCallback;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.UserInfoUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PermissionConstants;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.common.entity.ParsedTextInfo;
import com.zaltatro.framework.musicfees.parser.FeeInfoParser;
import com.zaltatro.framework.mymusic.cloudtool.ProtectCardHelper;
import com.zaltatro.framework.netmusic.SearchHistoryHelper;
import com.zaltatro.framework.netmusic.loader.NetMusicLoader;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.source.SourcePathBuilder;
import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KugouTingWebLogic extends BaseWebInterface implements
		CustomMultiPartEntity.ProgressListener, PageVisibilityListener,
		HostCallback, NetMusicLoader.Callback {
	private static final String TAG = KugouTingWebLogic.class.getSimpleName();
	private Activity hostActivity;

	private DelegateFragment mDelegateFragment;
	private Context mContext;

	private ThirdPartyLoginCallback mLoginListener;
	private VideoUploader uploadHelper;

	private PlayerCallback player;
	private BroadcastReceiver broadcastReceiver;

	public int currentType = -1;
	private ShareStatusListener eventManager;
	private IKGFlexoWebEvent mIKGFlexoWebEvent;
	private String mPhotoPath;
	private String mPhotoFlag = "";
	private long mPicSize;
	private String cachedString;

	public boolean autoResume = false;
	boolean marked = false;
	private BackClickListener backHandler;
	private FragmentListDelegate.BackClickListener backClickCallback;

	private boolean canSwipe;

	public void playNetMusicAndClearQueue(String songsJson) {

		if (TextUtils.isEmpty(songsJson)) {
			return;
		}

		List<KGMusic> songs = inflateKGSong(songsJson);

		if (songs != null && songs.size() > 0) {

			// If the first song is already the current track, this toggles pause and play instead
			// of replacing the queue.
			if (PlaybackServiceUtil.comparePlaySongAndInputSong(songs.get(0))) {
				if (PlaybackServiceUtil.isPlaying()) {
					PlaybackServiceUtil.pause(32);
				} else {
					PlaybackServiceUtil.play();
				}
			} else {

				// Replaces the queue and starts at index 0.
				PlaybackServiceUtil
						.playAll(
								mContext,
								getKGSongArray(songs),
								0,
								-3L,
								createInitiator("82"),
								mDelegateFragment.getContext()
										.getMusicFeesDelegate());
			}
		}
	}

	// 插入
	public void insertMusic(String kgMusicJson) {
		if (TextUtils.isEmpty(kgMusicJson)) {
			return;
		}
		List<KGMusic> songs = inflateKGSong(kgMusicJson);

		if (songs != null && songs.size() > 0) {
			PlaybackServiceUtil.insertPlay(mContext, getKGSongArray(songs), false
					, createInitiator("82"),
					mDelegateFragment.getContext().getMusicFeesDelegate());
		}
	}

	public void addToPlaylist(String songsJson) {

		if (TextUtils.isEmpty(songsJson)) {
			return;
		}

		List<KGMusic> songs = inflateKGSong(songsJson);

		if (songs != null && songs.size() > 0) {
			ProtectCardHelper.getInstance().addMusics(mDelegateFragment.getContext(), createInitiator(null), songs, -2L, null, "");
		}
	}

	private List<KGMusic> inflateKGSong(String songsJson) {
		return parseKGMusicList(songsJson, false);
	}

	/**
	 * Returns null for empty input, unparsable JSON, a missing "info" array or an empty one;
	 * callers treat null and an empty list alike. Any exception while reading a song drops the
	 * whole list, not only that song.
	 */
	private List<KGMusic> parseKGMusicList(String json, boolean needLogSourceId) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// playSource 为来源路径，isFromH5PageUrl 不为空时追加其最后一个非空路径段
		String playSource = "";
		String source = "";
		if (mDelegateFragment != null) {
			playSource = mDelegateFragment.getSourcePath();
		}
		try {
			JSONObject musicObj = new JSONObject(json);
			JSONArray songs = new JSONArray(musicObj.getString("info"));
			List<KGMusic> list = new ArrayList<KGMusic>();
			int songCount = songs.length();
			JSONObject obj;
			KGMusic kgMusic;
			String isFromH5PageUrl = musicObj.optString("isFromH5PageUrl");
			String sendKPISourceStr = musicObj.optString("sendKPISource");
			int sourceId = musicObj.optInt("sourceId", -1);
			// Only a caller passing needLogSourceId with an explicit sourceId overrides 2006;
			// inflateKGSong passes false, so its lists always record 2006.
			if (needLogSourceId && sourceId != -1) {
				UserEnvironment.setPlaySourceId(sourceId);
			} else {
				UserEnvironment.setPlaySourceId(2006);
			}
			// This must run before the song loop, because the loop reads currentType to pick the
			// list id, list name and playlistSourceId.
			parseCurrentType(sendKPISourceStr);
			// Takes the last non-empty path segment, e.g. "a/b/热门歌单推荐/" gives "热门歌单推荐", which is
			// then reduced to "歌单". String.split already drops trailing empty segments, and the
			// loop skips any other empty ones.
			if (!TextUtils.isEmpty(isFromH5PageUrl)) {
				String[] sendKpiSourceTemp = isFromH5PageUrl.split("/");
				if (sendKpiSourceTemp != null && sendKpiSourceTemp.length > 0) {
					for (int a = sendKpiSourceTemp.length - 1; a >= 0; a--) {
						if (!TextUtils.isEmpty(sendKpiSourceTemp[a])) {
							source = sendKpiSourceTemp[a];
							break;
						} else {
							source = "";
						}
					}
				} else {
					source = "";
				}
				if (source.contains("歌单")) {
					source = "歌单";
				} else if (source.contains("专辑")) {
					source = "专辑";
				} else if (source.contains("排行榜")) {
					source = "排行榜";
				}
				playSource = SourcePathBuilder.getInstance().append(playSource).append(source).build();
			}
			int listId = musicObj.optInt("specialId");
			String globalCollectionId = musicObj.optString("global_collection_id");
			// 歌单或专辑时记录列表名
			if ("歌单".equals(source) || "专辑".equals(source)) {
				source = musicObj.optString("listName");
			} else {
				source = null;
			}

			if (songCount > 0) {
				for (int i = 0; i < songCount; i++) {
					obj = songs.getJSONObject(i);
					kgMusic = new KGMusic();
					kgMusic.setSourceType(parseSourceType(sendKPISourceStr));
					ParsedTextInfo info = null;
					if (obj.has("filename")) {
						info = BracketTextParser.parseBracketText(StringUtils.formatFileName(obj.getString("filename")));
					} else {
						info = BracketTextParser.parseBracketText("");
					}
					kgMusic.setDisplayName(info.getMainText());
					kgMusic.setNameTag(info.getBracketText());
					if (obj.has("filesize")) {
						kgMusic.setFileSize(obj.getLong("filesize"));
					}
					if (obj.has("hash")) {
						kgMusic.setHash(obj.getString("hash"));
					}
					kgMusic.setTypeCode(300);
					if (obj.has("bitrate")) {
						kgMusic.setBitrate(obj.getInt("bitrate"));
					}
					if (obj.has("duration")) {
						// H5 sends the duration in seconds and KGMusic stores milliseconds, e.g.
						// 245 becomes 245000.
						kgMusic.setDuration(obj.getLong("duration") * 1000);
					}
					if (obj.has("mvhash")) {
						kgMusic.setMvHash(obj.getString("mvhash"));
					}

					// optInt yields 0 when the key is absent, so a missing size is stored as 0
					// rather than left unset.
					kgMusic.setM4aFileSize((long) obj.optInt("m4afilesize"));
					if (obj.has("320hash")) {
						kgMusic.setHqHash(obj.getString("320hash"));
					}
					if (obj.has("320filesize")) {
						kgMusic.setHqFileSize((long) obj.getInt("320filesize"));
					}
					if (obj.has("sqhash")) {
						kgMusic.setSqHash(obj.getString("sqhash"));
					}
					kgMusic.setSqFileSize((long) obj.optInt("sqfilesize"));
					kgMusic.setFeeType(obj.optInt("feetype"));
					kgMusic.setAlbumId(obj.optString("album_id"));
					kgMusic.setAlbumSource(musicObj.optInt("album_source"));
					kgMusic.setDownloadCouponId(obj.optString("download_coupon_id"));
					kgMusic.setAudition(obj.optInt("audition"));

					if (obj.has("mixId")) {
						kgMusic.setMixId(obj.optLong("mixId"));
					}

					if (currentType == 24) {//如果是专辑  手动设置listid
						kgMusic.setListId((long) musicObj.optInt("listId"));
					}
					kgMusic.setSourceFlag(16);
					kgMusic.setSourcePath(playSource);
					kgMusic.setSpecialId(listId);
					kgMusic.setGlobalCollectionId(globalCollectionId);
					switch (currentType) {
						case 24:
							kgMusic.setListName(source);
							kgMusic.playlistSourceId = 1017;
							break;
						case 2:
							kgMusic.setListName(source);
							kgMusic.playlistSourceId = 1013;
							break;
					}
					// With no sendKPISource, a payload of type 1 is tagged like a playlist (1013),
					// using the list name only if the URL segment matched 歌单 or 专辑.
					if (TextUtils.isEmpty(sendKPISourceStr)
							&& 1 == musicObj.optInt("type")) {
						kgMusic.setListName(source);
						kgMusic.playlistSourceId = 1013;
					}

					// A failure while setting privileges is only logged, so the song is still
					// added.
					try {
						kgMusic.setPrivileges(obj.optInt("privilege"), obj.optInt("320privilege"), obj.optInt("sqprivilege"));
						if (LogUtils.DEBUG) {
							LogUtils.info("inflateKGSong", "privilege:" + kgMusic.getPrivilege());
						}
					} catch (Exception ex) {
						if (LogUtils.DEBUG) {
							LogUtils.debug("inflateKGSong", Log.getStackTraceString(ex));
						}
					}

					FeeInfoParser.fillFeeInfo(obj, kgMusic);

					list.add(kgMusic);
				}

				return list;
			}
		} catch (Exception e) {
			LogUtils.printException(e);
		}
		return null;
	}

	/**
	 * 转化 sendKPISource 为 sourceType
	 */
	public String parseSourceType(String sendKPISourceStr) {
		// Empty and unrecognised values both map to "3", the same as "single".
		if (TextUtils.isEmpty(sendKPISourceStr)) {
			return "3";
		}

		if ("single".equals(sendKPISourceStr)) {
			return "3";
		} else if ("album".equals(sendKPISourceStr)) {
			return "4";
		} else if ("special".equals(sendKPISourceStr)) {
			return "1";
		} else if ("rankList".equals(sendKPISourceStr)) {
			return "5";
		}

		return "3";
	}

	/**
	 * 根据 H5 传来的 sendKPISource 设置 currentType
	 */
	public void parseCurrentType(String sendKPISourceStr) {
		// An empty value resets currentType to -1. Any other value not listed below leaves
		// currentType as the previous parse set it.
		if (TextUtils.isEmpty(sendKPISourceStr)) {
			currentType = -1;
		}
		if ("single".equals(sendKPISourceStr)) {
			currentType = -1;
		} else if ("album".equals(sendKPISourceStr)) {
			currentType = 24;
		} else if ("special".equals(sendKPISourceStr)) {
			currentType = 2;
		} else if ("rankList".equals(sendKPISourceStr)) {
			currentType = 23;
		}
	}

	public KGMusic[] getKGSongArray(List<KGMusic> list) {
		if (list != null && list.size() > 0) {
			KGMusic[] kgMusics = new KGMusic[list.size()];
			for (int i = 0; i < list.size(); i++) {
				kgMusics[i] = list.get(i);
			}
			return kgMusics;
		} else {
			// Null or empty input returns the shared constant, never a new array, so callers must
			// not write into the result.
			return CommonConstants.EMPTY_MUSICS;
		}

	}

	public void searchByWeb(String songsJson) {
		if (TextUtils.isEmpty(songsJson)) {
			return;
		}
		String searchKey;
		try {
			JSONObject keyObj = new JSONObject(songsJson);
			searchKey = keyObj.getString("keywords");
			// The single-argument decode uses the platform default charset. A missing "keywords"
			// key throws, and the exception is swallowed, so nothing is recorded.
			searchKey = URLDecoder.decode(searchKey);
			SearchHistoryHelper.addKeyword(DirManager.historyDir, searchKey);
			new Bundle();
		} catch (Exception e) {
		}
	}

	public void shareMax(final String dataJson) {
		// The listener is created once and reused by later shares. It reports "1" or "0" back to
		// the page through shareScreenshot.
		if (eventManager == null) {
			eventManager = new ShareStatusListener() {

				@Override
				public void onStatus(boolean isSucess) {
					if (mWebCallback != null) {
						JSONObject json = new JSONObject();
						try {
							json.put("status", isSucess ? "1" : "0");
						} catch (JSONException e) {
							LogUtils.printException(e);
						}
						mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".shareScreenshot(" + json.toString() + ")");
					}
				}
			};
		}

		FragmentListDelegate titleDelegate = mDelegateFragment.getTitleDelegate();
		ShareUtils.shareWebContent(mDelegateFragment.getActivity(), mWebCallback, mDelegateFragment.getContext(), createInitiator(null), dataJson,
				titleDelegate == null ? null : titleDelegate.getTitle(), mIKGFlexoWebEvent,
				mDelegateFragment.findViewById(R.id.play_page_id), eventManager);
	}

	public String getLoginStatus(int loginStatus) {
		FeedBackLoginStatus feedBackLoginStatus = new FeedBackLoginStatus();
		// Values other than 0 and 1 leave the type unset, so the JSON has no "type" key.
		switch (loginStatus) {
			// 未登录状态
			case 0:
				feedBackLoginStatus.setType("logout");
				break;
			case 1:
				feedBackLoginStatus.setType("login");
				break;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", feedBackLoginStatus.getType());
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Callers may run on a background thread, as in the upload task below.
	 */
	private void callUploadStatus(String json) {
		mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".uploadStatus(" + json + ")");
	}

	/**
	 * flag echoes the value the page passed to openAlbumOrCanmera, so the page can tell which
	 * request a status belongs to.
	 */
	private String getUploadPicStatus(String status, String type, String process, String localURL, String imgURL, String msg) {
		JSONObject json = new JSONObject();
		String upLoadStatusJson = "";
		try {
			json.put("status", status);
			json.put("type", type);
			json.put("process", process);
			json.put("localURL", localURL);
			json.put("imgURL", imgURL);
			json.put("msg", msg);
			json.put("flag", mPhotoFlag);
			upLoadStatusJson = json.toString();
		} catch (JSONException e) {
			LogUtils.printException(e);
		}

		return upLoadStatusJson;
	}

	public void uploadVideo() {
		if (!UserEnvironment.isLogin()) {
			NavigationUtils.startLoginFragment(mDelegateFragment, "其他");
			return;
		} else if (UserEnvironment.getBindPhoneState() == 1) {
			reportH5Event();
		} else {
			BindPhoneHelper.checkBindPhone(mDelegateFragment.getContext(), false, new ResultCallback<Boolean>() {

				@Override
				public void onResult(Boolean value) {
					if (value) {
						reportH5Event();
						UserEnvironment.setBindPhoneState(1);
					} else {
						MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getContext());
						dialog.setMessage("上传视频请先绑定手机");
						dialog.setTitleVisible(false);
						dialog.setButtonMode(2);
						dialog.setOnDialogClickListener(new DialogClickListener() {
							@Override
							public void onPositiveClick() {
								if (UserInfoUtils.canOpenBindPhone()) {
									SetOrBindPhoneActivity.start(mDelegateFragment.getContext(), true, "is_from_third_login");
								}
							}

							@Override
							public void onNegativeClick() {
							}

							@Override
							public void onOptionClick(OptionRow optionRow) {
							}
						});
						dialog.show();
					}
				}
			});
		}
	}

	private void reportH5Event() {
		new Bundle();
		StatisticsReporter.report((StatisticsEvent) new BaseTask(mDelegateFragment.getContext(), EasyTraceCodes.WEB_UPLOAD_VIDEO).setSvar1("H5"));
	}

	public void openCanmera() {
		if (!DeviceUtils.hasEnoughSpace()) {
			ToastUtils.show(mContext, R.string.no_enough_space);
			return;
		} else if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return;
		}
		// Permission is requested only while the host activity is alive. A null or finishing host
		// makes this a silent no-op.
		if (hostActivity != null && !hostActivity.isFinishing()) {
			PermissionHandler.requestPermission(hostActivity, "android.permission.CAMERA", R.string.kg_edit_information_select_camera_fail, new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture always overwrites the same file, and request code 2 is the code
					// the result handling must match.
					mPhotoPath = DirManager.otherImagesDir + "web_upload_image.jpg";
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new StoragePathFile(mPhotoPath)));
					mDelegateFragment.startActivityForResult(intent, 2);
				}
			}, new Runnable() {
				@Override
				public void run() {
					ToastUtils.showText(mContext, mContext.getString(R.string.kg_edit_information_select_camera_fail));
				}
			});
		}
	}

	public void openAlbumOrCanmera(String type) {
		if (TextUtils.isEmpty(type)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(type);
			if (json.has("type")) {
				String isGetType = json.getString("type");
				// A non-numeric type throws NumberFormatException, which is caught and logged
				// below. The value 2 opens the gallery for one image, and every other number opens
				// the camera.
				int handlerType = Integer.parseInt(isGetType);
				if (json.has("flag")) {
					mPhotoFlag = json.getString("flag");
				}
				if (handlerType == 2) {
					openGallery(1);
				} else {
					openCanmera();
				}
			}
		} catch (Exception e) {
			Log.e("web", "openAlbumOrCanmera  " + e.getMessage());
		}
	}

	public void openGallery(int selectCount) {
		final int selectcount = selectCount;
		KGPermission.with(hostActivity).runtime().permission(PermissionConstants.STORAGE).rationale(KGCommonRational.newInstance(hostActivity, "允许使用您的存储权限？", "用于从您的相册中选择照片。\n可在手机设置->应用管理->权限中取消授予斗歌该权限")).onGranted(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {
				GalleryPicker.from(mDelegateFragment).setOptions(GalleryOptions.create()).build().open(selectcount);
			}
		}).onDenied(new Action<List<String>>() {
			@Override
			public void onAction(List<String> permissions) {

			}
		}).start();
	}

	private interface FileCallback {
		void onFileReady(File data);
	}

	private void upLoadPic(String photo) {
		// Without a network this only shows a toast; the upload is still attempted and then
		// reports failure through the normal path.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.show(mContext, R.string.no_network);
		}
		if (!TextUtils.isEmpty(photo)) {
			// Status codes sent to the page: "4" means preparing, "0" means failed and "5" means
			// done at 100 percent.
			String status = getUploadPicStatus("4", "1", String.valueOf(0), photo, "", "准备上传");
			mWebCallback.loadUrl("javascript:KgWebMobileCall" + ".uploadStatus(" + status + ")");
			final String finalPhoto = photo;
			final String failedStatus = getUploadPicStatus("0", "1", String.valueOf(0), "", "", "上传失败");
			if (!isPic(photo)) {
				ToastUtils.show(mContext, R.string.web_not_pic);
				callUploadStatus(failedStatus);
				return;
			}
			final File file = new StoragePathFile(photo);
			if (!file.exists()) {
				Log.i("web", failedStatus);
				callUploadStatus(failedStatus);
				return;
			}

			final CustomMultiPartEntity entity = new CustomMultiPartEntity(this);
			entity.addPart("file", new FileBody(file));
			// The total size is stored before the upload starts so progress callbacks have
			// something to divide by.
			mPicSize = entity.getContentLength();
			// The upload runs off the calling thread, and the result is reported from the
			// background thread.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					UploadPicProtocol protocol = new UploadPicProtocol();
					UploadPicProtocol.PicUploadResult result = protocol.uploadPic(finalPhoto, mContext, entity);
					if (result != null && result.isUploadSuceed()) {
						String status = getUploadPicStatus("5", "1", String.valueOf(100), finalPhoto, result.getImageUrl(), "上传完成");
						Log.i("web", status);
						callUploadStatus(status);
					} else {
						Log.i("web", failedStatus);
						callUploadStatus(failedStatus);
					}
				}
			});
		}
	}

	/**
	 * The extension check is case-sensitive, so "photo.JPG" is rejected.
	 */
	private boolean isPic(String picPath) {
		if (TextUtils.isEmpty(picPath)) {
			return false;
		}
		return picPath.endsWith(".jpg") || picPath.endsWith(".png") || picPath.endsWith(".bmp") || picPath.endsWith(".jpeg") || picPath.endsWith(".gif");
	}

	private String getShareStatus(String status, String pla) {
		JSONObject json = new JSONObject();
		String shareData = "";
		try {
			json.put("status", status);
			// The key is "plat", not "pla".
			json.put("plat", pla);
			shareData = json.toString();
		} catch (JSONException e) {
			LogUtils.printException(e);
		}

		return shareData;
	}

	public String getPayStatus(String stuatus, String errorCode) {
		JSONObject json = new JSONObject();
		String shareData = "";
		try {
			json.put("status", stuatus);
			json.put("errorCode", errorCode);
			shareData = json.toString();
		} catch (JSONException e) {
			LogUtils.printException(e);
		}

		return shareData;
	}

}
