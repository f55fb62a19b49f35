/*
 * Named handle for an IpcService, keyed in ServiceRegistry by getName.
 */
package com.zaltatro.framework.registry;

import com.zaltatro.framework.service.ipc.core.service.IpcService;

public interface ServiceEntry {
	String getName();

	IpcService getService();
}
