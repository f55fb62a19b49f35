package com.zaltatro.common.module.dlna;

/**
 * The answer that a RequestHandler of the DLNA module's HTTP server writes for an HttpRequest.
 */
public interface HttpResponse {
}
