/*
 * Turns a long URL into a short link through the endpoint configured under
 * KtvConfigKeys.appShortUrl, either asynchronously through a ShortLinkCallback or synchronously by
 * returning the parsed ShortLinkData. Both paths build the same request: a fixed cmid of 5, the
 * URL itself, and a digest made by running StringCipher.encrypt on the URL, lowercasing that
 * result, putting the fixed client prefix in front and running StringCipher.encrypt again. A
 * non-empty URL shorter than 50 characters is answered locally with status 0 and the URL
 * unchanged, and no request is made. Failures reach the async caller through notifyError as server
 * errors, while the sync path returns null.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient.HttpResponse;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient.StringResponseCallback;

import java.util.Hashtable;

/**
 * url转短链接
 *
 */
public class GetUrlShortLinkProtocol extends BaseProtocol {
	
	/**
	 * Result of the most recent shortenUrlSync call, overwritten on every network attempt there;
	 * shortenUrl uses its own local objects and never touches this field.
	 */
	private ShortLinkData shortLinkData;
	public GetUrlShortLinkProtocol(Context context) {
		super(context);
	}

	public void shortenUrl(String lengthUrl,ShortLinkCallback callback){
		ConfigKey configKey = KtvConfigKeys.appShortUrl;
		String url = ConfigUrls.getConfigValue(configKey);
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		
		// The digest is computed before the length check, so it is built even when the local
		// short-circuit then skips the request.
		String md5 = StringCipher.encrypt("kgclientshare" +StringCipher.encrypt(lengthUrl).toLowerCase());
		
		param.put("cmid", 5);
		param.put("url", lengthUrl);
		param.put("md5", md5);
		
		LogUtils.debug("GetUrlShortLinkProtocol", "lengthUrl:"+lengthUrl);
		
		// 短于50个字符的url不需要转换
		if(callback != null && !TextUtils.isEmpty(lengthUrl) && lengthUrl.length() <50){
			ShortLinkData shortLinkData = new ShortLinkData();
			shortLinkData.setStatus(0);
			shortLinkData.setData(lengthUrl);
			callback.onSuccess(shortLinkData);

			LogUtils.debug("GetUrlShortLinkProtocol", "no fetch");

			return;
		}
		
		httpClient.request(configKey, url, param, new StringResponseCallback(){
			@Override
			public void onSuccess(int statusCode, String response) {
				// With no listener the response is dropped unparsed.
				if(callback == null) return;
												
				// An empty body is treated like a server failure, with an empty message.
				if(TextUtils.isEmpty(response)) {
					GetUrlShortLinkProtocol.this.notifyError(callback, "", ProtocolError.server);
					return;
				}
				
				
				try{
					Gson gson = new Gson();
					// Any Gson exception on malformed JSON is caught below and reported as a
					// server error rather than thrown to the HTTP layer.
					ShortLinkData data = gson.fromJson(response, ShortLinkData.class);
					callback.onSuccess(data);
				}catch(Exception e){
					GetUrlShortLinkProtocol.this.notifyError(callback, "", ProtocolError.server);
					LogUtils.error(e);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, String errorMessage) {
				// Transport-level failures pass the client's error message through unchanged.
				GetUrlShortLinkProtocol.this.notifyError(callback, errorMessage, ProtocolError.server);
			}
		});
	}


	/**
	 * Blocking variant of shortenUrl with the same parameters and the same under-50-character
	 * shortcut; it returns null when there is no response, the body is empty or cannot be decoded,
	 * or the JSON does not parse.
	 */
	public ShortLinkData shortenUrlSync(String lengthUrl){
		ConfigKey configKey = KtvConfigKeys.appShortUrl;
		String url = ConfigUrls.getConfigValue(configKey);
		Hashtable<String, Object> param = new Hashtable<String, Object>();

		String md5 = StringCipher.encrypt("kgclientshare" +StringCipher.encrypt(lengthUrl).toLowerCase());

		param.put("cmid", 5);
		param.put("url", lengthUrl);
		param.put("md5", md5);

		LogUtils.debug("GetUrlShortLinkProtocol", "lengthUrl:"+lengthUrl);

		if(!TextUtils.isEmpty(lengthUrl) && lengthUrl.length() <50){
			ShortLinkData shortLinkData = new ShortLinkData();
			shortLinkData.setStatus(0);
			shortLinkData.setData(lengthUrl);

			LogUtils.debug("GetUrlShortLinkProtocol", "no fetch");

			return shortLinkData;
		}

		HttpResponse response = httpClient.requestSync(true, configKey, url, param);
		if(response == null) return null;

		byte[] bytes = response.getResponseBytes();
		String resultString = null;
		try {
			// A decoding exception is swallowed and leaves resultString null, which the empty
			// check below turns into a null return.
			resultString = new String(bytes, "utf-8");
		}catch (Exception e){}

		if(TextUtils.isEmpty(resultString)) return null;

		try{
			Gson gson = new Gson();
			shortLinkData = gson.fromJson(resultString, ShortLinkData.class);
		}catch(Exception e){
			LogUtils.error(e);
			shortLinkData = null;
		}

		return shortLinkData;
	}

	/**
	 * Single null-safe route for every async error so each failure path does not need its own
	 * callback check.
	 */
	private void notifyError(ShortLinkCallback callback, String errMsgString, ProtocolError protocolError ){
		if(callback != null){
			callback.onError(errMsgString, protocolError);
		}
	}	

	/**
	 * 短链接回调
	 *
	 */
	public interface ShortLinkCallback{
		/**
		 * Receives either the local pass-through result or the parsed server reply.
		 */
		public void onSuccess(ShortLinkData data);
		public void onError(String errMsg, ProtocolError protocolError);
	}

}
