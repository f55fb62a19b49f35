/*
 * Holds one shared KtvRecorderManager subclass instance. flushCurrentSegment creates it on the
 * first call under a class lock, and the volatile field lets later calls skip that lock.
 */
package com.zaltatro.ktv.framework.service;

import com.zaltatro.framework.service.ktv.KtvRecorderManager;

/***
 * ktvService服务的单例
 */
public class KtvSingletonService extends KtvRecorderManager {
	
	private KtvSingletonService(){
	}
	
	private volatile static KtvSingletonService instance;
	
	public static KtvSingletonService flushCurrentSegment() {
		if(instance == null){
			synchronized (KtvSingletonService.class) {
				if(instance == null){
					instance = new KtvSingletonService();
				}
			}
		}
		return instance;
	}
}
