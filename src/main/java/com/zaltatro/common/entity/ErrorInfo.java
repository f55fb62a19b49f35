/*
 * Mutable holder for one error report's text fields. exceptionInfo can be set whole or grown by
 * appending. exceptionDetail is filled from a Throwable's stack trace through ThrowableUtils.
 * getExceptionDetail builds it from a placeholder Throwable when nothing has been built, so a real
 * trace appears only if buildExceptionDetail is called with the throwable first. toString leaves
 * out timestamp and exceptionDetail.
 */
package com.zaltatro.common.entity;

import android.text.TextUtils;

import com.zaltatro.crash.handler.util.ThrowableUtils;

public class ErrorInfo {
	private String className;
	/**
	 * Starts as an empty string so the first append does not begin with the text null.
	 */
	private String exceptionInfo = "";
	private String time;
	public long timestamp = -1;
	private boolean isNdk;
	private String value1 = "";
	private String value2 = "";
	private String value3 = "";
	private String ndkName;
	private String logSendLog = "";
	private String exceptionDetail = "";
	
	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getExceptionInfo()
	{
		return exceptionInfo;
	}

	public void setExceptionInfo(String exceptionInfo)
	{
		this.exceptionInfo = exceptionInfo;
	}
	
	public void appendExceptionInfo(String info)
	{
		// If setExceptionInfo stored null, Java string concatenation makes the result start with
		// the text null.
		this.exceptionInfo += info;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public String getNdkName() {
		return ndkName;
	}

	public String getLogSendLog() {
		return logSendLog;
	}
	
	/**
	 * 获取异常详细信息，未构建时先用默认异常构建
	 */
	public String getExceptionDetail() {
		// TextUtils.isEmpty treats null and "" alike, so the first call on a fresh instance always
		// builds the detail.
		if (TextUtils.isEmpty(exceptionDetail)){
			buildExceptionDetail((Throwable) null);
		}
		return exceptionDetail;
	}
	
	/**
	 * 构建异常详细信息
	 * @param throwable
	 */
	public void buildExceptionDetail(Throwable throwable) {
		Throwable t = throwable;
		if (t == null) {
			// The placeholder's stack trace is captured at construction, so it shows this call
			// path rather than any real failure.
			t = new Throwable("NoFeature");
		}
		exceptionDetail = ThrowableUtils.getStackTraceString(t);
	}
	
	public String toString() {
		return ("errorInfo: className="+className+" time="+time+" isNdk="+isNdk
				+" value1="+value1+" value2="+value2+" value3="+value3+" ndkName="+ndkName
				+" logSendLog="+logSendLog+" exceptionInfo="+exceptionInfo);
	}
}
