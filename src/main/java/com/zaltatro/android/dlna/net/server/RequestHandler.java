/*
 * Contract for code that may answer an HTTP request, returning whether it handled it.
 */
package com.zaltatro.android.dlna.net.server;

import com.zaltatro.common.module.dlna.HttpRequest;
import com.zaltatro.common.module.dlna.HttpResponse;

import java.io.IOException;

public interface RequestHandler {
	boolean handle(HttpRequest req, HttpResponse resp) throws IOException;
}
