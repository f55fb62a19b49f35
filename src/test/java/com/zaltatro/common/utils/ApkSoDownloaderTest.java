package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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

    @Rule
    public final LocalServer server = new LocalServer().answer("/app/douge.apk", "package").answer("/missing", null);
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

    @Test
    public void downloadsPackageAndReportsSavedPath() throws Exception {
        long jobId = ApkSoDownloader.getInstance().downloadByType(1010, "md5a", "", server.url("/app/douge.apk"), callback);
        assertTrue(jobId > 0);

        String event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertTrue(event, event.startsWith("complete ") && event.endsWith("douge.apk"));
        File saved = new File(event.substring("complete ".length()));
        assertEquals("package", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void serverErrorReachesOnError() throws Exception {
        ApkSoDownloader.getInstance().downloadByType(1010, "md5b", "", server.url("/missing/other.apk"), callback);
        assertEquals("error 103", events.poll(10, TimeUnit.SECONDS));
    }
}
