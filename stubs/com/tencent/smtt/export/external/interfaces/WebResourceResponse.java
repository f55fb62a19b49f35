// Stand-in for the Tencent X5 web resource response (com.tencent.smtt.export.external.interfaces
// .WebResourceResponse), which no package registry serves. The no-argument form is an empty
// response; toAndroid() gives the android.webkit.WebResourceResponse that Android's web view takes.
package com.tencent.smtt.export.external.interfaces;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class WebResourceResponse {

    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse() {
        this("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public android.webkit.WebResourceResponse toAndroid() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
