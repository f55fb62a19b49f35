/*
 * An exception for a failed decoration request that carries the error code, message and error
 * type, and getMessage joins all three into one string.
 */
package com.zaltatro.ktv.android.decoration;

import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 表示在获取装饰物资源时发生的异常。
 *
 */
public class DecorationException extends Exception
{
	private int errorCode;
	/**
	 * 服务器返回的错误消息。
	 */
	private String errorMessage;
	/**
	 * 错误类型，服务器端错误，客户端错误。
	 */
	private ProtocolError errorType;

	public DecorationException(int code, String msg, ProtocolError type)
	{
		this.errorCode = code;
		this.errorMessage = msg;
		this.errorType = type;
	}

	/**
	 * Used when a thrown Throwable is wrapped; the cause is kept for stack traces.
	 */
	public DecorationException(Throwable e, int code, String msg, ProtocolError type)
	{
		super(e);
		this.errorCode = code;
		this.errorMessage = msg;
		this.errorType = type;
	}

	@Override
	public String getMessage()
	{
		// Replaces the Throwable message, so the message passed to super, including one taken from
		// a cause, never appears here.
		return "CommonException: code=" + errorCode + ",msg=" + errorMessage + ",type=" + errorType;
	}
}
