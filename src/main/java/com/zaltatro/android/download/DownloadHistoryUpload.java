/*
 * Uploads a record of a downloaded song to a server and reports whether the server accepted it.
 * upload builds a JSON body from the song and from device, user and signing values, and sends it
 * as a UTF-8 POST through NetworkManager. UploadResponseHandler then parses the response text into
 * an UploadResult. syncTaskStatus finds the song for a file, uploads it, and writes download-task
 * state 1 when the status comes back as 1, or state 3 otherwise. Error codes 20017 and 20018 also
 * send an app-wide broadcast.
 */
package com.zaltatro.android.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.network.request.ResponseHandler;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KGMusicDao;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报下载历史
 *
 *
 */
public class DownloadHistoryUpload {

	/**
	 * Tag used for every debug and error log line written by this class and its response handler.
	 */
	private String logTag = "DownloadHistroyProtocol";
	private Context context;

	public DownloadHistoryUpload(Context cxt) {
		context = cxt;
	}

	/**
	 * Returns null only for a null song. Otherwise it returns a result whose status is 1 on
	 * success. A network exception sets status to 0 and leaves errorCode at its default of 0.
	 */
	public UploadResult upload(KGMusic history) {
		if (history == null) {
			return null;
		}
		UploadResult result = new UploadResult();
		String params = buildUploadParams(history);
		BaseNetworkRequest request = new HistoryPostRequest(params);
		ResponseHandler responseHandler = new UploadResponseHandler();
		try {
			NetworkManager.getInstance().execute(request, responseHandler);
			// Reads the response that execute stored in the handler, so this call must come after
			// execute. With an empty response the result keeps its defaults.
			responseHandler.getResponseData(result);
		} catch (Exception e) {
			if (LogUtils.isDebug) {
				LogUtils.debug(logTag, e.toString());
			}
			result.status = 0;
		}

		if (LogUtils.isDebug){
			LogUtils.info(logTag, result.toString());
		}
		// Only failed results carrying one of these two error codes trigger the broadcast. Any
		// other failure is just returned.
		if(result.status != 1){
			if(result.errorCode == 20017 || result.errorCode == 20018){
				IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.token_illegal"));
			}
				
		}
		return result;
	}
	/**
	 * Songs are looked up by mix id and hash. If no song row exists, nothing is uploaded and the
	 * task state is left unchanged. A null result is sent to state 3 along with every other non-1
	 * status.
	 */
	public void syncTaskStatus(KGFile file){
		long mixId = file.getMixId();
		String hash = file.getHash();
		KGMusic music = KGMusicDao.getMusic(mixId, hash);
		if(music == null){
			return;
		}
		UploadResult result = upload(music);
		if(result != null && result.status == 1)
			DownloadTaskDao.updateState(1, music.getId(), file.getQuality(), file.getMixId(), 0);
		else
			DownloadTaskDao.updateState(	3, music.getId(), file.getQuality(), file.getMixId(), 0);
}
	/**
	 * The key field is built by joining appid, the setting string, the client version code and the
	 * client time in seconds, then encrypting the joined string with StringCipher. clienttime is
	 * also sent unencrypted beside it. For example, 5000 ms since the epoch becomes a clienttime
	 * of "5".
	 */
	private String buildUploadParams(KGMusic history) {
		JSONObject json = new JSONObject();
		try {
			String appid = ConfigValues.getInstance().getVersionString();
			String key = ConfigValues.getInstance().getStringSetting();
			String clientver = String.valueOf(DeviceUtils.getVersionCode(context));
			String mid = StringUtils.toMid(DeviceUtils.getDeviceId(context));
			String clienttime = String
					.valueOf(System.currentTimeMillis() / 1000);
			String rawkey = appid + key + clientver + clienttime;
			StringCipher cipher = new StringCipher();
			String enkey = cipher.encrypt(rawkey);
			json.put("t", UserEnvironment.getToken());
			json.put("appid", appid);
			json.put("clientver", clientver);
			json.put("mid", mid);
			json.put("clienttime", clienttime);
			json.put("key", enkey);

			// Prefixing "" turns each value into a JSON string, so mixsongid is the only field
			// sent as a number.
			json.put("userid", "" + UserEnvironment.getUserId());
			json.put("file_name", "" + history.getFileName());
			json.put("bitrate", "" + history.getBitrate());
			json.put("duration", "" + history.getDuration());

			// Hashes are lowercased only when they are non-empty. An empty or null hash is passed
			// through unchanged.
			json.put("hash640", "" + (TextUtils.isEmpty(history.getHash640()) ? history.getHash640():history.getHash640().toLowerCase()));
			json.put("size640", "" + history.getSize640());
			json.put("hash320", "" + (TextUtils.isEmpty(history.getHash320())?history.getHash320():history.getHash320().toLowerCase()));
			json.put("size320", "" + history.getSize320());
			json.put("hash", "" + (TextUtils.isEmpty(history.getHash())?history.getHash():history.getHash().toLowerCase()));
			json.put("size", "" + history.getSize());
			json.put("hash", "" + (TextUtils.isEmpty(history.getHash())?history.getHash():history.getHash().toLowerCase()));
			json.put("size128", "" + history.getSize128());
			json.put("size", "" + history.getSize());
			
			json.put("album_id", "" + history.getAlbumId());
			json.put("mixsongid", history.getMixId());
			
		} catch (JSONException e) {
			// A JSONException stops filling at the key that failed. The partly built object is
			// still serialized and sent.
			LogUtils.error(e);
		}
		return json.toString();
	}

	/**
	 * status is 1 when the upload is accepted. errorCode is filled by the parser only when status
	 * is not 1.
	 */
	public class UploadResult {
		public int errorCode;
		public int status;
	}

	/**
	 * Carries the JSON body. The endpoint is resolved from the DOWNLOAD_HISTORY config key.
	 */
	class HistoryPostRequest extends BaseNetworkRequest {

		private String body;

		public HistoryPostRequest(String body) {
			this.body = body;
		}

		@Override
		public HttpEntity getPostRequestEntity() {

			StringEntity strEntity = null;
			try {
				// If the charset is rejected, the method returns a null entity.
				strEntity = new StringEntity(this.body, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				LogUtils.error(e);
			}
			return strEntity;
		}

		@Override
		public ConfigKey getConfigKey() {
			return ConfigKeys.DOWNLOAD_HISTORY;
		}

		@Override
		public String getRequestModuleName() {
			return "Download";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}
	}

	class UploadResponseHandler extends BaseResponseHandler {
		@Override
		public void getResponseData(Object mObj) {
			// The argument is cast without a check, so callers must pass an UploadResult.
			UploadResult result = (UploadResult) mObj;
			parseResponse(result);
		}

		/**
		 * comeFrom holds the response text inherited from BaseResponseHandler. If "status" is
		 * missing, getString throws and the result keeps its defaults. If "error_code" is missing,
		 * status is kept and errorCode stays 0.
		 */
		public void parseResponse(UploadResult result) {
			if (result == null) {
				return;
			}
			if (TextUtils.isEmpty(comeFrom)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(comeFrom);
				String status = json.getString("status");
				if (status == null) {
					return;
				}
				result.status = json.getInt("status");
				if (result.status == 1) {
					if(LogUtils.isDebug){
						LogUtils.debug(logTag, "上传成功");
					}
				} else {
					result.errorCode = json.getInt("error_code");
					if(LogUtils.isDebug){
						LogUtils.debug(logTag, "上传失败" + result.errorCode);
					}
				}
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}

	}

}
