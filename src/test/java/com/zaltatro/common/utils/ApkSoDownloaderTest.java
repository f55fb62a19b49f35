package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An app package is fetched from the URL the caller passes last (as the float-ad dialog does),
 * saved with its extension, and its callback hears the progress and the saved path; a server
 * error reaches onError.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkSoDownloaderTest {

    private HttpServer server;
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(20);
    private final ApkSoDownloader.DownloadCallback callback = new ApkSoDownloader.DownloadCallback() {
        @Override
        public void onStart(String name) {
        }

        @Override
        public void onStop(String name) {
            events.add("stop");
        }

        @Override
        public void onError(String name, int code) {
            events.add("error " + code);
        }

        @Override
        public void onProgress(String name, int progress) {
        }

        @Override
        public void onComplete(String name, String path) {
            events.add("complete " + path);
        }
    };

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().contains("missing")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = "package".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void downloadsPackageAndReportsSavedPath() throws Exception {
        long jobId = ApkSoDownloader.getInstance().downloadByType(1010, "md5a", "", url("/app/douge.apk"), callback);
        assertTrue(jobId > 0);

        String event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertTrue(event, event.startsWith("complete ") && event.endsWith("douge.apk"));
        File saved = new File(event.substring("complete ".length()));
        assertEquals("package", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        ApkSoDownloader.getInstance().downloadByType(1010, "md5b", "", url("/missing/other.apk"), callback);
        assertEquals("error 103", events.poll(10, TimeUnit.SECONDS));
    }
}
