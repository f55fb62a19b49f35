/*
 * Describes one outgoing HTTP request: its URL, headers, optional body, gzip flag, content type
 * and string params. The content type defaults to form-urlencoded. equals and hashCode are keyed
 * on the url and the "id" param, plus the body reference in equals, so requests with the same id
 * and url can match.
 */
package com.alipay.android.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class HttpRequest extends RequestBase {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	/**
	 * The constructor starts with empty headers and params, a null body and gzip false.
	 */
	public HttpRequest(String url) {
        this.url = url;
        headers = new ArrayList<Header>();
        params = new HashMap<String, String>();
        contentType = "application/x-www-form-urlencoded";
    }
	
    private String url;
    private ArrayList<Header> headers;
    private byte[] body;
    private boolean gzip;
    private String contentType;
    private Map<String, String> params;

    public final String getUrl() {
        return url;
    }

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * The map is rebuilt if it is null. A repeated key overwrites the earlier value.
	 */
	public final void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public final void addHeader(Header header) {
        headers.add(header);
    }

    public final void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public final void setBody(byte[] body) {
        this.body = body;
    }

    public final String getParam(String key) {
        if (params==null) {
            return null;
        }

        return params.get(key);
    }

    public final byte[] getBody() {
        return body;
    }

    public final String getContentType() {
		return contentType;
	}

    /**
     * This returns the live list, so changes made by the caller alter this request.
     */
    public final ArrayList<Header> getHeaders() {
        return headers;
    }

    public final boolean isGzip() {
    	return gzip;
    }

    /**
     * Equality looks only at body, url and the "id" param. The body is compared as an array reference, so two
     * distinct arrays with the same bytes are unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpRequest other = (HttpRequest) obj;
        if (this.body == null) {
            if (other.body != null) {
                return false;
            }
        } else if (!body.equals(other.body)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        String id = getParam("id");
        String otherId = other.getParam("id");
        // The id check is null-safe, and two requests that both lack an id pass it.
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;

        // The hash uses only the id param and the url, never the body, so objects that are equal
        // still hash alike. For url "a" with no id the hash is 31*1 + 97 = 128.
        if (params != null && params.containsKey("id")) {
            result = prime * result + params.get("id").hashCode();
        }

        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
	public final String toString() {
		// Only the url and headers are printed; the body and params are left out.
		return String.format("Url : %s,HttpHeader: %s", url,headers);
	}
}
