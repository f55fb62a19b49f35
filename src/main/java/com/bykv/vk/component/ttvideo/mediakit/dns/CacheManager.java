package com.bykv.vk.component.ttvideo.mediakit.dns;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CacheManager {
	private static CacheManager instance = null;
	private ConcurrentHashMap<String, Object> memoryCache = null;
	private ConcurrentHashMap<String, Object> diskCache = null;
	private Lock memoryLock = null;
	private Lock diskLock = null;
	private static int instanceId = -1;
	private static String tag;

	private CacheManager() {
		this.memoryCache = new ConcurrentHashMap<>();
		this.diskCache = new ConcurrentHashMap<>();
		this.memoryLock = new ReentrantLock();
		this.diskLock = new ReentrantLock();
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}

		return instance;
	}

	public void clearMemoryCache() {
		this.memoryLock.lock();

		try {
			if (this.memoryCache != null) {
				this.memoryCache.clear();
			}
		} finally {
			this.memoryLock.unlock();
		}
	}
}
