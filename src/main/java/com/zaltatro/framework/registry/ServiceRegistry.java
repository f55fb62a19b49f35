/*
 * Process-wide registry of ServiceEntry objects keyed by name, with listeners told about
 * registrations. registerService stores an entry and notifies listeners under the instance lock.
 * addListener replays every current entry with adding false, and later registrations arrive with
 * adding true. Entries are never removed.
 */
package com.zaltatro.framework.registry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ServiceRegistry {
	private Map<String, ServiceEntry> services = new HashMap<String, ServiceEntry>();

	private Set<ServiceListener> listeners = new HashSet<ServiceListener>();

	public void registerService(ServiceEntry se) {
		synchronized (this) {
			// A second entry with the same name replaces the first, and listeners are notified
			// again.
			services.put(se.getName(), se);
			notifyListeners(se);
		}
	}

	public void addListener(final ServiceListener l) {
		synchronized (this) {
			listeners.add(l);
			if (services.size() > 0) {
				for (ServiceEntry se : services.values()) {
					// The replay runs while the lock is held, so other threads registering
					// services wait until it finishes.
					l.onServiceChanged(se, false);
				}
			}
		}
	}

	private void notifyListeners(ServiceEntry se) {
		final int len = listeners.size();
		if (len <= 0) {
			return;
		}
		// Iterating over a snapshot lets a listener add another listener during the callback
		// without disturbing the loop.
		ServiceListener[] listenerArray = listeners.toArray(new ServiceListener[len]);
		for (ServiceListener l : listenerArray) {
			l.onServiceChanged(se, true);
		}
	}

	public interface ServiceListener {
		void onServiceChanged(ServiceEntry se, boolean adding);
	}

	public static ServiceRegistry getInstance() {
		return SingletonHolder.instance;
	}

	private ServiceRegistry() {
	}

	/**
	 * The holder class creates the single instance the first time getInstance is called.
	 */
	private static class SingletonHolder {
		public static final ServiceRegistry instance = new ServiceRegistry();
	}
}
