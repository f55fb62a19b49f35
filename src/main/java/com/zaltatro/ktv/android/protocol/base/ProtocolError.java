package com.zaltatro.ktv.android.protocol.base;

/**
 * 协议请求失败的来源，随错误码一起交给 ResponseHandler/ResponseListener
 */
public enum ProtocolError {
	/** 客户端检查未通过（无网络、地址异常、参数有误） */
	client,
	/** 服务器返回非 200 或内容无法解析 */
	server,
	/** 网络连接失败或超时 */
	network,
	/** 服务器返回的 code 不为 0 */
	protocol,
	/** 读取本地缓存失败 */
	cache,
	/** 上传文件大小超出限制 */
	fileSize
}
