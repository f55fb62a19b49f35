package com.bykv.vk.component.ttvideo.mediakit.medialoader;

public interface EventListener {
	void onCompleted(CachePathUtil loader);
	void onError(CachePathUtil loader);
	void onPrepared(CachePathUtil loader);
}
