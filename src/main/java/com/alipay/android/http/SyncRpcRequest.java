/*
 * Sends one RPC call over HTTP and blocks until the reply arrives. call builds an HttpRequest from
 * the context URL, the body, the id and the operation type, then submits it to the context's
 * client. It waits on the future and returns the response bytes, turning each failure into an
 * HttpResultException with a numeric code.
 */
package com.alipay.android.http;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class SyncRpcRequest extends RpcRequest {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	private RequestContext context;
	
	public SyncRpcRequest(RequestContext callContext, Method method, int id, String operationType, byte[] body, boolean gzip) {
		super(method, id, operationType, body, "application/x-www-form-urlencoded", gzip);
		this.context = callContext;
	}

	@Override
	public final Object call() {
		String url = context.getUrl();
		HttpRequest httpRequest = new HttpRequest(url);
        httpRequest.setContentType(this.contentType);
        
        httpRequest.setBody(this.body);
        httpRequest.setGzip(this.gzip);
        // These params reach the server and also drive HttpRequest equality through "id".
        httpRequest.addParam("id", String.valueOf(this.id));
        httpRequest.addParam("operationType", this.operationType);
        httpRequest.addParam("gzip", String.valueOf(context.isGzip()));
        
        // A fresh random uuid header is sent on each call, followed by any headers from the
        // config.
        String uuid = UUID.randomUUID().toString();
        httpRequest.addHeader(new BasicHeader("uuid", uuid));
		List<Header> headers = context.getConfig().getHeaders();
		if(headers != null && !headers.isEmpty()) {
			for(Header header : headers) {
				httpRequest.addHeader(header);
			}
		}

		new StringBuilder("threadid = ").append(Thread.currentThread().getId()).append("; ").append(httpRequest.toString());
		try {
			Future<?> future = context.getClient().execute(httpRequest);
			// This blocks the calling thread until the pool finishes the request.
			HttpResult httpResult = (HttpResult) future.get();
			if (httpResult != null) {
				return httpResult.getData();
			}
			
			throw new HttpResultException(9,
					"response is null");
		} catch (InterruptedException e) {
			throw new HttpResultException(13, "", e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if (cause != null && cause instanceof HttpException) {
				HttpException httpException = (HttpException) cause;

				// map transport error codes to result codes
				int code = httpException.getCode();
				// Transport codes 1 through 7 become 2 through 8, 8 becomes 15 and 9 becomes 16.
				// Any other code passes through unchanged.
				switch (code) {
				case 1:
					code = 2;
					break;
				case 2:
					code = 3;
					break;
				case 3:
					code = 4;
					break;
				case 4:
					code = 5;
					break;
				case 5:
					code = 6;
					break;
				case 6:
					code = 7;
					break;
				case 7:
					code = 8;
					break;
				case 8:
					code = 15;
					break;

				case 9:
					code = 16;
					break;
				}
				throw new HttpResultException(code,
						httpException.getMsg());
			}

			// A failure whose cause is not an HttpException is reported as code 9. An interrupt or
			// a cancellation is reported as code 13.
			throw new HttpResultException(9,
					"", e);
		} catch (CancellationException e) {
			throw new HttpResultException(13, "", e);
		}
	}
}
