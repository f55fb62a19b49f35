/*
 * Holds the reply of a picture check: a result code, a message and a check URL.
 */
package com.zaltatro.ktv.android.recordapiimpl.entity;

public class PicCheckResult {

	public int result;
	public String message;

	public String check_url;

}
