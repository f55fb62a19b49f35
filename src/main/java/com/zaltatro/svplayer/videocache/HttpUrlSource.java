package com.zaltatro.svplayer.videocache;

import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.videocache.sourcestorage.SourceInfoStorage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按 HTTP Range 请求读取一个视频地址（经 HttpConfig 的服务器地址）。总长度从应答的 Content-Range /
 * Content-Length 得到，并记在 SourceInfoStorage 里。
 */
public class HttpUrlSource implements Source {
    private static final String TAG = "HttpUrlSource";
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final SourceInfoStorage sourceInfoStorage;
    private final int interceptType;
    private final boolean isPlaying;
    private volatile long length = -1;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage, int interceptType, boolean isPlaying) {
        this.url = url;
        this.sourceInfoStorage = sourceInfoStorage;
        this.interceptType = interceptType;
        this.isPlaying = isPlaying;
        if (sourceInfoStorage != null) {
            this.length = sourceInfoStorage.getLength(url);
        }
    }

    /** 同一地址的新读取者，带上已知的长度 */
    public HttpUrlSource(HttpUrlSource source, int interceptType, boolean isPlaying) {
        this(source.url, source.sourceInfoStorage, interceptType, isPlaying);
        if (source.length > 0) {
            this.length = source.length;
        }
    }

    @Override
    public synchronized boolean open(long offset, long endOffset, String tag) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (offset > 0 || endOffset >= 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-" + (endOffset >= 0 ? String.valueOf(endOffset) : ""));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                PlayerLog.e(TAG, "open", tag, code, offset, endOffset, url, interceptType, isPlaying);
                close();
                return false;
            }
            updateLength(code, offset);
            inputStream = connection.getInputStream();
            return true;
        } catch (IOException e) {
            close();
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    private void updateLength(int code, long offset) {
        long total = -1;
        String range = connection.getHeaderField("Content-Range");
        if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.lastIndexOf('/') >= 0) {
            try {
                total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
                // "*": 总长度未知
            }
        } else if (code == HttpURLConnection.HTTP_OK) {
            total = connection.getContentLength();
        }
        if (total > 0) {
            length = total;
            if (sourceInfoStorage != null) {
                sourceInfoStorage.putLength(url, total);
            }
        }
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                throw new ProxyCacheException("Error closing stream of " + url, e);
            } finally {
                inputStream = null;
            }
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "HttpUrlSource{url='" + url + "'}";
    }
}
