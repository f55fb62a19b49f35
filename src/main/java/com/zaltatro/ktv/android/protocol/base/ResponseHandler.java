/*
 * Turns a raw response body into a typed result and routes it to onSuccess or onFailure, which
 * subclasses implement. The class given at construction picks the path. Boolean always succeeds
 * with true, String gets the body as is, and any other class is parsed from JSON with Gson.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.utils.LogUtils;

public abstract class ResponseHandler<T> {

	protected Class<T> responseClass;
	protected int statusCode = 0;

	public ResponseHandler(Class<T> responseClass) {
		this.responseClass = responseClass;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
	
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public void handleBody(String body, boolean isCache) {

		// This is checked before the empty test, so a Boolean handler reports true even for an
		// empty body.
		if (this.responseClass == Boolean.class) {
			if (LogUtils.isDebug) {
				LogUtils.debug("[response body]: true");
			}
			onSuccess((T) Boolean.valueOf(true), isCache);
			
			return;
		}
		
		if (TextUtils.isEmpty(body)) {
			onSuccess(null, isCache);
			return;
		}
		
		if (this.responseClass == String.class) {
			onSuccess((T) body, isCache);
			return;
		}
		
		Gson gson = new Gson();
		T result = null;
		String errMsg = null;
		try {
			result = gson.fromJson(body, this.responseClass);
		} catch (Exception e) {
			LogUtils.error(e);
			errMsg = e.getMessage();
		}
		// Gson yields null for the body null, so that body fails too, with code -15 and reason
		// parseContent err: null. The error kind is cache when isCache is set, else protocol.
		if (result != null) {
			LogUtils.debug("[response object]: true");
			onSuccess(result, isCache);
			return;
		}
		onFailure(-15, "parseContent err: " + errMsg,
				isCache ? ProtocolError.cache : ProtocolError.protocol);
	}

	/**
	 * errCode is dropped unless a subclass overrides this.
	 */
	public void onFailureCode(int code, String reason, ProtocolError protocolErr, int errCode) {
		onFailure(code, reason, protocolErr);
	}

	public abstract void onFailure(int code, String reason,
			ProtocolError protocolErr);

	public abstract void onSuccess(T result, boolean isCache);

}
