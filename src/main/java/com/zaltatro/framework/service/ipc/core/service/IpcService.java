package com.zaltatro.framework.service.ipc.core.service;

/**
 * A service that a process offers to the others through ServiceRegistry. The registry keys each
 * entry by name and hands the service object to its listeners; what a service does is up to its
 * implementation.
 */
public interface IpcService {
}
