/*
 * Receives a parsed result on success, or a code, reason and error kind on failure.
 */
package com.zaltatro.ktv.android.protocol.base;

public abstract interface ResponseListener<T> {
	public abstract void onSuccess(T result);

	public abstract void onFailure(int code, String reason,
			ProtocolError protocolErr);
}
