package com.zaltatro.common.module.dlna;

/**
 * A request that reached the DLNA module's HTTP server; a RequestHandler serves it by its path.
 */
public interface HttpRequest {
    String getPath();
}
