// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. Sends one HttpRequest: a POST of its body (gzipped
// when asked) with its headers and params (as the query), to the url the app's server setting
// resolves (HttpConfig.resolveUrl), and gives back the HttpResponse; a failure is an HttpException
// (code 1: no connection, 2: an HTTP error status, 3: an I/O failure while talking).
package com.alipay.android.http;

import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

final class RequestCallable implements Callable<HttpResult> {

    private final HttpExecutor client;
    private final HttpRequest request;

    RequestCallable(HttpExecutor client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    HttpRequest getRequest() {
        return request;
    }

    @Override
    public HttpResult call() throws HttpException {
        long start = System.currentTimeMillis();
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(withQuery(HttpConfig.resolveUrl(request.getUrl()))).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getContentType());
            if (request.isGzip()) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            for (Header header : request.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            connection.connect();
        } catch (IOException e) {
            throw new HttpException(1, String.valueOf(e.getMessage()));
        }
        client.addConnectTime(System.currentTimeMillis() - start);
        long socketStart = System.currentTimeMillis();
        try {
            OutputStream out = connection.getOutputStream();
            byte[] body = request.getBody() == null ? new byte[0] : request.getBody();
            if (request.isGzip()) {
                GZIPOutputStream zip = new GZIPOutputStream(out);
                zip.write(body);
                zip.finish();
            } else {
                out.write(body);
            }
            out.close();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(2, status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                data.write(buf, 0, n);
            }
            in.close();
            ParamMap headers = new ParamMap();
            for (Map.Entry<String, java.util.List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.putParam(entry.getKey(), entry.getValue().get(0));
                }
            }
            HttpResponse response = new HttpResponse(headers, status, connection.getResponseMessage(), data.toByteArray());
            response.setStartTime(start);
            response.setEndTime(System.currentTimeMillis());
            response.setCharset("UTF-8");
            client.addBytes(data.size());
            client.addSocketTime(System.currentTimeMillis() - socketStart);
            return response;
        } catch (IOException e) {
            throw new HttpException(3, String.valueOf(e.getMessage()));
        } finally {
            connection.disconnect();
        }
    }

    private String withQuery(String url) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (String key : new String[]{"id", "operationType", "gzip"}) {
            String value = request.getParam(key);
            if (value != null) {
                sb.append(sep).append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
                sep = '&';
            }
        }
        return sb.toString();
    }
}
