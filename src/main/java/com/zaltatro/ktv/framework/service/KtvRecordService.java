/*
 * Lazily created singleton player service that reports player type 4; getInstance is synchronized,
 * so every call takes the class lock.
 */
package com.zaltatro.ktv.framework.service;

public class KtvRecordService extends BaseKtvService {
	
	private static KtvRecordService instance;
	
	private KtvRecordService(){
		
	}
	
	public synchronized static KtvRecordService getInstance(){
		if(instance == null){
			instance = new KtvRecordService();
		}
		
		return instance;
	}

	@Override
	protected int getPlayerType() {
		return 4;
	}
	
}
