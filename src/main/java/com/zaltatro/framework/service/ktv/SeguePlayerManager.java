/*
 * Keeps one shared SeguePlayerManager, created on the first getInstance call with double-checked
 * locking on a volatile field. release clears the field only when this object is the stored
 * instance, so the next getInstance builds a new one.
 */
package com.zaltatro.framework.service.ktv;

import com.zaltatro.ktv.android.common.helper.KtvLog;

public class SeguePlayerManager extends KtvBasePlayerManager {
	private final String tag = "SeguePlayerManager: " + hashCode();
	private static volatile SeguePlayerManager instance=null;


	private SeguePlayerManager() {
		super();
	}

	public static SeguePlayerManager getInstance() {

		if (instance == null) {

			synchronized (SeguePlayerManager.class) {
				if (instance == null) {
					instance = new SeguePlayerManager();

					KtvLog.debug("SeguePlayerManager", "getInstance ="+instance.hashCode());
				}
			}
		}

		return instance;
	}

	@Override
	public void release() {
		super.release();
		
		if (instance != null)
		{
			if (instance ==  this)
			{
				instance = null;
			}
			
		}


	}
	


}
